package com.telvelin.nepalmoneytransfer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.telvelin.R;
import com.telvelin.Views.FontTextView;

/**
 * Hosts the Nepal remittance form chosen by the "view_type" extra; "new_beneficiary" shows
 * BeneficiaryAddFragment with the "type" extra (Transfer or add) as its argument.
 */
public class NepalBackNavigationActivity extends AppCompatActivity {
    Toolbar toolbar;
    FontTextView titleView;
    Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nepal_back_navigation);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        titleView = (FontTextView) findViewById(R.id.toolbar_title);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String viewType = getIntent().getStringExtra("view_type");
        if ("new_beneficiary".equals(viewType)) {
            String type = getIntent().getStringExtra("type");
            titleView.setText("Transfer".equals(type) ? "Fund Transfer" : "Add New Beneficiary");
            Bundle args = new Bundle();
            args.putString("type", type);
            if (savedInstanceState != null) {
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            }
            if (currentFragment == null) {
                currentFragment = new BeneficiaryAddFragment();
                currentFragment.setArguments(args);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                fragmentTransaction.commit();
            }
        }
    }
}
