/*
 * Drives an expandable list of commission items and, for items with variable margins, fetches
 * margin slabs and shows them in a popup. Each group is one CommissionItem from the services list
 * and has exactly one child that shows more fields of that same item. Tapping a group's "View"
 * label stores the item's variable id and calls fetchMargins, which posts a request, parses the
 * returned data array into MarginItems and opens showPopup over them. The filter swaps services
 * for the items whose type matches the query, and allServices stays the unfiltered source.
 * fetchMargins reads the prefs field, which is only set when a group or child view is built.
 */
package com.telvelin.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.model2.CommissionItem;
import com.telvelin.model2.MarginItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter class for margins
 */
public class MarginListAdapter extends BaseExpandableListAdapter implements Filterable {
    Activity activity;
    /**
     * The list currently shown; it starts as the same list object as allServices and is replaced
     * by each filter result.
     */
    ArrayList<CommissionItem> services;
    /**
     * The unfiltered source that the filter searches and returns in full when the query is empty.
     */
    private ArrayList<CommissionItem> allServices;
    /**
     * Assigned in getChildView and getGroupView; fetchMargins depends on one of them having run
     * first.
     */
    PrefsManager prefs;
    /**
     * Rebuilt on each successful margin response and read by showPopup for the popup's rows.
     */
    ArrayList<MarginItem> marginItems;

    RecyclerView recyclerView;

    PopupWindow popup;

    String response;
    /**
     * The variable id of the item whose "View" label was tapped last; it is sent as variable_id.
     */
    String variableId;
    MarginItem marginItem;
    RemittanceAdapter detailAdapter;

    Button payButton;
    Button cancelButton;


    /**
     * Both list fields point at the passed list; filtering later replaces services with a new list
     * and leaves allServices unchanged.
     */
    public MarginListAdapter(ArrayList<CommissionItem> services, Activity activity) {
        this.allServices = services;
        this.activity = activity;
        this.services = services;

    }



