package com.telvelin.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {
    public enum ScaleMode {
        CROP,
        FIT
    }

    /**
     * Utility function for decoding an image file. The decoded bitmap will
     * be optimized for further scaling to the requested destination dimensions
     * and scaling logic.
     *
     * @param pathName  The path to the image file to be scaled.
     * @param dstWidth  The width of the destination rectangle.
     * @param dstHeight The height of the destination rectangle.
     * @param scaleMode The desired scaling mode.
     * @return The decoded bitmap.
     */
    public static Bitmap decodeSampledFile(String pathName, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        // Get the dimensions of the bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(pathName, options);

        // Decode the image file into a Bitmap sized to fill the destination.
        options.inJustDecodeBounds = false;
        // Values of 1 or less act as 1, and the decoder rounds others down to a power of two. The
        // decoded bitmap is therefore usually larger than the destination and still needs
        // scaleBitmap.
        options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight, scaleMode);
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Scales a bitmap while maintaining the original aspect ratio.
     *
     * @param bitmap    The bitmap to scale.
     * @param dstWidth  The width of the destination rectangle.
     * @param dstHeight The height of the destination rectangle.
     * @param scaleMode The desired scaling mode.
     * @return The final scaled bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        // For example, CROP of 400x300 into 100x100 draws source (50,0,350,300) onto a 100x100
        // result.
        Rect srcRect = computeSourceRect(bitmap.getWidth(), bitmap.getHeight(), dstWidth, dstHeight, scaleMode);
        Rect dstRect = computeDestRect(bitmap.getWidth(), bitmap.getHeight(), dstWidth, dstHeight, scaleMode);

        Bitmap resultBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        // FILTER_BITMAP_FLAG smooths the resampling instead of picking nearest pixels.
        new Canvas(resultBitmap).drawBitmap(bitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return resultBitmap;
    }

    /**
     * Utility function for computing the source rectangle in a bitmap for
     * a scaling operation. Given the dimensions of a source bitmap and a
     * destination rectangle, this determines the largest centered rectangle
     * within the bounds of the source bitmap that matches the destination
     * rectangle's aspect ratio.
     *
     * @param srcWidth  The width of the source rectangle.
     * @param srcHeight The height of the source rectangle.
     * @param dstWidth  The width of the destination rectangle.
     * @param dstHeight The height of the destination rectangle.
     * @param scaleMode The desired scaling mode.
     * @return The optimal source rectangle.
     */
    public static Rect computeSourceRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        if (scaleMode == ScaleMode.CROP) {
            // Compute a centered rectangle within the source bitmap to maintain
            // the target rectangle's aspect ratio.

            float srcAspect = (float) srcWidth / (float) srcHeight;
            float dstAspect = (float) dstWidth / (float) dstHeight;
            // For example, src 400x300 (aspect 1.33) against dst 100x100 (aspect 1) keeps width
            // 300 at left 50, giving Rect(50,0,350,300). A taller source is cut top and bottom
            // instead.
            if (srcAspect > dstAspect) {
                int srcRectWidth = (int) ((float) srcHeight * dstAspect);
                int srcRectLeft = (srcWidth - srcRectWidth) / 2;
                return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
            } else {
                int srcRectHeight = (int) ((float) srcWidth / dstAspect);
                int scrRectTop = (srcHeight - srcRectHeight) / 2;
                return new Rect(0, scrRectTop, srcWidth, scrRectTop + srcRectHeight);
            }
        } else {
            return new Rect(0, 0, srcWidth, srcHeight);
        }
    }

    /**
     * Utility function for computing the destination rectangle in a bitmap for
     * a scaling operation. Given the dimensions of the bitmap, this determines
     * the largest rectangle at the top-left corner of the desired bounds that
     * matches the source bitmap's aspect ratio and fits within those bounds.
     *
     * @param srcWidth  The width of the source bitmap.
     * @param srcHeight The height of the source bitmap.
     * @param dstWidth  The width of the bounding destination rectangle.
     * @param dstHeight The height of the bounding destination rectangle.
     * @param scaleMode The desired scaling mode.
     * @return The optimal destination rectangle.
     */
    public static Rect computeDestRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        if (scaleMode == ScaleMode.FIT) {
            // Constrain the rectangle to the bounds of the destination area,
            // while maintaining the aspect ratio of the source
            float srcAspect = (float) srcWidth / (float) srcHeight;
            float dstAspect = (float) dstWidth / (float) dstHeight;
            // The rectangle is anchored at the top left, not centered. For example, src 400x300 in
            // dst 200x200 gives Rect(0,0,200,150).
            if (srcAspect > dstAspect) {
                return new Rect(0, 0, dstWidth, (int) ((float) dstWidth / srcAspect));
            } else {
                return new Rect(0, 0, (int) ((float) dstHeight * srcAspect), dstHeight);
            }
        } else {
            return new Rect(0, 0, dstWidth, dstHeight);
        }
    }

    /**
     * Utility function for computing an integer down-sampling factor based on
     * the dimensions of a source image and the desired destination dimensions.
     * The resulting value can be used in setting a BitmapFactory options
     * instance's inSampleSize field prior to decoding an image.
     *
     * @param srcWidth  The width of the source image.
     * @param srcHeight The height of the source image.
     * @param dstWidth  The width of the destination rectangle.
     * @param dstHeight The height of the destination rectangle.
     * @param scaleMode The desired scaling mode.
     * @return The optimal sample size for scaling.
     */
    public static int computeSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        // Integer division is used, so a destination larger than the source gives 0, and a zero
        // destination side on the chosen branch throws ArithmeticException.
        if (scaleMode == ScaleMode.FIT) {
            float srcAspect = (float) srcWidth / (float) srcHeight;
            float dstAspect = (float) dstWidth / (float) dstHeight;
            // FIT divides along the limiting side, and CROP along the side that is not cut, so the
            // decoded image still covers the destination there. For example, FIT of 4000x3000 into
            // 200x200 gives 20 (decoded as 16), and CROP gives 15 (decoded as 8).
            if (srcAspect > dstAspect) {
                return srcWidth / dstWidth;
            } else {
                return srcHeight / dstHeight;
            }
        } else {
            float srcAspect = (float) srcWidth / (float) srcHeight;
            float dstAspect = (float) dstWidth / (float) dstHeight;
            if (srcAspect > dstAspect) {
                return srcHeight / dstHeight;
            } else {
                return srcWidth / dstWidth;
            }
        }
    }
}
