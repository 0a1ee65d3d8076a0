/*
 * An ImageView that loads images by URL through ImageProcessor and can change how it measures
 * itself. Two flags steer onMeasure; they come from indexes 8 and 9 of the ISO styleable, or from
 * the square constructor and enableFullWidth. Square forces a box whose sides both equal the
 * width. Full width derives the missing side from the drawable's aspect ratio. The last requested
 * URL is kept, so a repeat request for the same URL does nothing.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait$Callback;

public class ISOImageView extends ImageView {
    /**
     * Holds the URL most recently handed to ImageProcessor, which each load compares against to
     * skip repeats.
     */
    private String mLastURLDownloaded = null;
    private boolean mIsSquare = false;
    private boolean mFullWidth = false;

    // Constructors
    public ISOImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public ISOImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Neither this constructor nor the boolean one reads XML attributes, so both flags start false
     * unless set there or by enableFullWidth.
     */
    public ISOImageView(Context context) {
        super(context);
    }

    public ISOImageView(Context context, boolean square) {
        super(context);
        mIsSquare = square;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ISO);

        if (typedArray != null) {
            final int count = typedArray.getIndexCount();
            for (int i = 0; i < count; ++i) {
                int attr = typedArray.getIndex(i);
                switch (attr) {
                    case 8:
                        // Only a case-insensitive "true" turns the flag on; any other string turns
                        // it off.
                        String isSquare = typedArray.getString(attr);
                        mIsSquare = isSquare.equalsIgnoreCase("true");
                        break;
                    case 9:
                        String fullWidth = typedArray.getString(attr);
                        mFullWidth = fullWidth.equalsIgnoreCase("true");
                        break;
                }
            }
            // recycle returns the TypedArray to the framework's pool, so it must not be read after
            // this call.
            typedArray.recycle();
        }
    }

    @SuppressWarnings("unused")
    public final void loadImage(final String url) {
        loadImageWithCallback(url, null);
    }

    /**
     * When the URL equals the last one passed on, returns at once without calling ImageProcessor,
     * so the callback is not invoked either. A null URL always loads, because the skip needs a
     * non-null last URL that equals it.
     */
    @SuppressWarnings("unused")
    public final void loadImageWithCallback(final String url, ISOAsyncAndWait$Callback<Void> callback) {
        //Avoid downloading the same image more than once
        if (mLastURLDownloaded != null && mLastURLDownloaded.equals(url)) {
            return;
        }

        ImageProcessor.displayImage(url, this, callback);
        // Recorded only after displayImage returns, so a call that throws leaves the previous URL
        // in place.
        mLastURLDownloaded = url;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mIsSquare) {
            // Square mode takes the width size for both sides with EXACTLY mode and ignores the
            // height spec.
            int size = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        } else {
            if (mFullWidth) {
                // Any exception in this block, such as ArithmeticException from integer division
                // by a drawable's intrinsic size of 0, drops through to super.onMeasure below.
                try {
                    Drawable d = getDrawable();
                    if (d == null) {
                        setMeasuredDimension(0, 0);
                        return;
                    }

                    int width = MeasureSpec.getSize(widthMeasureSpec);
                    int height = MeasureSpec.getSize(heightMeasureSpec);

                    if (height == 0 && width == 0) {
                        setMeasuredDimension(width, height);
                    } else {
                        // Width 1080 with a 400x300 drawable gives height 1080 * 300 / 400 = 810.
                        // The width-0 branch derives the width from the height the same way, and
                        // two non-zero sizes are used as they are.
                        if (height == 0) { // Height dependant
                            width = MeasureSpec.getSize(widthMeasureSpec);
                            height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();

                            setMeasuredDimension(width, height);
                        } else if (width == 0) {
                            width = height * d.getIntrinsicWidth() / d.getIntrinsicHeight();

                            setMeasuredDimension(width, height);
                        } else {
                            setMeasuredDimension(width, height);
                        }
                    }

                    return;
                } catch (Exception e) {
                    // if anything wrong occurred -> fall back to the default behavior below
                }
            }

            // fall back to the default behavior
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @SuppressWarnings("unused")
    public final void enableFullWidth() {
        mFullWidth = true;
        // requestLayout re-runs onMeasure with the new flag. It changes nothing while the square
        // flag is set, since that branch is checked first.
        requestLayout();
        invalidate();
    }
}
