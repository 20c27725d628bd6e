/*
 * Callback that delivers five strings in a single call.
 */
package com.telvelin.api;

public interface FiveFieldCallback {
    void onFiveFields(String a, String b, String c, String d, String e);
}
