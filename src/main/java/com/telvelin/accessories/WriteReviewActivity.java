/*
 * Shows one product's name, brand, first pack and price, loads its image, and lets the user tap a
 * star rating from one to five or cancel the review. onCreate binds the layout, reads a Product
 * from the launching Intent under the key "fullproductvalue", and fills the text views from it and
 * its first pack. It then starts an image load whose URL begins with the "domain" value kept in
 * PrefsManager. Every star tap goes to the static setRatingStars, which repaints the five star
 * images inside the rating container. The toolbar menu's bag item opens the checkout screen.
 */
package com.telvelin.accessories;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.network.PrefsManager;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class WriteReviewActivity extends AppCompatActivity {

    /**
     * Set only when the launching Intent carries extras, and dereferenced unconditionally later in
     * onCreate.
     */
    Product product;
    LinearLayout ratingContainer;
    /**
     * Each star's click listener passes the star's own position, 1 to 5, as the rating level.
     */
    ImageView productImage;ImageView star1;ImageView star2;ImageView star3;ImageView star4;ImageView star5;
    TextView productNameView,priceView,originalPriceView, modelView, brandView,rateProductView,cancelText,submitText;
    Toolbar toolbar;
    AppCompatTextView toolbarTitle;

    /**
     * Supplies the "domain" string that prefixes the product image URL.
     */
    PrefsManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rateheaderlayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        sessionManager =new PrefsManager(this.getApplicationContext());
        setSupportActionBar(toolbar);
        // Shows the Up arrow and hides the action bar's own title text.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // setRatingStars looks up the star IDs inside this container, so all five stars must be
        // descendants of it.
        ratingContainer = (LinearLayout) findViewById(R.id.input_rating_container);
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);
        star4 = (ImageView) findViewById(R.id.star4);
        star5 = (ImageView) findViewById(R.id.star5);

        // Each tap passes the outline drawable as noRate and the filled drawable as toRate; for
        // example, tapping star3 fills stars 1 to 3 and outlines stars 4 and 5.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setRatingStars(ratingContainer,1 ,R.drawable.ic_star_outline_big,R.drawable.ic_star_filled_big);

            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setRatingStars(ratingContainer,2 ,R.drawable.ic_star_outline_big,R.drawable.ic_star_filled_big);

            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setRatingStars(ratingContainer,3 ,R.drawable.ic_star_outline_big,R.drawable.ic_star_filled_big);

            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setRatingStars(ratingContainer,4 ,R.drawable.ic_star_outline_big,R.drawable.ic_star_filled_big);

            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setRatingStars(ratingContainer,5 ,R.drawable.ic_star_outline_big,R.drawable.ic_star_filled_big);

            }
        });

        productImage = (ImageView) findViewById(R.id.image_view_product);
        productNameView = (TextView) findViewById(R.id.text_view_product_name);
        priceView = (TextView) findViewById(R.id.text_view_product_price);
        modelView = (TextView) findViewById(R.id.text_view_model);
        rateProductView = (TextView) findViewById(R.id.text_view_rate_product);
        brandView = (TextView) findViewById(R.id.text_view_product_details);
        cancelText=(TextView)findViewById(R.id.cancel_writing_review);
        submitText=(TextView)findViewById(R.id.txtSubmit);
        EditText edtComments=(EditText)findViewById(R.id.edtComments);
        originalPriceView = (TextView) findViewById(R.id.text_view_product_original_price);

        // createFromAsset throws a RuntimeException if any of these font files cannot be loaded
        // from the assets folder.
        Typeface typefaceLight = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/light.ttf");
        Typeface typefaceRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/regular.ttf");
        Typeface typefaceBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/nova_bold.ttf");
        Typeface typefaceMedium = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/medium.ttf");

        productNameView.setTypeface(typefaceMedium);
        rateProductView.setTypeface(typefaceMedium);
        brandView.setTypeface(typefaceMedium);
        priceView.setTypeface(typefaceMedium);
        originalPriceView.setTypeface(typefaceMedium);

        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbarTitle = (AppCompatTextView) findViewById(R.id.toolbar_title);
        // The product is read as a Serializable extra and cast to Product.
        if (getIntent().getExtras() != null) {
            product = (Product) getIntent().getSerializableExtra("fullproductvalue");
        }


        toolbar.getContext().setTheme(R.style.HeaderBar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbarTitle.setTextColor(getResources().getColor(R.color.white));

        // The "Model :" label shows the value returned by getMrp.
        productNameView.setText(product.getName());
        brandView.setText("Brand :"+product.getBrand());
        modelView.setText("Model :"+product.getMrp());

        // Only the first pack is shown, formatted as packType-pieces followed by "Pcs" (a pack
        // type Box with 12 pieces gives "Box-12Pcs"); an empty pack list makes get(0) throw
        // IndexOutOfBoundsException.
        priceView.setText(product.getPacks().get(0).getPackType()+"-"+product.getPacks().get(0).getPieces()+"Pcs");
        // Prefixes the first pack's price with the Indian rupee sign and a space.
        originalPriceView.setText("\u20B9 "+product.getPacks().get(0).getPrice());


        // Cancel closes the screen and returns to the previous one without keeping the chosen
        // rating or the typed comments.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

       // The URL is the stored domain, then "/images/products/", then the product's image file
       // name; a domain of D and an image of a.jpg give "D/images/products/a.jpg".
       DrawableTypeRequest<String> imageRequest= Glide
                .with(getApplicationContext())
                .load(sessionManager.readString("domain")+"/images/products/" + product.getImageUrl());

        // Shows a version at half the full resolution while the full image loads.
        imageRequest.thumbnail(0.5f);

        imageRequest.crossFade();
        // The builder options are set first, and into() then starts the load into productImage;
        // DiskCacheStrategy.ALL caches both the source and the transformed image on disk.
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.into(productImage);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_pdp, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The bag item opens the checkout activity; every item, the bag included, is then also
        // passed to the superclass, and its result is returned.
        if (id == R.id.item_bag) {

            Intent mIntent = new Intent(getApplicationContext(), StarCeckoutActivity.class);
            startActivity(mIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    // Shows stars 1..level with toRate and the remaining stars with noRate.
    public static void setRatingStars(View view, int level, int noRate,int toRate) {
        // Each star is found by ID inside the given view, so a view without all five IDs causes a
        // NullPointerException. Level 0 outlines all five stars, and a level outside 0 to 5 leaves
        // them unchanged. Level 2, for example, sets star1 and star2 to toRate and star3 to star5
        // to noRate. The branches write the stars from highest to lowest.
        if(level==0) {
            ((ImageView)view.findViewById(R.id.star5)).setImageResource(noRate);
            ((ImageView)view.findViewById(R.id.star4)).setImageResource(noRate);
            ((ImageView)view.findViewById(R.id.star3)).setImageResource(noRate);
            ((ImageView)view.findViewById(R.id.star2)).setImageResource(noRate);
            ((ImageView)view.findViewById(R.id.star1)).setImageResource(noRate);
        }else if(level==1) {
            ((ImageView)view.findViewById(R.id.star5)).setImageResource(noRate);
            ((ImageView)view.findViewById(R.id.star4)).setImageResource(noRate);
            ((ImageView)view.findViewById(R.id.star3)).setImageResource(noRate);
            ((ImageView)view.findViewById(R.id.star2)).setImageResource(noRate);

            ((ImageView)view.findViewById(R.id.star1)).setImageResource(toRate);
        } else if(level==2) {
            ((ImageView)view.findViewById(R.id.star5)).setImageResource(noRate);
            ((ImageView)view.findViewById(R.id.star4)).setImageResource(noRate);
            ((ImageView)view.findViewById(R.id.star3)).setImageResource(noRate);

            ((ImageView)view.findViewById(R.id.star2)).setImageResource(toRate);
            ((ImageView)view.findViewById(R.id.star1)).setImageResource(toRate);
        } else if(level==3) {
            ((ImageView)view.findViewById(R.id.star5)).setImageResource(noRate);
            ((ImageView)view.findViewById(R.id.star4)).setImageResource(noRate);

            ((ImageView)view.findViewById(R.id.star3)).setImageResource(toRate);
            ((ImageView)view.findViewById(R.id.star2)).setImageResource(toRate);
            ((ImageView)view.findViewById(R.id.star1)).setImageResource(toRate);
        } else if(level==4) {
            ((ImageView)view.findViewById(R.id.star5)).setImageResource(noRate);

            ((ImageView)view.findViewById(R.id.star4)).setImageResource(toRate);
            ((ImageView)view.findViewById(R.id.star3)).setImageResource(toRate);
            ((ImageView)view.findViewById(R.id.star2)).setImageResource(toRate);
            ((ImageView)view.findViewById(R.id.star1)).setImageResource(toRate);
        } else if(level==5) {
            ((ImageView)view.findViewById(R.id.star5)).setImageResource(toRate);

            ((ImageView)view.findViewById(R.id.star4)).setImageResource(toRate);
            ((ImageView)view.findViewById(R.id.star3)).setImageResource(toRate);
            ((ImageView)view.findViewById(R.id.star2)).setImageResource(toRate);
            ((ImageView)view.findViewById(R.id.star1)).setImageResource(toRate);
        }
    }
}
