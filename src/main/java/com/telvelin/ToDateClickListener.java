/*
 * Opens the date dialog for the filter's to field, but only when the from field shows text;
 * otherwise a short toast asks for a from date first. While toDateStatus is "firstcheck" the
 * dialog starts at the stored from date, later at the last picked to date; only a maximum, the
 * current time, is set.
 */
package com.telvelin;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

class ToDateClickListener implements View.OnClickListener {
    final DayRecharge dayRecharge;
    final TextView fromDateView, toDateView;


    ToDateClickListener(DayRecharge dayRecharge, TextView fromDateView, TextView toDateView) {

        this.dayRecharge = dayRecharge;
        this.fromDateView = fromDateView;
        this.toDateView = toDateView;
    }

    @Override
    public void onClick(View v) {
        // Checks the visible from text, so after Clear empties it the to picker stays closed.
        if (fromDateView.getText().toString().length() == 0) {
            Toast.makeText(dayRecharge, "Select From Date !", Toast.LENGTH_SHORT).show();
            return;
        }

        Calendar calendar = Calendar.getInstance();
        int yearCurrent = calendar.get(Calendar.YEAR);
        int monthCurrent = calendar.get(Calendar.MONTH);
        int dayCurrent = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datepickerdialog;
        datepickerdialog = new DatePickerDialog(
                dayRecharge, R.style.DatePickerDialogTheme, new ToDateSetListener(this), yearCurrent, monthCurrent, dayCurrent);
        datepickerdialog.setTitle("Select date");
        int currentday, currentmonth, currentyear;
        // toDateStatus must be non-null here; the filter button sets it before the popup opens.
        if (DayRecharge.toDateStatus.equals("firstcheck")) {

            currentday = dayRecharge.fromDay;
            currentmonth = dayRecharge.fromMonth;
            currentyear = dayRecharge.fromYear;
        } else {
            currentday = dayRecharge.toDay;
            currentmonth = dayRecharge.toMonth;
            currentyear = dayRecharge.toYear;
        }
        datepickerdialog.updateDate(currentyear, currentmonth, currentday);

        Date date = new Date();

        datepickerdialog.getDatePicker().setMaxDate(date.getTime());

        datepickerdialog.show();

    }
}
