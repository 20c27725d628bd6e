package com.telvelin;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * Listener for date selection in the {@link DatePickerDialog}
 */
class SalesToDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final SalesToDateClickListener clickListener;

    SalesToDateSetListener(SalesToDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Updates only the to date, with the same padding as the from listener. Day 9 with month index
     * 10 shows as 09-11-yyyy and is sent as yyyy-11-09. toMonth stays zero-based for updateDate.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        int getmonth = month + 1;

        clickListener.activity.toDay = day;
        clickListener.activity.toMonth = month;
        clickListener.activity.toYear = year;

        if (getmonth < 10) {
            if (day < 10) {
                clickListener.toDateView.setText("0" + day + "-" + "0" + getmonth + "-" + year);
                clickListener.activity.toDate = year + "-" + "0" + getmonth + "-" + "0" + day;
            } else {
                clickListener.toDateView.setText(day + "-" + "0" + getmonth + "-" + year);
                clickListener.activity.toDate = year + "-" + "0" + getmonth + "-" + day;
            }
        } else {
            if (day < 10) {
                clickListener.toDateView.setText("0" + day + "-" + getmonth + "-" + year);
                clickListener.activity.toDate = year + "-" + getmonth + "-" + "0" + day;
            } else {
                clickListener.toDateView.setText(day + "-" + getmonth + "-" + year);
                clickListener.activity.toDate = year + "-" + getmonth + "-" + day;
            }
        }

        // The flag is emptied so the next opening starts at this pick instead of the from date.
        clickListener.activity.toDateFlag = "";
    }
}
