/*
 * Lists a string map as key/value rows in a RecyclerView, with both texts parsed as HTML. Keys are
 * copied into an array when the adapter is built, rows follow that array's HashMap order, each
 * bind looks the value up by key, and the item count reads the map size directly.
 */
package com.telvelin.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.R;
import com.telvelin.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class KeyValueAdapter extends RecyclerView.Adapter<KeyValueAdapter.KeyValueHolder> {

    HashMap<String, String> keyValues = new HashMap<>();
    private String[] keys;

    public KeyValueAdapter(Context context, HashMap<String, String> keyValues) {
        this.keyValues = keyValues;
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        Activity activity = (Activity) context;
        keys = this.keyValues.keySet().toArray(new String[keyValues.size()]);
        ArrayList<String> valuearray = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(KeyValueHolder holder, int position) {
        // Exceptions during binding are printed, and the row keeps whatever text its recycled
        // views already held.
        try {
            String k = keys[position];
            String v = keyValues.get(keys[position]);
            holder.keyView.setText(Html.fromHtml(k));
            holder.valueView.setText(Html.fromHtml(v));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return keyValues.size();
    }

    @Override
    public KeyValueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirm_recharge_popup_list_item, parent, false);
        return new KeyValueHolder(view);
    }

    public class KeyValueHolder extends RecyclerView.ViewHolder {
        public final FontTextView keyView;
        public final FontTextView valueView;

        /**
         * Finds the key and value views of confirm_recharge_popup_list_item once per holder, so
         * binds do not search the view tree again.
         */
        public KeyValueHolder(View itemView) {
            super(itemView);
            keyView = (FontTextView) itemView.findViewById(R.id.key);
            valueView = (FontTextView) itemView.findViewById(R.id.value);
        }
    }
}
