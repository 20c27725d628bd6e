/*
 * An AppCompatTextView that sets Roboto Light from the app's assets in every constructor. Unlike
 * the other font views, it does not check edit mode before loading the font.
 */
package com.telvelin.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Light.ttf"));
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructor turns on vector drawables from resources, and the setting
        // applies to the whole app.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Light.ttf"));

    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Light.ttf"));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
