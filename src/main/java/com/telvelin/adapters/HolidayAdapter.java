/*
 * Lists HistoryItem entries in RecyclerView rows. Date and description share one text view, and
 * the zone, when present, appears in brackets in a second view. applyFontColor then colors the
 * three text views from the "fontcolor" preference, replacing an exact "#ffffff" with black.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.network.PrefsManager;
import com.telvelin.model2.HistoryItem;

import java.util.ArrayList;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.HolidayViewHolder> {

    ArrayList<HistoryItem> holidays=new ArrayList<>();
     Context context;

    public HolidayAdapter(Context context,ArrayList<HistoryItem> holidays) {
       this.context=context;
        this.holidays=holidays;
    }


    @Override
    public HolidayViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new HolidayViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_holidays,viewGroup,false));

    }

    @Override
    public void onBindViewHolder(HolidayViewHolder holder, int position) {

        // getZone() must not return null here, because calling equals on null throws. Both
        // branches set zoneText's visibility, so a recycled row never shows a zone left over from
        // an earlier item.
        if (holidays.get(position).getZone().equals("")) {
            holder.zoneText.setVisibility(View.GONE);
            // Date "D" and description "X" give "D - X", and the zone view stays hidden.
            holder.dateText.setText( holidays.get(position).getDate() +" - "+ holidays.get(position).getDescription());
        }
        else {
            // With a zone, date "D", description "X" and zone "Z" give "D - X" here and "[ Z ]" in
            // zoneText.
            holder.dateText.setText(holidays.get(position).getDate() + " - " + holidays.get(position).getDescription());
            holder.zoneText.setVisibility(View.VISIBLE);
            holder.zoneText.setText("[ "+ holidays.get(position).getZone()+" ]");
        }
        applyFontColor(holder);
    }

    @Override
    public int getItemCount() {
        return holidays.size();
    }

    void applyFontColor(HolidayViewHolder myViewHolder) {
        try {
            PrefsManager prefsManager = new PrefsManager(context);
            String fontcolor = prefsManager.readString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {

                // The match is exact and case sensitive. Any other non-empty string is parsed as
                // the color; a rejected one throws before the first view changes, and the catch
                // prints it.
                if (fontcolor.equals("#ffffff")) {
                    myViewHolder.dateText.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.descriptionText.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.zoneText.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    myViewHolder.dateText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.descriptionText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.zoneText.setTextColor(Color.parseColor(fontcolor));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public class HolidayViewHolder extends RecyclerView.ViewHolder {
        FontTextView dateText,descriptionText,zoneText;

        public HolidayViewHolder(View view) {
            super(view);

            // Each cast needs the view with that id in item_holidays to be a FontTextView.
            dateText =(FontTextView)view.findViewById(R.id.dateText);
            descriptionText=(FontTextView)view.findViewById(R.id.descriptionText);
            zoneText=(FontTextView)view.findViewById(R.id.zoneText);
        }
    }
}
