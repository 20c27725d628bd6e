/*
 * Displays notifications held in five parallel string lists (identifiers, titles, date-times,
 * types and image URLs), where one index across all five lists is one notification. The row count
 * comes from titles, so every other list must hold at least as many entries. removeItem deletes
 * the same index from all five lists to keep them aligned. Binding hides the type label and the
 * image when their strings are empty, loads images with Picasso, and then applies the "fontcolor"
 * preference.
 */
package com.telvelin.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.network.PrefsManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    Context context;
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> dateTimes = new ArrayList<>();
    public ArrayList<String> types = new ArrayList<>();
    public ArrayList<String> identifiers = new ArrayList<>();
    public ArrayList<String>    imageUrls  = new ArrayList<>();

    /**
     * Stores the caller's lists themselves, not copies, so removeItem also removes the entries
     * from the caller's lists.
     */
    public NotificationAdapter(Context context, ArrayList<String> identifiers, ArrayList<String> titles, ArrayList<String> dateTimes, ArrayList<String> type, ArrayList<String> imageUrls) {
        this.context = context;
        this.titles = titles;
        this.dateTimes = dateTimes;
        this.types = type;
        this.identifiers = identifiers;
        this.imageUrls = imageUrls;
    }

    /**
     * The position must be valid in all five lists, otherwise ArrayList.remove throws
     * IndexOutOfBoundsException partway through. notifyItemRemoved updates only that row instead
     * of refreshing the whole list.
     */
    public void removeItem(int position) {
        titles.remove(position);
        dateTimes.remove(position);
        types.remove(position);
        imageUrls.remove(position);
        identifiers.remove(position);
        notifyItemRemoved(position);
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(itemView) has set itemView, so these lookups already
         * see the inflated row.
         */
        FontTextView notificationText = itemView.findViewById(R.id.notificationText);
        FontBoldTextView dateTimeText = itemView.findViewById(R.id.dateTimeText);
        FontBoldTextView typeText = itemView.findViewById(R.id.typeText);
        FontBoldTextView viewText = itemView.findViewById(R.id.view);
        ImageView imageView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            CardView cardView = itemView.findViewById(R.id.cardView);
            imageView = itemView.findViewById(R.id.imageView);
        }

    }

    /**
     * Recolors the notification, date-time and type texts; the "view" label and the image are left
     * alone. An exact "#ffffff" becomes black. An unparsable color throws before any text changes
     * and is only printed.
     */
    void applyNotificationFontColor(NotificationViewHolder holder){
        try {
            PrefsManager prefsManager = new PrefsManager(context);
            String fontColor = prefsManager.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    holder.notificationText.setTextColor(Color.parseColor("#000000"));
                    holder.dateTimeText.setTextColor(Color.parseColor("#000000"));
                    holder.typeText.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.notificationText.setTextColor(Color.parseColor(fontColor));
                    holder.dateTimeText.setTextColor(Color.parseColor(fontColor));
                    holder.typeText.setTextColor(Color.parseColor(fontColor));
                }
            }
        }catch (Exception e){
                e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, int position) {
        holder.notificationText.setText(titles.get(position));
        holder.dateTimeText.setText(dateTimes.get(position));
        // Both branches set visibility explicitly because holders are recycled; a row hidden for
        // an empty type would otherwise stay hidden for the next notification bound to it.
        if (types.get(position).equals("")) {
            holder.typeText.setVisibility(View.GONE);
            holder.viewText.setVisibility(View.GONE);
        } else {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.viewText.setVisibility(View.VISIBLE);
            holder.typeText.setText(types.get(position));
        }
        // An empty URL hides the image, and the same explicit VISIBLE below undoes that for
        // recycled holders.
        if (imageUrls.get(position).equals("")){
            holder.imageView.setVisibility(View.GONE);
        }else {
            holder.imageView.setVisibility(View.VISIBLE);
            // Picasso loads the image asynchronously and puts it into the view once it arrives.
            Picasso.get().load(imageUrls.get(position)).into(holder.imageView);
        }
        applyNotificationFontColor(holder);

    }

    @Override
    public int getItemCount() {
        // The count comes from titles alone, so the other four lists must be at least this long or
        // onBindViewHolder fails.
        return titles.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }
}
