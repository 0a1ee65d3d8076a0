/*
 * Tab background that maps each of the eight focused, pressed and selected combinations to a
 * drawable. Any selected tab gets the underlined ActionBarTabDrawable. An unselected tab gets the
 * plain neutral5 color, except when it is pressed without focus, which gets the button color.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

public class ActionBarTabSelector extends StateListDrawable {
    public ActionBarTabSelector() {
        ActionBarTabDrawable drawable = ActionBarTabDrawable.createTabDrawable();
        ColorDrawable colorDrawable = new ColorDrawable(DynamicColor.getResourceColor(R.color.neutral5));
        ColorDrawable colorDrawableHighlight = new ColorDrawable(DynamicColor.getResourceColor(R.color.config_common_button));

        // Every state set names all three flags, so exactly one entry matches each combination and
        // the order of these addState calls does not change the result.
        addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed, -android.R.attr.state_selected}, colorDrawable);
        addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed, android.R.attr.state_selected}, drawable);
        addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed, -android.R.attr.state_selected}, colorDrawable);
        addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed, android.R.attr.state_selected}, drawable);
        addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_pressed, -android.R.attr.state_selected}, colorDrawableHighlight);
        addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_pressed, android.R.attr.state_selected}, drawable);
        // Focused and pressed but unselected falls back to the neutral color, not the highlight.
        addState(new int[]{android.R.attr.state_focused, android.R.attr.state_pressed, -android.R.attr.state_selected}, colorDrawable);
        addState(new int[]{android.R.attr.state_focused, android.R.attr.state_pressed, android.R.attr.state_selected}, drawable);
    }
}
