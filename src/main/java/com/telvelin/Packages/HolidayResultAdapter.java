/*
 * Binds holiday package search results, one string map per row, into RecyclerView rows.
 * onCreateViewHolder inflates a row, and ResultViewHolder looks up its views once.
 * onBindViewHolder then fills those views from the map at that position: a month label from
 * pkg_date, the offer price and the struck-out actual price, a Glide image built from the domain
 * stored in PrefsManager, and inclusion icons driven by Yes/No flags. Tapping a row's header
 * starts PackageActivity with that package's id. The list is held by reference, so the caller must
 * notify the adapter after changing it.
 */
package com.telvelin.Packages;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.network.PrefsManager;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class HolidayResultAdapter extends RecyclerView.Adapter<HolidayResultAdapter.ResultViewHolder> {
    /**
     * Used for Glide requests and for starting PackageActivity when a row is tapped.
     */
    Context context;
    /**
     * The constructor replaces this with its argument, so the empty list only exists until then.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<>(); //data source of list
    PrefsManager settings;

    public HolidayResultAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
        // Only read for the "domain" value that begins each image URL.
        settings = new PrefsManager(context);
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is still
     * passed so the layout's own params are resolved.
     */
    @Override
    public ResultViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder
        return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_search_result_item, parent, false));
    }

    /**
     * Every view is set on every bind, and both branches set visibility, because holders are
     * recycled and would otherwise keep the previous row's state.
     */
    @Override
    public void onBindViewHolder(ResultViewHolder rvh, int position) {
        // Reads pkg_date, off_price, offer, act_price, list_image, pkg_name, nights, days, id and
        // eight flags; a missing off_price or flag value throws outside the try block.
        final HashMap<String, String> item = items.get(position);
        // If any parse or substring step fails, the setText at the end is skipped, so maxPrice
        // keeps whatever text the recycled holder last showed.
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            // substring(0, 7) keeps the yyyy-MM prefix and throws if pkg_date is shorter than
            // seven characters.
            Date date = sdf.parse(item.get("pkg_date").substring(0, 7).toString());

            final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = sdf1.parse(item.get("pkg_date"));
            // MMMM gives the full month name in the default locale, so a yyyy-MM-dd value becomes
            // that month's name followed by the four-digit year.
            String monthLabel = new SimpleDateFormat("MMMM yyyy").format(date1);

            // The yyyy-MM pattern stops parsing after the month and ignores the rest, so datecal
            // falls on the first of the month.
            Date datecal = sdf.parse(item.get("pkg_date").toString());

            Calendar cal = Calendar.getInstance();
            cal.setTime(datecal);
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            int day = cal.get(Calendar.DATE);

            System.out.println(month + day + year);
            final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-dd-MM");
            final SimpleDateFormat sdf4 = new SimpleDateFormat("hh:mm:ss a");
            System.out.println("Date: " + DateFormat.getDateInstance().format(date));
            System.out.println("Time: " + sdf4.format(date));

            rvh.maxPrice.setText(monthLabel);  // Show Date

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Setting offer price and discount.
        SpannableString originalprice = new SpannableString(item.get("off_price"));
        // AbsoluteSizeSpan(20) is measured in pixels and covers the whole price, so this text does
        // not scale with screen density.
        originalprice.setSpan(new AbsoluteSizeSpan(20), 0, item.get("off_price").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString offAmt = new SpannableString(item.get("offer") + " off");
        offAmt.setSpan(new AbsoluteSizeSpan(20), 0, offAmt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // For off_price 4999 and offer 20% this reads "₹ 4999 20% off". Both spanned parts are
        // 20px, and the currency sign and spaces keep the default size.
        CharSequence finalOffPrice = TextUtils.concat("₹ ", originalprice, " ", offAmt);

        // Setting Actual Price
        CharSequence originalprice2 = "₹" + item.get("act_price");
        SpannableString spanString = new SpannableString(originalprice2);
        // The strike covers the whole string, including the currency sign.
        spanString.setSpan(new StrikethroughSpan(), 0, originalprice2.length(), 0);

        rvh.morePrice.setText(spanString);

        // The URL is the stored domain, then /images/packages/, then the file name; a missing
        // domain puts the text null at its start.
        DrawableTypeRequest<String> imageLoader = Glide.with(context).load(settings.readString("domain") + "/images/packages/" +
                item.get("list_image"));

        // Each call configures the same Glide builder, so the returned builders need not be kept.
        // A half-size thumbnail shows first, then the full image cross-fades in.
        imageLoader.thumbnail(0.5f);
        imageLoader.crossFade();

        // ALL stores both the downloaded source and the resized result in the disk cache.
        imageLoader.diskCacheStrategy(DiskCacheStrategy.ALL);
        // into() starts the load and replaces any load still pending for this recycled ImageView.
        imageLoader.into(rvh.packageImage);


        // Package Name
        rvh.nightsAndDays.setText(item.get("pkg_name"));
        // Nights & Days
        rvh.packageName.setText(item.get("nights") + " Nights / " + item.get("days") + " Days");
        // Final Price
        rvh.price.setText(finalOffPrice);

        // Guide, flights, meals, sightseeing and hotels show their icon only for an exact "Yes";
        // any other value hides it.
        if (item.get("guide").equals("Yes")) {
            rvh.guideIcon.setVisibility(View.VISIBLE);
        } else {
            rvh.guideIcon.setVisibility(View.GONE);
        }
        if (item.get("flights").equals("Yes")) {
            rvh.flightIcon.setVisibility(View.VISIBLE);
        } else {
            rvh.flightIcon.setVisibility(View.GONE);
        }
        if (item.get("meals").equals("Yes")) {
            rvh.restaurantIcon.setVisibility(View.VISIBLE);
        } else {
            rvh.restaurantIcon.setVisibility(View.GONE);
        }
        if (item.get("sightseeing").equals("Yes")) {
            rvh.sightseeingIcon.setVisibility(View.VISIBLE);
        } else {
            rvh.sightseeingIcon.setVisibility(View.GONE);
        }
        if (item.get("hotels").equals("Yes")) {
            rvh.hotelIcon.setVisibility(View.VISIBLE);
        } else {
            rvh.hotelIcon.setVisibility(View.GONE);
        }
        // Visa, cruise and highlights work the other way round: only an exact "No" hides the icon,
        // so any other value, even an empty string, shows it.
        if (item.get("visa").equals("No")) {
            rvh.visaIcon.setVisibility(View.GONE);
        } else {
            rvh.visaIcon.setVisibility(View.VISIBLE);
        }
        // The cruise flag drives highlightsIcon, and the highlights flag below drives
        // newHighlightIcon.
        if (item.get("cruise").equals("No")) {
            rvh.highlightsIcon.setVisibility(View.GONE);
        } else {
            rvh.highlightsIcon.setVisibility(View.VISIBLE);
        }
        if (item.get("highlights").equals("No")) {
            rvh.newHighlightIcon.setVisibility(View.GONE);
        } else {
            rvh.newHighlightIcon.setVisibility(View.VISIBLE);
        }

        // Each bind sets a fresh listener that replaces the one from the holder's previous row and
        // captures this row's map, so the tap sends this row's id.
        rvh.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,PackageActivity.class);
                // The package id is passed under the idvalue key.
                intent.putExtra("idvalue",item.get("id"));
                context.startActivity(intent);
            }
        });
    }

    /**
     * Reads the live size of the shared list, so the count changes as soon as the caller edits
     * that list.
     */
    @Override
    public int getItemCount() {
        //returns the number of elements the RecyclerView will display
        return items.size();
    }

    // Holds the views of one search result item
    public class ResultViewHolder extends RecyclerView.ViewHolder {

        ImageView packageImage;
        /**
         * Some names differ from what the views show: nightsAndDays holds the package name, and
         * packageName holds the nights/days text. The icon TextViews are only ever shown or
         * hidden.
         */
        TextView nightsAndDays, packageName, maxPrice, morePrice, price, flightIcon, restaurantIcon, hotelIcon, sightseeingIcon, visaIcon, guideIcon;
        ImageView highlightsIcon,newHighlightIcon;
        RelativeLayout header;

        /**
         * Each view is looked up once per holder, so binding needs no findViewById calls.
         */
        public ResultViewHolder(View v) {
            super(v);
            packageImage = (ImageView) v.findViewById(R.id.packageImage);
            nightsAndDays = (TextView) v.findViewById(R.id.tvNightAndDays);//package name
            packageName = (TextView) v.findViewById(R.id.tvPackageName);//Day,Night
            maxPrice = (TextView) v.findViewById(R.id.tvPackageMaxPrice);//Month
            price = (TextView) v.findViewById(R.id.tvPackagePrice);           //offer price
            morePrice = (TextView) v.findViewById(R.id.tvPackageMorePrice);         //actual price
            flightIcon = (TextView) v.findViewById(R.id.icFlight);
            hotelIcon = (TextView) v.findViewById(R.id.icHotel);
            TextView transferIcon = (TextView) v.findViewById(R.id.icTransfer);
            restaurantIcon = (TextView) v.findViewById(R.id.icRestaurant);
            sightseeingIcon = (TextView) v.findViewById(R.id.icSiteSeeing);
            visaIcon = (TextView) v.findViewById(R.id.icvisa);
            guideIcon = (TextView) v.findViewById(R.id.icguide);
            header=(RelativeLayout)v.findViewById(R.id.headerlayout);
            highlightsIcon=(ImageView)v.findViewById(R.id.ichighlights);
            newHighlightIcon=(ImageView)v.findViewById(R.id.newhightlight);

        }
    }
}
