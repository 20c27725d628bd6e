/*
 * Lists an array of phone-number strings, each rendered as HTML next to a call button. A press
 * extracts the digits and dials them with ACTION_CALL, but only if CALL_PHONE is already granted.
 * Each bind also tints the number from the "fontcolor" preference, turning a stored white into
 * black.
 */
package com.telvelin.adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.network.PrefsManager;

public class CallAdapter extends RecyclerView.Adapter<CallAdapter.CallViewHolder> {

    Context context;
    private String[] numbers;
    /**
     * phoneDigits and parts are shared by every row and overwritten on each click, so they hold
     * only the most recent press.
     */
    private String phoneDigits = "";
    String[] parts;

     public CallAdapter(Context context, String[] numbers) {
        this.context=context;
        this.numbers=numbers;
    }

    @Override
    public CallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CallViewHolder holder=new CallViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_recyclerview,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CallViewHolder holder, int position) {

        holder.numberLabel.setText(Html.fromHtml(numbers[position]));
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("NUm",numbers[position]);
                // When a colon is present, only the text between the first and second colon is
                // used. For example, "Help: 12-34" splits to ["Help", " 12-34"], and removing
                // non-digits gives "1234". A string ending in the colon gives an empty parts[1]
                // and dials "tel:".
                if(numbers[position].contains(":"))
                {
                    parts=numbers[position].split("\\:", -1);
                    phoneDigits=parts[1].replaceAll("[^0-9]","");
                }

                else
                {
                    // Without a colon, every non-digit is removed, including a leading '+'.
                    phoneDigits=numbers[position].replaceAll("[^0-9]","");
                }

                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + Html.fromHtml(phoneDigits)));

                // Without the call permission nothing is dialled
                if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(intent);
            }
        });

        // Same rule as the other adapters: a null or empty preference changes nothing, white
        // becomes black, and an unparseable value is only printed.
        try {
            PrefsManager prefsManager=new PrefsManager(context);
            String fontColor=prefsManager.readString("fontcolor");
            if(fontColor!=null&&fontColor.length()>0)
            {
                if(fontColor.equals("#ffffff")){

                    holder.numberLabel.setTextColor(Color.parseColor("#000000"));

                }
                else
                {
                    holder.numberLabel.setTextColor(Color.parseColor(fontColor));

                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return numbers.length;
    }

    public class CallViewHolder extends RecyclerView.ViewHolder{
        TextView numberLabel;
        ImageButton callButton;

        public CallViewHolder(View view)
        {
            super(view);
            numberLabel=(TextView)view.findViewById(R.id.number);
            callButton=(ImageButton)view.findViewById(R.id.callBtn);
        }
    }
}
