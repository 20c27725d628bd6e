/*
 * Lists the user's chit groups from AppState and runs three server flows from that list: joining a
 * group, paying into a group, and opening a selected group on another screen. Joining runs in
 * order: fetchTermsAndConditions loads terms in three languages, showTermsPopup shows them and
 * requires the checkbox, joinMember sends the join request, and verifyJoinOtp checks the OTP typed
 * into the bottom sheet. Every request is a HashMap form body posted through ApiClient with
 * session fields from PrefsManager, and every reply is branched on its "Action" code.
 * GroupActionListener.onDetails sets groupId and payAmount before the join or payment requests
 * read them, and the group rows and terms lists pass between the fetch and render methods through
 * AppState. The OTP sheet and its views are built once in onCreate, so everything that shows or
 * updates that sheet depends on onCreate having run.
 */
package com.telvelin.chit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.ParentActivity;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.Marker;
import com.telvelin.api.ProfileCallback;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model.UserProfile;
import com.telvelin.model2.KeyValuePair;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChitMembersActivity extends AppCompatActivity
{
    /**
     * Created in onCreate and read by every request for userid, roleid, token and the network
     * fields; postChitPayment also writes "balance" here.
     */
    PrefsManager sessionStore;
    /**
     * Built once in onCreate with the otp_bottom_sheet layout. joinMember shows it on success, and
     * the resend button, verifyJoinOtp and postChitPayment dismiss it. The local sheet in
     * showPaymentSheet shadows this field.
     */
    BottomSheetDialog otpSheet;
    /**
     * Holds the OTP sheet's content after onCreate and is reassigned by showPaymentSheet. The OTP
     * views were looked up in onCreate, so they keep pointing to the OTP sheet after that
     * reassignment.
     */
    View bottomSheetView;
    EditText otpField;
    /**
     * onCreate finds resendText and otpwaitingText by the same id, and errormsg and errorText by
     * another shared id, so each pair names one view.
     */
    TextView resendText,otpwaitingText,errormsg;
    /**
     * The most recent timer from startOtpTimer. It is cancelled before a new one starts and in
     * onDestroy, so that two countdowns never write to the waiting text at once.
     */
    CountDownTimer countDownTimer;
    TextView errorText;
    Button confirmButton,resendButton;
    FontTextView balancTitle;
    /**
     * Rebuilt as the rupee sign plus the stored balance, in onCreate and again after a successful
     * payment.
     */
    StringBuilder balanceText;

    ChitGroupAdapter2 mAdapter;
    RecyclerView mRecyclerView;

    Button_ipay proceed;
    /**
     * responseBody is overwritten by every callback with that reply re-serialized to JSON.
     * payAmount and groupId start as empty strings in onCreate and are set by onDetails.
     */
    String responseBody,payAmount,groupId;
    /**
     * Message for showErrorDialog. A null or empty value makes the dialog show "Something Went
     * Wrong" instead.
     */
    String messageText;
    ErrorDialog alertDialog;
    /**
     * Filled from the "name" and "number" fields when fetchChitGroups gets Action code 5 or 0.
     */
    String memberName,memberNumber;

    //terms and condition
    ArrayList<KeyValuePair> termsItems;
    /**
     * Built in fetchTermsAndConditions and handed to AppState. The show*Terms methods read the
     * lists back from AppState, not from these fields.
     */
    ArrayList<KeyValuePair> tamilTerms;
    ArrayList<KeyValuePair> malayalamTerms;
    /**
     * Created by showTermsPopup. It is dismissed by the toolbar, by the cancel button, and by
     * verifyJoinOtp on success.
     */
    PopupWindow termsPopup;
    LinearLayout tamillayout, englishlayout,malayalamlayout;
    RadioGroup languageGroup;
    /**
     * Per-language containers for rows whose type is "CREDIT". The matching Stock containers on
     * the next line take rows of every other type.
     */
    LinearLayout ll_whatNewCreditEnglish,ll_WhatNewCreditTamil,ll_whatNewCreditMalayalam;
    LinearLayout ll_whatNewStockEnglish,ll_whatNewStockTamil,ll_whatNewStockMalayalam;
    /**
     * Running row numbers for each language and list. They are reset to 1 before each render and
     * incremented per row added. For English terms [CREDIT a, X b, CREDIT c], the credit list
     * shows "1. a" and "2. c", and the other list shows "1. b".
     */
    int englishCreditIndex,tamilCreditIndex,malayalamCreditIndex,englishStockIndex,tamilStockIndex,malayalamStockIndex;
    FontBoldTextView agreeButton,cancelButton;
    CheckBox agreeCheckBox;
    Toolbar toolbar;
    ArrayList<String> termsTexts;
    FloatingActionButton floatingActionButton;
    FontTextView toolbarTitle;
    /**
     * Typed group models rebuilt on each successful fetch and stored with AppState.setChitList.
     * The adapter is given the string-map rows instead.
     */
    ArrayList<ChitGroup> chitGroups;

    /**
     * Requests the user's groups with type "Chit_Group". Code "1" replaces both AppState lists and
     * redraws. Codes 2, 3 and 4 show nothing. Codes 5 and 0 only keep message, name and number.
     * Any other code shows the server message.
     */
    public void fetchChitGroups()
    {
        // The progress dialog stays up until onResponse or onFailure dismisses it.
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        final HashMap<String, String> body = new HashMap<String,String>();
        body.put("type", "Chit_Group");
        body.put("userid", sessionStore.readString("userid"));
        body.put("eDevice", "ANDROID");
        body.put("admin_id", "10001");
        body.put("roleid", sessionStore.readString("roleid"));
        body.put("token", sessionStore.readString("token"));
        body.put("network1", sessionStore.readString("network1"));
        body.put("network2", sessionStore.readString("network2"));
        body.put("networktype", sessionStore.readString("networktype"));

        // Retrofit on Android runs these callbacks on the main thread, so they can update views
        // directly.
        final Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(body);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> output) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    responseBody = new String();
                    chitGroups = new ArrayList<ChitGroup>();

                    // The parsed body is turned back into a JSON string so the AppUtils helpers
                    // can read fields by name.
                    responseBody = ApiClient.getGson().toJson(output.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String actionCode = AppUtils.getJsonString("Action", responseBody);
                    // Clears the typed list before branching, so every reply code leaves no old
                    // typed list. The row maps behind the adapter are replaced only on code "1".
                    if (AppState.getInstance().getChitList() != null && AppState.getInstance().getChitList().size() > 0)
                        AppState.getInstance().getChitList().clear();
                    if (actionCode.equals("3") || actionCode.equals("2") || actionCode.equals("4")) {
                        // nothing to show for these codes
                    } else if (actionCode.equals("1")) {
                        JSONArray codeslist = AppUtils.getJsonArray("data", responseBody);
                        // getString throws on a missing key. The catch below then abandons the
                        // whole loop, so setChitList and showChitGroups are not reached and no
                        // partial list is stored.
                        ArrayList<HashMap<String, String>> groupRows = new ArrayList<>();
                        for (int i = 0; i < codeslist.length(); i++) {
                            JSONObject row = codeslist.getJSONObject(i);
                            ChitGroup iconsrorg = new ChitGroup();
                            iconsrorg.setId(row.getString("id"));
                            iconsrorg.setAmount(row.getString("amount"));
                            iconsrorg.setAllowedMembers(row.getString("allowed_members"));
                            iconsrorg.setAucStatus(row.getString("auc_status"));
                            iconsrorg.setBid(row.getString("bid"));
                            iconsrorg.setDueStatus(row.getString("due_status"));
                            iconsrorg.setDueAmt(row.getString("due_amt"));
                            iconsrorg.setName(row.getString("name"));
                            iconsrorg.setMonths(row.getString("months"));
                            iconsrorg.setMonth(row.getString("month"));
                            iconsrorg.setYear(row.getString("year"));
                            iconsrorg.setAmount(row.getString("amount"));
                            iconsrorg.setPerDay(row.getString("per_day"));
                            iconsrorg.setStartDate(row.getString("start_date"));
                            iconsrorg.setEndDate(row.getString("end_date"));
                            iconsrorg.setStatus(row.getString("status"));
                            iconsrorg.setMemaddStatus(row.getString("memadd_status"));
                            iconsrorg.setJoin(row.getString("join"));
                            iconsrorg.setBid(row.getString("bid"));
                            iconsrorg.setPayment(row.getString("payment"));
                            iconsrorg.setMember(row.getString("member"));
                            chitGroups.add(iconsrorg);
                            // Each row is also converted into a String-to-String map with Gson.
                            // These maps feed the adapter and the click handler, so their keys are
                            // the server's own field names.
                            groupRows.add((HashMap<String, String>) ApiClient.getGson().fromJson(row.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, String>>() {
                            }.getType()));
                        }
                        // Stored before showChitGroups runs; that method renders the same rows
                        // from AppState.getChitGroupRows().
                        AppState.getInstance().setChitList(chitGroups);
                        AppState.getInstance().setChitGroupRows(groupRows);
                        showChitGroups();
                    } else if (actionCode.equals("5") || actionCode.equals("0")) {
                        // No dialog is shown for these codes; the values are only kept in the
                        // fields.
                        messageText = AppUtils.getJsonString("message", responseBody);
                        memberName = AppUtils.getJsonString("name", responseBody);
                        memberNumber = AppUtils.getJsonString("number", responseBody);

                    } else {
                        messageText = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();

                    }
                } catch (Exception e)
                {
                    // Parse errors are only logged. The progress dialog was already dismissed at
                    // the top of the try, and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                DialogManager.getInstance().dismissInfoDialog();
                // A transport failure shows this fixed text instead of a server message.
                messageText = "Unable to connect. Please check your network and try again.";
                showErrorDialog();
            }

        });

    }
    /**
     * Builds a fresh adapter each call, and only when AppState holds at least one chit group row.
     * Otherwise it shows "No Groups Found".
     */
    public void showChitGroups() {
        Log.d("chitlist",""+AppState.getInstance().getChitGroupRows().size());
        if (AppState.getInstance().getChitGroupRows() != null && AppState.getInstance().getChitGroupRows().size() > 0) {
            // GroupActionListener receives the adapter's onDetails calls that start the join and
            // payment flows.
            mAdapter = new ChitGroupAdapter2(this, AppState.getInstance().getChitGroupRows(), new ChitMembersActivity.GroupActionListener());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new ChitGroupAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(View view, HashMap<String, String> iconsrorg, int position, ArrayList<String> olddateList, String mssg_status) {

                    // details of the selected group
                    final HashMap<String, String> details = AppState.getInstance().getChitGroupRows().get(position);
                    // The tapped row is stored in AppState before ChitSeperateActivity is started.
                    AppState.getInstance().setSelectedChitGroup(details);
                    Intent termsIntent = new Intent(ChitMembersActivity.this, ChitSeperateActivity.class);
                    startActivity(termsIntent);
                }
            });
        } else {
            // Reached when AppState holds no rows, including when onCreate runs before any fetch
            // has stored them.
            messageText = "No Groups Found";
            showErrorDialog();

        }
    }
    /**
     * Builds a new ErrorDialog on each call with title "Oops". Its OK button only dismisses the
     * dialog. fetchTermsAndConditions sets messageText to "" before calling this to get the
     * generic fallback text.
     */
    public void showErrorDialog() {
        alertDialog = new ErrorDialog(ChitMembersActivity.this);
        alertDialog.setTitle("Oops");
        alertDialog
                .setMessage(messageText == null || messageText.equals("") ? "Something Went Wrong"
                        : messageText);
        alertDialog.setOkButtonText("OK");
        alertDialog.setOnOkListener(new Task() {

            @Override
            public void execute() {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * Builds the purchasecredit sheet in a local otpSheet, so the field keeps the OTP sheet built
     * in onCreate for showOtpSheet. bottomSheetView is reassigned to the payment sheet's view.
     */
    public void showPaymentSheet(final Activity context, String status, String currentdate, Marker markerListener)  {
        final BottomSheetDialog otpSheet = new BottomSheetDialog(context);
        LayoutInflater inflater = context
                .getLayoutInflater();
        bottomSheetView = inflater.inflate(
                R.layout.purchasecredit, null);
        // Kept in a field so postChitPayment can read the typed amount after this sheet is
        // dismissed. The field stays null until this method has run once.
        amountTextDialog1 = (Edittext_ipay) bottomSheetView.findViewById(R.id.purchasecreditedittext);
        StringBuilder purchaseAmountText;
        purchaseAmountText = new StringBuilder();
        purchaseAmountText.append("Pay").append("").append(" \u20b9").append(payAmount);

        Button btnPurchaseAmount = (Button) bottomSheetView.findViewById(R.id.btn_update);
        Button btnCancelAmount = (Button) bottomSheetView.findViewById(R.id.btn_later);
        otpSheet.setContentView(bottomSheetView);
        btnCancelAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpSheet.dismiss();
            }
        });
        // Tapping outside the sheet or pressing back closes it without sending anything.
        otpSheet.setCanceledOnTouchOutside(true);
        otpSheet.setCancelable(true);
        btnPurchaseAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is refused. Any other text, including spaces, is
                // sent as the amount.
                if (amountTextDialog1.getText().toString().equals("")) {
                    Toast.makeText(ChitMembersActivity.this,
                            "Enter Amount",
                            Toast.LENGTH_SHORT).show();
                }

                else
                    {
                        // The sheet closes before the request starts, so a failure is reported in
                        // a separate dialog.
                        otpSheet.dismiss();
                    postChitPayment();
                }
            }
        });

        otpSheet.show();
    }

    /**
     * Written by showPaymentSheet and read by postChitPayment.
     */
    Edittext_ipay amountTextDialog1;

    /**
     * Puts the OTP sheet back into its waiting state: empty field, hidden error and resend button,
     * visible countdown. It then shows the sheet if one is passed and starts a new 30-second
     * countdown.
     */
    public void showOtpSheet(final BottomSheetDialog dialog, String errorMessage) {
        otpField.setText("");
         otpwaitingText.setVisibility(View.VISIBLE);
         errormsg.setVisibility(View.GONE);
         // A running countdown is cancelled first so that it cannot later show the resend button
         // over the new countdown.
         if (countDownTimer != null) {
             countDownTimer.cancel();
         }
        resendButton.setVisibility(View.GONE);
         otpwaitingText.setVisibility(View.VISIBLE);
        if (dialog != null)
            dialog.show();
        startOtpTimer();
    }

    /**
     * Inflates the terms layout into a full-screen PopupWindow and sets up its controls. It
     * renders English first, and the radio group re-renders in the chosen language. The agree
     * button starts joinMember only when the checkbox is ticked. Must run before any show*Terms
     * method, because those methods use the views found here.
     */
    public void showTermsPopup() {
        View view = getLayoutInflater().inflate(R.layout.chittermsandcondition, null);

        LinearLayout mainLayout=(LinearLayout) view.findViewById(R.id.language);
        englishlayout = (LinearLayout) view.findViewById(R.id.parentenglish);
        agreeButton=(FontBoldTextView)view.findViewById(R.id.btn_update_mandatory);
        cancelButton=(FontBoldTextView)view.findViewById(R.id.btn_cancel1);
        malayalamlayout = (LinearLayout) view.findViewById(R.id.parentmalayalm);
        tamillayout = (LinearLayout) view.findViewById(R.id.parenttamil);
        languageGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        ll_whatNewCreditEnglish = (LinearLayout) view.findViewById(R.id.ll_what_new);
        ll_WhatNewCreditTamil = (LinearLayout) view.findViewById(R.id.ll_what_newtamil);
        ll_whatNewCreditMalayalam = (LinearLayout) view.findViewById(R.id.ll_what_newmalayalam);
        ll_whatNewStockEnglish=(LinearLayout) view.findViewById(R.id.ll_what_newstock);
        ll_whatNewStockTamil=(LinearLayout) view.findViewById(R.id.ll_what_newtamilstock);
        ll_whatNewStockMalayalam=(LinearLayout) view.findViewById(R.id.ll_what_newmalayalamstock);
        // A tap on the popup's toolbar closes the popup, the same as the cancel button.
        Toolbar termsToolbar = (Toolbar) view.findViewById(R.id.toolbar1);
        agreeCheckBox=(CheckBox)view.findViewById(R.id.agreecheckbox);
        FontTextView tvTitle=(FontTextView) view.findViewById(R.id.toolbar_title);
        tvTitle.setText(R.string.chitstock);

        StringBuilder agreeLabel;
        agreeLabel= new StringBuilder();
    // For payAmount "1000" the label reads "Pay ₹1000". The empty append adds nothing.
    agreeLabel.append("Pay").append("").append(" \u20b9").append(payAmount);
        agreeButton.setText(agreeLabel);
        termsToolbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                termsPopup.dismiss();

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                termsPopup.dismiss();

            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup stays open while the join request and OTP check run. verifyJoinOtp
                // closes it on success.
                if(!agreeCheckBox.isChecked())
                {
                    Toast.makeText(ChitMembersActivity.this,"Please Agree for  Terms and Conditions",Toast.LENGTH_SHORT).show();
                }
                else
                {
                joinMember();
                }
            }
        });
        // All six counters start at 1, so the first English render numbers from 1.
        tamilCreditIndex = 1;
        englishStockIndex = 1;
        malayalamCreditIndex = 1;
        malayalamStockIndex = 1;
        tamilStockIndex = 1;
        englishCreditIndex = 1;
        // The last argument makes the popup focusable, so it receives key and touch input ahead of
        // the activity.
        termsPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        termsPopup.setTouchable(true);
        termsPopup.setOutsideTouchable(true);
        termsPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        termsPopup.getContentView().setFocusableInTouchMode(true);
        termsPopup.getContentView().setFocusable(true);


        termsPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);

        // The first render happens after the popup is shown, using the English lists already
        // stored in AppState.
        showEnglishTerms();

        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int indexPosition) {
                // The language is chosen by the checked button's label: "English" and "Tamil"
                // match exactly, and any other label renders Malayalam. A cleared group reports -1
                // and is ignored.
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(indexPosition);
                if (radioButton != null&& indexPosition>-1) {
                    if(radioButton.getText().toString().equals("English"))
                    {
                        // Counters are reset before each re-render. Otherwise numbering would
                        // continue from the last render, for example starting at 4 after three
                        // rows.
                        englishCreditIndex=1;
                        englishStockIndex=1;
                        radioButton.setChecked(true);
                        showEnglishTerms();
                    }
                    else if(radioButton.getText().toString().equals("Tamil"))
                    {
                        radioButton.setChecked(true);
                        tamilCreditIndex = 1;
                        tamilStockIndex = 1;
                        showTamilTerms();

                    }
                    else {
                        malayalamCreditIndex = 1;
                        malayalamStockIndex = 1;
                        radioButton.setChecked(true);
                        showMalayalamTerms();
                    }

                }
            }
        });
    }
    /**
     * Shows only the English section, then rebuilds its two lists from AppState's English terms.
     * Each "CREDIT" row goes into the credit list and any other type goes into the stock list,
     * each with its own counter.
     */
    public void showEnglishTerms() {
        englishlayout.setVisibility(View.VISIBLE);
        malayalamlayout.setVisibility(View.GONE);
        tamillayout.setVisibility(View.GONE);
        // Old rows are removed first so that selecting English again does not duplicate them.
        ll_whatNewCreditEnglish.removeAllViewsInLayout();
        ll_whatNewStockEnglish.removeAllViewsInLayout();
        ll_whatNewCreditEnglish.setVisibility(View.VISIBLE);
        ll_whatNewCreditMalayalam.setVisibility(View.GONE);
        ll_whatNewStockMalayalam.setVisibility(View.GONE);
        ll_whatNewStockTamil.setVisibility(View.GONE);
        ll_WhatNewCreditTamil.setVisibility(View.GONE);
        if (AppState.getInstance().getEnglishTerms() != null && AppState.getInstance().getEnglishTerms().size() > 0) {
            for (int i = 0; i < AppState.getInstance().getEnglishTerms().size(); i++) {
                if (AppState.getInstance().getEnglishTerms().get(i).getKeyName().equals("CREDIT")) {
                    TextView tv = new TextView(this);
                    LinearLayout.LayoutParams termsText = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    termsText.setMargins(0, 5, 0, 5);
                    tv.setLayoutParams(termsText);
                    tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    // Each term is limited to two lines, so longer text is cut off.
                    tv.setMaxLines(2);
                    // Row text is the number, a dot, two tabs, then the term, for example
                    // "1.\t\tterm".
                    tv.setText(String.valueOf(englishCreditIndex) + ".\t\t" + AppState.getInstance().getEnglishTerms().get(i).getKeyValue());
                    ll_whatNewCreditEnglish.addView(tv);
                    englishCreditIndex++;
                }
                else {
                    TextView tv = new TextView(this);
                    LinearLayout.LayoutParams termsText = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    termsText.setMargins(0, 5, 0, 5);
                    tv.setLayoutParams(termsText);
                    tv.setMaxLines(2);
                    tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    tv.setText(String.valueOf(englishStockIndex) + ".\t\t" + AppState.getInstance().getEnglishTerms().get(i).getKeyValue());
                    ll_whatNewStockEnglish.addView(tv);
                    englishStockIndex++;
                }
            }
        }
    }
    /**
     * Same rebuild as showEnglishTerms, using AppState's Malayalam terms and containers. English
     * and Tamil lists that are not hidden here still stay out of view, because their parent
     * layouts are set to GONE.
     */
    public void showMalayalamTerms()
    {
        englishlayout.setVisibility(View.GONE);
        malayalamlayout.setVisibility(View.VISIBLE);
        tamillayout.setVisibility(View.GONE);
        ll_whatNewCreditMalayalam.removeAllViewsInLayout();
        ll_whatNewCreditEnglish.setVisibility(View.GONE);
        ll_whatNewStockMalayalam.setVisibility(View.VISIBLE);
        ll_whatNewStockMalayalam.removeAllViewsInLayout();
        ll_whatNewCreditMalayalam.setVisibility(View.VISIBLE);
        ll_WhatNewCreditTamil.setVisibility(View.GONE);
        if (AppState.getInstance().getMalayalamTerms() != null && AppState.getInstance().getMalayalamTerms().size() > 0) {
            for (int i = 0; i < AppState.getInstance().getMalayalamTerms().size(); i++) {
                if (AppState.getInstance().getMalayalamTerms().get(i).getKeyName().equals("CREDIT")) {
                    TextView tv = new TextView(this);
                    LinearLayout.LayoutParams termsText = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    termsText.setMargins(0, 5, 0, 5);
                    tv.setLayoutParams(termsText);
                    tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    tv.setMaxLines(2);
                    tv.setText(String.valueOf(malayalamCreditIndex) + ".\t\t" + AppState.getInstance().getMalayalamTerms().get(i).getKeyValue());
                    ll_whatNewCreditMalayalam.addView(tv);
                    malayalamCreditIndex++;
                }
                else {
                    TextView tv = new TextView(this);
                    LinearLayout.LayoutParams termsText = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    termsText.setMargins(0, 5, 0, 5);
                    tv.setLayoutParams(termsText);
                    tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    tv.setMaxLines(2);
                    tv.setText(String.valueOf(malayalamStockIndex) + ".\t\t" + AppState.getInstance().getMalayalamTerms().get(i).getKeyValue());
                    ll_whatNewStockMalayalam.addView(tv);
                    malayalamStockIndex++;
                }
            }
        }
    }
    /**
     * Same rebuild as showEnglishTerms, using AppState's Tamil terms and containers. It also
     * empties the Malayalam credit list, which showMalayalamTerms refills on its next call anyway.
     */
    public void showTamilTerms()
    {
        englishlayout.setVisibility(View.GONE);
        malayalamlayout.setVisibility(View.GONE);
        tamillayout.setVisibility(View.VISIBLE);
        ll_WhatNewCreditTamil.removeAllViewsInLayout();
        ll_whatNewStockTamil.removeAllViewsInLayout();
        ll_whatNewCreditMalayalam.removeAllViewsInLayout();
        ll_whatNewCreditEnglish.setVisibility(View.GONE);
        ll_whatNewStockMalayalam.setVisibility(View.GONE);
        ll_whatNewCreditMalayalam.setVisibility(View.GONE);
        ll_WhatNewCreditTamil.setVisibility(View.VISIBLE);
        ll_whatNewStockTamil.setVisibility(View.VISIBLE);
        if (AppState.getInstance().getTamilTerms() != null && AppState.getInstance().getTamilTerms().size() > 0) {
            for (int i = 0; i < AppState.getInstance().getTamilTerms().size(); i++) {
                if (AppState.getInstance().getTamilTerms().get(i).getKeyName().equals("CREDIT")) {
                    TextView tv = new TextView(this);
                    LinearLayout.LayoutParams termsText = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    termsText.setMargins(0, 5, 0, 5);
                    tv.setLayoutParams(termsText);
                    tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    tv.setMaxLines(2);
                    tv.setText(String.valueOf(tamilCreditIndex) + ".\t\t" + AppState.getInstance().getTamilTerms().get(i).getKeyValue());
                    ll_WhatNewCreditTamil.addView(tv);
                    tamilCreditIndex++;
                }
                else {
                    TextView tv = new TextView(this);
                    LinearLayout.LayoutParams termsText = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    termsText.setMargins(0, 5, 0, 5);
                    tv.setLayoutParams(termsText);
                    tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    tv.setMaxLines(2);
                    tv.setText(String.valueOf(tamilStockIndex) + ".\t\t" + AppState.getInstance().getTamilTerms().get(i).getKeyValue());
                    ll_whatNewStockTamil.addView(tv);
                    tamilStockIndex++;
                }
            }
        }
    }
    /**
     * Sends "Join_member" for groupId. Code "1" opens the OTP sheet with a fresh countdown, and
     * any other code shows the server message. It is called from the terms agree button and again
     * from the resend button.
     */
    public void joinMember() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        final HashMap<String, String> body = new HashMap<String, String>();
        body.put("type", "Join_member");
        body.put("userid",sessionStore.readString("userid"));
        body.put("eDevice", "ANDROID");
        body.put("admin_id", "10001");
        // Empty until onDetails sets it for the tapped group.
        body.put("group_id", groupId);
        body.put("roleid", sessionStore.readString("roleid"));
        body.put("token", sessionStore.readString("token"));
        body.put("network1", sessionStore.readString("network1"));
        body.put("network2", sessionStore.readString("network2"));
        body.put("networktype", sessionStore.readString("networktype"));
        final Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(body);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> output) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    responseBody = new String();
                    termsItems = new ArrayList<KeyValuePair>();

                    responseBody = ApiClient.getGson().toJson(output.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String actionCode = AppUtils.getJsonString("Action", responseBody);
                    if (actionCode.equals("1")) {
                        // Reuses the sheet and views built in onCreate. The empty message argument
                        // is ignored.
                        showOtpSheet(otpSheet, "");
                    } else {
                        messageText = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                DialogManager.getInstance().dismissInfoDialog();
                // A failed join request shows this fixed text.
                messageText = "Unable to send the join request. Please try again.";
                showErrorDialog();
            }

        });

    }
    /**
     * Shows message in the error view, hides the resend button and restarts the countdown without
     * sending a request. resendText is the waiting-text view, so making it visible brings the
     * countdown back.
     */
    public void showOtpError(final BottomSheetDialog dialog, String message) {
        resendButton.setVisibility(View.GONE);
        resendText.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        resendText.setVisibility(View.VISIBLE);
        startOtpTimer();
    }
    /**
     * Runs a 30-second countdown with 1-second ticks. The anonymous counter is lowered before it
     * is displayed, so the first tick shows 29 whatever millisUntilFinished holds. When it
     * finishes, the resend button appears and the waiting text is hidden.
     */
    public void startOtpTimer() {
        countDownTimer = new CountDownTimer(30000, 1000) {
            int secondsLeft=30;
            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft--;
                otpwaitingText.setText("Waiting for OTP : "+secondsLeft);
            }

            @Override
            public void onFinish() {
                resendButton.setVisibility(View.VISIBLE);
                otpwaitingText.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Requests the terms with type "Star_TnC" and c_type "CHIT". On code "1" it builds one list
     * per language, stores all three in AppState and opens the popup. Any other code shows the
     * server message. A parse error shows the generic message. A transport failure only closes the
     * progress dialog.
     */
    public void fetchTermsAndConditions() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        final HashMap<String,String> body = new HashMap<String,String>();
        body.put("type", "Star_TnC");
        body.put("userid", sessionStore.readString("userid"));
        body.put("eDevice", "ANDROID");
        body.put("admin_id", "10001");
        body.put("roleid", sessionStore.readString("roleid"));
        body.put("c_type", "CHIT");
        body.put("token", sessionStore.readString("token"));
        body.put("network1", sessionStore.readString("network1"));
        body.put("network2", sessionStore.readString("network2"));
        body.put("networktype", sessionStore.readString("networktype"));

        final Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(body);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> output) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    responseBody = new String();
                    termsTexts = new ArrayList<String>();
                    termsItems = new ArrayList<KeyValuePair>();

                    responseBody = ApiClient.getGson().toJson(output.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String actionCode = AppUtils.getJsonString("Action", responseBody);
                    if (actionCode.equals("1")) {
                        // English rows take their text from "dese", Tamil rows from "tamil" and
                        // Malayalam rows from "malayalam". All three take the CREDIT or other
                        // category from "type".
                        JSONArray termsList = AppUtils.getJsonArray("english", responseBody);
                        termsItems = new ArrayList<KeyValuePair>();
                        malayalamTerms = new ArrayList<KeyValuePair>();
                        tamilTerms = new ArrayList<KeyValuePair>();
                        for (int i = 0; i < termsList.length(); i++) {
                            KeyValuePair stuff = new KeyValuePair();
                            stuff.setKeyValue(termsList.getJSONObject(i).getString("dese"));
                            stuff.setKeyName(termsList.getJSONObject(i).getString("type"));
                            termsItems.add(stuff);
                        }

                        JSONArray tamiltermsList = AppUtils.getJsonArray("tamil", responseBody);
                        tamilTerms = new ArrayList<KeyValuePair>();
                        for (int i = 0; i < tamiltermsList.length(); i++) {
                            KeyValuePair stuff = new KeyValuePair();
                            stuff.setKeyValue(tamiltermsList.getJSONObject(i).getString("tamil"));
                            stuff.setKeyName(tamiltermsList.getJSONObject(i).getString("type"));
                            tamilTerms.add(stuff);
                        }
                        JSONArray malayalamtermsList = AppUtils.getJsonArray("malayalam", responseBody);
                        malayalamTerms = new ArrayList<KeyValuePair>();
                        for (int i = 0; i < malayalamtermsList.length(); i++) {
                            KeyValuePair stuff = new KeyValuePair();
                            stuff.setKeyValue(malayalamtermsList.getJSONObject(i).getString("malayalam"));
                            stuff.setKeyName(malayalamtermsList.getJSONObject(i).getString("type"));
                            malayalamTerms.add(stuff);
                        }

                        // Stored before showTermsPopup runs, because the render methods read these
                        // lists from AppState.
                        AppState.getInstance().setEnglishTerms(termsItems);
                        AppState.getInstance().setMalayalamTerms(malayalamTerms);
                        AppState.getInstance().setTamilTerms(tamilTerms);
                        showTermsPopup();
                    } else {
                        messageText = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Empty text makes showErrorDialog fall back to "Something Went Wrong".
                    messageText = "";
                    showErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                DialogManager.getInstance().dismissInfoDialog();
            }

        });
    }
    /**
     * Sends "Join_MemberOTP" with the OTP exactly as typed; the confirm button has already refused
     * a blank field. Success closes both overlays and refetches the groups, and any other code
     * shows the server message.
     */
    public void verifyJoinOtp() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        final HashMap<String, String> body = new HashMap<String,String>();
        body.put("type", "Join_MemberOTP");
        body.put("userid", sessionStore.readString("userid"));
        body.put("eDevice", "ANDROID");
        body.put("admin_id", "10001");
        body.put("group_id", groupId);
        body.put("otp", otpField.getText().toString());
        body.put("roleid", sessionStore.readString("roleid"));
        body.put("token", sessionStore.readString("token"));
        body.put("network1", sessionStore.readString("network1"));
        body.put("network2", sessionStore.readString("network2"));
        body.put("networktype", sessionStore.readString("networktype"));

        final Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(body);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    responseBody = new String();
                    termsItems = new ArrayList<KeyValuePair>();

                    responseBody = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String actionCode = AppUtils.getJsonString("Action", responseBody);
                    if (actionCode.equals("1"))
                    {
                        // joined: close the popups and reload the groups
                        termsPopup.dismiss();
                        otpSheet.dismiss();
                        // Replaces the AppState rows and rebuilds the adapter through
                        // showChitGroups.
                        fetchChitGroups();

                    } else {
                        messageText = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                DialogManager.getInstance().dismissInfoDialog();
            }

        });
    }


    /**
     * Sends "chit_payment" for groupId with the amount typed in the payment sheet, so
     * showPaymentSheet must have run first. On code "1" it saves and shows the new balance, then
     * opens a success dialog with the server message.
     */
    public void postChitPayment() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");

        final HashMap<String,String> body = new HashMap<String,String>();
        body.put("type", "chit_payment");
        body.put("userid", sessionStore.readString("userid"));
        body.put("eDevice", "ANDROID");
        body.put("admin_id", "10001");
        body.put("group_id", groupId);
        body.put("amount",amountTextDialog1.getText().toString());
        body.put("roleid", sessionStore.readString("roleid"));
        body.put("token", sessionStore.readString("token"));
        body.put("network1", sessionStore.readString("network1"));
        body.put("network2", sessionStore.readString("network2"));
        body.put("networktype", sessionStore.readString("networktype"));

        final Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(body);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> output) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    responseBody = new String();
                    termsItems = new ArrayList<KeyValuePair>();

                    responseBody = ApiClient.getGson().toJson(output.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String actionCode = AppUtils.getJsonString("Action", responseBody);
                    // Read before branching so the success dialog can use it too.
                    messageText = AppUtils.getJsonString("message", responseBody);
                    if (actionCode.equals("1")) {
                        // The new balance is written to preferences and read back for the title,
                        // so the title always matches the stored value.
                        sessionStore.writeString("balance", AppUtils.getJsonString("balance", responseBody));

                        balanceText = new StringBuilder();
                        balanceText.append("\u20b9");
                        balanceText.append(sessionStore.readString("balance"));
                        balancTitle.setText(balanceText);
                        // This closes the OTP sheet field. The payment sheet was already dismissed
                        // in its own click handler.
                        otpSheet.dismiss();
                        DialogManager.getInstance().showSecondarySuccessDialog(ChitMembersActivity.this, "", messageText, "ok",
                                new VoidCallback() {
                            @Override
                            public void onDone() {
                                DialogManager.getInstance().dismissSecondaryDialog();
                            }
                        });
                    } else {
                        messageText = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                DialogManager.getInstance().dismissInfoDialog();
            }

        });

    }

    /**
     * Sets up the screen: builds the OTP sheet once, finds its views, shows the stored balance and
     * wires the buttons. It then renders whatever group rows AppState already holds; no fetch runs
     * here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savingsgroups);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        // Both start as empty strings so that request bodies carry "" until onDetails sets real
        // values.
        payAmount = new String();
        groupId = new String();

        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);


        floatingActionButton.setVisibility(View.GONE);
        toolbarTitle.setText("Savings Scheme Groups");
        otpSheet = new BottomSheetDialog(this);
        LayoutInflater inflater = this
                .getLayoutInflater();


        bottomSheetView = inflater.inflate(
                R.layout.otp_bottom_sheet, null);
        otpSheet.setContentView(bottomSheetView);
        // Only the buttons can close the OTP sheet, not a touch outside it.
        otpSheet.setCanceledOnTouchOutside(false);
        otpSheet.hide();
        balancTitle=(FontTextView)findViewById(R.id.bal_title);
        confirmButton = (Button) bottomSheetView.findViewById(R.id.btn_confirm);
        resendButton = (Button) bottomSheetView.findViewById(R.id.resend_otp);
        otpField = (EditText) bottomSheetView.findViewById(R.id.otp_field);
        otpwaitingText=(TextView)bottomSheetView.findViewById(R.id.otp_waiting);
        errormsg=(TextView)bottomSheetView.findViewById(R.id.error_msg);
        // These share ids with otpwaitingText and errormsg, so each pair refers to the same view.
        resendText=(TextView)bottomSheetView.findViewById(R.id.otp_waiting);
        errorText=(TextView)bottomSheetView.findViewById(R.id.error_msg);
        TextView otpText =(TextView)bottomSheetView.findViewById(R.id.otp_text);
        // Must exist before any request method runs, because each one reads the session fields
        // from it.
        sessionStore = new PrefsManager(this);
        balanceText = new StringBuilder();
        balanceText.append("\u20b9");
        balanceText.append(sessionStore.readString("balance"));
        balancTitle.setText(balanceText);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleView);
        proceed=(Button_ipay)findViewById(R.id.proceed);
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChitMembersActivity.this, ChitGroupAvailablity.class);
                // Opens ChitGroupAvailablity as a new task; this activity stays alive.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // Renders the rows AppState already holds. If it holds none, the user sees "No Groups
        // Found".
        showChitGroups();
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChitMembersActivity.this, ParentActivity.class);
                // Clears the task stack, starts ParentActivity and finishes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                finish();
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resending closes the sheet and repeats the join request, which reopens the sheet
                // with a new countdown on success.
                otpSheet.dismiss();
                joinMember();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only OTP shows "Invalid OTP" and restarts the countdown
                // without calling the server.
                if (otpField.getText().toString().trim().length() == 0) {
                    showOtpError(otpSheet, "Invalid OTP");
                } else {
                    verifyJoinOtp();
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws only when another screen has set groupListChange to "group", then resets it to "" so the
        // redraw happens once per signal.
        if (AppUtils.groupListChange!=null && AppUtils.groupListChange.equals("group"))
        {
            showChitGroups();
            AppUtils.groupListChange="";
        }

    }

    /**
     * Callback passed into the adapter. onProfile and onMessage do nothing; only onDetails acts.
     */
    class GroupActionListener implements ProfileCallback {
        @Override
        public void onProfile(int position, String status, UserProfile userProfile) {

        }

        @Override
        public void onMessage(int position, String status, String message) {

        }

        @Override
        public void onDetails(int position, String status, String amount, String groupid, String bid) {
            // The group and amount are saved before branching so that later requests target this
            // group. For example, status "payment", amount "500" and groupid "12" open the payment
            // sheet, and postChitPayment then sends group_id "12". Any status other than "join" or
            // "payment" only updates the two fields.
            payAmount = amount;
            groupId=groupid;
            if (status.equals("join"))
            {
                fetchTermsAndConditions();
            //terms and condition
            }
            else if(status.equals("payment"))
            {
                showPaymentSheet(ChitMembersActivity.this, "", "", null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from touching the sheet's views after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
