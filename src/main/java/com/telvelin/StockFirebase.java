/*
 * Hosts the stock transfer screen: on creation it inflates its layout and puts a fresh
 * StockTransferFragment into the your_placeholder container in one committed transaction,
 * replacing anything already there.
 */
package com.telvelin;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.telvelin.fragment.StockTransferFragment;

public class StockFirebase extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stockfirebase);
        StockTransferFragment stockTransferFragment = new StockTransferFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.your_placeholder,stockTransferFragment);
        transaction.commit();
    }
}
