/*
 * Fills a member's shop name and three address views from the first-level JSON array held by
 * AppState, then tints all eight text views with the font colour saved through PrefsManager.
 * onCreateView inflates the layout, binds every view, fills the values inside one try block, and
 * only then calls applyFontColor. That order matters because applyFontColor dereferences the bound
 * views.
 */
package com.telvelin.memberinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.network.PrefsManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the shop name and the business, residential and GPS addresses from the array returned by
 * AppState's getMemberDetailsJson. The fragment takes no arguments; all data comes from AppState.
 */
public class BusinessInfoFragment extends android.support.v4.app.Fragment {

    /**
     * Only the four value views receive text from JSON. The four label views only receive the font
     * colour.
     */
    TextView shopNameLabel, shopName, businessAddressLabel, businessAddress, residentialAddressLabel, residentialAddress, gpsAddressLabel, gpsAddress;

    /**
     * Holds the array reference AppState returned. It is assigned only when that array is non-null
     * and non-empty, and otherwise stays null.
     */
    JSONArray businessList;

    /**
     * The Bundle is empty, so the fragment can be recreated by the framework without losing any
     * state.
     */
    public static BusinessInfoFragment newInstance() {
        Bundle args = new Bundle();
        BusinessInfoFragment fragment = new BusinessInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.fragment_business, container, false);

        shopNameLabel = (TextView) v.findViewById(R.id.shopNameLabel);
        shopName = (TextView) v.findViewById(R.id.shopName);

        businessAddressLabel = (TextView) v.findViewById(R.id.businessAddressLabel);
        businessAddress = (TextView) v.findViewById(R.id.businessAddress);

        residentialAddressLabel = (TextView) v.findViewById(R.id.residentialAddressLabel);
        residentialAddress = (TextView) v.findViewById(R.id.residentialAddress);

        gpsAddressLabel = (TextView) v.findViewById(R.id.gpsAddressLabel);
        gpsAddress = (TextView) v.findViewById(R.id.gpsAddress);

        try{

            // A null or empty array skips filling, so the value views keep the text set in the
            // layout.
            if(AppState.getInstance().getMemberDetailsJson()!=null && AppState.getInstance().getMemberDetailsJson().length()>0)
            {
                businessList = AppState.getInstance().getMemberDetailsJson();


                // Each pass overwrites the same four views, so only the last element stays
                // visible: with two entries, the second entry's shop name is the one shown.
                for (int i = 0; i < businessList.length(); i++) {

                    JSONObject jsonResponse = businessList.getJSONObject(i);
                    // getString throws when a key is absent. The catch then stops the loop, and
                    // views set before the throw keep their text.
                    shopName.setText(jsonResponse.getString("shop_name"));
                    // Html.fromHtml parses the address strings as markup, so tags in the data
                    // render as formatting rather than literal text.
                    businessAddress.setText(Html.fromHtml(jsonResponse.getString("business_address")));
                    residentialAddress.setText(Html.fromHtml(jsonResponse.getString("address")));
                    gpsAddress.setText(Html.fromHtml(jsonResponse.getString("gps_location")));

                }
            }



        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs outside the try, so colouring happens even when filling failed.
        applyFontColor();

        return v;
    }

    void applyFontColor(){

        try{
            PrefsManager settings = new PrefsManager(getContext());
            String fontColor = settings.readString("fontcolor");
            settings.readString("color");
            // A null or empty stored colour leaves every view with its layout colour.
            if (fontColor != null && fontColor.length() > 0) {

                // A white font colour is replaced by black
                if(fontColor.equals("#ffffff")){
                    shopNameLabel.setTextColor(Color.parseColor("#000000"));
                    shopName.setTextColor(Color.parseColor("#000000"));
                    businessAddressLabel.setTextColor(Color.parseColor("#000000"));
                    businessAddress.setTextColor(Color.parseColor("#000000"));
                    residentialAddressLabel.setTextColor(Color.parseColor("#000000"));
                    residentialAddress.setTextColor(Color.parseColor("#000000"));
                    gpsAddressLabel.setTextColor(Color.parseColor("#000000"));
                    gpsAddress.setTextColor(Color.parseColor("#000000"));
                }else{
                    // Color.parseColor throws IllegalArgumentException on an unparseable string.
                    // That happens on the first call, so no view changes and the catch below
                    // handles it.
                    shopNameLabel.setTextColor(Color.parseColor(fontColor));
                    shopName.setTextColor(Color.parseColor(fontColor));
                    businessAddressLabel.setTextColor(Color.parseColor(fontColor));
                    businessAddress.setTextColor(Color.parseColor(fontColor));
                    residentialAddressLabel.setTextColor(Color.parseColor(fontColor));
                    residentialAddress.setTextColor(Color.parseColor(fontColor));
                    gpsAddressLabel.setTextColor(Color.parseColor(fontColor));
                    gpsAddress.setTextColor(Color.parseColor(fontColor));
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
