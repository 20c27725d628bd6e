/*
 * Shows one product's detail screen, built from a Product passed in the launching intent: an image
 * pager with dot indicators, spec text, rating stars and a two-column grid of pack prices. Each
 * pack is read as a quantity tier, with its pack type as the lower bound, its pieces as the upper
 * bound and its price. Add-to-cart opens a full-screen popup where three handlers walk that
 * ladder: one suggests a cheaper tier, one applies it, and one prices the chosen quantity and
 * writes the item through CartStore. Buy-now adds the first pack straight to the cart and opens
 * checkout. The product, session and cartDao are set in onCreate and must exist before the popup
 * is used.
 */
package com.telvelin.accessories;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.R;
import com.telvelin.adapters.ImageGalleryAdapter;
import com.telvelin.network.PrefsManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the app bar offset listener, and as the focus and editor-action listener for the
 * popup's quantity field.
 */
public class TataCliq extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, OnFocusChangeListener, TextView.OnEditorActionListener {

    ImageView closeButton;
    AppCompatTextView toolbarTitle;
    Toolbar toolbar;
    /**
     * Created in onCreate and added to by addPageIndicator.
     */
    private List<PageIndicator> pageIndicators;
    ViewPager viewPager;
    /**
     * These three intent extras are joined with commas and split again to form the pager's image
     * list in onCreate.
     */
    String productImage;
    String productImage1;
    String productImage2;
    RelativeLayout ratingLayout;
    CollapsingToolbarLayout collapsingToolbar;
    AppCompatTextView buyNowButton;
    AppCompatTextView addToCartButton;

