/*
 * Edits the private-profile flag of the injected UserSettings and opens the block list screen. The
 * checkbox starts from the current settings; the header save button, through
 * PrivacySaveClickListener, writes the checked state back into UserSettings, stores it in
 * SharedPreferences, hands it to the settings updater and closes the screen.
 */
package com.lorvitro.PizzaFactory.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.inject.Inject;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.UserSettings;
import com.lorvitro.PizzaFactory.dto.UserSettings$UserSettingsUpdater;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.layout_settings_privacy)
public class PrivacySettingsActivity extends BaseActivity implements OnClickListener {

	@Inject private SharedPreferences _prefs;
	@Inject private UserSettings _currentSettings;
	@InjectView(R.id.privacy_private_checkbox) CheckBox _privateProfileCheck;
	@InjectView(R.id.privacy_block_list) protected TextView _blockList;
	private UserSettings$UserSettingsUpdater _settingsUpdater;

	@Override
	public String screenName() {
		return "PrivacySettings";
	}


	@Override
	protected void init() {
		super.init();

		_settingsUpdater = new UserSettings$UserSettingsUpdater(this);
		
		navigationTitleBar = new NavigationTitleBar(this, "Privacy", false);
		navigationTitleBar.setRightImageButton(this, new PrivacySaveClickListener(this));
	
		_blockList.setOnClickListener(this);

		_privateProfileCheck.setChecked(_currentSettings.isPrivate());
	}


	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.privacy_block_list:
			blockListClicked();
			break;
		}
	};


	/**
	 * The checkbox value is copied into _currentSettings before both the local save and the push,
	 * so each one gets the new value; the screen closes only after both calls return.
	 */
	public void saveClicked() {
		Analytics.getInstance().settingsEvents().trackPrivacySaved();

		_currentSettings.setPrivate(_privateProfileCheck.isChecked());
		_currentSettings.savePreferences(_prefs);
		_settingsUpdater.pushSettings(_currentSettings);
		finish();
	}


	void blockListClicked() {
		startActivity(new Intent(this, BlockListActivity.class));
	}


	public static void start(Context context) {
		Intent i = new Intent(context, PrivacySettingsActivity.class);
		context.startActivity(i);
	}

}
