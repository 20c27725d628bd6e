/*
 * Shows the details of one bus booking, looked up by the booking id passed in the launching
 * intent, and lets the user cancel its seats or download the ticket. onCreate reads the extras,
 * binds the views, registers a download receiver and calls loadTicket, which fills the views and
 * the busTickets and passengers lists from the server reply. The cancel button joins the
 * passengers' seat names into selectedSeats, then calls requestCancellationCharge, then
 * showCancelDialog, then cancelTicket. The three requests share the response and message fields
 * with showError and showSuccess, and the dialogs those show close the screen.
 */
package com.telvelin.Bus;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Bus.adapter.PassengerAdapter;
import com.telvelin.Bus.model.BusFareInfo;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.BooleanCallback;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BusGetTicketActivity extends AppCompatActivity {
    /**
     * Static, so every instance of this screen shares it. rotateImage keeps it at 0 or 180 and
     * onCreate resets it to 0, so the arrow's state starts over each time the screen opens.
     */
    static int rotationAngle;
    ImageView backButton, downloadButton, arrowImage;
    FontTextView toolbarTitle;
    TextView goingFrom, goingTo, doj, busType, busOperator, operator, departure, boarding, labelDeparture, bookingDetails, labelFare, totalFare, labelEmail, email,
            labelMobile, mobileNo, labelSeats, seatNumbers, labelPayment, payment, busSeat, seats, cancellationPolicy, labelDoj, labelBoarding, labelPassengerDetails;
    RecyclerView passengerList;
    TextView passengerSeat, passengerName, passengerSex, passengerAge, bookingStatus;
    Button cancelButton;
    String policyJson = "";
    Toolbar toolbar;
    RelativeLayout ticketLayout;
    LinearLayout priceContainer, timeContainer;

    PassengerAdapter seatAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Filled by loadTicket with at most one entry per load. showCancellationPolicies reads its
     * policy JSON back through getStatus.
     */
    ArrayList<BusFareInfo> busTickets = new ArrayList<>();
    /**
     * One entry per passenger in the loaded ticket. The seat name is stored through setFareAmount,
     * so the cancel code reads seats back with getFareAmount.
     */
    ArrayList<BusFareInfo> passengers = new ArrayList<>();
    /**
     * Changed only by SeatSelectionListener as the adapter toggles rows. The cancel flow builds
     * its seat string from passengers instead.
     */
    ArrayList<String> selectedSeatList = new ArrayList<>();
    ErrorDialog messageDialog;
    BottomSheetDialog bottomSheet;
    View bottomSheetView;
    /**
     * response and message are overwritten by each request callback. message is then read by
     * showError to pick its text and by showSuccess as the dialog body.
     */
    String response, message, bookingId, bookType, txnId;
    PrefsManager preferences;
    LinearLayout detailsHeader, detailsLayout;
    /**
     * Comma-joined seat names of all passengers, built by the cancel button before
     * requestCancellationCharge runs. The single-entry branch compares the server key against it.
     */
    StringBuilder selectedSeats;
    ProgressDialog2 progressDialog;
    BroadcastReceiver downloadReceiver;
    private DownloadManager downloadManager;
    /**
     * The id returned by DownloadManager.enqueue. The receiver compares completed broadcasts
     * against it, so only the latest tap's download is opened.
     */
    private long downloadId;
    /**
     * Passed to requestPermissions. The callback result for this code is not read in this class.
     */
    private int permissionRequestCode = 200;

    /**
     * Called from the download receiver once the matching download completes.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Builds a new dialog on every call, dismissing any earlier one first. hideProgress dismisses
     * the latest one.
     */
    private void showProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog2(BusGetTicketActivity.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Looks up the finished download by its id and opens the local file with its reported MIME
     * type. Nothing happens unless the row exists, the status is successful and a local URI is
     * set.
     */
    private void openDownload(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);

        // The query returns no row when the id is unknown or the download was removed. In that
        // case the cursor is just closed.
        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = c.getInt(columnIndex);
            String fileUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String type = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

            // A failed or paused download, or one with no local file, is skipped without any
            // message to the user.
            if (status == DownloadManager.STATUS_SUCCESSFUL && fileUri != null) {
                openFile(context, Uri.parse(fileUri), type);
            }
        }
        c.close();
    }

    /**
     * Sends an ACTION_VIEW intent for the downloaded file so another app can display it. A null
     * URI does nothing.
     */
    private void openFile(Context context, Uri fileUri, String type) {
        if (fileUri != null) {
            if ("file".equals(fileUri.getScheme())) {
                File newFile = new File(fileUri.getPath());
                fileUri = FileProvider.getUriForFile(context, "com.freshdesk.helpdesk.provider", newFile);
            }

            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(fileUri, type);

            // Without this read grant, the receiving app could not open the content URI produced
            // above.
            target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(target);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Confirmation dialog for cancelling. OK sends the seat text as it reads at click time. The
     * dialog is dismissed on OK; the success or error dialog that follows finishes the screen.
     */
    private void showCancelDialog(final StringBuilder selectedSeats, float charges) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BusGetTicketActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.cancel_ticket, null);

        TextView fontSizeText = dialogView.findViewById(R.id.fontSizeText);
        TextView selectedTickets = dialogView.findViewById(R.id.selectedTickets);
        TextView cancellationFee = dialogView.findViewById(R.id.cancellationFee);
        fontSizeText.setText("Are You Sure Want To Cancel The Selected Ticket?");
        selectedTickets.setText("Selected Seat No - " + selectedSeats.toString());
        // Shows the float as Java prints it. For example, a charge string of "80" from the server
        // appears as "Charges - 80.0".
        cancellationFee.setText("Charges - " + String.valueOf(charges));

        Button_ipay okButton = dialogView.findViewById(R.id.okBtn);
        Button_ipay cancelButton = dialogView.findViewById(R.id.resetBtn);

        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                try {
                    // Exceptions thrown while building or sending the request are only printed.
                    // The dialog is already gone, so the user stays on the ticket screen.
                    cancelTicket(selectedSeats.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Spins the view half a turn over 500 ms, starting from the shared angle. From 0 it animates 0
     * to 180 and stores 180. The next call animates 180 to 360 and stores 0, so the arrow flips
     * back and forth.
     */
    public static void rotateImage(View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", rotationAngle, rotationAngle + 180);
        anim.setDuration(500);
        anim.start();
        rotationAngle += 180;
        // The modulo keeps the stored angle at 0 or 180 instead of growing by 180 on every tap.
        rotationAngle = rotationAngle % 360;
    }

    /**
     * True only when both the write and the read external-storage permissions are granted. The
     * download button checks this before enqueueing on API 23 and up.
     */
    private boolean hasStoragePermission() {
        int ret1 = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int ret2 = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);

        return ret1 == PackageManager.PERMISSION_GRANTED && ret2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Receives row toggles from PassengerAdapter and mirrors them in selectedSeatList.
     */
    class SeatSelectionListener implements BooleanCallback {

        @Override
        public void onEnabled(int position, String data, boolean isSeatEnabled) {
            // ArrayList.add keeps duplicates, so enabling the same seat twice adds it twice.
            // remove then drops only the first copy.
            selectedSeatList.add(data);
            Log.d("seatlistadd", selectedSeatList.toString());
        }

        @Override
        public void onDisabled(int position, String data, boolean isSeatEnabled) {
            selectedSeatList.remove(data);
            Log.d("seatlistremove", selectedSeatList.toString());
        }

    }

    /**
     * Asks the server what cancelling this booking would cost and opens the confirmation dialog
     * with the total. It shows a blocking info dialog until the callback dismisses it. It depends
     * on selectedSeats and passengers having been set up by the cancel button and loadTicket.
     */
    public void requestCancellationCharge() {
        DialogManager.getInstance().showInfoDialog(BusGetTicketActivity.this, "Please Wait",
                "While Processing");
        HashMap<String, Object> input = new HashMap<>();
        input.put("type", "CancellationCharge");
        // admin_id, eDevice, op_code and appversion are the same constants sent by loadTicket and
        // cancelTicket. The "type" value picks the server operation.
        input.put("admin_id", "10001");
        input.put("token", preferences.readString("token"));
        input.put("userid", preferences.readString("userid"));
        input.put("roleid", preferences.readString("roleid"));
        input.put("eDevice", "ANDROID");
        input.put("booking_id", bookingId);
        input.put("op_code", "IBS");
        input.put("appversion", "1.0.3");
        input.put("appversioncode", AppUtils.appVersionCode);

        // Retrofit runs these callbacks on the Android main thread, so they can touch the views
        // and show dialogs directly.
        ApiClient.getClient().create(ApiService.class).postObjectParams(input).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse) {
                response = new String();
                message = new String();
                // The body arrives as a generic Object. It is turned back into a JSON string so
                // the AppUtils helpers can read fields by name.
                response = ApiClient.getGson().toJson(apiResponse.body());
                Log.d("actionvalue", "" + response);
                DialogManager.getInstance().dismissInfoDialog();
                String actionValue = AppUtils.getJsonString("Action", response);
                message = AppUtils.getJsonString("message", response);
                try {
                    // "1" marks success in every reply this screen handles. Any other value shows
                    // the error dialog with the server's message.
                    if (actionValue.equals("1")) {
                        JSONObject data = AppUtils.getJsonObject("data", response);
                        JSONObject cancellationCharges = data.getJSONObject("cancellationCharges");
                        // With Action "1" but no "entry" key, the info dialog is already gone and
                        // no further dialog appears.
                        if (cancellationCharges.has("entry")) {
                            String entry = cancellationCharges.getString("entry");
                            // "entry" is a single object for one seat and an array for several
                            Object json = new JSONTokener(entry).nextValue();
                            if (json instanceof JSONObject) {
                                JSONObject jsonObject = cancellationCharges.getJSONObject("entry");
                                String key = jsonObject.getString("key");
                                String value = jsonObject.getString("value");
                                // With a single entry, the dialog appears only when its key equals
                                // the whole seat string built by the cancel button, e.g. "A1".
                                // Otherwise the error dialog is shown.
                                if (key.equals(selectedSeats.toString())) {
                                    // A value that is not a number throws NumberFormatException,
                                    // which lands in the catch below and shows the generic error.
                                    float charges = Float.valueOf(value);
                                    showCancelDialog(selectedSeats, charges);
                                } else {
                                    message = "";
                                    showError();
                                }

                            } else if (json instanceof JSONArray) {
                                JSONArray entryArray = cancellationCharges.getJSONArray("entry");
                                float totalCancellationCharges = 0;
                                StringBuilder selectedChooseSeats = new StringBuilder();
                                StringBuilder enabledSeats = new StringBuilder();
                                // For each charge entry, finds passengers whose seat name equals
                                // the key and adds that value to the total. For example, entries
                                // A1=50 and A2=30 with passengers A1 and A2 give "A1,A2," and
                                // 80.0.
                                for (int i = 0; i < entryArray.length(); i++) {
                                    JSONObject entryObject = entryArray.getJSONObject(i);
                                    String key = entryObject.getString("key");
                                    String value = entryObject.getString("value");
                                    for (int j = 0; j < passengers.size(); j++) {
                                        if (key.equals(passengers.get(j).getFareAmount())) {
                                            Log.d("Key", key);
                                            selectedChooseSeats.append(key);
                                            selectedChooseSeats.append(",");
                                            enabledSeats.append(value);
                                            // If two passengers share a seat name, the entry
                                            // matches each of them, so its seat is listed twice
                                            // and its charge is added twice.
                                            totalCancellationCharges += Float.valueOf(entryObject.getString("value"));
                                        }
                                    }
                                }
                                // Strips the trailing comma. This needs at least one matching key.
                                // With none, lastIndexOf returns -1, delete throws, and the catch
                                // below shows the error dialog.
                                selectedChooseSeats.delete(selectedChooseSeats.lastIndexOf(","), selectedChooseSeats.length());
                                // The dialog gets the seats matched from the server's entries, not
                                // the selectedSeats field. That list is what cancelTicket will
                                // send.
                                showCancelDialog(selectedChooseSeats, totalCancellationCharges);

                            }
                        }
                    } else {
                        // The info dialog was already dismissed above, so this second call repeats
                        // the dismissal.
                        DialogManager.getInstance().dismissInfoDialog();
                        showError();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    message = "";
                    showError();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                showError();
            }
        });
    }


    /**
     * Sends the cancellation for the given comma-joined seats of this booking and transaction. On
     * success, showSuccess shows the server's message and closes the screen.
     */
    public void cancelTicket(String selectedSeats) {
        DialogManager.getInstance().showInfoDialog(BusGetTicketActivity.this, "Please Wait",
                "While Processing");
        HashMap<String, Object> input = new HashMap<>();
        input.put("type", "CancelTicket");
        input.put("admin_id", "10001");
        input.put("token", preferences.readString("token"));
        input.put("userid", preferences.readString("userid"));
        input.put("roleid", preferences.readString("roleid"));
        input.put("eDevice", "ANDROID");
        input.put("booking_id", bookingId);
        input.put("op_code", "IBS");
        input.put("txnid", txnId);
        // The seat string is sent as built by the confirmation flow, e.g. "A1,A2", with no further
        // checks here.
        input.put("seat", selectedSeats);
        input.put("appversion", "1.0.3");
        input.put("appversioncode", AppUtils.appVersionCode);
        // Logs a copy of the parameters with the token removed, while the full map still goes to
        // the server.
        HashMap<String, Object> loggedInput = new HashMap<>(input);
        loggedInput.remove("token");
        Log.d("Params", loggedInput.toString());
        ApiClient.getClient().create(ApiService.class).postObjectParams(input).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse) {
                response = new String();
                message = new String();
                response = ApiClient.getGson().toJson(apiResponse.body());
                Log.d("actionvalue", "" + response);
                DialogManager.getInstance().dismissInfoDialog();
                String actionValue = AppUtils.getJsonString("Action", response);
                message = AppUtils.getJsonString("message", response);
                try {
                    // Only the "1" case reaches showSuccess, which uses the message read just
                    // above as its body.
                    if (actionValue.equals("1")) {
                        showSuccess();
                    } else {
                        DialogManager.getInstance().dismissInfoDialog();
                        showError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                showError();
            }
        });
    }

    /**
     * Listens for DownloadManager completion broadcasts for the lifetime of the activity. Only the
     * broadcast whose id matches downloadId hides the progress dialog and opens the file.
     */
    void registerDownloadReceiver() {
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // This fires for any completed download in the system; only the one started here
                // is handled. hideProgress relies on showProgress having run before the enqueue.
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    long downloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (downloadId == BusGetTicketActivity.this.downloadId) {
                        hideProgress();
                        openDownload(context, downloadId);
                    }
                }
            }
        };
        // Registered once in onCreate and unregistered in onDestroy. Those two calls must stay
        // paired, or the receiver leaks or the unregister throws.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Fetches the ticket for bookingId and fills the header views, busTickets and the passenger
     * list. The lists are cleared first so a repeated load does not append duplicates.
     */
    public void loadTicket() {
        busTickets.clear();
        passengers.clear();
        DialogManager.getInstance().showInfoDialog(BusGetTicketActivity.this, "Please Wait",
                "While Processing");
        HashMap<String, Object> input = new HashMap<>();
        input.put("type", "GetBusTicket");
        input.put("admin_id", "10001");
        input.put("token", preferences.readString("token"));
        input.put("userid", preferences.readString("userid"));
        input.put("roleid", preferences.readString("roleid"));
        input.put("eDevice", "ANDROID");
        input.put("booking_id", bookingId);
        input.put("op_code", "IBS");
        input.put("appversion", "1.0.3");
        input.put("appversioncode", AppUtils.appVersionCode);
        ApiClient.getClient().create(ApiService.class).postObjectParams(input).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse) {
                response = new String();
                message = new String();
                response = ApiClient.getGson().toJson(apiResponse.body());
                Log.d("actionvalue", "" + response);
                DialogManager.getInstance().dismissInfoDialog();
                String actionValue = AppUtils.getJsonString("Action", response);
                message = AppUtils.getJsonString("message", response);
                try {
                    if (actionValue.equals("1")) {
                        // The ticket layout becomes visible only on a successful reply, so a
                        // failed load shows just the error dialog.
                        ticketLayout.setVisibility(View.VISIBLE);
                        JSONObject data = AppUtils.getJsonObject("data", response);
                        // The booking object stores fields under other setter names: busType
                        // through setBookingDate, doj through setPhone, travels through setRemarks
                        // and the policy JSON through setStatus. Only getStatus is read back in
                        // this class.
                        BusFareInfo booking = new BusFareInfo();
                        booking.setBookingDate(data.getString("busType"));
                        booking.setPhone(data.getString("doj"));
                        booking.setRemarks(data.getString("travels"));
                        booking.setStatus(data.getString("cancellationPolices"));

                        goingFrom.setText(data.getString("route"));
                        busType.setText(data.getString("busType"));
                        busOperator.setText(data.getString("travels"));
                        doj.setText(data.getString("doj"));
                        totalFare.setText("₹ " + data.getString("total_fare"));
                        mobileNo.setText(data.getString("contact"));
                        departure.setText(data.getString("departure"));
                        boarding.setText(data.getString("bording"));
                        // This is the single booking entry that showCancellationPolicies reads.
                        busTickets.add(booking);
                        JSONArray passengerDetails = data.getJSONArray("passenger_details");

                        // Each passenger JSON object becomes one BusFareInfo: age through
                        // setTicketNo, sex through setPassengerName, name through setSeatNo and
                        // seat name through setFareAmount. PassengerAdapter and the cancel flow
                        // depend on this mapping.
                        for (int i = 0; i < passengerDetails.length(); i++) {
                            JSONObject passenger = passengerDetails.getJSONObject(i);
                            BusFareInfo fare = new BusFareInfo();
                            fare.setTicketNo(passenger.getString("age"));
                            fare.setPassengerName(passenger.getString("sex"));
                            fare.setSeatNo(passenger.getString("passenger_name"));
                            fare.setFareAmount(passenger.getString("seat_name"));
                            passengers.add(fare);
                        }
                        // A fresh adapter is built on each load, wired to a new
                        // SeatSelectionListener that updates selectedSeatList.
                        seatAdapter = new PassengerAdapter(getApplicationContext(), passengers, new SeatSelectionListener());
                        passengerList.setAdapter(seatAdapter);
                    } else {
                        DialogManager.getInstance().dismissInfoDialog();
                        showError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message = "";
                    showError();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                showError();
            }
        });
    }

    /**
     * Builds a new bottom sheet on each call, listing each cancellation policy as a text row with
     * its rate beside it. Both columns use the same margins and line count, so row i on the left
     * lines up with row i on the right.
     */
    public void showCancellationPolicies() {
        bottomSheet = new BottomSheetDialog(BusGetTicketActivity.this);
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_seat_policies, null);
        timeContainer = bottomSheetView.findViewById(R.id.deduction_time);
        priceContainer = bottomSheetView.findViewById(R.id.deduction_price);
        bottomSheet.setContentView(bottomSheetView);
        // Hidden until the rows are added, then shown at the end, even if parsing failed.
        bottomSheet.hide();
        timeContainer.removeAllViews();
        priceContainer.removeAllViews();
        timeContainer.removeAllViews();
        priceContainer.removeAllViews();
        try {
            // Leaves policyJson holding the status of the last booking. loadTicket keeps at most
            // one booking. With none, the previous value stays, and an empty string makes the
            // parse below throw.
            for (int i = 0; i < busTickets.size(); i++) {
                policyJson = busTickets.get(i).getStatus();
            }
            // The policy JSON must be an array of objects with "police" and "rate" keys. A parse
            // error is caught below and leaves an empty sheet.
            JSONArray policies = new JSONArray(policyJson);
            for (int i = 0; i < policies.length(); i++) {
                JSONObject policy = policies.getJSONObject(i);
                final TextView filterPolicies = new TextView(BusGetTicketActivity.this);
                LinearLayout.LayoutParams policiesParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                policiesParams.setMargins(0, 15, 0, 15);
                filterPolicies.setLayoutParams(policiesParams);
                filterPolicies.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                filterPolicies.setLines(2);
                filterPolicies.setMaxLines(2);
                filterPolicies.setText(policy.getString("police"));


                final TextView filterRate = new TextView(BusGetTicketActivity.this);
                LinearLayout.LayoutParams rateParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rateParams.setMargins(0, 15, 0, 15);
                filterRate.setLayoutParams(rateParams);
                filterRate.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                filterRate.setLines(2);
                filterRate.setMaxLines(2);
                filterRate.setTextColor(getResources().getColor(R.color.black));
                // The rate is shown with a percent sign appended. For example, a rate of "10"
                // reads "10%".
                filterRate.setText(policy.getString("rate") + "%");

                timeContainer.addView(filterPolicies);
                priceContainer.addView(filterRate);
                try {
                    // Uses the same font-colour rule as applyTextColors: a white setting becomes
                    // black, an empty setting keeps the defaults, and a bad colour string throws
                    // and is printed.
                    String color = preferences.readString("fontcolor");
                    if (color.length() > 0) {
                        if (color.equals("#ffffff")) {
                            filterPolicies.setTextColor(Color.parseColor("#000000"));
                            filterRate.setTextColor(Color.parseColor("#000000"));
                        } else {
                            filterPolicies.setTextColor(Color.parseColor(color));
                            filterRate.setTextColor(Color.parseColor(color));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bottomSheet.show();
    }

    /**
     * Applies the stored theme colours to the screen. The font colour goes on the text views, and
     * the primary colour goes on the toolbar and cancel button background. onCreate calls it after
     * all views are bound, since it touches nearly all of them.
     */
    void applyTextColors() {
        try {
            String primary = preferences.readString("color");
            String textColor = preferences.readString("fontcolor");
            if (textColor != null && textColor.length() > 0) {
                // A "#ffffff" font setting is replaced by black. In this branch the toolbar title
                // and cancel button text keep their layout colours.
                if (textColor.equals("#ffffff")) {
                    bookingStatus.setTextColor(Color.parseColor("#000000"));
                    doj.setTextColor(Color.parseColor("#000000"));
                    goingFrom.setTextColor(Color.parseColor("#000000"));
                    goingTo.setTextColor(Color.parseColor("#000000"));
                    operator.setTextColor(Color.parseColor("#000000"));
                    busOperator.setTextColor(Color.parseColor("#000000"));
                    busType.setTextColor(Color.parseColor("#000000"));
                    labelEmail.setTextColor(Color.parseColor("#000000"));
                    email.setTextColor(Color.parseColor("#000000"));
                    labelMobile.setTextColor(Color.parseColor("#000000"));
                    mobileNo.setTextColor(Color.parseColor("#000000"));
                    labelSeats.setTextColor(Color.parseColor("#000000"));
                    seatNumbers.setTextColor(Color.parseColor("#000000"));
                    labelPayment.setTextColor(Color.parseColor("#000000"));
                    payment.setTextColor(Color.parseColor("#000000"));
                    busSeat.setTextColor(Color.parseColor("#000000"));
                    seats.setTextColor(Color.parseColor("#000000"));
                    cancellationPolicy.setTextColor(Color.parseColor("#000000"));
                    labelDoj.setTextColor(Color.parseColor("#000000"));
                    passengerSeat.setTextColor(Color.parseColor("#000000"));
                    passengerName.setTextColor(Color.parseColor("#000000"));
                    passengerSex.setTextColor(Color.parseColor("#000000"));
                    passengerAge.setTextColor(Color.parseColor("#000000"));
                    bookingDetails.setTextColor(Color.parseColor("#000000"));
                    labelPassengerDetails.setTextColor(Color.parseColor("#000000"));
                    labelFare.setTextColor(Color.parseColor("#000000"));
                    totalFare.setTextColor(Color.parseColor("#000000"));
                    labelDeparture.setTextColor(Color.parseColor("#000000"));
                    departure.setTextColor(Color.parseColor("#000000"));
                    labelBoarding.setTextColor(Color.parseColor("#000000"));
                    boarding.setTextColor(Color.parseColor("#000000"));
                } else {
                    // Any other colour is applied as stored. Color.parseColor throws
                    // IllegalArgumentException on a malformed string, and the catch below then
                    // skips the remaining views.
                    toolbarTitle.setTextColor(Color.parseColor(textColor));
                    bookingStatus.setTextColor(Color.parseColor(textColor));
                    doj.setTextColor(Color.parseColor(textColor));
                    goingFrom.setTextColor(Color.parseColor(textColor));
                    goingTo.setTextColor(Color.parseColor(textColor));
                    operator.setTextColor(Color.parseColor(textColor));
                    busOperator.setTextColor(Color.parseColor(textColor));
                    busType.setTextColor(Color.parseColor(textColor));
                    labelEmail.setTextColor(Color.parseColor(textColor));
                    email.setTextColor(Color.parseColor(textColor));
                    labelMobile.setTextColor(Color.parseColor(textColor));
                    mobileNo.setTextColor(Color.parseColor(textColor));
                    labelSeats.setTextColor(Color.parseColor(textColor));
                    seatNumbers.setTextColor(Color.parseColor(textColor));
                    labelPayment.setTextColor(Color.parseColor(textColor));
                    payment.setTextColor(Color.parseColor(textColor));
                    busSeat.setTextColor(Color.parseColor(textColor));
                    seats.setTextColor(Color.parseColor(textColor));
                    cancellationPolicy.setTextColor(Color.parseColor(textColor));
                    cancelButton.setTextColor(Color.parseColor(textColor));
                    toolbarTitle.setTextColor(Color.parseColor(textColor));
                    labelDoj.setTextColor(Color.parseColor(textColor));
                    passengerSeat.setTextColor(Color.parseColor(textColor));
                    passengerName.setTextColor(Color.parseColor(textColor));
                    passengerSex.setTextColor(Color.parseColor(textColor));
                    passengerAge.setTextColor(Color.parseColor(textColor));
                    bookingDetails.setTextColor(Color.parseColor(textColor));
                    labelPassengerDetails.setTextColor(Color.parseColor(textColor));
                    labelFare.setTextColor(Color.parseColor(textColor));
                    totalFare.setTextColor(Color.parseColor(textColor));
                    labelDeparture.setTextColor(Color.parseColor(textColor));
                    departure.setTextColor(Color.parseColor(textColor));
                    labelBoarding.setTextColor(Color.parseColor(textColor));
                    boarding.setTextColor(Color.parseColor(textColor));
                }
            }
            // The primary colour is applied separately, so it still takes effect when the font
            // colour is empty. A parse failure in the font block above skips it, though.
            if (primary != null && primary.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(primary));
                cancelButton.setBackgroundColor(Color.parseColor(primary));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancellable error dialog whose OK closes the screen, so every error path ends
     * this activity. A non-empty message is shown under "Oops", and an empty one gives generic
     * text.
     */
    public void showError() {
        messageDialog = new ErrorDialog(BusGetTicketActivity.this);
        messageDialog.setCancelable(false);
        try {
            // The caught exception covers a null message. The dialog then keeps whatever title and
            // text it had when created.
            if (!message.equals("")) {
                messageDialog.setTitle("Oops");
                messageDialog.setMessage(message);
            } else {
                messageDialog.setTitle("Something Went Wrong");
                messageDialog.setMessage("Try again");
            }
        } catch (Exception e) {

        }

        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                finish();
            }
        });
        messageDialog.show();
    }

    /**
     * Shows the server's message from the last reply in a success dialog. Its OK button closes the
     * screen.
     */
    public void showSuccess() {
        DialogManager.getInstance().showSuccessDialog(BusGetTicketActivity.this,
                "", message, "Ok", new VoidCallback() {
                    @Override
                    public void onDone() {
                        finish();
                    }
                });
    }

    /**
     * Unless the screen was opened with book = "report", it also opens BusHomeActivity with a
     * "ticket" extra. The back button in the toolbar does the same thing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // bookType comes only from the launching intent's "book" extra, which onCreate reads.
        if (!bookType.equals("report")) {
            Intent intent = new Intent(BusGetTicketActivity.this, BusHomeActivity.class).putExtra("ticket", "ticket");
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_book_orders);
        // The angle is static, so it is reset here to keep the arrow in step with a freshly
        // inflated layout.
        rotationAngle = 0;
        // With no extras, bookingId, bookType and txnId stay null, and the requests send null
        // values.
        if (getIntent().getExtras() != null) {
            bookingId = getIntent().getStringExtra("booking_id");
            bookType = getIntent().getStringExtra("book");
            txnId = getIntent().getStringExtra("txn_id");
        }
        toolbar = findViewById(R.id.toolbar1);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Ticket Detail");
        downloadButton = findViewById(R.id.downloadBtn);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same navigation rule as onBackPressed: non-report screens return to
                // BusHomeActivity before finishing.
                if (!bookType.equals("report")) {
                    Intent intent = new Intent(BusGetTicketActivity.this, BusHomeActivity.class).putExtra("ticket", "ticket");
                    startActivity(intent);
                }
                finish();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 on, storage permissions are granted at runtime, so they are checked
                // before enqueueing. Older versions grant them at install and go straight to the
                // download.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    /* Marsh Mellow */
                    if (!(hasStoragePermission())) {
                        // This tap only requests the permissions. The download is enqueued on a
                        // later tap, once both are granted.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
                    } else {
                        // Shows progress before enqueueing, so the receiver's hideProgress always
                        // has a dialog to dismiss.
                        showProgress();

                        // The ticket URL is the stored domain plus "/busticket?txnid=" and the
                        // transaction id. For example, with txnId "T1" the query reads "txnid=T1".
                        String url = preferences.readString("domain") + "/busticket?txnid=" + txnId;
                        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri Download_Uri = Uri.parse(url);
                        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                        request.setTitle(txnId);
                        // Storing the id lets the receiver ignore completions of unrelated
                        // downloads. A second tap replaces it, so only the newest download is
                        // opened.
                        downloadId = downloadManager.enqueue(request);
                    }

                } else {
                    showProgress();
                    String url = preferences.readString("domain") + "/busticket?txnid=" + txnId;
                    downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri Download_Uri = Uri.parse(url);
                    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                    request.setTitle(txnId);
                    downloadId = downloadManager.enqueue(request);
                }

            }
        });
        // Registered before any download can be enqueued, so a completion broadcast is not missed.
        registerDownloadReceiver();
        labelBoarding = findViewById(R.id.txt_bording);
        boarding = findViewById(R.id.boarding);
        bookingDetails = findViewById(R.id.bookimg_details);
        labelFare = findViewById(R.id.txt_fare);
        totalFare = findViewById(R.id.fare);
        labelDeparture = findViewById(R.id.txt_departure);
        departure = findViewById(R.id.departure);
        labelPassengerDetails = findViewById(R.id.txt_passenger_details);
        // Created here, before the first request and before any button that reads stored values
        // can be tapped.
        preferences = new PrefsManager(BusGetTicketActivity.this);
        bookingStatus = findViewById(R.id.booking_status);
        CardView between1 = findViewById(R.id.card_view1);
        detailsHeader = findViewById(R.id.relative_layout1);
        doj = findViewById(R.id.doj);
        goingFrom = findViewById(R.id.going_from);
        goingTo = findViewById(R.id.going_to);
        arrowImage = findViewById(R.id.image_arrow);
        detailsLayout = findViewById(R.id.linear_layout1);
        operator = findViewById(R.id.operator);
        busOperator = findViewById(R.id.bus_operator);
        busType = findViewById(R.id.type);
        labelEmail = findViewById(R.id.txt_email);
        email = findViewById(R.id.email);
        labelMobile = findViewById(R.id.txt_mobile_no);
        mobileNo = findViewById(R.id.mobile_no);
        labelSeats = findViewById(R.id.txt_seats);
        seatNumbers = findViewById(R.id.seat_numbers);
        labelPayment = findViewById(R.id.txt_payment);
        payment = findViewById(R.id.payment);
        busSeat = findViewById(R.id.bus_seat);
        seats = findViewById(R.id.seats);
        cancellationPolicy = findViewById(R.id.cancellation_policy);
        CardView between2 = findViewById(R.id.card_view2);
        passengerList = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(BusGetTicketActivity.this);
        passengerList.setLayoutManager(layoutManager);
        // The list sits inside a scrolling layout, so its own nested scrolling is turned off to
        // let the outer container scroll.
        passengerList.setNestedScrollingEnabled(false);
        ticketLayout = findViewById(R.id.layout);
        labelDoj = findViewById(R.id.txt_doj);
        passengerSeat = findViewById(R.id.passenger_seat);
        passengerName = findViewById(R.id.passenger_name);
        passengerSex = findViewById(R.id.passenger_sex);
        passengerAge = findViewById(R.id.passenger_age);
        cancelButton = findViewById(R.id.btn_cancel);
        // The request is asynchronous. The views it fills are all bound above, and its callback
        // runs after onCreate returns.
        try {
            loadTicket();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Toggles the details section between expanded and collapsed, and flips the arrow half a
        // turn to match.
        detailsHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailsLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(detailsLayout);
                } else {
                    AppUtils.expand(detailsLayout);
                }
                rotateImage(arrowImage);
            }
        });
        cancellationPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancellationPolicies();
            }
        });
        // Builds the comma-joined list of all passengers' seat names and asks for the cancellation
        // charge. For example, passengers on A1 and A2 give "A1,A2".
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before loadTicket succeeds, passengers is empty, so the user gets a toast
                // instead of a request.
                if (passengers.size() > 0) {
                    selectedSeats = new StringBuilder();
                    for (int i = 0; i < passengers.size(); i++) {
                        selectedSeats.append(passengers.get(i).getFareAmount());
                        selectedSeats.append(",");
                    }
                    // Strips the trailing comma. This is safe here because the list has at least
                    // one passenger, so a comma always exists.
                    selectedSeats.delete(selectedSeats.lastIndexOf(","), selectedSeats.length());
                    Log.d("seat", selectedSeats.toString());
                    requestCancellationCharge();
                } else {
                    Toast.makeText(BusGetTicketActivity.this, "Please Choose The Ticket To Cancel", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Called last, after every view it recolours has been looked up.
        applyTextColors();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

}
