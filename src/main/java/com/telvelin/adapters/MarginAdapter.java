/*
 * Lists margin records in a RecyclerView and lets the user either open a margin's options screen
 * or change its name and notes in a full-screen popup. Tapping a row's edit button copies that
 * row's id, name and notes into adapter fields, and showEditPopup builds the popup from them.
 * Confirming calls submitMargin, which posts the new values and, when the reply's "Action" is "1",
 * writes them into the list item and rebinds. The popup views, edit fields and message are single
 * shared fields, so each new popup replaces the references held for the last one. Text and button
 * colours come from the "fontcolor" and "color" preferences.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvelin.AppState;
import com.telvelin.MarginEditOption;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.api.ApiService;
import com.telvelin.api.VoidCallback;
import com.telvelin.listener.Task;
import com.telvelin.model2.Margin;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarginAdapter extends RecyclerView.Adapter<MarginAdapter.MarginViewHolder> {

    Context context;
    /**
     * Row whose name and notes onBindViewHolder takes from editName and editNotes; -1 means no
     * row, and the edit button sets it from the holder's adapter position.
     */
    int selectedPosition = -1;
    /**
     * The constructor replaces this list with the caller's, so both hold one list and submitMargin
     * writes edits into it in place.
     */
    ArrayList<Margin> margins = new ArrayList<>();
    PrefsManager prefs;
    /**
     * Server message for the next dialog; submitMargin's callback sets it before showAlert or
     * showMessageDialog reads it.
     */
    String message;

    ErrorDialog dialog;
    PopupWindow popup;

    /**
     * These views belong to the popup most recently built by showEditPopup, and submitMargin reads
     * the new name and notes from them.
     */
    Edittext_ipay marginNameInput;
    Edittext_ipay notesInput;

    TextInputLayout marginNameLayout;
    TextInputLayout notesLayout;

    Button_ipay cancelButton, confirmButton;

    /**
     * Id of the margin being edited, sent as "uid" by submitMargin.
     */
    String editUid;
    String responseJson;

    /**
     * Index in margins that a successful update writes the new name and notes into.
     */
    int editPosition;
    /**
     * Name and notes of the margin being edited: first the row's values, used to prefill the
     * popup, then, after a successful update, the submitted text.
     */
    String editName;
    String editNotes;

    public MarginAdapter(Context context, ArrayList<Margin> margins) {
        this.context = context;
        this.margins = margins;
        // This PrefsManager supplies the user id, role, token and network values that each submit
        // sends.
        prefs = new PrefsManager(context);
    }

    @Override
    public MarginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.marginsettingsadapter, parent, false);
        return new MarginViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MarginViewHolder holder, final int position) {
        // The first line shows the margin's parent, not its name.
        holder.nameValue.setText(margins.get(position).getParent());
        holder.marginNameValue.setText(margins.get(position).getMarginName());

        holder.notesValue.setText(margins.get(position).getNotes());

        // Shows getCount() against the shared total, for example "3/5". Both must be decimal integer
        // strings, because parseInt throws otherwise and nothing here catches it.
        holder.countValue.setText(margins.get(position).getCount() + "/" + AppState.getInstance().getRawResponse());

        // Count and total are compared as numbers: for "3/5" the count is below the total and gets
        // the first background, while "5/5" or "6/5" gets the second.
        if (Integer.parseInt(margins.get(position).getCount()) < Integer.parseInt(AppState.getInstance().getRawResponse())) {
            holder.countValue.setBackgroundColor(Color.parseColor("#ffd50710"));
        } else {
            holder.countValue.setBackgroundColor(Color.parseColor("#ff056f00"));
        }

        // For the selected row, editName and editNotes replace the model's text only when both are
        // non-empty; if the notes are empty, the model's values stay.
        if (selectedPosition == position) {
            if (editName != null && editNotes != null && editName.length() > 0 && editNotes.length() > 0) {
                holder.marginNameValue.setText(editName);
                holder.notesValue.setText(editNotes);
            }
        }

        holder.marginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MarginEditOption with the row's id and name under "marginid" and
                // "margin_name"; FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is
                // not an Activity.
                Intent intent = new Intent(context, MarginEditOption.class);
                intent.putExtra("marginid", margins.get(position).getId());
                intent.putExtra("margin_name", margins.get(position).getMarginName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }


        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records which row is being edited and its current values: showEditPopup prefills
                // from editName and editNotes, and submitMargin sends editUid and later writes to
                // editPosition.
                editPosition = holder.getAdapterPosition();
                editName = margins.get(position).getMarginName();
                editNotes = margins.get(position).getNotes();

                editUid = margins.get(position).getId();

                selectedPosition = holder.getAdapterPosition();

                showEditPopup();
            }
        });
        // Colours are reapplied on every bind, so a recycled holder takes the current preference
        // values.
        applyFontColor(holder);
    }

    /**
     * Builds a new popup on each call, stores its views in the shared fields, prefills both
     * inputs, shows it centred and then wires cancel, confirm and the error-clearing watchers.
     * Colours are applied last, after the popup is already visible.
     */
    private void showEditPopup() {
        View customView;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout root's own size attributes are not applied; the
        // popup is sized MATCH_PARENT in both directions instead.
        customView = inflater.inflate(R.layout.variablenameadd, null);

        marginNameLayout = (TextInputLayout) customView.findViewById(R.id.marginlayout);
        TextView complaintIdLabel = (FontBoldTextView) customView.findViewById(R.id.complaintIdLabel);

        notesLayout = (TextInputLayout) customView.findViewById(R.id.noteslayout);

        cancelButton = (Button_ipay) customView.findViewById(R.id.btn_cancel);

        confirmButton = (Button_ipay) customView.findViewById(R.id.btn_confirm);

        marginNameInput = (Edittext_ipay) customView.findViewById(R.id.marginnameadd);
        notesInput = (Edittext_ipay) customView.findViewById(R.id.marginnnotesadd);

        // The final true makes the popup focusable, so its text inputs can take keyboard input.
        popup = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.getContentView().setFocusableInTouchMode(true);
        popup.getContentView().setFocusable(true);

        // The inputs are filled before the watchers below are attached, so this prefill does not
        // trigger them.
        marginNameInput.setText(editName);
        notesInput.setText(editNotes);

        complaintIdLabel.setText("");
        // The label is blanked and the confirm button reads "Update" for this edit form.
        confirmButton.setText("Update");

        popup.showAtLocation(customView, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMargin();
            }
        });

        // Any change to the text clears the field's error and disables it, so an error shown on
        // its layout goes away as soon as the user types.
        marginNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                marginNameLayout.setError(null);
                marginNameLayout.setErrorEnabled(false);
            }
        });
        notesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                notesLayout.setError(null);
                notesLayout.setErrorEnabled(false);
            }
        });

        // With "#ffffff" as font colour, the label and inputs switch to "#000000" and the buttons
        // keep their text colour; any other value colours the buttons too. A value that parseColor
        // rejects throws, is printed, and leaves the views after it unchanged.
        try {
            PrefsManager prefs = new PrefsManager(context);
            String fontcolor = prefs.readString("fontcolor");
            String color = prefs.readString("color");

            if (fontcolor.length() > 0 && fontcolor != null) {
                if (fontcolor.equals("#ffffff")) {
                    complaintIdLabel.setTextColor(Color.parseColor("#000000"));

                    marginNameInput.setTextColor(Color.parseColor("#000000"));
                    notesInput.setTextColor(Color.parseColor("#000000"));
                } else {
                    complaintIdLabel.setTextColor(Color.parseColor(fontcolor));

                    cancelButton.setTextColor(Color.parseColor(fontcolor));
                    confirmButton.setTextColor(Color.parseColor(fontcolor));

                    marginNameInput.setTextColor(Color.parseColor(fontcolor));
                    notesInput.setTextColor(Color.parseColor(fontcolor));
                }
            }
            // A non-empty "color" preference sets both button backgrounds.
            if (color.length() > 0 && color != null) {
                cancelButton.setBackgroundColor(Color.parseColor(color));
                confirmButton.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a wait dialog, then posts the popup's current text as the new name and notes for
     * editUid asynchronously. The success, rejection and failure callbacks each close the wait
     * dialog.
     */
    public void submitMargin() {

        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");
        HashMap<String, String> getprofileService = new HashMap<>();
        // Every field goes into one map of strings: the request type, the user and margin ids, the
        // edited text, device, role and token, and the network values from preferences.
        getprofileService.put("type", "AddNewMargin");

        getprofileService.put("userid", prefs.readString("userid"));
        getprofileService.put("uid", editUid);
        getprofileService.put("margin_name", marginNameInput.getText().toString());
        getprofileService.put("notes", notesInput.getText().toString());
        getprofileService.put("eDevice", "ANDROID");
        getprofileService.put("admin_id", "10001");
        getprofileService.put("roleid", prefs.readString("roleid"));

        getprofileService.put("token", prefs.readString("token"));

        getprofileService.put("network1", prefs.readString("network1"));
        getprofileService.put("network2", prefs.readString("network2"));
        getprofileService.put("networktype", prefs.readString("networktype"));

        ApiService service = ApiClient.getService();
        // enqueue runs the call off the main thread; on Android, Retrofit delivers onResponse and
        // onFailure on the main thread, which the view and adapter calls inside them need.
        Call<Object> call = service.postParams(getprofileService);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                try {
                    message = new String();
                    // The untyped body is turned back into JSON text so AppUtils.getJsonString can
                    // read "Action" and "message" from it.
                    responseJson = ApiClient.getGson().toJson(response.body());
                    // Only an "Action" of "1" counts as success: the popup closes, the input text
                    // becomes editName and editNotes and is written into the model at
                    // editPosition, and notifyDataSetChanged rebinds every row before the success
                    // dialog shows the server message.
                    if (AppUtils.getJsonString("Action", responseJson).equals("1")) {
                        popup.dismiss();
                        editName = marginNameInput.getText().toString();
                        editNotes = notesInput.getText().toString();

                        margins.get(editPosition).setMarginName(editName);
                        margins.get(editPosition).setNotes(editNotes);

                        message = AppUtils.getJsonString("message", responseJson);
                        DialogManager.getInstance().dismissInfoDialog();
                        notifyDataSetChanged();
                        showAlert();
                    } else {
                        DialogManager.getInstance().dismissInfoDialog();
                        message = AppUtils.getJsonString("message", responseJson);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    // An exception while reading the reply is only printed.
                    e.printStackTrace();
                }
            }

            // A network or conversion failure is logged and the wait dialog closed; no message is
            // shown and the popup stays open.
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable", "" + throwable);
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }


    /**
     * Colours one row by the same rule as the popup: "#ffffff" turns the texts to "#000000" and
     * leaves the buttons' text colour alone, while any other value applies to the texts and both
     * buttons. countValue is not recoloured here.
     */
    void applyFontColor(MarginViewHolder holder) {
        try {
            PrefsManager prefsManager = new PrefsManager(context);
            String fontColor = prefsManager.readString("fontcolor");
            if (fontColor.length() > 0 && fontColor != null) {
                if (fontColor.equals("#ffffff")) {
                    holder.nameValue.setTextColor(Color.parseColor("#000000"));
                    holder.statusValue.setTextColor(Color.parseColor("#000000"));

                    holder.marginNameValue.setTextColor(Color.parseColor("#000000"));
                    holder.notesValue.setTextColor(Color.parseColor("#000000"));
                    holder.marginLabel.setTextColor(Color.parseColor("#000000"));
                    holder.notesLabel.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.nameValue.setTextColor(Color.parseColor(fontColor));
                    holder.statusValue.setTextColor(Color.parseColor(fontColor));

                    holder.marginNameValue.setTextColor(Color.parseColor(fontColor));
                    holder.notesValue.setTextColor(Color.parseColor(fontColor));
                    holder.marginButton.setTextColor(Color.parseColor(fontColor));
                    holder.editButton.setTextColor(Color.parseColor(fontColor));
                    holder.marginLabel.setTextColor(Color.parseColor(fontColor));
                    holder.notesLabel.setTextColor(Color.parseColor(fontColor));

                }
            }
            // The background colour is applied even when the font colour is empty.
            String color = prefsManager.readString("color");
            if (color.length() > 0 && color != null) {
                holder.marginButton.setBackgroundColor(Color.parseColor(color));
                holder.editButton.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows message in an ErrorDialog whose OK button dismisses it; message must be set before
     * this is called.
     */
    public void showMessageDialog() {
        dialog = new ErrorDialog(context);
        dialog.setTitle("");
        dialog.setMessage(message);
        dialog.setOkButtonText("OK");
        dialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Success dialog with message, closed through DialogManager when its button is pressed.
     */
    public void showAlert() {

        DialogManager.getInstance().showSecondarySuccessDialog(context, "", message, "Ok",  new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });
    }

    @Override
    public int getItemCount() {
        return margins.size();
    }

    /**
     * Holds one row's views, looked up once per inflated layout and reused when the holder is
     * recycled.
     */
    public class MarginViewHolder extends RecyclerView.ViewHolder {
        FontTextView nameValue, statusValue, marginLabel, notesLabel;
        FontBoldTextView marginNameValue, notesValue, countValue;
        Button_ipay marginButton, editButton;

        public MarginViewHolder(View itemView) {
            super(itemView);
            nameValue = (FontTextView) itemView.findViewById(R.id.namevalue);
            marginNameValue = (FontBoldTextView) itemView.findViewById(R.id.marginnamevalue);
            notesValue = (FontBoldTextView) itemView.findViewById(R.id.notesvalue);
            statusValue = (FontTextView) itemView.findViewById(R.id.statusvalue);

            marginButton = (Button_ipay) itemView.findViewById(R.id.marginbutton);
            editButton = (Button_ipay) itemView.findViewById(R.id.margineditvalue);
            marginLabel = (FontTextView) itemView.findViewById(R.id.marginname);
            countValue = (FontBoldTextView) itemView.findViewById(R.id.countvalue);
            notesLabel = (FontTextView) itemView.findViewById(R.id.notes);

        }
    }
}
