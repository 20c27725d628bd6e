/*
 * Abstract ItemTouchHelper callback that lets RecyclerView rows be swiped right and paints a
 * coloured strip with a delete icon behind a row as it slides. The constructor prepares the
 * colour, the clearing paint and the icon once. The three overrides fix the gesture, and
 * onChildDraw paints as the row moves. Subclasses must still supply onSwiped, which is left
 * abstract.
 */
package com.telvelin.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.telvelin.R;

public abstract class SwipeToDeleteCallback extends ItemTouchHelper.Callback {

    /**
     * The icon's intrinsic size is cached once in iconWidth and iconHeight and reused for the
     * bounds in every drawn frame.
     */
    private Drawable deleteIcon;
    private int iconWidth;
    private int iconHeight;
    private ColorDrawable background;
    /**
     * Uses the CLEAR transfer mode, so drawRect with this paint erases pixels instead of adding
     * colour.
     */
    private Paint paint;
    Context context;

    public SwipeToDeleteCallback(Context context) {
        this.context = context;

        background = new ColorDrawable();
        int colorBack = Color.parseColor("#b80f0a");
        background.setColor(colorBack);
        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        deleteIcon = ContextCompat.getDrawable(this.context, R.drawable.ic_delete);
        iconWidth = deleteIcon.getIntrinsicWidth();
        iconHeight = deleteIcon.getIntrinsicHeight();
    }

    private void drawBackground(Canvas c, Float left, Float top, Float right, Float bottom) {
        c.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No drag directions (0) and only rightward swipes, so leftward swipes and drags are
        // ignored.
        return makeMovementFlags(0, ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false rejects any move; with no drag flags set, no move starts anyway.
        return false;
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // The row must travel 70% of its width before release counts as a swipe; shorter swipes
        // snap back.
        return 0.7f;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        int itemHeight = itemView.getHeight();

        // dX of 0 with no finger down means the row is back at rest.
        boolean isCancelled = dX == 0 && !isCurrentlyActive;

        if (isCancelled) {
            // With dX 0, left equals right, so this erases a zero-width rectangle.
            drawBackground(c, itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
        } else {
            // The strip spans from the row's left edge to the swiped distance; for example, left 0
            // and dX 300.7 give 0 to 300.
            background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + (int) dX, itemView.getBottom());
            background.draw(c);

            // The icon is centred vertically, and the same gap serves as its left margin. For
            // example, height 120 and icon 48 give 36 px for both.
            int deleteIconTop = itemView.getTop() + (itemHeight - iconHeight) / 2;
            int deleteIconMargin = (itemHeight - iconHeight) / 2;
            int deleteIconLeft = itemView.getLeft() + deleteIconMargin;
            int deleteIconRight = itemView.getLeft() + deleteIconMargin + iconWidth;
            int deleteIconBottom = deleteIconTop + iconHeight;

            deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
            deleteIcon.draw(c);
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                actionState, isCurrentlyActive);
    }
}
