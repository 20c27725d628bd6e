/*
 * Runs a chit group's auction screen: it loads the group's bid rows from a server, shows them in a
 * list, lets the user post an amount, and counts down to the auction end time in balanceTitle.
 * Rows arrive by three routes: the initial fetchAuctionInfo call, the reply to submitAmount, and a
 * local "CHATUPDATE" broadcast. Each route converts a JSON array into maps, saves them in default
 * shared preferences under "loadchatdata", and calls refreshChatView, which reads that key back,
 * sorts by id and rebinds the adapter. The countdown and the input row depend on the
 * auc_start_time and auc_end_time intent extras, which onCreate reads before it builds the timer.
 * The receiver is registered only between onStart and onStop.
 */
package com.telvelin.chit;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChitGroupActivity extends AppCompatActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PlaceholderTask.Marker {
    /**
     * Last reply body, re-serialised to JSON text by whichever request callback ran most recently;
     * both callbacks overwrite it before reading fields from it.
     */
    String response="";
    String message="";
    PrefsManager session;
    /**
     * Auction window times as HH:mm:ss strings from the intent; if auctionEndTime cannot be parsed
     * with timeFormat, the ParseException is caught and no countdown starts.
     */
    String auctionEndTime,auctionStartTime;
    FontTextView toolbarTitle, balanceTitle;
    Toolbar toolbar;
    RelativeLayout rootLayout;
    EditText amountInput;
    LinearLayout noDataView;
    /**
     * Current rows, each a map of field name to value; every update path replaces the whole list
     * instead of appending to it.
     */
    ArrayList<HashMap<String, String>> chatList = new ArrayList<>();
    HashMap<String, String> chatMap;
    BroadcastReceiver chatReceiver;
    /**
     * Ticks once a second until the auction end; it is cancelled on back, on a toolbar tap and on
     * destroy, so onTick stops writing to balanceTitle.
     */
    CountDownTimer auctionTimer;
    RecyclerView chatRecycler;
    LinearLayout inputLayout;
    ImageView sendButton;
    ChatAdapter chatAdapter;
    String currentTime;
    /**
     * Pattern used for every parse of auctionEndTime and of the current time; a value like
     * "14:30:00" matches it.
     */
    private String timeFormat = "HH:mm:ss";
    String groupId, groupName, amount;
    /**
     * Notified with fail() when the user leaves by back or by a toolbar tap, if one is set.
     */
    PlaceholderTask pendingCallback;

    Snackbar snackbar;
    String[] place = {"Arjun-10002 1000",
            "Ravi Chandran-10001 2000",
            "Mohan-20001 4000",
            "Arjun-10002 122",
            "Prakash-10209 2000",
            "Vinoth-10198 600",
            "Suresh-40004 1000",
            "Meena-20002 500",
            "Peter-20345 1000",
            "You-40014 788",};

    /**
     * Milliseconds from now until auctionEndTime, with both placed on the same day; set in
     * onCreate and used as the timer's length.
     */
    long timeDiffInMillis;

    /**
     * Parses the JSON that saveChatList stored under key back into a list of maps; it returns null
     * when nothing is stored, because Gson yields null for null input.
     */
    public ArrayList<HashMap<String, String>> loadChatList(String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson gson = new Gson();
        String json = mPrefs.getString(key, null);
        Type type = new com.google.gson.reflect.TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType();
        return gson.fromJson(json,
                type);
    }


    /**
     * Posts the typed amount as a Start_Auction request for this group, along with the session's
     * user id, role, token and network fields; the reply is handled asynchronously in the callback
     * below.
     */
    public void submitAmount() {
        HashMap<String, String> data=new HashMap<String, String>();
        data.put("type","Start_Auction");
        data.put("userid",session.readString("userid"));
        data.put("eDevice","ANDROID");
        data.put("admin_id","10001");
        data.put("group_id",groupId);
        // The amount is sent exactly as typed; the send button only checks that it is not empty.
        data.put("amount",amountInput.getText().toString());
        data.put("roleid",session.readString("roleid"));
        data.put("token",session.readString("token"));
        data.put("network1",session.readString("network1"));
        data.put("network2",session.readString("network2"));
        data.put("networktype",session.readString("networktype"));
        Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(data);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {

                    ChitGroupActivity.this.response =new String();
                    // Turns the parsed body back into JSON text so the AppUtils helpers can read
                    // fields such as Action from it.
                    ChitGroupActivity.this.response =ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + ChitGroupActivity.this.response);
                    String code=AppUtils.getJsonString("Action",ChitGroupActivity.this.response);
                    // Action "1" means the server accepted the amount: the input is cleared and
                    // the returned data array replaces the whole list.
                    if (code.equals("1")) {
                       amountInput.setText("");
                        JSONArray data = AppUtils.getJsonArray("data", ChitGroupActivity.this.response);

                        // An accepted reply with an empty or missing data array leaves the saved
                        // list and the view unchanged, although the input has already been
                        // cleared.
                        if (data != null && data.length() > 0) {
                            chatList = new ArrayList<>();
                            chatMap = new HashMap<String, String>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = AppUtils.getJsonObjectAt(data, i);
                                Gson gson = ApiClient.getGson();
                                Type type = new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                }.getType();
                                chatMap = gson.fromJson(object.toString(), type);
                                chatList.add(chatMap);
                            }
                            // Saved before the refresh because refreshChatView reads rows from
                            // preferences, not from chatList.
                            saveChatList(chatList, "loadchatdata");
                            refreshChatView();




                        }
                    } else {

                        message = AppUtils.getJsonString("message", ChitGroupActivity.this.response);
                        hideKeyboard();
                       amountInput.setText("");

                        // Any other Action shows the server's message in a long snackbar; its
                        // RETRY action only dismisses the snackbar and does not resend.
                        snackbar = Snackbar
                                .make(rootLayout, message, Snackbar.LENGTH_LONG)
                                .setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        snackbar.dismiss();
                                    }
                                });


                        snackbar.setActionTextColor(Color.RED);
                        View view = snackbar.getView();
                        // The cast assumes the snackbar's view sits in a FrameLayout; with any
                        // other parent it throws, and the catch below reports it in a snackbar.
                        FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)view.getLayoutParams();
                        // Moves the snackbar to the top of its parent instead of the bottom.
                        params.gravity = Gravity.TOP;
                        view.setLayoutParams(params);
                        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                        tv.setTextColor(Color.YELLOW);

                        snackbar.show();

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The server has already replied when this runs, so the text asks the user to
                    // check the list before sending again.
                    Snackbar.make(rootLayout, "Could not confirm the amount. Please check the list before sending again.", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                // A network failure is only logged; the user sees no message and the input keeps
                // its text.
                Log.d("throwable", "" + throwable);

                DialogManager.getInstance().dismissInfoDialog();

            }
        });



    }


    /*
    Save chat rows under the given key*/

    public void saveChatList(ArrayList<HashMap<String, String>> chatList, String key) {
        // Replaces whatever was stored under key with the JSON form of chatList.
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = mPrefs.edit();
        // Removing and then putting in the same edit leaves the key holding only this list.
        editor.remove(key);
        Gson gson = new Gson();
        String json = gson.toJson(chatList);
        editor.putString(key, json);
        editor.apply();
        editor.commit();

    }

    /**
     * Sends the same Start_Auction request as submitAmount but with amount fixed at "-1", and uses
     * the reply to fill the toolbar title and the initial list.
     */
    public void fetchAuctionInfo() {
        HashMap<String, String> data=new HashMap<String, String>();
        data.put("type","Start_Auction");
        data.put("userid",session.readString("userid"));
        data.put("eDevice","ANDROID");
        data.put("admin_id","10001");
        data.put("group_id",groupId);
        data.put("amount","-1");
        data.put("roleid",session.readString("roleid"));
        data.put("token",session.readString("token"));
        data.put("network1",session.readString("network1"));
        data.put("network2",session.readString("network2"));
        data.put("networktype",session.readString("networktype"));
        Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(data);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {

                    DialogManager.getInstance().dismissInfoDialog();
                    ChitGroupActivity.this.response =new String();
                    ChitGroupActivity.this.response =ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + ChitGroupActivity.this.response);
                    String code=AppUtils.getJsonString("Action",ChitGroupActivity.this.response);
                    if (code.equals("1")) {
                       // name and amount must both be present in an accepted reply; if either is
                       // missing, getString throws, the catch below only logs it, and no rows are
                       // loaded.
                       JSONObject responseOb=new JSONObject(ChitGroupActivity.this.response);
                      String name= responseOb.getString("name");
                       String amount= responseOb.getString("amount");
                       // Example: name "Group A" and amount "50000" give the title "Group A- ₹
                       // 50000".
                       toolbarTitle.setText(name+"- ₹ "+amount);
                        JSONArray data = AppUtils.getJsonArray("data", ChitGroupActivity.this.response);
                        if (data != null && data.length() > 0) {
                            chatList = new ArrayList<>();
                            chatMap = new HashMap<String, String>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = AppUtils.getJsonObjectAt(data, i);
                                Gson gson = ApiClient.getGson();
                                Type type = new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                }.getType();
                                chatMap = gson.fromJson(object.toString(), type);
                                chatList.add(chatMap);
                            }
                          // Sorting before the save means the stored copy is already in id order;
                          // refreshChatView sorts again after reading it.
                          Collections.sort(chatList, new ChitGroupActivity.SortById());  // Sort List based on ID
                            saveChatList(chatList, "loadchatdata");
                            refreshChatView();




                        }
                    } else {

                        // Any other Action only stores the message; nothing is shown to the user
                        // on this path.
                        message = AppUtils.getJsonString("message", ChitGroupActivity.this.response);



                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable", "" + throwable);

                DialogManager.getInstance().dismissInfoDialog();

            }
        });



    }

    /**
     * Rebuilds the list from the preferences copy rather than from chatList, so the screen always
     * shows what the last save wrote; the adapter is recreated on each call.
     */
    public void refreshChatView() {
        chatList = new ArrayList<>();
        chatList = loadChatList("loadchatdata");

        Collections.sort(chatList, new ChitGroupActivity.SortById());  // Sort List based on ID
        // An empty saved list hides the recycler and shows noDataView instead.
        if (chatList != null && chatList.size() > 0) {
            noDataView.setVisibility(View.GONE);
            chatRecycler.setVisibility(View.VISIBLE);
            chatAdapter = new ChatAdapter(getApplicationContext(), chatList);
            chatRecycler.setAdapter(chatAdapter);
            chatAdapter.notifyDataSetChanged();
            // Scrolls to the last row, which after the id sort is the row with the highest id.
            chatRecycler.scrollToPosition(chatList.size() - 1);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            chatRecycler.setVisibility(View.GONE);
        }

    }


    public void hideKeyboard() {
        // This works no matter which view has focus, because the token belongs to the whole
        // window.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        //Use the decor view's window token.
        View view = getWindow().getDecorView();

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /*
    Orders chat rows by their numeric id
    * */


    public  class SortById implements Comparator<HashMap<String, String>>
    {
        /**
         * Compares the two rows' id values as numbers, so "9" sorts before "10", which a plain
         * text comparison would reverse; a missing or non-numeric id makes Double.valueOf throw
         * and aborts the sort.
         */
        public int compare(final HashMap<String, String> left,final HashMap<String, String> right)
        {
            Double leftId = Double.valueOf(left.get("id"));
            Double rightId = Double.valueOf(right.get("id"));
            if(leftId.compareTo(rightId) < 0)
                return -1;
            else if(leftId.compareTo(rightId) > 0)
                return 1;
            else
                return 0;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; then the timer is stopped and any pending callback is
        // failed.
        super.onBackPressed();
        if (auctionTimer != null) {
            auctionTimer.cancel();
        }
        if (pendingCallback != null) {
            pendingCallback.fail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newchat);
        amountInput = (EditText) findViewById(R.id.etNewMsg);
        Typeface tfm = Typeface.createFromAsset(getAssets(), "fonts/medium.ttf");
        Typeface tfl = Typeface.createFromAsset(getAssets(), "fonts/light.ttf");
        Typeface tfmn = Typeface.createFromAsset(getAssets(), "fonts/nova.ttf");
        response="";
        session=new PrefsManager(this);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        inputLayout = (LinearLayout) findViewById(R.id.inputchat);
        rootLayout = (RelativeLayout) findViewById(R.id.parentlayout);
        balanceTitle = (FontTextView) findViewById(R.id.bal_title);
        chatRecycler = (RecyclerView) findViewById(R.id.lvChatDetails);
        noDataView = (LinearLayout) findViewById(R.id.nodataview);
        chatList = new ArrayList<>();

        Date date = new Date();
        // Current time of day as HH:mm:ss, split into hours, minutes and seconds for the TimeOfDay
        // built below.
        SimpleDateFormat stm = new SimpleDateFormat("HH:mm:ss");
        currentTime = stm.format(date);
        String[] timeArray = currentTime.split(":");
        // Receives pushed rows as a JSON array string in the data extra; it only runs while
        // registered, between onStart and onStop.
        chatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String data = intent.getStringExtra("data");
                Log.d("valuearray", "" + data);
                try {
                    // Malformed or missing data makes the JSONArray constructor throw; the catch
                    // below logs it and the list stays untouched.
                    JSONArray details = new JSONArray(data);
                    // An empty array is ignored, so a broadcast can never clear the list.
                    if (details.length() > 0) {
                        chatList = new ArrayList<>();
                        chatMap = new HashMap<String, String>();
                        for (int i = 0; i < details.length(); i++) {
                            JSONObject object = AppUtils.getJsonObjectAt(details, i);
                            Gson gson = ApiClient.getGson();
                            Type type = new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                            }.getType();
                            chatMap = gson.fromJson(object.toString(), type);
                            chatList.add(chatMap);
                        }

                        Collections.sort(chatList, new ChitGroupActivity.SortById());
                        // Uses the same save-then-refresh order as the request callbacks.
                        saveChatList(chatList, "loadchatdata");
                        refreshChatView();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

// Current time
        TimeOfDay now = new TimeOfDay(Integer.parseInt(timeArray[0]), Integer.parseInt(timeArray[1]),
                Integer.parseInt(timeArray[2]));

// Fixed reference time
        TimeOfDay then = new TimeOfDay(3,12,15);

// Compute difference
        TimeOfDay diff = now.minus(then, now);

        // minus subtracts its second argument from its first, so these fields hold the reference
        // time minus now.
        int hours = diff.hours;
        int minutes = diff.minutes;
        int seconds = diff.seconds;

        // A toolbar tap acts like back: it stops the timer and fails any pending callback before
        // finishing.
        toolbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (auctionTimer != null) {

                    auctionTimer.cancel();
                }
                if (pendingCallback != null) {
                    pendingCallback.fail();
                }

                finish();
            }
        });

        sendButton = (ImageView) findViewById(R.id.ivSendMsg);
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getStringExtra("group_id");
            groupName = getIntent().getStringExtra("group_name");
            amount = getIntent().getStringExtra("amount");
            auctionEndTime= getIntent().getStringExtra("auc_end_time");
            auctionStartTime= getIntent().getStringExtra("auc_start_time");
            loadChatList("loadchatdata");
            // Loads the title and rows from the server; the reply arrives later, after the timer
            // setup below has run.
            fetchAuctionInfo();


        }
        Date timeNow = new Date();
        SimpleDateFormat h1 = new SimpleDateFormat("HH:mm:ss");
        String currentDateTimeString = stm.format(timeNow);



        System.out.println(stm.format(date));

        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);

        try {

            // Parsing auctionEndTime with timeFormat places it on the epoch day, so only its time
            // of day matters.
            Date mDate = sdf.parse(auctionEndTime);

            SimpleDateFormat tf = new SimpleDateFormat("HH:mm:ss");
            String myDateOnly = tf.format(new Date()).toString();
            String EventDateOnly = tf.format(mDate).toString();
            // Now is formatted to HH:mm:ss and parsed the same way, so both dates share one day
            // and their difference is a pure time-of-day gap.
            Date dateevnt = sdf.parse(myDateOnly);
            Date eventdate = sdf.parse(EventDateOnly);
            // Example: an end time of 14:30:00 at 14:00:00 gives 1,800,000 ms; an end time earlier
            // than now gives a negative length.
            timeDiffInMillis = eventdate.getTime() - dateevnt.getTime();


        try {
            // The input row is made visible and the countdown starts only when now is strictly
            // after auc_start_time; otherwise balanceTitle reads "Bidding Not Started" and no
            // timer runs.
            if (h1.parse(stm.format(date)).after(h1.parse(auctionStartTime))) {
                System.out.println("Current time is greater than 12.07");

                inputLayout.setVisibility(View.VISIBLE);
                // Each tick recomputes the remaining time from the device clock instead of using
                // millisUntilFinished.
                auctionTimer = new CountDownTimer(timeDiffInMillis, 1000) {

                    @Override
                    public void onFinish() {
                        // A length that is zero or negative makes CountDownTimer finish at once,
                        // so a past end time shows this text immediately.
                        balanceTitle.setText("TIME'S UP!!");
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {

                        SimpleDateFormat formatter = new SimpleDateFormat(timeFormat);
                        try {


                            //parsing the given String to Date object
                            Date endTime = formatter.parse(auctionEndTime);

                            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

                            String EventDateOnly = timeFormat.format(endTime).toString();

                            Date date1= formatter.parse(EventDateOnly);


                            SimpleDateFormat tf = new SimpleDateFormat("HH:mm:ss");
                            Date currentDate =new Date();
                            String currentTime = tf.format(currentDate).toString();


                            // The current time goes through the same format-and-parse step, so
                            // date1 and date2 sit on the same day.
                            Date date2= formatter.parse(currentTime);
                            Log.d("dateonly",""+date1.getTime());
                            Log.d("eventdatee",""+date2.getTime());
                            long difference = date1.getTime() - date2.getTime();
                            Log.d("diffvalue",""+difference);
                            String UDID = String.valueOf(difference);

                            // A negative difference, detected by the minus sign in its text, means
                            // the end time has passed.
                            if (UDID.contains("-")){
                                balanceTitle.setText("TIME'S UP!!");

                            }
                            else {

                                /*Day difference*/

                                long Days = difference / (60 * 60 * 1000 * 24);

                                /* difference in hours */
                                long Hours = difference / (60 * 60 * 1000) % 24;

                                /* difference in minutes */
                                long Minutes = difference / (60 * 1000) % 60;

                                /* difference in seconds */
                                long Seconds = difference / 1000 % 60;

                                // Example: 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725
                                // % 60 = 5 seconds, shown as "01:02:05"; days are not shown and
                                // hours wrap at 24.
                                String time = (String.format("%02d", Hours))+":" + String.format("%02d", Minutes)+":"+ String.format("%02d", Seconds);
                                balanceTitle.setText(time);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();

            } else {
                balanceTitle.setText("Bidding Not Started");
                System.out.println("Current time is less than 12.07");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        } catch (ParseException e) {
            e.printStackTrace();
        }




        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty amount is sent; the client does no numeric check.
                if (!amountInput.getText().toString().equals("")) {

                    submitAmount();
                }

            }
        });

    }


    /**
     * A time of day held as separate hour, minute and second counts, with no range checks.
     */
    class TimeOfDay {

        int hours, minutes, seconds;

        public TimeOfDay(int hours, int minutes, int seconds) {
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
        }

        /**
         * Returns from minus to, borrowing a minute or an hour from from when needed, and those
         * borrows change from itself. Example: with from 3:12:15 and to 10:20:30, the seconds
         * borrow gives 3:11:75 and 45 seconds, the minutes borrow gives 2:71:75 and 51 minutes,
         * and hours are 2 - 10 = -8. The receiver's own fields are not read.
         */
        public TimeOfDay minus(TimeOfDay from, TimeOfDay to) {

            TimeOfDay diff = new TimeOfDay(0, 0, 0);

            if (to.seconds > from.seconds) {
                // Borrow a minute from from
                from.minutes -= 1;
                from.seconds += 60;
            }
            diff.seconds = from.seconds - to.seconds;

            if (to.minutes > from.minutes) {
                // Borrow an hour from from
                from.hours -= 1;
                from.minutes += 60;
            }
            diff.minutes = from.minutes - to.minutes;

            diff.hours = from.hours - to.hours;

            return diff;

        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastInScreen = firstVisibleItem + visibleItemCount;


    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Clears every notification this app has posted whenever the screen comes to the
            // front.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered with the local broadcast manager, so only broadcasts sent within this app
        // reach chatReceiver.
        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(chatReceiver, new IntentFilter("CHATUPDATE"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once unregistered, any broadcasts sent while the screen is stopped are missed and never
        // saved.
        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(chatReceiver);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick no longer writes to balanceTitle after the activity is
        // destroyed.
        if (auctionTimer != null) {
            auctionTimer.cancel();
        }
        super.onDestroy();
    }

}
