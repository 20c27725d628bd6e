/*
 * Callback with no arguments, signalling only that something finished.
 */
package com.telvelin.api;

public interface VoidCallback {
    void onDone();
}
