package com.telvelin.Packages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.s;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelin.R;
import com.c.a.d_2;
import com.c.a.h_2;
import com.c.a.o.i.b_2;

/**
 * Gives one page per entry in the activity's photoUrls.
 */
public class PhotoPagerAdapter extends s {

    private int[] pageOrder;
    private PhotoViewActivity activity;

    public PhotoPagerAdapter(FragmentManager fm, PhotoViewActivity activity) {
        super(fm);
        pageOrder = pageOrder;
        this.activity = activity;
    }

    /**
     * Only the position goes into the arguments bundle. The activity is set as a plain field.
     */
    public static class PhotoPageFragment extends Fragment {
        int position;
        PhotoViewActivity activity;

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
            // Without arguments, the page falls back to position 1.
            position = getArguments() != null ? getArguments().getInt("num") : 1;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.gallery_photo, container, false);
            ImageView ivGalleryPhoto = (ImageView) v.findViewById(R.id.ivGalleryPhoto);
            TextView statusText = (TextView) v.findViewById(R.id.tvImageCaption);
            String url = "";
            if (activity != null && activity.photoUrls.size()!=0 && activity.photoUrls.size() > position) {
                url = activity.label + activity.photoUrls.get(position);
            }
            d_2 imageLoader = h_2.a(getActivity()).a(activity.photoUrls.get(position));
            imageLoader.a_6(0.5f);
            imageLoader.d();
            imageLoader.a_10(b_2.ALL);
            imageLoader.a(ivGalleryPhoto);

            return v;
        }
    }

    /**
     * The page count equals the number of photo URLs. It needs a non-null activity.
     */
    @Override
    public int a() {
        return activity.photoUrls.size();
    }

    @Override
    public Fragment c(int position) {
        return PhotoPageFragment.newInstance(position, activity);
    }

}
