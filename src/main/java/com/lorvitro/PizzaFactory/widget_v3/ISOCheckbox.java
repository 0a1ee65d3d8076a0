/*
 * CheckBox that applies the app's custom attributes through ISOViewHelper at runtime. In the
 * layout editor it skips them and only uses black text.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class ISOCheckbox extends CheckBox {

	public ISOCheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			ISOViewHelper.parseAttributes(context, this, attrs);
		} else {
			setTextColor(Color.BLACK);
		}
	}

}
