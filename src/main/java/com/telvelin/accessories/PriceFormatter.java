/*
 * Formats a price with the NumberFormat for LocaleConstants.US and adds no currency sign.
 */
package com.telvelin.accessories;

import android.content.Context;

import java.text.NumberFormat;

public class PriceFormatter {
    public static String formatPrice(Double price, Context context) {
        NumberFormat numberFormat;

        numberFormat = NumberFormat.getInstance(LocaleConstants.US);

        return numberFormat.format(price);
    }
}
