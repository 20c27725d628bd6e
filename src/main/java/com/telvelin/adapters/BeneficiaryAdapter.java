package com.telvelin.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * onMessage.
 */
public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.BeneficiaryViewHolder> {

    Context context;
    ArrayList<UserProfile> beneficiaries;
    ProfileCallback listener;

    public BeneficiaryAdapter(Context context, ArrayList<UserProfile> beneficiaries, ProfileCallback listener) {
        this.context = context;
        this.beneficiaries = beneficiaries;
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
                listener.onProfile(position, "transfer", profile);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessage(position, "delete", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return beneficiaries.size();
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
