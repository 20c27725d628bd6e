/*
 * Builds a member-details screen from the JSON array held in AppState and lets the shown name and
 * mobile number be edited. onCreateView binds every view, copies each JSON object's fields onto
 * them, and wires the click listeners. The location row opens a map. The name and mobile rows each
 * open a dialog whose confirm button validates input and calls updateName or updateMobile. Those
 * post a form map through ApiService and, when the reply's Action is "1", write the new value on
 * screen and show a success dialog, otherwise an error dialog. Colours come from the "fontcolor"
 * and "color" session preferences.
 */
package com.telvelin.memberinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.content.res.AppCompatResources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.api.ApiService;
import com.telvelin.api.VoidCallback;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the member details held in AppState.getMemberDetailsJson() and lets the name and mobile number
 * be changed through dialogs that post change requests with a reason.
 */
public class MemberInfoFragment2 extends Fragment {

    /**
     * Value views and their Label views come in pairs bound in onCreateView; the label views are
     * touched again only for colouring in applyFontColor.
     */
    TextView memberId;
    TextView memberIdLabel;
    TextView nameLabel;
    TextView name;
    TextView roleLabel;
    TextView role;
    TextView dateOfJoinLabel;
    TextView dateOfJoin;
    TextView accountBalanceLabel;
    TextView accountBalance;
    TextView mobileAppVersionLabel;
    TextView mobileAppVersion;
    TextView emailLabel;
    TextView email;
    TextView kycLabel;
    TextView kyc;
    TextView panLabel;
    TextView pan;
    TextView mobileNumberLabel;
    TextView mobileNumber;
    TextView alterMobileNumberLabel;
    TextView alterMobileNumber;
    TextView parentIdLabel;
    TextView parentId;
    TextView dobLabel;
    TextView dob;
    TextView outstandingLabel;
    TextView outstanding;
    TextView deviceLabel;
    TextView device;
    TextView lastLocationLabel;
    TextView lastLocation;
    TextView gstinLabel;
    TextView gstin;
    TextView aadhaarLabel;
    TextView aadhaar;
    /**
     * Dialogs kept in fields so the confirm handlers and the network callbacks can dismiss them;
     * each is replaced every time its row is tapped.
     */
    AlertDialog nameDialog;
    AlertDialog mobileDialog;
    /**
     * Edit fields of whichever change dialog was opened last; updateName and updateMobile read
     * their text when the request is built, so the matching dialog must have been opened before
     * those calls.
     */
    Edittext_ipay nameEdit;
    Edittext_ipay mobileEdit;
    Edittext_ipay nameReasonEdit;
    Edittext_ipay mobileReasonEdit;
    FontBoldTextView nameChangeLabel;
    FontBoldTextView mobileChangeLabel;
    /**
     * Shared by both dialogs: each dialog open rebinds these two fields to its own confirm and
     * cancel buttons.
     */
    Button_ipay confirmButton;
    Button_ipay cancelButton;
    /**
     * Gson JSON text of the last reply body, from which the Action and message keys are read.
     */
    String response;
    /**
     * Server message shown by showMessage and showError; set to an empty string on network failure
     * so showError falls back to its connectivity text.
     */
    private String message;
    PrefsManager sessionPrefs;
    /**
     * Set by showLoading and read by dismissLoading, so dismissLoading only works after a
     * showLoading call has assigned it.
     */
    ProgressDialog2 loadingDialog;
    private ErrorDialog messageDialog;
    /**
     * Filled from the "location" field; they stay empty when that field is empty, which would give
     * a map query holding only a comma.
     */
    String latitude = "";
    String longitude = "";
    LinearLayout locationLayout;

    /**
     * No-argument constructor, which the Android framework needs in order to recreate the fragment
     * from saved state.
     */
    public MemberInfoFragment2() {
    }

