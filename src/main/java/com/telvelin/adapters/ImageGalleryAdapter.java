/*
 * Pages through product images by file name, one page per array entry. instantiateItem inflates a
 * page, starts a Glide load into it and adds it to the container. The page view itself is the key
 * object: isViewFromObject checks it by identity and destroyItem removes it.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvelin.R;
import com.telvelin.network.PrefsManager;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageGalleryAdapter extends PagerAdapter {
    private Context context;
    private String[] images;
    PrefsManager settings;

    public ImageGalleryAdapter(Context context, String[] images) {
        this.context = context;
        this.images = images;
        settings = new PrefsManager(context);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object) ;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup viewGroup = (ViewGroup)LayoutInflater.from(this.context).inflate(R.layout.fragment_gallery, container, false);
        ImageView imageView = (ImageView) viewGroup.findViewById(R.id.image_view);

        ImageView playView = (ImageView) viewGroup.findViewById(R.id.image_play);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The URL is the stored "domain" preference, then "/images/products/", then the name, so
        // domain D and name "a.jpg" load D/images/products/a.jpg. A half-size thumbnail shows
        // first and the full image cross-fades in. Disk caching keeps both the source and the
        // resized result.
        DrawableTypeRequest<String> builder = Glide.with(this.context).load(settings.readString("domain")+"/images/products/"+images[position].toString());
        builder.thumbnail(0.5F);
        builder.crossFade();
        builder.diskCacheStrategy(DiskCacheStrategy.ALL);
        builder.into(imageView);

        container.addView(viewGroup);
        return viewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
