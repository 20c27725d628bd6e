package com.telvelin;

import android.Manifest;
import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvelin.network.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program: the launcher (check_login) in Robolectric, against the backend stand-in
 * (started here on a free port, unless -Dserver.url names a running one), follows each screen it
 * opens on its own (granting the permissions Splash asks for), and prints what the screen it settles on shows. Not a test; run it with
 * {@code mvn -q -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        Server server = null;
        if (System.getProperty("server.url") == null) {
            server = Server.start(0);
            AppUtils.primaryServerUrl = server.url();
        }
        // The permissions Splash asks for, as a user grants them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Activity screen = Robolectric.buildActivity(check_login.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        for (int hop = 0; hop < 5; hop++) {
            Intent next = null;
            for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; ) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && i.getComponent().getPackageName().equals(screen.getPackageName())) {
                        next = i;
                    }
                }
                Thread.sleep(20);
            }
            if (next == null) {
                break;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " (server " + AppUtils.primaryServerUrl + ")");
        print(screen.getWindow().getDecorView());
        if (server != null) {
            server.stop();
        }
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextInputLayout) {
            System.out.print(((TextInputLayout) v).getHint() + " ");
        } else if (v instanceof EditText) {
            System.out.println("[" + ((EditText) v).getText() + "]");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
