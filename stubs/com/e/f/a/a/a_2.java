/*
 * Stand-in for an outside library's one-shot initializer (not served; the app calls only this
 * method, with its activity, and never reaches the library otherwise). It keeps the application
 * context the library would be set up with; a second call keeps the first one.
 */
package com.e.f.a.a;

import android.content.Context;

public class a_2 {

    private static Context context;

    public static void a(Context host) {
        if (context == null && host != null) {
            context = host.getApplicationContext();
        }
    }
}
