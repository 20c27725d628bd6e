/*
 * A compat button that passes its XML attributes to TextViewAttributes.applyAttributes. Only the
 * constructors that receive attributes do this, so a button built in code with just a Context gets
 * no such styling.
 */
package com.telvelin.Views;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.telvelin.fonts.TextViewAttributes;

public class Button_ipay extends AppCompatButton {
    public Button_ipay(final Context context) {
        super(context);
    }

    public Button_ipay(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // This is a global switch, so creating one such button enables vector drawables from
        // resources across the whole app.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        TextViewAttributes.applyAttributes(this, context, attrs);
    }

    public Button_ipay(final Context context, final AttributeSet attrs,
                       final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextViewAttributes.applyAttributes(this, context, attrs);
    }
}
