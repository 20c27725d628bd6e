package com.telvelin;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

/*
 *
 * to date on click
 *
 * */

/**
 * Listener class to handle a click on to date button
 * Implements {@link android.view.View.OnClickListener}
 */
class SalesToDateClickListener implements View.OnClickListener {

    final DaySalesActivity activity;
    final TextView fromDateView;
    final TextView toDateView;

    SalesToDateClickListener(DaySalesActivity activity, TextView fromDateView, TextView toDateView) {
        this.activity = activity;
        this.fromDateView = fromDateView;
        this.toDateView = toDateView;
    }

    @Override
    public void onClick(View v) {

        // The from-date text must not be empty. Clear in the popup empties it, and only a new from
        // pick fills it again.
        if (fromDateView.getText().toString().length() == 0) {
            Toast.makeText(activity, "Select From Date !", Toast.LENGTH_SHORT).show();
        } else {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            int prefillYear, prefillMonth, prefillDay;

            DatePickerDialog todatepicker = new DatePickerDialog(activity,
                    R.style.DatePickerDialogTheme, new SalesToDateSetListener(this), year, month, day);
            todatepicker.setTitle("Select date");
            // Only an upper bound, today, is set on this picker.
            todatepicker.getDatePicker().setMaxDate(new Date().getTime());

            // "firstcheck" opens the picker on the from date; otherwise it opens on the last to
            // pick. Both use zero-based months, as updateDate expects.
            if (activity.toDateFlag.equals("firstcheck")) {
                prefillYear = activity.fromYear;
                prefillMonth = activity.fromMonth;
                prefillDay = activity.fromDay;
            } else {
                prefillYear = activity.toYear;
                prefillMonth = activity.toMonth;
                prefillDay = activity.toDay;
            }

            todatepicker.updateDate(prefillYear, prefillMonth, prefillDay);
            todatepicker.show();
        }
    }
}
