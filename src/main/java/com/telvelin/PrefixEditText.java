package com.telvelin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PrefixEditText extends AppCompatEditText {
   Paint paint;
   float prefixWidth = -1;


   public PrefixEditText(Context context) {
      super(context);
   }

   public PrefixEditText(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
   }

   public PrefixEditText(Context context, AttributeSet attributeSet, int i) {
      super(context, attributeSet, i);
   }

   // Widens the left padding once so the text starts after the tag prefix
   private void adjustPaddingForPrefix() {
      if (prefixWidth == -1.0f) {
         String str = (String) getTag();
         float[] charWidths = new float[str.length()];
         getPaint().getTextWidths(str, charWidths);
         float f = 0.0f;
         for (float charWidth : charWidths) {
            f += charWidth;
         }
         prefixWidth = (float) getCompoundPaddingLeft();
         setPadding((int) (f + prefixWidth), getPaddingTop(), getPaddingRight(), getPaddingBottom());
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
   protected void onMeasure(int i, int i2) {
      super.onMeasure(i, i2);
      adjustPaddingForPrefix();
   }
}
