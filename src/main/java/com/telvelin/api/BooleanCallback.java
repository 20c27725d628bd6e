/*
 * Callback that reports a code, status text and flag through separate enabled and disabled
 * methods.
 */
package com.telvelin.api;

public interface BooleanCallback {
    void onEnabled(int code, String status, boolean enabled);
    void onDisabled(int code, String status, boolean enabled);
}
