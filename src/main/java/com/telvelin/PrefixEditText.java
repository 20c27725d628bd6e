/*
 * Draws the view's tag string as a grey prefix at the left edge of an edit text and shifts the
 * typed text right to make room. On the first measure, adjustPaddingForPrefix sums the tag's
 * character widths and adds them to the left padding, storing the original compound left padding
 * in prefixWidth. onDraw then paints the tag at that x position on the first line's baseline. The
 * tag must be a non-null String before the first measure.
 */
package com.telvelin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PrefixEditText extends AppCompatEditText {
   Paint paint;
   /**
    * -1 means the padding has not been adjusted yet; after the first measure it holds the x offset
    * at which the prefix is drawn.
    */
   float prefixWidth = -1;


   public PrefixEditText(Context context) {
      super(context);
   }

   public PrefixEditText(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
   }

   public PrefixEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
      super(context, attributeSet, defStyleAttr);
   }

   // Widens the left padding once so the text starts after the tag prefix
   private void adjustPaddingForPrefix() {
      if (prefixWidth == -1.0f) {
         String tagText = (String) getTag();
         float[] charWidths = new float[tagText.length()];
         getPaint().getTextWidths(tagText, charWidths);
         float tagTextWidth = 0.0f;
         for (float charWidth : charWidths) {
            tagTextWidth += charWidth;
         }
         prefixWidth = (float) getCompoundPaddingLeft();
         setPadding((int) (tagTextWidth + prefixWidth), getPaddingTop(), getPaddingRight(), getPaddingBottom());
      }
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      paint = new Paint();
      paint.setColor(0);
      canvas.drawPaint(paint);
      paint.setColor(Color.parseColor("#d4d4d4"));
      paint.setTextSize(25.0f);
      canvas.drawText((String) getTag(), prefixWidth, (float) getLineBounds(0, null), paint);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      adjustPaddingForPrefix();
   }
}
