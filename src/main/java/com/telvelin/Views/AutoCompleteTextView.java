/*
 * A subclass of the platform AutoCompleteTextView that sets the Roboto Light font from the app's
 * assets in each of its three constructors.
 */
package com.telvelin.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class AutoCompleteTextView extends android.widget.AutoCompleteTextView {

    public AutoCompleteTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    private void applyTypeface() {
        // The layout editor runs in edit mode, so there the font is not loaded and the default
        // typeface shows.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/Roboto-Light.ttf"));
        }
    }
}
