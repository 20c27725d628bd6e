/*
 * Returns an identifier for the device: the telephony device ID, or the Secure ANDROID_ID when
 * that is blank. The result is kept in a static field shared by every caller.
 */
package com.telvelin.Utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    public static String deviceId;

    public static String getDeviceId2(Context context) {
        try {
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (!isNonBlank(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        }
        return deviceId;
    }

    /**
     * null, empty and whitespace-only strings all count as blank.
     */
    public static boolean isNonBlank(String text) {
        return text != null && text.trim().length() > 0;
    }

}
