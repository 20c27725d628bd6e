/*
 * Shows the stored cart in a list, totals it and reprices items against quantity-based price
 * tiers. onCreate builds the views and a ProductBagAdapter over CartStore items, passing it a
 * CheckoutResponseHandler. Through that handler's onDetails, the adapter either asks for a refresh
 * or supplies a quantity with tier JSON, from which a priced CartItem is added to the store. Each
 * change rebuilds the adapter through loadCartItems before updateTotal reads its items, so the
 * total always reflects the newest list.
 */
package com.telvelin.accessories;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.api.ProfileCallback;
import com.telvelin.model.UserProfile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StarCeckoutActivity extends AppCompatActivity {

    TextView payableAmountView;
    ProgressDialog progressDialog;
    TextView checkoutButton;
    AppCompatTextView titleView;
    Toolbar toolbar;
    CartStore cartStore;
    /**
     * These hold the tier chosen by the latest onDetails call; lastPrice is reset to null before
     * each search, so null afterwards means no tier matched.
     */
    String lastPrice, rangeFrom, rangeTo;
    List<Product> priceTiers;
    /**
     * Bounds of the tier being examined: a tier's pack type is parsed as its lower bound and its
     * piece count as its upper bound, so both must be integer strings.
     */
    int minQty = 0, maxQty = 0;
    int lastMinQty, lastMaxQty;
    RecyclerView itemsRecyclerView;


    /**
     * Groups digits in the US style with NumberFormat's default of at most three fraction digits,
     * e.g. 1234.5 gives "1,234.5"; ctx does not affect the result.
     */
    public static String formatAmount(Double amount, Context ctx) {
        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        String formattedAmount = formatter.format(amount);
        return formattedAmount;
    }

    /**
     * Half-open test: the start is included and the end excluded, so isInRange(10, 1, 10) is
     * false.
     */
    public static boolean isInRange(int value, int startRange, int endRange) {
        return (value >= startRange) && (value < endRange);
    }

    /**
     * The adapter calls back into this handler; only onDetails acts, the other callbacks do
     * nothing.
     */
    class CheckoutResponseHandler implements ProfileCallback {

        @Override
        public void onProfile(int requestId, String status, UserProfile profile) {
        }

        @Override
        public void onMessage(int requestId, String status, String message) {

        }

        @Override
        public void onDetails(int quantityTotal, String rate, String title, String details, String tiersJson) {


            // "last" signals a plain refresh; any other rate must parse as an integer, since it
            // becomes the new item's first constructor argument.
            if (rate.equals("last")) {
                loadCartItems();
                updateTotal();
            } else {
                // details must hold at least four comma-separated fields, because fields 0 to 3
                // are all read below.
                String[] detailFields = details.split(",");

                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<Product>>() {
                }.getType();
                List<Product> yourClassList = gson.fromJson(tiersJson, listType);

                priceTiers = yourClassList;


                // Gson returns null for null or empty JSON, so this guard covers both that case
                // and an empty tier array.
                if (priceTiers != null && priceTiers.size() > 0) {
                    progressDialog.show();
                    lastPrice = null;
                    // Pick the price tier whose quantity range contains quantityTotal
                    for (int z = 0; z < priceTiers.size(); z++) {
                        String options = priceTiers.get(z).getPackType() + "-" + priceTiers.get(z).getPieces() + " Pcs" + "-" + priceTiers.get(z).getPrice();

                        minQty = Integer.parseInt(priceTiers.get(z).getPackType());
                        maxQty = Integer.parseInt(priceTiers.get(z).getPieces());
                        lastMinQty = Integer.parseInt(priceTiers.get(z).getPackType());
                        lastMaxQty = Integer.parseInt(priceTiers.get(z).getPieces());

                        // This test uses only the last tier, so it gives the same answer on every
                        // pass. If the quantity exceeds the last tier's upper bound or falls
                        // inside the last tier, the else branch prices at the last tier.
                        // Otherwise, the loop searches all the tiers, and a later match overwrites
                        // an earlier one. With tiers 1-10, 10-50 and 50-100, a quantity of 20
                        // matches 10-50 and 120 takes the last tier. A quantity of exactly 100
                        // matches nothing, so lastPrice stays null.
                        if (quantityTotal <= Integer.parseInt(priceTiers.get(priceTiers.size() - 1).getPieces()) && !isInRange(quantityTotal, Integer.parseInt(priceTiers.get(priceTiers.size() - 1).getPackType()), Integer.parseInt(priceTiers.get(priceTiers.size() - 1).getPieces()))) {
                            if (minQty == maxQty) {
                                // A tier whose bounds are equal is treated as reaching up to the
                                // next tier's lower bound, so this reads tier z + 1 when there is
                                // one; the last such tier covers only its own bound.
                                if (isInRange(quantityTotal, Integer.parseInt(priceTiers.get(z).getPackType()), z + 1 < priceTiers.size() ? Integer.parseInt(priceTiers.get(z + 1).getPackType()) : maxQty + 1)) {

                                    rangeFrom = String.valueOf(priceTiers.get(z).getPackType());
                                    rangeTo = String.valueOf(priceTiers.get(z).getPieces());
                                    lastPrice = String.valueOf(priceTiers.get(z).getPrice());
                                }
                            } else {
                                // Ordinary tiers match on [lower, upper), so a quantity equal to a
                                // tier's upper bound belongs to the next tier.
                                if (isInRange(quantityTotal, minQty, maxQty)) {
                                    rangeFrom = String.valueOf(priceTiers.get(z).getPackType());
                                    rangeTo = String.valueOf(priceTiers.get(z).getPieces());
                                    lastPrice = String.valueOf(priceTiers.get(z).getPrice());

                                }
                            }

                        } else {
                            lastPrice = String.valueOf(priceTiers.get(priceTiers.size() - 1).getPrice());
                            rangeFrom = String.valueOf(priceTiers.get(priceTiers.size() - 1).getPackType());
                            rangeTo = String.valueOf(priceTiers.get(priceTiers.size() - 1).getPieces());
                        }

                    }
                    // When no tier matched, nothing is added and the spinner shown above is closed
                    // at once.
                    if (lastPrice == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    String jsonStr = new Gson().toJson(priceTiers);

                    // The item stores the chosen price, a label such as "10-50 Pcs" and the full
                    // tier list as JSON. Any non-numeric rate or tier price makes a parse call
                    // throw here.
                    CartItem cartItem = new CartItem(Integer.parseInt(rate), title, detailFields[0], quantityTotal, null, Double.parseDouble(lastPrice), System.currentTimeMillis(), rangeFrom + "-" + rangeTo + " Pcs", jsonStr, details.split(",")[2], details.split(",")[1], details.split(",")[3]);
                    cartStore.addItem(cartItem);
                    loadCartItems();
                    updateTotal();
                    // The spinner stays up for one second after the list and total are refreshed.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                        }
                    }, 1000);

                }

            }
        }
    }

    ProductBagAdapter cartAdapter;

    /**
     * Sums quantity times price over the adapter's current items, so it must run after
     * loadCartItems when the store has changed. With no items, it shows a total of 0.
     */
    private void updateTotal() {

        List<CartItem> cartItems = cartAdapter.getItems();
        Double total = 0.0;
        for (CartItem cartItem : cartItems) {
            total += cartItem.quantity * cartItem.price;
        }
        String s = StarCeckoutActivity.formatAmount(total, StarCeckoutActivity.this);
        payableAmountView.setText("Rs " + " " + s);
    }

    /**
     * A new adapter replaces the old one on every call, and each adapter gets its own handler, so
     * later callbacks come from the list shown at that time.
     */
    public void loadCartItems() {

        List<CartItem> cartItems = cartStore.getCartItems();
        cartAdapter = new ProductBagAdapter(this, true, cartItems, new CheckoutResponseHandler(), this);
        itemsRecyclerView.setAdapter(cartAdapter);
        itemsRecyclerView.setNestedScrollingEnabled(false);
        cartAdapter.setItemListener(new ProductBagAdapter.ItemListener() {

        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bag);
        cartStore = new CartStore(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        itemsRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_my_bag_items);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleView = (AppCompatTextView) findViewById(R.id.toolbar_title);
        payableAmountView = (TextView) findViewById(R.id.txtStickyHeaderTotalPayableAmount);
        checkoutButton = (TextView) findViewById(R.id.button_my_bag_checkout);
        titleView.setText("My Cart");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        priceTiers = new ArrayList<>();
        progressDialog = new ProgressDialog(StarCeckoutActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(false);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        // These steps repeat the work of loadCartItems on first creation.
        List<CartItem> cartItems = cartStore.getCartItems();
        cartAdapter = new ProductBagAdapter(StarCeckoutActivity.this, true, cartItems, new CheckoutResponseHandler(), StarCeckoutActivity.this);
        itemsRecyclerView.setAdapter(cartAdapter);
        itemsRecyclerView.setNestedScrollingEnabled(false);
        cartAdapter.setItemListener(new ProductBagAdapter.ItemListener() {

        });

        updateTotal();

        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout opens StarCheckOutActivity without passing any data, so that screen
                // must read what it needs from its own source.
                Intent i = new Intent(getApplicationContext(), StarCheckOutActivity.class);
                startActivity(i);

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // Each selection goes to the superclass unchanged; the item id is read but not used.
        return super.onOptionsItemSelected(item);
    }
}
