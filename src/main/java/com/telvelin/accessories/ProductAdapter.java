/*
 * ProductAdapter shows Product rows in a RecyclerView with an image, rating stars, a chip per pack
 * and the first pack's price. It supports scroll-driven paging and name filtering. products holds
 * the full list, including null placeholders used as loading markers, and displayedProducts is
 * what the RecyclerView counts and binds. The two start as the same list object, and the filter
 * swaps displayedProducts for a filtered list or back to products. A typical cycle runs like this:
 * a scroll to the last row calls onLoadMore and sets loading, the host may call showLoadingItem to
 * append a null, and then the host calls removeNullItems, which clears loading again.
 */
package com.telvelin.accessories;

import android.content.Context;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.api.ProfileCallback;
import com.wefika.flowlayout.FlowLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    private LoadMoreListener loadMoreListener;
    private ItemClickListener itemClickListener;

    /**
     * The full data set, including null loading placeholders. It is the same object the caller
     * passed in, so the caller's later changes show here.
     */
    private ArrayList<Product> products = new ArrayList<Product>();
    /**
     * Rows actually shown. It is either the same object as products or a filtered copy built by
     * getFilter. Notifications in removeNullItems depend on which of the two it is.
     */
    List<Product> displayedProducts = new ArrayList<>();
    /**
     * While true, the scroll listener does not request another page, so scrolling at the end fires
     * onLoadMore once. showLoadingItem and the scroll listener set it; removeNullItems clears it.
     */
    private boolean loading;
    com.telvelin.network.PrefsManager config;
    private Context context;
    private CartStore countHelper;
     ArrayList<String>packDescriptions;


     List<Product>packs;



    /**
     * The RecyclerView's layout manager must already be set, because attachLoadMoreListener checks
     * it here, once. products and displayedProducts are assigned the same list, so the filtered
     * and unfiltered views start identical.
     */
    public ProductAdapter(Context context,
                          RecyclerView recyclerView,
                          ArrayList<Product> products, ProfileCallback profile) {
        Integer i=0;
        String[] newarray=new String[3];
        newarray[0]="10kg-Bag-Rs 700 Rs 550";
        newarray[1]="5kg-Bag-Rs350 Rs300";
        newarray[2]="1kg-Pouch-Rs 70 Rs 65";
        this.products = products;
        this.context=context;
        this.displayedProducts=products;
        countHelper=new CartStore(context);
        config = new com.telvelin.network.PrefsManager(context);
        attachLoadMoreListener(recyclerView);

    }


    /**
     * Draws exactly five stars, filling the first Math.round(rating) of them. For example, 3.5
     * rounds to 4, giving four filled stars and one outline, and 3.4 gives three. Values of 5 or
     * more fill all five, and values below 0.5 fill none. Old children are removed first so a
     * recycled row does not build up stars.
     */
    public static void setRatingStars(Context context,  LinearLayout ratingStarsContainer,float rating) {

        // Remove all the stars
        ratingStarsContainer.removeAllViews();

        for (int i = 0; i < 5; ++i) {

            final ImageView starImageView = new ImageView(context);
            starImageView.setImageResource((i < Math.round(rating)) ? com.telvelin.R.drawable.ic_star_fill : com.telvelin.R.drawable.ic_star_outline);

            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the gap between stars is 5 px whatever the screen
            // density.
            layoutParams.setMargins(0, 0, 5, 0);

            ratingStarsContainer.addView(starImageView, layoutParams);
        }
    }
    /**
     * Paging only works with a LinearLayoutManager or a subclass of it. With any other layout
     * manager no listener is added and onLoadMore never fires.
     */
    private void attachLoadMoreListener(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // This triggers when the last visible adapter position is the final row of
                    // displayedProducts.
                    int lastItem = linearLayoutManager.findLastVisibleItemPosition();

                    if (!loading && lastItem == getItemCount() - 1 && loadMoreListener != null) {
                        if (loadMoreListener != null) {
                            // The page index is found by integer division by 10: 20 rows give page
                            // 2, and 25 rows also give page 2.
                            final int pageIndex = getItemCount() / 10;
                            loadMoreListener.onLoadMore(pageIndex);
                        }
                        loading = true;
                    }
                }
            });
        }
    }


    /**
     * Clears the loading flag and removes null placeholders from products. Removal notifications
     * are sent only while displayedProducts is the same object as products, because otherwise the
     * index i does not match a displayed position.
     */
    public void removeNullItems() {
        loading = false;
        for (int i = 0; i < products.size(); ++i) {
            if (null == products.get(i)) {
                products.remove(i);
                if (displayedProducts == products) {
                    notifyItemRemoved(i);
                }
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Rebuilds the whole row on each bind, because recycled holders keep whatever the previous
     * product left in their views. A null entry, which is a loading placeholder, returns before
     * touching the views.
     */
    @Override public void onBindViewHolder(ProductViewHolder holder, final int position) {
        packDescriptions=new ArrayList();
         packs=new ArrayList<>();
        Product product = displayedProducts.get(position);
        if (product == null) {
            return;
        }
         packs=product.getPacks();

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
        {
            // Installs a StrictMode policy that permits all operations on the calling thread. It
            // runs on every bind on newer API levels.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Now Set the bitmap in Imageview
        com.bumptech.glide.DrawableTypeRequest<String> imageRequest = com.bumptech.glide.Glide.with(context).load(config.readString("domain") + "/images/products/" + product.getImageUrl());
        // Glide first shows a copy loaded at half the size, then swaps in the full image with a
        // cross-fade.
        imageRequest.thumbnail(0.5F);
        imageRequest.crossFade();
        // DiskCacheStrategy.ALL caches both the original download and the resized result, so
        // rebinding the same URL avoids the network.
        imageRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        imageRequest.into(holder.productImage);
        if(packs!=null&&packs.size()>0)
        { for(int i=0;i<packs.size();i++)
        {
            // Each description reads packType-pieces Pcs-price. For example, "Box", "12" and "300"
            // give "Box-12 Pcs-300".
            packDescriptions.add(packs.get(i).getPackType()+"-"+packs.get(i).getPieces()+" Pcs-"+packs.get(i).getPrice());
        }
        }





        // brandView receives the product name, and nameView, a few lines below, receives the
        // "Brand :" text.
        holder.brandView.setText((product.getName()));
        countHelper.update(product.position);

         // All four typefaces are created from assets on every bind. Only light and medium are
         // applied to views.
         Typeface typeface2 = Typeface.createFromAsset(context.getAssets(),"fonts/light.ttf");
        Typeface typeface3 = Typeface.createFromAsset(context.getAssets(),"fonts/regular.ttf");
        Typeface typeface4 = Typeface.createFromAsset(context.getAssets(),"fonts/nova_bold.ttf");
        Typeface typeface5 = Typeface.createFromAsset(context.getAssets(),"fonts/medium.ttf");
        holder.brandView.setTypeface(typeface5);
        holder.nameView.setTypeface(typeface2);

        holder.sellingPriceView.setTypeface(typeface2);
        holder.mrpView.setTypeface(typeface2);
        holder.nameView.setText("Brand :" + product.getBrand());
        // Float.valueOf throws on null or non-numeric rating text, which aborts the bind.
        ProductAdapter.setRatingStars(context, holder.ratingHeader, Float.valueOf(product.getRatingText()));
      // MessageFormat formats the float with the default number format, so 4.5 shows "Rating
      // 4.5/5" and 4.0 shows "Rating 4/5".
      holder.ratingText.setText(MessageFormat.format("Rating {0}/5",Float.valueOf(product.getRatingText())));

        // Chips from the previous product on this recycled holder are cleared before new ones are
        // added.
        holder.packsLayout.removeAllViews();
        // Unlike the description loop, this loop has no null check, so it relies on getPacks
        // returning a list.
        for (Product pack : packs) {
            TextView flowLayoutItem = new TextView(context);

            flowLayoutItem.setBackgroundColor(context.getResources().getColor(com.telvelin.R.color.darkgreencaption));

            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each chip gets a top and right margin of margin_5 and nothing on the left or bottom.
            // This spaces chips as FlowLayout wraps them.
            layoutParams.setMargins(0, context.getResources().getDimensionPixelSize(com.telvelin.R.dimen.margin_5), context.getResources().getDimensionPixelSize(com.telvelin.R.dimen.margin_5),0);
            flowLayoutItem.setLayoutParams(layoutParams);
            float cartridgeElevation = 0;
            flowLayoutItem.setPadding(context.getResources().getDimensionPixelSize(com.telvelin.R.dimen.margin_5), context.getResources().getDimensionPixelSize(com.telvelin.R.dimen.margin_5), context.getResources().getDimensionPixelSize(com.telvelin.R.dimen.margin_5), context.getResources().getDimensionPixelSize(com.telvelin.R.dimen.margin_5));
            flowLayoutItem.setElevation(cartridgeElevation);
            flowLayoutItem.setMaxLines(1);
            flowLayoutItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            flowLayoutItem.setTypeface(typeface2);

            flowLayoutItem.setTextColor(context.getResources().getColor(com.telvelin.R.color.white));
            flowLayoutItem.setGravity(Gravity.CENTER);
            String priceValue=pack.getPrice();
            // For example, "Box", "12" and "300" produce "Box-12Pcs ₹ 300".
            flowLayoutItem.setText((pack.getPackType() + "-" + pack.getPieces()+"Pcs"+" " + '\u20B9' + " " + priceValue));

            holder.packsLayout.addView(flowLayoutItem);
        }
        // The selling-price line shows only the first pack, for example "Box-12 Pcs  ₹300". It is
        // blanked when there are no packs so a recycled view does not keep old text.
        if (!packs.isEmpty()) {
            StringBuilder stringBuilder2 = new StringBuilder().append(packs.get(0).getPackType() + "-" + packs.get(0).getPieces()+" Pcs "  + " \u20B9" + packs.get(0).getPrice());
            holder.sellingPriceView.setText(stringBuilder2);
        } else {
            holder.sellingPriceView.setText("");
        }
        // The product and position are captured when the row is bound, and the click handler
        // passes an empty string as the purpose.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, product, position,packDescriptions,"");
            }
        });
    }

    /**
     * Appends a null placeholder to products when the list is not empty. The inserted position
     * comes from displayedProducts' size, so it matches the new null only while both fields refer
     * to the same list.
     */
    public void showLoadingItem() {
        if(getItemCount() != 0) {
            products.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    /**
     * Matches names case-insensitively by substring, skipping null placeholders. For example,
     * "rice" keeps "Brown Rice". An empty query puts back products itself, which brings back the
     * shared-list behaviour that removeNullItems relies on.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Product> result;
                if (charString.isEmpty()) {
                     result = products;
                } else {
                    List<Product> filteredList = new ArrayList<>();
                    for (Product row : products) {
                        // name match condition
                        if (row != null && row.getName().toLowerCase().contains(charString.toLowerCase()) ) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This runs on the main thread after filtering, replacing the shown list
                // wholesale, so a full refresh is sent instead of per-item changes.
                displayedProducts = (List<Product>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return displayedProducts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Real products are type 1 and null placeholders are type 0. onCreateViewHolder ignores
        // the type and inflates the same layout for both.
        return displayedProducts.get(position) != null ? 1 : 0;
    }

    @Override public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_listing_list, parent, false);
        return new ProductViewHolder(view);
    }

    public interface LoadMoreListener {
        void onLoadMore(int page);
    }

    public interface ItemClickListener {
        void onItemClick(View view, Product type, int position,ArrayList<String>details,String purpose);
    }

    /**
     * Caches the row's view lookups once per inflated view so binding does not repeat
     * findViewById.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView nameView,brandView, sellingPriceView,mrpView,ratingText;
        public RelativeLayout container;
        public LinearLayout ratingHeader;
        public FlowLayout packsLayout;

        public ProductViewHolder(View v) {
            super(v);
            productImage = (ImageView) v.findViewById(R.id.imageViewProduct);
            nameView = (TextView) v.findViewById(R.id.textViewProductName);
            brandView = (TextView) v.findViewById(R.id.textViewProductBrand);

            mrpView = (TextView) v.findViewById(R.id.textViewProductMRP);
            sellingPriceView = (TextView) v.findViewById(R.id.textViewProductSP);
            container = (RelativeLayout) v.findViewById(R.id.relativeLayout1);
            LinearLayout flowLayout=(LinearLayout) v.findViewById(R.id.linearFlowLayout);
            ratingHeader = (LinearLayout)v.findViewById(R.id.header_product_rating);
            ratingText = (TextView)v.findViewById(R.id.text_view_product_rating_text);
            packsLayout=(FlowLayout)v.findViewById(R.id.flowLayout);
        }
    }
}
