/*
 * Lists margin records with their name, margin name, notes and a count shown against a total held
 * in AppState, and lets the user either open VariableMarginUpdateActivity for a record or rename
 * it and edit its notes in a popup. Pressing Edit copies the row's values into shared fields and
 * builds the popup, whose Update button sends them with submitUpdate as a form post. On a
 * successful reply the record at the chosen position is changed in place, the list is redrawn and
 * a success dialog shows; otherwise the server's message is shown in an error dialog. The popup
 * views, cached edit values and last server message are fields, so only one edit is tracked at a
 * time.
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

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.VariableMarginUpdateActivity;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model2.Margin;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class VariableMarginAdapter extends RecyclerView.Adapter<VariableMarginAdapter.VariableMarginHolder> {

    /**
     * The list is held by reference, so a successful edit changes the caller's records too.
     */
    ArrayList<Margin> items = new ArrayList<>();
    Context context;
    PopupWindow editPopup;
    Button_ipay cancelButton, confirmButton;
    Edittext_ipay nameInput, notesInput;
    PrefsManager preferences;
    ErrorDialog messageDialog;
    String responseBody;
    String responseMessage;
    TextInputLayout nameLayout, notesLayout;
    /**
     * Index of the row whose record submitUpdate changes on success, taken from the holder when
     * Edit is pressed.
     */
    int selectedPosition;

    /**
     * Name, notes and id copied from the row when Edit is pressed; after a successful update the
     * name and notes hold the submitted text.
     */
    String editName, editNotes, editId;

    /**
     * Row that shows the cached edit values; it starts at 0, but the cached name and notes are
     * null until Edit is first pressed, so row 0 keeps its own values.
     */
    int editPosition;

    public VariableMarginAdapter(Context context, ArrayList<Margin> filterMarginResponse) {

        this.context = context;
        this.items = filterMarginResponse;

        preferences = new PrefsManager(context);
    }


    @Override
    public VariableMarginHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.marginsettingsadapter, parent, false);
        return new VariableMarginHolder(view);
    }

    @Override
    public void onBindViewHolder(final VariableMarginHolder holder, final int position) {

        holder.nameText.setText(items.get(position).getName());

        // Every row shows the same fixed status text.
        holder.updateText.setText("Variables Updated");

        holder.marginNameText.setText(items.get(position).getMarginName());

        holder.notesText.setText(items.get(position).getNotes());

        // A count of "3" against a total of "5" shows "3/5".
        holder.countText.setText(items.get(position).getCount() + "/" + AppState.getInstance().getRawResponse());

        // Both strings must parse as integers; "3" of "5" paints the count red, while "5" of "5",
        // or more, paints it green.
        if (Integer.parseInt(items.get(position).getCount()) < Integer.parseInt(AppState.getInstance().getRawResponse()))
            holder.countText.setBackgroundColor(Color.parseColor("#ffd50710"));
        else
            holder.countText.setBackgroundColor(Color.parseColor("#ff056f00"));

        // The cached values override the record only when both are non-empty.
        if (editPosition == position) {
            if (editName != null && editNotes != null && (editName.length() > 0 && editNotes.length() > 0)) {
                holder.marginNameText.setText(editName);
                holder.notesText.setText(editNotes);
            }
        }

        holder.marginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, VariableMarginUpdateActivity.class);
                // The record's id and margin name go to the update screen as the "marginid" and
                // "margin_name" extras.
                intent.putExtra("marginid", items.get(position).getId());
                intent.putExtra("margin_name", items.get(position).getMarginName());
                // Starting an activity from a context that is not an Activity requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two positions come from the holder's current adapter position, while the
                // name, notes and id are read at the index captured when the row was bound.
                selectedPosition = holder.getAdapterPosition();
                editName = items.get(position).getMarginName();
                editNotes = items.get(position).getNotes();
                editId = items.get(position).getId();
                editPosition = holder.getAdapterPosition();

                showEditPopup();
            }
        });


        try {

            PrefsManager prefs = new PrefsManager(context);

            String font = prefs.readString("fontcolor");

            // A null or unparseable preference throws inside this try and is caught, and the
            // colours not yet applied stay as they are. A font colour of exactly "#ffffff" turns
            // the text black and leaves the button text alone, while any other value also colours
            // both buttons' text.
            if (font.length() > 0 && font != null) {
                if (font.equals("#ffffff")) {

                    holder.nameText.setTextColor(Color.parseColor("#000000"));

                    holder.statusText.setTextColor(Color.parseColor("#000000"));

                    holder.marginNameText.setTextColor(Color.parseColor("#000000"));

                    holder.notesText.setTextColor(Color.parseColor("#000000"));

                    holder.marginNameLabel.setTextColor(Color.parseColor("#000000"));

                    holder.notesLabel.setTextColor(Color.parseColor("#000000"));

                } else {
                    holder.nameText.setTextColor(Color.parseColor(font));

                    holder.statusText.setTextColor(Color.parseColor(font));

                    holder.marginNameText.setTextColor(Color.parseColor(font));

                    holder.notesText.setTextColor(Color.parseColor(font));

                    holder.marginButton.setTextColor(Color.parseColor(font));

                    holder.editButton.setTextColor(Color.parseColor(font));

                    holder.marginNameLabel.setTextColor(Color.parseColor(font));

                    holder.notesLabel.setTextColor(Color.parseColor(font));
                }
            }

            // The "color" preference paints the background of both buttons.
            String color = prefs.readString("color");

            if (color.length() > 0 && color != null) {
                holder.marginButton.setBackgroundColor(Color.parseColor(color));
                holder.editButton.setBackgroundColor(Color.parseColor(color));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Inflates a fresh popup each time, replacing the earlier popup and its view fields, fills the
     * inputs from the cached name and notes, and shows it centred over the full screen.
     */
    private void showEditPopup() {

        View layout = LayoutInflater.from(context).inflate(R.layout.variablenameadd, null);

        nameLayout = (TextInputLayout) layout.findViewById(R.id.marginlayout);

        FontBoldTextView labelText = (FontBoldTextView) layout.findViewById(R.id.complaintIdLabel);

        notesLayout = (TextInputLayout) layout.findViewById(R.id.noteslayout);

        cancelButton = (Button_ipay) layout.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) layout.findViewById(R.id.btn_confirm);

        nameInput = (Edittext_ipay) layout.findViewById(R.id.marginnameadd);
        notesInput = (Edittext_ipay) layout.findViewById(R.id.marginnnotesadd);

        // Passing true makes the popup focusable, so its text inputs can take keyboard input.
        editPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        editPopup.setTouchable(true);
        editPopup.setOutsideTouchable(true);
        editPopup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        editPopup.setAnimationStyle(R.style.PopupAnimation);
        editPopup.getContentView().setFocusableInTouchMode(true);
        editPopup.getContentView().setFocusable(true);

        nameInput.setText(editName);
        notesInput.setText(editNotes);

        labelText.setText("Variable");
        confirmButton.setText("Update");

        editPopup.showAtLocation(layout, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPopup.dismiss();


            }
        });

        // Update reads the inputs at click time; the popup stays open until a successful reply.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitUpdate();
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any error shown on the layout is cleared as soon as the text changes.
                nameLayout.setError(null);
                nameLayout.setErrorEnabled(false);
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

        try {


            PrefsManager prefs = new PrefsManager(context);

            String font = prefs.readString("fontcolor");

            String color = prefs.readString("color");

            // The same colour rule as the rows applies: a white font colour becomes black and
            // leaves the buttons alone, and a null or unparseable preference is caught.
            if (font.length() > 0 && font != null) {
                if (font.equals("#ffffff")) {

                    labelText.setTextColor(Color.parseColor("#000000"));

                    nameInput.setTextColor(Color.parseColor("#000000"));

                    notesInput.setTextColor(Color.parseColor("#000000"));

                } else {

                    labelText.setTextColor(Color.parseColor(font));

                    cancelButton.setTextColor(Color.parseColor(font));

                    confirmButton.setTextColor(Color.parseColor(font));

                    nameInput.setTextColor(Color.parseColor(font));

                    notesInput.setTextColor(Color.parseColor(font));
                }
            }

            if (color.length() > 0 && color != null) {

                cancelButton.setBackgroundColor(Color.parseColor(color));

                confirmButton.setBackgroundColor(Color.parseColor(color));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a wait dialog and posts the edited name and notes with the record's id and the user's
     * stored session values. The reply arrives later in the callback, which dismisses the wait
     * dialog on success, on a rejected request and on failure.
     */
    public void submitUpdate() {


        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "AddNewVariable");
        params.put("userid", preferences.readString("userid"));
        params.put("uid", editId);
        params.put("variable_name", nameInput.getText().toString());
        params.put("notes", notesInput.getText().toString());
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        // Role, token and network values come from stored preferences like the user id, while the
        // admin id and device are fixed.
        params.put("roleid", preferences.readString("roleid"));
        params.put("token", preferences.readString("token"));
        params.put("network1", preferences.readString("network1"));
        params.put("network2", preferences.readString("network2"));
        params.put("networktype", preferences.readString("networktype"));

        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {
            // response received
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {

                try {
                    responseMessage = new String();

                    // The parsed body is turned back into JSON text so single fields can be read
                    // from it by name.
                    responseBody = ApiClient.getGson().toJson(response.body());

                    // An "Action" value of "1" marks success; any other value routes to the error
                    // dialog with the reply's message.
                    if (AppUtils.getJsonString("Action", responseBody).equals("1")) {

                        editPopup.dismiss();

                        responseMessage = AppUtils.getJsonString("message", responseBody);

                        editName = nameInput.getText().toString();

                        editNotes = notesInput.getText().toString();

                        // The submitted text is written into the record chosen when Edit was
                        // pressed, and notifyDataSetChanged below rebinds the rows so it shows.
                        items.get(selectedPosition).setMarginName(editName);

                        items.get(selectedPosition).setNotes(editNotes);

                        DialogManager.getInstance().dismissInfoDialog();

                        notifyDataSetChanged();

                        showResultDialog();

                    } else {
                        DialogManager.getInstance().dismissInfoDialog();

                        responseMessage = AppUtils.getJsonString("message", responseBody);

                        showMessageDialog();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // request failed
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {

                // A network failure only logs and drops the wait dialog; the popup stays open with
                // its text, so Update can be pressed again.
                Log.d("throwable", "" + t);

                DialogManager.getInstance().dismissInfoDialog();
            }
        });

    }


    /**
     * Holds the row's text views and its two buttons, looked up once per inflated row.
     */
    public class VariableMarginHolder extends RecyclerView.ViewHolder {

        FontTextView nameText, statusText, updateText, marginNameLabel, notesLabel;

        FontBoldTextView marginNameText, notesText, countText;

        Button_ipay marginButton, editButton;

        public VariableMarginHolder(View itemView) {
            super(itemView);

            nameText = (FontTextView) itemView.findViewById(R.id.namevalue);
            marginNameText = (FontBoldTextView) itemView.findViewById(R.id.marginnamevalue);
            notesText = (FontBoldTextView) itemView.findViewById(R.id.notesvalue);
            statusText = (FontTextView) itemView.findViewById(R.id.statusvalue);
            marginButton = (Button_ipay) itemView.findViewById(R.id.marginbutton);
            editButton = (Button_ipay) itemView.findViewById(R.id.margineditvalue);
            marginNameLabel = (FontTextView) itemView.findViewById(R.id.marginname);
            notesLabel = (FontTextView) itemView.findViewById(R.id.notes);
            updateText = (FontTextView) itemView.findViewById(R.id.updatevalue);
            countText = (FontBoldTextView) itemView.findViewById(R.id.countvalue);
        }
    }

    /**
     * Shows the message saved from the last reply, so it must run after responseMessage is set; OK
     * dismisses the dialog.
     */
    public void showMessageDialog() {

        messageDialog = new ErrorDialog(context);
        messageDialog.setTitle("");
        messageDialog.setMessage(responseMessage);
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Shows the saved reply message as a success dialog that closes on its button.
     */
    public void showResultDialog() {

        DialogManager.getInstance().showSecondarySuccessDialog(context, "", responseMessage, "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });
    }
}
