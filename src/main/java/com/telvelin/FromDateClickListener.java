/*
 * Opens the date dialog for the filter's from field, capped at the current time. On the first open
 * after the filter button set fromDateStatus to "firstcheck", it seeds the activity's from day,
 * month and year with today; later it reopens at the date FromDateSetListener last stored.
 * FromDateSetListener receives this listener to reach the activity and both text views.
 */
package com.telvelin;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

class FromDateClickListener implements View.OnClickListener {

    final DayRecharge dayRecharge;
    final TextView fromDateView, toDateView;


    FromDateClickListener(DayRecharge dayRecharge, TextView fromDateView, TextView toDateView) {

        this.dayRecharge = dayRecharge;
        this.fromDateView = fromDateView;
        this.toDateView = toDateView;
    }

    @Override
    public void onClick(View v) {

        Calendar calendar = Calendar.getInstance();
        int yearCurrent = calendar.get(Calendar.YEAR);
        int monthCurrent = calendar.get(Calendar.MONTH);
        int dayCurrent = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datepickerdialog;

        // equals is called on the static flag, which starts as an empty string and is only ever
        // set to a non-null value.
        if (DayRecharge.fromDateStatus.equals("firstcheck")) {

            dayRecharge.fromDay = dayCurrent;
            dayRecharge.fromMonth = monthCurrent;
            dayRecharge.fromYear = yearCurrent;

        }

        // The dialog is built at today; updateDate below moves it to the stored from date.
        datepickerdialog = new DatePickerDialog(
                dayRecharge, R.style.DatePickerDialogTheme, new FromDateSetListener(this), yearCurrent, monthCurrent, dayCurrent);
        datepickerdialog.setTitle("Select date");

        Date date = new Date();

        // The current time is the latest selectable date.
        datepickerdialog.getDatePicker().setMaxDate(date.getTime());

        datepickerdialog.updateDate(dayRecharge.fromYear, dayRecharge.fromMonth, dayRecharge.fromDay);
        datepickerdialog.show();

    }
}
