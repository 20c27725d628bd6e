package com.telvelin.network;

import android.util.Patterns;

/**
 * Checks a booking form's contact fields: for "email" it answers whether the address is well
 * formed; for "mobile" whether the value is too short to be a ten-digit number.
 */
public class FieldValidator {

    public boolean check(String kind, String value) {
        if (kind.equals("email")) {
            return Patterns.EMAIL_ADDRESS.matcher(value).matches();
        }
        return value.trim().length() < 10;
    }
}
