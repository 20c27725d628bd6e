/*
 * Shows the details of one transaction and lets the user raise a complaint about it, email its
 * receipt or download the receipt. All transaction values come from the hosting activity's intent
 * extras, which onCreateView reads once to fill the views, set visibility and wire the click
 * handlers. onCreateView also stores the Base64 forms of the transaction ids in fields, and the
 * email and download paths reuse them. A complaint is a chain of steps: fetchComplaintTypes fills
 * the type lists, then opens the popup, the popup's picker stores the chosen type, and
 * registerComplaint sends it. Receipt downloads go through DownloadManager, and a broadcast
 * receiver opens the finished file.
 */
package com.telvelin.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.content.res.AppCompatResources;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionDetailFragment extends Fragment {
    FontTextView dateText,chargedAmountText,orderDateText,amountText,openingBalanceText,transIdText,statusText,operatorOrderIdText;
    FontBoldTextView responseMsgText;
    StringBuilder orderAmountBuilder,chargedAmountBuilder,openingBalanceBuilder;
    com.telvelin.dialog.ProgressDialog2 progressDialog;
    FontTextView  txnIdLabel,bookingLabel, txnAmtLabel, chargedAmtLabel,txnOpeningBalanceLabel,txtResponseMsgText,accountLabel, accountText;
    ImageView receiptButton;
    private DownloadManager downloadManager;
    /**
     * Holds the id returned by DownloadManager.enqueue when the receipt button starts a download.
     */
    private long downloadId;
    RelativeLayout customerNumberLayout;
    PrefsManager session;
    /**
     * Registered by registerDownloadReceiver during onCreateView and unregistered in onDestroy, so
     * at most one instance is kept in this field.
     */
    BroadcastReceiver downloadCompleteReceiver;
    String mobileNumber,customerNumber,category,customerName,accountNo,operatorId;
    /**
     * Passed to requestPermissions by the receipt button and matched again in
     * onRequestPermissionsResult to recognise the storage permission answer.
     */
    private int permissionRequestCode = 200;
    FontTextView complaintLabel,opidLabel,opidText,nameLabel,nameText,customerNumberText;
    Edittext_ipay serviceTypeInput,personNameInput,complaintInput,emailInput;
    AlertDialog.Builder emailDialogBuilder;
    AlertDialog emailDialog;
    /**
     * encodedId and encodedTxnId start as empty strings and are replaced with Base64 text in
     * onCreateView; responseJson holds the last network response re-serialised as a JSON string.
     */
    String errorMessage,encodedId="",encodedTxnId="", responseJson,complaintType,complaint;
    /**
     * Complaint type labels rebuilt by each fetchComplaintTypes response; the picker in the
     * complaint popup reads this field when it is tapped.
     */
    ArrayList<String>complaintTypes;
    TextInputLayout parentIdLayout;
    /**
     * Raw rows of the complaint-types response, one map per JSON object, from which the labels in
     * complaintTypes are taken.
     */
    ArrayList<HashMap<String, String>> complaintTypeList,fetchedComplaintTypes;
    FontTextView agentNameText;
    Button_ipay confirmButton, cancelButton;
    PopupWindow complaintPopup;
    LinearLayout complaintLayout,emailLayout,receiptLayout;
    com.telvelin.dialog.ErrorDialog messageDialog;
    /**
     * Server "message" text from the email receipt response, shown by showResponseMessage.
     */
    private String dialogMessage="";

    /**
     * Packs name and age as strings and pinCode as an int into the fragment's arguments bundle
     * before returning the new instance.
     */
    public static TransactionDetailFragment newInstance(String name, int pinCode, String age, ArrayList<String> complaintTypes) {

        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("age", age);
        args.putInt("ïvalue",pinCode);
        TransactionDetailFragment fragment = new TransactionDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Looks up the download by id, reads its status, local URI and media type from the first
     * cursor row, and opens the file only when the status is successful and a local URI exists.
     * When no row matches the id, nothing is opened. The cursor is closed whether or not a row was
     * found.
     */
    private void openCompletedDownload(Context context,long downloadId) {

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();

        // filtering for a downloaded item
        query.setFilterById(downloadId);

        // request for the file would have uri and mime type
        // Using the cursor to figure the location of the file
        Cursor cursor = dm.query(query);
        if (cursor.moveToFirst()) {
            // retrieving status and mime type of the file
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));


            // if the item is downloaded, we shall show it
            if (status == DownloadManager.STATUS_SUCCESSFUL && filePath != null) {
                openFile(context, Uri.parse(filePath), mediaType);
            }
        }
        cursor.close();
    }
    /**
     * Opens the downloaded file in whichever app handles its media type. A null URI does nothing,
     * and a missing viewer app produces a toast instead of a crash.
     */
    private void openFile(Context context, Uri filePath, String mediaType) {
        if (filePath != null) {
            if ("file".equals(filePath.getScheme())) {

                // getUriForFile throws IllegalArgumentException if no provider with this authority
                // is declared or the path is outside its configured roots.
                filePath = FileProvider.getUriForFile(context, "com.freshdesk.helpdesk.provider", new File(filePath.getPath()));
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(filePath, mediaType);
            // The read grant lets the receiving app open the content URI; setFlags replaces any
            // flags on the intent with this one.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
               Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * progressDialog is assigned only in showProgress, so this needs showProgress to have run
     * first, and it dismisses only the dialog created most recently.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }


    /**
     * Returns true only when both write and read external storage are granted; the receipt button
     * consults it only on API 23 and above, where these permissions are requested at runtime.
     */
    private boolean hasStoragePermissions() {
        int externalStoragePermission1 = ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int externalStoragePermission2 = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return externalStoragePermission1 == PackageManager.PERMISSION_GRANTED && externalStoragePermission2 == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Posts an email-receipt request with the session user id and token, the trimmed Base64 ids
     * and the typed address. The callback reads "Action" and "message" from the response. Only
     * Action "1" shows the server's message in a dialog; "0" and any other value just close the
     * progress dialog. The email dialog is closed after any response, but it stays open on a
     * network failure.
     */
    private void sendReceiptEmail(){
        showProgress();
        HashMap<String,String>params=new HashMap<>();
        params.put("admin_id","10001");
        params.put("userid",session.readString("userid"));
        params.put("token",session.readString("token"));
        params.put("eDevice","ANDROID");
        params.put("type","emailreceipt");
        // trim() removes the newline that Base64.DEFAULT appends, so the server gets the bare
        // encoded value; for example "NDI=\n" becomes "NDI=".
        params.put("id",encodedId.trim());
        params.put("txnid",encodedTxnId.trim());
        params.put("email",emailInput.getText().toString().trim());
        params.put("appversion","1.0.3");
        params.put("appversioncode",AppUtils.appVersionCode);
        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {

                // The Retrofit body arrives as a generic Object; turning it back into a JSON
                // string lets AppUtils.getJsonString pick fields by key.
                responseJson = ApiClient.getGson().toJson(response.body());
                String message = AppUtils.getJsonString("Action", responseJson);
                dialogMessage=AppUtils.getJsonString("message",responseJson);
                hideProgress();
                Log.d("Res", responseJson);

                if (message.equals("0")) {
                    hideProgress();
                } else if (message.equals("1")) {
                    hideProgress();
                    showResponseMessage();
                } else {
                    hideProgress();
                }

                // Reached for every server response regardless of Action, so a failed send also
                // closes the email dialog.
                emailDialog.dismiss();
            }



            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error) {
                hideProgress();
                // showErrorDialog uses the errorMessage field, which this method does not set, so
                // it shows text left by an earlier complaint call, or the default text while
                // errorMessage is still null.
                showErrorDialog();
            }
        });
    }
    /**
     * Creates a fresh dialog on every call and overwrites the field, so only the most recent
     * dialog can later be dismissed by hideProgress.
     */
    private void showProgress() {
        progressDialog = new com.telvelin.dialog.ProgressDialog2(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Shows a list dialog of the given labels. Tapping an item stores it in complaintType, writes
     * it into the service type field and resets that field's hint colour. show() returns before
     * the user picks anything, so the returned value is the previous selection, or null before the
     * first one. The callers shown ignore the return value.
     */
    public String showComplaintTypeDialog(String category, ArrayList<String> complaintTypes) {


        android.app.AlertDialog.Builder builderSingle = new android.app.AlertDialog.Builder(getActivity());

        final ArrayAdapter<String> complaintTypeAdapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_list_item_1);

        for (int i = 0; i < complaintTypes.size(); i++) {
            complaintTypeAdapter.add(complaintTypes.get(i));
        }
        builderSingle.setAdapter(
                complaintTypeAdapter,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        complaintType = complaintTypeAdapter.getItem(which);

                        serviceTypeInput.setText(complaintType);
                        // Undoes the red hint that the popup's confirm button sets when no type
                        // has been chosen.
                        parentIdLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialler_success_disabled)));
                    }
                });

        builderSingle.show();

        return complaintType;


    }
    /**
     * Inflates the complaint layout, binds its inputs into fields, applies the session colours and
     * shows it as a full-screen focusable popup centred over complaintLayout. It then wires the
     * type picker, the confirm button (validate, then register) and the cancel button (dismiss).
     * It must run after onCreateView, because it reads session, accountNo and complaintLayout from
     * there.
     */
    public void showComplaintPopup(String amount, String status, String transaction_id) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View popupView = inflater.inflate(R.layout.complaints, null);
        TextView service_charge = popupView.findViewById(R.id.service_charge);
        Button cancelBtnView = popupView.findViewById(R.id.btn_cancel);
        Button confirmBtnView = popupView.findViewById(R.id.btn_confirm);
        TextView amt_collect_view = popupView.findViewById(R.id.amt_collect);
        TextView service_charge_view = popupView.findViewById(R.id.service_charge);
        TextView total_charge = popupView.findViewById(R.id.total_charge);


        serviceTypeInput = popupView.findViewById(R.id.service_type);
        serviceTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(
                getActivity(), R.drawable.ic_arrow_drop_down_black), null);
        agentNameText = popupView.findViewById(R.id.agentname);
        FontBoldTextView complaintLabelText = popupView.findViewById(R.id.complaintLabelText);
        parentIdLayout = popupView.findViewById(R.id.parentidlayout);


        // The agent line shows the account number read from the "accountno" intent extra.
        agentNameText.setText("Agent :" + (accountNo));
        confirmButton = popupView.findViewById(R.id.btn_confirm);
        cancelButton = popupView.findViewById(R.id.btn_cancel);
        personNameInput = popupView.findViewById(R.id.namecomplaints);
        complaintInput = popupView.findViewById(R.id.complaintslayout1);

        // A stored font colour of "#ffffff" is swapped for black on these views; any other stored
        // value is passed to Color.parseColor as is, which throws IllegalArgumentException for
        // text it cannot parse.
        String fontcolor = session.readString("fontcolor");
        String color = session.readString("color");
        boolean checkfont = fontcolor.length() > 0 & fontcolor != null;
        if (checkfont) {
            if (fontcolor.equals("#ffffff")) {
                serviceTypeInput.setTextColor(Color.parseColor("#000000"));
                agentNameText.setTextColor(Color.parseColor("#000000"));
                agentNameText.setTextColor(Color.parseColor("#000000"));
                personNameInput.setTextColor(Color.parseColor("#000000"));
                complaintInput.setTextColor(Color.parseColor("#000000"));
                complaintLabelText.setTextColor(Color.parseColor("#000000"));
            } else {
                serviceTypeInput.setTextColor(Color.parseColor(fontcolor));
                agentNameText.setTextColor(Color.parseColor(fontcolor));
                confirmButton.setTextColor(Color.parseColor(fontcolor));
                cancelButton.setTextColor(Color.parseColor(fontcolor));
                personNameInput.setTextColor(Color.parseColor(fontcolor));
                complaintInput.setTextColor(Color.parseColor(fontcolor));
                complaintLabelText.setTextColor(Color.parseColor(fontcolor));
            }
            // The button background colour is applied only inside the font-colour branch, so it
            // takes effect only when a font colour is also stored.
            boolean checkcolor = color.length() > 0 & color != null;
            if (checkcolor) {
                confirmButton.setBackgroundColor(Color.parseColor(color));
                cancelButton.setBackgroundColor(Color.parseColor(color));
            }
        }
        // Initialize a new instance of popup window
        complaintPopup = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );
        // Outside touches dismiss the popup; the non-null background drawable is needed for that
        // dismissal on older platform versions.
        complaintPopup.setTouchable(true);
        complaintPopup.setOutsideTouchable(true);
        complaintPopup.setBackgroundDrawable(
                new BitmapDrawable(
                        getResources(), (Bitmap) null));

        complaintPopup.setAnimationStyle(R.style.PopupAnimation);
        // Making the content view focusable lets the popup's edit fields take keyboard input.
        complaintPopup.getContentView().setFocusableInTouchMode(true);
        complaintPopup.getContentView().setFocusable(true);

        complaintPopup.showAtLocation(
                complaintLayout, // Location to display popup window
                Gravity.CENTER, // Exact position of layout to display popup
                0, // X offset
                0 // Y offset
        );
        // The picker reads complaintTypes when tapped, which fetchComplaintTypes filled just
        // before it opened this popup.
        serviceTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComplaintTypeDialog("", complaintTypes);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation runs in order: a missing type turns the hint red, then an empty
                // complaint shows a toast; the person name is not checked. Only when both pass is
                // the complaint sent.
                if (serviceTypeInput.getText().toString().equals("")) {

                    parentIdLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));

                } else if (complaintInput.getText().toString().equals("")) {

                    Toast.makeText(getActivity(), "Enter Complaints", Toast.LENGTH_SHORT).show();

                } else {

                    registerComplaint();

                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complaintPopup.dismiss();

            }
        });


    }
    /**
     * Converts the id to UTF-8 bytes, then to Base64 with DEFAULT flags, which add a trailing
     * newline and wrap lines every 76 characters. Callers trim the result. Example: "42" gives
     * bytes 0x34 0x32, encoded as "NDI=\n". On UnsupportedEncodingException encodedId keeps its
     * previous value. A null id throws NullPointerException, which this catch does not cover.
     */
    public void encodeId(String id){
        byte[] encodeValue = new byte[0];
        try {
            // Encode the String into bytes
            encodeValue = id.getBytes("UTF-8");
            // Encode bytes to Base64 to get a string
            encodedId = Base64.encodeToString(encodeValue,Base64.DEFAULT);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same encoding as encodeId, applied to the transaction id. Example: "T1" gives bytes 0x54
     * 0x31, encoded as "VDE=\n", which callers trim to "VDE=".
     */
    public void encodeTxnId(String txnId){
        byte[] encodeValue = new byte[0];
        try {
            // Encode the String into bytes
            encodeValue = txnId.getBytes("UTF-8");
            // Encode bytes to Base64 to get a string
            encodedTxnId = Base64.encodeToString(encodeValue,Base64.DEFAULT);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Unregisters any receiver kept from an earlier call before registering a new one, so the view
     * being recreated does not leave two receivers that would each open the finished file. On a
     * download-complete broadcast the receiver hides the progress dialog and opens the download
     * named by the broadcast's id.
     */
    void registerDownloadReceiver() {


        if (downloadCompleteReceiver != null) {
            getContext().unregisterReceiver(downloadCompleteReceiver);
        }
        downloadCompleteReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    hideProgress();
                    // If the extra is missing, id 0 is queried, and when no row has that id
                    // nothing is opened.
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    openCompletedDownload(context, id);
                }
            }

        };
        getContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }
    /**
     * Shows a wait dialog and posts a complaint-types request with the session values. The
     * response must be a JSON array of objects, each with a "complaint" key. A non-empty array
     * rebuilds the row maps and the label list, then opens the complaint popup. An empty array
     * shows an error dialog built from the response's "message". Parse errors reach the catch and
     * also show the error dialog, while a network failure only closes the wait dialog.
     */
    public void fetchComplaintTypes(){

        DialogManager.getInstance().showInfoDialog(getActivity(),"Please Wait","While Processing");

        HashMap<String,String>params=new HashMap<>();
        params.put("type","complaint_types");
        params.put("eDevice","ANDROID");
        params.put("parentid", session.readString("parent"));
        params.put("userid",session.readString("userid"));
        params.put("appversion","1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("admin_id","10001");
        params.put("token",session.readString("token"));
        params.put("roleid",session.readString("roleid"));

        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {

                try{
                    // The lists are recreated on every response, so tapping the complaint entry
                    // again does not pile up duplicate labels.
                    complaintTypeList=new ArrayList<>();
                    errorMessage= new String();
                    DialogManager.getInstance().dismissInfoDialog();
                    responseJson=new String();

                    complaintTypes = new ArrayList<String>();
                    responseJson=ApiClient.getGson().toJson(response.body());
                    fetchedComplaintTypes=new ArrayList<HashMap<String,String>>();
                    HashMap<String, String> map = new HashMap<String, String>();
                    String rc = AppUtils.getJsonString("Action",responseJson);
                    // A response that is not a JSON array throws here. The catch then shows the
                    // error dialog instead of the popup.
                    JSONArray array=new JSONArray(responseJson);

                    if(array.length()>0) {

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = AppUtils.getJsonObjectAt(array, i);
                            // Each object is turned into a map through Gson; non-string JSON
                            // values such as numbers come back as non-String objects, which is why
                            // the label is read through toString() below.
                            HashMap<String, Object> getMap=ApiClient.getGson().fromJson(jsonObject.toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
                            fetchedComplaintTypes.add((HashMap)getMap);
                        }
                        if(fetchedComplaintTypes!=null){
                            complaintTypeList.addAll(fetchedComplaintTypes);
                            if(complaintTypeList!=null&&complaintTypeList.size()>0){
                                for(int i=0;i<complaintTypeList.size();i++ ){
                                    HashMap<String,String>complaintListItem=complaintTypeList.get(i);
                                    // An object without a "complaint" key makes get() return null,
                                    // and toString() then throws; the catch below turns that into
                                    // the error dialog.
                                    complaint=complaintListItem.get("complaint").toString();
                                    complaintTypes.add(complaint);
                                }
                            }
                            // The popup is opened only after the labels are in place, so its
                            // picker has the full list.
                            showComplaintPopup("", "", "");
                        }

                    }else {
                        errorMessage=AppUtils.getJsonString("message",responseJson);
                        showErrorDialog();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    // The response can arrive after the fragment is detached; isAdded() keeps the
                    // error dialog from being built without an activity.
                    if (isAdded()) {
                        errorMessage = AppUtils.getJsonString("message", responseJson);
                        showErrorDialog();
                    }
                }
            }




            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error) {
                DialogManager.getInstance().dismissInfoDialog();




            }
        });
    }
    /**
     * Sends the complaint with the transaction id and account taken from the activity's intent
     * extras, the type last chosen in the picker and the two typed fields. Action "1" clears the
     * inputs, closes the popup and shows a success dialog. Any other value shows the server's
     * message as an error. Exceptions in the callback are only printed, and a network failure
     * shows the error dialog with whatever errorMessage already holds.
     */
    public void registerComplaint() {

        DialogManager.getInstance().showInfoDialog(getActivity(), "Please Wait", "While Processing");

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "complaint_register");
        params.put("eDevice", "ANDROID");
        params.put("txn_id", getActivity().getIntent().getStringExtra("transid"));
        params.put("account", getActivity().getIntent().getStringExtra("accountno"));
        params.put("complant_type", complaintType);
        params.put("person_name", personNameInput.getText().toString());
        params.put("complaint", complaintInput.getText().toString());
        params.put("userid", session.readString("userid"));
        params.put("admin_id", "10001");
        params.put("token", session.readString("token"));
        params.put("roleid", session.readString("roleid"));


        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {

                try {

                    errorMessage = new String();
                    DialogManager.getInstance().dismissInfoDialog();
                    responseJson = new String();
                    complaintTypes = new ArrayList<String>();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    fetchedComplaintTypes = new ArrayList<HashMap<String, String>>();
                    HashMap<String, String> map = new HashMap<String, String>();

                    String rc = AppUtils.getJsonString("Action", responseJson);
                    if (rc.equals("1")) {
                        personNameInput.setText("");
                        complaintInput.setText("");
                        complaintPopup.dismiss();
                        showComplaintSuccess();
                    } else {
                        errorMessage = AppUtils.getJsonString("message", responseJson);
                        showErrorDialog();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }


            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error) {
                showErrorDialog();
                DialogManager.getInstance().dismissInfoDialog();


            }
        });
    }
    /**
     * Applies the stored font colour to every detail label and value, swapping "#ffffff" for black
     * as the popup does. A missing or empty colour leaves the layout's colours. Any exception,
     * such as a colour Color.parseColor rejects, is caught so the screen still shows.
     */
    void applyFontColor() {
        try {
            String fontcolor = session.readString("fontcolor");
            boolean check = fontcolor != null && fontcolor.length() > 0;
            if (check) {
                if (fontcolor.equals("#ffffff")) {
                    txnIdLabel.setTextColor(Color.parseColor("#000000"));
                    transIdText.setTextColor(Color.parseColor("#000000"));
                    bookingLabel.setTextColor(Color.parseColor("#000000"));
                    statusText.setTextColor(Color.parseColor("#000000"));
                    txnAmtLabel.setTextColor(Color.parseColor("#000000"));
                    amountText.setTextColor(Color.parseColor("#000000"));
                    chargedAmtLabel.setTextColor(Color.parseColor("#000000"));
                    chargedAmountText.setTextColor(Color.parseColor("#000000"));
                    txnOpeningBalanceLabel.setTextColor(Color.parseColor("#000000"));
                    openingBalanceText.setTextColor(Color.parseColor("#000000"));
                    orderDateText.setTextColor(Color.parseColor("#000000"));
                    dateText.setTextColor(Color.parseColor("#000000"));
                    operatorOrderIdText.setTextColor(Color.parseColor("#000000"));
                    responseMsgText.setTextColor(Color.parseColor("#000000"));
                    txtResponseMsgText.setTextColor(Color.parseColor("#000000"));
                    complaintLabel.setTextColor(Color.parseColor("#000000"));
                    opidLabel.setTextColor(Color.parseColor("#000000"));
                    opidText.setTextColor(Color.parseColor("#000000"));
                    accountLabel.setTextColor(Color.parseColor("#000000"));
                    accountText.setTextColor(Color.parseColor("#000000"));

                } else {
                    txnIdLabel.setTextColor(Color.parseColor(fontcolor));
                    transIdText.setTextColor(Color.parseColor(fontcolor));
                    bookingLabel.setTextColor(Color.parseColor(fontcolor));
                    statusText.setTextColor(Color.parseColor(fontcolor));
                    txnAmtLabel.setTextColor(Color.parseColor(fontcolor));
                    amountText.setTextColor(Color.parseColor(fontcolor));
                    chargedAmtLabel.setTextColor(Color.parseColor(fontcolor));
                    chargedAmountText.setTextColor(Color.parseColor(fontcolor));
                    txnOpeningBalanceLabel.setTextColor(Color.parseColor(fontcolor));
                    openingBalanceText.setTextColor(Color.parseColor(fontcolor));
                    orderDateText.setTextColor(Color.parseColor(fontcolor));
                    dateText.setTextColor(Color.parseColor(fontcolor));
                    operatorOrderIdText.setTextColor(Color.parseColor(fontcolor));
                    responseMsgText.setTextColor(Color.parseColor(fontcolor));
                    txtResponseMsgText.setTextColor(Color.parseColor(fontcolor));
                    complaintLabel.setTextColor(Color.parseColor(fontcolor));
                    opidLabel.setTextColor(Color.parseColor(fontcolor));
                    opidText.setTextColor(Color.parseColor(fontcolor));
                    accountLabel.setTextColor(Color.parseColor(fontcolor));
                    accountText.setTextColor(Color.parseColor(fontcolor));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds all views, creates the session, then fills and configures the screen from the
        // activity's intent extras before wiring the complaint, email and receipt actions.
        // Everything runs inside one try block, so an exception part way through (for example a
        // missing extra dereferenced below) skips the remaining setup but still returns the
        // inflated view.
        View rootView = inflater.inflate(R.layout.transaction_booking_detail, container, false);



        try {
            receiptButton = rootView.findViewById(R.id.viewRecepitBtn);
            receiptLayout=rootView.findViewById(R.id.receiptLayout);
            RelativeLayout bookingStatusDetails = rootView.findViewById(R.id.booking_status);
            RelativeLayout txnDetails = rootView.findViewById(R.id.txn);
            RelativeLayout txnDetails2 = rootView.findViewById(R.id.txn_details);
            RelativeLayout custom_amountDetails = rootView.findViewById(R.id.rl_balance);

            txnAmtLabel = rootView.findViewById(R.id.txn_amt);
            txnIdLabel = rootView.findViewById(R.id.txn_id);
            transIdText = rootView.findViewById(R.id.id);
            statusText = rootView.findViewById(R.id.status);
            bookingLabel = rootView.findViewById(R.id.booking);
            amountText = rootView.findViewById(R.id.amount);
            complaintLayout= rootView.findViewById(R.id.ll_complaint);
            chargedAmtLabel = rootView.findViewById(R.id.charged_amt);
            chargedAmountText =  rootView.findViewById(R.id.charged_amount);
            txnOpeningBalanceLabel = rootView.findViewById(R.id.txn_opening_balance);
            openingBalanceText =  rootView.findViewById(R.id.opening_balance);
            orderDateText =  rootView.findViewById(R.id.order_date);
            responseMsgText = rootView.findViewById(R.id.response_msg);
            dateText = rootView.findViewById(R.id.date);
            operatorOrderIdText = rootView.findViewById(R.id.o_id);
            txtResponseMsgText = rootView.findViewById(R.id.txt_response_msg);
            complaintLabel=rootView.findViewById(R.id.complaintLabel);


            opidLabel=rootView.findViewById(R.id.opidLabel);
            opidText=rootView.findViewById(R.id.opid);
            accountLabel=rootView.findViewById(R.id.accountLabel);
            accountText=rootView.findViewById(R.id.account);
            nameLabel=rootView.findViewById(R.id.nameLabel);
            nameText=rootView.findViewById(R.id.nameText);
            customerNumberText=rootView.findViewById(R.id.customernumber);
            customerNumberLayout=rootView.findViewById(R.id.customernumberlayout);
            emailLayout=rootView.findViewById(R.id.emailLayout);


            // The session must exist before applyFontColor and every click handler, because they
            // all read preference values and credentials from it.
            session = new PrefsManager(getActivity());

            statusText.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(
                    getActivity(),
                    R.drawable.ic_success), null, null, null);


            category=new String();
            accountNo=new String();
            operatorId=new String();
            // Without extras, only the colours and the download receiver are set up below.
            if(getActivity().getIntent().getExtras()!= null){

              accountNo=getActivity().getIntent().getStringExtra("accountno");
              operatorId=getActivity().getIntent().getStringExtra("opid");
              mobileNumber=getActivity().getIntent().getStringExtra("accountno");
              customerNumber=getActivity().getIntent().getStringExtra("optional1");
              customerName=getActivity().getIntent().getStringExtra("optional3");
              String amount=getActivity().getIntent().getStringExtra("moeny");
              String serviceType=getActivity().getIntent().getStringExtra("servicetype");
              // category falls back to "" when the key is absent, so the equalsIgnoreCase checks
              // further down always have a non-null receiver.
              category=getActivity().getIntent().getExtras().containsKey("category")?getActivity().getIntent().getStringExtra("category"):"";
               try {
                   // Each optional row follows the same rule: a null or empty value hides the
                   // label and the value, and a present value shows them with the text.
                   if (operatorId!=null && operatorId.length() > 0) {
                       opidLabel.setVisibility(View.VISIBLE);
                       opidText.setVisibility(View.VISIBLE);
                       opidText.setText(operatorId);
                   } else {
                       opidLabel.setVisibility(View.GONE);
                       opidText.setVisibility(View.GONE);
                       opidText.setText("No Operator ID");
                   }
                   if (customerNumber!=null && customerNumber.length() > 0) {
                       customerNumberLayout.setVisibility(View.VISIBLE);
                       customerNumberText.setVisibility(View.VISIBLE);
                       customerNumberText.setText(customerNumber);
                   } else {
                       customerNumberLayout.setVisibility(View.GONE);

                   }

                   // The account row shows the first non-empty value of mobileNumber and accountNo
                   // and is hidden when both are empty.
                   if (mobileNumber!=null && mobileNumber.length() > 0) {
                       accountLabel.setVisibility(View.VISIBLE);
                       accountText.setVisibility(View.VISIBLE);
                       accountText.setText(mobileNumber);
                   } else if (accountNo!=null && accountNo.length() > 0) {
                       accountLabel.setVisibility(View.VISIBLE);
                       accountText.setVisibility(View.VISIBLE);
                       accountText.setText(accountNo);
                   } else {
                       accountLabel.setVisibility(View.GONE);
                       accountText.setVisibility(View.GONE);
                       accountText.setText("No Mobile Number");
                   }
                   if(customerName!=null && customerName.length()>0){
                       nameLabel.setVisibility(View.VISIBLE);
                       nameText.setVisibility(View.VISIBLE);
                       nameText.setText(customerName);
                   }else{
                       nameLabel.setVisibility(View.GONE);
                       nameText.setVisibility(View.GONE);
                       nameText.setText("No Name Found");

                   }
               }catch(Exception e){

               }
               transIdText.setText(getActivity().getIntent().getStringExtra("transid"));
               statusText.setText(getActivity().getIntent().getStringExtra("orderstatus"));
               // Each amount is prefixed with a rupee sign; for example an "orderamt" of "150"
               // displays as "₹ 150", and a missing extra appends the text "null".
               orderAmountBuilder=new StringBuilder();
               orderAmountBuilder.append("₹ ");
               orderAmountBuilder.append(getActivity().getIntent().getStringExtra("orderamt"));
               chargedAmountBuilder=new StringBuilder();
               chargedAmountBuilder.append("₹ ");
               chargedAmountBuilder.append(getActivity().getIntent().getStringExtra("chargedamt"));
               amountText.setText(orderAmountBuilder);
               chargedAmountText.setText(chargedAmountBuilder);
               openingBalanceBuilder=new StringBuilder();
               openingBalanceBuilder.append("₹ ");
               openingBalanceBuilder.append(getActivity().getIntent().getStringExtra("openingbal"));

               responseMsgText.setText(getActivity().getIntent().getStringExtra("error_description"));
               // The description text decides whether the complaint entry shows; values other than
               // those listed leave its layout default. A null "error_description" throws here,
               // and the outer catch then skips the rest of the setup.
               if (getActivity().getIntent().getStringExtra("error_description").equals("Refund Successful")) {
                   complaintLayout.setVisibility(View.GONE);
               }else if(getActivity().getIntent().getStringExtra("error_description").equals("Transaction Under Process")){
                   complaintLayout.setVisibility(View.VISIBLE);
               }else if(getActivity().getIntent().getStringExtra("error_description").equals("Refund Successful")){
                   complaintLayout.setVisibility(View.GONE);
               }else if(getActivity().getIntent().getStringExtra("error_description").equals("Transaction Successful")) {
                   complaintLayout.setVisibility(View.VISIBLE);
               }else if(getActivity().getIntent().getStringExtra("error_description").equals("Duplicate Transaction")){
                   complaintLayout.setVisibility(View.GONE);

               }
               // A status other than "SUCCESS" hides the complaint, receipt and email entries,
               // overriding the description-based choice above, and shows the pending icon. On
               // success, receipt and email appear only for the three categories, compared
               // case-insensitively.
               if(getActivity().getIntent().getStringExtra("orderstatus").equals("SUCCESS")) {
                   if(category.equalsIgnoreCase("RECHARGE")||category.equalsIgnoreCase("MONEY TRANSFER")||category.equalsIgnoreCase("BILL PAYMENT")) {

                       receiptLayout.setVisibility(View.VISIBLE);
                       emailLayout.setVisibility(View.VISIBLE);

                   }else
                   {
                       receiptLayout.setVisibility(View.GONE);
                       emailLayout.setVisibility(View.GONE);

                   }
                   statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_success, 0, 0, 0);

               }else {
                   complaintLayout.setVisibility(View.GONE);
                   receiptLayout.setVisibility(View.GONE);
                   emailLayout.setVisibility(View.GONE);
                   statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pay_pending, 0, 0, 0);

               }

               openingBalanceText.setText(openingBalanceBuilder);
               dateText.setText(getActivity().getIntent().getStringExtra("reqdate"));
               // Tapping the complaint entry fetches the types first; the popup opens only from
               // that fetch's response.
               complaintLayout.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       fetchComplaintTypes();


                   }
               });

                // Both ids are encoded once here, and the email request and every receipt URL
                // reuse the stored values.
                encodeTxnId(getActivity().getIntent().getStringExtra("transid"));
               encodeId(getActivity().getIntent().getStringExtra("id"));
               // Each tap builds a new dialog and points the emailInput field at its edit text, so
               // sendReceiptEmail always reads the address from the dialog currently open.
               emailLayout.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {

                       emailDialogBuilder=new AlertDialog.Builder(getActivity());
                       LayoutInflater layoutInflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                       View view=layoutInflater.inflate(R.layout.send_email_layout,null);
                       emailDialogBuilder.setView(view);
                       FontBoldTextView sendReceiptLabel=view.findViewById(R.id.sendReceiptLabel);
                       emailInput=view.findViewById(R.id.emailEdittext);
                       Button_ipay sendBtn=view.findViewById(R.id.sendBtn);
                       Button_ipay cancelBtn=view.findViewById(R.id.cancelBtn);
                       emailDialog=emailDialogBuilder.create();
                       emailDialog.show();
                       sendBtn.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               // Only an empty address is rejected; the text is not checked for
                               // email format.
                               if(emailInput.getText().toString().equals("")){
                                   Toast.makeText(getActivity(),"Please Enter The Email Id", Toast.LENGTH_SHORT).show();

                               }else {
                                   sendReceiptEmail();
                               }


                           }
                       });

                       cancelBtn.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               emailDialog.dismiss();

                           }
                       });

                   }
               });
               // On API 23 and above, missing storage permissions are requested first, and the
               // download then starts from onRequestPermissionsResult; otherwise, and on older
               // versions where install-time grants apply, the download is enqueued at once.
               receiptButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                           if (!hasStoragePermissions()) {
                               requestPermissions(new String[]{
                                               Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                       permissionRequestCode);
                           } else {
                               showProgress();

                               // The receipt URL appends the trimmed Base64 ids as query values;
                               // for example ids "VDE=" and "NDI=" give the domain plus
                               // "/invoice?txnid=VDE=&id=NDI=".
                               String url = session.readString("domain")+ "/invoice?txnid=" + encodedTxnId.trim() + "&id=" + encodedId.trim();
                               downloadManager = (DownloadManager)getContext().getSystemService(Context.DOWNLOAD_SERVICE);

                               Uri uri = Uri.parse(url);
                               DownloadManager.Request  request = new DownloadManager.Request(uri);

                               // set the download title
                               request.setTitle(getActivity().getIntent().getStringExtra("transid"));
                               // getting reference id of download started by download manager
                               downloadId = downloadManager.enqueue(request);


                           }
                       } else {
                           showProgress();

                           String url = session.readString("domain") + "/invoice?txnid=" +encodedTxnId.trim() + "&id=" + encodedId.trim();
                           downloadManager = (DownloadManager)getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                           Uri uri = Uri.parse(url);
                           DownloadManager.Request  request = new DownloadManager.Request(uri);

                           // set the download title
                           request.setTitle(getActivity().getIntent().getStringExtra("transid"));
                           // getting reference id of download started by download manager
                           downloadId = downloadManager.enqueue(request);


                       }
                   }
               });

           }
            // Colours are applied only after all views are bound, and the receiver is registered
            // here so it exists before any receipt download can finish.
            applyFontColor();
            registerDownloadReceiver();

        } catch (Exception ex) {

            ex.printStackTrace();
        }




        return rootView;
    }
    /**
     * Unregistering here keeps the receiver from outliving the fragment and still firing after it
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister the download receiver
        if (downloadCompleteReceiver != null) {
            getActivity().unregisterReceiver(downloadCompleteReceiver);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is the write permission because it is listed
        // first in the request. A grant starts the same receipt download as the button; a denial
        // shows a non-cancelable dialog offering the app's settings screen.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showProgress();

                String url = session.readString("domain") + "/invoice?txnid=" + encodedTxnId.trim() + "&id=" + encodedId.trim();
               downloadManager = (DownloadManager)getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(uri);

                // set the download title
                request.setTitle(getActivity().getIntent().getStringExtra("transid"));
                downloadManager.enqueue(request);

            } else {
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), R.style.DatePickerDialogTheme);
                builder.setTitle("Permissions Required")
                        .setMessage("You have forcefully denied some of the required permissions for this action. Please open settings, go to permissions and allow storage.")
                        .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getActivity().getPackageName(), null));
                                startActivityForResult(intent, 102);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                builder.show();
                            }
                        }).setCancelable(false)
                        .create()
                        .show();
            }
        }
    }
    /**
     * Shows errorMessage as HTML when it is non-empty and a fixed fallback text otherwise, so
     * callers must set errorMessage before calling to show a server message.
     */
    public void showErrorDialog(){
        messageDialog = new ErrorDialog(getActivity());
        messageDialog.setTitle("");
        messageDialog.setMessage(((errorMessage != null) && (errorMessage.length() > 0))?Html.fromHtml(errorMessage):"Something Went Wrong Try Again Later");
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });

        messageDialog.show();

    } public void showComplaintSuccess(){
        // Confirms a registered complaint with a fixed success text; the OK callback closes the
        // dialog.
        DialogManager.getInstance().showSecondarySuccessDialog(getActivity(),"Complaint Registered Successfully","","Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });

    }
    /**
     * Shows the server message that sendReceiptEmail stored in dialogMessage before calling this.
     */
    public void showResponseMessage(){
        DialogManager.getInstance().showSecondarySuccessDialog(getActivity(),"",dialogMessage,"Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });

    }
}
