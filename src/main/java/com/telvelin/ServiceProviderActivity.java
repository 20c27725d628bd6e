/*
 * Runs a payment screen: the user picks a category, then a provider whose input specs reshape the
 * form, then the server estimates the payment, a popup confirms it and processPayment submits it.
 * onCreate reads the category list from the launching intent, wires listeners and, outside
 * "recharge/auto", calls fetchServiceProviders, whose Retrofit callback fills operators for the
 * grid; a grid tap reaches onItemClick2. Proceed validates the fields and calls
 * fetchPaymentEstimate, which fills data, billDetails and extraParamsA before showConfirmPopup.
 * Shared fields such as serviceType2, providerKey, serviceId, message and responseBody are
 * overwritten by callbacks and read by later requests and dialogs.
 */
package com.telvelin;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.ConfirmRechargeAdapter;
import com.telvelin.adapters.ConfirmRechargeAdapter2;
import com.telvelin.adapters.RechargeHeaderAdapter;
import com.telvelin.adapters.ServiceProviderAdapter2;
import com.telvelin.api.VoidCallback;
import com.telvelin.network.DialogManager;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model.AccountRecord;
import com.telvelin.model2.TransactionItem;
import com.telvelin.model2.ServiceItem2;
import java.util.ArrayList;
import java.util.HashMap;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import com.telvelin.api.ProfileCallback;
import com.telvelin.model.UserProfile;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telvelin.api.ApiService;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;
import java.util.Map;
import org.json.JSONArray;
import android.util.Log;
import java.lang.reflect.Type;
import org.json.JSONObject;
import com.telvelin.fragment.PaymentRequestFragmentCompany;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.Toast;
import com.telvelin.customersearch.CustomerSearch;
import com.google.firebase.iid.FirebaseInstanceId;
import java.util.Calendar;
import java.util.Locale;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import com.telvelin.Utils.AppController;
import android.support.v7.widget.GridLayoutManager;
import android.app.Activity;
import android.app.SearchManager;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import org.json.JSONException;
import com.telvelin.adapters.TransactionAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceProviderActivity extends AppCompatActivity implements ServiceProviderAdapter2.OnProviderClickListener, RechargeHeaderAdapter.OnItemClickListener,ConnectivityReceiver.ConnectivityListener {
    /**
     * Category type sent as service_type. onCreate takes it from the "type" extra, onItemClick
     * from the tapped category, and the operator lookups from the server's service_type. It is
     * static, so every instance of this screen shares the latest value. It is compared against
     * "DTH", "PREPAID", "ELECTRICITY" and "INSURANCE" to choose offer and form behaviour.
     */
    static String serviceType;
    /**
     * Category name that picks the layout mode. "recharge/auto" uses the number field with
     * automatic operator lookup, names starting with "billpay" or "recharge" change dialog text
     * and offer links, and "insurance" locks optional field 1. Many handlers call equals or
     * startsWith on it without a null check, so it must be set from the "name" extra before they
     * run.
     */
    static String serviceType2;
    static String serviceType3;
    public static String sharedValueP;
    public static String sharedValueQ;
    public static String sharedValueR;
    /**
     * Rows for the recent-transactions list, rebuilt as a new list at the start of every
     * loadTransactionReport response.
     */
    public static ArrayList<TransactionItem> customerList;
    /**
     * fetchPaymentEstimate sets this to "check", and the confirm popup's pay branch resets it to
     * "" just before processPayment.
     */
    public static String requestMode;
    /**
     * These filter strings are sent by loadTransactionReport as fromdate, todate, searchuserid,
     * status and servicetype. A null value is sent as an empty string, so every key is present in
     * the request.
     */
    public static String fromDate = "";
    public static String toDate = "";
    public static String searchUserId = "";
    public static String statusFilter = "";
    public static String serviceTypeFilter = "";
    /**
     * Cleared at the start of every proceed click.
     */
    public static String validationError = "";
    /**
     * Indexed by the zero-based month that the date picker reports, so month 2 gives "Mar". A
     * picked 5 March 1990 becomes "05-Mar-1990" when it is set through the optional 1 field's own
     * listener.
     */
    public static final String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Account hint text of the selected provider. onItemClick2 and populateServices copy it into
     * accountHint only when it is non-empty. ErrorClearingWatcher shows accountHint only while
     * this is non-empty and the account text is longer than five characters.
     */
    String accountNumber;
    String fieldOneLabel;
    /**
     * Toolbar title, switched between "Service Provider" and "Recharge" as the screen moves
     * between the list and the form.
     */
    TextView titleText;
    /**
     * Image URL from the estimate response's "image" key; showConfirmPopup loads it into both
     * popup image views.
     */
    String customerCode;
    String fieldTwoLabel;
    RechargeHeaderAdapter headerAdapter;
    String billerName;
    String fieldThreeLabel;
    /**
     * Dialog from showProgress or showLoading. Each call replaces it, so dismissProgress closes
     * only the latest one.
     */
    ProgressDialog2 progressDialog;
    String billerId;
    String fieldFourLabel;
    TextInputLayout mobileLayout;
    ArrayList<HashMap<String, String>> autoValues;
    String fieldFiveLabel;
    TextInputLayout amountLayout;
    ArrayList<HashMap<String, String>> planValues;
    String fieldSixLabel;
    TextInputLayout accountLayout;
    /**
     * Search item of the search toolbar's menu, set by setupSearchToolbar; onOptionsItemSelected
     * expands it.
     */
    MenuItem searchItem;
    String fieldSevenLabel;
    TextInputLayout customerMobileLayout;
    /**
     * Circle or zone of the provider. It comes from the provider record in onItemClick2 and
     * populateServices, or from "zone" in a get_operator reply. It is sent with ROffer requests
     * and passed to ShowPlansActivity as OFFERCIRCLE.
     */
    String circle;
    String fieldEightLabel;
    /**
     * Most recent dialog from showMessageDialog or showPlainMessage. Each call replaces it, and
     * the OK callback dismisses whatever this field holds when it runs.
     */
    com.telvelin.dialog.ErrorDialog alertDialog;
    InputMethodManager inputMethodManager;
    String fieldNineLabel;
    /**
     * Header text showing the rupee sign followed by the stored "balance" preference; it is
     * refreshed after a successful payment.
     */
    FontTextView balanceText;
    RelativeLayout fieldOneRow;
    String fieldTenLabel;
    TextView providerName;
    RelativeLayout fieldTwoRow;
    String fieldElevenLabel;
    /**
     * Logo URL of the selected provider, used by the offer popup's image views.
     */
    String itemLogoUrl;
    RelativeLayout fieldThreeRow;
    String fieldTwelveLabel;
    /**
     * Footer text of the selected provider. Non-empty text shows noticeRow and is copied into both
     * footer text views.
     */
    String itemFooterText;
    RelativeLayout fieldFourRow;
    String fieldThirteenLabel;
    Button payButton;
    RelativeLayout fieldFiveRow;
    String fieldFourteenLabel;
    /**
     * The plans and roffer flags from the services_auto row that matches providerKey. A value of
     * "0" or "" hides the matching link: accountLabel for plans, and balanceLabel or accountHint
     * for roffer, depending on the layout mode.
     */
    String plansValue;
    RelativeLayout fieldSixRow;
    String fieldFifteenLabel;
    String rofferValue;
    RelativeLayout fieldSevenRow;
    String amountRequired;
    /**
     * Providers for the current category, replaced as a new list by each services response.
     * onItemClick2 indexes it with the adapter position, so the grid's adapter must be built from
     * this same list. populateServices scans it for providerKey.
     */
    ArrayList<AccountRecord> operators;
    RelativeLayout fieldEightRow;
    /**
     * Text for the next dialog. Callbacks reset it and copy the server's "message" into it.
     * showMessageDialog and showErrorDialog fall back to fixed text when it is null or empty.
     */
    String message;
    /**
     * Index from the "position" extra, 0 when absent, handed to RechargeHeaderAdapter when the
     * category list is built.
     */
    int selectedPosition;
    RelativeLayout fieldNineRow;
    /**
     * setupSearchToolbar first points this at the search toolbar's menu, and setupSearchView reads
     * the search item from it. onCreateOptionsMenu runs later and replaces it with the activity
     * menu.
     */
    Menu optionsMenu;
    RelativeLayout fieldTenRow;
    /**
     * Button that opens the contact list; its visibility follows a stored preference read in
     * onCreate.
     */
    FloatingActionButton contactsFab;
    RelativeLayout fieldElevenRow;
    HashMap<String, String> extraParams;
    /**
     * Recent-transactions list, filled by loadTransactionReport.
     */
    RecyclerView lastTransRecycler;
    RelativeLayout fieldTwelveRow;
    HashMap<String, String> requestParams;
    TransactionAdapter transactionAdapter;
    /**
     * Divider for the recent-transactions list, created once. The null check in
     * loadTransactionReport keeps repeated loads from stacking extra dividers.
     */
    DividerItemDecoration transactionDivider;
    RelativeLayout fieldThirteenRow;
    HashMap<String, String> responseParams;
    /**
     * Opens CustomerSearch for a result that onActivityResult handles.
     */
    FloatingActionButton searchFab;
    RelativeLayout fieldFourteenRow;
    Toolbar mainToolbar;
    Toolbar searchToolbar;
    RelativeLayout fieldFifteenRow;
    RelativeLayout scrollingBar;
    Button cancelButton;
    /**
     * Layout for "recharge/auto" (number, detected provider, amount); manualLayout holds the
     * provider-driven form. Most mode changes set these two as a pair.
     */
    LinearLayout autoLayout;
    RecyclerView providerRecycler;
    Button proceedButton;
    String pageTitle;
    /**
     * Horizontal list of categories built by setupServiceList; taps on it arrive in onItemClick.
     */
    RecyclerView detailList;
    /**
     * The one confirm or offer popup this screen last opened. Each show replaces the reference, so
     * only the newest popup can be dismissed through it. onDestroy dismisses it if it is still
     * showing.
     */
    PopupWindow popupWindow;
    String amountError;
    ProgressBar progressBar;
    /**
     * List view inside the most recently inflated popup. showProviderList rebinds it, so it must
     * belong to a popup that is still open.
     */
    RecyclerView popupRecyclerView;
    ConfirmRechargeAdapter confirmAdapter;
    /**
     * Built from the rupee sign plus the stored balance each time the header is refreshed.
     */
    StringBuilder balanceBuilder;
    EditText fieldOneInput;
    ServiceProviderAdapter2 providerAdapter;
    CheckBox registered;
    TextView scrollingText;
    EditText fieldTwoInput;
    /**
     * Categories from the "data" extra. onItemClick reads the type and name of the tapped entry.
     */
    ArrayList<ServiceItem2> serviceItems;
    ConfirmRechargeAdapter2 offerAdapter;
    /**
     * Card holding the scrolling notice. It is hidden while the provider grid shows and shown
     * again with the form.
     */
    CardView scrollingCard;
    EditText fieldThreeInput;
    com.telvelin.Controls.FontTextView walletBalanceText;
    /**
     * When it equals "check", ignoring case, loadTransactionReport shows the progress bar instead
     * of the list until its response arrives, then clears this to "".
     */
    String checkMode;
    EditText fieldFourInput;
    String fieldOneHint;
    /**
     * Area that holds the form. onCreate hides it until a provider or the auto mode brings it up.
     */
    RelativeLayout detailsLayout;
    EditText fieldFiveInput;
    String fieldTwoHint;
    /**
     * AQuery instance bound to the latest popup layout. id(...) selects the target view and
     * image(...) loads a URL into it.
     */
    com.androidquery.AQuery popupImageLoader;
    /**
     * Set to "true" when the credit checkbox is ticked at pay time.
     */
    String creditFlag;
    EditText fieldSixInput;
    String fieldThreeHint;
    String billingCycle;
    EditText fieldSevenInput;
    String fieldFourHint;
    EditText mobileField;
    String deviceToken;
    EditText fieldEightInput;
    String fieldFiveHint;
    /**
     * Customer mobile input (R.id.customer_mobile), sent as customermobile. It is shown only when
     * the provider has an extra spec.
     */
    EditText amountField;
    /**
     * Bottom sheet shown after a contacts permission denial when no rationale is due. Its confirm
     * button opens this app's system settings page. It is built once in onCreate.
     */
    android.support.design.widget.BottomSheetDialog contactsPermissionDialog;
    EditText fieldNineInput;
    String fieldSixHint;
    /**
     * Account input of the manual form, sent as "account" outside "recharge/auto". Its length cap
     * and input type come from the provider's account spec.
     */
    EditText accountField;
    View contactsPermissionView;
    EditText fieldTenInput;
    String fieldSevenHint;
    EditText offerField;
    FontTextView statusText;
    TextInputLayout fieldOneLayout;
    String fieldEightHint;
    EditText billAmountField;
    Button_ipay confirmButton;
    TextInputLayout fieldTwoLayout;
    String fieldNineHint;
    EditText customerMobileField;
    String pageName;
    TextInputLayout fieldThreeLayout;
    String fieldTenHint;
    /**
     * Provider logo in the manual layout; iconImage holds the same logo in the auto layout.
     */
    ImageView logoImage;
    TextInputLayout fieldFourLayout;
    String fieldElevenHint;
    ImageView iconImage;
    TextInputLayout fieldFiveLayout;
    String fieldTwelveHint;
    TextView fieldOneTitle;
    TextInputLayout fieldSixLayout;
    String fieldThirteenHint;
    TextView fieldTwoTitle;
    TextInputLayout fieldSevenLayout;
    String fieldFourteenHint;
    TextView fieldThreeTitle;
    TextInputLayout fieldEightLayout;
    String fieldFifteenHint;
    TextView fieldFourTitle;
    TextInputLayout fieldNineLayout;
    String fieldOneRule;
    TextView fieldFiveTitle;
    TextView ratesText;
    String fieldTwoRule;
    TextView fieldSixTitle;
    String customerName;
    String fieldThreeRule;
    TextView fieldSevenTitle;
    String fieldFourRule;
    TextView fieldEightTitle;
    String fieldFiveRule;
    TextView fieldNineTitle;
    /**
     * Comes from the "itemid" extra. The values "2", "3" and "133" set pageTitle, which
     * fetchScrollingNotification sends. onCreate calls equals on it, so the extra is required.
     */
    String itemId;
    String fieldSixRule;
    TextView fieldTenTitle;
    /**
     * Key of the selected or detected provider, sent as op_code or provider_key. populateServices
     * configures the form for the operator whose key equals it, and loadAutoServiceDetails picks
     * the services_auto row by it. The constructor starts it as "".
     */
    String providerKey;
    /**
     * Service id of the selected provider, sent as serviceid with the estimate and the payment.
     */
    String serviceId;
    /**
     * Both lists are recreated by each estimate response and receive the BillDetails and
     * return_data maps respectively.
     */
    public ArrayList<HashMap<String, String>> billDetailsList;
    public ArrayList<HashMap<String, String>> returnDataList;
    /**
     * JSON text of the latest response, shared by every callback. Each response overwrites it, so
     * it only reflects the call whose callback ran last.
     */
    String responseBody;
    /**
     * Static; reset to "" each time an instance is constructed.
     */
    public static String selectedAmount;
    public static String selectedProvider;
    public static String selectedAccount;
    /**
     * Offer link under the manual account field (R.id.offerplans). It also receives the provider's
     * account hint and the services_auto offer text.
     */
    com.telvelin.Controls.FontTextView accountHint;
    /**
     * Provider name for the auto layout; confirmInput holds the same name in the manual layout. A
     * tap on either one reopens the provider choice.
     */
    EditText providerNameField;
    EditText confirmInput;
    /**
     * Layout of optional field 1. When its hint reads exactly "Date of Birth", a tap on it or on
     * its field opens a date picker.
     */
    TextInputLayout inputLayoutM;
    EditText optional1Field;
    /**
     * Layouts for optional fields 2 to 9, in order: accountLayout2 (2), amountLayout2 (3),
     * customerMobileLayout (4), eleventhFieldLayout (5), inputLayoutR (6), inputLayoutS (7),
     * fourteenthFieldLayout (8) and fifteenthFieldLayout (9). Their hints and errors come from the
     * matching specs.
     */
    TextInputLayout accountLayout2;
    TextInputLayout eleventhFieldLayout;
    TextInputLayout amountLayout2;
    TextInputLayout fourteenthFieldLayout;
    TextInputLayout fifteenthFieldLayout;
    TextInputLayout inputLayoutR;
    TextInputLayout inputLayoutS;
    /**
     * Three-column grid of providers. While it is visible, the scrolling card is hidden.
     */
    RecyclerView providerList;
    /**
     * Row in the auto layout that shows the footer text; visible only in "recharge/auto".
     */
    RelativeLayout autoRechargeToggle;
    /**
     * Row holding the amount area. The provider's amount spec decides last whether it shows.
     */
    RelativeLayout plansLayout;
    RelativeLayout noticeRow;
    /**
     * Note rows under the optional fields. Each is shown only when the field's spec has a
     * non-empty fourth part: optional1HintLayout, optional2HintLayout, ninthFieldRow (3),
     * optional4HintLayout, eleventhFieldRow (5), optional6HintLayout, optional7HintLayout,
     * fourteenthFieldRow (8) and fifteenthFieldRow (9).
     */
    RelativeLayout optional1HintLayout;
    RelativeLayout optional2HintLayout;
    RelativeLayout optional4HintLayout;
    RelativeLayout optional6HintLayout;
    RelativeLayout optional7HintLayout;
    /**
     * Note texts for optional fields 2, 4, 6 and 7, in that order.
     */
    TextView labelI;
    TextView labelO;
    TextView labelS;
    TextView labelU;
    RelativeLayout ninthFieldRow;
    RelativeLayout eleventhFieldRow;
    RelativeLayout fourteenthFieldRow;
    RelativeLayout fifteenthFieldRow;
    /**
     * Row that shows the provider detected for the typed number in auto mode. Any edit of
     * confirmField hides it again, and amountField2's touch handler looks up an operator only
     * while it is hidden.
     */
    RelativeLayout autoRechargeLayout;
    /**
     * Amount input (R.id.amount), sent as "amount". Its length cap comes from the first
     * comma-separated number of the amount spec, and offer or plan picks write into it.
     */
    EditText amountField2;
    LinearLayout manualLayout;
    TextView balanceTextAuto;
    TextView balanceText2;
    TextView eleventhFieldText;
    TextView fourteenthFieldText;
    TextView fifteenthFieldText;
    TextView hintView;
    TextView optional1HintText;
    String optional6Label;
    /**
     * Raw account spec of the selected provider. Empty means the provider has no account field,
     * and proceed skips the account checks. It is null until a provider is configured.
     */
    String accountNoLabel;
    /**
     * Regex that the trimmed account text must match as a whole, because String.matches anchors
     * both ends.
     */
    String accountNoPattern;
    /**
     * The optional label fields hold the raw spec strings for optional fields 1 to 9. Proceed only
     * tests them for emptiness; their parts are parsed when the form is configured.
     */
    String optional1Label;
    String optional2Label;
    String optional3Label;
    /**
     * Regexes for optional fields 1 to 9, matched whole against the trimmed field text by proceed.
     */
    String optional1Pattern;
    String optional2Pattern;
    String optional3Pattern;
    String optional4Pattern;
    String optional5Pattern;
    String optional6Pattern;
    String optional7Pattern;
    String optional8Pattern;
    String optional4Label;
    String optional5Label;
    String optional9Pattern;
    String optional7Label;
    String optional8Label;
    String optional9Label;
    /**
     * Raw extra spec, which drives the customer mobile field (amountField, sent as
     * customermobile).
     */
    String mobileFieldLabel;
    /**
     * Raw amount spec. A non-empty value means proceed requires amountField2.
     */
    String amountFieldLabel;
    /**
     * Error texts have the form "Invalid", a tab, then the spec's label. For example, a label
     * "Policy Number" gives "Invalid", a tab, "Policy Number".
     */
    String optional1Error;
    String aErrorText;
    String amountErrorText;
    String optional2Error;
    String optional3Error;
    String optional4Error;
    String optional5Error;
    String optional6Error;
    String optional7Error;
    String optional8Error;
    String optional9Error;
    String mobileErrorText;
    EditText optional2Field;
    EditText optional3Field;
    EditText optional4Field;
    EditText optional5Field;
    EditText optional6Field;
    EditText optional7Field;
    EditText optional8Field;
    EditText optional9Field;
    public static ArrayList<TransactionItem> transactionItems;
    String hint;
    String payAmount;
    /**
     * Scratch list rebuilt by several callbacks. After a payment it holds one single-entry map per
     * data key; after PaymentTypes it holds the "data" rows.
     */
    ArrayList<HashMap<String, String>> balanceRows;
    /**
     * Layout of confirmField, the number input of the auto layout; it shows the "Enter Number" and
     * "Invalid Number" errors.
     */
    TextInputLayout accountInputLayout;
    /**
     * Plans link (R.id.browse_plans). It opens ShowPlansActivity with plan type "plans" after the
     * number is checked.
     */
    TextView accountLabel;
    RelativeLayout serviceLayout;
    RelativeLayout headerLayout;
    /**
     * Key-value rows shown in the confirm popup. The estimate, payment and ROffer responses each
     * set it from their "data" object.
     */
    HashMap<String, String> data;
    ConfirmRechargeAdapter detailsAdapter;
    CheckBox creditCheckBox;
    /**
     * Preference store read for userid, token, roleid, the three network keys, balance, theme
     * colors and font settings.
     */
    PrefsManager session;
    /**
     * Offer link in the auto layout (R.id.offerplansauto). It is labelled "Roffer" or "Dth Info"
     * after a lookup and hidden whenever confirmField changes.
     */
    com.telvelin.Controls.FontTextView balanceLabel;
    EditText extraField;
    /**
     * Number input of the auto layout. It is sent as "account" in "recharge/auto" and used for the
     * operator lookup.
     */
    EditText confirmField;
    TextView infoText;
    /**
     * Sent as "dummy" with the payment. The estimate response sets it to ResultID or "", and the
     * pay button then replaces it with randomLongId() before processPayment reads it.
     */
    String customerId;
    String billDetailsText;
    String transactionBalance;
    /**
     * Action code of the last get_operator reply. onItemClick resets it to "", and
     * toggleListVisibility shows the provider grid only when it is "2".
     */
    String actionCode;
    /**
     * Payment modes from the PaymentTypes "modes" array.
     */
    ArrayList<HashMap<String, String>> historyRows;
    /**
     * Text field inside the SearchView, bound by setupSearchView. applyTheme sizes it, so
     * setupSearchToolbar has to run first.
     */
    EditText billAmountInput;
    /**
     * The return_data and BillDetails maps from the estimate; processPayment copies both into its
     * request.
     */
    HashMap<String, String> extraParamsA, billDetails;
    String extraInfo;
    /**
     * Number returned by CustomerSearch. It is also sent as mobilenumber in the transaction report
     * request. Static.
     */
    static String mobileNumber;
    EditText editText1;
    com.telvelin.Controls.FontTextView fontText1;
    String selectionText;
    com.telvelin.Controls.FontTextView fontText2;
    EditText editText2;
    TextInputLayout inputLayout1;
    TextInputLayout inputLayout2;
    TextInputLayout inputLayout3;
    TextInputLayout inputLayout4;
    TextInputLayout inputLayout5;
    TextInputLayout inputLayout6;
    TextView textView1;
    TextInputLayout inputLayout7;
    TextInputLayout inputLayout8;
    TextView textView2;
    String inputText;
    String resultText;
    EditText inputField;
    String email,authKey,rechargeType;
    /**
     * Plan type passed to ShowPlansActivity: "plans" from the plans link and "ROffer" from the
     * offer links.
     */
    String planType;
    /**
     * Root view. It anchors the no-internet snackbar and is measured to log the keyboard state.
     */
    RelativeLayout rootLayout;
    FontTextView permissionText;
    /**
     * Filled asynchronously when Firebase returns an instance id; it stays null until then, or
     * after a failed task.
     */
    String fcmToken;
    TextView optional4HintText;
    String extraText;
  /**
   * Theme colors read from the "color" and "fontcolor" preferences by applyTheme.
   */
  String themeColor;
  String fontColor;
    /**
     * Adapter of the provider grid. setupOperatorGrid and populateServices rebuild it, and the
     * search text filters it.
     */
    ServiceProviderAdapter2 operatorAdapter;
    RechargeHeaderAdapter listAdapter;
    TextView updatePlanBtn;
    String customerName2;
    RelativeLayout notificationLayout;

    /**
     * Runs before onCreate, so providerKey, serviceId and responseBody start as "" and the two
     * lists start empty rather than null. selectedAmount is static and is reset for every new
     * instance.
     */
    public ServiceProviderActivity() {
        String[] serviceModes = {"Datacard", "DTh", "Mobile"};
        providerKey = "";
        serviceId = "";
        billDetailsList = new ArrayList<>();
        returnDataList = new ArrayList<>();
        responseBody = "";
        selectedAmount = "";
        new HashMap<>();
    }

    /**
     * Dismisses the dialog most recently created by showProgress or showLoading. One of them must
     * have run first, since the field starts null.
     */
    private void dismissProgress() {
        progressDialog.dismiss();
    }

    /**
     * Creates a new dialog on each call and overwrites progressDialog, so an earlier dialog still
     * on screen can no longer be dismissed through the field. fetchOperatorForMobile opens one
     * here and leaves it to loadAutoServiceDetails to close on success.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing...");
        progressDialog.show();
    }

    /**
     * Same steps as showProgress.
     */
    private void showLoading() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing...");
        progressDialog.show();
    }

    /**
     * Shows message as the title when it holds text; otherwise shows a fixed slow-network text. It
     * is used after list loads and estimates fail.
     */
    public void showMessageDialog() {
        if (message != null && message.length() > 0) {
            alertDialog = new com.telvelin.dialog.ErrorDialog(this);
            alertDialog.setTitle(message);
            alertDialog.setMessage("");
            alertDialog.setOkButtonText("OK");
            alertDialog.setOnOkListener(new Task() {
                @Override
                public void execute() {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        } else {
            alertDialog = new com.telvelin.dialog.ErrorDialog(this);
            alertDialog.setTitle("Oops");
            alertDialog.setMessage("Slow Network Try again Later...");
            alertDialog.setOkButtonText("OK");
            alertDialog.setOnOkListener(new Task() {
                @Override
                public void execute() {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }

    }

    /**
     * Shows message as the dialog body under an empty title.
     */
    public void showPlainMessage() {
        alertDialog = new com.telvelin.dialog.ErrorDialog(this);
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setOkButtonText("OK");
        alertDialog.setOnOkListener(new com.telvelin.listener.Task() {
            @Override
            public void execute() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Success dialog with message as its text, shown after a payment succeeds. Its button
     * dismisses the secondary dialog.
     */
    public void showMessageAlert() {
        DialogManager.getInstance().showSecondarySuccessDialog(this, message, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });
    }

    /**
     * Opens DisplayContacts once READ_CONTACTS is granted. On Android 6.0 and later, a permission
     * that is not granted is requested with request code 201, after an explanation dialog when a
     * rationale is due; onRequestPermissionsResult continues the flow for that code. Earlier
     * versions open the list directly, because permissions are granted at install time there.
     */
    public void openContacts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_CONTACTS);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle("Contacts access needed");
                    alertDialog.setPositiveButton(android.R.string.ok, null);
                    alertDialog.setMessage("please confirm Contacts access" );

                    // The request runs when the explanation dialog is dismissed, so pressing OK or
                    // closing the dialog both lead to the system prompt.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS},
                                    201);
                        }
                    });
                    alertDialog.show();
                    return;
                }
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.READ_CONTACTS},
                        201);
                return;
            }

            Intent i = new Intent(ServiceProviderActivity.this, DisplayContacts.class);
            startActivity(i);
        } else {
            Intent i = new Intent(ServiceProviderActivity.this, DisplayContacts.class);
            startActivity(i);
        }
    }


    /**
     * Called by the provider grid with the tapped provider's index into operators. It copies that
     * provider's regexes and specs into fields, sets the keyboard actions, then shows, caps and
     * labels each input from its spec before switching from the grid to the form. The whole body
     * sits in one try, so a malformed spec (missing '=' parts, a non-numeric length) stops the
     * setup at that field and the rest of the form keeps its previous state.
     */
    @Override
    public void onItemClick2(int position) {
        try {
            scrollingCard.setVisibility(View.VISIBLE);
            titleText.setText("Recharge");
            accountField.requestFocus();
            hintView.setText("");
            // These regexes are used later by proceed. They are copied before any view work, so
            // validation matches this provider even if later setup throws.
            optional1Pattern = operators.get(position).getOptional1Regex();
            optional2Pattern = operators.get(position).getOptional2Regex();
            optional3Pattern = operators.get(position).getOptional3Regex();
            optional4Pattern = operators.get(position).getOptional4Regex();
            optional5Pattern = operators.get(position).getOptional5Regex();
            optional6Pattern = operators.get(position).getOptional6Regex();
            optional7Pattern = operators.get(position).getOptional7Regex();
            optional8Pattern = operators.get(position).getOptional8Regex();
            optional9Pattern = operators.get(position).getOptional9Regex();

            serviceId = operators.get(position).getServiceId();
            operators.get(position).getProviderKey();
            circle = operators.get(position).getCircle();
            operators.get(position).getServiceProvider();
            // The labels keep the full spec strings; proceed treats a non-empty label as a
            // required field.
            optional1Label = operators.get(position).getOptional1Spec();
            optional2Label = operators.get(position).getOptional2Spec();
            optional3Label = operators.get(position).getOptional3Spec();
            optional4Label = operators.get(position).getOptional4Spec();
            optional5Label = operators.get(position).getOptional5Spec();
            optional6Label = operators.get(position).getOptional6Spec();
            optional7Label = operators.get(position).getOptional7Spec();
            optional8Label = operators.get(position).getOptional8Spec();
            optional9Label = operators.get(position).getOptional9Spec();
            amountFieldLabel = operators.get(position).getAmountSpec();
            mobileFieldLabel = operators.get(position).getExtraSpec();
            accountNoLabel = operators.get(position).getAccountId();
            accountNoPattern = operators.get(position).getAccountPattern();
            accountNumber = operators.get(position).getAccountHint();
            scrollingCard.setVisibility(View.VISIBLE);
            itemFooterText = operators.get(position).getFooterText();

            // Keyboard action: a field gets DONE when the field after it and the extra spec are
            // both empty, and NEXT otherwise. For a provider with only optional fields 1 and 2 and
            // no extra spec, optional1 gets NEXT and optional2 gets DONE. optional9 is only set to
            // DONE here.
            if (!operators.get(position).getOptional9Spec().equals("")) {
                optional9Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }

            // optional8 also needs optional7 to be empty before it gets DONE.
            if (operators.get(position).getOptional7Spec().equals("") && operators.get(position).getOptional8Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional8Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional8Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional8Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional7Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional7Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional7Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional6Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional6Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional6Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional5Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional5Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional5Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional4Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional4Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional4Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional3Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional3Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional3Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional2Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional2Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional2Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional1Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional1Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional2Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional1Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional1Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            // The account field gets DONE only when neither an amount field nor an extra field
            // follows it.
            if (operators.get(position).getAmountSpec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                accountField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                accountField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            // The footer text fills both the manual and auto footer views, so both layouts show
            // the same note; empty text blanks them.
            if (itemFooterText != null && itemFooterText.length() > 0) {

                noticeRow.setVisibility(View.VISIBLE);
                balanceText2.setText(itemFooterText);
                balanceTextAuto.setText(itemFooterText);
            } else {
                noticeRow.setVisibility(View.GONE);
                balanceText2.setText("");
                balanceTextAuto.setText("");
            }

            if (accountNumber != null && accountNumber.length() > 0) {
                accountHint.setText(accountNumber);
            }

            if (!operators.get(position).getCircle().equals("") && operators.get(position).getCircle() != null) {
                plansLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);

            } else {
                plansLayout.setVisibility(View.GONE);
            }

            // Input specs are "length=type=hint[=note]"; length may be a "min-max" range
            if (!operators.get(position).getAmountSpec().equals("") && operators.get(position).getAmountSpec() != null) {
                plansLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                // Only the first and third '='-parts are read. The first part is split on commas
                // and its first number caps the length; the third becomes the hint and the error
                // label. For "8,2=number=Recharge Amount", the amount field takes at most 8
                // characters, its hint is "Recharge Amount", and amountErrorText is "Invalid", a
                // tab, "Recharge Amount".
                String inputSplit[] = operators.get(position).getAmountSpec().split("=");
                String spinnerString;
                spinnerString = inputSplit[0];
                String[] spinnerStringArray = spinnerString.split(",");
                amountLayout.setHint(inputSplit[2].toString());

                InputFilter listing[] = new InputFilter[1];
                listing[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerStringArray[0]));

                amountErrorText = "Invalid \t" + inputSplit[2];
                amountField2.setFilters(listing);
            } else {
                plansLayout.setVisibility(View.GONE);
                amountLayout.setHint("");
            }

            // Account spec: the first part is a length or a "min-max" range whose upper bound caps
            // the field, the second picks the keyboard, and the third labels it. For
            // "10-12=number=Consumer Number", the field takes up to 12 characters on a numeric
            // keyboard with the hint "Consumer Number"; the lower bound is left to
            // accountNoPattern at proceed.
            if (operators.get(position).getAccountId().equals("")) {
                accountLayout.setVisibility(View.GONE);
                accountLayout.setHint("");
            } else {
                accountLayout.setVisibility(View.VISIBLE);
                String accountSpec = operators.get(position).getAccountId();
                String inputSplit[] = accountSpec.split("=");
                String spinnerString;
                spinnerString = inputSplit[0];
                if (spinnerString.toString().contains("-")) {
                    String[] spinnerArray = spinnerString.split("-");
                    InputFilter listing[] = new InputFilter[1];
                    listing[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    accountField.setFilters(listing);
                } else {
                    InputFilter listing[] = new InputFilter[1];
                    listing[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerString));
                    accountField.setFilters(listing);
                }

                // Only "text", "number" and "Number" change the input type. Any other value leaves
                // the type set by an earlier provider.
                if (inputSplit[1].equals("text")) {
                    accountField.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (inputSplit[1].equals("number") || inputSplit[1].equals("Number")) {
                    accountField.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                accountLayout.setHint(inputSplit[2].toString());
                aErrorText = "Invalid \t" + inputSplit[2];

            }
            if (operators.get(position).getProviderKey().equals("")) {
                providerKey = "";
            } else {
                providerKey = operators.get(position).getProviderKey();
            }


            // The extra spec drives amountField, the customer mobile input sent as customermobile.
            // It is read like the account spec except that its type part is not applied. An empty
            // spec hides the field and its layout.
            if (operators.get(position).getExtraSpec().equalsIgnoreCase("")) {
                mobileLayout.setVisibility(View.GONE);
                amountField.setVisibility(View.GONE);
            } else {
                String mobileRule = operators.get(position).getExtraSpec();
                String inputSplit[] = mobileRule.split("=");
                String spinnerString;
                spinnerString = inputSplit[0];

                if (spinnerString.toString().contains("-")) {
                    String[] spinnerArray = spinnerString.split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new
                            InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    amountField.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new
                            InputFilter.LengthFilter(Integer.parseInt(spinnerString));
                    amountField.setFilters(listings);
                }

                mobileLayout.setVisibility(View.VISIBLE);
                amountField.setVisibility(View.VISIBLE);
                mobileLayout.setHint(inputSplit[2]);
                mobileErrorText = "Invalid \t" + inputSplit[2];
            }

            // Optional field 1 uses inputLayoutM, whose hint also decides whether taps open the
            // date picker. Its length part follows the same rule as the account spec.
            if (operators.get(position).getOptional1Spec().equalsIgnoreCase("")) {
                optional1Field.setVisibility(View.GONE);
                inputLayoutM.setVisibility(View.GONE);
            } else {
                optional1Label = operators.get(position).getOptional1Spec();
                String inputSplit[] = optional1Label.split("=");
                optional1Field.setVisibility(View.VISIBLE);
                inputLayoutM.setVisibility(View.VISIBLE);
                inputLayoutM.setHint(inputSplit[2].toString());
                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional1Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional1Field.setFilters(listings);
                }
                optional1Error = "Invalid \t" + inputSplit[2];

                // String.split drops trailing empty parts, so "10=text=Name=" splits into three
                // parts. A missing fourth part is read as an empty note.
                String inputSplit4 = inputSplit.length > 3 ? inputSplit[3] : "";
                if (inputSplit4.equals("")) {
                    optional1HintLayout.setVisibility(View.GONE);
                    optional1HintText.setText("");
                } else {
                    optional1HintLayout.setVisibility(View.VISIBLE);
                    optional1HintText.setText(inputSplit4);
                }
            }

            // Optional 2 uses accountLayout2, with its note in labelI inside optional2HintLayout.
            if (operators.get(position).getOptional2Spec().equalsIgnoreCase("")) {
                accountLayout2.setVisibility(View.GONE);
                optional2Field.setVisibility(View.GONE);
            } else {
                optional2Label = operators.get(position).getOptional2Spec();
                accountLayout2.setVisibility(View.VISIBLE);
                optional2Field.setVisibility(View.VISIBLE);
                String inputSplit[] = operators.get(position).getOptional2Spec().split("=");
                accountLayout2.setHint(inputSplit[2].toString());
                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional2Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional2Field.setFilters(listings);
                }
                optional2Error = "Invalid \t" + inputSplit[2];

                String inputSplit4 = inputSplit.length > 3 ? inputSplit[3] : "";
                if (inputSplit4.equals("")) {
                    optional2HintLayout.setVisibility(View.GONE);
                    labelI.setText("");
                } else {
                    optional2HintLayout.setVisibility(View.VISIBLE);
                    labelI.setText(inputSplit4);
                }
            }

            // Optional 3 uses amountLayout2, and its note goes to hintView inside ninthFieldRow.
            // The same per-field steps repeat for optional fields 4 to 9, each with its own layout
            // and note row.
            if (operators.get(position).getOptional3Spec().equalsIgnoreCase("")) {
                amountLayout2.setVisibility(View.GONE);
                optional3Field.setVisibility(View.GONE);
            } else {
                String inputSplit[] = operators.get(position).getOptional3Spec().split("=");
                String spinnerString = inputSplit[0];
                String inputSplit2[] = spinnerString.split("-");
                amountLayout2.setVisibility(View.VISIBLE);
                optional3Field.setVisibility(View.VISIBLE);
                amountLayout2.setHint(inputSplit[2]);

                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional3Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional3Field.setFilters(listings);
                }

                optional3Error = "Invalid \t" + inputSplit[2];

                String inputSplit3 = inputSplit.length > 3 ? inputSplit[3] : "";
                if (inputSplit3.equals("")) {
                    ninthFieldRow.setVisibility(View.GONE);
                    hintView.setText("");
                } else {
                    ninthFieldRow.setVisibility(View.VISIBLE);
                    hintView.setText(inputSplit3);
                }

            }

            // Optional 4 uses customerMobileLayout, with its note in labelO.
            if (operators.get(position).getOptional4Spec().equalsIgnoreCase("")) {
                customerMobileLayout.setVisibility(View.GONE);
                optional4Field.setVisibility(View.GONE);
            } else {
                String inputSplit[] = operators.get(position).getOptional4Spec().split("=");
                String spinnerString = inputSplit[0];
                String inputSplit2[] = spinnerString.split("-");
                customerMobileLayout.setVisibility(View.VISIBLE);
                optional4Field.setVisibility(View.VISIBLE);
                customerMobileLayout.setHint(inputSplit[2]);
                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional4Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional4Field.setFilters(listings);
                }

                optional4Error = "Invalid \t" + inputSplit[2];
                String inputSplit3 = inputSplit.length > 3 ? inputSplit[3] : "";
                if (inputSplit3.equals("")) {
                    optional4HintLayout.setVisibility(View.GONE);
                    labelO.setText("");
                } else {
                    optional4HintLayout.setVisibility(View.VISIBLE);
                    labelO.setText(inputSplit3);
                }

            }

            // Optional 5 uses eleventhFieldLayout, with its note in eleventhFieldText.
            if (operators.get(position).getOptional5Spec().equalsIgnoreCase("")) {
                eleventhFieldLayout.setVisibility(View.GONE);
                optional5Field.setVisibility(View.GONE);

            } else {
                String inputSplit[] = operators.get(position).getOptional5Spec().split("=");
                String spinnerString = inputSplit[0];
                String inputSplit2[] = spinnerString.split("-");
                eleventhFieldLayout.setVisibility(View.VISIBLE);
                optional5Field.setVisibility(View.VISIBLE);
                eleventhFieldLayout.setHint(inputSplit[2]);
                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional5Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional5Field.setFilters(listings);
                }

                optional5Error = "Invalid \t" + inputSplit[2];

                String inputSplit3 = inputSplit.length > 3 ? inputSplit[3] : "";
                if (inputSplit3.equals("")) {
                    eleventhFieldRow.setVisibility(View.GONE);
                    eleventhFieldText.setText("");
                } else {
                    eleventhFieldRow.setVisibility(View.VISIBLE);
                    eleventhFieldText.setText(inputSplit3);
                }

            }

            // Optional 6 uses inputLayoutR, with its note in labelS.
            if (operators.get(position).getOptional6Spec().equalsIgnoreCase("")) {
                inputLayoutR.setVisibility(View.GONE);
                optional6Field.setVisibility(View.GONE);
            } else {
                String inputSplit[] = operators.get(position).getOptional6Spec().split("=");
                String spinnerString = inputSplit[0];
                String inputSplit2[] = spinnerString.split("-");
                optional6Field.setVisibility(View.VISIBLE);
                inputLayoutR.setVisibility(View.VISIBLE);
                inputLayoutR.setHint(inputSplit[2]);

                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional6Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional6Field.setFilters(listings);
                }

                optional6Error = "Invalid \t" + inputSplit[2];

                String inputSplit3 = inputSplit.length > 3 ? inputSplit[3] : "";
                if (inputSplit3.equals("")) {
                    optional6HintLayout.setVisibility(View.GONE);
                    labelS.setText("");
                } else {
                    optional6HintLayout.setVisibility(View.VISIBLE);
                    labelS.setText(inputSplit3);
                }
            }

            // Optional 7 uses inputLayoutS, with its note in labelU.
            if (operators.get(position).getOptional7Spec().equalsIgnoreCase("")) {
                inputLayoutS.setVisibility(View.GONE);
                optional7Field.setVisibility(View.GONE);
            } else {
                String inputSplit[] = operators.get(position).getOptional7Spec().split("=");
                String spinnerString = inputSplit[0];
                String inputSplit2[] = spinnerString.split("-");
                inputLayoutS.setVisibility(View.VISIBLE);
                optional7Field.setVisibility(View.VISIBLE);
                inputLayoutS.setHint(inputSplit[2]);

                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional7Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional7Field.setFilters(listings);
                }

                optional7Error = "Invalid \t" + inputSplit[2];

                String inputSplit3 = inputSplit.length > 3 ? inputSplit[3] : "";
                if (inputSplit3.equals("")) {
                    optional7HintLayout.setVisibility(View.GONE);
                    labelU.setText("");
                } else {
                    optional7HintLayout.setVisibility(View.VISIBLE);
                    labelU.setText(inputSplit3);
                }

            }


            // Optional 8 uses fourteenthFieldLayout, with its note in fourteenthFieldText.
            if (operators.get(position).getOptional8Spec().equalsIgnoreCase("")) {
                fourteenthFieldLayout.setVisibility(View.GONE);
                optional8Field.setVisibility(View.GONE);
            } else {
                String inputSplit[] = operators.get(position).getOptional8Spec().split("=");
                String spinnerString = inputSplit[0];
                String inputSplit2[] = spinnerString.split("-");
                fourteenthFieldLayout.setVisibility(View.VISIBLE);
                optional8Field.setVisibility(View.VISIBLE);
                fourteenthFieldLayout.setHint(inputSplit[2]);

                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional8Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional8Field.setFilters(listings);
                }

                optional8Error = "Invalid \t" + inputSplit[2];

                String inputSplit3 = inputSplit.length > 3 ? inputSplit[3] : "";

                if (inputSplit3.equals("")) {
                    fourteenthFieldRow.setVisibility(View.GONE);
                    fourteenthFieldText.setText("");
                } else {
                    fourteenthFieldRow.setVisibility(View.VISIBLE);
                    fourteenthFieldText.setText(inputSplit3);
                }

            }

            // Optional 9 uses fifteenthFieldLayout, with its note in fifteenthFieldText.
            if (operators.get(position).getOptional9Spec().equalsIgnoreCase("")) {
                fifteenthFieldLayout.setVisibility(View.GONE);
                optional9Field.setVisibility(View.GONE);
            } else {
                String inputSplit[] = operators.get(position).getOptional9Spec().split("=");
                String spinnerString = inputSplit[0];
                String inputSplit2[] = spinnerString.split("-");
                fifteenthFieldLayout.setVisibility(View.VISIBLE);
                optional9Field.setVisibility(View.VISIBLE);
                fifteenthFieldLayout.setHint(inputSplit[2]);

                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional9Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional9Field.setFilters(listings);
                }

                optional9Error = "Invalid \t" + inputSplit[2];

                String inputSplit3 = inputSplit.length > 3 ? inputSplit[3] : "";
                if (inputSplit3.equals("")) {
                    fifteenthFieldRow.setVisibility(View.GONE);
                    fifteenthFieldText.setText("");
                } else {
                    fifteenthFieldRow.setVisibility(View.VISIBLE);
                    fifteenthFieldText.setText(inputSplit3);
                }
            }

            // The provider name goes into both the manual and auto name fields, so either layout
            // shows the choice.
            this.confirmInput.setText(operators.get(position).getServiceProvider());
            this.providerNameField.setText(operators.get(position).getServiceProvider());
            itemLogoUrl = operators.get(position).getImage();
            // Glide loads the logo into the manual-layout image, and the request below loads the
            // same URL into the auto-layout icon. DiskCacheStrategy.ALL keeps the image in the
            // disk cache for the repeated request.
            com.bumptech.glide.DrawableTypeRequest<String> imageRequest = com.bumptech.glide.Glide.with(this).load(operators.get(position).getImage());
            imageRequest.thumbnail(0.5f);
            imageRequest.crossFade();
            imageRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            imageRequest.into(logoImage);

            com.bumptech.glide.DrawableTypeRequest<String> imageRequest2 = com.bumptech.glide.Glide.with(this).load(operators.get(position).getImage());
            imageRequest2.thumbnail(0.5f);
            imageRequest2.crossFade();
            imageRequest2.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            imageRequest2.into(iconImage);

            // Switches from the provider grid to the form: the category list and form become
            // visible and the grid is hidden.
            detailList.setVisibility(View.VISIBLE);
            providerList.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.VISIBLE);
            optional1Field.setFocusable(true);
            optional1Field.setFocusableInTouchMode(true);
            // Layout mode by category name. "recharge/auto" shows the auto layout with the footer
            // row, "insurance" shows the manual form with optional 1 locked, and all other names
            // show only the manual form.
            if (serviceType2.equals("recharge/auto")) {
                autoRechargeToggle.setVisibility(View.VISIBLE);
                autoLayout.setVisibility(View.VISIBLE);
                manualLayout.setVisibility(View.GONE);
                autoRechargeLayout.setVisibility(View.VISIBLE);
            } else if (serviceType2.equals("insurance")) {
                autoRechargeToggle.setVisibility(View.GONE);
                manualLayout.setVisibility(View.VISIBLE);
                // The insurance form makes optional 1 unreachable by keyboard or touch. Focus is
                // turned back on above for every later pick of another service.
                optional1Field.setFocusable(false);
                optional1Field.setFocusableInTouchMode(false);
            } else {
                autoRechargeToggle.setVisibility(View.GONE);
                autoLayout.setVisibility(View.GONE);
                manualLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the given bottom sheet unless it is null.
     */
    public void showDialog(android.support.design.widget.BottomSheetDialog dialog) {
        if (dialog != null) {
            dialog.show();
        }

    }

    // Puts the HTML text chosen in the offer popup into the amount field and closes the popup.
    class HtmlResultListener implements ProfileCallback {

        /**
         * Both branches set the amount field from the HTML text; the popup is dismissed first only
         * when one is showing. Html.fromHtml drops the markup, so "<b>199</b>" becomes 199.
         */
        @Override
        public void onMessage(int responseCode, String responseMessage, String data) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                amountField2.setText(Html.fromHtml(responseMessage));
            } else {
                amountField2.setText(Html.fromHtml(responseMessage));
            }

        }

        @Override
        public void onProfile(int responseCode, String responseMessage, UserProfile data) {

        }

        @Override
        public void onDetails(int responseCode, String responseMessage, String section, String title, String data) {

        }

    }

    /**
     * Action of the snackbar's RETRY button. While the device is still offline it shows a fresh
     * no-internet snackbar, so the bar stays until a connection exists.
     */
    class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isNetworkAvailable()) {

            } else {
                showNoInternetSnackbar();
            }

        }
    }

    /**
     * Called through the listener that onResume registers with AppController. Only a lost
     * connection produces the snackbar.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            return;
        }
        showNoInternetSnackbar();
    }

    /**
     * Rebinds the open popup's list to a fresh ConfirmRechargeAdapter over data, with a vertical
     * layout manager. processPayment calls it to replace the estimate rows with the payment
     * result.
     */
    public void showProviderList() {
        detailsAdapter = new ConfirmRechargeAdapter(this, data);
        popupRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        popupRecyclerView.setAdapter(detailsAdapter);
    }

    /**
     * Builds the full-screen confirmation popup from estimate results held in fields: rows from
     * data, the image from customerCode, the pay button text from payAmount and the note from
     * hint. The pay button's action depends on its text, which processPayment rewrites. The first
     * tap (text from pay_amt) submits the payment; after that, "OK" clears the form and reloads
     * recent transactions, "Top Up" opens payment types, and "Retry" closes the popup.
     */
    public void showConfirmPopup(final HashMap<String, String> data, Map<String, String> currentlyTextImage,
                                 int fontSize, String currentFont) {
        final HashMap<String, String> data2 = new HashMap<>();
        int popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int popupHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        LayoutInflater layoutInflater = getLayoutInflater();
        View layout = layoutInflater.inflate(R.layout.confirm_recharge_popup, null);
        popupRecyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        ImageView serviceProviderImage = (ImageView) layout.findViewById(R.id.ic_service_provider);
        ImageView expandedImage = (ImageView) layout.findViewById(R.id.expandedImage);
        final TextView amountText = (FontTextView) layout.findViewById(R.id.note);
        payButton = (Button) layout.findViewById(R.id.btn_pay);
        cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
        creditCheckBox = (CheckBox) layout.findViewById(R.id.markascredit);
        detailsAdapter = new ConfirmRechargeAdapter(this, data);
        popupRecyclerView.setAdapter(detailsAdapter);
        // Load the provider logo into both image views
        popupImageLoader = new com.androidquery.AQuery(layout);
        popupImageLoader.id(serviceProviderImage);
        popupImageLoader.image(customerCode);
        popupImageLoader.id(expandedImage);
        popupImageLoader.image(customerCode);
        // pay_amt may carry HTML, so it is rendered rather than shown as markup.
        payButton.setText(Html.fromHtml(payAmount));
        amountText.setText(hint);
        // Creating the PopupWindow
        popupWindow = new PopupWindow(layout, popupWidth, popupHeight, true);
        // The popup is focusable so it takes key events, and outside-touchable with a background
        // drawable set so a touch outside can close it.
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.showAtLocation(payButton, Gravity.CENTER, 0, 0);
        payButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               try {
                   // A ticked credit box sets creditFlag before submitting.
                   if (creditCheckBox.isChecked()) {
                       creditFlag = "true";
                   }
                   // A fresh random id for each tap, sent as "dummy" by processPayment.
                   customerId = String.valueOf(randomLongId());
                   // Stays disabled until processPayment's callback enables it again, so a second
                   // tap cannot send the same payment while a request is pending.
                   payButton.setEnabled(false);
                   // This text appears after a failure whose message contains "Insufficient". The
                   // branch clears the form and the values onResume would restore, then loads
                   // payment types, whose success starts the top-up screen and finishes this one.
                   if (payButton.getText().toString().equals("Top Up")) {
                       accountField.requestFocus();
                       accountField.setText("");
                       confirmField.requestFocus();
                       amountField2.setText("");
                       AppUtils.mobileNumber = "";
                       AppUtils.selectedPlanAmount = "";
                       confirmField.setText("");
                       accountHint.setVisibility(View.GONE);
                       balanceLabel.setVisibility(View.GONE);
                       autoRechargeLayout.setVisibility(View.GONE);
                       loadPaymentTypes();
                   } else if (payButton.getText().toString().equals("Retry")) {
                       if (popupWindow != null && popupWindow.isShowing())
                           popupWindow.dismiss();
                   } else if (payButton.getText().toString().equals("OK")) {
                       accountField.requestFocus();
                       accountField.setText("");
                       amountField2.setText("");
                       confirmField.setText("");
                       confirmField.requestFocus();
                       AppUtils.mobileNumber = "";
                       AppUtils.selectedPlanAmount = "";
                       optional1Field.setText("");
                       optional2Field.setText("");
                       optional3Field.setText("");
                       optional4Field.setText("");
                       optional5Field.setText("");
                       optional6Field.setText("");
                       optional7Field.setText("");
                       optional8Field.setText("");
                       optional9Field.setText("");
                       accountHint.setVisibility(View.GONE);
                       balanceLabel.setVisibility(View.GONE);
                       autoRechargeLayout.setVisibility(View.GONE);
                       loadTransactionReport();
                       if (popupWindow != null && popupWindow.isShowing())
                           popupWindow.dismiss();
                   } else {
                       // Any other text means the payment has not been sent yet.
                       try {
                           requestMode = "";
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       processPayment();
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
            }
        });
        // Cancel clears the form and the shared AppUtils values, so onResume does not refill them,
        // then closes the popup without sending a request.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                accountField.requestFocus();
                confirmField.requestFocus();
                accountField.setText("");
                optional1Field.setText("");
                optional2Field.setText("");
                optional3Field.setText("");
                optional4Field.setText("");
                optional5Field.setText("");
                optional6Field.setText("");
                optional7Field.setText("");
                optional8Field.setText("");
                optional9Field.setText("");
                amountField2.setText("");
                AppUtils.mobileNumber = "";
                AppUtils.selectedPlanAmount = "";
                confirmField.setText("");
                accountHint.setVisibility(View.GONE);
                balanceLabel.setVisibility(View.GONE);
                autoRechargeLayout.setVisibility(View.GONE);
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
    }

    /**
     * Called when a category is tapped in the horizontal list. It switches serviceType and
     * serviceType2 to that category and clears all errors and inputs. It then either shows the
     * auto form directly for "recharge/auto" or loads the providers. The category switch happens
     * even offline; only the layout change and the load wait for a connection.
     */
    @Override
    public void onItemClick(int position) {
        serviceType = serviceItems.get(position).getType();
        serviceType2 = serviceItems.get(position).getName();
        amountField.setError(null);
        amountField2.setError(null);
        accountField.setError(null);

        mobileLayout.setError(null);
        accountLayout.setError(null);
        amountLayout.setError(null);
        inputLayoutS.setError(null);
        fourteenthFieldLayout.setError(null);
        inputLayoutR.setError(null);
        eleventhFieldLayout.setError(null);
        customerMobileLayout.setError(null);
        amountLayout2.setError(null);
        accountLayout2.setError(null);
        inputLayoutM.setError(null);
        fifteenthFieldLayout.setError(null);

        amountField.setText("");
        optional1Field.setText("");
        optional2Field.setText("");
        optional3Field.setText("");
        optional4Field.setText("");
        optional5Field.setText("");
        optional6Field.setText("");
        optional7Field.setText("");
        optional8Field.setText("");
        optional9Field.setText("");
        amountField2.setText("");
        accountField.setText("");

        hideKeyboard();
        // Resetting the last lookup code keeps toggleListVisibility from acting on a "2" left over
        // from the previous category.
        actionCode = "";
        if (isNetworkAvailable()) {
            accountLayout.setError(null);
            amountLayout.setError(null);
            accountLayout.setErrorEnabled(false);
            amountLayout.setErrorEnabled(false);

            mobileLayout.setError(null);
            mobileLayout.setErrorEnabled(false);
            inputLayoutM.setErrorEnabled(false);
            inputLayoutM.setError(null);
            accountLayout2.setErrorEnabled(false);
            accountLayout2.setError(null);
            amountLayout2.setError(null);
            amountLayout2.setErrorEnabled(false);
            customerMobileLayout.setErrorEnabled(false);
            customerMobileLayout.setError(null);
            eleventhFieldLayout.setError(null);
            eleventhFieldLayout.setErrorEnabled(false);
            inputLayoutR.setErrorEnabled(false);
            inputLayoutR.setError(null);
            inputLayoutS.setError(null);
            inputLayoutS.setErrorEnabled(false);
            fourteenthFieldLayout.setErrorEnabled(false);
            fourteenthFieldLayout.setError(null);
            fifteenthFieldLayout.setError(null);
            fifteenthFieldLayout.setErrorEnabled(false);
            confirmField.setText("");
            balanceLabel.setVisibility(View.GONE);
            // Auto mode needs no provider list, because the operator is detected later from the
            // typed number.
            if (serviceType2 != null && serviceType2.equals("recharge/auto")) {
                scrollingCard.setVisibility(View.VISIBLE);
                serviceLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                detailList.setVisibility(View.VISIBLE);
                providerList.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.VISIBLE);
                accountLabel.setVisibility(View.GONE);
                autoLayout.setVisibility(View.VISIBLE);
                manualLayout.setVisibility(View.GONE);
                autoRechargeLayout.setVisibility(View.GONE);
                accountLayout.setHint("Enter Number");
                accountInputLayout.requestFocus();
                accountInputLayout.setHint("Enter Number");
                amountLayout.setHint("Enter Amount");
                accountHint.setVisibility(View.GONE);
            } else {
                // Names starting with "billpay" hide the plans link; other categories show it.
                if (serviceType2 != null && serviceType2.startsWith("billpay")) {
                    scrollingCard.setVisibility(View.GONE);
                    accountLabel.setVisibility(View.GONE);
                    accountHint.setVisibility(View.GONE);
                } else {
                    scrollingCard.setVisibility(View.GONE);
                    accountHint.setVisibility(View.GONE);
                    accountLabel.setVisibility(View.VISIBLE);
                }
                serviceLayout.setVisibility(View.VISIBLE);

                fetchServiceProviders();
            }
        } else {
            showNoInternetSnackbar();
        }
    }
    /**
     * Shows ROffer rows from data in a popup. Each row reports its HTML text through
     * HtmlResultListener, which fills the amount field and closes the popup. Both buttons only
     * close it.
     */
    public void showRechargeOfferPopup(final HashMap<String, String> data, Map<String, String> currentlyTextImage,
                                       int fontSize, String currentFont) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.confirmrechargeroffer, null);
        hideKeyboard();
        popupRecyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        ImageView serviceProviderImage = (ImageView) layout.findViewById(R.id.ic_service_provider);
        ImageView expandedImage = (ImageView) layout.findViewById(R.id.expandedImage);
        final FontTextView amountText = (FontTextView) layout.findViewById(R.id.note);
        payButton = (Button) layout.findViewById(R.id.btn_pay);
        cancelButton = (Button) layout.findViewById(R.id.btn_cancel);

        offerAdapter = new ConfirmRechargeAdapter2(this, data, new HtmlResultListener());
        popupRecyclerView.setAdapter(offerAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        // A divider is added on each call because the layout, and with it the list view, is
        // freshly inflated.
        popupRecyclerView.addItemDecoration(dividerItemDecoration);
        popupImageLoader = new com.androidquery.AQuery(layout);
        popupImageLoader.id(serviceProviderImage);
        popupImageLoader.image(itemLogoUrl);
        popupImageLoader.id(expandedImage);
        popupImageLoader.image(itemLogoUrl);
        // Creating the PopupWindow
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.showAtLocation(popupRecyclerView, Gravity.CENTER, 0, 0);
        payButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
    }

    /**
     * Loads providers for serviceType with a "services" request. When the Action flag reads true,
     * it rebuilds operators from "data" and shows them with setupOperatorGrid; otherwise it shows
     * the server message. Every field read with getString is required: a missing key throws a
     * JSONException, which the inner catch swallows, leaving operators partly filled and the grid
     * not refreshed.
     */
    public void fetchServiceProviders() {
        DialogManager dialogManager = DialogManager.getInstance();
        dialogManager.showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("admin_id", "10001");
        params.put("userid", session.readString("userid"));
        params.put("token", session.readString("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", "services");
        // deviceid is always sent, as an empty string when AppUtils.deviceId is null.
        if (AppUtils.deviceId == null) {
            params.put("deviceid", "");
        } else {
            params.put("deviceid", AppUtils.deviceId);
        }
        params.put("roleid", session.readString("roleid"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("service_type", serviceType);
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));
        // Retrofit on Android runs the callback on the main thread, so views can be touched inside
        // it.
        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Gson turns a null body into the text "null", which passes the non-empty check
                // below.
                responseBody = ApiClient.getGson().toJson(response.body());
                //hide progressbar
                try {
                    DialogManager dialogManager = DialogManager.getInstance();
                    dialogManager.dismissInfoDialog();
                    if (responseBody != null && !responseBody.equals("")) {
                        try {
                            message = new String();
                            boolean boolhasData = AppUtils.getJsonBoolean("Action", responseBody);
                            message = AppUtils.getJsonString("message", responseBody);
                            if (boolhasData) {
                                JSONArray listJsonArray = AppUtils.getJsonArray("data", responseBody);
                                // The list is replaced before parsing, so a reply with a null
                                // "data" leaves it empty without rebuilding the grid.
                                operators = new ArrayList<AccountRecord>();
                                // Each provider row must carry every key read below. The
                                // placeholders and regexes feed the form setup and proceed's
                                // checks.
                                if (listJsonArray != null) {
                                    for (int i = 0; i < listJsonArray.length(); i++) {
                                        AccountRecord accountRecord = new AccountRecord();
                                        accountRecord.setServiceType(listJsonArray.getJSONObject(i).getString("service_type"));
                                        accountRecord.setServiceProvider(listJsonArray.getJSONObject(i).getString("service_provider"));
                                        accountRecord.setProviderKey(listJsonArray.getJSONObject(i).getString("provider_key"));
                                        accountRecord.setProviderHelptext(listJsonArray.getJSONObject(i).getString("provider_helptext"));
                                        accountRecord.setId(listJsonArray.getJSONObject(i).getString("id"));
                                        accountRecord.setOfferCircle(listJsonArray.getJSONObject(i).getString("offer_circle"));
                                        accountRecord.setCustomerMobilePlaceholder(listJsonArray.getJSONObject(i).getString("customermobile_placeholder"));
                                        accountRecord.setAmountPlaceholder(listJsonArray.getJSONObject(i).getString("amount_placeholder"));
                                        accountRecord.setBillFetch(listJsonArray.getJSONObject(i).getString("bill_fetch"));
                                        accountRecord.setImage(listJsonArray.getJSONObject(i).getString("image"));
                                        accountRecord.setOfferText(listJsonArray.getJSONObject(i).getString("offer_text"));
                                        accountRecord.setAccountId(listJsonArray.getJSONObject(i).getString("account_placeholder"));
                                        accountRecord.setAccountRegex(listJsonArray.getJSONObject(i).getString("account_regex"));
                                        accountRecord.setOptional1Placeholder(listJsonArray.getJSONObject(i).getString("optional1_placeholder"));
                                        accountRecord.setOptional2Placeholder(listJsonArray.getJSONObject(i).getString("optional2_placeholder"));
                                        accountRecord.setOptional3Placeholder(listJsonArray.getJSONObject(i).getString("optional3_placeholder"));
                                        accountRecord.setOptional4Placeholder(listJsonArray.getJSONObject(i).getString("optional4_placeholder"));
                                        accountRecord.setOptional5Placeholder(listJsonArray.getJSONObject(i).getString("optional5_placeholder"));
                                        accountRecord.setOptional6Placeholder(listJsonArray.getJSONObject(i).getString("optional6_placeholder"));
                                        accountRecord.setOptional7Placeholder(listJsonArray.getJSONObject(i).getString("optional7_placeholder"));
                                        accountRecord.setOptional8Placeholder(listJsonArray.getJSONObject(i).getString("optional8_placeholder"));
                                        accountRecord.setOptional9Placeholder(listJsonArray.getJSONObject(i).getString("optional9_placeholder"));
                                        accountRecord.setOptional1Regex(listJsonArray.getJSONObject(i).getString("optional1_regex"));
                                        accountRecord.setOptional2Regex(listJsonArray.getJSONObject(i).getString("optional2_regex"));
                                        accountRecord.setOptional3Regex(listJsonArray.getJSONObject(i).getString("optional3_regex"));
                                        accountRecord.setOptional4Regex(listJsonArray.getJSONObject(i).getString("optional4_regex"));
                                        accountRecord.setOptional5Regex(listJsonArray.getJSONObject(i).getString("optional5_regex"));
                                        accountRecord.setOptional6Regex(listJsonArray.getJSONObject(i).getString("optional6_regex"));
                                        accountRecord.setOptional7Regex(listJsonArray.getJSONObject(i).getString("optional7_regex"));
                                        accountRecord.setOptional8Regex(listJsonArray.getJSONObject(i).getString("optional8_regex"));
                                        accountRecord.setOptional9Regex(listJsonArray.getJSONObject(i).getString("optional9_regex"));
                                        operators.add(accountRecord);
                                    }
                                    setupOperatorGrid();
                                }
                            } else {
                                showMessageDialog();
                            }
                            titleText.setText("Service Provider");
                            dialogManager.dismissInfoDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager dialogManager = DialogManager.getInstance();
                dialogManager.dismissInfoDialog();
                showMessageDialog();
            }
        });
    }


    /**
     * Looks up the operator for the number typed in the auto layout. Action "1" copies
     * service_type, provider_key and zone into fields, relabels the offer link and continues to
     * loadAutoServiceDetails, which closes the progress dialog opened here. "2" assumes PREPAID,
     * "0" shows the message, and any other code reloads providers and shows the message.
     */
    public void fetchOperatorForMobile() {
        // The amount is cleared because a new number may map to a different operator.
        amountField2.setText("");
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "get_operator");
        params.put("userid", session.readString("userid"));
        params.put("admin_id", "10001");
        params.put("token", session.readString("token"));
        // The deviceid key is always sent; it is empty when AppUtils.deviceId is null.
        params.put("deviceid", AppUtils.deviceId != null ? AppUtils.deviceId : "");
        params.put("account", confirmField.getText().toString());
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    try {
                        message = new String();
                        responseBody = ApiClient.getGson().toJson(response.body());
                        Log.d("estimatereachrge", "" + responseBody);
                        actionCode = AppUtils.getJsonString("Action", responseBody);
                        // Kept in the actionCode field because toggleListVisibility reads it after
                        // loadAutoServiceDetails.
                        if (actionCode.equals("1")) {
                            serviceType = AppUtils.getJsonString("service_type", responseBody);
                            providerKey = AppUtils.getJsonString("provider_key", responseBody);
                            circle = AppUtils.getJsonString("zone", responseBody);


                            accountLabel.setVisibility(View.VISIBLE);
                            autoLayout.setVisibility(View.VISIBLE);
                            manualLayout.setVisibility(View.GONE);


                            // PREPAID labels the offer link "Roffer", DTH labels it "Dth Info",
                            // and any other type blanks it.
                            if (serviceType.equals("PREPAID")) {
                                balanceLabel.setText("Roffer");
                            } else if (serviceType.equals("DTH")) {
                                balanceLabel.setText("Dth Info");
                            } else {
                                balanceLabel.setText("");

                            }

                            // The progress dialog is left open on this path;
                            // loadAutoServiceDetails dismisses it.
                            loadAutoServiceDetails();
                        } else if (actionCode.equalsIgnoreCase("2")) {
                            serviceType = "PREPAID";

                            dismissProgress();
                        } else if (actionCode.equals("0")) {
                            dismissProgress();

                            message = AppUtils.getJsonString("message", responseBody);
                            showErrorDialog();
                        } else {
                            fetchServiceProviders();
                            dismissProgress();


                            message = AppUtils.getJsonString("message", responseBody);
                            showErrorDialog();
                        }


                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable error) {
                    dismissProgress();
                    showErrorDialog();
                }

            }
        );

    }

    /**
     * Same lookup as fetchOperatorForMobile, but for accountField in the manual form. The progress
     * dialog closes as soon as the reply is read. Action "1" continues with loadServiceProviders,
     * which reloads the provider list and configures the form for the detected provider_key.
     */
    public void fetchOperatorForAccount() {
        amountField2.setText("");
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "get_operator");
        params.put("userid", session.readString("userid"));
        params.put("admin_id", "10001");
        params.put("token", session.readString("token"));
        params.put("deviceid", AppUtils.deviceId != null ? AppUtils.deviceId : "");
        params.put("account", accountField.getText().toString());
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    try {
                        message = new String();
                        responseBody = ApiClient.getGson().toJson(response.body());
                        Log.d("estimatereachrge", "" + responseBody);
                        actionCode = AppUtils.getJsonString("Action", responseBody);
                        dismissProgress();
                        if (actionCode.equals("1")) {
                            serviceType = AppUtils.getJsonString("service_type", responseBody);
                            providerKey = AppUtils.getJsonString("provider_key", responseBody);
                            circle = AppUtils.getJsonString("zone", responseBody);
                            accountLabel.setVisibility(View.VISIBLE);

                            if (serviceType.equals("PREPAID")) {
                                balanceLabel.setText("Roffer");
                            } else if (serviceType.equals("DTH")) {
                                balanceLabel.setText("Dth Info");
                            } else {
                                balanceLabel.setText("");

                            }
                            // loadServiceProviders shows its own info dialog while it runs.
                            loadServiceProviders();

                        } else if (actionCode.equalsIgnoreCase("2")) {
                            serviceType = "PREPAID";

                            dismissProgress();
                        } else if (actionCode.equals("0")) {
                            dismissProgress();

                            message = AppUtils.getJsonString("message", responseBody);
                            showErrorDialog();
                        } else {
                            fetchServiceProviders();
                            dismissProgress();


                            message = AppUtils.getJsonString("message", responseBody);
                            showErrorDialog();
                        }


                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable error) {
                    dismissProgress();
                    showErrorDialog();
                }

            }
        );

    }
    /**
     * Submits the payment. The request carries the session fields, serviceid, op_code and the
     * account (confirmField in "recharge/auto", trimmed accountField otherwise). It also carries
     * the return_data and BillDetails maps from the estimate and every form value. On Action "1"
     * it clears the form, updates the balance and shows the result rows in the open popup with the
     * pay button reading "OK"; otherwise the button becomes "Top Up" or "Retry".
     */
    public void processPayment() {
        if (serviceType2 != null && serviceType2.startsWith("recharge")) {
            DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing Recharge...");

        } else {
            if (serviceType2 != null && serviceType2.startsWith("billpay")) {
            }
            DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing...");

        }

        try {

            HashMap<String, String> params = new HashMap<>();
            params.put("type", "ProcessPaymentConfirmation");
            params.put("userid", session.readString("userid"));
            params.put("admin_id", "10001");
            params.put("token", session.readString("token"));
            params.put("deviceid", AppUtils.deviceId != null ? AppUtils.deviceId : "");
            params.put("serviceid", serviceId);
            params.put("op_code", providerKey);
            params.put("network1", session.readString("network1"));
            params.put("network2", session.readString("network2"));
            params.put("networktype", session.readString("networktype"));
            params.put("dummy", customerId);
            params.put("account", serviceType2.equals("recharge/auto") ? confirmField.getText().toString() : accountField.getText().toString().trim());
            params.put("appversion", "1.0.3");
            params.put("appversioncode", AppUtils.appVersionCode);

            // Later put calls win. An estimate map overwrites any base key it shares, so a
            // return_data "account" replaces the typed account. The amount, optional and
            // customermobile values are put afterwards, so they always come from the form.
            if (extraParamsA != null && extraParamsA.size() > 0) {
                for (Map.Entry<String, ?> entry : extraParamsA.entrySet()) {

                    params.put(entry.getKey().toString(), entry.getValue().toString());

                }

            }


            if (billDetails != null && billDetails.size() > 0) {
                for (Map.Entry<String, ?> entry : billDetails.entrySet()) {

                    params.put(entry.getKey().toString(), entry.getValue().toString());

                }

            }

            params.put("amount", amountField2.getText().toString());
            params.put("optional1", optional1Field.getText().toString());
            params.put("optional2", optional2Field.getText().toString());
            params.put("optional3", optional3Field.getText().toString());
            params.put("optional4", optional4Field.getText().toString());
            params.put("optional5", optional5Field.getText().toString());
            params.put("optional6", optional6Field.getText().toString());
            params.put("optional7", optional7Field.getText().toString());
            params.put("optional8", optional8Field.getText().toString());
            params.put("optional9", optional9Field.getText().toString());
            params.put("customermobile", amountField.getText().toString());


            // The callback touches popup views, so the confirm popup's pay button must exist.
            // processPayment is started only from that popup.
            ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        try {
                            message = new String();
                            responseBody = ApiClient.getGson().toJson(response.body());
                            // Enabled again before parsing, so the popup's next action works even
                            // if the parsing below throws.
                            payButton.setEnabled(true);
                            Log.d("estimatereaconfirmed", "" + responseBody);
                            String actionCode = AppUtils.getJsonString("Action", responseBody);
                            // The info dialog is dismissed before branching, so both outcomes
                            // start with it closed.
                            DialogManager.getInstance().dismissInfoDialog();
                            if (actionCode.equals("1")) {
                                message = AppUtils.getJsonString("message", responseBody);

                                // Clears every error and input, while the popup stays open to show
                                // the result.
                                amountField.setError(null);
                                amountField2.setError(null);
                                accountField.setError(null);
                                mobileLayout.setError(null);
                                accountLayout.setError(null);
                                amountLayout.setError(null);

                                inputLayoutS.setError(null);

                                fourteenthFieldLayout.setError(null);
                                inputLayoutR.setError(null);
                                eleventhFieldLayout.setError(null);
                                customerMobileLayout.setError(null);
                                amountLayout2.setError(null);
                                accountLayout2.setError(null);
                                inputLayoutM.setError(null);
                                fifteenthFieldLayout.setError(null);
                                amountField.setText("");
                                optional1Field.setText("");
                                optional2Field.setText("");
                                optional3Field.setText("");
                                optional4Field.setText("");
                                optional5Field.setText("");
                                optional6Field.setText("");
                                optional7Field.setText("");
                                optional8Field.setText("");
                                optional9Field.setText("");
                                amountField2.setText("");
                                accountField.setText("");
                                confirmField.setText("");
                                amountField.setText("");




                                balanceRows = new ArrayList<>();
                                showMessageAlert();
                                // The new balance is stored in preferences and then read back to
                                // rebuild the header text.
                                session.writeString("balance", AppUtils.getJsonString("balance", responseBody));
                                try {

                                    balanceBuilder = new StringBuilder();
                                    balanceBuilder.append("₹");
                                    balanceBuilder.append(session.readString("balance"));
                                    balanceText.setText(balanceBuilder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // From now on, a tap on the pay button clears the form and reloads
                                // recent transactions.
                                payButton.setText("OK");
                                JSONObject responseJson = new JSONObject(responseBody);
                                JSONObject dataJson = responseJson.getJSONObject("data");
                                data = new HashMap<>();
                                // Each pass parses the whole data object again, so data ends as
                                // the full map while balanceRows gets one single-entry map per
                                // key. For {"status":"OK","txnid":"T1"}, data has both keys and
                                // balanceRows has two maps. An empty object makes names() return
                                // null, so the catch is reached before showProviderList.
                                for (int i = 0; i < dataJson.names().length(); i++) {
                                    HashMap<String, String> citem = new HashMap<>();

                                    String key = dataJson.names().get(i).toString();

                                    String val = dataJson.get(key).toString();
                                    Gson gson = ApiClient.getGson();

                                    Type type = new TypeToken<HashMap<String, Object>>() {
                                    }.getType();
                                    data = gson.fromJson(dataJson.toString(), type);

                                    citem.put(key, val);


                                    balanceRows.add(citem);

                                }

                                showProviderList();


                            } else {
                                message = AppUtils.getJsonString("message", responseBody);
                                DialogManager.getInstance().dismissInfoDialog();

                                showErrorDialog();

                                // The match on "Insufficient" is case-sensitive.
                                if (message.contains("Insufficient")){
                                    payButton.setText("Top Up");
                                }else {
                                    payButton.setText("Retry");

                                }
                            }
                        } catch (Exception e) {

                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable error) {
                        payButton.setEnabled(true);
                        DialogManager.getInstance().dismissInfoDialog();
                        showErrorDialog();
                        Log.d("dataerro", "" + error.getMessage());
                        Log.d("datawilll", "" + error.getStackTrace());
                    }
                }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the server to estimate the payment for the current form. The reply first resets the
     * bill and return-data holders. On Action "1" it then reads image, Hint, pay_amt and ResultID,
     * fills data, billDetails and extraParamsA, and opens showConfirmPopup; other codes show the
     * server message.
     */
    public void fetchPaymentEstimate() {
        if (serviceType2 != null && serviceType2.startsWith("recharge")) {
            DialogManager.getInstance().showInfoDialog(ServiceProviderActivity.this, "Please Wait", "While Processing Recharge...");
        } else if (serviceType2 != null && serviceType2.startsWith("billpay")) {
            DialogManager.getInstance().showInfoDialog(ServiceProviderActivity.this, "Please Wait", "While Processing...");
        } else {
            DialogManager.getInstance().showInfoDialog(ServiceProviderActivity.this, "Please Wait", "While Processing...");
        }
        message = new String();
        // Marks the request mode as a check; the pay branch of the confirm popup resets it before
        // submitting.
        requestMode = "check";
        HashMap<String,String> params=new HashMap<>();
        params.put("type", "CheckPaymentEstimate");
        params.put("userid", session.readString("userid"));
        params.put("admin_id","10001");
        params.put("token", session.readString("token"));
        // Sends "" when AppUtils.deviceId is null.
        params.put("deviceid", AppUtils.deviceId != null ? AppUtils.deviceId : "");
        params.put("serviceid",serviceId);
        params.put("op_code", providerKey);
        params.put("eDevice", "ANDROID");
        // Same account choice as processPayment, so the estimate and the payment describe the same
        // number.
        params.put("account",(serviceType2.equals("recharge/auto") ? confirmField.getText().toString() : accountField.getText().toString().trim()));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("amount", amountField2.getText().toString());
        params.put("optional1",optional1Field.getText().toString());
        params.put("optional2", optional2Field.getText().toString());
        params.put("optional3", optional3Field.getText().toString());
        params.put("optional4", optional4Field.getText().toString());
        params.put("optional5", optional5Field.getText().toString());
        params.put("optional6", optional6Field.getText().toString());
        params.put("optional7", optional7Field.getText().toString());
        params.put("optional8", optional8Field.getText().toString());
        params.put("optional9", optional9Field.getText().toString());
        params.put("network1",session.readString("network1"));
        params.put("network2",session.readString("network2"));
        params.put("networktype",session.readString("networktype"));
        params.put("customermobile",amountField.getText().toString());
        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    // Holders from any earlier estimate are replaced first. As a result, a reply
                    // without BillDetails or return_data sends none of the old values with the
                    // payment.
                    customerId = new String();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    message = new String();
                    billDetailsList=new ArrayList<>();
                    returnDataList = new ArrayList<>();
                    billDetails=new HashMap<>();
                    extraParamsA=new HashMap<>();
                    Log.d("estimatereachrge",""+responseBody);
                    final String responseStatus = AppUtils.getJsonString("Action",responseBody);
                    DialogManager.getInstance().dismissInfoDialog();
                    if (responseStatus.equals("1")) {
                        balanceRows = new ArrayList<>();
                        customerCode = AppUtils.getJsonString("image", responseBody);
                        // Hint becomes the note in the confirm popup, and pay_amt becomes the pay
                        // button's text.
                        hint = AppUtils.getJsonString("Hint",responseBody);
                        payAmount = AppUtils.getJsonString("pay_amt", responseBody);
                        // ResultID is optional; without it customerId becomes "".
                        if(new JSONObject(responseBody).has("ResultID")) {
                            customerId= AppUtils.getJsonString("ResultID",responseBody);
                        } else {
                            customerId= "";
                        }

                        JSONObject responseJson = new JSONObject(responseBody);
                        JSONObject dataJson=responseJson.getJSONObject("data");
                        data = new HashMap<>();
                        // As in processPayment, each pass re-parses the whole object, so data ends
                        // as the full map.
                        for (int j = 0; j < dataJson.names().length(); j++) {
                            Log.d("childer", "" + dataJson.toString());
                            Log.d("childerlenght", "" + dataJson.toString());
                            final Gson gson = ApiClient.getGson();
                            data = (HashMap) gson.fromJson(dataJson.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());

                        }
                        if (responseJson.has("BillDetails")) {
                            JSONObject billDetailsJson = responseJson.getJSONObject("BillDetails");
                            for (int k = 0; k < billDetailsJson.names().length(); k++) {
                                final Gson gson = ApiClient.getGson();
                                billDetails = (HashMap) gson.fromJson(billDetailsJson.toString(), new TypeToken<HashMap<String, Object>>() {
                                }.getType());

                            }
                            // billDetailsList was recreated above, so after a reply with
                            // BillDetails it holds exactly this one map.
                            billDetailsList.add(billDetails);
                        }
                        // Presence is tested with a substring search of the JSON text rather than
                        // has(). When the text is found, the key must hold an object, or the catch
                        // below ends the callback before the popup opens.
                        if (responseJson.toString().contains("return_data")) {
                            JSONObject returnDataJson = responseJson.getJSONObject("return_data");
                            for (int j = 0; j < returnDataJson.names().length(); j++) {
                                final Gson gson = ApiClient.getGson();
                                extraParamsA = (HashMap) gson.fromJson(returnDataJson.toString(), new TypeToken<HashMap<String, Object>>() {
                                }.getType());
                            }
                            returnDataList.add(extraParamsA);

                        }

                        // The keyboard is hidden before the full-screen popup appears.
                        hideKeyboard();
                        showConfirmPopup(data,null,0,null);

                    } else {
                        DialogManager.getInstance().dismissInfoDialog();
                        message = AppUtils.getJsonString("message", responseBody);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
                Log.d("dataerro",""+t.getMessage());
                Log.d("datawilll",""+t.getStackTrace());
            }
        });
    }

    /**
     * Requests ROffer data for the current provider, circle and number (confirmField in auto mode,
     * accountField otherwise) and shows it with showRechargeOfferPopup. A non-"1" Action shows the
     * server message.
     */
    public void fetchOffer() {
        showProgress();
        HashMap<String,String> params=new HashMap<>();
        params.put("admin_id","10001");
        params.put("userid",session.readString("userid"));
        params.put("token",session.readString("token"));
        params.put("provider_key",providerKey);
        params.put("type","ROffer");
        params.put("service_type",serviceType);
        params.put("circle",circle);
        if (serviceType2.equals("recharge/auto")) {
            params.put("account",confirmField.getText().toString());
        } else {
            params.put("account",accountField.getText().toString());
        }
        params.put("network1",session.readString("network1"));
        params.put("network2",session.readString("network2"));
        params.put("networktype",session.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    message = new String();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge",""+responseBody);
                    final String responseStatus = AppUtils.getJsonString("Action",responseBody);
                    // Progress closes before branching, for success and failure alike.
                    dismissProgress();
                    if (responseStatus.equals("1")) {
                        JSONObject responseJson = new JSONObject(responseBody);
                        JSONObject dataJson = responseJson.getJSONObject("data");
                        data = new HashMap<>();
                        for (int j = 0; j < dataJson.names().length(); j++) {
                            final Gson gson = ApiClient.getGson();
                            data = (HashMap) gson.fromJson(dataJson.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                        }
                        showRechargeOfferPopup(data,null,0,"");

                    } else {
                        message = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgress();
                showErrorDialog();
            }
        });
    }

    /**
     * Requests recent transactions with count "5", an empty page and the static filter fields, and
     * binds the rows to the recent-transactions list. Each row needs every key read with
     * getString; only userid, user_name and category may be absent, and they default to "". A
     * missing required key throws, and the catch leaves the previous adapter in place.
     */
    public void loadTransactionReport() {
        if (checkMode != null && checkMode.equalsIgnoreCase("check")) {
            progressBar.setVisibility(View.VISIBLE);
            lastTransRecycler.setVisibility(View.GONE);
        }
        HashMap<String,String> params=new HashMap<>();
        params.put("admin_id","10001");
        params.put("userid",session.readString("userid"));
        params.put("token",session.readString("token"));
        params.put("eDevice","ANDROID");
        params.put("type","TransactionReport");
        params.put("roleid",session.readString("roleid"));
        params.put("appversion","1.0.3");
        params.put("appversioncode",AppUtils.appVersionCode);
        params.put("category","");
        params.put("mobilenumber",mobileNumber != null ? mobileNumber : "");
        params.put("fromdate",fromDate != null ? fromDate : "");
        params.put("todate",toDate != null ? toDate : "");
        params.put("searchuserid",searchUserId != null ? searchUserId : "");
        params.put("servicetype",serviceTypeFilter != null ? serviceTypeFilter : "");
        params.put("status", statusFilter != null ? statusFilter : "");
        params.put("count","5");
        params.put("page","");
        params.put("network1",session.readString("network1"));
        params.put("network2",session.readString("network2"));
        params.put("networktype",session.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // A fresh list is created even when the reply fails, but the adapter is replaced
                // only on success.
                customerList = new ArrayList<>();
                if (checkMode != null && checkMode.equalsIgnoreCase("check")) {
                    progressBar.setVisibility(View.GONE);
                    lastTransRecycler.setVisibility(View.VISIBLE);
                    checkMode = "";
                }
                try {
                    responseBody = ApiClient.getGson().toJson(response.body());
                    final String responseStatus = AppUtils.getJsonString("Action",responseBody);
                    Log.d("responsecircle",""+responseBody);
                    message = AppUtils.getJsonString("message", responseBody);
                    if (responseStatus.equals("1")) {
                        JSONArray array = AppUtils.getJsonArray("data",responseBody);
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                TransactionItem report = new TransactionItem();
                                report.setAccount(array.getJSONObject(i).getString("account"));
                                report.setId(array.getJSONObject(i).getString("id"));
                                report.setDealerId(array.getJSONObject(i).getString("dealer_id"));
                                report.setChargedAmount(array.getJSONObject(i).getString("charged_amt"));
                                report.setBalance(array.getJSONObject(i).getString("balance"));
                                report.setOpeningBalance(array.getJSONObject(i).getString("opening_bal"));
                                report.setDiscount(array.getJSONObject(i).getString("discount"));
                                report.setCommission(array.getJSONObject(i).getString("commission"));
                                report.setOptional2(array.getJSONObject(i).getString("optional2"));
                                report.setRefundTxnId(array.getJSONObject(i).getString("refund_txn_id"));
                                report.setRefundTxnId(array.getJSONObject(i).getString("refund_txn_id"));
                                report.setOpId(array.getJSONObject(i).getString("opid"));
                                report.setStatus(array.getJSONObject(i).getString("status"));
                                report.setTxnId(array.getJSONObject(i).getString("txn_id"));
                                report.setAmount(array.getJSONObject(i).getString("amount"));
                                report.setErrorDescription(array.getJSONObject(i).getString("error_description"));
                                report.setErrorCode(array.getJSONObject(i).getString("error_code"));
                                report.setRequestDate(array.getJSONObject(i).getString("request_date"));
                                report.setServiceType(array.getJSONObject(i).getString("service_type"));
                                report.setService(array.getJSONObject(i).getString("service"));
                                // The service icon URL is built from the stored domain and the
                                // row's op_code: op_code "AB" gives the domain followed by
                                // /images/services/AB.png.
                                report.setImageUrl(session.readString("domain") + "/images/services/" + array.getJSONObject(i).getString("op_code") + ".png");
                                if (array.getJSONObject(i).has("userid")) {
                                    report.setUserId(array.getJSONObject(i).getString("userid"));
                                } else {
                                    report.setUserId("");
                                }
                                if (array.getJSONObject(i).has("user_name")) {
                                    report.setUserName(array.getJSONObject(i).getString("user_name"));
                                } else {
                                    report.setUserName("");
                                }
                                if (array.getJSONObject(i).has("category")) {
                                    report.setCategory(array.getJSONObject(i).getString("category"));
                                } else {
                                    report.setCategory("");
                                }
                                report.setAccountName(array.getJSONObject(i).getString("account_name"));
                                report.setOptional1(array.getJSONObject(i).getString("optional1"));
                                report.setOptional3(array.getJSONObject(i).getString("optional3"));
                                report.setCrDr(array.getJSONObject(i).getString("cr_dr"));
                                customerList.add(report);
                            }
                            // An empty array still replaces the adapter, which clears the list,
                            // and sets message to "No data Found".
                            if (array.length() <= 0) {
                                message = "No data Found";
                            }
                            transactionAdapter = new TransactionAdapter(getApplicationContext(), customerList);
                            lastTransRecycler.setAdapter(transactionAdapter);
                            transactionAdapter.notifyDataSetChanged();
                            if (transactionDivider == null) {
                                transactionDivider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
                                lastTransRecycler.addItemDecoration(transactionDivider);
                            }
                        }
                    } else if (responseStatus.equals("5")) {
                    } else if (responseStatus.equals("0")) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                showMessageDialog();
            }
        });
    }


    /**
     * Second step of auto detection. It loads services_auto for the typed number and finds the row
     * whose provider_key equals providerKey from the lookup. That row supplies the provider name,
     * logo, roffer and plans flags and offer text, and the flags decide which offer and plans
     * links show for the layout mode. When no row matches, nothing is filled, but
     * toggleListVisibility still runs.
     */
    public void loadAutoServiceDetails()
    {
        HashMap<String, String> paramMap = new HashMap<>();

        paramMap.put("type", "services_auto");
        paramMap.put("userid", session.readString("userid"));
        paramMap.put("admin_id", "10001");
        paramMap.put("token",  session.readString("token"));
        String deviceId=AppUtils.deviceId;
        paramMap.put("deviceid", deviceId==null?"":deviceId);
        paramMap.put("account", confirmField.getText().toString());
        paramMap.put("service_type", serviceType);
        paramMap.put("network1",  session.readString("network1"));
        paramMap.put("network2",  session.readString("network2"));
        paramMap.put("networktype",  session.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(paramMap).enqueue(new Callback<Object>()
        {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response)
            {
                try {
                    // Closes the progress dialog opened by fetchOperatorForMobile; the later calls
                    // repeat the dismissal on other paths.
                    dismissProgress();
                    responseBody=ApiClient.getGson().toJson(response.body());

                    if (responseBody != null && !responseBody.equals(""))
                    {
                        try
                        {
                            message = new String();

                            boolean success = AppUtils.getJsonBoolean("Action", responseBody);
                            message = AppUtils.getJsonString("message", responseBody);
                            if (success)
                            {
                                JSONArray data = AppUtils.getJsonArray("data", responseBody);
                                dismissProgress();

                                if (data != null) {

                                    for (int n = 0; n < data.length(); n++)
                                    {
                                        // Only the matching row changes the views; rows for other
                                        // providers are skipped.
                                        if(providerKey.equals(data.getJSONObject(n).getString("provider_key")))
                                        {
                                            // Showing the detected-provider row also makes
                                            // amountField2's touch handler open the keyboard
                                            // instead of repeating the lookup.
                                            autoRechargeLayout.setVisibility(View.VISIBLE);
                                            confirmInput.setText(data.getJSONObject(n).getString("service_provider"));
                                            providerNameField.setText(data.getJSONObject(n).getString("service_provider"));

                                            // Glide is given the application context here, so the
                                            // load is not tied to this activity's lifecycle.
                                            com.bumptech.glide.DrawableTypeRequest<String> rb = com.bumptech.glide.Glide.with(getApplicationContext()).load(data.getJSONObject(n).getString("image"));
                                            rb.thumbnail(0.5f);
                                            rb.crossFade();
                                            rb.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                                            rb.into(logoImage);
                                            itemLogoUrl = data.getJSONObject(n).getString("image");

                                            com.bumptech.glide.DrawableTypeRequest<String> rc = com.bumptech.glide.Glide.with(getApplicationContext()).load(data.getJSONObject(n).getString("image"));
                                            rc.thumbnail(0.5f);
                                            rc.crossFade();
                                            rc.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                                            rc.into(iconImage);

                                            rofferValue = data.getJSONObject(n).getString("roffer");
                                            plansValue = data.getJSONObject(n).getString("plans");

                                            // The row's offer text labels both offer links.
                                            accountHint.setText(data.getJSONObject(n).getString("offer_text"));
                                            balanceLabel.setText(data.getJSONObject(n).getString("offer_text"));

                                            if(serviceType2.equals("recharge/auto"))
                                            {
                                                autoLayout.setVisibility(View.VISIBLE);
                                                manualLayout.setVisibility(View.GONE);

                                                // In auto mode the roffer flag controls balanceLabel
                                                // and the plans flag controls accountLabel, with "0"
                                                // and "" both meaning off. For roffer "1" and plans
                                                // "0", the offer link shows and the plans link
                                                // hides.
                                                if (rofferValue.equals("0")||rofferValue.equals(""))
                                                {
                                                    balanceLabel.setVisibility(View.GONE);
                                                }
                                                else
                                                {
                                                    balanceLabel.setVisibility(View.VISIBLE);
                                                }

                                                if (plansValue.equals("0")||plansValue.equals(""))
                                                {
                                                    accountLabel.setVisibility(View.GONE);
                                                }
                                                else
                                                {
                                                    accountLabel.setVisibility(View.VISIBLE);
                                                }

                                            }
                                            else
                                            {
                                                // Outside auto mode, the roffer flag controls
                                                // accountHint instead.
                                                autoLayout.setVisibility(View.GONE);
                                                manualLayout.setVisibility(View.VISIBLE);

                                                if (rofferValue.equals("0")||rofferValue.equals(""))
                                                {
                                                    accountHint.setVisibility(View.GONE);
                                                }
                                                else
                                                {
                                                    accountHint.setVisibility(View.VISIBLE);
                                                }

                                                if (plansValue.equals("0")||plansValue.equals(""))
                                                {
                                                    accountLabel.setVisibility(View.GONE);
                                                }
                                                else
                                                {
                                                    accountLabel.setVisibility(View.VISIBLE);
                                                }
                                            }

                                        }
                                    }
                                    toggleListVisibility();
                                }
                            }
                            else {
                                showMessageDialog();
                            }

                            titleText.setText("Service Provider");
                            dismissProgress();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(Call<Object> call, Throwable error) {
                dismissProgress();
                showErrorDialog();
            }

        });
    }
    /**
     * Loads payment types for a top-up. On Action "1" it stores the "data" rows and the "modes"
     * rows in AppState, starts PaymentRequestFragmentCompany and finishes this screen; otherwise
     * it shows the message.
     */
    public void loadPaymentTypes()
    {
        showProgress();
        HashMap<String, String> paramMap = new HashMap<>();

        paramMap.put("type", "PaymentTypes");
        paramMap.put("token", session.readString("token"));
        paramMap.put("admin_id", "10001");
        paramMap.put("userid", session.readString("userid"));
        paramMap.put("network1", session.readString("network1"));
        paramMap.put("network2", session.readString("network2"));
        paramMap.put("networktype",  session.readString("networktype"));

        ApiClient.getClient().create(ApiService.class).postParams(paramMap).enqueue(new Callback<Object>()
        {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response)
            {
                try
                {
                    JSONArray modes;

                    balanceRows = new ArrayList<>();
                    historyRows = new ArrayList<>();

                    // This response is kept in billDetailsText rather than in the shared
                    // responseBody.
                    billDetailsText = ApiClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge",""+billDetailsText);
                    String actionValue = AppUtils.getJsonString("Action", billDetailsText);

                    dismissProgress();
                    if (actionValue.equals("1"))
                    {
                        JSONArray data = AppUtils.getJsonArray("data", billDetailsText);
                        HashMap<String,String> map = new HashMap<>();
                        // Rows are converted one by one through Gson. "data" must be present when
                        // Action is "1", or the catch ends the callback before navigation.
                        for (int n = 0; n < data.length(); n++)
                        {
                            JSONObject dataRow = AppUtils.getJsonObjectAt(data, n);

                            map = ApiClient.getGson().fromJson(dataRow.toString(), new TypeToken<HashMap<String, Object>>() {}.getType() );

                            balanceRows.add(map);
                        }

                        // Rows from "data" go to the filter list and rows from "modes" go to the
                        // payment modes; both are stored in AppState before the next screen is started.
                        AppState.getInstance().setFilterList(balanceRows);

                        modes = AppUtils.getJsonArray("modes", billDetailsText);
                        map = new HashMap<>();

                        for (int i = 0; i < modes.length(); i++) {

                            JSONObject modeRow = AppUtils.getJsonObjectAt(modes, i);
                            map = ApiClient.getGson().fromJson(modeRow.toString(), new TypeToken<HashMap<String, Object>>() {}.getType() );
                            historyRows.add(map);
                        }
                        Log.d("modelist",""+map.size());
                        AppState.getInstance().setPaymentModes(historyRows);
                        Intent intent = new Intent(ServiceProviderActivity.this, PaymentRequestFragmentCompany.class);
                        startActivity(intent);
                        // finish removes this screen, so back from the next screen does not return
                        // to the old form.
                        finish();
                    }
                    else
                    {
                        showMessageDialog();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable error) {
                dismissProgress();
                showMessageDialog();
            }

        });

    }

    /**
     * Loads the provider list the same way as fetchServiceProviders, then calls populateServices.
     * That shows the grid and also configures the form for the operator whose key equals
     * providerKey. Used after an account lookup in the manual form.
     */
    public void loadServiceProviders()
    {
        com.telvelin.network.DialogManager.getInstance().showInfoDialog(this,"Please Wait","While Processing");

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("admin_id", "10001");
        paramMap.put("userid", session.readString("userid"));
        paramMap.put("token",  session.readString("token"));
        paramMap.put("eDevice", "ANDROID");
        paramMap.put("type", "services");
        String deviceId=AppUtils.deviceId;
        paramMap.put("deviceid", deviceId==null?"":deviceId);
        paramMap.put("roleid", session.readString("roleid"));
        paramMap.put("appversion", "1.0.3");
        paramMap.put("appversioncode", AppUtils.appVersionCode);
        paramMap.put("service_type", serviceType);
        paramMap.put("network1",  session.readString("network1"));
        paramMap.put("network2", session.readString("network2"));
        paramMap.put("networktype", session.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(paramMap).enqueue(new Callback<Object>()
        {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                responseBody = ApiClient.getGson().toJson(response.body());

                try
                {
                    com.telvelin.network.DialogManager.getInstance().dismissInfoDialog();

                    if (responseBody != null && !responseBody.equals("")) {

                        try {

                            message = new String();

                            boolean success = AppUtils.getJsonBoolean("Action", responseBody);
                            message = AppUtils.getJsonString("message", responseBody);

                            if (success)
                            {
                                AccountRecord accountRecord;
                                JSONArray data = AppUtils.getJsonArray("data", responseBody);
                                operators = new ArrayList<>();

                                if (data != null)
                                {
                                    for (int n = 0; n < data.length(); n++)
                                    {
                                        accountRecord = new AccountRecord();
                                        accountRecord.setServiceType(data.getJSONObject(n).getString("service_type"));
                                        accountRecord.setServiceProvider(data.getJSONObject(n).getString("service_provider"));
                                        accountRecord.setProviderKey(data.getJSONObject(n).getString("provider_key"));
                                        accountRecord.setProviderHelptext(data.getJSONObject(n).getString("provider_helptext"));
                                        accountRecord.setId(data.getJSONObject(n).getString("id"));
                                        accountRecord.setOfferCircle(data.getJSONObject(n).getString("offer_circle"));
                                        accountRecord.setCustomerMobilePlaceholder(data.getJSONObject(n).getString("customermobile_placeholder"));
                                        accountRecord.setAmountPlaceholder(data.getJSONObject(n).getString("amount_placeholder"));
                                        accountRecord.setBillFetch(data.getJSONObject(n).getString("bill_fetch"));
                                        accountRecord.setImage(data.getJSONObject(n).getString("image"));
                                        accountRecord.setOfferText(data.getJSONObject(n).getString("offer_text"));
                                        accountRecord.setAccountId(data.getJSONObject(n).getString("account_placeholder"));
                                        accountRecord.setAccountRegex(data.getJSONObject(n).getString("account_regex"));
                                        accountRecord.setOptional1Placeholder(data.getJSONObject(n).getString("optional1_placeholder"));
                                        accountRecord.setOptional2Placeholder(data.getJSONObject(n).getString("optional2_placeholder"));
                                        accountRecord.setOptional3Placeholder(data.getJSONObject(n).getString("optional3_placeholder"));
                                        accountRecord.setOptional4Placeholder(data.getJSONObject(n).getString("optional4_placeholder"));
                                        accountRecord.setOptional5Placeholder(data.getJSONObject(n).getString("optional5_placeholder"));
                                        accountRecord.setOptional6Placeholder(data.getJSONObject(n).getString("optional6_placeholder"));
                                        accountRecord.setOptional7Placeholder(data.getJSONObject(n).getString("optional7_placeholder"));
                                        accountRecord.setOptional8Placeholder(data.getJSONObject(n).getString("optional8_placeholder"));
                                        accountRecord.setOptional9Placeholder(data.getJSONObject(n).getString("optional9_placeholder"));
                                        accountRecord.setOptional1Regex(data.getJSONObject(n).getString("optional1_regex"));
                                        accountRecord.setOptional2Regex(data.getJSONObject(n).getString("optional2_regex"));
                                        accountRecord.setOptional3Regex(data.getJSONObject(n).getString("optional3_regex"));
                                        accountRecord.setOptional4Regex(data.getJSONObject(n).getString("optional4_regex"));
                                        accountRecord.setOptional5Regex(data.getJSONObject(n).getString("optional5_regex"));
                                        accountRecord.setOptional6Regex(data.getJSONObject(n).getString("optional6_regex"));
                                        accountRecord.setOptional7Regex(data.getJSONObject(n).getString("optional7_regex"));
                                        accountRecord.setOptional8Regex(data.getJSONObject(n).getString("optional8_regex"));
                                        accountRecord.setOptional9Regex(data.getJSONObject(n).getString("optional9_regex"));
                                        operators.add(accountRecord);
                                    }
                                    populateServices();
                                }

                            }
                            else
                            {
                                showMessageDialog();
                            }

                            // The title is reset whether the Action flag was true or false.
                            titleText.setText("Service Provider");
                            com.telvelin.network.DialogManager.getInstance().dismissInfoDialog();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(Call<Object> call, Throwable error)
            {
                com.telvelin.network.DialogManager.getInstance().dismissInfoDialog();
                showMessageDialog();
            }

        });

    }

    /**
     * Returns from the form to the provider grid, hiding the category list, the form and the
     * scrolling card.
     */
    public void showProviderList2()
    {
        titleText.setText("Service Provider");
        detailList.setVisibility(View.GONE);
        providerList.setVisibility(View.VISIBLE);
        detailsLayout.setVisibility(View.GONE);
        if (providerList.getVisibility()==View.VISIBLE)
        {
            scrollingCard.setVisibility(View.GONE);
        }
    }


//    DIALOG

    public void showErrorDialog()
    {
        // Error dialog showing message when it holds text, else a connectivity text. Lookups,
        // payments and offers use it.
        if (message!=null && message.length() > 0)
        {
            com.telvelin.network.DialogManager.getInstance().showErrorDialog(this, "Oops", message, "ok",new VoidCallback() {
                @Override
                public void onDone() {
                    com.telvelin.network.DialogManager.getInstance().dismissCurrentDialog();
                }
            });
        }
        else
        {
            com.telvelin.network.DialogManager.getInstance().showErrorDialog(this, "Oops", "Connectivity Issue Please Check Your Internet", "ok",new VoidCallback() {
                @Override
                public void onDone() {
                    com.telvelin.network.DialogManager.getInstance().dismissCurrentDialog();
                }
            });
        }

    }

    /**
     * Returns a random id from 3333300000 to 3333399999. Math.random() gives a value in [0,1),
     * which is scaled to [0,100000) and added to 3.3333E9 before truncation, so 0.5 yields
     * 3333350000. Two calls can return the same value.
     */
    public long randomLongId()
    {
        return (long) ((Math.random() * 100000)+3.3333E9);
    }


    /**
     * Handles the CustomerSearch result started by searchFab with request code 1. The picked
     * customer's provider key, service and mobile are copied in. The number then goes into the
     * field for the current mode, and its operator is looked up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1)
        {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                try {

                    providerKey = intent.getStringExtra("providerkey");

                    // The trimmed text between the first and second '-' becomes serviceType, so
                    // "Mobile - PREPAID" gives "PREPAID". A value without '-' leaves serviceType
                    // unchanged.
                    if(intent.getStringExtra("service").contains("-"))
                    {
                        String[] serviceParts = intent.getStringExtra("service").split("-");
                        serviceType=serviceParts[1].trim();
                    }

                    mobileNumber=intent.getStringExtra("mobile");

                    if (serviceType2.startsWith("recharge/auto"))
                    {
                        confirmField.setText(mobileNumber);
                        fetchOperatorForMobile();
                    }
                    else
                    {
                        accountField.setText(mobileNumber);
                        fetchOperatorForAccount();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * super.onBackPressed() finishes this screen first. The rest clears the inputs and the shared
     * AppUtils values, then restarts ParentActivity in a cleared task, so ParentActivity becomes
     * the only screen on the back stack.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        com.telvelin.network.AppUtils.selectedPlanAmount="";
        com.telvelin.network.AppUtils.mobileNumber="";
        scrollingCard.setVisibility(View.GONE);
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
        Intent parent=new Intent(this,ParentActivity.class);
        parent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(parent);
        finish();


    }

    // Lets the user pick a service provider, fill in the recharge or bill payment form and validate it.

    @SuppressLint("ClickableViewAccessibility")
	@Override
    protected void onCreate( Bundle savedInstanceState )
	{
        // setContentView must come first, because every findViewById below reads this layout.
        super.onCreate( savedInstanceState );
        setContentView(R.layout.recharge_billpayactivity);
        detailsLayout = (RelativeLayout) findViewById(R.id.rl_recharge_view);
        // The form stays hidden until a provider or the auto mode is chosen.
        detailsLayout.setVisibility(View.GONE);
        scrollingText = (TextView)findViewById(R.id.scrollingText);
        scrollingCard = (CardView)findViewById(R.id.scrollingCard);
        scrollingBar = (RelativeLayout)findViewById(R.id.scrollingLayout);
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
        hintView = (TextView)findViewById(R.id.optional3hinttext);
        ninthFieldRow = (RelativeLayout)findViewById(R.id.optional3hint);
        optional4HintLayout = (RelativeLayout)findViewById(R.id.optional4hint);
        eleventhFieldRow = (RelativeLayout)findViewById(R.id.optional5hint);
        optional6HintLayout = (RelativeLayout)findViewById(R.id.optional6hint);
        optional1HintLayout = (RelativeLayout)findViewById(R.id.optional1hint);
        optional2HintLayout = (RelativeLayout)findViewById(R.id.optional2hint);
        optional7HintLayout = (RelativeLayout)findViewById(R.id.optional7hint);
        fourteenthFieldRow = (RelativeLayout)findViewById(R.id.optional8hint);
        fifteenthFieldRow = (RelativeLayout)findViewById(R.id.optional9hint);
        optional1HintText = (TextView)findViewById(R.id.optional1hinttext);
        labelI = (TextView)findViewById(R.id.optional2hinttext);
        searchFab = (FloatingActionButton)findViewById(R.id.fabsearch);
        labelO = (TextView)findViewById(R.id.optional4hinttext);
        progressBar =(ProgressBar)findViewById(R.id.progressBar2);
        lastTransRecycler =(RecyclerView)findViewById(R.id.recycleViewlasttrans);
        // Nested scrolling is off so the recent-transactions list scrolls with its parent instead
        // of separately.
        lastTransRecycler.setNestedScrollingEnabled(false);
        eleventhFieldText =(TextView)findViewById(R.id.optional5hinttext);
        labelS =(TextView)findViewById(R.id.optional6hinttext);
        labelU =(TextView)findViewById(R.id.optional7hinttext);
        fourteenthFieldText =(TextView)findViewById(R.id.optional8hinttext);
        fifteenthFieldText =(TextView)findViewById(R.id.optional9hinttext);
        inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        customerId = new String();
        new String();
        accountLayout=(TextInputLayout)findViewById(R.id.input_account_no);
        accountHint = (com.telvelin.Controls.FontTextView)findViewById(R.id.offerplans);
        balanceLabel = (com.telvelin.Controls.FontTextView)findViewById(R.id.offerplansauto);
        accountInputLayout = (TextInputLayout)findViewById(R.id.input_account_noauto);
        autoRechargeToggle = (RelativeLayout)findViewById(R.id.providertextlayoutauto);
        ninthFieldRow = (RelativeLayout)findViewById(R.id.optional3hint);
        contactsFab = (FloatingActionButton)findViewById(R.id.fab);
        requestMode = new String();
        optional3Pattern = new String();
        new String();
        // Firebase reports the instance id asynchronously, and fcmToken is set only if the task
        // succeeds.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                com.google.firebase.iid.InstanceIdResult result = task.getResult();
                fcmToken = result.getToken();

            }
        });
        // The session must exist before applyTheme, the balance header and any request, since all
        // of them read it.
        session=new PrefsManager(ServiceProviderActivity.this);
        RelativeLayout toolbarLayout = (RelativeLayout)findViewById(R.id.rl_toolbar);
        amountField2 = (EditText)findViewById(R.id.amount);
        autoLayout = (LinearLayout)findViewById(R.id.autolayout);
        manualLayout = (LinearLayout)findViewById(R.id.normallayout);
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
        // Built and hidden now, so onRequestPermissionsResult can show it later through
        // showDialog.
        contactsPermissionDialog = new android.support.design.widget.BottomSheetDialog(this);
        contactsPermissionView = getLayoutInflater().inflate(R.layout.contactspermissionfile, null);
        permissionText = (FontTextView) contactsPermissionView.findViewById(R.id.permissiontext);
        permissionText.setText("Enable Contact Permission To Access Contacts");
        contactsPermissionDialog.setContentView(contactsPermissionView);
        contactsPermissionDialog.setCanceledOnTouchOutside(true);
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
            // The header shows the rupee sign followed by the stored balance.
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

        // Opens CustomerSearch for a result with request code 1, which onActivityResult handles.
        // The shared change marker is reset first.
        searchFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.customerListChange = "";
                Intent intent=new Intent(ServiceProviderActivity.this,CustomerSearch.class);
                startActivityForResult(intent, 1);
            }
        });

        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Tapping the optional 1 layout opens a date picker only while its hint is "Date of
        // Birth". This path writes the day unpadded, so 5 March 1990 becomes "5-Mar-1990", while
        // the field's own listener below pads it to "05-Mar-1990".
        inputLayoutM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(inputLayoutM.getHint().toString().equals("Date of Birth"))
                {
                    Calendar mCurrentDate = Calendar.getInstance();
                    int mYear = mCurrentDate.get(Calendar.YEAR);
                    int mMonth = mCurrentDate.get(Calendar.MONTH);
                    int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
                    String monthName = mCurrentDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

                    // The picker starts at today's date.
                    final android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(ServiceProviderActivity.this, R.style.DatePickerDialogTheme, new android.app.DatePickerDialog.OnDateSetListener()
                    {

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                        {
                            optional1Field.setText(dayOfMonth+"-"+monthNames[monthOfYear]+"-"+year);
                        }
                    }, mYear, mMonth, mDay);
                    datePickerDialog.setTitle("Select date");
                    datePickerDialog.show();
                }


            }
        });

        // Same date picker for taps on the field itself. Insurance makes the field non-focusable,
        // so a tap here picks a date instead of starting typing.
        optional1Field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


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
                            // Days below 10 get a leading zero, so day 5 with month index 2 in
                            // 1990 gives "05-Mar-1990".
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

        // Must run before applyTheme, which sizes billAmountInput, and before onCreateOptionsMenu
        // replaces optionsMenu.
        setupSearchToolbar();

        try {
            // A stored flag under AppUtils.contactsButtonKey decides whether the contacts button
            // shows.
            Boolean contactsbit = PrefsManager.readBoolean(AppUtils.contactsButtonKey);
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
        // On Android 6.0 and later, openContacts checks and requests READ_CONTACTS; older versions
        // open the contact list directly.
        contactsFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    openContacts();
                } else {
                    Intent intent = new Intent(ServiceProviderActivity.this, DisplayContacts.class);
                    startActivity(intent);
                }
            }
        });

        // Logs whether the keyboard looks open by comparing the root view's height with the
        // layout's. A 1920-pixel root and a 1200-pixel layout differ by 720, which is over the
        // 100-pixel threshold, so it logs "keyboard opened". Only logging depends on this.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                if (heightDiff > 100) {

                    Log.e("MyActivity", "keyboard opened");

                } else {

                    Log.e("MyActivity", "keyboard closed");
                }
            }
        });

        // Returns false, so the keyboard's default next or done handling still runs after the log.
        accountField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                                (actionId == EditorInfo.IME_ACTION_NEXT) ||
                                (actionId == EditorInfo.IME_ACTION_DONE)) {
                            Log.i("SearchProvider", "Enter pressed");
                        }
                        return false;
                    }
                });

        // In recharge categories, Enter, Next or Done on the number starts an operator lookup and
        // moves focus to the amount. Returning false keeps the default handling.
        confirmField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_NEXT) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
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

        // Returning true consumes every touch, so focus and the keyboard are handled here. The
        // keyboard opens when the provider row is already showing, the number has five characters
        // or fewer, or the category is not "recharge/auto". Otherwise, for example with a
        // ten-character auto-mode number and no provider shown, the touch triggers the operator
        // lookup instead.
        amountField2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    amountField2.requestFocus();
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
                return true;
            }
        });

        // Any edit of the number hides the offer link and the detected-provider row, because they
        // belong to the number looked up before. Typing also clears the field's error.
        confirmField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                balanceLabel.setVisibility(View.GONE);
               autoRechargeLayout.setVisibility(View.GONE);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                accountInputLayout.setError(null);
                accountInputLayout.setErrorEnabled(false);
            }
        });



        // Tapping the toolbar clears the form, finishes this screen and opens ParentActivity;
        // unlike back, it sets no task flags.
        mainToolbar = (Toolbar)findViewById(R.id.toolbar1);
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
                scrollingCard.setVisibility(View.GONE);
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
        // Launch extras: "type" and "name" set the two service fields, "position" is passed to the
        // category adapter, and "pageName" and "itemid" name the page for the scrolling notice.
        serviceType = getIntent().getStringExtra("type");
        selectedPosition = getIntent().getIntExtra("position",0);
        serviceType2 = getIntent().getStringExtra("name");
        getIntent().getStringExtra("type_auto");
        pageName=getIntent().getStringExtra("pageName");
        itemId=getIntent().getStringExtra("itemid");
        // Only these three ids set a page title; others leave it as the "" assigned above.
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
        // The category list is required, because setupServiceList calls size() on it.
        serviceItems =(ArrayList<ServiceItem2>) getIntent().getSerializableExtra("data");

         // Initial layout by category name, where later calls in each block win.
         // "recharges/mobile" ends with the auto layout shown and the manual form hidden, and
         // other "recharges" names end with both shown. "recharge/auto", which does not start with
         // "recharges", opens the auto form directly.
         if (serviceType2!=null && serviceType2.equals("recharges/mobile"))
        {
            autoLayout.setVisibility(View.GONE);
            manualLayout.setVisibility(View.VISIBLE);
            accountLabel.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.VISIBLE);
            autoLayout.setVisibility(View.VISIBLE);
            manualLayout.setVisibility(View.GONE);
        }

        else if(serviceType2!=null && serviceType2.startsWith("recharges"))
        {
            autoLayout.setVisibility(View.GONE);
            manualLayout.setVisibility(View.VISIBLE);
            accountLabel.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.VISIBLE);
            autoLayout.setVisibility(View.VISIBLE);

        }
        else if(serviceType2!=null && serviceType2.equals("recharge/auto"))
        {

            serviceLayout.setVisibility(View.GONE);
            amountLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.VISIBLE);
            detailList.setVisibility(View.VISIBLE);
            providerList.setVisibility(View.GONE);
            autoLayout.setVisibility(View.GONE);
            manualLayout.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.VISIBLE);
            autoRechargeLayout.setVisibility(View.GONE);
            autoLayout.setVisibility(View.VISIBLE);
            manualLayout.setVisibility(View.GONE);
            accountLayout.setHint("Enter number");
            accountInputLayout.setHint("Enter Number");
            amountLayout.setHint("Enter Amount");

            accountLabel.setVisibility(View.GONE);
        }
        else
        {
            accountLabel.setVisibility(View.GONE);
        }
        // Each field gets its own watcher keyed by view id, which clears that field's error as
        // soon as the field holds text.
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

        // Applied after the views are bound and after setupSearchToolbar has set billAmountInput.
        applyTheme();

        // Tapping the provider row in auto mode reloads the provider list for any category other
        // than DTH. In other modes it goes back to the already loaded grid.
        serviceLayout.setOnClickListener(new View.OnClickListener() {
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
		// Same choice for the auto layout's provider row, and below for the manual name field.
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

		// Acts only in auto mode, where it reuses an already loaded provider list instead of
		// fetching it again.
		providerNameField.setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View v) {
                hideKeyboard();
                if (serviceType2.equals("recharge/auto")) {
                    if (serviceType.equalsIgnoreCase("DTH")) {

                    } else {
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
                // services open ShowPlansActivity with plan type "ROffer" for the number in the
                // auto-layout field.
                if (serviceType.equals("DTH")||serviceType.equals("ELECTRICITY")||serviceType2.startsWith("billpay"))
                {
                	fetchOffer();
                }
                else
                {

                    planType = new String();
                    planType="ROffer";
                    Intent intent = new Intent(getApplicationContext(), ShowPlansActivity.class);
                    intent.putExtra("APIKEY",providerKey);
                    intent.putExtra("RCTYPE",serviceType);
                    intent.putExtra("NUMBER",confirmField.getText().toString());
                    intent.putExtra("OFFERCIRCLE",circle);
                    intent.putExtra("typeparamsforplans",planType);
                    startActivity(intent);

                }



            }
        });
        // Same choice as the auto offer link, but the plans screen gets the manual account number.
        accountHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceType.equals("DTH")||serviceType.equals("ELECTRICITY")||serviceType2.startsWith("billpay"))
                {
                    fetchOffer();
                }
                else
                {
                    planType = new String();
                    planType="ROffer";
                Intent intent = new Intent(getApplicationContext(), ShowPlansActivity.class);
                intent.putExtra("APIKEY",providerKey);
                intent.putExtra("RCTYPE",serviceType);
                intent.putExtra("NUMBER",accountField.getText().toString());
                intent.putExtra("OFFERCIRCLE",circle);
                intent.putExtra("typeparamsforplans",planType);
                startActivity(intent);}
            }
        });
        // Opens the plans screen after checking the number. Auto mode needs at least 10
        // characters, so 9 digits only show "Invalid Number". The manual form needs text matching
        // accountNoPattern and shows aErrorText otherwise.
        accountLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                planType = new String();
                planType = "plans";

                try
                {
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

        // Validates the form and, when online, requests an estimate. Auto mode checks, in order,
        // an empty number, an empty amount and a number under five characters, so "1234" with an
        // amount shows "Invalid Number". The manual form checks the account, the amount, the
        // optional fields and then the customer mobile; the first failure marks that field and
        // stops.
        proceedButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try {
                    validationError="";
                    if(serviceType2.equalsIgnoreCase("recharge/auto")) {
                        if (confirmField.getText().toString().length() <= 0) {
                            accountInputLayout.setError("Enter Number");
                            return;
                        }
                        if (amountField2.getText().toString().length() <= 0) {
                            amountLayout.setError("Enter Amount");
                            return;
                        }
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

                    // The labels come from provider setup. Before any provider is configured they
                    // are null, equals throws, and the outer catch makes the click do nothing.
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
                    // When neither an account nor an amount is required, the optional fields are
                    // not checked at all and a missing mobile number is marked on its layout.
                    if (accountRequired || amountRequired) {
                        if (amountRequired && amountField2.getText().toString().length() <= 0) {
                            amountLayout.setError(amountErrorText);
                            return;
                        }
                        // Each optional field is checked only while every lower-numbered label is
                        // non-empty, so checking stops at the first unused optional field. Without
                        // optional 1, a missing mobile number goes on the field itself when the
                        // amount is required: with the amount required, optional 1 unused and the
                        // mobile empty, amountField.setError is called.
                        if (optional1Label.equals("")) {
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
                                                    // Fields 8 and 9 are checked independently of each
                                                    // other once fields 1 to 7 are in use.
                                                    if (!optional8Label.equals("")) {
                                                        if (optional8Field.getText().toString().length() <= 0) {
                                                            fourteenthFieldLayout.setError(optional8Error);
                                                            return;
                                                        } else if (!optional8Field.getText().toString().trim().matches(optional8Pattern)) {
                                                            Toast.makeText(ServiceProviderActivity.this, optional8Error, Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                    }
                                                    if (!optional9Label.equals("")) {
                                                        if (optional9Field.getText().toString().length() <= 0) {
                                                            fifteenthFieldLayout.setError(optional9Error);
                                                            return;
                                                        } else if (!optional9Field.getText().toString().trim().matches(optional9Pattern)) {
                                                            Toast.makeText(ServiceProviderActivity.this, optional9Error, Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                    }
                                                    // This is reached only when optional fields 1 to 7
                                                    // have labels and 8 and 9 are unused or valid. Here the choice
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
                    // The mobile check runs last, whichever path the checks above took.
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


        // The category list is built before any provider load. Auto mode skips the initial load
        // because its provider comes from the number lookup.
        setupServiceList();
        if(!serviceType2.equals("recharge/auto")) {
            fetchServiceProviders();
        }
        // Loaded last; its callback hides or shows the scrolling card depending on whether the
        // grid is visible when the reply arrives.
        fetchScrollingNotification();

    }
  
  /**
   * Inflates the activity menu and replaces optionsMenu, which setupSearchView has already read
   * from the search toolbar.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.menu_search_recharge, menu);
    
    optionsMenu = menu;
    
    return true;
  }
  
  /**
   * Dismisses a popup that is still showing, so its window is not leaked when the activity is
   * destroyed.
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    try
    {
      finish();
      if ((popupWindow != null) && (popupWindow.isShowing())) {
        popupWindow.dismiss();
      }
      
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * The search action expands searchItem from the search toolbar's menu. Before Android 5.0, the
   * toolbar is made visible first.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == R.id.action_search)
    {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        searchToolbar.setVisibility(View.VISIBLE);
      }
      searchItem.expandActionView();
      
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  /**
   * Handles the READ_CONTACTS request that openContacts makes with code 201. A first result of 0
   * (PERMISSION_GRANTED) opens the contact list. A denial on Android 6.0 and later leads to the
   * toast or to the settings bottom sheet below.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    if ((requestCode == 201) && (grantResults.length > 0))
    {
      boolean granted = grantResults[0] == 0;
      if (granted)
      {
        startActivity(new Intent(this, DisplayContacts.class));
      }
      else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      {
        // A due rationale for read or write contacts shows a short note without asking again; the
        // dialog is shown only when no rationale is due for phone state.
        if (shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS")) {
          Toast.makeText(this, "please confirm Contacts access", Toast.LENGTH_SHORT).show();
        } else if (shouldShowRequestPermissionRationale("android.permission.WRITE_CONTACTS")) {
          Toast.makeText(this, "please confirm Contacts access", Toast.LENGTH_SHORT).show();
        } else if (!shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE")) {
          showDialog(contactsPermissionDialog);
        }
      }
    }
  }
  
  /**
   * Registers for connectivity changes each time the screen resumes. It then copies any plan
   * amount or number stored in AppUtils by another screen into the fields. Focus moves to each
   * field before its text is set, and the cursor is placed at the end.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    AppController.getInstance().setConnectivityListener((ConnectivityReceiver.ConnectivityListener) this);
    if (AppUtils.selectedPlanAmount != "")
    {
      accountLayout.setError(null);
      amountLayout.setError(null);
      amountField2.requestFocus();
      amountField2.setText(AppUtils.selectedPlanAmount);
      amountField2.setSelection(amountField2.getText().toString().length());
    }
    // The number fills both the auto and manual fields, so either layout shows it.
    if (AppUtils.mobileNumber != "")
    {
      confirmField.requestFocus();
      confirmField.setText(AppUtils.mobileNumber);
      confirmField.setSelection(confirmField.getText().toString().length());
      accountField.requestFocus();
      accountField.setText(AppUtils.mobileNumber);
      accountField.setSelection(accountField.getText().toString().length());
    }
  }
  
  /**
   * Applies stored theme settings. The color "#ffffffff" keeps the app's primary color; any other
   * non-empty color, with a font color present, is parsed for the proceed button, toolbar, title
   * and contacts button. An unparsable color throws IllegalArgumentException, and the catch then
   * skips the font steps too. The font size is parsed as a float in scaled pixels, so "16" gives
   * 16sp on every input.
   */
  void applyTheme()
  {
    try
    {
      themeColor = session.readString("color");
      fontColor = session.readString("fontcolor");
      Log.d("Color", themeColor);
      if (themeColor.equals("#ffffffff"))
      {
        proceedButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mainToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

      }
      else if ((!themeColor.equals("")) && (fontColor != null))
      {
        proceedButton.setBackgroundColor(Color.parseColor(themeColor));
        mainToolbar.setBackgroundColor(Color.parseColor(themeColor));

        titleText.setTextColor(Color.parseColor(fontColor));
        proceedButton.setTextColor(Color.parseColor(fontColor));
        contactsFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
      }
      String fontSize = session.readString("fontsize");
      if (fontSize != null) {
        if (fontSize.length() > 0)
        {
          // billAmountInput is the search text field and is null unless setupSearchToolbar found
          // the toolbar; in that case the exception ends the sizing here.
          billAmountInput.setTextSize(Float.parseFloat(fontSize));
          optional1Field.setTextSize(Float.parseFloat(fontSize));
          optional2Field.setTextSize(Float.parseFloat(fontSize));
          optional3Field.setTextSize(Float.parseFloat(fontSize));
          optional4Field.setTextSize(Float.parseFloat(fontSize));
          optional5Field.setTextSize(Float.parseFloat(fontSize));
          optional6Field.setTextSize(Float.parseFloat(fontSize));
          optional7Field.setTextSize(Float.parseFloat(fontSize));
          optional8Field.setTextSize(Float.parseFloat(fontSize));
          optional9Field.setTextSize(Float.parseFloat(fontSize));
          confirmInput.setTextSize(Float.parseFloat(fontSize));
          amountField.setTextSize(Float.parseFloat(fontSize));
          accountField.setTextSize(Float.parseFloat(fontSize));
          confirmField.setTextSize(Float.parseFloat(fontSize));
          providerNameField.setTextSize(Float.parseFloat(fontSize));
          amountField2.setTextSize(Float.parseFloat(fontSize));
        }
      }
      // A true "fontstyle" flag makes every input bold.
      if (PrefsManager.readBoolean("fontstyle"))
      {
        billAmountInput.setTypeface(null, Typeface.BOLD);
        optional1Field.setTypeface(null, Typeface.BOLD);
        optional2Field.setTypeface(null, Typeface.BOLD);
        optional3Field.setTypeface(null, Typeface.BOLD);
        optional4Field.setTypeface(null, Typeface.BOLD);
        optional5Field.setTypeface(null, Typeface.BOLD);
        optional6Field.setTypeface(null, Typeface.BOLD);
        optional7Field.setTypeface(null, Typeface.BOLD);
        optional8Field.setTypeface(null, Typeface.BOLD);
        optional9Field.setTypeface(null, Typeface.BOLD);
        confirmInput.setTypeface(null, Typeface.BOLD);
        amountField.setTypeface(null, Typeface.BOLD);
        accountField.setTypeface(null, Typeface.BOLD);
        confirmField.setTypeface(null, Typeface.BOLD);
        providerNameField.setTypeface(null, Typeface.BOLD);
        amountField2.setTypeface(null, Typeface.BOLD);

      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


    // Each input spec is '='-separated: length (or min-max) first, label third, optional note fourth.
    public void populateServices() {
        // Builds the provider grid like setupOperatorGrid, then scans operators for the entry
        // whose key equals providerKey and configures the form from it with the same steps as
        // onItemClick2. There are three differences: the account spec's type part is not applied,
        // the insurance lock also triggers when serviceType is "INSURANCE", and there is no local
        // catch, so a bad spec throws into the caller's catch. The scrolling card, title and focus
        // lines at the top of the loop run for every operator, matching or not.
        operatorAdapter = new ServiceProviderAdapter2(getApplicationContext(), operators);
        GridLayoutManager mlayoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
        providerList.setLayoutManager(mlayoutManager);
        providerList.setAdapter(operatorAdapter);
        operatorAdapter.setListener(this);
        operatorAdapter.notifyDataSetChanged();
        for (int i = 0; i < operators.size(); i++) {
            scrollingCard.setVisibility(View.VISIBLE);
            titleText.setText("Recharge");
            accountField.requestFocus();
            hintView.setText("");

            // Only the operator whose key equals providerKey is configured; with no match, the
            // form stays as it was.
            if (providerKey.equals(operators.get(i).getProviderKey())) {

                optional1Pattern = operators.get(i).getOptional1Regex();
                optional2Pattern = operators.get(i).getOptional2Regex();
                optional3Pattern = operators.get(i).getOptional3Regex();
                optional4Pattern = operators.get(i).getOptional4Regex();
                optional5Pattern = operators.get(i).getOptional5Regex();
                optional6Pattern = operators.get(i).getOptional6Regex();
                optional7Pattern = operators.get(i).getOptional7Regex();
                optional8Pattern = operators.get(i).getOptional8Regex();
                optional9Pattern = operators.get(i).getOptional9Regex();

                serviceId = operators.get(i).getServiceId();
                operators.get(i).getProviderKey();
                circle = operators.get(i).getCircle();
                operators.get(i).getServiceProvider();
                optional1Label = operators.get(i).getOptional1Spec();
                optional2Label = operators.get(i).getOptional2Spec();
                optional3Label = operators.get(i).getOptional3Spec();
                optional4Label = operators.get(i).getOptional4Spec();
                optional5Label = operators.get(i).getOptional5Spec();
                optional6Label = operators.get(i).getOptional6Spec();
                optional7Label = operators.get(i).getOptional7Spec();
                optional8Label = operators.get(i).getOptional8Spec();
                optional9Label = operators.get(i).getOptional9Spec();
                amountFieldLabel = operators.get(i).getAmountSpec();
                mobileFieldLabel = operators.get(i).getExtraSpec();
                accountNoLabel = operators.get(i).getAccountId();
                accountNoPattern = operators.get(i).getAccountPattern();
                accountNumber = operators.get(i).getAccountHint();

                scrollingCard.setVisibility(View.VISIBLE);
                itemFooterText = operators.get(i).getFooterText();

                // keyboard action: "done" on the last visible field, "next" otherwise
                if (!operators.get(i).getOptional9Spec().equals("")) {
                    optional9Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }

                if (operators.get(i).getOptional7Spec().equals("") && operators.get(i).getOptional8Spec().equals("") && operators.get(i).getExtraSpec().equals("")) {
                    optional8Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional8Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).getOptional8Spec().equals("") && operators.get(i).getExtraSpec().equals("")) {
                    optional7Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional7Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).getOptional7Spec().equals("") && operators.get(i).getExtraSpec().equals("")) {
                    optional6Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional6Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).getOptional6Spec().equals("") && operators.get(i).getExtraSpec().equals("")) {
                    optional5Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional5Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).getOptional5Spec().equals("") && operators.get(i).getExtraSpec().equals("")) {
                    optional4Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional4Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).getOptional4Spec().equals("") && operators.get(i).getExtraSpec().equals("")) {
                    optional3Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional3Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).getOptional3Spec().equals("") && operators.get(i).getExtraSpec().equals("")) {
                    optional2Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional2Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).getOptional2Spec().equals("") && operators.get(i).getExtraSpec().equals("")) {
                    optional1Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional1Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).getOptional2Spec().equals("") && operators.get(i).getExtraSpec().equals("")) {
                    optional1Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional1Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).getAmountSpec().equals("") && operators.get(i).getExtraSpec().equals("")) {
                    accountField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    accountField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (itemFooterText != null && itemFooterText.length() > 0) {
                    noticeRow.setVisibility(View.VISIBLE);
                    balanceText2.setText(itemFooterText);
                    balanceTextAuto.setText(itemFooterText);
                } else {
                    noticeRow.setVisibility(View.GONE);
                    balanceText2.setText("");
                    balanceTextAuto.setText("");
                }

                // An empty or null accountNumber leaves accountHint showing whatever it held
                // before.
                if (accountNumber != null && accountNumber.length() > 0) {
                    accountHint.setText(accountNumber);
                }

                if (operators.get(i).getCircle().equals("") || operators.get(i).getCircle() == null) {
                    plansLayout.setVisibility(View.GONE);
                } else {
                    plansLayout.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                }

                // This runs after the circle check and sets plansLayout either way, so
                // amountFieldLabel alone decides its final visibility.
                if (operators.get(i).getAmountSpec().equals("") || operators.get(i).getAmountSpec() == null) {
                    plansLayout.setVisibility(View.GONE);
                    amountLayout.setHint("");
                } else {
                    plansLayout.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);

                    String[] separatedInputSpec = operators.get(i).getAmountSpec().split("=");
                    // The first part of amountFieldLabel is comma-separated, and only its first
                    // number becomes the max length. For example, "6,1=x=Amount" caps amountField2
                    // at 6 characters with the hint "Amount".
                    String[] amountRange = separatedInputSpec[0].split(",");
                    String label = separatedInputSpec[2];
                    amountLayout.setHint(label.toString());

                    InputFilter[] fArray3 = new InputFilter[1];

                    fArray3[0] = new InputFilter.LengthFilter(Integer.parseInt(amountRange[0]));
                    amountField2.setFilters(fArray3);
                    amountErrorText = "Invalid " + "\t" + label;
                }

                // The upper bound of a range caps the account length; the type part is skipped in
                // this path.
                if (operators.get(i).getAccountId().equals("")) {
                    accountLayout.setVisibility(View.GONE);
                    accountLayout.setHint("");
                } else {
                    accountLayout.setVisibility(View.VISIBLE);
                    String[] separatedInputSpec = operators.get(i).getAccountId().split("=");
                    InputFilter[] fArray2 = new InputFilter[1];
                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValues = separatedInputSpec[0].split("-");
                        fArray2[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValues[1]));
                    } else {
                        fArray2[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                    }
                    accountField.setFilters(fArray2);
                    accountLayout.setHint(separatedInputSpec[2].toString());
                    aErrorText = "Invalid " + "\t" + separatedInputSpec[2];
                }

                // Copies the matched key back, which leaves providerKey unchanged.
                if (operators.get(i).getProviderKey().equals("")) {
                    providerKey = "";
                } else {
                    providerKey = operators.get(i).getProviderKey();
                }

                if (operators.get(i).getExtraSpec().equalsIgnoreCase("")) {
                    mobileLayout.setVisibility(View.GONE);
                    amountField.setVisibility(View.GONE);
                } else {
                    // Same layout as the other specs: the length or range comes first, and the
                    // label third, used for both the hint and mobileErrorText.
                    String[] separatedAmountString3 = operators.get(i).getExtraSpec().split("=");
                    if (separatedAmountString3[0].toString().contains("-")) {
                        String[] amountRange1 = separatedAmountString3[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(amountRange1[1]));
                        amountField.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedAmountString3[0]));
                        amountField.setFilters(fArray);
                    }
                    mobileLayout.setVisibility(View.VISIBLE);
                    amountField.setVisibility(View.VISIBLE);
                    mobileLayout.setHint(separatedAmountString3[2]);
                    mobileErrorText = "Invalid " + "\t" + separatedAmountString3[2];
                }

                // The optional fields below follow the same layout and note-row mapping as in
                // onItemClick2.
                if (operators.get(i).getOptional1Spec().equalsIgnoreCase("")) {
                    optional1Field.setVisibility(View.GONE);
                    inputLayoutM.setVisibility(View.GONE);
                } else {
                    optional1Label = operators.get(i).getOptional1Spec();
                    String[] separatedInputSpec = operators.get(i).getOptional1Spec().split("=");
                    optional1Field.setVisibility(View.VISIBLE);
                    inputLayoutM.setVisibility(View.VISIBLE);
                    inputLayoutM.setHint(separatedInputSpec[2].toString());

                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount[1]));
                        optional1Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional1Field.setFilters(fArray);
                    }

                    optional1Error = "Invalid " + "\t" + separatedInputSpec[2];
                    // String.split drops trailing empty parts, so a spec like "10=x=Label=" yields
                    // only three parts, and a missing fourth part is read as an empty note. The
                    // same rule holds for every spec's note below.
                    if (separatedInputSpec.length < 4 || separatedInputSpec[3].equals("")) {
                        optional1HintLayout.setVisibility(View.GONE);
                        optional1HintText.setText("");
                    } else {
                        optional1HintLayout.setVisibility(View.VISIBLE);

                        String input = separatedInputSpec[3];
                        optional1HintText.setText(input);
                    }
                }

                if (operators.get(i).getOptional2Spec().equalsIgnoreCase("")) {
                    accountLayout2.setVisibility(View.GONE);
                    optional2Field.setVisibility(View.GONE);
                } else {
                    optional2Label = operators.get(i).getOptional2Spec();
                    accountLayout2.setVisibility(View.VISIBLE);
                    optional2Field.setVisibility(View.VISIBLE);
                    String[] separatedInputSpec = operators.get(i).getOptional2Spec().split("=");

                    accountLayout2.setHint(separatedInputSpec[2].toString());

                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount[1]));
                        optional2Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional2Field.setFilters(fArray);
                    }
                    optional2Error = "Invalid " + "\t" + separatedInputSpec[2];

                    if (separatedInputSpec.length < 4 || separatedInputSpec[3].equals("")) {
                        optional2HintLayout.setVisibility(View.GONE);
                        labelI.setText("");
                    } else {
                        optional2HintLayout.setVisibility(View.VISIBLE);

                        String input = separatedInputSpec[3];
                        labelI.setText(input);
                    }
                }

                if (operators.get(i).getOptional3Spec().equalsIgnoreCase("")) {
                    amountLayout2.setVisibility(View.GONE);
                    optional3Field.setVisibility(View.GONE);
                } else {
                    String[] separatedInputSpec = operators.get(i).getOptional3Spec().split("=");
                    separatedInputSpec[0].split("-");
                    amountLayout2.setVisibility(View.VISIBLE);
                    optional3Field.setVisibility(View.VISIBLE);
                    amountLayout2.setHint(separatedInputSpec[2]);
                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount1 = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount1[1]));
                        optional3Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional3Field.setFilters(fArray);
                    }
                    optional3Error = "Invalid " + "\t" + separatedInputSpec[2];
                    if (separatedInputSpec.length < 4 || separatedInputSpec[3].equals("")) {
                        ninthFieldRow.setVisibility(View.GONE);
                        hintView.setText("");
                    } else {
                        ninthFieldRow.setVisibility(View.VISIBLE);
                        hintView.setText(separatedInputSpec[3]);
                    }
                }

                if (operators.get(i).getOptional4Spec().equalsIgnoreCase("")) {
                    customerMobileLayout.setVisibility(View.GONE);
                    optional4Field.setVisibility(View.GONE);
                } else {
                    String[] separatedInputSpec = operators.get(i).getOptional4Spec().split("=");
                    separatedInputSpec[0].split("-");
                    customerMobileLayout.setVisibility(View.VISIBLE);
                    optional4Field.setVisibility(View.VISIBLE);
                    customerMobileLayout.setHint(separatedInputSpec[2]);
                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount1 = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount1[1]));
                        optional4Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional4Field.setFilters(fArray);
                    }
                    optional4Error = "Invalid " + "\t" + separatedInputSpec[2];

                    if (separatedInputSpec.length < 4 || separatedInputSpec[3].equals("")) {
                        optional4HintLayout.setVisibility(View.GONE);
                        labelO.setText("");
                    } else {
                        optional4HintLayout.setVisibility(View.VISIBLE);
                        labelO.setText(separatedInputSpec[3]);
                    }
                }

                if (operators.get(i).getOptional5Spec().equalsIgnoreCase("")) {
                    eleventhFieldLayout.setVisibility(View.GONE);
                    optional5Field.setVisibility(View.GONE);
                } else {
                    String[] separatedInputSpec = operators.get(i).getOptional5Spec().split("=");
                    separatedInputSpec[0].split("-");
                    eleventhFieldLayout.setVisibility(View.VISIBLE);
                    optional5Field.setVisibility(View.VISIBLE);
                    eleventhFieldLayout.setHint(separatedInputSpec[2]);
                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount1 = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount1[1]));
                        optional5Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional5Field.setFilters(fArray);
                    }
                    optional5Error = "Invalid " + "\t" + separatedInputSpec[2];

                    if (separatedInputSpec.length < 4 || separatedInputSpec[3].equals("")) {
                        eleventhFieldRow.setVisibility(View.GONE);
                        eleventhFieldText.setText("");
                    } else {
                        eleventhFieldRow.setVisibility(View.VISIBLE);

                        String input = separatedInputSpec[3];
                        eleventhFieldText.setText(input);
                    }
                }

                if (operators.get(i).getOptional6Spec().equalsIgnoreCase("")) {
                    inputLayoutR.setVisibility(View.GONE);
                    optional6Field.setVisibility(View.GONE);
                } else {
                    String[] separatedInputSpec = operators.get(i).getOptional6Spec().split("=");
                    separatedInputSpec[0].split("-");
                    optional6Field.setVisibility(View.VISIBLE);
                    inputLayoutR.setVisibility(View.VISIBLE);
                    inputLayoutR.setHint(separatedInputSpec[2]);
                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount1 = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount1[1]));
                        optional6Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional6Field.setFilters(fArray);
                    }
                    optional6Error = "Invalid " + "\t" + separatedInputSpec[2];

                    if (separatedInputSpec.length < 4 || separatedInputSpec[3].equals("")) {
                        optional6HintLayout.setVisibility(View.GONE);
                        labelS.setText("");
                    } else {
                        optional6HintLayout.setVisibility(View.VISIBLE);

                        String input = separatedInputSpec[3];
                        labelS.setText(input);
                    }
                }

                if (operators.get(i).getOptional7Spec().equalsIgnoreCase("")) {
                    inputLayoutS.setVisibility(View.GONE);
                    optional7Field.setVisibility(View.GONE);
                } else {
                    String[] separatedInputSpec = operators.get(i).getOptional7Spec().split("=");
                    separatedInputSpec[0].split("-");
                    inputLayoutS.setVisibility(View.VISIBLE);
                    optional7Field.setVisibility(View.VISIBLE);
                    inputLayoutS.setHint(separatedInputSpec[2]);

                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount1 = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount1[1]));
                        optional7Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional7Field.setFilters(fArray);
                    }
                    optional7Error = "Invalid " + "\t" + separatedInputSpec[2];

                    if (separatedInputSpec.length < 4 || separatedInputSpec[3].equals("")) {
                        optional7HintLayout.setVisibility(View.GONE);
                        labelU.setText("");
                    } else {
                        optional7HintLayout.setVisibility(View.VISIBLE);

                        String input = separatedInputSpec[3];
                        labelU.setText(input);
                    }
                }

                if (operators.get(i).getOptional8Spec().equalsIgnoreCase("")) {
                    fourteenthFieldLayout.setVisibility(View.GONE);
                    optional8Field.setVisibility(View.GONE);
                } else {
                    String[] separatedInputSpec = operators.get(i).getOptional8Spec().split("=");
                    separatedInputSpec[0].split("-");
                    fourteenthFieldLayout.setVisibility(View.VISIBLE);
                    optional8Field.setVisibility(View.VISIBLE);
                    fourteenthFieldLayout.setHint(separatedInputSpec[2]);
                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount1 = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount1[1]));
                        optional8Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional8Field.setFilters(fArray);
                    }
                    optional8Error = "Invalid " + "\t" + separatedInputSpec[2];

                    if (separatedInputSpec.length < 4 || separatedInputSpec[3].equals("")) {
                        fourteenthFieldRow.setVisibility(View.GONE);
                        fourteenthFieldText.setText("");
                    } else {
                        fourteenthFieldRow.setVisibility(View.VISIBLE);

                        String input = separatedInputSpec[3];
                        fourteenthFieldText.setText(input);
                    }
                }

                if (operators.get(i).getOptional9Spec().equalsIgnoreCase("")) {
                    fifteenthFieldLayout.setVisibility(View.GONE);
                    optional9Field.setVisibility(View.GONE);
                } else {
                    String[] separatedInputSpec = operators.get(i).getOptional9Spec().split("=");
                    separatedInputSpec[0].split("-");
                    fifteenthFieldLayout.setVisibility(View.VISIBLE);
                    optional9Field.setVisibility(View.VISIBLE);
                    fifteenthFieldLayout.setHint(separatedInputSpec[2]);
                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount1 = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount1[1]));
                        optional9Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional9Field.setFilters(fArray);
                    }
                    optional9Error = "Invalid " + "\t" + separatedInputSpec[2];

                    if (separatedInputSpec.length < 4 || separatedInputSpec[3].equals("")) {
                        fifteenthFieldRow.setVisibility(View.GONE);
                        fifteenthFieldText.setText("");
                    } else {
                        fifteenthFieldRow.setVisibility(View.VISIBLE);

                        String input = separatedInputSpec[3];
                        fifteenthFieldText.setText(input);
                    }
                }

                // Both name fields get the matched provider's name.
                confirmInput.setText(operators.get(i).getServiceProvider());
                providerNameField.setText(operators.get(i).getServiceProvider());
                itemLogoUrl = operators.get(i).getImage();
                com.bumptech.glide.DrawableTypeRequest<String> logoRequest = com.bumptech.glide.Glide.with(this).load(operators.get(i).getImage());
                logoRequest.thumbnail(0.5F);
                logoRequest.crossFade();
                logoRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                logoRequest.into(logoImage);

                // The same logo URL is requested a second time, ending with iconImage, so
                // the auto layout shows the logo as well.
                com.bumptech.glide.DrawableTypeRequest<String> logoRequestAuto = com.bumptech.glide.Glide.with(this).load(operators.get(i).getImage());
                logoRequestAuto.thumbnail(0.5F);
                logoRequestAuto.crossFade();
                logoRequestAuto.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                logoRequestAuto.into(iconImage);
                // Hides the grid and shows the form for the matched provider.
                detailList.setVisibility(View.VISIBLE);
                providerList.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.VISIBLE);

                optional1Field.setFocusable(true);
                optional1Field.setFocusableInTouchMode(true);
                // Same layout choice as onItemClick2, except that a serviceType of "INSURANCE"
                // also locks optional 1.
                if (serviceType2.equals("recharge/auto")) {
                    autoRechargeToggle.setVisibility(View.VISIBLE);
                    autoLayout.setVisibility(View.VISIBLE);
                    manualLayout.setVisibility(View.GONE);
                    autoRechargeLayout.setVisibility(View.VISIBLE);
                } else if (serviceType2.equals("insurance") || serviceType.equals("INSURANCE")) {
                    autoRechargeToggle.setVisibility(View.GONE);
                    manualLayout.setVisibility(View.VISIBLE);
                    optional1Field.setFocusable(false);
                    optional1Field.setFocusableInTouchMode(false);
                } else {
                    autoRechargeToggle.setVisibility(View.GONE);
                    autoLayout.setVisibility(View.GONE);
                    manualLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Shows the provider grid for a freshly loaded operators list, together with the category list
     * and form area, and hides the scrolling card. The grid has three columns, and this activity
     * is the adapter's listener, so taps reach onItemClick2. In auto mode the auto layout is shown
     * as well.
     */
    public void setupOperatorGrid() {

        if(serviceType2.equals("recharge/auto")) {
            autoLayout.setVisibility(View.VISIBLE);
            manualLayout.setVisibility(View.GONE);
        }

            providerList.setVisibility(View.VISIBLE);
            detailList.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.VISIBLE);

        if(providerList.getVisibility()==View.VISIBLE){
            scrollingCard.setVisibility(View.GONE);
        }
        else {
            scrollingCard.setVisibility(View.VISIBLE);
        }

        int spanCount = 3;

        operatorAdapter = new ServiceProviderAdapter2(getApplicationContext(), operators);

        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), spanCount,
                LinearLayoutManager.VERTICAL, false);

        providerList.setLayoutManager(gridLayoutManager);
        providerList.setAdapter(operatorAdapter);
        operatorAdapter.setListener(this);
        operatorAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the scrolling notice for this page, sending pageName and pageTitle. A "scrolling"
     * value of "1" shows the card only in auto mode while the grid is hidden, and any other value
     * hides it. With Action "1", the notice's text, font color, font size and background color
     * come from the "message" object. Failures are ignored.
     */
    public void fetchScrollingNotification() {
        message= new String();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "scrolling_notification");
        params.put("userid", session.readString("userid"));
        params.put("admin_id", "10001");
        params.put("token", session.readString("token"));
        params.put("deviceid", AppUtils.deviceId==null?"":AppUtils.deviceId);
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("roleid", session.readString("roleid"));
        params.put("page", pageName);
        params.put("pageTitle", pageTitle);
        params.put("network1",session.readString("network1"));
        params.put("network2",session.readString("network2"));
        params.put("networktype",session.readString("networktype"));
        Call<Object> userServicesCall = ApiClient.getClient().create(ApiService.class).
                postParams(params);
        userServicesCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                    responseBody = new String();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    String actionCode = AppUtils.getJsonString("Action", responseBody);

                    String scrollingEnabled = AppUtils.getJsonString("scrolling", responseBody);
                // Outside auto mode, a "1" leaves the card's visibility as it was.
                if(scrollingEnabled.equals("1") && providerList.getVisibility()!=View.VISIBLE) {
                    if (serviceType2.equals("recharge/auto") ) {
                        scrollingCard.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    scrollingCard.setVisibility(View.GONE);
                }

                if (actionCode.equals("1")) {
                    try {
                        // Here message is a JSON object rather than text as in the other replies,
                        // so getJsonObject reads it.
                        JSONObject object =AppUtils.getJsonObject("message",responseBody);
                        Log.d("Messa",object.toString());
                        scrollingText.setText(object.getString("Text"));
                        // Color.parseColor throws IllegalArgumentException on a bad color string,
                        // which the catch covers, leaving the later styling undone.
                        scrollingText.setTextColor(Color.parseColor(object.getString("Fontcolor")));
                        scrollingText.setTextSize(Float.parseFloat(object.getString("FontSize")));
                        scrollingBar.setBackgroundColor(Color.parseColor(object.getString("Color")));
                        // Texts of 45 characters or more scroll as a marquee. A repeat limit of -1
                        // repeats it forever, and setSelected(true) is needed for the marquee to
                        // run. Shorter texts stay still on one line.
                        if (scrollingText.length() >= 45) {
                            scrollingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            scrollingText.setSelected(true);
                            scrollingText.setSingleLine(true);
                            scrollingText.setMarqueeRepeatLimit(-1);
                        } else {
                            scrollingText.setHorizontallyScrolling(false);
                            scrollingText.setSelected(false);
                            scrollingText.setSingleLine(true);
                            scrollingText.setMarqueeRepeatLimit(0);

                        }

                    } catch (JSONException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
            }
            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });
    }


    /**
     * Binds the category list horizontally, with selectedPosition passed to its adapter; taps come
     * back to onItemClick.
     */
    public void setupServiceList() {
        Log.d("objectcall", serviceItems.size() + "");
        listAdapter = new RechargeHeaderAdapter(getApplicationContext(), serviceItems,selectedPosition);
        detailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        detailList.setAdapter(listAdapter);
        listAdapter.setClickListener(this);

    }

    /**
     * Clears the error of the field it watches, chosen by view id, once the field holds text;
     * emptying a field keeps its error state. For the account field it also toggles accountHint:
     * "12345" hides it, while "123456" shows it when the provider has an account hint.
     */
    private class ErrorClearingWatcher implements TextWatcher {
        private View view;

        private ErrorClearingWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String phone = editable.toString();


            // Empty text leaves errors untouched.
            if (phone.length() > 0) {

                switch (view.getId()) {
                    case com.telvelin.R.id.account_no:
                        if (phone.length()>5 &&accountNumber != null && accountNumber.length() > 0) {

                              accountHint.setVisibility(View.VISIBLE);
                        }
                        else {
                            accountHint.setVisibility(View.GONE);
                        }
                        accountLayout.setErrorEnabled(false);
                        accountLayout.setError(null);
                        break;
                    // The mobile layout's error text is cleared, but error display stays enabled.
                    case com.telvelin.R.id.customer_mobile:
                        mobileLayout.setError(null);

                            break;
                    case com.telvelin.R.id.amount:
                        amountLayout.setError(null);
                        amountLayout.setErrorEnabled(false);

                        break;
                    case com.telvelin.R.id.optional1:
                        inputLayoutM.setErrorEnabled(false);
                        inputLayoutM.setError(null);
                        break;
                    case com.telvelin.R.id.optional2:
                        accountLayout2.setErrorEnabled(false);
                        accountLayout2.setError(null);
                        break;
                    case com.telvelin.R.id.optional3:
                        amountLayout2.setErrorEnabled(false);
                        amountLayout2.setError(null);
                        break;
                    case com.telvelin.R.id.optional4:
                        customerMobileLayout.setErrorEnabled(false);
                        customerMobileLayout.setError(null);
                        break;
                    case com.telvelin.R.id.optional5:
                        eleventhFieldLayout.setErrorEnabled(false);
                        eleventhFieldLayout.setError(null);
                        break;
                    case com.telvelin.R.id.optional9:
                        fifteenthFieldLayout.setErrorEnabled(false);
                        fifteenthFieldLayout.setError(null);
                        break;
                    case com.telvelin.R.id.optional6:
                        inputLayoutR.setErrorEnabled(false);
                        inputLayoutR.setError(null);
                        break;
                    case com.telvelin.R.id.optional7:
                        inputLayoutS.setErrorEnabled(false);
                        inputLayoutS.setError(null);
                        break;
                    case com.telvelin.R.id.optional8:
                        fourteenthFieldLayout.setErrorEnabled(false);
                        fourteenthFieldLayout.setError(null);

                        break;
                }

            }

        }
    }

    /**
     * Builds the operator search from the search toolbar's menu item. It restyles the close icon
     * and the text field and filters operatorAdapter on every text change. operatorAdapter is
     * created only when a provider list arrives, so it must exist before the user types.
     */
    public void setupSearchView() {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) optionsMenu.findItem(R.id.action_filter_search).getActionView();
        searchView.setSubmitButtonEnabled(false);
        // search_close_btn and search_src_text are looked up by id inside the SearchView so they
        // can be restyled.
        ImageView cls = (ImageView) searchView.findViewById(com.telvelin.R.id.search_close_btn);
        cls.setImageResource(R.drawable.ic_clear);
        cls.setColorFilter(ContextCompat.getColor(this, R.color.lightgrey), PorterDuff.Mode.SRC_IN);
        billAmountInput = (EditText) searchView.findViewById(com.telvelin.R.id.search_src_text);
        billAmountInput.setHint("Search operator by name");
        billAmountInput.setHintTextColor(getResources().getColor(R.color.white));
        billAmountInput.setTextColor(getResources().getColor(R.color.white));
        billAmountInput.setTextSize(15);
        billAmountInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                operatorAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // Submitting only clears focus, since filtering has already happened on each keystroke.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                submitQuery(query);
                searchView.clearFocus();
                return true;
            }

            public void submitQuery(String query) {

            }

        });

    }

    /**
     * Hides the soft keyboard using the window's decor view token, so it works whichever field has
     * focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Indefinite snackbar with a red RETRY action; each call creates a new one.
     */
    public void showNoInternetSnackbar()
    {
        Snackbar mSnackBar =  Snackbar.make(rootLayout, "No internet connection!",
                Snackbar.LENGTH_INDEFINITE);
        mSnackBar.setAction("RETRY", new SubmitClickListener());
        mSnackBar.setActionTextColor(Color.RED);
        mSnackBar.show();

    }

    /**
     * Sets up the optional search toolbar. It inflates the toolbar's menu into optionsMenu, hides
     * the toolbar on a navigation click or when the search item collapses, and builds the search
     * view. Without the toolbar in the layout, searchItem and billAmountInput stay null.
     */
    public void setupSearchToolbar()
    {
        searchToolbar = (Toolbar) findViewById(R.id.searchtoolbar);
        if (searchToolbar != null) {

            searchToolbar.inflateMenu(R.menu.menu_search);
            optionsMenu = searchToolbar.getMenu();
            searchToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The toolbar ends hidden on every version, because GONE is set right
                        // after.
                        searchToolbar.setVisibility(View.VISIBLE);

                    }
                    searchToolbar.setVisibility(View.GONE);

                }
            });

            searchItem = optionsMenu.findItem(R.id.action_filter_search);
            // Expanding is allowed as is; collapsing hides the toolbar.
            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {

                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {

                    searchToolbar.setVisibility(View.GONE);
                    return true;
                }

            });
            setupSearchView();
        }
        else
        {
            Log.d("toolbar", "setSearchtollbar: NULL");
        }

    }

    /**
     * Sets the final layout after the auto provider details load. In auto mode, the grid shows
     * only when the last lookup's code was "2"; other categories show the manual form without the
     * grid. The category list and form area are shown in both cases.
     */
    public void toggleListVisibility() {

        if (serviceType2.equalsIgnoreCase("recharge/auto")) {
            autoLayout.setVisibility(View.VISIBLE);
            manualLayout.setVisibility(View.GONE);

            if (actionCode.equalsIgnoreCase("2")) {
                providerList.setVisibility(View.VISIBLE);
            } else {
                providerList.setVisibility(View.GONE);
            }
        } else {
            autoLayout.setVisibility(View.GONE);
            manualLayout.setVisibility(View.VISIBLE);
            providerList.setVisibility(View.GONE);
        }

            detailList.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.VISIBLE);

    }
}
