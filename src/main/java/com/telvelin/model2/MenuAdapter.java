/*
 * Binds a list of MenuItem2 entries to RecyclerView rows. Each row shows a title, a type, a tag
 * badge and its own nested list of sub-menu entries. Each bind builds a fresh ServiceMenuAdapter
 * for that nested list and gives it a MenuClickForwarder. The forwarder relays sub-menu clicks to
 * the FiveFieldCallback passed to the constructor, keeping only the first value. Text size, bold
 * style and colour come from stored preferences and are reapplied on every bind.
 */
package com.telvelin.model2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.FiveFieldCallback;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> implements View.OnClickListener{

    private ArrayList<MenuItem2> menuItems;
    Context context;
    FiveFieldCallback clickListener;




    public MenuAdapter(ArrayList<MenuItem2> menus, Context mContext, FiveFieldCallback clickListener)
    {
        this.menuItems = menus;
        this.context = mContext;
        this.clickListener = clickListener;
    }

    /**
     * Reads the size and colour strings from preferences, then applies size, bold and colour in
     * that order. Any exception is caught and printed, which also skips the steps after it.
     * Examples are a size that Float.parseFloat rejects or a colour that Color.parseColor rejects.
     * So a stored size of "abc" leaves the row without the bold and colour settings as well.
     */
    void applyFontStyle(MenuViewHolder holder) {
        try {

            PrefsManager prefsManager = new PrefsManager(context);

            String selectedcolor = (prefsManager.readString("fontcolor"));
            String selectedsize = (prefsManager.readString("fontsize"));

            // An unset or empty size leaves the layout's own text size in place.
            if (selectedsize != null && selectedsize.length()>0) {
                float newSize = Float.parseFloat(selectedsize);
                holder.typeView.setTextSize(newSize);
                holder.titleView.setTextSize(newSize);
            }

            if (PrefsManager.readBoolean("fontstyle")) {
                holder.typeView.setTypeface(null,Typeface.BOLD);
                holder.titleView.setTypeface(null,Typeface.BOLD);
            }

            if (selectedcolor != null && selectedcolor.length()>0) {
                // Only an exact match on lowercase "#ffffff" switches the text to black. Any other
                // string, including "#FFFFFF", goes straight to Color.parseColor.
                if (selectedcolor.equals("#ffffff")) {
                    holder.typeView.setTextColor(Color.parseColor("#000000"));
                    holder.titleView.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.typeView.setTextColor(Color.parseColor(selectedcolor));
                    holder.titleView.setTextColor(Color.parseColor(selectedcolor));
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }



    @Override
    public void onClick(View view) {


    }



    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_view,parent,false);
        return new MenuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {


        MenuItem2 items = menuItems.get(position);
        holder.titleView.setText(items.getTitle());



        // Both branches are needed because holders are reused. Without the VISIBLE branch, a row
        // that once hid the badge would keep it hidden for a later item that has a tag. getNewTag
        // must not return null, since equals is called on its result.
        if(items.getNewTag().equals("")){

            holder.newTagView.setVisibility(View.GONE);
        }
        else{

            holder.newTagView.setVisibility(View.VISIBLE);
        }

        Log.d("servicetag",""+items.getNewTag());



        holder.subMenuList.setHasFixedSize(true);
        // A new nested adapter and forwarder are built on every bind, so a recycled row always
        // shows this position's sub-menus and not an earlier item's.
        holder.subMenuList.setAdapter(new ServiceMenuAdapter(context,items.getSubMenus(),new MenuClickForwarder()));
        holder.subMenuList.setNestedScrollingEnabled(false);

        holder.typeView.setText(items.getType());




        holder.iconView.setOnClickListener(this);
        // The icon carries its adapter position as its tag.
        holder.iconView.setTag(position);

        // Style is reapplied on each bind because a recycled holder keeps the sizes, typeface and
        // colours it was given before.
        applyFontStyle(holder);

    }


    @Override
    public int getItemCount() {
        // Throws a NullPointerException if the list given to the constructor was null.
        return menuItems.size();
    }





    /**
     * Caches the row's five views, looked up once per inflated row instead of on every bind.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {

        FontBoldTextView titleView;
        FontTextView typeView;
        RecyclerView subMenuList;
        ImageView iconView;
        FontTextView newTagView;



        public MenuViewHolder(View itemView) {
            super(itemView);


            titleView = itemView.findViewById(R.id.service_name);
            newTagView = itemView.findViewById(R.id.new_tag);
            subMenuList = itemView.findViewById(R.id.recycleView);
            typeView  = itemView.findViewById(R.id.txtType);
            iconView = itemView.findViewById(R.id.imgSubMenuIcon);

        }
    }


    // Passes only the first value on to the outer listener.
    class MenuClickForwarder implements FiveFieldCallback {

        @Override
        public void onFiveFields(String line1, String line2, String line3, String line4, String line5) {
            // The second to fifth values are replaced with empty strings rather than null, so the
            // outer listener gets non-null values in those places.
            clickListener.onFiveFields(line1,"","","","");

        }



    }
}
