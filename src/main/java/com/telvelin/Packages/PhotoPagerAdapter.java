/*
 * Pages through the photo URLs held by a PhotoViewActivity, one fragment per photo. getCount and
 * getItem read the activity's photoUrls list. Each PhotoPageFragment gets its index through its
 * arguments and the activity through a field, then loads its photo with Glide into the
 * gallery_photo layout. The list must be filled before the pager asks for its count.
 */
package com.telvelin.Packages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelin.R;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    private int[] pageOrder;
    /**
     * Source of photoUrls; it must be set, because getCount reads it directly.
     */
    private PhotoViewActivity activity;

    public PhotoPagerAdapter(FragmentManager fm, PhotoViewActivity activity) {
        super(fm);
        pageOrder = pageOrder;
        this.activity = activity;
    }

    public static class PhotoPageFragment extends Fragment {
        int position;
        PhotoViewActivity activity;

        /**
         * The index goes in the arguments, which the framework restores when it recreates the
         * fragment. The activity field does not survive recreation, so onCreateView recovers it.
         */
        static PhotoPageFragment newInstance(int num, PhotoViewActivity activity) {
            PhotoPageFragment f = new PhotoPageFragment();
            f.activity = activity;
            Bundle args = new Bundle();
            args.putInt("num", num);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments the page falls back to index 1.
            position = getArguments() != null ? getArguments().getInt("num") : 1;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.gallery_photo, container, false);
            ImageView ivGalleryPhoto = (ImageView) v.findViewById(R.id.ivGalleryPhoto);
            TextView statusText = (TextView) v.findViewById(R.id.tvImageCaption);
            String url = "";
            // Recovers the host after recreation, when the field set by newInstance is null.
            if (activity == null && getActivity() instanceof PhotoViewActivity) {
                activity = (PhotoViewActivity) getActivity();
            }
            if (activity != null && activity.photoUrls.size()!=0 && activity.photoUrls.size() > position) {
                url = activity.label + activity.photoUrls.get(position);
            }
            // With no host, the page stays empty.
            if (activity == null) {
                return v;
            }
            DrawableTypeRequest<String> imageLoader = Glide.with(getActivity()).load(activity.photoUrls.get(position));
            imageLoader.thumbnail(0.5f);
            imageLoader.crossFade();
            imageLoader.diskCacheStrategy(DiskCacheStrategy.ALL);
            imageLoader.into(ivGalleryPhoto);

            return v;
        }
    }

    @Override
    public int getCount() {
        return activity.photoUrls.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The base class calls this only for pages that have no live fragment, and it reapplies
        // any saved state to the new fragment.
        return PhotoPageFragment.newInstance(position, activity);
    }

}
