package com.telvelin;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.ConfirmRechargeAdapter;
import com.telvelin.adapters.ConfirmRechargeAdapter2;
import com.telvelin.adapters.RechargeHeaderAdapter;
import com.telvelin.adapters.ServiceProviderAdapter2;
import com.telvelin.adapters.TransactionAdapter2;
import com.telvelin.api.VoidCallback;
import com.telvelin.common.DataManager;
import com.telvelin.network.DialogManager;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model.AccountRecord;
import com.telvelin.model2.TransactionItem;
import com.telvelin.model2.ServiceItem2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for choosing a service provider; it also acts as the click listener for its provider and
 * header adapters and receives connectivity changes.
 */
public class ServiceProviderActivity extends AppCompatActivity implements ServiceProviderAdapter2.OnProviderClickListener, RechargeHeaderAdapter.OnItemClickListener,ConnectivityReceiver.ConnectivityListener {
    static String serviceType;
    static String serviceType2;
    static String serviceType3;
    public static String sharedValueP;
    public static String sharedValueQ;
    public static String sharedValueR;
    /**
     * Static, so these shared values and filters outlive any one instance of this screen and stay
     * set until the process ends or they are overwritten.
     */
    public static ArrayList<TransactionItem> customerList;
    public static String requestMode;
    /**
     * The filter strings start as empty rather than null, so they can be read or concatenated
     * before anything has set them.
     */
    public static String fromDate = "";
    public static String toDate = "";
    public static String searchUserId = "";
    public static String statusFilter = "";
    public static String serviceTypeFilter = "";
    public static String validationError = "";
    /**
     * Index 0 is Jan, so a zero-based month number maps directly, for example 2 gives Mar.
     */
    public static final String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    String accountNumber;
    String fieldOneLabel;
    TextView titleText;
    String customerCode;
    String fieldTwoLabel;
    RechargeHeaderAdapter headerAdapter;
    String billerName;
    String fieldThreeLabel;
    ProgressDialog2 progressDialog;
    String billerId;
    String fieldFourLabel;
    TextInputLayout mobileLayout;
    ArrayList<HashMap<String, String>> autoValues;
    String fieldFiveLabel;
    TextInputLayout amountLayout;
    ArrayList<HashMap<String, String>> planValues;
    String fieldSixLabel;
    TextInputLayout accountLayout;
    MenuItem searchItem;
    String fieldSevenLabel;
    TextInputLayout customerMobileLayout;
    String circle;
    String fieldEightLabel;
    com.telvelin.dialog.ErrorDialog alertDialog;
    InputMethodManager inputMethodManager;
    String fieldNineLabel;
    FontTextView balanceText;
    RelativeLayout fieldOneRow;
    String fieldTenLabel;
    TextView providerName;
    RelativeLayout fieldTwoRow;
    String fieldElevenLabel;
    String itemLogoUrl;
    RelativeLayout fieldThreeRow;
    String fieldTwelveLabel;
    String itemFooterText;
    RelativeLayout fieldFourRow;
    String fieldThirteenLabel;
    Button payButton;
    RelativeLayout fieldFiveRow;
    String fieldFourteenLabel;
    String plansValue;
    RelativeLayout fieldSixRow;
    String fieldFifteenLabel;
    String rofferValue;
    RelativeLayout fieldSevenRow;
    String amountRequired;
    ArrayList<AccountRecord> operators;
    RelativeLayout fieldEightRow;
    String message;
    int selectedPosition;
    RelativeLayout fieldNineRow;
    Menu optionsMenu;
    RelativeLayout fieldTenRow;
    FloatingActionButton contactsFab;
    RelativeLayout fieldElevenRow;
    HashMap<String, String> extraParams;
    RecyclerView lastTransRecycler;
    RelativeLayout fieldTwelveRow;
    HashMap<String, String> requestParams;
    TransactionAdapter2 transactionAdapter;
    RelativeLayout fieldThirteenRow;
    HashMap<String, String> responseParams;
    FloatingActionButton searchFab;
    RelativeLayout fieldFourteenRow;
    Toolbar mainToolbar;
    Toolbar searchToolbar;
    RelativeLayout fieldFifteenRow;
    LinearLayout plansLayout;
    RelativeLayout scrollingBar;
    Button cancelButton;
    LinearLayout autoLayout;
    RecyclerView providerRecycler;
    Button proceedButton;
    String pageTitle;
    RecyclerView detailList;
    PopupWindow popupWindow;
    String amountError;
    ProgressBar progressBar;
    RecyclerView popupRecyclerView;
    ConfirmRechargeAdapter confirmAdapter;
    StringBuilder balanceBuilder;
    EditText fieldOneInput;
    ServiceProviderAdapter2 providerAdapter;
    CheckBox registered;
    TextView scrollingText;
    EditText fieldTwoInput;
    ArrayList<ServiceItem2> serviceItems;
    ConfirmRechargeAdapter2 offerAdapter;
    CardView scrollingCard;
    EditText fieldThreeInput;
    DataManager dataManager;
    com.telvelin.Controls.FontTextView walletBalanceText;
    String checkMode;
    EditText fieldFourInput;
    String fieldOneHint;
    com.telvelin.Controls.FontTextView permissionText;
    RelativeLayout detailsLayout;
    EditText fieldFiveInput;
    String fieldTwoHint;
    com.b.a_2 popupImageLoader;
    String creditFlag;
    EditText fieldSixInput;
    String fieldThreeHint;
    String billingCycle;
    EditText fieldSevenInput;
    String fieldFourHint;
    EditText mobileField;
    String deviceToken;
    EditText fieldEightInput;
    String fieldFiveHint;
    EditText amountField;
    android.support.design.widget.a_2 contactsPermissionDialog;
    EditText fieldNineInput;
    String fieldSixHint;
    EditText accountField;
    View contactsPermissionView;
    EditText fieldTenInput;
    String fieldSevenHint;
    EditText offerField;
    FontTextView statusText;
    TextInputLayout fieldOneLayout;
    String fieldEightHint;
    EditText billAmountField;
    Button_ipay confirmButton;
    TextInputLayout fieldTwoLayout;
    String fieldNineHint;
    EditText customerMobileField;
    String pageName;
    TextInputLayout fieldThreeLayout;
    String fieldTenHint;
    ImageView logoImage;
    TextInputLayout fieldFourLayout;
    String fieldElevenHint;
    ImageView iconImage;
    TextInputLayout fieldFiveLayout;
    String fieldTwelveHint;
    TextView fieldOneTitle;
    TextInputLayout fieldSixLayout;
    String fieldThirteenHint;
    TextView fieldTwoTitle;
    TextInputLayout fieldSevenLayout;
    String fieldFourteenHint;
    TextView fieldThreeTitle;
    TextInputLayout fieldEightLayout;
    String fieldFifteenHint;
    TextView fieldFourTitle;
    TextInputLayout fieldNineLayout;
    String fieldOneRule;
    TextView fieldFiveTitle;
    TextView ratesText;
    String fieldTwoRule;
    TextView fieldSixTitle;
    String customerName;
    String fieldThreeRule;
    TextView fieldSevenTitle;
    String fieldFourRule;
    TextView fieldEightTitle;
    String fieldFiveRule;
    TextView fieldNineTitle;
    String itemId;
    String fieldSixRule;
    TextView fieldTenTitle;
    String providerKey;
    String serviceId;
    public ArrayList<HashMap<String, String>> billDetailsList;
    public ArrayList<HashMap<String, String>> returnDataList;
    String responseBody;
    String selectedAmount;

