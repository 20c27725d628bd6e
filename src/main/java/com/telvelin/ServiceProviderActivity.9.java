package com.telvelin;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.telvelin.Controls.FontTextView;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.adapters.RechargeHeaderAdapter;
import com.telvelin.adapters.ServiceProviderAdapter2;
import com.telvelin.api.ProfileCallback;
import com.telvelin.model.AccountRecord;
import com.telvelin.model.UserProfile;

import java.util.ArrayList;

/**
 * Shows service providers in a grid and, for the provider matching providerKey, builds a form
 * whose optional fields, length limits, hints, notes and error texts come from that provider's
 * '='-separated specs. It also receives header item clicks and connectivity changes.
 */
public class ServiceProviderActivity extends AppCompatActivity implements ServiceProviderAdapter2.OnProviderClickListener, RechargeHeaderAdapter.OnItemClickListener, ConnectivityReceiver.ConnectivityListener {

    /**
     * Static, so the value is shared by every instance of this activity.
     */
    static String serviceType;
    static String serviceType2;

    ArrayList<AccountRecord> operators;
    ServiceProviderAdapter2 operatorAdapter;

    RecyclerView providerList;
    RecyclerView detailList;
    CardView scrollingCard;
    PopupWindow popupWindow;

    RelativeLayout detailsLayout;
    RelativeLayout autoRechargeLayout;
    RelativeLayout plansLayout;
    RelativeLayout autoRechargeToggle;
    RelativeLayout noticeRow;
    LinearLayout autoLayout;
    LinearLayout manualLayout;

    RelativeLayout optional1HintLayout;
    RelativeLayout eighthFieldRow;
    RelativeLayout ninthFieldRow;
    RelativeLayout optional4HintLayout;
    RelativeLayout eleventhFieldRow;
    RelativeLayout optional6HintLayout;
    RelativeLayout optional7HintLayout;
    RelativeLayout fourteenthFieldRow;
    RelativeLayout fifteenthFieldRow;

    EditText optional1Field;
    EditText optional2Field;
    EditText optional3Field;
    EditText optional4Field;
    EditText optional5Field;
    EditText optional6Field;
    EditText optional7Field;
    EditText optional8Field;
    EditText optional9Field;
    EditText confirmInput;
    EditText amountField;
    EditText accountField;
    EditText providerNameField;
    EditText amountField2;

    TextInputLayout inputLayoutM;
    TextInputLayout inputLayoutR;
    TextInputLayout inputLayoutS;
    TextInputLayout inputLayoutO;
    TextInputLayout eleventhFieldLayout;
    TextInputLayout inputLayoutW;
    TextInputLayout inputLayoutU;
    TextInputLayout fourteenthFieldLayout;
    TextInputLayout fifteenthFieldLayout;
    TextInputLayout accountLayout2;
    TextInputLayout accountLayout;
    TextInputLayout amountLayout2;

    TextView headerTitle;
    TextView balanceText2;
    TextView balanceTextAuto;
    TextView labelI;
    TextView eighthFieldText;
    TextView hintView;
    TextView labelO;
    TextView eleventhFieldText;
    TextView labelS;
    TextView labelU;
    TextView fourteenthFieldText;
    TextView fifteenthFieldText;

    FontTextView accountNumberText;
    ImageView providerLogo;
    ImageView providerLogoAuto;

    String fieldOneLabel, fieldOneHint, fieldTwoLabel, fieldTwoHint, fieldThreeLabel, fieldThreeHint, fieldFourLabel, fieldFourHint, fieldFiveLabel;
    String serviceId, circle, providerKey;
    String customerName2, billerName, billerId, fieldTenRule, billingCycle, aInputSpec, fieldThirteenRule, fieldFourteenRule, fieldFifteenRule;
    String amountRequired, extraInputSpec, aInputSpecText, accountNoPattern, accountNumber, itemFooterText, itemLogoUrl;
    String amountError, aErrorText, extraErrorText, dErrorText, eErrorText, fErrorText, gErrorText, hErrorText, iErrorText, jErrorText, kErrorText, lErrorText;

