/*
 * Shows each entry of a string map as a key/value row in a RecyclerView, renders both texts as
 * HTML and tints them with the font color saved in preferences. The constructor copies the map's
 * keys into an array once. onBindViewHolder maps a row position to a key through that array and
 * then looks the value up in the map, so rows follow HashMap iteration order rather than insertion
 * order. The item count reads the map size live, so the map should not gain or lose entries after
 * construction.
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

import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ColoredKeyValueAdapter extends RecyclerView.Adapter<ColoredKeyValueAdapter.ColoredKeyValueHolder> {

    HashMap<String, String> keyValues = new HashMap<>();
    Activity activity;
    private String[] keys;

    public ColoredKeyValueAdapter(Context context, HashMap<String, String> keyValues) {
        this.keyValues = keyValues;
         // The cast requires the context to be an Activity; it is kept for opening preferences
         // when rows are colored.
         activity = (Activity) context;
        keys = this.keyValues.keySet().toArray(new String[keyValues.size()]);
        ArrayList<String> valueArray = new ArrayList<>();
    }

    /**
     * Reads the "fontcolor" preference on every bind. An exact "#ffffff" is swapped for black, and
     * any other non-empty value is parsed and applied to both views. The match is case-sensitive,
     * so "#FFFFFF" is applied as given. A malformed color makes parseColor throw, which is caught
     * and leaves the colors unchanged.
     */
    void applyFontColor(ColoredKeyValueHolder holder) {
        try {
            String fontColor = new PrefsManager(this.activity).readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {

                    if (fontColor.equals("#ffffff")) {

                       holder.valueView.setTextColor(Color.parseColor("#000000"));
                       holder.keyView.setTextColor(Color.parseColor("#000000"));
                   } else {
                       holder.valueView.setTextColor(Color.parseColor(fontColor));
                       holder.keyView.setTextColor(Color.parseColor(fontColor));
                    }
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ColoredKeyValueHolder holder, int position) {
        // Any exception while setting the texts is only printed, and the color step below still
        // runs for the row.
        try {
            String key = keys[position];
            String value = keyValues.get(keys[position]);
            holder.keyView.setText(Html.fromHtml(key));
            holder.valueView.setText(Html.fromHtml(value));
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        applyFontColor(holder);
    }

    @Override
    public int getItemCount() {
        return keyValues.size();
    }

    @Override
    public ColoredKeyValueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirm_recharge_popup_list_item, parent, false);
        return new ColoredKeyValueHolder(view);
    }

    public class ColoredKeyValueHolder extends RecyclerView.ViewHolder {
        public final FontTextView keyView;

        public final FontTextView valueView;


        public ColoredKeyValueHolder(View itemView) {
            super(itemView);
            keyView = (FontTextView) itemView.findViewById(R.id.key);
            valueView = (FontTextView) itemView.findViewById(R.id.value);

        }
    }
}
