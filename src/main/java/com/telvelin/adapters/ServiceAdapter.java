package com.telvelin.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ProfileCallback;
import com.telvelin.model2.MarginItem2;

import java.util.ArrayList;

/**
 * The margin rows of one service type: provider, margin and its type, maximum and the row's edit
 * status. Tapping a row asks for a new value and hands it to the listener through onDetails
 * (position, reference, service type, provider, value); the row then shows it as done.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

    Context context;
    ArrayList<MarginItem2> margins;
    String tabPosition;
    ProfileCallback listener;

    public ServiceAdapter(Context context, ArrayList<MarginItem2> margins, String tabPosition, ProfileCallback listener) {
        this.context = context;
        this.margins = margins;
        this.tabPosition = tabPosition;
        this.listener = listener;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ServiceViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_service_margin, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        final MarginItem2 item = margins.get(position);
        holder.providerText.setText(item.getServiceProvider());
        holder.marginText.setText(currentValue(item) + " " + (item.getMarginType() == null ? "" : item.getMarginType()));
        holder.maximumText.setText(item.getMaximum() == null ? "" : "Max " + item.getMaximum());
        holder.statusText.setText(item.getStatus() == null ? "" : item.getStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askValue(item, margins.indexOf(item));
            }
        });
    }

    /** The edited value when there is one, otherwise the loaded margin. */
    private String currentValue(MarginItem2 item) {
        String edited = "REMITTANCE".equals(item.getServiceType()) ? item.getRemittanceValue() : item.getMarginValue();
        if (edited != null && edited.length() > 0) {
            return edited;
        }
        return "REMITTANCE".equals(item.getServiceType()) && item.getMMargin() != null ? item.getMMargin() : item.getMargin();
    }

    private void askValue(final MarginItem2 item, final int position) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(currentValue(item));
        new AlertDialog.Builder(context)
                .setTitle(item.getServiceProvider())
                .setView(input)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String value = input.getText().toString();
                        if (value.length() == 0) {
                            return;
                        }
                        if ("REMITTANCE".equals(item.getServiceType())) {
                            item.setRemittanceValue(value);
                        } else {
                            item.setMarginValue(value);
                        }
                        item.setReference(item.getVariableId());
                        item.setStatus("Done");
                        listener.onDetails(position, item.getVariableId(), item.getServiceType(), item.getServiceProvider(), value);
                        notifyItemChanged(position);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public int getItemCount() {
        return margins.size();
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        FontTextView providerText, marginText, maximumText, statusText;

        public ServiceViewHolder(View view) {
            super(view);
            providerText = (FontTextView) view.findViewById(R.id.margin_provider);
            marginText = (FontTextView) view.findViewById(R.id.margin_value);
            maximumText = (FontTextView) view.findViewById(R.id.margin_maximum);
            statusText = (FontTextView) view.findViewById(R.id.margin_status);
        }
    }
}
