/*
 * SpacingDecoration adds the same spacing around RecyclerView items. The size is taken either from
 * a dimension resource or as a raw pixel count. specialPosition and includeEdge keep their
 * defaults of 0 and false, since nothing here assigns them. As a result, getItemOffsets always
 * takes the branch that applies the spacing on all four sides.
 */
package com.telvelin.accessories;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing;
    private int rightSpacing;
    private int leftSpacing;
    private int verticalSpacing;
    private int specialPosition;
    private boolean includeEdge;
    private int convertedSize;

    /**
     * When isResource is true, size is a dimension resource id resolved to pixels. Otherwise it is
     * already a pixel value: applyDimension with COMPLEX_UNIT_PX returns it unchanged, so 8 stays
     * 8 px.
     */
    public SpacingDecoration(Context context, int size, boolean isResource) {
        int dimen = 0;
        if (isResource) {
            dimen = context.getResources().getDimensionPixelSize(size);
        } else {
            convertedSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, size,
                    context.getResources().getDisplayMetrics());
            dimen = convertedSize;
        }

        verticalSpacing = dimen;
        topSpacing = verticalSpacing;
        rightSpacing = topSpacing;
        leftSpacing = rightSpacing;
    }

    /**
     * The offsets set here add to the item's bounds, so two neighbouring items each with spacing s
     * are 2s apart.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (specialPosition == 0) {
            if (includeEdge) {
                outRect.set(0, 0, rightSpacing, 0);
            } else {
                outRect.set(leftSpacing, topSpacing, rightSpacing, verticalSpacing);
            }
        } else {
            // This branch matches one adapter position, and only when specialPosition is positive.
            // With includeEdge false, that item gets leftSpacing on both horizontal sides.
            if(specialPosition > 0 && specialPosition == parent.getChildAdapterPosition(view)) {
                if (includeEdge) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(leftSpacing, topSpacing, leftSpacing, verticalSpacing);
                }
            } else {
                if (includeEdge) {
                    outRect.set(0, 0, rightSpacing, 0);
                } else {
                    outRect.set(leftSpacing, topSpacing, rightSpacing, verticalSpacing);
                }
            }
        }
    }
}
