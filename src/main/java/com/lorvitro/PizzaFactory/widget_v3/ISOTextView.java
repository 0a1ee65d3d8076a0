/*
 * A TextView that applies ISOViewHelper attribute styling, or black text in the layout editor,
 * then rewrites its initial text through RegexHelper.replaceFeatureFunctions.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.RegexHelper;

public class ISOTextView extends TextView {
    public ISOTextView(Context context) {
        // This constructor skips both the styling and the text rewrite.
        super(context);
    }

    public ISOTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!this.isInEditMode()) {
            ISOViewHelper.parseAttributes(context, this, attrs);
        } else {
            this.setTextColor(0xFF000000);
        }

        this.setText(RegexHelper.replaceFeatureFunctions(this.getText().toString()));
    }
}
