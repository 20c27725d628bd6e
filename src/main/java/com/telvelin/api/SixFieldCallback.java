/*
 * Callback that delivers six strings in a single call.
 */
package com.telvelin.api;

public interface SixFieldCallback {
    void onSixFields(String a, String b, String c, String d, String e, String f);
}
