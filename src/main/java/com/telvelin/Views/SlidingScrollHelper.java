package com.telvelin.Views;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

public class SlidingScrollHelper extends com.sothree.slidinguppanel.ScrollableViewHelper {

    @Override
    public int getScrollableViewScrollPosition(View slidingView, boolean fromTop) {

        // Only a NestedScrollView reports a scroll position
        if (!(slidingView instanceof NestedScrollView)) {
            return 0;
        }

        // Cast and get scroll distance from either top or bottom
        NestedScrollView scrollView = (NestedScrollView) slidingView;
        if (fromTop) {
            // This is 0 when the view is at the top.
            return scrollView.getScrollY();
        } else {
            // Remaining distance to the bottom is the child's bottom minus the visible bottom. For
            // example, 2000 - (800 + 900) = 300. The view needs a child here, because
            // getChildAt(0) returns null without one.
            return scrollView.getChildAt(0).getBottom() -
                    (scrollView.getHeight() + scrollView.getScrollY());
        }

    }

}
