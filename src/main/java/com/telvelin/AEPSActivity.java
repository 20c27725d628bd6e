/*
 * Collects an Aadhaar number, mobile number, amount, bank and biometric scanner choice, and hands
 * them to a scan screen as intent extras. The bank comes from a full-screen popup list whose
 * adapter filters by name prefix and reports a pick through BranchSelectHandler, which writes
 * bankCode. The spinner writes selectedScanner, and the proceed handler reads both fields. If the
 * chosen scanner's service app is missing, proceed opens its store listing instead, and a USB
 * receiver reacts to devices with fixed USB ids being attached or detached. An OTP sheet with a
 * 30-second countdown posts the code through verifyOtp and opens the URL activity on success;
 * onCreate must run first, since every handler uses the views and session it sets up.
 */
package com.telvelin;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Aeps.AepsScanActivity;
import com.telvelin.Aeps.AepsurlActiivty;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.FiveFieldCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model.OrderRecord;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AEPSActivity extends AppCompatActivity {
  /**
   * Guards promptScannerInstall: it is set when the install prompt is shown and cleared on any
   * call that does not show it.
   */
  private boolean toastShown = false;
  EditText aadhaarField;
  EditText mobileField;
  EditText bankBranchField;
  EditText amountField;
  Button proceedButton, copyButton, confirmButton, resendButton;
  TextInputLayout aadhaarLayout, mobileLayout, amountLayout;
  Spinner deviceSpinner;
  FontTextView toolbarTitle;
  TextView termsTextView, passwordTextView, otpWaitingView, otpErrorView;
  PopupWindow branchPopup;
  BottomSheetDialog bottomSheet;
  View sheetView;
  /**
   * selectedScanner holds the spinner's current text, which the proceed handler compares against
   * fixed scanner names. bankCode holds the IFSC of the picked bank row and travels as the
   * "bank_code" extra.
   */
  String selectedItem, selectedScanner, bankCode = "";
  String bankName;
  EditText otpField;
  ProgressDialog2 progressDialog;
  ErrorDialog messageDialog;
  PrefsManager session;
  /**
   * Written by the verifyOtp callback on every reply: action is the reply's Action, response is
   * the body re-serialized as JSON, and message is its message field.
   */
  String action, response, message;

  /**
   * Kept so showOtpError can cancel the running countdown before starting a new one; otherwise two
   * timers would both write the waiting text.
   */
  CountDownTimer otpTimer;
  Toolbar toolbar;
  BranchAdapter branchAdapter;
  /**
   * Read by showMessageDialog; null or empty selects the generic text.
   */
  String errorMessage;

  // Parsed once when the class loads; the result is not kept.
  static {
    Uri.parse("googlechrome://navigate?url=chrome://flags/#allow-insecure-localhost");
  }

  /**
   * selectedScanner has no initializer, so it is set to "" here and the proceed check sees an
   * empty string rather than null before the spinner reports a selection.
   */
  public AEPSActivity() {
    this.selectedScanner = "";
    this.bankCode = "";
  }

  /**
   * Asks the package manager for the package's info: success means installed, and
   * NameNotFoundException means not installed. No other exception is caught.
   */
  private boolean isPackageInstalled(String packageName) {
    PackageManager packageManager = getPackageManager();
    try {
      packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * Builds an intent restricted to the service's package and counts the activities that resolve
   * it. An empty list means nothing in that package can handle it. The user then gets a
   * top-aligned toast and the store listing, but only if the flag was clear.
   */
  private void promptScannerInstall() {
    PackageManager pm = getPackageManager();
    Intent appStoreIntent = new Intent();
    appStoreIntent.setPackage("com.acpl.registersdk");
    List<ResolveInfo> appStoreList = pm.queryIntentActivities(appStoreIntent, 0);
    if (appStoreList.size() <= 0 && !toastShown) {
      toastShown = true;
      Toast toast = Toast.makeText(AEPSActivity.this, "Please install `ACPL FM220 Registered Device` Service.", Toast.LENGTH_LONG);
      toast.setGravity(Gravity.TOP, 0, 0);
      toast.show();
      Intent degoole = new Intent(Intent.ACTION_VIEW);
      degoole.setData(Uri.parse("market://details?id=" + "com.acpl.registersdk"));
      startActivity(degoole);
    } else {
      toastShown = false;
    }
  }

  /**
   * Requires an earlier showProgress in the same flow, since progressDialog is only assigned
   * there; verifyOtp always calls showProgress before any of its hideProgress calls.
   */
  private void hideProgress() {
    this.progressDialog.dismiss();
  }

  /**
   * True only when both camera and external-storage access are granted; either one missing makes
   * the touch handler request both again.
   */
  private boolean hasCameraPermissions() {
    return ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  private void requestCameraPermissions() {
    // Request code 200 is the one onRequestPermissionsResult checks. The permission order here
    // fixes the grantResults indexes: 0 for camera, 1 for storage.
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
  }


  public void hideKeyboard() {
    ((InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
  }

  public void showBottomSheet(BottomSheetDialog bottomSheetDialog) {
    if (bottomSheetDialog != null) {
      bottomSheetDialog.show();
    }
  }

  /**
   * Shows the error under the OTP field, hides the resend button and restarts the 30-second
   * countdown. The dialog argument is not read.
   */
  public void showOtpError(BottomSheetDialog bottomSheetDialog, String errorText) {
    this.resendButton.setVisibility(View.GONE);
    this.otpWaitingView.setVisibility(View.VISIBLE);
    this.otpErrorView.setVisibility(View.VISIBLE);
    this.otpErrorView.setText(errorText);
    CountDownTimer countDownTimer = this.otpTimer;
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    this.otpWaitingView.setVisibility(View.VISIBLE);
    startOtpTimer();
  }


  public void openBranchSearch() {
    // A fresh adapter is built on each open, so a filter typed during an earlier search does not
    // carry over into the new list.
    this.branchAdapter = new BranchAdapter(AppState.getInstance().getAepsBankList(), this, new BranchSelectHandler());
    hideKeyboard();
    showBranchPopup();
  }

  /**
   * Opens a full-screen popup (-1 is MATCH_PARENT for both sizes) over the activity, anchored to
   * the branch field's window and centred.
   */
  public void showBranchPopup() {
    LayoutInflater layoutInflater = getLayoutInflater();
    final View popupView = layoutInflater.inflate(R.layout.search_bank_branch, null);
    ImageView backButton = (ImageView) popupView.findViewById(R.id.img_back);
    final EditText searchField = (EditText) popupView.findViewById(R.id.search_bank_branch);
    RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recycleView);
    recyclerView.setAdapter(this.branchAdapter);
    this.branchPopup = new PopupWindow(popupView, -1, -1, true);
    this.branchPopup.setTouchable(true);
    this.branchPopup.setOutsideTouchable(true);
    this.branchPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    this.branchPopup.setAnimationStyle(R.style.PopupAnimation);
    this.branchPopup.getContentView().setFocusableInTouchMode(true);
    this.branchPopup.getContentView().setFocusable(true);
    // Returns true for every key, including back, so hardware keys never reach the popup. It
    // closes only through the back image or a row pick.
    this.branchPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
      public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return true;
      }
    });
    this.branchPopup.showAtLocation(this.bankBranchField, Gravity.CENTER, 0, 0);


    backButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        if (branchPopup != null && branchPopup.isShowing()) {
          branchPopup.dismiss();
        }
      }
    });
    searchField.addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable editable) {
      }

      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      // Each keystroke starts an asynchronous filter pass. The list updates when
      // BranchFilter.publishResults runs, not within this call.
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        branchAdapter.getFilter().filter(charSequence);
      }
    });
  }

  public void showProgress() {
    // A new dialog is created on every call and replaces the field, so hideProgress dismisses only
    // the most recent one.
    this.progressDialog = new ProgressDialog2(this);
    this.progressDialog.setTitle("Please wait");
    this.progressDialog.setMessage("While Processing");
    this.progressDialog.show();
  }

  public void showMessageDialog() {
    this.messageDialog = new ErrorDialog(this);
    this.messageDialog.setTitle("Oops");
    // An empty errorMessage selects the generic text. The exception path in verifyOtp sets
    // errorMessage to an empty string for exactly this reason.
    if (this.errorMessage == null || this.errorMessage.equals("")) {
      this.messageDialog.setMessage("Something Went Wrong");
    } else {
      this.messageDialog.setMessage(this.errorMessage);
    }
    this.messageDialog.setOkButtonText("OK");
    this.messageDialog.setOnOkListener(new Task() {
      public void execute() {
        messageDialog.dismiss();
      }
    });
    this.messageDialog.show();
  }

  public void startOtpTimer() {
    // A 30-second countdown with a one-second interval. The label comes from countSeconds, which
    // drops by one per tick, rather than from millisUntilFinished. The first tick therefore reads
    // "Waiting for OTP : 29", the next 28, and so on.
    this.otpTimer = new CountDownTimer(30000, 1000) {
      int countSeconds = 30;

      // When time runs out, the waiting label is swapped for the resend button, which showOtpError
      // hides again on the next error.
      public void onFinish() {
        resendButton.setVisibility(View.VISIBLE);
        otpWaitingView.setVisibility(View.GONE);
      }

      public void onTick(long millisUntilFinished) {
        StringBuilder sb = new StringBuilder();
        sb.append("Waiting for OTP : ");
        int secondsLeft = this.countSeconds - 1;
        this.countSeconds = secondsLeft;
        sb.append(secondsLeft);
        otpWaitingView.setText(sb.toString());
      }
    }.start();
  }

  /**
   * Posts the entered OTP with type verify_otp and the network values from the session. Action "1"
   * dismisses the progress dialog and the sheet and opens the URL activity with request code 10.
   * "0" and "5" show the error dialog, and any other value only hides the progress dialog. A reply
   * without an Action shows the generic error dialog.
   */
  public void verifyOtp() {

    showProgress();

    HashMap<String, String> params = new HashMap<>();

    params.put("type", "verify_otp");
    params.put("otp", this.otpField.getText().toString());
    params.put("eDevice", "ANDROID");
    params.put("network1", session.readString("network1"));
    params.put("network2", session.readString("network2"));
    params.put("networktype", session.readString("networktype"));

    ApiClient.getClient()
            .create(ApiService.class)
            .postParams(params)
            .enqueue(new Callback<Object>() {

              @Override
              public void onResponse(Call<Object> call, Response<Object> responseObj) {
                try {
                  // The three shared strings are reset before parsing, so a reply that fails to
                  // parse leaves no values from an earlier reply behind.
                  action = new String();
                  response = new String();
                  // Retrofit delivers the body as a generic object. Gson turns it back into JSON
                  // text, and org.json then reads it. A missing Action makes getString throw into
                  // the catch below.
                  response = ApiClient.getGson().toJson(responseObj.body());
                  message = new String();

                  Log.d("ötpverfified", response + "");
                  JSONObject json = new JSONObject(response);

                  action = json.getString("Action");
                  message = AppUtils.getJsonString("message", response);

                  if (action.equals("1")) {
                    hideProgress();
                    // Dismisses whatever sheet bottomSheet refers to at this moment; after
                    // onCreate, that is the sheet built from the aadhaar layout.
                    bottomSheet.dismiss();
                    Intent aeps = new Intent(getApplicationContext(), AepsurlActiivty.class);
                    aeps.putExtra("scannerselected", selectedScanner);
                    aeps.putExtra("aadharrano", aadhaarField.getText().toString());
                    aeps.putExtra("bank_code", bankCode);
                    aeps.putExtra("mobilenuumber", mobileField.getText().toString());
                    aeps.putExtra("amount", amountField.getText().toString());

                    // The result for request code 10 is only logged by onActivityResult.
                    startActivityForResult(aeps, 10);
                  } else if (action.equals("5")) {
                    hideProgress();
                    errorMessage = AppUtils.getJsonString("message", response);
                    showMessageDialog();
                  } else if (action.equals("0")) {
                    hideProgress();
                    errorMessage = AppUtils.getJsonString("message", response);
                    showMessageDialog();
                  } else {
                    hideProgress();
                    message = AppUtils.getJsonString("message", response);
                  }

                } catch (Exception e) {
                  e.printStackTrace();
                  errorMessage = new String();
                  hideProgress();
                  showMessageDialog();
                }
              }

              @Override
              public void onFailure(Call<Object> call, Throwable t) {

                // The throwable's text becomes the dialog message, so network failures show their
                // exception description rather than the generic text.
                errorMessage = t.toString();
                hideProgress();
                showMessageDialog();
              }
            });


  }

  private TextWatcher afterTextChangedListener = new TextWatcher() {
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // Finds which field the edit came from by comparing the hash code of each field's text with
    // that of the Editable passed in, then turns off that field's error.
    public void afterTextChanged(Editable editable) {
      if (aadhaarField.getText().hashCode() == editable.hashCode()) {
        aadhaarLayout.setErrorEnabled(false);
      } else if (mobileField.getText().hashCode() == editable.hashCode()) {
        mobileLayout.setErrorEnabled(false);
      } else if (amountField.getText().hashCode() == editable.hashCode()) {
        amountLayout.setErrorEnabled(false);
      }
    }
  };

  /**
   * Receives a row pick from BranchAdapter, whose arguments arrive as id, bank name, IFSC, short
   * name and bank name again.
   */
  class BranchSelectHandler implements FiveFieldCallback {
    BranchSelectHandler() {
    }

    @Override
    public void onFiveFields(String branchId, String bankBranchName, String ifsc, String BankCode, String bankName) {

      if (branchPopup != null || branchPopup.isShowing()) {
        branchPopup.dismiss();
      }

      // The field shows the bank name. bankCode below takes the IFSC argument rather than the one
      // named BankCode, which carries the short name.
      AEPSActivity.this.bankName = bankBranchName;
      bankBranchField.setText(bankBranchName);
      bankCode = ifsc;
      Log.d("ifsc1", ifsc);
      Log.d("bankename", bankBranchName);

      new StringBuilder().append("ifsc new   " + ifsc);
      Log.e("ifsc2", branchId.toString());

      if (ifsc.equals("") && ifsc.equals("null")) {
        ifsc.equals(0);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    Log.d("dtaonactivity", data + "");
    Log.d("dtaresultcode", resultCode + "");
    Log.d("dtarequest", requestCode + "");

    if (requestCode == 1001) {
      if (data != null) {
        try {

          String aadhaarNumber = data.getStringExtra("aadhaar_result");
          aadhaarField.setText(aadhaarNumber);

        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    // super finishes this activity first. ParentActivity then starts in a cleared new task, so
    // back always lands on a fresh ParentActivity rather than on any earlier screen in the stack.
    super.onBackPressed();
    Intent intent = new Intent(AEPSActivity.this, ParentActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Every lookup below depends on this layout being set first; findViewById would return null
    // without it.
    setContentView(R.layout.aeps_main);

    session = new PrefsManager(AEPSActivity.this);
    aadhaarField = (EditText) findViewById(R.id.aadhar_no);
    bankBranchField = (EditText) findViewById(R.id.bank_branch_name);
    mobileField = (EditText) findViewById(R.id.mobile_noaeps);
    amountField = (EditText) findViewById(R.id.et_amount);
    proceedButton = (Button) findViewById(R.id.btn_proceed);
    aadhaarLayout = (TextInputLayout) findViewById(R.id.input_aadhar);
    mobileLayout = (TextInputLayout) findViewById(R.id.input_mobile);
    amountLayout = (TextInputLayout) findViewById(R.id.input_amount);
    deviceSpinner = (Spinner) findViewById(R.id.select_device);
    toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
    termsTextView = (TextView) findViewById(R.id.termsagrrement);
    passwordTextView = (TextView) findViewById(R.id.pwTextView);
    WebView webView = findViewById(R.id.weviewadd);
    toolbar = findViewById(R.id.toolbar1);

    String url = session.readString("domain") + "/wsv3gmaeps?type=AEPS&token=" + session.readString("token") + "&admin_id=10001&userid="
            + session.readString("userid") + "&parentid=" + session.readString("parent") + "&network1=" + session.readString("network1")
            + "&network2=" + session.readString("network2") + "&networktype=" + session.readString("networktype") + "&roleid="
            + session.readString("roleid") + "&appversion=1.0.3&appversioncode=" + AppUtils.appVersionCode;

    // With focus disabled, a tap never opens the keyboard on this field. It reaches the click
    // listener, which opens the bank search instead.
    bankBranchField.setFocusable(false);
    bankBranchField.setFocusableInTouchMode(false);
    bankBranchField.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        openBranchSearch();
      }
    });
    copyButton = (Button) findViewById(R.id.btn_Copy);
    // The OTP layout is inflated twice, and the second inflation replaces the sheet's content. The
    // confirm, resend, OTP, waiting and error views are looked up from the second one, the one
    // left showing.
    bottomSheet = new BottomSheetDialog(this);
    sheetView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
    bottomSheet.setContentView(sheetView);
    this.registerForContextMenu(passwordTextView);
    bottomSheet.setCanceledOnTouchOutside(false);
    bottomSheet.hide();

    sheetView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
    bottomSheet.setContentView(sheetView);

    confirmButton = (Button) sheetView.findViewById(R.id.btn_confirm);
    resendButton = (Button) sheetView.findViewById(R.id.resend_otp);
    otpField = (EditText) sheetView.findViewById(R.id.otp_field);
    otpWaitingView = (TextView) sheetView.findViewById(R.id.otp_waiting);
    otpErrorView = (TextView) sheetView.findViewById(R.id.error_msg);

    selectedScanner = new String();

    // One watcher per field, each keyed by the field's view id. The bank branch field's id is not
    // among the watcher's cases, so its edits clear nothing.
    bankBranchField.addTextChangedListener(new AmountWatcher(bankBranchField));
    mobileField.addTextChangedListener(new AmountWatcher(mobileField));
    aadhaarField.addTextChangedListener(new AmountWatcher(aadhaarField));
    amountField.addTextChangedListener(new AmountWatcher(amountField));

    confirmButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // An OTP that is empty after trimming never reaches the server; it shows the error and
        // restarts the countdown instead.
        if (otpField.getText().toString().trim().length() == 0) {
          showOtpError(bottomSheet, "Invalid OTP");
        } else {
          verifyOtp();
        }
      }
    });
    // Tapping the toolbar goes home the same way the back key does: a cleared new task running
    // ParentActivity, then this activity finishes.
    toolbar.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        Intent toHome = new Intent(AEPSActivity.this, ParentActivity.class);
        toHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(toHome);
        finish();

      }
    });


    copyButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", passwordTextView.getText());
        // The toast appears even when the clipboard service is unavailable and nothing was copied.
        if (clipboardManager != null) {
          clipboardManager.setPrimaryClip(clipData);
        }
        Toast.makeText(getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
      }
    });


    UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);

    // Listen for USB devices being attached or detached
    IntentFilter filter = new IntentFilter();
    filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
    filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
    // Registered with the activity's context. Attach and detach broadcasts both reach usbReceiver
    // while this activity is alive.
    registerReceiver(usbReceiver, filter);


    JSONObject json = new JSONObject();
    try {
      json.put("RetailerNumber", "9000000000");
      json.put("ChannelType", "Retailer App");
      json.put("AutheToken", "value");
      json.put("Message", "ER GFLX Confirm EVD Request 9000000001 10");
      json.put("fromApp", true);

    } catch (JSONException ex) {

    }
    if (AppState.getInstance().getSelectedServiceTitle() != null) {

      if (!AppState.getInstance().getSelectedServiceTitle().equalsIgnoreCase("Cash Withdrawal")) {

      } else if (AppState.getInstance().getSelectedServiceTitle().equalsIgnoreCase("Cash Withdrawal")) {

      }
    }

    passwordTextView.setOnLongClickListener(new View.OnLongClickListener() {
      // Returning false leaves the long press unhandled, so the context menu registered for this
      // view in onCreate can still open.
      public boolean onLongClick(View view) {
        return false;
      }
    });
    passwordTextView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Toggles the view's selected state on each tap; what that changes on screen depends on
        // the layout's selectors.
        view.setSelected(!view.isSelected());
      }
    });
    termsTextView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
      }
    });

    toolbarTitle.setText("AEPS");
    this.deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // selectedScanner takes the text even at position 0. With the placeholder chosen, proceed
        // therefore sees a non-empty name that matches no scanner and reaches the placeholder
        // check.
        selectedItem = adapterView.getItemAtPosition(position).toString();
        selectedScanner = adapterView.getItemAtPosition(position).toString();

        // Position 0 is treated as the placeholder, so only a real choice is saved to preferences
        // under BiometricScanner.
        if (position > 0) {
          AEPSActivity.this.session.writeString("BiometricScanner", AEPSActivity.this.selectedItem);
        }
      }

      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });

    this.proceedButton.setOnClickListener(new View.OnClickListener() {
      // Each known scanner name maps to its service package. If the package is missing, the
      // handler opens the store listing and returns; otherwise it starts AepsScanActivity with the
      // shared extras under request code 10.
      public void onClick(View view) {

        // Empty only before the spinner has reported a selection, since the constructor and
        // onCreate both start the field at "".
        if (selectedScanner != null && !selectedScanner.equals("")) {

          if (selectedScanner.equals("Startek Scanner")) {


            if (!isPackageInstalled("com.acpl.registersdk")) {
              final String appPackageName = getPackageName();


              try {
                // The market: scheme needs a store app to handle it. If none resolves,
                // ActivityNotFoundException falls through to the same listing as a web page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.acpl.registersdk")));
              } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.acpl.registersdk")));
              }


              return;
            } else {


              try {


                Intent aeps = new Intent(getApplicationContext(), AepsScanActivity.class);
                aeps.putExtra("scannerselected", selectedScanner);
                aeps.putExtra("aadharrano", aadhaarField.getText().toString());
                aeps.putExtra("bank_code", bankCode);
                aeps.putExtra("mobilenuumber", mobileField.getText().toString());
                aeps.putExtra("amount", amountField.getText().toString());


                // If the scan activity cannot be found, the exception is swallowed and the tap
                // does nothing.
                startActivityForResult(aeps, 10);
              } catch (android.content.ActivityNotFoundException anfe) {


              }


            }

          } else if (selectedScanner.equals("Mantra Scanner")) {


            if (!isPackageInstalled("com.mantra.rdservice")) {
              final String appPackageName = getPackageName(); // package name

              try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.mantra.rdservice")));
              } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mantra.rdservice")));
              }

              return;
            } else {

              try {
                Intent aeps = new Intent(getApplicationContext(), AepsScanActivity.class);
                aeps.putExtra("scannerselected", selectedScanner);
                aeps.putExtra("aadharrano", aadhaarField.getText().toString());
                aeps.putExtra("bank_code", bankCode);
                aeps.putExtra("mobilenuumber", mobileField.getText().toString());
                aeps.putExtra("amount", amountField.getText().toString());


                startActivityForResult(aeps, 10);
              } catch (android.content.ActivityNotFoundException anfe) {
              }


            }


          } else if (selectedScanner.equals("Morpho Scanner")) {


            if (!isPackageInstalled("com.scl.rdservice")) {

              final String appPackageName = getPackageName(); // package name

              try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.scl.rdservice")));
              } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.scl.rdservice")));
              }

              return;
            } else {


              try {
                Intent aeps = new Intent(getApplicationContext(), AepsScanActivity.class);
                aeps.putExtra("scannerselected", selectedScanner);
                aeps.putExtra("aadharrano", aadhaarField.getText().toString());
                aeps.putExtra("bank_code", bankCode);
                aeps.putExtra("mobilenuumber", mobileField.getText().toString());
                aeps.putExtra("amount", amountField.getText().toString());


                startActivityForResult(aeps, 10);
              } catch (android.content.ActivityNotFoundException anfe) {
              }


            }


          } else if (selectedScanner.equals("Evolute Scanner")) {
            if (!isPackageInstalled("com.evolute.rdservice")) {

              final String appPackageName = getPackageName(); // package name

              try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.evolute.rdservice")));
              } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.evolute.rdservice")));
              }
              return;
            } else {


              try {
                Intent aeps = new Intent(getApplicationContext(), AepsScanActivity.class);
                aeps.putExtra("scannerselected", selectedScanner);
                aeps.putExtra("aadharrano", aadhaarField.getText().toString());
                aeps.putExtra("bank_code", bankCode);
                aeps.putExtra("mobilenuumber", mobileField.getText().toString());
                aeps.putExtra("amount", amountField.getText().toString());


                startActivityForResult(aeps, 10);
              } catch (android.content.ActivityNotFoundException anfe) {
              }


            }
          } else if (selectedScanner.equals("Precision Scanner")) {
            if (!isPackageInstalled("com.precision.pb510.rdservice")) {


              final String appPackageName = getPackageName(); // package name

              try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.precision.pb510.rdservice")));
              } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.precision.pb510.rdservice")));
              }

              return;
            } else {

              try {
                Intent aeps = new Intent(getApplicationContext(), AepsScanActivity.class);
                aeps.putExtra("scannerselected", selectedScanner);
                aeps.putExtra("aadharrano", aadhaarField.getText().toString());
                aeps.putExtra("bank_code", bankCode);
                aeps.putExtra("mobilenuumber", mobileField.getText().toString());
                aeps.putExtra("amount", amountField.getText().toString());


                startActivityForResult(aeps, 10);
              } catch (android.content.ActivityNotFoundException anfe) {
              }


            }
          } else if (selectedScanner.equals("Secugen Scanner")) {

            if (!isPackageInstalled("com.secugen.rdservice")) {

              final String appPackageName = getPackageName(); // package name

              try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.secugen.rdservice")));
              } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.secugen.rdservice")));
              }

              return;
            } else {

              try {
                Intent aeps = new Intent(getApplicationContext(), AepsScanActivity.class);
                aeps.putExtra("scannerselected", selectedScanner);
                aeps.putExtra("aadharrano", aadhaarField.getText().toString());
                aeps.putExtra("bank_code", bankCode);
                aeps.putExtra("mobilenuumber", mobileField.getText().toString());
                aeps.putExtra("amount", amountField.getText().toString());


                startActivityForResult(aeps, 10);
              } catch (android.content.ActivityNotFoundException anfe) {
              }


            }

          } else if (deviceSpinner.getSelectedItem().toString().equals("Select Biometric Scanner")) {

            Toast.makeText(AEPSActivity.this, "Please Select Biometric Scanner", Toast.LENGTH_SHORT).show();

          } else {
            // Any other unmatched spinner text puts an error on the Aadhaar layout instead.
            aadhaarLayout.setError("Enter Aadhaar");

          }

        } else {
          Toast.makeText(AEPSActivity.this, "Please Select Device", Toast.LENGTH_SHORT).show();
        }

      }
    });

    // bottomSheet now refers to a new sheet built from the aadhaar layout. The OTP views found
    // earlier stay bound to the first sheet. verifyOtp's dismiss and the permission-rationale path
    // both use this newer sheet.
    bottomSheet = new BottomSheetDialog(this);
    sheetView = this.getLayoutInflater().inflate(R.layout.aadharrlayou, null);
    bottomSheet.setContentView(sheetView);
    bottomSheet.setCanceledOnTouchOutside(true);
    bottomSheet.hide();


    this.aadhaarField.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 1 is ACTION_UP and index 2 of getCompoundDrawables() is the right-hand drawable,
        // so only a release near the right end counts. The zone is the drawable width plus 20 px:
        // with a width of 1000 and a 60 px icon, an X of 920 or more qualifies. The field must
        // have a right drawable, or the index holds null and the touch throws.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && motionEvent.getX() >= aadhaarField.getWidth() - ((float) (aadhaarField.getCompoundDrawables()[2].getBounds().width() + 20))) {
          aadhaarField.requestFocus();

          // Runtime permissions exist only from API 23 (M) on; below that, manifest grants apply
          // and nothing is requested.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasCameraPermissions()) {
              requestCameraPermissions();
            }
          }


          // Returning true consumes the release near the icon, so the field's own touch handling,
          // such as cursor placement, does not run for it.
          return true;

        }
        return false;
      }
    });
  }

  /**
   * Reacts to USB attach and detach broadcasts. A device counts only when its product id is one of
   * three fixed values and its vendor id is a fixed value.
   */
  BroadcastReceiver usbReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      try {
        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
          // The detached device is used without a null check; any exception from that is caught
          // and printed below.
          UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
          int devicePid = device.getProductId();
          int deviceVid = device.getVendorId();
          // A matching device being detached shows a short bottom toast; non-matching devices are
          // ignored.
          if ((devicePid == 33318 || devicePid == 33312 || devicePid == 33317) && deviceVid == 3018) {

            Toast toast = Toast.makeText(AEPSActivity.this, "Startek FM220 Device Disconnected!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();

          }
        }

        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
          // Locks on the receiver instance itself. The attach check and the install prompt run
          // while that lock is held.
          synchronized (this) {
            UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

            if (device != null) {
              int devicePid = device.getProductId();
              int deviceVid = device.getVendorId();
              if ((devicePid == 33318 || devicePid == 33312 || devicePid == 33317) && deviceVid == 3018) {
                // A matching attach checks whether the scanner's service app resolves and prompts
                // an install when it does not.
                promptScannerInstall();
              }

            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  /**
   * Clears the error on the TextInputLayout matching the bound view's id once that field holds at
   * least one character. Emptying a field leaves its error state unchanged.
   */
  private class AmountWatcher implements TextWatcher {

    private View boundView;


    private AmountWatcher(View boundView) {
      this.boundView = boundView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {


      if (editable.toString().length() > 0) {

        switch (boundView.getId()) {
          case R.id.et_amount:
            amountLayout.setErrorEnabled(false);
            amountLayout.setError(null);
            break;

          case R.id.aadhar_no:
            aadhaarLayout.setErrorEnabled(false);
            aadhaarLayout.setError(null);
            break;


          case R.id.mobile_noaeps:
            mobileLayout.setErrorEnabled(false);
            mobileLayout.setError(null);
            break;


        }


      }

    }
  }


  /**
   * branches is the full bank list and filteredBranches is what the list shows. Both start as the
   * same list object from AppState, and BranchFilter swaps filteredBranches as queries change.
   */
  public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.BranchViewHolder> implements Filterable {


    ArrayList<OrderRecord> branches;
    ArrayList<OrderRecord> filteredBranches;
    FiveFieldCallback branchListener;
    /**
     * One Filter instance serves every getFilter call, so each keystroke from the search field
     * goes through the same filter.
     */
    private final BranchFilter branchFilter = new BranchFilter();

    public BranchAdapter(ArrayList<OrderRecord> branches, Context context, FiveFieldCallback branchListener) {
      this.branches = branches;
      context = (Activity) context;
      // The shown list starts as the full list itself, not a copy, so before any query
      // getItemCount equals the full list's size.
      filteredBranches = branches;
      this.branchListener = branchListener;
    }

    @Override
    public Filter getFilter() {
      return branchFilter;
    }

    @Override
    public void onBindViewHolder(final BranchViewHolder holder, int position) {

      // Positions index the shown list, the same list getItemCount measures, so a filtered view
      // binds only matching rows.
      final OrderRecord branch = filteredBranches.get(position);
      String cityName = branch.getBankName();
      holder.cityNameView.setText(cityName);

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The shown list is reset to the full list before the pick is reported.
          // BranchSelectHandler then dismisses the popup.
          filteredBranches = branches;
          branchListener.onFiveFields(branch.getId(), branch.getBankName(), branch.getIfscCode(), branch.getShortName(), branch.getBankName());
        }
      });

    }

    @Override
    public int getItemCount() {
      return filteredBranches.size();
    }

    @Override
    public BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.
              from(parent.getContext()).
              inflate(R.layout.bank_branch_list_item, parent, false);

      return new BranchViewHolder(itemView);
    }

    public class BranchViewHolder extends RecyclerView.ViewHolder {

      public final View itemView;

      public final TextView cityNameView;

      public BranchViewHolder(View itemView) {

        super(itemView);
        this.itemView = itemView;
        cityNameView = (TextView) itemView.findViewById(R.id.city_name);
      }
    }

    /**
     * Case-insensitive prefix match on bank name or short name; "sb" keeps a row whose name or
     * short name begins with "SB". An empty or null query returns the full list itself. Matching
     * records are kept as they are. A null bank or short name throws.
     */
    class BranchFilter extends Filter {

      @Override
      protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults results = new FilterResults();
        ArrayList<OrderRecord> filteredList = new ArrayList<>();

        // If no full list was supplied, the shown list is copied in as the full list so filtering
        // has something to scan.
        if (branches == null) {
          branches = new ArrayList<>(filteredBranches);
        }


        if (constraint == null || constraint.length() == 0) {

          results.count = branches.size();
          // An empty query publishes the full list object itself, so shown and full lists are the
          // same object again.
          results.values = branches;
        } else {


          // The query is lowercased once and each row's names are lowercased as they are checked.
          // For example, "Ax" becomes "ax" and matches a name starting "AXIS".
          constraint = constraint.toString().toLowerCase();
          for (int i = 0; i < branches.size(); i++) {
            String dataNames = branches.get(i).getBankName();
            String dataCityName = branches.get(i).getShortName();
            if (dataNames.toLowerCase().startsWith(constraint.toString()) || dataCityName.toLowerCase().startsWith(constraint.toString())) {
              OrderRecord branch = branches.get(i);
              // Keeping track of filtered list

              filteredList.add(branch);
            }
          }

          results.count = filteredList.size();
          results.values = filteredList;
        }

        return results;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {

        // Runs on the UI thread after performFiltering finishes on Filter's worker thread, and
        // then redraws every row.
        filteredBranches = (ArrayList<OrderRecord>) results.values;

        notifyDataSetChanged();
      }
    }


  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only results for request code 200, the code requestCameraPermissions uses, with at least one
    // entry are handled here. Index 0 is camera and index 1 is storage, following the request
    // order.
    if (requestCode == 200 && grantResults.length > 0) {
      boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
      boolean externalStorageAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
      if (!cameraAccepted || !externalStorageAccepted) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          // When either permission was refused and the platform says a rationale should be shown
          // for camera or for storage, the aadhaar-layout sheet is opened. A permanent refusal
          // shows nothing.
          if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            showBottomSheet(bottomSheet);
          } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showBottomSheet(bottomSheet);
          }
        }
      }
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
  }

}
