/*
 * Click listener that logs the click and finishes the Activity it was built with, closing that
 * screen.
 */
package com.lorvitro.PizzaFactory.navigation;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class BackButtonOnClick implements View.OnClickListener {

	public static final String TAG = "OnClickListener";
	protected Activity _activity;
	
	public BackButtonOnClick(Activity activity) {
		_activity = activity;
	}

	@Override
	public void onClick(View v) {
		Log.v(TAG, "Clicking Back Button");
		_activity.finish();
	}

}
