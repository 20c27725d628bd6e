package com.telvelin;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/*
 *
 * from date on click
 *
 * */

/**
 * Listener class to handle a click on from date button
 * Implements {@link android.view.View.OnClickListener}
 */
class SalesFromDateClickListener implements View.OnClickListener {

    final DaySalesActivity activity;
    final TextView fromDateView;
    final TextView toDateView;

    SalesFromDateClickListener(DaySalesActivity activity, TextView fromDateView, TextView toDateView) {
        this.activity = activity;
        this.fromDateView = fromDateView;
        this.toDateView = toDateView;
    }

    /**
     * On "firstcheck" the stored from fields are seeded with today; otherwise they hold the last
     * pick. The dialog is built on today, then updateDate moves it to the stored date. Days after
     * today cannot be chosen.
     */
    @Override
    public void onClick(View v) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        if (activity.fromDateFlag.equals("firstcheck")) {
            activity.fromDay = day;
            activity.fromMonth = month;
            activity.fromYear = year;
        }

        DatePickerDialog fromPickerDialog = new DatePickerDialog(activity,
                R.style.DatePickerDialogTheme, new SalesFromDateSetListener(this), year, month, day);

        fromPickerDialog.setTitle("Select date");
        fromPickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        fromPickerDialog.updateDate(activity.fromYear, activity.fromMonth, activity.fromDay);
        fromPickerDialog.show();
    }
}
