/*
 * Measures a RelativeLayout as a square whose side is the width the parent offers, ignoring the
 * height it offers.
 */
package com.lorvitro.PizzaFactory.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareFromWidthRelativeLayout extends RelativeLayout {
    public SquareFromWidthRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareFromWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFromWidthRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions are forced EXACTLY to that width; an offered width of 300 px gives 300
        // by 300, whatever height the parent allows.
        int spec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }
}
