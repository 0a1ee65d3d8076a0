/*
 * Checkable ImageView that tints itself by MULTIPLY with a selected or unselected colour, once
 * both colours are set through setSelectionColors.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.lorvitro.PizzaFactory.configurations.DynamicColor;

public class ISOCheckableImageView extends ImageView implements Checkable {

	boolean _isChecked = false;
	
	Integer _unselectedColor = null;
	Integer _selectedColor = null;
	
	public ISOCheckableImageView(Context context) {
		super(context);
	}

	public ISOCheckableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setSelectionColors(int unselectedId, int selectedId) {
		_unselectedColor = DynamicColor.getResourceColor(unselectedId);
		_selectedColor = DynamicColor.getResourceColor(selectedId);
	}
	
	@Override
	public void setChecked(boolean checked) {
		_isChecked = checked;
		
		// The checked flag is stored even without colours, but no tint is applied.
		// setSelectionColors does not re-tint, so setChecked must be called afterwards for the
		// colours to show.
		if ((_unselectedColor == null) || (_selectedColor == null)) {
			return;
		}

		int colorToApply = checked ? _selectedColor : _unselectedColor; 
		setColorFilter(colorToApply, PorterDuff.Mode.MULTIPLY);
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
