/*
 * Shows the auction records for one chit group and lets the user submit a new amount. onCreate
 * reads the group and date range from the intent extras and calls loadHistory, and the send button
 * calls startAuction. Both requests post form parameters through ApiService and turn the "data"
 * array of the reply into a list of string maps. That list is stored as JSON under the
 * "loadchatdata" key of the default shared preferences, and then showRecords reads the key back,
 * sorts the rows by auction amount and fills the RecyclerView. Because the list passes through
 * shared preferences, showRecords shows whichever list was stored last, from either request.
 */
package com.telvelin.chit;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PlaceholderTask;
import com.telvelin.network.PrefsManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatSavingsReport extends AppCompatActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PlaceholderTask.Marker {

	LinearLayout noDataView;
	LinearLayout inputLayout;
	RelativeLayout parentLayout;

    /**
     * Last reply body, serialized again to a JSON string with ApiClient's Gson; each callback
     * overwrites it before reading "Action", "data" and "message" from it.
     */
    String response;
    /**
     * Supplies the login and network values (userid, roleid, token, network1, network2,
     * networktype) sent with every request; it is created in onCreate, so requests can only start
     * after that.
     */
    PrefsManager apiClient;
    RecyclerView recyclerView;
    ChatAdapter adapter;

	/**
	 * Rows of the current list, each a map from field name to value; each successful reply
	 * replaces it, and showRecords replaces it again with the list read back from preferences.
	 */
	ArrayList<HashMap<String,String>> records;
	HashMap<String,String> currentRecord;
	EditText	messageInput;
	ImageView	sendButton;
	FontTextView titleView;
	/**
	 * Kept in a field so the RETRY listener can dismiss the snackbar it belongs to.
	 */
	Snackbar snackbar;

	/**
	 * Holds the server's "message" text from the last reply that was not accepted or had no rows.
	 */
	String errorMessage;
	Toolbar toolbar;
	/*--Intent Variables--*/
	String groupId;
	/**
	 * These fields and groupId are filled from the intent extras in onCreate; without extras they
	 * stay null and no history request is made.
	 */
	String groupName;
	String amount;
	String startDate;
	String endDate;
	/*--Intent Variables--*/

	public ChatSavingsReport() {
		new ArrayList<String>();
		String[] sampleEntries = {"Ravi-10002 1000","Mohan Raj-10001 2000","Vijay-20001 4000","Ravi-10002 122","Prakash-10209 2000","Suresh-10198 600","Dinesh-40004 1000","Lakshmi-20002 500","Peter-20345 1000","You-40014 788"};
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Reads the JSON string stored under the given key and parses it back into a list of string
	 * maps; when the key has never been written the string is null and Gson returns null, so
	 * callers must check for null, as showRecords does.
	 */
	public ArrayList<HashMap<String,String>> loadRecords(String preferance)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Type type = new TypeToken<ArrayList<HashMap<String,String>>>() {
		}.getType();
		ArrayList<HashMap<String,String>> retVal = (ArrayList<HashMap<String,String>>)new Gson().fromJson(sharedPreferences.getString(preferance, null), type);
		return retVal;
	}

	/**
	 * Sends the amount typed in messageInput as a "Start_Auction" request for groupId. When the
	 * reply's Action is "1", the input is cleared and any rows in "data" replace the stored list
	 * and are shown. Any other Action clears the input and shows the server message in a snackbar.
	 * The send button calls this only when the input is not empty.
	 */
	public void startAuction(){

        HashMap<String,String>	params	=	new HashMap<>();
        params.put("type", "Start_Auction");
        params.put("userid", apiClient.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id","10001");
        params.put("group_id",groupId);
        params.put("amount", messageInput.getText().toString());
        params.put("roleid",  apiClient.readString("roleid"));
        params.put("token",  apiClient.readString("token"));
        params.put("network1",  apiClient.readString("network1"));
        params.put("network2", apiClient.readString("network2"));
        params.put("networktype",  apiClient.readString("networktype"));

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    // The info dialog is dismissed first so that it closes even if the parsing
                    // below throws.
                    DialogManager.getInstance().dismissInfoDialog();
                    ChatSavingsReport.this.response	= new String();
                    // The body is whatever Gson built for an Object target; serializing it again
                    // gives a JSON string that the AppUtils helpers can read by key.
                    ChatSavingsReport.this.response	= ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", ChatSavingsReport.this.response + "");
                    // Only the exact string "1" takes the success branch; any other Action value
                    // goes to the snackbar branch.
                    if(AppUtils.getJsonString("Action", ChatSavingsReport.this.response).equals("1")) {
						messageInput.setText("");
						JSONArray array = AppUtils.getJsonArray("data",ChatSavingsReport.this.response);
						// A success reply without rows leaves the stored list and the screen as
						// they were.
						if(array != null && array.length() > 0) {
							records	= new ArrayList<HashMap<String, String>>();
							currentRecord	= new HashMap<String, String>();
							for(int i=0;i<array.length();i++){
								JSONObject object	= AppUtils.getJsonObjectAt(array, i);
								Gson gson = ApiClient.getGson();
								currentRecord	= gson.fromJson(object.toString(), new TypeToken<HashMap<String, Object>>() {}.getType());
								records.add(currentRecord);
							}
							// Rows are saved unsorted here; showRecords sorts them after reading
							// them back.
							saveRecords(records, "loadchatdata");
							showRecords();
						}
                    }
                    else	{
						errorMessage = AppUtils.getJsonString("message", ChatSavingsReport.this.response);
						messageInput.setText("");
						// RETRY only dismisses the snackbar; the user has to press send again to
						// resend the amount.
						snackbar = Snackbar.make(parentLayout, errorMessage, Snackbar.LENGTH_LONG)
								.setAction("RETRY", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										snackbar.dismiss();
									}
								});

						// The action text is red and the message text yellow; the message view is
						// found by the support library's snackbar_text id.
						snackbar.setActionTextColor(Color.RED);

						// Changing message text color
						TextView snackTextView	= (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
						snackTextView.setTextColor(Color.YELLOW);

						snackbar.show();
                    }
                } catch (Exception e) {
                    // Parse or view errors are printed and reported in a snackbar. The dialog has
                    // already been dismissed by then.
                    e.printStackTrace();
                    Snackbar.make(parentLayout, "Could not confirm the amount. Please check the list before sending again.", Snackbar.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On a network failure the error is only logged and the dialog dismissed; the
                // input keeps its text and nothing is shown to the user.
                Log.d("throwable", t + "");
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
	}

	/**
	 * Serializes the whole list to JSON and stores it under the given key, replacing any earlier
	 * list. apply queues the write and commit then writes synchronously, so the list is written to
	 * storage before the method returns.
	 */
	public void saveRecords(ArrayList<HashMap<String,String>> records, String preferance)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(preferance);
		editor.putString(preferance, new Gson().toJson(records));
		editor.apply();
		editor.commit();
	}


	/**
	 * Requests the "Auction_History" rows for groupId between startDate and endDate. Unlike
	 * startAuction it does not check "Action": any reply with a non-empty "data" array is sorted,
	 * saved and shown. A reply without rows only stores its "message" in errorMessage, and nothing
	 * is shown.
	 */
	public void loadHistory(){
		HashMap	<String,String>	params	=	new HashMap<>();
		params.put("type", "Auction_History");
		params.put("userid", apiClient.readString("userid"));
		params.put("eDevice", "ANDROID");
		params.put("admin_id","10001");
		params.put("group_id",groupId);
		params.put("sdate", startDate);
		params.put("edate",  endDate);
		params.put("roleid",  apiClient.readString("roleid"));
		params.put("token",  apiClient.readString("token"));
		params.put("network1",  apiClient.readString("network1"));
		params.put("network2", apiClient.readString("network2"));
		params.put("networktype",  apiClient.readString("networktype"));

		ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
			@Override
			public void onResponse(Call<Object> call, Response<Object> response) {
				try {
					DialogManager.getInstance().dismissInfoDialog();
					ChatSavingsReport.this.response	= new String();
					ChatSavingsReport.this.response	= ApiClient.getGson().toJson(response.body());
					Log.d("stocktrasnfer", ChatSavingsReport.this.response + "");
					AppUtils.getJsonString("Action", ChatSavingsReport.this.response);
					// Building a JSONObject throws JSONException when the reply is not a JSON
					// object, which lands in the catch below with nothing shown.
					JSONObject	dataObject	= new JSONObject(ChatSavingsReport.this.response);
					JSONArray array = AppUtils.getJsonArray("data",ChatSavingsReport.this.response);
					if(array != null && array.length() > 0) {

						records	= new ArrayList<HashMap<String, String>>();
						currentRecord	= new HashMap<String, String>();
						for(int i=0;i<array.length();i++){
							JSONObject object	= AppUtils.getJsonObjectAt(array, i);
							Gson gson = ApiClient.getGson();
							currentRecord	= gson.fromJson(object.toString(), new TypeToken<HashMap<String, Object>>() {}.getType());
							records.add(currentRecord);
						}
						// Sorted ascending by auction_amt before saving, so the stored list is
						// already in display order.
						Collections.sort(records,new AmountComparator());
						saveRecords(records, "loadchatdata");
						showRecords();
					}
					else	{
						errorMessage = AppUtils.getJsonString("message", ChatSavingsReport.this.response);
					}
				} catch (Exception e) {
					// Any parse error is only printed, including a non-numeric auction_amt that
					// makes the sort throw.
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
	 * Orders rows by the numeric value of "auction_amt", smallest first. Parsing matters here:
	 * "950" and "1200" compare as 950 < 1200, so "950" comes first, while a plain string compare
	 * would put "1200" first. A row whose value is missing or not a number makes Double.valueOf
	 * throw, which aborts the whole sort.
	 */
	public class AmountComparator implements Comparator<HashMap<String,String>> {
		@Override
		public int compare(HashMap<String,String> m1, HashMap<String,String> m2) {
			Double amount1 = Double.valueOf(m1.get("auction_amt"));
			Double amount2 = Double.valueOf(m2.get("auction_amt"));

			// Double.compareTo gives NaN and signed zeros a fixed order, which the < and >
			// operators do not.
			if (amount1.compareTo(amount2) < 0) {
				return -1;
			}
			if (amount1.compareTo(amount2) > 0) {
				return 1;
			} else {
				return 0;
			}
		}
	}


	/**
	 * Rebuilds the list from the "loadchatdata" preference, not from the rows just parsed, so it
	 * shows whatever was stored last. With rows, it hides the empty view, sorts, sets a new
	 * ChatAdapter and scrolls to the last row, which after the ascending sort holds the highest
	 * amount. With no stored list or an empty one, it shows the empty view instead.
	 */
	public void showRecords(){
		recyclerView	= (RecyclerView) findViewById(R.id.lvChatDetails);
		records	= new ArrayList<HashMap<String, String>>();
		records	= loadRecords("loadchatdata");
		if(records != null && records.size() > 0) {
			noDataView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			// Sorting here also orders lists that startAuction saved unsorted.
			Collections.sort(records,new AmountComparator());
			adapter = new ChatAdapter(getApplicationContext(), records);
			recyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			recyclerView.scrollToPosition(records.size() - 1);
		}
		else{
			noDataView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

    /**
     * Binds the views, hides the input row and makes a tap on the toolbar close the screen. When
     * extras are present, it sets the title to the group name and amount and starts the history
     * request. The send button is wired last and ignores an empty input.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newchat);
		messageInput	= (EditText) findViewById(R.id.etNewMsg);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/medium.ttf");
		Typeface fontSmall = Typeface.createFromAsset(getAssets(),
				"fonts/light.ttf");
		Typeface fontSmall1 = Typeface.createFromAsset(getAssets(),
				"fonts/nova.ttf");

		String auctionstring=new String();
		// Must exist before loadHistory runs below, because the request reads its values from it.
		apiClient	= new PrefsManager(this);

		titleView	= (FontTextView) findViewById(R.id.toolbar_title);

        toolbar = (Toolbar) findViewById(R.id.toolbar1);
		inputLayout	= (LinearLayout) findViewById(R.id.inputchat);
		parentLayout	= (RelativeLayout) findViewById(R.id.parentlayout);
		FontTextView balanceTitle	= (FontTextView) findViewById(R.id.bal_title);
		noDataView	= (LinearLayout) findViewById(R.id.nodataview);
		inputLayout.setVisibility(View.GONE);

		toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new ArrayList<HashMap<String, String>>();
		sendButton	= (ImageView) findViewById(R.id.ivSendMsg);
		if(getIntent().getExtras() != null){
			groupId	= getIntent().getStringExtra("groupid");
			groupName	= getIntent().getStringExtra("groupname");
			amount	= getIntent().getStringExtra("amount");
			getIntent().getStringExtra("auc_end_time");
			getIntent().getStringExtra("auc_start_time");
			startDate	= getIntent().getStringExtra("sdate");
			endDate	= getIntent().getStringExtra("edate");
			// For a group "Alpha" with amount "5000" the title reads "Alpha- ₹ 5000".
			titleView.setText(groupName +"- \u20B9 "+amount);
			loadHistory();
		}
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty input sends nothing, but whitespace-only text is not empty and is sent.
				if (messageInput.getText().toString().equals(""))	{

				}
				else	{
					startAuction();
				}
			}
		});

    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		final int lastItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
}
