package com.telvelin.upipayment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvelin.R;

/**
 * Hosts the UPI QR page; the opener has stored the QR details (logo, qr_psp_url, qr_img_url,
 * downlaod, nameupi) in the preferences the page reads.
 */
public class UPITabActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upitabactivity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.upi_container, UpiPaymentFragment.newInstance())
                    .commit();
        }
    }
}
