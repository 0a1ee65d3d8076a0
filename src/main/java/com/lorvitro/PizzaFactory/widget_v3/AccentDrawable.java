/*
 * Builds rounded-rectangle button backgrounds whose color follows the view state. Each constructor
 * makes one ShapeDrawable per state through createShape, with corner radii from makeCornerRadii.
 * It then passes them to addStateDrawables, which registers them in match order. The static
 * factories choose where the color comes from: resource colors through DynamicColor, a color name
 * through getConfigColor, or a base color whose pressed variant comes from AndroidUtil.darken.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

public class AccentDrawable extends StateListDrawable {
    private static final float CORNER_RADIUS = 10;

    public AccentDrawable() {
        super();
        addStateDrawables(createAccentShape(R.color.config_common_button), createAccentShape(R.color.config_common_button_highlighted), createAccentShape(R.color.config_common_button_disabled));
    }

    public AccentDrawable(int buttonBackgroundColor, int buttonBackgroundHighlightColor) {
        super();
        // Passing null for the disabled shape registers no disabled state, so a disabled view
        // shows the normal shape.
        addStateDrawables(createAccentShape(buttonBackgroundColor), createAccentShape(buttonBackgroundHighlightColor), null);
    }

    public AccentDrawable(int color, boolean addPadding) {
        super();
        ShapeDrawable shapeDrawable = createShape(color, makeCornerRadii(), addPadding);
        // The pressed and selected shape uses the same color passed through AndroidUtil.darken.
        ShapeDrawable shapeDrawableHighlight = createShape(AndroidUtil.darken(color), makeCornerRadii(), addPadding);
        addStateDrawables(shapeDrawable, shapeDrawableHighlight, null);
    }

    private static ShapeDrawable createAccentShape(int color) {
        return createShape(DynamicColor.getResourceColor(color), makeCornerRadii(), true);
    }

    public static ShapeDrawable createLargeCornerShape() {
        // Eight values give an x and a y radius for each of the four corners, here 30 rather than
        // CORNER_RADIUS.
        float[] radii = new float[8];
        for (int i = 0; i < radii.length; i++) {
            radii[i] = 30;
        }
        return createShape(DynamicColor.getResourceColor(R.string.alert), radii, false);
    }

    private static float[] makeCornerRadii() {
        float[] radii = new float[8];
        for (int i = 0; i < radii.length; i++) {
            radii[i] = CORNER_RADIUS;
        }
        return radii;
    }

    private static ShapeDrawable createShape(int color, float[] radius, boolean addPadding) {
        ShapeDrawable drawable = new ShapeDrawable();
        RoundRectShape rr = new RoundRectShape(radius, null, null);
        drawable.setShape(rr);
        drawable.getPaint().setColor(color);

        if (addPadding) {
            // Padding is added on the left and right only: 15 passed through AndroidUtil.toDp and
            // truncated to int, while top and bottom stay 0.
            int horizontalPadding = (int) AndroidUtil.toDp(15);
            drawable.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }
        return drawable;
    }

    private void addStateDrawables(ShapeDrawable normalStateShape, ShapeDrawable pressedStateShape, ShapeDrawable disabledStateShape) {

        // StateListDrawable picks the first entry whose state set matches. Pressed and selected
        // therefore outrank disabled, and the empty set, which matches any state, must come last
        // as the fallback.
        addState(new int[]{android.R.attr.state_pressed}, pressedStateShape);
        addState(new int[]{android.R.attr.state_selected}, pressedStateShape);
        if (disabledStateShape != null) {
            addState(new int[]{-android.R.attr.state_enabled}, disabledStateShape);
        }
        addState(new int[]{}, normalStateShape);
    }

    public static AccentDrawable createSelectedDrawable() {
        return new AccentDrawable(R.string.secondary_highlight, R.color.config_common_button_selected);
    }

    public static AccentDrawable createAlertDrawable() {
        int highlight = DynamicColor.getResourceColor(R.string.alert);
        return new AccentDrawable(highlight, true);
    }

    public static AccentDrawable createFromColorName(String backgroundColor) {
        // Unlike the alert drawable, this one gets no padding.
        int color = DynamicColor.getConfigColor(backgroundColor);
        return new AccentDrawable(color, false);
    }
}
