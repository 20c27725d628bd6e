/*
 * Builds the home dashboard from cached preference values and from server replies, and sends users
 * on to the other screens. Every request is a form map carrying the session's userid, roleid and
 * token, posted with Retrofit's enqueue. Each callback writes its results into the session store,
 * the default shared preferences or AppState, and then updates views. On view creation the
 * fragment shows cached balances and restores the scrolling notice and menu from cache once
 * "dashboardcall" is set; otherwise it fetches the dashboard, whose sidebar is split into parents
 * and children and saved for refreshMenu to turn into the list and shortcut buttons. The KYC sheet
 * runs loadCircles, then fetchProfile, then opens MyAccounts. An Action of "5" leads to dialogs
 * that clear the session keys and restart at Splash.
 */
package com.telvelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Utils.AppController;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.Utils.PersistentNotification;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.Views.SlidingScrollHelper;
import com.telvelin.api.ApiService;
import com.telvelin.api.FiveFieldCallback;
import com.telvelin.api.Marker;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.fragment.SupportFragment;

import com.telvelin.model.OrderRecord;
import com.telvelin.model2.CircleInfo;
import com.telvelin.model2.MenuAdapter;
import com.telvelin.model2.MenuItem2;
import com.telvelin.model2.ServiceItem2;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.telvelin.upipayment.UPITabActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.telvelin.listener.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;



import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the app-bar offset listener and the connectivity listener; connectivity calls only
 * arrive after onResume registers this fragment with AppController. Many fields hold the latest
 * reply or message text and are overwritten by whichever callback runs last, so dialogs that read
 * them, such as showOopsDialog and showLogoutDialog, are shown right after the callback that set
 * them.
 */
public class DashboardFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener, ConnectivityReceiver.ConnectivityListener
{
    /**
     * Static fields are shared by every instance of this fragment, so the colors here belong to
     * whichever instance last ran onCreateView.
     */
    static String backgroundColor = "";
    private Toolbar toolbar;
    static String fontColor = "";
    private FragmentManager fragmentManager;
    NestedScrollView scrollView;
    AppBarLayout appBar;
    SlidingUpPanelLayout slidingPanel;
    /**
     * Filled from the dashboard reply's "message" just before showLogoutDialog displays it.
     */
    String alertMessage;
    /**
     * Written by PanelListener on every state change: it ends false after DRAGGING or EXPANDED and
     * stays true after COLLAPSED or any other state.
     */
    boolean panelExpanded;
    ImageView upButton, refreshButton;
    Button_ipay addButton, sendButton;
    /**
     * Shared by showErrorDialog, showLogoutDialog and showSessionExpired; each call replaces the
     * previous instance before showing it.
     */
    ErrorDialog dialogHelper;
    JSONArray shortcutsArray;
    TextView versionText;
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Filled later by the Firebase instance-id task started in onCreateView; it stays null until
     * that task succeeds, and also on failure.
     */
    String fcmToken;
    /**
     * Input of the most recent number sheet; submitWhatsapp reads its text, so that method depends
     * on showWhatsappSheet having run first.
     */
    Edittext_ipay whatsappInput;
    LinearLayout titleLayout;
    /**
     * Holds the dialog from showOopsDialog; its OK action dismisses whatever instance this field
     * holds at that moment.
     */
    ErrorDialog errorDialog;
    CardView limitCard;
    TextView totalBalanceText, cardBalanceText;
    /**
     * Reset to an empty string at the start of every dashboard reply, before the sheet check that
     * compares it with "Active".
     */
    String accountStatus;
    private ArrayList<MenuItem2> menuItemList;
    private ArrayList<MenuItem2> filteredMenuItems;
    /**
     * Counts dashboard replies that this instance has fully processed, and is written to the
     * stored "counter" after each one; the persistent-notification check runs only while it is
     * still 0.
     */
    int launchCount;
    ArrayList<JSONObject> shortcutItems;
    /**
     * Server message shown by showOopsDialog and showSessionExpired; every caller sets it
     * immediately before opening the dialog.
     */
    String messageText;
    CardView scrollCard;
    RelativeLayout scrollLayout;
    View sheetView;
    FontTextView versionTitleText;
    FontTextView walletText, walletBallText, nameText, walletBalText, creditText;
    /**
     * "mtype" of the last shortcut tapped, set before the dispatch on that type.
     */
    String selectedType;
    /**
     * Parallel lists: entry i of rechargeNames and entry i of rechargeTypes describe the same
     * sidebar child. They are saved as "notificationpanel" and "type".
     */
    ArrayList<String> rechargeNames;
    ArrayList<String> rechargeTypes;
    ArrayList<JSONObject> notifChildItems;
    ArrayList<JSONObject> rechargeParents;
    StringBuilder limitText;
    StringBuilder outstandingText;
    StringBuilder balanceText;
    ProgressBar ipProgress, cardProgress, limitProgress;
    /**
     * Chooses the up button's visibility in onOffsetChanged; it starts true.
     */
    private boolean scrollVisible = true;
    ArrayList<CircleInfo> circleList;
    String kycStatus = "", balanceResponse;
    RecyclerView recyclerView;
    ArrayList<JSONObject> shortcutList;
    ArrayList<JSONObject> parentItems;
    ArrayList<JSONObject> childItems;
    /**
     * Session key-value store. It is created in onCreate and again in onCreateView, both times
     * bound to the current host activity.
     */
    PrefsManager sessionStore;
    ArrayList<HashMap<String, String>> menuItems;
    /**
     * Gson text of the most recent reply body from any of the requests; each callback overwrites
     * it before parsing.
     */
    String responseJson;
    ArrayList<OrderRecord> menuCards;
    private MenuAdapter menuAdapter;
    /**
     * The most recently shown sheet, whether the KYC sheet or the number sheet; submitWhatsapp and
     * the number sheet's Later button dismiss whatever this field holds.
     */
    BottomSheetDialog bottomSheetDialog;
    RelativeLayout walletLayout, businessLayout, businessLoanLayout, versionLayout, outstandingLayout;
    LinearLayout shortcutLayout;
    RelativeLayout homeLayout;
    TextView loanBalanceText;
    TextView scrollingText;
    TextView limitInfoText;

    String userId;

    /**
     * The framework recreates fragments through a public no-argument constructor; this one only
     * sets launchCount to 0.
     */
    public DashboardFragment()
    {
        new ArrayList<>();
        launchCount = 0;
    }

