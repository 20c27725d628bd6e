/*
 * Callback with three outcomes, each carrying a code and status: a UserProfile, a message, or
 * three strings.
 */
package com.telvelin.api;

import com.telvelin.model.UserProfile;

public interface ProfileCallback {
    void onProfile(int code, String status, UserProfile profile);
    void onMessage(int code, String status, String message);
    void onDetails(int code, String status, String a, String b, String c);
}
