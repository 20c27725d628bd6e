/*
 * Shows the user's variable margins in a list and adds new ones through a full-screen popup form.
 * On open, the list is drawn from AppState's cached margin list if that list is non-empty, and the
 * toolbar and button colours come from the saved theme preferences. Confirming the popup calls
 * addVariable, which posts the new entry and, on success, closes the popup and calls
 * loadVariables. loadVariables refetches the list, stores it back in AppState and rebuilds the
 * adapter. The message field is shared between the network callbacks and the dialogs: each
 * callback sets it before it shows a dialog.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.VariableMarginAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model2.Margin;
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

/**
 * Lists variable margins and lets the user add one through a full-screen popup. The list is read
 * from AppState's margin list, so a list cached there shows as soon as the screen opens.
 */
public class VariableMargin extends AppCompatActivity {
    RecyclerView recyclerView;
    VariableMarginAdapter variableAdapter;
    FloatingActionButton fab;
    PopupWindow popupWindow;
    /**
     * message holds the text for whichever dialog is shown next, and responseJson holds the last
     * response body re-serialised to JSON, since the callbacks read fields by key from that text.
     */
    String message, responseJson;
    ErrorDialog messageDialog;
    Button_ipay confirmButton, cancelButton;
    ArrayList<Margin> variables;
    FontTextView titleText;
    Toolbar toolbar;
    TextInputLayout marginLayout, notesLayout;
    PrefsManager session;
    Edittext_ipay marginNameEdit, notesEdit;
    /**
     * Builds the popup and its views again on every call, so the form fields start empty each
     * time. The fields are stored on the activity because addVariable and hideKeyboard read them
     * after this method returns.
     */
    private void showAddVariableDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View addWindow = inflater.inflate(R.layout.variablenameadd, null);
        marginLayout =(TextInputLayout)addWindow.findViewById(R.id.marginlayout);
        FontBoldTextView _marginNamelabel =addWindow.findViewById(R.id.complaintIdLabel);
        notesLayout =(TextInputLayout)addWindow.findViewById(R.id.noteslayout);
        cancelButton = addWindow.findViewById(R.id.btn_cancel);
        confirmButton = addWindow.findViewById(R.id.btn_confirm);
        marginNameEdit = addWindow.findViewById(R.id.marginnameadd);
        notesEdit = addWindow.findViewById(R.id.marginnnotesadd);
        // The final true makes the popup focusable, so its EditTexts can take keyboard input.
        popupWindow = new PopupWindow(addWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background drawable is set, even though it wraps no bitmap, so that the
        // outside-touch setting above can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        _marginNamelabel.setText("Variable");
        // The fab is passed only to supply a window token, so it must already be attached when
        // this runs.
        popupWindow.showAtLocation(fab, Gravity.CENTER,0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first empty field gets an error. If both are empty, only the
                // margin-name error shows until that field is filled and confirm is pressed again.
                if (marginNameEdit.getText().toString().equals("")){
                    marginLayout.setError("Enter Margin Name");
                } else if (notesEdit.getText().toString().equals("")) {
                    notesLayout.setError("Enter Notes");
                } else{
                    hideKeyboard();
                    addVariable();
                }

            }
        });
        marginNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error, even one that leaves the field empty again. The check
                // runs again only on the next confirm.
                marginLayout.setError(null);
                marginLayout.setErrorEnabled(false);
            }
        });
        notesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                notesLayout.setError(null);
                notesLayout.setErrorEnabled(false);
            }
        });
        // Color.parseColor throws on text it cannot parse, and the catch below then skips every
        // colour step after the failing one.
        try {
            PrefsManager sessionManager = new PrefsManager(getApplicationContext());
            String colorfortext = sessionManager.readString("fontcolor");
            String theme =  sessionManager.readString("color");

            if (colorfortext.length() > 0 && colorfortext != null) {
                // A white stored font colour is swapped for black on the label and fields. In that
                // case the buttons keep their layout text colour.
                if (colorfortext.equals("#ffffff")) {
                    _marginNamelabel.setTextColor(Color.parseColor("#000000"));
                    marginNameEdit.setTextColor(Color.parseColor("#000000"));
                    notesEdit.setTextColor(Color.parseColor("#000000"));

                } else {

                    _marginNamelabel.setTextColor(Color.parseColor(colorfortext));
                    cancelButton.setTextColor(Color.parseColor(colorfortext));
                    confirmButton.setTextColor(Color.parseColor(colorfortext));
                    marginNameEdit.setTextColor(Color.parseColor(colorfortext));
                    notesEdit.setTextColor(Color.parseColor(colorfortext));

                }
            }
            // The theme colour is applied only to the two button backgrounds in the popup.
            if (theme.length() > 0 && theme != null) {
                cancelButton.setBackgroundColor(Color.parseColor(theme));
                confirmButton.setBackgroundColor(Color.parseColor(theme));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the full variable list. In this class it runs only after a successful add, and the
     * info dialog opened by addVariable stays up until this response arrives.
     */
    public void loadVariables() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "variable");
        params.put("userid", session.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", session.readString("roleid"));
        params.put("token", session.readString("token"));
        params.put("network1",session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));

        // Every value read from the session is sent as-is, and no loading dialog is opened here.
        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    responseJson = new String();
                    message = new String();
                    variables = new ArrayList<>();
                    // the response body is turned back into JSON text
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", responseJson + "");
                    String Action = AppUtils.getJsonString("Action", responseJson);
                    // The dialog is dismissed before Action is checked, so it closes on every
                    // response that reaches this point, whatever its Action value.
                    DialogManager.getInstance().dismissInfoDialog();
                    if (Action.equals("1")) {
                        message = AppUtils.getJsonString("message", responseJson);
                        JSONArray jData = AppUtils.getJsonArray("data", responseJson);
                        // Each element must carry all six keys. If one is missing, getString
                        // throws, the catch below logs it, and AppState and the adapter stay
                        // unchanged.
                        for (int i = 0; i < jData.length(); i++) {
                            Margin model = new Margin();
                            model.setId(jData.getJSONObject(i).getString("id"));
                            model.setMarginName(jData.getJSONObject(i).getString("variable_name"));
                            model.setParent(jData.getJSONObject(i).getString("parent"));
                            model.setNotes(jData.getJSONObject(i).getString("notes"));
                            model.setStatus(jData.getJSONObject(i).getString("status"));
                            model.setCount(jData.getJSONObject(i).getString("count"));
                            variables.add(model);
                        }

                        // The separate variablecount value from the response is kept in AppState
                        // as its raw response.
                        AppState.getInstance().setRawResponse(AppUtils.getJsonString("variablecount", responseJson));
                        AppState.getInstance().setMarginList(variables);
                        DialogManager.getInstance().dismissInfoDialog();

                        // The adapter is built from AppState's list rather than the local one, so
                        // it shows the same list other screens read.
                        variableAdapter = new VariableMarginAdapter(VariableMargin.this, AppState.getInstance().getMarginList());
                        recyclerView.setAdapter(variableAdapter);

                    } else{
                        DialogManager.getInstance().dismissInfoDialog();
                        message = AppUtils.getJsonString("message", responseJson);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On a transport failure the dialog just closes, with no message shown and the list
            // left as it was.
            @Override
            public void onFailure(Call<Object> call, Throwable error) {
                DialogManager.getInstance().dismissInfoDialog();

            }
        });
    }
    /**
     * Posts the popup's two fields as a new variable. The info dialog shown first stays open on
     * success, because loadVariables closes it once the refreshed list arrives.
     */
    public void addVariable() {


        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "AddNewVariable");
        params.put("userid", session.readString("userid"));
        params.put("uid", "");
        params.put("variable_name", marginNameEdit.getText().toString());
        params.put("notes", notesEdit.getText().toString());
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", session.readString("roleid"));
        params.put("token", session.readString("token"));
        params.put("network1",session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    message = new String();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    String Action = AppUtils.getJsonString("Action", responseJson);
                    if (Action.equals("1")) {
                        // The popup is dismissed only on success, so after a rejected add the
                        // typed values stay in place for another try.
                        popupWindow.dismiss();
                        message = AppUtils.getJsonString("message", responseJson);
                        showSuccessDialog();
                        // The list is refetched rather than updated locally, so the new entry
                        // appears only as the server returns it.
                        loadVariables();

                    } else {
                        DialogManager.getInstance().dismissInfoDialog();
                        message = AppUtils.getJsonString("message", responseJson);
                        showMessageDialog();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable error) {
                DialogManager.getInstance().dismissInfoDialog();
                message = "Unable to add variable. Please try again.";
                showMessageDialog();
            }
        });
    }

    /**
     * Colours the activity's own toolbar, title and fab from the session theme. A white font
     * colour is ignored here, so the title keeps its layout colour.
     */
    void applyColors() {
        try {
            String theme = session.readString("color");
            ;
            String colorfortext = session.readString("fontcolor");
            ;

            if (colorfortext != null && colorfortext.length() > 0 && !colorfortext.equals("#ffffff")) {

                titleText.setTextColor(Color.parseColor(colorfortext));

            }
            if (theme != null && theme.length() > 0) {

                toolbar.setBackgroundColor(Color.parseColor(theme));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(theme)));
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Hides the fab while the list scrolls toward later items (dy > 0). On any other scroll
     * callback, including dy == 0, the fab is shown again.
     */
    void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                FloatingActionButton button;
                if (dy > 0) {
                    button = VariableMargin.this.fab;
                    button.hide();
                } else {
                    button = VariableMargin.this.fab;
                    button.show();
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // While the popup is up, the focused field is in the popup's window, so its token is
        // needed for the keyboard to close. Otherwise the activity's decor view is used.
        View view = popupWindow != null && popupWindow.isShowing() ? popupWindow.getContentView() : this.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Shows whatever is currently in message, so callers must set it first. Each call creates a
     * new dialog and replaces the field.
     */
    public void showMessageDialog() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle("");

        messageDialog.setMessage(message);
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
     * The success text is the message field set by addVariable's success branch just before this
     * call.
     */
    public void showSuccessDialog() {
        DialogManager.getInstance().showSecondarySuccessDialog(this, "", message, "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marginsetting);
        titleText = findViewById(R.id.toolbar_title);
        recyclerView = findViewById(R.id.recycleView);
        fab = findViewById(R.id.fab);
        toolbar = findViewById(R.id.toolbar1);
        session = new PrefsManager(this);
        // The whole toolbar closes the screen on any tap.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("Variable Margin");
        // If the cache is null or empty, no adapter is set here, and the list stays blank until an
        // add succeeds and loadVariables fills it.
        if (AppState.getInstance().getMarginList() != null && AppState.getInstance().getMarginList().size() > 0) {
            variableAdapter = new VariableMarginAdapter(VariableMargin.this, AppState.getInstance().getMarginList());
            recyclerView.setAdapter(variableAdapter);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddVariableDialog();
            }
        });
        setupScrollListener();
        applyColors();
    }
}
