package com.shagi.materialdatepicker.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Stand-in for the date-picker dialog of the material-datepicker library (com.shagi), which is not
 * served; kept under the shrunk names the app calls: b_2 is the dialog fragment, a(e_2) builds it
 * with its date-set listener, b(int) sets the accent colour, a(long) the latest date that may be
 * picked. It shows the platform DatePickerDialog when shown with show(FragmentManager, tag).
 */
public class b_2 extends DialogFragment {

    /** The listener told of the picked date (month 0-based, as the platform gives it). */
    public interface e_2 {
        void a(b_2 view, int year, int monthOfYear, int dayOfMonth);
    }

    private e_2 listener;
    private int accentColor;
    private boolean hasAccentColor;
    private long maxDate = -1;

    public static b_2 a(e_2 listener) {
        b_2 picker = new b_2();
        picker.listener = listener;
        return picker;
    }

    public void b(int color) {
        accentColor = color;
        hasAccentColor = true;
    }

    public void a(long maxDate) {
        this.maxDate = maxDate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.a(b_2.this, year, month, dayOfMonth);
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        if (maxDate >= 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        if (hasAccentColor) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
                }
            });
        }
        return dialog;
    }
}
