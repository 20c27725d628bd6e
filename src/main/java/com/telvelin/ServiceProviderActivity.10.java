package com.telvelin;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.adapters.ConfirmRechargeAdapter;
import com.telvelin.adapters.RechargeHeaderAdapter;
import com.telvelin.adapters.ServiceProviderAdapter2;
import com.telvelin.api.ApiService;
import com.telvelin.api.ProfileCallback;
import com.telvelin.model.AccountRecord;
import com.telvelin.model.UserProfile;
import com.telvelin.model2.ServiceItem2;
import com.telvelin.model2.TransactionItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen with a grid of operators, a horizontal header list of services and a scrolling notice
 * bar. It receives clicks from both adapters and connectivity changes through the three listener
 * interfaces.
 */
public class ServiceProviderActivity extends AppCompatActivity implements ServiceProviderAdapter2.OnProviderClickListener, RechargeHeaderAdapter.OnItemClickListener, ConnectivityReceiver.ConnectivityListener {

    /**
     * Static, so every instance shares it. equals is called on it with no null check, so it must
     * be assigned before setupOperatorGrid, toggleListVisibility or the notification response
     * runs.
     */
    static String serviceType2;
    PrefsManager session;
    String pageName, pageTitle;
    ServiceProviderAdapter2 operatorAdapter;
    RechargeHeaderAdapter listAdapter;
    ConfirmRechargeAdapter detailsAdapter;
    MenuItem searchItem;
    CardView scrollingCard;
    RelativeLayout scrollingBar,rootLayout,detailsLayout;
    RecyclerView providerList,detailList;
    ProgressBar progressBar;
    LinearLayout manualLayout;
    LinearLayout autoLayout;
    TextView updatePlanBtn;
    ArrayList<ServiceItem2> serviceItems;
    EditText billAmountInput;
    public static ArrayList<TransactionItem> customerList;
    String responseBody = null;
    ArrayList<AccountRecord> operators;
    TextView scrollingText;
    String message,actionCode;
    Menu optionsMenu;
    Toolbar searchToolbar;
    PopupWindow popupWindow;
    TextView hintView;
    int selectedPosition;


    String billerId;
    EditText confirmField;

    EditText   optional2Field,optional1Field, optional5Field,optional9Field;
    TextInputLayout customerMobileLayout, accountLayout,accountLayout2, amountLayout,
            mobileLayout,eleventhFieldLayout,inputLayoutM,inputLayoutR,inputLayoutS,
            amountLayout2,fourteenthFieldLayout,fifteenthFieldLayout;
    EditText amountField2;
    String customerName2,customerId,billingCycle,billerName,customerCode,accountNumber;
    RelativeLayout notificationLayout;
    com.telvelin.Controls.FontTextView accountHint;

    public void setupOperatorGrid() {

        if(serviceType2.equals("recharge/auto")) {
            autoLayout.setVisibility(View.VISIBLE);
            manualLayout.setVisibility(View.GONE);
        }

            // The grid is made visible just before the check below, so the scrolling card always
            // ends up hidden by this method.
            providerList.setVisibility(View.VISIBLE);
            detailList.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.VISIBLE);

        if(providerList.getVisibility()==View.VISIBLE){
            scrollingCard.setVisibility(View.GONE);
        }
        else {
            scrollingCard.setVisibility(View.VISIBLE);
        }

