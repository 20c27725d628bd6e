/*
 * Shows the server's list of hotel commission requests and lets the user submit a new one.
 * onCreate wires the floating button and toolbar, then calls loadReport, which posts a parameter
 * map through ApiClient and fills the RecyclerView from the reply's "data" array. The add button
 * opens showBookingDialog, whose confirm button checks three fields before submitBooking posts
 * them. A success reply leads to a dialog whose OK handler reloads the report, while errors go
 * through showMessageDialog. The fields message and response carry the latest server text from the
 * network callbacks to the dialog methods.
 */
package com.telvelin.hotelpackage;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvelin.AppState;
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
import com.telvelin.api.ApiService;


import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotelReportActivity extends AppCompatActivity {

    FloatingActionButton addButton;
    RecyclerView recyclerView;
    PopupWindow popupWindow;
    Button_ipay cancelButton, confirmButton;
    /**
     * Rebuilt from scratch on every load that returns rows, with one key-to-value map per report
     * row.
     */
    ArrayList<HashMap<String, String>> reportList;
    /**
     * Reassigned each time the booking popup is inflated, so submitBooking reads the inputs of the
     * most recently shown popup.
     */
    Edittext_ipay bookingIdInput, amountInput, dateInput;
    HotelReportAdapter adapter;
    PrefsManager session;
    /**
     * Raw JSON of the latest reply, made by serializing the Gson body back to a string.
     */
    String response;
    ErrorDialog dialog;
    /**
     * message must be set before showMessageDialog or showSuccessDialog runs, because both read
     * it. selectedDate holds the same padded text that the date picker writes into dateInput.
     */
    String message, selectedDate;
    FontTextView titleText;
    Toolbar toolbar;

    /**
     * Each call inflates a new popup and replaces the button and input fields. The listeners set
     * up here are the only way the popup's data reaches submitBooking.
     */
    private void showBookingDialog() {
        View popupView;
        popupView = LayoutInflater.from(this).inflate(R.layout.hotelbooking, null);
        TextInputLayout noteslayout = popupView.findViewById(R.id.noteslayout);
        TextInputLayout amount = popupView.findViewById(R.id.marginlayout);
        noteslayout.setVisibility(View.VISIBLE);


        FontBoldTextView complaintIdLabel = popupView.findViewById(R.id.complaintIdLabel);

        cancelButton = popupView.findViewById(R.id.btn_cancel);
        confirmButton = popupView.findViewById(R.id.btn_confirm);
        bookingIdInput = popupView.findViewById(R.id.marginnameadd);
        amountInput = popupView.findViewById(R.id.marginnnotesadd);
        dateInput = popupView.findViewById(R.id.service_type);
        // The last argument makes the window focusable, so its edit fields can take focus and the
        // soft keyboard.
        popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // setOutsideTouchable only takes effect when the popup has a background drawable, so an
        // empty bitmap drawable is set to let outside touches dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order booking ID, amount, date, and only the first empty
                // one gets a toast. The popup stays open until all three have text. Text is not
                // trimmed, so spaces alone pass.
                if (bookingIdInput.getText().toString().equals("")) {
                    Toast.makeText(HotelReportActivity.this, "Enter Booking ID", Toast.LENGTH_SHORT).show();
                } else if (amountInput.getText().toString().equals("")) {
                    Toast.makeText(HotelReportActivity.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (dateInput.getText().toString().equals("")) {
                    Toast.makeText(HotelReportActivity.this, "Select Date", Toast.LENGTH_SHORT).show();
                } else {
                    // The popup is dismissed first. submitBooking then reads the text from the
                    // input views still referenced by the activity's fields.
                    popupWindow.dismiss();
                    submitBooking();
                }
            }
        });

        dateInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker opens on today's date, taken from the default Calendar.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datepickerdialog = new DatePickerDialog(HotelReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int date) {
                        // Zero-pad month and day to yyyy-MM-dd
                        month = month + 1;
                        // DatePicker months start at zero, hence the +1 above. For example, month
                        // 2 becomes 3 and day 5 takes the first branch, giving year + "-03-05",
                        // while month 11 becomes 12 and day 20 takes the last branch, giving year
                        // + "-12-20".
                        if (month < 10) {
                            if (date < 10) {
                                dateInput.setText(year + "-0" + month + "-0" + date);
                                // submitBooking sends dateInput's text rather than selectedDate,
                                // so both are kept equal here.
                                selectedDate = year + "-0" + month + "-0" + date;
                            } else {
                                dateInput.setText(year + "-0" + month + "-" + date);
                                selectedDate = year + "-0" + month + "-" + date;
                            }
                        } else {
                            if (date < 10) {
                                dateInput.setText(year + "-" + month + "-0" + date);
                                selectedDate = year + "-" + month + "-0" + date;
                            } else {
                                dateInput.setText(year + "-" + month + "-" + date);
                                selectedDate = year + "-" + month + "-" + date;
                            }
                        }
                    }
                }, year, month, day);
                datepickerdialog.setTitle("Select date");
                datepickerdialog.show();
            }
        });

        bookingIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * Shows a wait dialog, then posts the report request. The user ID, token, role and network
     * values are read from stored preferences through session, which onCreate sets up.
     */
    public void loadReport(){
        DialogManager.getInstance().showInfoDialog(HotelReportActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "Hotels_Commission_Report");
        param.put("eDevice", "ANDROID");
        param.put("admin_id", "10001");
        param.put("userid", session.readString("userid"));
        param.put("token", session.readString("token"));
        param.put("roleid", session.readString("roleid"));
        param.put("appversion", "1.0.3");
        param.put("appversioncode", AppUtils.appVersionCode);
        param.put("network1", session.readString("network1"));
        param.put("network2", session.readString("network2"));
        param.put("networktype", session.readString("networktype"));
        // Retrofit on Android runs these callbacks on the main thread, so they can update views
        // and show dialogs directly.
        ApiClient.getClient().create(ApiService.class).postParams(param).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                try {
                    message = new String();
                    DialogManager.getInstance().dismissInfoDialog();
                    HotelReportActivity.this.response = new String();
                    // The body arrives as a generic Object. It is turned back into a JSON string
                    // so the AppUtils helpers can pull values out by key.
                    HotelReportActivity.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktransfer", "" + HotelReportActivity.this.response);
                    try {
                        JSONArray values = AppUtils.getJsonArray("data", HotelReportActivity.this.response);
                        // If "data" is null or empty, only a toast is shown and the old adapter is
                        // left in place, so any earlier list stays on screen.
                        if (values!=null && values.length() > 0) {
                            reportList = new ArrayList<>();
                            HashMap<String, Object> containerMap = new HashMap<>();
                            for (int i = 0; values.length() > i; i++) {
                                JSONObject valuesAt = AppUtils.getJsonObjectAt(values, i);
                                // Each row object goes through its JSON text into a map, so the
                                // adapter can read fields such as "status" and "amount" by key.
                                HashMap<String, String> valuesMap = (HashMap<String, String>) ApiClient.getGson().fromJson(valuesAt.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                }.getType());
                                reportList.add(valuesMap);
                            }


                            // The rows are stored in AppState first, and the adapter is then built
                            // from AppState's getPickupRows rather than from the local variable.
                            AppState.getInstance().setPickupRows(reportList);
                            adapter = new HotelReportAdapter(HotelReportActivity.this, AppState.getInstance().getPickupRows());
                            // Every successful load installs a new adapter, replacing the one from
                            // the previous load.
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(HotelReportActivity.this, "No data Found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        // Parsing errors are only printed. The wait dialog has already been
                        // dismissed above, so the screen is not left blocked.
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                // On a network failure the wait dialog is closed and a fixed connectivity message
                // is shown instead of server text.
                DialogManager.getInstance().dismissInfoDialog();
                message = "Connectivity Issue,Please Check your Internet";
                showMessageDialog();
            }
        });

    }

    /**
     * Sends the popup's booking ID, amount and padded date text with the session's user, role and
     * token. It relies on the input fields set by the last showBookingDialog call.
     */
    public void submitBooking() {
        DialogManager.getInstance().showInfoDialog(HotelReportActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "HotelsCommissionRequest");
        params.put("eDevice", "ANDROID");
        params.put("bookingid", bookingIdInput.getText().toString());
        params.put("amount", amountInput.getText().toString());
        params.put("date", dateInput.getText().toString());
        params.put("userid", session.readString("userid"));
        params.put("admin_id", "10001");
        params.put("roleid", session.readString("roleid"));
        params.put("token", session.readString("token"));

        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> objectApiResponse) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    response = new String();
                    response = ApiClient.getGson().toJson(objectApiResponse.body());
                    Log.d("stocktrasnfer", "" + response);
                    // An "Action" of "1" means the request was accepted and leads to the success
                    // dialog. Any other value shows the server's "message" in the error dialog.
                    String action = AppUtils.getJsonString("Action", response);
                    if (action.equals("1")) {
                        message = AppUtils.getJsonString("message", response);
                        showSuccessDialog();
                    } else {
                        message = AppUtils.getJsonString("message", response);
                        showMessageDialog();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
                message = "Connectivity Issue,Please Check your Internet";
                showMessageDialog();
            }
        });

    }

    public void showMessageDialog() {
        // A new dialog is created on each call. It is kept in a field so the OK listener can
        // dismiss that same instance.
        dialog = new ErrorDialog(HotelReportActivity.this);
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

    public void showSuccessDialog() {
        // The OK handler closes the dialog and calls loadReport, so the list is fetched again
        // after a successful submission.
        DialogManager.getInstance().showSecondarySuccessDialog(HotelReportActivity.this, "", message, "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
                loadReport();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotelbookingreport);
        addButton = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.recyclerViewmemberbalance);
        titleText = findViewById(R.id.toolbar_title);
        titleText.setText("Hotel Booking report");

        // session must exist before loadReport runs below, since the request parameters are read
        // from it.
        session=new PrefsManager(this);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBookingDialog();
            }
        });
        toolbar = findViewById(R.id.toolbar1);
        // A tap anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadReport();

    }
}
