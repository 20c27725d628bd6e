/*
 * Shows a list of service tiles and turns a tap on one into either a direct screen launch or a
 * server round trip. Each tile gets an icon loaded by Glide, the part of its title before the
 * first "<strong", and an optional badge. Each loader posts a string map through
 * ApiService.postParams, turns the reply back into JSON text with Gson, reads its "Action" code,
 * stores the parsed rows in the AppState singleton and starts the next screen. Several loaders
 * chain into a second request and pass the DialogManager progress dialog along to it. They all
 * share the adapter's scratch fields (response, message, mapList, groupList), which the dialog
 * helpers read afterwards.
 */
package com.telvelin.model2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.AEPSActivity;
import com.telvelin.AddmemberActivity;
import com.telvelin.AppState;
import com.telvelin.BulkMargin.BulkMarginActivity;
import com.telvelin.Bus.BusHomeActivity;
import com.telvelin.ChitTransactionReport;
import com.telvelin.CollectionUpdate;
import com.telvelin.CommissionsHistoryActivity;
import com.telvelin.CreditLimitReportActivity;
import com.telvelin.DayCollectionNewActivity;
import com.telvelin.DayRecharge;
import com.telvelin.DaySalesActivity;
import com.telvelin.DthConnectionsActivity;
import com.telvelin.DthRefreshActivity;
import com.telvelin.Flight.FlightBookingActivity;
import com.telvelin.LapActivity;
import com.telvelin.MarginSettingsActivity;
import com.telvelin.MemberBalanceActivity;
import com.telvelin.MemberDetailsActivity;
import com.telvelin.MemberInfoActivity;
import com.telvelin.MoneytransferActivity;
import com.telvelin.OutStandingBalance;
import com.telvelin.Packages.PackageListActivity;
import com.telvelin.PaidCreditlimit;
import com.telvelin.PaymentActivity;
import com.telvelin.R;
import com.telvelin.RetailerSalesActivity;
import com.telvelin.ServiceProviderActivity;
import com.telvelin.StockRequestDistributor;
import com.telvelin.Stocktransfer;
import com.telvelin.VariableMargin;
import com.telvelin.Views.FontTextView;
import com.telvelin.accessories.ActivityCategoryDetails;
import com.telvelin.api.ApiService;
import com.telvelin.api.FiveFieldCallback;
import com.telvelin.listener.Task;
import com.telvelin.chit.ChitGroupAvailablity;
import com.telvelin.chit.ChitMembersActivity;
import com.telvelin.chit.SSTransactionActivity;
import com.telvelin.creditstock.StockNorms;
import com.telvelin.creditstock.StocklimitReportActivity;
import com.telvelin.customersearch.MyCustomerActivity;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.fragment.PaymentRequestFragmentCompany;
import com.telvelin.hotelpackage.HotelCustomActivity;
import com.telvelin.hotelpackage.HotelReportActivity;
import com.telvelin.lapu.DetailsRequestActivity;
import com.telvelin.lapu.LapTransactionReport;
import com.telvelin.model.OrderRecord;
import com.telvelin.nepalmoneytransfer.IMTMoneyTransferActivity;
import com.telvelin.paidcreditreport.PaidCreditLimiReport;
import com.telvelin.paidcreditreport.PaidStockLimitReportActivity;
import com.telvelin.upipayment.UPITabActivity;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The menu list is the only row data the adapter holds. Every other field is scratch state written
 * by one network callback and read by that same callback, by the next loader in a chain, or by a
 * dialog helper. Two requests in flight at once therefore write into the same fields.
 */
public class ServiceMenuAdapter  extends RecyclerView.Adapter<ServiceMenuAdapter.ServiceViewHolder>  {
    /**
     * Used for every screen launch, dialog and preference read. The constructor casts it to
     * Activity, so a context that is not an Activity fails there with ClassCastException.
     */
    Context context;
    /**
     * Backs getItemCount and onBindViewHolder, and is also sent whole as the "data" extra to
     * ServiceProviderActivity and IMTMoneyTransferActivity. An ArrayList goes through the
     * Serializable overload of putExtra, so its ServiceItem2 elements must be serializable for
     * those launches to succeed.
     */
    ArrayList<ServiceItem2> menuItems;
    /**
     * Rebuilt from each bank_details reply in loadBankDetails and then handed to AppState as the
     * AEPS bank list.
     */
    ArrayList<OrderRecord> bankList;

    /**
     * Supplies the userid, roleid, token, parent, appversion and three network values that nearly
     * every request carries. Some replies write back into it: the credit checks store balance, and
     * the UPI request stores its keys.
     */
    PrefsManager prefs;
    /**
     * response holds the JSON text of the latest reply and is overwritten by each callback, so it
     * only means something inside the callback that just set it. memberType is set on a
     * MEMBERBALANCE tap and read later by the loadMemberBalanceTypes callback as the "type" extra.
     */
    String response, memberType;
    /**
     * Filled by loadDthCircles with one CircleInfo per row of the "circle" array.
     */
    private ArrayList<CircleInfo> circleList;
    /**
     * Scratch list of raw row maps. Each loader assigns a fresh ArrayList before filling it, so a
     * list handed to AppState by an earlier load is neither cleared nor appended to by a later
     * one.
     */
    ArrayList<HashMap<String, String>> mapList;
    /**
     * Second scratch list of raw row maps, used for saving-scheme groups, customer and network
     * operators, and payment modes. loadHolidays reads the modes that loadPaymentRequestTypes left
     * here, so nothing may reassign this field between those two steps.
     */
    ArrayList<HashMap<String, String>> groupList;
    /**
     * Filled only by loadLapuStatusTypes, one map per row of its data array.
     */
    ArrayList<HashMap<String, String>> detailsList;
    /**
     * Holds the latest generic failure dialog; each showErrorDialog call replaces it with a new
     * instance.
     */
    ErrorDialog errorDialog;
    /**
     * Holds the latest server-message dialog; each showMessageDialog call replaces it with a new
     * instance.
     */
    ErrorDialog oopsDialog;
    /**
     * Parent rows built by loadParentCollection and loadParentStockTransfer.
     */
    ArrayList<OrderRecord> memberList;
    /**
     * Member rows built by loadMemberCollection and loadMemberStockTransfer.
     */
    ArrayList<OrderRecord> updateList;
    /**
     * Stock norms or terms text, one list per language. Each entry pairs the row's "type" as key
     * name with that language's text as key value.
     */
    ArrayList<KeyValuePair> englishNorms;
    ArrayList<KeyValuePair> tamilNorms;
    ArrayList<KeyValuePair> malayalamNorms;
    /**
     * A loader sets these just before calling showStockActionDialog or showMessageDialog, which
     * copy them into views when they build. message is also set on some paths that then show
     * nothing.
     */
    String contactName,phoneNumber, message;
    /**
     * Margin rows. loadMemberMarginTypes, loadMarginSettings and loadVariableMargins all rebuild
     * it and store it through setMarginList, so the last of them to finish decides what AppState
     * holds.
     */
    ArrayList<Margin> marginList;
    /**
     * Cleared at the start of each loadHolidays call and filled with HistoryItem rows; AppState
     * receives the raw JSON array instead of this list.
     */
    ArrayList<HistoryItem> holidayList = new ArrayList<>();
    ArrayList<Object> objectList;
    /**
     * The content view of the last bottom sheet built by showStockActionDialog.
     */
    View dialogView;
    /**
     * The last sheet built by showStockActionDialog. Its No button dismisses whichever sheet this
     * field holds at the moment of the click.
     */
    BottomSheetDialog infoDialog;
    /**
     * Raw reply of the three PaymentTypes loaders, kept apart from response so those callbacks do
     * not touch the shared reply field.
     */
    String paymentResponse;
    /**
     * Keeps the caller's list by reference without copying it, so later changes to that list reach
     * the adapter once the RecyclerView is notified.
     */
    public ServiceMenuAdapter(Context ctx, ArrayList<ServiceItem2> menuItems,FiveFieldCallback mViewPagerItemClickListener) {
        this.context = ctx;
        this.menuItems = menuItems;

        // One PrefsManager for the adapter's lifetime; applyTextStyle builds its own from the same
        // context instead of using this one.
        prefs = new PrefsManager(context);
        ((Activity) context).getFragmentManager();
    }

