/*
 * Shows service providers as cards, each with its op code as the name and a logo loaded by
 * Picasso, and a progress bar that shows until the load ends. Tapping a card first tells the
 * optional OnProviderClickListener the bound position. It then hands six of the provider's strings
 * to the SixStringCallback given to the constructor. That callback is called without a null check,
 * so one must be supplied.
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

import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.SixStringCallback;
import com.telvelin.model2.ProviderModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

public class ProviderAdapter extends RecyclerView.Adapter<ProviderAdapter.ProviderViewHolder>  {

    /**
     * Optional click hook, set through setOnProviderClickListener, that receives the position the
     * card had when it was bound.
     */
    public interface OnProviderClickListener {
        public void onProviderClick(int position);
    }

    OnProviderClickListener selectedListener;

    /**
     * The constructor replaces this with the caller's list, which the adapter then reads directly.
     */
    ArrayList<ProviderModel> providers=new ArrayList<>();
    SixStringCallback callback;

    @Override
    public ProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.serviceprovider, parent, false);
        return new ProviderViewHolder(v);
    }

    public ProviderAdapter(Context context, ArrayList<ProviderModel> providerList, SixStringCallback callback) {
        providers=providerList;
        this.callback=callback;


    }

    public void setOnProviderClickListener(OnProviderClickListener selectedListener) {
        this.selectedListener=selectedListener;
    }



    /**
     * Holds one card's views: the card itself, the name, the logo and the progress bar.
     */
    public class ProviderViewHolder extends RecyclerView.ViewHolder{

        FontTextView providerName;
        ImageView providerLogo;
        CardView card;
        ProgressBar progressBar;

        public ProviderViewHolder(View v) {
            super(v);

            progressBar=(ProgressBar) v.findViewById(R.id.progress);
            card=(CardView)v.findViewById(R.id.card_view);

            providerName=(FontTextView)v.findViewById(R.id.provider_name);
            providerLogo=(ImageView)v.findViewById(R.id.img_provider);

        }
    }

    @Override
    public void onBindViewHolder(final ProviderViewHolder holder, final int position) {

        holder.providerName.setText(providers.get(position).getOpCode());


        // getImage() is the logo URL. The progress bar is hidden once loading succeeds or fails.
        Picasso.get().load(providers.get(position).getImage()).into(holder.providerLogo, new Callback() {
            @Override
            public void onSuccess() {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                holder.progressBar.setVisibility(View.GONE);
            }
        });
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener runs before the callback, and only if one was set.
                if(selectedListener!=null){
                    try {
                        // onProviderClick declares no checked exception; this keeps the handler legal
                        if (false) {
                            throw (IOException) null;
                        }
                        // position is the value captured when this row was bound.
                        selectedListener.onProviderClick(position);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Values go out in the order op code, name shown, regex, placeholder, help text, logo
                // URL. Receivers depend on this order.
                callback.onSixStrings(providers.get(position).getOpCode(),providers.get(position).getOpCode(),providers.get(position).getAccountRegex(),providers.get(position).getAccountPlaceholder(),providers.get(position).getProviderHelpText(),providers.get(position).getImage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return providers.size();
    }

}
