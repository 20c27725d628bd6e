/*
 * Shows the accounts of type BANK from the shared AppState filter list in a two-column grid and
 * lets the user send a payment request against one of them. onCreateView binds the views, copies
 * the AppState payment modes into allAccounts and builds the first account list and mode names.
 * Tapping an account runs BankItemListener, which stores that account's fields and swaps the grid
 * for the request form. The type and mode pickers (chooseType, chooseMode) write their picks into
 * shared fields, and the proceed button checks amount and transaction id before submitRequest
 * posts the form through ApiClient. The server's Action value then picks showSuccess, which
 * returns to the grid, or showError.
 */
package com.telvelin.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.BankListAdapter;
import com.telvelin.api.SixFieldCallback;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment whose pickers, list and request form share state through plain fields; each listener
 * reads whatever the previous event left there.
 */
public class BankDetailsFragment2 extends Fragment {

    RecyclerView recyclerView;
    View rootView;
    /**
     * Raw JSON of the last server reply; Action and message are read from it.
     */
    private String response;

    /**
     * Replaced by every showLoading call, so dismissLoading closes only the most recent dialog and
     * must come after a showLoading.
     */
    ProgressDialog2 loadingDialog;

    /**
     * typeId is set by BankItemListener, selectedMode and selectedBankType by chooseMode, and
     * message holds the text that the next showSuccess or showError displays.
     */
    String typeId, message, selectedBankType, tempName, tempType, selectedMode;
    /**
     * bankNames feeds the chooseMode list; filteredNames collects the name of each entry in
     * filteredAccounts.
     */
    ArrayList<String> bankNames, filteredNames;
    /**
     * allAccounts holds payment modes read with the keys type, pay_type and hint; filteredAccounts
     * holds filter-list entries, and the grid adapter reads from it.
     */
    ArrayList<HashMap<String, String>> allAccounts, filteredAccounts;
    PrefsManager preferences;
    RecyclerView.LayoutManager layoutManager;
    FontTextView noDataText, bankNameText, ifscText, accountNoText, branchText;
    ImageView expandedImage, bankImage;
    FontBoldTextView bankNameLabel, ifscCodeLabel, accountNoLabel, branchLabel;
    CardView bankDetailsCard;
    RelativeLayout titleFrame;


    /**
     * Starts as BANK, so onCreateView always builds the BANK list before the user picks a type;
     * bankNameValue and ifscValue are filled when an account is tapped.
     */
    private String selectedType = "BANK", bankNameValue = "", ifscValue = "";

    TextInputLayout modeLayout, bankTypeLayout, amountLayout, transactionLayout, remarksLayout;
    BankListAdapter adapter;
    Toolbar toolbar;
    FontTextView toolbarTitle;
    Edittext_ipay stockTypeInput, bankTypeInput, modeInput, amountInput, transactionInput, remarksInput;

    Button_ipay proceedButton;
    LinearLayout requestLayout;

    /**
     * Assumes showLoading has already created loadingDialog; if it has not, the field is null.
     */
    private void dismissLoading() {
        loadingDialog.dismiss();
    }

