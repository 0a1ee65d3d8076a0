/*
 * Picks which edge of a TextView gets a compound drawable: each constant overrides applyDrawable
 * to place the drawable in its own slot of setCompoundDrawablesWithIntrinsicBounds, whose argument
 * order is left, top, right, bottom.
 */
package com.lorvitro.PizzaFactory.misc;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public enum PicassoTextViewTarget$Side
{

    Left {

        @Override
        final void applyDrawable(TextView textview, Drawable drawable)
        {
            textview.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

    }
, Top {

        @Override
        final void applyDrawable(TextView textview, Drawable drawable)
        {
            textview.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }

    }
, Bottom {

        @Override
        final void applyDrawable(TextView textview, Drawable drawable)
        {
            // Bottom is the fourth argument, so the drawable goes last, while Right, declared
            // after it, uses the third slot.
            textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        }

    }
, Right {

        @Override
        final void applyDrawable(TextView textview, Drawable drawable)
        {
            textview.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

    }
;

    abstract void applyDrawable(TextView textview, Drawable drawable);

}
