package com.telvelin.accessories;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart and the delivery addresses, kept on the device in preferences as JSON so that every
 * screen that opens a store sees the same cart. A product is in the cart at most once: adding it
 * again replaces its line.
 */
public class CartStore {

    private static final String PREFS = "cart_store";
    private static final String ITEMS = "items";
    private static final String ADDRESSES = "addresses";
    private static final String NEXT_CODE = "next_address_code";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public CartStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public List<CartItem> getCartItems() {
        List<CartItem> items = gson.fromJson(prefs.getString(ITEMS, "[]"), new TypeToken<ArrayList<CartItem>>() {
        }.getType());
        return items != null ? items : new ArrayList<CartItem>();
    }

    private void saveItems(List<CartItem> items) {
        prefs.edit().putString(ITEMS, gson.toJson(items)).apply();
    }

    /**
     * Returns the cart line of the product, or null when it is not in the cart.
     */
    public CartItem getItem(int productId) {
        for (CartItem item : getCartItems()) {
            if (item.productId == productId) {
                return item;
            }
        }
        return null;
    }

    public void addItem(CartItem cartItem) {
        List<CartItem> items = getCartItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).productId == cartItem.productId) {
                items.set(i, cartItem);
                saveItems(items);
                return;
            }
        }
        items.add(cartItem);
        saveItems(items);
    }

    /**
     * Replaces the product's line; a product not in the cart is left out.
     */
    public void updateItem(CartItem cartItem) {
        List<CartItem> items = getCartItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).productId == cartItem.productId) {
                items.set(i, cartItem);
                saveItems(items);
                return;
            }
        }
    }

    /**
     * The quantity of the product in the cart, 0 when it is not there.
     */
    public int update(int productId) {
        CartItem item = getItem(productId);
        return item != null ? item.quantity : 0;
    }

    public void removeItem(int productId, String offerPrice) {
        List<CartItem> items = getCartItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            CartItem item = items.get(i);
            if (item.productId == productId && (offerPrice == null ? item.offerPrice == null : offerPrice.equals(item.offerPrice))) {
                items.remove(i);
            }
        }
        saveItems(items);
    }

    public int getItemCount() {
        return getCartItems().size();
    }

    public ArrayList<ProductSummary> getAddresses() {
        ArrayList<ProductSummary> addresses = gson.fromJson(prefs.getString(ADDRESSES, "[]"), new TypeToken<ArrayList<ProductSummary>>() {
        }.getType());
        return addresses != null ? addresses : new ArrayList<ProductSummary>();
    }

    /**
     * Stores a new address under the next free code, which later updates use to find it.
     */
    public void addAddress(ProductSummary address) {
        ArrayList<ProductSummary> addresses = getAddresses();
        int next = prefs.getInt(NEXT_CODE, 1);
        address.code = String.valueOf(next);
        addresses.add(address);
        prefs.edit().putString(ADDRESSES, gson.toJson(addresses)).putInt(NEXT_CODE, next + 1).apply();
    }

    /**
     * Replaces the address with the same code.
     */
    public void updateAddress(ProductSummary address) {
        ArrayList<ProductSummary> addresses = getAddresses();
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).code != null && addresses.get(i).code.equals(address.code)) {
                addresses.set(i, address);
            }
        }
        prefs.edit().putString(ADDRESSES, gson.toJson(addresses)).apply();
    }
}
