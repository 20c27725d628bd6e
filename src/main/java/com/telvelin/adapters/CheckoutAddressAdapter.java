/*
 * Shows a single-choice list of ProductSummary entries as rows with a checkbox, a type label and a
 * multi-line text, and passes the tapped entry to an AccessoryCallback. selectedPosition is the
 * shared state: a tap stores the row's adapter position and rebinds every row, and each bind draws
 * the checked icon only on the row whose position matches it.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvelin.R;
import com.telvelin.accessories.ProductSummary;
import com.telvelin.api.AccessoryCallback;

import java.util.ArrayList;

public class CheckoutAddressAdapter extends RecyclerView.Adapter<CheckoutAddressAdapter.AddressViewHolder> {

    ArrayList<ProductSummary> addresses = new ArrayList<>();
    AccessoryCallback listener;
    Context context;
    /**
     * -1 means no selection, so every row starts unchecked until the first tap.
     */
    private int selectedPosition = -1;

    public CheckoutAddressAdapter(Context context, ArrayList<ProductSummary> addresses, AccessoryCallback listener)
    {
        this.context = context;
        this.addresses = addresses;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, final int position)
    {
        Typeface tLight = Typeface.createFromAsset(context.getAssets(), "fonts/" + "light.ttf");
        Typeface tRegular = Typeface.createFromAsset(context.getAssets(), "fonts/" + "regular.ttf");
        Typeface tBold = Typeface.createFromAsset(context.getAssets(), "fonts/" + "nova_bold.ttf");
        Typeface tMedium = Typeface.createFromAsset(context.getAssets(), "fonts/" + "medium.ttf");
        final ProductSummary address = addresses.get(position);
        // The tick is drawn as a background drawable rather than through the checkbox's checked
        // state, and both branches set it, so a recycled holder never keeps a stale tick.
        if(selectedPosition == position){
            holder.checkBox.setBackgroundResource(R.drawable.ic_checkbox_checked);
        }else{
            holder.checkBox.setBackgroundResource(R.drawable.ic_checkboxnothing);
        }

        holder.typeText.setTypeface(tMedium);
        holder.fullAddressText.setTypeface(tLight);
        // The type is compared ignoring case, so "home" or "HOME" also enter this branch.
        if("Home".equalsIgnoreCase(address.imageUrl)){
            holder.typeText.setText(address.imageUrl);
            String fullAdd = "";
            fullAdd += address.name +" "+ address.brand +", ";
            fullAdd += address.color +", ";
            fullAdd += address.quantity +", ";
            fullAdd += "";
            fullAdd = ""+fullAdd;
            fullAdd += "\n"+address.category;
            holder.fullAddressText.setText(fullAdd);
        }
        // This block runs for every row, Home rows included, so its text is what stays on screen.
        // With name "A", brand "B", color "C", quantity "2" and category "D" it gives "A B, C, 2,
        // ," followed by a line break and "D".
        holder.typeText.setText(address.imageUrl);
        String fullAdd = "";
        fullAdd += address.name +" "+ address.brand +", ";
        fullAdd += address.color +", ";
        fullAdd += address.quantity +", ";
        fullAdd += "";
        fullAdd += ",";
        fullAdd += "\n"+address.category;
        holder.fullAddressText.setText(fullAdd);


        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time so it reflects the row's current place; if it returns
                // NO_POSITION (-1) during a layout change, no row ends up checked. The rebind that
                // follows clears the old tick before the callback gets the entry.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                listener.onAccessory(address);
            }
        });
    }


    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_address_list_item_view,
                                                                                    parent, false);
        return new AddressViewHolder(view);
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder
    {
        AppCompatCheckBox checkBox;
        AppCompatTextView typeText, fullAddressText;
        LinearLayout parentLayout;

        public AddressViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box_address);
            typeText = itemView.findViewById(R.id.text_view_address_type);
            fullAddressText = itemView.findViewById(R.id.text_view_full_address);
            parentLayout = itemView.findViewById(R.id.addressparentlayout);

        }
    }
}
