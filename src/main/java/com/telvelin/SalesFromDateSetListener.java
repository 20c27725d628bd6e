package com.telvelin;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * Listener for from date selection
 * Implements {@link DatePickerDialog.OnDateSetListener}
 */
class SalesFromDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final SalesFromDateClickListener clickListener;

    SalesFromDateSetListener(SalesFromDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Writes the picked day into both the from and the to fields, views and request strings, so
     * one pick gives a single-day range until a to date is chosen. fromMonth is stored zero-based,
     * while the text is one-based and zero-padded. Day 5 with month index 2 shows as 05-03-yyyy
     * and is sent as yyyy-03-05.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        int getmonth = month + 1;

        clickListener.activity.fromDay = day;
        clickListener.activity.fromMonth = month;
        clickListener.activity.fromYear = year;

        if (getmonth < 10) {
            if (day < 10) {
                clickListener.fromDateView.setText("0" + day + "-" + "0" + getmonth + "-" + year);
                clickListener.toDateView.setText("0" + day + "-" + "0" + getmonth + "-" + year);
                clickListener.activity.fromDate = year + "-" + "0" + getmonth + "-" + "0" + day;
                clickListener.activity.toDate = year + "-" + "0" + getmonth + "-" + "0" + day;
            } else {
                clickListener.fromDateView.setText(day + "-" + "0" + getmonth + "-" + year);
                clickListener.activity.fromDate = year + "-" + "0" + getmonth + "-" + day;
                clickListener.toDateView.setText(day + "-" + "0" + getmonth + "-" + year);
                clickListener.activity.toDate = year + "-" + "0" + getmonth + "-" + day;
            }
        } else {
            if (day < 10) {
                clickListener.fromDateView.setText("0" + day + "-" + getmonth + "-" + year);
                clickListener.toDateView.setText("0" + day + "-" + getmonth + "-" + year);
                clickListener.activity.toDate = year + "-" + getmonth + "-" + "0" + day;
                clickListener.activity.fromDate = year + "-" + getmonth + "-" + "0" + day;
            } else {
                clickListener.fromDateView.setText(day + "-" + getmonth + "-" + year);
                clickListener.toDateView.setText(day + "-" + getmonth + "-" + year);
                clickListener.activity.fromDate = year + "-" + getmonth + "-" + day;
                clickListener.activity.toDate = year + "-" + getmonth + "-" + day;
            }
        }

        // Clearing fromDateFlag makes the from picker reopen on this date. "firstcheck" on
        // toDateFlag makes the to picker start from it.
        clickListener.activity.fromDateFlag = "";
        clickListener.activity.toDateFlag = "firstcheck";
    }
}
