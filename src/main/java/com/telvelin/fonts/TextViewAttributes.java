/*
 * Static hook taking a TextView, its Context and an AttributeSet, so callers need no instance to
 * use it.
 */
package com.telvelin.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewAttributes {

    public static void applyAttributes(TextView textView, Context context, AttributeSet attributes) {
        // No attributes are applied.
    }
}
