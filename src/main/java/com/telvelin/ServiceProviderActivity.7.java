package com.telvelin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.ConfirmRechargeAdapter2;
import com.telvelin.adapters.RechargeHeaderAdapter;
import com.telvelin.adapters.ServiceProviderAdapter2;
import com.telvelin.api.ProfileCallback;
import com.telvelin.customersearch.CustomerSearch;
import com.telvelin.model.AccountRecord;
import com.telvelin.model.UserProfile;
import com.telvelin.model2.ServiceItem2;
import com.telvelin.model2.TransactionItem;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

// Lets the user pick a service provider, fill in the recharge or bill payment form and validate it.
public class ServiceProviderActivity extends AppCompatActivity implements ServiceProviderAdapter2.OnProviderClickListener, RechargeHeaderAdapter.OnItemClickListener, ConnectivityReceiver.ConnectivityListener {
    /**
     * These static fields are shared by every instance and are overwritten on each onCreate.
     */
    static String serviceType;
    static String serviceType2;
    public static ArrayList<TransactionItem> customerList;
    public static String requestMode;
    /**
     * This is reset to an empty string at the start of every Proceed click.
     */
    public static String validationError = "";
    /**
     * Indexed from 0, matching Calendar.MONTH and DatePicker's monthOfYear. The names are English
     * whatever the device locale.
     */
    public static final String[] monthNames = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    String optional6Label;
    TextView labelS;
    String optional7Label;
    String optional8Label;
    String optional9Label;
    TextInputLayout amountLayout;
    String amountErrorText;
    TextInputLayout accountLayout;
    String aErrorText;
    TextInputLayout accountInputLayout;
    String mobileErrorText;
    TextInputLayout mobileLayout;
    String optional1Error;
    InputMethodManager inputMethodManager;
    String optional2Error;
    FontTextView balanceText;
    RelativeLayout detailsLayout;
    String optional3Error;
    TextView accountLabel;
    RelativeLayout serviceLayout;
    String optional4Error;
    String planType;
    RelativeLayout autoRechargeLayout;
    String optional5Error;
    String fieldTwoLabel;
    RelativeLayout plansLayout;
    String optional6Error;
    Button proceedButton;
    RelativeLayout rootLayout;
    String optional7Error;
    RelativeLayout autoRechargeToggle;
    String optional8Error;
    RelativeLayout noticeRow;
    String optional9Error;
    ArrayList<ServiceItem2> serviceItems;
    RelativeLayout ninthFieldRow;
    int selectedPosition;
    RelativeLayout optional2HintLayout;
    RelativeLayout optional1HintLayout;
    FloatingActionButton contactsFab;
    RelativeLayout optional4HintLayout;
    RecyclerView lastTransRecycler;
    RelativeLayout eleventhFieldRow;
    RelativeLayout optional6HintLayout;
    FloatingActionButton searchFab;
    RelativeLayout optional7HintLayout;
    Toolbar mainToolbar;
    RelativeLayout fourteenthFieldRow;
    LinearLayout autolayout;
    LinearLayout manuallayout;
    RecyclerView providerList;
    RecyclerView detailList;
    PopupWindow popupWindow;
    ProgressBar progressBar;
    StringBuilder balanceBuilder;
    EditText inputField;
    TextView scrollingText;
    EditText optional1Field;
    ArrayList<AccountRecord> operators;
    ConfirmRechargeAdapter2 offerAdapter;
    CardView scrollingcard;
    EditText optional2Field;
    PrefsManager session;
    com.telvelin.Controls.FontTextView offerPlansText;
    EditText optional3Field;
    String optional1Pattern;
    com.telvelin.Controls.FontTextView balanceLabel;
    RelativeLayout scrollingbar;
    EditText optional4Field;
    String optional2Pattern;
    String pageName;
    EditText optional5Field;
    String circle;
    String itemId;
    EditText optional6Field;
    EditText confirmInput;
    String pageTitle;
    EditText optional7Field;
    EditText amountField;
    android.support.design.widget.a_2 contactsPermissionDialog;
    EditText optional8Field;
    String optional3Pattern;
    EditText accountField;
    View contactsPermissionView;
    EditText optional9Field;
    String optional4Pattern;
    EditText confirmField;
    FontTextView permissionText;
    TextInputLayout inputLayoutM;
    String optional5Pattern;
    EditText providerNameField;
    Button_ipay confirmButton;
    TextInputLayout accountLayout2;
    String optional6Pattern;
    EditText amountField2;
    String fcmToken;
    TextInputLayout amountLayout2;
    String optional7Pattern;
    ImageView logoImage;
    TextInputLayout customerMobileLayout;
    String optional8Pattern;
    ImageView iconImage;
    TextInputLayout eleventhFieldLayout;
    String optional9Pattern;
    TextView balanceText2;
    TextInputLayout inputLayoutR;
    String amountFieldLabel;
    TextView balanceTextAuto;
    TextInputLayout inputLayoutS;
    String accountNoLabel;
    TextView labelO;
    TextInputLayout fourteenthFieldLayout;
    String accountNoPattern;
    TextView optional4HintText;
    TextInputLayout fifteenthFieldLayout;
    String mobileFieldLabel;
    TextView eleventhFieldText;
    TextView titleText;
    String optional1Label;
    TextView labelU;
    String customerId;
    String optional2Label;
    TextView labelI;
    String optional3Label;
    TextView fourteenthFieldText;
    String optional4Label;
    TextView fifteenthFieldText;
    String extraText;
    String optional5Label;
    TextView hintView;
    String customerCode;
    String actionCode;
    String providerKey;

