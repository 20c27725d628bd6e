/*
 * Shows the details of one order from the extras of the launching intent: the service type, the
 * account number and a logo, above a tab strip backed by a ViewPager. onCreate binds the views,
 * fills the texts, picks the logo source, builds the tabs through setupTabs and calls applyColors.
 * onResume calls applyColors again, so colours saved in the preferences show when the screen
 * returns. Logos load through Glide, and any exception during setup or colouring is printed and
 * swallowed, leaving the screen only partly filled.
 */
package com.telvelin;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvelin.Views.FontTextView;
import com.telvelin.network.PrefsManager;
import com.bumptech.glide.DrawableTypeRequest;

import java.util.ArrayList;

public class SeperateTransactionhistory extends AppCompatActivity implements TabLayout.OnTabSelectedListener
{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the page titles handed to TitlePagerAdapter; onCreate adds one title, so the pager
     * gets one page and setupTabs one tab.
     */
    ArrayList<String> tabTitles;
    PrefsManager preferences;
    Toolbar toolbar;
    StringBuilder accountNumber;
    RelativeLayout parentLayout;
    FontTextView transactionType,txnAmount;
    FontTextView toolbarTitle;
    /**
     * opcode holds either an image source taken straight from the intent or, in the fallback path,
     * a provider key; logoUrl holds the address built from that key.
     */
    String opcode="",logoUrl="";
    ImageView userImage;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_history_detail);
        try
        {

            AppBarLayout appBarLayout=(AppBarLayout)findViewById(R.id.main_appbar);
            preferences = new PrefsManager(this);
            tabTitles = new ArrayList<String>();
            opcode=new String();
            tabTitles.add("Order Details");
            viewPager = (ViewPager)findViewById(R.id.viewpager);

            tabLayout = (TabLayout)findViewById(R.id.tabs);

            tabLayout.setOnTabSelectedListener(this);

            userImage=(ImageView)findViewById(R.id.user);
            toolbar = (Toolbar) findViewById(R.id.toolbar);

            toolbarTitle=(FontTextView)findViewById(R.id.toolbar_title);
            parentLayout=(RelativeLayout)findViewById(R.id.parentlayout);
            userImage=(ImageView)findViewById(R.id.user);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            transactionType=(FontTextView)findViewById(R.id.transaction_type);
            txnAmount=(FontTextView)findViewById(R.id.txn_amnt);


            // Without extras the texts keep their layout values and opcode stays empty, so the
            // provider-key branch below chooses the logo.
            if (getIntent().getExtras() != null)
            {
                accountNumber = new StringBuilder();
                accountNumber.append(getIntent().getStringExtra("accountno"));
                // Shows the service type followed by two tab characters and ORDER, so a
                // servicetype of Mobile becomes Mobile, two tabs, then ORDER.
                transactionType.setText(""+getIntent().getStringExtra("servicetype")+"\t\tORDER");
                // txnAmount receives the account number from the accountno extra.
                txnAmount.setText(accountNumber);
                opcode=getIntent().getStringExtra("opcode");

            }

            // A non-empty opcode extra is loaded directly as the image source; otherwise the logo
            // address is assembled from the stored base path.
            if(opcode!=null && opcode.length()>0)
            {
                // thumbnail(0.5f) first shows a half-size version, crossFade fades the full image
                // in, and DiskCacheStrategy.ALL caches both the source and the resized image;
                // nothing loads until into() names the target view.
                DrawableTypeRequest<String> imageRequest=com.bumptech.glide.Glide.with(this).load(opcode);
                imageRequest.thumbnail(0.5f);
                imageRequest.crossFade();
                imageRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                imageRequest.into(userImage);

            }else
            {
                opcode=getIntent().getStringExtra("provider_key");
                // The address is the stored service_logo_path, then the provider key, then .png;
                // with a key of ABC the request loads the stored path followed by ABC.png.
                logoUrl=preferences.readString("service_logo_path")+opcode+".png";
                DrawableTypeRequest<String> imageRequest=com.bumptech.glide.Glide.with(this).load(logoUrl);
                imageRequest.thumbnail(0.5f);
                imageRequest.crossFade();
                imageRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                imageRequest.into(userImage);
            }



            preferences = new PrefsManager(this);
            // Tapping anywhere on the toolbar closes the screen.
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            setupTabs();
            applyColors();

        }catch (Exception e)
        {
           e.printStackTrace();
        }


    }

    public void setupTabs()
    {
        // One tab with empty text is created per title before the adapter is attached.
        if (tabTitles != null && tabTitles.size() > 0)
        {
            for (int i = 0; i < tabTitles.size(); i++)
            {
                TabLayout tabLayout1=tabLayout;
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText("");
                tabLayout1.addTab(tab);
            }
        }
        // The adapter gets the same title list; setupWithViewPager then keeps tab taps and page
        // swipes in step.
        viewPager.setAdapter(new TitlePagerAdapter(getSupportFragmentManager(),tabTitles));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        applyColors();

    }

    void applyColors()
    {
        try
        {
            // Both values come from the preferences and go through Color.parseColor, which accepts
            // forms such as #RRGGBB; a value it rejects throws, and the catch below leaves the
            // remaining colours unapplied.
            String color = preferences.readString("color");
            String colorTextColor= preferences.readString("fontcolor");

            // The font colour is applied to the transaction type, the account line and the toolbar
            // title.
            if(colorTextColor.length()>0 && colorTextColor!=null){
                transactionType.setTextColor(Color.parseColor(colorTextColor));
                txnAmount.setTextColor(Color.parseColor(colorTextColor));
                toolbarTitle.setTextColor(Color.parseColor(colorTextColor));

            }
            // The background colour is applied to the parent layout, the toolbar and the tab
            // strip.
            if (color.length() > 0 && color != null)
            {

                parentLayout.setBackgroundColor(android.graphics.Color.parseColor(color));
                toolbar.setBackgroundColor(android.graphics.Color.parseColor(color));
                tabLayout.setBackgroundColor(Color.parseColor(color));

            }else
            {
                parentLayout.setBackgroundColor(android.graphics.Color.parseColor(color));
                toolbar.setBackgroundColor(android.graphics.Color.parseColor(color));
                tabLayout.setBackgroundColor(Color.parseColor(color));
            }

        }catch (Exception e)
        {

            e.printStackTrace();
        }

    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
