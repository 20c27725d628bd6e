/*
 * Shows a list of BookingItem records as cards built from item_booking_layout. Each bind fills six
 * value fields and colours the status text by its value. It then attaches a card click handler and
 * finally recolours the labels and values from the stored "fontcolor" preference through
 * applyFontColor. A card click acts only for a SUCCESS booking with a non-null op id: a FLIGHT
 * service type, in any case, opens FlightViewPdf and every other type opens BusGetTicketActivity,
 * each with the op id, the transaction id and "book"="report". The constructor's list is kept by
 * reference, so getItemCount and the click handlers read it as it is at that moment.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.Bus.BusGetTicketActivity;
import com.telvelin.Flight.FlightViewPdf;
import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.model2.BookingItem;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.BookingViewHolder> {

    Context context;
    /**
     * The empty initial list is replaced by the constructor argument, so the list passed in must
     * be non-null or getItemCount throws.
     */
    ArrayList<BookingItem> items = new ArrayList<>();

    public BookingAdapter(Context context, ArrayList<BookingItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public BookingAdapter.BookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BookingViewHolder holder = new BookingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_layout,parent,false));

        return holder;
    }

    /**
     * Reads "fontcolor" through a new PrefsManager on every bind and applies it to eleven views:
     * all six labels and five values. statusValue is left out, so its status colour from
     * onBindViewHolder survives. A stored "#ffffff" is replaced by black; any other non-empty
     * value is parsed with Color.parseColor. A null or empty preference leaves the current colours
     * untouched. An unparseable value throws on the first setTextColor, before any view changes,
     * and the exception is only printed.
     */
    void applyFontColor(BookingAdapter.BookingViewHolder holder)
    {
        try {
            PrefsManager prefsManager=new PrefsManager(context);
            String fontColor=prefsManager.readString("fontcolor");
            if(fontColor!=null&&fontColor.length()>0)
            {
                if(fontColor.equals("#ffffff")){
                    holder.transactionIdLabel.setTextColor(Color.parseColor("#000000"));
                    holder.statusLabel.setTextColor(Color.parseColor("#000000"));
                    holder.serviceLabel.setTextColor(Color.parseColor("#000000"));
                    holder.accountLabel.setTextColor(Color.parseColor("#000000"));
                    holder.memberIdLabel.setTextColor(Color.parseColor("#000000"));
                    holder.amountLabel.setTextColor(Color.parseColor("#000000"));
                    holder.transactionIdValue.setTextColor(Color.parseColor("#000000"));
                    holder.serviceValue.setTextColor(Color.parseColor("#000000"));
                    holder.accountValue.setTextColor(Color.parseColor("#000000"));
                    holder.memberIdValue.setTextColor(Color.parseColor("#000000"));
                    holder.amountValue.setTextColor(Color.parseColor("#000000"));
                }
                else
                {
                    holder.transactionIdLabel.setTextColor(Color.parseColor(fontColor));
                    holder.statusLabel.setTextColor(Color.parseColor(fontColor));
                    holder.serviceLabel.setTextColor(Color.parseColor(fontColor));
                    holder.accountLabel.setTextColor(Color.parseColor(fontColor));
                    holder.memberIdLabel.setTextColor(Color.parseColor(fontColor));
                    holder.amountLabel.setTextColor(Color.parseColor(fontColor));
                    holder.transactionIdValue.setTextColor(Color.parseColor(fontColor));
                    holder.serviceValue.setTextColor(Color.parseColor(fontColor));
                    holder.accountValue.setTextColor(Color.parseColor(fontColor));
                    holder.memberIdValue.setTextColor(Color.parseColor(fontColor));
                    holder.amountValue.setTextColor(Color.parseColor(fontColor));

                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Text is bound first and the stored font colour is applied last. statusValue is coloured only
     * for the four statuses below. Any other status gets the colour statusValue had in the layout.
     */
    @Override
    public void onBindViewHolder(BookingAdapter.BookingViewHolder holder, int position) {


        holder.accountValue.setText(items.get(position).getAccount());
        holder.statusValue.setText(items.get(position).getStatus());
        holder.serviceValue.setText(items.get(position).getServiceType());
        holder.transactionIdValue.setText(items.get(position).getTxnId());
        // The member-id field shows the item's category value.
        holder.memberIdValue.setText(items.get(position).getCategory());
        holder.amountValue.setText(items.get(position).getAmount());



        // getStatus() must be non-null. Matching is exact and case-sensitive, so "success" falls
        // to the else branch.
        if(items.get(position).getStatus().equals("REVERSAL"))
        {
            holder.statusValue.setTextColor(context.getResources().getColor(R.color.red));
        }
        else if(items.get(position).getStatus().equals("REFUND"))
        {
            holder.statusValue.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
        }
        else if(items.get(position).getStatus().equals("SUCCESS"))
        {
            holder.statusValue.setTextColor(context.getResources().getColor(R.color.darkgreen));
        }
        else if(items.get(position).getStatus().equals("PENDING"))
        {
            holder.statusValue.setTextColor(context.getResources().getColor(R.color.red));
        }
        else
        {
            // Restoring the colour captured when the holder was created keeps a recycled holder
            // from carrying, for example, SUCCESS green onto a row with another status.
            holder.statusValue.setTextColor(holder.defaultStatusColors);
        }

        // A new listener replaces the previous one on each bind. It looks up the item at click
        // time by the position captured here, not the item bound now.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // getServiceType() must be non-null on this path. Other statuses and SUCCESS rows
                // without an op id do nothing on click.
                if(items.get(position).getStatus().equals("SUCCESS") && items.get(position).getOpId()!=null)
                {
                    if(items.get(position).getServiceType().equalsIgnoreCase("FLIGHT"))
                    {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context
                        // is not an Activity.
                        context.startActivity(new Intent(context, FlightViewPdf.class).putExtra("booking_id",items.get(position).getOpId()).putExtra("book","report").putExtra("txn_id",items.get(position).getTxnId()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    else
                    {
                        context.startActivity(new Intent(context,BusGetTicketActivity.class).putExtra("booking_id",items.get(position).getOpId()).putExtra("book","report").putExtra("txn_id",items.get(position).getTxnId()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }
        });

        // Runs after the text and status colour are set, so the preference colour wins on every
        // view it touches.
        applyFontColor(holder);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class BookingViewHolder extends RecyclerView.ViewHolder{

        FontTextView  accountLabel,statusLabel,serviceLabel,transactionIdLabel,memberIdLabel,amountLabel;
        FontBoldTextView accountValue,statusValue,serviceValue,transactionIdValue,memberIdValue,amountValue;
        CardView cardView;
        ColorStateList defaultStatusColors;

        public BookingViewHolder(View itemView) {
            super(itemView);

            transactionIdLabel=(FontTextView)itemView.findViewById(R.id.transactionidLabel);
            statusLabel=(FontTextView)itemView.findViewById(R.id.statusLabel);
            serviceLabel=(FontTextView)itemView.findViewById(R.id.serviceLabel);
            accountLabel=(FontTextView)itemView.findViewById(R.id.accountLabel);
            memberIdLabel=(FontTextView)itemView.findViewById(R.id.memberIdLabel);
            amountLabel=(FontTextView)itemView.findViewById(R.id.amountLabel);
            transactionIdValue=(FontBoldTextView)itemView.findViewById(R.id.transactionidValue);
            statusValue=(FontBoldTextView)itemView.findViewById(R.id.status);
            // Captured before any bind changes the colour, so it holds the layout's original
            // colour state list for the else branch above.
            defaultStatusColors=statusValue.getTextColors();
            serviceValue=(FontBoldTextView)itemView.findViewById(R.id.serivce);
            accountValue=(FontBoldTextView)itemView.findViewById(R.id.account);
            memberIdValue=(FontBoldTextView)itemView.findViewById(R.id.memberId);
            amountValue=(FontBoldTextView)itemView.findViewById(R.id.amount);
            cardView = (CardView) itemView.findViewById(R.id.card_view);

        }
    }
}
