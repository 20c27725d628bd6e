/*
 * Displays bank entries, one string map per row, as cards with a name and a logo, and forwards the
 * tapped row's fields to a SixFieldCallback. Each row is inflated from the bank detail layout,
 * filled by loadBank, given a tap handler and then tinted with the saved font colour. The caller's
 * ArrayList is used as is, so any change to it needs a notify call before it appears.
 */
package com.telvelin.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.SixFieldCallback;
import com.telvelin.network.PrefsManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class BankListAdapter extends
        RecyclerView.Adapter<BankListAdapter.BankViewHolder> {
    /**
     * Rows are looked up by the keys name, logo, id, ifsc_code, branch and ac_number; an absent
     * key gives null, which is shown or forwarded as null.
     */
    ArrayList<HashMap<String, String>> bankList = new ArrayList<HashMap<String, String>>();
    Activity activity;
    SixFieldCallback listener;

    public BankListAdapter(Context context, ArrayList<HashMap<String, String>> bankList, SixFieldCallback listener)
    {
        this.bankList = bankList;
        // Because of this cast the adapter can only be built with an Activity context; anything
        // else throws ClassCastException.
        this.activity = (Activity) context;
        this.listener = listener;
    }

    // Inflate the item layout and create the holder
    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType)
    {
        View bankView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_bankdetail, parent, false);
        BankViewHolder bankViewHolder = new BankViewHolder(bankView);
        return bankViewHolder;
    }

    /**
     * Applies the fontcolor preference to the bank name on every bind. Only the exact string
     * "#ffffff" becomes black; other values go to Color.parseColor, and one it cannot parse, such
     * as "abc", throws inside the try, which just prints the stack trace and leaves the colour as
     * it was.
     */
    void applyFontColor(BankViewHolder holder)
    {
        try {
            PrefsManager prefsManager=new PrefsManager(activity);
            String fontColor=prefsManager.readString("fontcolor");
            if(fontColor!=null && fontColor.length()>0) {
                if(fontColor.equals("#ffffff")){
                    holder.nameText.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    holder.nameText.setTextColor(Color.parseColor(fontColor));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final BankViewHolder holder, final int position) {
        // Put the images into the ImageView
        loadBank(holder, position, false);
        // The handler reads the row at the position passed to this bind and sends name, logo, id,
        // ifsc_code, branch and ac_number in that order.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onSixFields(bankList.get(position).get("name"), bankList.get(position).get("logo"), bankList.get(position).get("id"), bankList.get(position).get("ifsc_code"),bankList.get(position).get("branch"),bankList.get(position).get("ac_number"));
                Log.d("Name",String.valueOf(bankList.get(position).get("name")));
            }
        });
        applyFontColor(holder);
    }

    public void loadBank(final BankViewHolder holder, int position, boolean setChecked) {
        HashMap<String, String> operatorItem = bankList.get(position);
        holder.nameText.setText(operatorItem.get("name"));
        // A successful logo load hides the progress bar; a failed one makes it visible, so rows
        // with a failed logo keep showing it.
        Picasso.get().load(operatorItem.get("logo")).into(holder.logoView, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return bankList.size();
    }

    public class BankViewHolder extends RecyclerView.ViewHolder {

        public final FontTextView nameText;
        public final ImageView logoView;
        CardView cardView;
        ProgressBar progressBar;

        public BankViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.tvbankname);
            logoView = v.findViewById(R.id.ivbankimage);
            cardView = v.findViewById(R.id.card_view);
            progressBar = v.findViewById(R.id.progress);
        }
    }
}
