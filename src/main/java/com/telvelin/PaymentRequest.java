/*
 * Shows a payment request screen with a tabbed pager of bank details pages and a scrolling notice
 * banner that the server controls. onCreate binds the views and reads the parent and admin ids
 * from PrefsManager. It then wires the back and history buttons, and in that order builds the
 * pager, applies the stored theme colors and starts the notice request. The pager gets a
 * Distributor tab ahead of the Company tab only when the stored parent id differs from the admin
 * id. The notice request posts session fields through ApiClient, and its response shows or hides
 * the banner card and styles its text from the returned message object.
 */
package com.telvelin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.fragment.BankDetailsFragment;
import com.telvelin.fragment.BankDetailsFragment2;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;
import com.google.firebase.iid.FirebaseInstanceId;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequest extends AppCompatActivity {

    ImageView backButton;
    ImageView depositHistoryButton;
    String firebaseToken;
    /**
     * Overwritten from the session in onCreate, then compared with adminId in setupViewPager to
     * decide whether the Distributor tab exists.
     */
    String parentId = "";
    private TabLayout tabLayout;
    Toolbar toolbar;
    FontTextView titleText;
    String adminId = "";
    PrefsManager session;
    CardView scrollingCard;
    RelativeLayout scrollingLayout;
    TextView scrollingText;
    /**
     * Latest notice response as JSON text, kept so the AppUtils helpers can pull fields out by
     * name.
     */
    String scrollingResponse;
    private ViewPager viewPager;

    /**
     * Adapter backed by two parallel lists that setupViewPager fills, so the fragment at index i
     * must have its title at the same index in titleList; otherwise getPageTitle returns the wrong
     * label or throws.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<android.support.v4.app.Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        // page count
        @Override
        public int getCount() {
            // The count comes from fragmentList alone, so titleList must be at least as long for
            // every position.
            return this.fragmentList.size();
        }

        // page title
        @Override
        public CharSequence getPageTitle(int position) {
            return this.titleList.get(position);
        }

        // page fragment
        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return this.fragmentList.get(position);
        }
    }

    /**
     * Builds the tabs. When parentId and adminId differ, for example "5" against "1", position 0
     * is Distributor and position 1 is Company. When they are equal, Company is the only page, at
     * position 0.
     */
    private void setupViewPager(ViewPager pager) {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        if (!this.parentId.equals(this.adminId)) {
            tabPagerAdapter.fragmentList.add(BankDetailsFragment2.newInstance());
            tabPagerAdapter.titleList.add("Distributor");
        }
        tabPagerAdapter.fragmentList.add(BankDetailsFragment.newInstance());
        tabPagerAdapter.titleList.add("Company");
        // TabLayout was linked to this pager in onCreate before the adapter existed; it listens
        // for adapter changes and rebuilds its tabs from getPageTitle once the adapter is set
        // here.
        pager.setAdapter(tabPagerAdapter);
    }

    /**
     * Applies the stored font color to the title and the theme color to the toolbar and tab strip,
     * skipping each value that is null or empty. A string that Color.parseColor rejects throws
     * IllegalArgumentException, which is logged, and the remaining views keep their defaults.
     */
    void applyColors() {
        try {
            String color = this.session.readString("color");
            String fontColor = this.session.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                this.titleText.setTextColor(Color.parseColor(fontColor));
            }
            if (color != null && color.length() > 0) {
                this.toolbar.setBackgroundColor(Color.parseColor(color));
                this.tabLayout.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the notice request asynchronously, with session values (user id, token, role, network
     * fields) plus fixed app tags. On failure nothing happens, so the banner keeps whatever
     * visibility and text it already had.
     */
    public void fetchScrollingNotification() {
        new String();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "scrolling_notification");
        hashMap.put("userid", this.session.readString("userid"));
        hashMap.put("admin_id", "10001");
        hashMap.put("token", this.session.readString("token"));
        // A null device id is replaced by an empty string, so the form map never holds null for
        // this key.
        hashMap.put("deviceid", AppUtils.deviceId == null ? "" : AppUtils.deviceId);
        hashMap.put("eDevice", "ANDROID");
        hashMap.put("appversion", "1.0.3");
        hashMap.put("appversioncode", AppUtils.appVersionCode);
        hashMap.put("roleid", this.session.readString("roleid"));
        hashMap.put("page", "Payment Request");
        hashMap.put("pageTitle", "Accounts");
        hashMap.put("network1", this.session.readString("network1"));
        hashMap.put("network2", this.session.readString("network2"));
        hashMap.put("networktype", this.session.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(hashMap).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
            }

            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                PaymentRequest.this.scrollingResponse = new String();
                // The body is typed as Object, so it is serialized back to JSON text for the
                // name-based lookups in AppUtils below.
                PaymentRequest.this.scrollingResponse = ApiClient.getGson().toJson(response.body());
                String action = AppUtils.getJsonString("Action", PaymentRequest.this.scrollingResponse);
                String scrolling = AppUtils.getJsonString("scrolling", PaymentRequest.this.scrollingResponse);
                Log.d("scrolling", "" + PaymentRequest.this.scrollingResponse);
                // Visibility depends only on the scrolling flag. The text is styled only when
                // Action is "1", so a visible card with any other Action keeps its earlier text.
                if (scrolling.equals("1")) {
                    PaymentRequest.this.scrollingCard.setVisibility(View.VISIBLE);
                } else {
                    PaymentRequest.this.scrollingCard.setVisibility(View.GONE);
                }
                if (action.equals("1")) {
                    try {
                        // The message object must carry Text, Fontcolor, FontSize and Color. A
                        // missing key throws JSONException, and a bad color or size string throws
                        // IllegalArgumentException (NumberFormatException is a subtype). Both are
                        // logged, and the styling steps after the failing one are skipped.
                        JSONObject jsonObject = AppUtils.getJsonObject("message", PaymentRequest.this.scrollingResponse);
                        Log.d("Messa", jsonObject.toString());
                        PaymentRequest.this.scrollingText.setText(jsonObject.getString("Text"));
                        PaymentRequest.this.scrollingText.setTextColor(Color.parseColor(jsonObject.getString("Fontcolor")));
                        PaymentRequest.this.scrollingText.setTextSize(Float.parseFloat(jsonObject.getString("FontSize")));
                        PaymentRequest.this.scrollingLayout.setBackgroundColor(Color.parseColor(jsonObject.getString("Color")));
                        // Text of 45 or more characters becomes an endlessly repeating single-line
                        // marquee, which only runs while the view is selected. A 60-character
                        // notice therefore scrolls and a 20-character one stays still. The return
                        // keeps the static setup below from undoing the marquee.
                        if (PaymentRequest.this.scrollingText.length() >= 45) {
                            PaymentRequest.this.scrollingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            PaymentRequest.this.scrollingText.setSelected(true);
                            PaymentRequest.this.scrollingText.setSingleLine(true);
                            PaymentRequest.this.scrollingText.setMarqueeRepeatLimit(-1);
                            return;
                        }
                        // Shorter text is shown static on one line with the marquee turned off and
                        // the view deselected.
                        PaymentRequest.this.scrollingText.setHorizontallyScrolling(false);
                        PaymentRequest.this.scrollingText.setSelected(false);
                        PaymentRequest.this.scrollingText.setSingleLine(true);
                        PaymentRequest.this.scrollingText.setMarqueeRepeatLimit(0);
                    } catch (JSONException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_payment_request);
        this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.titleText = (FontTextView) findViewById(R.id.toolbar_title);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar1);
        this.scrollingText = (TextView) findViewById(R.id.scrollingText);
        this.scrollingCard = (CardView) findViewById(R.id.scrollingCard);
        this.scrollingLayout = (RelativeLayout) findViewById(R.id.scrollingLayout);
        this.titleText.setText("Payment Request");
        this.session = new PrefsManager(this);
        this.parentId = this.session.readString("parent");
        this.adminId = this.session.readString("admin_id");
        new String();
        // The token arrives asynchronously; firebaseToken stays null until the task succeeds and
        // remains null if it fails.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
                if (task.isSuccessful()) {
                    PaymentRequest.this.firebaseToken = task.getResult().getToken();
                }
            }
        });
        this.depositHistoryButton = (ImageView) findViewById(R.id.deposit_history);
        Log.d("PARENID", this.parentId);
        Log.d("ADMINID", this.adminId);
        this.backButton = (ImageView) findViewById(R.id.back_btn);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentRequest.this.finish();
            }
        });
        this.depositHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the payment history screen with an empty servicetype extra.
                PaymentRequest.this.startActivity(new Intent(PaymentRequest.this, PaymentHistoryActivity.class).putExtra("servicetype", ""));
            }
        });
        // Linking the tabs here, before setupViewPager sets the adapter, still yields the right
        // tabs because TabLayout refreshes when the pager's adapter changes.
        this.tabLayout.setupWithViewPager(this.viewPager);
        setupViewPager(this.viewPager);
        applyColors();
        fetchScrollingNotification();
    }
}
