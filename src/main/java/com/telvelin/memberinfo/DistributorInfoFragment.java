/*
 * Shows three cards (distributor, master and micro), each filled from its own AppState array. Any
 * card whose array is null or empty is hidden, and then the saved font colour is applied to every
 * bound text view. onCreateView binds all views first, then fills the cards in three separate try
 * blocks, so an exception in one card does not stop the other two. applyFontColor runs last
 * because it dereferences every bound view.
 */
package com.telvelin.memberinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.network.PrefsManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills three cards from three AppState arrays: the distributor card from getDistributorJson, the master
 * card from getMasterJson and the micro card from getMicroJson. Takes no arguments; all data comes
 * from AppState.
 */
public class DistributorInfoFragment extends android.support.v4.app.Fragment {

    /**
     * Value views, seven per card. ownerName, masterName and microName are bound and coloured but
     * never given text here, so they keep whatever text the layout sets.
     */
    FontBoldTextView ownerName, distributorName, distributorMemberId, distributorMobile, distributorStatus, distributorBalance, distributorOutstanding, masterName,
    masterDistributorName, masterMemberId, masterMobile, masterStatus, masterBalance, masterOutstanding, microName, microDistributorName, microMemberId, microMobile, microStatus,
    microBalance, microOutstanding;

    /**
     * Label views, six per card. They never receive text from JSON, only the font colour in
     * applyFontColor.
     */
    FontTextView distributorNameLabel, distributorMemberIdLabel, distributorMobileLabel, distributorStatusLabel, distributorBalanceLabel, distributorOutstandingLabel, masterNameLabel, masterMemberIdLabel,
            masterMobileLabel, masterStatusLabel, masterBalanceLabel, masterOutstandingLabel, microNameLabel, microMemberIdLabel, microMobileLabel, microStatusLabel,
            microBalanceLabel, microOutstandingLabel;

    /**
     * A card is hidden with View.GONE only when its source array is null or empty. A card that
     * fails while filling stays visible.
     */
    CardView distributorCard, masterCard, microCard;