    public BankDetailsFragment2() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty; the fragment reads all its data from AppState and
     * PrefsManager instead.
     */
    public static BankDetailsFragment2 newInstance() {
        Bundle args = new Bundle();
        BankDetailsFragment2 fragment = new BankDetailsFragment2();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds a new dialog on every call rather than reusing the old one.
     */
    private void showLoading() {
        loadingDialog = new ProgressDialog2(getContext());
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }

    /**
     * Lists the given mode names in a dialog; the pick is written to selectedMode,
     * selectedBankType and bankTypeInput by the click handler. adb.show() does not wait for the
     * click, so callers here ignore the returned value and read the fields later.
     */
    public String chooseMode(String hint, final ArrayList<String> type1) {
        AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < type1.size(); i++) {
            listAdapter.add(type1.get(i));
        }
        adb.setAdapter(listAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The shown list is filtered by pay_type, so the mode and the hint come from the
                // pay type found by the clicked name.
                HashMap<String, String> picked = allAccounts.get(which);
                for (HashMap<String, String> m : allAccounts) { if (listAdapter.getItem(which).equals(m.get("type")) && selectedType.equalsIgnoreCase(m.get("pay_type"))) { picked = m; break; } }
                selectedMode = picked.get("type");
                selectedBankType = listAdapter.getItem(which);
                bankTypeInput.setText(selectedBankType);
                // Shows the chosen mode's hint text in the error slot of the bank type field, so
                // it appears under the field as guidance.
                bankTypeLayout.setError(picked.get("hint"));
            }
        });
        adb.show();

        return selectedMode;
    }

    /**
     * Lists the account types in a dialog; the click handler sets selectedType, rebuilds the
     * filtered account and mode name lists, and shows or hides the request fields. As in
     * chooseMode, the returned value is read before any click and is not used by callers here.
     */
    public String chooseType(String hint, final List<String> type2) {
        AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < type2.size(); i++) {
            listAdapter.add(type2.get(i));
        }
        adb.setAdapter(listAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedType = listAdapter.getItem(which);
                // Both lists are replaced on each pick, so entries from an earlier type never
                // carry over.
                filteredAccounts = new ArrayList<HashMap<String, String>>();
                filteredNames = new ArrayList<String>();

                // "Select Type" is the placeholder option; picking it leaves both new lists empty
                // and only hides the mode field below.
                if (!selectedType.equalsIgnoreCase("Select Type")) {

                    if (selectedType.equalsIgnoreCase("BANK")) {
                        if (AppState.getInstance().getFilterList() != null && AppState.getInstance().getFilterList().size() > 0) {
                            for (int i = 0; i < AppState.getInstance().getFilterList().size(); i++) {
                                String type = AppState.getInstance().getFilterList().get(i).get("type");
                                // The type here is matched exactly, while the menu pick is checked
                                // without regard to case; the options offered are already in
                                // capitals, so the two agree.
                                if (type.equals(selectedType)) {
                                    HashMap<String, String> holder = new HashMap<String, String>();
                                    holder.put("id", AppState.getInstance().getFilterList().get(i).get("id"));
                                    holder.put("type", AppState.getInstance().getFilterList().get(i).get("type"));
                                    holder.put("name", AppState.getInstance().getFilterList().get(i).get("name"));
                                    holder.put("ac_number", AppState.getInstance().getFilterList().get(i).get("ac_number"));
                                    holder.put("ifsc_code", AppState.getInstance().getFilterList().get(i).get("ifsc_code"));
                                    filteredAccounts.add(holder);
                                }
                            }
                            if (filteredAccounts != null && filteredAccounts.size() > 0) {
                                for (int i = 0; i < filteredAccounts.size(); i++) {
                                    HashMap<String, String> map = filteredAccounts.get(i);
                                    tempName = map.get("name").toString();
                                    filteredNames.add(tempName);
                                }
                            }

                            // The mode names are rebuilt only when the filter list has entries;
                            // otherwise bankNames keeps the list from the previous pick.
                            bankNames = new ArrayList<String>();
                            if (allAccounts != null && allAccounts.size() > 0) {
                                for (int i = 0; i < allAccounts.size(); i++) {
                                    String pay_type = allAccounts.get(i).get("pay_type");
                                    // Keeps only modes whose pay_type matches the chosen type. For
                                    // example, with modes {type A, pay_type BANK} and {type B,
                                    // pay_type VENDOR}, picking VENDOR leaves bankNames as [B].
                                    if (selectedType.equalsIgnoreCase(pay_type)) {
                                        HashMap<String, String> map = allAccounts.get(i);
                                        tempType = map.get("type").toString();
                                        bankNames.add(tempType);
                                    }
                                }
                            }
                        }
                    } else if (selectedType.equalsIgnoreCase("VENDOR")) {
                        if (AppState.getInstance().getFilterList() != null && AppState.getInstance().getFilterList().size() > 0) {
                            for (int i = 0; i < AppState.getInstance().getFilterList().size(); i++) {
                                String type = AppState.getInstance().getFilterList().get(i).get("type");
                                if (type.equals(selectedType)) {
                                    HashMap<String, String> holder = new HashMap<String, String>();
                                    holder.put("id", AppState.getInstance().getFilterList().get(i).get("id"));
                                    holder.put("type", AppState.getInstance().getFilterList().get(i).get("type"));
                                    holder.put("name", AppState.getInstance().getFilterList().get(i).get("name"));
                                    holder.put("ac_number", AppState.getInstance().getFilterList().get(i).get("ac_number"));
                                    holder.put("ifsc_code", AppState.getInstance().getFilterList().get(i).get("ifsc_code"));
                                    filteredAccounts.add(holder);
                                }
                            }
                            if (filteredAccounts != null && filteredAccounts.size() > 0) {
                                for (int i = 0; i < filteredAccounts.size(); i++) {
                                    HashMap<String, String> map = filteredAccounts.get(i);
                                    tempName = map.get("name").toString();
                                    filteredNames.add(tempName);
                                }
                            }

                            bankNames = new ArrayList<String>();
                            if (allAccounts != null && allAccounts.size() > 0) {
                                for (int i = 0; i < allAccounts.size(); i++) {
                                    String pay_type = allAccounts.get(i).get("pay_type");
                                    if (selectedType.equalsIgnoreCase(pay_type)) {
                                        HashMap<String, String> map = allAccounts.get(i);
                                        tempType = map.get("type").toString();
                                        bankNames.add(tempType);
                                    }
                                }
                            }
                        }
                    }

                }
                // The placeholder hides the mode field; any real type shows every request field
                // and the proceed button.
                if (selectedType.toString().equals("Select Type")) {
                    modeLayout.setVisibility(View.GONE);
                } else {
                    modeLayout.setVisibility(View.VISIBLE);
                    modeInput.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                    transactionLayout.setVisibility(View.VISIBLE);
                    remarksLayout.setVisibility(View.VISIBLE);
                    proceedButton.setVisibility(View.VISIBLE);
                    bankTypeLayout.setVisibility(View.VISIBLE);
                }
                // The stock type click clears modeInput to an empty string before this dialog
                // opens, so in that flow the text is not "Select Mode" and any old mode error is
                // cleared.
                if (modeInput.getText().toString().equals("Select Mode")) {
                    modeLayout.setError("Select Mode");
                } else {
                    modeLayout.setError(null);
                }
            }
        });
        adb.show();
        return selectedType;
    }

    /**
     * Grid item callback. It saves the tapped account's fields for submitRequest, then hides the
     * grid and shows the details card and title; the amount, transaction and remarks fields, bank
     * type field and proceed button stay hidden until a type is picked in chooseType.
     */
    class BankItemListener implements SixFieldCallback {
        @Override
        public void onSixFields(String name, String number, String type, String ifsc, String branch, String logo) {
            bankNameValue = name;
            // The second callback argument is kept in ifscValue; both image loads below use it as
            // their source.
            ifscValue = number;
            typeId = type;
            noDataText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            requestLayout.setVisibility(View.VISIBLE);
            bankDetailsCard.setVisibility(View.VISIBLE);
            titleFrame.setVisibility(View.VISIBLE);
            amountLayout.setVisibility(View.GONE);
            transactionLayout.setVisibility(View.GONE);
            remarksLayout.setVisibility(View.GONE);
            bankTypeLayout.setVisibility(View.GONE);
            proceedButton.setVisibility(View.GONE);
            bankNameText.setText(name);
            ifscText.setText(ifsc);
            branchText.setText(branch);
            // The last callback argument is shown in the account number text.
            accountNoText.setText(logo);

            // Glide loads the same source twice, once into the small bank image and once into the
            // expanded image; each request shows a half-size thumbnail first, cross-fades to the
            // full image and caches it on disk.
            com.bumptech.glide.DrawableTypeRequest imageRequest = com.bumptech.glide.Glide.with(getContext()).load(ifscValue);
            imageRequest.thumbnail(0.5f);
            imageRequest.crossFade();
            imageRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            imageRequest.into(bankImage);

            com.bumptech.glide.DrawableTypeRequest imageRequest2 = com.bumptech.glide.Glide.with(getContext()).load(ifscValue);
            imageRequest2.thumbnail(0.5f);
            imageRequest2.crossFade();
            imageRequest2.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            imageRequest2.into(expandedImage);
        }
    }

    /**
     * Posts the payment request. typeId and bankNameValue come from the tapped account,
     * selectedMode from chooseMode, and the amount and reference id from the form; user id, token
     * and network fields are read from preferences at send time.
     */
    public void submitRequest() {
        showLoading();
        final HashMap<String, String> params = new HashMap<>();
        params.put("type", "PaymentRequest");
        params.put("typeid", typeId);
        params.put("admin_id", "10001");
        params.put("userid", preferences.readString("userid"));
        params.put("mode", selectedMode);
        params.put("token", preferences.readString("token"));
        params.put("amount", amountInput.getText().toString());
        params.put("refid", transactionInput.getText().toString());
        params.put("requesttype", "BANK");
        params.put("bankname", bankNameValue);
        params.put("banktype", "DISTRIBUTOR");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", preferences.readString("network1"));
        params.put("network2", preferences.readString("network2"));
        params.put("networktype", preferences.readString("networktype"));
        // Retrofit runs enqueue callbacks on the main thread on Android, so they can update views
        // directly.
        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response1) {
                try {
                    // The reply body is turned back into a JSON string with Gson so AppUtils can
                    // pull single fields out by name.
                    String responseString = ApiClient.getGson().toJson(response1.body());
                    response = responseString;
                    Log.d("estimatereachrge", "" + response);
                    final String Action = AppUtils.getJsonString("Action", response);

                    {
                        // Re-enables the proceed button that its click handler disabled, so a
                        // second tap cannot send another request while this one is pending.
                        proceedButton.setEnabled(true);
                        message = AppUtils.getJsonString("message", response);
                        dismissLoading();
                        // Only Action "1" counts as success; any other value shows the server's
                        // message as an error.
                        if (Action.equals("1")) {
                            // On success every input is cleared, so the next request starts from
                            // an empty form.
                            modeInput.setText("");
                            bankTypeInput.setText("");
                            amountInput.setText("");
                            stockTypeInput.setText("");
                            remarksInput.setText("");
                            transactionInput.setText("");
                            showSuccess();
                        } else {
                            message = AppUtils.getJsonString("message", response);
                            showError();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error) {
                // Network failures get a fixed message in place of a server reply.
                proceedButton.setEnabled(true);
                dismissLoading();
                message = "Request failed. Please check your connection and try again.";
                showError();
            }
        });
    }

    /**
     * Applies the font and accent colors saved in preferences. Color.parseColor throws
     * IllegalArgumentException on text it cannot parse; the catch then skips the rest of the
     * calls, so views after the bad one keep their layout colors.
     */
    void applyColors() {
        try {
            PrefsManager preferences = new PrefsManager(getActivity());
            String fontColorCode = preferences.readString("fontcolor");
            String colorCode = preferences.readString("color");
            if (fontColorCode != null && fontColorCode.length() > 0){
                // A white font color is replaced by black for the input and detail texts; in that
                // case the proceed button and toolbar title keep their colors.
                if (fontColorCode.equals("#ffffff")){
                    this.amountInput.setTextColor(Color.parseColor("#000000"));
                    this.transactionInput.setTextColor(Color.parseColor("#000000"));
                    this.remarksInput.setTextColor(Color.parseColor("#000000"));

                    this.bankNameLabel.setTextColor(Color.parseColor("#000000"));
                    this.ifscCodeLabel.setTextColor(Color.parseColor("#000000"));
                    this.bankNameText.setTextColor(Color.parseColor("#000000"));
                    this.ifscText.setTextColor(Color.parseColor("#000000"));

                    this.accountNoLabel.setTextColor(Color.parseColor("#000000"));
                    this.branchLabel.setTextColor(Color.parseColor("#000000"));
                    this.accountNoText.setTextColor(Color.parseColor("#000000"));
                    this.branchText.setTextColor(Color.parseColor("#000000"));

                } else {
                    this.amountInput.setTextColor(Color.parseColor(fontColorCode));
                    this.transactionInput.setTextColor(Color.parseColor(fontColorCode));
                    this.remarksInput.setTextColor(Color.parseColor(fontColorCode));

                    this.bankNameLabel.setTextColor(Color.parseColor(fontColorCode));
                    this.ifscCodeLabel.setTextColor(Color.parseColor(fontColorCode));
                    this.bankNameText.setTextColor(Color.parseColor(fontColorCode));
                    this.ifscText.setTextColor(Color.parseColor(fontColorCode));

                    this.accountNoLabel.setTextColor(Color.parseColor(fontColorCode));
                    this.branchLabel.setTextColor(Color.parseColor(fontColorCode));
                    this.accountNoText.setTextColor(Color.parseColor(fontColorCode));
                    this.branchText.setTextColor(Color.parseColor(fontColorCode));


                    this.proceedButton.setTextColor(Color.parseColor(fontColorCode));
                    this.toolbarTitle.setTextColor(Color.parseColor(fontColorCode));
                }
            }
            // The accent color is applied separately, so it still works when no font color is
            // saved.
            if (colorCode != null && colorCode.length() > 0) {
                this.proceedButton.setBackgroundColor(Color.parseColor(colorCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the current message as the dialog title with an empty body; set message before
     * calling.
     */
    public void showError() {
        final ErrorDialog dialog = new ErrorDialog(getContext());
        dialog.setTitle(message);
        dialog.setMessage("");
        dialog.setOkButtonText("OK");
        dialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void showSuccess() {
        // Shows the success text held in message; pressing Ok closes the dialog and swaps the
        // request form back to the account grid.
        DialogManager.getInstance().showSecondarySuccessDialog(getContext(), message, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {

                DialogManager.getInstance().dismissSecondaryDialog();
                requestLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Clears the error on the amount or transaction id field once it has text, so an error set by
     * the proceed button disappears as the user types.
     */
    public class FieldWatcher implements TextWatcher {

        private View view;

        private FieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Emptying the field leaves any error in place; only typed text clears it.
            if (s.toString().length() > 0) {

                // Only the amount and transaction id fields are watched, so only these two ids are
                // handled; other ids fall through without effect.
                switch (view.getId()) {

                    case R.id.amount:
                        try {
                            amountLayout.setError(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.transactionid:
                        try {
                            transactionLayout.setError(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;


                }

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }

    }

    /**
     * Binds every view first, because the listeners and list-building steps below read these
     * fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bankdetails, container, false);
        bankNameLabel = rootView.findViewById(R.id.bankNameLabel);
        ifscCodeLabel = rootView.findViewById(R.id.ifscCodeLabel);
        accountNoLabel = rootView.findViewById(R.id.accountNoLabel);
        branchLabel = rootView.findViewById(R.id.branchLabel);
        bankImage = rootView.findViewById(R.id.bankImage);
        titleFrame = rootView.findViewById(R.id.rl_title_frame);
        preferences = new PrefsManager(getContext());
        requestLayout = rootView.findViewById(R.id.requestLayout);
        recyclerView = rootView.findViewById(R.id.recycleViewbankdetails);
        amountLayout = rootView.findViewById(R.id.amountlayout);
        transactionLayout = rootView.findViewById(R.id.transactionlayout);
        remarksLayout = rootView.findViewById(R.id.remarkslayout);
        bankTypeLayout = rootView.findViewById(R.id.banktypelayout);
        modeLayout = rootView.findViewById(R.id.modelayout);
        TextInputLayout stockTypeLayout = rootView.findViewById(R.id.stocktypelayout);
        noDataText = rootView.findViewById(R.id.txt_no_data);
        toolbar = rootView.findViewById(R.id.toolbar1);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        stockTypeInput = rootView.findViewById(R.id.stocktype);
        bankTypeInput = rootView.findViewById(R.id.banktype);
        modeInput = rootView.findViewById(R.id.mode);
        amountInput = rootView.findViewById(R.id.amount);
        transactionInput = rootView.findViewById(R.id.transactionid);
        remarksInput = rootView.findViewById(R.id.remarks);
        proceedButton = rootView.findViewById(R.id.proceed);
        // Every list and string starts empty, so later code can add to them without null checks on
        // the fields.
        bankNames = new ArrayList<>();
        tempName = new String();
        tempType = new String();
        selectedBankType = new String();
        typeId = new String();
        filteredNames = new ArrayList<String>();
        allAccounts = new ArrayList<HashMap<String, String>>();
        filteredAccounts = new ArrayList<HashMap<String, String>>();
        message = new String();
        // Two columns for the account grid.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        bankDetailsCard = rootView.findViewById(R.id.bankDetailsLayout);
        bankNameText = rootView.findViewById(R.id.bankName);
        ifscText = rootView.findViewById(R.id.ifsc);
        accountNoText = rootView.findViewById(R.id.accounto);
        branchText = rootView.findViewById(R.id.branch);
        expandedImage = rootView.findViewById(R.id.expandedImage);
        amountInput.addTextChangedListener(new FieldWatcher(amountInput));
        transactionInput.addTextChangedListener(new FieldWatcher(transactionInput));

        // The first option is the placeholder that chooseType treats as no selection.
        final List<String> options = new ArrayList<String>();

        options.add("Select Type");
        options.add("BANK");
        options.add("VENDOR");

        try {
            // If getPaymentModes returns null, addAll throws NullPointerException; it is caught here
            // and allAccounts stays empty.
            allAccounts.addAll(AppState.getInstance().getPaymentModes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // First fills bankNames with every mode's type; when selectedType is BANK the block below
        // replaces it with only the BANK modes.
        if (allAccounts != null && allAccounts.size() > 0) {
            for (int i = 0; i < allAccounts.size(); i++) {
                HashMap<String, String> map = allAccounts.get(i);
                tempType = map.get("type").toString();
                bankNames.add(tempType);
            }
        }
        if (selectedType.equalsIgnoreCase("BANK")) {
            if (AppState.getInstance().getFilterList() != null && AppState.getInstance().getFilterList().size() > 0) {
                for (int i = 0; i < AppState.getInstance().getFilterList().size(); i++) {
                    String type = AppState.getInstance().getFilterList().get(i).get("type");
                    String parent = AppState.getInstance().getFilterList().get(i).get("parent");
                    // An account is listed only if its type is BANK and its parent equals the
                    // parent saved in preferences.
                    if (type.equals(selectedType) && parent.equals(preferences.readString("parent"))) {
                        HashMap<String, String> holder = new HashMap<String, String>();
                        // Logged before any put, so the log always shows an empty map.
                        Log.d("TYPEVALU", holder.toString());
                        holder.put("id", AppState.getInstance().getFilterList().get(i).get("id"));
                        holder.put("type", AppState.getInstance().getFilterList().get(i).get("type"));
                        holder.put("name", AppState.getInstance().getFilterList().get(i).get("name"));
                        holder.put("ac_number", AppState.getInstance().getFilterList().get(i).get("ac_number"));
                        holder.put("ifsc_code", AppState.getInstance().getFilterList().get(i).get("ifsc_code"));
                        holder.put("parent", AppState.getInstance().getFilterList().get(i).get("parent"));
                        holder.put("logo", AppState.getInstance().getFilterList().get(i).get("logo"));
                        holder.put("branch", AppState.getInstance().getFilterList().get(i).get("branch"));
                        noDataText.setVisibility(View.GONE);
                        filteredAccounts.add(holder);
                    } else {
                        if (filteredAccounts.isEmpty()) {
                            noDataText.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setVisibility(View.GONE);
                    }
                    // This runs for every account, matching or not, so the list ends up visible
                    // with an adapter over every match so far, and the no-data text shows only
                    // while no account has matched.
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new BankListAdapter(getActivity(), filteredAccounts, new BankItemListener());
                    recyclerView.setAdapter(adapter);
                }

                // Collects the matching accounts' names in the same order as filteredAccounts.
                if (filteredAccounts != null && filteredAccounts.size() > 0) {
                    for (int i = 0; i < filteredAccounts.size(); i++) {
                        HashMap<String, String> map = filteredAccounts.get(i);
                        tempName = map.get("name").toString();
                        filteredNames.add(tempName);
                    }
                }

                // Replaces the full list from above with the modes whose pay_type is BANK. For
                // example, modes A (BANK) and B (VENDOR) give [A, B] above and [A] here.
                bankNames = new ArrayList<String>();
                if (allAccounts != null && allAccounts.size() > 0) {
                    for (int i = 0; i < allAccounts.size(); i++) {
                        String pay_type = allAccounts.get(i).get("pay_type");
                        if (selectedType.equalsIgnoreCase(pay_type)) {
                            HashMap<String, String> map = allAccounts.get(i);
                            tempType = map.get("type").toString();
                            bankNames.add(tempType);
                        }
                    }
                }
            } else {
                // With no filter list at all, only the no-data text is shown.
                noDataText.setVisibility(View.VISIBLE);
            }
        }

        // Clears the mode text before opening the type picker, so the mode check at the end of
        // chooseType sees an empty field and clears the error.
        stockTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeInput.setText("");
                chooseType("", options);
            }
        });
        // Opens the mode picker with bankNames as it stands now, which is the list built by
        // onCreateView or by the last chooseType pick.
        bankTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMode("", bankNames);
            }
        });
        try {

            String colorCode = preferences.readString("color");
            String fontColorCode = preferences.readString("fontcolor");
            // The toolbar is colored only when both colors are saved; "color" as the saved value
            // leaves the toolbar and title as they are.
            if (fontColorCode != null && fontColorCode.length() > 0 && colorCode != null && colorCode.length() > 0) {
                noDataText.setTextColor(Color.parseColor(colorCode));
                if (!colorCode.equals("color")) {
                    toolbar.setBackgroundColor(Color.parseColor(colorCode));
                    toolbarTitle.setTextColor(Color.parseColor(fontColorCode));
                }
            }

        } catch (Exception e) {

        }
        modeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Checks amount first, then transaction id, so one tap shows at most one error; remarks
        // are not required.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amountInput.getText().toString().equals("")) {
                    amountLayout.setError("Enter Amount");
                } else if (transactionInput.getText().toString().equals("")) {
                    transactionLayout.setError("Enter Transaction Id");
                } else {
                    // Disabled until the reply or failure callback re-enables it.
                    proceedButton.setEnabled(false);
                    submitRequest();
                }
            }
        });
        applyColors();
        // The root view must be focusable and hold focus for the key listener below to receive the
        // back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Back is consumed while the bank list is shown; from the request form it returns to the list.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        return true;
                    } else if (requestLayout.getVisibility() == View.VISIBLE) {
                        requestLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        return false;
                    }
                }
                return false;
            }
        });

        // Puts a drop-down arrow at the end of the three picker fields.
        bankTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black), null);
        modeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black), null);
        stockTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black), null);

        return rootView;
    }

}
