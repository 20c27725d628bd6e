/*
 * Callback that reports an integer code and status text on success or failure.
 */
package com.telvelin.api;

public interface PairCallback {
    void onSuccess(int code, String status);
    void onFailure(int code, String status);
}
