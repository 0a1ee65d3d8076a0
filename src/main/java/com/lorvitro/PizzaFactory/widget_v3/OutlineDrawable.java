/*
 * A StateListDrawable of plain rectangles, coloured from resource IDs through DynamicColor. The
 * three-colour constructor draws a stroked outline normally. It switches to a translucent fill
 * when pressed or selected but not checked, and to an opaque fill when checked. The single-colour
 * constructor gives one outline, solid or dashed, for every state.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

public class OutlineDrawable extends StateListDrawable {
    private static final float STROKE_WIDTH = 8;

    public OutlineDrawable(int normalColorId, int pressedColorId, int checkedColorId) {
        ShapeDrawable normal = createShape(DynamicColor.getResourceColor(normalColorId), false, false, false);
        ShapeDrawable pressed = createShape(DynamicColor.getResourceColor(pressedColorId), true, true, false);
        ShapeDrawable checked = createShape(DynamicColor.getResourceColor(checkedColorId), true, false, false);

        // States match in the order they are added. The empty set matches anything, so it must
        // come last or it would hide the others.
        addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_checked}, pressed);
        addState(new int[]{android.R.attr.state_selected, -android.R.attr.state_checked}, pressed);
        addState(new int[]{android.R.attr.state_checked}, checked);
        addState(new int[]{}, normal);
    }

    public OutlineDrawable(int colorId, boolean isDashedOutline) {
        ShapeDrawable normal = createShape(DynamicColor.getResourceColor(colorId), false, false, isDashedOutline);
        addState(new int[]{}, normal);
    }

    private static ShapeDrawable createShape(int normalColor, boolean fill, boolean translucent, boolean isDashedOutline) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();

        shapeDrawable.setShape(new RectShape());
        shapeDrawable.getPaint().setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        shapeDrawable.getPaint().setStrokeWidth(STROKE_WIDTH);
        shapeDrawable.getPaint().setColor(normalColor);

        // set the dash line param if needed
        if (!fill && isDashedOutline) {
            // Dashes of 10 on and 20 off apply only to outlines; a filled shape ignores the dashed
            // flag.
            shapeDrawable.getPaint().setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        }

        if (translucent) {
            // This must follow setColor, which resets alpha from the colour, so that pressed fills
            // drop to an alpha of 130 out of 255.
            shapeDrawable.getPaint().setAlpha(130);
        }

        return shapeDrawable;
    }

    public static OutlineDrawable createDefault() {
        return new OutlineDrawable(R.color.iso_accent, R.color.iso_accent, R.color.iso_accent);
    }

    public static OutlineDrawable createWithColor(int colorId, boolean isDashedOutline) {
        return new OutlineDrawable(colorId, isDashedOutline);
    }
}
