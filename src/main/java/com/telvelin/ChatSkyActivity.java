/*
 * Shows the crisp_fragment layout, then passes the stored name and user id joined with " - ", and
 * the stored email, from PrefsManager to two static calls.
 */
package com.telvelin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvelin.network.PrefsManager;

public class ChatSkyActivity extends AppCompatActivity {
    PrefsManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crisp_fragment);

        session=new PrefsManager(this);

        c.a.a.a_2.a_3.b(session.readString("name")+" - "+session.readString("userid"));
        c.a.a.a_2.a_3.a(session.readString("email"));

    }
}