    /**
     * Ids are plain positions, which shift when the filter changes the list, so they are not
     * stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }



    //Fetch margins details.
    public void fetchMargins(){

        // The dialog stays up until a response or a failure arrives; both callbacks dismiss it.
        DialogManager.getInstance().showInfoDialog(activity, "Please Wait", "While Processing");
        // Session values come from prefs, so prefs must already be set; the request also carries
        // the variableId chosen by the tap.
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("type", "ViewVariableMargins");
        reqParams.put("userid", prefs.readString("userid"));
        reqParams.put("eDevice", "ANDROID");
        reqParams.put("admin_id", "10001");
        reqParams.put("variable_id", variableId);
        reqParams.put("roleid", prefs.readString("roleid"));
        reqParams.put("token", prefs.readString("token"));

        // enqueue runs the call asynchronously, and Retrofit on Android delivers the callbacks on
        // the main thread, where the dialog and popup can be touched.
        ApiClient.getService().postParams(reqParams).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse) {
                try {

 // Dismissed first so the dialog closes even when parsing below throws.
 DialogManager.getInstance().dismissInfoDialog();
                    // The body is serialized back to JSON text with Gson so AppUtils can read
                    // fields from it.
                    response = ApiClient.getGson().toJson(apiResponse.body());

                    // A fresh list on each response keeps slabs from an earlier fetch out of the
                    // popup.
                    marginItems = new ArrayList<>();



                    Log.d("estimatereachrge", "" + response);
                    // Only an Action of "1" leads to parsing and the popup; any other value closes
                    // the dialog and shows nothing.
                    if (AppUtils.getJsonString("Action", response).equals("1")){
                        // all below are margin details.

                    JSONArray array = AppUtils.getJsonArray("data", response);

                    for (int i = 0; i < array.length(); i++) {
                        // Each entry needs id, min_amt, max_amt, type, maximum and charges;
                        // getString throws JSONException if one is missing, which ends in the
                        // catch and the toast.
                        JSONObject jsonObject = array.getJSONObject(i);

                        marginItem = new MarginItem();

                        marginItem.setId(jsonObject.getString("id"));
                        marginItem.setMinAmt(jsonObject.getString("min_amt"));
                        marginItem.setMaxAmt(jsonObject.getString("max_amt"));
                        marginItem.setType(jsonObject.getString("type"));
                        marginItem.setMaximum(jsonObject.getString("maximum"));
                        marginItem.setCharges(jsonObject.getString("charges"));


                        marginItems.add(marginItem);
                    }

                        // Opened only after the loop finishes, because the popup takes its rows
                        // from the marginItems field.
                        showPopup(null, null, 0, "");

                }} catch (Exception e) {
                    // Failures are logged and a short message is shown to the user.
                    e.printStackTrace();
                    Toast.makeText(activity, "Unable to load margin details", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network failure only logs and closes the dialog; the user gets no message.
                Log.d("throwable", "" + t);
                DialogManager.getInstance().dismissInfoDialog();

            }
        });



    }

    //Popup screen that shows the margin details.
    public void showPopup(HashMap<String, String> mparam, Map<String, String> message, int key, String roleName) {

        HashMap<String, String> params = new HashMap<>();





            // Inflated without a parent because the PopupWindow supplies its own container.
            LayoutInflater inflater = activity.getLayoutInflater();
            View popupView = inflater.inflate(R.layout.remmitanceadapter, null);

            recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);
            ImageView imageView = (ImageView) popupView.findViewById(R.id.ic_service_provider);
            ImageView expandedImageView = (ImageView) popupView.findViewById(R.id.expandedImage);
            FontTextView note = (FontTextView) popupView.findViewById(R.id.note);
            payButton = (Button) popupView.findViewById(R.id.btn_pay);
            cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);


            // The rows come from marginItems as last set by fetchMargins.
            detailAdapter = new RemittanceAdapter(activity, marginItems);
            recyclerView.setAdapter(detailAdapter);


            // Full-screen and focusable, so the popup takes touch and key input ahead of the list
            // beneath it.
            popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popup.setTouchable(true);
            popup.setOutsideTouchable(true);

            // A BitmapDrawable with a null bitmap gives the popup a non-null but empty background;
            // older platform versions need a background before outside touches or back presses can
            // dismiss a PopupWindow.
            popup.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));



            popup.getContentView().setFocusableInTouchMode(true);
            popup.getContentView().setFocusable(true);






            //Change the location of the Popup to Center
            popup.showAtLocation(payButton, Gravity.CENTER, 0, 0);





            // Both buttons only close the popup and do nothing else.
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    popup.dismiss();




                }
            });



            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popup.dismiss();
                }
            });




        return;



    }


    /**
     * Child and group resolve to the same CommissionItem; childPosition is ignored because every
     * group has one child.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return services.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row = convertView;
        // Reuses the recycled row when one is given; otherwise inflates a new one without a
        // parent.
        if (row == null) {
            LayoutInflater inflater =
                    (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.services_listitem_expended, null);
        }
        TextView limitTextView = (TextView) row.findViewById(R.id.limit);
        TextView hsnNameTextView = (TextView) row.findViewById(R.id.hsn_name);
        TextView tdsNameTextView = (TextView) row.findViewById(R.id.tds_name);
        TextView add_desc = (TextView) row.findViewById(R.id.model);
        TextView desc = (TextView) row.findViewById(R.id.desc);
        final LinearLayout ll_desc = (LinearLayout) row.findViewById(R.id.ll_desc);
        // The hsn_name view is hidden on every child row.
        hsnNameTextView.setVisibility(View.GONE);
        final CommissionItem item = (CommissionItem) getChild(groupPosition, childPosition);

        Log.e("1111","111111  description   ");
        add_desc.setText(item.getBilling());


        FontTextView billingnoitv = (FontTextView) row.findViewById(R.id.billing_model);
        FontTextView tvaccolimit = (FontTextView) row.findViewById(R.id.acc_limit);
        // Shows the user range as "min-max"; for example, a minimum of 10 and a maximum of 5000
        // give "10-5000".
        limitTextView.setText(item.getMinAmtUser() + "-" + item.getMaxAmtUser());


        /************ Font color change according to saved font color ****************/
        prefs = new PrefsManager(this.activity);
        // A new PrefsManager is made on every call and kept in the prefs field that fetchMargins
        // reads. The color rule matches the group rows: an exact "#ffffff" becomes black on all
        // seven texts, any other non-empty value is parsed and applied, and a bad value is caught
        // and leaves the colors as they were.
        try {
            String fontColor = prefs.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    limitTextView.setTextColor(Color.parseColor("#000000"));
                    hsnNameTextView.setTextColor(Color.parseColor("#000000"));
                    tdsNameTextView.setTextColor(Color.parseColor("#000000"));
                    add_desc.setTextColor(Color.parseColor("#000000"));
                    desc.setTextColor(Color.parseColor("#000000"));
                    billingnoitv.setTextColor(Color.parseColor("#000000"));
                    tvaccolimit.setTextColor(Color.parseColor("#000000"));
                } else {
                    billingnoitv.setTextColor(Color.parseColor(fontColor));
                    tvaccolimit.setTextColor(Color.parseColor(fontColor));
                    limitTextView.setTextColor(Color.parseColor(fontColor));
                    hsnNameTextView.setTextColor(Color.parseColor(fontColor));
                    tdsNameTextView.setTextColor(Color.parseColor(fontColor));
                    add_desc.setTextColor(Color.parseColor(fontColor));
                    desc.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /************  END Font color change according to saved font color ****************/

        return row;
    }


