/*
 * An EditText that loads Roboto Light from the app's assets in each constructor, in the same way
 * as the custom AutoCompleteTextView.
 */
package com.telvelin.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class Edittext_ipay extends EditText {

    public Edittext_ipay(Context context) {
        super(context);
        applyTypeface();
    }

    public Edittext_ipay(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public Edittext_ipay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    private void applyTypeface() {
        // Skipped in the layout editor's edit mode, which then shows the default typeface.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/Roboto-Light.ttf"));
        }
    }
}
