/*
 * Shows one editable charge per margin slab, with the slab's from and to amounts and a fee-type
 * suffix, and writes each valid entry back into the MarginItem list shared with the caller. On
 * each bind the field is refilled from the model with its watcher detached. A new watcher is then
 * attached that rejects text starting with a dot or above the item's maximum, and saves anything
 * else to the item at the holder's current position. An editor-action listener rejects zero when
 * the user presses Enter, Next or Done, and text colours come from the stored font colour
 * preference.
 */
package com.telvelin.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.R;
import com.telvelin.model2.MarginItem;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class MarginChargesAdapter extends RecyclerView.Adapter<MarginChargesAdapter.ChargeViewHolder> {

    private Context context;

    private ArrayList<MarginItem> charges = new ArrayList<>();

    public MarginChargesAdapter(Context context, ArrayList<MarginItem> charges) {
        this.context = context;
        this.charges = charges;
    }

    @Override
    public ChargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_variable_margin_update, parent, false);
        return new ChargeViewHolder(view);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(final ChargeViewHolder holder, final int position) {


        // Detaching first keeps the setText calls below from firing the previous watcher, which
        // would validate this text and write it into the model.
        holder.chargesInput.removeTextChangedListener(holder.chargesWatcher);
        // Only a status of "1" shows the saved charge; any other status starts the field empty.
        if (charges.get(position).getVStatus().equals("1")) {
            holder.chargesInput.setText(charges.get(position).getCharges());

        } else {
            holder.chargesInput.setText("");
        }

        //Set Cursor Position At End Of String
        holder.chargesInput.setSelection(holder.chargesInput.getText().toString().length());

        // Each pass replaces this field's watcher, so only one stays attached; it writes to the
        // row the holder shows at the time.
        for (int i = 0; i < charges.size(); i++) {

            holder.chargesInput.removeTextChangedListener(holder.chargesWatcher);
            holder.chargesInput.addTextChangedListener(holder.chargesWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                    // Text such as ".5" is wiped and flagged; the setText here re-runs the watcher
                    // with empty text, so the model's charge is cleared as well.
                    if (s.toString().startsWith(".")) {

                        holder.chargesInput.setText("");
                        holder.chargesLayout.setError("Invalid Margin");
                        holder.chargesLayout.setErrorEnabled(true);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                    try {

                        // Empty text clears the model's charge. Non-numeric text throws in
                        // parseDouble and is caught, so the model keeps its previous charge.
                        String maximumValue = charges.get(holder.getAdapterPosition()).getMaximum();
                        String enteredValue = s.toString();

                        if (enteredValue.isEmpty()) {
                            charges.get(holder.getAdapterPosition()).setCharges("");
                        }

                        double maxValue = Double.parseDouble(maximumValue);
                        double enterValue = Double.parseDouble(enteredValue);
                        double editText = Double.parseDouble(holder.chargesInput.getText().toString());

                        // The value is saved to the model only when the limit check passes.

                        if ((float) maxValue < (float) enterValue) {

                            // Both sides are cast to float before comparing, and only a strictly
                            // larger entry fails: with maximum "2.5", entering "3" is rejected
                            // while "2.5" is saved.
                            Toast.makeText(context, "Value Cannot Greater Than Maximum", Toast.LENGTH_SHORT).show();

                            holder.chargesLayout.setError("Maximum Limit " + charges.get(holder.getAdapterPosition()).getMaximum());

                            // Clearing re-runs this watcher with empty text, so a rejected entry
                            // leaves the model's charge empty rather than at its earlier value.
                            holder.chargesInput.setText("");

                        } else {
                            // The text is stored as typed, so "2.50" stays "2.50" rather than
                            // becoming a parsed number.
                            charges.get(holder.getAdapterPosition()).setCharges(holder.chargesInput.getText().toString());
                            holder.chargesLayout.setErrorEnabled(false);
                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }
            });

        }

        holder.chargesInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A hardware Enter key or the keyboard's Next or Done action triggers the zero
                // check.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_DONE)) {

                    try {

                        // Any text parsing to zero, such as "0.00", is rejected; empty or
                        // non-numeric text throws and is caught, so nothing happens.
                        float enterValue = (float) Double.parseDouble(holder.chargesInput.getText().toString());

                        if (enterValue == 0.0) {
                            holder.chargesLayout.setError("Zero Not Allowed");
                            // This clear also runs the text watcher, which empties the model's
                            // charge.
                            holder.chargesInput.setText("");
                        }


                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

                // Returning false leaves the keyboard's default action, such as moving focus for
                // Next, to run.
                return false;
            }
        });

        //Set Text For Fees Type
        holder.typeText.setText("");
        // Types other than "PER" and "TXN" leave the suffix blank from the reset above.
        if (charges.get(position).getType().equals("PER"))
            holder.typeText.setText("%");
        if (charges.get(position).getType().equals("TXN"))
            holder.typeText.setText("/Txn");

        //Set Text For From Amount Value
        holder.fromAmountText.setText(charges.get(position).getMinAmt());

        //Set Text For To Amount Value
        holder.toAmountText.setText(charges.get(position).getMaxAmt());

        applyChargeColors(holder);
    }

    @Override
    public int getItemCount() {
        return charges.size();
    }

    /**
     * A stored font colour of exactly "#ffffff" is swapped for black on the four views; any other
     * non-empty value is applied as is. An unparseable value makes Color.parseColor throw, which
     * is caught, so those views keep their current colour.
     */
    void applyChargeColors(ChargeViewHolder holder) {

        try {

            PrefsManager prefs = new PrefsManager(context);

            String font = prefs.readString("fontcolor");

            if (font != null && font.length() > 0) {
                if (font.equals("#ffffff")) {

                    holder.fromAmountText.setTextColor(Color.parseColor("#000000"));

                    holder.toAmountText.setTextColor(Color.parseColor("#000000"));

                    holder.typeText.setTextColor(Color.parseColor("#000000"));

                    holder.chargesInput.setTextColor(Color.parseColor("#000000"));

                } else {

                    holder.fromAmountText.setTextColor(Color.parseColor(font));

                    holder.toAmountText.setTextColor(Color.parseColor(font));

                    holder.typeText.setTextColor(Color.parseColor(font));

                    holder.chargesInput.setTextColor(Color.parseColor(font));


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //ViewHolder Class
    public class ChargeViewHolder extends RecyclerView.ViewHolder {

        TextView fromAmountText, toAmountText, typeText;

        EditText chargesInput;

        /**
         * Holds the watcher currently attached to chargesInput so the next bind can detach it
         * before attaching a new one.
         */
        TextWatcher chargesWatcher;

        TextInputLayout chargesLayout;

        public ChargeViewHolder(View itemView) {
            super(itemView);

            fromAmountText = (TextView) itemView.findViewById(R.id.fromAmountvalue);

            toAmountText = (TextView) itemView.findViewById(R.id.toAmountValue);

            chargesInput = (EditText) itemView.findViewById(R.id.chargesvalue);

            typeText = (TextView) itemView.findViewById(R.id.typeValue);

            chargesLayout = (TextInputLayout) itemView.findViewById(R.id.chargesLayout);
        }
    }
}
