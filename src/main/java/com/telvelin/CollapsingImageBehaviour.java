/*
 * Moves and resizes a view in step with an AppBarLayout's scroll, sliding it from its own first
 * laid-out bounds to the bounds of a target view named by an XML attribute. Both rectangles are
 * cached on the first dependency change; each change then interpolates x, y, width and height
 * linearly by the fraction of the app bar's scroll range consumed.
 */
package com.telvelin;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class CollapsingImageBehaviour extends CoordinatorLayout.Behavior<View> {

    /**
     * Both arrays hold {x, y, width, height}; start is the child as first laid out, end is the
     * target in parent coordinates.
     */
    private int startBounds[];
    private int endBounds[];
    private int collapsedTargetId;

    public CollapsingImageBehaviour(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CollapsingImageBehavior);
            // Index 0 is the first attribute of the styleable; default 0 means absent, and a null
            // attrs set also leaves it 0, so both cases throw below.
            collapsedTargetId = a.getResourceId(0, 0);
            a.recycle();
        }
        if (collapsedTargetId == 0) {
            throw new IllegalStateException("collapsedTarget attribute not specified on view for behavior");
        }
    }

    // Records once the child's own bounds and the target's bounds relative to the parent.
    private void captureBounds(CoordinatorLayout parent, View child) {
        // Capturing only once matters because later calls move the child, so re-reading it would
        // yield interpolated values.
        if (startBounds != null) {
            return;
        }

        startBounds = new int[4];
        endBounds = new int[4];

        startBounds[0] = (int) child.getX();
        startBounds[1] = (int) child.getY();
        startBounds[2] = child.getWidth();
        startBounds[3] = child.getHeight();

        Log.e("matrix   ", "matrix 12345  " + startBounds[0] + " T " + startBounds[1] + "  W  " + startBounds[2] + "  H  " + startBounds[3]);

        View target = parent.findViewById(collapsedTargetId);
        if (target == null) {
            throw new IllegalStateException("target view not found");
        }

        endBounds[2] += target.getWidth();
        endBounds[3] += target.getHeight();

        // Sums each ancestor's offset up to the parent; e.g. target at x 16 in a toolbar at x 0 in
        // the app bar at x 0 gives 16.
        while (target != parent) {
            endBounds[0] += (int) target.getX();
            endBounds[1] += (int) target.getY();
            target = (View) target.getParent();
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // React to changes of the AppBarLayout
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        captureBounds(parent, child);
        AppBarLayout l = (AppBarLayout) dependency;

        final int collapsingHeight = l.getTotalScrollRange();
        final float currentScrollAmount = -l.getY(); // The AppBar moves upward, thus negative

        /// 0 = fully expanded, 1 = collapsed toolbar
        final float percent = currentScrollAmount / collapsingHeight;

        // E.g. range 200 and app bar y -50 give percent 0.25; start x 100 and end x 16 then give
        // 100 + (int)(-84 * 0.25) = 79.
        final int currentX = startBounds[0] + (int) ((endBounds[0] - startBounds[0]) * percent);
        final int currentY = startBounds[1] + (int) ((endBounds[1] - startBounds[1]) * percent);
        final int w = startBounds[2] + (int) ((endBounds[2] - startBounds[2]) * percent);
        final int h = startBounds[3] + (int) (percent * (endBounds[3] - startBounds[3]));

        ViewGroup.MarginLayoutParams clp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        clp.width = w;
        clp.height = h;
        child.setLayoutParams(clp);
        child.setX(currentX);
        child.setY(currentY);

        return true;
    }
}
