/*
 * Shows a UPI QR code and payment-app logos whose URLs come from stored preferences, lets the user
 * attach an amount, launch a UPI app, download a PDF and check a payment by reference number.
 * onCreateView binds the views, registers the download-complete receiver and wires every listener.
 * The amount sheet and the refresh calls post to the API, store the returned QR link, image, name
 * and download URL in preferences, and reload the QR image. launchUpiIntent opens the stored link
 * with request code 0, and onActivityResult resets the amount UI, refreshes, then hands the app's
 * reply to handlePaymentResponse. The two bottom sheets share bottomSheetDialog and referenceEdit,
 * so the network calls read whichever sheet was built last.
 */
package com.telvelin.upipayment;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Screen state lives in fields bound once in onCreateView; the dialog, progress and receiver
 * fields are replaced each time their builders run.
 */
public class UpiPaymentFragment extends Fragment {

    View rootView;
    FontTextView toolbarTitle;
    ImageView qrCodeImage,gpayImage,paytmImage,amazonImage,phonePeImage,qrCode5View;
    FontBoldTextView scanTitle,upiNameText;
    FontBoldTextView addAmountText;
    Button_ipay statusCheckButton, downloadButton;
    /**
     * responseText holds the last API body turned back into JSON text; messageText is what
     * showSuccessDialog displays, so it must be set before that call.
     */
    String responseText,messageText;
    String errorMessage;
    Button_ipay proceedButton;
    /**
     * Id returned by DownloadManager.enqueue when the download button starts a download; the
     * completion receiver works from the id carried by the broadcast.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    PrefsManager prefs;
    LinearLayout amountLayout;
    EditText amountEdit;
    /**
     * Registered in onCreateView and unregistered, then nulled, in onDestroyView.
     */
    BroadcastReceiver downloadReceiver;
    /**
     * Shared by the reference sheet and the amount sheet; checkPaymentStatus and the amount
     * confirm button dismiss whichever instance was assigned last.
     */
    BottomSheetDialog bottomSheetDialog;
    View dialogView;
    /**
     * Bound from whichever sheet was built last: it holds the amount in the amount sheet and the
     * reference number in the reference sheet, and both refreshQrDetailsWithAmount and
     * checkPaymentStatus read it.
     */
    Edittext_ipay referenceEdit;


