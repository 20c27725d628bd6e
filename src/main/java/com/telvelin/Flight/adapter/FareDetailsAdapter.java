/*
 * Lists fare breakdowns in a RecyclerView, one row per map in fareDetails. onBindViewHolder reads
 * the keys BaseFare, Tax, YQTax, PassengerType and PassengerCount and writes them into views the
 * holder found in faredetailslayout. The three amounts are prefixed with the rupee sign and a tab.
 */
package com.telvelin.Flight.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.R;
import com.telvelin.Views.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class FareDetailsAdapter extends RecyclerView.Adapter<FareDetailsAdapter.FareDetailsViewHolder> {

    ArrayList<HashMap<String,String>> fareDetails = new ArrayList<>();
     StringBuilder priceBuilder;

    /**
     * The context must be an Activity, or the cast throws ClassCastException; the list is kept by
     * reference, so the caller's later changes appear after a notify.
     */
    public FareDetailsAdapter(Context context , ArrayList<HashMap<String, String>> fareDetails) {

        this.fareDetails = fareDetails;
        Activity activity = (Activity) context;
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    }

    @Override
    public void onBindViewHolder(FareDetailsViewHolder holder, int position) {

        // Any exception while filling a row is only printed, and that recycled row keeps whatever
        // text it last showed. An absent amount key prints as "null" after the prefix, since
        // string concatenation turns null into that text.
        try {

            // Rebuilt on each bind and holds only the rupee sign used as the amount prefix.
            priceBuilder = new StringBuilder();
            priceBuilder. append("\u20B9");

            HashMap<String, String> map = fareDetails.get(position);

            holder.baseFareView.setText(priceBuilder +"\t"+  map.get("BaseFare"));
            holder.taxView.setText(priceBuilder +"\t"+ map.get("Tax"));
            holder.yqTaxView.setText(priceBuilder +"\t"+ map.get("YQTax"));
            holder.passengerTypeView.setText( map.get("PassengerType"));
            holder.passengerCountView.setText(map.get("PassengerCount"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        return fareDetails.size();
    }

    @Override
    public FareDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new FareDetailsViewHolder((LayoutInflater.from(parent.getContext()).inflate(R.layout.faredetailslayout, parent, false)));
    }

    public class FareDetailsViewHolder extends RecyclerView.ViewHolder {

        public final FontTextView baseFareView;
        public final FontTextView taxView;
        public final FontTextView yqTaxView;
        public final FontTextView passengerTypeView;
        public final FontTextView passengerCountView;


        public FareDetailsViewHolder(View view) {

            super(view);
            FontTextView tv1 = (FontTextView) view.findViewById(R.id.key);
            FontTextView tv2 = (FontTextView) view.findViewById(R.id.value);
            baseFareView = (FontTextView)view.findViewById(R.id.basefarevalue);
            taxView = (FontTextView)view.findViewById(R.id.taxvalue);
            yqTaxView = (FontTextView)view.findViewById(R.id.yqvalue);
            passengerTypeView= (FontTextView)view.findViewById(R.id.value);
            passengerCountView = (FontTextView)view.findViewById(R.id.countvalue);
        }
    }
}
