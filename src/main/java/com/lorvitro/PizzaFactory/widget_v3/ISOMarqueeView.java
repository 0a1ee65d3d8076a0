/*
 * Draws one accent-coloured block that slides from just off the left edge to just off the right
 * edge over a single 1.2-second ValueAnimator pass. The update listener only invalidates the view,
 * onDraw works out the position from the animator's current fraction, and the end listener hides
 * the strip, so the animator is the one piece of state they all share.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

/**
 * A strip in the action bar with an accent block sweeping across it once while a feature loads.
 * setCanShowAnimation(true) starts the sweep; after one pass, or at stopAnimation(), it ends and
 * the strip hides.
 */
public class ISOMarqueeView extends View {
    private static final long SWEEP_MILLIS = 1200;

    private final Paint paint = new Paint();
    private final ValueAnimator sweep = ValueAnimator.ofFloat(0, 1).setDuration(SWEEP_MILLIS);

    public ISOMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(DynamicColor.getResourceColor(R.color.iso_accent));
        sweep.addUpdateListener(animation -> invalidate());
        sweep.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel() also calls onAnimationEnd, so stopping early hides the strip
                // here as well as in setCanShowAnimation.
                setVisibility(GONE);
            }
        });
    }

    public void setCanShowAnimation(boolean canShowAnimation) {
        setVisibility(canShowAnimation ? VISIBLE : GONE);
        if (canShowAnimation) sweep.start(); else sweep.cancel();
    }

    public void stopAnimation() {
        setCanShowAnimation(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!sweep.isRunning()) return;
        int width = getWidth();
        int block = width / 4;
        // With width 400, the block is 100 px wide: fraction 0 gives left -100 (just off screen),
        // 0.5 gives 150, and 1 gives 400 (just past the right edge); a width under 4 gives a block
        // of zero.
        float left = sweep.getAnimatedFraction() * (width + block) - block;
        canvas.drawRect(left, 0, left + block, getHeight(), paint);
    }
}