    /**
     * Closes the popup if it is showing, then renders the HTML response into the amount field.
     */
    class HtmlResultListener implements ProfileCallback
    {
        @Override
        public void onMessage( int status , String response, String payload )
        {
            if (popupWindow != null) {
                if(popupWindow.isShowing()) {

                    popupWindow.dismiss();
                }
            }
            amountField2.setText(Html.fromHtml(response));

        }

        @Override
        public void onProfile( int status , String response, UserProfile profile ) { }

        @Override
        public void onDetails( int status , String state , String error, String balance, String output ) { }
    }

	class SubmitClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
		    // With a network available this listener does nothing further; it only reports a
		    // missing connection.
		    if(isNetworkAvailable()) {
                return;
            }
            showNoInternetSnackbar();
		}
	}

    @SuppressLint("ClickableViewAccessibility")
	@Override
    protected void onCreate( Bundle savedInstanceState )
	{
        super.onCreate( savedInstanceState );
        setContentView(R.layout.recharge_billpayactivity);
        detailsLayout = (RelativeLayout) findViewById(R.id.rl_recharge_view);
        detailsLayout.setVisibility(View.GONE);
        scrollingText = (TextView)findViewById(R.id.scrollingText);
        scrollingcard = (CardView)findViewById(R.id.scrollingCard);
        scrollingbar = (RelativeLayout)findViewById(R.id.scrollingLayout);
        providerList =  (RecyclerView)findViewById( R.id.recycleView_recharge );
        detailList = (RecyclerView)findViewById(R.id.recycleView);
        logoImage = (ImageView)findViewById(R.id.provider_logo);
        iconImage =(ImageView)findViewById(R.id.provider_logoauto);
        serviceLayout =(RelativeLayout)findViewById(R.id.rl_service_provider);
        autoRechargeLayout =(RelativeLayout)findViewById(R.id.rl_service_providerauto);
        titleText = (TextView)findViewById(R.id.toolbar_title);
        titleText.setText("Service Provider");
        confirmInput = (EditText)findViewById(R.id.service_operator);
        balanceText = (FontTextView)findViewById(R.id.bal_title);
        providerNameField = (EditText)findViewById(R.id.service_operatorauto);
        plansLayout = (RelativeLayout)findViewById(R.id.rl_plans);
        RelativeLayout numberLayout = (RelativeLayout)findViewById(R.id.number);
        amountField = (EditText)findViewById(R.id.customer_mobile);
        amountLayout = (TextInputLayout)findViewById(R.id.input_amount);
        balanceText2 = (TextView)findViewById(R.id.balanceTextrole1);
        labelO = (TextView)findViewById(R.id.optional3hinttext);
        ninthFieldRow = (RelativeLayout)findViewById(R.id.optional3hint);
        optional4HintLayout = (RelativeLayout)findViewById(R.id.optional4hint);
        eleventhFieldRow = (RelativeLayout)findViewById(R.id.optional5hint);
        optional6HintLayout = (RelativeLayout)findViewById(R.id.optional6hint);
        optional1HintLayout = (RelativeLayout)findViewById(R.id.optional1hint);
        optional2HintLayout = (RelativeLayout)findViewById(R.id.optional2hint);
        optional7HintLayout = (RelativeLayout)findViewById(R.id.optional7hint);
        fourteenthFieldRow = (RelativeLayout)findViewById(R.id.optional8hint);
        hintView = (TextView)findViewById(R.id.optional1hinttext);
        labelS = (TextView)findViewById(R.id.optional2hinttext);
        searchFab = (FloatingActionButton)findViewById(R.id.fabsearch);
        optional4HintText = (TextView)findViewById(R.id.optional4hinttext);
        progressBar =(ProgressBar)findViewById(R.id.progressBar2);
        lastTransRecycler =(RecyclerView)findViewById(R.id.recycleViewlasttrans);
        lastTransRecycler.setNestedScrollingEnabled(false);
        eleventhFieldText =(TextView)findViewById(R.id.optional5hinttext);
        labelU =(TextView)findViewById(R.id.optional6hinttext);
        labelI =(TextView)findViewById(R.id.optional7hinttext);
        fourteenthFieldText =(TextView)findViewById(R.id.optional8hinttext);
        fifteenthFieldText =(TextView)findViewById(R.id.optional9hinttext);
        inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        customerId = new String();
        new String();
        accountLayout=(TextInputLayout)findViewById(R.id.input_account_no);
        offerPlansText = (com.telvelin.Controls.FontTextView)findViewById(R.id.offerplans);
        balanceLabel = (com.telvelin.Controls.FontTextView)findViewById(R.id.offerplansauto);
        accountInputLayout = (TextInputLayout)findViewById(R.id.input_account_noauto);
        autoRechargeToggle = (RelativeLayout)findViewById(R.id.providertextlayoutauto);
        ninthFieldRow = (RelativeLayout)findViewById(R.id.optional3hint);
        contactsFab = (FloatingActionButton)findViewById(R.id.fab);
        requestMode = new String();
        fieldTwoLabel = new String();
        new String();
        FirebaseInstanceId.l().b().a(new com.f.b.a.l.c_2<com.google.firebase.iid.a_2>() {
            @Override
            public void a(com.f.b.a.l.g_2<com.google.firebase.iid.a_2> task) {
                if (!task.e()) {
                    return;
                }
                com.google.firebase.iid.a_2 result = task.b();
                fcmToken = result.a();

            }
        });
        session=new PrefsManager(ServiceProviderActivity.this);
        RelativeLayout toolbarLayout = (RelativeLayout)findViewById(R.id.rl_toolbar);
        amountField2 = (EditText)findViewById(R.id.amount);
        autolayout = (LinearLayout)findViewById(R.id.autolayout);
        manuallayout = (LinearLayout)findViewById(R.id.normallayout);
        proceedButton = (Button)findViewById(R.id.proceed);
        accountLabel = (TextView)findViewById(R.id.browse_plans);
        rootLayout=(RelativeLayout)findViewById(R.id.rootview);
        accountField = (EditText)findViewById(R.id.account_no);
        confirmField = (EditText)findViewById(R.id.account_noauto);
        optional1Field = (EditText)findViewById(R.id.optional1);
        mobileLayout = (TextInputLayout)findViewById(R.id.input_mobile);
        inputLayoutM = (TextInputLayout)findViewById(R.id.input_optinal1);
        optional2Field = (EditText)findViewById(R.id.optional2);
        optional3Field = (EditText)findViewById(R.id.optional3);
        optional4Field = (EditText)findViewById(R.id.optional4);
        optional5Field = (EditText)findViewById(R.id.optional5);
        optional6Field= (EditText)findViewById(R.id.optional6);
        optional7Field = (EditText)findViewById(R.id.optional7);
        optional8Field = (EditText)findViewById(R.id.optional8);
        optional9Field = (EditText)findViewById(R.id.optional9);
        noticeRow = (RelativeLayout)findViewById(R.id.providertextlayout);
        balanceTextAuto = (TextView)findViewById(R.id.balanceTextrole1auto);
        new String();
        contactsPermissionDialog = new android.support.design.widget.a_2(this);
        contactsPermissionView = getLayoutInflater().inflate(R.layout.contactspermissionfile, null);
        permissionText = (FontTextView) contactsPermissionView.findViewById(R.id.permissiontext);
        permissionText.setText("Enable Contact Permission To Access Contacts");
        contactsPermissionDialog.setContentView(contactsPermissionView);
        contactsPermissionDialog.setCanceledOnTouchOutside(true);
        // The dialog is built once here and kept hidden so the same instance can be reused.
        contactsPermissionDialog.hide();
        confirmButton = (Button_ipay) contactsPermissionView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactsPermissionDialog.dismiss();
                // Opens this app's system settings page so the user can grant the contacts
                // permission by hand. The URI names com.telvelin and must match the installed
                // application id for the right page to open.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:com.telvelin"));
                startActivity(intent);
            }
        });
        try
        {
            // Shows the stored balance after a rupee sign, for example "₹250" when the stored
            // value is "250". If reading or setting fails, the catch leaves the layout's text.
            balanceBuilder = new StringBuilder();
            balanceBuilder.append("\u20b9");
            balanceBuilder.append(session.readString("balance"));
            balanceText.setText(balanceBuilder);

        }
        catch( Exception e ){ e.printStackTrace(); }

        accountLayout2 = (TextInputLayout)findViewById(R.id.input_optinal2);
        amountLayout2 = (TextInputLayout)findViewById(R.id.input_optinal3);
        customerMobileLayout = (TextInputLayout)findViewById(R.id.input_optinal4);
        eleventhFieldLayout = (TextInputLayout)findViewById(R.id.input_optinal5);
        inputLayoutR = (TextInputLayout)findViewById(R.id.input_optinal6);
        inputLayoutS = (TextInputLayout)findViewById(R.id.input_optinal7);
        fourteenthFieldLayout = (TextInputLayout)findViewById(R.id.input_optinal8);
        fifteenthFieldLayout = (TextInputLayout)findViewById(R.id.input_optinal9);

        searchFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address id is cleared before each search. The result comes back with request
                // code 1, which the result handler must match.
                AppUtils.addressId = "";
                Intent intent=new Intent(ServiceProviderActivity.this,CustomerSearch.class);
                startActivityForResult(intent, 1);
            }
        });

        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        inputLayoutM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when the field's hint reads exactly "Date of Birth". Any
                // other hint leaves the tap with no effect.
                if(inputLayoutM.getHint().toString().equals("Date of Birth"))
                {
                    Calendar mCurrentDate = Calendar.getInstance();
                    int mYear = mCurrentDate.get(Calendar.YEAR);
                    int mMonth = mCurrentDate.get(Calendar.MONTH);
                    int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
                    // This name comes from the current date in the device locale, not from the
                    // date later picked in the dialog.
                    String monthName = mCurrentDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

                    final android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(ServiceProviderActivity.this, R.style.DatePickerDialogTheme, new android.app.DatePickerDialog.OnDateSetListener()
                    {

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                        {
                            optional1Field.setText(dayOfMonth+"-"+monthName+"-"+year);
                        }
                    }, mYear, mMonth, mDay);
                    datePickerDialog.setTitle("Select date");
                    datePickerDialog.show();
                }


            }
        });

        optional1Field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // This picker pads the day to two digits and takes the month name from monthNames
                // by the zero-based monthOfYear. Example: day 5, month index 2, year 1990 gives
                // "05-Mar-1990".
                if(inputLayoutM.getHint().toString().equals("Date of Birth"))
                {
                    Calendar mCurrentDate = Calendar.getInstance();
                    int mYear = mCurrentDate.get(Calendar.YEAR);
                    int mMonth = mCurrentDate.get(Calendar.MONTH);
                    int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
                    String monthName = mCurrentDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

                    final android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(ServiceProviderActivity.this, R.style.DatePickerDialogTheme, new android.app.DatePickerDialog.OnDateSetListener()
                    {

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                        {
                            if (dayOfMonth < 10) {
                                optional1Field.setText("0" + dayOfMonth + "-" + monthNames[monthOfYear] + "-" + year);
                            } else {

                                optional1Field.setText(dayOfMonth + "-" + monthNames[monthOfYear] + "-" + year);
                            }
                        }
                    }, mYear, mMonth, mDay);
                    datePickerDialog.setTitle("Select date");
                    datePickerDialog.show();
                }



            }
        });

        getSupportFragmentManager();
        new ArrayList<>();
        new HashMap<>();

        setupSearchToolbar();

        try {
            // If the stored flag cannot be read, the catch leaves the button's visibility as the
            // layout defines it.
            Boolean contactsbit = PrefsManager.readBoolean(AppUtils.statusBarChannelId);
            if(!contactsbit){
                contactsFab.setVisibility(View.GONE);
            }
            else{
                contactsFab.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        contactsFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 contacts access needs a runtime grant. Older versions grant it at
                // install, so the contacts screen opens directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestContactsPermission();
                } else {
                    Intent intent = new Intent(ServiceProviderActivity.this, DisplayContacts.class);
                    startActivity(intent);
                }
            }
        });

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // This is the height in pixels that the root view has beyond this layout. Over 100
                // px is treated as the soft keyboard being open; the result is only logged.
                int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                if (heightDiff > 100) {

                    Log.e("MyActivity", "keyboard opened");

                } else {

                    Log.e("MyActivity", "keyboard closed");
                }
            }
        });

        accountField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // The key event is null when the action comes from the soft keyboard's
                        // Next or Done, hence the null check. Returning false lets default
                        // handling, such as moving focus, go on.
                        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                                (actionId == EditorInfo.IME_ACTION_NEXT) ||
                                (actionId == EditorInfo.IME_ACTION_DONE)) {
                            Log.i("SearchProvider", "Enter pressed");
                        }
                        return false;
                    }
                });

        confirmField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_NEXT) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // The prefix "recharge" matches both "recharge/auto" and every "recharges/..."
                    // name, so all of them look up the operator on Enter.
                    if(serviceType2.startsWith("recharge"))
                    {
                        hideKeyboard();
                       fetchOperatorForMobile();
                        amountField2.requestFocus();
                    }
                    Log.i("SearchProvider", "Enter pressed");
                }
                return false;
            }
        });

        amountField2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event acts, so one tap runs this once rather than once per
                // down, move and up event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    amountField2.requestFocus();
                    // The keyboard opens when the provider row is showing, when the number has 5
                    // characters or fewer, or when not in "recharge/auto" mode. Example: in
                    // "recharge/auto" with a 10-digit number and no provider row yet, a tap looks
                    // up the operator instead of opening the keyboard.
                    if(autoRechargeLayout.getVisibility()==View.VISIBLE||confirmField.getText().toString().length() <= 5||!serviceType2.startsWith("recharge/auto"))
                    {
                        inputMethodManager.showSoftInput(amountField2, InputMethodManager.SHOW_IMPLICIT);

                    }
                    else
                    {
                        hideKeyboard();
                       fetchOperatorForMobile();
                    }



                }
                // Returning true consumes every touch event, so the default focus and keyboard
                // handling never run. That is why focus is requested by hand above.
                return true;
            }
        });

        confirmField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Any edit to the number hides the provider row and the offers link, so a provider
                // found for the old number is never shown against the new one.
                balanceLabel.setVisibility(View.GONE);
               autoRechargeLayout.setVisibility(View.GONE);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Typing clears the number error at once instead of waiting for the next
                // validation.
                accountInputLayout.setError(null);
                accountInputLayout.setErrorEnabled(false);
            }
        });



        mainToolbar = (Toolbar)findViewById(R.id.toolbar1);
        // Clears every input, closes this screen and opens ParentActivity. The fields are cleared
        // before finish so nothing typed here is visible while the screen closes.
        mainToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmField.setText("");
                accountField.setText("");
                amountField2.setText("");
               optional1Field.setText("");
                optional2Field.setText("");
               optional3Field.setText("");
                optional4Field.setText("");
                optional5Field.setText("");
                optional6Field.setText("");
                optional7Field.setText("");
                optional8Field.setText("");
               optional9Field.setText("");
                scrollingcard.setVisibility(View.GONE);
                finish();
                Intent intent = new Intent(ServiceProviderActivity.this,ParentActivity.class);
                startActivity(intent);
            }
        });
        serviceItems= new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new String();
        circle=new String();
        actionCode=new String();
        getIntent();
        pageTitle=new String();
        hideKeyboard();
        getIntent().getStringExtra("Selectedservice");
        serviceType = getIntent().getStringExtra("type");
        // Defaults to 0 when the caller passes no position.
        selectedPosition = getIntent().getIntExtra("position",0);
        serviceType2 = getIntent().getStringExtra("name");
        getIntent().getStringExtra("type_auto");
        pageName=getIntent().getStringExtra("pageName");
        itemId=getIntent().getStringExtra("itemid");
        // The "itemid" extra must be present, since equals is called on it directly. Only "2", "3"
        // and "133" set a title; any other id leaves pageTitle empty.
        if(itemId.equals("2")) {
        Log.d("pageTitle","Recharges");
        pageTitle = "Recharges";
        }
        if(itemId.equals("3")) {
            Log.d("pageTitle","Bill Payments");
            pageTitle = "Bill Payments";
        }
        if(itemId.equals("133")){
                Log.d("pageTitle","Insurance");
            pageTitle = "Insurance";
        }
        // The list passed in the intent replaces the empty list created above.
        serviceItems =(ArrayList<ServiceItem2>) getIntent().getSerializableExtra("data");

         // "recharges/mobile" is tested before the broader "recharges" prefix so it takes its own
         // branch. "recharge/auto" is singular and does not match "recharges". Within each branch
         // a later visibility call overrides an earlier one for the same view.
         if (serviceType2!=null && serviceType2.equals("recharges/mobile"))
        {
            autolayout.setVisibility(View.GONE);
            manuallayout.setVisibility(View.VISIBLE);
            accountLabel.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.VISIBLE);
            autolayout.setVisibility(View.VISIBLE);
            manuallayout.setVisibility(View.GONE);
        }

        else if(serviceType2!=null && serviceType2.startsWith("recharges"))
        {
            autolayout.setVisibility(View.GONE);
            manuallayout.setVisibility(View.VISIBLE);
            accountLabel.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.VISIBLE);
            autolayout.setVisibility(View.VISIBLE);

        }
        else if(serviceType2!=null && serviceType2.equals("recharge/auto"))
        {

            serviceLayout.setVisibility(View.GONE);
            amountLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.VISIBLE);
            detailList.setVisibility(View.VISIBLE);
            providerList.setVisibility(View.GONE);
            autolayout.setVisibility(View.GONE);
            manuallayout.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.VISIBLE);
            autoRechargeLayout.setVisibility(View.GONE);
            autolayout.setVisibility(View.VISIBLE);
            manuallayout.setVisibility(View.GONE);
            // Auto mode replaces the layout hints with fixed prompts for number and amount.
            accountLayout.setHint("Enter number");
            accountInputLayout.setHint("Enter Number");
            amountLayout.setHint("Enter Amount");

            accountLabel.setVisibility(View.GONE);
        }
        else
        {
            accountLabel.setVisibility(View.GONE);
        }
        // Each field gets its own watcher instance bound to that field.
        amountField.addTextChangedListener(new ErrorClearingWatcher(amountField));
        amountField2.addTextChangedListener(new ErrorClearingWatcher(amountField2));
        accountField.addTextChangedListener(new ErrorClearingWatcher(accountField));
        optional1Field.addTextChangedListener(new ErrorClearingWatcher(optional1Field));
        optional2Field.addTextChangedListener(new ErrorClearingWatcher(optional2Field));
        optional3Field.addTextChangedListener(new ErrorClearingWatcher(optional3Field));
            optional4Field.addTextChangedListener(new ErrorClearingWatcher(optional4Field));
            optional5Field.addTextChangedListener(new ErrorClearingWatcher(optional5Field));
            optional6Field.addTextChangedListener(new ErrorClearingWatcher(optional6Field));
            optional7Field.addTextChangedListener(new ErrorClearingWatcher(optional7Field));
            optional8Field.addTextChangedListener(new ErrorClearingWatcher(optional8Field));
            optional9Field.addTextChangedListener(new ErrorClearingWatcher(optional9Field));

        applyTheme();

        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                hideKeyboard();

                // In auto mode a DTH service does nothing on this tap. Every other auto service
                // fetches providers, and non-auto services show the provider list.
                if (serviceType2.equals("recharge/auto")) {
                    if (serviceType.equalsIgnoreCase("DTH")) {

                    } else {
                        fetchServiceProviders();
                    }
                } else {
					showProviderList2();
                }

            }
        });
		autoRechargeLayout.setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View v) {
                hideKeyboard();
                if (serviceType2.equals("recharge/auto")) {
                    if (serviceType.equalsIgnoreCase("DTH")) {

                    } else {
                        fetchServiceProviders();
                    }
                } else {
					showProviderList2();
                }


			}
		});
		confirmInput.setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View v) {
                hideKeyboard();
                if (serviceType2.equals("recharge/auto")) {
                    if (serviceType.equalsIgnoreCase("DTH")) {

                    } else {
                        fetchServiceProviders();
                    }
                } else {
					showProviderList2();
                }


			}
		});

		providerNameField.setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View v) {
                hideKeyboard();
                if (serviceType2.equals("recharge/auto")) {
                    if (serviceType.equalsIgnoreCase("DTH")) {

                    } else {
                        // A list already loaded and non-empty is shown again instead of being
                        // fetched a second time. A null or empty list triggers a fetch.
                        if(operators!=null && operators.size() > 0){
                            showProviderList2();

                        }else{
                            fetchServiceProviders();
                        }
                    }
                }
			}
		});

        balanceLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				hideKeyboard();
                // DTH, ELECTRICITY and any "billpay..." service fetch offers in place. All other
                // services open OfferPlanActivity with plan type "ROffer" for the number in the
                // auto-layout field.
                if (serviceType.equals("DTH")||serviceType.equals("ELECTRICITY")||serviceType2.startsWith("billpay"))
                {
                	fetchOffer();
                }
                else
                {

                    planType = new String();
                    planType="ROffer";
                    Intent intent = new Intent(getApplicationContext(), OfferPlanActivity.class);
                    intent.putExtra("APIKEY",providerKey);
                    intent.putExtra("RCTYPE",serviceType);
                    intent.putExtra("NUMBER",confirmField.getText().toString());
                    intent.putExtra("OFFERCIRCLE",circle);
                    intent.putExtra("typeparamsforplans",planType);
                    startActivity(intent);

                }



            }
        });
        offerPlansText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the auto-layout link, but the number comes from accountField in the
                // manual layout.
                if (serviceType.equals("DTH")||serviceType.equals("ELECTRICITY")||serviceType2.startsWith("billpay"))
                {
                    fetchOffer();
                }
                else
                {
                    planType = new String();
                    planType="ROffer";
                Intent intent = new Intent(getApplicationContext(), OfferPlanActivity.class);
                intent.putExtra("APIKEY",providerKey);
                intent.putExtra("RCTYPE",serviceType);
                intent.putExtra("NUMBER",accountField.getText().toString());
                intent.putExtra("OFFERCIRCLE",circle);
                intent.putExtra("typeparamsforplans",planType);
                startActivity(intent);}
            }
        });
        accountLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                planType = new String();
                planType = "plans";

                try
                {
                    // In auto mode an empty number gets an error on the layout. A number shorter
                    // than 10 characters gets a toast, and only 10 or more characters opens the
                    // plans screen.
                    if (serviceType2 != null && serviceType2.equals("recharge/auto"))
                    {
                        if (confirmField.getText().toString().length() <= 0)
                        {
                            accountInputLayout.setError("Enter Number");
                        }
                       else if (confirmField.getText().toString().length() < 10)
                        {
                            Toast t = Toast.makeText(ServiceProviderActivity.this, "Invalid Number", Toast.LENGTH_SHORT);
                        t.show();}
                        else {
                            Intent intent = new Intent(getApplicationContext(), ShowPlansActivity.class);
                            intent.putExtra("APIKEY", providerKey);
                            intent.putExtra("RCTYPE", serviceType);
                            intent.putExtra("NUMBER", confirmField.getText().toString());
                            intent.putExtra("OFFERCIRCLE", circle);
                            intent.putExtra("typeparamsforplans", planType);
                            startActivity(intent); }
                    }
                    else
                    {

                        if (accountField.getText().toString().length() <= 0)
                        {
                            accountLayout.setError(aErrorText);
                        }
                        else if (!accountField.getText().toString().trim().matches(accountNoPattern))
                        {
                            Toast t = Toast.makeText(ServiceProviderActivity.this, aErrorText, Toast.LENGTH_SHORT);
                            t.show();
                        }
                        else
                        {
                            Intent intent = new Intent(getApplicationContext(), ShowPlansActivity.class);
                            intent.putExtra("APIKEY", providerKey);
                            intent.putExtra("RCTYPE", serviceType);
                            intent.putExtra("NUMBER", accountField.getText().toString());
                            intent.putExtra("OFFERCIRCLE", circle);
                            intent.putExtra("typeparamsforplans", planType);
                            startActivity(intent);
                        }
                    }
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }




            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try {
                    // Cleared first so a message from an earlier click does not carry over.
                    validationError="";
                    // Auto mode ignores the per-service labels and patterns. It checks, in order:
                    // the number is not empty, the amount is not empty, and the number has at
                    // least 5 characters.
                    if(serviceType2.equalsIgnoreCase("recharge/auto")) {
                        if (confirmField.getText().toString().length() <= 0) {
                            accountInputLayout.setError("Enter Number");
                            return;
                        }
                        // The empty amount is checked before the number length, so with both wrong
                        // the amount error is shown first.
                        if (amountField2.getText().toString().length() <= 0) {
                            amountLayout.setError("Enter Amount");
                            return;
                        }
                        // Proceed accepts a 5-character number here, while the plans link on
                        // accountLabel asks for at least 10.
                        if (confirmField.getText().toString().length() < 5) {
                            accountInputLayout.setError("Invalid Number");
                            return;
                        }
                        if (isNetworkAvailable()) {
                            fetchPaymentEstimate();
                        } else {
                            showNoInternetSnackbar();
                        }
                        return;
                    }

                    // Each label must be non-null by the time Proceed is clicked. An empty label
                    // means the field is not used by the selected service, so its value is neither
                    // required nor matched against a pattern.
                    boolean accountRequired = !accountNoLabel.equals("");
                    boolean amountRequired = !amountFieldLabel.equals("");
                    // A missing mobile number is marked either on the field itself or on its layout,
                    // depending on which of the service's fields were checked before it
                    boolean errorOnMobileField = false;
                    if (accountRequired) {
                        if (accountField.getText().toString().length() <= 0) {
                            accountLayout.setError(aErrorText);
                            return;
                        }
                        if (!accountField.getText().toString().trim().matches(accountNoPattern)) {
                            Toast.makeText(ServiceProviderActivity.this, aErrorText, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Optional fields are checked only when the account or amount field is in use.
                    // Each optional field N is reached only if optional field N-1 has a label, so
                    // a service's optional fields must be filled from 1 upward without gaps.
                    if (accountRequired || amountRequired) {
                        if (amountRequired && amountField2.getText().toString().length() <= 0) {
                            amountLayout.setError(amountErrorText);
                            return;
                        }
                        if (optional1Label.equals("")) {
                            // With account and amount both in use and no optional fields, a
                            // missing mobile number is flagged on the field itself. With only the
                            // account in use, it goes on the surrounding layout.
                            errorOnMobileField = amountRequired;
                        } else {
                            if (optional1Field.getText().toString().length() <= 0) {
                                inputLayoutM.setError(optional1Error);
                                return;
                            }
                            if (!optional1Field.getText().toString().trim().matches(optional1Pattern)) {
                                Toast.makeText(ServiceProviderActivity.this, optional1Error, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!optional2Label.equals("")) {
                                if (optional2Field.getText().toString().length() <= 0) {
                                    accountLayout2.setError(optional2Error);
                                    return;
                                }
                                if (!optional2Field.getText().toString().trim().matches(optional2Pattern)) {
                                    Toast.makeText(ServiceProviderActivity.this, optional2Error, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (!optional3Label.equals("")) {
                                    if (optional3Field.getText().toString().length() <= 0) {
                                        amountLayout2.setError(optional3Error);
                                        return;
                                    }
                                    if (!optional3Field.getText().toString().trim().matches(optional3Pattern)) {
                                        Toast.makeText(ServiceProviderActivity.this, optional3Error, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (!optional4Label.equals("")) {
                                        if (optional4Field.getText().toString().length() <= 0) {
                                            customerMobileLayout.setError(optional4Error);
                                            return;
                                        }
                                        if (!optional4Field.getText().toString().trim().matches(optional4Pattern)) {
                                            Toast.makeText(ServiceProviderActivity.this, optional4Error, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        if (!optional5Label.equals("")) {
                                            if (optional5Field.getText().toString().length() <= 0) {
                                                eleventhFieldLayout.setError(optional5Error);
                                                return;
                                            }
                                            if (!optional5Field.getText().toString().trim().matches(optional5Pattern)) {
                                                Toast.makeText(ServiceProviderActivity.this, optional5Error, Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (!optional6Label.equals("")) {
                                                if (optional6Field.getText().toString().length() <= 0) {
                                                    inputLayoutR.setError(optional6Error);
                                                    return;
                                                }
                                                if (!optional6Field.getText().toString().trim().matches(optional6Pattern)) {
                                                    Toast.makeText(ServiceProviderActivity.this, optional6Error, Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                if (!optional7Label.equals("")) {
                                                    if (optional7Field.getText().toString().length() <= 0) {
                                                        inputLayoutS.setError(optional7Error);
                                                        return;
                                                    }
                                                    if (!optional7Field.getText().toString().trim().matches(optional7Pattern)) {
                                                        Toast.makeText(ServiceProviderActivity.this, optional7Error, Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    if (!optional8Label.equals("")) {
                                                        if (optional8Field.getText().toString().length() <= 0) {
                                                            fourteenthFieldLayout.setError(optional8Error);
                                                        } else if (!optional8Field.getText().toString().trim().matches(optional8Pattern)) {
                                                            Toast.makeText(ServiceProviderActivity.this, optional8Error, Toast.LENGTH_SHORT).show();
                                                        }
                                                        return;
                                                    }
                                                    if (!optional9Label.equals("")) {
                                                        if (optional9Field.getText().toString().length() <= 0) {
                                                            fifteenthFieldLayout.setError(optional9Error);
                                                        } else if (!optional9Field.getText().toString().trim().matches(optional9Pattern)) {
                                                            Toast.makeText(ServiceProviderActivity.this, optional9Error, Toast.LENGTH_SHORT).show();
                                                        }
                                                        return;
                                                    }
                                                    // This is reached only when optional fields 1 to 7
                                                    // have labels and 8 and 9 do not. Here the choice
                                                    // flips: the field-level error is used only when the
                                                    // amount is not in use.
                                                    errorOnMobileField = !amountRequired;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The mobile number is read from amountField, the view with id
                    // customer_mobile, not from amountField2, which holds the amount.
                    if (!mobileFieldLabel.equals("") && amountField.getText().toString().length() <= 0) {
                        if (errorOnMobileField) {
                            amountField.setError(mobileErrorText);
                        } else {
                            mobileLayout.setError(mobileErrorText);
                        }
                        return;
                    }
                    if (isNetworkAvailable()) {
                        fetchPaymentEstimate();
                    } else {
                        showNoInternetSnackbar();
                    }
              } catch (Exception e) {
                e.printStackTrace();
               }}
        });


        setupServiceList();
        // In auto mode providers are not loaded up front. They are fetched only when the provider
        // row or name is tapped.
        if(!serviceType2.equals("recharge/auto")) {
            fetchServiceProviders();
        }
        fetchScrollingNotification();

    }
}
