/*
 * Runs a screen that collects a bank branch, Aadhaar number, mobile number, amount and biometric
 * scanner choice, and drives the fingerprint RD service through intents. onCreate wires the views
 * and starts the RD service INFO request (code 0); onActivityResult answers a returned INFO result
 * by starting a CAPTURE request (code 1). Tapping the branch field runs openBranchSearch, which
 * builds a BranchAdapter with a BranchSelectListener and then shows a full-screen popup; the
 * popup's search box feeds the adapter's filter, and a row tap reports back through the listener.
 * The proceed button checks the fields in a fixed order and puts errors on the TextInputLayouts,
 * which InputWatcher clears as text is typed. A tap on the Aadhaar field's right-hand drawable
 * asks for camera and storage access, and a refusal may show a prepared bottom sheet.
 */
package com;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.api.FiveFieldCallback;
import com.telvelin.model.OrderRecord;
import com.telvelin.network.FieldValidator;
import com.telvelin.network.PrefsManager;
import com.telvelin.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AEPSFirstActivity extends AppCompatActivity {


    EditText aadhaarInput, bankBranchInput, mobileInput, amountInput;
    PrefsManager aepsHelper;
    Button proceedButton;
    Spinner deviceSpinner;
    /**
     * Written by the spinner listener, which runs on each selection, including the prompt entry;
     * the proceed check compares it against the prompt text.
     */
    String selectedScanner;
    TextInputLayout aadhaarLayout, mobileLayout, amountLayout;
    /**
     * Receives the same value that BranchSelectListener writes into the branch field.
     */
    String selectedBankName;
    /**
     * Replaced on each openBranchSearch call, so a search typed in an earlier popup does not carry
     * over to the next one.
     */
    BranchAdapter branchAdapter;
    /**
     * Built and hidden once in onCreate; onRequestPermissionsResult is the only place that shows
     * it.
     */
    BottomSheetDialog bottomSheetDialog;
    View bottomSheetView;
    /**
     * Replaced by each showBranchPopup call; the close icon or a row tap dismisses it.
     */
    PopupWindow branchPopup;


    public AEPSFirstActivity() {
        new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Finds the field that changed by comparing the hash code of the edited text with the
            // hash code of each field's current text, checking Aadhaar first, then mobile, then
            // amount, and turns off the error display of the matching layout.
            public void afterTextChanged(Editable editable) {
                if (aadhaarInput.getText().hashCode() == editable.hashCode()) {
                    aadhaarLayout.setErrorEnabled(false);
                } else if (mobileInput.getText().hashCode() == editable.hashCode()) {
                    mobileLayout.setErrorEnabled(false);
                } else if (amountInput.getText().hashCode() == editable.hashCode()) {
                    amountLayout.setErrorEnabled(false);
                }
            }
        };
    }

    /**
     * Returns true only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted; if either is
     * missing, the touch handler asks for both again.
     */
    private boolean hasCameraAndStoragePermission() {
        int permission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int permission1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return permission == PackageManager.PERMISSION_GRANTED && permission1 == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Both permissions go in one request with code 200; onRequestPermissionsResult matches that
     * code and reads the grant results in this array order, camera at index 0 and storage at index
     * 1.
     */
    private void requestCameraAndStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 200);
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever field holds focus;
     * openBranchSearch calls this before showing the popup.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void showDialog(BottomSheetDialog bottomSheetDialog) {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.show();
        }
    }

    /**
     * The adapter must exist before showBranchPopup runs, because the popup attaches branchAdapter
     * to its RecyclerView when it is built.
     */
    public void openBranchSearch() {

        branchAdapter = new BranchAdapter(AppState.getInstance().getAepsBankList(), this, new BranchSelectListener());

        hideKeyboard();
        showBranchPopup();
    }

    /**
     * Receives the five values of a tapped row; the adapter passes them in the order item price,
     * item id, item name, item size, item code.
     */
    class BranchSelectListener implements FiveFieldCallback {

        public void onFiveFields(String ifsc, String city, String bankename, String branch, String icicicode) {

            if (branchPopup != null || branchPopup.isShowing()) {
                branchPopup.dismiss();
            }
            // The second argument is the row's item id, which is also the text shown in the row,
            // so the field shows what the user tapped; InputWatcher has no case for this field's
            // id, so setting it changes no error state.
            selectedBankName = city;
            bankBranchInput.setText(city);
            Log.d("ifsc", bankename);
            Log.d("bankename", city);
            new StringBuilder().append("ifsc new   ").append(bankename);
            Log.e("ifsc", ifsc.toString());
            if (bankename.equals("") && bankename.equals("null")) {
                bankename.equals(0);
            }
        }
    }

    /**
     * Holds allBranches, the full list, and visibleBranches, the list currently shown; a filter
     * replaces visibleBranches, and a row tap points it back at allBranches.
     */
    public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.BranchViewHolder> implements Filterable {
        FiveFieldCallback listener;
        ArrayList<OrderRecord> allBranches;
        ArrayList<OrderRecord> visibleBranches;
        private final BranchFilter branchFilter = new BranchFilter();

        /**
         * Both lists start as the same ArrayList reference, so until a search runs the adapter
         * shows the AppState bank list itself.
         */
        public BranchAdapter(ArrayList<OrderRecord> branches, Context context, FiveFieldCallback listener) {
            this.allBranches = branches;
            Activity activity = (Activity) context;
            this.visibleBranches = branches;
            this.listener = listener;
        }

        @Override
        public BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView attaches each row itself.
            return new BranchViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.bank_branch_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(BranchViewHolder holder, int position) {
            // position indexes visibleBranches, so after a search it refers to the filtered list
            // and not to the full one.
            final OrderRecord branch = visibleBranches.get(position);
            holder.cityName.setText(branch.getItemId());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores the full list reference before the callback, without
                    // notifyDataSetChanged, since the listener dismisses the popup straight after.
                    visibleBranches = allBranches;
                    listener.onFiveFields(branch.getItemPrice(), branch.getItemId(), branch.getItemName(), branch.getItemSize(),
                            branch.getItemCode());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts visibleBranches, the same list onBindViewHolder reads, so positions and count
            // stay consistent after filtering.
            return visibleBranches.size();
        }

        @Override
        public Filter getFilter() {
            // Returns one shared Filter; Android's Filter runs performFiltering off the UI thread
            // and publishResults back on it.
            return branchFilter;
        }

        public class BranchViewHolder extends RecyclerView.ViewHolder {
            public final View itemView;
            public final TextView cityName;

            public BranchViewHolder(View branchView) {
                super(branchView);
                this.itemView = branchView;
                // The row's single text view, filled with the record's item id in
                // onBindViewHolder.
                this.cityName = (TextView) branchView.findViewById(R.id.city_name);
            }

        }

        class BranchFilter extends Filter {
            BranchFilter() {
            }

            /**
             * A null or empty query returns allBranches itself; otherwise each record whose item
             * id or customer email starts with the query, ignoring case, is copied into a new
             * list, so query "sb" matches an item id "SBI Main" but query "main" does not.
             */
            protected FilterResults performFiltering(CharSequence query) {
                FilterResults results = new FilterResults();
                ArrayList<OrderRecord> tempList = new ArrayList();
                // Rebuilds the full list from the visible one when it is null, so the loop below
                // always has a list to scan.
                if (allBranches == null) {
                    allBranches = new ArrayList(visibleBranches);
                }
                if (query == null || query.length() == 0) {
                    results.count = allBranches.size();
                    results.values = allBranches;
                } else {
                    // The query and both fields are lowercased, so case is ignored on both sides
                    // of the prefix test.
                    String filterString = query.toString().toLowerCase();

                    for (int i = 0; i < allBranches.size(); i++) {
                        String Bankname = allBranches.get(i).getItemId();
                        String Ifsccode = allBranches.get(i).getCustomerEmail();
                        if (Bankname.toLowerCase().startsWith(filterString.toString()) || Ifsccode.toLowerCase().startsWith(filterString.toString())) {
                            // Copies each match into a new OrderRecord through its eight getters;
                            // the argument order must follow that constructor's parameter order.
                            tempList.add(new OrderRecord(allBranches.get(i).getItemPrice(),allBranches.get(i).getItemId(),allBranches.get(i).getItemCode(),allBranches.get(i).getCustomerName(), allBranches.get(i).getCustomerEmail(),allBranches.get(i).getItemName(),allBranches.get(i).getCustomerPhone(),allBranches.get(i).getItemSize()));
                        }
                    }
                    results.count = tempList.size();
                    results.values = tempList;
                }
                return results;
            }

            protected void publishResults(CharSequence prefix, FilterResults results) {
                // Swaps in the result list, which is either allBranches or the new filtered copy,
                // and redraws every row.
                visibleBranches = (ArrayList) results.values;
                notifyDataSetChanged();
            }
        }
    }

        /**
         * Builds the search popup from search_bank_branch at full width and height (-1 for both)
         * and makes it focusable, so the search box inside can take the keyboard.
         */
        public void showBranchPopup() {
            View layg = getLayoutInflater().inflate(R.layout.search_bank_branch, null);
            ImageView closePopup = (ImageView) layg.findViewById(R.id.img_back);
            EditText searchBankbranch = (EditText) layg.findViewById(R.id.search_bank_branch);
            RecyclerView branchRecycleView = (RecyclerView) layg.findViewById(R.id.recycleView);
            branchRecycleView.setAdapter(branchAdapter);
            branchPopup = new PopupWindow(layg, -1, -1, true);
            branchPopup.setTouchable(true);
            branchPopup.setOutsideTouchable(true);
            branchPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            branchPopup.setAnimationStyle(R.style.PopupAnimation);
            // The content view is made focusable so it receives key events, and the listener below
            // reports each one it is given as handled.
            branchPopup.getContentView().setFocusableInTouchMode(true);
            branchPopup.getContentView().setFocusable(true);
            branchPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            // bankBranchInput only supplies the window; Gravity.CENTER with zero offsets centres
            // the popup on screen.
            branchPopup.showAtLocation(bankBranchInput, Gravity.CENTER, 0, 0);
            closePopup.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if (branchPopup != null && branchPopup.isShowing()) {
                        branchPopup.dismiss();
                    }
                }
            });
            // Each text change filters on the whole current text of the box, so deleting back to
            // empty shows the full list again.
            searchBankbranch.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    branchAdapter.getFilter().filter(s);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });
        }

        /**
         * Request codes: 1001 carries an Aadhaar number in the "aadhaar_result" extra, 0 is the
         * INFO request from onCreate, and 1 is the CAPTURE request started below.
         */
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Log.d("dtaonactivity", String.valueOf(data));
            Log.d("dtaresultcode", String.valueOf(resultCode));
            Log.d("dtarequest", String.valueOf(requestCode));
            if (requestCode == 1001 && data != null) {
                try {
                    aadhaarInput.setText(data.getStringExtra("aadhaar_result"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With request code 0, result code 0 and no data, this toast and the one below both
            // show, one after the other.
            if (requestCode == 0 && data == null) {
                Toast.makeText(this, "Device not Connected", Toast.LENGTH_SHORT).show();
            }
            // Any request that comes back with result code 0 and no data shows this toast,
            // whatever its request code.
            if (resultCode == (byte) 0 && data == null) {
                Toast.makeText(this, "Device not Registered", Toast.LENGTH_SHORT).show();
            }
            if (requestCode == 1 && data != null) {
                String rdService = data.getStringExtra("RDService");
                if (rdService != null) {
                    rdService.contains("NOTREADY");
                }
            }
            // Only an INFO result that has data goes on to capture; the new request uses code 1,
            // whose result the check above reads for the "RDService" extra.
            if (requestCode == 0 && data != null) {
                Intent intent = new Intent();
                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                // The capture settings go to the RD service as a PidOptions XML string in the
                // PID_OPTIONS extra.
                intent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" posh=\"LEFT_THUMB\"  /></PidOptions>");
                startActivityForResult(intent, 1);
            }
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.aeps_main);


            aadhaarInput = (EditText) findViewById(R.id.aadhar_no);
            bankBranchInput = (EditText) findViewById(R.id.bank_branch_name);
            mobileInput = (EditText) findViewById(R.id.mobile_noaeps);
            amountInput = (EditText) findViewById(R.id.et_amount);
            proceedButton = (Button) findViewById(R.id.btn_proceed);
            aadhaarLayout = (TextInputLayout) findViewById(R.id.input_aadhar);
            mobileLayout = (TextInputLayout) findViewById(R.id.input_mobile);
            amountLayout = (TextInputLayout) findViewById(R.id.input_amount);
            deviceSpinner = (Spinner) findViewById(R.id.select_device);


            // With focus disabled, a tap on the branch field reaches the click listener and opens
            // the search popup instead of the keyboard.
            bankBranchInput.setFocusable(false);
            bankBranchInput.setFocusableInTouchMode(false);
            bankBranchInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBranchSearch();
                }
            });

            bankBranchInput.addTextChangedListener(new InputWatcher(bankBranchInput));
            mobileInput.addTextChangedListener(new InputWatcher(mobileInput));
            aadhaarInput.addTextChangedListener(new InputWatcher(aadhaarInput));
            amountInput.addTextChangedListener(new InputWatcher(amountInput));

            aepsHelper = new PrefsManager(this);


            JSONObject dataaeps = new JSONObject();
            try {
                dataaeps.put("RetailerNumber", "9000000001");//Retailer Mobile number Given
                dataaeps.put("ChannelType", "Retailer App");

                //retailerAuthenticationToken
                dataaeps.put("AutheToken", "value");

                dataaeps.put("Message", "ER GFLX Confirm EVD Request 9000000002 10");

                dataaeps.put("fromApp", true);

            } catch (JSONException ee) {

            }


            // Starts the INFO request as soon as the screen is created; if no installed app
            // handles the action, the catch block opens a store page instead.
            try {
                Intent intent = new Intent();
                intent.setAction("in.gov.uidai.rdservice.fp.INFO");
                startActivityForResult(intent, 0);

            } catch (ActivityNotFoundException ex) {
                String appName = getPackageName();
                try {
                    // Tries the market: scheme first and falls back to the web store page when no
                    // app handles market links.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.acpl.registersdk")));
                } catch (ActivityNotFoundException ex2) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.acpl.registersdk")));
                }
                ex.printStackTrace();
            }
            deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedScanner = parent.getItemAtPosition(position).toString();
                    // Position 0 is treated as the prompt entry, so only a real choice is saved
                    // under "BiometricScanner", while selectedScanner is updated either way.
                    if (position > 0) {
                        aepsHelper.writeString("BiometricScanner", selectedScanner);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            proceedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks stop at the first failure: bank, empty Aadhaar, Aadhaar length of 12,
                    // Aadhaar validator, mobile, leading-zero amount, empty amount, scanner, then
                    // amount range; for example, "0500" fails at the leading-zero check and "50"
                    // fails at the range check.
                    if (bankBranchInput.getText().toString().length() == 0) {
                        Toast.makeText(AEPSFirstActivity.this, "Select Bank", Toast.LENGTH_SHORT).show();
                    } else if (aadhaarInput.getText().toString().length() == 0) {
                        aadhaarLayout.setError("Enter Aadhaar");
                    } else if (aadhaarInput.getText().toString().length() == 12) {
                        if (!FieldValidator.isValidAadhaar(aadhaarInput.getText().toString())) {
                            aadhaarLayout.setError("*Invalid Aadhaar");

                        } else if (mobileInput.getText().toString().equals("")) {
                            mobileLayout.setError("*Invalid Mobile");

                        } else if (amountLayout.getVisibility() == View.VISIBLE && amountInput.getText().toString().startsWith("0")) {

                            amountLayout.setError("*Invalid Amount");

                        } else if (amountLayout.getVisibility() == View.VISIBLE && amountInput.getText().toString().length() == 0) {
                            amountLayout.setError("*Invalid Amount");

                        } else if (selectedScanner.equals("Select Biometric Scanner")) {
                            Toast toast = Toast.makeText(AEPSFirstActivity.this, "Select Biometric Scanner", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if ((!amountInput.getText().toString().equals("") && Double.valueOf(amountInput.getText().toString()).doubleValue() < 100) || ((!amountInput.getText().toString().equals("") && Double.valueOf(amountInput.getText().toString()).doubleValue() > 10000))) {


                            Toast toast = Toast.makeText(AEPSFirstActivity.this, "Please enter between ₹100 & ₹10000", Toast.LENGTH_SHORT);
                            toast.show();

                        }

                    } else {
                        aadhaarLayout.setError("*Invalid Aadhaar");
                    }

                }

            });


            // The bottom sheet is prepared once with the aadharrlayou content and a tap outside
            // closes it; onRequestPermissionsResult shows it later.
            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetView = getLayoutInflater().inflate(R.layout.aadharrlayou, null);
            bottomSheetDialog.setContentView(bottomSheetView);
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            bottomSheetDialog.hide();

            // A tap on the right-hand drawable asks for camera and storage access
            aadhaarInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() != MotionEvent.ACTION_UP) {
                        return false;
                    }
                    float x = event.getX();
                    // The touch counts as a hit on the end drawable when it lands within that
                    // drawable's width plus 20 pixels of the right edge; with a 600-pixel field
                    // and a 48-pixel drawable, x of 532 or more is a hit, and any other tap
                    // returns false so normal editing goes on.
                    if (x < ((float) (aadhaarInput.getWidth() - (aadhaarInput.getCompoundDrawables()[2].getBounds().width() + 20)))) {
                        return false;
                    } else {
                        aadhaarInput.requestFocus();
                        // Runtime permission requests apply from Android M (API 23) on; on older
                        // versions the check is skipped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasCameraAndStoragePermission()) {
                            requestCameraAndStoragePermission();
                        }
                        return true;
                    }
                }
            });

        }

        /**
         * Clears the error on the layout that belongs to the watched field; the switch has cases
         * for the Aadhaar, amount and mobile ids only.
         */
        private class InputWatcher implements TextWatcher {
            private View watchedView;

            private InputWatcher(View watchedView) {
                this.watchedView = watchedView;
            }

            public void afterTextChanged(Editable s) {
                // Only non-empty text clears an error, so deleting everything leaves the error
                // state as it was.
                if (s.toString().length() > 0) {
                    switch (watchedView.getId()) {
                        case R.id.aadhar_no:
                            aadhaarLayout.setErrorEnabled(false);
                            aadhaarLayout.setError(null);
                            break;
                        case R.id.et_amount:
                            amountLayout.setErrorEnabled(false);
                            amountLayout.setError(null);
                            break;
                        case R.id.mobile_noaeps:
                            mobileLayout.setErrorEnabled(false);
                            mobileLayout.setError(null);
                            break;

                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        }


        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean isCameraPermissionGranted;
            boolean isStoragePermissionGranted;
            if (requestCode == 200 && grantResults.length > 0) {
                boolean granted;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                } else {
                    granted = false;
                }
                isCameraPermissionGranted = granted;
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                } else {
                    granted = false;
                }
                isStoragePermissionGranted = granted;
                if (isCameraPermissionGranted && isStoragePermissionGranted) {

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // If the system says a rationale should be shown for either permission, the
                    // bottom sheet appears; if it says so for neither, nothing is shown.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        showDialog(bottomSheetDialog);
                    } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showDialog(bottomSheetDialog);

                    }
                }
            }
        }
    }
