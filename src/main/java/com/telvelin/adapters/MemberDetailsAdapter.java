/*
 * Lists PackageDetails records as cards and turns a card tap into a two-request chain that opens
 * MemberDetailsEditActivity. loadCircles shows a wait dialog and posts a "circle" request. On
 * success it stores the parsed CircleInfo list in AppState and calls openMemberDetails, which
 * posts a "user_margin_type" request, stores the Margin list and the "servicecount" value in
 * AppState, closes the dialog and starts the activity with the tapped row's fields as extras. The
 * filter from getFilter replaces members, the list that binding, counting and the tap chain all
 * index, while allMembers stays the unfiltered source. Tapping the number field places a phone
 * call once CALL_PHONE is granted.
 */
package com.telvelin.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.MemberDetailsEditActivity;
import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.model2.CircleInfo;
import com.telvelin.model2.Margin;
import com.telvelin.model2.PackageDetails;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class MemberDetailsAdapter extends RecyclerView.Adapter<MemberDetailsAdapter.MemberViewHolder> {

    /**
     * Unfiltered source list that every filter pass scans; it is the same list object the caller
     * passed in.
     */
    private ArrayList<PackageDetails> allMembers = new ArrayList<>();
    /**
     * List currently shown. It starts as the same object as allMembers, and publishResults swaps
     * in a new list whenever a non-empty query runs.
     */
    ArrayList<PackageDetails> members = new ArrayList<>();
    /**
     * Filled from the circle response and handed to AppState; a new list is made on each response.
     */
    ArrayList<CircleInfo> circles;
    ArrayList<Margin> margins = new ArrayList<>();
    Context context;
    /**
     * Last response body re-serialized to JSON text, shared by both request callbacks; each
     * callback overwrites it before parsing.
     */
    String jsonResponse;
    PrefsManager prefs;
    Activity activity;
    /**
     * Server message from an unsuccessful circle request, kept only to show in the toast.
     */
    String message;

    public MemberDetailsAdapter(Context context, ArrayList<PackageDetails> allMembers, Activity activity) {
        this.context = context;
        // Both list fields refer to the caller's list, so changes the caller makes show up here
        // after notifyDataSetChanged, until a filter publishes a separate list.
        this.allMembers = allMembers;
        prefs = new PrefsManager(context);
        this.members = allMembers;
        this.activity = activity;
    }

    /**
     * Second step of the tap chain, called from the circle success path while the wait dialog is
     * still open. The position is read against members when the margin response arrives, so it
     * indexes whatever list the filter last published.
     */
    public void openMemberDetails(final int position) {
        HashMap<String, String> params = new HashMap<>();
        // The "type" value selects the server operation; the remaining values are session data
        // read from PrefsManager.
        params.put("type", "user_margin_type");
        params.put("userid", prefs.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", prefs.readString("roleid"));
        params.put("token", prefs.readString("token"));
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));
        // Retrofit on Android delivers this callback on the main thread, so the dialog and
        // startActivity calls inside run on the UI thread.
        ApiClient.getClient().create(ApiService.class)
                .postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response){
                try {
                    jsonResponse = new String();
                    margins = new ArrayList<>();
                    // The body arrives as a generic object; Gson turns it back into JSON text so
                    // AppUtils can read keys from it.
                    jsonResponse = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + jsonResponse);
                    // Only an "Action" of "1" counts as success; any other value just closes the
                    // dialog and nothing opens.
                    if (AppUtils.getJsonString("Action", jsonResponse).equals("1")) {
                        JSONArray jArrayMain = AppUtils.getJsonArray("data", jsonResponse);
                        // Each element must carry all six keys. getString throws on a missing key,
                        // which ends the loop in the catch below, so the activity is not started.
                        for (int i = 0; i < jArrayMain.length(); i++) {
                            Margin margin = new Margin();
                            margin.setId(jArrayMain.getJSONObject(i).getString("id"));
                            margin.setMarginName(jArrayMain.getJSONObject(i).getString("margin_name"));
                            margin.setParent(jArrayMain.getJSONObject(i).getString("parent"));
                            margin.setNotes(jArrayMain.getJSONObject(i).getString("notes"));
                            margin.setStatus(jArrayMain.getJSONObject(i).getString("status"));
                            margin.setCount(jArrayMain.getJSONObject(i).getString("count"));
                            margins.add(margin);
                        }

                        // Both values go into AppState before the activity starts, so they are
                        // already set when it is created.
                        AppState.getInstance().setRawResponse(AppUtils.getJsonString("servicecount", jsonResponse));
                        AppState.getInstance().setMarginList(margins);
                        DialogManager.getInstance().dismissInfoDialog();
                        // Each extra copies one getter of the tapped row. Key names and getters do
                        // not pair by meaning (for example "mobileStr" takes getPackagePrice), so
                        // keep both sides in step when changing either.
                        context.startActivity(new Intent(context, MemberDetailsEditActivity.class)
                                .putExtra("nameStr", members.get(position).getPackageName())
                                .putExtra("idStr", members.get(position).getPackageId())
                                .putExtra("rolenameStr", members.get(position).getPackageCategory())
                                .putExtra("statusStr", members.get(position).getPackageDuration())
                                .putExtra("mobileStr", members.get(position).getPackagePrice())
                                .putExtra("zoneStr", members.get(position).getPackageUrl())
                                .putExtra("margin_idStr", members.get(position).getPackageCode())
                                .putExtra("txn_rightsStr", members.get(position).getPackageDescription())
                                .putExtra("ret_col_statusStr", members.get(position).getPackageType())
                                .putExtra("sms_statusStr", members.get(position).getPackageAmount())
                                .putExtra("bal_low_actionStr", members.get(position).getPackageLimit())
                                .putExtra("bal_valueStr", members.get(position).getPackageOffer())
                                .putExtra("auto_stock_statusStr", members.get(position).getPackageImage())
                                .putExtra("auto_stock_valueStr", members.get(position).getPackageTag())
                                .putExtra("min_balanceStr", members.get(position).getPackageSubtitle())
                                .putExtra("ret_auto_stock_statusStr", members.get(position).getPackageValidity())
                                .putExtra("two_factorStr", members.get(position).getPackageNote())
                                .putExtra("payout_typeStr", members.get(position).getPackageBadge())
                                .putExtra("col_statusStr", members.get(position).getPackageStatus())
                                .putExtra("auto_stock_amountStr", members.get(position).getPackageTitle())
                        );
                    }
                    else{
                        // On a non-success response only the dialog is closed; unlike the circle
                        // step, no message is shown.
                        DialogManager.getInstance().dismissInfoDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network or conversion failure is logged and the dialog closed, ending the
                // chain.
                Log.d("throwablemsg", "" + t.getMessage());
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }
    /**
     * Recolours the eight label and value views from the stored "fontcolor" preference; with no
     * stored colour the layout colours stay.
     */
    void applyFontColor(MemberViewHolder holder)
    {
        try {
            PrefsManager preferences = new PrefsManager(context);
            String fontColor = preferences.readString("fontcolor");
            if (fontColor!=null && fontColor.length()>0){
                // The match is exact and case-sensitive: "#ffffff" gives black text, while
                // "#FFFFFF" falls to the other branch and is applied as white.
                if (fontColor.equals("#ffffff"))
                {
                    holder.nameLabel.setTextColor(Color.parseColor("#000000"));
                    holder.mobileLabel.setTextColor(Color.parseColor("#000000"));
                    holder.nameValue.setTextColor(Color.parseColor("#000000"));
                    holder.mobileValue.setTextColor(Color.parseColor("#000000"));
                    holder.statusLabel.setTextColor(Color.parseColor("#000000"));
                    holder.statusValue.setTextColor(Color.parseColor("#000000"));
                    holder.roleLabel.setTextColor(Color.parseColor("#000000"));
                    holder.roleValue.setTextColor(Color.parseColor("#000000"));

                }
                else
                {
                    // Color.parseColor throws IllegalArgumentException for text it cannot parse.
                    // That happens on this first call, before any view changes, and the catch
                    // below only prints it.
                    holder.nameLabel.setTextColor(Color.parseColor(fontColor));
                    holder.mobileLabel.setTextColor(Color.parseColor(fontColor));
                    holder.nameValue.setTextColor(Color.parseColor(fontColor));
                    holder.mobileValue.setTextColor(Color.parseColor(fontColor));
                    holder.statusLabel.setTextColor(Color.parseColor(fontColor));
                    holder.statusValue.setTextColor(Color.parseColor(fontColor));
                    holder.roleLabel.setTextColor(Color.parseColor(fontColor));
                    holder.roleValue.setTextColor(Color.parseColor(fontColor));
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public void onBindViewHolder(MemberViewHolder holder, final int position) {
        // Captured as final so both click listeners use this row's data.
        final PackageDetails details = members.get(position);
        // Shows name and id joined; for example, name "Gold" and id "42" give "Gold - 42".
        holder.nameValue.setText(details.getPackageName()+" - "+details.getPackageId());
        holder.mobileValue.setText(details.getPackagePrice());
        holder.statusValue.setText(details.getPackageDuration());
        holder.roleValue.setText(details.getPackageCategory());
        holder.mobileValue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 0 is PackageManager.PERMISSION_GRANTED, so any other result means the
                    // permission is missing.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != 0) {
                    // Request code 101 sends the answer to the activity's permission callback.
                    // This listener does not place the call afterwards, so the user taps again
                    // once the permission is granted.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 101);
                } else {
                    // ACTION_CALL dials at once with no confirmation screen, which is why
                    // CALL_PHONE is required; the number is whatever getPackagePrice holds.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + details.getPackagePrice()));
                    context.startActivity(intent);
                }
            }
        });
        // The card tap starts the request chain with the bind-time position rather than the
        // holder's current adapter position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadCircles(position);
            }
        });
        // Runs on each bind and reads the preference each time, so a changed colour shows on rows
        // bound afterwards.
        applyFontColor(holder);
    }
    /**
     * First step of the card-tap chain. The wait dialog shown here is closed by
     * openMemberDetails, or here when the circle request does not succeed.
     */
    public void loadCircles(final int position) {

        // Shown before the request so it covers both network round trips; the later steps only
        // dismiss it.
        DialogManager.getInstance().showInfoDialog(context, "Please Wait", "While Processing");

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "circle");
        params.put("userid", prefs.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", prefs.readString("roleid"));
        params.put("token", prefs.readString("token"));
        // Sends a fixed version name together with AppUtils.appVersionCode.
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));
        ApiClient.getClient().create(ApiService.class)
                .postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    jsonResponse = new String();
                    circles = new ArrayList<>();
                    jsonResponse = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + jsonResponse);
                    if (AppUtils.getJsonString("Action", jsonResponse).equals("1")) {

                        // Circles come from the "circle" array, not from "data" as in the margin
                        // step.
                        JSONArray jArrayMain = AppUtils.getJsonArray("circle", jsonResponse);

                        // Each element needs all six keys, with status read from "eStatus". A
                        // missing key throws into the catch and stops the chain before
                        // openMemberDetails.
                        for (int i = 0; i < jArrayMain.length(); i++) {
                            CircleInfo circleInfo = new CircleInfo();
                            circleInfo.setStateId(jArrayMain.getJSONObject(i).getString("state_id"));
                            circleInfo.setCode(jArrayMain.getJSONObject(i).getString("code"));
                            circleInfo.setStateName(jArrayMain.getJSONObject(i).getString("state_name"));
                            circleInfo.setStateCode(jArrayMain.getJSONObject(i).getString("state_code"));
                            circleInfo.setStatus(jArrayMain.getJSONObject(i).getString("eStatus"));
                            circleInfo.setCircle(jArrayMain.getJSONObject(i).getString("circle"));
                            circles.add(circleInfo);
                        }

                        AppState.getInstance().setCircleList(circles);
                        // The margin request starts only after the circles are stored, so AppState
                        // holds both lists when the edit screen opens.
                        openMemberDetails(position);
                    }
                    else
                    {
                        // The failure message is shown, and the chain stops without requesting
                        // margins.
                        message = AppUtils.getJsonString("message",jsonResponse);
                        DialogManager.getInstance().dismissInfoDialog();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A failed circle request closes the dialog without a message and never requests
                // margins.
                Log.d("throwablemsg", "" + t.getMessage());
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }
    /**
     * Builds a new Filter on each call. Matching runs on the filter's worker thread against
     * allMembers, and publishResults replaces members on the UI thread.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<PackageDetails> result = allMembers;
                // An empty query restores the full list object itself.
                if (charString.isEmpty()) {
                    result = allMembers;
                } else {
                    ArrayList<PackageDetails> filteredList = new ArrayList<>();
                    for (PackageDetails row : allMembers) {
                        // Case-insensitive substring match on id, name or category; for example,
                        // "go" matches a row named "Gold". A null in any of these fields throws.
                        if (row.getPackageId().toLowerCase().contains(charString.toLowerCase())
                                || row.getPackageName().toLowerCase().contains(charString.toLowerCase())
                                || row.getPackageCategory().toLowerCase().contains(charString.toLowerCase())
                                || row.getPackageId().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                        // Assigned on every iteration; when allMembers is empty the loop never
                        // runs and result stays allMembers.
                        result = filteredList;
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always stores an ArrayList of
                // PackageDetails; all rows are then rebound.
                members = (ArrayList<PackageDetails>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Counts members, so the count follows the filtered list.
     */
    @Override
    public int getItemCount() {
        return members.size();
    }
    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_details, parent, false));
    }
    /**
     * Holds the card's four label and value pairs and the card itself, looked up once per inflated
     * row.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {
        FontTextView nameLabel,mobileLabel,statusLabel,roleLabel;
        FontBoldTextView nameValue,mobileValue,statusValue,roleValue;
        CardView cardView;
        public MemberViewHolder(View itemView) {
            super(itemView);
            nameLabel = (FontTextView) itemView.findViewById(R.id.nameLabel);
            mobileLabel = (FontTextView) itemView.findViewById(R.id.mobileLabel);
            nameValue = (FontBoldTextView) itemView.findViewById(R.id.nameVale);
            mobileValue = (FontBoldTextView) itemView.findViewById(R.id.mobileValue);
            statusLabel = (FontTextView) itemView.findViewById(R.id.statusLabel);
            statusValue = (FontBoldTextView) itemView.findViewById(R.id.statusValue);
            roleLabel = (FontTextView) itemView.findViewById(R.id.roleLabel);
            roleValue = (FontBoldTextView) itemView.findViewById(R.id.roleValue);
            cardView = itemView.findViewById(R.id.card_view);

        }
    }
}
