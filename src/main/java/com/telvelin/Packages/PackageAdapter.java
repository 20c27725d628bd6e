/*
 * Renders a category's sub-items as bullet lines, each showing the item's description after a
 * black bullet in the assets font. The title is only logged. The detail view is also given the
 * description, but it stays hidden in both branches.
 */
package com.telvelin.Packages;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.R;

import java.util.ArrayList;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.SubItemViewHolder> {
    ArrayList<PackageItem> items;
    Context context;
    Typeface typeface;
    public class SubItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText,detailText;
        public SubItemViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.service_name);
            detailText=(TextView)view.findViewById(R.id.subdetailslayout);
        }

    }
    public PackageAdapter(Context context, ArrayList<PackageItem> items) {
        this.context = context;
        this.items = items;

    }
    @Override
    public void onBindViewHolder(final SubItemViewHolder holder, int position) {
        PackageItem item = items.get(position);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
        Log.d("itemss",""+item.getTitle());
        String  value = item.getDescription();
        holder.nameText.setTypeface(typeface);
        holder.nameText.setVisibility(View.VISIBLE);
        // Html.fromHtml wraps the bullet in a black font tag and appends the raw description, so
        // any markup in the description is also read as HTML.
        holder.nameText.setText(Html.fromHtml("<font color='#000000'> \u25CF " + "</font>" + value));
        // A null description would throw here; an empty one skips filling the detail view.
        if (!item.getDescription().equals("")) {
            String catName = item.getDescription();
            holder.detailText.setVisibility(View.GONE);
            holder.detailText.setTypeface(typeface);
            holder.detailText.setText(catName);
        } else {
            holder.detailText.setVisibility(View.GONE);

        }
        // Justification mode 1 is inter-word justification, which exists only from API 26, so
        // older devices keep the default alignment.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            holder.nameText.setJustificationMode(1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SubItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.packagesubmenu, parent, false);
        return new SubItemViewHolder(view);
    }
}
