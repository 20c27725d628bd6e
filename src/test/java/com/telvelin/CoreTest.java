package com.telvelin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.telvelin.Utils.AppController;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void connectivityChangeReachesTheScreenThatListens() {
        final Boolean[] seen = {null};
        AppController.getInstance().setConnectivityListener(new ConnectivityReceiver.ConnectivityListener() {
            @Override
            public void onNetworkConnectionChanged(boolean isConnected) {
                seen[0] = isConnected;
            }
        });
        AppController.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, seen[0]);
    }

    @Test
    public void errorDialogShowsItsTextAndOkRunsTheTaskThenCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] runs = {0};
        ErrorDialog dialog = new ErrorDialog(activity).setTitle("Failed").setMessage("Low balance");
        dialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                runs[0]++;
            }
        });
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Low balance", ((TextView) shown.findViewById(R.id.dialog_message)).getText().toString());
        shown.findViewById(R.id.btDialogOk).performClick();
        assertEquals(1, runs[0]);
        assertFalse(shown.isShowing());
        assertTrue(activity.getString(R.string.app_name).length() > 0);
    }
}
