/*
 * Builds StateListDrawables that show a highlight rectangle while a view is pressed, selected or
 * checked, and a normal drawable otherwise. Both constructors pass through setStateDrawables.
 * Colored rectangles come from createColoredShape, which resolves the color through DynamicColor,
 * or uses the platform transparent color for the TRANSPARENT marker.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.lorvitro.PizzaFactory.ApplicationContextProvider;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

public class SelectorDrawable extends StateListDrawable {

    public SelectorDrawable(int highlightColorResId) {
        ShapeDrawable normalDrawable = createColoredShape(highlightColorResId);
        // The pressed rectangle always uses the R.string.highlight id, resolved to a color by
        // DynamicColor.
        ShapeDrawable pressedDrawable = createColoredShape(R.string.highlight);
        this.setStateDrawables(pressedDrawable, normalDrawable);
    }

    public SelectorDrawable(Drawable normalDrawable) {
        ShapeDrawable pressedDrawable = createColoredShape(R.string.highlight);
        this.setStateDrawables(pressedDrawable, normalDrawable);
    }

    private void setStateDrawables(Drawable pressedDrawable, Drawable normalDrawable) {
        this.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        this.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        this.addState(new int[]{android.R.attr.state_checked}, pressedDrawable);
        // The empty state set matches every state and the first matching entry wins, so it must be
        // added last or it would hide the highlight entries.
        this.addState(new int[]{}, normalDrawable);
    }


    private static ShapeDrawable createColoredShape(int highlightColorResId) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(new RectShape());
        // The marker is checked before any resource lookup, so it never reaches DynamicColor.
        if (highlightColorResId == TRANSPARENT) {
            drawable.getPaint().setColor(ApplicationContextProvider.getContext().getResources().getColor(android.R.color.transparent));
        } else {
            drawable.getPaint().setColor(DynamicColor.getResourceColor(highlightColorResId));
        }
        return drawable;
    }


    public static final int TRANSPARENT = -1;

    public static SelectorDrawable createTransparent() {
        return new SelectorDrawable(TRANSPARENT);
    }
}
