/*
 * Static helpers that style views from entries of the ISO styleable, looking colour names up in
 * AppConfigurations. parseAttributes walks the attributes present on a view and applies indexes 0
 * to 3 at once through the apply methods. It returns the raw strings of the handled indexes 0, 1,
 * 2, 3, 5 and 6, keyed by index, so callers can check whether one was given. The colour-based
 * apply methods skip styling when the named colour is not configured.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ApplicationContextProvider;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

public class ISOViewHelper {
    public static SparseArray<String> parseAttributes(Context context, View view, AttributeSet attrs) {
        SparseArray<String> params = new SparseArray<String>();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ISO);
        final int count = typedArray.getIndexCount();

        for (int i = 0; i < count; ++i) {
            int attr = typedArray.getIndex(i);
            // finish marks the indexes that go into the result. Only the default case clears it,
            // so unlisted indexes are dropped.
            boolean finish = true;

            switch (attr) {
                case 0:
                    String propertyName = typedArray.getString(attr);

                    if (AppConfigurations.hasColor(propertyName)) {
                        view.setBackgroundColor(DynamicColor.getConfigColor(propertyName));
                    }
                    break;
                case 1:
                    applyAccentBackground(view, typedArray.getString(attr));
                    break;
                case 2:
                    applyTintedBackground(view, typedArray.getString(attr));
                    break;
                case 3:
                    applyTextColor(view, typedArray.getString(attr));
                    break;
                // Indexes 5 and 6 are only recorded, for callers to act on.
                case 5:
                case 6:
                    break;
                default:
                    finish = false;
            }

            // typedArray.getIndex(i) equals attr here, so the key is the styleable index itself.
            if (finish) params.put(typedArray.getIndex(i), typedArray.getString(attr));
        }

        typedArray.recycle();
        return params;
    }

    public static void applyAccentBackground(View view, String propertyName) {
        if (AppConfigurations.hasColor(propertyName)) {
            AndroidUtil.setBackgroundCompat(view, AccentDrawable.createFromColorName(propertyName));
        }
    }

    /**
     * Multiplies the rounded-corner edit-text drawable by the configured colour, so the resource
     * supplies the shape and the configuration supplies the tint.
     */
    public static void applyTintedBackground(View view, String propertyName) {
        if (AppConfigurations.hasColor(propertyName)) {
            Drawable drawable = ApplicationContextProvider.getContext().getResources().getDrawable(R.drawable.iso_rounded_corner_edit_text_background);
            drawable.setColorFilter(AppConfigurations.getColorValue(propertyName), PorterDuff.Mode.MULTIPLY);
            AndroidUtil.setBackgroundCompat(view, drawable);
        }
    }

    public static void applyHint(TextView view, String hint) {
        view.setHint(hint);
    }

    /** The field's label, announced by accessibility services. */
    public static void applyLabel(TextView view, String label) {
        view.setContentDescription(label);
    }

    /**
     * EditText must be tested before TextView because it is a TextView subclass; its hint gets a
     * translucent form of the same colour. A view of none of the listed types throws
     * ClassCastException even when the colour is unknown, so index 3 on such a view makes
     * parseAttributes throw.
     */
    public static void applyTextColor(View view, String propertyName) {
        if (view instanceof EditText) {
            EditText t = (EditText) view;
            if (AppConfigurations.hasColor(propertyName)) {
                int color = DynamicColor.getConfigColor(propertyName);
                t.setTextColor(color);
                t.setHintTextColor(AndroidUtil.makeTranslucent(color));
            }
        } else if (view instanceof TextView) {
            TextView t = (TextView) view;
            if (AppConfigurations.hasColor(propertyName)) {
                t.setTextColor(DynamicColor.getConfigColor(propertyName));
            }
        } else if (view instanceof Button) {
            Button b = (Button) view;
            if (AppConfigurations.hasColor(propertyName)) {
                b.setTextColor(DynamicColor.getConfigColor(propertyName));
            }
        } else {
            throw new ClassCastException(view.toString() + " must be a TextView, EditText or Button");
        }
    }
}
