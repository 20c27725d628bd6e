/*
 * Static helpers that share nothing but the public static strings kept for the whole process. They
 * read a photo's EXIF orientation, build a URL-encoded query string, and pull values out of JSON
 * text while turning errors into "", false or null. They also recolour a TextInputLayout error
 * message through reflection and animate a view's height open or shut at about one dp per
 * millisecond.
 */
package com.telvelin.network;

import android.content.Context;
import android.media.ExifInterface;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Process-wide mutable values that any code can read or replace; each starts as an empty
     * string.
     */
    public static String selectedPlanAmount = "";
    public static String groupListChange = "";
    public static String transactionId = "";
    public static String mobileNumber = "";
    public static String beneficiaryListChange = "";
    public static String customerName = "";
    public static String customerListChange = "";
    public static String deviceId = "";


    /**
     * Taken from the "server.url" system property when it is set, otherwise from the default given
     * here.
     */
    public static String primaryServerUrl = System.getProperty("server.url", "https://www.store-host.example");
    public static String secondaryServerUrl = "https://www.store-host.example";
    public static String persistentNotificationKey ="notification_statusbarlog";

    public static String contactsButtonKey ="notification_statusbar";

    public static final String appVersionCode = String.valueOf(4);


    public AppUtils(Context context) {
        PrefsManager prefs = new PrefsManager(context);
    }


    /**
     * Returns ORIENTATION_UNDEFINED both when the file cannot be opened and when it has no
     * orientation tag.
     */
    public static int getExifOrientation(String photoPath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(photoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif == null) {
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
    }

    /**
     * Pairs are joined with "&" in the map's iteration order, each key and value URL-encoded as
     * UTF-8; for example {q=a b, t=x&y} gives "q=a+b&t=x%26y", and an empty map gives "". A null
     * key or value throws when toString is called on it.
     */
    public synchronized static String toQueryString(Map<String, String> map) {
        StringBuilder buffer = new StringBuilder();
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            if (buffer.length() > 0) {
                buffer.append("&");
            }

            buffer.append(String.format("%s=%s", urlEncode(stringStringEntry.getKey().toString()), urlEncode(stringStringEntry.getValue().toString())));
        }

        return buffer.toString();
    }

    private synchronized static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * Gives "" for text that is not a JSON object or has no such key, so the result cannot tell a
     * missing key from an empty value.
     */
    public static String getJsonString(String key, String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            return json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only the string "1" yields true; "", "0", "2", "5", any other value, a missing key or bad
     * JSON all yield false.
     */
    public static boolean getJsonBoolean(String key, String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            String booleanInString = json.getString(key);
            if (booleanInString.equals("") || booleanInString.equals("0")) {
                return false;
            } else if (booleanInString.equals("1")) {
                return true;
            } else if (booleanInString.equals("5")) {
                return false;
            } else if (booleanInString.equals("2")) {
                return false;
            }


            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * getJSONObject throws when the key is missing or its value is not an object, and that becomes
     * null.
     */
    public static JSONObject getJsonObject(String key, String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONObject object = json.getJSONObject(key);
            if (object != null && !object.equals("null") &&  !object.equals(""))
                return object;
            else
                return null;

        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject getJsonObjectAt(JSONArray array, int position) {
        try {
            return array.getJSONObject(position);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray getJsonArray(String key, String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            return json.getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads the private error TextView out of TextInputLayout, then writes color straight into
     * that view's private current-colour field. Both field names must match the support library's
     * internals; any failure is printed and the colour stays as it was.
     */
    public static void setErrorTextColor(TextInputLayout inputLayout, int color) {
        try {
            Field fErrorView = TextInputLayout.class.getDeclaredField("mErrorView");
            fErrorView.setAccessible(true);
            TextView mErrorView = (TextView) fErrorView.get(inputLayout);

            Field fCurTextColor = TextView.class.getDeclaredField("mCurTextColor");
            fCurTextColor.setAccessible(true);
            fCurTextColor.set(mErrorView, color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view is measured first to learn its full height; height then starts at 1px and grows
        // to that target. For example a 300px target on a density-2 screen takes 150 ms.
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height goes back to WRAP_CONTENT, so the view can still
                // follow later changes in its content.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // Uses the height from the last measure pass, so the view should already be laid out.
        // Example: 200px at density 2 runs 100 ms, and at time 0.25 the height is 200 - 50 =
        // 150px; at the end the view is set GONE instead of height 0.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }
}
