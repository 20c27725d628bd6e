/*
 * Shows a flight booking's passenger, route and fare-rule details, and lets the user download the
 * ticket PDF or ask for a cancellation. Booking data comes from the AppState singleton and the
 * transaction id from FlightViewPdf.txnId. onCreateView stores the Base64 form of that id in
 * encodedTxnId, which every download URL uses. A ticket download is queued with DownloadManager
 * after a storage-permission check, with a progress dialog covering the wait. A broadcast
 * receiver, registered for the view's lifetime, dismisses that dialog and opens the finished file.
 * Cancellation posts the typed remarks to the API and reports the result in a dialog.
 */
package com.telvelin.Flight;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.Contact;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class FlightTransactionFragment extends Fragment
{

    /**
     * Non-null only between registerDownloadReceiver and onDestroyView; onDestroyView relies on
     * that null check to unregister only once.
     */
    BroadcastReceiver downloadReceiver;
    LinearLayout receiptLayout;
    /**
     * Replaced each time the complaint dialog opens; submitCancelRequest reads the remarks from
     * the most recently opened dialog.
     */
    Edittext_ipay remarksEditText;
    AlertDialog.Builder alertBuilder;
    ErrorDialog messageDialog;
    /**
     * Holds the latest remarks dialog, so showSuccessDialog can close it after a successful
     * cancellation.
     */
    AlertDialog alertDialog;
    /**
     * Filled from the cancellation response; message is the text that showMessageDialog and
     * showSuccessDialog display.
     */
    String responseJson;
    String action;
    String message;
    /**
     * After onCreateView's loop this holds the last booking in AppState, and its fare rules feed
     * the WebView.
     */
    Contact flightDetail;
    /**
     * Starts empty so the trim() in the URL builders always has a string to work on, even before
     * encoding.
     */
    String encodedTxnId = "";


    FontTextView firstNameValue,lastNameValue,dobValue,operatorIdView,addressValue,openingBalanceView,pnrValue,destinationValue,customerNumber,ticketDetails,statusView,originValue;
        PrefsManager preferences;
      ImageView viewReceiptButton,raiseComplaintImage;
    /**
     * Set from enqueue in the click handler; the receiver instead uses the id carried by the
     * broadcast.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    /**
     * Must match the case 200 handled in onRequestPermissionsResult.
     */
    private int permissionRequestCode = 200;
    ProgressDialog2 progressDialog;
    /**
     * Packs the values into the arguments bundle, which the framework keeps when it recreates the
     * fragment through its no-argument constructor. text goes under "name" and title under "age".
     */
    public static FlightTransactionFragment newInstance(String text, int val, String title, ArrayList<String> titles) {

        Bundle args = new Bundle();
        args.putString("name",text);
        args.putString("age",title);
        args.putInt("\u00efvalue",val);
        FlightTransactionFragment frag = new FlightTransactionFragment();
        frag.setArguments(args);
        return frag;

    }

    /**
     * Looks the id up in DownloadManager and opens the file only when the row exists, its status
     * is STATUS_SUCCESSFUL and a local URI is recorded. A failed or unknown download is ignored
     * without notice, and the cursor is closed on both paths.
     */
    private void openDownloadedFile(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String mimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            if (status == DownloadManager.STATUS_SUCCESSFUL && uriString != null) {
                Uri uri = Uri.parse(uriString);
                openFile(context, uri, mimeType);
            }
        }
        cursor.close();
    }
    /**
     * A null URI does nothing. If no installed app handles the MIME type, a toast replaces the
     * crash that startActivity would otherwise cause.
     */
    private void openFile(Context context, Uri fileUri, String mimeType) {
        if (fileUri != null) {
            // Newer Android versions refuse to pass plain file URIs to other apps, so the file is
            // wrapped in a content URI from the FileProvider registered under this authority.
            if ("file".equals(fileUri.getScheme())) {
                File file = new File(fileUri.getPath());
                fileUri = FileProvider.getUriForFile(context, "com.freshdesk.helpdesk.provider", file);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, mimeType);
            // Lets the viewing app read the content URI without holding storage permission itself.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * The receiver can fire for a download that showProgress never covered, so the dialog may
     * still be null here.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns true only when both the write and read external-storage permissions are granted. If
     * either is missing, the click handler requests them instead.
     */
    private boolean hasStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheck2 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED || permissionCheck2 != PackageManager.PERMISSION_GRANTED)
            return false;
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v =inflater.inflate(R.layout.flighttransaction, container, false);
        FontTextView id = (FontTextView) v.findViewById(R.id.id);
        statusView = (FontTextView)v.findViewById(R.id.status);
        firstNameValue= (FontTextView)v.findViewById(R.id.fnamevalue);
        lastNameValue =(FontTextView)v.findViewById(R.id.lnamevalue);
        dobValue=(FontTextView)v.findViewById(R.id.DOBvalue);
        addressValue =(FontTextView)v.findViewById(R.id.Addrvalue);
        originValue=(FontTextView)v.findViewById(R.id.Originvalue);
        LinearLayout downloadLayout = (LinearLayout)v.findViewById(R.id.ll_download);
        operatorIdView=(FontTextView)v.findViewById(R.id.opid);
        viewReceiptButton=(ImageView)v.findViewById(R.id.viewRecepitBtn);
        destinationValue=(FontTextView)v.findViewById(R.id.Destinationvalue);
        customerNumber = (FontTextView)v.findViewById(R.id.customernumber);
        ticketDetails=(FontTextView)v.findViewById(R.id.ticketdetails);
        pnrValue=(FontTextView)v.findViewById(R.id.pnrvalue);
        openingBalanceView =(FontTextView)v.findViewById(R.id.opening_balance);
        originValue=(FontTextView)v.findViewById(R.id.Originvalue);
        receiptLayout=(LinearLayout)v.findViewById(R.id.receiptLayout);
        FontTextView conditioView=(FontTextView)v.findViewById(R.id.condition);
        raiseComplaintImage = (ImageView) v.findViewById(R.id.img_raise_complaint);

        preferences=new PrefsManager(getActivity());
        Contact flightdetails=(Contact) getActivity().getIntent().getSerializableExtra("faredetdails1");

        // Details are filled only when AppState holds at least one booking; otherwise the views
        // keep their layout defaults and no WebView is added.
        if(AppState.getInstance().getFlightBookings() != null && AppState.getInstance().getFlightBookings().size() > 0)
        {
            // Each pass writes into the same views, so with several bookings the last one's values
            // stay on screen. Status and order id come from AppState, not from the booking.
            for(int i = 0 ; i < AppState.getInstance().getFlightBookings().size() ; i++){
                flightDetail = AppState.getInstance().getFlightBookings().get(i);
                statusView.setText(AppState.getInstance().getFlightTicketStatus());
                firstNameValue.setText(flightDetail.getFirstName());
                lastNameValue.setText(flightDetail.getLastName());
                dobValue.setText(flightDetail.getDob());
                pnrValue.setText(flightDetail.getPnr());
                operatorIdView.setText(AppState.getInstance().getFlightOrderId());
                openingBalanceView.setText(flightDetail.getOpeningBalance());
                destinationValue.setText(flightDetail.getDestination());
                originValue.setText(flightDetail.getOrigin());
                addressValue.setText(flightDetail.getAddress());
                receiptLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }

            LinearLayout mainLayout = (LinearLayout) v.findViewById(R.id.container);
            // The WebView is built in code and appended to the container, so each onCreateView
            // adds a fresh one.
            WebView webView = new WebView(getActivity());
            webView.setVerticalScrollBarEnabled(false);
            webView.setBackgroundColor(getResources().getColor(R.color.white));
            // Consuming long clicks and turning off long-click and haptic feedback stops the
            // fare-rule text from being selected or opening a context menu.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webView.setLongClickable(false);
            webView.setHapticFeedbackEnabled(false);
            mainLayout.addView(webView);

            // Newlines are replaced with <br/> because HTML collapses plain line breaks; with a
            // null base URL the content loads without any page origin.
            webView.loadDataWithBaseURL(null, flightDetail.getFareRuleDetail().replaceAll("\n", "<br/>"), "text/html", "utf-8", "utf-8");

        }
        encodeTxnIdQuietly(FlightViewPdf.txnId);
        // encodedTxnId must be set before any download URL is built. Base64.DEFAULT ends its
        // output with a newline, which the URL builders remove with trim(): for txnId "AB", the
        // bytes 0x41 0x42 encode to "QUI=\n" and are sent as "QUI=".
        encodeTxnId(FlightViewPdf.txnId);
        // Registered on every view creation and unregistered in onDestroyView. The receiver
        // dismisses the progress dialog if showProgress created one.
        registerDownloadReceiver();
        // Opens FlightGetTicket with type "faredetails"; the empty bundle adds no further extras,
        // and request code 1 is shared with the ticket button.
        customerNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),FlightGetTicket.class);
                Bundle b = new Bundle();
                intent.putExtra("type", "faredetails");
                intent.putExtras(b);
                startActivityForResult(intent,1);
            }
        });
        // Each tap inflates a new remarks dialog and stores its edit text and dialog in fields,
        // which submitCancelRequest and showSuccessDialog read later.
        raiseComplaintImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertBuilder = new AlertDialog.Builder(getActivity());
                LayoutInflater li = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
                View dialogview = li.inflate(R.layout.remarkslayout, null);
                alertBuilder.setView(dialogview);
                FontBoldTextView sendReceiptLabel = (FontBoldTextView) dialogview.findViewById(R.id.sendReceiptLabel);
                remarksEditText = (Edittext_ipay) dialogview.findViewById(R.id.emailEdittext);
                Button_ipay submitBtn = (Button_ipay) dialogview.findViewById(R.id.sendBtn);
                Button_ipay cancelBtn = (Button_ipay) dialogview.findViewById(R.id.cancelBtn);
                alertDialog = alertBuilder.create();
                alertDialog.show();
                // Submit leaves the remarks dialog open; only the success dialog's OK closes it,
                // so after an error the user can edit the remarks and resend.
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitCancelRequest();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
        // Same screen as the customer-number link, but with type "ticket".
        ticketDetails.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),FlightGetTicket.class);
                Bundle b = new Bundle();
                intent.putExtra("type", "ticket");
                intent.putExtras(b);
                startActivityForResult(intent,1);
            }
        });
        // From Android 6.0 storage permissions are granted at runtime, so the download starts only
        // once hasStoragePermission passes. Otherwise the permissions are requested, and
        // onRequestPermissionsResult starts the download. Older versions skip the check because
        // install-time permissions already apply.
        viewReceiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()){
                        showProgress();
                         // The stored domain has "android/webservices.php" removed and the ticket
                         // path appended, carrying the raw transaction id and its trimmed Base64
                         // form as query parameters.
                         uri=preferences.readString("domain").replace("android/webservices.php","")+"/flightticket?txnid="+FlightViewPdf.txnId+"&id="+encodedTxnId.trim();
                        Log.d("urlpdf",""+uri);
                        downloadManager = (DownloadManager)getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uri));
                        // The title is what the system download notification shows.
                        request.setTitle(FlightViewPdf.txnId);

                        // enqueue returns at once; completion arrives later as the broadcast
                        // handled by downloadReceiver.
                        downloadId = downloadManager.enqueue(request);
                    }
                    else {
                        requestPermissions(new String[]{Manifest.
                                permission.WRITE_EXTERNAL_STORAGE, Manifest.
                                permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
                    }
                }
                else {
                    showProgress();
                    uri=preferences.readString("domain").replace("android/webservices.php","")+"/flightticket?txnid="+FlightViewPdf.txnId+"&id="+encodedTxnId.trim();
                    downloadManager = (DownloadManager)getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uri));
                    request.setTitle(FlightViewPdf.txnId);
                    downloadId = downloadManager.enqueue(request);
                }
            }
        });

        return v;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 200, the one used by the receipt button, is handled.
        switch (requestCode) {
            case 200:
                // The first result, for write storage, decides whether the download goes ahead;
                // the URL is built the same way as in the click handler.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showProgress();
                    String uri=preferences.readString("domain").replace("android/webservices.php","")+"/flightticket?txnid="+FlightViewPdf.txnId+"&id="+encodedTxnId.trim();
                    downloadManager = (DownloadManager)getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uri));
                    request.setTitle(FlightViewPdf.txnId);

                    downloadManager.enqueue(request);
                } else {
                    // After a denial the user is pointed to the app's settings page. Cancel calls
                    // builder.show() again, so the non-cancelable prompt reappears instead of
                    // closing.
                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(),R.style.DatePickerDialogTheme);
                    builder.setTitle("Permissions Required")
                            .setMessage("You have forcefully denied some of the required permissions for this action. Please open settings, go to permissions and allow storage.")
                            .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                                            getActivity().getPackageName(), null));
                                    startActivityForResult(intent, 102);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    builder.show();
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                }
                break;
        }

    }
    /**
     * Creates a new dialog on every call and replaces the field, so dismissProgress closes only
     * the latest one.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog2(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }
    public void encodeTxnId(String txnId) {
        try {
            // UTF-8 support is required of every Java platform, so the catch below is not expected
            // to run; if it did, encodedTxnId would keep its previous value.
            encodedTxnId = Base64.encodeToString(txnId.getBytes("UTF-8"), Base64.DEFAULT);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    public void encodeTxnIdQuietly(String txnId) {
        try {
            String encodedTxnId = Base64.encodeToString(txnId.getBytes("UTF-8"), Base64.DEFAULT);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Each call builds a new receiver and overwrites the field, so the previous one must already
     * have been unregistered in onDestroyView.
     */
    void registerDownloadReceiver() {
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Any completed download sends this broadcast. The id comes from the intent,
                // defaulting to 0, and a lookup with no successful row opens nothing.
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    dismissProgress();
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    openDownloadedFile(context, downloadId);
                }
            }
        };

        getContext().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroyView() {
        if (downloadReceiver != null) {
            // Unregistering before super.onDestroyView pairs with the registration in
            // onCreateView, so a recreated view registers a fresh receiver without leaking the old
            // one.
            getContext().unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        super.onDestroyView();
    }
    /**
     * A null or empty message falls back to a generic text; this is how onFailure, which sets
     * message to "", shows the generic error.
     */
    public void showMessageDialog() {
        messageDialog = new ErrorDialog(getActivity());
        messageDialog.setTitle("");
        if (message != null && message.length() > 0) {
            messageDialog.setMessage( message);
        }
        else {
            messageDialog.setMessage("Something Went Wrong Try Again Later");
        }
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
     * OK closes both the success dialog and the remarks dialog still open behind it.
     */
    public void showSuccessDialog() {
        DialogManager.getInstance().showSecondarySuccessDialog(getActivity(), "", message,"Ok", new VoidCallback() {
            @Override
            public void onDone() {
                alertDialog.dismiss();
                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });
    }
    /**
     * Shows a blocking info dialog, then posts a flight_Cancel request with the session values
     * from preferences, the transaction id and the typed remarks. The info dialog is dismissed
     * after both success and failure.
     */
    private void submitCancelRequest() {
        DialogManager.getInstance().showInfoDialog(getActivity(), "Please Wait", "While Processing");
        HashMap<String, String> currentParams = new HashMap<>();
        currentParams.put("type", "flight_Cancel");
        currentParams.put("admin_id", "10001");
        currentParams.put("token", preferences.readString("token"));
        currentParams.put("userid",preferences.readString("userid"));
        currentParams.put("roleid", preferences.readString("roleid"));
        currentParams.put("eDevice", "ANDROID");
        currentParams.put("appversion", "1.0.3");
        currentParams.put("appversioncode", AppUtils.appVersionCode);
        currentParams.put("txn_id",FlightViewPdf.txnId);
        currentParams.put("remarks", remarksEditText.getText().toString());
        // Retrofit's enqueue runs the call in the background and delivers callbacks on the Android
        // main thread, so dialogs can be shown from them directly.
        ApiClient.getClient().create(ApiService.class).postParams(currentParams).enqueue(new Callback<Object>(){
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                    responseJson = new String();
                    message = new String();
                    // The body arrives as a loose Object, so Gson turns it back into JSON text
                    // before the "Action" and "message" fields are read. "1" counts as success and
                    // any other value as failure.
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("flightrule", "" + responseJson);
                    action= AppUtils.getJsonString("Action", responseJson);
                    if (action.equals("1")) {

                        message = AppUtils.getJsonString("message", responseJson);
                        showSuccessDialog();
                    }
                else {
                    message = AppUtils.getJsonString("message", responseJson);
                    showMessageDialog();

                }
                DialogManager.getInstance().dismissInfoDialog();
            }
            @Override
            public void onFailure(Call<Object> call, Throwable error) {
                // Network or conversion failures show the generic text, because message is cleared
                // before the dialog is built.
                DialogManager.getInstance().dismissInfoDialog();
                message = "";
                showMessageDialog();
            }
        });
    }
}
