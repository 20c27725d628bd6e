/*
 * Extends ImageView and keeps the three standard constructors, so it works both from code and from
 * XML inflation.
 */
package com.telvelin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ViaImageView extends ImageView {
    public ViaImageView(Context context) {
        super(context);
    }
    public ViaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ViaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * This override only passes the params to ImageView, so layout behaves as in the base class.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }
}
