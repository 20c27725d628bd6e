/*
 * Displays the chit group stored in AppState as the selected available group and, after a Yes/No
 * confirmation, posts a join request for it. onCreate binds the views, applies fonts and fills
 * nine bold views from that group's map keys. The join button opens a confirmation built from the
 * shared dialogBuilder. Its Yes handler stores the group's id in groupId and then calls
 * sendJoinRequest. sendJoinRequest shows a wait dialog and posts the parameters through ApiClient;
 * its callback stores the reply's JSON in response and the text to show in message.
 * showSuccessDialog and showErrorDialog both read the message field, so it has to be set before
 * either one is called.
 */
package com.telvelin.chit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.telvelin.AppState;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one chit group's details from the AppState selected available chit group and lets the user confirm and send
 * a join request for that group.
 */
public class ChitGroupAvailibalitySeperate extends AppCompatActivity {

    /**
     * Light-style views bound in onCreate by id; in this class they only receive a typeface, and
     * none of them gets text set here.
     */
    FontTextView headerTotalAmount, headerDueAmount,perDayAmountValue,headerLastPayDateValue,headerTotalMembers,headerEndDateLabel,headerStartDateLabel,headerGroupName, groupNameValue,groupMonthValue,groupStartDateValue,groupEndDateValue,groupDueMonthsValue,groupYearValue,groupAmountValue,groupTotalAmountValue,groupTotalMembersValue;
    /**
     * Bold views bound in onCreate; nine of them (groupName, totalMembersCount, memberAddedLayout,
     * startDateValue, endDateCount, totalAmountValue, dueAmountValue, yearDayValue, monthsCount)
     * get values from the selected group, while the header ones only get the medium typeface.
     */
    FontBoldTextView totalAmountValue,endDateCount, startDateValue, monthsCount,memberAddedLayout, yearDayValue,groupName,totalMembersCount, dueAmountValue, headerGroup, headerMonth,headerAmount,headerYear,headerTotalMem,headerDueMonths,headerStartDate,headerEndDate,headerTotalMonths;
    Toolbar toolbar;
    FontTextView toolbarTitle;


    /**
     * Supplies userid, roleid and token for the join request; it is created in onCreate, so
     * sendJoinRequest relies on onCreate having run first.
     */
    PrefsManager session;
    /**
     * response holds the last server body turned back into JSON text; message holds the text the
     * two result dialogs show and is overwritten on every reply or failure.
     */
    String response,message;

    /**
     * Kept in a field so the OK listener can dismiss the same instance it belongs to; each
     * showErrorDialog call replaces it with a new one.
     */
    ErrorDialog dialog;
    Button_ipay joinButton;
    /**
     * Set only in the confirmation's Yes handler, just before sendJoinRequest copies it into the
     * request.
     */
    String groupId;

    /**
     * Created once in onCreate and reused on every join press, so each press calls setMessage and
     * the button setters again on this same builder before create.
     */
    AlertDialog.Builder dialogBuilder;

