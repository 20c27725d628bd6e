/*
 * Collects a new member's details on one screen, asks the server for an estimate, shows that
 * estimate in a full-screen confirmation popup, and on confirmation sends the same fields again to
 * create the member. onCreate fills two pickers from AppState: a type picker from the add-member
 * types, whose chosen row sets subAcType and the description text, and a margin picker from the
 * margin list, whose chosen row sets selectedMarginId. The submit button checks type, margin (when
 * shown), name and mobile, in that order, then calls submitEstimate. An estimate with Action "1"
 * opens showConfirmPopup, whose pay button calls processPayment, and that answer ends in the
 * success or error dialog. Both requests read userid, roleid, token and the network values from
 * PrefsManager.
 */
package com.telvelin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.ColoredKeyValueAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model2.Margin;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import retrofit2.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddmemberActivity extends AppCompatActivity {
    Toolbar toolbar;
    FontTextView titleText;
    Edittext_ipay parentIdInput;
    TextInputLayout parentIdLayout;
    Button_ipay submitButton;
    LinearLayout balanceLayout;
    TextView balanceText;
    PrefsManager sessionManager;
    /**
     * Id of the chosen add-member type, sent as sub_ac_types in both requests; showParentPicker
     * sets it from the picked type map's id key.
     */
    String subAcType;
    String selectedParentName;
    /**
     * Labels for the margin picker, one per margin entry, built in the same order as marginIds so
     * a picked position maps straight to its id.
     */
    ArrayList<String> parentLabels = new ArrayList<>();
    RecyclerView popupRecycler;
    PopupWindow confirmPopup;
    /**
     * The charge_amt value from the latest successful estimate, rendered as HTML on the pay button
     * of the confirmation popup.
     */
    String chargeAmount;
    Button payButton;
    Button cancelButton;
    ArrayList<HashMap<String, String>> responseItems;
    String responseJson;
    /**
     * Server text shared by the dialog methods; the network callbacks set it to null when they
     * want showErrorDialog to fall back to its connectivity text.
     */
    String message;
    ErrorDialog messageDialog;
    TextInputLayout marginLayout;
    Edittext_ipay marginInput;
    TextInputLayout nameLayout;
    Edittext_ipay nameInput;
    FontBoldTextView limitsText;
    CardView limitsCard;
    /**
     * Labels for the type picker, built in the same order as balanceItems so the picked position
     * indexes back into balanceItems.
     */
    ArrayList<String> balanceLabels;
    /**
     * Copies of the add-member type maps from AppState; the code reads the name, amount,
     * description and id keys of each map.
     */
    ArrayList<HashMap<String, String>> balanceItems;
    ArrayList<String> marginIds = new ArrayList<>();
    String selectedMarginName;
    /**
     * Id of the picked margin; processPayment sends it as margin_id, while submitEstimate does not
     * send a margin at all.
     */
    String selectedMarginId;
    TextInputLayout mobileLayout;
    Edittext_ipay mobileInput;
    Edittext_ipay stockInput;
    Edittext_ipay referralInput;

    /**
     * Value that showParentPicker returns; nothing in this class assigns it.
     */
    String placeholder;
    ColoredKeyValueAdapter popupAdapter;


    /**
     * Looks up the views, fills both picker label lists from AppState, wires the click and text
     * listeners, and decides whether the margin field and limits card are shown. It applies the
     * stored theme colours last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.addmember);
        // Starts as an empty string so the request map gets "" for sub_ac_types until a type is
        // picked.
        subAcType = new String();

        parentIdLayout = (TextInputLayout) findViewById(R.id.parentidlayout);
        parentIdInput = (Edittext_ipay) findViewById(R.id.memberaddlayout);

        balanceLayout = (LinearLayout) findViewById(R.id.balanceLayoutrole1);
        balanceText = (TextView) findViewById(R.id.balanceTextrole1);

        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);

        sessionManager = new PrefsManager(AddmemberActivity.this);


        marginLayout = (TextInputLayout) findViewById(R.id.parentmarginlayout);
        marginInput = (Edittext_ipay) findViewById(R.id.marginlayout);
        selectedMarginName = new String();
        selectedMarginId = new String();


        nameLayout = (TextInputLayout) findViewById(R.id.namevaluelayout);
        limitsText = (FontBoldTextView) findViewById(R.id.limitsvalue);
        limitsCard = (CardView) findViewById(R.id.card_view);

        String memberAddErrorMessage = new String();
        ArrayList<String> memberList = new ArrayList<>();
        ArrayList<String> memberIds = new ArrayList<>();

        nameInput = (Edittext_ipay) findViewById(R.id.namelayout);
        mobileLayout = (TextInputLayout) findViewById(R.id.mobilelayout);
        mobileInput = (Edittext_ipay) findViewById(R.id.mobilenumber);

        TextInputLayout stockLayout = (TextInputLayout) findViewById(R.id.stocklayout);
        stockInput = (Edittext_ipay) findViewById(R.id.stockvaluelayoutforaddmember);

        // Puts a drop-down arrow at the right end of the type field, whose clicks open
        // showParentPicker.
        parentIdInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        TextInputLayout referralLayout = (TextInputLayout) findViewById(R.id.referrallayout);


        titleText.setText("Add Member");

        balanceItems = new ArrayList<>();
        balanceLabels = new ArrayList<>();
        parentLabels = new ArrayList<>();
        marginIds = new ArrayList<>();
        referralInput = (Edittext_ipay) findViewById(R.id.referralvalueforaddmember);
        submitButton = (Button_ipay) findViewById(R.id.btnforaddmember);
        // A tap anywhere on the toolbar closes this screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        ArrayList<Margin> booking = AppState.getInstance().getMarginList();

        // The margin field appears only when the margin list has entries. Otherwise the margin
        // check in submit is skipped.
        if ((booking != null) && (AppState.getInstance().getMarginList().size() > 0)) {
            marginLayout.setVisibility(View.VISIBLE);


            for (int m = 0; m < AppState.getInstance().getMarginList().size(); m++) {


                // Each label joins name and margin name with a hyphen. For example, name A with
                // margin name 2% becomes "A-2%", and that entry's id goes into marginIds at the
                // same index.
                parentLabels.add(AppState.getInstance().getMarginList().get(m).getName() + "-" +
                        AppState.getInstance().getMarginList().get(m).getMarginName());
                marginIds.add(AppState.getInstance().getMarginList().get(m).getId());


            }

        } else {
            marginLayout.setVisibility(View.GONE);

        }
        // The type hint starts red as the first required field, and picking a type in
        // showParentPicker turns it black.
        parentIdLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));


        // Submit or the margin picker can turn the name hint red, and any edit to the name turns
        // it back to black.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nameLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));


            }
        });


        // Any edit to the mobile number resets a red mobile hint to black.
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mobileLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));


            }
        });


        // Clears any error on the margin layout before listing the margin labels built above.
        marginInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marginLayout.setErrorEnabled(false);
                showMarginPicker("", parentLabels);

            }

        });


        // Fields are checked in the order type, margin, name, mobile. The first empty one gets a
        // red hint and no request is sent. Only emptiness is tested, not the format of the mobile
        // number.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!parentIdInput.getText().toString().equals("")) {
                    // The margin check runs only while the margin field is visible, which onCreate
                    // decided from the margin list. Both branches end in the same name and mobile
                    // checks.
                    if (marginLayout.getVisibility() == View.VISIBLE) {
                        if (marginInput.getText().toString().equals("")) {
                            marginLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));

                        } else {
                            if (!nameInput.getText().toString().equals("")) {
                                if (!mobileInput.getText().toString().equals("")) {
                                    submitEstimate();
                                } else {
                                    mobileLayout.setHint("Enter Mobile Number");
                                    mobileLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                                }
                            } else {
                                nameLayout.setHint("Enter Name");
                                nameLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                            }
                        }
                    } else {
                        if (!nameInput.getText().toString().equals("")) {
                            if (!mobileInput.getText().toString().equals("")) {
                                submitEstimate();
                            } else {
                                mobileLayout.setHint("Enter Mobile Number");
                                mobileLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                            }
                        } else {
                            nameLayout.setHint("Enter Name");
                            nameLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                        }

                    }
                } else {
                    parentIdLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));

                }


            }
        });
        // The card is shown only for a non-null, non-empty add member limit.
        if (AppState.getInstance().getAddMemberLimit()!=null && AppState.getInstance().getAddMemberLimit().length() > 0) {
            limitsCard.setVisibility(View.VISIBLE);
            limitsText.setText(AppState.getInstance().getAddMemberLimit());

        } else {
            limitsCard.setVisibility(View.GONE);

        }

        // Types are copied only from a non-empty AppState list; otherwise both type lists stay
        // empty and the type picker opens with no rows.
        if ((AppState.getInstance().getAddMemberTypes() != null) && (AppState.getInstance().getAddMemberTypes().size() > 0)) {
            balanceItems.addAll(AppState.getInstance().getAddMemberTypes());
        }

        if (balanceItems != null && balanceItems.size() > 0) {

            for (int i = 0; i < balanceItems.size(); i++) {
                HashMap<String, String> map = balanceItems.get(i);
                // Each type map must hold name and amount, because toString on a missing key's
                // null value throws NullPointerException here.
                String name = map.get("name").toString();
                String amount = map.get("amount").toString();

                // Label is the name, a hyphen, the rupee sign and the amount; for example, name
                // Gold and amount 100 give "Gold-₹100".
                balanceLabels.add(name + "-" + "\u20B9" + amount);

            }

        }


        parentIdInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showParentPicker("", balanceLabels);
            }
        });
        // Runs after every view lookup because it sets colours on most of these views.
        applyTextColors();
    }

    /**
     * Reads the fontcolor and color preferences and applies them. A white font colour is swapped
     * for black on the inputs and balance text, leaving the title and submit button untouched, and
     * any other colour is applied to all of them. Any exception, such as a string Color.parseColor
     * rejects, is caught and printed, so the views not yet reached keep their layout colours.
     */
    void applyTextColors() {
        try {
            String tcolor = sessionManager.readString("fontcolor");
            String bgcolor = sessionManager.readString("color");

            if (tcolor.length() > 0 && tcolor != null) {
                if (tcolor.equals("#ffffff")) {
                    parentIdInput.setTextColor(Color.parseColor("#000000"));
                    nameInput.setTextColor(Color.parseColor("#000000"));
                    mobileInput.setTextColor(Color.parseColor("#000000"));
                    stockInput.setTextColor(Color.parseColor("#000000"));
                    referralInput.setTextColor(Color.parseColor("#000000"));
                    balanceText.setTextColor(Color.parseColor("#000000"));

                } else {

                    titleText.setTextColor(Color.parseColor(tcolor));
                    parentIdInput.setTextColor(Color.parseColor(tcolor));
                    nameInput.setTextColor(Color.parseColor(tcolor));
                    mobileInput.setTextColor(Color.parseColor(tcolor));
                    stockInput.setTextColor(Color.parseColor(tcolor));
                    referralInput.setTextColor(Color.parseColor(tcolor));
                    balanceText.setTextColor(Color.parseColor(tcolor));
                    submitButton.setTextColor(Color.parseColor(tcolor));

                }
            }

            // The stored background colour tints the submit button and the toolbar.
            if (bgcolor.length() > 0 && bgcolor != null) {
                submitButton.setBackgroundColor(Color.parseColor(bgcolor));
                toolbar.setBackgroundColor(Color.parseColor(bgcolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the decor view's window token, so the keyboard closes whichever field currently has
     * focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(),
                0);
    }

    /**
     * Shows a wait dialog and posts the form with type addmember_estimate. An Action of "1" turns
     * the response's data object into a map for the confirmation popup. Any other Action shows the
     * server message in an ErrorDialog, and a failed call or parse error shows the Oops dialog
     * with the connectivity text.
     */
    public void submitEstimate() {
        DialogManager.getInstance().showInfoDialog(AddmemberActivity.this, "Please Wait", "While Processing");

        HashMap<String, String> netParams = new HashMap<>();
        netParams.put("type", "addmember_estimate");

        netParams.put("userid", sessionManager.readString("userid"));
        netParams.put("eDevice", "ANDROID");
        // Sent as the same fixed value in both requests.
        netParams.put("admin_id", "10001");
        netParams.put("roleid", sessionManager.readString("roleid"));
        netParams.put("token", sessionManager.readString("token"));
        netParams.put("full_name", nameInput.getText().toString());
        netParams.put("mobile", mobileInput.getText().toString());
        netParams.put("stock", stockInput.getText().toString());
        netParams.put("referralid", referralInput.getText().toString());
        netParams.put("sub_ac_types", subAcType);
        netParams.put("network1", sessionManager.readString("network1"));
        netParams.put("network2", sessionManager.readString("network2"));
        netParams.put("networktype", sessionManager.readString("networktype"));

        ApiService apiService =
                ApiClient.getClient().create(ApiService.class);
        retrofit2.Call<Object> call = apiService.postParams(netParams);
        // Retrofit runs these callbacks on the Android main thread, so they can change views and
        // open dialogs directly.
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {

                try {
                    // Dismissed before any parsing so the wait dialog closes even when the code
                    // below throws into the catch.
                    DialogManager.getInstance().dismissInfoDialog();
                    responseJson = new String();
                    responseItems = new ArrayList<>();

                    // The body arrives as a generic Object, so it is serialised back to JSON text
                    // for AppUtils and JSONObject to read.
                    responseJson = ApiClient.getGson().toJson(response.body());


                    Log.d("stocktrasnfer", "" + responseJson);
                    if (AppUtils.getJsonString("Action", responseJson).equals("1")) {
                        chargeAmount = AppUtils.getJsonString("charge_amt", responseJson);
                        HashMap<String, String> params = new HashMap<>();
                        JSONObject dataObject;

                        // Each entry of the data object becomes one key/value row in the
                        // confirmation popup.
                        dataObject = new JSONObject(responseJson).getJSONObject("data");
                        HashMap<String, String> sPost = new HashMap<>();
                        // Every pass parses the whole data object, so after the first pass sPost
                        // holds all of it. An empty data object makes names() return null, which
                        // lands in the catch and shows the connectivity dialog.
                        for (int n = 0; n < dataObject.names().length(); n++) {
                            sPost = ApiClient.getGson().fromJson(dataObject.toString(),
                                    new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                            }.getType());
                        }

                        // The keyboard is closed before the full-screen popup opens over the form.
                        hideKeyboard();
                        showConfirmPopup(sPost, null, 0, null);


                    } else {

                        // A non-success answer shows the server message in the plain ErrorDialog
                        // rather than the Oops dialog.
                        message = AppUtils.getJsonString("message", responseJson);

                        showMessageDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing message makes showErrorDialog show its fixed connectivity text
                    // instead of an older server message.
                    message = null;
                    showErrorDialog();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                DialogManager.getInstance().dismissInfoDialog();
                message = null;
                showErrorDialog();

            }
        });
    }

    /**
     * Inflates the confirmation layout, lists sPost's entries through ColoredKeyValueAdapter,
     * shows chargeAmount on the pay button, and opens the view as a full-screen PopupWindow. Pay
     * calls processPayment. Cancel clears the form and closes the popup.
     */
    public void showConfirmPopup(HashMap<String, String> sPost, Map<String, String> additionalParams,
                                 int refreshDelay, String successMessage) {
        HashMap<String, String> map = new HashMap();

        View popupView = getLayoutInflater().inflate(R.layout.confirm_recharge_popup, null);

        popupRecycler = (RecyclerView) popupView.findViewById(R.id.recyclerView);
        ImageView provider = (ImageView) popupView.findViewById(R.id.ic_service_provider);
        ImageView expanded = (ImageView) popupView.findViewById(R.id.expandedImage);

        FontTextView note = (FontTextView) popupView.findViewById(R.id.note);
        payButton = (Button) popupView.findViewById(R.id.btn_pay);
        cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);
        note.setText("");

        //Create the adapter
        popupAdapter = new ColoredKeyValueAdapter(AddmemberActivity.this, sPost);
        //Set the adapter to RecyclerView
        popupRecycler.setAdapter(popupAdapter);

        // Html.fromHtml renders any markup in charge_amt instead of showing the tags as text.
        payButton.setText(Html.fromHtml(chargeAmount));

        // The same theme rules as applyTextColors: a white font colour turns only the note black,
        // and other colours go to the note and both buttons.
        try {
            String tcolor = sessionManager.readString("fontcolor");
            String bgcolor = sessionManager.readString("color");

            if (tcolor.length() > 0 && tcolor != null) {
                if (tcolor.equals("#ffffff")) {
                    note.setTextColor(Color.parseColor("#000000"));
                } else {

                    note.setTextColor(Color.parseColor(tcolor));
                    payButton.setTextColor(Color.parseColor(tcolor));
                    cancelButton.setTextColor(Color.parseColor(tcolor));

                }
            }

            if (bgcolor.length() > 0 && bgcolor != null) {
                payButton.setBackgroundColor(Color.parseColor(bgcolor));
                cancelButton.setBackgroundColor(Color.parseColor(bgcolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MATCH_PARENT on both sides covers the window, and the final true makes the popup
        // focusable so it receives key and touch input ahead of the form.
        confirmPopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        confirmPopup.setTouchable(true);
        confirmPopup.setOutsideTouchable(true);
        // Setting a background drawable lets outside touches and the back key dismiss the popup on
        // older platform versions.
        confirmPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        confirmPopup.getContentView().setFocusableInTouchMode(true);
        confirmPopup.getContentView().setFocusable(true);
        confirmPopup.showAtLocation(payButton, Gravity.CENTER, 0, 0);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup stays open while the payment request runs; it is closed by the success
                // dialog's ok or by a non-success answer.
                processPayment();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel empties the inputs and hides the type description. subAcType, the margin
                // text and selectedMarginId keep their values.
                nameInput.setText("");
                mobileInput.setText("");
                stockInput.setText("");
                referralInput.setText("");
                balanceLayout.setVisibility(View.GONE);
                parentIdInput.setText("");

                if (confirmPopup != null && confirmPopup.isShowing()) {
                    confirmPopup.dismiss();

                }
            }
        });

    }

    /**
     * Lists the given labels in a dialog. A pick writes the label into the margin field and stores
     * the id from marginIds at the same position. It also marks the name hint red as the next
     * field to fill.
     */
    public String showMarginPicker(String message, final ArrayList<String> options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < options.size(); i++)
            adapter.add(options.get(i));


        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                marginInput.setTextSize(12);
                marginLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));

                selectedMarginName = adapter.getItem(position);
                marginInput.setText(selectedMarginName);
                // Position indexes marginIds directly, so options must be built in the same order
                // as marginIds, as parentLabels is in onCreate.
                selectedMarginId = marginIds.get(position);
                Log.d("marginId", selectedMarginId);
                nameLayout.setHint("Enter Name");
                nameLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                nameLayout.setError(null);
                nameInput.setFocusable(true);


            }
        });
        builder.show();
        // builder.show() returns before any pick, so this is the id held before this dialog
        // opened.
        return selectedMarginId;
    }


    /**
     * Posts the same form fields as the estimate, with type addmember_processpayment plus
     * margin_id. Either server answer clears the form. Success shows the success dialog, and any
     * other answer closes the popup and shows the server message.
     */
    public void processPayment() {
        DialogManager.getInstance().showInfoDialog(AddmemberActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> netParams = new HashMap<>();
        netParams.put("type", "addmember_processpayment");
        netParams.put("userid", sessionManager.readString("userid"));
        netParams.put("eDevice", "ANDROID");
        netParams.put("admin_id", "10001");
        netParams.put("roleid", sessionManager.readString("roleid"));
        netParams.put("token", sessionManager.readString("token"));
        netParams.put("full_name", nameInput.getText().toString());
        netParams.put("mobile", mobileInput.getText().toString());
        // A null or empty selection both send an empty margin_id, so the key is present in every
        // request.
        if (selectedMarginId != null && !selectedMarginId.equals("")) {
            netParams.put("margin_id", selectedMarginId);
        } else {
            netParams.put("margin_id", "");
        }

        netParams.put("stock", stockInput.getText().toString());
        netParams.put("referralid", referralInput.getText().toString());
        netParams.put("sub_ac_types", subAcType);
        netParams.put("network1", sessionManager.readString("network1"));
        netParams.put("network2", sessionManager.readString("network2"));
        netParams.put("networktype", sessionManager.readString("networktype"));


        ApiService apiService =
                ApiClient.getClient().create(ApiService.class);
        retrofit2.Call<Object> call = apiService.postParams(netParams);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {

                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    responseJson = new String();
                    responseItems = new ArrayList<>();

                    responseJson = ApiClient.getGson().toJson(response.body());


                    Log.d("stocktrasnfer", "" + responseJson);
                    // On success the popup is left open; showSuccessDialog's ok button closes it
                    // along with the dialog.
                    if (AppUtils.getJsonString("Action", responseJson).equals("1")) {
                        message = AppUtils.getJsonString("message", responseJson);
                        nameInput.setText("");
                        mobileInput.setText("");
                        stockInput.setText("");
                        referralInput.setText("");
                        balanceLayout.setVisibility(View.GONE);
                        parentIdInput.setText("");

                        showSuccessDialog();

                    } else {
                        // Also resets the form and closes the popup, then shows the server message
                        // in the Oops dialog.
                        nameInput.setText("");
                        mobileInput.setText("");
                        stockInput.setText("");
                        referralInput.setText("");
                        balanceLayout.setVisibility(View.GONE);
                        parentIdInput.setText("");
                        message = AppUtils.getJsonString("message", responseJson);
                        if (confirmPopup != null && confirmPopup.isShowing()) {
                            confirmPopup.dismiss();
                        }
                        showErrorDialog();
                    }


                } catch (Exception e) {
                    // A parse error here is only printed: no dialog appears and the popup stays
                    // open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                DialogManager.getInstance().dismissInfoDialog();
                message = null;
                showErrorDialog();
            }
        });
    }

    /**
     * Shows the Oops dialog with message when it is non-null and non-empty, otherwise a fixed
     * connectivity text. Ok just dismisses the current dialog.
     */
    public void showErrorDialog() {
        if (message != null && message.length() > 0) {
            DialogManager.getInstance().showErrorDialog(
                    AddmemberActivity.this, "Oops", message, "ok",
                    new VoidCallback() {
                        @Override
                        public void onDone() {
                            DialogManager.getInstance().dismissCurrentDialog();
                        }
                    }
            );
        } else {
            DialogManager.getInstance().showErrorDialog(
                    AddmemberActivity.this, "Oops", "Connectivity Issue Please Check Your Internet", "ok",
                    new VoidCallback() {
                        @Override
                        public void onDone() {
                            DialogManager.getInstance().dismissCurrentDialog();
                        }
                    }
            );
        }
    }

    /**
     * Shows the current message in an ErrorDialog with an empty title. Ok only dismisses it.
     */
    public void showMessageDialog() {

        messageDialog = new ErrorDialog(this);
        messageDialog.setMessage(message);
        messageDialog.setTitle("");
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
     * A pick shows the balance row, writes the label into the type field, turns its hint black and
     * the margin hint red as the next step. It then copies the matching type's description into
     * balanceText and its id into subAcType.
     */
    public String showParentPicker(String message, final ArrayList<String> options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < options.size(); i++)
            adapter.add(options.get(i));


        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                balanceLayout.setVisibility(View.VISIBLE);

                selectedParentName = adapter.getItem(position);

                parentIdInput.setText(selectedParentName);
                parentIdLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                marginLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));


                // Position indexes balanceItems directly, which holds because balanceLabels was
                // built from balanceItems in order. The picked map must hold description and id,
                // or toString on null throws.
                balanceText.setText(balanceItems.get(position).get("description").toString());
                subAcType = balanceItems.get(position).get("id").toString();


            }
        });
        builder.show();
        return placeholder;
    }

    /**
     * The ok callback also closes the confirmation popup, so after a successful add the user is
     * back on the emptied form.
     */
    public void showSuccessDialog() {
        DialogManager.getInstance().showSecondarySuccessDialog(
                AddmemberActivity.this, message, "", "Ok",
                new VoidCallback() {
                    @Override
                    public void onDone() {
                        if (confirmPopup != null && confirmPopup.isShowing()) {
                            confirmPopup.dismiss();

                        }
                        DialogManager.getInstance().dismissSecondaryDialog();
                    }
                }
        );
    }
}