    /**
     * An empty Bundle is attached, so recreation by the framework needs no arguments.
     */
    public static DistributorInfoFragment newInstance() {
        Bundle args = new Bundle();
        DistributorInfoFragment fragment = new DistributorInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container.
        View v = inflater.inflate(R.layout.fragment_distributor, container, false);
        ownerName = (FontBoldTextView) v.findViewById(R.id.name);
        distributorName = (FontBoldTextView) v.findViewById(R.id.distributorName);
        distributorMemberId = (FontBoldTextView) v.findViewById(R.id.distributorMemberID);
        // Each ID must exist in fragment_distributor and the cast must match the widget type
        // declared there. A mismatch throws ClassCastException here, outside any try, and
        // onCreateView fails.
        distributorMobile  = (FontBoldTextView) v.findViewById(R.id.DistributorMobileNo);
        distributorStatus  = (FontBoldTextView) v.findViewById(R.id.StatuseStatus);
        distributorBalance  = (FontBoldTextView) v.findViewById(R.id.AccountBalance);
        distributorOutstanding = (FontBoldTextView) v.findViewById(R.id.Outstanding);

        masterName = (FontBoldTextView) v.findViewById(R.id.mastername);
        masterDistributorName = (FontBoldTextView) v.findViewById(R.id.masterdistributorName);
        masterMemberId = (FontBoldTextView) v.findViewById(R.id.masterdistributorMemberID);
        masterMobile  = (FontBoldTextView) v.findViewById(R.id.masterDistributorMobileNo);
        masterStatus  = (FontBoldTextView) v.findViewById(R.id.masterStatuseStatus);
        masterBalance  = (FontBoldTextView) v.findViewById(R.id.masterAccountBalance);
        masterOutstanding = (FontBoldTextView) v.findViewById(R.id.masterOutstanding);

        microName = (FontBoldTextView) v.findViewById(R.id.Microname);
        microDistributorName = (FontBoldTextView) v.findViewById(R.id.MicrodistributorName);
        microMemberId = (FontBoldTextView) v.findViewById(R.id.MicrodistributorMemberID);
        microMobile  = (FontBoldTextView) v.findViewById(R.id.MicroDistributorMobileNo);
        microStatus  = (FontBoldTextView) v.findViewById(R.id.MicroStatuseStatus);
        microBalance  = (FontBoldTextView) v.findViewById(R.id.MicroAccountBalance);
        microOutstanding = (FontBoldTextView) v.findViewById(R.id.MicroOutstanding);

        // distributorStatusLabel is bound before the other distributor labels, and applyFontColor
        // colours it last. Neither order affects the result.
        distributorStatusLabel  = (FontTextView) v.findViewById(R.id.StatuseStatusLabel);
        distributorNameLabel = (FontTextView) v.findViewById(R.id.distributorNameLabel);
        distributorMemberIdLabel = (FontTextView) v.findViewById(R.id.distributorMemberIDLabel);
        distributorMobileLabel  = (FontTextView) v.findViewById(R.id.DistributorMobileNoLabel);

        distributorBalanceLabel  = (FontTextView) v.findViewById(R.id.AccountBalanceLabel);
        distributorOutstandingLabel = (FontTextView) v.findViewById(R.id.OutstandingLabel);

        masterNameLabel = (FontTextView) v.findViewById(R.id.masterdistributorNameLabel);
        masterMemberIdLabel = (FontTextView) v.findViewById(R.id.masterdistributorMemberIDLabel);
        masterMobileLabel = (FontTextView) v.findViewById(R.id.masterDistributorMobileNoLabel);
        masterStatusLabel = (FontTextView) v.findViewById(R.id.masterStatuseStatusLabel);
        masterBalanceLabel = (FontTextView) v.findViewById(R.id.masterAccountBalanceLabel);
        masterOutstandingLabel = (FontTextView) v.findViewById(R.id.masterOutstandingLabel);

        microNameLabel = (FontTextView) v.findViewById(R.id.MicrodistributorNameLabel);
        microMemberIdLabel = (FontTextView) v.findViewById(R.id.MicrodistributorMemberIDLabel);
        microMobileLabel = (FontTextView) v.findViewById(R.id.MicroDistributorMobileNoLabel);
        microStatusLabel = (FontTextView) v.findViewById(R.id.MicroStatuseStatusLabel);
        microBalanceLabel = (FontTextView) v.findViewById(R.id.MicroAccountBalanceLabel);
        microOutstandingLabel = (FontTextView) v.findViewById(R.id.MicroOutstandingLabel);


        // The card IDs differ only in prefix and case, such as distributorcard_view and
        // Microdistributorcard_view, so they must be copied exactly.
        distributorCard = (CardView) v.findViewById(R.id.distributorcard_view);
        masterCard = (CardView) v.findViewById(R.id.masterdistributorcard_view);

        microCard = (CardView) v.findViewById(R.id.Microdistributorcard_view);

        try{

            // getDistributorJson is called again for the check and for the assignment. A null or
            // zero-length array goes to the else branch and hides the card.
            if(AppState.getInstance().getDistributorJson()!=null && AppState.getInstance().getDistributorJson().length()>0)
            {

                JSONArray agentList = AppState.getInstance().getDistributorJson();
                // Every pass writes into the same six views, so only the last element stays shown.
                // With three distributors, the third one's values remain.
                for (int i = 0; i < agentList.length(); i++) {

                    // getJSONObject throws if an element is not an object. The catch below then
                    // ends this card's filling, and views already set keep their text.
                    JSONObject jsonResponse = agentList.getJSONObject(i);

                    // Two fields are joined with a slash. A name value X and a shop_name value Y
                    // display as "X/Y". If either key is missing, getString throws before setText
                    // runs.
                    distributorName.setText(jsonResponse.getString("name") + "/"+jsonResponse.getString("shop_name"));
                    distributorMemberId.setText(jsonResponse.getString("userid"));
                    // The same slash joining is used for the main and alternate mobile fields, and
                    // for status with eStatus on the next line.
                    distributorMobile.setText(jsonResponse.getString("mobile") + "/"+jsonResponse.getString("alter_mobile"));
                    distributorStatus.setText(jsonResponse.getString("status")+"/"+jsonResponse.getString("eStatus"));
                    // balance and outstanding are shown as the raw strings from JSON, with no
                    // number formatting.
                    distributorBalance.setText(jsonResponse.getString("balance"));
                    distributorOutstanding.setText(jsonResponse.getString("outstanding"));

                }
            }
            else{
                // Hiding the card removes it from layout, not just from sight, so the cards below
                // move up.
                distributorCard.setVisibility(View.GONE);
            }

        }catch (Exception e){
            // The exception is only printed. Execution continues to the master card block, which
            // is why each card has its own try.
            e.printStackTrace();
        }

        try{

            // Same rules as the distributor card, applied to getMasterJson and the master card.
            if(AppState.getInstance().getMasterJson()!=null && AppState.getInstance().getMasterJson().length()>0)
            {

                JSONArray reportList = AppState.getInstance().getMasterJson();
                // Same overwrite rule as the distributor loop: only the last element's values stay
                // visible in the master card.
                for (int i = 0; i < reportList.length(); i++) {

                    JSONObject jsonResponse = reportList.getJSONObject(i);
                    // The master fields use the same keys and slash-joined pairs as the
                    // distributor card, written into the master views.
                    masterDistributorName.setText(jsonResponse.getString("name")+"/"+jsonResponse.getString("shop_name"));
                    masterMemberId.setText(jsonResponse.getString("userid"));
                    masterMobile.setText(jsonResponse.getString("mobile") + "/"+jsonResponse.getString("alter_mobile"));
                    masterStatus.setText(jsonResponse.getString("status")+"/"+jsonResponse.getString("eStatus"));
                    masterBalance.setText(jsonResponse.getString("balance"));
                    masterOutstanding.setText(jsonResponse.getString("outstanding"));
                }


            }
            else{
                // Hides the master card when getMasterJson returned null or an empty array.
                masterCard.setVisibility(View.GONE);}

        }catch (Exception e){
            // A failure here leaves the master card visible with whatever fields were set. The
            // micro block still runs.
            e.printStackTrace();
        }

        try{

            // Same rules again, applied to getMicroJson and the micro card.
            if(AppState.getInstance().getMicroJson()!=null && AppState.getInstance().getMicroJson().length()>0)
            {
                JSONArray dropList = AppState.getInstance().getMicroJson();

                // Same overwrite rule: only the last element of the micro array remains in the
                // micro card.
                for (int i = 0; i < dropList.length(); i++) {

                    JSONObject jsonResponse = dropList.getJSONObject(i);

                    // The micro fields use the same keys and slash-joined format as the other two
                    // cards.
                    microDistributorName.setText(jsonResponse.getString("name")+"/"+jsonResponse.getString("shop_name"));
                    microMemberId.setText(jsonResponse.getString("userid"));
                    microMobile.setText(jsonResponse.getString("mobile") + "/"+jsonResponse.getString("alter_mobile"));
                    microStatus.setText(jsonResponse.getString("status")+"/"+jsonResponse.getString("eStatus"));
                    microBalance.setText(jsonResponse.getString("balance"));
                    microOutstanding.setText(jsonResponse.getString("outstanding"));

                }
            }
            else{
                // Hides the micro card when getMicroJson returned null or an empty array.
                microCard.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Called after all three try blocks, so colouring runs whichever cards failed or were
        // hidden. Views inside hidden cards are coloured too.
        applyFontColor();


        return v;
    }

    /**
     * Reads the stored "fontcolor" string and applies one colour to all 39 bound text views: 21
     * value views and 18 labels. Stored white becomes black, and any other value is parsed and
     * used as is.
     */
    void applyFontColor(){

        try{
            PrefsManager settings = new PrefsManager(getContext());
            // The "fontcolor" key must match the key used wherever the colour is saved. An empty
            // result skips all colouring.
            String fontColor = settings.readString("fontcolor");
            settings.readString("color");
            // A null or empty value leaves every view with its layout colour.
            if (fontColor != null && fontColor.length() > 0) {

                // A white font colour is replaced by black
                if(fontColor.equals("#ffffff")){
                    // "#000000" always parses, so this branch cannot throw from parseColor. All 39
                    // views are set in sequence.
                    ownerName.setTextColor(Color.parseColor("#000000"));
                    distributorName.setTextColor(Color.parseColor("#000000"));
                    distributorMemberId.setTextColor(Color.parseColor("#000000"));
                    distributorMobile.setTextColor(Color.parseColor("#000000"));
                    distributorStatus.setTextColor(Color.parseColor("#000000"));
                    distributorBalance.setTextColor(Color.parseColor("#000000"));
                    distributorOutstanding.setTextColor(Color.parseColor("#000000"));

                    masterName.setTextColor(Color.parseColor("#000000"));
                    masterDistributorName.setTextColor(Color.parseColor("#000000"));
                    masterMemberId.setTextColor(Color.parseColor("#000000"));
                    masterMobile.setTextColor(Color.parseColor("#000000"));
                    masterStatus.setTextColor(Color.parseColor("#000000"));
                    masterBalance.setTextColor(Color.parseColor("#000000"));
                    masterOutstanding.setTextColor(Color.parseColor("#000000"));

                    microName.setTextColor(Color.parseColor("#000000"));
                    microDistributorName.setTextColor(Color.parseColor("#000000"));
                    microMemberId.setTextColor(Color.parseColor("#000000"));
                    microMobile.setTextColor(Color.parseColor("#000000"));
                    microStatus.setTextColor(Color.parseColor("#000000"));
                    microBalance.setTextColor(Color.parseColor("#000000"));
                    microOutstanding.setTextColor(Color.parseColor("#000000"));

                    // Each card lists one label fewer than its value views here because
                    // distributorStatusLabel is set separately at the end of the group.
                    distributorNameLabel.setTextColor(Color.parseColor("#000000"));
                    distributorMemberIdLabel.setTextColor(Color.parseColor("#000000"));
                    distributorMobileLabel.setTextColor(Color.parseColor("#000000"));
                    distributorBalanceLabel.setTextColor(Color.parseColor("#000000"));
                    distributorOutstandingLabel.setTextColor(Color.parseColor("#000000"));

                    masterNameLabel.setTextColor(Color.parseColor("#000000"));
                    masterMemberIdLabel.setTextColor(Color.parseColor("#000000"));
                    masterMobileLabel.setTextColor(Color.parseColor("#000000"));
                    masterStatusLabel.setTextColor(Color.parseColor("#000000"));
                    masterBalanceLabel.setTextColor(Color.parseColor("#000000"));
                    masterOutstandingLabel.setTextColor(Color.parseColor("#000000"));

                    microNameLabel.setTextColor(Color.parseColor("#000000"));
                    microMemberIdLabel.setTextColor(Color.parseColor("#000000"));
                    microMobileLabel.setTextColor(Color.parseColor("#000000"));
                    microStatusLabel.setTextColor(Color.parseColor("#000000"));
                    microBalanceLabel.setTextColor(Color.parseColor("#000000"));
                    microOutstandingLabel.setTextColor(Color.parseColor("#000000"));
                    distributorStatusLabel.setTextColor(Color.parseColor("#000000"));

                }else{
                    // fontColor is parsed again for every view. If it is unparseable, the first
                    // call throws IllegalArgumentException, so no view changes before the catch.
                    ownerName.setTextColor(Color.parseColor(fontColor));
                    distributorName.setTextColor(Color.parseColor(fontColor));
                    distributorMemberId.setTextColor(Color.parseColor(fontColor));
                    distributorMobile.setTextColor(Color.parseColor(fontColor));
                    distributorStatus.setTextColor(Color.parseColor(fontColor));
                    distributorBalance.setTextColor(Color.parseColor(fontColor));
                    distributorOutstanding.setTextColor(Color.parseColor(fontColor));

                    masterName.setTextColor(Color.parseColor(fontColor));
                    masterDistributorName.setTextColor(Color.parseColor(fontColor));
                    masterMemberId.setTextColor(Color.parseColor(fontColor));
                    masterMobile.setTextColor(Color.parseColor(fontColor));
                    masterStatus.setTextColor(Color.parseColor(fontColor));
                    masterBalance.setTextColor(Color.parseColor(fontColor));
                    masterOutstanding.setTextColor(Color.parseColor(fontColor));

                    microName.setTextColor(Color.parseColor(fontColor));
                    microDistributorName.setTextColor(Color.parseColor(fontColor));
                    microMemberId.setTextColor(Color.parseColor(fontColor));
                    microMobile.setTextColor(Color.parseColor(fontColor));
                    microStatus.setTextColor(Color.parseColor(fontColor));
                    microBalance.setTextColor(Color.parseColor(fontColor));
                    microOutstanding.setTextColor(Color.parseColor(fontColor));

                    // These label calls mirror the white branch one-for-one, so a view added to
                    // one branch must be added to the other as well.
                    distributorNameLabel.setTextColor(Color.parseColor(fontColor));
                    distributorMemberIdLabel.setTextColor(Color.parseColor(fontColor));
                    distributorMobileLabel.setTextColor(Color.parseColor(fontColor));
                    distributorBalanceLabel.setTextColor(Color.parseColor(fontColor));
                    distributorOutstandingLabel.setTextColor(Color.parseColor(fontColor));

                    masterNameLabel.setTextColor(Color.parseColor(fontColor));
                    masterMemberIdLabel.setTextColor(Color.parseColor(fontColor));
                    masterMobileLabel.setTextColor(Color.parseColor(fontColor));
                    masterStatusLabel.setTextColor(Color.parseColor(fontColor));
                    masterBalanceLabel.setTextColor(Color.parseColor(fontColor));
                    masterOutstandingLabel.setTextColor(Color.parseColor(fontColor));

                    microNameLabel.setTextColor(Color.parseColor(fontColor));
                    microMemberIdLabel.setTextColor(Color.parseColor(fontColor));
                    microMobileLabel.setTextColor(Color.parseColor(fontColor));
                    microStatusLabel.setTextColor(Color.parseColor(fontColor));
                    microBalanceLabel.setTextColor(Color.parseColor(fontColor));
                    microOutstandingLabel.setTextColor(Color.parseColor(fontColor));
                    distributorStatusLabel.setTextColor(Color.parseColor(fontColor));

                }

            }
        }catch (Exception e){
            // Any exception during colouring is only printed. Views coloured before the failure
            // keep their new colour.
            e.printStackTrace();
        }
    }
}
