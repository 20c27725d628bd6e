package com.telvelin.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ProfileCallback;
import com.telvelin.model.UserProfile;

import java.util.ArrayList;

/**
 * Lists a remitter's beneficiaries: name, account, bank and the last successful transfer. A tap on
 * the row reports the beneficiary through onProfile; the delete icon asks for its removal through
 * onMessage. A search narrows the rows by name, account or bank; the position reported is always
 * the beneficiary's index in the full list.
 */
public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.BeneficiaryViewHolder> implements Filterable {

    Context context;
    ArrayList<UserProfile> beneficiaries;
    public ArrayList<UserProfile> allBeneficiaries;
    ProfileCallback listener;

    public BeneficiaryAdapter(Context context, ArrayList<UserProfile> beneficiaries, ProfileCallback listener) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.allBeneficiaries = beneficiaries;
        this.listener = listener;
    }

    @Override
    public BeneficiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.beneficiary_item, parent, false);
        return new BeneficiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BeneficiaryViewHolder holder, final int position) {
        final UserProfile profile = beneficiaries.get(position);
        holder.nameView.setText(profile.getName());
        holder.accountView.setText(profile.getAccount());
        holder.bankView.setText(profile.getBank());
        if (profile.getLastSuccessDate() != null && profile.getLastSuccessDate().length() > 0) {
            holder.lastSuccessView.setVisibility(View.VISIBLE);
            holder.lastSuccessView.setText("Last success: " + profile.getLastSuccessDate());
        } else {
            holder.lastSuccessView.setVisibility(View.GONE);
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProfile(allBeneficiaries.indexOf(profile), "transfer", profile);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessage(allBeneficiaries.indexOf(profile), "delete", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return beneficiaries.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint == null ? "" : constraint.toString().toLowerCase();
                ArrayList<UserProfile> found = new ArrayList<>();
                for (UserProfile profile : allBeneficiaries) {
                    if (query.isEmpty() || String.valueOf(profile.getName()).toLowerCase().contains(query)
                            || String.valueOf(profile.getAccount()).toLowerCase().contains(query)
                            || String.valueOf(profile.getBank()).toLowerCase().contains(query)) {
                        found.add(profile);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                beneficiaries = (ArrayList<UserProfile>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class BeneficiaryViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        FontBoldTextView nameView;
        FontTextView accountView;
        FontTextView bankView;
        FontTextView lastSuccessView;
        ImageView deleteView;

        public BeneficiaryViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.beneficiary_card);
            nameView = (FontBoldTextView) view.findViewById(R.id.beneficiary_name);
            accountView = (FontTextView) view.findViewById(R.id.beneficiary_account);
            bankView = (FontTextView) view.findViewById(R.id.beneficiary_bank);
            lastSuccessView = (FontTextView) view.findViewById(R.id.beneficiary_last_success);
            deleteView = (ImageView) view.findViewById(R.id.beneficiary_delete);
        }
    }
}
