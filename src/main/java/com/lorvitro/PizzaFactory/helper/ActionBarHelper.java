/*
 * Static helpers that fill an activity's options menu and set its action bar title and icon. Each
 * returns a boolean that callers can pass back from a menu callback or use to learn whether the
 * bar changed. The tinted variant inflates through inflateMenu and then recolors each item icon.
 */
package com.lorvitro.PizzaFactory.helper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

public class ActionBarHelper {

    /**
     * Always returns true, so the result can be returned directly from onCreateOptionsMenu to show
     * the menu.
     */
    public static boolean inflateMenu(Activity activity, Menu menu, int menuResource) {
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(menuResource, menu);
        return true;
    }
    public static boolean inflateTintedMenu(Activity activity, Menu menu, int menuResource) {
        inflateMenu(activity,menu,menuResource);
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                Drawable menuIcon = item.getIcon();
                if (menuIcon != null) {
                    // MULTIPLY multiplies each icon pixel by the configured color, so white icons
                    // take exactly that color and transparent areas stay transparent.
                    menuIcon.setColorFilter(DynamicColor.getResourceColor(R.string.menu_icon), PorterDuff.Mode.MULTIPLY);
                }
            }
        }
        return true;
    }
    public static boolean setActionBarTitle(Activity activity, CharSequence artist_album) {

        boolean updated = false;
        ActionBar actionBar = activity.getActionBar();
        // Returns false and leaves the bar untouched when the activity has no action bar or the
        // title is null.
        if (actionBar != null && artist_album != null) {
            actionBar.setTitle(artist_album);
            updated = true;
        }
        return updated;
    }
    public static boolean setActionBarIcon(Activity activity) {

        boolean updated = false;
        ActionBar actionBar = activity.getActionBar();
        Resources res = activity.getResources();
        Drawable icon = res.getDrawable(R.drawable.actionbar_logo_v21);
        // The icon is set only if the activity has an action bar; otherwise false is returned.
        if (actionBar != null && icon != null) {
            actionBar.setIcon(icon );
            updated = true;
        }
        return updated;
    }
}
