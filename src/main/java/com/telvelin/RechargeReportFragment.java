/*
 * Builds the reports menu screen: onCreateView finds the views, gives each report row a click
 * listener that starts a report activity with fixed intent extras, and finally recolors the screen
 * from stored preferences. A service type picker writes the chosen label into an input field, and
 * the apply button routes on that field's text to one of several activities. The transaction
 * history row does not open its screen directly: it calls loadCategories, which posts a request,
 * parses the categories and service types into AppState, and only then starts the activity. The
 * fields are filled in onCreateView, so most of the other methods depend on it having run first.
 */
package com.telvelin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.creditstock.MarkAsCreditReport;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeReportFragment extends Fragment {
    /**
     * Picker labels, filled in onCreateView; the apply handler compares the input's text against
     * some of these exact strings.
     */
    ArrayList<String> serviceTypes;
    /**
     * Read from the preference keys "color" and "fontcolor" in onCreateView and parsed with
     * Color.parseColor in applyColors.
     */
    String fontColor, backgroundColor;
    com.telvelin.dialog.ErrorDialog errorDialog;
    /**
     * message is the text showErrorDialog displays, taken from the reply's "message" field when
     * Action is not "1"; response holds the last reply body serialized back to JSON text.
     */
    String message, response;
    LinearLayout transactionHistoryLayout, prepaidLayout, aepsLayout,postpaidLayout, paymentLayout,creditReportLayout,markAsCreditReportLayout, collectionLayout, myComplaintsLayout,stockTransferLayout,paymentGatewayLayout,bookingLayout;
    LinearLayout purchaseReportLayout, directPurchaseLayout, accountStatementLayout;
    FontTextView transactionHistoryText, postpaidText, prepaidText,aepsHistoryText, paymentText, collectionText, myComplaintsText,stockTransferText,paymentGatewayText,dailyReportText,bookingText;
    FontTextView markAsCreditReportText;
    FontTextView purchaseReportText, directPurchaseText, accountStatementText;
    ImageView depositHistoryIcon;
    Toolbar toolbar;
    PrefsManager session;
    /**
     * Set only by the picker's item click; the apply button sends it as the "servicetype" extra.
     */
    String selectedServiceType;
    Button_ipay applyButton;
    com.telvelin.Views.Edittext_ipay serviceTypeInput;
    FontTextView toolbarTitle;
    ArrayList<View> currentlyVisibleViews=new ArrayList<>();
    /**
     * Both lists are replaced by new ones on every successful loadCategories reply and then handed
     * to AppState.
     */
    ArrayList<String> categoryNames=new ArrayList<String>();
    ArrayList<HashMap<String, String>> serviceDetails=new ArrayList<HashMap<String, String>>();
    /**
     * Shows a list dialog of the given labels; tapping one stores it in selectedServiceType and
     * writes it into the service type input. The dialog works asynchronously, so the returned
     * value is the selection made before this call (null on first use), and the caller here
     * ignores it.
     */
    public String showServiceTypePicker(String title, ArrayList<String> serviceTypes){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        // Items are added in list order, so the dialog's position index maps to the same position
        // in serviceTypes.
        for(int i=0;i<serviceTypes.size();i++){
            arrayAdapter.add(serviceTypes.get(i));
        }
        alertDialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getItem(which) reads the label at the tapped position; for example, which = 2
                // gives "PAYMENT" with the list built in onCreateView.
                selectedServiceType= arrayAdapter.getItem(which);;
                serviceTypeInput.setText(selectedServiceType);
            }
        });
        alertDialog.show();
        return selectedServiceType;
    }
    /**
     * Recolors the labels, input, toolbar and button from the stored colors. A font color of
     * exactly "#ffffff" is swapped for black on the input and the row labels, and the title and
     * button keep their colors; any other non-empty font color is applied to the title, input,
     * button and labels, and the button background takes backgroundColor.
     */
    void applyColors(){
        // Any exception, such as a missing preference or a string Color.parseColor rejects, ends
        // the method at that point, so the remaining colors are not applied.
        try{
            Log.d("Color",backgroundColor);
            if(fontColor.length()>0 && fontColor!=null){
                // The comparison is exact and case-sensitive: "#FFFFFF" or "#ffffffff" goes to the
                // else branch and is applied as given.
                if(fontColor.equals("#ffffff")){
                    serviceTypeInput.setTextColor(Color.parseColor("#000000"));

                    prepaidText.setTextColor(Color.parseColor("#000000"));
                    postpaidText.setTextColor(Color.parseColor("#000000"));
                    paymentText.setTextColor(Color.parseColor("#000000"));
                    collectionText.setTextColor(Color.parseColor("#000000"));
                    myComplaintsText.setTextColor(Color.parseColor("#000000"));
                    stockTransferText.setTextColor(Color.parseColor("#000000"));
                    paymentGatewayText.setTextColor(Color.parseColor("#000000"));
                    dailyReportText.setTextColor(Color.parseColor("#000000"));
                    transactionHistoryText.setTextColor(Color.parseColor("#000000"));
                    purchaseReportText.setTextColor(Color.parseColor("#000000"));
                    accountStatementText.setTextColor(Color.parseColor("#000000"));
                    bookingText.setTextColor(Color.parseColor("#000000"));

                }
                else {
                    toolbarTitle.setTextColor(Color.parseColor(fontColor));
                    serviceTypeInput.setTextColor(Color.parseColor(fontColor));
                    toolbarTitle.setTextColor(Color.parseColor(fontColor));
                    serviceTypeInput.setTextColor(Color.parseColor(fontColor));
                    applyButton.setTextColor(Color.parseColor(fontColor));
                    applyButton.setBackgroundColor(Color.parseColor(backgroundColor));

                    prepaidText.setTextColor(Color.parseColor(fontColor));
                    postpaidText.setTextColor(Color.parseColor(fontColor));
                    paymentText.setTextColor(Color.parseColor(fontColor));
                    collectionText.setTextColor(Color.parseColor(fontColor));
                    myComplaintsText.setTextColor(Color.parseColor(fontColor));
                    stockTransferText.setTextColor(Color.parseColor(fontColor));
                    paymentGatewayText.setTextColor(Color.parseColor(fontColor));
                    dailyReportText.setTextColor(Color.parseColor(fontColor));
                    transactionHistoryText.setTextColor(Color.parseColor(fontColor));
                    purchaseReportText.setTextColor(Color.parseColor(fontColor));
                    accountStatementText.setTextColor(Color.parseColor(fontColor));
                    bookingText.setTextColor(Color.parseColor(fontColor));
                }
            }
            // The eight-digit opaque white "#ffffffff" falls back to the app's primary color
            // resource, an empty string leaves the toolbar unchanged, and any other value is
            // parsed and applied, overriding the toolbar color set earlier in onCreateView from
            // the same key.
            if(backgroundColor.equals("#ffffffff")){
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
            else if(backgroundColor.equals("")){
                // no color configured: keep the toolbar as it is
            }
            else{
                toolbar.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        }
        catch (Exception e){

        }

    }
    /**
     * Builds a new dialog on each call from the current message; the OK listener dismisses through
     * the field, which points at the most recently built dialog.
     */
    public void showErrorDialog(){
        errorDialog = new com.telvelin.dialog.ErrorDialog(getContext());
        errorDialog.setTitle("Oops");
        errorDialog.setMessage(message);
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
     * Shows a waiting dialog and posts the category request with user, role, token and network
     * values read from the session. On Action "1" it collects every category name and every
     * service type map, stores both in AppState and starts the transaction history activity; any
     * other Action shows the reply's message in the error dialog.
     */
    public void loadCategories() {
        DialogManager.getInstance().showInfoDialog(getContext(), "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "categories");
        params.put("category", "");
        params.put("userid", session.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", session.readString("roleid"));
        params.put("token", session.readString("token"));
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));
        // enqueue runs the request off the calling thread; Retrofit on Android delivers onResponse
        // and onFailure on the main thread, which lets them close dialogs and start activities.
        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>(){
            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> objectApiResponse) {
                try {
                    // The wait dialog is dismissed before any parsing, so it closes even when
                    // parsing later throws.
                    DialogManager.getInstance().dismissInfoDialog();
                    response = new String();
                    message = new String();
                    // The parsed body is serialized back to JSON text so the AppUtils helpers can
                    // read fields by name.
                    response = ApiClient.getGson().toJson(objectApiResponse.body());
                    // Fresh lists on each reply keep repeated taps from appending to the results
                    // of earlier requests.
                    serviceDetails=new ArrayList<>();
                    categoryNames=new ArrayList<>();
                    if (AppUtils.getJsonString("Action", response).equals("1")) {
                        JSONArray categories = AppUtils.getJsonArray("data", response);
                        for (int i = 0; i < categories.length(); i++) {
                            // A JSONException stops only the current category. Its name stays in
                            // categoryNames if it was read before the failure, and the loop goes
                            // on with the next category.
                            try {

                                JSONObject categoryDetails = categories.getJSONObject(i);
                                categoryNames.add(categoryDetails.getString("category"));
                                JSONArray serviceTypes = categoryDetails.getJSONArray("servicetype");
                                HashMap<String, String> map = new HashMap<String, String>();
                                for (int j = 0; j < serviceTypes.length(); j++) {
                                    JSONObject jsonObject = serviceTypes.getJSONObject(j);
                                    // Each service type object is converted by Gson into a
                                    // key-to-value map, and all categories' types go into one flat
                                    // list; for example, categories with 3 and 2 service types
                                    // give 5 maps.
                                    Type typeOfProductMap = new TypeToken<HashMap<String, Object>>() {
                                    }.getType();
                                    HashMap<String, String> serializedMap = ApiClient.getGson().fromJson(jsonObject.toString(), typeOfProductMap);
                                    serviceDetails.add(serializedMap);
                                }
                                // The same list object is passed after every category, so once the
                                // loop ends it holds every parsed service type.
                                AppState.getInstance().setFilterList(serviceDetails);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // Category names are stored once, after the loop. The intent then carries
                        // an empty category and notification "yes", while the prepaid, postpaid
                        // and apply-button intents pass "no".
                        AppState.getInstance().setTags(categoryNames);
                        Intent reportintent = new Intent(getActivity(), Transactionhistory.class);
                        reportintent.putExtra("category", "");
                        reportintent.putExtra("servicetype","TransactionReport");
                        reportintent.putExtra("servicetype1","My Transactions");
                        reportintent.putExtra("notification","yes");
                        startActivity(reportintent);

                    } else {
                        // The error dialog reads this field, so it must be set before
                        // showErrorDialog is called.
                        message = AppUtils.getJsonString("message", response);
                        showErrorDialog();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<Object> apiCall, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }
    /**
     * Inflates the layout, binds the views, wires every listener, reads the stored colors and
     * calls applyColors last. All of it runs inside one try, so an exception partway leaves the
     * later views unbound and their listeners unset, but the inflated view is still returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rechargereport, container, false);
        try {
            toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            applyButton = (Button_ipay) view.findViewById(R.id.btn_apply);
            session = new PrefsManager(getContext());
            toolbarTitle=(FontTextView)view.findViewById(R.id.toolbar_title);
            depositHistoryIcon = (ImageView) view.findViewById(R.id.deposit_history);
            transactionHistoryText = (FontTextView) view.findViewById(R.id.transaction_history);
            transactionHistoryLayout = (LinearLayout) view.findViewById(R.id.transactionHistorylayout);
            // The deposit icon is hidden here, so its click listener below fires only if the icon
            // is made visible again.
            depositHistoryIcon.setVisibility(View.GONE);
            prepaidText = (FontTextView) view.findViewById(R.id.Prepaid);
            postpaidText = (FontTextView) view.findViewById(R.id.postpaid);
            paymentText = (FontTextView) view.findViewById(R.id.payment);
            aepsLayout=(LinearLayout)view.findViewById(R.id.aepslayout);
            collectionText = (FontTextView) view.findViewById(R.id.collection);
            myComplaintsText = (FontTextView) view.findViewById(R.id.myComplaints);
            stockTransferText = (FontTextView) view.findViewById(R.id.stockTransfer);
            paymentGatewayText=(FontTextView)view.findViewById(R.id.paymentGatewayReport);
            dailyReportText=(FontTextView)view.findViewById(R.id.dailyReport);
            bookingText=(FontTextView)view.findViewById(R.id.booking);

            aepsHistoryText = (FontTextView) view.findViewById(R.id.aepshistory);
            bookingLayout=(LinearLayout)view.findViewById(R.id.bookinglayout);
            creditReportLayout=(LinearLayout)view.findViewById(R.id.creditreportlayout);
            prepaidLayout = (LinearLayout) view.findViewById(R.id.prepaidlayout);
            postpaidLayout = (LinearLayout) view.findViewById(R.id.postpaidlayout);
            paymentLayout = (LinearLayout) view.findViewById(R.id.paymentlayout);
            markAsCreditReportLayout=(LinearLayout)view.findViewById(R.id.markcreditreportlayout);
            markAsCreditReportText=(FontTextView)view.findViewById(R.id.markascreditreport);
            collectionLayout = (LinearLayout) view.findViewById(R.id.collectionlayout);
            myComplaintsLayout = (LinearLayout) view.findViewById(R.id.myComplaintslayout);
            stockTransferLayout=(LinearLayout)view.findViewById(R.id.stockTransferlayout);
            paymentGatewayLayout=(LinearLayout)view.findViewById(R.id.paymentGatewayReportlayout);
            LinearLayout dailyReportLayout=(LinearLayout)view.findViewById(R.id.dailyreportlayout);
            purchaseReportText = (FontTextView) view.findViewById(R.id.purchaseReport);
            purchaseReportLayout = (LinearLayout) view.findViewById(R.id.purchaseReportlayout);
            directPurchaseLayout = (LinearLayout) view.findViewById(R.id.directpurchasereport);
            directPurchaseText = (FontTextView) view.findViewById(R.id.directpurchasereporttext);
            accountStatementText = (FontTextView) view.findViewById(R.id.accountStatement);
            accountStatementLayout = (LinearLayout) view.findViewById(R.id.accountStatementlayout);
            // Each row label gets a right-arrow drawable in the end (right) slot, with no left,
            // top or bottom drawable.
            prepaidText.setCompoundDrawablesWithIntrinsicBounds(null,null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right),null);
            postpaidText.setCompoundDrawablesWithIntrinsicBounds(null,null,AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right),null);
            paymentText.setCompoundDrawablesWithIntrinsicBounds(null,null,AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right),null);
            collectionText.setCompoundDrawablesWithIntrinsicBounds(null,null,AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right),null);
            myComplaintsText.setCompoundDrawablesWithIntrinsicBounds(null,null,AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right),null);
            stockTransferText.setCompoundDrawablesWithIntrinsicBounds(null,null,AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right),null);
            paymentGatewayText.setCompoundDrawablesWithIntrinsicBounds(null,null,AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right),null);
            dailyReportText.setCompoundDrawablesWithIntrinsicBounds(null,null,AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right),null);
            purchaseReportText.setCompoundDrawablesWithIntrinsicBounds(null,null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right),null);
            transactionHistoryText.setCompoundDrawablesWithIntrinsicBounds(null,null,AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right),null);
            accountStatementText.setCompoundDrawablesWithIntrinsicBounds(null,null,AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right),null);
            bookingText.setCompoundDrawablesWithIntrinsicBounds(null,null,AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right),null);
            directPurchaseText.setCompoundDrawablesWithIntrinsicBounds(null,null,AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right),null);
            markAsCreditReportText.setCompoundDrawablesWithIntrinsicBounds(null,null,AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right),null);
            aepsHistoryText.setCompoundDrawablesWithIntrinsicBounds(null,null,AppCompatResources.getDrawable(getActivity(), R.drawable.ic_arrow_right),null);
            // stock transfer history is shown only when that service is offered
            try {
                // Scans the sidebar JSON entries, and any entry whose "name" is exactly "Stock
                // Transfer" makes the stock transfer row visible. Nothing here hides the row, so
                // otherwise it keeps its visibility from the layout. An entry without "name"
                // throws JSONException, which ends the scan.
                if(AppState.getInstance().getSidebarJson()!=null && AppState.getInstance().getSidebarJson().length()>0){
                    JSONArray offerJson=AppState.getInstance().getSidebarJson();
                    if(offerJson.length()>0){
                        for(int i=0;i<offerJson.length();i++){
                            JSONObject jsonObject=offerJson.getJSONObject(i);
                            if(jsonObject.getString("name").equals("Stock Transfer")){
                                stockTransferLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
            catch (JSONException e){
                e.printStackTrace();
            }

            // The statement row passes its own visible label as "servicetype1" together with the
            // fixed "StatementReport" type.
            accountStatementLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent reportintent = new Intent(getActivity(), AccountStatementActivity.class);
                    reportintent.putExtra("servicetype", "StatementReport");
                    reportintent.putExtra("servicetype1", accountStatementText.getText().toString());
                    startActivity(reportintent);
                }
            });
            directPurchaseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            markAsCreditReportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent= new Intent(getActivity(), MarkAsCreditReport.class);
                    startActivity(intent);
                }
            });
            creditReportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent= new Intent(getActivity(), CreditLimitReportActivity.class);
                    startActivity(intent);
                }
            });
            depositHistoryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), PaymentHistoryActivity.class).putExtra("servicetype", ""));
                }
            });
            // Stored now so applyColors, called at the end of setup, can use them.
            backgroundColor = session.readString("color");
            fontColor = session.readString("fontcolor");
            try {
                // The toolbar and apply button backgrounds take the stored color at once; a value
                // Color.parseColor rejects is caught here, so the rest of the setup still runs.
                String ndcolor = session.readString("color");
                if (ndcolor.length() > 0 && ndcolor != null) {
                    toolbar.setBackgroundColor(Color.parseColor(ndcolor));
                    applyButton.setBackgroundColor(Color.parseColor(ndcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These labels must match the strings the apply handler compares. "PREPAID",
            // "POSTPAID" and "COLLECTION" have no branch of their own and fall to the transaction
            // history default.
            serviceTypes=new ArrayList<>();
            serviceTypes.add("PREPAID");
            serviceTypes.add("POSTPAID");
            serviceTypes.add("PAYMENT");
            serviceTypes.add("COLLECTION");
            serviceTypes.add("MY COMPLAINTS");
            serviceTypes.add("STOCK TRANSFER HISTORY");
            serviceTypes.add("PAYMENT GATEWAY HISTORY");

            serviceTypeInput=(com.telvelin.Views.Edittext_ipay) view.findViewById(R.id.service_type);
            serviceTypeInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showServiceTypePicker("",serviceTypes);
                }
            });
            // A drop-down arrow in the end slot marks the input as a picker field.
            serviceTypeInput.setCompoundDrawablesWithIntrinsicBounds(null,null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black),null);
            // The handler routes on the input's text rather than on selectedServiceType; the
            // picker sets both together, so they agree. Empty text shows a toast and stops without
            // starting anything.
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(serviceTypeInput.getText().toString().equals("")){
                        Toast.makeText(getActivity(),"Select Type",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if(serviceTypeInput.getText().toString().equals("MY COMPLAINTS")){
                        startActivity(new Intent(getActivity(),MyComplaintsActivity.class).putExtra("servicetype", selectedServiceType));
                    }
                    else if(serviceTypeInput.getText().toString().equals("PAYMENT")){
                        startActivity(new Intent(getActivity(),PaymentHistoryActivity.class).putExtra("servicetype", selectedServiceType));
                    }
                    else if(serviceTypeInput.getText().toString().equals("STOCK TRANSFER HISTORY")){
                        startActivity(new Intent(getActivity(),StockTransferHistoryActivity.class).putExtra("servicetype", selectedServiceType));
                    }
                    else if(serviceTypeInput.getText().toString().equals("PAYMENT GATEWAY HISTORY")){
                        startActivity(new Intent(getActivity(),PaymentGatewayHistoryActivity.class).putExtra("servicetype", selectedServiceType));
                    }
                    else{
                        Intent reportintent = new Intent(getActivity(), Transactionhistory.class);
                        reportintent.putExtra("servicetype", selectedServiceType);
                        reportintent.putExtra("notification", "no");
                        startActivity(reportintent);
                    }

                }
            });
            myComplaintsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row passes the same "MY COMPLAINTS" label that the apply button would
                    // send for that choice.
                    startActivity(new Intent(getActivity(),MyComplaintsActivity.class).putExtra("servicetype", "MY COMPLAINTS"));
                }
            });
            stockTransferLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the apply-button route to the same activity, this row also sends
                    // notification "no".
                    startActivity(new Intent(getActivity(),StockTransferHistoryActivity.class).putExtra("servicetype", "STOCK TRANSFER HISTORY").putExtra("notification","no"));
                }
            });
            aepsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent  reportintent = new Intent(getActivity(), AepsReportActivity.class);
                    // Only this row adds FLAG_ACTIVITY_NEW_TASK to its intent.
                    reportintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(reportintent);
                }
            });
            paymentGatewayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(),PaymentGatewayHistoryActivity.class).putExtra("servicetype", "PAYMENT GATEWAY HISTORY"));
                }
            });
            prepaidLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The prepaid and postpaid rows open the same activity with a fixed type, the
                    // row's label as "servicetype1" and notification "no".
                    Intent reportintent = new Intent(getActivity(), Transactionhistory.class);
                    reportintent.putExtra("servicetype", "PREPAID");
                    reportintent.putExtra("servicetype1",prepaidText.getText().toString());
                    reportintent.putExtra("notification", "no");
                    startActivity(reportintent);

                }
            });
            postpaidLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent reportintent = new Intent(getActivity(), Transactionhistory.class);
                    reportintent.putExtra("servicetype", "POSTPAID");
                    reportintent.putExtra("servicetype1",postpaidText.getText().toString());
                    reportintent.putExtra("notification", "no");
                    startActivity(reportintent);

                }
            });
            paymentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens payment history with an empty service type, the same intent the hidden
                    // deposit icon uses.
                    startActivity(new Intent(getActivity(), PaymentHistoryActivity.class).putExtra("servicetype", ""));
                }
            });
            collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent reportintent = new Intent(getActivity(), CollectionActivity.class);
                    reportintent.putExtra("servicetype", "CollectionReport");
                    reportintent.putExtra("servicetype1", collectionText.getText().toString());
                    startActivity(reportintent);
                }
            });
            // This row opens the transaction history only after loadCategories gets a successful
            // reply; on failure nothing opens.
            transactionHistoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadCategories();
                }
            });
            // This listener replaces the one set on the same row earlier, so taps open the direct
            // purchase report with the "PurchaseReport" type.
            directPurchaseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent  reportintent = new Intent(getActivity(), DirectPurchaseReportActivity.class);
                    reportintent.putExtra("servicetype", "PurchaseReport");
                    startActivity(reportintent);
                }
            });
            purchaseReportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent reportintent = new Intent(getActivity(), PurchaseReportActivity.class);
                    reportintent.putExtra("servicetype", "PurchaseReport");
                    startActivity(reportintent);
                }
            });
            bookingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent reportintent = new Intent(getActivity(), BookingReportActivity.class);
                    // The booking report always opens with the fixed "Bus" service type.
                    reportintent.putExtra("servicetype", "Bus");
                    startActivity(reportintent);
                }
            });
            // Called last because it uses views that were bound above.
            applyColors();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Returned even when the setup above threw, in which case some rows have no listener.
        return view;
    }
}
