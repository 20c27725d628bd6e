/*
 * Shows each cart item as a list row: the item's name and detail joined by a comma in one text
 * view, and its price, prefixed with a rupee sign and formatted by PriceFormatter, in the other.
 * The constructor keeps the item list and context, onCreateViewHolder inflates a row whose holder
 * looks up its two text views, and onBindViewHolder fills those views and sets their fonts from
 * the app's assets.
 */
package com.telvelin.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.accessories.CartItem;
import com.telvelin.accessories.CartStore;
import com.telvelin.accessories.PriceFormatter;
import com.telvelin.api.ProfileCallback;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class DeliveryModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CartItem> deliveryModes = new ArrayList<>();
    private Boolean isLoading = true;
    private Context context;
    Typeface lightFont, mediumFont;

    /**
     * The list is kept by reference, so the caller's later changes show once the adapter is
     * notified; it must not be null, since getItemCount calls size() on it.
     */
    public DeliveryModeAdapter(Context context, boolean isDelivery, List<CartItem> deliveryModes, final ProfileCallback callback, Activity activity) {
        this.context = context;
        this.deliveryModes = deliveryModes;
        CartStore cartStore;
        PrefsManager prefsManager;
        this.isLoading = isDelivery;

        prefsManager = new PrefsManager(context);
        cartStore = new CartStore(context);
    }

    @Override
    public int getItemCount() {
        return deliveryModes.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it changes whenever rows shift.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeliveryModeHolder) {

            // Both fonts are read from assets again on every bind, for each row shown.
            lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/light.ttf");
            mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/medium.ttf");
            Typeface.createFromAsset(context.getAssets(), "fonts/nova_bold.ttf");

            DeliveryModeHolder deliveryModeHolder = (DeliveryModeHolder) holder;
            CartItem item = deliveryModes.get(position);

            deliveryModeHolder.productNameText.setTypeface(mediumFont);

            deliveryModeHolder.deliveryModeText.setTypeface(lightFont);

            // Name and detail are joined by a bare comma, so "Phone" and "Black" show as
            // "Phone,Black".
            deliveryModeHolder.productNameText.setText(item.name+","+ item.detail);

            deliveryModeHolder.deliveryModeText.setText("₹ " + PriceFormatter.formatPrice(item.price,context));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vParent, int iViewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is still passed so the layout's params resolve.
        return new DeliveryModeHolder(LayoutInflater.from(vParent.getContext())
                .inflate(R.layout.checkout_selected_delivery_mode_item_view, vParent, false));

    }

    public class DeliveryModeHolder extends RecyclerView.ViewHolder {
        public TextView deliveryModeText, productNameText;

        public DeliveryModeHolder(View view) {
            super(view);
            productNameText = (TextView) view.findViewById(R.id.txtProductName);
            deliveryModeText = (TextView) view.findViewById(R.id.txtSelectedDeliveryMode);
        }
    }
}
