/*
 * Holds either a support Fragment or an Activity, depending on which constructor received it; the
 * other field stays null.
 */
package com.lorvitro.PizzaFactory;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class ActivityHelper {
    private Activity _act = null;
    private Fragment _frag = null;

    public ActivityHelper(Fragment f) {
        _frag = f;
    }

    public ActivityHelper(Activity a) {
        _act = a;
    }
}
