/*
 * Shows a map of labels to values as RecyclerView rows, rendering both sides as HTML. Row order
 * follows a key array taken from the map at construction, and for a HashMap that order is not
 * defined. In "check" mode, binding also copies the provider, amount and account rows into static
 * fields of ServiceProviderActivity. In any other mode, each value is read as a three-part list.
 */
package com.telvelin.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.R;
import com.telvelin.ServiceProviderActivity;
import com.telvelin.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmRechargeAdapter extends RecyclerView.Adapter<ConfirmRechargeAdapter.KeyValueViewHolder> {
    HashMap<String, String> data = new HashMap<>();
    private String keys[];

    public ConfirmRechargeAdapter(Context context, HashMap<String, String> data) {
        this.data = data;
        // The context must be an Activity, or this cast throws a ClassCastException.
        Activity activity= (Activity) context;

        // Snapshot of the keys that row positions index into. getItemCount reads the live map
        // size, so the two agree only while the map is unchanged.
        keys = this.data.keySet().toArray(new String[data.size()]);

        ArrayList<HashMap<Integer,String>> productList=new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(KeyValueViewHolder holder, int position) {

        try {

            // The mode comes from a static field of ServiceProviderActivity and is read on each
            // bind. Only the exact string "check" selects the key/value branch.
            if(ServiceProviderActivity.requestMode!=null&&ServiceProviderActivity.requestMode.equals("check"))
            {

                String originalKey = keys[position];
                String originalValue = data.get(keys[position]);
                holder.key.setText(Html.fromHtml(originalKey));
                holder.value.setText(Html.fromHtml(originalValue));

                // Keys are compared after HTML is stripped, exactly and case-sensitively, so
                // "<b>Amount</b>" matches "Amount". The captured values are stored as plain text
                // too.
                if(Html.fromHtml(originalKey).toString().equals("Service Provider"))
                {
                    ServiceProviderActivity.selectedProvider = Html.fromHtml(originalValue).toString();
                }

                if(Html.fromHtml(originalKey).toString().equals("Amount"))
                {
                    ServiceProviderActivity.selectedAmount = Html.fromHtml(originalValue).toString();
                }

                if(Html.fromHtml(originalKey).toString().equals("Account"))
                {
                    ServiceProviderActivity.selectedAccount = Html.fromHtml(originalValue).toString();
                }


                Log.d("str1valuefrst",""+Html.fromHtml(originalKey));
                Log.d("str1value2frst",""+Html.fromHtml(originalValue));
            }
            else
            {
                // Outside check mode, the value at this position is treated as a list. Its first
                // two entries, joined by a space, form the value text and its third is the label,
                // so ["100", "INR", "Amount"] shows "Amount" beside "100 INR".
                ArrayList<String> valueList = (ArrayList<String>) data.values().toArray()[position];


                String valueFirstPart = String.valueOf(valueList.get(0));

                String valueSecondPart = String.valueOf(valueList.get(1));

                String keyLabel = String.valueOf(valueList.get(2));

                holder.value.setText(Html.fromHtml(valueFirstPart + " " + valueSecondPart));

                holder.key.setText(Html.fromHtml(valueList.get(2)));

                String emailBody = Html.fromHtml(valueFirstPart + " " + valueSecondPart).toString();


            }

        } catch (Exception e) {

            // Any failure while binding, such as a value list with fewer than three entries, is
            // only logged, and the row's text views keep what they held before.
            try {
                e.printStackTrace();
            }
            catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public KeyValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeyValueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R
                .layout.confirm_recharge_popup_list_item, parent, false));
    }

    public class KeyValueViewHolder extends RecyclerView.ViewHolder {
        public final FontTextView key;
        public final FontTextView value;

        public KeyValueViewHolder(View view) {
            super(view);
            key = (FontTextView) view.findViewById(R.id.key);
            value =  view.findViewById(R.id.value);
        }
    }
}
