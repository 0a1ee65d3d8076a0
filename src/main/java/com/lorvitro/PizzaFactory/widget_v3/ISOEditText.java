/*
 * EditText that applies the custom attributes through ISOViewHelper outside edit mode, then
 * rewrites its text and hint through RegexHelper.replaceFeatureFunctions.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.RegexHelper;

public class ISOEditText extends EditText {

	public ISOEditText(Context context) {
		super(context);
		applyAttributes(context, null);
	}

	public ISOEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public ISOEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}
	
	private void applyAttributes(Context context, AttributeSet attrs) {
		if (!isInEditMode()) {
			ISOViewHelper.parseAttributes(context, this, attrs);
		} else {
			setTextColor(Color.BLACK);
		}
		
		// This runs after attribute parsing, so it sees whatever text the XML or the helper set.
		// The text is rewritten even when empty.
		setText(RegexHelper.replaceFeatureFunctions(getText().toString()));
		// The hint is rewritten only when it exists and is non-empty.
		if (getHint() != null && !AndroidUtil.isEmpty(getHint().toString())) 
			setHint(RegexHelper.replaceFeatureFunctions(getHint().toString()));
	}
}
