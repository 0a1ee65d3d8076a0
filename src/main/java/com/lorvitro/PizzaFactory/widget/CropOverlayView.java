/*
 * Draws a yellow crop rectangle with cross-shaped handles at its four corners, and lets the user
 * drag a corner to resize the rectangle. onSizeChanged resets the rectangle to the full view and
 * builds the handle bitmap, so it must run before drawing, touch handling or resetCropRect, which
 * all read cropRect. A touch-down stores the nearest corner within the handle radius in
 * draggedCorner. Move events then pass the touch point to that corner's enum constant, which calls
 * the clamped setters. getCropRect returns the live field itself.
 */
package com.lorvitro.PizzaFactory.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvitro.PizzaFactory.R;

public class CropOverlayView extends View {

    private Rect cropRect;
    private Paint paint = new Paint();
    private Bitmap cropHandle;
    /**
     * Side length in pixels of the handle bitmap, read from the cropHandleSize dimension; it is
     * also the diameter of the circle in which a touch grabs a corner.
     */
    private int touchRegionSize;
    /**
     * Half the handle size: handles are drawn offset by it so they are centred on each corner, and
     * a touch grabs a corner only when it is closer than this.
     */
    private int touchRegionRadius;
    private Corner draggedCorner = Corner.None;
    /**
     * Smallest width and height in pixels that the setters let the rectangle shrink to.
     */
    private static final int MIN_SIZE = 10;

