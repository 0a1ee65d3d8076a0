/*
 * A Button whose background defaults to an AccentDrawable and whose text colour defaults to
 * iso_background, unless its XML attributes already set them.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.Button;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

public class ISORadioButton extends Button {
    public ISORadioButton(Context context) {
        super(context);
        applyAccentBackground();
        applyTextColor();
    }

    public ISORadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        SparseArray<String> configs = ISOViewHelper.parseAttributes(context, this, attrs);
        // parseAttributes records indexes 0 and 3 only when present and has already applied them,
        // so these defaults are added only where it set nothing.
        if (configs.get(0) == null) applyAccentBackground();
        if (configs.get(3) == null) applyTextColor();
    }

    private void applyAccentBackground() {
        AndroidUtil.setBackgroundCompat(this, new AccentDrawable());
    }

    private void applyTextColor() {
        setTextColor(DynamicColor.getResourceColor(R.color.iso_background));
    }
}
