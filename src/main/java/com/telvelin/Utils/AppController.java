/*
 * Application class that tracks which activity is in front and starts app-wide libraries.
 * attachBaseContext installs MultiDex. onCreate stores the static instance references, registers
 * lifecycle callbacks and then initialises the libraries. For each new activity the callbacks
 * force portrait, set the title and hide the keyboard, and they record the activity both in the
 * instance field and in the static currentActivity. Pausing or destroying clears only the instance
 * field, and only if it still holds that activity.
 */
package com.telvelin.Utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.WindowManager;

import com.telvelin.R;
import com.google.firebase.FirebaseApp;

public class AppController extends Application {

    private static AppController sharedInstance;
    /**
     * Both statics are set in onCreate and are null before it runs.
     */
    protected static AppController instance;
    private Activity activity;
    /**
     * Set on create and on resume but never cleared, so it can still point at a paused or
     * destroyed activity.
     */
    public static Activity currentActivity = null;

    private void clearCurrentActivity() {
        if (this.equals(instance.getActivity())) {
            instance.setActivity(null);
        }
    }

    /**
     * The equality check keeps a newer activity recorded: when A opens B, A's later destroy leaves
     * B in place.
     */
    private void clearCurrentActivity(Activity activity) {
        if (activity.equals(instance.getActivity())) {
            instance.setActivity(null);
        }
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static synchronized AppController getInstance() {
        return sharedInstance;
    }


    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * The listener is a static field on ConnectivityReceiver, so each call replaces the earlier
     * listener.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        ConnectivityReceiver.listener = listener;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run here, before onCreate, so that classes in secondary dex files can be
        // loaded.
        android.support.multidex.MultiDex.install(this);
    }

    public void registerLifecycleCallbacks() {

        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                AppController.this.clearCurrentActivity(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppController.this.clearCurrentActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                // If any step fails, the error is logged and the remaining steps are skipped, so
                // that activity may not be recorded or have its keyboard hidden.
                try {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    String name = getResources().getString(R.string.app_name);
                    activity.setTitle(name);
                    instance.setActivity(activity);
                    currentActivity = activity;
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The activity is recorded again on start and on resume, so the field follows the
                // activity that is actually coming forward.
                instance.setActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                instance.setActivity(activity);
                currentActivity = activity;
            }
        });

    }

    @Override
    public void onCreate() {

        super.onCreate();
        sharedInstance = this;
        // The lifecycle callbacks write through instance, so it must be set before they are
        // registered.
        instance = (AppController) getApplicationContext();
        registerLifecycleCallbacks();
        Log.d("calling", "Appcontrol");
        c.a.a.a_2.a(this);
        c.a.a.a_2.e().a("YOUR_API_KEY");
        // Lets AppCompat load vector drawables from resources throughout the app.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        FirebaseApp.initializeApp(sharedInstance);

        try {
            // Updates the security provider through Google Play services; if that fails, the error
            // is logged and startup continues.
            com.google.android.gms.security.ProviderInstaller.installIfNeeded(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
