/*
 * A LinearLayout that hands its XML attributes to ISOViewHelper.parseAttributes for configured
 * colours and backgrounds; in the layout editor it paints itself white instead.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ISOLinearLayout extends LinearLayout {
    public ISOLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!this.isInEditMode()) {
            ISOViewHelper.parseAttributes(context, this, attrs);
        } else {
            this.setBackgroundColor(0xFFffffff);
        }
    }
}
