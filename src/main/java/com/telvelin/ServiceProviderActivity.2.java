package com.telvelin;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.adapters.RechargeHeaderAdapter;
import com.telvelin.adapters.ServiceProviderAdapter2;
import com.telvelin.api.ProfileCallback;
import com.telvelin.model.AccountRecord;
import com.telvelin.model.UserProfile;

import java.util.ArrayList;

/**
 * Lists service providers and, once one is picked, builds the entry form from that provider's
 * record. Each input is shown, hidden, hinted and length-limited according to its spec string.
 */
public class ServiceProviderActivity extends AppCompatActivity implements
        ServiceProviderAdapter2.OnProviderClickListener, RechargeHeaderAdapter.OnItemClickListener,
        ConnectivityReceiver.ConnectivityListener {


    static String serviceType2;
    RelativeLayout detailsLayout;
    TextView titleText;
    CardView scrollingCard;
    com.telvelin.Controls.FontTextView accountHint;
    EditText accountField;
    TextInputLayout accountLayout;
    TextInputLayout mobileLayout;
    TextInputLayout amountLayout;
    ImageView logoImage;
    EditText providerNameField;
    EditText confirmInput;
    EditText amountField;
    TextInputLayout inputLayoutM;
    EditText optional1Field;
    TextInputLayout accountLayout2;
    TextInputLayout eleventhFieldLayout;
    TextInputLayout amountLayout2;
    TextInputLayout customerMobileLayout;
    TextInputLayout fourteenthFieldLayout;
    TextInputLayout fifteenthFieldLayout;
    TextInputLayout inputLayoutR;
    TextInputLayout inputLayoutS;
    RecyclerView providerList;
    RelativeLayout autoRechargeToggle;
    LinearLayout autoLayout;
    RelativeLayout plansLayout;
    RecyclerView detailList;
    RelativeLayout noticeRow;
    RelativeLayout optional1HintLayout;
    RelativeLayout optional2HintLayout;
    RelativeLayout optional4HintLayout;
    RelativeLayout optional6HintLayout;
    RelativeLayout optional7HintLayout;
    TextView labelI;
    TextView labelO;
    TextView labelS;
    TextView labelU;
    RelativeLayout ninthFieldRow;
    RelativeLayout eleventhFieldRow;
    RelativeLayout fourteenthFieldRow;
    RelativeLayout fifteenthFieldRow;
    RelativeLayout autoRechargeLayout;
    EditText amountField2;
    ImageView iconImage;
    LinearLayout manualLayout;
    TextView balanceTextAuto;
    TextView balanceText2;
    TextView eleventhFieldText;
    TextView fourteenthFieldText;
    TextView fifteenthFieldText;
    TextView hintView;
    TextView optional1HintText;
    String aInputSpec;
    String aInputSpecText;
    String accountNoPattern;
    String itemFooterText;
    String accountNumber;
    String customerName2;
    String billerName;
    String billerId;
    String fieldOneLabel;
    String fieldOneHint;
    String fieldTwoLabel;
    String fieldTwoHint;
    String fieldThreeLabel;
    String fieldThreeHint;
    String fieldFourLabel;
    String fieldFourHint;
    String fieldElevenRule;
    String fieldTwelveRule;
    String fieldFiveLabel;
    String fieldThirteenRule;
    String fieldFourteenRule;
    String fieldFifteenRule;
    String itemLogoUrl;
    String maximumAmount;
    String minimumAmount;
    String circle;
    String dErrorText;
    String aErrorText;
    String amountError;
    String eErrorText;
    String fErrorText;
    String gErrorText;
    String eleventhFieldError;
    String iErrorText;
    String jErrorText;
    String fourteenthFieldError;
    String fifteenthFieldError;
    String extraErrorText;
    String providerKey;
    String serviceId;
    ArrayList<AccountRecord> operators;
    PopupWindow popupWindow;
    EditText optional2Field;
    EditText optional3Field;
    EditText optional4Field;
    EditText optional5Field;
    EditText optional6Field;
    EditText optional7Field;
    EditText optional8Field;
    EditText optional9Field;

    /**
     * Rebuilds the whole form for the provider at position, which must be a valid index into
     * operators. Any exception, such as a bad index, a spec with too few parts or a non-numeric
     * length, is caught at the end. Steps already run stay applied and the rest are skipped.
     */
    @Override
    public void onItemClick2(int position) {
        try {
            scrollingCard.setVisibility(View.VISIBLE);
            titleText.setText("Recharge");
            accountField.requestFocus();
            // Cleared first because only a non-empty note in the optional 3 spec fills it again.
            // Otherwise the previous provider's note would remain.
            hintView.setText("");
            fieldOneLabel = operators.get(position).getFieldOneLabel();
            fieldOneHint = operators.get(position).getFieldOneHint();
            fieldTwoLabel = operators.get(position).getFieldTwoLabel();
            fieldTwoHint = operators.get(position).getFieldTwoHint();
            fieldThreeLabel = operators.get(position).getFieldThreeLabel();
            fieldThreeHint = operators.get(position).getFieldThreeHint();
            fieldFourLabel = operators.get(position).getFieldFourLabel();
            fieldFourHint = operators.get(position).getFieldFourHint();
            fieldFiveLabel = operators.get(position).getFieldFiveLabel();

            serviceId = operators.get(position).getServiceId();
            operators.get(position).getProviderCode();
            circle = operators.get(position).getCircle();
            operators.get(position).getProviderName();
            customerName2 = operators.get(position).getOptional1Spec();
            billerName = operators.get(position).getOptional2Spec();
            billerId = operators.get(position).getOptional3Spec();
            fieldElevenRule = operators.get(position).getOptional4Spec();
            fieldTwelveRule = operators.get(position).getOptional5Spec();
            aInputSpec = operators.get(position).getOptional6Spec();
            fieldThirteenRule = operators.get(position).getOptional7Spec();
            fieldFourteenRule = operators.get(position).getOptional8Spec();
            fieldFifteenRule = operators.get(position).getOptional9Spec();
            // These hold the raw amount and extra spec strings, not parsed numbers.
            minimumAmount = operators.get(position).getAmountSpec();
            maximumAmount = operators.get(position).getExtraSpec();
            aInputSpecText = operators.get(position).getAccountSpec();
            accountNoPattern = operators.get(position).getAccountPattern();
            accountNumber = operators.get(position).getAccountHint();
            scrollingCard.setVisibility(View.VISIBLE);
            itemFooterText = operators.get(position).getFooterText();

            // A field's keyboard action becomes Done when the specs that follow it are empty, so
            // Done lands on the last shown input. Every field before it gets Next.
            if (!operators.get(position).getOptional9Spec().equals("")) {
                optional9Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }

            if (operators.get(position).getOptional7Spec().equals("") && operators.get(position).getOptional8Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional8Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional8Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional8Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional7Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional7Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional7Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional6Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional6Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional6Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional5Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional5Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional5Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional4Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional4Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional4Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional3Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional3Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional3Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional2Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional2Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional2Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional1Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional1Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            if (operators.get(position).getOptional2Spec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                optional1Field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                optional1Field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            // The account field finishes with Done only when there is neither an amount spec nor
            // an extra spec to move on to.
            if (operators.get(position).getAmountSpec().equals("") && operators.get(position).getExtraSpec().equals("")) {
                accountField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                accountField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            // Both notice texts get the same footer so the manual and auto layouts match. An empty
            // or null footer hides the notice row and blanks both.
            if (itemFooterText != null && itemFooterText.length() > 0) {

                noticeRow.setVisibility(View.VISIBLE);
                balanceText2.setText(itemFooterText);
                balanceTextAuto.setText(itemFooterText);
            } else {
                noticeRow.setVisibility(View.GONE);
                balanceText2.setText("");
                balanceTextAuto.setText("");
            }

            // An empty or null account hint leaves the previous text in place.
            if (accountNumber != null && accountNumber.length() > 0) {
                accountHint.setText(accountNumber);
            }

            // The amount spec check below sets plansLayout again. Its result replaces whatever
            // this step decided.
            if (!operators.get(position).getCircle().equals("") && operators.get(position).getCircle() != null) {
                plansLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);

            } else {
                plansLayout.setVisibility(View.GONE);
            }

            // Input specs are "length=type=hint[=note]"; length may be a "min-max" range
            if (!operators.get(position).getAmountSpec().equals("") && operators.get(position).getAmountSpec() != null) {
                plansLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                String inputSplit[] = operators.get(position).getAmountSpec().split("=");
                String spinnerString;
                spinnerString = inputSplit[0];
                String[] spinnerStringArray = spinnerString.split(",");
                // Needs at least three "="-separated parts; index 2 is the hint.
                amountLayout.setHint(inputSplit[2].toString());

                InputFilter listing[] = new InputFilter[1];
                listing[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerStringArray[0]));

                // The error text is built from the hint. A hint of "Amount" gives "Invalid
                // \tAmount", with a tab after the word.
                amountError = "Invalid \t" + inputSplit[2];
                // The amount spec's limit goes on amountField2, not on amountField; amountField
                // takes the extra spec's limit below.
                amountField2.setFilters(listing);
            } else {
                plansLayout.setVisibility(View.GONE);
                amountLayout.setHint("");
            }

            if (operators.get(position).getAccountSpec().equals("")) {
                accountLayout.setVisibility(View.GONE);
                accountLayout.setHint("");
            } else {
                accountLayout.setVisibility(View.VISIBLE);
                String accountSpec = operators.get(position).getAccountSpec();
                String inputSplit[] = accountSpec.split("=");
                String spinnerString;
                spinnerString = inputSplit[0];
                if (spinnerString.toString().contains("-")) {
                    String[] spinnerArray = spinnerString.split("-");
                    InputFilter listing[] = new InputFilter[1];
                    listing[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                } else {
                    InputFilter listing[] = new InputFilter[1];
                    listing[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerString));
                }

                // Only "text", "number" and "Number" change the input type. Any other value keeps
                // the type the field already had.
                if (inputSplit[1].equals("text")) {
                    accountField.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (inputSplit[1].equals("number") || inputSplit[1].equals("Number")) {
                    accountField.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                accountLayout.setHint(inputSplit[2].toString());
                aErrorText = "Invalid \t" + inputSplit[2];

            }
            if (operators.get(position).getProviderKey().equals("")) {
                providerKey = "";
            } else {
                providerKey = operators.get(position).getProviderKey();
            }


            // An empty extra spec hides both mobileLayout and amountField.
            if (operators.get(position).getExtraSpec().equalsIgnoreCase("")) {
                mobileLayout.setVisibility(View.GONE);
                amountField.setVisibility(View.GONE);
            } else {
                String mobileRule = operators.get(position).getExtraSpec();
                String inputSplit[] = mobileRule.split("=");
                String spinnerString;
                spinnerString = inputSplit[0];

                // For a "min-max" length only the max becomes the filter. For example, "10-12"
                // limits input to 12 characters, and a plain "10" limits it to 10.
                if (spinnerString.toString().contains("-")) {
                    String[] spinnerArray = spinnerString.split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new
                            InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    amountField.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new
                            InputFilter.LengthFilter(Integer.parseInt(spinnerString));
                    amountField.setFilters(listings);
                }

                mobileLayout.setVisibility(View.VISIBLE);
                amountField.setVisibility(View.VISIBLE);
                mobileLayout.setHint(inputSplit[2]);
                extraErrorText = "Invalid \t" + inputSplit[2];
            }

            if (operators.get(position).getOptional1Spec().equalsIgnoreCase("")) {
                optional1Field.setVisibility(View.GONE);
                inputLayoutM.setVisibility(View.GONE);
            } else {
                customerName2 = operators.get(position).getOptional1Spec();
                String inputSplit[] = customerName2.split("=");
                optional1Field.setVisibility(View.VISIBLE);
                inputLayoutM.setVisibility(View.VISIBLE);
                inputLayoutM.setHint(inputSplit[2].toString());
                // Same rule as the extra spec. "6-10=number=Account No=See bill" gives a limit of
                // 10, the hint "Account No" and the note "See bill".
                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional1Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional1Field.setFilters(listings);
                }
                dErrorText = "Invalid \t" + inputSplit[2];

                // String.split drops trailing empty parts, so the spec needs a non-empty fourth
                // part. "10=text=Name=" splits into three parts, and reading index 3 throws, which
                // ends setup in the catch below.
                String inputSplit4 = inputSplit[3];
                if (inputSplit4.equals("")) {
                    optional1HintLayout.setVisibility(View.GONE);
                    optional1HintText.setText("");
                } else {
                    optional1HintLayout.setVisibility(View.VISIBLE);
                    optional1HintText.setText(inputSplit4);
                }
            }

            // The optional 2 to 9 specs follow the same four-part layout as optional 1. Each
            // drives its own layout, field, error text and note row.
            if (operators.get(position).getOptional2Spec().equalsIgnoreCase("")) {
                accountLayout2.setVisibility(View.GONE);
                optional2Field.setVisibility(View.GONE);
            } else {
                billerName = operators.get(position).getOptional2Spec();
                accountLayout2.setVisibility(View.VISIBLE);
                optional2Field.setVisibility(View.VISIBLE);
                String inputSplit[] = operators.get(position).getOptional2Spec().split("=");
                accountLayout2.setHint(inputSplit[2].toString());
                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional2Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional2Field.setFilters(listings);
                }
                eErrorText = "Invalid \t" + inputSplit[2];

                String inputSplit4 = inputSplit[3];
                if (inputSplit4.equals("")) {
                    optional2HintLayout.setVisibility(View.GONE);
                    labelI.setText("");
                } else {
                    optional2HintLayout.setVisibility(View.VISIBLE);
                    labelI.setText(inputSplit4);
                }
            }

            // The note from this spec goes to hintView, which was cleared at the start of this
            // method.
            if (operators.get(position).getOptional3Spec().equalsIgnoreCase("")) {
                amountLayout2.setVisibility(View.GONE);
                optional3Field.setVisibility(View.GONE);
            } else {
                String inputSplit[] = operators.get(position).getOptional3Spec().split("=");
                String spinnerString = inputSplit[0];
                String inputSplit2[] = spinnerString.split("-");
                amountLayout2.setVisibility(View.VISIBLE);
                optional3Field.setVisibility(View.VISIBLE);
                amountLayout2.setHint(inputSplit[2]);

                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional3Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional3Field.setFilters(listings);
                }

                fErrorText = "Invalid \t" + inputSplit[2];

                String inputSplit3 = inputSplit[3];
                if (inputSplit3.equals("")) {
                    ninthFieldRow.setVisibility(View.GONE);
                    hintView.setText("");
                } else {
                    ninthFieldRow.setVisibility(View.VISIBLE);
                    hintView.setText(inputSplit3);
                }

            }

            if (operators.get(position).getOptional4Spec().equalsIgnoreCase("")) {
                customerMobileLayout.setVisibility(View.GONE);
                optional4Field.setVisibility(View.GONE);
            } else {
                String inputSplit[] = operators.get(position).getOptional4Spec().split("=");
                String spinnerString = inputSplit[0];
                String inputSplit2[] = spinnerString.split("-");
                customerMobileLayout.setVisibility(View.VISIBLE);
                optional4Field.setVisibility(View.VISIBLE);
                customerMobileLayout.setHint(inputSplit[2]);
                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional4Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional4Field.setFilters(listings);
                }

                gErrorText = "Invalid \t" + inputSplit[2];
                String inputSplit3 = inputSplit[3];
                if (inputSplit3.equals("")) {
                    optional4HintLayout.setVisibility(View.GONE);
                    labelO.setText("");
                } else {
                    optional4HintLayout.setVisibility(View.VISIBLE);
                    labelO.setText(inputSplit3);
                }

            }

            if (operators.get(position).getOptional5Spec().equalsIgnoreCase("")) {
                eleventhFieldLayout.setVisibility(View.GONE);
                optional5Field.setVisibility(View.GONE);

            } else {
                String inputSplit[] = operators.get(position).getOptional5Spec().split("=");
                String spinnerString = inputSplit[0];
                String inputSplit2[] = spinnerString.split("-");
                eleventhFieldLayout.setVisibility(View.VISIBLE);
                optional5Field.setVisibility(View.VISIBLE);
                eleventhFieldLayout.setHint(inputSplit[2]);
                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional5Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional5Field.setFilters(listings);
                }

                eleventhFieldError = "Invalid \t" + inputSplit[2];

                String inputSplit3 = inputSplit[3];
                if (inputSplit3.equals("")) {
                    eleventhFieldRow.setVisibility(View.GONE);
                    eleventhFieldText.setText("");
                } else {
                    eleventhFieldRow.setVisibility(View.VISIBLE);
                    eleventhFieldText.setText(inputSplit3);
                }

            }

            if (operators.get(position).getOptional6Spec().equalsIgnoreCase("")) {
                inputLayoutR.setVisibility(View.GONE);
                optional6Field.setVisibility(View.GONE);
            } else {
                String inputSplit[] = operators.get(position).getOptional6Spec().split("=");
                String spinnerString = inputSplit[0];
                String inputSplit2[] = spinnerString.split("-");
                optional6Field.setVisibility(View.VISIBLE);
                inputLayoutR.setVisibility(View.VISIBLE);
                inputLayoutR.setHint(inputSplit[2]);

                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional6Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional6Field.setFilters(listings);
                }

                iErrorText = "Invalid \t" + inputSplit[2];

                String inputSplit3 = inputSplit[3];
                if (inputSplit3.equals("")) {
                    optional6HintLayout.setVisibility(View.GONE);
                    labelS.setText("");
                } else {
                    optional6HintLayout.setVisibility(View.VISIBLE);
                    labelS.setText(inputSplit3);
                }
            }

            if (operators.get(position).getOptional7Spec().equalsIgnoreCase("")) {
                inputLayoutS.setVisibility(View.GONE);
                optional7Field.setVisibility(View.GONE);
            } else {
                String inputSplit[] = operators.get(position).getOptional7Spec().split("=");
                String spinnerString = inputSplit[0];
                String inputSplit2[] = spinnerString.split("-");
                inputLayoutS.setVisibility(View.VISIBLE);
                optional7Field.setVisibility(View.VISIBLE);
                inputLayoutS.setHint(inputSplit[2]);

                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional7Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional7Field.setFilters(listings);
                }

                jErrorText = "Invalid \t" + inputSplit[2];

                String inputSplit3 = inputSplit[3];
                if (inputSplit3.equals("")) {
                    optional7HintLayout.setVisibility(View.GONE);
                    labelU.setText("");
                } else {
                    optional7HintLayout.setVisibility(View.VISIBLE);
                    labelU.setText(inputSplit3);
                }

            }


            if (operators.get(position).getOptional8Spec().equalsIgnoreCase("")) {
                fourteenthFieldLayout.setVisibility(View.GONE);
                optional8Field.setVisibility(View.GONE);
            } else {
                String inputSplit[] = operators.get(position).getOptional8Spec().split("=");
                String spinnerString = inputSplit[0];
                String inputSplit2[] = spinnerString.split("-");
                fourteenthFieldLayout.setVisibility(View.VISIBLE);
                optional8Field.setVisibility(View.VISIBLE);
                fourteenthFieldLayout.setHint(inputSplit[2]);

                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional8Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional8Field.setFilters(listings);
                }

                fourteenthFieldError = "Invalid \t" + inputSplit[2];

                String inputSplit3 = inputSplit[3];

                if (inputSplit3.equals("")) {
                    fourteenthFieldRow.setVisibility(View.GONE);
                    fourteenthFieldText.setText("");
                } else {
                    fourteenthFieldRow.setVisibility(View.VISIBLE);
                    fourteenthFieldText.setText(inputSplit3);
                }

            }

            if (operators.get(position).getOptional9Spec().equalsIgnoreCase("")) {
                fifteenthFieldLayout.setVisibility(View.GONE);
                optional9Field.setVisibility(View.GONE);
            } else {
                String inputSplit[] = operators.get(position).getOptional9Spec().split("=");
                String spinnerString = inputSplit[0];
                String inputSplit2[] = spinnerString.split("-");
                fifteenthFieldLayout.setVisibility(View.VISIBLE);
                optional9Field.setVisibility(View.VISIBLE);
                fifteenthFieldLayout.setHint(inputSplit[2]);

                if (inputSplit[0].toString().contains("-")) {
                    String[] spinnerArray = inputSplit[0].split("-");
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(spinnerArray[1]));
                    optional9Field.setFilters(listings);
                } else {
                    InputFilter listings[] = new InputFilter[1];
                    listings[0] = new InputFilter.LengthFilter(Integer.parseInt(inputSplit[0]));
                    optional9Field.setFilters(listings);
                }

                fifteenthFieldError = "Invalid \t" + inputSplit[2];

                String inputSplit3 = inputSplit[3];
                if (inputSplit3.equals("")) {
                    fifteenthFieldRow.setVisibility(View.GONE);
                    fifteenthFieldText.setText("");
                } else {
                    fifteenthFieldRow.setVisibility(View.VISIBLE);
                    fifteenthFieldText.setText(inputSplit3);
                }
            }

            this.confirmInput.setText(operators.get(position).getDisplayName());
            this.providerNameField.setText(operators.get(position).getDisplayName());
            itemLogoUrl = operators.get(position).getLogoUrl();
            // A separate request is built for each ImageView, both for the same logo URL.
            com.c.a.d_2 imageRequest = com.c.a.h_2.a(this).a(operators.get(position).getLogoUrl());
            imageRequest.a_6(0.5f);
            imageRequest.d();
            imageRequest.a_10(com.c.a.o.i.b_2.ALL);
            imageRequest.a(logoImage);

            com.c.a.d_2 imageRequest2 = com.c.a.h_2.a(this).a(operators.get(position).getLogoUrl());
            imageRequest2.a_6(0.5f);
            imageRequest2.d();
            imageRequest2.a_10(com.c.a.o.i.b_2.ALL);
            imageRequest2.a(iconImage);

            // The detail list replaces the provider list only here, near the end. If an earlier
            // step throws, the provider list stays visible.
            detailList.setVisibility(View.VISIBLE);
            providerList.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.VISIBLE);
            // serviceType2 is static, so the value set for one instance is seen by every instance
            // of this activity. It must be non-null before a provider is picked.
            if (serviceType2.equals("recharge/auto")) {
                autoRechargeToggle.setVisibility(View.VISIBLE);
                autoLayout.setVisibility(View.VISIBLE);
                manualLayout.setVisibility(View.GONE);
                autoRechargeLayout.setVisibility(View.VISIBLE);
            } else if (serviceType2.equals("insurance")) {
                autoRechargeToggle.setVisibility(View.GONE);
                manualLayout.setVisibility(View.VISIBLE);
                // The insurance form makes optional 1 unreachable by keyboard or touch. Nothing in
                // this method turns focus back on, so it stays off for later picks.
                optional1Field.setFocusable(false);
                optional1Field.setFocusableInTouchMode(false);
            } else {
                autoRechargeToggle.setVisibility(View.GONE);
                autoLayout.setVisibility(View.GONE);
                manualLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null dialog is ignored.
     */
    public void showDialog(android.support.design.widget.a_2 dialog) {
        if (dialog != null) {
            dialog.show();
        }

    }

    class HtmlResultListener implements ProfileCallback {

        @Override
        public void onMessage(int responseCode, String responseMessage, String data) {
            // The message is rendered as HTML into amountField2 in both branches. The popup is
            // dismissed first only when it is showing.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                amountField2.setText(Html.fromHtml(responseMessage));
            } else {
                amountField2.setText(Html.fromHtml(responseMessage));
            }

        }

        @Override
        public void onProfile(int responseCode, String responseMessage, UserProfile data) {

        }

        @Override
        public void onDetails(int responseCode, String responseMessage, String section, String title, String data) {

        }

    }

    /**
     * Offline taps only show the no-internet snackbar.
     */
    class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isNetworkAvailable()) {

            } else {
                showNoInternetSnackbar();
            }

        }
    }
}
