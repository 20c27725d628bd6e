/*
 * Stores the to date picked in the dialog on the activity and shows it in the to field. Day and
 * month are padded to two digits, with the text in day-month-year order and toDate in
 * year-month-day order; toMonth keeps the 0-based month for reopening. Emptying toDateStatus makes
 * the next to picker open at this date instead of the from date.
 */
package com.telvelin;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ToDateClickListener clickListener;


    ToDateSetListener(ToDateClickListener bindService) {

        this.clickListener = bindService;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Turns the 0-based picker month into the calendar month: day 9 of picker month 11 gives
        // text 09-12 then the year, and toDate the year then -12-09.
        monthOfYear++;
        clickListener.dayRecharge.toDay = dayOfMonth;
        clickListener.dayRecharge.toMonth = monthOfYear - 1;
        clickListener.dayRecharge.toYear = year;
        if (monthOfYear < 10) {
            if (dayOfMonth < 10) {
                clickListener.toDateView.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + year);
                clickListener.dayRecharge.toDate = year + "-0" + monthOfYear + "-0" + dayOfMonth;
            } else {
                clickListener.toDateView.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);
                clickListener.dayRecharge.toDate = year + "-0" + monthOfYear + "-" + dayOfMonth;
            }
        } else {
            if (dayOfMonth < 10) {
                clickListener.toDateView.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                clickListener.dayRecharge.toDate = year + "-" + monthOfYear + "-0" + dayOfMonth;
            } else {
                clickListener.toDateView.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                clickListener.dayRecharge.toDate = year + "-" + monthOfYear + "-" + dayOfMonth;
            }
        }

        DayRecharge.toDateStatus = "";

    }
}
