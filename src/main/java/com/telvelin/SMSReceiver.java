/*
 * Receives the SMS Retriever broadcast and turns its status into calls on one SmsListener. A
 * caller sets the listener through setListener before the broadcast arrives; while none is set,
 * every status is dropped. Success passes the message text, timeout calls onTimeout, and three
 * error codes map to fixed error strings; other status codes do nothing.
 */
package com.telvelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SMSReceiver extends BroadcastReceiver {
    public interface SmsListener {
        void onSmsReceived(String message);
        void onSmsError(String message);
        void onTimeout();
    }

    /**
     * Holds a single listener; a later setListener replaces the earlier one.
     */
    private SmsListener listener;

    public void setListener(SmsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored, so only SMS Retriever results are handled.
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            switch (smsRetrieverStatus.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Message received successfully
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    if (listener != null) {
                        listener.onSmsReceived(message);
                    }
                    break;
                case CommonStatusCodes.TIMEOUT:
                    // No message received within the time limit
                    if (listener != null) {
                        listener.onTimeout();
                    }
                    break;
                case CommonStatusCodes.NETWORK_ERROR:
                    // For the error codes a missing listener returns early, the same outcome as
                    // the skipped calls in the two cases above.
                    if(listener==null)
                        return;
                    listener.onSmsError("NETWORK ERROR");
                    break;
                case CommonStatusCodes.API_NOT_CONNECTED:
                    if(listener==null)
                        return;
                    listener.onSmsError("API NOT CONNECTED");
                    break;
                case CommonStatusCodes.ERROR:
                    if(listener==null)
                        return;
                    listener.onSmsError("SOME THING WENT WRONG");
                    break;

            }
        }
    }
}
