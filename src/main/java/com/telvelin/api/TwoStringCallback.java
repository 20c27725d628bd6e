/*
 * Callback that delivers two strings in a single call.
 */
package com.telvelin.api;

public interface TwoStringCallback {
    void onTwoStrings(String a, String b);
}
