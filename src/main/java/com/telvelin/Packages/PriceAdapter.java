/*
 * Binds price rows to pricedetails views. Each row is a map of string fields from the price
 * response. A row shows its airport, booking from and to dates, and per-person prices for single,
 * double and triple sharing, plus a child price. For the adult and the child with and without bed
 * fields, it also builds texts that pair the offered price with a struck-through actual price.
 */
package com.telvelin.Packages;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceViewHolder> implements View.OnClickListener {
    private ArrayList<HashMap<String,String>> priceItems;
    Context context;
    public class PriceViewHolder extends RecyclerView.ViewHolder{
        /**
         * Field names do not match the view ids they are bound to. For example, doubleView is the
         * childwithbedvalue view and singleView is the childwithoutbedvalue view.
         */
        TextView bookingFromView,airportView,bookingToView,doubleView,tripleView,singleView,childView;
        public PriceViewHolder(View v) {
            super(v);
            bookingFromView = (TextView) itemView.findViewById(R.id.bookingfromvalues);
            airportView = (TextView) itemView.findViewById(R.id.airportvalue);
            bookingToView = (TextView) itemView.findViewById(R.id.todatevalue);
            doubleView = (TextView) itemView.findViewById(R.id.childwithbedvalue);
            tripleView = (TextView) itemView.findViewById(R.id.adultdatevalue);
            singleView = (TextView) itemView.findViewById(R.id.childwithoutbedvalue);
            childView = (TextView) itemView.findViewById(R.id.childvalue);

        }
    }
    public PriceAdapter(ArrayList<HashMap<String,String>> priceList, Context context,String selectedAirport) {
        this.priceItems = priceList;
        this.context = context;

    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        HashMap<String,String> item = priceItems.get(position);
        Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
        // The actual price is kept as its own string so that its length can locate where the
        // strikethrough starts once it is appended.
        String adultActualPrice=item.get("act_adult")+"/"+"Person";
        SpannableStringBuilder adultall = new SpannableStringBuilder( "₹"+item.get("adult")+" / Person");
        adultall.setSpan(null, 0, adultall.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        adultall.append(" ");
        StrikethroughSpan strikethrough = new StrikethroughSpan();
        adultall.append(adultActualPrice);
        // The span runs from the total length minus the appended text's length to the end. For
        // example, "₹500 / Person" (13 chars) plus a space and "700/Person" (10 chars) gives 24,
        // so the strike covers 14 to 24.
        adultall.setSpan(strikethrough, adultall.length()-adultActualPrice.length(), adultall.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A missing key prints as "null" in these texts, since the map value is concatenated
        // without a default.
        holder.tripleView.setText(item.get("triple")+" / Person");
        holder.childView.setText(item.get("child")+" / Child");
        String childWb=item.get("act_child_wb")+" / Person";
        SpannableStringBuilder child_wb_strike = new SpannableStringBuilder( "₹"+item.get("child_wb")+"/Person");
        child_wb_strike.setSpan(null, 0, child_wb_strike.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        child_wb_strike.append(" ");
        StrikethroughSpan strikethrough2 = new StrikethroughSpan();
        child_wb_strike.append(childWb);
        // The same pattern for the child-with-bed price, with " / Person" as the struck suffix.
        child_wb_strike.setSpan(strikethrough2, child_wb_strike.length()-childWb.length(), child_wb_strike.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The key is spelled "douple", as in the response rows, and the airport filter copies it
        // under the same spelling.
        holder.doubleView.setText(item.get("douple")+" / Person");
        String childWob=item.get("act_child_wob")+" / Person";
        // Unlike the other two, this offered price carries no currency sign.
        SpannableStringBuilder child_wob_strike = new SpannableStringBuilder( item.get("child_wob")+" / Person");
        child_wob_strike.setSpan(null, 0, child_wob_strike.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        child_wob_strike.append(" ");
        StrikethroughSpan strikethrough3 = new StrikethroughSpan();
        child_wob_strike.append(childWob);
        child_wob_strike.setSpan(strikethrough3, child_wob_strike.length()-childWob.length(), child_wob_strike.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.singleView.setText(item.get("single")+" / Person");
        holder.airportView.setText(item.get("air"));
        holder.bookingFromView.setText(item.get("booking_from"));
        holder.bookingToView.setText(item.get("booking_to"));
    }

    @Override
    public int getItemCount() {
        return priceItems.size();
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pricedetails, parent, false);
        return new PriceViewHolder(view);
    }

    @Override
    public void onClick(View view) {

    }
}
