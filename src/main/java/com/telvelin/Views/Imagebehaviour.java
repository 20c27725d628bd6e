/*
 * A CoordinatorLayout behavior, created from a layout_behavior attribute through its two-argument
 * constructor. It overrides no callbacks, so attached views get the default handling. Construction
 * only looks up two dimension resources and throws if either one is missing.
 */
package com.telvelin.Views;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

import com.telvelin.R;

public class Imagebehaviour extends CoordinatorLayout.Behavior {

    private final Context context;
    public Imagebehaviour(Context context, AttributeSet attrs) {
        this.context = context;

        initDimensions();
        context.getResources().getDimension(R.dimen.activity_horizontal_margin);
    }

    private void readImageWidth() {
        context.getResources().getDimension(R.dimen.image_width);
    }

    private void initDimensions() {
        readImageWidth();
    }
}
