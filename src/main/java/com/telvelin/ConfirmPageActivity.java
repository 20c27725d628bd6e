/*
 * Shows the recharge confirmation layout; the activity adds no logic of its own.
 */
package com.telvelin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ConfirmPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_recharge_new);
    }
}