    /**
     * Returns a fragment with an empty arguments Bundle; nothing in this class reads those
     * arguments.
     */
    public static MemberInfoFragment2 newInstance() {
        Bundle args = new Bundle();

        MemberInfoFragment2 fragment = new MemberInfoFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All views are bound before the JSON is read, since the fill loop below writes straight
        // into them.
        View v = inflater.inflate(R.layout.fragment_personal, container, false);
        locationLayout = v.findViewById(R.id.locationLayout);
        memberIdLabel = v.findViewById(R.id.member_idLabel);
        memberId = v.findViewById(R.id.member_id);
        nameLabel = v.findViewById(R.id.NameLabel);
        name = v.findViewById(R.id.Name);
        // The edit icon is drawn at the right edge of the name and mobile rows, the two rows whose
        // taps open change dialogs.
        name.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_edit), null);
        // Created here, before any listener or dialog can read preferences through it.
        sessionPrefs = new PrefsManager(getContext());
        roleLabel = v.findViewById(R.id.RoleLabel);
        role = v.findViewById(R.id.Role);
        dateOfJoinLabel = v.findViewById(R.id.DateofJoinLabel);
        dateOfJoin = v.findViewById(R.id.DateofJoin);
        accountBalanceLabel = v.findViewById(R.id.AccountBalanceLabel);
        accountBalance = v.findViewById(R.id.AccountBalance);
        mobileAppVersionLabel = v.findViewById(R.id.MobileAppVersionLabel);
        mobileAppVersion = v.findViewById(R.id.MobileAppVersion);
        emailLabel = v.findViewById(R.id.EmailLabel);
        email = v.findViewById(R.id.Email);
        kycLabel = v.findViewById(R.id.KYCLabel);
        kyc = v.findViewById(R.id.KYC);
        panLabel = v.findViewById(R.id.PanLabel);
        pan = v.findViewById(R.id.Pan);
        mobileNumberLabel = v.findViewById(R.id.MobileNumberLabel);
        mobileNumber = v.findViewById(R.id.MobileNumber);
        mobileNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_edit), null);
        alterMobileNumberLabel = v.findViewById(R.id.AlterMobileNumberLabel);
        alterMobileNumber = v.findViewById(R.id.AlterMobileNumber);
        parentIdLabel = v.findViewById(R.id.ParentIDLabel);
        parentId = v.findViewById(R.id.ParentID);
        dobLabel = v.findViewById(R.id.DOBLabel);
        dob = v.findViewById(R.id.DOB);
        outstandingLabel = v.findViewById(R.id.OutstandingLabel);
        outstanding = v.findViewById(R.id.Outstanding);
        deviceLabel = v.findViewById(R.id.DeviceLabel);
        device = v.findViewById(R.id.Device);
        lastLocationLabel = v.findViewById(R.id.LastLocationLabel);
        lastLocation = v.findViewById(R.id.LastLocation);
        lastLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_location), null);
        gstinLabel = v.findViewById(R.id.GSTINLabel);
        gstin = v.findViewById(R.id.GSTIN);
        aadhaarLabel = v.findViewById(R.id.AadhaarLabel);
        aadhaar = v.findViewById(R.id.Aadhaar);
        try {
            // The whole fill sits in one try: a missing key makes getString throw a JSONException,
            // and every field after it in that object is left unset. With several objects in the
            // array, each one overwrites the same views, so the last object's values are what
            // shows.
            if (AppState.getInstance().getMemberDetailsJson().length() > 0 && AppState.getInstance().getMemberDetailsJson() != null) {
                JSONArray sJSON = AppState.getInstance().getMemberDetailsJson();

                for (int i = 0; i < sJSON.length(); i++) {
                    JSONObject json = sJSON.getJSONObject(i);
                    memberId.setText(json.getString("userid"));
                    // The shown user id is also handed to AppState.setMemberUserId.
                    AppState.getInstance().setMemberUserId(memberId.getText().toString());
                    name.setText(json.getString("name"));
                    role.setText(json.getString("rolename"));
                    dateOfJoin.setText(json.getString("reg_date"));
                    accountBalance.setText(json.getString("balance"));
                    mobileAppVersion.setText(json.getString("app_version"));
                    email.setText(json.getString("email"));
                    // Only the exact string "1" shows Approved; any other value, such as "0" or
                    // "2", shows Pending.
                    if (json.getString("kyc_status").equals("1"))
                        kyc.setText("Approved");
                    else
                        kyc.setText("Pending");
                    // pg_limit is stored in session preferences rather than shown; when the key is
                    // absent an empty string is written, so any previously stored value is
                    // overwritten.
                    if (json.has("pg_limit")) {
                        sessionPrefs.writeString("pg_limit", json.getString("pg_limit"));
                    } else {
                        sessionPrefs.writeString("pg_limit", "");
                    }
                    pan.setText(json.getString("pan_number"));
                    mobileNumber.setText(json.getString("mobile"));
                    alterMobileNumber.setText(json.getString("alter_mobile"));
                    parentId.setText(json.getString("parent"));
                    dob.setText(json.getString("dob"));
                    outstanding.setText(json.getString("outstanding"));
                    device.setText(json.getString("device"));
                    // An empty location hides the whole location row; any other value shows the
                    // fixed link text instead of the coordinates.
                    if (json.getString("location").equals("")) {
                        locationLayout.setVisibility(View.GONE);
                    } else {
                        locationLayout.setVisibility(View.VISIBLE);
                        lastLocation.setText("View Map");

                        // Split on commas: "12.9,77.6" gives latitude "12.9" and longitude "77.6".
                        // Parts past the second are only logged. A value with no comma makes
                        // location[1] throw, which the outer catch absorbs, leaving GSTIN and
                        // Aadhaar unset.
                        String[] location = json.getString("location").split(",");
                        latitude = location[0];
                        longitude = location[1];

                        for (String l : location) {
                            Log.d("Location", l);
                        }
                    }
                    gstin.setText(json.getString("GSTIN"));
                    aadhaar.setText(json.getString("aadhaar_number"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds a maps query from the stored latitude and longitude joined by a comma and opens
        // it with ACTION_VIEW, so any app that handles that URL can show the point.
        lastLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            }
        });
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap inflates a fresh dialog layout and rebinds the shared dialog fields, so
                // the fields then refer to this dialog's views.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View v = inflater.inflate(R.layout.item_edit_name, null);
                builder.setView(v);

                final TextInputLayout nameLayout = v.findViewById(R.id.nameLayout);
                final TextInputLayout reasonLayout = v.findViewById(R.id.reasonLayout);
                nameChangeLabel = v.findViewById(R.id.nameChangeLabel);
                nameEdit = v.findViewById(R.id.name);
                nameReasonEdit = v.findViewById(R.id.reason);
                confirmButton = v.findViewById(R.id.confirmBtn);
                cancelButton = v.findViewById(R.id.cancelBtn);
                // Prefilled with the name currently on screen, which is either the loaded value or
                // the last accepted change.
                nameEdit.setText(name.getText().toString());
                nameEdit.requestFocus();

                confirmButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Name is checked before reason, so with both empty only the name error
                        // shows; both must be non-empty for the request to be sent.
                        if (nameEdit.getText().toString().equals("")) {
                            nameLayout.setErrorEnabled(true);
                            nameLayout.setError("Enter Name");
                        } else if (nameReasonEdit.getText().toString().equals("")) {
                            reasonLayout.setError("Enter Reason");
                            reasonLayout.setErrorEnabled(true);
                        } else {
                            // hideKeyboard runs first; updateName then reads nameEdit and
                            // nameReasonEdit to build the request.
                            hideKeyboard();
                            updateName();
                        }
                    }
                });
                // The cancel listener below reads nameDialog only when clicked, so it relies on
                // this assignment having been made first.
                nameDialog = builder.create();
                nameDialog.show();

                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nameDialog.dismiss();
                    }
                });

                // Dialog views are coloured the same way as the screen: a stored "#ffffff" becomes
                // black, and any other non-empty value is parsed. A string that Color.parseColor
                // rejects throws, and the catch leaves the remaining views with their default
                // colours.
                try {
                    String fontcolor = sessionPrefs.readString("fontcolor");
                    String color = sessionPrefs.readString("color");

                    if (fontcolor != null && fontcolor.length() > 0) {
                        if (fontcolor.equals("#ffffff")) {
                            nameChangeLabel.setTextColor(Color.parseColor("#000000"));
                            nameEdit.setTextColor(Color.parseColor("#000000"));
                            nameReasonEdit.setTextColor(Color.parseColor("#000000"));
                        } else {
                            nameChangeLabel.setTextColor(Color.parseColor(fontcolor));
                            nameEdit.setTextColor(Color.parseColor(fontcolor));
                            nameReasonEdit.setTextColor(Color.parseColor(fontcolor));
                        }
                    }

                    if (color != null && color.length() > 0) {
                        confirmButton.setBackgroundColor(Color.parseColor(color));
                        cancelButton.setBackgroundColor(Color.parseColor(color));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same flow as the name dialog, using the number layout and calling updateMobile.
        mobileNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View v = inflater.inflate(R.layout.item_edit_number, null);
                builder.setView(v);

                final TextInputLayout mobileLayout = v.findViewById(R.id.mobileLayout);
                final TextInputLayout reasonLayout = v.findViewById(R.id.reasonLayout);
                mobileChangeLabel = v.findViewById(R.id.mobileChangeLabel);
                mobileEdit = v.findViewById(R.id.mobile);
                mobileReasonEdit = v.findViewById(R.id.reason);
                confirmButton = v.findViewById(R.id.confirmBtn);
                cancelButton = v.findViewById(R.id.cancelBtn);
                mobileEdit.setText(mobileNumber.getText().toString());
                mobileEdit.requestFocus();

                confirmButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Number is checked before reason. No format or length check is made here,
                        // so any non-empty text is sent.
                        if (mobileEdit.getText().toString().equals("")) {
                            mobileLayout.setErrorEnabled(true);
                            mobileLayout.setError("Enter Number");
                        } else if (mobileReasonEdit.getText().toString().equals("")) {
                            reasonLayout.setError("Enter Reason");
                            reasonLayout.setErrorEnabled(true);
                        } else {
                            hideKeyboard();
                            updateMobile();
                        }
                    }
                });
                mobileDialog = builder.create();
                mobileDialog.show();

                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mobileDialog.dismiss();
                    }
                });

                try {
                    String fontcolor = sessionPrefs.readString("fontcolor");
                    String color = sessionPrefs.readString("color");

                    if (fontcolor != null && fontcolor.length() > 0) {
                        if (fontcolor.equals("#ffffff")) {
                            mobileChangeLabel.setTextColor(Color.parseColor("#000000"));
                            mobileEdit.setTextColor(Color.parseColor("#000000"));
                            mobileReasonEdit.setTextColor(Color.parseColor("#000000"));
                        } else {
                            mobileChangeLabel.setTextColor(Color.parseColor(fontcolor));
                            mobileEdit.setTextColor(Color.parseColor(fontcolor));
                            mobileReasonEdit.setTextColor(Color.parseColor(fontcolor));
                        }
                    }

                    if (color != null && color.length() > 0) {
                        confirmButton.setBackgroundColor(Color.parseColor(color));
                        cancelButton.setBackgroundColor(Color.parseColor(color));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens no dialog. It reapplies the preference colours to the mobile-change views and to
        // the shared buttons last bound by a dialog; if those fields are still null, the resulting
        // exception is caught below.
        alterMobileNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String fontcolor = sessionPrefs.readString("fontcolor");
                    String color = sessionPrefs.readString("color");

                    if (fontcolor != null && fontcolor.length() > 0) {
                        if (fontcolor.equals("#ffffff")) {
                            mobileChangeLabel.setTextColor(Color.parseColor("#000000"));
                            mobileEdit.setTextColor(Color.parseColor("#000000"));
                            mobileReasonEdit.setTextColor(Color.parseColor("#000000"));
                        } else {
                            mobileChangeLabel.setTextColor(Color.parseColor(fontcolor));
                            mobileEdit.setTextColor(Color.parseColor(fontcolor));
                            mobileReasonEdit.setTextColor(Color.parseColor(fontcolor));
                        }
                    }

                    if (color != null && color.length() > 0) {
                        confirmButton.setBackgroundColor(Color.parseColor(color));
                        cancelButton.setBackgroundColor(Color.parseColor(color));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Colours are applied once at the end, after every view is bound, since applyFontColor
        // dereferences them all.
        applyFontColor();
        return v;
    }

    /**
     * Reads the colours through a new PrefsManager. A value of exactly "#ffffff" is swapped for
     * black on every label and value view. The match is case-sensitive, so "#FFFFFF" is parsed and
     * applied as white. An empty or null value leaves the views as they are.
     */
    void applyFontColor() {
        try {
            PrefsManager prefsManager = new PrefsManager(getContext());
            String fontcolor = prefsManager.readString("fontcolor");
            String color = prefsManager.readString("color");

            if (fontcolor != null && fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {
                    memberId.setTextColor(Color.parseColor("#000000"));
                    memberIdLabel.setTextColor(Color.parseColor("#000000"));
                    memberId.setTextColor(Color.parseColor("#000000"));
                    nameLabel.setTextColor(Color.parseColor("#000000"));
                    name.setTextColor(Color.parseColor("#000000"));
                    roleLabel.setTextColor(Color.parseColor("#000000"));
                    role.setTextColor(Color.parseColor("#000000"));
                    dateOfJoinLabel.setTextColor(Color.parseColor("#000000"));
                    dateOfJoin.setTextColor(Color.parseColor("#000000"));
                    accountBalanceLabel.setTextColor(Color.parseColor("#000000"));
                    accountBalance.setTextColor(Color.parseColor("#000000"));
                    mobileAppVersionLabel.setTextColor(Color.parseColor("#000000"));
                    mobileAppVersion.setTextColor(Color.parseColor("#000000"));
                    emailLabel.setTextColor(Color.parseColor("#000000"));
                    email.setTextColor(Color.parseColor("#000000"));
                    kycLabel.setTextColor(Color.parseColor("#000000"));
                    kyc.setTextColor(Color.parseColor("#000000"));
                    panLabel.setTextColor(Color.parseColor("#000000"));
                    pan.setTextColor(Color.parseColor("#000000"));
                    mobileNumberLabel.setTextColor(Color.parseColor("#000000"));
                    mobileNumber.setTextColor(Color.parseColor("#000000"));
                    alterMobileNumberLabel.setTextColor(Color.parseColor("#000000"));
                    alterMobileNumber.setTextColor(Color.parseColor("#000000"));
                    parentIdLabel.setTextColor(Color.parseColor("#000000"));
                    parentId.setTextColor(Color.parseColor("#000000"));
                    dobLabel.setTextColor(Color.parseColor("#000000"));
                    dob.setTextColor(Color.parseColor("#000000"));
                    outstandingLabel.setTextColor(Color.parseColor("#000000"));
                    outstanding.setTextColor(Color.parseColor("#000000"));
                    deviceLabel.setTextColor(Color.parseColor("#000000"));
                    device.setTextColor(Color.parseColor("#000000"));
                    lastLocationLabel.setTextColor(Color.parseColor("#000000"));
                    lastLocation.setTextColor(Color.parseColor("#000000"));
                    gstinLabel.setTextColor(Color.parseColor("#000000"));
                    gstin.setTextColor(Color.parseColor("#000000"));
                    aadhaarLabel.setTextColor(Color.parseColor("#000000"));
                    aadhaar.setTextColor(Color.parseColor("#000000"));
                } else {
                    memberId.setTextColor(Color.parseColor(fontcolor));
                    memberIdLabel.setTextColor(Color.parseColor(fontcolor));
                    memberId.setTextColor(Color.parseColor(fontcolor));
                    nameLabel.setTextColor(Color.parseColor(fontcolor));
                    name.setTextColor(Color.parseColor(fontcolor));
                    roleLabel.setTextColor(Color.parseColor(fontcolor));
                    role.setTextColor(Color.parseColor(fontcolor));
                    dateOfJoinLabel.setTextColor(Color.parseColor(fontcolor));
                    dateOfJoin.setTextColor(Color.parseColor(fontcolor));
                    accountBalanceLabel.setTextColor(Color.parseColor(fontcolor));
                    accountBalance.setTextColor(Color.parseColor(fontcolor));
                    mobileAppVersionLabel.setTextColor(Color.parseColor(fontcolor));
                    mobileAppVersion.setTextColor(Color.parseColor(fontcolor));
                    emailLabel.setTextColor(Color.parseColor(fontcolor));
                    email.setTextColor(Color.parseColor(fontcolor));
                    kycLabel.setTextColor(Color.parseColor(fontcolor));
                    kyc.setTextColor(Color.parseColor(fontcolor));
                    panLabel.setTextColor(Color.parseColor(fontcolor));
                    pan.setTextColor(Color.parseColor(fontcolor));
                    mobileNumberLabel.setTextColor(Color.parseColor(fontcolor));
                    mobileNumber.setTextColor(Color.parseColor(fontcolor));
                    alterMobileNumberLabel.setTextColor(Color.parseColor(fontcolor));
                    alterMobileNumber.setTextColor(Color.parseColor(fontcolor));
                    parentIdLabel.setTextColor(Color.parseColor(fontcolor));
                    parentId.setTextColor(Color.parseColor(fontcolor));
                    dobLabel.setTextColor(Color.parseColor(fontcolor));
                    dob.setTextColor(Color.parseColor(fontcolor));
                    outstandingLabel.setTextColor(Color.parseColor(fontcolor));
                    outstanding.setTextColor(Color.parseColor(fontcolor));
                    deviceLabel.setTextColor(Color.parseColor(fontcolor));
                    device.setTextColor(Color.parseColor(fontcolor));
                    lastLocationLabel.setTextColor(Color.parseColor(fontcolor));
                    lastLocation.setTextColor(Color.parseColor(fontcolor));
                    gstinLabel.setTextColor(Color.parseColor(fontcolor));
                    gstin.setTextColor(Color.parseColor(fontcolor));
                    aadhaarLabel.setTextColor(Color.parseColor(fontcolor));
                    aadhaar.setTextColor(Color.parseColor(fontcolor));
                }
            }
        } catch (Exception e) {
            // An unparseable colour throws on the first parseColor call, for memberId, so no view
            // is recoloured.
            e.printStackTrace();
        }
    }

    /**
     * Posts the mobile change for the shown member id (updateuserid) along with the session's
     * userid, token and roleid. The request therefore carries both who asks and whose number
     * changes. It reads mobileEdit and mobileReasonEdit, so the mobile dialog must have been
     * opened.
     */
    private void updateMobile() {
        showLoading();
        HashMap<String, String> data = new HashMap<>();
        data.put("admin_id", "10001");
        data.put("userid", sessionPrefs.readString("userid"));
        data.put("token", sessionPrefs.readString("token"));
        data.put("eDevice", "ANDROID");
        data.put("type", "MemberInfoMobileChange");
        data.put("roleid", sessionPrefs.readString("roleid"));
        data.put("appversion", "1.0.3");
        data.put("appversioncode", AppUtils.appVersionCode);
        data.put("updatereason", mobileReasonEdit.getText().toString());
        data.put("updatemobile", mobileEdit.getText().toString());
        data.put("updateuserid", memberId.getText().toString());

        final ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // Retrofit's enqueue runs the request off the main thread and delivers the callbacks back
        // on it on Android, so views can be touched directly inside them.
        apiService.postParams(data).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Callbacks can arrive after the fragment is detached; returning then keeps the
                // dialogs from being built on a null context.
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                MemberInfoFragment2.this.response = new String();
                MemberInfoFragment2.this.message = new String();
                // The reply body, already parsed into a generic object, is turned back into JSON
                // text so AppUtils.getJsonString can pull single keys out of it.
                MemberInfoFragment2.this.response = ApiClient.getGson().toJson(response.body());

                String Action = AppUtils.getJsonString("Action", MemberInfoFragment2.this.response);
                message = AppUtils.getJsonString("message", MemberInfoFragment2.this.response);

                // Only Action "1" counts as success; the screen then takes the number that was
                // typed, not a value from the reply.
                if (Action.equals("1")) {
                    mobileNumber.setText(mobileEdit.getText().toString());
                    mobileDialog.dismiss();
                    showMessage();
                    dismissLoading();
                } else {
                    mobileDialog.dismiss();
                    dismissLoading();
                    showError();
                }
            }

            @Override
            public void onFailure(Call<Object> Call, Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                // Clearing message makes showError show its connectivity fallback text.
                message = new String();
                showError();
                mobileDialog.dismiss();
            }
        });
    }


    // update name api call //
    private void updateName() {
        // Builds the same request as updateMobile but with the name fields, plus the session's
        // network1, network2 and networktype values.
        showLoading();
        HashMap<String, String> data = new HashMap<>();
        data.put("admin_id", "10001");
        data.put("userid", sessionPrefs.readString("userid"));
        data.put("token", sessionPrefs.readString("token"));
        data.put("eDevice", "ANDROID");
        data.put("type", "MemberInfoNameChange");
        data.put("roleid", sessionPrefs.readString("roleid"));
        data.put("appversion", "1.0.3");
        data.put("appversioncode", AppUtils.appVersionCode);
        data.put("updatereason", nameReasonEdit.getText().toString());
        data.put("updatename", nameEdit.getText().toString());
        data.put("updateuserid", memberId.getText().toString());
        data.put("network1", sessionPrefs.readString("network1"));
        data.put("network2", sessionPrefs.readString("network2"));
        data.put("networktype", sessionPrefs.readString("networktype"));

        final ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postParams(data).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Same detach guard as in updateMobile, for the same reason.
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                message = new String();
                MemberInfoFragment2.this.response = new String();
                MemberInfoFragment2.this.response = ApiClient.getGson().toJson(response.body());

                String Action = AppUtils.getJsonString("Action", MemberInfoFragment2.this.response);
                message = AppUtils.getJsonString("message", MemberInfoFragment2.this.response);

                // On success the dialog closes before the new name is written; showMessage then
                // shows the server's message.
                if (Action.equals("1")) {
                    nameDialog.dismiss();
                    name.setText(nameEdit.getText().toString());
                    showMessage();
                    dismissLoading();
                } else {
                    nameDialog.dismiss();
                    dismissLoading();
                    showError();
                }
            }

            @Override
            public void onFailure(Call<Object> Call, Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                // An empty message routes showError to the connectivity text.
                message = new String();
                showError();
                nameDialog.dismiss();
            }
        });
    }

    // show loading and hide loading //
    private void showLoading() {
        // A new progress dialog is made on each call and the field is overwritten, so only the
        // most recent one can be dismissed through dismissLoading.
        loadingDialog = new ProgressDialog2(getContext());
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }

    private void dismissLoading() {
        // Requires showLoading to have run first, or the field is still null.
        loadingDialog.dismiss();
    }

    /**
     * Uses the window token of the activity's decor view; getActivity must be non-null, so this
     * works only while the fragment is attached.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }


    //Show Error//

    public void showError() {
        // A new ErrorDialog is made on each call and kept in a field, so the OK task can dismiss
        // that same instance.
        messageDialog = new ErrorDialog(getContext());
        messageDialog.setTitle("Oops");
        // Falls back to the connectivity text when message is null or empty, which is what a
        // request that got no reply shows.
        messageDialog.setMessage(message != null && message.length() > 0 ? message : "Connectivity Issue,Please Check your Internet");
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }


    /// Show Message ///
    public void showMessage() {
        // Shows message through the shared DialogManager with an empty second text and an "Ok"
        // button whose callback dismisses that manager's secondary dialog.
        DialogManager.getInstance().showSecondarySuccessDialog(getActivity(), message, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });
    }
}