    // Each input spec is '='-separated: length (or min-max) first, label third, optional note fourth.
    public void populateServices() {
        // The adapter and a 3-column vertical grid are rebuilt on every call. Provider taps are
        // routed back to this activity through the listener.
        operatorAdapter = new ServiceProviderAdapter2(getApplicationContext(), operators);
        GridLayoutManager mlayoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
        providerList.setLayoutManager(mlayoutManager);
        providerList.setAdapter(operatorAdapter);
        operatorAdapter.setListener(this);
        operatorAdapter.notifyDataSetChanged();
        // These four steps repeat on every pass, matched or not, so they run as soon as the list
        // is non-empty.
        for (int i = 0; i < operators.size(); i++) {
            scrollingCard.setVisibility(View.VISIBLE);
            headerTitle.setText("Recharge");
            accountField.requestFocus();
            hintView.setText("");

            // providerKey must be non-null here. Only the operator whose key matches fills the
            // form. With no match, or an empty list, the provider grid stays as it is.
            if (providerKey.equals(operators.get(i).providerKey())) {

                fieldOneLabel = operators.get(i).fieldOneLabel();
                fieldOneHint = operators.get(i).fieldOneHint();
                fieldTwoLabel = operators.get(i).fieldTwoLabel();
                fieldTwoHint = operators.get(i).fieldTwoHint();
                fieldThreeLabel = operators.get(i).fieldThreeLabel();
                fieldThreeHint = operators.get(i).fieldThreeHint();
                fieldFourLabel = operators.get(i).fieldFourLabel();
                fieldFourHint = operators.get(i).fieldFourHint();
                fieldFiveLabel = operators.get(i).fieldFiveLabel();

                serviceId = operators.get(i).serviceId();
                operators.get(i).fieldTwelveRule();
                circle = operators.get(i).circle();
                operators.get(i).fieldSixteenRule();
                customerName2 = operators.get(i).customerName2();
                billerName = operators.get(i).billerName();
                billerId = operators.get(i).billerId();
                fieldTenRule = operators.get(i).fieldTenRule();
                billingCycle = operators.get(i).billingCycle();
                aInputSpec = operators.get(i).aInputSpec();
                fieldThirteenRule = operators.get(i).fieldThirteenRule();
                fieldFourteenRule = operators.get(i).fieldFourteenRule();
                fieldFifteenRule = operators.get(i).fieldFifteenRule();
                amountRequired = operators.get(i).amountRequired();
                extraInputSpec = operators.get(i).extraInputSpec();
                aInputSpecText = operators.get(i).aInputSpecText();
                accountNoPattern = operators.get(i).accountNoPattern();
                accountNumber = operators.get(i).accountNumber();

                scrollingCard.setVisibility(View.VISIBLE);
                itemFooterText = operators.get(i).itemFooterText();

                // keyboard action: "done" on the last visible field, "next" otherwise
                if (!operators.get(i).fieldFifteenRule().equals("")) {
                    optional9Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }

                if (operators.get(i).fieldThirteenRule().equals("") && operators.get(i).fieldFourteenRule().equals("") && operators.get(i).extraInputSpec().equals("")) {
                    optional8Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional8Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).fieldFourteenRule().equals("") && operators.get(i).extraInputSpec().equals("")) {
                    optional7Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional7Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).fieldThirteenRule().equals("") && operators.get(i).extraInputSpec().equals("")) {
                    optional6Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional6Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).aInputSpec().equals("") && operators.get(i).extraInputSpec().equals("")) {
                    optional5Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional5Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).billingCycle().equals("") && operators.get(i).extraInputSpec().equals("")) {
                    optional4Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional4Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).fieldTenRule().equals("") && operators.get(i).extraInputSpec().equals("")) {
                    optional3Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional3Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).billerId().equals("") && operators.get(i).extraInputSpec().equals("")) {
                    optional2Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional2Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).billerName().equals("") && operators.get(i).extraInputSpec().equals("")) {
                    optional1Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional1Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                if (operators.get(i).billerName().equals("") && operators.get(i).extraInputSpec().equals("")) {
                    optional1Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    optional1Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                // accountField ends with "done" only when neither the amount field nor the extra
                // input follows it.
                if (operators.get(i).amountRequired().equals("") && operators.get(i).extraInputSpec().equals("")) {
                    accountField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    accountField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                // The footer note goes to both the manual and the auto balance text, so either
                // layout shows it. Without a note, both texts are cleared and the notice row
                // hidden.
                if (itemFooterText != null && itemFooterText.length() > 0) {
                    noticeRow.setVisibility(View.VISIBLE);
                    balanceText2.setText(itemFooterText);
                    balanceTextAuto.setText(itemFooterText);
                } else {
                    noticeRow.setVisibility(View.GONE);
                    balanceText2.setText("");
                    balanceTextAuto.setText("");
                }

                // An empty or null accountNumber leaves accountNumberText showing whatever it held
                // before.
                if (accountNumber != null && accountNumber.length() > 0) {
                    accountNumberText.setText(accountNumber);
                }

                if (operators.get(i).circle().equals("") || operators.get(i).circle() == null) {
                    plansLayout.setVisibility(View.GONE);
                } else {
                    plansLayout.setVisibility(View.VISIBLE);
                    accountLayout2.setVisibility(View.VISIBLE);
                }

                // This runs after the circle check and sets plansLayout either way, so
                // amountRequired alone decides its final visibility.
                if (operators.get(i).amountRequired().equals("") || operators.get(i).amountRequired() == null) {
                    plansLayout.setVisibility(View.GONE);
                    accountLayout2.setHint("");
                } else {
                    plansLayout.setVisibility(View.VISIBLE);
                    accountLayout2.setVisibility(View.VISIBLE);

                    String[] separatedInputSpec = operators.get(i).amountRequired().split("=");
                    // The first part of amountRequired is comma-separated, and only its first
                    // number becomes the max length. For example, "6,1=x=Amount" caps amountField2
                    // at 6 characters with the hint "Amount".
                    String[] amountRange = separatedInputSpec[0].split(",");
                    String label = separatedInputSpec[2];
                    accountLayout2.setHint(label.toString());

                    InputFilter[] fArray3 = new InputFilter[1];

                    fArray3[0] = new InputFilter.LengthFilter(Integer.parseInt(amountRange[0]));
                    amountField2.setFilters(fArray3);
                    // The error text is "Invalid", a tab, then the label taken from the spec's
                    // third part.
                    amountError = "Invalid " + "\t" + label;
                }

                if (operators.get(i).aInputSpecText().equals("")) {
                    accountLayout.setVisibility(View.GONE);
                    accountLayout.setHint("");
                } else {
                    accountLayout.setVisibility(View.VISIBLE);
                    String[] separatedInputSpec = operators.get(i).aInputSpecText().split("=");
                    // the length filter is built here but never applied to a field
                    InputFilter[] fArray2 = new InputFilter[1];
                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValues = separatedInputSpec[0].split("-");
                        fArray2[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValues[1]));
                    } else {
                        fArray2[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                    }
                    accountLayout.setHint(separatedInputSpec[2].toString());
                    aErrorText = "Invalid " + "\t" + separatedInputSpec[2];
                }

                if (operators.get(i).providerKey().equals("")) {
                    providerKey = "";
                } else {
                    providerKey = operators.get(i).providerKey();
                }

                if (operators.get(i).extraInputSpec().equalsIgnoreCase("")) {
                    amountLayout2.setVisibility(View.GONE);
                    amountField.setVisibility(View.GONE);
                } else {
                    // Same layout as the other specs: the length or range comes first, and the
                    // label third, used for both the hint and extraErrorText.
                    String[] separatedAmountString3 = operators.get(i).extraInputSpec().split("=");
                    if (separatedAmountString3[0].toString().contains("-")) {
                        String[] amountRange1 = separatedAmountString3[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(amountRange1[1]));
                        amountField.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedAmountString3[0]));
                        amountField.setFilters(fArray);
                    }
                    amountLayout2.setVisibility(View.VISIBLE);
                    amountField.setVisibility(View.VISIBLE);
                    amountLayout2.setHint(separatedAmountString3[2]);
                    extraErrorText = "Invalid " + "\t" + separatedAmountString3[2];
                }

                if (operators.get(i).customerName2().equalsIgnoreCase("")) {
                    optional1Field.setVisibility(View.GONE);
                    inputLayoutM.setVisibility(View.GONE);
                } else {
                    customerName2 = operators.get(i).customerName2();
                    String[] separatedInputSpec = operators.get(i).customerName2().split("=");
                    optional1Field.setVisibility(View.VISIBLE);
                    inputLayoutM.setVisibility(View.VISIBLE);
                    inputLayoutM.setHint(separatedInputSpec[2].toString());

                    // A length part like "4-10" splits into ["4","10"], and only the upper bound,
                    // 10, becomes the max length; the lower bound is not applied here. A plain
                    // "10" is used as is. A non-numeric part makes Integer.parseInt throw
                    // NumberFormatException.
                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount[1]));
                        optional1Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional1Field.setFilters(fArray);
                    }

                    dErrorText = "Invalid " + "\t" + separatedInputSpec[2];
                    // String.split drops trailing empty parts, so a spec like "10=x=Label=" yields
                    // only three parts and index 3 throws. The note check is reached only when a
                    // fourth part survives the split. The same rule holds for every spec read with
                    // index 3 below.
                    if (separatedInputSpec[3].equals("")) {
                        optional1HintLayout.setVisibility(View.GONE);
                        labelI.setText("");
                    } else {
                        optional1HintLayout.setVisibility(View.VISIBLE);

                        String input = separatedInputSpec[3];
                        labelI.setText(input);
                    }
                }

                if (operators.get(i).billerName().equalsIgnoreCase("")) {
                    inputLayoutR.setVisibility(View.GONE);
                    optional2Field.setVisibility(View.GONE);
                } else {
                    billerName = operators.get(i).billerName();
                    inputLayoutR.setVisibility(View.VISIBLE);
                    optional2Field.setVisibility(View.VISIBLE);
                    String[] separatedInputSpec = operators.get(i).billerName().split("=");

                    inputLayoutR.setHint(separatedInputSpec[2].toString());

                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount[1]));
                        optional2Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional2Field.setFilters(fArray);
                    }
                    eErrorText = "Invalid " + "\t" + separatedInputSpec[2];

                    if (separatedInputSpec[3].equals("")) {
                        eighthFieldRow.setVisibility(View.GONE);
                        eighthFieldText.setText("");
                    } else {
                        eighthFieldRow.setVisibility(View.VISIBLE);

                        String input = separatedInputSpec[3];
                        eighthFieldText.setText(input);
                    }
                }

                if (operators.get(i).billerId().equalsIgnoreCase("")) {
                    inputLayoutS.setVisibility(View.GONE);
                    optional3Field.setVisibility(View.GONE);
                } else {
                    String[] separatedInputSpec = operators.get(i).billerId().split("=");
                    separatedInputSpec[0].split("-");
                    inputLayoutS.setVisibility(View.VISIBLE);
                    optional3Field.setVisibility(View.VISIBLE);
                    inputLayoutS.setHint(separatedInputSpec[2]);
                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount1 = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount1[1]));
                        optional3Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional3Field.setFilters(fArray);
                    }
                    fErrorText = "Invalid " + "\t" + separatedInputSpec[2];
                    if (separatedInputSpec[3].equals("")) {
                        ninthFieldRow.setVisibility(View.GONE);
                        hintView.setText("");
                    } else {
                        ninthFieldRow.setVisibility(View.VISIBLE);
                        hintView.setText(separatedInputSpec[3]);
                    }
                }

                if (operators.get(i).fieldTenRule().equalsIgnoreCase("")) {
                    inputLayoutO.setVisibility(View.GONE);
                    optional4Field.setVisibility(View.GONE);
                } else {
                    String[] separatedInputSpec = operators.get(i).fieldTenRule().split("=");
                    separatedInputSpec[0].split("-");
                    inputLayoutO.setVisibility(View.VISIBLE);
                    optional4Field.setVisibility(View.VISIBLE);
                    inputLayoutO.setHint(separatedInputSpec[2]);
                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount1 = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount1[1]));
                        optional4Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional4Field.setFilters(fArray);
                    }
                    gErrorText = "Invalid " + "\t" + separatedInputSpec[2];

                    if (separatedInputSpec[3].equals("")) {
                        optional4HintLayout.setVisibility(View.GONE);
                        labelO.setText("");
                    } else {
                        optional4HintLayout.setVisibility(View.VISIBLE);
                        labelO.setText(separatedInputSpec[3]);
                    }
                }

                if (operators.get(i).billingCycle().equalsIgnoreCase("")) {
                    eleventhFieldLayout.setVisibility(View.GONE);
                    optional5Field.setVisibility(View.GONE);
                } else {
                    String[] separatedInputSpec = operators.get(i).billingCycle().split("=");
                    separatedInputSpec[0].split("-");
                    eleventhFieldLayout.setVisibility(View.VISIBLE);
                    optional5Field.setVisibility(View.VISIBLE);
                    eleventhFieldLayout.setHint(separatedInputSpec[2]);
                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount1 = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount1[1]));
                        optional5Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional5Field.setFilters(fArray);
                    }
                    hErrorText = "Invalid " + "\t" + separatedInputSpec[2];

                    if (separatedInputSpec[3].equals("")) {
                        eleventhFieldRow.setVisibility(View.GONE);
                        eleventhFieldText.setText("");
                    } else {
                        eleventhFieldRow.setVisibility(View.VISIBLE);

                        String input = separatedInputSpec[3];
                        eleventhFieldText.setText(input);
                    }
                }

                if (operators.get(i).aInputSpec().equalsIgnoreCase("")) {
                    inputLayoutW.setVisibility(View.GONE);
                    optional6Field.setVisibility(View.GONE);
                } else {
                    String[] separatedInputSpec = operators.get(i).aInputSpec().split("=");
                    separatedInputSpec[0].split("-");
                    optional6Field.setVisibility(View.VISIBLE);
                    inputLayoutW.setVisibility(View.VISIBLE);
                    inputLayoutW.setHint(separatedInputSpec[2]);
                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount1 = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount1[1]));
                        optional6Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional6Field.setFilters(fArray);
                    }
                    iErrorText = "Invalid " + "\t" + separatedInputSpec[2];

                    if (separatedInputSpec[3].equals("")) {
                        optional6HintLayout.setVisibility(View.GONE);
                        labelS.setText("");
                    } else {
                        optional6HintLayout.setVisibility(View.VISIBLE);

                        String input = separatedInputSpec[3];
                        labelS.setText(input);
                    }
                }

                if (operators.get(i).fieldThirteenRule().equalsIgnoreCase("")) {
                    inputLayoutU.setVisibility(View.GONE);
                    optional7Field.setVisibility(View.GONE);
                } else {
                    String[] separatedInputSpec = operators.get(i).fieldThirteenRule().split("=");
                    separatedInputSpec[0].split("-");
                    inputLayoutU.setVisibility(View.VISIBLE);
                    optional7Field.setVisibility(View.VISIBLE);
                    inputLayoutU.setHint(separatedInputSpec[2]);

                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount1 = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount1[1]));
                        optional7Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional7Field.setFilters(fArray);
                    }
                    jErrorText = "Invalid " + "\t" + separatedInputSpec[2];

                    if (separatedInputSpec[3].equals("")) {
                        optional7HintLayout.setVisibility(View.GONE);
                        labelU.setText("");
                    } else {
                        optional7HintLayout.setVisibility(View.VISIBLE);

                        String input = separatedInputSpec[3];
                        labelU.setText(input);
                    }
                }

                if (operators.get(i).fieldFourteenRule().equalsIgnoreCase("")) {
                    fourteenthFieldLayout.setVisibility(View.GONE);
                    optional8Field.setVisibility(View.GONE);
                } else {
                    String[] separatedInputSpec = operators.get(i).fieldFourteenRule().split("=");
                    separatedInputSpec[0].split("-");
                    fourteenthFieldLayout.setVisibility(View.VISIBLE);
                    optional8Field.setVisibility(View.VISIBLE);
                    fourteenthFieldLayout.setHint(separatedInputSpec[2]);
                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount1 = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount1[1]));
                        optional8Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional8Field.setFilters(fArray);
                    }
                    kErrorText = "Invalid " + "\t" + separatedInputSpec[2];

                    if (separatedInputSpec[3].equals("")) {
                        fourteenthFieldRow.setVisibility(View.GONE);
                        fourteenthFieldText.setText("");
                    } else {
                        fourteenthFieldRow.setVisibility(View.VISIBLE);

                        String input = separatedInputSpec[3];
                        fourteenthFieldText.setText(input);
                    }
                }

                if (operators.get(i).fieldFifteenRule().equalsIgnoreCase("")) {
                    fifteenthFieldLayout.setVisibility(View.GONE);
                    optional9Field.setVisibility(View.GONE);
                } else {
                    String[] separatedInputSpec = operators.get(i).fieldFifteenRule().split("=");
                    separatedInputSpec[0].split("-");
                    fifteenthFieldLayout.setVisibility(View.VISIBLE);
                    optional9Field.setVisibility(View.VISIBLE);
                    fifteenthFieldLayout.setHint(separatedInputSpec[2]);
                    if (separatedInputSpec[0].toString().contains("-")) {
                        String[] rangeValuesAccount1 = separatedInputSpec[0].split("-");
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(rangeValuesAccount1[1]));
                        optional9Field.setFilters(fArray);
                    } else {
                        InputFilter[] fArray = new InputFilter[1];
                        fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(separatedInputSpec[0]));
                        optional9Field.setFilters(fArray);
                    }
                    lErrorText = "Invalid " + "\t" + separatedInputSpec[2];

                    if (separatedInputSpec[3].equals("")) {
                        fifteenthFieldRow.setVisibility(View.GONE);
                        fifteenthFieldText.setText("");
                    } else {
                        fifteenthFieldRow.setVisibility(View.VISIBLE);

                        String input = separatedInputSpec[3];
                        fifteenthFieldText.setText(input);
                    }
                }

                confirmInput.setText(operators.get(i).providerName());
                providerNameField.setText(operators.get(i).providerName());
                itemLogoUrl = operators.get(i).itemLogoUrl();
                com.c.a.d_2 logoRequest = com.c.a.h_2.a(this).a(operators.get(i).itemLogoUrl());
                logoRequest.a_6(0.5F);
                logoRequest.d();
                logoRequest.a_10(com.c.a.o.i.b_2.ALL);
                logoRequest.a(providerLogo);

                // The same logo URL is requested a second time, ending with providerLogoAuto, so
                // the auto layout shows the logo as well.
                com.c.a.d_2 logoRequestAuto = com.c.a.h_2.a(this).a(operators.get(i).itemLogoUrl());
                logoRequestAuto.a_6(0.5F);
                logoRequestAuto.d();
                logoRequestAuto.a_10(com.c.a.o.i.b_2.ALL);
                logoRequestAuto.a(providerLogoAuto);
                // Swaps the provider grid for the detail form once a provider matches.
                detailList.setVisibility(View.VISIBLE);
                providerList.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.VISIBLE);

                // serviceType2 is tested first, so "recharge/auto" wins even when serviceType is
                // "INSURANCE". Once a provider matches, serviceType2 must be non-null, and
                // serviceType must be non-null when this first test fails.
                if (serviceType2.equals("recharge/auto")) {
                    autoRechargeToggle.setVisibility(View.VISIBLE);
                    autoLayout.setVisibility(View.VISIBLE);
                    manualLayout.setVisibility(View.GONE);
                    autoRechargeLayout.setVisibility(View.VISIBLE);
                } else if (serviceType2.equals("insurance") || serviceType.equals("INSURANCE")) {
                    autoRechargeToggle.setVisibility(View.GONE);
                    manualLayout.setVisibility(View.VISIBLE);
                    optional1Field.setFocusable(false);
                    optional1Field.setFocusableInTouchMode(false);
                } else {
                    autoRechargeToggle.setVisibility(View.GONE);
                    autoLayout.setVisibility(View.GONE);
                    manualLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // When online the click does nothing here; the snackbar appears only when
            // isNetworkAvailable returns false.
            if (ServiceProviderActivity.this.isNetworkAvailable()) {
                return;
            }
            ServiceProviderActivity.this.showNoInternetSnackbar();
        }
    }

    /**
     * Only onMessage acts; profile and detail replies are accepted and ignored.
     */
    class HtmlResultListener implements ProfileCallback {

        @Override
        public void onProfile(int code, String message2, UserProfile profile) {
        }

        @Override
        public void onDetails(int code, String data, String data2, String data3, String data4) {
        }

        @Override
        public void onMessage(int responseCode, String text, String sub) {
            // popupWindow is null until a popup is assigned, and it is dismissed only while
            // showing.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // text is parsed as HTML, so markup in the message becomes formatting in amountField2
            // rather than literal tags.
            amountField2.setText(Html.fromHtml(text));
        }
    }
}
