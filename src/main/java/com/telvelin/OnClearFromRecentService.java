package com.telvelin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telvelin.network.PrefsManager;

/**
 * Started by ParentActivity; it lives as long as the app's task. When the user clears the app
 * from the recent apps, the cached dashboard mark is dropped, as check_login does at every
 * launch, so the next dashboard loads its menu from the server; then the service stops.
 */
public class OnClearFromRecentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        new PrefsManager(getApplicationContext()).writeString("dashboardcall", "");
        stopSelf();
    }
}