        // Three columns, scrolling vertically.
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
     * Posts the session fields to the notification endpoint and, on a response, shows or hides and
     * styles the scrolling bar. A failed call changes nothing on screen.
     */
    public void fetchScrollingNotification() {
        message= new String();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "scrolling_notification");
        params.put("userid", session.readString("userid"));
        params.put("admin_id", "10001");
        params.put("token", session.readString("token"));
        // Falls back to an empty string so the request never carries a null device id.
        params.put("deviceid", AppUtils.cartId==null?"":AppUtils.cartId);
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("roleid", session.readString("roleid"));
        params.put("page", pageName);
        params.put("pageTitle", pageTitle);
        params.put("network1",session.readString("network1"));
        params.put("network2",session.readString("network2"));
        params.put("networktype",session.readString("networktype"));
        h.b_2<Object> userServicesCall = ApiClient.getRetrofit().a(ApiService.class).
                postParams(params);
        userServicesCall.a(new h.d_2<Object>() {
            @Override
            public void a(h.b_2<Object> call, h.l<Object> response) {
                    responseBody = new String();
                    responseBody = ApiClient.getGson().a(response.a());
                    // This local actionCode shadows the field of the same name. The field is left
                    // untouched here, so toggleListVisibility still reads whatever value was
                    // stored elsewhere.
                    String actionCode = AppUtils.getJsonString("Action", responseBody);

                    String scrollingEnabled = AppUtils.getJsonString("scrolling", responseBody);
                // A scrolling flag of "1" shows the card only when the operator grid is hidden and
                // the service type is "recharge/auto". When the flag is "1" but the type differs,
                // the card keeps its current visibility; any other flag hides it.
                if(scrollingEnabled.equals("1") && providerList.getVisibility()!=View.VISIBLE) {
                    if (serviceType2.equals("recharge/auto") ) {
                        scrollingCard.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    scrollingCard.setVisibility(View.GONE);
                }

                // Styling is applied only when Action is "1". The message object must carry Text,
                // Fontcolor, FontSize and Color; a missing key raises JSONException, which is
                // logged here and leaves the earlier setters applied.
                if (actionCode.equals("1")) {
                    try {
                        JSONObject object =AppUtils.getJsonObject("message",responseBody);
                        Log.d("Messa",object.toString());
                        scrollingText.setText(object.getString("Text"));
                        scrollingText.setTextColor(Color.parseColor(object.getString("Fontcolor")));
                        scrollingText.setTextSize(Float.parseFloat(object.getString("FontSize")));
                        scrollingBar.setBackgroundColor(Color.parseColor(object.getString("Color")));
                        // The text was set above, so this measures the new message. At 45
                        // characters or more it scrolls as a marquee with no repeat limit (-1),
                        // and setSelected(true) is needed for the marquee to run. At 44 or fewer
                        // it stays static on one line.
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

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            @Override
            public void a(h.b_2<Object> call, Throwable t) {

            }
        });
    }


    /**
     * serviceItems must be non-null, since its size is logged first. The header list scrolls
     * horizontally, and selectedPosition is passed in when the adapter is built.
     */
    public void setupServiceList() {
        Log.d("objectcall", serviceItems.size() + "");
        listAdapter = new RechargeHeaderAdapter(getApplicationContext(), serviceItems,selectedPosition);
        detailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        detailList.setAdapter(listAdapter);
        listAdapter.setClickListener(this);

    }



    class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (isNetworkAvailable()) {

            }
            else {
                showNoInternetSnackbar();
            }
        }
    }

    /**
     * Clears the error on the layout tied to the edited field once it has text. The ids do not map
     * to layouts by name, e.g. optional3 clears amountLayout2 and optional4 clears
     * customerMobileLayout.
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


            // An emptied field keeps any error already shown.
            if (phone.length() > 0) {

                switch (view.getId()) {
                    case com.telvelin.R.id.account_no:
                        // The hint shows only with more than 5 characters typed and a non-empty
                        // accountNumber, so 6 characters show it and 5 hide it.
                        if (phone.length()>5 &&accountNumber != null && accountNumber.length() > 0) {

                              accountHint.setVisibility(View.VISIBLE);
                        }
                        else {
                            accountHint.setVisibility(View.GONE);
                        }
                        accountLayout.setErrorEnabled(false);
                        accountLayout.setError(null);
                        break;
                    case com.telvelin.R.id.customer_mobile:
                        // Only the message is cleared here; the error state stays enabled, unlike
                        // the other fields.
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
     * Needs optionsMenu, which setupSearchToolbar sets before calling this. billAmountInput here
     * is the SearchView's own text field.
     */
    public void setupSearchView() {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) optionsMenu.findItem(R.id.action_filter_search).getActionView();
        searchView.setSubmitButtonEnabled(false);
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
                // Filters on every keystroke, so operatorAdapter must already exist from
                // setupOperatorGrid.
                operatorAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Returning false leaves query changes to the SearchView's default handling;
                // filtering happens in the watcher above.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                submitQuery(query);
                // Drops focus after a submit so the field stops taking input.
                searchView.clearFocus();
                return true;
            }

            public void submitQuery(String query) {

            }

        });

    }

    public void hideKeyboard() {
        // Uses the decor view's token, so the keyboard hides whichever view holds focus.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

 /**
  * Only onMessage acts: it closes the popup if it is showing, then renders s1 as HTML into
  * amountField2.
  */
 class HtmlResultListener implements ProfileCallback {

     @Override
     public void onMessage(int s, String s1, String s2) {
         if (popupWindow != null && popupWindow.isShowing())
         {
             popupWindow.dismiss();
         }
         amountField2.setText(Html.fromHtml(s1));
     }

     @Override
     public void onProfile(int s, String s1, UserProfile p) {

     }

     @Override
     public void onDetails(int s, String s1, String s2, String s3, String s4) {

     }
 }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network or it is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The snackbar stays until dismissed. RETRY reruns the connectivity check and shows this
     * snackbar again while still offline.
     */
    public void showNoInternetSnackbar()
    {
        Snackbar mSnackBar =  Snackbar.a(rootLayout, "No internet connection!",
                Snackbar.LENGTH_INDEFINITE);
        mSnackBar.a("RETRY", new SubmitClickListener());
        mSnackBar.e(Color.RED);
        mSnackBar.k();

    }

    /**
     * The menu must be inflated and stored in optionsMenu before setupSearchView runs. With no
     * toolbar in the layout, search is never set up and only a log line is written.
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
                        searchToolbar.setVisibility(View.VISIBLE);

                    }
                    searchToolbar.setVisibility(View.GONE);

                }
            });

            searchItem = optionsMenu.findItem(R.id.action_filter_search);
            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {

                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {

                    // Collapsing the search hides the whole toolbar; returning true lets the
                    // collapse proceed.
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
     * Uses equalsIgnoreCase, unlike setupOperatorGrid. For "recharge/auto" the operator grid shows
     * only when the actionCode field is "2", so that field must be non-null on this path. Any
     * other type always hides the grid.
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