    LinearLayout starsLayout;
    /**
     * Created in onCreate, before any click can reach it. It serves lookups by product position,
     * adds and updates of items, and the item count for the menu badge.
     */
    CartStore cartDao;
    /**
     * Appends exactly five star images and fills those whose index is below the rounded rating, so
     * 3.5 gives four filled stars and one outline, and 2.4 gives two filled. The layout is not
     * cleared first, so a second call adds five more stars. The 5 in the margins is a right margin
     * in pixels.
     */
    public static void addStars(Context context, LinearLayout starLayout, float numStars) {
        for (int starIndex = 0; starIndex < 5; starIndex++) {
            ImageView starImage = new ImageView(context);
            starImage.setImageResource((starIndex >= Math.round(numStars)) ?
                    R.drawable.ic_star_outline : R.drawable.ic_star_fill);

            LinearLayout.LayoutParams starImageLayoutParams =
                    new LinearLayout.LayoutParams(

                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            starImageLayoutParams.setMargins(0, 0, 5, 0);
            starLayout.addView(starImage, starImageLayoutParams);
        }
    }

    AppCompatTextView textTitle;
    AppCompatTextView textTitle2;
    AppCompatTextView jackSupportedValue;
    AppCompatTextView frequencyValue;
    /**
     * Half-open test, min inclusive and max exclusive: isInRange(10, 10, 20) is true and
     * isInRange(20, 10, 20) is false. When min equals max it is false for every value, which is
     * why equal-bound packs get their own branches below.
     */
    public static boolean isInRange (int value, int min, int max){


        return (value >= min && value < max);
    }


    AppCompatTextView textTitle1;


    AppCompatTextView detailText;
    AppCompatTextView sensitivityValue;
    AppCompatTextView modelNumValue;
    AppCompatTextView colorValue;
    AppCompatTextView warrantyValue;
    AppCompatTextView brandNameValue;
    TextView brandNameText;
    TextView mopText;

    TextView ratingText;
    /**
     * Set to the product's packs in onCreate and passed to the pack grid adapter.
     */
    List<Product> priceLadder;
    RecyclerView packTypeView;


    EditText quantityInput;
    LinearLayout skuContainer;
    /**
     * Rebuilt on every showSkuPopup call and closed by either the close icon or the cancel button.
     */
    PopupWindow skuPopup;
    com.telvelin.network.PrefsManager session;
    /**
     * State shared by the popup's handlers. The suggestion loop and the apply handler write
     * minQtyText and unitPrice, and apply reads them back. The checkout handler writes unitPrice,
     * pairMin and pairMax and joins the last two into the cart item's range text.
     */
    String minQtyText;
    String maxQtyText;
    String unitPrice;
    String pairMin;
    String pairMax;

    /**
     * Scratch bounds of the pack the current loop is looking at, reused by all three tier loops in
     * showSkuPopup.
     */
    int tierMin = 0, tierMax = 0;
    /**
     * Dynamic header's colors
     */
    public boolean headerStyled = true;

    /**
     * Recomputed from CartStore on each checkout or buy-now click, just before it is read.
     */
    private boolean inCart = false;


    int lastTierMin, lastTierMax;
   TextView checkoutButton;
   TextView minOrderLabel;
   TextView rangeLabel;
   TextView priceLadderLabel;
   TextView applyButton;
   TextView bottomPriceLabel;
    ImageView skuImage;
    /**
     * Read from the intent in onCreate, which every later use depends on.
     */
    Product product;
    ImageView decrementButton;
    ImageView incrementButton;
    /**
     * Starts as an empty list in onCreate and is replaced by the product's packs when the popup
     * opens.
     */
    List<Product> skuList;
    /**
     * Inflates a new popup on each call, shows it, and then wires its quantity stepper and its
     * close, cancel, checkout and apply buttons. It returns without a popup when the product has
     * no packs, so every later get(0) and size() - 1 lookup finds a pack. The quantity field
     * starts at the first pack's minimum, and one pass of the tier loop fills the first
     * suggestion.
     */
    public void showSkuPopup() {
        if (product.getPacks().isEmpty()) return;
        View customView = getLayoutInflater().inflate(R.layout.activity_sku_buy_now,null);
                    closeButton = (ImageView) customView.findViewById(R.id.v_sku_closed);
                    skuImage = (ImageView) customView.findViewById(R.id.iv_sku_product);
                    minOrderLabel = (TextView) customView.findViewById(R.id.tv_sku_product_min_order_num);
                    priceLadderLabel = (TextView) customView.findViewById(R.id.tv_detail_bottom_price_ladder);
                    bottomPriceLabel = (TextView) customView.findViewById(R.id.tv_sku_product_bottom_price);
                    applyButton = (TextView) customView.findViewById(R.id.tv_detail_bottom_apply);
                    rangeLabel = (TextView) customView.findViewById(R.id.tv_sku_product_range);
                    checkoutButton = (TextView) customView.findViewById(R.id.checkoutButton);
                    skuContainer = (LinearLayout) customView.findViewById(R.id.ll_sku_container);
        skuList = product.getPacks();
                    // Full-screen and focusable, so the popup takes key and touch input while it
                    // is shown.
                    skuPopup = new PopupWindow(customView,LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, true);
                    skuPopup.setTouchable(true);
                    skuPopup.setOutsideTouchable(true);
                    // Setting a background drawable, even one with no bitmap, is what lets outside
                    // touches and the Back key dismiss a PopupWindow on older platform versions.
                    skuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
                    // The content view is made focusable so key events reach the popup's own
                    // views.
                    skuPopup.getContentView().setFocusableInTouchMode(true);
                    skuPopup.getContentView().setFocusable(true);
                    skuPopup.showAtLocation(skuContainer, Gravity.CENTER,0,0);
                    quantityInput = (EditText) findViewById(R.id.txtInBasket);

                    decrementButton = (ImageView) customView.findViewById(R.id.viewDecBasketQty);
                    decrementButton.setImageResource(R.drawable.bg_num_left_button);
                    incrementButton = (ImageView) customView.findViewById(R.id.viewIncBasketQty);
                    incrementButton.setImageResource(R.drawable.bg_num_right_button);
                    // From here on, the field found in the popup's own view is the one read and
                    // written.
                    quantityInput = (EditText)customView.findViewById(R.id.txtInBasket);

            // The number input type keeps the keyboard to digits, which the Integer.parseInt calls
            // below rely on. It does not stop the field from being emptied.
            quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            quantityInput.setMaxLines(9);
            quantityInput.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.dimen_standard_s20));
            quantityInput.setLines(1);
            quantityInput.setSingleLine(true);
            quantityInput.setMinWidth(getResources().getDimensionPixelSize(R.dimen.dimen_standard_s14));
            quantityInput.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_standard_s1),0,getResources().getDimensionPixelSize(R.dimen.dimen_standard_s1),0);
            quantityInput.setGravity(Gravity.CENTER);
            quantityInput.setOnFocusChangeListener(this);

            quantityInput.setTextColor(getApplicationContext().getResources().getColorStateList(R.color.color_disable_n2_2_enable_n2_4));
            quantityInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_standard_body1));
            quantityInput.setBackgroundResource(R.drawable.bg_num_input);
            // The Done action goes to onEditorAction on this activity, which returns false.
            quantityInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            quantityInput.setOnEditorActionListener(this);

        // The image address is the "domain" string stored in PrefsManager, then
        // "/images/products/", then the product's image file. Glide first shows a half-size
        // thumbnail, cross-fades to the full image and keeps every form of it in the disk cache.
        com.bumptech.glide.DrawableTypeRequest<String> imageRequest = com.bumptech.glide.Glide.with(getApplicationContext()).load(session.readString("domain") + "/images/products/" + product.getImageUrl());
        imageRequest.thumbnail(0.5f);
        imageRequest.crossFade();
        imageRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        imageRequest.into(skuImage);
        // The range label puts the last pack's price first and the first pack's price second, e.g.
        // "₹40-₹55/Pair". getPacks() holds at least one pack here (checked on entry).
        String priceLadderText = "₹"+product.getPacks().get(product.getPacks().size()-1).getPrice() + "-" + "₹"+product.getPacks().get(0).getPrice() + "/Pair";
        incrementButton.setImageResource(R.drawable.bg_num_right_button);

                    // The first pack sets the starting state. With a first pack of (10, 20, ₹55),
                    // the label shows "Min Order :10" and "Price:₹ 55", and the quantity field is
                    // seeded with "10".
                    minOrderLabel.setText("Min Order :" + product.getPacks().get(0).getPackType());
                    bottomPriceLabel.setText("Price:₹ " + product.getPacks().get(0).getPrice());
                    rangeLabel.setText(priceLadderText);
        // The field gets the pack type text itself, so it must be a plain integer for the parses
        // in the loops that follow.
        quantityInput.setText(product.getPacks().get(0).getPackType());
                    closeButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            skuPopup.dismiss();
                        }
                    });

        TextView cancelButton = (TextView) customView.findViewById(R.id.cancelbutton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                skuPopup.dismiss();
            }
        });

        // Walks every pack and never breaks, so when several packs match, the last match sets the
        // suggestion. Each pack's pack type and pieces are read as the tier bounds [packType,
        // pieces). A match offers the next pack (j + 1) as the reduced-price suggestion, so these
        // branches are left to packs that have a following one. A quantity above the last pack's
        // pieces, or inside its range, suggests the last pack.
        if(skuList != null && skuList.size()>0){
            for (int j=0;j<skuList.size();j++) {
                String priceLabel = skuList.get(j).getPackType() + "-" + skuList.get(j).getPieces() + " Pcs-" + skuList.get(j).getPrice();
                tierMin = Integer.parseInt(skuList.get(j).getPackType());
                tierMax = Integer.parseInt(skuList.get(j).getPieces());


                int min = Integer.parseInt(skuList.get(j).getPackType());
                int max = Integer.parseInt(skuList.get(j).getPieces());
                // Compares against the last pack's pieces as the upper end of the whole ladder.
                // Anything above it, or inside the last pack's range, is suggested the last pack's price.
                if (Integer.parseInt(quantityInput.getText().toString()) > Integer.parseInt(skuList.get(skuList.size() - 1).getPieces())
                        || isInRange(Integer.parseInt(quantityInput.getText().toString()), Integer.parseInt(skuList.get(skuList.size() - 1).getPackType())
                        , Integer.parseInt(skuList.get(skuList.size() - 1).getPieces()))) {
                    // This condition depends only on the quantity and the last pack, not on j.
                    // Once it holds, it holds on every pass, and each pass writes the same
                    // last-pack suggestion.
                    priceLadderLabel.setText("Buy " + skuList.get(skuList.size() - 1).getPackType() +"Pairs" +" " +
                            "and recieve a reduced price of ₹ "
                            + skuList.get(skuList.size() - 1).getPrice());
                    unitPrice = String.valueOf(skuList.get(skuList.size() - 1).getPrice());
                    minQtyText = String.valueOf(skuList.get(skuList.size() - 1).getPackType());
                    String.valueOf(skuList.get(skuList.size() - 1).getPieces());

                } else if (tierMin == tierMax) {
                    // For a pack whose bounds are equal, the test range is stretched from its pack
                    // type up to the next pack's pack type. With packs (1, 1, ₹55) and (5, 10,
                    // ₹50), a quantity of 3 falls in [1, 5) and the suggestion becomes 5 pairs at
                    // ₹50. The j + 1 check keeps the last pack out of this test.
                    if (j + 1 < skuList.size() && isInRange(Integer.parseInt(quantityInput.getText().toString()), Integer.parseInt(skuList.get(j).getPackType())
                            , Integer.parseInt(skuList.get(j + 1).getPackType()))) {
                        minQtyText = String.valueOf(skuList.get(j + 1).getPackType());
                        String.valueOf(skuList.get(j + 1).getPieces());
                        unitPrice = String.valueOf(skuList.get(j + 1).getPrice());
                        priceLadderLabel.setText("Buy " + skuList.get(j + 1).getPackType() +"Pairs" +" " +
                                "and recieve a reduced price of ₹ "
                                + skuList.get(j+1).getPrice());

                    }
                } else if (isInRange(Integer.parseInt(quantityInput.getText().toString()), tierMin, tierMax)) {
                    // With packs (10, 20, ₹55), (20, 50, ₹50) and (50, 100, ₹45) and a quantity of
                    // 10, only j = 0 matches [10, 20). The label becomes "Buy 20Pairs and recieve
                    // a reduced price of ₹ 50", minQtyText becomes 20 and unitPrice becomes 50.
                    minQtyText = String.valueOf(skuList.get(j + 1).getPackType());
                    String.valueOf(skuList.get(j + 1).getPieces());
                    unitPrice = String.valueOf(skuList.get(j + 1).getPrice());
                    priceLadderLabel.setText("Buy " + skuList.get(j+1).getPackType() +"Pairs" +" " +
                            "and recieve a reduced price of ₹ "
                            + skuList.get(j+1).getPrice());

                }
            }
        }
        // Lowers the field by one but keeps it at 1 or more: 2 becomes 1, and 1 stays 1 because 0
        // fails the val > 0 test. The suggestion and price labels are not recomputed.
        decrementButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text in the quantity field throws here.
                int val = Integer.parseInt(quantityInput.getText().toString())-1;

                if(val>0)
                    quantityInput.setText(String.valueOf(val));

            }
        });
        incrementButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the field by one with no upper bound. As with decrement, the labels are
                // left as they were.
                int val = Integer.parseInt(quantityInput.getText().toString())+1;
                quantityInput.setText(String.valueOf(val));

            }
        });

                    checkoutButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Existing cart entries are found by the product's position, and the
                            // result decides between updating and adding. The spinner is shown
                            // first, and the database writes below run on this thread before it
                            // closes.
                            CartItem ci = cartDao.getItem(product.getPosition());
                            inCart = ci != null;
                            final ProgressDialog progress = new ProgressDialog(TataCliq.this);
                            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                            progress.getWindow().setGravity(Gravity.CENTER);
                            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            progress.setIndeterminate(false);
                            progress.show();
                            // Unlike the suggestion loop in the popup, this picks the tier that
                            // holds the current quantity (index j, not j + 1). A quantity above
                            // the last pack's pieces, or inside the last pack's range, takes the
                            // last pack and stops the loop. If nothing matches, unitPrice, pairMin
                            // and pairMax keep the first pack's values.
                            if(skuList != null && skuList.size()>0){
                                // Defaults to the first pack, so a quantity that no tier matches
                                // is priced and labelled as the first pack.
                                unitPrice = String.valueOf(skuList.get(0).getPrice());
                                pairMin = String.valueOf(skuList.get(0).getPackType());
                                pairMax = String.valueOf(skuList.get(0).getPieces());
                                for (int j=0;j<skuList.size();j++) {
                                    String priceLabel = skuList.get(j).getPackType() + "-" + skuList.get(j).getPieces() + " Pcs-" + skuList.get(j).getPrice();
                                    tierMin = Integer.parseInt(skuList.get(j).getPackType());
                                    tierMax = Integer.parseInt(skuList.get(j).getPieces());
                                    lastTierMin = Integer.parseInt(skuList.get(j).getPackType());
                                    lastTierMax = Integer.parseInt(skuList.get(j).getPieces());


                                    if (Integer.parseInt(quantityInput.getText().toString()) > Integer.parseInt(skuList.get(skuList.size() - 1).getPieces())
                                            || isInRange(Integer.parseInt(quantityInput.getText().toString()), Integer.parseInt(skuList.get(skuList.size() - 1).getPackType())
                                            , Integer.parseInt(skuList.get(skuList.size() - 1).getPieces()))) {
                                        priceLadderLabel.setText("Buy " + skuList.get(skuList.size() - 1).getPackType() +" Pairs" +" " +
                                                "and recieve a reduced price of ₹ "
                                                + skuList.get(skuList.size() - 1).getPrice());
                                        // With packs (10, 20, ₹45-style ladder) such as (10, 20,
                                        // ₹55), (20, 50, ₹50) and (50, 100, ₹45), a quantity of
                                        // 150 is above 100, and 60 lies in [50, 100). Either way
                                        // the item gets ₹45 and the range "50-100".
                                        unitPrice = String.valueOf(skuList.get(skuList.size() - 1).getPrice());
                                        pairMin = String.valueOf(skuList.get(skuList.size() - 1).getPackType());
                                        pairMax = String.valueOf(skuList.get(skuList.size() - 1).getPieces());
                                        Log.d("con1","sds");
                                        break;

                                    } else if (tierMin == tierMax) {
                                        // For an equal-bound pack, the range runs up to the next
                                        // pack's pack type, or up to tierMax + 1 for the last
                                        // pack, so a quantity equal to that last pack's single
                                        // value still matches it. With a last pack of (100, 100),
                                        // a quantity of 100 fails the first test, because [100,
                                        // 100) is empty, and is caught here.
                                        if (isInRange(Integer.parseInt(quantityInput.getText().toString()), Integer.parseInt(skuList.get(j).getPackType())
                                                , j + 1 < skuList.size() ? Integer.parseInt(skuList.get(j + 1).getPackType()) : tierMax + 1)) {
                                            pairMin = String.valueOf(skuList.get(j).getPackType());
                                            pairMax = String.valueOf(skuList.get(j).getPieces());
                                            unitPrice = String.valueOf(skuList.get(j).getPrice());
                                            Log.d("con2","sds");
                                        } else if (isInRange(Integer.parseInt(quantityInput.getText().toString()), tierMin, tierMax)) {
                                            pairMin = String.valueOf(skuList.get(j).getPackType());
                                            pairMax = String.valueOf(skuList.get(j).getPieces());
                                            unitPrice = String.valueOf(skuList.get(j).getPrice());
                                        }
                                    } else if (isInRange(Integer.parseInt(quantityInput.getText().toString()), tierMin, tierMax)) {
                                        pairMin = String.valueOf(skuList.get(j).getPackType());
                                        pairMax = String.valueOf(skuList.get(j).getPieces());
                                        unitPrice = String.valueOf(skuList.get(j).getPrice());
                                        Log.d("con4","sds");
                                    }
                                }
                            }
                            // The whole pack list is stored with the item as a Gson JSON array,
                            // next to the tier picked above.
                            com.google.gson.Gson serializer = new com.google.gson.Gson();
                            String jsonString = serializer.toJson(product.getPacks());
                            if (inCart) {
                                // The item gets the quantity parsed from the field, the chosen
                                // unit price parsed as a double, the current time in milliseconds,
                                // the "pairMin-pairMax" range text, the packs JSON, and the brand,
                                // MRP and code.
                                CartItem ciObj = new CartItem(product.getPosition(),product.getName(), product.getImageUrl(), Integer.valueOf(quantityInput.getText().toString()), null, Double.valueOf(unitPrice), Long.valueOf(System.currentTimeMillis()), pairMin + "-" + pairMax, jsonString, product.getBrand(), product.getMrp(), product.getCode());
                                cartDao.updateItem(ciObj);
                            } else {

                                CartItem ciObj = new CartItem(product.getPosition(),product.getName(), product.getImageUrl(), Integer.valueOf(quantityInput.getText().toString()), null, Double.valueOf(unitPrice), Long.valueOf(System.currentTimeMillis()), pairMin + "-" + pairMax, jsonString, product.getBrand(), product.getMrp(), product.getCode());

                                cartDao.updateItem(ciObj);
                                cartDao.addItem(ciObj);
                            }


                            // The Handler is created on the main thread, so after one second the
                            // spinner closes and the toast appears there. The cart writes are
                            // already finished by then.
                            new Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {

                                            progress.dismiss();
                                            Toast.makeText(getApplicationContext(),"Added to Cart",Toast.LENGTH_LONG).show();

                                        }
                                    }, 1000);

                        }
                    });
        // Moves the quantity to the suggested tier's minimum and shows its price, then works out
        // the next suggestion from the new quantity. Unlike the popup's first loop, it returns on
        // the first tier match.
        applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the suggestion from the example above, the field becomes "20" and the label
                // becomes "Price:₹ 50". The loop then finds 20 in [20, 50) at j = 1 and suggests
                // pack (50, 100, ₹45).
                quantityInput.setText(String.valueOf(minQtyText));
                bottomPriceLabel.setText("Price:₹ " + unitPrice);

                if(skuList != null && skuList.size()>0) {
                    for(int j=0;j<skuList.size();j++) {
                        String priceLabel = skuList.get(j).getPackType() + "-" + skuList.get(j).getPieces() + " Pcs-" + skuList.get(j).getPrice();
                        tierMin = Integer.parseInt(skuList.get(j).getPackType());
                        tierMax = Integer.parseInt(skuList.get(j).getPieces());
                        lastTierMin = Integer.parseInt(skuList.get(j).getPackType());
                        lastTierMax = Integer.parseInt(skuList.get(j).getPieces());

                        // As in the popup loop, this condition does not depend on j. Once the
                        // quantity reaches the top of the ladder, every pass repeats the last-pack
                        // suggestion, and the bottom price is rewritten to that pack's price.
                        if (Integer.parseInt(quantityInput.getText().toString()) > Integer.parseInt(skuList.get(skuList.size() - 1).getPieces())
                                || isInRange(Integer.parseInt(quantityInput.getText().toString()), Integer.parseInt(skuList.get(skuList.size() - 1).getPackType())
                                , Integer.parseInt(skuList.get(skuList.size() - 1).getPieces()))) {
                            priceLadderLabel.setText("Buy " + skuList.get(skuList.size() - 1).getPackType() +" Pairs" +" " +
                                    "and recieve a reduced price of ₹ "
                                    + skuList.get(skuList.size() - 1).getPrice());
                            unitPrice = String.valueOf(skuList.get(skuList.size() - 1).getPrice());
                            minQtyText = String.valueOf(skuList.get(skuList.size() - 1).getPackType());
                            maxQtyText = String.valueOf(skuList.get(skuList.size() - 1).getPieces());
                            bottomPriceLabel.setText("Price:₹ " + unitPrice);
                            Log.d("con1","sds");

                        }
                        else if (tierMin == tierMax) {
                            // When a pack's bounds are equal, this branch suggests the pack two
                            // steps ahead (j + 2), because the quantity was already raised to pack
                            // j + 1's minimum, so it runs only when two more packs follow j.
                            if (j + 2 < skuList.size() && isInRange(Integer.parseInt(quantityInput.getText().toString()), Integer.parseInt(skuList.get(j).getPackType())
                                    , Integer.parseInt(skuList.get(j + 1).getPackType()))) {
                                minQtyText = String.valueOf(skuList.get(j+2).getPackType());
                                maxQtyText = String.valueOf(skuList.get(j+2).getPieces());
                                unitPrice = String.valueOf(skuList.get(j+2).getPrice());
                                priceLadderLabel.setText("Buy " + skuList.get(j + 2).getPackType() +" Pairs" +" " +
                                        "and recieve a reduced price of ₹ "
                                        + skuList.get(j+2).getPrice());
                                Log.d("con2","sds");
                                return;


                            }
                        } else if (isInRange(Integer.parseInt(quantityInput.getText().toString()), tierMin, tierMax)) {
                            Log.d("jvalue",""+j);


                            // Suggests the pack after the matching one and ends the click handler.
                            // The existing top-of-ladder check has already excluded a match on the
                            // last pack, so j + 1 exists here.
                            minQtyText = String.valueOf(skuList.get(j + 1).getPackType());
                            maxQtyText = String.valueOf(skuList.get(j + 1).getPieces());
                            unitPrice = String.valueOf(skuList.get(j + 1).getPrice());
                            priceLadderLabel.setText("Buy " + skuList.get(j+1).getPackType() +" Pairs" +" " +
                                    "and recieve a reduced price of ₹ "
                                    + skuList.get(j+1).getPrice());

                            Log.d("con4","sds");
                            return;
                        }
                    }



                }
            }
        });



    }



    /**
     * Built from the three image extras. A missing extra is concatenated as the text "null", and a
     * trailing empty entry is dropped by split.
     */
    String imageList;
    String[] imageUrls;

    /**
     * Marker type with no methods, used only to type the indicator list.
     */
    public interface PageIndicator {}

    /**
     * Its constructor keeps none of its arguments. The dots are coloured by the page listener set
     * up in onCreate.
     */
    class DotIndicator implements  PageIndicator { DotIndicator(int mPageSize,TextView[] mDots,int not,int selected){}}
    /**
     * Sizes the pager once, after its first layout, to width times ratio. A width of 1080 at ratio
     * 1.3 gives a height of 1404. The activity argument is not kept.
     */
    class AspectRatioLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
        final ViewPager view;
        final double ratio;
        AspectRatioLayoutListener(TataCliq activity, ViewPager view, double ratio){
            this.view = view;
            this.ratio = ratio;
        }
        @Override
        public void onGlobalLayout() {
            // Fresh RelativeLayout params replace the pager's existing ones, so any earlier rules
            // or margins on it are dropped.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            int w = this.view.getWidth();
            // The product is cast to float and then to int, which truncates any fraction.
            int h = (int) (float) (w * this.ratio);
            params.width = w;
            params.height = h;
            this.view.setLayoutParams(params);
            // Setting new params triggers another layout pass. Removing the listener here keeps it
            // from resizing again on that pass or any later one.
            this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }


    /**
     * Only registers the listener. The resize happens on the next layout pass, once the pager's
     * width is known.
     */
    public void setImageAspectRatio(double ratio){
        ViewPager view = (ViewPager) findViewById(R.id.view_pager);
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new AspectRatioLayoutListener(this, view, ratio));
    }



    /**
     * Updates header colors
     */
    public void updateHeaderColors(final int verticalOffset, final AppBarLayout appBarLayout) {
        // Any exception inside is caught and dropped, so a failed restyle leaves the header as it
        // was.
        try {

            if (!isFinishing()) {
                if (headerStyled) {
                    collapsingToolbar.setContentScrimColor(this.getResources().getColor(R.color.colorPrimary));
                    toolbar.getContext().setTheme(R.style.HeaderBar);
                    toolbar.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
                    toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
                    toolbarTitle.setTextColor(this.getResources().getColor(R.color.white));
                    MenuItem mi = (MenuItem) findViewById(R.id.item_bag);
                    mi.setIcon(this.getResources().getDrawable(R.drawable.ic_bag_icon_white));
                    return;

                } else {

                    // The bar counts as collapsed only when the offset's absolute value equals the
                    // full scroll range. With a range of 300, an offset of -300 takes this branch
                    // and -150 takes the expanded one.
                    if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                        // Collapsed
                        collapsingToolbar.setContentScrimColor(this.getResources().getColor(R.color.colorPrimary));
                        toolbar.getContext().setTheme(R.style.HeaderBar);
                        toolbar.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
                        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
                        toolbarTitle.setTextColor(this.getResources().getColor(R.color.white));
                        MenuItem mi = (MenuItem) findViewById(R.id.item_bag);
                        mi.setIcon(this.getResources().getDrawable(R.drawable.ic_bag_icon_white));

                    } else {
                        // Not collapsed
                        collapsingToolbar.setContentScrimColor(this.getResources().getColor(R.color.colorWhiteF5));
                        toolbar.setBackgroundColor(this.getResources().getColor(R.color.grey_200));
                        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
                        toolbarTitle.setTextColor(this.getResources().getColor(R.color.white));
                        MenuItem mi = (MenuItem) this.findViewById(R.id.item_bag);
                        toolbarTitle.setTextColor(this.getResources().getColor(R.color.black));
                        mi.setIcon(this.getResources().getDrawable(R.drawable.ic_bag_icon_black));
                    }

                }
                Rect scrollBounds = new Rect();
                View scrollView = this.findViewById(R.id.scrollView);
                scrollView.getHitRect(scrollBounds);

            }
        }catch(Exception e)
        {

        }
    }

    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
        // The restyle is not run inside the offset callback. The offset and bar are handed to
        // AppBarOffsetTask, which runs later from the app bar's message queue.
        appBarLayout.post(new AppBarOffsetTask(this,verticalOffset,appBarLayout));
    }

    /**
     * Creates the list if needed, which lets this be called before onCreate has set it.
     */
    public void addPageIndicator(DotIndicator mPageIndicator) {
        if (this.pageIndicators == null) {
            this.pageIndicators = new ArrayList<PageIndicator>();
        }
        this.pageIndicators.add((PageIndicator) mPageIndicator);
    }
    /**
     * Order matters here: the layout and toolbar come first, then the session and cart store, then
     * the intent extras. Every step after the extras block reads product.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        pageIndicators = new ArrayList<PageIndicator>();
        viewPager = (ViewPager) this.findViewById(R.id.view_pager);

        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        priceLadder = new ArrayList<>();
        cartDao = new CartStore(this);
        setSupportActionBar(toolbar);
        session = new PrefsManager(getApplicationContext());

        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);



        toolbarTitle = (AppCompatTextView)this.findViewById(R.id.toolbar_title);
        brandNameText = (TextView) findViewById(R.id.text_brand_name);
        starsLayout = (LinearLayout) findViewById(R.id.starsLayout);
        textTitle = (AppCompatTextView) findViewById(R.id.textTitle);
        textTitle1 = (AppCompatTextView) findViewById(R.id.textTitle1);
        textTitle2 = (AppCompatTextView) findViewById(R.id.textTitle2);

        mopText = (TextView) findViewById(R.id.text_mop);
        ratingText = (TextView) findViewById(R.id.ratingText);
        detailText = (AppCompatTextView) findViewById(R.id.textDetail);
        ratingLayout = (RelativeLayout) findViewById(R.id.ratingLayout);



        modelNumValue = (AppCompatTextView) findViewById(R.id.modelnumvalue);
        jackSupportedValue = (AppCompatTextView) findViewById(R.id.jacksupportedvalue);
        frequencyValue = (AppCompatTextView) findViewById(R.id.frequencyvalue);
        sensitivityValue = (AppCompatTextView) findViewById(R.id.sensitivityvalue);
        AppCompatTextView color1Value = (AppCompatTextView)findViewById(R.id.color1value);
        colorValue = (AppCompatTextView) findViewById(R.id.colorvalue);
        warrantyValue = (AppCompatTextView) findViewById(R.id.warrantyvalue);
        brandNameValue = (AppCompatTextView) findViewById(R.id.brandnamevalue);
        packTypeView  = (RecyclerView) findViewById(R.id.prodcutpacktype);

        buyNowButton = (AppCompatTextView) findViewById(R.id.textViewBuyNow);
        addToCartButton = (AppCompatTextView) findViewById(R.id.textViewAddToCart);
        skuList = new ArrayList<>();

        // The support action bar exists here because setSupportActionBar ran above.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        if(getIntent().getExtras() != null){
            // The product arrives as a Serializable extra under "fullproductvalue", the same key
            // used when opening the review screen.
            product = (Product) getIntent().getSerializableExtra("fullproductvalue");
            priceLadder = product.getPacks();
            productImage = getIntent().getStringExtra("productimage");
            productImage1 = getIntent().getStringExtra("productimage1");
            productImage2 = getIntent().getStringExtra("productimage2");

        }

        // Joins and splits the three extras, so the pager and the dots agree on one image count.
        imageList = productImage + "," + productImage1 + "," + productImage2;
        imageUrls = imageList.split(",");


        // Each typeface is loaded from the app's assets on every onCreate.
        Typeface typefaceLight = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/light.ttf");

        Typeface typefaceRegular = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/regular.ttf");
        Typeface typefaceNovaBold = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/nova_bold.ttf");
        Typeface typefaceMedium = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/medium.ttf");
        brandNameText.setTypeface(typefaceMedium);

        colorValue.setTypeface(typefaceMedium);
        brandNameValue.setTypeface(typefaceMedium);



        brandNameText.setText(product.getName());
        colorValue.setText(product.getCode());
        sensitivityValue.setTypeface(typefaceMedium);
        warrantyValue.setTypeface(typefaceMedium);
        jackSupportedValue.setTypeface(typefaceMedium);
        brandNameValue.setText(product.getBrand());

        mopText.setTypeface(typefaceMedium);
        warrantyValue.setText(product.getDetails());

        // Shows the first tier, for example "10-20Pcs  ₹55" for a pack (10, 20, ₹55). It is
        // skipped when there are no packs.
        if (!product.getPacks().isEmpty()) mopText.setText(product.getPacks().get(0).getPackType()+"-" + product.getPacks().get(0).getPieces()+"Pcs  ₹"+product.getPacks().get(0).getPrice());

        textTitle1.setTypeface(typefaceRegular);
        textTitle.setTypeface(typefaceRegular);
        textTitle.setText("PRODUCT DESCRIPTION");
        textTitle.setAllCaps(true);
        textTitle2.setTypeface(typefaceRegular);



        textTitle1.setAllCaps(true);

        textTitle2.setAllCaps(true);



        LinearLayout mDotLayout = (LinearLayout) this.findViewById(R.id.dotsLayout);
        mDotLayout.removeAllViews();
        // One grey dot per image URL. The dot array and imageUrls have the same length, which the
        // page listener relies on.
        final TextView[] mDots = new TextView[imageUrls.length];
        for (int i = 0; i < mDots.length; i++) {
            mDots[i] = new TextView(getBaseContext());
            mDots[i].setTextSize(36);
            mDots[i].setTypeface(typefaceMedium);
            mDots[i].setText("•");
            mDots[i].setTextColor(getResources().getColor(R.color.colorGreyE2));
            mDotLayout.addView(mDots[i]);
        }
        // A ratio of 1.3 makes the pager 1.3 times as tall as it is wide.
        setImageAspectRatio (1.3);
        String[] img_urls = imageUrls;
        int mPageSize = img_urls.length;
        ImageGalleryAdapter pageAdapter = new ImageGalleryAdapter (this, img_urls);
        viewPager.setAdapter(pageAdapter);

        DotIndicator indicator =   new DotIndicator(mPageSize,mDots, R.color.colorGreyE2, R.color.black);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Colours the selected page's dot black and every other dot grey.
                for (int index = 0; index < imageUrls.length; index++) {
                    mDots[index].setTextColor(index == position ? getResources().getColor(R.color.black) : getResources().getColor(R.color.colorGreyE2));

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Marks the first page's dot, since onPageSelected does not fire for the page shown at
        // start.
        if (imageUrls.length > 0) {
            mDots[0].setTextColor(getResources().getColor(R.color.black));
        }

        modelNumValue.setTypeface(typefaceMedium);
        frequencyValue.setTypeface(typefaceMedium);
        detailText.setTypeface(typefaceLight);
        detailText.setText(product.getWeight());
        modelNumValue.setText(product.getMrp());


        // Two columns, scrolling vertically.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2,LinearLayoutManager.VERTICAL,false);
        packTypeView.setLayoutManager(mLayoutManager);
        SuggestedPriceAdapter packTypeAdapter = new SuggestedPriceAdapter(getApplicationContext(),packTypeView,priceLadder,"");
        packTypeView.setAdapter(packTypeAdapter);




        // This activity's onOffsetChanged receives every app bar scroll offset.
        final AppBarLayout appbar = (AppBarLayout) this.findViewById(R.id.htab_appbar);
        appbar.addOnOffsetChangedListener(this);
        addPageIndicator(indicator);
        // The rating text is parsed as a float, and a value that is not numeric throws
        // NumberFormatException. A value of "3.6" gives four filled stars and "Rating 3.6/5".
        addStars(getApplicationContext(), starsLayout, Float.valueOf(product.getRatingText()));
        ratingText.setText(MessageFormat.format("Rating {0}/5", Float.valueOf(product.getRatingText())));

        // Each tap opens a fresh popup through showSkuPopup.
        addToCartButton.setOnClickListener(view -> showSkuPopup());
        ratingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the review screen with the same product under the same extra key.
                Intent i = new Intent(getApplicationContext(),WriteReviewActivity.class);
                i.putExtra("fullproductvalue",product);
                startActivity(i);
            }
        });

        buyNowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the product has no packs.
                if (product.getPacks().isEmpty()) return;
                CartItem ci = cartDao.getItem(product.getPosition());
                inCart = ci != null;
                com.google.gson.Gson serializer = new com.google.gson.Gson();
                String jsonString = serializer.toJson(product.getPacks());
                if (inCart) {
                    // An item already in the cart only gets this toast, and checkout is not
                    // opened.
                    Toast.makeText(getApplicationContext(),"Already Added in Cart",Toast.LENGTH_SHORT).show();
                } else {
                    // The first pack supplies the quantity and price, and the range text ends in
                    // "Pcs". A pack (10, 20, ₹55) gives quantity 10, price 55.0 and "10-20Pcs",
                    // while the popup's checkout stores "10-20".
                    CartItem ciObj = new CartItem(
                            product.getPosition(),
                            product.getName(),
                            product.getImageUrl(),
                            Integer.valueOf(product.getPacks().get(0).getPackType()),
                            null,
                            Double.valueOf(product.getPacks().get(0).getPrice()),
                            Long.valueOf(System.currentTimeMillis()),
                            product.getPacks().get(0).getPackType()+"-"+product.getPacks().get(0).getPieces() + "Pcs", jsonString, product.getBrand(), product.getMrp(), product.getCode());
                    cartDao.addItem(ciObj);
                    Intent checkoutIntent = new Intent(getApplicationContext(),StarCeckoutActivity.class);
                    startActivity(checkoutIntent);
                }
            }
        });

    }

    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
        // Returning false leaves the Done action to the framework's default handling.
        return false;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        // Returning true makes the inflated menu show.
        super.onCreateOptionsMenu(m);
        this.getMenuInflater().inflate(R.menu.menu_pdp, m);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
       // Matches the bag's count layout id when it arrives as a menu item, and opens checkout.
       if (id == R.id.countlayout) {
           Intent i = new Intent(getApplicationContext(), StarCeckoutActivity.class);
           startActivity(i);

       }

        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The bag item uses a custom action view. The badge count is read each time the menu is
        // prepared, so it reflects the cart at that moment.
        RelativeLayout bagview = (RelativeLayout) menu.findItem(R.id.item_bag).getActionView();
        RelativeLayout countLayout = (RelativeLayout) bagview.findViewById(R.id.countlayout);
        TextView cartCount = (TextView) bagview.findViewById(R.id.cartBadge);

        // Show the cart badge only when the cart has items
        if(cartDao.getItemCount()>0) {
            cartCount.setVisibility(View.VISIBLE);
            cartCount.setText(String.valueOf(cartDao.getItemCount()));
        }
        else
            cartCount.setVisibility(View.GONE);

        // Clicks on a custom action view do not reach onOptionsItemSelected, so the layout gets
        // its own listener to open checkout.
        countLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View bagView) {
                Intent i = new Intent(getApplicationContext(), StarCeckoutActivity.class);
                startActivity(i);

            }
        });
        return super.onPrepareOptionsMenu(menu);
    }
}
