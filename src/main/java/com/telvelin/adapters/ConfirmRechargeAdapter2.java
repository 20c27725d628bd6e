/*
 * Shows a HashMap of label/value pairs as RecyclerView rows, each with the key plus a colon and
 * the value rendered from HTML. The constructor copies the key set into an array, so a row
 * position picks a key and then its value. A row's confirm button shows only when the value has a
 * digit and its integer part has at most four digits, and tapping the button passes the value to
 * the ProfileCallback. Each bind ends by applying the color stored under "fontcolor".
 */
package com.telvelin.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.Controls.FontTextView;
import com.telvelin.R;
import com.telvelin.api.ProfileCallback;
import com.telvelin.network.PrefsManager;

import java.util.HashMap;

public class ConfirmRechargeAdapter2 extends RecyclerView.Adapter<ConfirmRechargeAdapter2.ConfirmViewHolder> {
    HashMap<String, String> values = new HashMap<>();
    private String[] keys;
    ProfileCallback listener;
    Activity activity;


    /**
     * The context must be an Activity or the cast throws ClassCastException. Row order follows
     * HashMap iteration, not insertion order. getItemCount matches keys.length only while the map
     * is left unchanged after construction.
     */
    public ConfirmRechargeAdapter2(Context context,HashMap<String, String> values, ProfileCallback listener) {
        this.values = values;
        activity = (Activity) context;
        keys = this.values.keySet().toArray(new String[values.size()]);
        this.listener=listener;
    }


    @Override
    public ConfirmViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ConfirmViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.confirmrcadapter,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(ConfirmViewHolder holder, int position) {
try {
    final String key =keys[position];
   final String value=values.get(keys[position]);

    // Hiding the button first resets a recycled holder, so a row whose value has no digit never
    // keeps a button from an earlier bind.
    holder.confirmButton.setVisibility(View.GONE);
    if(isNumeric(value)) {
        try {
        // the confirm button is only shown for values of at most four integer digits
        if(value.indexOf(".")!=-1){
           // Example: "1234.56" casts to 1234 and the loop below counts four divisions, so the
           // button shows. "12345.0" counts five, so it stays hidden.
           double val= Double.parseDouble(value);
            int valData=(int) val;
            long n, i;
            n = valData;
            // Counts decimal digits by dividing until zero. A value of zero counts 0 and a
            // negative value counts like its absolute value, so "0" and "-123" both show the
            // button.
            for (i = 0; n != 0; ++i) {
                n /= 10;
            }

            if(i<=4)
                holder.confirmButton.setVisibility(View.VISIBLE);
            else
                holder.confirmButton.setVisibility(View.GONE);
        } else {
            // isNumeric needs only one digit, so a value mixing digits and letters throws
            // NumberFormatException here. The row then keeps its button hidden and still gets its
            // texts and click handler.
            long val = Long.valueOf(String.valueOf(value));

            long n, i;
            n = val;
            for (i = 0; n != 0; ++i) {
                n /= 10;
            }

            if (i <= 4)
                holder.confirmButton.setVisibility(View.VISIBLE);
            else
                holder.confirmButton.setVisibility(View.GONE);
        }
        } catch (NumberFormatException e) {
            holder.confirmButton.setVisibility(View.GONE);
        }
    }

    // Concatenating with ":" turns the parsed key into plain text, which drops its tags and any
    // styling. The value keeps its spans.
    holder.keyText.setText(Html.fromHtml(key)+":");
    holder.valueText.setText(Html.fromHtml(value));

    holder.confirmButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null)
                return;
            if (listener != null) {
                // value is captured at bind time, so the callback gets this row's raw value, with
                // 0 and an empty string as the other arguments.
                listener.onMessage(0, value, "");
            }
        }
    });
}catch (Exception e){
    // A failure anywhere in binding is only printed, and the font color below is still applied.
    e.printStackTrace();
}

        applyFontColor(holder);

    }
    // true as soon as the string contains at least one digit
    public final boolean isNumeric(String s) {
        if (s != null && !s.isEmpty()) {
            for (char c : s.toCharArray()) {
                if (Character.isDigit(c)) return true;
            }
            return false;
        }
        return false;
    }
    @Override
    public int getItemCount() {
        return values.size();
    }
    /**
     * Builds a new PrefsManager on each call. A color string that Color.parseColor rejects throws
     * on keyText before any view changes, and the catch only prints it.
     */
    void applyFontColor(ConfirmViewHolder myViewHolder) {
        try {
            PrefsManager prefsManager = new PrefsManager(activity);
            String fontcolor = prefsManager.readString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {


                myViewHolder.keyText.setTextColor(Color.parseColor(fontcolor));
                myViewHolder.valueText.setTextColor(Color.parseColor(fontcolor));
                myViewHolder.confirmButton.setTextColor(Color.parseColor(fontcolor));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public class ConfirmViewHolder extends RecyclerView.ViewHolder {
        public final TextView keyText,valueText;
        public final FontTextView confirmButton;


        public ConfirmViewHolder(View view) {
            super(view);
            keyText=(TextView)view.findViewById(R.id.key1);
            valueText=(TextView)view.findViewById(R.id.value1);
            confirmButton=(FontTextView)view.findViewById(R.id.btn_confirm1);
        }
    }
}
