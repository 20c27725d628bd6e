/*
 * Callback delivering four strings in one call, the same shape as FourFieldCallback.
 */
package com.telvelin.api;

public interface FourStringCallback {
    void onFourStrings(String a, String b, String c, String d);
}
