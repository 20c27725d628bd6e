/*
 * Runs a DTH connection booking screen: the user picks an operator from a provider grid, then a
 * zone, a set-top box and a package, fills in the customer fields the provider defines, and
 * submits. Set-top boxes and packages are fetched from the API when their fields are tapped and
 * shown in full-screen popups. The FourStringCallback listeners take each choice back, fill the
 * fields and store opCode, stbCode and packageCode. onItemClick sets up the customer inputs from
 * the provider's '='-separated placeholders, and the proceed button checks everything in order
 * before confirmBooking posts it. All request callbacks write the shared message field, which
 * showErrorDialog and showSuccessDialog display.
 */
package com.telvelin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.ServiceProviderAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.api.FourStringCallback;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model2.CircleInfo;
import com.telvelin.model2.ServiceItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the provider adapter's click callback so that onItemClick can set up the form.
 * onCreate registers the activity itself through setListener, alongside the OperatorSelectListener
 * passed to the adapter's constructor.
 */
public class DthConnectionsActivity extends AppCompatActivity implements ServiceProviderAdapter.OnProviderClickListener {

    /**
     * Providers parsed in onCreate from the JSON list cached in AppState. onItemClick indexes this
     * list with the position the adapter reports.
     */
    ArrayList<ServiceItem> providers = new ArrayList<>();
    /**
     * Set-top boxes from the last CheckSetBox response. SetUpBoxAdapter keeps this same list
     * object, so clearing it in fetchSetUpBoxes also clears the adapter's data.
     */
    ArrayList<ServiceItem> setUpBoxes = new ArrayList<>();
    /**
     * Packages from the last CheckAvailPackage response. PackageAdapter holds the same list
     * object, as with setUpBoxes.
     */
    ArrayList<ServiceItem> packages = new ArrayList<>();
    PrefsManager session;
    /**
     * Operator code set by OperatorSelectListener and sent as op_code by all three booking
     * requests. It is empty until an operator is chosen and is emptied again after a successful
     * booking.
     */
    String opCode = "";
    /**
     * Code of the chosen set-top box, written by SetUpBoxSelectListener. fetchPackages sends it as
     * stb_code, so the packages offered depend on it.
     */
    String stbCode = "";
    TextView scrollingText;
    Toolbar toolbar;
    /**
     * Short zone code sent with the box and package queries. showZoneDialog derives it from the
     * display name: "South India" becomes "SI" and "ROI" becomes "RI".
     */
    String zone = "";
    RelativeLayout rechargeView;
    ErrorDialog errorDialog;
    /**
     * Shared by both selection popups. Each show method replaces it, and the select listeners and
     * close buttons dismiss whichever popup was created last.
     */
    PopupWindow popupWindow;
    /**
     * message holds the last "message" value read from a response, and both the error and success
     * dialogs display it. response holds the last response body turned back into JSON text.
     */
    String message, response;
    ImageView backButton;
    ImageView providerLogo;
    Button_ipay proceedButton;
    TextInputLayout zoneLayout;
    Edittext_ipay zoneField;
    TextInputLayout packageLayout;
    TextInputLayout optional1Layout;
    TextInputLayout optional2Layout;
    TextInputLayout optional3Layout;
    TextInputLayout optional4Layout;
    TextInputLayout optional5Layout;
    TextInputLayout optional6Layout;
    TextInputLayout optional7Layout;
    TextInputLayout optional8Layout;
    TextInputLayout setTopBoxLayout;
    TextInputLayout priceLayout;
    Edittext_ipay setTopBoxField;
    Edittext_ipay operatorField;
    Edittext_ipay packageField;
    Edittext_ipay priceField;
    EditText optional1Field;
    EditText optional2Field;
    EditText optional3Field;
    EditText optional4Field;
    EditText optional5Field;
    EditText optional6Field;
    EditText optional7Field;
    EditText optional8Field;
    EditText optional9Field;
    FontTextView toolbarTitle;
    /**
     * Code of the chosen package, sent as pack_code. packagePrice is the package's MRP, which
     * PackageSelectListener also copies into priceField.
     */
    String packageCode;
    String packagePrice;
    RecyclerView providerList;
    ServiceProviderAdapter providerAdapter;
    PackageAdapter packageAdapter;
    SetUpBoxAdapter setUpBoxAdapter;
    RecyclerView.LayoutManager layoutManager;
    LinearLayout packageDetail;
    Edittext_ipay spareField1;
    Edittext_ipay spareField2;
    Edittext_ipay spareField3;
    Edittext_ipay spareField4;
    FontTextView setUpDesc;
    FontTextView packageDesc;
    CardView scrollingCard;
    RelativeLayout scrollingLayout;
    /**
     * Copied from the chosen provider in onItemClick. In the proceed check, null (before any
     * provider has been set up) stops the checks, and an empty placeholder marks its input as not
     * required.
     */
    String optional1Regex, accountRegex, accountPlaceholder, optional1Placeholder;
    String optional2Placeholder, optional3Placeholder, optional4Placeholder, optional5Placeholder, optional6Placeholder;
    /**
     * Built in onItemClick as "Invalid", a tab and the hint part of the placeholder. For example
     * "6=x=Pincode" gives "Invalid \tPincode". Each one serves both as the layout error and as the
     * toast text.
     */
    String optional2Error, optional8Error;
    /**
     * Display names offered by showZoneDialog, listed in onCreate in the order the dialog shows
     * them.
     */
    ArrayList<String> zoneOptions = new ArrayList<String>();
    /**
     * State names and codes copied in onCreate from AppState's circle list. The state dialog's
     * click handler indexes this list by the tapped row.
     */
    private ArrayList<CircleInfo> stateOptions = new ArrayList<CircleInfo>();
    TextView optional3HintText, optional4HintText, optional5HintText, optional6HintText, optional7HintText, optional8HintText, optional9HintText, optional1HintText, optional2HintText;
    /**
     * Set asynchronously when the Firebase instance-id task succeeds. It stays null until then,
     * and also if the task fails.
     */
    String firebaseToken;

