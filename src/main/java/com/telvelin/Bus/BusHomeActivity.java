package com.telvelin.Bus;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bus search: the user enters where from, where to and the journey date, and the results open in
 * BusListingActivityNew with the extras it reads ("sourceId", "destinationId", "doj" as
 * yyyy-MM-dd, "city_from", "city_to"). The cities entered are sent as their own ids.
 */
public class BusHomeActivity extends AppCompatActivity {

    EditText sourceCity, destinationCity;
    TextView journeyDateText;
    String journeyDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_home);
        Toolbar toolbar = findViewById(R.id.toolbar1);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Bus Booking");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sourceCity = findViewById(R.id.source_city);
        destinationCity = findViewById(R.id.destination_city);
        journeyDateText = findViewById(R.id.journey_date);
        Button searchButton = findViewById(R.id.btn_search);

        Calendar today = Calendar.getInstance();
        setJourneyDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        journeyDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                DatePickerDialog datePicker = new DatePickerDialog(BusHomeActivity.this, R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                setJourneyDate(year, month, dayOfMonth);
                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePicker.getDatePicker().setMinDate(cal.getTimeInMillis());
                datePicker.show();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String from = sourceCity.getText().toString().trim();
                String to = destinationCity.getText().toString().trim();
                if (from.length() == 0 || to.length() == 0) {
                    Toast.makeText(BusHomeActivity.this, "Enter Source And Destination", Toast.LENGTH_SHORT).show();
                } else if (from.equalsIgnoreCase(to)) {
                    Toast.makeText(BusHomeActivity.this, "Source And Destination Must Differ", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(BusHomeActivity.this, BusListingActivityNew.class);
                    intent.putExtra("sourceId", from);
                    intent.putExtra("destinationId", to);
                    intent.putExtra("doj", journeyDate);
                    intent.putExtra("city_from", from);
                    intent.putExtra("city_to", to);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Keeps the date as yyyy-MM-dd for the search and shows it as dd-MM-yyyy.
     */
    private void setJourneyDate(int year, int month, int dayOfMonth) {
        journeyDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
        journeyDateText.setText(String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, month + 1, year));
    }
}
