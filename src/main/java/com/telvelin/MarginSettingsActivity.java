/*
 * Shows a list of margin entries in a RecyclerView and lets the user add one through a full-window
 * popup form. onCreate binds the views, shows the list cached in AppState if it is non-empty, and
 * sets the floating button to open the popup. Confirming the form checks that neither field is
 * empty, then addMargin posts the entry with a progress dialog open; on success it closes the
 * popup, shows the server message and calls loadMargins, which rebuilds the list, stores it in
 * AppState and puts a fresh adapter on the RecyclerView. The responseBody and message fields are
 * shared by these callbacks, and the stored "color" and "fontcolor" preferences tint the toolbar,
 * the button and the popup.
 */
package com.telvelin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.MarginAdapter;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model2.Margin;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Lists the user's margins and adds new ones through a popup form. The list lives in AppState, so
 * it survives this screen and is shared with whatever else reads it.
 */
public class MarginSettingsActivity extends AppCompatActivity {
    /**
     * Gets its adapter either in onCreate from the cached list or after each successful
     * loadMargins.
     */
    RecyclerView recyclerView;
    FloatingActionButton fab;

    /**
     * Replaced each time the floating button is tapped; addMargin's success handler dismisses
     * whichever popup was created last.
     */
    PopupWindow popupWindow;
    MarginAdapter adapter;

    ErrorDialog messageDialog;
    Toolbar toolbar;
    FontTextView titleView;
    /**
     * Shared by the network callbacks: each handler writes message before calling showMessage or
     * showServerMessage, which read it, so the order of those two steps matters.
     */
    String responseBody, message;
    /**
     * Rebuilt as a new list on every successful loadMargins response and then handed to AppState.
     */
    ArrayList<Margin> margins;

    /**
     * These form views are only set by showAddMarginPopup, and addMargin reads the two inputs, so
     * addMargin depends on the popup having been shown first.
     */
    Button_ipay confirmButton, cancelButton;
    TextInputLayout marginLayout, notesLayout;
    Edittext_ipay marginNameInput, notesInput;
    /**
     * Created in onCreate; loadMargins, addMargin and applyColors all read from it, so none of
     * them can run before onCreate.
     */
    PrefsManager prefs;

    /**
     * Inflates the add form, shows it centered as a focusable popup, sets up validation on confirm
     * and error clearing on each field, then colors it from the stored preferences.
     */
    private void showAddMarginPopup() {

        View currentView = getLayoutInflater().inflate(R.layout.usermarginadd, null);
        marginLayout = (TextInputLayout) currentView.findViewById(R.id.marginlayout);
        FontBoldTextView marginTitleLabel = (FontBoldTextView) currentView.findViewById(R.id.complaintIdLabel);
        notesLayout = (TextInputLayout) currentView.findViewById(R.id.noteslayout);
        cancelButton = (Button_ipay) currentView.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) currentView.findViewById(R.id.btn_confirm);
        marginNameInput = (Edittext_ipay) currentView.findViewById(R.id.marginnameadd);
        notesInput = (Edittext_ipay) currentView.findViewById(R.id.marginnnotesadd);

