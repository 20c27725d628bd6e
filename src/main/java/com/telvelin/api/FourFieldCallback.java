/*
 * Callback that delivers four strings in a single call.
 */
package com.telvelin.api;

public interface FourFieldCallback {
    void onFourFields(String a, String b, String c, String d);
}
