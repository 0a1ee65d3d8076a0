/*
 * Turns touches on an ImageView into dragging and pinch-zooming by switching the view to matrix
 * scaling and writing a new image matrix after each event. onTouch keeps a small state machine in
 * mode: the first finger down starts DRAG, a second finger placed more than 5 pixels from the
 * first starts ZOOM, and lifting any finger returns to NONE. When a gesture begins, the current
 * matrix is copied into savedMatrix. Each move then rebuilds the matrix from that copy, so offsets
 * and scales are measured from the gesture start instead of piling up per event. spacing supplies
 * the finger distance behind the zoom ratio.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch listener for dragging and pinch-zooming an image
 */
public class PinchToZoomOnTouchListener implements View.OnTouchListener {
    private static final String TAG = "Touch";
    // These matrices will be used to move and zoom image
    Matrix matrix = new Matrix();
    /**
     * Snapshot taken when a drag or zoom begins; every move restarts from it before applying its
     * translation or scale.
     */
    Matrix savedMatrix = new Matrix();

    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Only ACTION_DOWN enters DRAG and only a wide enough ACTION_POINTER_DOWN enters ZOOM; moves
     * while in NONE leave the matrix unchanged.
     */
    int mode = NONE;

    // Remember some things for zooming
    PointF start = new PointF();
    PointF mid = new PointF();
    /**
     * Finger spacing when the zoom began and the divisor of the scale ratio; it is only used after
     * being set above 5.
     */
    float oldDist = 1f;

    @SuppressLint({"ClickableViewAccessibility", "FloatMath"})
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        //Applying only to image view
        boolean opIsExecuted = false;
        // Views that are not ImageViews are left untouched and the event is reported as not
        // consumed.
        if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            // Handle touch events here...
            image.setScaleType(ImageView.ScaleType.MATRIX); //required
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Starting from the view's current image matrix keeps the transform it already
                    // shows, so a new drag continues from there.
                    matrix.set(image.getImageMatrix());
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    Log.d(TAG, "mode=DRAG");
                    mode = DRAG;
                    break;

                case MotionEvent.ACTION_UP:
                // Lifting any finger, even one of two, ends the gesture; the remaining finger does
                // nothing until a fresh ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                    mode = NONE;
                    Log.d(TAG, "mode=NONE");
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = spacing(event);
                    Log.d(TAG, "oldDist=" + oldDist);
                    // Closer pointers are ignored, which keeps oldDist away from near-zero values
                    // in the later division; mode then keeps its previous value.
                    if (oldDist > 5f) {
                        savedMatrix.set(matrix);
                        // The zoom pivots on the midpoint of the first two fingers, fixed for the
                        // whole gesture.
                        mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        mode = ZOOM;
                        Log.d(TAG, "mode=ZOOM");
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (mode == DRAG) {
                        matrix.set(savedMatrix);
                        // The offset is taken from the down position: down at (100, 200) and now
                        // at (130, 180) translates the saved matrix by (30, -20).
                        matrix.postTranslate(event.getX() - start.x, event.getY() - start.y); // create the transformation in the matrix of points

                    } else if (mode == ZOOM) {
                        // pinch zooming
                        float newDist = spacing(event);
                        Log.d(TAG, "newDist=" + newDist);
                        if (newDist > 5f) {
                            matrix.set(savedMatrix);
                            // Fingers that started 200 apart and are now 300 apart give 1.5,
                            // applied to the saved matrix once rather than compounded per move.
                            float scale = (newDist / oldDist); // setting the scaling of the matrix...if scale > 1 means zoom in...if scale < 1 means zoom out
                            // Skips an exact ratio of 1, where scaling would change nothing.
                            if (scale > 1 || scale < 1) {
                                boolean isScaling = false;
                                if (scale < 1) {
                                    // do not zoom out once the image is no larger than its original size
                                    float[] values = new float[9];
                                    matrix.getValues(values);
                                    float scalex = values[Matrix.MSCALE_X];
                                    float scaley = values[Matrix.MSCALE_Y];
                                    int originalWidth = image.getDrawable().getIntrinsicWidth();
                                    int originalHeight = image.getDrawable().getIntrinsicHeight();
                                    int scalexWidth = Math.round(scalex * originalWidth);
                                    int scaleyHeight = Math.round(scaley * originalHeight);
                                    // Zoom-out is refused once either axis is at or below its
                                    // intrinsic size. A 400-pixel-wide drawable at saved scale 1.2
                                    // shows 480 pixels and may shrink, while at 1.0 it shows 400
                                    // and any ratio below 1 is dropped. The image must have a
                                    // drawable here.
                                    if (scalexWidth <= originalWidth || scaleyHeight <= originalHeight)
                                        isScaling = true;
                                }
                                // isScaling set means the zoom-out was refused.
                                if (isScaling == false)
                                    matrix.postScale(scale, scale, mid.x, mid.y);// scale image
                            }
                        }

                    }
                    break;

            }

            // The matrix is written back and the event consumed for every action, including ones
            // that changed nothing.
            image.setImageMatrix(matrix);
            opIsExecuted = true;

        }
        return opIsExecuted;
    }

    /**
     * Determine the space between the first two fingers
     */
    @SuppressLint("FloatMath")
    private static float spacing(MotionEvent event) {
        // Reads pointer indexes 0 and 1, so callers must only use it while at least two pointers
        // are down, as in POINTER_DOWN and ZOOM moves.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }


}