    /**
     * Each group expands to exactly one detail row.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    /**
     * Each call builds a new filter, and all of them share the adapter's services and allServices
     * fields.
     */
    @Override
    public Filter getFilter() {
        return new ListFilter();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return services.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return services.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View row = convertView;
        // Reuses the recycled row when one is given; otherwise inflates services_listitem without
        // a parent.
        if (row == null) {
            LayoutInflater vi =
                    (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = vi.inflate(R.layout.services_listitem, null);
        }
        Log.e("1111", "111111  " + groupPosition);


        final CommissionItem item = services.get(groupPosition);
        TextView connectionName = (TextView) row.findViewById(R.id.connection);

        TextView connetnionNameCode = (TextView) row.findViewById(R.id.connection_name);
        TextView margintype = (TextView) row.findViewById(R.id.txt_margin_type);
        final TextView margin = (TextView) row.findViewById(R.id.margin);

        View vertical_line = row.findViewById(R.id.view1);
        ImageView img_arrow = (ImageView) row.findViewById(R.id.img_arrow);

        /************ Font color change according to saved font color ****************/
        prefs = new PrefsManager(this.activity);
        // Also stores prefs for fetchMargins. An exact "#ffffff" becomes black on the four texts,
        // any other non-empty value is parsed and applied, and parse failures are caught.
        try {
            String fontColor = prefs.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    connectionName.setTextColor(Color.parseColor("#000000"));
                    connetnionNameCode.setTextColor(Color.parseColor("#000000"));
                    margintype.setTextColor(Color.parseColor("#000000"));
                    margin.setTextColor(Color.parseColor("#000000"));
                } else {
                    connectionName.setTextColor(Color.parseColor(fontColor));
                    connetnionNameCode.setTextColor(Color.parseColor(fontColor));
                    margintype.setTextColor(Color.parseColor(fontColor));
                    margin.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /************  END Font color change according to saved font color ****************/

               img_arrow.setImageResource(isExpanded ? R.drawable.ic_arrow_upward : R.drawable.ic_arrow_down);
        // Variable-type items show "View" as a link to their slabs. Others show margin and margin
        // type joined by "/"; for example, a margin of 2.5 with margin type % gives "2.5/%".
        margin.setText(item.getType().equals("Variable") ? "View" : item.getMargin() + "/" + item.getMarginType());

        // The listener checks the label rather than the item, so only rows showing "View" start a
        // fetch; variableId is set before fetchMargins because the request reads it.
        margin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (margin.getText().toString().equals("View")) {
                    variableId = item.getVariableId();
                        fetchMargins();
                    }

            }
        });

        // The connection and txt_margin_type views both show the item type, while connection_name
        // shows the service provider.
        connectionName.setText(item.getType());
        margintype.setText(item.getType());
        connetnionNameCode.setText(item.getServiceProvider());


        return row;
    }



    /**
     * Keeps items whose type equals the query when case is ignored; partial text matches nothing.
     * For the query "variable", an item of type "Variable" is kept and one of type "Variable
     * margin" is not. A null or empty query returns the whole allServices list.
     */
    class ListFilter extends android.widget.Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<CommissionItem> matches = new ArrayList<CommissionItem>();
            // Falls back to a copy of the current list when no unfiltered source was given.
            if (allServices == null) {
                allServices = new ArrayList<CommissionItem>(services);
            }

            if (constraint == null || constraint.length() == 0) {
                filterResults.count = allServices.size();
                filterResults.values = allServices;
            } else {
                // The query is lower-cased once so each type only needs lower-casing before the
                // comparison.
                constraint = constraint.toString().toLowerCase();
                for (int i = 0; i < allServices.size(); i++) {
                    String data = allServices.get(i).getType();
                    Log.e("11111111111", "1111111111111111    " + data.toLowerCase() + "   " + constraint.toString());
                    if (data.toLowerCase().equals(constraint.toString())) {
                        matches.add(allServices.get(i));
                    }
                }
                filterResults.count = matches.size();
                filterResults.values = matches;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // services now points at the result list; after an empty query that is allServices
            // itself, so both fields share one list again.
            services = (ArrayList<CommissionItem>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Child rows are for display only and do not take selection.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
