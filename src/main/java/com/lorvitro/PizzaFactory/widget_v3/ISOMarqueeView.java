package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

/**
 * A strip in the action bar with an accent block sweeping across it while a feature loads.
 * setCanShowAnimation(true) starts the sweep, stopAnimation() ends it and hides the strip.
 */
public class ISOMarqueeView extends View {
    private static final long SWEEP_MILLIS = 1200;

    private final Paint paint = new Paint();
    private boolean animating;
    private long startTime;

    public ISOMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(DynamicColor.getResourceColor(R.color.iso_accent));
    }

    public void setCanShowAnimation(boolean canShowAnimation) {
        animating = canShowAnimation;
        startTime = SystemClock.uptimeMillis();
        setVisibility(canShowAnimation ? VISIBLE : GONE);
        invalidate();
    }

    public void stopAnimation() {
        setCanShowAnimation(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animating) return;
        int width = getWidth();
        int block = width / 4;
        float fraction = ((SystemClock.uptimeMillis() - startTime) % SWEEP_MILLIS) / (float) SWEEP_MILLIS;
        float left = fraction * (width + block) - block;
        canvas.drawRect(left, 0, left + block, getHeight(), paint);
        postInvalidateOnAnimation();
    }
}
