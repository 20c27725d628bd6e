package com.telvelin.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.accessories.CartItem;
import com.telvelin.accessories.PriceFormatter;
import com.telvelin.api.ProfileCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cart items on the checkout's delivery step: name, price tier, quantity and the line
 * amount. The list is kept by reference and handed back by getProducts.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {

    private List<CartItem> products = new ArrayList<>();
    private Context context;
    private ProfileCallback callback;

    public ProductAdapter(Context context, boolean isDelivery, List<CartItem> products, ProfileCallback callback, Activity activity) {
        this.context = context;
        this.products = products;
        this.callback = callback;
    }

    public List<CartItem> getProducts() {
        return products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checkout_delivery_mode_selector_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        CartItem item = products.get(position);
        holder.nameText.setText(item.name);
        holder.offerPriceText.setText(item.offerPrice);
        holder.quantityText.setText("x " + item.quantity);
        holder.amountText.setText("₹ " + PriceFormatter.formatPrice(item.quantity * item.price, context));
    }

    public class ProductHolder extends RecyclerView.ViewHolder {
        TextView nameText, offerPriceText, quantityText, amountText;

        public ProductHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.txtSelectorProductName);
            offerPriceText = (TextView) view.findViewById(R.id.txtSelectorOfferPrice);
            quantityText = (TextView) view.findViewById(R.id.txtSelectorQuantity);
            amountText = (TextView) view.findViewById(R.id.txtSelectorAmount);
        }
    }
}