    /**
     * Reads the length of the shared backgroundColor inside a try and prints any exception; it
     * changes no state.
     */
    static void validateColor()
    {
        try
        {
            if (backgroundColor != null)
            {
                backgroundColor.length();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts a "myprofile" request and copies the returned profile into the session store, then
     * opens MyAccounts. It is reached from loadCircles after the circle list is stored, and it
     * dismisses the progress dialog that loadCircles opened, both on reply and on failure.
     */
    public void fetchProfile() {
        HashMap<String, String> data = new HashMap<>();
        data.put("type", "myprofile");
        data.put("admin_id", "10001");
        data.put("userid", sessionStore.readString("userid"));
        data.put("deviceid", AppUtils.deviceId != null ? AppUtils.deviceId : "");
        data.put("parent", sessionStore.readString("parent"));
        data.put("roleid", sessionStore.readString("roleid"));
        data.put("token", sessionStore.readString("token"));
        data.put("eDevice", "ANDROID");

        ApiClient.getService().postParams(data).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    // Gson turns the body back into text so that org.json can parse it; a null
                    // body becomes the text "null", which fails each JSONArray parse below.
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge", "response received");


                    DialogManager.getInstance().dismissInfoDialog();

                    JSONArray status = null;

                    // Each parse pass has its own try, so a bad section leaves the other passes'
                    // writes in place. Within a pass, getString throws on the first absent key and
                    // stops that element, keeping the values already written.
                    try {
                        status = new JSONArray(responseJson);
                        for (int i = 0; i < status.length(); i++) {

                            JSONObject actionData = status.getJSONObject(i);
                            // Expects a top-level array whose objects carry a "user_data" array.
                            // The "kycstatus" written from it is what initDashboard and
                            // loadDashboard later compare with "0".
                            JSONArray data = actionData.getJSONArray("user_data");

                            for (int j = 0; j < data.length(); j++) {
                                JSONObject user_data = data.getJSONObject(j);
                                sessionStore.writeString("kycstatus", user_data.getString("kyc_status"));
                                sessionStore.writeString("alter_mobile", user_data.getString("alter_mobile"));
                                sessionStore.writeString("logo", user_data.getString("logo"));
                                sessionStore.writeString("pkg_status", user_data.getString("pkg_status"));
                                sessionStore.writeString("dob", user_data.getString("dob"));
                                sessionStore.writeString("email", user_data.getString("email"));
                                sessionStore.writeString("address", user_data.getString("address"));
                                sessionStore.writeString("city", user_data.getString("city"));
                                sessionStore.writeString("state", user_data.getString("state"));
                                sessionStore.writeString("gps_location", user_data.getString("gps_location"));
                                sessionStore.writeString("shop_name", user_data.getString("shop_name"));
                                sessionStore.writeString("GSTIN", user_data.getString("GSTIN"));
                                sessionStore.writeString("pan_upload", user_data.getString("pan_upload"));
                                sessionStore.writeString("pan_number", user_data.getString("pan_number"));
                                sessionStore.writeString("aadhaar_number", user_data.getString("aadhaar_number"));
                                sessionStore.writeString("aadhaar_upload", user_data.getString("aadhaar_upload"));
                                sessionStore.writeString("otherdoc_upload", user_data.getString("otherdoc_upload"));
                                sessionStore.writeString("business_address", user_data.getString("business_address"));
                                sessionStore.writeString("business_city", user_data.getString("business_city"));
                                sessionStore.writeString("business_state", user_data.getString("business_state"));
                                sessionStore.writeString("business_pincode", user_data.getString("business_pincode"));
                                sessionStore.writeString("pan_status", user_data.getString("pan_status"));
                                sessionStore.writeString("aadhaar_status", user_data.getString("aadhaar_status"));
                                sessionStore.writeString("otherdoc_status", user_data.getString("otherdoc_status"));
                                sessionStore.writeString("pincode", user_data.getString("pincode"));
                                sessionStore.writeString("gender", user_data.getString("gender"));
                                sessionStore.writeString("dob", user_data.getString("dob"));
                                sessionStore.writeString("state", user_data.getString("state"));
                            }

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Second pass over the same elements reads "user_details"; its "whatsapp"
                        // value is what loadDashboard checks for an empty string.
                        JSONArray reparsedStatus = new JSONArray(responseJson);

                        for (int i = 0; i < reparsedStatus.length(); i++) {

                            JSONObject actionData = status.getJSONObject(i);
                            JSONArray data = actionData.getJSONArray("user_details");
                            for (int j = 0; j < data.length(); j++) {
                                JSONObject user_data = data.getJSONObject(j);
                                sessionStore.writeString("admin_id", user_data.getString("admin_id"));
                                sessionStore.writeString("name", user_data.getString("name"));
                                sessionStore.writeString("mobile", user_data.getString("mobile"));
                                sessionStore.writeString("zone", user_data.getString("zone"));
                                sessionStore.writeString("two_factor", user_data.getString("two_factor"));
                                sessionStore.writeString("multi_session", user_data.getString("multi_session"));
                                sessionStore.writeString("pg_limit", user_data.getString("pg_limit"));
                                sessionStore.writeString("whatsapp", user_data.getString("whatsapp"));
                            }

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                    // Unlike the two passes above, a parse failure here reaches the outer catch,
                    // so MyAccounts is not started.
                    JSONArray arrList = new JSONArray(responseJson);
                    for (int i = 0; i < arrList.length(); i++) {

                        JSONObject mainObj = arrList.getJSONObject(i);


                        // Every element overwrites the flag, so the last element decides. For
                        // example, with two elements where only the first has "personal_settings",
                        // the flag ends as "false" while the JSON from the first element stays
                        // set.
                        if (mainObj.has("personal_settings")) {

                            JSONObject personalSettings = mainObj.getJSONObject("personal_settings");
                            AppState.getInstance().setPersonalSettingsJson(personalSettings);


                            AppState.getInstance().setHasPersonalSettings("true");
                        } else {
                            AppState.getInstance().setHasPersonalSettings("false");
                        }
                    }
                    // Reached only after all three passes, so the new screen sees the freshly
                    // stored profile values.
                    Intent intent = new Intent(getActivity(), MyAccounts.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Returns the object stored under key, or null when jsonString is not a JSON object or the key
     * is missing or not an object. loadDashboard uses it to pull "data".
     */
    public JSONObject extractJsonObject(String key, String jsonString) {
        JSONObject value = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            value = json.getJSONObject(key);
        } catch (JSONException e) {

        }
        if (value != null && !value.equals("null") && !value.equals("")) {
            return value;
        } else {
            return null;
        }

    }

    /**
     * Runs on every app-bar offset change, but the offset is not read: the up button's visibility
     * follows only scrollVisible, so with its initial true the button is kept visible.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appbarLayout, int verticalOffset) {

        if (scrollVisible) {

            upButton.setVisibility(View.VISIBLE);
            validateColor();

        } else {
            validateColor();
            upButton.setVisibility(View.GONE);
        }
    }

    /**
     * Turns on AppCompat vector drawables from resources and creates the session store before any
     * view exists, so later lifecycle methods can read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        sessionStore = new PrefsManager(getActivity());
    }


    /**
     * Shows a sheet that cannot be cancelled by back press or outside touch, so only its two
     * buttons act. Update starts the loadCircles, fetchProfile, MyAccounts chain and leaves the
     * sheet open; Later closes it. The personal-settings flag is blanked first so that
     * fetchProfile's reply sets it afresh.
     */
    public void showUpdateKycSheet(Activity activity, String statusParam, String replaceStr, Marker listener) {
        bottomSheetDialog = new BottomSheetDialog(activity);
        // The final local lets Later dismiss this exact sheet even if bottomSheetDialog is
        // replaced by a number sheet in the meantime.
        final BottomSheetDialog kycSheet = bottomSheetDialog;
        LayoutInflater inflater = activity.getLayoutInflater();
        sheetView = inflater.inflate(R.layout.bottom_sheet_update_kyc, null);
        TextView infoTxt = sheetView.findViewById(R.id.info_msg);
        Button btnUpdate = sheetView.findViewById(R.id.btn_update);
        Button btnLater = sheetView.findViewById(R.id.btn_later);
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);
        AppState.getInstance().setHasPersonalSettings("");

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadCircles();
            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kycSheet.dismiss();
            }
        });

        bottomSheetDialog.show();

    }

    /**
     * Shows a non-cancellable sheet for entering a number. Update checks only for an empty string:
     * "" gives a toast, and any other text, even spaces, is sent by submitWhatsapp. The sheet is
     * stored in bottomSheetDialog, which submitWhatsapp closes when its reply or failure arrives.
     */
    public void showWhatsappSheet(Activity activity, String statusParam, String replaceStr, Marker listener) {
        bottomSheetDialog = new BottomSheetDialog(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        sheetView = inflater.inflate(R.layout.whatsapp, null);
        whatsappInput = sheetView.findViewById(R.id.purchasecreditedittext);
        Button btnUpdate = sheetView.findViewById(R.id.btn_update);
        Button btnLater = sheetView.findViewById(R.id.btn_later);
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (whatsappInput.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter WhatsApp Number", Toast.LENGTH_SHORT).show();
                } else {
                    submitWhatsapp();
                }
            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.show();

    }


    /**
     * Sets up the screen in a fixed order: bind views, show cached balance and identity, restore
     * or fetch the scrolling notice, wire the click and panel listeners, then load the dashboard
     * if online, apply theme colours, and create the menu list that the dashboard callback fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collapsinglayout, container, false);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        new String();
        parentItems = new ArrayList<>();
        rechargeParents = new ArrayList<>();
        childItems = new ArrayList<>();
        notifChildItems = new ArrayList<>();


        com.e.f.a.a.a_2.a(getActivity());
        new ArrayList<OrderRecord>();
        new ArrayList<HashMap<String, String>>();
        sessionStore = new PrefsManager(getActivity());
        userId = new String();
        new String();
        shortcutLayout = view.findViewById(R.id.addsendlayout);
        // This value is what loadDashboard logs before it sends its request.
        userId = sessionStore.readString("userid");

        String token = sessionStore.readString("token");
        fragmentManager = getActivity().getSupportFragmentManager();

        // Marks the session as logged in; showLogoutDialog and showSessionExpired clear this key
        // again.
        sessionStore.writeString("logincheck", "loginvalue");
        ipProgress = view.findViewById(R.id.ip_refresh);
        cardProgress = view.findViewById(R.id.card_refresh);
        scrollingText = view.findViewById(R.id.scrollingText);
        scrollCard = view.findViewById(R.id.scrollingCard);
        scrollLayout = view.findViewById(R.id.scrollingLayout);
        slidingPanel = view.findViewById(R.id.sliding_layoutFirstScreen);
        appBar = view.findViewById(R.id.main_appbar);
        limitCard = view.findViewById(R.id.limitlayoutcardview);
        creditText = view.findViewById(R.id.txt_credit);
        limitInfoText = view.findViewById(R.id.txt_limit);
        limitProgress = view.findViewById(R.id.limit_progress);
        versionTitleText = view.findViewById(R.id.versiontitile);
        titleLayout = view.findViewById(R.id.linearlayout_title);
        ImageView logoImg = view.findViewById(R.id.logo_image_view);
        RelativeLayout mainParentLL = view.findViewById(R.id.mainparent);
        ImageView logoImg2 = view.findViewById(R.id.logo_image_view1);
        homeLayout = view.findViewById(R.id.rl_fr_home);
        upButton = view.findViewById(R.id.img_up);
        refreshButton = view.findViewById(R.id.img_refresh);
        versionText = view.findViewById(R.id.versionname);
        collapsingToolbar = view.findViewById(R.id.main_collapsing);
        businessLayout = view.findViewById(R.id.business_loan);
        walletLayout = view.findViewById(R.id.starecwalletbalance);
        businessLoanLayout = view.findViewById(R.id.businessLoanRl);
        versionLayout = view.findViewById(R.id.versionrelativelayout);
        outstandingLayout = view.findViewById(R.id.outstandingbalance);
        loanBalanceText = view.findViewById(R.id.loan_balance);
        walletText = view.findViewById(R.id.txt_wallet);
        walletBallText = view.findViewById(R.id.txt_wallet_ball);
        walletBalText = view.findViewById(R.id.txt_wallet_bal);
        nameText = view.findViewById(R.id.txt_wallet_bal1);
        totalBalanceText = view.findViewById(R.id.total_balance);
        cardBalanceText = view.findViewById(R.id.card_balance);

        // The collapsing toolbar turns white once it is fully collapsed.
        collapsingToolbar.setContentScrimColor(Color.WHITE);

        try {
            // The static backgroundColor is refreshed from "color" here and later read by
            // applyThemeColors; because it is static, another instance's onCreateView can change
            // it.
            backgroundColor = sessionStore.readString("color");
            fontColor = sessionStore.readString("fontcolor");
        } catch (Exception e) {
            e.printStackTrace();

        }

        String token2 = new String();

        // The token request completes later, and onCreateView does not wait for it; the result is
        // kept only in fcmToken.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<InstanceIdResult> task) {
                if (task.isSuccessful()) {
                    fcmToken = task.getResult().getToken();
                } else {
                    return;
                }

            }
        });

        addButton = view.findViewById(R.id.add);
        sendButton = view.findViewById(R.id.send);

        totalBalanceText = view.findViewById(R.id.total_balance);
        cardBalanceText = view.findViewById(R.id.card_balance);

        // Shows the last cached amounts before any refresh. For example, a stored balance of
        // "1200.50" displays as "₹1200.50", and an empty stored value shows just "₹".
        balanceText = new StringBuilder();
        balanceText.append("\u20B9");
        balanceText.append(sessionStore.readString("balance"));
        outstandingText = new StringBuilder();
        outstandingText.append("\u20B9");
        outstandingText.append(sessionStore.readString("outstanding"));
        totalBalanceText.setText(balanceText);
        cardBalanceText.setText(outstandingText);

        nameText.setText(sessionStore.readString("name"));

        // Displays the identity line as userid, a hyphen, then rolename, for example
        // "42-Retailer".
        loanBalanceText.setText(sessionStore.readString("userid") + "-" + sessionStore.readString("rolename"));


        CoordinatorLayout coordinatorLayout = view.findViewById(R.id.coordinatorLayout);

        // Hardcoded label; the same string is sent as "appversion" in the requests below.
        versionText.setText("1.0.3");

        // An empty "dashboardcall" means no dashboard has loaded since the last logout, so the
        // notice is fetched. Otherwise it is restored from "text", "Fontcolor", "FontSize" and
        // "Color", which are separate from the theme keys "color" and "fontcolor" because
        // preference keys are case-sensitive.
        if (sessionStore.readString("dashboardcall").equals("")) {
            loadScrollingText();
        } else {
            try {
                scrollingText.setText(sessionStore.readString("text"));
                // Color.parseColor and Float.parseFloat throw on empty or malformed values. The
                // catch then skips the remaining lines, including the one that makes the card
                // visible.
                scrollingText.setTextColor(Color.parseColor(sessionStore.readString("Fontcolor")));
                scrollingText.setTextSize(Float.parseFloat(sessionStore.readString("FontSize")));
                scrollLayout.setBackgroundColor(Color.parseColor(sessionStore.readString("Color")));
                // Text of 45 or more characters becomes an endless marquee: a repeat limit of -1
                // means forever, and the view must be selected for a TextView marquee to run.
                // Shorter text, such as 30 characters, stays a static single line.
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
                scrollCard.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        // Dispatches on the "mtype" of stored shortcut 0, read fresh at tap time. REDEEM only sets
        // the service title; CCare swaps in SupportFragment; UPIQR opens the UPI flow; CHAT opens
        // the chat screen; iAEPS, PTC, FAS and PACKAGE do nothing; any other type opens
        // ServiceProviderActivity. A missing key throws and is only printed.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ArrayList<JSONObject> shortcuts = loadJsonList("shortcuts");

                    if (shortcuts != null && shortcuts.size() > 0) {
                        JSONObject model = shortcuts.get(0);

                        selectedType = model.getString("mtype");
                        if (model.getString("mtype").equals("iAEPS")) {

                        } else {
                            if (model.getString("mtype").equals("REDEEM")) {
                                AppState.getInstance().setSelectedServiceTitle(model.getString("mname"));
                            } else if (model.getString("mtype").equals("CCare")) {

                                replaceFragment(new SupportFragment(), "Support");
                            } else if (model.getString("mtype").equals("PTC")) {


                            } else if (model.getString("mtype").equals("FAS")) {

                            } else if (model.getString("mtype").equals("UPIQR")) {
                                AppState.getInstance().setSelectedServiceTitle(model.getString("mname"));
                                openUpiPayment();
                            } else if (model.getString("mtype").equals("PACKAGE")) {

                            } else if (model.getString("mtype").equals("CHAT")) {

                                Intent mainIntent = new Intent(getActivity(), ChatSkyActivity.class);
                                getActivity().startActivity(mainIntent);

                            } else {

                                // The generic service screen gets the shortcut's name and type
                                // plus fixed extras: position 1, itemid "3", action "0", and an
                                // empty click_action.
                                Intent i = new Intent(getActivity(), ServiceProviderActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("Selectedservice", model.getString("mname"));
                                i.putExtra("data", "");
                                i.putExtra("name", model.getString("mname"));
                                i.putExtra("type", model.getString("mtype"));
                                i.putExtra("position", 1);
                                i.putExtra("itemid", "3");
                                i.putExtra("action", "0");
                                i.putExtra("click_action", "");
                                startActivity(i);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Same dispatch as the first button, but for stored shortcut 1. With a single stored
        // shortcut, get(1) throws IndexOutOfBoundsException, which the catch prints; refreshMenu
        // hides this button in that case.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ArrayList<JSONObject> shortcuts = loadJsonList("shortcuts");

                    if (shortcuts != null && shortcuts.size() > 0) {
                        JSONObject model = shortcuts.get(1);

                        selectedType = model.getString("mtype");
                        if (model.getString("mtype").equals("iAEPS")) {

                        } else {
                            if (model.getString("mtype").equals("REDEEM")) {
                                AppState.getInstance().setSelectedServiceTitle(model.getString("mname"));
                            } else if (model.getString("mtype").equals("CCare")) {

                                replaceFragment(new SupportFragment(), "Support");
                            } else if (model.getString("mtype").equals("PTC")) {


                            } else if (model.getString("mtype").equals("FAS")) {

                            } else if (model.getString("mtype").equals("UPIQR")) {
                                AppState.getInstance().setSelectedServiceTitle(model.getString("mname"));
                                openUpiPayment();
                            } else if (model.getString("mtype").equals("PACKAGE")) {

                            } else if (model.getString("mtype").equals("CHAT")) {

                                Intent mainIntent = new Intent(getActivity(), ChatSkyActivity.class);
                                getActivity().startActivity(mainIntent);

                            } else {

                                Intent i = new Intent(getActivity(), ServiceProviderActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("Selectedservice", model.getString("mname"));
                                i.putExtra("data", "");
                                i.putExtra("name", model.getString("mname"));
                                i.putExtra("type", model.getString("mtype"));
                                i.putExtra("position", 1);
                                i.putExtra("itemid", "3");
                                i.putExtra("action", "0");
                                i.putExtra("click_action", "");
                                startActivity(i);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Manual refresh runs the same balance request that collapsing the panel triggers.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshBalance();

            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        toolbar = view.findViewById(R.id.main_toolbar);

        scrollView = view.findViewById(R.id.nested_scroll);
        // PanelListener links panel states to the app bar and the balance refresh; the scroll
        // helper decides how the panel's scrollable child is handled while dragging.
        slidingPanel.addPanelSlideListener(new PanelListener());
        appBar.addOnOffsetChangedListener(this);
        slidingPanel.setScrollableViewHelper(new SlidingScrollHelper());

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than EXPANDED, such as COLLAPSED, DRAGGING or ANCHORED, opens
                // the panel; an expanded panel is collapsed, which refreshes the balance through
                // PanelListener.
                if (slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

                    try {
                        if (backgroundColor != null) {
                            backgroundColor.length();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }

            }
        });


        // A tap on the faded area sets DRAGGING, which PanelListener answers by collapsing the app
        // bar and making the toolbar unclickable.
        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (backgroundColor != null) {
                        backgroundColor.length();
                    }
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.DRAGGING);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView = view.findViewById(R.id.list);
        // The list scrolls with the enclosing NestedScrollView instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        try {
            // When offline, only the snackbar appears and nothing is loaded here; onResume still
            // rebuilds the menu from any cached lists.
            if (isNetworkAvailable()) {

                initDashboard();

            } else {
                showNoInternetSnackbar();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The colours are applied straight away, before the dashboard reply that initDashboard may
        // have requested arrives.
        applyThemeColors();
        // Assigned after loadDashboard has been enqueued. The dashboard callback appends to this
        // list, so it depends on the reply being delivered after onCreateView returns, as an
        // enqueued call is.
        menuItemList = new ArrayList<>();

        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the content to the top and reopens the app bar in one tap.
                scrollView.scrollTo(0, 0);
                appBar.setExpanded(true);
            }
        });


        return view;
    }

    /**
     * Replaces the contents of main_container in the host activity and commits. If the host's
     * intent has any extras, its "title" and "body" strings go into a new arguments bundle for the
     * incoming fragment, so notification text reaches it; with no extras the fragment's arguments
     * are left alone.
     */
    public void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (tag.equals(null)) {
            tag = "";
        }
        if (getActivity().getIntent().getExtras() != null) {
            Bundle args = new Bundle();
            Log.e("notification   ", "notification    " + getActivity().getIntent().getStringExtra("title") + "   " + getActivity().getIntent().getStringExtra("body"));
            args.putString("title", getActivity().getIntent().getStringExtra("title"));
            args.putString("body", getActivity().getIntent().getStringExtra("body"));
            fragment.setArguments(args);
        }
        fragmentTransaction.replace(R.id.main_container, fragment, tag);
        fragmentTransaction.commit();
    }

    /**
     * Only logs the request code, result code and intent; no result changes state here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("requestcode", requestCode + "");
        Log.d("resultcode", resultCode + "");
        Log.d("dataa", data + "");

    }


    /**
     * Serialises the list with Gson into the default shared preferences under key; loadJsonList
     * reads it back. The keys used here are "shortcuts", "jsonobjectnotification" and
     * "listitem1notification".
     */
    public void saveJsonList(ArrayList<JSONObject> lst, String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putString(key, new Gson().toJson(lst));
        editor.apply();
        boolean res = editor.commit();
    }

    /**
     * Stores a string list as Gson JSON; loadDashboard uses it for the recharge names and types.
     */
    public void saveStringList(List<String> lst, String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putString(key, new Gson().toJson(lst));
        editor.apply();
    }


    /**
     * Stores menu items as Gson JSON; refreshMenu reads them back with loadMenuList.
     */
    public void saveMenuList(ArrayList<MenuItem2> lst, String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putString(key, new Gson().toJson(lst));
        editor.apply();
        boolean res = editor.commit();
    }


    /**
     * Returns null when the key was never saved, because Gson's fromJson returns null for null
     * input, so every caller checks for null before using the list.
     */
    public ArrayList<JSONObject> loadJsonList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Type collectionType = new TypeToken<ArrayList<JSONObject>>() {
        }.getType();

        ArrayList<JSONObject> storedList = (ArrayList<JSONObject>) new Gson()
                .fromJson(prefs.getString(key, null), collectionType);
        return storedList;
    }

    /**
     * Same lookup as loadJsonList, typed for menu items; a missing key likewise gives null.
     */
    public ArrayList<MenuItem2> loadMenuList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Type collectionType = new TypeToken<ArrayList<MenuItem2>>() {
        }.getType();

        ArrayList<MenuItem2> storedList = (ArrayList<MenuItem2>) new Gson()
                .fromJson(prefs.getString(key, null), collectionType);
        return storedList;
    }


    /**
     * Returns the parsed array, or null when the text is not a JSON array. For example, "[]" gives
     * an empty array and "{}" gives null.
     */
    public JSONArray parseJsonArray(String jsonString) {
        JSONArray array = null;
        try {
            array = new JSONArray(jsonString);
        } catch (JSONException e) {
            if (array != null && !array.equals("") && !array.equals(null)) {
                return null;
            }
        }
        if (array != null && !array.equals("") && !array.equals(null)) {
            return array;
        } else {
            return null;
        }
    }


    /**
     * Shows a progress dialog, enqueues the dashboard request and returns at once with an empty
     * list. The real results arrive in the callback as side effects: saved shortcut and sidebar
     * lists, AppState, the rebuilt menu, the KYC sheet and the launch counter.
     */
    public ArrayList loadDashboard() {

        Log.d("useridvalue", userId + "");
        DialogManager.getInstance().showInfoDialog(getActivity(), "Please Wait", "While Processing");
        ArrayList titles = new ArrayList<OrderRecord>();

        HashMap<String, String> data = new HashMap<>();

        data.put("admin_id", "10001");
        data.put("userid", sessionStore.readString("userid"));
        data.put("roleid", sessionStore.readString("roleid"));
        data.put("token", sessionStore.readString("token"));

        // deviceid is sent as an empty string when deviceId is null.
        if (AppUtils.deviceId != null) {
            data.put("deviceid", AppUtils.deviceId);
        } else {
            data.put("deviceid", "");
        }

        data.put("type", "dashboard");
        data.put("appversion", "1.0.3");
        // Every request in this class sends the version code from AppUtils next to the hardcoded
        // "1.0.3".
        data.put("appversioncode", AppUtils.appVersionCode);

        // The network fields are sent exactly as stored in the session; this class never writes
        // them.
        data.put("network1", sessionStore.readString("network1"));
        data.put("network2", sessionStore.readString("network2"));
        data.put("networktype", sessionStore.readString("networktype"));


        ApiClient.getClient().create(ApiService.class).postParams(data).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                responseJson = ApiClient.getGson().toJson(response.body());
                accountStatus = new String();
                DialogManager.getInstance().dismissInfoDialog();
                JSONArray sidebarArray;
                JSONObject dashboard;
                try {
                    parentItems = new ArrayList<>();
                    shortcutItems = new ArrayList<>();

                    JSONObject responseObj = new JSONObject(responseJson);
                    // getJSONArray throws when "shortcuts" is absent. The catch below then
                    // returns, skipping the sidebar, the sheets and the counter update.
                    shortcutsArray = responseObj.getJSONArray("shortcuts");

                    // A non-empty array is saved for refreshMenu to label the two buttons; an
                    // empty one hides the shortcut row and shows the scrolling card instead.
                    if (shortcutsArray != null && shortcutsArray.length() > 0) {

                        for (int a = 0; a < shortcutsArray.length(); a++) {

                            JSONObject shortcut = shortcutsArray.getJSONObject(a);

                            shortcutItems.add(shortcut);
                        }

                        saveJsonList(shortcutItems, "shortcuts");
                    } else {

                        shortcutLayout.setVisibility(View.GONE);
                        scrollCard.setVisibility(View.VISIBLE);
                    }

                    // Action "5" opens the logout dialog, but processing of the rest of the reply
                    // continues behind it.
                    if (responseObj.has("Action") && responseObj.getString("Action").equals("5")) {

                        alertMessage = AppUtils.getJsonString("message", responseJson);

                        showLogoutDialog();
                    }

                    childItems = new ArrayList<>();
                    if (responseJson == null) {
                        return;
                    }

                    if (responseJson.equals("")) {
                        return;
                    }

                    accountStatus = new String();
                    // A reply without "kyc_status" throws here and ends processing in the outer
                    // catch.
                    String kyc_status = new JSONObject(responseJson).getString("kyc_status");


                    Log.d("DashboardResponse", responseJson + "");

                    // If "data" is missing, dashboard is null and dashboard.get throws
                    // NullPointerException. The JSONException catch just below does not handle
                    // that, so the outer catch returns.
                    dashboard = extractJsonObject("data", responseJson);
                    sidebarArray = null;
                    try {
                        sidebarArray = parseJsonArray(dashboard.get("sidebar").toString());

                        // The parsed sidebar is also published to AppState for other screens.
                        AppState.getInstance().setSidebarJson(sidebarArray);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    Log.d("DashboardData", dashboard + "");
                    Log.d("DashboardSideBar", sidebarArray + "");


                    ArrayList<JSONObject> parentJsonList = new ArrayList<>();
                    ArrayList<JSONObject> subJsonList = new ArrayList<>();


                    // Only a string "0" in "parent_id" marks a top-level entry: get returns the
                    // raw value, so a numeric 0 fails equals("0") and lands in the child list. For
                    // example, {"id":"4","parent_id":"0"} is a parent and {"parent_id":"4"} is its
                    // child.
                    for (int i = 0; i < sidebarArray.length(); i++) {

                        try {

                            JSONObject szodel = sidebarArray.getJSONObject(i);

                            if (szodel.get("parent_id").equals("0")) {
                                parentJsonList.add(szodel);
                                parentItems.add(szodel);

                                Log.d("jsonobjectda", parentItems.size() + "");

                            } else {
                                subJsonList.add(szodel);
                                childItems.add(szodel);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // The two saved lists are read back below for recharge filtering, and stay
                    // available to other code through these keys.
                    saveJsonList(parentItems, "jsonobjectnotification");
                    saveJsonList(childItems, "listitem1notification");


                    // Each parent collects the children whose "parent_id" equals its "id" by
                    // Object.equals, so "4" and 4 do not match. A parent or child missing name,
                    // service_tag, url, type or image throws, and that whole parent is skipped.
                    for (int j = 0; j < parentJsonList.size(); j++) {

                        try {

                            JSONObject model = parentJsonList.get(j);
                            Log.d("Menurecord", "" + model.getString("name"));

                            ArrayList<ServiceItem2> childServices = new ArrayList<>();


                            for (int k = 0; k < subJsonList.size(); k++) {

                                JSONObject childModel = subJsonList.get(k);

                                if (model.get("id").equals(childModel.get("parent_id"))) {

                                    // The ServiceItem2 arguments are, in order: name, an empty
                                    // string, service_tag, url, type, image, parent_id.
                                    childServices.add(new ServiceItem2(childModel.get("name").toString(), "", childModel.get("service_tag").toString(),
                                            childModel.get("url").toString(), childModel.get("type").toString(), childModel.get("image").toString(), childModel.get("parent_id").toString()));

                                }
                            }
                            // The whole list is saved after each parent, so the stored copy is
                            // complete after the last one. refreshMenu shows this key when no
                            // "listitem1notificationdatafilter" list is stored.
                            menuItemList.add(new MenuItem2(model.get("name").toString(), childServices, "1", "September 23, 2008", model.get("service_tag").toString()));
                            saveMenuList(menuItemList, "listitem1notificationdata");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                    // The recharge lists are built unless "distributor" is exactly "Yes". A parent
                    // whose name contains "Recharges" (a case-sensitive substring, as in "Mobile
                    // Recharges") adds each matching child's name and type. If none match, nothing
                    // is saved and the earlier lists remain.
                    if (!sessionStore.readString("distributor").equals("Yes")) {

                        rechargeNames = new ArrayList<>();
                        rechargeTypes = new ArrayList<>();

                        rechargeParents = loadJsonList("jsonobjectnotification");
                        notifChildItems = loadJsonList("listitem1notification");


                        try {

                            if (rechargeParents != null && rechargeParents.size() > 0) {

                                for (int i = 0; i <= rechargeParents.size() - 1; i++) {

                                    if (rechargeParents.get(i).getString("name").contains("Recharges")) {

                                        for (int j = 0; j <= notifChildItems.size() - 1; j++) {

                                            if (rechargeParents.get(i).getString("id").equals(notifChildItems.get(j).getString("parent_id"))) {
                                                rechargeNames.add(notifChildItems.get(j).getString("name"));
                                                rechargeTypes.add(notifChildItems.get(j).getString("type"));


                                            }

                                        }

                                    }

                                }

                                if (rechargeNames != null && rechargeNames.size() > 0) {
                                    saveStringList(rechargeNames, "notificationpanel");
                                    saveStringList(rechargeTypes, "type");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // This value was written by fetchProfile, not by this reply; "0" opens the KYC
                    // sheet.
                    kycStatus = sessionStore.readString("kycstatus");
                    // Marks the dashboard as loaded, so later view creations restore from cache
                    // instead of calling the server.
                    sessionStore.writeString("dashboardcall", "loaded");

                    if (kycStatus.equals("0")) {
                        showUpdateKycSheet(getActivity(), "", "", null);
                    }

                    if (sessionStore.readString("whatsapp").equals("")) {
                        if (accountStatus.equals("Active")) {
                            showWhatsappSheet(getActivity(), "", "", null);
                        }
                    }


                    // Rebuilds the adapter and shortcut buttons from the lists just saved.
                    refreshMenu();

                    sessionStore.writeString("dashboardcall", "loaded");
                    // Example: a new instance with a stored "counter" of 0 enables the
                    // persistent-notification flag, shows it on API 20 or above, and then stores
                    // 1. A later instance starts launchCount at 0 again, finds 1 stored, shows
                    // nothing, and writes 1 again. Logout resets the stored counter to 0.
                    if (launchCount == 0) {

                        if (PrefsManager.readInt("counter") == 0) {
                            sessionStore.writeBoolean(AppUtils.persistentNotificationKey, true);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {

                                PersistentNotification.showPersistentNotification(getActivity());
                            }
                        }
                    }
                    launchCount++;
                    sessionStore.writeInt("counter", launchCount);


                    // A second dismissal after full processing; the first ran as soon as the reply
                    // arrived.
                    DialogManager.getInstance().dismissInfoDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // The error dialog's OK finishes the host activity.
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();

            }
        });

        return titles;
    }


    /**
     * Posts type "Whatapp" with the typed number and session values. Whatever Action comes back,
     * the server message is toasted and the sheet in bottomSheetDialog closes; a network failure
     * closes it without any message.
     */
    public void submitWhatsapp() {
        DialogManager.getInstance().showInfoDialog(getActivity(), "Please Wait", "While Processing");
        HashMap<String, String> data = new HashMap<>();
        data.put("type", "Whatapp");
        data.put("userid", sessionStore.readString("userid"));
        data.put("eDevice", "ANDROID");
        data.put("admin_id", "10001");
        data.put("number", whatsappInput.getText().toString());
        data.put("roleid", sessionStore.readString("roleid"));
        data.put("token", sessionStore.readString("token"));
        data.put("appversion", "1.0.3");
        data.put("appversioncode", AppUtils.appVersionCode);


        ApiClient.getService().postParams(data).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    responseJson = new String();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    if(AppUtils.getJsonString("Action", responseJson).equals("1")) {
                        bottomSheetDialog.dismiss();


                         messageText= AppUtils.getJsonString("message",responseJson);
                        Toast.makeText(getActivity(), messageText, Toast.LENGTH_SHORT).show();

                    } else{

                        messageText = AppUtils.getJsonString("message", responseJson);
                        Toast.makeText(getActivity(), messageText, Toast.LENGTH_SHORT).show();
                        bottomSheetDialog.dismiss();

                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                Log.d("throwable", t + "");
                bottomSheetDialog.dismiss();
                DialogManager.getInstance().dismissInfoDialog();

            }
        });

    }



    /**
     * Called from the KYC sheet's Update button. On Action "1" it stores the circle list in
     * AppState and calls fetchProfile, leaving this method's progress dialog open for that request
     * to dismiss. Any other Action shows the server message in the Oops dialog.
     */
    public void loadCircles() {
        DialogManager.getInstance().showInfoDialog(getActivity(), "Please Wait", "While Processing");


        HashMap<String, String> cricleData = new HashMap<>();
        cricleData.put("type", "circle");
        cricleData.put("userid", sessionStore.readString("userid"));
        cricleData.put("eDevice", "ANDROID");
        cricleData.put("admin_id", "10001");
        cricleData.put("roleid", sessionStore.readString("roleid"));
        cricleData.put("token", sessionStore.readString("token"));
        cricleData.put("appversion", "1.0.3");
        cricleData.put("appversioncode", AppUtils.appVersionCode);


        ApiClient.getService().postParams(cricleData).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                try {
                    responseJson = new String();
                    circleList = new ArrayList<>();
                    menuItems = new ArrayList<HashMap<String, String>>();
                    menuCards = new ArrayList<OrderRecord>();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", responseJson + "");
                    if(AppUtils.getJsonString("Action", responseJson).equals("1")) {
                        JSONArray array = AppUtils.getJsonArray("circle", responseJson);
                        // Every element becomes a CircleInfo. A missing key throws and stops the
                        // loop, so AppState is not updated and fetchProfile is not called.
                        for (int i = 0; i < array.length(); i++) {
                            CircleInfo info = new CircleInfo();

                            info.setStateId(array.getJSONObject(i).getString("state_id"));
                            info.setCode(array.getJSONObject(i).getString("code"));
                            info.setStateName(array.getJSONObject(i).getString("state_name"));
                            info.setStateCode(array.getJSONObject(i).getString("state_code"));
                            info.setStatus(array.getJSONObject(i).getString("eStatus"));
                            info.setCircle(array.getJSONObject(i).getString("circle"));


                            circleList.add(info);

                        }
                        AppState.getInstance().setCircleList(circleList);
                        fetchProfile();


                    } else{


                        messageText = AppUtils.getJsonString("message", responseJson);
                        DialogManager.getInstance().dismissInfoDialog();
                        showOopsDialog();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                Log.d("throwable", t + "");
                DialogManager.getInstance().dismissInfoDialog();



            }
        });

    }

    /**
     * Requests UPI details with an empty amount. On Action "1" it saves the logo, QR links,
     * download value and name to the session and opens UPITabActivity in a new task; on "0" it
     * shows the server message.
     */
    public void openUpiPayment() {

        // Clears the stored AEPS bank list before the new request starts.
        AppState.getInstance().setAepsBankList((ArrayList) null);
        DialogManager.getInstance().showInfoDialog(getActivity(), "Please Wait", "While Processing");

        HashMap<String, String> data = new HashMap<>();
        data.put("type", "upi_txn");
        data.put("admin_id", "10001");
        data.put("token", sessionStore.readString("token"));
        data.put("userid", sessionStore.readString("userid"));
        data.put("appversion", "1.0.3");
        data.put("amount", "");
        data.put("appversioncode", AppUtils.appVersionCode);
        data.put("network1", sessionStore.readString("network1"));
        data.put("network2", sessionStore.readString("network2"));
        data.put("networktype", sessionStore.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(data).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                responseJson = new String();
                responseJson = ApiClient.getGson().toJson(response.body());
                try {
                    String resp = responseJson;
                    JSONObject responseObj = new JSONObject(responseJson);
                    if (responseObj.has("Action")) {
                        if (responseObj.getString("Action").equals("1")) {

                            // Saved under the keys "logo", "qr_psp_url", "qr_img_url", "downlaod"
                            // and "nameupi"; getString throws when a field is absent, so the
                            // activity is then not opened.
                            sessionStore.writeString("logo", responseObj.getString("logo"));
                            sessionStore.writeString("qr_psp_url", responseObj.getString("qr_psp_url"));
                            sessionStore.writeString("qr_img_url", responseObj.getString("qr_img_url"));
                            sessionStore.writeString("downlaod", responseObj.getString("download"));
                            sessionStore.writeString("nameupi", responseObj.getString("name"));

                            Intent in = new Intent(getActivity(), UPITabActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(in);
                            DialogManager.getInstance().dismissInfoDialog();
                        } else if (responseObj.getString("Action").equals("0")) {

                            messageText = AppUtils.getJsonString("message", responseJson);
                            showOopsDialog();

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on every reply path, including after exceptions and for Action values other
                // than "1" and "0", which show nothing else.
                DialogManager.getInstance().dismissInfoDialog();

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();

            }
        });
    }

    /**
     * Paints five layouts with the shared backgroundColor and thirteen text views and buttons with
     * the stored font colour. Color.parseColor throws IllegalArgumentException on a malformed
     * value such as "blue1"; the silent catch then skips every later line, so a bad background
     * colour also prevents the font colours.
     */
    void applyThemeColors() {
        try {
            fontColor = sessionStore.readString("fontcolor");
            Log.d("Color", backgroundColor);
            if (backgroundColor.length() > 0 && backgroundColor != null) {
                walletLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                outstandingLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                versionLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                businessLoanLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                businessLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            if (fontColor.length() > 0 && fontColor != null) {
                loanBalanceText.setTextColor(Color.parseColor(fontColor));
                walletText.setTextColor(Color.parseColor(fontColor));
                walletBallText.setTextColor(Color.parseColor(fontColor));
                creditText.setTextColor(Color.parseColor(fontColor));
                limitInfoText.setTextColor(Color.parseColor(fontColor));
                versionTitleText.setTextColor(Color.parseColor(fontColor));
                versionText.setTextColor(Color.parseColor(fontColor));
                walletBalText.setTextColor(Color.parseColor(fontColor));
                totalBalanceText.setTextColor(Color.parseColor(fontColor));
                cardBalanceText.setTextColor(Color.parseColor(fontColor));
                nameText.setTextColor(Color.parseColor(fontColor));
                addButton.setTextColor(Color.parseColor(fontColor));
                sendButton.setTextColor(Color.parseColor(fontColor));
            }
        } catch (Exception e) {

        }

    }

    /**
     * Called through AppController after onResume registers this fragment. Losing the connection
     * shows the snackbar; regaining it does nothing here.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        if (isConnected) {


        } else {
            showNoInternetSnackbar();
        }



    }




    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Registers for connectivity changes and rebuilds the menu from cached lists on every resume,
     * so lists saved while away appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().setConnectivityListener(this);

        refreshMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Builds the adapter from the saved "listitem1notificationdatafilter" list, or from
     * "listitem1notificationdata" when the first is missing or empty. It then labels the shortcut
     * buttons from the saved shortcuts and switches between the shortcut row and the scrolling
     * card.
     */
    public void refreshMenu() {
        filteredMenuItems = new ArrayList<>();
        filteredMenuItems = loadMenuList("listitem1notificationdatafilter");
        if (filteredMenuItems != null && filteredMenuItems.size() > 0) {
            menuAdapter = new MenuAdapter(filteredMenuItems, getActivity(), new NoOpItemListener());
            recyclerView.setAdapter(menuAdapter);
            menuAdapter.notifyDataSetChanged();
        } else {

            filteredMenuItems = new ArrayList<>();
            filteredMenuItems = loadMenuList("listitem1notificationdata");

            if (filteredMenuItems != null && filteredMenuItems.size() > 0) {
                menuAdapter = new MenuAdapter(filteredMenuItems, getActivity(), new NoOpItemListener());
                recyclerView.setAdapter(menuAdapter);
                menuAdapter.notifyDataSetChanged();
            }
        }

        shortcutList = new ArrayList<>();
        shortcutList = loadJsonList("shortcuts");


        try {
            if (shortcutList != null && shortcutList.size() > 0) {
                JSONObject model = shortcutList.get(0);

                addButton.setText(model.getString("mname"));
                // Example: with two shortcuts named "Add Money" and "Send", both buttons show
                // those names; with one shortcut, only the first button stays and the second is
                // hidden.
                if (shortcutList.size() > 1) {
                    JSONObject secondShortcut = shortcutList.get(1);
                    sendButton.setText(secondShortcut.getString("mname"));
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
                shortcutLayout.setVisibility(View.VISIBLE);

                // The shortcut row and the scrolling card are shown one at a time: the card
                // appears only when no shortcuts are stored.
                scrollCard.setVisibility(View.GONE);
            } else {
                shortcutLayout.setVisibility(View.GONE);
                scrollCard.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when an active network exists and reports connected; any exception, such
     * as a null activity after detach, gives false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * On first load since logout, fetches the dashboard. Otherwise it repeats the cached KYC check
     * from the stored "kycstatus" and rebuilds the menu without a request.
     */
    public void initDashboard() {
        String s = new String();
        if (sessionStore.readString("dashboardcall").equals("")) {

            loadDashboard();
        } else {
            if (sessionStore.readString("kycstatus").equals("0")) {
                showUpdateKycSheet(getActivity(), "", "", null);
            }
            refreshMenu();
        }
    }

    /**
     * Fetches the dashboard notice. Its "scrolling" flag alone decides the card's visibility; on
     * Action "1" the message object's Text, Fontcolor, FontSize and Color are displayed and cached
     * for later view creations.
     */
    public void loadScrollingText() {
        messageText = new String();

        HashMap<String, String> data = new HashMap<>();

        data.put("type", "scrolling_notification");
        data.put("userid", sessionStore.readString("userid"));
        data.put("admin_id", "10001");
        data.put("token", sessionStore.readString("token"));
        data.put("deviceid", AppUtils.deviceId != null ? AppUtils.deviceId : "");
        data.put("eDevice", "ANDROID");
        data.put("appversion", "1.0.3");
        data.put("appversioncode", AppUtils.appVersionCode);
        data.put("roleid", sessionStore.readString("roleid"));
        data.put("page", "Dashboard");
        data.put("pageTitle", "Dashboard");
        data.put("network1", sessionStore.readString("network1"));
        data.put("network2", sessionStore.readString("network2"));
        data.put("networktype", sessionStore.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(data).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                responseJson = new String();
                responseJson = ApiClient.getGson().toJson(response.body());


                String status = AppUtils.getJsonString("Action", responseJson);
                // The card's visibility comes from "scrolling" even when Action is not "1".
                if (AppUtils.getJsonString("scrolling", responseJson).equals("1")) {
                    scrollCard.setVisibility(View.VISIBLE);
                } else {
                    scrollCard.setVisibility(View.GONE);
                }
                if (status.equals("1")) {
                    try {
                        // A malformed colour throws before the cache writes below, so the text can
                        // be shown while nothing is saved for the next launch.
                        JSONObject scrollObj = AppUtils.getJsonObject("message", responseJson);
                        Log.d("Messa", scrollObj.toString());

                        scrollingText.setText(scrollObj.getString("Text"));
                        scrollingText.setTextColor(Color.parseColor(scrollObj.getString("Fontcolor")));
                        scrollingText.setTextSize(Float.parseFloat(scrollObj.getString("FontSize")));
                        scrollLayout.setBackgroundColor(Color.parseColor(scrollObj.getString("Color")));
                        sessionStore.writeString("text", scrollObj.getString("Text"));
                        sessionStore.writeString("Fontcolor", scrollObj.getString("Fontcolor"));
                        sessionStore.writeString("FontSize", scrollObj.getString("FontSize"));
                        sessionStore.writeString("Color", scrollObj.getString("Color"));
                        // Same 45-character marquee rule as the cached path in onCreateView.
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
                    } catch (JSONException | IllegalArgumentException je) {
                        je.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });

    }


    /**
     * Action of the offline snackbar. Tapping the action dismisses the snackbar; if the device is
     * still offline a new one appears, and if it is online nothing is reloaded.
     */
    class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (isNetworkAvailable()) {
            } else
                showNoInternetSnackbar();
        }
    }

    /**
     * The indefinite snackbar hangs on the activity's content view until its action is tapped; a
     * missing activity throws, which is caught and printed.
     */
    public void showNoInternetSnackbar() {
        try {
            Snackbar snackbar = Snackbar
                    .make(getActivity().findViewById(android.R.id.content), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new RetryClickListener());

            snackbar.setActionTextColor(Color.RED);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Generic failure dialog whose OK finishes the host activity.
     */
    public void showErrorDialog() {
        try {
            dialogHelper = new ErrorDialog(getActivity());
            dialogHelper.setTitle("Something Went Wrong");
            dialogHelper.setMessage("Try After Some Time");
            dialogHelper.setOkButtonText("OK");
            dialogHelper.setOnOkListener(new Task() {
                @Override
                public void execute() {
                    getActivity().finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialogHelper.show();
    }

    /**
     * Shows messageText, so each caller sets that field first; OK only dismisses the dialog.
     */
    public void showOopsDialog() {
        errorDialog = new ErrorDialog(getActivity());
        errorDialog.setTitle("Oops");
        errorDialog.setMessage(messageText);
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
     * Maps panel states onto the app bar and toolbar: COLLAPSED collapses the app bar, refreshes
     * the balance and makes the toolbar clickable; DRAGGING collapses the app bar; EXPANDED
     * scrolls the content to the top and expands the app bar.
     */
    class PanelListener implements SlidingUpPanelLayout.PanelSlideListener {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            String message = "onPanelSlide, offset " + slideOffset;
            backgroundColor.length();
            Log.i("Home Fragment", message);

        }

        @Override
        public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            Log.i("Home Fragment", previousState.toString());
            // Set true first and then cleared by the DRAGGING and EXPANDED branches, so only other
            // states leave it true.
            panelExpanded = true;
            if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                Log.d("collapsed", "state");

                appBar.setExpanded(false);
                // Every collapse of the panel sends a new balance request.
                refreshBalance();

                toolbar.setClickable(true);


            } else if (newState == SlidingUpPanelLayout.PanelState.DRAGGING) {

                Log.d("collapsed1", "state");

                appBar.setExpanded(false);
                panelExpanded = false;
                toolbar.setClickable(false);
                validateColor();


            } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {

                Log.d("collapsed2", "state");

                scrollView.scrollTo(0, 0);
                appBar.setExpanded(true);
                panelExpanded = false;
                toolbar.setClickable(false);

            }


        }
    }


    /**
     * Spinners replace both amounts until an answer other than "5", or a network failure, restores
     * them.
     */
    public void refreshBalance() {
        ipProgress.setVisibility(View.VISIBLE);
        cardProgress.setVisibility(View.VISIBLE);
        totalBalanceText.setVisibility(View.GONE);
        cardBalanceText.setVisibility(View.GONE);
        HashMap<String, String> data = new HashMap<>();


        data.put("type", "balance_check");
        data.put("token", sessionStore.readString("token"));
        data.put("admin_id", "10001");
        data.put("userid", sessionStore.readString("userid"));
        data.put("roleid", sessionStore.readString("roleid"));
        data.put("appversion", "1.0.3");
        data.put("appversioncode", AppUtils.appVersionCode);


        ApiClient.getService().postParams(data).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                try {

                    DialogManager.getInstance().dismissInfoDialog();
                    balanceResponse = ApiClient.getGson().toJson(response.body());
                    messageText = new String();
                    Log.d("estimatereachrge", balanceResponse + "");
                    String status = AppUtils.getJsonString("Action", balanceResponse);
                    // Only Action "1" updates the amounts; "5" goes to the session-expired dialog;
                    // anything else restores the old amounts and shows the server message.
                    if (status.equals("1")) {


                        String balance = AppUtils.getJsonString("balance", balanceResponse);
                        String outstanding = AppUtils.getJsonString("outstanding", balanceResponse);
                        String message = AppUtils.getJsonString("message", balanceResponse);

                        String cs_status = AppUtils.getJsonString("cs_status", balanceResponse);

                        // Hidden first, so an unknown cs_status such as "6" leaves the limit card
                        // hidden. "1", "2" and "5" show the credit-stock label with the server
                        // message; "3" and "4" show limits.
                        limitCard.setVisibility(View.GONE);
                        if (cs_status.equals("0")) {
                            limitCard.setVisibility(View.GONE);
                        } else if (cs_status.equals("1")) {
                            limitCard.setVisibility(View.VISIBLE);

                            String limitMessage = AppUtils.getJsonString("message", balanceResponse);

                            creditText.setText(R.string.creditstock);
                            limitInfoText.setText(limitMessage);


                        } else if (cs_status.equals("2")) {
                            limitCard.setVisibility(View.VISIBLE);
                            String limitMessage = AppUtils.getJsonString("message", balanceResponse);

                            creditText.setText(R.string.creditstock);

                            limitInfoText.setText(limitMessage);
                        } else if (cs_status.equals("3")) {
                            limitCard.setVisibility(View.VISIBLE);
                            String limitMessage = AppUtils.getJsonString("message", balanceResponse);
                            creditText.setText("Available Limit / Credit Limit");
                            limitText = new StringBuilder();
                            limitText.append("\u20B9");
                            // Example: ava_limit "500" and credit_limit "1000" give
                            // "₹\t500\t/\t₹\t1000", with tabs as spacing.
                            limitInfoText.setText(limitText + "\t" + AppUtils.getJsonString("ava_limit", balanceResponse) + "\t" + "/" + "\t" + limitText
                                    + "\t" + AppUtils.getJsonString("credit_limit", balanceResponse));


                        } else if (cs_status.equals("4")) {

                            limitCard.setVisibility(View.VISIBLE);

                            String limitMessage = AppUtils.getJsonString("message", balanceResponse);
                            creditText.setText("Available Limit / Credit Limit");
                            limitProgress.setVisibility(View.VISIBLE);
                            limitInfoText.setVisibility(View.GONE);
                            limitText = new StringBuilder();
                            limitText.append("\u20B9");
                            // Same layout as "3" with "\t\t(" message ")" appended. The progress
                            // bar is shown and hidden within this one call, so no spinner stays on
                            // screen.
                            limitInfoText.setText(limitText + "\t" + AppUtils.getJsonString("ava_limit", balanceResponse) + "\t" + "/" + "\t" + limitText
                                    + "\t" + AppUtils.getJsonString("credit_limit", balanceResponse) + "\t\t" + "(" + limitMessage + ")");
                            limitProgress.setVisibility(View.GONE);
                            limitInfoText.setVisibility(View.VISIBLE);


                        } else if (cs_status.equals("5")) {

                            limitCard.setVisibility(View.VISIBLE);

                            String limitMessage = AppUtils.getJsonString("message", balanceResponse);
                            creditText.setText(R.string.creditstock);
                            limitInfoText.setText(limitMessage);

                        }


                        // The amounts are saved first and then rebuilt from the store, so screen
                        // and cache match; for example, a balance of "980.00" shows as "₹980.00".
                        sessionStore.writeString("balance", balance);
                        sessionStore.writeString("outstanding", outstanding);

                        balanceText = new StringBuilder();
                        balanceText.append("\u20B9");
                        balanceText.append(sessionStore.readString("balance"));
                        outstandingText = new StringBuilder();
                        outstandingText.append("\u20B9");
                        outstandingText.append(sessionStore.readString("outstanding"));
                        totalBalanceText.setText(balanceText);
                        totalBalanceText.setVisibility(View.VISIBLE);
                        ipProgress.setVisibility(View.GONE);
                        cardProgress.setVisibility(View.GONE);
                        cardBalanceText.setText(outstandingText);
                        cardBalanceText.setVisibility(View.VISIBLE);


                    } else if (status.equals("5")) {


                        messageText = AppUtils.getJsonString("message", balanceResponse);

                        // The spinners stay in place here; the dialog's OK clears the session and
                        // restarts at Splash.
                        showSessionExpired();

                    } else {
                        ipProgress.setVisibility(View.GONE);
                        cardProgress.setVisibility(View.GONE);
                        totalBalanceText.setVisibility(View.VISIBLE);
                        cardBalanceText.setVisibility(View.VISIBLE);

                        messageText = AppUtils.getJsonString("message", balanceResponse);

                        showOopsDialog();


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                DialogManager.getInstance().dismissInfoDialog();
                ipProgress.setVisibility(View.GONE);
                cardProgress.setVisibility(View.GONE);
                totalBalanceText.setVisibility(View.VISIBLE);
                cardBalanceText.setVisibility(View.VISIBLE);


            }
        });

    }

    /**
     * Session-ending dialog for the dashboard reply. It cannot be cancelled, so OK is the only way
     * out: it clears "dashboardcall" and "logincheck", resets "counter" to 0, finishes the
     * activity and starts Splash, which makes the next dashboard load a fresh one.
     */
    public void showLogoutDialog() {
        try {
            dialogHelper = new ErrorDialog(getActivity());
            dialogHelper.setTitle("");
            dialogHelper.setMessage(alertMessage);
            dialogHelper.setOkButtonText("OK");
            dialogHelper.setOnOkListener(new Task() {
                @Override
                public void execute() {
                    sessionStore.writeString("dashboardcall", "");
                    sessionStore.writeString("logincheck", "");
                    sessionStore.writeInt("counter", 0);
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), Splash.class);
                    startActivity(intent);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialogHelper.show();
        dialogHelper.setCancelable(false);
    }

    /**
     * Same reset and restart as showLogoutDialog, but it shows messageText, which refreshBalance
     * sets from its "5" reply.
     */
    public void showSessionExpired() {
        try {
            dialogHelper = new ErrorDialog(getActivity());
            dialogHelper.setTitle("");
            dialogHelper.setMessage(messageText);
            dialogHelper.setOkButtonText("OK");
            dialogHelper.setOnOkListener(new Task() {
                @Override
                public void execute() {

                    sessionStore.writeString("dashboardcall", "");
                    sessionStore.writeString("logincheck", "");
                    sessionStore.writeInt("counter", 0);
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), Splash.class);
                    startActivity(intent);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialogHelper.show();
        dialogHelper.setCancelable(false);
    }

    /**
     * Item callback passed to MenuAdapter; the five values it receives are ignored.
     */
    class NoOpItemListener implements FiveFieldCallback {
        @Override
        public void onFiveFields(String cardNumber, String cardHolderName, String expDate, String billingAddress, String mobileNumber) {
        }
    }

}
