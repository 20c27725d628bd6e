/*
 * Lists service providers from ServiceItem objects as cards with a name and a logo, and reports
 * taps in two ways: an optional OnProviderClickListener set through setListener receives the
 * position, and the FourStringCallback given to the constructor receives the provider's id, name
 * and image. The callback runs after the listener, and also when no listener is set or the
 * listener throws IOException.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.api.FourStringCallback;
import com.telvelin.model2.ServiceItem;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

public class ServiceProviderAdapter extends RecyclerView.Adapter<ServiceProviderAdapter.ProviderViewHolder> {

    ArrayList<ServiceItem> providers = new ArrayList<>();
    FourStringCallback callback;
    /**
     * Null until setListener is called; it can be set or replaced at any time, because the tap
     * handler reads this field when the tap happens.
     */
    OnProviderClickListener listener;
    public void setListener(OnProviderClickListener listener) {
        this.listener = listener;
    }
    public interface OnProviderClickListener{
       void onItemClick(int pos) throws IOException;
    }
    public ServiceProviderAdapter(Context context, ArrayList<ServiceItem> items, FourStringCallback callback)
    {
        this.callback = callback;
        // The caller's list is kept by reference, so later changes to it need a notify call to
        // show up.
        providers = items;
    }

    @Override
    public void onBindViewHolder(final ProviderViewHolder holder, final int position)
    {
        // The displayed name comes from getServiceProvider, the same value passed as the second
        // argument to the callback on a tap.
        holder.nameText.setText(providers.get(position).getServiceProvider());

        final ServiceItem item = providers.get(position);
        // The logo loads asynchronously. The progress bar hides once loading succeeds or fails.
        Picasso.get().load(item.getImage()).into(holder.logoView, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                holder.progressBar.setVisibility(View.GONE);
            }
        });
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    try {
                        listener.onItemClick(position);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The fourth value is an empty string, and the other three are read from providers
                // at the position captured when the row was bound.
                callback.onFourStrings(providers.get(position).getId(),
                        providers.get(position).getServiceProvider(), providers.get(position).getImage(), "");
            }
        });
    }

    @Override
    public int getItemCount() {
          return providers.size();
    }

    @Override
    public ProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serviceprovider, parent, false);
        return new ProviderViewHolder(view);
    }

    public class ProviderViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameText;
        ImageView logoView;
        ProgressBar progressBar;
        CardView cardView;

        public ProviderViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.provider_name);
            logoView = itemView.findViewById(R.id.img_provider);
            progressBar = itemView.findViewById(R.id.progress);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.parentpanel);
            cardView = itemView.findViewById(R.id.card_view);

        }
    }
}
