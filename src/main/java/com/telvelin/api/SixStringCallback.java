/*
 * Callback delivering six strings in one call, the same shape as SixFieldCallback.
 */
package com.telvelin.api;

public interface SixStringCallback {
    void onSixStrings(String a, String b, String c, String d, String e, String f);
}
