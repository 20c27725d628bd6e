/*
 * Takes the from date picked in the dialog, stores it on the activity and fills both filter
 * fields. Day and month are padded to two digits; the text reads day-month-year, while fromDate
 * and toDate are both set to year-month-day, so a from date alone requests a one-day range. At the
 * end the static flags change so the next from picker reopens at this date and the to picker
 * starts here.
 */
package com.telvelin;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FromDateSetListener implements DatePickerDialog.OnDateSetListener {

    final FromDateClickListener clickListener;


    FromDateSetListener(FromDateClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // Picker months are 0-based: the increment gives the calendar month for the text, and
        // fromMonth stores the 0-based value that updateDate expects.
        monthOfYear++;

        clickListener.dayRecharge.fromDay = dayOfMonth;
        clickListener.dayRecharge.fromMonth = monthOfYear - 1;
        clickListener.dayRecharge.fromYear = year;

        // Four branches cover padding: day 5 of picker month 2 gives text 05-03 then the year and
        // strings of the year then -03-05, while day 12 of picker month 10 needs none and gives
        // 12-11 then the year.
        if (monthOfYear < 10) {
            if (dayOfMonth < 10) {
                clickListener.fromDateView.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + year);
                clickListener.dayRecharge.fromDate = year + "-0" + monthOfYear + "-0" + dayOfMonth;

                clickListener.dayRecharge.toDate = year + "-0" + monthOfYear + "-0" + dayOfMonth;
                clickListener.toDateView.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + year);


            } else {
                clickListener.fromDateView.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);
                clickListener.dayRecharge.fromDate = year + "-0" + monthOfYear + "-" + dayOfMonth;
                clickListener.dayRecharge.toDate = year + "-0" + monthOfYear + "-" + dayOfMonth;
                clickListener.toDateView.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);

            }

        } else {
            if (dayOfMonth < 10) {
                clickListener.fromDateView.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                clickListener.dayRecharge.fromDate = year + "-" + monthOfYear + "-0" + dayOfMonth;
                clickListener.dayRecharge.toDate = year + "-" + monthOfYear + "-0" + dayOfMonth;
                clickListener.toDateView.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);

            } else {
                clickListener.fromDateView.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                clickListener.dayRecharge.fromDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                clickListener.dayRecharge.toDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                clickListener.toDateView.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
            }

        }
        // An empty fromDateStatus makes the next from picker open at the stored date, and
        // "firstcheck" makes the to picker open at this from date.
        DayRecharge.fromDateStatus = "";
        DayRecharge.toDateStatus = "firstcheck";
    }
}
