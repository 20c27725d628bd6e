/*
 * Shows a package's price rows and lets the user filter them by departure airport. onCreate wires
 * the toolbar and the two picker fields, then calls loadPriceDetails. That call fetches the rows
 * for the intent's package id into priceList and builds airportList with "ALL" at index 0,
 * followed by each row's "air" value. Nothing is listed until an airport is picked:
 * showAirportDialog then sets a PriceAdapter over either the whole list or the rows sharing the
 * picked row's id. Picking a sharing option stores it and refetches the rows.
 */
package com.telvelin.Packages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvelin.R;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackagePriceActivity extends AppCompatActivity {
    RelativeLayout toolbarLayout;
    FontTextView titleText;
    RecyclerView recyclerView;
    /**
     * packageId comes from the "idpackage" extra and stays null when the intent carries no extras.
     */
    String packageId,selectedAirport,selectedSharing,selectedId,selectedText,responseJson;
    PriceAdapter adapter;
    Edittext_ipay airportField,sharingField;
    Toolbar toolbar;
    PrefsManager sessionStore;
    /**
     * airportList is rebuilt on every successful response; sharingOptions is a fixed three-entry
     * list.
     */
    ArrayList<String>airportList,sharingOptions;
    LinearLayoutManager layoutManager;
    /**
     * priceList holds every row from the last response. filteredPriceList holds the rows matching
     * the chosen airport and is replaced on every pick.
     */
    ArrayList<HashMap<String,String>>priceList,filteredPriceList;
    JSONArray priceArray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pricepakcagelist);
        toolbarLayout=(RelativeLayout)findViewById(R.id.rl_toolbar);
        if (getIntent().getExtras()!=null) {
            packageId = getIntent().getStringExtra("idpackage");
        }
        sessionStore=new PrefsManager(PackagePriceActivity.this);
        // Tapping either the toolbar layout or the toolbar itself closes the screen.
        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        airportList=new ArrayList<>();
        sharingOptions=new ArrayList<>();
        titleText=(FontTextView)findViewById(R.id.toolbar_title);
        airportField=(Edittext_ipay)findViewById(R.id.departureaiporteditetxt);
        sharingField=(Edittext_ipay)findViewById(R.id.sharinglayoutedittext);
        sharingOptions.add("Single");
        sharingOptions.add("Double");
        sharingOptions.add("Triple");
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText.setText("Price Details");
        selectedAirport=new String();
        recyclerView=(RecyclerView)findViewById(R.id.list);
        recyclerView.setNestedScrollingEnabled(false);
        // The request is asynchronous. Until its response has been parsed, airportList stays empty
        // and the airport dialog lists nothing.
        loadPriceDetails();
        sharingField.setText("Select Sharing");
        airportField.setText("Select Departure Airport");
        airportField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAirportDialog("",airportList);
            }
        });
        sharingField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharingDialog("",sharingOptions);
            }
        });

    }
    /**
     * Lists the sharing options in a simple dialog. show() does not block, so the value returned
     * is selectedText as it stands when the dialog opens, not the user's choice.
     */
    public String showSharingDialog(String type, final ArrayList<String> sharingList){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PackagePriceActivity.this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (int i=0; i<sharingList.size(); i++) {
            arrayAdapter.add(sharingList.get(i));
        }
        alertDialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                sharingField.setText(arrayAdapter.getItem(which));
                selectedSharing=arrayAdapter.getItem(which);
                // Refetches the rows, which replaces priceList and airportList. The adapter
                // already on screen keeps its old list until another airport is picked.
                loadPriceDetails();
            }
        });
        alertDialog.show();
        return selectedText;
    }
    /**
     * Lists the airport names and, on a pick, swaps in a new PriceAdapter for the matching rows.
     * The dialog's item index lines up with airportList, whose entry 0 is "ALL".
     */
    public String showAirportDialog(String type, final ArrayList<String> dialogName){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PackagePriceActivity.this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (int i=0; i < dialogName.size(); i++) {
            arrayAdapter.add(dialogName.get(i));
        }

        alertDialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                airportField.setText(arrayAdapter.getItem(which));
                selectedAirport =arrayAdapter.getItem(which);
                if (selectedAirport.equals("ALL")) {
                    // With no rows loaded, the pick only updates the field text and leaves the
                    // list as it was.
                    if(priceList==null||priceList.size()<=0) {
                        return;
                    }
                    layoutManager = new LinearLayoutManager(PackagePriceActivity.this);
                    recyclerView.setLayoutManager(layoutManager);
                    adapter = new PriceAdapter(priceList, PackagePriceActivity.this, selectedAirport);
                } else {
                    // the airport list starts with "ALL", so its entries are one ahead of the price list
                    selectedId=priceList.get(which-1).get("id");
                    // Example: picking the third entry (which = 2) reads the id of priceList row
                    // 1, and every row carrying that id is then copied.
                    filteredPriceList=new ArrayList<>();
                    if (priceList!=null&&priceList.size()>0) {
                        // One map is created before the loop and filled on each match. If several
                        // rows share the id, the list therefore holds that single map repeatedly,
                        // with the last match's values.
                        HashMap<String,String>filterpricelist=new HashMap<>();
                        for (int i=0;i<priceList.size();i++){
                            if (priceList.get(i).get("id").equals(selectedId)){
                                // Only these keys are copied, so any other key in a row is absent
                                // from the filtered rows.
                                filterpricelist.put("id", priceList.get(i).get("id"));
                                filterpricelist.put("pkg_id", priceList.get(i).get("pkg_id"));
                                filterpricelist.put("airport", priceList.get(i).get("airport"));
                                filterpricelist.put("booking_from", priceList.get(i).get("booking_from"));
                                filterpricelist.put("booking_to", priceList.get(i).get("booking_to"));
                                filterpricelist.put("triple", priceList.get(i).get("triple"));
                                filterpricelist.put("douple", priceList.get(i).get("douple"));
                                filterpricelist.put("single", priceList.get(i).get("single"));
                                filterpricelist.put("child", priceList.get(i).get("child"));
                                filterpricelist.put("display_order", priceList.get(i).get("display_order"));
                                filterpricelist.put("status", priceList.get(i).get("status"));
                                filterpricelist.put("display_status", priceList.get(i).get("display_status"));
                                filterpricelist.put("date", priceList.get(i).get("date"));
                                filterpricelist.put("air", priceList.get(i).get("air"));
                                filteredPriceList.add(filterpricelist);
                            }
                        }
                    }

                    layoutManager = new LinearLayoutManager(PackagePriceActivity.this);
                    recyclerView.setLayoutManager(layoutManager);
                    adapter = new PriceAdapter(filteredPriceList, PackagePriceActivity.this, selectedAirport);
                }
                // A fresh adapter is set each time, so notifyDataSetChanged only redraws what
                // setAdapter has already bound.
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });

        alertDialog.show();
        return selectedText;
    }
    /**
     * Posts a Package_Price_Details request with the package id and the stored user id, role id
     * and token, then parses the reply in the callback.
     */
    public void loadPriceDetails(){
        DialogManager.getInstance().showInfoDialog(PackagePriceActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> Params = new HashMap<>();
        Params.put("type", "Package_Price_Details");
        Params.put("eDevice", "ANDROID");
        Params.put("pkg_id", packageId);
        Params.put("userid", sessionStore.readString("userid"));
        Params.put("admin_id", "10001");
        Params.put("roleid", sessionStore.readString("roleid"));
        Params.put("token", sessionStore.readString("token"));
        ApiClient.getService().postParams(Params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {

                    // Dismissing the dialog first means a parse failure further down still closes
                    // it.
                    DialogManager.getInstance().dismissInfoDialog();
                    responseJson = new String();
                    priceList = new ArrayList<HashMap<String, String>>();

                    // The body arrives as a generic Object, so it is serialised back to JSON text
                    // before AppUtils pulls out the "price_list" array.
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseJson);
                    airportList=new ArrayList<>();
                    priceArray = AppUtils.getJsonArray("price_list",responseJson);
                    HashMap<String,String>pricedetails=new HashMap<>();
                    for(int i=0;i<priceArray.length();i++){
                        JSONObject priceobj = priceArray.getJSONObject(i);
                        // Gson reads each row into a map of Objects, so JSON numbers come back as
                        // Double; the raw cast lets that map into the String-typed list.
                        HashMap prices = (HashMap) ApiClient.getGson().fromJson(
                                priceobj.toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
                        priceList.add(prices);
                    }
                    // "ALL" goes first so that airportList index i + 1 pairs with priceList row i.
                    // With two rows, for example, the list is ALL, row 0's air, row 1's air.
                    airportList.add("ALL");
                    for (int i=0;i<priceList.size();i++) {
                        airportList.add(priceList.get(i).get("air"));
                    }


                }catch (Exception e){
                    e.printStackTrace();
                    // Any exception ends here with a toast. priceList keeps the rows added before
                    // it, and airportList stays empty because it is filled only after the row
                    // loop.
                    Toast.makeText(PackagePriceActivity.this, "Unable to load price details", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On a network failure the dialog closes with no message, and the previous lists
                // stay in place.
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }
}
