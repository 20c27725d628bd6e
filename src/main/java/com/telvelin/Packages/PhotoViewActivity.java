/*
 * Full-screen photo pager. It reads a list of photo URLs and a start index from the intent extras,
 * opens the ViewPager at that index, and keeps a "current / total" counter in step as pages
 * change.
 */
package com.telvelin.Packages;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.telvelin.R;

import java.util.ArrayList;

public class PhotoViewActivity extends AppCompatActivity {
    protected String label;
    protected ArrayList<String> photoUrls;
    public ViewPager photoPager;
    public PhotoPagerAdapter pagerAdapter;
    public int startPosition;


    /**
     * When the intent has no extras, the Bundle is null and the read throws; the catch handles
     * this by finishing the activity.
     */
    private void loadExtras(){
        try{
            Bundle mainBundle = getIntent().getExtras();
            photoUrls = mainBundle.getStringArrayList("photo_array");
            startPosition = mainBundle.getInt("position");
        }catch (Exception e){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_view);
        loadExtras();
        // finish() does not end onCreate, so this check skips the view setup when loadExtras has
        // given up.
        if (isFinishing()) {
            return;
        }
        photoPager = (ViewPager) findViewById(R.id.photoPager);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), this);
        photoPager.setAdapter(pagerAdapter);
        photoPager.setCurrentItem(startPosition);

        TextView textView=findViewById(R.id.tvGalleryText);
        // The counter is one-based: start position 0 with five photos shows "1 / 5".
        int startPageNumber=startPosition+1;
        textView.setText(startPageNumber+" / "+photoUrls.size());

        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The same one-based conversion as the initial text, redone on each page
                // selection.
                int pageNumber=position+1;
                textView.setText(pageNumber+" / "+String.valueOf(photoUrls.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