    /**
     * Looks up the DownloadManager row for the given id and opens the file only when the row
     * exists, its status is successful and a local URI was recorded; an unknown id makes
     * moveToFirst false and the cursor is simply closed.
     */
    private void handleDownloadComplete(Context context, long downloadId) {

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
            // The local URI and media type are read before the status check; the media type
            // becomes the MIME type of the view intent in openFile.
            String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));


            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                if (uriString != null) {

                    openFile(context, Uri.parse(uriString), mediaType);
                }
            }
        }
        cursor.close();

    }


    private void openFile(Context context, Uri uri, String mimeType) {
        if (uri != null) {
            Uri fileUri = uri;
            if ("file".equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                fileUri = FileProvider.getUriForFile(context, "com.mystarec.provider", file);
            }

            Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
            openFileIntent.setDataAndType(fileUri, mimeType);
            // The read grant lets the receiving viewer open the content URI without its own
            // storage permission.
            openFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(openFileIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * The connectivity check runs first; when offline the UPI reply is not parsed and the
     * connection message is shown. Otherwise the reply is parsed as key=value pairs joined by '&'.
     */
    private void handlePaymentResponse(ArrayList<String> dataList) {
        String msg = "Internet connection is not available. Please check and try again";
        String status = "";
        String approvalRefNo = "";
        if (isNetworkAvailable(getActivity())) {

            // Callers in this class put exactly one element in the list before calling.
            String upiResponse = dataList.get(0);

            // A null reply becomes "discard", which has no '=' and is therefore reported as a
            // cancellation below.
            if (null == upiResponse) {
                upiResponse = "discard";
            }
            String paymentCancel = "";
            // the UPI app answers with a query string of key=value pairs
            String response[] = upiResponse.split("&");
            for (int i = 0; i < response.length; i++) {
                // Keys are matched case-insensitively; the Status value is lower-cased, and if
                // ApprovalRefNo and txnRef both appear, the later one wins.
                String equalStr[] = response[i].split("=");

                // A segment with no value marks the reply as cancelled; String.split drops
                // trailing empty parts, so "code=" yields one part and counts too. Example:
                // "nothing" splits to ["nothing"], so paymentCancel is set.
                if (equalStr.length >= 2) {
                    if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                        status = equalStr[1].toLowerCase();

                    } else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase())
                            || equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                        approvalRefNo = equalStr[1];

                    }
                } else {
                    paymentCancel = "Payment cancelled by user.";

                }
            }

            // Success outranks cancellation: "Status=SUCCESS&code=" sets both status "success" and
            // paymentCancel, and the success dialog wins. "Status=FAILURE&txnRef=7" sets neither
            // success nor cancel, so the failure message is shown.
            if (status.equals("success")) {
                messageText="Transaction Successful";
             showSuccessDialog();
            } else if ("Payment cancelled by user.".equals(paymentCancel)) {
                msg = "Payment cancelled by user.";
                showMessageDialog(msg);
            } else {
                msg = "Transaction failed.Please try again";
                showMessageDialog(msg);
            }
        } else {


            showMessageDialog(msg);

        }


    }

    /**
     * All four NetworkInfo checks must pass; a missing ConnectivityManager or no active network
     * returns false.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfos = connectivityManager.getActiveNetworkInfo();
            if (netInfos != null)
                if (netInfos.isConnected())
                    if (netInfos.isConnectedOrConnecting())
                        if (netInfos.isAvailable())
                            return true;
        }
        return false;
    }

    ProgressDialog2 progressDialog;
    /**
     * The link is read only from the qr_psp_url preference written by the refresh calls, and the
     * chooser lets the user pick among apps that can handle it.
     */
    void launchUpiIntent(String paymentAddress, String merchantCode, final String transactionId, final String tranxAmount) {
        String link = prefs.readString("qr_psp_url");

        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        Intent chooser = Intent.createChooser(intent, "Pay with");
        if (chooser.resolveActivity(getActivity().getPackageManager()) != null) {
            // Request code 0 is the only one onActivityResult parses as a payment reply.
            startActivityForResult(chooser, 0);

        } else {
            Toast.makeText(getActivity(),"No UPI app found, please install one to continue",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A new ErrorDialog is built for each message and kept in alertDialog so the OK listener can
     * dismiss it.
     */
    public void showMessageDialog(String msg) {
        alertDialog = new ErrorDialog(getActivity());
        alertDialog.setTitle("Oops");
        alertDialog.setMessage((CharSequence) msg);
        alertDialog.setOkButtonText("OK");

        alertDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {

                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }
    ErrorDialog alertDialog;

    /**
     * The arguments bundle is empty; nothing in this class reads fragment arguments.
     */
    public static UpiPaymentFragment newInstance() {

        Bundle args = new Bundle();

        UpiPaymentFragment fragment = new UpiPaymentFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.upipaymentlayotu, container, false);
        toolbarTitle = (FontTextView) rootView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(AppState.getInstance().getSelectedServiceTitle());
        qrCodeImage = (ImageView) rootView.findViewById(R.id.qrcodelayout);
        amountLayout = (LinearLayout) rootView.findViewById(R.id.setamount);
        amountEdit = (EditText) rootView.findViewById(R.id.inputamount);
        proceedButton = (Button_ipay) rootView.findViewById(R.id.qrproceed);
        gpayImage = (ImageView) rootView.findViewById(R.id.qrcodelayout1);
        FontBoldTextView titleScanView = (FontBoldTextView) rootView.findViewById(R.id.titlescan);

        addAmountText = (FontBoldTextView) rootView.findViewById(R.id.addamount);

        statusCheckButton = (Button_ipay) rootView.findViewById(R.id.statuscheck);
        scanTitle = (FontBoldTextView) rootView.findViewById(R.id.titlescan1);
        upiNameText = (FontBoldTextView) rootView.findViewById(R.id.titlescan2);
        downloadButton = (Button_ipay) rootView.findViewById(R.id.qrdownload);

        paytmImage = (ImageView) rootView.findViewById(R.id.qrcodelayout2);
        amazonImage = (ImageView) rootView.findViewById(R.id.qrcodelayout3);
        phonePeImage = (ImageView) rootView.findViewById(R.id.qrcodelayout4);
        qrCode5View = (ImageView)rootView.findViewById(R.id.qrcodelayout5);


        prefs = new PrefsManager(getActivity());

        // Needs an attached activity; onDestroyView undoes this registration.
        registerDownloadReceiver();
        addAmountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAmountDialog();
            }
        });
        amountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAmountDialog();
            }
        });

        statusCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReferenceDialog();
            }
        });

        amountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAmountDialog();
            }
        });
        // Keeps the cursor at the end and reflects the amount in the scan title. Example: text
        // "250" makes the title "Scan this code to Pay\t₹250\tto"; clearing it hides the amount
        // row and shows the add-amount text again.
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                amountEdit.setSelection(amountEdit.getText().toString().length());
                if(s.toString().equals("")){
                    amountLayout.setVisibility(View.GONE);
                    addAmountText.setVisibility(View.VISIBLE);
                    scanTitle.setText("Scan this code to Pay");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().equals("")){
                    scanTitle.setText("Scan this code to Pay");

                }else {
                    String scanText = "Scan this code to Pay\t";
                    String pay = scanText + "₹" + amountEdit.getText().toString() + "\t"
                            + "to";

                    scanTitle.setText(pay);
                }

            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty arguments do not matter here; the payment link comes from preferences.
                launchUpiIntent("","","","");

            }
        });

        // The download button appears only when a download URL has been stored; the refresh
        // callbacks repeat this check after writing a new URL.
        if (prefs.readString("downlaod").equals("")) {
            downloadButton.setVisibility(View.GONE);

        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From API 23 storage access is a runtime permission, so a missing grant leads to
                // a request with code 200, answered in onRequestPermissionsResult; older versions
                // grant it at install and enqueue directly.
                if(Build.VERSION.SDK_INT>=23) {
                    if (hasStoragePermissions()) {
                        // The progress dialog stays up until the receiver sees
                        // ACTION_DOWNLOAD_COMPLETE and calls dismissProgress.
                        showProgress();
                        String url = prefs.readString("downlaod");

                        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.setTitle(AppState.getInstance().getSelectedServiceTitle());
                        request.setMimeType("application/pdf");
                        // The file is saved in the public Downloads directory under the selected
                        // service title as its name.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, AppState.getInstance().getSelectedServiceTitle());
                        downloadId = downloadManager.enqueue(request);

                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                200);
                    }
                }
                else{
                    showProgress();
                    String url = prefs.readString("downlaod");

                    downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setTitle(AppState.getInstance().getSelectedServiceTitle());
                    request.setMimeType("application/pdf");
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, AppState.getInstance().getSelectedServiceTitle());
                    downloadId = downloadManager.enqueue(request);


                }
            }
        });


        // Each image load uses a half-size thumbnail while loading, a cross-fade, and
        // DiskCacheStrategy.ALL so both the source and the resized image are cached on disk.
        com.bumptech.glide.DrawableTypeRequest<String> qrImageRequest = com.bumptech.glide.Glide.with(getActivity()).load(prefs.readString("qr_img_url"));
        qrImageRequest.thumbnail(0.5f);
        qrImageRequest.crossFade();
        qrImageRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        qrImageRequest.into(qrCodeImage);

        upiNameText.setText(prefs.readString("nameupi"));


        // The logo URLs are the stored domain plus fixed image paths.
        com.bumptech.glide.DrawableTypeRequest<String> gpayLogoRequest = com.bumptech.glide.Glide.with(getActivity()).load(prefs.readString("domain") + "/images/care/GPay.png");
        gpayLogoRequest.thumbnail(0.5f);
        gpayLogoRequest.crossFade();

        gpayLogoRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        gpayLogoRequest.into(gpayImage);

        com.bumptech.glide.DrawableTypeRequest<String> paytmLogoRequest = com.bumptech.glide.Glide.with(getActivity()).load(prefs.readString("domain") + "/images/care/Paytm.png");
        paytmLogoRequest.thumbnail(0.5f);
        paytmLogoRequest.crossFade();
        paytmLogoRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        paytmLogoRequest.into(paytmImage);

        com.bumptech.glide.DrawableTypeRequest<String> amazonPayLogoRequest = com.bumptech.glide.Glide.with(getActivity()).load(prefs.readString("domain") + "/images/care/amazonpay.png");
        amazonPayLogoRequest.thumbnail(0.5f);
        amazonPayLogoRequest.crossFade();
        amazonPayLogoRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        amazonPayLogoRequest.into(amazonImage);


        com.bumptech.glide.DrawableTypeRequest<String> phonePeLogoRequest = com.bumptech.glide.Glide.with(getActivity()).load(prefs.readString("domain") + "/images/care/PhonePay.png");
        phonePeLogoRequest.thumbnail(0.5f);
        phonePeLogoRequest.crossFade();
        phonePeLogoRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        phonePeLogoRequest.into(phonePeImage);

        com.bumptech.glide.DrawableTypeRequest<String> upiLogoRequest = com.bumptech.glide.Glide.with(getActivity()).load(prefs.readString("domain") + "/images/care/UPI.png");
        upiLogoRequest.thumbnail(0.5f);
        upiLogoRequest.crossFade();
        upiLogoRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        upiLogoRequest.into(qrCode5View);







        return rootView;
    }

    /**
     * Both read and write storage must be granted; either one missing returns false.
     */
    private boolean hasStoragePermissions() {
        int writePermission = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            switch (requestCode) {
                case 200: {
                    if (grantResults.length > 0) {
                        boolean WriteExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                        boolean ReadExternalStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                        if (WriteExternalStorage && ReadExternalStorage) {
                            showProgress();
                            downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                            String url = prefs.readString("downlaod");
                            downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                            request.setTitle(AppState.getInstance().getSelectedServiceTitle());
                            request.setMimeType("application/pdf");
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, AppState.getInstance().getSelectedServiceTitle());
                            // The returned id is not stored, but the completion receiver takes the
                            // id from the broadcast, so this download is opened the same way.
                            downloadManager.enqueue(request);
                        } else {
                            if(Build.VERSION.SDK_INT>=23) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                        200);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates a fresh ProgressDialog2 each time and keeps it in progressDialog for dismissProgress
     * to close.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog2(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();


    }

    private void dismissProgress() {

        progressDialog.dismiss();

    }

    /**
     * On ACTION_DOWNLOAD_COMPLETE the receiver closes the progress dialog, then passes the
     * broadcast's download id (0 if absent) to handleDownloadComplete.
     */
    void registerDownloadReceiver() {
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    dismissProgress();
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                    handleDownloadComplete(context, downloadId);
                }
            }
        };
        getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    /**
     * Requests fresh QR details with an empty amount. Action "1" stores logo, payment link, QR
     * image URL, download URL and name, then updates the download button and reloads the QR image.
     * Action "0" shows the server message. Any other value, or no Action, only closes the wait
     * dialog.
     */
    public void refreshQrDetails() {


        // Clears the AEPS bank list held in AppState before the request.
        AppState.getInstance().setAepsBankList((ArrayList) null);

        DialogManager.getInstance().showInfoDialog(getActivity(), "Please Wait", "While Refreshing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "upi_txn");
        params.put("admin_id", "10001");
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("appversion", "1.0.3");
        params.put("amount", "");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));


        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> requestResult) {
                DialogManager.getInstance().dismissInfoDialog();
                responseText = new String();
                // The Retrofit body arrives as a generic object, so Gson turns it back into JSON
                // text for org.json to parse.
                responseText = ApiClient.getGson().toJson(requestResult.body());
                Log.d("responsestring", responseText + "");


                try {
                    String response = responseText;

                    JSONObject jsonObject = new JSONObject(responseText);


                    if (jsonObject.has("Action")) {


                        if (jsonObject.getString("Action").equals("1")) {
                            // getString throws JSONException when a key is absent, so a missing
                            // key stops the writes that follow and lands in the catch below.
                            prefs.writeString("logo", jsonObject.getString("logo"));
                            prefs.writeString("qr_psp_url", jsonObject.getString("qr_psp_url"));
                            prefs.writeString("qr_img_url", jsonObject.getString("qr_img_url"));
                            prefs.writeString("downlaod", jsonObject.getString("download"));
                            prefs.writeString("nameupi", jsonObject.getString("name"));


                            if (prefs.readString("downlaod").equals("")) {
                                downloadButton.setVisibility(View.GONE);

                            } else {
                                downloadButton.setVisibility(View.VISIBLE);
                            }


                            com.bumptech.glide.DrawableTypeRequest<String> qrImageRequest = com.bumptech.glide.Glide.with(getActivity()).load(prefs.readString("qr_img_url"));
                            qrImageRequest.thumbnail(0.5f);
                            qrImageRequest.crossFade();
                            qrImageRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                            qrImageRequest.into(qrCodeImage);

                            DialogManager.getInstance().dismissInfoDialog();


                        } else if (jsonObject.getString("Action").equals("0")) {
                            errorMessage = AppUtils.getJsonString("message", responseText);
                            DialogManager.getInstance().dismissInfoDialog();
                            showMessageDialog(errorMessage);


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error) {
                DialogManager.getInstance().dismissInfoDialog();
                // A transport failure shows the error dialog with an empty message.
                showMessageDialog("");
            }
        });

    }

    /**
     * Same flow as refreshQrDetails except that the amount comes from referenceEdit, so it must
     * follow showAmountDialog, which binds that field; an empty field sends the same request as a
     * plain refresh.
     */
    public void refreshQrDetailsWithAmount() {


        AppState.getInstance().setAepsBankList((ArrayList) null);

        DialogManager.getInstance().showInfoDialog(getActivity(), "Please Wait", "While Refreshing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "upi_txn");
        params.put("admin_id", "10001");
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("appversion", "1.0.3");

        params.put("amount", referenceEdit.getText().toString());
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));


        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> requestResult) {
                DialogManager.getInstance().dismissInfoDialog();
                responseText = new String();
                responseText = ApiClient.getGson().toJson(requestResult.body());
                Log.d("responsestring", responseText + "");


                try {
                    String response = responseText;

                    JSONObject jsonObject = new JSONObject(responseText);


                    if (jsonObject.has("Action")) {


                        if (jsonObject.getString("Action").equals("1")) {
                            prefs.writeString("logo", jsonObject.getString("logo"));
                            prefs.writeString("qr_psp_url", jsonObject.getString("qr_psp_url"));
                            prefs.writeString("qr_img_url", jsonObject.getString("qr_img_url"));
                            prefs.writeString("downlaod", jsonObject.getString("download"));
                            prefs.writeString("nameupi", jsonObject.getString("name"));


                            if (prefs.readString("downlaod").equals("")) {
                                downloadButton.setVisibility(View.GONE);

                            } else {
                                downloadButton.setVisibility(View.VISIBLE);
                            }


                            com.bumptech.glide.DrawableTypeRequest<String> qrImageRequest = com.bumptech.glide.Glide.with(getActivity()).load(prefs.readString("qr_img_url"));
                            qrImageRequest.thumbnail(0.5f);
                            qrImageRequest.crossFade();
                            qrImageRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                            qrImageRequest.into(qrCodeImage);

                            DialogManager.getInstance().dismissInfoDialog();


                        } else if (jsonObject.getString("Action").equals("0")) {
                            errorMessage = AppUtils.getJsonString("message", responseText);
                            DialogManager.getInstance().dismissInfoDialog();
                            showMessageDialog(errorMessage);


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error) {
                DialogManager.getInstance().dismissInfoDialog();
                showMessageDialog("");
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            addAmountText.setVisibility(View.VISIBLE);
            amountLayout.setVisibility(View.GONE);
            amountEdit.setText("");
            scanTitle.setText("Scan this code to Pay");
            refreshQrDetails();


        if(requestCode == 0) {
            ArrayList<String> dataList = new ArrayList<>();
            // A result code of 11 is handled like RESULT_OK.
            if ( Activity.RESULT_OK == resultCode || resultCode ==11) {
                if (data != null) {
                    // If the app sent no "response" extra, trxt is null and handlePaymentResponse
                    // reports it as a cancellation.
                    String trxt = data.getStringExtra("response");

                    dataList.add(trxt);
                    handlePaymentResponse(dataList);

                } else {
                    dataList.add("nothing");
                    handlePaymentResponse(dataList);
                }
            } else {
                //payment app returned without a successful result
                dataList.add("nothing");
                handlePaymentResponse(dataList);
            }
        }

    }

    /**
     * The sheet cannot be cancelled by back or outside taps, so only its two buttons close it; on
     * confirm it stays open until checkPaymentStatus gets an answer.
     */
    public void showReferenceDialog() {

        bottomSheetDialog = new BottomSheetDialog(getActivity());
        dialogView = getLayoutInflater().inflate(R.layout.upireference, null);
        referenceEdit = (Edittext_ipay)dialogView.findViewById(R.id.purchasecreditedittext);
        Button conform = (Button) dialogView.findViewById(R.id.btn_update);
        Button later = (Button) dialogView.findViewById(R.id.btn_later);

        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);



        conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty reference is refused with a toast and no request is made.
                if(referenceEdit.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"Enter Reference Number",Toast.LENGTH_SHORT).show();
                }else {
                    checkPaymentStatus();

                }


            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();

            }
        });
        bottomSheetDialog.show();
    }



    /**
     * Posts the reference number from referenceEdit as rrn. Action "1" closes the sheet and shows
     * Stock_Msg if it is non-empty, else Message; if both are empty no dialog appears. Any other
     * Action shows Message, or Stock_Msg when Message is null or empty, as an error.
     */
    public void checkPaymentStatus() {
        DialogManager.getInstance().showInfoDialog(getActivity(), "Please Wait", "While Processing");

        HashMap<String, String> params = new HashMap<>();

        params.put("type", "upi_status");
        params.put("userid", prefs.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("rrn", referenceEdit.getText().toString());
        params.put("roleid", prefs.readString("roleid"));
        params.put("token", prefs.readString("token"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);


        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> apiResponse) {

                try {

                    // The wait dialog is closed first, so a parsing exception later in this block
                    // still leaves it closed.
                    DialogManager.getInstance().dismissInfoDialog();
                    responseText = new String();
                    responseText = ApiClient.getGson().toJson(apiResponse.body());

                    Log.d("upirefence", responseText + "");

                    if (AppUtils.getJsonString("Action", responseText).equals("1")) {
                        bottomSheetDialog.dismiss();

                        final JSONObject jsonObject = new JSONObject(responseText);

                        if(!jsonObject.getString("Stock_Msg").equals("")) {
                            messageText = AppUtils.getJsonString("Stock_Msg", responseText);
                            showSuccessDialog();
                        }else if(!jsonObject.getString("Message").equals("")){

                            messageText = AppUtils.getJsonString("Message", responseText);
                            showSuccessDialog();

                        }

                    } else {
                        messageText = AppUtils.getJsonString("Message", responseText);
                        if(messageText==null || messageText.equals("")){

                            messageText = AppUtils.getJsonString("Stock_Msg", responseText);
                            bottomSheetDialog.dismiss();
                            showMessageDialog(messageText);

                        }else {
                            bottomSheetDialog.dismiss();
                            showMessageDialog(messageText);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {

                bottomSheetDialog.dismiss();
                DialogManager.getInstance().dismissInfoDialog();

            }
        });

    }

    /**
     * Displays whatever messageText holds when called; each caller in this class sets it just
     * before.
     */
    public void showSuccessDialog() {
        DialogManager.getInstance().showSecondarySuccessDialog(getActivity(), messageText, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();


            }
        });
    }



    /**
     * Prefills the sheet with the current amount only while the amount row is visible, then
     * mirrors every edit back to amountEdit and the scan title.
     */
    public void showAmountDialog() {

        bottomSheetDialog = new BottomSheetDialog(getActivity());
        dialogView = getLayoutInflater().inflate(R.layout.amountenter, null);
        referenceEdit = (Edittext_ipay)dialogView.findViewById(R.id.purchasecreditedittext);
        Button conform = (Button) dialogView.findViewById(R.id.btn_update);
        Button later = (Button) dialogView.findViewById(R.id.btn_later);

        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);

        if(amountLayout.getVisibility()==View.VISIBLE){
            // The prefill happens before the watcher is attached, so it does not trigger the
            // mirroring below.
            referenceEdit.setText(amountEdit.getText().toString());
        }else {
            referenceEdit.setText("");
        }




        // Typing "50" shows the amount row, hides the add-amount text, sets the title to "Scan
        // this code to Pay\t₹50\tto" and copies 50 into amountEdit, whose own watcher then updates
        // the title the same way; clearing the field hides the row again.
        referenceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().equals("")){
                    amountLayout.setVisibility(View.GONE);
                    addAmountText.setVisibility(View.VISIBLE);
                    scanTitle.setText("Scan this code to Pay");
                    amountLayout.setVisibility(View.GONE);
                    addAmountText.setVisibility(View.VISIBLE);

                    amountEdit.setSelection(referenceEdit.getText().toString().length());

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().equals("")){
                    scanTitle.setText("Scan this code to Pay");
                    amountLayout.setVisibility(View.GONE);
                    addAmountText.setVisibility(View.VISIBLE);


                }else {

                    String scanText = "Scan this code to Pay\t";
                    String pay = scanText + "₹" + referenceEdit.getText().toString() + "\t"
                            + "to";

                    scanTitle.setText(pay);

                    amountLayout.setVisibility(View.VISIBLE);
                    addAmountText.setVisibility(View.GONE);
                    amountEdit.setText(referenceEdit.getText().toString());

                }

            }
        });



        conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty amount is refused with a toast; otherwise the sheet closes and the
                // server is asked for a QR code for that amount.
                if(referenceEdit.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"Enter Amount",Toast.LENGTH_SHORT).show();
                }else {
                    bottomSheetDialog.dismiss();
                    refreshQrDetailsWithAmount();

                }


            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are cleared before the refresh reads referenceEdit, so the request
                // carries an empty amount and the screen returns to its no-amount state.
                amountEdit.setText("");
                referenceEdit.setText("");
                bottomSheetDialog.dismiss();

                refreshQrDetailsWithAmount();

            }
        });
        bottomSheetDialog.show();
    }
}
