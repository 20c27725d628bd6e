package com.telvelin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.model2.SupportItem;

import java.util.ArrayList;

/**
 * One card per customer-care contact of a provider: the service it is for, the provider, the
 * number and the notes.
 */
public class SupportAdapter extends RecyclerView.Adapter<SupportAdapter.SupportViewHolder> {

    ArrayList<SupportItem> contacts;
    Context context;

    public SupportAdapter(Context context, ArrayList<SupportItem> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public SupportViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SupportViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_support_contact, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SupportViewHolder holder, int position) {
        SupportItem item = contacts.get(position);
        holder.serviceText.setText(item.getServiceType());
        holder.providerText.setText(item.getProvider());
        holder.numberText.setText(item.getNumber());
        holder.notesText.setText(item.getNotes());
        holder.notesText.setVisibility(item.getNotes() == null || item.getNotes().length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public class SupportViewHolder extends RecyclerView.ViewHolder {
        FontTextView serviceText, providerText, numberText, notesText;

        public SupportViewHolder(View view) {
            super(view);
            serviceText = (FontTextView) view.findViewById(R.id.support_service);
            providerText = (FontTextView) view.findViewById(R.id.support_provider);
            numberText = (FontTextView) view.findViewById(R.id.support_number);
            notesText = (FontTextView) view.findViewById(R.id.support_notes);
        }
    }
}
