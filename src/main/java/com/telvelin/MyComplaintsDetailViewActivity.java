/*
 * Shows one complaint's details and its message thread for the transaction id passed in the
 * launching intent, and lets the user add or edit messages. onCreate binds the views, fills the
 * fixed role and status lists, then calls loadComplaints, which posts a "complaints" request
 * through ApiClient and fills the detail fields and a ChatAdapter from the JSON array that comes
 * back. New messages come from the bottom send button or from the floating button's popup, and
 * both end in sendMessage; edits come from ChatAdapter through EditPopupHandler. A post answered
 * with "Action" "1" reloads the thread, while "0" or a network failure opens showResultDialog with
 * the server's message. Colors saved in PrefsManager theme the screen and both popups.
 */
package com.telvelin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.ChatAdapter;
import com.telvelin.api.FourFieldCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.ChatMessage;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyComplaintsDetailViewActivity extends AppCompatActivity {
    /**
     * The three popup inputs are rebound each time a popup is inflated, by displpayPopWindow and
     * by EditPopupHandler, so they point at the latest popup. messageInput is bound once in
     * onCreate and is the chat box whose text sendMessage posts.
     */
    Edittext_ipay serviceTypeInput, complaintsInput, nameInput, messageInput;
    /**
     * The value fields are filled from the "complaint_details" objects in loadComplaints.
     * complaintIdText belongs to the popup and shows txnIdText and statusText joined by a dash.
     */
    FontTextView toolbarTitle, txnIdText, statusText, serviceTypeText, serviceText, complaintTypeText, nameText, staffText, issueText, complaintIdText;
    FloatingActionButton fab;
    ImageButton sendBtn;
    /**
     * These are the bold captions beside the value fields, and only applyTheme colors them.
     */
    FontBoldTextView statusLabel, serviceTypeLabel, serviceLabel, complaintTypeLabel, nameLabel, staffLabel, issueLabel, txnAmountLabel;
    LinearLayout chatLayout;
    /**
     * Holds only the popup opened most recently, so every dismiss call in the listeners acts on
     * whichever popup was shown last.
     */
    PopupWindow popupWindow;
    RecyclerView chatRecycleView;
    /**
     * Replaced by a new ChatAdapter on each successful parse rather than updated in place.
     */
    RecyclerView.Adapter chatAdapter;
    Toolbar toolbar;
    /**
     * A scratch reference that points at each parsed message while it is built, before the message
     * is added to complaints.
     */
    ChatMessage complaint;
    Button_ipay confirmBtn, cancelBtn;
    /**
     * Holds the last server reply. responseJson is the body serialized by Gson, and
     * responseMessage is its "message" value, which showResultDialog displays when it is not
     * empty.
     */
    String responseMessage, responseJson;
    private String errorMessage;
    /**
     * The transaction id from the "txnid" intent extra. It is sent as "txn_id" with every request,
     * so all posts target the same complaint.
     */
    String txnId="";
    /**
     * Set from the "load" intent extra. Only the value "load" makes loadComplaints show a progress
     * dialog, and the send button resets it to "".
     */
    String loadMode = "";
    /**
     * Holds the messages for the chat list. It is cleared at the start of each loadComplaints, so
     * a reload never appends to old entries.
     */
    ArrayList<ChatMessage> complaints = new ArrayList<>();
    PrefsManager prefs;
    /**
     * Each showLoading creates a new dialog here, and hideLoader dismisses whichever dialog was
     * created last.
     */
    ProgressDialog2 p;
    /**
     * Fixed choices added in onCreate: customerRoles gets CUSTOMER and EXECUTIVE for the role
     * picker, and status gets RESOLVED and PENDING for the status picker.
     */
    ArrayList<String> customerRoles = new ArrayList<>();
    ArrayList<String> status = new ArrayList<>();
    /**
     * The last choices made in the pickers. They stay set across popups until the user picks
     * again.
     */
    String selectedStatus;
    String selectedService;
    /**
     * Static, so the colors last read from prefs here can be reached through the class rather than
     * through an instance.
     */
    public static String themeColor;
    /**
     * Set to "update" when the user leaves with the back key. It is static, so it stays readable
     * after this screen closes.
     */
    public static String backAction;
    /**
     * The dialog built by showResultDialog. It is kept in a field so the OK task can dismiss it.
     */
    ErrorDialog d;
    public static String fontColor;

    /**
     * Ends a request started by showLoading: it dismisses that request's dialog and hides the soft
     * keyboard.
     */
    private void hideLoader() {
        p.dismiss();
        hideKeyboard();
    }

    /**
     * Opens the new-message popup centered over the screen. Theme colors from prefs are applied
     * inside a try whose catch is empty, so a color that fails to parse stops the remaining color
     * calls but leaves the popup working. Confirm copies the popup text into messageInput and
     * calls sendMessage. This path therefore posts with the same fixed "PENDING" status and
     * "CUSTOMER" feedback as the send button, and the two pickers only change the popup's own
     * fields.
     */
    private void displpayPopWindow() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.chat_pop_up, null);

        serviceTypeInput = (Edittext_ipay) popupView.findViewById(R.id.service_type);
        complaintsInput = (Edittext_ipay) popupView.findViewById(R.id.complaintsText);
        nameInput = (Edittext_ipay) popupView.findViewById(R.id.namecomplaints);
        confirmBtn = (Button_ipay) popupView.findViewById(R.id.btn_confirm);
        cancelBtn = (Button_ipay) popupView.findViewById(R.id.btn_cancel);
        complaintIdText = popupView.findViewById(R.id.complaintId);

        try{
            fontColor = prefs.readString("fontcolor");
            themeColor = prefs.readString("color");

            txnIdText.setTextColor(Color.parseColor(fontColor));
            statusText.setTextColor(Color.parseColor(fontColor));
            serviceTypeText.setTextColor(Color.parseColor(fontColor));
            serviceText.setTextColor(Color.parseColor(fontColor));
            complaintTypeText.setTextColor(Color.parseColor(fontColor));
            nameText.setTextColor(Color.parseColor(fontColor));
            staffText.setTextColor(Color.parseColor(fontColor));
            issueText.setTextColor(Color.parseColor(fontColor));

            serviceTypeInput.setTextColor(Color.parseColor(fontColor));
            complaintsInput.setTextColor(Color.parseColor(fontColor));
            nameInput.setTextColor(Color.parseColor(fontColor));
            confirmBtn.setTextColor(Color.parseColor(fontColor));
            cancelBtn.setTextColor(Color.parseColor(fontColor));
            complaintIdText.setTextColor(Color.parseColor(fontColor));

            cancelBtn.setBackgroundColor(Color.parseColor(themeColor));
            confirmBtn.setBackgroundColor(Color.parseColor(themeColor));

        }catch (Exception e){

        }
        // The true focusable flag lets the popup take key input, so its EditTexts can bring up the
        // keyboard.
        popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                true);


        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The popup gets a background drawable with no bitmap, so it has no visible backdrop.
        // Together with setOutsideTouchable, this lets a touch outside the content close the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));


        popupWindow.setAnimationStyle(R.style.PopupAnimation);


        // Making the content view focusable in touch mode lets it take focus while the popup is
        // showing.
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // The header is built from what the detail fields show at this moment. For example,
        // transaction "T1" with status "PENDING" gives "T1-PENDING", and before the first load
        // fills the fields it is just "-".
        complaintIdText.setText(txnIdText.getText().toString() + "-" + statusText.getText().toString());
        // fab serves only to supply a window token. The popup is centered on the screen with no
        // offset.
        popupWindow.showAtLocation(fab, Gravity.CENTER, 0, 0);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button checks the popup's complaint text and sends it through the
                // chat input.
                if (complaintsInput.getText().toString().equals("")) {
                    // An empty text, checked with equals(""), keeps the popup open with a toast.
                    // Text made only of spaces still counts as a message.
                    Toast.makeText(MyComplaintsDetailViewActivity.this, "Enter Message", Toast.LENGTH_SHORT).show();
                } else {
                    // sendMessage reads messageInput, not the popup, so the text has to be copied
                    // there first. The popup stays open after the post.
                    messageInput.setText(complaintsInput.getText().toString());
                    sendMessage();
                }
            }
        });
        // In this layout the name field holds the status pick, and tapping it opens the
        // RESOLVED/PENDING list.
        nameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusPicker("", status);
            }
        });
        // This field holds the role pick, either CUSTOMER or EXECUTIVE.
        serviceTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServicePicker("", customerRoles);
            }
        });

    }

    /**
     * Hides the keyboard first, then stores a fresh progress dialog in p and shows it.
     */
    private void showLoading() {
        hideKeyboard();
        p = new ProgressDialog2(this);
        p.setTitle("Please wait");
        p.setMessage("While Processing");
        p.show();
    }

    /**
     * Fills a simple list dialog with items, and a tap writes the chosen entry into selectedStatus
     * and nameInput. builder.show() does not block, so the returned value is whatever
     * selectedStatus held before the call, which is null before the first pick. Callers here
     * ignore the return value and rely on the listener instead.
     */
    public String showStatusPicker(String message, ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyComplaintsDetailViewActivity.this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyComplaintsDetailViewActivity.this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < items.size(); i++) {
            adapter.add(items.get(i));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedStatus = adapter.getItem(which);
                nameInput.setText(selectedStatus);
            }
        });
        builder.show();

        return selectedStatus;
    }

    /**
     * Posts a new message built from messageInput. Status is fixed to "PENDING", feedback to
     * "CUSTOMER" and "uid" to "", whereas the update in EditPopupHandler sends the entry's id
     * along with the chosen status and role. The user id, role id, parent id and token come from
     * PrefsManager.
     */
    void sendMessage() {
        showLoading();
        HashMap<String, String> dataPart = new HashMap<>();
        dataPart.put("type", "complaints_feedback");
        dataPart.put("status", "PENDING");
        dataPart.put("description", messageInput.getText().toString());
        dataPart.put("feedback", "CUSTOMER");
        dataPart.put("userid", prefs.readString("userid"));
        dataPart.put("uid","");
        dataPart.put("roleid", prefs.readString("roleid"));
        dataPart.put("admin_id", "10001");
        dataPart.put("eDevice", "ANDROID");
        dataPart.put("token", prefs.readString("token"));
        dataPart.put("parentid", prefs.readString("parent"));
        dataPart.put("txn_id", txnId);

        // Retrofit on Android runs the call in the background and delivers both callbacks on the
        // main thread, so the views can be changed directly inside them.
        ApiClient.getService().postParams(dataPart).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                hideLoader();
                // The body is serialized back to JSON text with Gson so that
                // AppUtils.getJsonString can read single fields from it.
                responseJson = ApiClient.getGson().toJson(response.body());
                Log.d("ComplainDetail", responseJson);


                String Action = AppUtils.getJsonString("Action", responseJson);
                responseMessage = AppUtils.getJsonString("message", responseJson);
                errorMessage = AppUtils.getJsonString("message", responseJson);

                Log.d("Action", Action);
                // Only "1" and "0" are handled. Any other Action value just closes the loader and
                // keeps the typed text. On success the thread is reloaded, so the new message
                // appears from server data rather than being added locally.
                if (Action.equals("1")){


                    loadComplaints();
                    messageInput.setText("");

                }
                if (Action.equals("0")){
                    // A failure reported by the server shows its "message", which was stored in
                    // responseMessage just above.
                    showResultDialog();
                    messageInput.setText("");
                }

            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // On a network failure, responseMessage still holds the previous reply's message,
                // so the dialog can show that earlier text. Only a null or empty value gives the
                // generic wording.
                hideLoader();
                showResultDialog();
                messageInput.setText("");
            }
        });

    }

    //Customer Roles Picker
    public String showServicePicker(String message, ArrayList<String> items) {
        // Works like showStatusPicker but for roles, writing to selectedService and
        // serviceTypeInput. Its return value is likewise the selection made before the call.
        AlertDialog.Builder builder = new AlertDialog.Builder(MyComplaintsDetailViewActivity.this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyComplaintsDetailViewActivity.this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < items.size(); i++) {
            adapter.add(items.get(i));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedService = adapter.getItem(which);
                serviceTypeInput.setText(selectedService);
            }
        });
        builder.show();

        return selectedService;
    }

    //Load Complaints List
    void loadComplaints() {

        // The list is cleared before the request, so it stays empty while the request runs and
        // also if the load fails.
        complaints.clear();
        // A loadMode of "load" shows a progress dialog. Any other value is reset to "" and no new
        // dialog is made, so hideLoader later dismisses the dialog that p last referred to.
        if (loadMode.equals("load")) {
            showLoading();
        } else {
            loadMode = "";
        }

        HashMap<String, String> dataPart = new HashMap<>();
        dataPart.put("roleid", prefs.readString("roleid"));
        dataPart.put("admin_id", "10001");
        dataPart.put("eDevice", "ANDROID");
        dataPart.put("token", prefs.readString("token"));
        dataPart.put("type", "complaints");
        dataPart.put("userid", prefs.readString("userid"));
        dataPart.put("parentid", prefs.readString("parent"));
        dataPart.put("txn_id", txnId);
        dataPart.put("appversion", "1.0.3");
        dataPart.put("appversioncode", AppUtils.appVersionCode);

        // The reply is expected to be a JSON array of objects, each with a "complaint_details"
        // array and a "complains" array. A missing key, or a body that is not an array, throws
        // into the catch below.
        ApiClient.getService().postParams(dataPart).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                hideLoader();
                responseJson = ApiClient.getGson().toJson(response.body());
                String Action = AppUtils.getJsonString("Action", responseJson);
                responseMessage = AppUtils.getJsonString("message", responseJson);
                Log.d("ComplainDetail", responseJson);
                try {
                    JSONArray ComplainDetailArray = new JSONArray(responseJson);
                    for (int j = 0; j < ComplainDetailArray.length(); j++) {
                        JSONObject ComDetailJsonObject = ComplainDetailArray.getJSONObject(j);
                        JSONArray ComplainArray = ComDetailJsonObject.getJSONArray("complaint_details");

                        for (int k = 0; k < ComplainArray.length(); k++) {
                            JSONObject index = ComplainArray.getJSONObject(k);

                            // Each detail entry overwrites the same fields, so with several
                            // entries the last one is what stays on screen.
                            txnIdText.setText(index.getString("txn_id"));
                            // RESOLVED turns the status green and hides the floating button, so no
                            // new-message popup can be opened. PENDING turns it yellow, and any
                            // other status keeps the current color. Nothing in this class shows
                            // fab again, so it stays hidden for the rest of the screen's life.
                            if (index.getString("status").equals("RESOLVED")) {
                                statusText.setTextColor(getResources().getColor(R.color.green_500));
                                fab.setVisibility(View.GONE);
                            } else {
                                if (index.getString("status").equals("PENDING")) {
                                    statusText.setTextColor(getResources().getColor(R.color.yellow_500));
                                }

                            }
                            statusText.setText(index.getString("status"));
                            serviceTypeText.setText(index.getString("service_type"));
                            serviceText.setText(index.getString("service"));
                            complaintTypeText.setText(index.getString("comp_type"));
                            nameText.setText(index.getString("spoke_with"));
                            staffText.setText(index.getString("staff_id"));
                            issueText.setText(index.getString("issue"));

                        }
                        JSONArray ComplainsArray = ComDetailJsonObject.getJSONArray("complains");
                        Log.d("LengthComplai", String.valueOf(ComplainsArray.length()));
                        // The chat area is hidden whenever the thread has no messages.
                        if (ComplainsArray.length() == 0) {
                            chatLayout.setVisibility(View.GONE);
                        } else {
                            chatLayout.setVisibility(View.VISIBLE);
                        }

                        for (int s = 0; s < ComplainsArray.length(); s++) {

                            // A new object is made for each entry so every list item is a separate
                            // message.
                            complaint = new ChatMessage();

                            JSONObject index = ComplainsArray.getJSONObject(s);

                            complaint.setDate(index.getString("date"));
                            complaint.setFeedback(index.getString("feedback"));
                            complaint.setIssue(index.getString("issue"));
                            complaint.setId(index.getString("id"));
                            complaint.setStatus(index.getString("status"));

                            complaints.add(complaint);

                        }

                        // The adapter receives the status text, read after the detail loop has set
                        // it, and an EditPopupHandler whose onFourFields takes an entry's id,
                        // feedback, issue and status.
                        hideKeyboard();
                        chatAdapter = new ChatAdapter(getApplicationContext(), complaints, new EditPopupHandler(),
                                statusText.getText().toString());
                        chatRecycleView.setAdapter(chatAdapter);
                        chatAdapter.notifyDataSetChanged();

                    }
                } catch (Exception ex) {
                    // Any parse error, including a reply that is not an array, ends here. It
                    // refreshes an existing adapter and shows the result dialog with the reply's
                    // message if there was one.
                    ex.printStackTrace();
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    showResultDialog();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // A network failure closes the loader and shows the result dialog, whose message
                // may still be left over from an earlier reply.
                hideLoader();
                hideKeyboard();
                showResultDialog();
            }
        });
    }

    /**
     * This handler opens the edit popup for one chat entry, prefilled from the strings the adapter
     * passes in: issue fills the description, feedback the role field and messageStatus the status
     * field.
     */
    class EditPopupHandler implements FourFieldCallback {
        /**
         * Builds a popup from the same layout as displpayPopWindow, labels the confirm button
         * "Update" and colors both buttons the other way round: background from the font color,
         * text from the theme color. Unlike the new-message popup, its confirm button posts
         * directly, sending the status, role and description from the popup fields with messageId
         * as "uid".
         */
        @Override
        public void onFourFields(String messageId, String feedback, String issue, String messageStatus) {

            LayoutInflater layoutInflater = getLayoutInflater();
            View popupView = layoutInflater.inflate(R.layout.chat_pop_up, null);
            // Rebinding the shared fields makes the picker listeners and later references act on
            // this popup from now on.
            complaintIdText = popupView.findViewById(R.id.complaintId);
            serviceTypeInput = (Edittext_ipay) popupView.findViewById(R.id.service_type);
            complaintsInput = (Edittext_ipay) popupView.findViewById(R.id.complaintsText);
            nameInput = (Edittext_ipay) popupView.findViewById(R.id.namecomplaints);
            confirmBtn = (Button_ipay) popupView.findViewById(R.id.btn_confirm);
            cancelBtn = (Button_ipay) popupView.findViewById(R.id.btn_cancel);
            confirmBtn.setText("Update");

            try{
                fontColor = prefs.readString("fontcolor");
                themeColor = prefs.readString("color");

                confirmBtn.setBackgroundColor(Color.parseColor(fontColor));
                cancelBtn.setBackgroundColor(Color.parseColor(fontColor));

                confirmBtn.setTextColor(Color.parseColor(themeColor));
                cancelBtn.setTextColor(Color.parseColor(themeColor));
            }catch (Exception e){

            }

            // The header uses the same transaction-and-status format as the new-message popup,
            // taken from the current detail fields.
            complaintIdText.setText(txnIdText.getText().toString() + "-" + statusText.getText().toString());

            popupWindow = new PopupWindow(
                    popupView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    true);


            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));


            popupWindow.setAnimationStyle(R.style.PopupAnimation);


            popupWindow.getContentView().setFocusableInTouchMode(true);
            popupWindow.getContentView().setFocusable(true);
            popupWindow.showAtLocation(fab, Gravity.CENTER, 0, 0);
            nameInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStatusPicker("", status);
                }
            });

            serviceTypeInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showServicePicker("", customerRoles);
                }
            });

            // The fields are filled after the popup is shown, and the pickers can still replace
            // the status and role before Update is pressed.
            complaintsInput.setText(issue);
            serviceTypeInput.setText(feedback);
            nameInput.setText(messageStatus);

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each press starts its own progress dialog. The popup stays open until the
                    // reply arrives.
                    showLoading();
                    HashMap<String, String> dataPart = new HashMap<>();
                    dataPart.put("type", "complaints_feedback");
                    // Status is read from nameInput and role from serviceTypeInput. For example,
                    // opening a PENDING entry with id "7" and picking RESOLVED posts status
                    // "RESOLVED" with uid "7".
                    dataPart.put("status", nameInput.getText().toString());
                    dataPart.put("description", complaintsInput.getText().toString());
                    dataPart.put("feedback", serviceTypeInput.getText().toString());
                    dataPart.put("userid", prefs.readString("userid"));
                    dataPart.put("uid", messageId);
                    dataPart.put("roleid", prefs.readString("roleid"));
                    dataPart.put("admin_id", "10001");
                    dataPart.put("eDevice", "ANDROID");
                    dataPart.put("token", prefs.readString("token"));
                    dataPart.put("parentid", prefs.readString("parent"));
                    dataPart.put("txn_id", txnId);
                    // Logs the entry id and chosen status for debugging.
                    Log.d("i", messageId);
                    Log.d("s", nameInput.getText().toString());

                    ApiClient.getService().postParams(dataPart).enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                            hideLoader();
                            responseJson = ApiClient.getGson().toJson(response.body());


                            String Action = AppUtils.getJsonString("Action", responseJson);
                            responseMessage = AppUtils.getJsonString("message", responseJson);
                            Log.d("ComplainDetail", responseJson);
                            responseMessage = AppUtils.getJsonString("message", responseJson);
                            Log.d("Action", Action);

                            // On "1" the thread reloads and the popup closes, and on "0" the
                            // dialog shows and the popup closes. On a network failure the popup
                            // stays open with the edits still in it.
                            if (Action.equals("1")){


                                loadComplaints();
                                // popupWindow is the field, which means the latest popup opened;
                                // that is this one unless another popup was opened in the
                                // meantime.
                                popupWindow.dismiss();

                            }
                            if (Action.equals("0")){
                                showResultDialog();
                                popupWindow.dismiss();
                            }

                        }

                        @Override
                        public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                            hideLoader();
                            showResultDialog();
                        }
                    });
                }
            });

        }
    }


    /**
     * Reads the saved colors and applies them once, after onCreate has queued the first load. When
     * the font color is exactly "#ffffff" (the comparison is case-sensitive), all values and
     * captions are set to black and the toolbar is left unchanged. Any other font color is used
     * for the texts, while the theme color paints the toolbar and the fab. A parse error is caught
     * and logged, and it stops the calls after it. Because the load reply arrives later, its
     * RESOLVED or PENDING color replaces the statusText color set here.
     */
    void applyTheme() {
        try {
            themeColor = prefs.readString("color");
            fontColor = prefs.readString("fontcolor");

            // The fab is tinted only when a theme color was saved.
            if (themeColor.length() > 0 && themeColor != null){
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
            }
            if (fontColor != null && fontColor.length() > 0) {

                if (themeColor != null && themeColor.length() > 0) {
                    // For example, a saved font color "#ffffff" would leave white text on the
                    // white detail card, so black is used instead. With "#FFFFFF" the check fails
                    // and the else branch applies white text.
                    if (fontColor.equals("#ffffff")) {
                            txnIdText.setTextColor(Color.parseColor("#000000"));
                            statusText.setTextColor(Color.parseColor("#000000"));
                            serviceTypeText.setTextColor(Color.parseColor("#000000"));
                            serviceText.setTextColor(Color.parseColor("#000000"));
                            complaintTypeText.setTextColor(Color.parseColor("#000000"));
                            nameText.setTextColor(Color.parseColor("#000000"));
                            staffText.setTextColor(Color.parseColor("#000000"));
                            issueText.setTextColor(Color.parseColor("#000000"));
                            txnAmountLabel.setTextColor(Color.parseColor("#000000"));
                            statusLabel.setTextColor(Color.parseColor("#000000"));
                            serviceTypeLabel.setTextColor(Color.parseColor("#000000"));
                            serviceLabel.setTextColor(Color.parseColor("#000000"));
                            complaintTypeLabel.setTextColor(Color.parseColor("#000000"));
                            nameLabel.setTextColor(Color.parseColor("#000000"));
                            staffLabel.setTextColor(Color.parseColor("#000000"));
                            issueLabel.setTextColor(Color.parseColor("#000000"));


                    }else {

                            // Values and captions take the font color, and the toolbar and fab
                            // take the theme color.
                            txnIdText.setTextColor(Color.parseColor(fontColor));
                            statusText.setTextColor(Color.parseColor(fontColor));
                            serviceTypeText.setTextColor(Color.parseColor(fontColor));
                            serviceText.setTextColor(Color.parseColor(fontColor));
                            complaintTypeText.setTextColor(Color.parseColor(fontColor));
                            nameText.setTextColor(Color.parseColor(fontColor));
                            staffText.setTextColor(Color.parseColor(fontColor));
                            issueText.setTextColor(Color.parseColor(fontColor));

                            //Toolbar
                            toolbar.setBackgroundColor(Color.parseColor(themeColor));
                            fab.setBackgroundColor(Color.parseColor(themeColor));
                            toolbarTitle.setTextColor(Color.parseColor(fontColor));

                            txnAmountLabel.setTextColor(Color.parseColor(fontColor));
                            statusLabel.setTextColor(Color.parseColor(fontColor));
                            serviceTypeLabel.setTextColor(Color.parseColor(fontColor));
                            serviceLabel.setTextColor(Color.parseColor(fontColor));
                            complaintTypeLabel.setTextColor(Color.parseColor(fontColor));
                            nameLabel.setTextColor(Color.parseColor(fontColor));
                            staffLabel.setTextColor(Color.parseColor(fontColor));
                            issueLabel.setTextColor(Color.parseColor(fontColor));

                    }
                }

            }
        }catch (Exception e){
            // A null or malformed color lands here and only prints a stack trace, leaving default
            // colors on the views not yet reached.
            e.printStackTrace();
        }

    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Shows "Something Went Wrong" / "Try again Later" when responseMessage is null or empty, and
     * otherwise "Oops" with the server message. The dialog is kept in d so the OK task can close
     * it.
     */
    public void showResultDialog() {
        hideKeyboard();
        d = new ErrorDialog(this);
        if (responseMessage == null || responseMessage.equals("")) {
            d.setTitle("Something Went Wrong");
            d.setMessage("Try again Later");
        } else {
            d.setTitle("Oops");
            d.setMessage(responseMessage);

        }
        d.setOkButtonText("OK");
        d.setOnOkListener(new Task() {
            @Override
            public void execute() {
                d.dismiss();
        }
    });
                d.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() starts finishing the screen, but the method keeps running, so the
        // flag is still set.
        backAction = "update";
    }

    //On create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras and prefs are read before loadComplaints because the request needs txnId,
        // loadMode and the stored credentials. The views are bound first so the reply can fill
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_complaints_detail_view);

        loadMode = getIntent().getStringExtra("load");
        prefs = new PrefsManager(this);

        //Getting Intent Parameters
        txnId = getIntent().getStringExtra("txnid");
        chatRecycleView = (RecyclerView) findViewById(R.id.chatRecycleView);
        chatLayout = (LinearLayout) findViewById(R.id.chatLayout);
        txnIdText = (FontTextView) findViewById(R.id.txnId);
        statusText = (FontTextView) findViewById(R.id.statusText);
        serviceTypeText = (FontTextView) findViewById(R.id.serviceTypeText);
        serviceText = (FontTextView) findViewById(R.id.ServiceText);
        complaintTypeText = (FontTextView) findViewById(R.id.ComplaintTypeText);
        nameText = (FontTextView) findViewById(R.id.NameText);
        staffText = (FontTextView) findViewById(R.id.StaffText);
        issueText = (FontTextView) findViewById(R.id.IssueText);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Starting with an empty message makes a result dialog shown before any reply use the
        // generic wording.
        responseMessage = new String();
        errorMessage = new String();
        toolbar = (Toolbar) findViewById(R.id.toolbar1);

        responseMessage = new String();
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        txnAmountLabel = (FontBoldTextView) findViewById(R.id.txn_amt);
        statusLabel = (FontBoldTextView) findViewById(R.id.status);
        serviceTypeLabel = (FontBoldTextView) findViewById(R.id.serviceType);
        serviceLabel = (FontBoldTextView) findViewById(R.id.Service);
        complaintTypeLabel = (FontBoldTextView) findViewById(R.id.ComplaintType);
        nameLabel = (FontBoldTextView) findViewById(R.id.Name);
        staffLabel = (FontBoldTextView) findViewById(R.id.Staff);
        issueLabel = (FontBoldTextView) findViewById(R.id.Issue);
        messageInput = (Edittext_ipay) findViewById(R.id.msgEditText);
        sendBtn = (ImageButton) findViewById(R.id.sendBtn);

        // Nested scrolling is turned off for the chat list.
        chatRecycleView.setNestedScrollingEnabled(false);

        toolbarTitle.setText("My Complaints");
        //Customer Roles
        customerRoles.add("CUSTOMER");
        customerRoles.add("EXECUTIVE");

        //Status
        status.add("RESOLVED");
        status.add("PENDING");

        // A tap anywhere on the toolbar closes the screen without setting backAction, unlike the
        // back key.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displpayPopWindow();

            }
        });

        // Clears loadMode so the reload after a send skips its own progress dialog and leaves
        // closing to the send's dialog.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageInput.getText().toString().equals("")) {
                    Toast.makeText(MyComplaintsDetailViewActivity.this, "Enter Message", Toast.LENGTH_SHORT).show();
                } else {
                    loadMode = "";
                    sendMessage();
                }
            }
        });

        // The load is queued before the theme is applied. Its reply arrives later and sets the
        // status color last.
        loadComplaints();
        applyTheme();

    }


}
