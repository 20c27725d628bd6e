/*
 * Shows the splash layout as a static info screen: the progress bar is hidden and the version
 * label reads "Version :1.0.3", a value fixed in code.
 */
package com.telvelin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.telvelin.Views.FontTextView;

public class AppinfoActivity extends AppCompatActivity {
    ProgressBar progressBar;
    FontTextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splachscreen);

        versionText = (FontTextView) findViewById(R.id.appversion);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        // Hidden because this screen loads nothing.
        progressBar.setVisibility(View.GONE);
        versionText.setText("Version :" + "1.0.3");


    }
}
