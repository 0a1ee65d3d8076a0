/*
 * Button whose background and text color follow a STATE value and the app configuration. All
 * constructors except the attribute one run initAppearance, which picks a background through
 * applyBackground, sets the text color and passes the label through
 * RegexHelper.replaceFeatureFunctions. setState changes the state and reruns the same steps. In
 * edit mode the styling steps return early.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.Button;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.RegexHelper;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.ConfigCode;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

public class ISOAccentButton extends Button {
    public enum STATE {
        NORMAL,
        SELECTED,
        ALERT
    }

    protected STATE currentSTATE = STATE.NORMAL;
    String backgroundColor,
            textColor,
            backgroundColorDisabled,
            textColorDisabled;

	boolean ignoreV1Look = false;

	public ISOAccentButton(Context context) {
		super(context);

		initAppearance();
	}
	
	public ISOAccentButton(Context context, AttributeSet attrs) {
		super(context, attrs);

        // Parsed attributes are read by integer key. If key 5 is present, ignoreV1Look is set
        // before applyBackground runs, so it changes which background is chosen.
        SparseArray<String> attrs_IO = ISOViewHelper.parseAttributes(context, this, attrs);

		if (attrs_IO.get(5) != null)
			ignoreV1Look = true;

        // When key 0 or key 1 is present, only key 0 is stored as backgroundColor and no
        // background drawable is applied here.
        if (attrs_IO.get(0) != null || attrs_IO.get(1) != null) {
            backgroundColor = attrs_IO.get(0);
        }
		else
			applyBackground();
		
		if (attrs_IO.get(3) != null){
            textColor = attrs_IO.get(3);
        }
		else
			applyTextColor();

        if (!isInEditMode())
            setText(RegexHelper.replaceFeatureFunctions(getText().toString()));
	}

    public ISOAccentButton(Context context, STATE state) {
         super(context);

        this.currentSTATE = state;

		initAppearance();
	}
	
	private void initAppearance() {
        applyBackground();
        applyTextColor();

        setText(RegexHelper.replaceFeatureFunctions(getText().toString()));
	}

    private void applyBackground() {
        if (isInEditMode())
            return;

        AccentDrawable background = null;

        // Branch order sets precedence. A SELECTED button with a stored color is styled by
        // ISOViewHelper, so background stays null. ALERT, or the V1_LOOK feature unless ignored,
        // is checked before falling back to the default AccentDrawable.
        if (currentSTATE == STATE.SELECTED && backgroundColor != null)
            ISOViewHelper.applyAccentBackground(this, backgroundColor);
        else if (currentSTATE == STATE.SELECTED && backgroundColor == null)
            background = AccentDrawable.createSelectedDrawable();
        else if (currentSTATE == STATE.ALERT || (!ignoreV1Look && AppConfigurations.hasFeature(ConfigCode.V1_LOOK)))
            background = AccentDrawable.createAlertDrawable();
        else background = new AccentDrawable();

        if (background != null) {
            AndroidUtil.setBackgroundCompat(this, background);
        }
    }

	private void applyTextColor() {
        if (isInEditMode())
            return;

        if (currentSTATE == STATE.SELECTED && backgroundColor != null)
            ISOViewHelper.applyTextColor(this, textColor);
        else setTextColor(DynamicColor.getResourceColor(R.color.config_common_text));
	}

    public void setState(STATE state) {
        this.currentSTATE = state;

        initAppearance();
    }
}
