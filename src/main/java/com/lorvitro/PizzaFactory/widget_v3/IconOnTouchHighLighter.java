/*
 * A touch listener that tints an ImageView with a highlight colour while pressed, and with its
 * normal colour once released or cancelled, both by MULTIPLY.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

public class IconOnTouchHighLighter implements View.OnTouchListener {
    int mHighlightColor;
    int mNormalColor;

    public IconOnTouchHighLighter(int normalColor, int highlightColor) {
        mNormalColor = normalColor;
        mHighlightColor = highlightColor;
    }

    /**
     * Ignores views that are not ImageViews, and ignores other actions such as moves. Returning
     * false leaves the event to the view's own handling, so clicks still fire.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                imageView.setColorFilter(mHighlightColor, PorterDuff.Mode.MULTIPLY);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                imageView.setColorFilter(mNormalColor, PorterDuff.Mode.MULTIPLY);
            }
        }
        return false;
    }

    /**
     * White as the normal tint keeps the icon's own colours, since MULTIPLY by white changes
     * nothing; the accent colour marks the press.
     */
    public static IconOnTouchHighLighter createLightHighlighter() {
        return new IconOnTouchHighLighter(Color.WHITE, DynamicColor.getResourceColor(R.color.iso_accent));
    }

    @SuppressWarnings("unused")
    public static IconOnTouchHighLighter createDarkHighlighter() {
        return new IconOnTouchHighLighter(DynamicColor.getResourceColor(R.color.iso_background), DynamicColor.getResourceColor(R.color.iso_accent));
    }
}
