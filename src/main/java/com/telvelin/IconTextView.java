/*
 * A TextView that draws its text in a typeface loaded from the app's "icons.ttf" asset, which each
 * constructor applies after the superclass setup; icon text is set from string resources.
 */
package com.telvelin;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
        setupTypeface();
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTypeface();
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTypeface();
    }

    private void setupTypeface() {
        Typeface iconFont = Typeface.createFromAsset(getContext().getAssets(), "icons.ttf");
        setTypeface(iconFont);
    }

    public void setIconText(int resId) {
        // A resource id of -1 leaves the current text unchanged.
        if (resId != -1) {
            super.setText(getContext().getString(resId));
        }
    }

    // Plain strings are ignored; icons are only set from string resources.
    public void setIconText(String text) {
    }
}
