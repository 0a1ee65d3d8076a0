/*
 * Lets the user draw freehand strokes into an off-screen bitmap, with undo and clear. While a
 * finger is down, the stroke lives in mPath and onDraw paints it over the bitmap. On release, the
 * stroke is drawn into the bitmap, and a new Picture of the whole drawing becomes currentDrawing,
 * while the previous Picture is pushed onto undoStack. undo clears the bitmap and replays the last
 * pushed Picture. onSizeChanged creates the bitmap and canvas, so undo, clearDrawing and touches
 * need it to have run first.
 */
package com.lorvitro.PizzaFactory.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.common.collect.Lists;

import java.util.ArrayList;

import roboguice.util.Ln;

public class FingerPaintView extends View {

    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * Snapshots of the whole drawing as it stood before each later stroke, newest last;
     * currentDrawing itself is never on this stack.
     */
    private ArrayList<Picture> undoStack = Lists.newArrayListWithExpectedSize(10);
    private Picture currentDrawing;
    private Path mPath;
    private Paint mBitmapPaint;
    private Paint mPaint;
    private float mX, mY;
    /**
     * Distance in pixels, on either axis, that a finger must move before a new curve segment is
     * added, so small jitter adds no points.
     */
    private static final float TOUCH_TOLERANCE = 4;

    public FingerPaintView(Context context) {
        super(context);
        initPaint();
    }

    public FingerPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FingerPaintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(20);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setStrokeWidth(float width) {
        mPaint.setStrokeWidth(width);
    }

    public final void undo() {
        // The bitmap is wiped first, so the restored snapshot replaces the newer strokes instead
        // of being drawn over them. After a single stroke the stack is empty, so undo leaves a
        // blank drawing.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (!undoStack.isEmpty()) {
            Ln.d("Restoring an undo point");
            currentDrawing = undoStack.remove(undoStack.size() - 1);
            mCanvas.drawPicture(currentDrawing);
        } else {
            currentDrawing = null;
        }
        invalidate();
    }

    public final boolean isBlank() {
        // Blank only when there is no snapshot, no undo point and no stroke in progress.
        return undoStack.isEmpty() && (currentDrawing == null) && mPath.isEmpty();
    }

    public final void clearDrawing() {
        undoStack.clear();
        currentDrawing = null;
        mPath.reset();
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        // The current snapshot is replayed into the new bitmap, and the old undo points are dropped.
        if (currentDrawing != null) {
            mCanvas.drawPicture(currentDrawing);
        }
        undoStack.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch starts a new path at the contact point.
                mPath.reset();
                mPath.moveTo(x, y);
                mX = x;
                mY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    // Curves toward the midpoint between the last kept point and the new one,
                    // using the last point as the control point, which smooths the stroke; going
                    // from 10,10 to 20,10, the segment ends at 15,10.
                    mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                    mX = x;
                    mY = y;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Ends the path at the last kept point, then draws it into the bitmap for display
                // and into the new snapshot. The old snapshot is both pushed for undo and replayed
                // as the base of the new one.
                mPath.lineTo(mX, mY);
                mCanvas.drawPath(mPath, mPaint);
                Picture fullDrawing = new Picture();
                Canvas ch = fullDrawing.beginRecording(mBitmap.getWidth(), mBitmap.getHeight());
                if (currentDrawing != null) {
                    undoStack.add(currentDrawing);
                    ch.drawPicture(currentDrawing);
                }
                ch.drawPath(mPath, mPaint);
                fullDrawing.endRecording();
                currentDrawing = fullDrawing;
                // Reset after recording, so onDraw does not paint the stroke a second time and
                // isBlank sees no stroke in progress.
                mPath.reset();
                invalidate();
                break;
        }
        return true;
    }
}