    /**
     * Posts a CheckSetBox request for the chosen operator and zone code, rebuilds setUpBoxes from
     * the "data" array, and opens the selection popup. The list is cleared before the call, so a
     * rejected or failed request leaves it empty. Every callback branch first closes the progress
     * dialog opened here, before showing anything else.
     */
    private void fetchSetUpBoxes() {

        setUpBoxes.clear();
        DialogManager.getInstance().showInfoDialog(DthConnectionsActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();

        // The type value selects the server action. The remaining keys are the session identity
        // read from PrefsManager, which every request in this screen repeats.
        params.put("type", "CheckSetBox");
        params.put("userid", session.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("roleid", session.readString("roleid"));
        params.put("token", session.readString("token"));
        params.put("op_code", opCode);
        params.put("zone", zone);
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));

        // A Retrofit service is created on each call. enqueue runs the request in the background
        // and delivers the callbacks on the main thread, which is why the views can be touched
        // inside them.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postParams(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> apiResponse) {
                        DialogManager.getInstance().dismissInfoDialog();
                        response = new String();
                        message = new String();
                        // The body arrives as a plain Object, so Gson turns it back into JSON text
                        // and the AppUtils helpers read "Action" and "message" from that text. An
                        // Action of "1" is success; any other value shows the error dialog with
                        // the message.
                        response = ApiClient.getGson().toJson(apiResponse.body());
                        String act = AppUtils.getJsonString("Action", response);
                        message = AppUtils.getJsonString("message", response);
                        try {
                            if (act.equals("1")) {
                                JSONArray data = AppUtils.getJsonArray("data", response);
                                // Every element needs name, description and stb_code.
                                // JSONObject.getString throws on a missing key, the catch below
                                // swallows the exception, and in that case the popup is not shown.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    final ServiceItem model = new ServiceItem();
                                    model.setName(jsonObject.getString("name"));
                                    model.setDescription((jsonObject.getString("description")));
                                    model.setStbCode(jsonObject.getString("stb_code"));
                                    setUpBoxes.add(model);
                                }

                                // The popup opens only after the whole array has been read, so the
                                // adapter starts with the complete list.
                                showSetUpBoxPopup();

                            } else {
                                DialogManager.getInstance().dismissInfoDialog();
                                showErrorDialog();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                        DialogManager.getInstance().dismissInfoDialog();
                        showErrorDialog();

                    }
                });
    }

    /**
     * Same flow as fetchSetUpBoxes, but as a CheckAvailPackage request that also sends stb_code.
     * The packages offered therefore depend on the operator, the zone code and the set-top box.
     * Each element supplies pck_code, MRP, description and name, and showPackagePopup lists them.
     */
    private void fetchPackages() {

        packages.clear();
        DialogManager.getInstance().showInfoDialog(DthConnectionsActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();

        params.put("type", "CheckAvailPackage");
        params.put("userid", session.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("roleid", session.readString("roleid"));
        params.put("token", session.readString("token"));
        params.put("op_code", opCode);
        params.put("zone", zone);
        params.put("stb_code", stbCode);
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));


        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postParams(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> apiResponse) {
                        DialogManager.getInstance().dismissInfoDialog();
                        response = new String();
                        message = new String();
                        response = ApiClient.getGson().toJson(apiResponse.body());
                        String act = AppUtils.getJsonString("Action", response);
                        message = AppUtils.getJsonString("message", response);
                        try {
                            if (act.equals("1")) {
                                JSONArray data = AppUtils.getJsonArray("data", response);
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    final ServiceItem model = new ServiceItem();
                                    // The MRP value becomes the item's price.
                                    // PackageSelectListener later writes it into priceField, and
                                    // confirmBooking sends it from there.
                                    model.setPackageCode(jsonObject.getString("pck_code"));
                                    model.setPrice(jsonObject.getString("MRP"));
                                    model.setPackageDescription(jsonObject.getString("description"));
                                    model.setPackageName(jsonObject.getString("name"));
                                    packages.add(model);
                                }

                                showPackagePopup();

                            } else {
                                showErrorDialog();
                                DialogManager.getInstance().dismissInfoDialog();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                        showErrorDialog();
                        DialogManager.getInstance().dismissInfoDialog();

                    }
                });
    }

    /**
     * Posts a ConfirmSetupBoxBook request built from the stored codes and the current text of the
     * form fields. It reads packageCode and the field texts without checking them, so it relies on
     * the proceed checks having passed. The caller disables the proceed button, and both callbacks
     * enable it again.
     */
    private void confirmBooking() {

        DialogManager.getInstance().showInfoDialog(DthConnectionsActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();

        params.put("type", "ConfirmSetupBoxBook");
        params.put("userid", session.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("roleid", session.readString("roleid"));
        params.put("token", session.readString("token"));
        params.put("op_code", opCode);
        params.put("zone", zoneField.getText().toString());
        params.put("stb_code", stbCode);
        // The generic inputs have fixed meanings here: optional2 is the pincode, optional3 the
        // name, optional4 the address, optional5 the landmark, optional6 the city, optional7 the
        // state and optional8 the mobile number. onItemClick sets up each one from the provider
        // placeholder numbered one lower, and optional8 from the account placeholder.
        params.put("name", optional3Field.getText().toString());
        params.put("address", optional4Field.getText().toString());
        params.put("MRP", priceField.getText().toString());
        params.put("pincode", optional2Field.getText().toString());
        params.put("pack_code", packageCode);
        params.put("state", optional7Field.getText().toString());
        params.put("landmark", optional5Field.getText().toString());
        params.put("city", optional6Field.getText().toString());
        // Only the mobile number is trimmed; the other texts are sent exactly as typed.
        params.put("mobilenumber", optional8Field.getText().toString().trim());
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);

        Log.d("op_code", opCode);
        Log.d("pack_code", packageCode);
        Log.d("stb_code", stbCode);
        Log.d("zoneStr", zoneField.getText().toString());
        Log.d("name", optional3Field.getText().toString());
        Log.d("add", optional4Field.getText().toString());
        Log.d("price", priceField.getText().toString());
        Log.d("pin_code", optional2Field.getText().toString());
        Log.d("landmark", optional5Field.getText().toString());
        Log.d("city", optional6Field.getText().toString());
        Log.d("mobilenumber", optional8Field.getText().toString());
        Log.d("MRP", priceField.getText().toString());
        Log.d("address", optional4Field.getText().toString());
        Log.d("state", optional7Field.getText().toString());


        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postParams(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> apiResponse) {
                        DialogManager.getInstance().dismissInfoDialog();
                        response = new String();
                        message = new String();
                        // The button is enabled again before the result is checked, so it becomes
                        // usable after both success and error replies.
                        proceedButton.setEnabled(true);
                        response = ApiClient.getGson().toJson(apiResponse.body());
                        String act = AppUtils.getJsonString("Action", response);
                        message = AppUtils.getJsonString("message", response);

                        if (act.equals("1")) {
                            // On success, the OK handler in showSuccessDialog clears the form and
                            // the stored codes for the next booking.
                            showSuccessDialog();
                        } else {
                            DialogManager.getInstance().dismissInfoDialog();
                            showErrorDialog();
                        }

                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                        // On a network failure the progress dialog is closed and the button
                        // enabled again; no message is shown.
                        DialogManager.getInstance().dismissInfoDialog();
                        proceedButton.setEnabled(true);

                    }
                });
    }

    /**
     * Lists the names of the given circles in a simple list dialog, and tapping row n writes the
     * name of stateOptions entry n into optional7Field. The labels come from the options argument
     * but the click reads stateOptions, so the two must line up; onCreate passes stateOptions
     * itself.
     */
    public String showStateDialog(String message, ArrayList<CircleInfo> options)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(DthConnectionsActivity.this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(DthConnectionsActivity.this,
                android.R.layout.simple_list_item_1);
        for(int i = 0; i < options.size(); i++) {

            adapter.add(options.get(i).getName().toString() );

        }
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The state's display name is stored, not its code, and confirmBooking sends this
                // text as state.
                optional7Field.setText(stateOptions.get(which).getName());

                Log.d("zone", optional7Field.getText().toString());


            }
        };
        builder.setAdapter(adapter, clickListener);

        builder.show();

        return optional7Field.getText().toString();
    }

    /**
     * Colors the form from the stored theme: the font color goes to the inputs and hint texts, and
     * the main color goes to the proceed button and the toolbar. An empty font color leaves all
     * text colors as the layout sets them.
     */
    void applyTheme() {
        String color = session.readString("color");
        String fontColor = session.readString("fontcolor");

        if (fontColor.length() > 0 && !fontColor.equals("")) {
            // For a white font color, the inputs and hint texts are set to black, while the
            // proceed button, toolbar title and both description texts keep their layout colors.
            if (fontColor.equals("#ffffff")) {
                operatorField.setTextColor(Color.parseColor("#000000"));
                setTopBoxField.setTextColor(Color.parseColor("#000000"));
                packageField.setTextColor(Color.parseColor("#000000"));
                priceField.setTextColor(Color.parseColor("#000000"));
                zoneField.setTextColor(Color.parseColor("#000000"));
                optional1Field.setTextColor(Color.parseColor("#000000"));
                optional2Field.setTextColor(Color.parseColor("#000000"));
                optional3Field.setTextColor(Color.parseColor("#000000"));
                optional4Field.setTextColor(Color.parseColor("#000000"));
                optional5Field.setTextColor(Color.parseColor("#000000"));
                optional6Field.setTextColor(Color.parseColor("#000000"));
                optional7Field.setTextColor(Color.parseColor("#000000"));
                optional8Field.setTextColor(Color.parseColor("#000000"));
                optional9Field.setTextColor(Color.parseColor("#000000"));
                optional3HintText.setTextColor(Color.parseColor("#000000"));
                optional4HintText.setTextColor(Color.parseColor("#000000"));
                optional5HintText.setTextColor(Color.parseColor("#000000"));
                optional6HintText.setTextColor(Color.parseColor("#000000"));
                optional7HintText.setTextColor(Color.parseColor("#000000"));
                optional8HintText.setTextColor(Color.parseColor("#000000"));
                optional9HintText.setTextColor(Color.parseColor("#000000"));
                optional1HintText.setTextColor(Color.parseColor("#000000"));
                optional2HintText.setTextColor(Color.parseColor("#000000"));
            } else {
                operatorField.setTextColor(Color.parseColor(fontColor));
                setTopBoxField.setTextColor(Color.parseColor(fontColor));
                packageField.setTextColor(Color.parseColor(fontColor));
                priceField.setTextColor(Color.parseColor(fontColor));
                proceedButton.setTextColor(Color.parseColor(fontColor));
                toolbarTitle.setTextColor(Color.parseColor(fontColor));
                zoneField.setTextColor(Color.parseColor(fontColor));
                optional1Field.setTextColor(Color.parseColor(fontColor));
                optional2Field.setTextColor(Color.parseColor(fontColor));
                optional3Field.setTextColor(Color.parseColor(fontColor));
                optional4Field.setTextColor(Color.parseColor(fontColor));
                optional5Field.setTextColor(Color.parseColor(fontColor));
                optional6Field.setTextColor(Color.parseColor(fontColor));
                optional7Field.setTextColor(Color.parseColor(fontColor));
                optional8Field.setTextColor(Color.parseColor(fontColor));
                optional9Field.setTextColor(Color.parseColor(fontColor));
                optional3HintText.setTextColor(Color.parseColor(fontColor));
                optional4HintText.setTextColor(Color.parseColor(fontColor));
                optional5HintText.setTextColor(Color.parseColor(fontColor));
                optional6HintText.setTextColor(Color.parseColor(fontColor));
                optional7HintText.setTextColor(Color.parseColor(fontColor));
                optional8HintText.setTextColor(Color.parseColor(fontColor));
                optional9HintText.setTextColor(Color.parseColor(fontColor));
                optional1HintText.setTextColor(Color.parseColor(fontColor));
                optional2HintText.setTextColor(Color.parseColor(fontColor));
                setUpDesc.setTextColor(Color.parseColor(fontColor));
                packageDesc.setTextColor(Color.parseColor(fontColor));
            }
        }
        // The button and toolbar take the stored color whenever one exists, whatever the font
        // color is. Color.parseColor throws IllegalArgumentException for an unparsable value, and
        // nothing in this method catches it, so a bad stored color fails onCreate.
        if (color.length() > 0) {
            proceedButton.setBackgroundColor(Color.parseColor(color));
            toolbar.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Sets up the form for the provider at the given position. Each placeholder shows or hides one
     * input and sets its hint, help text, length limit and error text. A non-empty placeholder
     * needs at least three '='-separated parts and a numeric length part. Fewer parts throw
     * ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException; neither is
     * caught here.
     */
    @Override
    public void onItemClick(int position) {

        // The form appears at once. OperatorSelectListener hides the grid and clears the fields.
        rechargeView.setVisibility(View.VISIBLE);
        ServiceItem item = providers.get(position);
        item.getServiceProvider();
        // Only optional1's regex and the account regex are kept. These are the two patterns the
        // proceed check matches against.
        optional1Regex = providers.get(position).getOptional1Regex();
        providers.get(position).getOptional2Regex();
        providers.get(position).getOptional3Regex();
        providers.get(position).getOptional4Regex();
        providers.get(position).getOptional5Regex();
        providers.get(position).getOptional6Regex();
        providers.get(position).getOptional7Regex();
        providers.get(position).getOptional8Regex();
        accountRegex = providers.get(position).getAccountRegex();
        accountPlaceholder = providers.get(position).getAccountPlaceholder();
        providers.get(position).getImage();
        optional1Placeholder = providers.get(position).getOptional1Placeholder();
        optional2Placeholder = providers.get(position).getOptional2Placeholder();
        optional3Placeholder = providers.get(position).getOptional3Placeholder();
        optional4Placeholder = providers.get(position).getOptional4Placeholder();
        optional5Placeholder = providers.get(position).getOptional5Placeholder();
        optional6Placeholder = providers.get(position).getOptional6Placeholder();
        providers.get(position).getOptional7Placeholder();
        providers.get(position).getOptional8Placeholder();

        // Placeholders are '='-separated: max length (or a min-max range) first, the hint third, an optional help text fourth.
        if (providers.get(position).getOptional1Placeholder().equalsIgnoreCase("")) {
            optional2Field.setVisibility(View.GONE);
            optional2Layout.setVisibility(View.GONE);
        } else {

            if (!optional1Regex.matches("[a-zA-Z]")) {
                optional2Field.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            optional1Placeholder = providers.get(position).getOptional1Placeholder();
            // This placeholder configures optional2Field, which confirmBooking sends as the
            // pincode.
            String[] option1holder = providers.get(position).getOptional1Placeholder().split("=");
            optional2Field.setVisibility(View.VISIBLE);
            optional2Layout.setVisibility(View.VISIBLE);
            optional2Layout.setHint(option1holder[2].toString());
            optional2HintText.setVisibility(View.VISIBLE);
            // The help text is read only when a fourth part exists. String.split drops trailing
            // empty strings, so "6=x=Pincode=" gives only three parts.
            if (option1holder.length > 3) {
                optional2HintText.setText(option1holder[3].toString());
            }
            // A range keeps only its upper bound: "6-10" splits into "6" and "10" and gives
            // LengthFilter(10), while a plain "6" gives LengthFilter(6). The lower bound is not
            // applied by any filter.
            if (option1holder[0].toString().contains("-")) {
                String[] rangeLength = option1holder[0].split("-");
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeLength[1]));
                // setFilters replaces any filters set earlier, so choosing another provider resets
                // the limit instead of adding a second one.
                optional2Field.setFilters(fArray);
            } else {
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(option1holder[0]));
                optional2Field.setFilters(fArray);
            }
            // Shown as the layout error when the pincode is empty, and as a toast when the trimmed
            // text does not match optional1Regex.
            optional2Error = "Invalid \t" + option1holder[2];
        }
        if (providers.get(position).getOptional2Placeholder().equalsIgnoreCase("")) {
            optional3Field.setVisibility(View.GONE);
            optional3Layout.setVisibility(View.GONE);
        } else {
            optional2Placeholder = providers.get(position).getOptional2Placeholder();
            // optional2Placeholder configures optional3Field, the name sent by confirmBooking; the
            // proceed check only needs it to be non-empty.
            String[] option2Holder = providers.get(position).getOptional2Placeholder().split("=");
            optional3Field.setVisibility(View.VISIBLE);
            optional3Layout.setVisibility(View.VISIBLE);
            optional3Layout.setHint(option2Holder[2].toString());
            optional3HintText.setVisibility(View.VISIBLE);
            // The help text is optional, as for the pincode placeholder above.
            if (option2Holder.length > 3) {
                optional3HintText.setText(option2Holder[3].toString());
            }
            if (option2Holder[0].toString().contains("-")) {
                String[] rangeLength = option2Holder[0].split("-");
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeLength[1]));
                optional3Field.setFilters(fArray);
            } else {
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(option2Holder[0]));
                optional3Field.setFilters(fArray);
            }
            String optional3Error = "Invalid \t" + option2Holder[2];
        }
        if (providers.get(position).getOptional3Placeholder().equalsIgnoreCase("")) {
            optional4Field.setVisibility(View.GONE);
            optional4Layout.setVisibility(View.GONE);
        } else {
            optional3Placeholder = providers.get(position).getOptional3Placeholder();
            // optional3Placeholder configures optional4Field, which confirmBooking sends as the
            // address.
            String[] option3hodler = providers.get(position).getOptional3Placeholder().split("=");
            optional4Field.setVisibility(View.VISIBLE);
            optional4Layout.setVisibility(View.VISIBLE);
            optional4HintText.setVisibility(View.VISIBLE);
            optional4Layout.setHint(option3hodler[2].toString());
            // The help text is optional, as for the pincode placeholder above.
            if (option3hodler.length > 3) {
                optional4HintText.setText(option3hodler[3].toString());
            }
            if (option3hodler[0].toString().contains("-")) {
                String[] rangeLength = option3hodler[0].split("-");
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeLength[1]));
                optional4Field.setFilters(fArray);
            } else {
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(option3hodler[0]));
                optional4Field.setFilters(fArray);
            }
            String optional4Error = "Invalid \t" + option3hodler[2];
        }
        if (providers.get(position).getOptional4Placeholder().equalsIgnoreCase("")) {
            optional5Field.setVisibility(View.GONE);
            optional5Layout.setVisibility(View.GONE);
        } else {
            optional4Placeholder = providers.get(position).getOptional4Placeholder();
            // optional4Placeholder configures optional5Field, which confirmBooking sends as the
            // landmark.
            final String[] option1hodler = providers.get(position).getOptional4Placeholder().split("=");
            Log.d("option1hodler", option1hodler.toString());
            optional5Field.setVisibility(View.VISIBLE);
            optional5Layout.setVisibility(View.VISIBLE);
            optional5Layout.setHint(option1hodler[2].toString());
            optional5HintText.setVisibility(View.VISIBLE);

            // As in the blocks above, a three-part placeholder is accepted and the help text is
            // left as it was.
            if (option1hodler.length > 3) {
                optional5HintText.setText(option1hodler[3].toString());
            }
            if (option1hodler[0].toString().contains("-")) {
                String[] rangeLength = option1hodler[0].split("-");
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeLength[1]));
                optional5Field.setFilters(fArray);
            } else {
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(option1hodler[0]));
                optional5Field.setFilters(fArray);
            }
            String optional5Error = "Invalid \t" + option1hodler[2];
        }

        if (providers.get(position).getOptional5Placeholder().equalsIgnoreCase("")) {
            optional6Field.setVisibility(View.GONE);
            optional6Layout.setVisibility(View.GONE);
        } else {

            optional5Placeholder = providers.get(position).getOptional5Placeholder();
            // optional5Placeholder configures optional6Field, which confirmBooking sends as the
            // city.
            String[] option5holder = providers.get(position).getOptional5Placeholder().split("=");
            optional6Field.setVisibility(View.VISIBLE);
            optional6Layout.setVisibility(View.VISIBLE);
            optional6Layout.setHint(option5holder[2].toString());
            optional6HintText.setVisibility(View.VISIBLE);
            if (option5holder.length > 3) {
                optional6HintText.setText(option5holder[3].toString());
            }
            if (option5holder[0].toString().contains("-")) {
                String[] rangeLength = option5holder[0].split("-");
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeLength[1]));
                optional6Field.setFilters(fArray);
            } else {
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(option5holder[0]));
                optional6Field.setFilters(fArray);
            }
            String optional6Error = "Invalid \t" + option5holder[2];
        }


        if (providers.get(position).getOptional6Placeholder().equalsIgnoreCase("")) {
            optional7Field.setVisibility(View.GONE);
            optional7Layout.setVisibility(View.GONE);
        } else {
            optional6Placeholder = providers.get(position).getOptional6Placeholder();
            // optional6Placeholder configures optional7Field, the state. Tapping that field also
            // opens the state picker set up in onCreate.
            String[] option6Holder = providers.get(position).getOptional6Placeholder().split("=");
            optional7Field.setVisibility(View.VISIBLE);
            optional7Layout.setVisibility(View.VISIBLE);
            optional7Layout.setHint(option6Holder[2].toString());
            optional7HintText.setVisibility(View.VISIBLE);
            if (option6Holder.length > 3) {
                optional7HintText.setText(option6Holder[3].toString());
            }
            if (option6Holder[0].toString().contains("-")) {
                String[] rangeLength = option6Holder[0].split("-");
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeLength[1]));
                optional7Field.setFilters(fArray);
            } else {
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(option6Holder[0]));
                optional7Field.setFilters(fArray);
            }
            String optional7Error = "Invalid \t" + option6Holder[2];
        }

        //Account
        if (providers.get(position).getAccountPlaceholder().equalsIgnoreCase("")) {
            // With no account placeholder, the mobile number input is hidden and the proceed check
            // lets it pass.
            optional8Field.setVisibility(View.GONE);
            optional8Layout.setVisibility(View.GONE);
        } else {
            accountPlaceholder = providers.get(position).getAccountPlaceholder();
            // The account placeholder configures optional8Field, the mobile number, whose trimmed
            // text must match accountRegex in the proceed check.
            final String[] accountHolder = providers.get(position).getAccountPlaceholder().split("=");
            // An account regex that allows letters keeps a text keyboard; any other gives number
            // input.
            if (!accountRegex.matches(".*(a-z|A-Z|\\\\w).*")) {
                optional8Field.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                optional8Field.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            optional8Field.setVisibility(View.VISIBLE);
            optional8Layout.setVisibility(View.VISIBLE);
            optional8Layout.setHint(accountHolder[2].toString());
            optional8HintText.setVisibility(View.VISIBLE);
            if (accountHolder.length > 3) {
                optional8HintText.setText(accountHolder[3].toString());
            }
            if (accountHolder[0].toString().contains("-")) {
                String[] rangeLength = accountHolder[0].split("-");
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeLength[1]));
                optional8Field.setFilters(fArray);
            } else {
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(accountHolder[0]));
                optional8Field.setFilters(fArray);
            }
            // optional8Error is used both as the layout error for an empty mobile number and as
            // the toast for one that does not match.
            optional8Error = "Invalid \t" + accountHolder[2];


        }
    }

    /**
     * Offers the zone display names in a list dialog. The tap handler shows the chosen name in
     * zoneField and stores its short code in zone, which the box and package requests send. A name
     * other than the two mapped ones would be kept unchanged as the code.
     */
    public String showZoneDialog(String message, ArrayList<String> options) {

        AlertDialog.Builder builder = new AlertDialog.Builder(DthConnectionsActivity.this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(DthConnectionsActivity.this,
                android.R.layout.simple_list_item_1);
        for (int i = 0; i < options.size(); i++) {

            adapter.add(options.get(i));

        }
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                zone = adapter.getItem(which);
                zoneField.setText(zone);
                // The mapping reads the field after setText, so tapping "ROI" shows "ROI" in the
                // field while zone ends as "RI".
                if (zoneField.getText().toString().equals("ROI")) {
                    zone = "RI";
                } else if (zoneField.getText().toString().equals("South India")) {
                    zone = "SI";
                }

                Log.d("ZOne", zone);

            }
        };
        builder.setAdapter(adapter, clickListener);

        builder.show();

        return zone;
    }

    /**
     * Shows the fetched packages in a full-screen, focusable popup built from the same layout as
     * the set-top box popup. Tapping a row calls PackageSelectListener, which fills the package,
     * price and description fields and dismisses the popup. The popup's toolbar and back button
     * close it without making a choice.
     */
    public void showPackagePopup() {

        View customView = getLayoutInflater().inflate(R.layout.subscription, null);
        final RelativeLayout toolbar = (RelativeLayout) customView.findViewById(R.id.toolbar1);
        TextView toolbartv = (TextView) customView.findViewById(R.id.toolbar_title);
        ImageView backbtn = (ImageView) customView.findViewById(R.id.back_btn);

        RecyclerView numberRecyclerView = (RecyclerView) customView.findViewById(R.id.selectSetUpBoxRecyclerView);
        numberRecyclerView.setLayoutManager(new LinearLayoutManager(DthConnectionsActivity.this));
        // The adapter is given the packages list itself, so it sees exactly what fetchPackages has
        // just filled.
        packageAdapter = new PackageAdapter(DthConnectionsActivity.this, packages, new PackageSelectListener());
        numberRecyclerView.setAdapter(packageAdapter);

        popupWindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        // Theme colors are applied inside a try, so a bad stored color only leaves the popup
        // unstyled. A white font color keeps the layout's title color, as in applyTheme.
        try {
            String fontColor = session.readString("fontcolor");
            String toolbarColor = session.readString("color");
            if (fontColor != null && fontColor.length() > 0) {
                if (!fontColor.equals("#ffffff")) {
                    toolbartv.setTextColor(Color.parseColor(fontColor));
                }
            }
            if (toolbarColor != null && toolbarColor.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both the toolbar and the back button only close the popup; the current selection stays
        // unchanged.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Works like showPackagePopup but lists setUpBoxes, and a tap goes to SetUpBoxSelectListener,
     * which records the box and dismisses this popup.
     */
    public void showSetUpBoxPopup() {
        View customView = getLayoutInflater().inflate(R.layout.subscription, null);
        final RelativeLayout toolbar = (RelativeLayout) customView.findViewById(R.id.toolbar1);
        TextView toolbartv = (TextView) customView.findViewById(R.id.toolbar_title);
        ImageView backbtn = (ImageView) customView.findViewById(R.id.back_btn);

        RecyclerView numberRecyclerView = (RecyclerView) customView.findViewById(R.id.selectSetUpBoxRecyclerView);
        numberRecyclerView.setLayoutManager(new LinearLayoutManager(DthConnectionsActivity.this));
        setUpBoxAdapter = new SetUpBoxAdapter(DthConnectionsActivity.this, setUpBoxes, new SetUpBoxSelectListener());
        numberRecyclerView.setAdapter(setUpBoxAdapter);

        popupWindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        try {
            String fontColor = session.readString("fontcolor");
            String toolbarColor = session.readString("color");
            if (fontColor != null && fontColor.length() > 0) {
                if (!fontColor.equals("#ffffff")) {
                    toolbartv.setTextColor(Color.parseColor(fontColor));
                }
            }
            if (toolbarColor != null && toolbarColor.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Binds the views, loads the provider grid and the state list from AppState, and wires up the
     * tap order: operator, zone, set-top box, package, then proceed. It then requests the
     * scrolling notice and applies the theme; applyTheme comes last because it colors views that
     * must already be bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthsubscription);

        toolbar = (Toolbar) findViewById(R.id.toolbar1);

        scrollingText = (TextView) findViewById(R.id.scrollingText);
        scrollingCard = findViewById(R.id.scrollingCard);
        scrollingLayout = findViewById(R.id.scrollingLayout);
        RelativeLayout setUpLayout = findViewById(R.id.setUpLayout);
        setUpDesc = findViewById(R.id.setUpDesc);
        RelativeLayout pacDescLayout = findViewById(R.id.pacDescLayout);
        packageDesc = findViewById(R.id.pacDesc);
        optional3HintText = findViewById(R.id.optional3hinttext);
        RelativeLayout optional3HintLayout = findViewById(R.id.optional3hint);
        RelativeLayout optional4HintLayout = findViewById(R.id.optional4hint);
        RelativeLayout optional5HintLayout = findViewById(R.id.optional5hint);
        RelativeLayout optional6HintLayout = findViewById(R.id.optional6hint);
        RelativeLayout optional1HintLayout = findViewById(R.id.optional1hint);
        RelativeLayout optional2HintLayout = findViewById(R.id.optional2hint);
        RelativeLayout optional7HintLayout = findViewById(R.id.optional7hint);
        RelativeLayout optional8HintLayout = findViewById(R.id.optional8hint);
        RelativeLayout optional9HintLayout = findViewById(R.id.optional9hint);
        new String();
        // The instance id is fetched asynchronously, and this listener stores the token only when
        // the task succeeds.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                firebaseToken = task.getResult().getToken();

            }
        });

        optional1HintText = findViewById(R.id.optional1hinttext);
        optional2HintText = findViewById(R.id.optional2hinttext);
        optional4HintText = findViewById(R.id.optional4hinttext);
        optional5HintText = findViewById(R.id.optional5hinttext);
        optional6HintText = findViewById(R.id.optional6hinttext);
        optional7HintText = findViewById(R.id.optional7hinttext);
        optional8HintText = findViewById(R.id.optional8hinttext);
        optional9HintText = findViewById(R.id.optional9hinttext);
        optional1Layout = findViewById(R.id.input_optinal1);
        optional1Field = findViewById(R.id.optional1);
        optional2Field = findViewById(R.id.optional2);
        optional3Field = findViewById(R.id.optional3);
        optional4Field = findViewById(R.id.optional4);
        optional5Field = findViewById(R.id.optional5);
        optional6Field = findViewById(R.id.optional6);
        optional7Field = findViewById(R.id.optional7);
        optional8Field = findViewById(R.id.optional8);
        optional9Field = findViewById(R.id.optional9);

        optional2Layout = findViewById(R.id.input_optinal2);
        optional3Layout = findViewById(R.id.input_optinal3);
        optional4Layout = findViewById(R.id.input_optinal4);
        optional5Layout = findViewById(R.id.input_optinal5);
        optional6Layout = findViewById(R.id.input_optinal6);
        optional7Layout = findViewById(R.id.input_optinal7);
        optional8Layout = findViewById(R.id.input_optinal8);
        TextInputLayout inputOptional9Layout = findViewById(R.id.input_optinal9);
        operatorField = findViewById(R.id.operator);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("DTH Subscription");
        backButton = findViewById(R.id.back_btn);
        // The session must exist before any request or applyTheme runs, because they all read
        // values from it.
        session = new PrefsManager(DthConnectionsActivity.this);


        zoneLayout = findViewById(R.id.input_select_zone);
        zoneField = findViewById(R.id.zone);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens ParentActivity in a fresh task. The clear-task flag removes the
                // existing task, and finish ends this activity as well.
                Intent intent = new Intent(DthConnectionsActivity.this, ParentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        providerLogo = findViewById(R.id.provider_logo);
        setTopBoxLayout = findViewById(R.id.input_set_top_box);
        setTopBoxField = findViewById(R.id.set_top_box);
        packageLayout = findViewById(R.id.input_package);
        packageField = findViewById(R.id.et_package);
        packageDetail = findViewById(R.id.package_detail);
        priceLayout = findViewById(R.id.input_price);
        priceField = findViewById(R.id.price);
        rechargeView = findViewById(R.id.rl_recharge_view);
        // The form stays hidden at start; only the provider grid is shown until an operator is
        // chosen.
        rechargeView.setVisibility(View.GONE);
        LinearLayout btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        proceedButton = findViewById(R.id.proceed);
        providerList = findViewById(R.id.recycleView_recharge);
        providerList.setVisibility(View.VISIBLE);
        // Providers are laid out three per row.
        layoutManager = new GridLayoutManager(DthConnectionsActivity.this, 3);
        providerList.setLayoutManager(layoutManager);
        providerList.setNestedScrollingEnabled(false);
        RelativeLayout serviceProviderLayout = findViewById(R.id.rl_service_provider);


        zoneOptions.add("South India");
        zoneOptions.add("ROI");


        zoneField.setCompoundDrawablesWithIntrinsicBounds(
                null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);

        optional7Field.setCompoundDrawablesWithIntrinsicBounds(
                null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        // The zone picker opens only after an operator has been chosen, since the later requests
        // need opCode.
        zoneField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorField.getText().toString().equals("")) {
                    Toast.makeText(DthConnectionsActivity.this, "Select Operator", Toast.LENGTH_SHORT).show();
                } else {
                    showZoneDialog("", zoneOptions);
                }
            }
        });


        try {
            // If nothing is cached, providers stays empty but the adapter is still created, so the
            // grid simply shows no providers.
            if (AppState.getInstance().getListJson() != null && AppState.getInstance().getListJson().length() > 0) {
                providers = new ArrayList<>();

                JSONArray data = AppState.getInstance().getListJson();

                for (int i = 0; i < data.length(); i++) {
                    // Every listed key must be present. A missing one makes getString throw, and
                    // the catch below then also skips creating the adapter, leaving the grid with
                    // none.
                    JSONObject jsonObject = data.getJSONObject(i);
                    final ServiceItem model = new ServiceItem();
                    model.setId(jsonObject.getString("id"));
                    model.setProviderKey(jsonObject.getString("provider_key"));
                    model.setServiceProvider(jsonObject.getString("service_provider"));
                    model.setImage(jsonObject.getString("image"));
                    model.setOptional1Placeholder(jsonObject.getString("optional1_placeholder"));
                    model.setOptional2Placeholder(jsonObject.getString("optional2_placeholder"));
                    model.setOptional3Placeholder(jsonObject.getString("optional3_placeholder"));
                    model.setOptional4Placeholder(jsonObject.getString("optional4_placeholder"));
                    model.setOptional5Placeholder(jsonObject.getString("optional5_placeholder"));
                    model.setOptional6Placeholder(jsonObject.getString("optional6_placeholder"));
                    model.setOptional7Placeholder(jsonObject.getString("optional7_placeholder"));
                    model.setOptional8Placeholder(jsonObject.getString("optional8_placeholder"));
                    model.setOptional9Placeholder(jsonObject.getString("optional9_placeholder"));
                    model.setOptional1Regex(jsonObject.getString("optional1_regex"));
                    model.setOptional2Regex(jsonObject.getString("optional2_regex"));
                    model.setOptional3Regex(jsonObject.getString("optional3_regex"));
                    model.setOptional4Regex(jsonObject.getString("optional4_regex"));
                    model.setOptional5Regex(jsonObject.getString("optional5_regex"));
                    model.setOptional6Regex(jsonObject.getString("optional6_regex"));
                    model.setOptional7Regex(jsonObject.getString("optional7_regex"));
                    model.setOptional8Regex(jsonObject.getString("optional8_regex"));
                    model.setOptional9Regex(jsonObject.getString("optional9_regex"));
                    model.setAccountRegex(jsonObject.getString("account_regex"));
                    model.setAmountRegex(jsonObject.getString("amount_regex"));
                    model.setAccountPlaceholder(jsonObject.getString("account_placeholder"));
                    providers.add(model);
                }
            }

            providerAdapter = new ServiceProviderAdapter(DthConnectionsActivity.this, providers, new OperatorSelectListener());
            providerList.setAdapter(providerAdapter);
            // Registering the activity makes onItemClick run for the tapped provider, which sets
            // up the provider-specific inputs.
            providerAdapter.setListener(this);


        } catch (Exception e) {
            e.printStackTrace();
        }

        operatorField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the operator field goes back to the grid. Picking a provider again
                // clears the fields through OperatorSelectListener.
                providerList.setVisibility(View.VISIBLE);
                rechargeView.setVisibility(View.GONE);
            }

        });
        setTopBoxField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zone must be chosen first, because CheckSetBox is sent with the zone code.
                if (zoneField.getText().toString().equals("")) {
                    Toast.makeText(DthConnectionsActivity.this, "Select Zone", Toast.LENGTH_SHORT).show();
                } else {
                    fetchSetUpBoxes();

                }
            }
        });

        packageField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a zone and a set-top box must be chosen first, because CheckAvailPackage is
                // sent with zone and stb_code.
                if (zoneField.getText().toString().equals("")) {
                    Toast.makeText(DthConnectionsActivity.this, "Select Zone", Toast.LENGTH_SHORT).show();
                } else if (setTopBoxField.getText().toString().equals("")) {
                    Toast.makeText(DthConnectionsActivity.this, "Select Set Box", Toast.LENGTH_SHORT).show();
                } else {
                    fetchPackages();

                }
            }
        });

        // Checks run in a fixed order and stop at the first failure: operator, zone, set-top box,
        // package and price, then the provider fields pincode, mobile number, name, address,
        // landmark, city and state. Only the pincode and the mobile number are matched against
        // regexes; the other fields only need to be non-empty. A field whose placeholder the
        // provider leaves empty is hidden and passes.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (operatorField.getText().toString().equals("")) {
                    Toast.makeText(DthConnectionsActivity.this, "Select Operator", Toast.LENGTH_SHORT).show();
                } else {
                    if (zoneField.getText().toString().equals("")) {

                        // The first four checks set the error on their TextInputLayout rather than
                        // showing a toast; FieldWatcher clears it once the field gets text.
                        zoneLayout.setError("Choose Zone");
                        zoneLayout.setErrorEnabled(true);

                    } else {
                        if (setTopBoxField.getText().toString().equals("")) {

                            setTopBoxLayout.setError("Choose SetTopBox");
                            setTopBoxLayout.setErrorEnabled(true);

                        } else {
                            if (packageField.getText().toString().equals("")) {

                                packageLayout.setError("Choose Package");
                                packageLayout.setErrorEnabled(true);

                            } else {
                                if (priceField.getText().toString().equals("")) {

                                    priceLayout.setError("Invalid Price");
                                    priceLayout.setErrorEnabled(true);

                                } else {
                                    // A null placeholder, which is the case until onItemClick has
                                    // run for a provider, ends the checks here without any
                                    // message. The same holds for each null check below.
                                    if (optional1Placeholder == null) {

                                    } else {
                                        // Pincode: empty text under a placeholder sets the layout
                                        // error; non-empty text is trimmed and must match
                                        // optional1Regex in full, otherwise a toast shows
                                        // optional2Error.
                                        if (optional1Placeholder.equals("") || optional2Field.getText().toString().length() > 0) {
                                            if (optional1Placeholder.equals("") || optional2Field.getText().toString().trim().matches(optional1Regex)) {
                                                if (accountPlaceholder == null) {

                                                } else {
                                                    // Mobile number: the same two steps as the pincode,
                                                    // against accountRegex and with optional8Error.
                                                    if (accountPlaceholder.equals("") || optional8Field.getText().toString().length() > 0) {
                                                        if (accountPlaceholder.equals("") || optional8Field.getText().toString().trim().matches(accountRegex)) {
                                                            if (optional2Placeholder == null) {

                                                            } else {
                                                                // Name, address, landmark, city and state need only
                                                                // non-empty text, checked in that order. The first
                                                                // empty one shows a toast naming it.
                                                                if (optional2Placeholder.equals("") || optional3Field.getText().toString().length() > 0) {
                                                                    if (optional3Placeholder == null) {

                                                                    } else {
                                                                        if (optional3Placeholder.equals("") || optional4Field.getText().toString().length() > 0) {

                                                                            if (optional4Placeholder == null) {
                                                                            } else {
                                                                                if (optional4Placeholder.equals("") || optional5Field.getText().toString().length() > 0) {
                                                                                    if (optional5Placeholder == null) {
                                                                                    } else {
                                                                                        if (optional5Placeholder.equals("") || optional6Field.getText().toString().length() > 0) {
                                                                                            if (optional6Placeholder == null) {
                                                                                            } else {
                                                                                                if (optional6Placeholder.equals("") || optional7Field.getText().toString().length() > 0) {
                                                                                                    // The button is disabled before the request and
                                                                                                    // enabled again by confirmBooking's callbacks, so
                                                                                                    // further taps cannot send a second booking while
                                                                                                    // one is pending.
                                                                                                    proceedButton.setEnabled(false);
                                                                                                    confirmBooking();
                                                                                                } else {
                                                                                                    Toast.makeText(DthConnectionsActivity.this, "Invalid state", Toast.LENGTH_SHORT).show();
                                                                                                }
                                                                                            }
                                                                                        } else {
                                                                                            Toast.makeText(DthConnectionsActivity.this, "Invalid city", Toast.LENGTH_SHORT).show();
                                                                                        }
                                                                                    }
                                                                                } else {
                                                                                    Toast.makeText(DthConnectionsActivity.this, "Invalid landmark", Toast.LENGTH_SHORT).show();
                                                                                }
                                                                            }
                                                                        } else {
                                                                            Toast.makeText(DthConnectionsActivity.this, "Invalid address", Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                                } else {
                                                                    Toast.makeText(DthConnectionsActivity.this, "Invalid Name", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        } else {
                                                            Toast.makeText(DthConnectionsActivity.this, optional8Error, Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        optional8Layout.setError(optional8Error);
                                                    }

                                                }
                                            } else {
                                                Toast.makeText(DthConnectionsActivity.this, optional2Error, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            optional2Layout.setError(optional2Error);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // Each watcher clears the error of its own input as soon as that input has text.
        operatorField.addTextChangedListener(new FieldWatcher(operatorField));
        zoneField.addTextChangedListener(new FieldWatcher(zoneField));
        setTopBoxField.addTextChangedListener(new FieldWatcher(setTopBoxField));
        packageField.addTextChangedListener(new FieldWatcher(packageField));
        optional1Field.addTextChangedListener(new FieldWatcher(optional1Field));
        optional2Field.addTextChangedListener(new FieldWatcher(optional2Field));
        optional3Field.addTextChangedListener(new FieldWatcher(optional3Field));
        optional4Field.addTextChangedListener(new FieldWatcher(optional4Field));
        optional5Field.addTextChangedListener(new FieldWatcher(optional5Field));
        optional6Field.addTextChangedListener(new FieldWatcher(optional6Field));
        optional7Field.addTextChangedListener(new FieldWatcher(optional7Field));
        optional8Field.addTextChangedListener(new FieldWatcher(optional8Field));
        optional9Field.addTextChangedListener(new FieldWatcher(optional9Field));
        priceField.addTextChangedListener(new FieldWatcher(priceField));

        // States come from the circle list cached in AppState. When none are cached, stateOptions
        // stays empty and the picker opens with no entries.
        if (AppState.getInstance().getCircleList() != null) {
            if (AppState.getInstance().getCircleList().size() > 0) {
                // A new CircleInfo is built for each entry, so stateOptions holds its own objects,
                // filled with the cached names and codes.
                stateOptions = new ArrayList<CircleInfo>();
                for (int i = 0; i < AppState.getInstance().getCircleList().size(); i++) {

                    CircleInfo circleInfo = new CircleInfo();
                    circleInfo.setName(AppState.getInstance().getCircleList().get(i).getName());
                    circleInfo.setCode(AppState.getInstance().getCircleList().get(i).getCode());

                    stateOptions.add(circleInfo);

                }
            }
        }

        optional7Field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is picked from the list rather than typed; the chosen name lands in
                // optional7Field.
                showStateDialog("", stateOptions);
            }
        });

        // The notice request runs asynchronously, so its callback may arrive after applyTheme.
        loadScrollingNotification();
        applyTheme();

    }

    /**
     * Requests the banner for this page and shows or hides scrollingCard by the "scrolling" flag.
     * When Action is "1" it also reads the text, colors and size from the "message" object. A
     * failed request is ignored and leaves the card as the layout defines it.
     */
    public void loadScrollingNotification() {
        // Resets message to an empty string, so an error dialog shown before another response
        // arrives has empty text.
        message = new String();


        HashMap<String, String> params = new HashMap<>();
        params.put("type", "scrolling_notification");
        params.put("userid", session.readString("userid"));
        params.put("admin_id", "10001");
        params.put("token", session.readString("token"));
        // A null device id is sent as an empty string.
        String deviceId = AppUtils.deviceId != null ? AppUtils.deviceId : "";
        params.put("deviceid", deviceId);
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("roleid", session.readString("roleid"));
        params.put("page", "dthconnection");
        params.put("pageTitle", "Other Services");


        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postParams(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> apiResponse) {
                        response = new String();
                        response = ApiClient.getGson().toJson(apiResponse.body());
                        String act = AppUtils.getJsonString("Action", response);
                        String messageEnable = AppUtils.getJsonString("scrolling", response);

                        // Visibility follows the scrolling flag even when Action is not "1".
                        if (messageEnable.equals("1")) {
                            scrollingCard.setVisibility(View.VISIBLE);
                        } else {
                            scrollingCard.setVisibility(View.GONE);
                        }
                        if (act.equals("1")) {

                            try {

                                JSONObject scrollingResponse = AppUtils.getJsonObject("message", response);
                                Log.d("Messa", scrollingResponse.toString());
                                // Text, Fontcolor, FontSize and Color are all required. A missing
                                // or unparsable value throws into the catch, and any styles
                                // already applied stay in place.
                                scrollingText.setText(scrollingResponse.getString("Text"));
                                scrollingText.setTextColor(Color.parseColor(scrollingResponse.getString("Fontcolor")));
                                // FontSize is parsed as a float, and setTextSize reads it in
                                // scaled pixels.
                                scrollingText.setTextSize(Float.parseFloat(scrollingResponse.getString("FontSize")));
                                scrollingLayout.setBackgroundColor(Color.parseColor(scrollingResponse.getString("Color")));

                                // Texts of 45 characters or more scroll as a marquee; a repeat
                                // limit of -1 repeats it forever, and setSelected(true) is what
                                // starts it. A 44-character text stays still on a single line.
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
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }


                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable t) {

                    }
                });
    }

    /**
     * Builds a new dialog each time, showing the current message. The OK handler reads the
     * errorDialog field when tapped, so it dismisses the most recently created dialog.
     */
    public void showErrorDialog() {

        errorDialog = new ErrorDialog(this);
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
     * Shows the server message in a success dialog. Its OK handler resets the selection so the
     * next booking starts again from the provider grid.
     */
    public void showSuccessDialog() {
        DialogManager.getInstance().showSecondarySuccessDialog(DthConnectionsActivity.this, message, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
                // Clearing these fields also fires their FieldWatchers, which ignore empty text.
                operatorField.setText("");
                setTopBoxField.setText("");
                packageField.setText("");
                // The spare fields are never bound to a view.
                if (spareField1 != null) {
                    spareField1.setText("");
                }
                if (spareField2 != null) {
                    spareField2.setText("");
                }
                if (spareField3 != null) {
                    spareField3.setText("");
                }
                if (spareField4 != null) {
                    spareField4.setText("");
                }
                priceField.setText("");
                // Clearing the codes means the next booking needs a fresh operator, box and
                // package choice.
                opCode = "";
                stbCode = "";
                packageCode = "";
                packagePrice = "";
                zoneField.setText("");
                zone = "";
                packageDetail.setVisibility(View.GONE);
                providerList.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Receives the operator code, its display name and its logo URL; only these first three
     * strings are used.
     */
    class OperatorSelectListener implements FourStringCallback {
        @Override
        public void onFourStrings(String s1, String s2, String s3, String s4) {
            opCode = s1;
            operatorField.setText(s2);
            String imageURL = s3;
            // Glide loads the logo into providerLogo: a half-size thumbnail first, then a
            // cross-fade to the full image, with every version cached on disk.
            com.bumptech.glide.DrawableTypeRequest<String> request = com.bumptech.glide.Glide.with(getApplicationContext()).load(imageURL);
            request.thumbnail(0.5F);
            request.crossFade();
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            request.into(providerLogo);

            // Switching operators clears every later field, because the zone, box and package
            // choices were made for the previous operator.
            providerList.setVisibility(View.GONE);
            rechargeView.setVisibility(View.VISIBLE);
            zoneField.setText("");
            setTopBoxField.setText("");
            setUpDesc.setText("");
            packageField.setText("");
            packageDesc.setText("");
            priceField.setText("");
            optional1Field.setText("");
            optional2Field.setText("");
            optional3Field.setText("");
            optional4Field.setText("");
            optional5Field.setText("");
            optional6Field.setText("");
            optional7Field.setText("");
            optional8Field.setText("");
            optional9Field.setText("");
            packageDetail.setVisibility(View.GONE);

        }
    }

    /**
     * Receives the box name, its stb code and its description. It fills the box field and its
     * description, then closes the popup.
     */
    class SetUpBoxSelectListener implements FourStringCallback {
        @Override
        public void onFourStrings(String s1, String s2, String s3, String s4) {
            setTopBoxField.setText(s1);
            // Packages are fetched by stb_code, so choosing a different box clears the package,
            // price and description; choosing the same box again keeps them. For example, with
            // stbCode "B1", choosing "B2" clears them and choosing "B1" does not.
            if (!TextUtils.equals(s2, stbCode)) {
                packageField.setText("");
                packageDesc.setText("");
                priceField.setText("");
                packageCode = "";
                packagePrice = "";
                packageDetail.setVisibility(View.GONE);
            }
            // stbCode is updated only after the comparison above, which needs the old value.
            stbCode = s2;
            setUpDesc.setText(s3);
            popupWindow.dismiss();


        }
    }

    /**
     * Receives the package name, code, price and description. The price goes into priceField,
     * which the proceed check requires and confirmBooking sends as MRP.
     */
    class PackageSelectListener implements FourStringCallback {
        @Override
        public void onFourStrings(String s1, String s2, String s3, String s4) {
            packageField.setText(s1);
            packageCode = s2;
            packagePrice = s3;
            popupWindow.dismiss();
            packageDetail.setVisibility(View.VISIBLE);
            priceField.setText(packagePrice);
            packageDesc.setText(s4);

        }
    }

    /**
     * Lists set-top box names and reports a tapped row's name, stb code and description, with an
     * empty fourth string. The constructor keeps the given list object, replacing the empty list
     * the field starts with.
     */
    class SetUpBoxAdapter extends RecyclerView.Adapter<SetUpBoxAdapter.SetUpBoxViewHolder> {
        ArrayList<ServiceItem> items = new ArrayList<>();
        FourStringCallback listener;

        public SetUpBoxAdapter(Context context, ArrayList<ServiceItem> models, FourStringCallback listener) {
            this.items = models;
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(final SetUpBoxViewHolder holder, final int position) {
            holder.titleView.setText(items.get(position).getName());
            // The listener captures the position being bound, and each bind sets a new one, so a
            // recycled row reports the item it currently shows.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFourStrings(items.get(position).getName(), items.get(position).getStbCode(), items.get(position).getDescription(), "");
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public SetUpBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both adapters inflate the same row layout, select_setup_box.
            return new SetUpBoxViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_setup_box, parent, false));
        }


        public class SetUpBoxViewHolder extends RecyclerView.ViewHolder {
            FontTextView titleView;

            public SetUpBoxViewHolder(View itemView) {
                super(itemView);
                CardView cardView = (CardView) itemView.findViewById(R.id.cardView);
                titleView = (FontTextView) itemView.findViewById(R.id.textview);
            }
        }
    }

    /**
     * Lists package names and reports the tapped package's name, code, price and description to
     * PackageSelectListener. Like SetUpBoxAdapter, it keeps the list object it is given.
     */
    class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageViewHolder> {
        ArrayList<ServiceItem> items = new ArrayList<>();
        PackageSelectListener listener;

        public PackageAdapter(Context context, ArrayList<ServiceItem> models, PackageSelectListener listener) {
            this.items = models;
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(final PackageViewHolder holder, final int position) {
            holder.titleView.setText(items.get(position).getPackageName());
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The argument order must match PackageSelectListener: name, code, price,
                    // description.
                    listener.onFourStrings(items.get(position).getPackageName(), items.get(position).getPackageCode(), items.get(position).getPrice(), items.get(position).getPackageDescription());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PackageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_setup_box, parent, false));
        }


        public class PackageViewHolder extends RecyclerView.ViewHolder {
            FontTextView titleView;

            public PackageViewHolder(View itemView) {
                super(itemView);
                CardView cardView = (CardView) itemView.findViewById(R.id.cardView);
                titleView = (FontTextView) itemView.findViewById(R.id.textview);
            }
        }
    }

    /**
     * Clears a TextInputLayout's error when its input becomes non-empty, choosing the layout by
     * the view id given at construction. Emptying the field again does not bring the error back;
     * only the proceed check sets errors. Ids without a case, such as the operator and optional9
     * inputs, change nothing.
     */
    public class FieldWatcher implements TextWatcher {

        private View view;

        private FieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Clear the matching input's error once it has text
            if (editable.toString().length() > 0) {
                // Views are matched by id, so these R.id values have to stay in step with the
                // inputs bound in onCreate.
                switch (view.getId()) {
                    case R.id.optional1:
                        optional1Layout.setError(null);
                        optional1Layout.setErrorEnabled(false);
                        break;
                    case R.id.optional2:
                        optional2Layout.setErrorEnabled(false);
                        optional2Layout.setError(null);
                        break;
                    case R.id.optional3:
                        optional3Layout.setErrorEnabled(false);
                        optional3Layout.setError(null);
                        break;
                    case R.id.optional4:
                    case R.id.optional5:
                        optional5Layout.setErrorEnabled(false);
                        optional5Layout.setError(null);
                        break;
                    case R.id.optional6:
                        optional6Layout.setErrorEnabled(false);
                        optional6Layout.setError(null);
                        break;
                    case R.id.optional7:
                        optional7Layout.setErrorEnabled(false);
                        optional7Layout.setError(null);
                        break;
                    case R.id.optional8:
                        optional8Layout.setErrorEnabled(false);
                        optional8Layout.setError(null);
                        break;
                    case R.id.zone:
                        zoneLayout.setErrorEnabled(false);
                        zoneLayout.setError(null);
                        break;
                    case R.id.set_top_box:
                        setTopBoxLayout.setErrorEnabled(false);
                        setTopBoxLayout.setError(null);
                        break;
                    case R.id.et_package:
                        packageLayout.setErrorEnabled(false);
                        packageLayout.setError(null);
                        break;
                    case R.id.price:
                        priceLayout.setError(null);
                        priceLayout.setErrorEnabled(false);
                        break;
                    default:
                        break;
                }
            }
        }
    }


}
