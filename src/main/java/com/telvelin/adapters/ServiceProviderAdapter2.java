/*
 * Shows service provider records as a clickable, filterable list of names with logos. The adapter
 * keeps two lists: the full set passed to the constructor and the subset currently displayed,
 * which start as the same list object. The filter builds a new subset from the full set and swaps
 * it in. Each row binds its name and logo and colours the name from a stored preference. A click
 * records the row's position and reports the record's index in the full set to the registered
 * listener.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.model.AccountRecord;
import com.telvelin.network.PrefsManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

public class ServiceProviderAdapter2 extends RecyclerView.Adapter<ServiceProviderAdapter2.ProviderViewHolder> implements Filterable {

 /**
  * Static, so every instance of this adapter shares one value; -1 means no row has been clicked
  * yet, and a click stores that row's adapter position.
  */
 public static   int selectedPosition=-1;


    public class ProviderViewHolder extends RecyclerView.ViewHolder {
        public final TextView providerName;
        public final ImageView logo;
        public final RelativeLayout parentPanel;
        public final View rootView;
        /**
         * Starts visible and is hidden once the logo is set from the bundled resource or once
         * Picasso reports success or failure.
         */
        ProgressBar progress;

        public ProviderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            providerName = itemView.findViewById(R.id.provider_name);
            logo = itemView.findViewById(R.id.img_provider);
            progress = itemView.findViewById(R.id.progress);
            parentPanel = itemView.findViewById(R.id.parentpanel);
        }
    }


    /**
     * Receives an index into the unfiltered provider list, not the row position, so callers can
     * look the record up in their own copy of that list.
     */
    public interface OnProviderClickListener {
        void onItemClick2(int position) throws IOException;
    }

    Context context;
    ArrayList<AccountRecord> allProviders;
    /**
     * Backs getItemCount and onBindViewHolder; it is replaced by each published filter result and
     * equals allProviders again after an empty query.
     */
    ArrayList<AccountRecord> filteredProviders;
    OnProviderClickListener listener;


    public ServiceProviderAdapter2(Context context, ArrayList<AccountRecord> providers) {
        this.context = context;
        this.allProviders = providers;
        this.filteredProviders = providers;
        PrefsManager configHelper=new PrefsManager(context);
    }

    public void setListener(OnProviderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProviderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.serviceprovider, parent, false));
    }



    /**
     * A stored "#ffffff" is shown as black, and any other non-empty value is parsed and applied. A
     * value Color.parseColor rejects throws, the catch prints it, and the text colour stays as it
     * was.
     */
    void applyFontColor(final ProviderViewHolder holder)
    {
        try
        {
            PrefsManager preferences=new PrefsManager(context);
            String fontColor=preferences.readString("fontcolor");

            if(fontColor!=null&&fontColor.length()>0)
            {
                if(fontColor.equals("#ffffff"))
                {
                    holder.providerName.setTextColor(Color.parseColor("#000000"));

                }
                else
                {
                    holder.providerName.setTextColor(Color.parseColor(fontColor));

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final ProviderViewHolder holder, final int position) {
        // Position indexes the displayed subset, so after filtering it does not match indexes in
        // allProviders.
        AccountRecord provider = filteredProviders.get(position);

        holder.providerName.setText(provider.getServiceProvider());
        String filename = provider.getServiceProvider() + "       " +provider.getProviderKey()+".png";

        String path = provider.getImage().toString();

        // An empty URL shows the bundled logo. getImage must not return null here.
        if(provider.getImage().equals(""))
        {
            holder.logo.setImageResource(R.drawable.ic_logo_p_white);
            holder.progress.setVisibility(View.GONE);
        }
        else
        {
            // The progress bar is hidden whether Picasso succeeds or fails, so a broken URL never
            // leaves the spinner running.
            Picasso.get().load(provider.getImage()).into(holder.logo, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progress.setVisibility(View.GONE);

                }

                @Override
                public void onError(Exception e) {
                    holder.progress.setVisibility(View.GONE);

                }
            });

        }


        // The panel and the row root run the same handler: mark the selection, redraw every row,
        // then notify the listener.
        holder.parentPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();

                if (listener != null) {
                    try {
                        // The index comes from looking up the bound record in the full list.
                        // indexOf uses equals and returns the first match, or -1 if the record is
                        // not in the full list.
                        listener.onItemClick2(allProviders.indexOf(filteredProviders.get(position)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();

                if (listener != null) {
                    try {
                        listener.onItemClick2(allProviders.indexOf(filteredProviders.get(position)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Runs last and reads preferences on every bind, so a changed font colour shows on the
        // next rebind.
        applyFontColor(holder);




    }

    @Override
    public int getItemCount() {
        return filteredProviders.size();
    }


    @Override
    public Filter getFilter() {
        return new ProviderFilter();
    }


    /**
     * performFiltering runs on a worker thread and publishResults on the UI thread, so the
     * displayed list is swapped only on the UI thread.
     */
    class ProviderFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<AccountRecord> filterdRecord = new ArrayList<>();
            // Rebuilds the full list from the displayed one if it was null, so filtering still has
            // a source.
            if (allProviders == null)
                allProviders = new ArrayList<>(filteredProviders);

            // An empty query returns the full list object itself, not a copy, which restores every
            // row.
            if (constraint == null || constraint.length() == 0) {
                results.count = allProviders.size();
                results.values = allProviders;
            } else {
                // Matching is a case-insensitive substring test on the provider name. For example,
                // "NET" lowercased to "net" matches "Alpha Network" but not "Beta Mobile".
                constraint = constraint.toString().toLowerCase();
                for (int i = 0; i < allProviders.size(); i++) {
                    String data = allProviders.get(i).getServiceProvider();
                    if (data.toLowerCase().contains(constraint.toString())) {
                        filterdRecord.add(allProviders.get(i));
                    }
                }
                results.count = filterdRecord.size();
                results.values = filterdRecord;
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Any non-empty query publishes a newly built list, and the full list is left
            // unchanged.
            filteredProviders = (ArrayList<AccountRecord>) results.values;
            notifyDataSetChanged();
        }
    }
}