    public CropOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropOverlayView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Any size change discards the previous crop and selects the whole view.
        cropRect = new Rect(0, 0, w, h);
        touchRegionSize = getResources().getDimensionPixelOffset(R.dimen.cropHandleSize);
        touchRegionRadius = touchRegionSize / 2;
        cropHandle = Bitmap.createBitmap(touchRegionSize, touchRegionSize, Bitmap.Config.ARGB_8888);
        Picture cropHandlePicture = new Picture();
        // The cross is recorded into a Picture and then replayed onto the bitmap. Both lines run
        // through the middle, so drawing the bitmap offset by the radius centres the cross on its
        // corner.
        Canvas c = cropHandlePicture.beginRecording(touchRegionSize, touchRegionSize);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLACK);
        // paint is shared with onDraw and drawHandle, and they set style, colour and width again
        // before each use.
        paint.setStrokeWidth(6);
        c.drawLine(0, touchRegionRadius, touchRegionSize, touchRegionRadius, paint);
        c.drawLine(touchRegionRadius, 0, touchRegionRadius, touchRegionSize, paint);
        cropHandlePicture.endRecording();
        Canvas bc = new Canvas(cropHandle);
        bc.drawPicture(cropHandlePicture);
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public final void resetCropRect() {
        // Reuses the existing Rect instead of replacing it, so a reference already taken from
        // getCropRect sees the reset.
        cropRect.set(0,0,getWidth(),getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.YELLOW);
        canvas.drawRect(cropRect, paint);
        // Draw dragging controls for each corner
        drawHandle(canvas, cropRect.left, cropRect.top);
        drawHandle(canvas, cropRect.right, cropRect.top);
        drawHandle(canvas, cropRect.left, cropRect.bottom);
        drawHandle(canvas, cropRect.right, cropRect.bottom);
    }

    private void drawHandle(Canvas c, int x, int y) {
        paint.setStyle(Paint.Style.FILL);
        c.drawBitmap(cropHandle, x - touchRegionRadius, y - touchRegionRadius, paint);
    }

    /**
     * Each constant moves the two edges that meet at its corner. None ignores moves, so a drag
     * that began away from every corner changes nothing.
     */
    private enum Corner {
        LT {
            @Override
            void moveCorner(CropOverlayView v, int x, int y) {
                v.setCropLeft(x);
                v.setCropTop(y);
            }
        }, RT {
            @Override
            void moveCorner(CropOverlayView v, int x, int y) {
                v.setCropRight(x);
                v.setCropTop(y);
            }
        }, LB {
            @Override
            void moveCorner(CropOverlayView v, int x, int y) {
                v.setCropLeft(x);
                v.setCropBottom(y);
            }
        }, RB {
            @Override
            void moveCorner(CropOverlayView v, int x, int y) {
                v.setCropRight(x);
                v.setCropBottom(y);
            }
        }, None {
            @Override
            void moveCorner(CropOverlayView v, int x, int y) {
            }
        };

        abstract void moveCorner(CropOverlayView v, int x, int y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int xi = (int) event.getX();
        int yi = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Squared distances to each edge pick the nearest corner by comparison alone. For
                // example, with the rectangle at 0,0,100,100 and a touch at 95,8, xrdsq 25 < xldsq
                // 9025 and ytdsq 64 < ybdsq 8464 select the top right, and the touch grabs it only
                // if sqrt(89), about 9.4, is below the radius.
                int xld = (xi - cropRect.left);
                int xldsq = xld * xld;
                int xrd = (xi - cropRect.right);
                int xrdsq = xrd * xrd;
                int ytd = (yi - cropRect.top);
                int ytdsq = ytd * ytd;
                int ybd = (yi - cropRect.bottom);
                int ybdsq = ybd * ybd;
                // Stays None unless the touch starts near a corner
                draggedCorner = Corner.None;
                // When the distances are equal, the right side, or the bottom side, is chosen.
                if (xldsq < xrdsq) {
                    // Left corners
                    if (ytdsq < ybdsq) {
                        // Top Left
                        // Min distance in px
                        if (Math.sqrt(xldsq + ytdsq) < touchRegionRadius) {
                            // Touch started in top left corner
                            draggedCorner = Corner.LT;
                        }
                    } else {
                        // Bottom Left
                        // Min distance in px
                        if (Math.sqrt(xldsq + ybdsq) < touchRegionRadius) {
                            // Touch started in bottom left corner
                            draggedCorner = Corner.LB;
                        }
                    }
                } else {
                    // Right corners
                    if (ytdsq < ybdsq) {
                        // Top Right
                        // Min distance in px
                        if (Math.sqrt(xrdsq + ytdsq) < touchRegionRadius) {
                            // Touch started in top right corner;
                            draggedCorner = Corner.RT;
                        }
                    } else {
                        // Bottom Right
                        // Min distance in px
                        if (Math.sqrt(xrdsq + ybdsq) < touchRegionRadius) {
                            // Touch started in bottom right corner
                            draggedCorner = Corner.RB;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release and cancel both end the drag, so later moves do nothing until a new
                // touch-down.
                draggedCorner = Corner.None;
                break;
            case MotionEvent.ACTION_MOVE:
                // For LT, left is set before top; each edge stays within the view and at least
                // MIN_SIZE away from the opposite edge.
                draggedCorner.moveCorner(this, xi, yi);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                draggedCorner = Corner.None;
                break;
            default:
                // Actions not listed go to the default View handling. The handled ones return
                // true, so the view keeps getting the rest of the gesture.
                return super.onTouchEvent(event);
        }
        return true;
    }

    final void setCropLeft(int x) {
        // Holds left between 0 and right minus MIN_SIZE; with right at 100, a drag to 95 leaves
        // left at 90, and a drag to -5 leaves it at 0.
        cropRect.left = Math.max(0, Math.min(x, cropRect.right - MIN_SIZE));
    }

    final void setCropRight(int x) {
        // Holds right between left plus MIN_SIZE and the view width.
        cropRect.right = Math.min(getWidth(), Math.max(x, cropRect.left + MIN_SIZE));
    }

    final void setCropTop(int y) {
        cropRect.top = Math.max(0, Math.min(y, cropRect.bottom - MIN_SIZE));
    }

    final void setCropBottom(int y) {
        // Holds bottom between top plus MIN_SIZE and the view height; setCropTop mirrors this
        // against 0.
        cropRect.bottom = Math.min(getHeight(), Math.max(y, cropRect.top + MIN_SIZE));
    }
}
