package com.lorvitro.PizzaFactory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Photo filters. Each draws the source bitmap into the canvas, which is backed by a bitmap of the
 * same size, through the given paint.
 */
public final class ImageFilters {
    /** Edge of one pixelation block, in source pixels. */
    private static final int PIXEL_BLOCK = 12;

    private ImageFilters() { }

    public static void invert(Canvas canvas, Bitmap source, Paint paint) {
        drawWithMatrix(canvas, source, paint, new float[] {
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0 });
    }

    public static void sepia(Canvas canvas, Bitmap source, Paint paint) {
        drawWithMatrix(canvas, source, paint, new float[] {
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0 });
    }

    /**
     * Shrinks the image by the block size, then draws it back at full size without filtering, so
     * each block shows one colour.
     */
    public static void pixelate(Canvas canvas, Bitmap source, Paint paint) {
        int width = Math.max(1, source.getWidth() / PIXEL_BLOCK);
        int height = Math.max(1, source.getHeight() / PIXEL_BLOCK);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        paint.setFilterBitmap(false);
        canvas.drawBitmap(small, null, new Rect(0, 0, source.getWidth(), source.getHeight()), paint);
    }

    private static void drawWithMatrix(Canvas canvas, Bitmap source, Paint paint, float[] matrix) {
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
        canvas.drawBitmap(source, 0, 0, paint);
    }
}
