/*
 * Shows the shopping-bag rows held in a list of CartItem and turns user edits into calls to
 * ProfileCallback.onDetails. onBindViewHolder fills each ItemViewHolder with text, the quantity
 * field and an image loaded by Glide. It then wires the remove, decrement and increment buttons
 * and a BagEditorActionListener on the quantity field. Quantity changes go out as
 * onDetails(quantity, product id, name, "image,model,brand,color", store id). A removal goes to
 * CartStore first and then sends onDetails(0, "last", "", "", "").
 */
package com.telvelin.accessories;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.api.ProfileCallback;
import com.telvelin.network.PrefsManager;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class ProductBagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Typeface typeface;
    Activity activity;
    /**
     * The constructor stores the caller's list itself, and getItems returns it, so quantities the
     * buttons write into items are seen by anyone else holding that list.
     */
    private List<CartItem> items = new ArrayList<>();
    private Context context;
    PrefsManager prefs;
    private CartStore bagUpdater;
    /**
     * Package-visible because DelayedQuantitySubmit reads it through BagEditorActionListener.outer
     * when a typed quantity is sent.
     */
    ProfileCallback cartListener;

    /**
     * Each adapter opens its own PrefsManager, used for the image domain, and its own CartStore,
     * used for removal; activity supplies the window token in hideKeyboard.
     */
    public ProductBagAdapter(Context context, boolean vertical, List<CartItem> items, ProfileCallback cartListener, Activity activity) {
        this.context = context;
        this.items = items;
        prefs = new PrefsManager(context);
        bagUpdater = new CartStore(context);
        this.cartListener = cartListener;
        this.activity = activity;
    }

    public List<CartItem> getItems() {
        return items;
    }

    public void setItemListener(ItemListener listener) {
        // The listener is not kept.
    }

    /**
     * Uses the activity's decor view token, so the keyboard is hidden whichever field in that
     * window has focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(activity
                        .getWindow().getDecorView().getWindowToken(),
                0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The id is just the position, so after a row above is removed the same item reports a
     * different id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates ItemViewHolder, so this check passes for every holder
        // this adapter makes.
        if (holder instanceof ItemViewHolder) {
            // Typefaces are created from the asset files on every bind, not kept between rows.
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/light.ttf");
            Typeface typeface2 = Typeface.createFromAsset(context.getAssets(),
                    "fonts/nova.ttf");
            Typeface typeface3 = Typeface.createFromAsset(context.getAssets(),
                    "fonts/nova_bold.ttf");
            final ItemViewHolder vh = (ItemViewHolder) holder;
            final CartItem item = items.get(position);
            vh.productName.setTypeface(typeface);
            vh.offerPrice.setTypeface(typeface);
            vh.brandText.setTypeface(typeface);
            vh.modelText.setTypeface(typeface);
            vh.colorText.setTypeface(typeface);
            vh.brandText.setText("Brand :" + item.brand);

			vh.modelText.setText("Model :" + item.model);
            vh.colorText.setText("Color :" + item.color);
            vh.quantityInput.setBackgroundResource(R.drawable.bg_num_input);
            vh.quantityInput.setTypeface(typeface);
            vh.offerPrice.setText(item.offerPrice);
            vh.productName.setText(item.name);
            vh.quantityInput
                    .setInputType(InputType.TYPE_CLASS_NUMBER);
            vh.quantityInput.setMaxWidth(context.getResources().getDimensionPixelSize(
                    R.dimen.dimen_standard_s20));
            vh.quantityInput.setLines(1);
            vh.quantityInput.setSingleLine(true);
            vh.quantityInput.setMinWidth(context.getResources().getDimensionPixelSize(
                    R.dimen.dimen_standard_s14));
            vh.quantityInput.setPadding(context.getResources().getDimensionPixelSize(
                    R.dimen.dimen_standard_s1), 0, context.getResources()
                    .getDimensionPixelSize(R.dimen.dimen_standard_s1), 0);
            vh.quantityInput.setGravity(Gravity.CENTER_HORIZONTAL
                    | Gravity.CENTER_VERTICAL);
            vh.quantityInput.setSelection(vh.quantityInput.getText().toString()
                    .length());
            vh.quantityInput.setTextColor(context.getResources().getColorStateList(
                    R.color.color_disable_n2_2_enable_n2_4));
            vh.quantityInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
                    .getResources().getDimensionPixelSize(
                            R.dimen.font_size_standard_body1));
            // The item's stored quantity replaces any text a recycled holder still shows from
            // another row.
            vh.quantityInput.setText(String.valueOf(item.quantity));
            vh.actualPrice.setText("\u20B9 "
                    + PriceFormatter.formatPrice(item.price, context));
            vh.quantityInput.requestFocus();
            vh.quantityInput.setSelection(vh.quantityInput.getText().toString()
                    .length());   // Move the cursor at end of input.
            // Removal is keyed by product id and offer price. items is not changed here, so the
            // row stays in this adapter's list; the call with quantity 0 and id "last" is what
            // reports the removal.
            vh.removeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bagUpdater.removeItem(item.productId, item.offerPrice);
                    cartListener.onDetails(0, "last", "", "", "");
                }
            });
            // Holders are reused across rows, so the watcher added on an earlier bind is removed
            // first; otherwise each bind would add one more to the same EditText.
            if (vh.quantityWatcher != null) {
                vh.quantityInput.removeTextChangedListener(vh.quantityWatcher);
            }
            vh.quantityWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            };
            vh.quantityInput.addTextChangedListener(vh.quantityWatcher);
            // A new listener is set on each bind and replaces the earlier one, so a keyboard
            // action submits for the item now shown in this row.
            vh.quantityInput.setOnEditorActionListener(new BagEditorActionListener(this, vh, item));

            // The URL is the stored "domain" value, then "/images/products/", then the item's
            // image name; with no stored domain readString gives "" and the URL starts at the
            // path. A half-size thumbnail shows first, then crossfades, and both source and
            // resized images are disk-cached.
            DrawableTypeRequest<String> builder = Glide.with(context).load((prefs.readString("domain")) + "/images/products/" + item.image);
            builder.thumbnail(0.5F);
            builder.crossFade();
            builder.diskCacheStrategy(DiskCacheStrategy.ALL);
            builder.into(vh.productImage);

            // Empty text does nothing. The count is parsed from the field rather than from
            // item.quantity, so an edit that was typed but not submitted is counted. The field
            // takes digits only, so parseInt gets a whole number.
            vh.decrementButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    if (!vh.quantityInput.getText().toString().equals("")) {
                        // item.quantity is written only after the check. At 1 nothing changes and
                        // nothing is reported.
                        int quantity = Integer.parseInt(vh.quantityInput.getText().toString()) - 1;
                        // Example: field "3" gives 2, which is stored in item.quantity, shown and
                        // sent; field "1" gives 0 and nothing happens. The value sent is read back
                        // from the field just written, so it equals item.quantity.
                        if (quantity >0) {
                            item.quantity = quantity;
                            vh.quantityInput.setText(String.valueOf(item.quantity));
                            cartListener.onDetails(Integer.parseInt(vh.quantityInput.getText().toString()), String.valueOf(item.productId), item.name, item.image + "," + item.model + "," + item.brand + "," + item.color, item.storeId);
                        }
                    }
                }
            });
            // There is no upper bound. Empty text does nothing, as with decrement.
            vh.incrementButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {


                    if (!vh.quantityInput.getText().toString().equals("")) {
                        // Example: field "4" stores, shows and sends 5. Digits past the int range
                        // make parseInt throw NumberFormatException.
                        item.quantity = Integer.parseInt(vh.quantityInput.getText().toString()) + 1;
                        vh.quantityInput.setText(String.valueOf(item.quantity));
                        cartListener.onDetails(Integer.parseInt(vh.quantityInput.getText().toString()), String.valueOf(item.productId), item.name, item.image + "," + item.model + "," + item.brand + "," + item.color, item.storeId);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bag_item_view, parent, false);
        return new ItemViewHolder(itemView);

    }

    public interface ItemListener {
    }

    /**
     * Looks up each row's views once, when the row is inflated, so later binds reuse them; as an
     * inner class it is tied to the adapter instance.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView productName, brandText, modelText, colorText, offerPrice, actualPrice, removeButton;
        public ImageView decrementButton, incrementButton;
        public EditText quantityInput;
        /**
         * Remembers the watcher added on the last bind so the next bind of this holder can remove
         * it.
         */
        TextWatcher quantityWatcher;
        public ImageView productImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView
                    .findViewById(R.id.text_view_my_bag_product_name);
            offerPrice = (TextView) itemView
                    .findViewById(R.id.text_view_my_bag_product_offer_price);
            actualPrice = (TextView) itemView
                    .findViewById(R.id.text_view_my_bag_product_actual_price);
            removeButton = (TextView) itemView
                    .findViewById(R.id.text_view_remove_product);
            decrementButton = (ImageView) itemView
                    .findViewById(R.id.viewDecBasketQty);
            modelText = (TextView) itemView.findViewById(R.id.productmodel);
            brandText = (TextView) itemView.findViewById(R.id.productbrand);

            colorText = (TextView) itemView.findViewById(R.id.productcolor);
            productImage = (ImageView) itemView
                    .findViewById(R.id.image_view_my_bag_product_img);
            incrementButton = (ImageView) itemView
                    .findViewById(R.id.viewIncBasketQty);
            quantityInput = (EditText) itemView
                    .findViewById(R.id.txtInBasket);

        }

    }
}