        // The last argument makes the popup focusable, so its text fields can take keyboard input.
        popupWindow = new PopupWindow(currentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // On older platform versions a PopupWindow only reacts to outside touches and the back key
        // when it has a background; the empty BitmapDrawable gives it one without drawing
        // anything.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // The floating button only provides the window token here; Gravity.CENTER with zero
        // offsets centers the popup in the window.
        popupWindow.showAtLocation(fab, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, so only the first empty field gets an error per tap:
                // with both empty, only the name error shows. Only the exact empty string fails,
                // so a single space passes.
                if (marginNameInput.getText().toString().equals("")) {
                    marginLayout.setError("Enter Margin Name");
                } else if (notesInput.getText().toString().equals("")) {
                    notesLayout.setError("Enter Notes");
                } else {
                    // The keyboard is hidden before the request starts and its progress dialog
                    // opens.
                    hideKeyboard();
                    addMargin();
                }
            }
        });
        marginNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error, and turning error mode off also removes the space the
                // layout kept for the error text.
                marginLayout.setError(null);
                marginLayout.setErrorEnabled(false);

            }
        });

        notesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notesLayout.setError(null);
                notesLayout.setErrorEnabled(false);

            }
        });

        try {
            // Reads the same "color" and "fontcolor" keys that applyColors reads for the toolbar
            // and title.
            PrefsManager prefsData = new PrefsManager(getApplicationContext());
            String fontColor = prefsData.readString("fontcolor");
            String color = prefsData.readString("color");


            if (fontColor.length() > 0 && fontColor != null) {
                // When the stored font color is exactly #ffffff, the label and inputs get #000000
                // and the buttons keep their default text color; any other value goes to the
                // label, both buttons and both inputs.
                if (fontColor.equals("#ffffff")) {
                    marginTitleLabel.setTextColor(Color.parseColor("#000000"));
                    marginNameInput.setTextColor(Color.parseColor("#000000"));
                    notesInput.setTextColor(Color.parseColor("#000000"));
                } else {
                    marginTitleLabel.setTextColor(Color.parseColor(fontColor));
                    cancelButton.setTextColor(Color.parseColor(fontColor));
                    confirmButton.setTextColor(Color.parseColor(fontColor));
                    marginNameInput.setTextColor(Color.parseColor(fontColor));
                    notesInput.setTextColor(Color.parseColor(fontColor));
                }

            }
            // The theme color sets both button backgrounds whichever branch was taken for the
            // text.
            if (color.length() > 0 && color != null) {
                cancelButton.setBackgroundColor(Color.parseColor(color));
                confirmButton.setBackgroundColor(Color.parseColor(color));

            }
        } catch (Exception ex) {
            // A malformed color string makes Color.parseColor throw IllegalArgumentException; it
            // is caught here, so coloring stops at the failing call while the popup stays shown
            // and usable.
            ex.printStackTrace();
        }

    }

    /**
     * Shows no progress dialog of its own. Its dismissInfoDialog calls close the one opened by
     * addMargin, which calls this on success.
     */
    public void loadMargins() {

        // Same session and device parameters as addMargin, read from prefs; only the type differs,
        // and there are no form fields.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "user_margin_type");
        map.put("userid", prefs.readString("userid"));
        map.put("eDevice", "ANDROID");
        map.put("admin_id", "10001");
        map.put("roleid", prefs.readString("roleid"));
        map.put("token", prefs.readString("token"));
        map.put("network1", prefs.readString("network1"));
        map.put("network2", prefs.readString("network2"));
        map.put("networktype", prefs.readString("networktype"));

        ApiClient.getService().postParams(map).enqueue(new Callback<Object>() {

            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> body) {
                try {
                    responseBody = new String();
                    message = new String();
                    margins = new ArrayList<Margin>();
                    // The parsed body is turned back into a JSON string with Gson so the AppUtils
                    // helpers can pull fields out of it by name.
                    responseBody = ApiClient.getGson().toJson(body.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String action = AppUtils.getJsonString("Action", responseBody);
                    // Any Action other than "1" closes the progress dialog and shows the server's
                    // message in an ErrorDialog, leaving the current list as it was.
                    if (action.equals("1")) {
                        message = AppUtils.getJsonString("message", responseBody);
                        JSONArray dataArray = AppUtils.getJsonArray("data", responseBody);
                        // Each element must have all six keys, because getString throws
                        // JSONException when one is missing. The catch below then runs, and since
                        // setMarginList comes after the loop, AppState and the adapter keep the
                        // old list.
                        for (int i = 0; i < dataArray.length(); i++) {
                            Margin margin = new Margin();
                            margin.setId(dataArray.getJSONObject(i).getString("id"));
                            margin.setMarginName(dataArray.getJSONObject(i).getString("margin_name"));
                            margin.setParent(dataArray.getJSONObject(i).getString("parent"));
                            margin.setNotes(dataArray.getJSONObject(i).getString("notes"));
                            margin.setStatus(dataArray.getJSONObject(i).getString("status"));
                            margin.setCount(dataArray.getJSONObject(i).getString("count"));
                            margins.add(margin);

                        }
                        // The "servicecount" value is kept in AppState as a raw string.
                        AppState.getInstance().setRawResponse(AppUtils.getJsonString("servicecount", responseBody));
                        // The cached list is replaced before the adapter is built on it, so the
                        // adapter and AppState hold the same list.
                        AppState.getInstance().setMarginList(margins);
                        DialogManager.getInstance().dismissInfoDialog();
                        // A new adapter is built on each load instead of notifying the existing
                        // one.
                        adapter = new MarginAdapter(MarginSettingsActivity.this, AppState.getInstance().getMarginList());
                        recyclerView.setAdapter(adapter);


                    } else {
                        DialogManager.getInstance().dismissInfoDialog();
                        message = AppUtils.getJsonString("message", responseBody);
                        showMessage();
                    }

                } catch (Exception ex) {
                    // A parse failure only closes the progress dialog; the user sees no message.
                    ex.printStackTrace();
                    DialogManager.getInstance().dismissInfoDialog();

                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // On a network failure the error is logged and the dialog closed, with no message
                // to the user.
                Log.d("throwable", "" + t);
                DialogManager.getInstance().dismissInfoDialog();
            }
        })

        ;


    }

    /**
     * The progress dialog opened here stays up on success until the callback of the following
     * loadMargins call dismisses it. The "uid" value is sent empty.
     */
    public void addMargin() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "AddNewMargin");
        map.put("userid", prefs.readString("userid"));
        map.put("uid", "");
        // Sends the form text as typed, without trimming.
        map.put("margin_name", marginNameInput.getText().toString());
        map.put("notes", notesInput.getText().toString());
        map.put("eDevice", "ANDROID");
        map.put("admin_id", "10001");
        map.put("roleid", prefs.readString("roleid"));
        map.put("token", prefs.readString("token"));
        map.put("network1", prefs.readString("network1"));
        map.put("network2", prefs.readString("network2"));
        map.put("networktype", prefs.readString("networktype"));

        ApiClient.getService().postParams(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> body) {
                try {
                    message = new String();
                    responseBody = ApiClient.getGson().toJson(body.body());
                    String action = AppUtils.getJsonString("Action", responseBody);
                    // Runs for every response that reaches this point, whether it succeeded or
                    // failed.
                    hideKeyboard();
                    // On success the popup closes, the server message appears in the secondary
                    // success dialog, and then the list is reloaded.
                    if (action.equals("1")) {
                        popupWindow.dismiss();
                        message = AppUtils.getJsonString("message", responseBody);
                        showServerMessage();
                        loadMargins();

                    } else {
                        // On failure the popup stays open, so the user can change the fields and
                        // confirm again.
                        DialogManager.getInstance().dismissInfoDialog();
                        message = AppUtils.getJsonString("message", responseBody);
                        showMessage();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any exception while handling the response closes the progress dialog and
                    // leaves the popup open.
                    DialogManager.getInstance().dismissInfoDialog();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // Network failure: logged, progress dialog closed, popup left open.
                Log.d("throwable", "" + t);
                DialogManager.getInstance().dismissInfoDialog();
            }
        });

    }

    /**
     * Sets the toolbar background and the floating button tint from "color", and the title text
     * from "fontcolor" unless that equals #ffffff, in which case the title keeps its layout color.
     * A parse error is caught, so the screen still opens.
     */
    void applyColors()
    {

        try {
            String colorhex=prefs.readString("color");
            String fontcolorhex=prefs.readString("fontcolor");
            if (fontcolorhex!=null && fontcolorhex.length()>0) {
                if(!fontcolorhex.equals("#ffffff")) {
                    titleView.setTextColor(Color.parseColor(fontcolorhex));
                }

            }
            if (colorhex!=null && colorhex.length()>0)
            {
                toolbar.setBackgroundColor(Color.parseColor(colorhex));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorhex)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * RecyclerView also calls onScrolled with dy of 0 after layout changes, and that value takes
     * the show branch.
     */
    void attachScrollListener()
    {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // scrolling down hides the button, anything else shows it
                if(dy > 0)
                {
                    fab.hide();
                }
                else
                {
                    fab.show();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Uses the activity window's decor view token rather than the token of any one field.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) MarginSettingsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(MarginSettingsActivity.this.getWindow().getDecorView().getWindowToken(), 0);


    }

    /**
     * Builds a new ErrorDialog on each call from the current message field; its OK button only
     * dismisses it.
     */
    public void showMessage() {
        messageDialog = new ErrorDialog(MarginSettingsActivity.this);
        messageDialog.setTitle("");
        messageDialog.setMessage((CharSequence) message);
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();

    }

    /**
     * Shows the message field in DialogManager's secondary success dialog; its button only closes
     * that dialog.
     */
    public void showServerMessage() {

        DialogManager.getInstance().showSecondarySuccessDialog(MarginSettingsActivity.this, "", message, "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();

            }
        });

    }

    /**
     * Binds the views and shows the cached list; tapping the toolbar finishes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marginsetting);
        titleView=(FontTextView) findViewById(R.id.toolbar_title) ;
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        prefs = new PrefsManager(MarginSettingsActivity.this);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("Margin Settings");

        // No request is made here, so until an add succeeds the list comes only from AppState, and
        // an empty or null cache leaves the RecyclerView without an adapter.
        if (AppState.getInstance().getMarginList() != null && AppState.getInstance().getMarginList().size() > 0) {
            adapter = new MarginAdapter(MarginSettingsActivity.this, AppState.getInstance().getMarginList());
            recyclerView.setAdapter(adapter);

        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMarginPopup();

            }
        });

        // Both need the views bound above: the listener uses recyclerView and fab, and the colors
        // use toolbar, fab and titleView.
        attachScrollListener();
        applyColors();

    }
}
