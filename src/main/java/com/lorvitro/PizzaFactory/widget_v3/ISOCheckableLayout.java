/*
 * Checkable LinearLayout that mirrors its checked flag into the state of an optional
 * SelectorDrawable background, so the background can switch drawables on check.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.lorvitro.PizzaFactory.AndroidUtil;

public class ISOCheckableLayout extends LinearLayout implements Checkable {

	boolean _isChecked = false;
	SelectorDrawable _selector;
	
	public ISOCheckableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setCustomSelector(SelectorDrawable background) {
		// A null argument is ignored and keeps any previous selector.
		if (background != null) {
			_selector = background;
			AndroidUtil.setBackgroundCompat(this, _selector);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		if (_selector != null) {
			// The negated attribute id leaves state_checked out of the state set, so the selector
			// shows its unchecked drawable.
			final int checkedStateSet[] = {checked ? android.R.attr.state_checked : -android.R.attr.state_checked};
			_selector.setState(checkedStateSet);
		}
		
		_isChecked = checked;
	}

	@Override
	public boolean isChecked() {
		return _isChecked;
	}

	@Override
	public void toggle() {
		setChecked(!_isChecked);
	}

}
