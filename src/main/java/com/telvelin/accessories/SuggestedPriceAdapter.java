/*
 * SuggestedPriceAdapter shows a list of Product pack variants, one row each, with the price line
 * and a pack-type and piece-count line. Like ProductAdapter, it watches scrolling on a
 * LinearLayoutManager and asks its listener for the next page when the last row becomes visible,
 * using pages of 20. The loading flag blocks repeated requests once one has been made. Every view
 * type inflates the same layout and binds through SuggestedPriceViewHolder.
 */
package com.telvelin.accessories;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestedPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SuggestedPriceLoadMoreListener listener;
    private List<Product> items = new ArrayList<>();
    private boolean loading;
    private Context context;

    public SuggestedPriceAdapter(Context context,
                                 RecyclerView recyclerView,
                                 List<Product> items,
                                 String userId) {
        // The caller's list is kept by reference, so rows reflect that list's current contents
        // after a notify call.
        this.items = items;
       this.context=context;
        // The layout manager must be set before construction, or no paging listener is attached.
        attachScrollListener(recyclerView);
    }

    private void attachScrollListener(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager
                    = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    if (!loading && lastItem == getItemCount() - 1 && listener != null) {
                        if (listener != null) {
                            // The page index uses integer division by 20: 40 rows give page 2, and
                            // 45 rows also give page 2.
                            final int pageIndex = getItemCount() / 20;
                            listener.onLoadMore(pageIndex);
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries report type 0, but they still get the same holder. onBindViewHolder then
        // reads fields from that null product.
        return items.get(position) != null ? 1 : 0;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns SuggestedPriceViewHolder, so this check passes for every
        // row it creates.
        if (holder instanceof SuggestedPriceViewHolder) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/light.ttf");
            Typeface typeface2 = Typeface.createFromAsset(context.getAssets(),"fonts/regular.ttf");
            Typeface typeface3 = Typeface.createFromAsset(context.getAssets(),"fonts/nova_bold.ttf");
            Typeface typeface4 = Typeface.createFromAsset(context.getAssets(),"fonts/medium.ttf");
       Product product = items.get(position);
        // The price line is the rupee sign followed by the raw price, for example "₹300".
        // ratingView, below, shows packType-pieces plus "Pieces", such as "Box-12Pieces".
        StringBuilder stringBuilder2 = new StringBuilder().append(""+'\u20B9' + product.getPrice());


        ((SuggestedPriceViewHolder) holder).ratingView.setTypeface(typeface);
            ((SuggestedPriceViewHolder) holder).nameView.setTypeface(typeface4);
            ((SuggestedPriceViewHolder) holder).ratingView.setText(product.getPackType()+"-"+product.getPieces()+"Pieces");

            ((SuggestedPriceViewHolder) holder).nameView.setText(stringBuilder2);

        }
    }

    /**
     * One layout serves every view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestedpricepack, parent, false);
        return new SuggestedPriceViewHolder(view);
    }

    public interface SuggestedPriceLoadMoreListener {
        void onLoadMore(int page);
    }

    /**
     * nameView holds the price text and ratingView the pack description.
     */
    public class SuggestedPriceViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView nameView,ratingView;

        public SuggestedPriceViewHolder(View view) {
            super(view);
            nameView = (AppCompatTextView) view.findViewById(R.id.startproductname);
            ratingView=(AppCompatTextView)view.findViewById(R.id.productratingbar);

        }
    }
}
