/*
 * Builds a dialog telling the user that an action needs a non-guest login. When feature 101 or 102
 * is configured, it offers Cancel and Sign In, and Sign In logs the user out through AndroidUtil;
 * otherwise it shows only Ok. showLoginDialog builds and shows the dialog in one call and returns
 * the builder, not the shown dialog.
 */
package com.lorvitro.PizzaFactory;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;

public class RequiresLoginDialog extends AlertDialog.Builder {
    BaseActivity mActivity;

    public RequiresLoginDialog(BaseActivity activity) {
        super(activity);

        mActivity = activity;

        this.setTitle("Login Required");
        this.setMessage("This action requires you to be logged in with a non-guest account.");

        if (AppConfigurations.hasFeature(101) || AppConfigurations.hasFeature(102)) {
            this.setNegativeButton("Cancel", null);
            this.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AndroidUtil.logout(mActivity);
                }
            });
        } else {
            this.setPositiveButton("Ok", null);
        }
    }
    
    public static RequiresLoginDialog showLoginDialog(BaseActivity activity) {
    	RequiresLoginDialog dialog = new RequiresLoginDialog(activity);
    	dialog.show();
    	return dialog;
    }
}
