/*
 * Shows the accounts held in the shared AppState filter list as a two-column grid and turns a
 * tapped account into a payment-request form. onCreateView finds every view, copies the payment
 * modes and builds the first BANK list. BankSelectListener records the tapped account's name, id
 * and logo, then swaps the grid for the form. The type and bank-type dialogs fill selectedType and
 * selectedMode, and submitPaymentRequest reads all of these fields when it posts the request
 * through ApiClient. The reply is shown in a dialog, and on success the screen goes back to the
 * grid. So onCreateView must run first, and an account should be tapped before submitting, or
 * typeid and bankname go out as their initial values.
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
import com.telvelin.adapters.BankAccountListAdapter;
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
 * Fields hold the views found in onCreateView plus the selection state that the dialog callbacks
 * write and the request builder reads.
 */
public class BankDetailsFragment extends Fragment{

    /**
     * Last response body, turned back into JSON text so the "Action" and "message" keys can be
     * read from it.
     */
    private String responseJson;
    /**
     * Names listed in the bank-type dialog; rebuilt to hold only the pay types whose pay_type
     * matches selectedType.
     */
    ArrayList<String> typeNames;
    ArrayList<String> bankNames;
    /**
     * Copy of the payment modes from AppState; each map is read for "type", "pay_type" and "hint".
     */
    ArrayList<HashMap<String, String>> payTypes;
    /**
     * Accounts from the filter list whose type matches selectedType; the grid adapter is given the
     * list built in onCreateView.
     */
    ArrayList<HashMap<String,String>> filteredBanks;
    ProgressDialog2 loadingDialog;
    String currentType,currentBankName;
    /**
     * Starts as BANK so that onCreateView builds the bank list without any user choice; the type
     * dialog overwrites it.
     */
    private String selectedType = "BANK";
    /**
     * selectedMode is sent as "mode" and paymentTypeId as "typeid"; parentId limits the first list
     * to filter entries whose parent equals "0".
     */
    String selectedBankName,selectedMode,paymentTypeId,parentId="0";
    /**
     * Text shown by showMessage and showSuccessAndReset, filled from the response or set by the
     * failure callback.
     */
    String message;
    /**
     * Set when an account is tapped and sent as "bankname"; stays empty until then.
     */
    private String bankName="";
    /**
     * Logo URL of the tapped account, loaded into both image views.
     */
    private String bankLogoUrl="";
    View rootView;
    RecyclerView bankRecycler;
    BankAccountListAdapter bankAdapter;
    RecyclerView.LayoutManager layoutManager;
    Button_ipay proceedButton;
    RelativeLayout titleFrame;
    PrefsManager prefs;
    LinearLayout requestLayout;
    Edittext_ipay stockTypeInput,bankTypeInput,modeInput,amountInput,transactionIdInput,remarksInput;
    FontTextView noDataText,toolbarTitle;
    Toolbar toolbar;
    ImageView bankImage;
    FontBoldTextView bankNameLabel,ifscCodeLabel,accountNoLabel,branchLabel;
    FontTextView bankNameText,ifscText,accountNumberText,branchText;
    TextInputLayout amountLayout,transactionLayout,remarksLayout,modeLayout,bankTypeLayout;
    /**
     * Fragments need a public no-argument constructor so the system can recreate them; newInstance
     * also goes through it.
     */
    public BankDetailsFragment()
    {}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bankdetails, container, false);
        // Fixed choices for the stock-type dialog; the "Select Type" placeholder hides the mode
        // layout when chosen.
        final List<String> typeList = new ArrayList<>();
        typeList.add("Select Type");
        typeList.add("BANK");
        typeList.add("VENDOR");
        bankImage = (ImageView)rootView.findViewById(R.id.bankImage);
        titleFrame = (RelativeLayout)rootView.findViewById(R.id.rl_title_frame);
        prefs = new PrefsManager(getContext());
        requestLayout = (LinearLayout)rootView.findViewById(R.id.requestLayout);
        bankRecycler = (RecyclerView)rootView.findViewById(R.id.recycleViewbankdetails);
        amountLayout = (TextInputLayout)rootView.findViewById(R.id.amountlayout);
        transactionLayout = (TextInputLayout)rootView.findViewById(R.id.transactionlayout);
        TextInputLayout stocktypelayout = (TextInputLayout)rootView.findViewById(R.id.stocktypelayout);
        remarksLayout = (TextInputLayout)rootView.findViewById(R.id.remarkslayout);
        modeLayout = (TextInputLayout)rootView.findViewById(R.id.modelayout);
        bankTypeLayout = (TextInputLayout)rootView.findViewById(R.id.banktypelayout);
        noDataText = (FontTextView)rootView.findViewById(R.id.txt_no_data);
        toolbar = (Toolbar)rootView.findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView)rootView.findViewById(R.id.toolbar_title);
        stockTypeInput = (Edittext_ipay)rootView.findViewById(R.id.stocktype);
        bankTypeInput = (Edittext_ipay)rootView.findViewById(R.id.banktype);
        modeInput = (Edittext_ipay)rootView.findViewById(R.id.mode);
        amountInput = (Edittext_ipay)rootView.findViewById(R.id.amount);
        transactionIdInput = (Edittext_ipay)rootView.findViewById(R.id.transactionid);
        remarksInput = (Edittext_ipay)rootView.findViewById(R.id.remarks);
        proceedButton = (Button_ipay)rootView.findViewById(R.id.proceed);
        // Collections and strings start empty here, so the loops below can add to them and later
        // reads never see null.
        typeNames = new ArrayList<>();
        currentBankName=new String();
        currentType     = new String( );
        selectedBankName = new String();
        paymentTypeId = new String();
        bankNames = new ArrayList<>();
        payTypes  = new ArrayList<>();
        filteredBanks = new ArrayList<>();
        message = new String( );
        // Two accounts per row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        bankRecycler.setLayoutManager(layoutManager);
        bankDetailsCard = (CardView)rootView.findViewById(R.id.bankDetailsLayout);
        bankNameLabel = (FontBoldTextView)rootView.findViewById(R.id.bankNameLabel);
        ifscCodeLabel = (FontBoldTextView)rootView.findViewById(R.id.ifscCodeLabel);
        bankNameText = (FontTextView)rootView.findViewById(R.id.bankName);
        ifscText = (FontTextView)rootView.findViewById(R.id.ifsc);
        accountNoLabel = (FontBoldTextView)rootView.findViewById(R.id.accountNoLabel);
        branchLabel = (FontBoldTextView)rootView.findViewById(R.id.branchLabel);
        accountNumberText = (FontTextView)rootView.findViewById(R.id.accounto);
        branchText = (FontTextView)rootView.findViewById(R.id.branch);
        expandedImage = (ImageView)rootView.findViewById(R.id.expandedImage);
        // Both fields share one watcher, which picks the layout whose error to clear from the
        // view's id.
        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));
        transactionIdInput.addTextChangedListener(new AmountTextWatcher(transactionIdInput));
        // If the payment modes can't be copied (for example ArrayList.addAll throws on a null
        // list), the exception is printed and payTypes stays empty, which leaves the type-name
        // lists empty too.
        try {
            payTypes.addAll(AppState.getInstance().getPaymentModes());
            Log.d("Hash", String.valueOf(AppState.getInstance().getPaymentModes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This first pass collects every type name; when the BANK branch below runs, it replaces
        // the list with a filtered one.
        if (payTypes != null && payTypes.size() > 0) {
            for (int x = 0; x < payTypes.size(); x++) {
                HashMap<String, String> map = payTypes.get(x);
                currentType = map.get("type").toString();
                typeNames.add(currentType);
            }
        }
        // On a fresh fragment selectedType is still "BANK", so this branch runs and fills the
        // grid's list.
        if(selectedType.equalsIgnoreCase("BANK")) {
            if (AppState.getInstance().getFilterList() != null && AppState.getInstance().getFilterList().size() > 0) {
                for(int k=0;k<AppState.getInstance().getFilterList().size();k++)
                {
                    // Keeps an entry only when its type equals selectedType exactly (case matters)
                    // and its parent equals parentId, so every entry is expected to carry both
                    // keys. For example, {type BANK, parent 0} is kept, while {type BANK, parent
                    // 5} and {type VENDOR, parent 0} are skipped.
                    if(AppState.getInstance().getFilterList().get(k).get("type").equals(selectedType))
                    {
                        if(AppState.getInstance().getFilterList().get(k).get("parent").toString().equals(parentId)) {
                            // Each kept entry is copied into a new map with eight keys, so the
                            // adapter's list holds its own maps rather than the AppState ones.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", AppState.getInstance().getFilterList().get(k).get("id"));
                            map.put("type", AppState.getInstance().getFilterList().get(k).get("type"));
                            map.put("name", AppState.getInstance().getFilterList().get(k).get("name"));
                            map.put("ac_number", AppState.getInstance().getFilterList().get(k).get("ac_number"));
                            map.put("ifsc_code", AppState.getInstance().getFilterList().get(k).get("ifsc_code"));
                            map.put("parent", AppState.getInstance().getFilterList().get(k).get("parent"));
                            map.put("logo", AppState.getInstance().getFilterList().get(k).get("logo"));
                            map.put("branch", AppState.getInstance().getFilterList().get(k).get("branch"));
                            filteredBanks.add(map);
                        }
                    }
                }
                // Collects the display names of the kept accounts in the same order as
                // filteredBanks.
                if (filteredBanks != null && filteredBanks.size() > 0) {
                    for (int i = 0; i < filteredBanks.size(); i++) {
                        HashMap<String, String> map = filteredBanks.get(i);
                        currentBankName = map.get("name").toString();
                        bankNames.add(currentBankName);
                    }
                }
                // Rebuilt to hold only pay types whose pay_type equals selectedType, ignoring
                // case. For example, [{type IMPS, pay_type BANK}, {type CASH, pay_type VENDOR}]
                // gives ["IMPS"].
                typeNames = new ArrayList<>();
                if (payTypes != null && payTypes.size() > 0) {
                    for (int x = 0; x < payTypes.size(); x++) {
                        if(selectedType.equalsIgnoreCase(payTypes.get(x).get("pay_type")))
                        {
                            HashMap<String, String> map = payTypes.get(x);
                            currentType = map.get("type").toString();
                            typeNames.add(currentType);
                        }
                    }
                }
            }
        }

        // The mode text is cleared before the type dialog opens, so the later "Select Mode" check
        // in that dialog sees the cleared text.
        stockTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeInput.setText("");
                showTypeSelector("", typeList);
            }
        });
        // Shows whatever typeNames holds at click time, so a new choice in the type dialog changes
        // this list.
        bankTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    showBankSelector("", typeNames);


            }
        });
        // The toolbar is tinted only when both colors are set and the background is not the
        // literal text "color". Color.parseColor throws on a malformed string; the empty catch
        // then leaves the remaining views with their layout colors.
        try{
            String colorcode = prefs.readString("color");
            String fontcolorcode = prefs.readString("fontcolor");
            if(fontcolorcode !=null && fontcolorcode.length()>0) {
                if (colorcode != null && colorcode.length() > 0) {
                    noDataText.setTextColor(Color.parseColor(colorcode));
                    if (!colorcode.equals("color")) {
                        toolbar.setBackgroundColor(Color.parseColor(colorcode));
                        toolbarTitle.setTextColor(Color.parseColor(fontcolorcode));
                    }
                }
            }
        }catch (Exception e)
        {}
        modeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The decision uses the whole filter list, not the filtered one. If the list is non-empty
        // but no entry matches BANK with parent "0", the grid is shown with no items and no "No
        // data" text.
        try {
            if (AppState.getInstance().getFilterList() != null && AppState.getInstance().getFilterList().size() > 0) {
                noDataText.setVisibility(View.GONE);
                bankRecycler.setVisibility(View.VISIBLE);
                // The adapter reports taps through BankSelectListener, which opens the form for
                // that account.
                bankAdapter = new BankAccountListAdapter(getActivity(),filteredBanks,new BankSelectListener());
                bankRecycler.setAdapter(bankAdapter);
            } else {
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText("No data Found");
                bankRecycler.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checks amount before transaction id, so only one field shows an error per tap. The
        // button stays disabled until onResponse or onFailure turns it back on, which blocks
        // repeat submits while a request is in flight.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(amountInput.getText().toString().equals(""))
                {

                    amountLayout.setError("Enter Amount");
                }
                else if(transactionIdInput.getText().toString().equals(""))
                {

                    transactionLayout.setError("Enter Transaction Id");
                }
                else {

                    proceedButton.setEnabled(false);
                    submitPaymentRequest();

                }
            }
        });
        // Runs after all views are found, because applyColorTheme colors them directly.
        applyColorTheme();
        bankTypeInput.setCompoundDrawablesWithIntrinsicBounds(null,null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black),null);
        modeInput.setCompoundDrawablesWithIntrinsicBounds(null,null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black),null);
       stockTypeInput.setCompoundDrawablesWithIntrinsicBounds(null,null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black),null);

        // The root view must be focusable and focused for its key listener to receive the back
        // key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // While the grid is showing, back is consumed and nothing happens. While the form
                // is showing, it is swapped back to the grid and false is returned, so the event
                // is not marked as handled.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (bankRecycler.getVisibility() == View.VISIBLE)
                        return true;

                    if(requestLayout.getVisibility() == View.VISIBLE)
                    {
                        requestLayout.setVisibility(View.GONE);
                        bankRecycler.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * A new dialog is made on each call and kept in loadingDialog; dismissLoading closes only the
     * most recent one and needs showLoading to have run first.
     */
    private void showLoading() {

        loadingDialog = new ProgressDialog2(
                getContext());
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }
        private void dismissLoading() {
        loadingDialog.dismiss();
    }
    /**
     * The argument bundle is empty, and no argument is read back anywhere in the fragment.
     */
    public static BankDetailsFragment newInstance() {

        Bundle args = new Bundle();

        BankDetailsFragment fragment = new BankDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by the adapter with the tapped account's six fields, in the order bankname, bankLogo,
     * id, ifsc, branch, accNumber. The name, id and logo are stored for the request, and the grid
     * is swapped for the form and detail card. The same logo is then loaded with Glide into both
     * image views: a half-size thumbnail comes first, then a cross-fade, with both source and
     * resized images cached on disk.
     */
    class BankSelectListener implements SixFieldCallback
    {

        @Override
        public void onSixFields(String bankname,String bankLogo,String id,String ifsc,String branch,String accNumber)
        {
            bankName=bankname;
            bankLogoUrl = bankLogo;
            paymentTypeId = id;
            bankRecycler.setVisibility(View.GONE);
            requestLayout.setVisibility(View.VISIBLE);
            bankDetailsCard.setVisibility(View.VISIBLE);
            titleFrame.setVisibility(View.VISIBLE);
            amountLayout.setVisibility(View.VISIBLE);
            transactionLayout.setVisibility(View.VISIBLE);
            remarksLayout.setVisibility(View.VISIBLE);
            bankTypeLayout.setVisibility(View.VISIBLE);
            proceedButton.setVisibility(View.VISIBLE);
            bankNameText.setText(bankname);
            ifscText.setText(ifsc);
            branchText.setText(branch);
            accountNumberText.setText(accNumber);
            com.bumptech.glide.DrawableTypeRequest logoRequest = com.bumptech.glide.Glide.with(getContext()).load(bankLogoUrl);
            logoRequest.thumbnail(0.5f);
            logoRequest.crossFade();
            logoRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            logoRequest.into(bankImage);
            com.bumptech.glide.DrawableTypeRequest expandedLogoRequest = com.bumptech.glide.Glide.with(getContext()).load(bankLogoUrl);
            expandedLogoRequest.thumbnail(0.5f);
            expandedLogoRequest.crossFade();
            expandedLogoRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            expandedLogoRequest.into(expandedImage);
        }

    }
    /**
     * Lists the given names, and a tap stores the matching pay type's "type" as selectedMode.
     * show() does not wait for the pick, so the returned value is whatever selectedMode held
     * before this dialog opened.
     */
    public String showBankSelector(String title, final ArrayList<String> names) {

        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        for (int x = 0; x < names.size(); x++) {
            adapter.add(names.get(x));
        }
        b.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Whatever is stored here is sent as "mode" in the request. It stays null until a
                // bank type has been picked, and a HashMap accepts the null value. The shown names
                // may be filtered by pay_type, so the pay type is found by its name.
                HashMap<String, String> picked = payTypes.get(which);
                // The tapped row is looked up by name because the row index need not match
                // payTypes. For example, names ["NEFT"] with payTypes [{type CASH, pay_type
                // VENDOR}, {type NEFT, pay_type BANK}] and which 0 start at CASH, and the loop
                // moves to NEFT. With no match, the entry at that index is kept.
                for (HashMap<String, String> m : payTypes) { if (adapter.getItem(which).equals(m.get("type")) && selectedType.equalsIgnoreCase(m.get("pay_type"))) { picked = m; break; } }
                selectedMode = picked.get("type");
                selectedBankName = adapter.getItem(which);
                bankTypeInput.setText(selectedBankName);
                // The pay type's hint is shown through the layout's error slot; a missing hint
                // passes null, which clears the error.
                bankTypeLayout.setError(picked.get("hint"));
            }
        });

        b.show();
        return selectedMode;
    }


    /**
     * Each pick resets filteredBanks and bankNames to new lists, refills them for BANK or VENDOR,
     * rebuilds typeNames, then updates which form parts are visible. As in showBankSelector, the
     * returned value is the type from before the pick.
     */
    public String showTypeSelector(String title, final List<String> names) {

        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        for (int x = 0; x < names.size(); x++) {
            adapter.add(names.get(x));
        }
        b.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedType = adapter.getItem(which);
                filteredBanks = new ArrayList<>();
                bankNames = new ArrayList<>();
                // Choosing the placeholder leaves both lists empty and keeps the previous
                // typeNames.
                if(!selectedType.equalsIgnoreCase("Select Type"))
                {
                    if(selectedType.equalsIgnoreCase("BANK")) {
                        if (AppState.getInstance().getFilterList() != null && AppState.getInstance().getFilterList().size() > 0) {
                            for (int i = 0; i < AppState.getInstance().getFilterList().size(); i++) {
                                // Unlike onCreateView, there is no parent check here, so every
                                // entry of the chosen type is kept. Only five keys are copied,
                                // without parent, logo or branch.
                                if (AppState.getInstance().getFilterList().get(i).get("type").equals(selectedType)) {


                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("id", AppState.getInstance().getFilterList().get(i).get("id"));
                                    map.put("type", AppState.getInstance().getFilterList().get(i).get("type"));
                                    map.put("name", AppState.getInstance().getFilterList().get(i).get("name"));
                                    map.put("ac_number", AppState.getInstance().getFilterList().get(i).get("ac_number"));
                                    map.put("ifsc_code", AppState.getInstance().getFilterList().get(i).get("ifsc_code"));
                                    filteredBanks.add(map);


                                }
                            }
                            if (filteredBanks != null && filteredBanks.size() > 0) {
                                for (int i = 0; i < filteredBanks.size(); i++) {
                                    HashMap<String, String> map = filteredBanks.get(i);
                                    currentBankName = map.get("name").toString();
                                    bankNames.add(currentBankName);
                                }
                            }
                            // Same filter as in onCreateView: only pay types whose pay_type
                            // matches the picked type, ignoring case, stay in the bank-type list.
                            typeNames = new ArrayList<>();
                            if (payTypes != null && payTypes.size() > 0) {
                                for (int x = 0; x < payTypes.size(); x++) {


                                    if(selectedType.equalsIgnoreCase(payTypes.get(x).get("pay_type")))
                                    {
                                        HashMap<String, String> map = payTypes.get(x);
                                        currentType = map.get("type").toString();
                                        typeNames.add(currentType);


                                    }
                                }
                            }

                        }
                    }
                    else  if(selectedType.equalsIgnoreCase("VENDOR")) {
                        // The VENDOR branch repeats the BANK steps with the vendor type. Any other
                        // value leaves the lists empty, but only the three fixed typeList entries
                        // can reach here.
                        if (AppState.getInstance().getFilterList() != null && AppState.getInstance().getFilterList().size() > 0) {
                            for (int i = 0; i < AppState.getInstance().getFilterList().size(); i++) {
                                if (AppState.getInstance().getFilterList().get(i).get("type").equals(selectedType)) {


                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("id", AppState.getInstance().getFilterList().get(i).get("id"));
                                    map.put("type", AppState.getInstance().getFilterList().get(i).get("type"));
                                    map.put("name", AppState.getInstance().getFilterList().get(i).get("name"));
                                    map.put("ac_number", AppState.getInstance().getFilterList().get(i).get("ac_number"));
                                    map.put("ifsc_code", AppState.getInstance().getFilterList().get(i).get("ifsc_code"));
                                    filteredBanks.add(map);


                                }
                            }
                            if (filteredBanks != null && filteredBanks.size() > 0) {
                                for (int i = 0; i < filteredBanks.size(); i++) {
                                    HashMap<String, String> map = filteredBanks.get(i);
                                    currentBankName = map.get("name").toString();
                                    bankNames.add(currentBankName);
                                }
                            }
                            typeNames = new ArrayList<>();
                            if (payTypes != null && payTypes.size() > 0) {
                                for (int x = 0; x < payTypes.size(); x++) {


                                    if(selectedType.equalsIgnoreCase(payTypes.get(x).get("pay_type")))
                                    {
                                        HashMap<String, String> map = payTypes.get(x);
                                        currentType = map.get("type").toString();
                                        typeNames.add(currentType);


                                    }
                                }
                            }

                        }
                    }
                }
                // The placeholder hides only the mode layout; the amount, transaction, remarks and
                // button visibility stay as they were.
                if(selectedType.toString().equals("Select Type"))
                {
                    modeLayout.setVisibility(View.GONE);
                }
                else {
                    modeLayout.setVisibility(View.VISIBLE);
                    modeInput.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                    transactionLayout.setVisibility(View.VISIBLE);
                    remarksLayout.setVisibility(View.VISIBLE);
                    proceedButton.setVisibility(View.VISIBLE);
                    bankTypeLayout.setVisibility(View.VISIBLE);
                }
                // The mode text was cleared when this dialog opened, so the error appears only if
                // the field holds the literal text "Select Mode".
                if(modeInput.getText().toString().equals("Select Mode"))
                {
                    modeLayout.setError("Select Mode");
                }
                else
                {
                    modeLayout.setError(null);
                }
            }
        });

        b.show();
        return selectedType;
    }


    /**
     * Builds the form map from the selection fields, the inputs and prefs, and posts it
     * asynchronously; values never set go in as null. The loading dialog shown first is closed by
     * either callback.
     */
    public void submitPaymentRequest()
    {
        showLoading();
        HashMap<String,String> params = new HashMap<>();
        // Fixed keys mark this as a payment request; userid, token and the network fields come
        // from prefs, so they are null if never stored.
        params.put("type", "PaymentRequest");
        params.put("typeid", paymentTypeId);
        params.put("admin_id", "10001");
        params.put("userid", prefs.readString("userid"));
        params.put("mode", selectedMode);
        params.put("token", prefs.readString("token"));
        params.put("amount",amountInput.getText().toString());
        params.put("refid",transactionIdInput.getText().toString());
        params.put("requesttype","BANK");
        params.put("bankname",bankName);
        params.put("banktype","COMPANY");
        params.put("appversion","1.0.3");
        params.put("appversioncode",AppUtils.appVersionCode);
        params.put("network1",prefs.readString("network1"));
        params.put("network2",prefs.readString("network2"));
        params.put("networktype",prefs.readString("networktype"));
        // Retrofit on Android runs these callbacks on the main thread, which lets them touch views
        // directly.
        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {

                try{
                    // The body is turned back into JSON text so that AppUtils.getJsonString can
                    // pick single keys; "Action" equal to "1" means success.
                    responseJson =  ApiClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge", responseJson+"");
                    String status =  AppUtils.getJsonString("Action", responseJson);
                    // The button is re-enabled before the status is checked, so both the success
                    // and failure branches allow another submit.
                    proceedButton.setEnabled(true);
                    message = AppUtils.getJsonString("message",responseJson);
                    dismissLoading();
                    if (status.equals("1")) {
                        // The inputs are cleared before the success dialog, so when its Ok returns
                        // to the grid the next form starts empty.
                        modeInput.setText("");
                        bankTypeInput.setText("");
                        amountInput.setText("");
                        stockTypeInput.setText("");
                        remarksInput.setText("");
                        transactionIdInput.setText("");
                        showSuccessAndReset();
                    }
                    else
                    {
                        message = AppUtils.getJsonString("message", responseJson);
                        showMessage();
                    }
                }
                catch (Exception ex){ex.printStackTrace();}
            }

            // The message is set to a generic failure text on this path.
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error) {
                error.printStackTrace();
                message = "Request failed. Please check your connection and try again.";
                proceedButton.setEnabled(true);
                dismissLoading();
                showMessage();
            }
        });

    }
    /**
     * Reads the colors again through a new PrefsManager on the activity. When the font color is
     * "#ffffff", the form text is forced to black and the button and toolbar title keep their
     * colors. Otherwise, the form text, button text and toolbar title all take the font color.
     * Views are colored one by one, so a parse failure partway leaves the earlier ones changed.
     */
    void applyColorTheme()
    {
        try{

            PrefsManager prefs = new PrefsManager(getActivity());
            String fontColorcode = prefs.readString("fontcolor");
            String colorcode = prefs.readString("color");
            Log.d("COMPANYCOLOR",colorcode);
            if(fontColorcode!=null && fontColorcode.length()>0)
            {

                if(fontColorcode.equals("#ffffff"))
                {

                    amountInput.setTextColor(Color.parseColor("#000000"));
                    transactionIdInput.setTextColor(Color.parseColor("#000000"));
                    remarksInput.setTextColor(Color.parseColor("#000000"));
                    bankNameLabel.setTextColor(Color.parseColor("#000000"));
                    ifscCodeLabel.setTextColor(Color.parseColor("#000000"));
                    bankNameText.setTextColor(Color.parseColor("#000000"));
                    ifscText.setTextColor(Color.parseColor("#000000"));
                    accountNoLabel.setTextColor(Color.parseColor("#000000"));
                    branchLabel.setTextColor(Color.parseColor("#000000"));
                    accountNumberText.setTextColor(Color.parseColor("#000000"));
                    branchText.setTextColor(Color.parseColor("#000000"));
                }

                else


                {
                        amountInput.setTextColor(Color.parseColor(fontColorcode));
                        transactionIdInput.setTextColor(Color.parseColor(fontColorcode));
                        remarksInput.setTextColor(Color.parseColor(fontColorcode));
                        bankNameLabel.setTextColor(Color.parseColor(fontColorcode));
                        ifscCodeLabel.setTextColor(Color.parseColor(fontColorcode));
                        bankNameText.setTextColor(Color.parseColor(fontColorcode));
                        ifscText.setTextColor(Color.parseColor(fontColorcode));
                        accountNoLabel.setTextColor(Color.parseColor(fontColorcode));
                        branchLabel.setTextColor(Color.parseColor(fontColorcode));
                        accountNumberText.setTextColor(Color.parseColor(fontColorcode));
                        branchText.setTextColor(Color.parseColor(fontColorcode));
                    proceedButton.setTextColor(Color.parseColor(fontColorcode));
                    toolbarTitle.setTextColor(Color.parseColor(fontColorcode));

                }

            }
            // The button background follows the main color regardless of which font-color branch
            // ran.
            if(colorcode!=null && colorcode.length()>0)
            {
                proceedButton.setBackgroundColor(Color.parseColor(colorcode));


            }
        }catch (Exception ex)
        {ex.printStackTrace();}
    }
    /**
     * Shows message as the dialog title with an empty body; OK only closes the dialog.
     */
    public void showMessage()
    {


        final ErrorDialog errorDialog = new ErrorDialog(getContext());
        errorDialog.setTitle(message);
        errorDialog.setMessage("");
        errorDialog.setOkButtonText("OK");
        errorDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {

                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    /**
     * Shows message in the shared success dialog; Ok closes it and returns from the form to the
     * grid.
     */
    public void showSuccessAndReset()
    {
        DialogManager.getInstance().showSecondarySuccessDialog(getContext(), message, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();

                requestLayout.setVisibility(View.GONE);
                bankRecycler.setVisibility(View.VISIBLE);



            }
        });

    }
    /**
     * Second image view that receives the same logo as bankImage.
     */
    ImageView expandedImage;
    /**
     * Detail card made visible when an account is tapped.
     */
    CardView bankDetailsCard;
    /**
     * Only afterTextChanged acts: once the watched field holds at least one character, it clears
     * the error on that field's layout. Emptying the field again does not bring the error back.
     */
    public class AmountTextWatcher implements TextWatcher {

        private View view;

        private AmountTextWatcher(View view) {
            super();
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {

            if(editable.toString().length()>0) {
                // The view id picks the layout; ids other than amount and transactionid fall
                // through with no effect.
                switch (view.getId()) {

                    case R.id.amount:
                        try {
                            amountLayout.setError(null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case R.id.transactionid:
                        try {
                            transactionLayout.setError(null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }


}