    /**
     * Builds a flat string map holding the request type, device, group id, user id, a literal
     * admin_id, role and token, then enqueues it; the method returns at once and the outcome is
     * handled only in the callback.
     */
    public void sendJoinRequest() {

        // The wait dialog opened here is closed in both onResponse and onFailure, so every
        // finished call removes it.
        DialogManager.getInstance().showInfoDialog(ChitGroupAvailibalitySeperate.this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Saving_Join_Request");
        params.put("eDevice", "ANDROID");
        params.put("groupid", groupId);
        params.put("userid", session.readString("userid"));
        params.put("admin_id","10001");
        params.put("roleid",session.readString("roleid"));
        params.put("token", session.readString("token"));


        ApiClient.getService().postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The wait dialog is dismissed before any result dialog opens; any exception
                // thrown in this block is printed and then ignored.
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    ChitGroupAvailibalitySeperate.this.response = new String();
                    // The body arrives as a generic Object, so Gson writes it back to a JSON
                    // string that AppUtils.getJsonString can read single fields from.
                    ChitGroupAvailibalitySeperate.this.response = ApiClient.getGson().toJson(response.body());

                    Log.d("stocktrasnfer", "" + ChitGroupAvailibalitySeperate.this.response);
                    String Action = AppUtils.getJsonString("Action", ChitGroupAvailibalitySeperate.this.response);
                    // Only an Action of exactly "1" counts as success; any other value goes to the
                    // error dialog. Both branches show the server's message text.
                    if (Action.equals("1")) {
                        message = AppUtils.getJsonString("message", ChitGroupAvailibalitySeperate.this.response);
                        showSuccessDialog();
                    } else {
                        message = AppUtils.getJsonString("message", ChitGroupAvailibalitySeperate.this.response);
                        showErrorDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable error) {
                // A network failure closes the wait dialog and shows the error dialog; nothing is
                // retried.
                DialogManager.getInstance().dismissInfoDialog();
                // This fixed text replaces any earlier server message, so the error dialog never
                // shows an older reply after a network failure.
                message = "Unable to send the join request. Please try again.";
                showErrorDialog();
            }

        });
    }
    /**
     * Shows a one-button error dialog titled "Oops" with the current message. Its OK listener
     * dismisses the instance stored in dialog, and any exception during setup is printed and
     * ignored.
     */
    public void showErrorDialog() {
        try {
            dialog = new ErrorDialog(ChitGroupAvailibalitySeperate.this);
            dialog.setTitle("Oops");
            dialog.setMessage((CharSequence) message);
            dialog.setOkButtonText("OK");
            dialog.setOnOkListener(new Task() {
                @Override
                public void execute() {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the shared success dialog with an empty title and the current message; pressing Ok
     * only dismisses it and leaves this screen open.
     */
    public void showSuccessDialog() {

        DialogManager.getInstance().showSecondarySuccessDialog(ChitGroupAvailibalitySeperate.this, "", message, "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which look up every view in
        // this layout; the later typeface and setText calls use those views.
        setContentView(R.layout.chirgroupavailibality);

        headerTotalAmount = (FontTextView)findViewById(R.id.headertotalamount);
        groupName = (FontBoldTextView)findViewById(R.id.groupname);


        headerDueAmount = (FontTextView) findViewById(R.id.headerdeuamount);
        perDayAmountValue =(FontTextView)findViewById(R.id.perdayamountvalue);
        headerGroupName = (FontTextView) findViewById(R.id.headergroupname);
        totalAmountValue = (FontBoldTextView)findViewById(R.id.totalamountvalue);
        dueAmountValue = (FontBoldTextView)findViewById(R.id.dueamountvalue);
        headerTotalMembers = (FontTextView)findViewById(R.id.headertotalmembers);
        totalMembersCount = (FontBoldTextView)findViewById(R.id.totalmemberscount);
        headerStartDateLabel = (FontTextView)findViewById(R.id.headerstartdate1);
        endDateCount = (FontBoldTextView)findViewById(R.id.enddatecount);
        startDateValue = (FontBoldTextView)findViewById(R.id.startdatevalue);
        headerEndDateLabel = (FontTextView)findViewById(R.id.headerenddate1);
        monthsCount = (FontBoldTextView)findViewById(R.id.monthscount);
        headerLastPayDateValue = (FontTextView)findViewById(R.id.headerlastpaydatevalue);
        groupNameValue = (FontTextView)findViewById(R.id.groupnamevalue);
        new ArrayList<>();
        groupMonthValue = (FontTextView)findViewById(R.id.groupmonthvalue);
        groupYearValue = (FontTextView)findViewById(R.id.groupyearvvalue);
        groupAmountValue =(FontTextView)findViewById(R.id.groupamountvvalue);
        headerGroup = (FontBoldTextView)findViewById(R.id.headergroup);
        headerMonth = (FontBoldTextView)findViewById(R.id.headermonth);
       memberAddedLayout = (FontBoldTextView)findViewById(R.id.memberaddedlayout);
        headerYear = (FontBoldTextView)findViewById(R.id.headeryear);
        headerAmount = (FontBoldTextView)findViewById(R.id.headeramount);
        headerTotalMonths = (FontBoldTextView)findViewById(R.id.headertotalmonths);
        headerTotalMem = (FontBoldTextView)findViewById(R.id.headertotalmem);
        headerDueMonths = (FontBoldTextView)findViewById(R.id.headerduemonths);
        headerStartDate = (FontBoldTextView)findViewById(R.id.headerstartdate);
        headerEndDate = (FontBoldTextView)findViewById(R.id.headerenddate);
       groupTotalAmountValue = (FontTextView)findViewById(R.id.grouptotalamountvvalue);
        groupTotalMembersValue = (FontTextView)findViewById(R.id.grouptotalmembersvvalue);
        groupDueMonthsValue = (FontTextView)findViewById(R.id.groupduemonthsvvalue);
        yearDayValue = (FontBoldTextView)findViewById(R.id.yeardayvalue);
        groupStartDateValue = (FontTextView)findViewById(R.id.groupstartdatevvalue);
        groupEndDateValue = (FontTextView)findViewById(R.id.groupenddatevvalue);
        toolbar = (Toolbar)findViewById(R.id.toolbar1);
        LinearLayout chitlayout1;
        RelativeLayout chitlayout2;
        chitlayout1 = (LinearLayout) findViewById(R.id.chitlayout1);
        chitlayout2 = (RelativeLayout)findViewById(R.id.chitlayout2);
        joinButton = (Button_ipay) findViewById(R.id.chitpayment);

        // session and dialogBuilder are created here, before any listener that uses them can fire.
        session = new PrefsManager(this);
        dialogBuilder = new AlertDialog.Builder(this,R.style.AlertDialogTheme);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Group Info");

        // Fonts are read from the assets folder each time the screen is created. lightfont goes to
        // the label and light value views, mediumfont to the bold value and header views.
        Typeface lightfont = Typeface.createFromAsset(getAssets(), "fonts/light.ttf");
         Typeface regularfont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
         Typeface boldfont = Typeface.createFromAsset(getAssets(), "fonts/nova_bold.ttf");
        Typeface mediumfont = Typeface.createFromAsset(getAssets(), "fonts/medium.ttf");
        headerTotalMembers.setTypeface(lightfont); headerGroupName.setTypeface(lightfont);
        totalMembersCount.setTypeface(mediumfont); groupName.setTypeface(mediumfont);
        headerTotalAmount.setTypeface(lightfont);totalAmountValue.setTypeface(mediumfont);
        headerDueAmount.setTypeface(lightfont);headerLastPayDateValue.setTypeface(lightfont);
        dueAmountValue.setTypeface(mediumfont);perDayAmountValue.setTypeface(lightfont);
        endDateCount.setTypeface(mediumfont);startDateValue.setTypeface(mediumfont);
        headerStartDateLabel.setTypeface(lightfont);headerEndDateLabel.setTypeface(lightfont);
        monthsCount.setTypeface(mediumfont);toolbarTitle.setTypeface(lightfont);
        groupNameValue.setTypeface(lightfont);groupMonthValue.setTypeface(lightfont);
        groupYearValue.setTypeface(lightfont); groupAmountValue.setTypeface(lightfont);        groupTotalAmountValue.setTypeface(lightfont);
        groupTotalMembersValue.setTypeface(lightfont);groupDueMonthsValue.setTypeface(lightfont);
        groupStartDateValue.setTypeface(lightfont);groupEndDateValue.setTypeface(lightfont);

        headerGroup.setTypeface(mediumfont);headerMonth.setTypeface(mediumfont);
        headerAmount.setTypeface(mediumfont);headerTotalMonths.setTypeface(mediumfont);
        headerYear.setTypeface(mediumfont);headerTotalMem.setTypeface(mediumfont);
        headerDueMonths.setTypeface(mediumfont);headerStartDate.setTypeface(mediumfont);
         headerEndDate.setTypeface(mediumfont);

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared static AppUtils.groupListChange is set to "group" before closing, so code that
                // reads it after this screen sees that value.
                AppUtils.groupListChange = "group";
                finish();
            }
        });
        // The views are filled only when the selected available chit group exists and has entries; otherwise they
        // keep whatever text the layout gives them.
        if ((AppState.getInstance().getSelectedAvailableChitGroup() != null) && (AppState.getInstance().getSelectedAvailableChitGroup().size() > 0)) {
            groupName.setText(AppState.getInstance().getSelectedAvailableChitGroup().get("name"));
            totalMembersCount.setText(AppState.getInstance().getSelectedAvailableChitGroup().get("total_members"));
            memberAddedLayout.setText(AppState.getInstance().getSelectedAvailableChitGroup().get("added_members"));
            startDateValue.setText(AppState.getInstance().getSelectedAvailableChitGroup().get("start_date"));
            endDateCount.setText(AppState.getInstance().getSelectedAvailableChitGroup().get("end_date"));
            // Amounts get the currency sign and a space in front, so an amount of 5000 is shown as
            // "₹ 5000".
            totalAmountValue.setText("₹ "+AppState.getInstance().getSelectedAvailableChitGroup().get("amount"));
            dueAmountValue.setText("₹ "+AppState.getInstance().getSelectedAvailableChitGroup().get("due_amt"));
            yearDayValue.setText(AppState.getInstance().getSelectedAvailableChitGroup().get("year"));
            monthsCount.setText(AppState.getInstance().getSelectedAvailableChitGroup().get("months"));
        }

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no selected group, a press does nothing and no confirmation opens.
                if (AppState.getInstance().getSelectedAvailableChitGroup() == null) {
                    return;
                }

                // setup the alert builder

                dialogBuilder.setMessage("Are you Sure You want to Join in Group "+AppState.getInstance().getSelectedAvailableChitGroup().get("name"))
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            // Yes reads the group's id and starts the request; the AlertDialog
                            // closes itself after either button is clicked.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Action for 'Yes' Button
                                groupId = AppState.getInstance().getSelectedAvailableChitGroup().get("id");
                                // groupId is read from the selected available chit group only when Yes is pressed,
                                // and it must be set before sendJoinRequest, which copies it into
                                // the request parameters.
                                sendJoinRequest();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // No cancels the dialog without setting groupId or sending
                                // anything.
                                dialog.cancel();

                            }
                        });

                //Creating dialog box
                AlertDialog alert = dialogBuilder.create();
                //Setting the title manually
                alert.setTitle("");
                // Because setCancelable(false) was set, back presses and outside taps don't close
                // this dialog; only Yes or No do.
                alert.show();

            }
        });
    }
  }
