/*
 * A RadioButton that uses the default OutlineDrawable as its background and TextColorDrawable for
 * its text colours, so its look follows the checked and pressed states; the styling is skipped in
 * the layout editor.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lorvitro.PizzaFactory.AndroidUtil;

public class ISOOutlineRadioButton extends RadioButton {
    public ISOOutlineRadioButton(Context context) {
        super(context);
        applyStyle();
    }

    public ISOOutlineRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    private void applyStyle() {
        if (!isInEditMode()) {
            AndroidUtil.setBackgroundCompat(this, OutlineDrawable.createDefault());
            setTextColor(TextColorDrawable.createDefault());
        }
    }
}