    /**
     * Inflates submenu_view with attachToRoot false, because the RecyclerView adds the row to its
     * parent itself. viewType is ignored since every row uses the same layout.
     */
    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.submenu_view, parent, false));

    }

    /**
     * Second DTH step. It shows no dialog of its own and dismisses the one opened by
     * loadDthServices. With Action "1", each circle becomes a CircleInfo, the list goes to
     * AppState through setCircleList, and the connection screen opens. On any other code the
     * message is kept, but no dialog is shown.
     */
    public void loadDthCircles() {
        // Identifies the user by the stored userid, roleid and token; admin_id, eDevice and the
        // app version travel as fixed values.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "circle");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("appversion", "1.0.3");
        paramsMap.put("appversioncode", AppUtils.appVersionCode);
        paramsMap.put("appversion", "1.0.3");
        paramsMap.put("appversioncode", AppUtils.appVersionCode);
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        // Builds an ApiService from ApiClient.getClient() for this call and posts the map. enqueue
        // returns at once, and the reply arrives later in one of the two callbacks below.
        retrofit2.Call<Object> serviceCall = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        serviceCall.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> apiResponse) {



                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    response = new String();
                    circleList = new ArrayList<>();
                    // The body is serialized back into JSON text so the AppUtils string helpers
                    // and org.json can read fields from it.
                    response = ApiClient.getGson().toJson(apiResponse.body());
                    Log.d("stocktrasnfer", "" + response);
                    String code = AppUtils.getJsonString("Action", response);


                    // Only the exact string "1" counts as success; any other text, including one
                    // with spaces or a leading zero, takes the else branch.
                    if (code.equals("1")) {
                        // Each row must carry state_id, code, state_name, state_code, eStatus and
                        // circle. getString throws JSONException on a missing key, the catch below
                        // swallows it, and neither AppState nor the screen is updated. Android's
                        // getString turns a numeric value into its text form.
                        JSONArray freeRidesArray = AppUtils.getJsonArray("circle", response);
                        for (int i = 0; i < freeRidesArray.length(); i++) {
                            CircleInfo circleInfo = new CircleInfo();

                            circleInfo.setStateId(freeRidesArray.getJSONObject(i).getString("state_id"));
                            circleInfo.setCode(freeRidesArray.getJSONObject(i).getString("code"));
                            circleInfo.setStateName(freeRidesArray.getJSONObject(i).getString("state_name"));
                            circleInfo.setStateCode(freeRidesArray.getJSONObject(i).getString("state_code"));
                            circleInfo.setStatus(freeRidesArray.getJSONObject(i).getString("eStatus"));
                            circleInfo.setCircle(freeRidesArray.getJSONObject(i).getString("circle"));

                            circleList.add(circleInfo);

                        }

                        // The circle list is stored in AppState through setCircleList before the
                        // connection screen starts.
                        AppState.getInstance().setCircleList(circleList);
                        // Some launches in this adapter set FLAG_ACTIVITY_NEW_TASK and others do
                        // not. Both kinds work from the Activity context the constructor requires.
                        Intent intent = new Intent(context, DthConnectionsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);




                    } else {
                        // The server text is stored but not displayed on this path, and the
                        // progress dialog was already dismissed at the top of the try block.
                        message = AppUtils.getJsonString("message", response);
                    }


                } catch (Exception e) {
                    // A parse failure only logs the stack trace; the user sees no message and no
                    // screen.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // A network failure closes the dialog left open by loadDthServices and shows
                // nothing else.
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Returns the named array from a JSON object string. It returns null when the text is not a
     * JSON object, or when the property is missing or not an array. Callers that loop over the
     * result without a null check then throw NullPointerException, which their enclosing catch
     * blocks handle.
     */
    public JSONArray parseJsonArray(String property, String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            return jsonObject.getJSONArray(property);
        } catch (JSONException e) {
            return null;
        }
    }

    //add member
    public void loadAddMemberTypes(){
        // First of two chained requests for the add-member screen. The member types are stored in
        // AppState as add member types, then loadMemberMarginTypes fetches the margin types and opens
        // the screen. The Action code of this reply is not checked.
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        // Same identity fields as the other loaders; only the "type" value selects what the server
        // returns.
        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "addmember_types");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("appversion", "1.0.3");
        paramsMap.put("appversioncode", AppUtils.appVersionCode);
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {


                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    ServiceMenuAdapter.this.response = new String();
                    mapList = new ArrayList<>();
                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + ServiceMenuAdapter.this.response);
                    JSONObject jsonObject = new JSONObject(ServiceMenuAdapter.this.response);
                    // "limit" is optional. When it is absent an empty string is stored, so a limit
                    // from an earlier load does not carry over to this screen.
                    if (jsonObject.has("limit")){
                        AppState.getInstance().setAddMemberLimit(jsonObject.getString("limit"));
                    }else{
                        AppState.getInstance().setAddMemberLimit("");
                    }
                    // The raw HashMap lets Gson's HashMap<String, Object> go into a list declared
                    // for String values. The values keep Gson's types; for example, a JSON number
                    // 7 comes back as the Double 7.0, so readers should not assume every value is
                    // a String.
                    HashMap map = null;

                    // An empty data array stores an empty list, and the chain still continues to
                    // the margin types.
                    JSONArray freeRidesArray = AppUtils.getJsonArray("data", ServiceMenuAdapter.this.response);
                    for (int i = 0; i < freeRidesArray.length(); i++) {
                        JSONObject rowObject = freeRidesArray.getJSONObject(i);

                        map = ApiClient.getGson().fromJson(rowObject.toString(),
                                new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                }.getType());
                        mapList.add(map);
                    }
                    // The types are stored before the second request starts, so they are already
                    // in AppState when loadMemberMarginTypes launches AddmemberActivity.
                    AppState.getInstance().setAddMemberTypes(mapList);
                    // The progress dialog was dismissed at the top of this try block;
                    // loadMemberMarginTypes opens a fresh one for its own request.
                    loadMemberMarginTypes();
                } catch (Exception e) {
                    // Any exception before this point stops the chain, so the add-member screen is
                    // not opened and no message appears.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                // On network failure the chain stops with no message shown.
                Log.d("throwable", "" + throwable);
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Applies the stored font size, bold flag and colour to the badge and title of one row. It is
     * called only from the row's click handler, after the tap has been dispatched, so a row
     * receives these styles when it is tapped rather than when it is bound.
     */
    void applyTextStyle(ServiceViewHolder itemRowHolder) {


        try {
            // Reads through a new PrefsManager built from the same context rather than through the
            // prefs field.
            PrefsManager prefsManager = new PrefsManager(context);
            String textColor = prefsManager.readString("fontcolor");
            String textSize = prefsManager.readString("fontsize");
            // An empty or missing size leaves the layout's size. Otherwise the text is parsed as a
            // float and applied in sp, so "14" gives 14sp, while "abc" throws
            // NumberFormatException, which the catch below handles.
            if (textSize != null && textSize.length() > 0) {
                itemRowHolder.newTag.setTextSize(Float.parseFloat(textSize));
                itemRowHolder.serviceName.setTextSize(Float.parseFloat(textSize));
            }
            // Bold is applied only when the flag is true; a false flag does not undo bold on a row
            // that an earlier tap made bold.
            if (PrefsManager.readBoolean("fontstyle")) {
                itemRowHolder.newTag.setTypeface(null, Typeface.BOLD);
                itemRowHolder.serviceName.setTypeface(null, Typeface.BOLD);
            }
            if (textColor.length() > 0 && textColor != null) {
                // The match is exact and case-sensitive: "#ffffff" turns both views black, while
                // "#FFFFFF" misses this test and goes to Color.parseColor as white.
                if (textColor.equals("#ffffff")) {
                    itemRowHolder.newTag.setTextColor(Color.parseColor("#000000"));
                    itemRowHolder.serviceName.setTextColor(Color.parseColor("#000000"));
                } else {
                    // Any other colour string goes to Color.parseColor; for example, "#ff0000"
                    // gives red. An unparsable value throws IllegalArgumentException, which the
                    // catch below handles.
                    itemRowHolder.newTag.setTextColor(Color.parseColor(textColor));
                    itemRowHolder.serviceName.setTextColor(Color.parseColor(textColor));
                }
            }
        } catch (Exception ex) {
            // A failure part way through keeps the changes made before it; a valid size followed
            // by a bad colour leaves the new size in place.
            ex.printStackTrace();
        }

    }
    /**
     * Binds one menu entry to its row and installs a click listener that dispatches on that entry.
     * Branches are tested top to bottom and the first match wins. For example, an entry with id
     * "2", "3" or "133" goes to ServiceProviderActivity whatever its type, unless the type is one
     * of the three SSS values tested first.
     */
    @Override
    public void onBindViewHolder(ServiceViewHolder itemRowHolder, int position) {

        final ServiceItem2 item = menuItems.get(position);
        Html.fromHtml(item.getTitle().toString());
        // The visible title is the text before the first "<strong". "Recharge<strong>New</strong>"
        // shows "Recharge", and a title without that tag shows in full. A title that starts with
        // "<strong" shows empty, because split keeps the leading empty string for a match that is
        // not zero-width.
        String[] values = item.getTitle().toString().split("<strong");
        // Rows are recycled, so both branches must set visibility: an empty badge hides the tag,
        // and a non-empty one shows it again on a view that an earlier entry may have hidden.
        if (item.getBadge().equalsIgnoreCase("")) {
            itemRowHolder.newTag.setVisibility(View.GONE);
        } else {
            itemRowHolder.newTag.setText(item.getBadge());
            itemRowHolder.newTag.setVisibility(View.VISIBLE);

        }
        // The row view carries the badge text as its tag.
        itemRowHolder.root.setTag(item.getBadge());
        // Loads the icon URL into the ImageView with a half-size thumbnail first and a cross-fade,
        // and caches both the source and the resized image on disk. On a recycled view, Glide
        // replaces any load still pending for that ImageView.
        com.bumptech.glide.DrawableTypeRequest<String> request = com.bumptech.glide.Glide.with(context).load(item.getIconUrl());
        request.thumbnail(0.5f);
        request.crossFade();
        request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        request.into(itemRowHolder.serviceIcon);
        itemRowHolder.serviceName.setText(values[0]);
        // The listener captures item and the bind-time position, and uses them as they were when
        // this row was bound.
        itemRowHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Most type tests ignore case, but MYCUSTOMERS, WAP and UPIQR use equals and must
                // match exactly in upper case.
                if (item.getType().equalsIgnoreCase("SSSGROUP")) {
                    loadSavingSchemeGroups();
                } else if (item.getType().equalsIgnoreCase("SSSAVAL")) {
                    Intent intent = new Intent(context, ChitGroupAvailablity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getType().equalsIgnoreCase("SSSREPORT")) {
                    Intent intent = new Intent(context, SSTransactionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getId().equals("2") || item.getId().equals("3")|| item.getId().equals("133")) {
                    // Ids are compared as exact strings, so "02" does not match "2". The tapped
                    // title goes in twice: Selectedservice receives it as a CharSequence and
                    // pageName as a String. Both hold the cut title shown in the row, not the full
                    // one.
                    try {
                        Intent intent = new Intent(context, ServiceProviderActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("Selectedservice",
                                itemRowHolder.serviceName.getText());
                        // The whole menu list, the bind-time position and the entry's name, type
                        // and id travel as extras for the next screen to read from its Intent.
                        intent.putExtra("data", menuItems);
                        intent.putExtra("name", item.getName());
                        intent.putExtra("type", item.getType());
                        intent.putExtra("position", position);
                        intent.putExtra("itemid", item.getId());
                        intent.putExtra("pageName", itemRowHolder.serviceName.getText().toString());

                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (item.getType().equalsIgnoreCase("PMT")) {
                    try {
                        // Same extras as the ServiceProviderActivity branch, sent to
                        // IMTMoneyTransferActivity.
                        Intent intent = new Intent(context, IMTMoneyTransferActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("Selectedservice",
                                itemRowHolder.serviceName.getText());
                        intent.putExtra("data", menuItems);
                        intent.putExtra("name", item.getName());
                        intent.putExtra("type", item.getType());
                        intent.putExtra("position", position);
                        intent.putExtra("itemid", item.getId());
                        intent.putExtra("pageName", itemRowHolder.serviceName.getText().toString());

                        context.startActivity(intent);
                        // The provider key is written after startActivity is called, whereas the
                        // IBS and FLIGHT branches write the service op code before it.
                        AppState.getInstance().setProviderKey(item.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getType().equals("MYCUSTOMERS")) {
                    loadMyCustomers();
                } else if (item.getId().equals("191") && item.getTitle().equals("Cash Withdrawal")) {
                    // For id "191" the exact title picks the service. Cash Withdrawal loads the
                    // bank list only when the stored appversion is exactly "1.0.3"; any other
                    // value, an empty one included, opens the store page instead.
                    try {
                        // The title and type go to AppState before the bank request starts;
                        // AppState.acceptMessage receives the type.
                        AppState.getInstance().setSelectedServiceTitle(item.getTitle());
                        AppState.getInstance().acceptMessage(item.getType());
                        if (prefs.readString("appversion").equals("1.0.3")) {
                           loadBankDetails();
                        } else {
                            context.getPackageName();
                            try {
                                // Opens the store listing through the market scheme. If no app
                                // handles that scheme, ActivityNotFoundException makes the code
                                // open the web listing instead.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.retailapp")));
                            } catch (ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.retailapp")));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getId().equals("191") && item.getTitle().equals("Balance Enquiry")) {
                    // Balance Enquiry differs from Cash Withdrawal when the stored appversion is
                    // empty: both an empty value and "1.0.3" load the bank list, and only another
                    // non-empty value opens the store page.
                    try {
                        AppState.getInstance().setSelectedServiceTitle(item.getTitle());
                        AppState.getInstance().acceptMessage(item.getType());
                        if (!prefs.readString("appversion").equals("")) {
                            if (prefs.readString("appversion").equals("1.0.3")) {
                                loadBankDetails();
                            } else {
                                context.getPackageName();
                                try {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.retailapp")));
                                } catch (ActivityNotFoundException anfe) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.retailapp")));
                                }
                            }

                        }else{
                            loadBankDetails();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getType().equals("WAP")) {
                    // WAP skips the title and type bookkeeping that the two id "191" branches do
                    // and goes straight to the bank list.
                    try {
                        loadBankDetails();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getType().equalsIgnoreCase("DMG")||item.getType().equalsIgnoreCase("DMI")||item.getType().equalsIgnoreCase("DMS")) {
                    // The three money-transfer types share one screen. It receives the type, plus
                    // the entry's title under "name" where other branches send the name.
                    try {
                        Intent intent = new Intent(context, MoneytransferActivity.class);
                        intent.putExtra("type", item.getType());
                        intent.putExtra("name",item.getTitle());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getType().equals("UPIQR")) {
                    try {
                        // The title is stored before the UPI request, so it is already in AppState
                        // when UPITabActivity starts from the callback.
                        AppState.getInstance().setSelectedServiceTitle(item.getTitle());
                        loadUpiQr();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getType().equalsIgnoreCase("MEMBERBALANCE")) {
                    // Kept in a field because the loadMemberBalanceTypes callback runs later and
                    // passes it on as the "type" extra.
                    memberType = item.getType();
                    loadMemberBalanceTypes();
                } else if (item.getType().equalsIgnoreCase("HOTELS")) {
                    Intent intent = new Intent(context, HotelCustomActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getType().equalsIgnoreCase("HOTELR")) {
                    Intent intent = new Intent(context, HotelReportActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getType().equalsIgnoreCase("DETAILSREQUEST")) {
                   // DETAILSREQUEST here and DETAILREQUEST further down both lead to
                   // loadDetailRequestNetworks.
                   loadDetailRequestNetworks();
                } else if (item.getType().equalsIgnoreCase("GATEWAY")) {
                    Intent intent = new Intent(context, PaymentActivity.class);
                    intent.putExtra("type", item.getType());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getType().equalsIgnoreCase("IBS")) {
                    // The service op code in AppState is set before the screen starts, so it is
                    // already in place when the screen opens.
                    AppState.getInstance().setServiceOpCode(item.getType());
                    Intent intent = new Intent(context, BusHomeActivity.class);
                    intent.putExtra("type", item.getType());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getType().equalsIgnoreCase("COLLECTION")) {
                    // The collection screen needs two replies: PaymentTypes first, then the member
                    // list for the user's role.
                    loadCollectionTypes();

                } else if (item.getType().equalsIgnoreCase("PAYMENTREQUEST")) {
                    // Leads to PaymentTypes and then Holidays before the payment-request screen
                    // opens.
                    loadPaymentRequestTypes();
                } else if (item.getType().equalsIgnoreCase("STOCKTRANSFER")) {
                    // Role ids "0", "1" and "2" get the parent list; any other value, an empty one
                    // included, gets the member list. loadCollectionTypes splits roles the same
                    // way.
                    if (prefs.readString("roleid").equals("1") || prefs.readString("roleid").equals("2") || prefs.readString("roleid").equals("0")) {
                        loadParentStockTransfer();
                    } else {
                        loadMemberStockTransfer();
                    }
                } else if (item.getType().equalsIgnoreCase("MSETTINGS")) {
                    loadMarginSettings();
                } else if (item.getType().equalsIgnoreCase("VSETTINGS")) {
                    loadVariableMargins();
                } else if (item.getType().equalsIgnoreCase("CREDITLIMIT")) {
                    // Runs the credit check first; the Action code of its reply picks the
                    // follow-up.
                    checkCreditLimit();
                } else if (item.getType().equalsIgnoreCase("PAIDCREDITLIMT")) {
                    checkPaidCreditLimit();
                } else if (item.getType().equalsIgnoreCase("CREDITREPORT")) {
                    Intent intent = new Intent(context, CreditLimitReportActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getType().equalsIgnoreCase("STOCKDAYREPORT")) {
                    Intent intent = new Intent(context, StocklimitReportActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getType().equalsIgnoreCase("PAIDSTOCKDAYR")) {
                    Intent intent = new Intent(context, PaidStockLimitReportActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getType().equalsIgnoreCase("PAIDCREDITREPORT")) {
                    Intent intent = new Intent(context, PaidCreditLimiReport.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getType().equalsIgnoreCase("DAYRECHARGE")) {
                    Intent intent = new Intent(context, DayRecharge.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getType().equalsIgnoreCase("MEMBERADD")) {
                    // Starts the two-request add-member chain.
                    loadAddMemberTypes();

                } else if (item.getType().equalsIgnoreCase("DAYSALES")) {
                    Intent intent = new Intent(context, DaySalesActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getType().equalsIgnoreCase("DAYCOLLECTION")) {
                    Intent intent = new Intent(context, DayCollectionNewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else if (item.getType().equalsIgnoreCase("RETAILERSALES")) {
                    Intent intent = new Intent(context, RetailerSalesActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else if (item.getType().equalsIgnoreCase("COMHISTORY")) {
                    Intent intent = new Intent(context, CommissionsHistoryActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getType().equalsIgnoreCase("MEMBERDETAILS")) {
                    Intent intent = new Intent(context, MemberDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getType().equalsIgnoreCase("MEMBERINFO")) {
                    Intent intent = new Intent(context, MemberInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getType().equalsIgnoreCase("BULKMARGINUPDATE") || (item.getType().equalsIgnoreCase("Bulk Margins Update")||item.getType().equalsIgnoreCase("Bulk Margin Update"))) {
                    // Three spellings of the bulk margin type reach the same screen; "Bulk Margin
                    // Update" and "Bulk Margins Update" are matched with their spaces.
                    Intent intent = new Intent(context, BulkMarginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (item.getType().equalsIgnoreCase("DTHCONNECTION")) {
                    // Three steps follow: services, then circles, then the connection screen.
                    loadDthServices();
                } else if(item.getType().equalsIgnoreCase("DTHREFRESH")){
                    loadDthRefresh();
                }else if (item.getType().equalsIgnoreCase("DETAILREQUEST")) {
                    loadDetailRequestNetworks();
                } else if (item.getType().equalsIgnoreCase("FLIGHT")) {
                    // As in the IBS branch, the op code is written to AppState before
                    // startActivity is called.
                    AppState.getInstance().setServiceOpCode(item.getType());
                    Intent intent = new Intent(context, FlightBookingActivity.class);
                    intent.putExtra("type", item.getType());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);


                } else if (item.getType().equalsIgnoreCase("OUTSTANDING")) {
                    Intent intent = new Intent(context, OutStandingBalance.class);
                    intent.putExtra("type", item.getType());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Reached only when no test above matched. The tests here mix exact type
                    // comparisons with case-insensitive title comparisons, so an entry of any type
                    // titled "Cash Withdrawal" in any letter case lands on this first test.
                    if (item.getTitle().equalsIgnoreCase("Cash Withdrawal")) {
                        // Here an empty stored appversion loads the bank list just as "1.0.3"
                        // does, unlike the id "191" Cash Withdrawal branch.
                        if (prefs.readString("appversion").equals("") || prefs.readString("appversion").equals("1.0.3")) {
                            loadBankDetails();
                        } else {
                            context.getPackageName();
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.retailapp")));
                            } catch (ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.retailapp")));
                            }
                        }
                    } else if (item.getType().equalsIgnoreCase("LOGINS")) {
                        openLapuNetworks();
                    } else if (item.getType().equalsIgnoreCase("LOGINREPORT")) {
                        openLapuReport();
                    } else if (item.getTitle().equalsIgnoreCase("Savings Scheme Report")) {
                        Intent intent = new Intent(context, ChitTransactionReport.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (item.getType().equalsIgnoreCase("STOCKREQUEST")) {
                        Intent intent = new Intent(context, StockRequestDistributor.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (item.getType().equalsIgnoreCase("CART")) {
                        Intent intent = new Intent(context, ActivityCategoryDetails.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (item.getType().equalsIgnoreCase("PACKAGE")) {
                        Intent intent = new Intent(context, PackageListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        // An entry whose type is empty opens the store listing.
                        if (item.getType().equalsIgnoreCase("")) {
                            context.getPackageName();
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.retailapp")));
                            } catch (ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.retailapp")));
                            }
                        } else if (item.getType().equalsIgnoreCase("TRAIN") || item.getTitle().equalsIgnoreCase("mPOS")) {
                            // TRAIN by type and mPOS by title only show a short toast.
                            Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                        } else if (item.getType().equalsIgnoreCase("PMT")) {

                            if (!prefs.readString("appversion").equals("")) {

                                if (prefs.readString("appversion").equals("1.0.3")) {
                                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                                } else {
                                    context.getPackageName();

                                    try {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.retailapp")));
                                    } catch (ActivityNotFoundException anfe) {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.retailapp")));
                                    }

                                }
                            }


                        }
                    }
                }
                // Runs after whichever branch was taken, including the branches that only start a
                // request.
                applyTextStyle(itemRowHolder);
            }


        });

    }

    /**
     * Second step of the add-member chain. It sends user_margin_type, the same type
     * loadMarginSettings sends but with the app version fields, and it starts AddmemberActivity
     * both on Action "1" and on any other code.
     */
    public void loadMemberMarginTypes() {
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "user_margin_type");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("appversion", "1.0.3");
        paramsMap.put("appversioncode", AppUtils.appVersionCode);
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    DialogManager.getInstance().dismissInfoDialog();
                    ServiceMenuAdapter.this.response = new String();
                    marginList = new ArrayList<>();
                    objectList = new ArrayList<>();

                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + ServiceMenuAdapter.this.response);

                    String code = AppUtils.getJsonString("Action", ServiceMenuAdapter.this.response);


                    if (code.equals("1")) {
                        JSONArray freeRidesArray = AppUtils.getJsonArray("data", ServiceMenuAdapter.this.response);
                        // With Action "1" but an empty or missing data array, the margin list in
                        // AppState is not replaced and the screen still opens.
                        if (freeRidesArray != null && freeRidesArray.length() > 0) {
                            for (int i = 0; i < freeRidesArray.length(); i++) {
                                Margin margin = new Margin();

                                // Each row needs id, margin_name, parent, notes, status and count.
                                // A missing key throws before the screen starts, so one malformed
                                // row means no add-member screen.
                                margin.setId(freeRidesArray.getJSONObject(i).getString("id"));
                                margin.setMarginName(freeRidesArray.getJSONObject(i).getString("margin_name"));
                                margin.setParent(freeRidesArray.getJSONObject(i).getString("parent"));
                                margin.setNotes(freeRidesArray.getJSONObject(i).getString("notes"));
                                margin.setStatus(freeRidesArray.getJSONObject(i).getString("status"));
                                margin.setCount(freeRidesArray.getJSONObject(i).getString("count"));
                                marginList.add(margin);
                            }
                            AppState.getInstance().setMarginList(marginList);
                        }
                        // Started without FLAG_ACTIVITY_NEW_TASK, which the Activity context
                        // allows.
                        Intent intent = new Intent(context, AddmemberActivity.class);
                        context.startActivity(intent);
                    } else {
                        // The message is stored but not shown, and the screen opens with whatever
                        // margin list AppState already held.
                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        Intent intent = new Intent(context, AddmemberActivity.class);
                        context.startActivity(intent);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                // A network failure ends the chain here without opening the screen.
                Log.d("throwable", "" + throwable);
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Loads the saving-scheme groups and opens ChitMembersActivity. This request carries no app
     * version fields, like the credit and margin settings loaders.
     */
    public void loadSavingSchemeGroups() {
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "Saving_Scheme_Group");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    ServiceMenuAdapter.this.response = new String();
                    groupList = new ArrayList<>();
                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + ServiceMenuAdapter.this.response);
                    String code = AppUtils.getJsonString("Action", ServiceMenuAdapter.this.response);


                    // On Action "1" the screen opens even when there are no rows; an empty list is
                    // stored and the count 0 is logged.
                    if (code.equals("1")) {
                        JSONArray freeRidesArray = AppUtils.getJsonArray("data", ServiceMenuAdapter.this.response);
                        if (freeRidesArray != null && freeRidesArray.length() > 0) {
                            HashMap map = null;


                            for (int i = 0; i < freeRidesArray.length(); i++) {

                                // AppUtils.getJsonObjectAt fetches row i, and Gson copies the
                                // whole row into a map, so no field names are checked here.
                                JSONObject rowObject = AppUtils.getJsonObjectAt(freeRidesArray, i);

                                map = ApiClient.getGson().fromJson(rowObject.toString(),
                                        new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                        }.getType());
                                groupList.add(map);
                            }
                        }
                        Log.d("chit", "" + groupList.size());
                        AppState.getInstance().setChitGroupRows(groupList);
                        Intent intent = new Intent(context, ChitMembersActivity.class);
                        context.startActivity(intent);
                    } else if(code.equals("5") || code.equals("0")){

                        // Codes "5" and "0" offer a call to the contact named in the reply. Name,
                        // number and message are set first because showStockActionDialog reads
                        // them as it builds.
                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        contactName = AppUtils.getJsonString("name", ServiceMenuAdapter.this.response);
                        phoneNumber = AppUtils.getJsonString("number",ServiceMenuAdapter.this.response);
                        showStockActionDialog();

                    }else {

                        // Any other code shows the server's message in the Oops dialog.
                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        showMessageDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                Log.d("throwable", "" + throwable);
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }


    /**
     * Loads the margin types for the margin settings screen. With Action "1", the servicecount
     * value decides when that screen starts: at "0" before the rows are parsed, otherwise only
     * after they are stored.
     */
    public void loadMarginSettings() {
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "user_margin_type");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    ServiceMenuAdapter.this.response = new String();
                    marginList = new ArrayList<>();

                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + ServiceMenuAdapter.this.response);

                    String code = AppUtils.getJsonString("Action", ServiceMenuAdapter.this.response);


                    if (code.equals("1")) {
                        JSONArray freeRidesArray = AppUtils.getJsonArray("data", ServiceMenuAdapter.this.response);
                        // servicecount is compared as text. "3" skips the early launch and takes a
                        // later one; "0" takes the early launch and then skips both later ones.
                        // Either way the screen is started once.
                        String jsonData = AppUtils.getJsonString("servicecount", ServiceMenuAdapter.this.response);


                        if (jsonData.equals("0")) {
                            Intent intent = new Intent(context, MarginSettingsActivity.class);
                            context.startActivity(intent);
                        }
                        // Without a data array, the margin list and raw response in AppState keep
                        // their earlier values.
                        if (freeRidesArray != null) {
                            for (int i = 0; i < freeRidesArray.length(); i++) {
                                Margin margin = new Margin();

                                margin.setId(freeRidesArray.getJSONObject(i).getString("id"));
                                margin.setMarginName(freeRidesArray.getJSONObject(i).getString("margin_name"));
                                margin.setParent(freeRidesArray.getJSONObject(i).getString("parent"));
                                margin.setNotes(freeRidesArray.getJSONObject(i).getString("notes"));
                                margin.setStatus(freeRidesArray.getJSONObject(i).getString("status"));
                                margin.setCount(freeRidesArray.getJSONObject(i).getString("count"));
                                marginList.add(margin);
                            }
                            // setRawResponse receives only the servicecount text, not the whole
                            // reply; loadVariableMargins writes variablecount into the same slot.
                            AppState.getInstance().setRawResponse(AppUtils.getJsonString("servicecount", ServiceMenuAdapter.this.response));
                            AppState.getInstance().setMarginList(marginList);
                            Intent intent = new Intent(context, MarginSettingsActivity.class);
                            if (!jsonData.equals("0")) {
                                context.startActivity(intent);
                            }


                        }else {
                            Intent intent = new Intent(context, MarginSettingsActivity.class);
                            if (!jsonData.equals("0")) {
                                context.startActivity(intent);
                            }
                        }

                    } else {
                        // Codes other than "1" show the server message and open nothing.
                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        showMessageDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                Log.d("throwable", "" + throwable);
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * The Action code decides the path. "3" and "4" store the limits from data and then load the
     * stock norms. "2" loads the stock norms without storing anything. "1" and "5" offer to call
     * the contact named in the reply, and any other code shows the message. The code itself is
     * saved in AppState through setCreditActionCode before branching.
     */
    public void checkCreditLimit() {
        // The callback dismisses this dialog first; a follow-up loader such as loadStockNorms then
        // shows its own.
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "check_credit");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    ServiceMenuAdapter.this.response = new String();
                    mapList = new ArrayList<>();
                    englishNorms = new ArrayList<>();

                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + ServiceMenuAdapter.this.response);
                    String code = AppUtils.getJsonString("Action", ServiceMenuAdapter.this.response);
                    // The Action code is stored through setCreditActionCode for every reply, including
                    // the failure codes.
                    AppState.getInstance().setCreditActionCode(code);


                    // Codes "3" and "4" are handled identically. The data object is read by
                    // display-style keys with spaces, and "Available Limit" is stored through
                    // setMarketCode.
                    if (code.equals("3")) {
                        try {
                            JSONObject jsonArray = AppUtils.getJsonObject("data", ServiceMenuAdapter.this.response);
                            // Keys are read in order, so a missing key stops at that point. For
                            // example, if auto_payment is absent, the credit limit, market code
                            // and stock norms are already stored, the balance is not written, and
                            // the stock norms request never starts.
                            AppState.getInstance().setCreditLimit(jsonArray.getString("Credit Limit"));
                            AppState.getInstance().setMarketCode(jsonArray.getString("Available Limit"));
                            AppState.getInstance().setStockNorms(jsonArray.getString("Stock Norms"));
                            AppState.getInstance().setAutoPaymentStatus(jsonArray.getString("auto_payment"));
                            // main_balance replaces the balance kept in preferences.
                            prefs.writeString("balance",jsonArray.getString("main_balance"));
                            loadStockNorms();

                        }catch(Exception exc){
                            exc.printStackTrace();
                        }
                    }else if (code.equals("2")) {

                        // Code "2" skips the data object and goes straight to the stock norms
                        // request.
                        loadStockNorms();


                    }  else if (code.equals("4")) {
                        try {
                            JSONObject jsonArray = AppUtils.getJsonObject("data", ServiceMenuAdapter.this.response);
                            AppState.getInstance().setCreditLimit(jsonArray.getString("Credit Limit"));
                            AppState.getInstance().setMarketCode(jsonArray.getString("Available Limit"));
                            AppState.getInstance().setStockNorms(jsonArray.getString("Stock Norms"));
                            AppState.getInstance().setAutoPaymentStatus(jsonArray.getString("auto_payment"));
                            prefs.writeString("balance",jsonArray.getString("main_balance"));
                            loadStockNorms();
                        }catch(Exception exc){
                            exc.printStackTrace();
                        }





                    } else if (code.equals("1")) {
                        // Codes "1" and "5" both offer to call the contact named in the reply,
                        // with name, number and message set before the sheet is built.
                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        contactName = AppUtils.getJsonString("name", ServiceMenuAdapter.this.response);
                        phoneNumber = AppUtils.getJsonString("number",ServiceMenuAdapter.this.response);
                        showStockActionDialog();
                    } else if (code.equals("5")) {
                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        contactName = AppUtils.getJsonString("name", ServiceMenuAdapter.this.response);
                        phoneNumber = AppUtils.getJsonString("number",ServiceMenuAdapter.this.response);
                        showStockActionDialog();
                    } else {
                        // Any other code shows the server's message.
                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        showMessageDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                Log.d("throwable", "" + throwable);
                DialogManager.getInstance().dismissInfoDialog();

            }
        });
    }

    /**
     * Paid counterpart of checkCreditLimit. It sends paid_check_credit, branches on the same codes
     * with the same storage, and follows up with loadPaidCreditTerms instead of loadStockNorms.
     */
    public void checkPaidCreditLimit() {
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "paid_check_credit");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    ServiceMenuAdapter.this.response = new String();
                    mapList = new ArrayList<>();
                    englishNorms = new ArrayList<>();

                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + ServiceMenuAdapter.this.response);
                    String code = AppUtils.getJsonString("Action", ServiceMenuAdapter.this.response);
                    // The code goes into the same AppState slot that checkCreditLimit uses, so the
                    // later of the two checks decides its value.
                    AppState.getInstance().setCreditActionCode(code);


                    if (code.equals("3")) {

                        try {
                            // Same keys in the same order as the credit check. A missing key
                            // leaves the setters before it applied and skips loadPaidCreditTerms.
                            JSONObject jsonArray = AppUtils.getJsonObject("data", ServiceMenuAdapter.this.response);
                            AppState.getInstance().setCreditLimit(jsonArray.getString("Credit Limit"));
                            AppState.getInstance().setMarketCode(jsonArray.getString("Available Limit"));
                            AppState.getInstance().setStockNorms(jsonArray.getString("Stock Norms"));
                            AppState.getInstance().setAutoPaymentStatus(jsonArray.getString("auto_payment"));
                            prefs.writeString("balance",jsonArray.getString("main_balance"));
                            loadPaidCreditTerms();

                        }catch(Exception exc){
                            exc.printStackTrace();
                        }
                    }else if (code.equals("2")) {


                        loadPaidCreditTerms();



                    }  else if (code.equals("4")) {
                        try {
                            JSONObject jsonArray = AppUtils.getJsonObject("data", ServiceMenuAdapter.this.response);
                            AppState.getInstance().setCreditLimit(jsonArray.getString("Credit Limit"));
                            AppState.getInstance().setMarketCode(jsonArray.getString("Available Limit"));
                            AppState.getInstance().setStockNorms(jsonArray.getString("Stock Norms"));
                            AppState.getInstance().setAutoPaymentStatus(jsonArray.getString("auto_payment"));
                            prefs.writeString("balance",jsonArray.getString("main_balance"));
                            loadPaidCreditTerms();
                        }catch(Exception exc){
                            exc.printStackTrace();
                        }





                    } else if (code.equals("1")) {
                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        contactName = AppUtils.getJsonString("name", ServiceMenuAdapter.this.response);
                        phoneNumber = AppUtils.getJsonString("number",ServiceMenuAdapter.this.response);
                        showStockActionDialog();
                    } else if (code.equals("5")) {
                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        contactName = AppUtils.getJsonString("name", ServiceMenuAdapter.this.response);
                        phoneNumber = AppUtils.getJsonString("number",ServiceMenuAdapter.this.response);
                        showStockActionDialog();
                    } else {
                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        showMessageDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                Log.d("throwable", "" + throwable);
                DialogManager.getInstance().dismissInfoDialog();

            }
        });
    }

    /**
     * Fetches the stock norms text in three languages and opens StockNorms. The lists reach
     * AppState only after all three arrays parse, so a failure in any of them stores none.
     */
    public void loadStockNorms() {
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "Stock_Norms");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    ServiceMenuAdapter.this.response = new String();
                    mapList = new ArrayList<>();
                    englishNorms = new ArrayList<>();

                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + ServiceMenuAdapter.this.response);
                    String code = AppUtils.getJsonString("Action", ServiceMenuAdapter.this.response);


                    if (code.equals("1")) {


                        // English rows keep their text under "dese", Tamil rows under "tamil" and
                        // Malayalam rows under "malayalam"; in each, "type" becomes the key name.
                        JSONArray freeRidesArray = AppUtils.getJsonArray("english", ServiceMenuAdapter.this.response);


                        // All three lists are replaced here, before any array is read, so a
                        // failure part way leaves the fields partly filled but AppState untouched.
                        englishNorms = new ArrayList<>();
                        malayalamNorms = new ArrayList<>();
                        tamilNorms = new ArrayList<>();
                        for (int i = 0; i < freeRidesArray.length(); i++) {

                            // For example, the row {"type":"A","dese":"Keep stock"} becomes a pair
                            // with key name "A" and key value "Keep stock".
                            KeyValuePair keyValuePair = new KeyValuePair();
                            keyValuePair.setKeyValue(freeRidesArray.getJSONObject(i).getString("dese"));
                            keyValuePair.setKeyName(freeRidesArray.getJSONObject(i).getString("type"));
                            englishNorms.add(keyValuePair);

                        }

                        JSONArray tamilArray = AppUtils.getJsonArray("tamil", ServiceMenuAdapter.this.response);

                        tamilNorms = new ArrayList<>();


                        for (int i = 0; i < tamilArray.length(); i++) {

                            KeyValuePair keyValuePair = new KeyValuePair();

                            keyValuePair.setKeyValue(tamilArray.getJSONObject(i).getString("tamil"));
                            keyValuePair.setKeyName(tamilArray.getJSONObject(i).getString("type"));
                            tamilNorms.add(keyValuePair);

                        }

                        JSONArray malayalamArray = AppUtils.getJsonArray("malayalam", ServiceMenuAdapter.this.response);




                        malayalamNorms = new ArrayList<>();

                        for (int i = 0; i < malayalamArray.length(); i++) {

                            KeyValuePair keyValuePair  = new KeyValuePair();

                            keyValuePair.setKeyValue(malayalamArray.getJSONObject(i).getString("malayalam"));
                            keyValuePair.setKeyName(malayalamArray.getJSONObject(i).getString("type"));
                            malayalamNorms.add(keyValuePair);


                        }

                        // The lists go to the AppState slots: english to englishTerms,
                        // malayalam to malayalamTerms and tamil to tamilTerms. Readers must use the
                        // same pairing.
                        AppState.getInstance().setEnglishTerms(englishNorms);
                        AppState.getInstance().setMalayalamTerms(malayalamNorms);
                        AppState.getInstance().setTamilTerms(tamilNorms);

                        // Started without the new-task flag, from the Activity context.
                        Intent intent = new Intent(context, StockNorms.class);
                        context.startActivity(intent);


                    }else {

                        // Codes other than "1" show the server's message.
                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        showMessageDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                Log.d("throwable", "" + throwable);
                DialogManager.getInstance().dismissInfoDialog();

            }
        });
    }

    /**
     * The count comes straight from the list given to the constructor.
     */
    @Override
    public int getItemCount() {
                return menuItems.size();
    }

    /**
     * Fetches the paid credit terms (type Star_TnC with c_type PAIDCREDIT) and opens
     * PaidCreditlimit. Parsing mirrors loadStockNorms and fills the same three AppState term
     * slots, so whichever of the two ran last decides what those slots hold.
     */
    public void loadPaidCreditTerms() {
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "Star_TnC");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("c_type", "PAIDCREDIT");
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    ServiceMenuAdapter.this.response = new String();
                    mapList = new ArrayList<>();
                    englishNorms = new ArrayList<>();

                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + ServiceMenuAdapter.this.response);
                    String code = AppUtils.getJsonString("Action", ServiceMenuAdapter.this.response);


                    if (code.equals("1")) {


                        // Same row keys as the stock norms: "dese", "tamil" and "malayalam" hold
                        // the text, and "type" gives the key name.
                        JSONArray freeRidesArray = AppUtils.getJsonArray("english", ServiceMenuAdapter.this.response);


                        englishNorms = new ArrayList<>();
                        malayalamNorms = new ArrayList<>();
                        tamilNorms = new ArrayList<>();
                        for (int i = 0; i < freeRidesArray.length(); i++) {

                            KeyValuePair keyValuePair = new KeyValuePair();
                            keyValuePair.setKeyValue(freeRidesArray.getJSONObject(i).getString("dese"));
                            keyValuePair.setKeyName(freeRidesArray.getJSONObject(i).getString("type"));
                            englishNorms.add(keyValuePair);

                        }

                        JSONArray tamilArray = AppUtils.getJsonArray("tamil", ServiceMenuAdapter.this.response);

                        tamilNorms = new ArrayList<>();


                        for (int i = 0; i < tamilArray.length(); i++) {

                            KeyValuePair keyValuePair = new KeyValuePair();

                            keyValuePair.setKeyValue(tamilArray.getJSONObject(i).getString("tamil"));
                            keyValuePair.setKeyName(tamilArray.getJSONObject(i).getString("type"));
                            tamilNorms.add(keyValuePair);

                        }

                        JSONArray malayalamArray = AppUtils.getJsonArray("malayalam", ServiceMenuAdapter.this.response);




                        malayalamNorms = new ArrayList<>();

                        for (int i = 0; i < malayalamArray.length(); i++) {

                            KeyValuePair keyValuePair  = new KeyValuePair();

                            keyValuePair.setKeyValue(malayalamArray.getJSONObject(i).getString("malayalam"));
                            keyValuePair.setKeyName(malayalamArray.getJSONObject(i).getString("type"));
                            malayalamNorms.add(keyValuePair);


                        }

                        AppState.getInstance().setEnglishTerms(englishNorms);
                        AppState.getInstance().setMalayalamTerms(malayalamNorms);
                        AppState.getInstance().setTamilTerms(tamilNorms);

                        Intent intent = new Intent(context, PaidCreditlimit.class);
                        context.startActivity(intent);


                    }else {

                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        showMessageDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                Log.d("throwable", "" + throwable);
                DialogManager.getInstance().dismissInfoDialog();

            }
        });
    }

    /**
     * Builds the parent list for the collection screen. It shows no dialog and dismisses the one
     * loadCollectionTypes left open, so it belongs after that loader.
     */
    public void loadParentCollection() {

        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "StockTransferParent");
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("admin_id", "10001");
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    ServiceMenuAdapter.this.response = new String();
                    mapList = new ArrayList<>();
                    memberList = new ArrayList<>();
                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());

                    Log.d("stocktrasnfer", "" + ServiceMenuAdapter.this.response);
                    String code = AppUtils.getJsonString("Action", ServiceMenuAdapter.this.response);


                    // On "1", every row becomes both an OrderRecord and a raw map. The two lists
                    // keep the same order, so index i names the same parent in both.
                    if (code.equals("1")) {
                        JSONArray freeRidesArray = AppUtils.getJsonArray("data", ServiceMenuAdapter.this.response);
                        HashMap map = null;


                        for (int i = 0; i < freeRidesArray.length(); i++) {

                            OrderRecord updateLevelClass = new OrderRecord();
                            // Each row needs userid, parent, name, status, eStatus and balance;
                            // name fills both the name and the display name.
                            updateLevelClass.setUserId(freeRidesArray.getJSONObject(i).getString("userid"));
                            updateLevelClass.setParent(freeRidesArray.getJSONObject(i).getString("parent"));
                            updateLevelClass.setName(freeRidesArray.getJSONObject(i).getString("name"));
                            updateLevelClass.setStatus(freeRidesArray.getJSONObject(i).getString("status"));
                            updateLevelClass.setEStatus(freeRidesArray.getJSONObject(i).getString("eStatus"));
                            updateLevelClass.setBalance(freeRidesArray.getJSONObject(i).getString("balance"));
                            updateLevelClass.setDisplayName(freeRidesArray.getJSONObject(i).getString("name"));
                            // The row whose userid is exactly "ADMIN" gets an empty outstanding
                            // value and its outstanding key is never read, so that row may lack
                            // it; every other row must have it.
                            if (freeRidesArray.getJSONObject(i).getString("userid").equals("ADMIN")){
                                updateLevelClass.setOutstanding("");

                            }else{
                                updateLevelClass.setOutstanding(freeRidesArray.getJSONObject(i).getString("outstanding"));

                            }

                            JSONObject rowObject = AppUtils.getJsonObjectAt(freeRidesArray, i);

                            map = ApiClient.getGson().fromJson(rowObject.toString(),
                                    new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                            memberList.add(updateLevelClass);
                            mapList.add(map);
                        }
                        // Both lists are in AppState before CollectionUpdate is started.
                        AppState.getInstance().setStockTransferParents(memberList);
                        AppState.getInstance().setFilterList(mapList);
                        Intent intent = new Intent(context, CollectionUpdate.class);
                        context.startActivity(intent);

                    }else {
                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);

                        showMessageDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                // A network failure dismisses the inherited dialog and shows nothing.
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }


    /**
     * Also relies on the dialog left open by loadCollectionTypes. This loader goes through
     * ApiClient.getService() with a different callback type and sends no network fields. Its rows
     * go to AppState as stock transfer members, and no raw map list is built.
     */
    public void loadMemberCollection() {

        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "StockTransferMember");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));

        ApiClient.getService().postParams(paramsMap).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {


                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    ServiceMenuAdapter.this.response = new String();
                    mapList = new ArrayList<>();
                    updateList = new ArrayList<>();
                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());

                    Log.d("stocktrasnfer", "" + ServiceMenuAdapter.this.response);
                    String code = AppUtils.getJsonString("Action", ServiceMenuAdapter.this.response);


                    if (code.equals("1")) {
                        JSONArray freeRidesArray = AppUtils.getJsonArray("data", ServiceMenuAdapter.this.response);


                        for (int i = 0; i < freeRidesArray.length(); i++) {

                            OrderRecord updateLevelClass = new OrderRecord();
                            updateLevelClass.setUserId(freeRidesArray.getJSONObject(i).getString("userid"));
                            updateLevelClass.setParent(freeRidesArray.getJSONObject(i).getString("parent"));
                            updateLevelClass.setName(freeRidesArray.getJSONObject(i).getString("name"));
                            updateLevelClass.setStatus(freeRidesArray.getJSONObject(i).getString("status"));
                            updateLevelClass.setEStatus(freeRidesArray.getJSONObject(i).getString("eStatus"));
                            updateLevelClass.setBalance(freeRidesArray.getJSONObject(i).getString("balance"));
                            // Every member row must carry outstanding; there is no ADMIN exception
                            // here, unlike the parent loaders.
                            updateLevelClass.setOutstanding(freeRidesArray.getJSONObject(i).getString("outstanding"));

                            updateList.add(updateLevelClass);
                        }
                        // The member rows go to stock transfer members, and the member list slot is not
                        // touched.
                        AppState.getInstance().setStockTransferMembers(updateList);
                        // CollectionUpdate is opened by both collection loaders. This one fills
                        // the stock transfer members, while the parent one fills the stock
                        // transfer parents and the filter list.
                        Intent intent = new Intent(context, CollectionUpdate.class);
                        context.startActivity(intent);

                    }else {

                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        // The inherited progress dialog was dismissed at the top of the try block,
                        // before this message dialog appears.
                        showMessageDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                Log.d("throwable", "" + throwable);
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Loads the member list for the stock transfer screen when the role id is not "0", "1" or "2".
     * It sends the same type as loadMemberCollection but shows its own dialog and includes the
     * network fields.
     */
    public void loadMemberStockTransfer() {
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "StockTransferMember");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {


                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    ServiceMenuAdapter.this.response = new String();
                    mapList = new ArrayList<>();
                    updateList = new ArrayList<>();
                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());

                    Log.d("stocktrasnfer", "" + ServiceMenuAdapter.this.response);
                    String code = AppUtils.getJsonString("Action", ServiceMenuAdapter.this.response);

                    HashMap map = null;

                    if (code.equals("1")) {
                        JSONArray freeRidesArray = AppUtils.getJsonArray("data", ServiceMenuAdapter.this.response);


                        for (int i = 0; i < freeRidesArray.length(); i++) {

                            OrderRecord updateLevelClass = new OrderRecord();
                            // Same required keys as loadMemberCollection, outstanding included on
                            // every row.
                            updateLevelClass.setUserId(freeRidesArray.getJSONObject(i).getString("userid"));
                            updateLevelClass.setParent(freeRidesArray.getJSONObject(i).getString("parent"));
                            updateLevelClass.setName(freeRidesArray.getJSONObject(i).getString("name"));
                            updateLevelClass.setStatus(freeRidesArray.getJSONObject(i).getString("status"));
                            updateLevelClass.setEStatus(freeRidesArray.getJSONObject(i).getString("eStatus"));
                            updateLevelClass.setBalance(freeRidesArray.getJSONObject(i).getString("balance"));
                            updateLevelClass.setOutstanding(freeRidesArray.getJSONObject(i).getString("outstanding"));

                            updateList.add(updateLevelClass);

                            JSONObject rowObject = AppUtils.getJsonObjectAt(freeRidesArray, i);

                            map = ApiClient.getGson().fromJson(rowObject.toString(),
                                    new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                    }.getType());

                            mapList.add(map);
                        }
                        // Members and their raw maps are stored in matching order before
                        // Stocktransfer starts.
                        AppState.getInstance().setStockTransferMembers(updateList);
                        AppState.getInstance().setFilterList(mapList);
                        Intent intent = new Intent(context, Stocktransfer.class);
                        context.startActivity(intent);

                    }else {

                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        showMessageDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                Log.d("throwable", "" + throwable);
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Loads operator rows for the customer search screen. The Action code is not read; the outcome
     * depends only on whether the "operator" array parses.
     */
    public void loadMyCustomers() {
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "mnetworkall");
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("appversion", "1.0.3");
        paramsMap.put("appversioncode", AppUtils.appVersionCode);
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());

                    Log.d("stocktransfer", "" + ServiceMenuAdapter.this.response);
                    // The inner catch turns any parse failure into the generic error dialog; the
                    // outer catch only covers the two lines before it.
                    try {
                        groupList = new ArrayList<>();
                        JSONArray freeRidesArray = AppUtils.getJsonArray("operator", ServiceMenuAdapter.this.response);
                        HashMap map = null;

                        for (int i = 0; i < freeRidesArray.length(); i++) {

                            JSONObject rowObject = AppUtils.getJsonObjectAt(freeRidesArray, i);

                            map = ApiClient.getGson().fromJson(rowObject.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            groupList.add(map);

                        }

                        // Rows are stored through setCustomerOperatorRows before
                        // MyCustomerActivity starts.
                        AppState.getInstance().setCustomerOperatorRows(groupList);
                        Intent intent = new Intent(context, MyCustomerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);


                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                // A network failure closes the dialog without any message.
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Same request and row parsing as loadParentCollection, but it shows its own progress dialog
     * and opens Stocktransfer instead of CollectionUpdate.
     */
    public void loadParentStockTransfer() {
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "StockTransferParent");
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("admin_id", "10001");
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    ServiceMenuAdapter.this.response = new String();
                    mapList = new ArrayList<>();
                    memberList = new ArrayList<>();
                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());

                    Log.d("stocktrasnfer", "" + ServiceMenuAdapter.this.response);
                    String code = AppUtils.getJsonString("Action", ServiceMenuAdapter.this.response);


                    if (code.equals("1")) {
                        JSONArray freeRidesArray = AppUtils.getJsonArray("data", ServiceMenuAdapter.this.response);
                        HashMap map = null;


                        for (int i = 0; i < freeRidesArray.length(); i++) {

                            OrderRecord updateLevelClass = new OrderRecord();
                            updateLevelClass.setUserId(freeRidesArray.getJSONObject(i).getString("userid"));
                            updateLevelClass.setParent(freeRidesArray.getJSONObject(i).getString("parent"));
                            updateLevelClass.setName(freeRidesArray.getJSONObject(i).getString("name"));
                            updateLevelClass.setStatus(freeRidesArray.getJSONObject(i).getString("status"));
                            updateLevelClass.setEStatus(freeRidesArray.getJSONObject(i).getString("eStatus"));
                            updateLevelClass.setBalance(freeRidesArray.getJSONObject(i).getString("balance"));

                             updateLevelClass.setDisplayName(freeRidesArray.getJSONObject(i).getString("name"));
                            // Same ADMIN rule as in loadParentCollection: that row skips its
                            // outstanding key and gets an empty value.
                            if (freeRidesArray.getJSONObject(i).getString("userid").equals("ADMIN")){
                                updateLevelClass.setOutstanding("");

                            }else{
                                updateLevelClass.setOutstanding(freeRidesArray.getJSONObject(i).getString("outstanding"));

                            }

                            JSONObject rowObject = AppUtils.getJsonObjectAt(freeRidesArray, i);

                            map = ApiClient.getGson().fromJson(rowObject.toString(),
                                    new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                            memberList.add(updateLevelClass);
                            mapList.add(map);
                        }
                        // Parents and the raw filter list go to AppState together, in matching row
                        // order.
                        AppState.getInstance().setStockTransferParents(memberList);
                        AppState.getInstance().setFilterList(mapList);

                        Intent intent = new Intent(context, Stocktransfer.class);
                        context.startActivity(intent);

                    }else {
                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        showMessageDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Variable margins are read from "variable_name" where fixed margins use "margin_name". They
     * are stored in the same Margin objects and the same margin list slot, so the two kinds
     * replace each other in AppState.
     */
    public void loadVariableMargins() {
        // This request carries neither app version nor network fields.
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "variable");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    ServiceMenuAdapter.this.response = new String();
                    marginList = new ArrayList<>();

                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());

                    Log.d("stocktrasnfer", "" + ServiceMenuAdapter.this.response);
                    String code = AppUtils.getJsonString("Action", ServiceMenuAdapter.this.response);
                    if (code.equals("1")) {
                        JSONArray freeRidesArray = AppUtils.getJsonArray("data", ServiceMenuAdapter.this.response);


                        // Each row needs id, variable_name, parent, notes, status and count. One
                        // missing key aborts the load, and the screen does not open.
                        for (int i = 0; i < freeRidesArray.length(); i++) {
                            Margin margin = new Margin();

                            margin.setId(freeRidesArray.getJSONObject(i).getString("id"));
                            margin.setMarginName(freeRidesArray.getJSONObject(i).getString("variable_name"));
                            margin.setParent(freeRidesArray.getJSONObject(i).getString("parent"));
                            margin.setNotes(freeRidesArray.getJSONObject(i).getString("notes"));
                            margin.setStatus(freeRidesArray.getJSONObject(i).getString("status"));
                            margin.setCount(freeRidesArray.getJSONObject(i).getString("count"));
                            marginList.add(margin);
                        }
                        // variablecount goes into the raw response slot that loadMarginSettings
                        // fills with servicecount.
                        AppState.getInstance().setRawResponse(AppUtils.getJsonString("variablecount", ServiceMenuAdapter.this.response));
                        AppState.getInstance().setMarginList(marginList);
                        Intent intent = new Intent(context, VariableMargin.class);
                        context.startActivity(intent);

                    } else {
                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        showMessageDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                Log.d("throwable", "" + throwable);
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    //AEPS Load Bank Details
    public void loadBankDetails(){
        // Clearing the list first means a failed or unparsable reply leaves the AEPS bank list
        // null instead of a list from an earlier call.
        AppState.getInstance().setAepsBankList(null);
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");
        // No roleid is sent with this request.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "bank_details");
        params.put("admin_id", "10001");
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("appversion","1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1",  prefs.readString("network1"));
        params.put("network2",prefs.readString("network2"));
        params.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(params);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                // The Action code is not read; the outcome depends only on the data array.
                try {
                    bankList = new ArrayList<>();
                    ServiceMenuAdapter.this.response = new String();
                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());
                    // If data is missing, parseJsonArray returns null and the loop throws
                    // NullPointerException. The inner catch handles only JSONException, so the
                    // outer catch dismisses the dialog and shows the generic error.
                    JSONArray banksArray =  parseJsonArray("data", ServiceMenuAdapter.this.response);
                    try {
                        for (int count = 0; count < banksArray.length(); count++) {
                            OrderRecord bankDetails = new OrderRecord();
                            // Each bank row needs id, ifsc_alias, bank, aeps, imps and short_name.
                            // A missing key throws JSONException into the inner catch: the list
                            // stays out of AppState, no screen opens, and the dialog is still
                            // dismissed below.
                            bankDetails.setId(banksArray.getJSONObject(count).getString("id"));
                            bankDetails.setIfscCode(banksArray.getJSONObject(count).getString("ifsc_alias"));
                            bankDetails.setBankName(banksArray.getJSONObject(count).getString("bank"));
                            bankDetails.setAepsEnabled(banksArray.getJSONObject(count).getString("aeps"));
                            bankDetails.setImpsEnabled(banksArray.getJSONObject(count).getString("imps"));
                            // ifsc_alias is stored as the IFSC code, here and again below.
                            bankDetails.setIfscCode(banksArray.getJSONObject(count).getString("ifsc_alias"));
                            bankDetails.setShortName(banksArray.getJSONObject(count).getString("short_name"));
                            bankList.add(bankDetails);
                        }
                        // The list is stored before AEPSActivity is started, so the screen finds
                        // it in AppState.
                        AppState.getInstance().setAepsBankList(bankList);
                        Intent intent = new Intent(context, AEPSActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Dismissed after the launch, on both the success path and the JSONException
                    // path.
                    DialogManager.getInstance().dismissInfoDialog();




                } catch (Exception e) {
                    e.printStackTrace();
                    DialogManager.getInstance().dismissInfoDialog();
                    showErrorDialog();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });

    }


    /**
     * Clears both AppState slots first, so a failed request leaves neither list from an earlier
     * call. Rows under data become the filter list, and rows under modes become the payment modes. Unlike
     * the other two PaymentTypes loaders, this one dismisses the dialog itself and opens its
     * screen directly.
     */
    public void loadMemberBalanceTypes(){
        AppState.getInstance().setFilterList(null);

        AppState.getInstance().setPaymentModes(null);

        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        final HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("type", "PaymentTypes");
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("admin_id", "10001");
        paramsMap.put("userid", prefs.readString("userid"));
        // parentid comes from the stored "parent" preference.
        paramsMap.put("parentid", prefs.readString("parent"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));


        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {
                try {
                    mapList = new ArrayList<>();
                    groupList = new ArrayList<>();
                    paymentResponse = ApiClient.getGson().toJson(response.body());
                    // Dismissed before parsing; this loader opens its screen directly from this
                    // callback, with no chained request.
                    DialogManager.getInstance().dismissInfoDialog();
                    Log.d("estimatereachrge", "" + paymentResponse);
                    String code = AppUtils.getJsonString("Action", paymentResponse);

                    if (code.equals("1")) {
                        // Each data row is copied whole into a map with Gson, so no field names
                        // are checked.
                        JSONArray freeRidesArray = AppUtils.getJsonArray("data", paymentResponse);
                        HashMap map = null;

                        for (int i = 0; i < freeRidesArray.length(); i++) {

                            JSONObject rowObject = AppUtils.getJsonObjectAt(freeRidesArray, i);
                            map = ApiClient.getGson().fromJson(rowObject.toString(),
                                    new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                            mapList.add(map);
                        }
                        AppState.getInstance().setFilterList(mapList);
                        freeRidesArray = AppUtils.getJsonArray("modes", paymentResponse);
                        // Reset to an empty map so the log below prints 0 when modes has no rows;
                        // with rows it prints the key count of the last mode row.
                        map = new HashMap();

                        for (int i = 0; i < freeRidesArray.length(); i++) {

                            JSONObject rowObject = AppUtils.getJsonObjectAt(freeRidesArray, i);
                            map = ApiClient.getGson().fromJson(rowObject.toString(),
                                    new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                            groupList.add(map);
                        }
                        Log.d("modelist", "" + map.size());

                        AppState.getInstance().setPaymentModes(groupList);
                               Intent intent = new Intent(context, MemberBalanceActivity.class);
                            // memberType is the type of the tapped MEMBERBALANCE entry, set just
                            // before this request started.
                            intent.putExtra("type",memberType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);


                    } else {
                        message = AppUtils.getJsonString("message", paymentResponse);
                        // Any other code shows the server's message, and both AppState slots keep
                        // the null set before the request.
                        showMessageDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                // On network failure the generic error appears, and both AppState slots stay null.
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });
    }

    /**
     * Sends the same PaymentTypes request as loadMemberBalanceTypes. The response handler does not
     * dismiss the dialog; loadHolidays does. The data rows go to the filter list at once, while
     * the modes wait in groupList until loadHolidays moves them into the payment modes.
     */
    public void loadPaymentRequestTypes() {
        // Clearing both slots first means a failed request leaves them null instead of holding an
        // earlier call's lists.
        AppState.getInstance().setFilterList(null);

        AppState.getInstance().setPaymentModes(null);

        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");
        final HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("type", "PaymentTypes");
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("admin_id", "10001");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("parentid", prefs.readString("parent"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));


        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {
                try {
                    mapList = new ArrayList<>();
                    groupList = new ArrayList<>();
                    paymentResponse = ApiClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge", "" + paymentResponse);
                    String code = AppUtils.getJsonString("Action", paymentResponse);

                    if (code.equals("1")) {
                        JSONArray freeRidesArray = AppUtils.getJsonArray("data", paymentResponse);
                        HashMap map = null;

                        for (int i = 0; i < freeRidesArray.length(); i++) {

                            JSONObject rowObject = AppUtils.getJsonObjectAt(freeRidesArray, i);
                            map = ApiClient.getGson().fromJson(rowObject.toString(),
                                    new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                            mapList.add(map);
                        }
                        AppState.getInstance().setFilterList(mapList);
                        freeRidesArray = AppUtils.getJsonArray("modes", paymentResponse);
                        // Same empty-map reset as in loadMemberBalanceTypes, so the log below
                        // prints 0 when there are no modes.
                        map = new HashMap();

                        for (int i = 0; i < freeRidesArray.length(); i++) {

                            JSONObject rowObject = AppUtils.getJsonObjectAt(freeRidesArray, i);
                            map = ApiClient.getGson().fromJson(rowObject.toString(),
                                    new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                            groupList.add(map);
                        }
                        Log.d("modelist", "" + map.size());

                        // Must run after groupList holds the modes, because loadHolidays stores
                        // groupList as the payment modes. The progress dialog is still up at this point,
                        // and loadHolidays dismisses it.
                        loadHolidays();


                    } else {
                        // The dialog is dismissed here because loadHolidays does not run on this
                        // path.
                        DialogManager.getInstance().dismissInfoDialog();
                        message = AppUtils.getJsonString("message", paymentResponse);
                        showMessageDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                // On network failure the dialog closes and the generic error appears; loadHolidays
                // is not reached.
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });
    }

    /**
     * Sends the same PaymentTypes request again. Here the data rows go to AppState as payment type
     * rows, and the filter list is left for loadParentCollection to fill. The modes are stored as the
     * payment modes before the role-specific list is loaded.
     */
    public void loadCollectionTypes() {
        // Both slots are cleared before the request. The dialog shown next stays up on success for
        // loadParentCollection or loadMemberCollection to dismiss.
        AppState.getInstance().setFilterList(null);
        AppState.getInstance().setPaymentModes(null);

        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");
        final HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("type", "PaymentTypes");
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("admin_id", "10001");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("parentid", prefs.readString("parent"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));


        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {
                try {
                    mapList = new ArrayList<>();
                    groupList = new ArrayList<>();
                    paymentResponse = ApiClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge", "" + paymentResponse);
                    String code = AppUtils.getJsonString("Action", paymentResponse);

                    if (code.equals("1")) {
                        JSONArray freeRidesArray = AppUtils.getJsonArray("data", paymentResponse);
                        HashMap map = null;

                        for (int i = 0; i < freeRidesArray.length(); i++) {

                            JSONObject rowObject = AppUtils.getJsonObjectAt(freeRidesArray, i);
                            map = ApiClient.getGson().fromJson(rowObject.toString(),
                                    new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                            mapList.add(map);
                        }
                                // Stored as payment type rows rather than as the filter list.
                                AppState.getInstance().setPaymentTypeRows(mapList);
                                freeRidesArray = AppUtils.getJsonArray("modes", paymentResponse);
                                // Same empty-map reset as the other PaymentTypes loaders, for the
                                // log below.
                                map = new HashMap();

                                for (int i = 0; i < freeRidesArray.length(); i++) {

                                    JSONObject rowObject = AppUtils.getJsonObjectAt(freeRidesArray, i);
                                    map = ApiClient.getGson().fromJson(rowObject.toString(),
                                            new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                            }.getType());
                                    groupList.add(map);
                                }
                                Log.d("modelist", "" + map.size());

                                AppState.getInstance().setPaymentModes(groupList);
                        // Same role split as the STOCKTRANSFER tap: "0", "1" and "2" take the
                        // parent list, others the member list. Both follow-ups dismiss the dialog
                        // this loader opened.
                        if (prefs.readString("roleid").equals("1") || prefs.readString("roleid").equals("2") || prefs.readString("roleid").equals("0")) {
                            loadParentCollection();
                        } else {
                            loadMemberCollection();
                        }
                    } else {
                        // Only this branch dismisses the dialog here, since no follow-up request
                        // runs.
                        DialogManager.getInstance().dismissInfoDialog();
                        message = AppUtils.getJsonString("message", paymentResponse);
                        showMessageDialog();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });
    }


    /**
     * Loads network operators (type Lapu_Networks) and opens LapActivity. There is no Action
     * check: a missing operator array makes parseJsonArray return null, the loop throws, and the
     * catch shows the generic error.
     */
    public void openLapuNetworks() {
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Lapu_Networks");
        params.put("admin_id", "10001");
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("appversion","1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1",  prefs.readString("network1"));
        params.put("network2",prefs.readString("network2"));
        params.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(params);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                try {
                    ServiceMenuAdapter.this.response = new String();
                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());
                    groupList = new ArrayList<>();
                    JSONArray freeRidesArray = parseJsonArray("operator", ServiceMenuAdapter.this.response);
                    HashMap map = null;

                    for (int i = 0; i < freeRidesArray.length(); i++) {

                        JSONObject rowObject = AppUtils.getJsonObjectAt(freeRidesArray, i);

                        map = ApiClient.getGson().fromJson(rowObject.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        groupList.add(map);

                    }
                    // The operator rows go through setOperatorRows, which openLapuReport and
                    // loadDetailRequestNetworks also fill from the same request type; the last one
                    // to finish decides what it holds.
                    AppState.getInstance().setOperatorRows(groupList);
                    Intent intent = new Intent(context, LapActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    // Dismissed after the launch is requested.
                    DialogManager.getInstance().dismissInfoDialog();




                } catch (Exception e) {
                    e.printStackTrace();
                    DialogManager.getInstance().dismissInfoDialog();
                    showErrorDialog();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });


    }

    /**
     * Same request and parsing as openLapuNetworks; only the screen differs, LapTransactionReport.
     */
    public void openLapuReport() {
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Lapu_Networks");
        params.put("admin_id", "10001");
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("appversion","1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1",  prefs.readString("network1"));
        params.put("network2",prefs.readString("network2"));
        params.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(params);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                try {
                    ServiceMenuAdapter.this.response = new String();
                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());
                    groupList = new ArrayList<>();
                    JSONArray freeRidesArray = parseJsonArray("operator", ServiceMenuAdapter.this.response);
                    HashMap map = null;

                    for (int i = 0; i < freeRidesArray.length(); i++) {

                        JSONObject rowObject = AppUtils.getJsonObjectAt(freeRidesArray, i);

                        map = ApiClient.getGson().fromJson(rowObject.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        groupList.add(map);

                    }
                    AppState.getInstance().setOperatorRows(groupList);
                    Intent intent = new Intent(context, LapTransactionReport.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    DialogManager.getInstance().dismissInfoDialog();




                } catch (Exception e) {
                    e.printStackTrace();
                    DialogManager.getInstance().dismissInfoDialog();
                    showErrorDialog();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });

    }

    /**
     * Sends the same Lapu_Networks request but, instead of opening a screen, stores the operators
     * and moves on to loadLapuStatusTypes.
     */
    public void loadDetailRequestNetworks() {
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Lapu_Networks");
        params.put("admin_id", "10001");
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("appversion","1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1",  prefs.readString("network1"));
        params.put("network2",prefs.readString("network2"));
        params.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(params);

        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                try {
                    ServiceMenuAdapter.this.response = new String();
                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());
                    groupList = new ArrayList<>();
                    JSONArray freeRidesArray = parseJsonArray("operator", ServiceMenuAdapter.this.response);
                    HashMap map = null;

                    for (int i = 0; i < freeRidesArray.length(); i++) {

                        JSONObject rowObject = AppUtils.getJsonObjectAt(freeRidesArray, i);

                        map = ApiClient.getGson().fromJson(rowObject.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        groupList.add(map);

                    }
                    AppState.getInstance().setOperatorRows(groupList);

                    // Dismissed here; loadLapuStatusTypes then opens a new dialog of its own.
                    DialogManager.getInstance().dismissInfoDialog();
                    loadLapuStatusTypes();




                } catch (Exception e) {
                    e.printStackTrace();
                    DialogManager.getInstance().dismissInfoDialog();
                    showErrorDialog();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });
    }

    /**
     * Reads the data array without checking Action. Each row becomes a map, and the maps go to
     * AppState through setLapuStatusTypes before the details request screen opens.
     */
    private void loadLapuStatusTypes(){
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");
        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "Lapu_Status_Type");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("appversion", "1.0.3");
        paramsMap.put("appversioncode", AppUtils.appVersionCode);
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                // There is no try block here. The null check in the loop condition is what lets a
                // missing data array through: the loop runs zero times, an empty list is stored
                // and the screen still opens.
                DialogManager.getInstance().dismissInfoDialog();
                ServiceMenuAdapter.this.response = new String();
                message = new String();
                detailsList = new ArrayList<>();
                ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());
                JSONArray freeRidesArray = parseJsonArray("data", ServiceMenuAdapter.this.response);
                HashMap map = new HashMap();
                for (int i = 0; freeRidesArray != null && i < freeRidesArray.length(); i++) {

                    JSONObject rowObject = AppUtils.getJsonObjectAt(freeRidesArray, i);

                    map = ApiClient.getGson().fromJson(rowObject.toString(),
                            new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                            }.getType());
                    detailsList.add(map);
                }

                AppState.getInstance().setLapuStatusTypes(detailsList);
                Intent intent = new Intent(context, DetailsRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                 DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    public void loadUpiQr() {
        // Clears the AEPS bank list in AppState; this loader does not set it again.
        AppState.getInstance().setAepsBankList(null);
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");
        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "upi_txn");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("appversion", "1.0.3");
        // The amount is sent as an empty string.
        paramsMap.put("amount","");
        paramsMap.put("appversioncode", AppUtils.appVersionCode);
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));
        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {


                // This reply is parsed into a JSONObject directly rather than through the AppUtils
                // helpers.
                ServiceMenuAdapter.this.response = new String();
                ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());
                Log.d("responsestring", "" + ServiceMenuAdapter.this.response);

                try {
                    // Dismissed before branching, so the paths that show nothing still clear the
                    // progress dialog.
                    DialogManager.getInstance().dismissInfoDialog();
                    String responseData = ServiceMenuAdapter.this.response;
                    JSONObject replyJson = new JSONObject(ServiceMenuAdapter.this.response);
                    // A reply without Action, or with a code other than "1" or "0", does nothing
                    // visible.
                    if (replyJson.has("Action")) {
                        String code =  replyJson.getString("Action");
                        if (code.equals("1")) {
                            // On "1", five reply fields go to preferences before UPITabActivity
                            // starts. The download value is stored under the key "downlaod" and
                            // the name under "nameupi", so readers must use those exact keys. A
                            // missing field throws JSONException, and the screen does not open.
                            prefs.writeString("logo", replyJson.getString("logo"));
                            prefs.writeString("qr_psp_url", replyJson.getString("qr_psp_url"));
                            prefs.writeString("qr_img_url", replyJson.getString("qr_img_url"));
                            prefs.writeString("downlaod",replyJson.getString("download"));
                            prefs.writeString("nameupi",replyJson.getString("name"));

                            Intent intent = new Intent(context, UPITabActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                            DialogManager.getInstance().dismissInfoDialog();

                        } else if(replyJson.getString("Action").equals("0")){
                            // Code "0" shows the server's message.
                            message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                            showMessageDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });
    }

    /**
     * Last step of the payment-request flow. It dismisses the progress dialog left open by
     * loadPaymentRequestTypes. It opens PaymentRequestFragmentCompany whatever the Action code,
     * and the holidays are stored only when Action is "1". The payment modes are taken from groupList, so
     * loadPaymentRequestTypes must have filled that list first.
     */
    public void loadHolidays(){

        // Emptied before the request, so rows from an earlier call are dropped.
        holidayList.clear();

        // Carries the app version and network fields like the other loaders.
        final HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("type","Holidays");
        paramsMap.put("userid",prefs.readString("userid"));
        paramsMap.put("eDevice","ANDROID");
        paramsMap.put("admin_id","10001");
        paramsMap.put("roleid",prefs.readString("roleid"));
        paramsMap.put("token",prefs.readString("token"));
        paramsMap.put("appversion","1.0.3");
        paramsMap.put("appversioncode",AppUtils.appVersionCode);
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));


        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {

                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    ServiceMenuAdapter.this.response = new String();
                    ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + ServiceMenuAdapter.this.response);

                    String statusResponse = AppUtils.getJsonString("Action", ServiceMenuAdapter.this.response);
                    if (statusResponse.equals("1")) {


                        JSONArray freeRidesArray = AppUtils.getJsonArray("data", ServiceMenuAdapter.this.response);
                        for (int i = 0; i < freeRidesArray.length(); i++) {
                            JSONObject jsonObject = freeRidesArray.getJSONObject(i);
                            HistoryItem item = new HistoryItem();
                            // Each holiday row needs date, description and zone. A missing key
                            // throws and the catch only logs it, so neither the holidays nor the
                            // payment modes are stored. The payment modes then stay null, as
                            // loadPaymentRequestTypes left them, and no screen opens.
                            item.setDate(jsonObject.getString("date"));
                            item.setDescription(jsonObject.getString("description"));
                            item.setZone(jsonObject.getString("zone"));
                            holidayList.add(item);
                        }
                        // The raw JSON array is stored, not the HistoryItem list built above.
                        AppState.getInstance().setHolidaysJson(freeRidesArray);
                        AppState.getInstance().setPaymentModes(groupList);
                        // Launched without the new-task flag, from the Activity context.
                        Intent intent = new Intent(context, PaymentRequestFragmentCompany.class);
                        context.startActivity(intent);

                    } else {
                        // On any other code the screen still opens with the payment modes. The message is
                        // kept but not shown.
                        AppState.getInstance().setPaymentModes(groupList);
                        message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);
                        Intent intent = new Intent(context, PaymentRequestFragmentCompany.class);
                        context.startActivity(intent);


                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
                // On network failure the payment modes stay null and the generic error appears.
                showErrorDialog();
            }
        });
    }






    /**
     * Holds the four views of one submenu_view row. The casts require service_name and new_tag to
     * be FontTextView in that layout; otherwise construction throws ClassCastException.
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder {

        public final ImageView serviceIcon;
        public final FontTextView newTag;
        public final FontTextView serviceName;
        public final View root;


        public ServiceViewHolder(View itemView) {
            super(itemView);

            // root is the whole row; it receives the click listener and carries the badge as its
            // tag.
            this.root = itemView;
            this.serviceName = (FontTextView) itemView.findViewById(R.id.service_name);
            this.newTag = (FontTextView) itemView.findViewById(R.id.new_tag);
            this.serviceIcon = (ImageView) itemView.findViewById(R.id.service_icon);
        }
    }

    /**
     * Builds a bottom sheet from stockactionzero that shows contactName and message. Its Yes
     * button places a call to phoneNumber and its No button closes the sheet. The values are
     * copied into the views here, so the three fields must be set before this call.
     */
    public void showStockActionDialog() {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        // A new sheet is built on each call and replaces the field.
        infoDialog = new BottomSheetDialog(context);
        dialogView = inflater.inflate(R.layout.stockactionzero, null);

        TextView msg = (TextView) dialogView.findViewById(R.id.info_msg);
        Button buttonYes = (Button) dialogView.findViewById(R.id.btn_update);
        Button buttonNo = (Button) dialogView.findViewById(R.id.btn_later);
        TextView contactNameText = (TextView) dialogView.findViewById(R.id.stockmesssage1);
        contactNameText.setText(contactName);
        TextView messageStockAction = (TextView) dialogView.findViewById(R.id.stockmesssage);
        messageStockAction.setText(message);
        infoDialog.setContentView(dialogView);
        // A tap outside the sheet or the back key also closes it.
        infoDialog.setCanceledOnTouchOutside(true);
        infoDialog.setCancelable(true);

        buttonYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    // ACTION_CALL dials at once and needs the CALL_PHONE permission. Without it
                    // startActivity throws SecurityException, which is caught, so the tap does
                    // nothing. The Yes button does not close the sheet.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // The server's number is used as sent, after the "tel:" prefix.
                    callIntent.setData(Uri.parse("tel:"+phoneNumber));
                    context.startActivity(callIntent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();


    }


    /**
     * Shows a fixed "Something Went Wrong" dialog with no server text. It is used when a request
     * fails or when a reply cannot be parsed.
     */
    public void showErrorDialog(){
        errorDialog = new ErrorDialog(context);
        errorDialog.setTitle("Something Went Wrong");
        errorDialog.setMessage("Try After Some Time");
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
     * Shows the message field in an "Oops" dialog. The text is read at the moment this runs, so
     * callers set message first.
     */
    public void showMessageDialog(){
        oopsDialog = new ErrorDialog(context);
        oopsDialog.setTitle("Oops");
        oopsDialog.setMessage(message);
        oopsDialog.setOkButtonText("OK");
        oopsDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                oopsDialog.dismiss();
            }
        });
        oopsDialog.show();
    }


    /**
     * The message is read from every reply before branching, so showMessageDialog shows the
     * server's text on any code other than "1". The data array is handed to AppState through
     * setDthRefreshJson as JSON, unparsed.
     */
    private void loadDthRefresh() {

        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "dth_refresh");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("appversion", "1.0.3");
        paramsMap.put("appversioncode", AppUtils.appVersionCode);
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {
                // Dismissed at once, so the dialog is gone before either branch runs.
                DialogManager.getInstance().dismissInfoDialog();
                ServiceMenuAdapter.this.response = new String();
                message = new String();
                ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());

                String code = AppUtils.getJsonString("Action", ServiceMenuAdapter.this.response);
                message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);

                if (code.equals("1")) {

                    JSONArray freeRidesArray = AppUtils.getJsonArray("data", ServiceMenuAdapter.this.response);
                    // The data array is stored before DthRefreshActivity starts.
                    AppState.getInstance().setDthRefreshJson(freeRidesArray);
                    Intent intent = new Intent(context, DthRefreshActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    DialogManager.getInstance().dismissInfoDialog();
                    showMessageDialog();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                // Unlike loadDthServices, a network failure here shows the generic error.
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });
    }


    /**
     * First DTH step. It sends type services with service_type Connection. On Action "1" it stores
     * the returned array through setListJson and calls loadDthCircles with the progress dialog
     * still up.
     */
    private void loadDthServices() {

        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "services");
        paramsMap.put("userid", prefs.readString("userid"));
        paramsMap.put("eDevice", "ANDROID");
        paramsMap.put("admin_id", "10001");
        paramsMap.put("appversion", "1.0.3");
        paramsMap.put("appversioncode", AppUtils.appVersionCode);
        paramsMap.put("roleid", prefs.readString("roleid"));
        paramsMap.put("token", prefs.readString("token"));
        paramsMap.put("service_type", "Connection");
        paramsMap.put("appversion", "1.0.3");
        paramsMap.put("appversioncode", AppUtils.appVersionCode);
        paramsMap.put("network1",  prefs.readString("network1"));
        paramsMap.put("network2",prefs.readString("network2"));
        paramsMap.put("networktype",prefs.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(paramsMap);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> callback, retrofit2.Response<Object> response) {
                // Unlike most loaders, this callback does not dismiss the dialog at once, because
                // on success loadDthCircles dismisses it.
                ServiceMenuAdapter.this.response = new String();
                message = new String();
                ServiceMenuAdapter.this.response = ApiClient.getGson().toJson(response.body());

                String code = AppUtils.getJsonString("Action", ServiceMenuAdapter.this.response);
                // The message is read before branching, so the failure branch shows the server's
                // own text.
                message = AppUtils.getJsonString("message", ServiceMenuAdapter.this.response);

                if (code.equals("1")) {

                    JSONArray freeRidesArray = AppUtils.getJsonArray("data", ServiceMenuAdapter.this.response);
                    AppState.getInstance().setListJson(freeRidesArray);
                    loadDthCircles();
                } else {
                    // Only this branch dismisses the dialog here, since the circle request does
                    // not run.
                    DialogManager.getInstance().dismissInfoDialog();
                    showMessageDialog();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> callback, Throwable throwable) {
                // A network failure closes the dialog and shows no message.
                DialogManager.getInstance().dismissInfoDialog();

            }
        });
    }

}
