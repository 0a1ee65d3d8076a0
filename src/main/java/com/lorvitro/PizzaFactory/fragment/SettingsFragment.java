/*
 * Settings screen listing entries for account, privacy, notifications and logout; tapping one
 * opens its own screen or logs out. It also shows a label with the installed app version. Views
 * are injected by id through RoboGuice, so listeners and the label are set in afterViews, once
 * those fields are filled.
 */
package com.lorvitro.PizzaFactory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.FragmentBuilder;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity.MyAccountActivity;
import com.lorvitro.PizzaFactory.activity.NotificationsSettingsActivity;
import com.lorvitro.PizzaFactory.activity.PrivacySettingsActivity;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.base.BaseFragment;

import roboguice.inject.InjectView;

public class SettingsFragment extends BaseFragment implements View.OnClickListener{

    BaseActivity _activity;

    @InjectView(R.id.settings_my_account)
	protected TextView _tvSettingsMyAccount;
	
	@InjectView(R.id.settings_privacy)
	protected TextView _tvSettingsPrivacy;
	
	@InjectView(R.id.settings_notifications)
	protected TextView _tvSettingsNotifications;
	
	@InjectView(R.id.settings_logout)
	protected TextView _tvSettingsLogout;
	
	@InjectView(R.id.settings_version_name)
	protected TextView _versionLabel;

    @InjectView(R.id.debug_layout)
    LinearLayout _debugLayout;

    @InjectView(R.id.version_number)
    EditText _versionNumber;
	
	public static FragmentBuilder createBuilder () {
		FragmentBuilder builder = new FragmentBuilder(new SettingsFragment());
		return builder;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the view from the base class when it supplies one, and inflates settings_fragment
        // only when it returns null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if(view == null) {
            view = inflater.inflate(R.layout.settings_fragment, container, false);
        }
        return view;
    }

    @Override
	protected void afterViews() {
		super.afterViews();

        // Kept as the host for starting the settings activities from onClick.
        _activity = (BaseActivity) getActivity();

        _tvSettingsMyAccount.setOnClickListener(this);
        _tvSettingsPrivacy.setOnClickListener(this);
        _tvSettingsNotifications.setOnClickListener(this);
        _tvSettingsLogout.setOnClickListener(this);

        // The account entry is hidden even though it got a listener above.
        _tvSettingsMyAccount.setVisibility(View.GONE);
        
        try {
            // Builds the label from the settings_version_name text, a space, then versionName from
            // the package manager; any lookup failure is swallowed and the label keeps its layout
            // text.
            _versionLabel.setText(getString(R.string.settings_version_name) + " " + getBaseActivity().getPackageManager().getPackageInfo(getBaseActivity().getPackageName(), 0).versionName);
        }catch (Exception e){
            // do nothing
        }
	}

    @Override
    public void onClick(View v) {
        // Each entry id maps to one action; any other id does nothing.
        switch (v.getId()) {
                case R.id.settings_my_account:
                    MyAccountActivity.start(_activity);
                    break;
                case R.id.settings_privacy:
                    PrivacySettingsActivity.start(_activity);
                    break;
                case R.id.settings_notifications:
                    NotificationsSettingsActivity.start(_activity);
                    break;
                case R.id.settings_logout:
                    // Logout goes through AndroidUtil with the base activity instead of starting a
                    // settings screen.
                    AndroidUtil.logout(getBaseActivity());
                    break;
        }
    }
}
