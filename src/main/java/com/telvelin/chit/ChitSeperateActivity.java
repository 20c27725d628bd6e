package com.telvelin.chit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.network.AppUtils;

import java.util.HashMap;

/**
 * Shows one of the member's own savings groups, the row ChitMembersActivity stored with
 * setSelectedChitGroup just before opening it: name, chit value, months, dates, dues and the member's
 * place in it. Closing it through the toolbar sets AppUtils.groupListChange to "group", so the group list
 * redraws when it comes back.
 */
public class ChitSeperateActivity extends AppCompatActivity {

    Toolbar toolbar;
    FontTextView toolbarTitle;
    FontBoldTextView groupName, amountValue, monthsValue, monthYearValue, perDayValue, dueAmountValue,
            startDateValue, endDateValue, statusValue, membersValue, paymentValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chitseperate);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Group Details");
        groupName = (FontBoldTextView) findViewById(R.id.groupnamevalue);
        amountValue = (FontBoldTextView) findViewById(R.id.amountvalue);
        monthsValue = (FontBoldTextView) findViewById(R.id.monthsvalue);
        monthYearValue = (FontBoldTextView) findViewById(R.id.monthyearvalue);
        perDayValue = (FontBoldTextView) findViewById(R.id.perdayvalue);
        dueAmountValue = (FontBoldTextView) findViewById(R.id.dueamountvalue);
        startDateValue = (FontBoldTextView) findViewById(R.id.startdatevalue);
        endDateValue = (FontBoldTextView) findViewById(R.id.enddatevalue);
        statusValue = (FontBoldTextView) findViewById(R.id.statusvalue);
        membersValue = (FontBoldTextView) findViewById(R.id.membersvalue);
        paymentValue = (FontBoldTextView) findViewById(R.id.paymentvalue);

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.groupListChange = "group";
                finish();
            }
        });

        HashMap<String, String> group = AppState.getInstance().getSelectedChitGroup();
        if (group != null && group.size() > 0) {
            groupName.setText(text(group, "name"));
            amountValue.setText("\u20b9 " + text(group, "amount"));
            monthsValue.setText(text(group, "months"));
            monthYearValue.setText(text(group, "month") + " " + text(group, "year"));
            perDayValue.setText("\u20b9 " + text(group, "per_day"));
            dueAmountValue.setText("\u20b9 " + text(group, "due_amt"));
            startDateValue.setText(text(group, "start_date"));
            endDateValue.setText(text(group, "end_date"));
            statusValue.setText(text(group, "status"));
            membersValue.setText(text(group, "member") + " / " + text(group, "allowed_members"));
            paymentValue.setText(text(group, "payment"));
        }
    }

    /** A value of the group row; a key the row lacks shows as empty. */
    static String text(HashMap<String, String> group, String key) {
        Object value = group.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
