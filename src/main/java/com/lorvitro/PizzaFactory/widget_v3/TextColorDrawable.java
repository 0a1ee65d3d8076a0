/*
 * Builds text ColorStateLists with one color for pressed, selected or checked states and another
 * for everything else, taking either color resource ids or hex strings. All three factories share
 * createStateSpecs and createColors, whose arrays must line up entry by entry. createDefault uses
 * the highlight color as the normal color and selected_text for the active states.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

public class TextColorDrawable extends ColorStateList {
    private TextColorDrawable(int[][] states, int[] colors) {
        super(states, colors);
    }

    public static TextColorDrawable fromColorIds(int normalColorId, int selectedColorId) {
        int[][] states = createStateSpecs();
        int[] colors = createColors(DynamicColor.getResourceColor(normalColorId), DynamicColor.getResourceColor(selectedColorId));
        return new TextColorDrawable(states, colors);
    }

    public static TextColorDrawable fromColorStrings(String normalColor, String selectedColor) {
        int[][] states = createStateSpecs();
        int[] colors = createColors(parseColor(normalColor), parseColor(selectedColor));
        return new TextColorDrawable(states, colors);
    }

    public static TextColorDrawable createDefault() {
        return fromColorIds(R.string.highlight, R.string.selected_text);
    }

    /**
     * A negated attribute means that state must be absent, so pressed and selected only match when
     * not checked. Checked alone comes next, and the empty set catches the rest last, because the
     * first matching spec wins.
     */
    private static int[][] createStateSpecs() {
        return new int[][]{
                new int[]{android.R.attr.state_pressed, -android.R.attr.state_checked},
                new int[]{android.R.attr.state_selected, -android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
                new int[]{} // default
        };
    }

    private static int parseColor(String normalColor) {
        if (AndroidUtil.isEmpty(normalColor)) {
            return Color.BLACK;
        }
        // Adds a missing leading '#' so "FF0000" and "#FF0000" parse alike; Color.parseColor
        // throws IllegalArgumentException on text it cannot read.
        String color = normalColor.startsWith("#") ? normalColor : "#" + normalColor;
        return Color.parseColor(color);
    }

    /**
     * Order must match createStateSpecs: three active states, then the default.
     */
    private static int[] createColors(int normalColor, int selectedColor) {
        return new int[]{
                selectedColor, // pressed
                selectedColor, // selected
                selectedColor, // checked
                normalColor, // default
        };
    }
}
