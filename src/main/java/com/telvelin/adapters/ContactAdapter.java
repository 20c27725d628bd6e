/*
 * Shows a list of name/number pairs in a RecyclerView with live text search, and hands the tapped
 * number back to the caller. The constructor points both allContacts and filteredContacts at the
 * caller's list. getFilter narrows filteredContacts by name or number, and both getItemCount and
 * binding read only filteredContacts, so a position always refers to the list as currently
 * filtered. Tapping a row strips a leading +91, 0091, 091, 91 or 0 prefix and all spaces, stores
 * the result in AppUtils.mobileNumber and finishes the hosting activity, so the context passed in
 * must be an Activity.
 */
package com.telvelin.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.network.AppUtils;
import com.telvelin.network.NamedValue;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder>{

    public class ContactViewHolder extends RecyclerView.ViewHolder{
        public final FontBoldTextView nameText,dateText;
        public final RelativeLayout rootLayout;
        public ContactViewHolder(View itemView) {

            super(itemView);
            ImageView imageView=(ImageView)itemView.findViewById(R.id.inoutlog);
            nameText=(FontBoldTextView)itemView.findViewById(R.id.contactname);
            dateText=(FontBoldTextView)itemView.findViewById(R.id.date);
            rootLayout=(RelativeLayout)itemView.findViewById(R.id.contactdisplay);

        }
    }

    /**
     * Full, unfiltered list; the filter always searches this one, so a shorter query can widen the
     * results again.
     */
    List<NamedValue> allContacts = new ArrayList<>();
    /**
     * Rows currently shown; starts as the very same list object as allContacts and is replaced on
     * each publishResults.
     */
    List<NamedValue> filteredContacts = new ArrayList<>();
    Activity activity;




    public ContactAdapter(Context context, List<NamedValue> arrayList) {
        allContacts = arrayList;
        filteredContacts = arrayList;
        // The cast throws ClassCastException for a context that is not an Activity; the click
        // handler needs the Activity to call finish.
        activity = (Activity) context;
    }

    /**
     * Recolors both texts from the "fontcolor" preference on every bind. Only an exact lowercase
     * "#ffffff" is swapped for black; any other value is parsed as given. An unparsable value
     * makes Color.parseColor throw, the catch prints it, and the texts keep their existing color.
     */
    void applyContactFontColor(ContactViewHolder holder){
        try{
            PrefsManager prefsManager = new PrefsManager(activity);
            String fontColor = prefsManager.readString("fontcolor");
            // An absent or empty preference leaves the layout's colors untouched.
            if(fontColor != null && fontColor.length() > 0){
                if(fontColor.equals("#ffffff")){
                    holder.nameText.setTextColor(Color.parseColor("#000000"));
                    holder.dateText.setTextColor(Color.parseColor("#000000"));
                }else {
                    holder.nameText.setTextColor(Color.parseColor(fontColor));
                    holder.dateText.setTextColor(Color.parseColor(fontColor));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int position) {
        bindContact(holder, position, false);
    }

    /**
     * Fills a row from filteredContacts at position and installs a new click listener each time,
     * so a recycled holder always acts on the contact it currently shows.
     */
    public void bindContact(final ContactViewHolder holder, final int position, boolean isPhone){
        final NamedValue namedValue = filteredContacts.get(position);
        holder.nameText.setText(namedValue.getName());
        holder.dateText.setText(namedValue.getValue());
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.selectedPlanAmount = "";
                // strip the country or trunk prefix from the selected number
                String number;
                // The prefix tests run on the untrimmed value, and every longer prefix is tested
                // before the bare "0", otherwise "0091..." would lose only its first zero.
                // Example: "+91 98765 43210" matches here, substring gives " 98765 43210", and the
                // space removal below yields "9876543210".
                if(namedValue.getValue().startsWith("+91")){
                    number = namedValue.getValue().trim().substring("+91".length());
                }else if(namedValue.getValue().startsWith("0091")){
                    number = namedValue.getValue().trim().substring("0091".length());
                }else if(namedValue.getValue().startsWith("091")){
                    number = namedValue.getValue().trim().substring("091".length());
                }else if(namedValue.getValue().startsWith("91") && namedValue.getValue().replace(" ","").trim().length() > 10){
                    number = namedValue.getValue().trim().substring("91".length());
                }else if(namedValue.getValue().startsWith("0")){
                    number = namedValue.getValue().trim().substring("0".length());
                }else {
                    number = namedValue.getValue().replace(" ","").trim();
                }
                // Removes inner spaces left by the prefix branches, which only trimmed the ends.
                number = number.replace(" ","").trim();
                AppUtils.mobileNumber = number;
                // The number travels back only through the static AppUtils fields set above.
                activity.finish();
            }
        });
        // Runs after the texts are set, so every bind reapplies the preference color.
        applyContactFontColor(holder);
    }

    @Override
    public int getItemCount() {
        return filteredContacts.size();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactAdapter.ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contactdisplay, parent, false));
    }

    public Filter getFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence chSequence) {
                // An empty query restores the full list object itself rather than a copy.
                String charString = chSequence.toString();
                List<NamedValue> resultList;
                if (charString.isEmpty()) {
                    resultList = allContacts;
                } else {
                    List<NamedValue> filteredList = new ArrayList<>();
                    for (NamedValue row : allContacts) {
                        // The name match ignores case; the number is matched exactly as stored,
                        // spaces included, so the query "9876543210" does not match a value of
                        // "98765 43210".
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getValue().contains(chSequence)) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering; swapping the list and calling
                // notifyDataSetChanged redraws every row.
                filteredContacts = (ArrayList<NamedValue>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