    public ServiceProviderActivity() {
        String[] serviceModes = {"Datacard", "DTh", "Mobile"};
        // These start empty rather than null, so string use before a response arrives does not
        // throw.
        providerKey = "";
        serviceId = "";
        billDetailsList = new ArrayList<>();
        returnDataList = new ArrayList<>();
        responseBody = "";
        selectedAmount = "";
        new HashMap<>();
    }

    /**
     * Must follow showProgress or showLoading, because progressDialog stays null until one of them
     * has run.
     */
    private void dismissProgress() {
        progressDialog.dismiss();
    }

    /**
     * Each call builds a new dialog and replaces the field, so dismissProgress closes only the
     * most recent one.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing...");
        progressDialog.show();
    }

    private void showLoading() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing...");
        progressDialog.show();
    }

    /**
     * A null or empty message is treated as a failed or slow request and shows a generic retry
     * text instead.
     */
    public void showMessageDialog() {
        if (message != null && message.length() > 0) {
            alertDialog = new com.telvelin.dialog.ErrorDialog(this);
            // A non-empty message goes in the title and the body is left blank.
            alertDialog.setTitle(message);
            alertDialog.setMessage("");
            alertDialog.setButtonText("OK");
            alertDialog.setOnOkListener(new Task() {
                @Override
                public void execute() {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        } else {
            alertDialog = new com.telvelin.dialog.ErrorDialog(this);
            alertDialog.setTitle("Oops");
            alertDialog.setMessage("Slow Network Try again Later...");
            alertDialog.setButtonText("OK");
            alertDialog.setOnOkListener(new Task() {
                @Override
                public void execute() {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }

    }

    public void showPlainMessage() {
        // Unlike showMessageDialog, the text goes in the body under an empty title, and it is
        // shown even when null or empty.
        alertDialog = new com.telvelin.dialog.ErrorDialog(this);
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setButtonText("OK");
        alertDialog.setOnOkListener(new com.telvelin.listener.Task() {
            @Override
            public void execute() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public void showMessageAlert() {
        // Goes through the shared DialogManager instance, which is also what dismisses the alert,
        // rather than through the alertDialog field.
        DialogManager.getInstance().showAlert(this, message, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismiss();
            }
        });
    }

    public void openContacts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the READ_CONTACTS permission is checked here, whatever the variable name says.
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_CONTACTS);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                // After the user has denied the permission once, a short explanation is shown
                // first, and the request is made only when that dialog is dismissed, whether by OK
                // or by back.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle("Contacts access needed");
                    alertDialog.setPositiveButton(android.R.string.ok, null);
                    alertDialog.setMessage("please confirm Contacts access" );

                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Uses the same request code, 201, as the direct request below, so
                            // both paths return one kind of permission result.
                            requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS},
                                    201);
                        }
                    });
                    alertDialog.show();
                    // Returning here leaves the contacts screen unopened; it is not opened again
                    // from this method once the user answers.
                    return;
                }
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.READ_CONTACTS},
                        201);
                return;
            }

            Intent i = new Intent(ServiceProviderActivity.this, DisplayContacts.class);
            startActivity(i);
        } else {
            Intent i = new Intent(ServiceProviderActivity.this, DisplayContacts.class);
            startActivity(i);
        }
    }
}
