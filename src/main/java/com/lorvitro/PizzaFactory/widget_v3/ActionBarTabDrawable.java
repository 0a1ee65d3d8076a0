/*
 * Creates the selected-tab background from two stacked solid rectangles: layer 1 in the neutral5
 * color is drawn over layer 0 in the common button color.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

public class ActionBarTabDrawable extends LayerDrawable {

    public ActionBarTabDrawable(Drawable[] layers) {
        super(layers);
    }

    public static ActionBarTabDrawable createTabDrawable() {
        Drawable[] layers = new Drawable[2];
        layers[0] = createColorShape(DynamicColor.getResourceColor(R.color.config_common_button));
        layers[1] = createColorShape(DynamicColor.getResourceColor(R.color.neutral5));

        ActionBarTabDrawable layerDrawable = new ActionBarTabDrawable(layers);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        // Layer 1 stops 15 pixels short of the bottom, so layer 0 shows only as a 15-pixel strip
        // along the bottom edge, like an underline.
        layerDrawable.setLayerInset(1, 0, 0, 0, 15);
        return layerDrawable;
    }

    private static ShapeDrawable createColorShape(int color) {
        ShapeDrawable shape = new ShapeDrawable();
        RectShape rectShape = new RectShape();
        shape.setShape(rectShape);
        shape.getPaint().setColor(color);
        return shape;
    }
}
