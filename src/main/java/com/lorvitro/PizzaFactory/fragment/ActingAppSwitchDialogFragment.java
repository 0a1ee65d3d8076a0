/*
 * Confirms a switch of the acting app, then resets the session and restarts main navigation.
 * showSwitchDialog reads a stored flag, default true, and either shows this dialog or switches at
 * once. A switch takes the next AppletInfo from AppManager.pop(), applies its token and
 * configuration, and makes it the acting app. It then clears authentication and navigation state
 * and starts MainNavigationActivity on a cleared stack. The dialog holds one preferences editor
 * for its lifetime: ticking the box only stages the flag, and only Confirm applies it, so Cancel
 * drops the choice.
 */
package com.lorvitro.PizzaFactory.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitro.PizzaFactory.BuildConfiguration;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.base.BaseDialogFragment;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.dto.AppManager;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEventHandler;

import roboguice.inject.InjectView;

public class ActingAppSwitchDialogFragment extends BaseDialogFragment {
    /**
     * Preference key; when it is absent the lookup defaults to true, so the dialog keeps showing
     * until the hide box is ticked and Confirm is pressed.
     */
    private static final String SHOW_ACTING_APP_SWITCH_DIALOG = "show_acting_app_switch_dialog";
    @InjectView(R.id.confirm_action)
    Button _confirmButton;
    @InjectView(R.id.cancel_action)
    Button _cancelButton;
    @InjectView(R.id.message)
    TextView _message;
    @InjectView(R.id.hide_confirmation_checkbox)
    CheckBox _hideConfirmation;

    public static void showSwitchDialog(BaseActivity activity) {
        if (activity.getPreferences().getBoolean(SHOW_ACTING_APP_SWITCH_DIALOG, true)) {
            FragmentManager fm = activity.getSupportFragmentManager();
            ActingAppSwitchDialogFragment editNameDialog = new ActingAppSwitchDialogFragment();
            editNameDialog.show(fm, "acting_app_switch_dialog");
        } else {
            returnToMainNavigation(activity);
        }
    }

    public static void returnToMainNavigation(BaseActivity activity) {
        // The new app is applied before the restart so its token and configuration are already set
        // when MainNavigationActivity starts. If pop() yields nothing, only a toast is shown, but
        // the session and navigation are still reset below.
        applyCurrentApp(activity);
        UserCacheSession.setAuthenticated(false);
        NavigationEventHandler.reset();
        Intent goHomeIntent = new Intent(activity, MainNavigationActivity.class);
        // CLEAR_TOP closes any activities above an existing MainNavigationActivity in the task, so
        // the user lands on a fresh home screen.
        goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(goHomeIntent);
    }

    public static void applyCurrentApp(BaseActivity activity) {
        AppletInfo info = AppManager.pop();
        // A null result leaves APP_TOKEN, the configuration and the acting app unchanged.
        if (info == null) {
            Toast.makeText(activity, "Failed to switch", Toast.LENGTH_SHORT).show();
        } else {
            BuildConfiguration.APP_TOKEN = info.getApplicationToken();
            // The second argument tells the configuration step whether the popped app is the
            // master app.
            AppConfigurations.applyConfigurationList(info.getConfig(), AppManager.isMasterApp(info));
            AppSession.setActingAppOnly(info);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_acting_app_switch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One editor is created per view and shared by both listeners below. Its staged change is
        // written only in the Confirm handler.
        final SharedPreferences.Editor editor = ((BaseActivity) getActivity()).getPreferences().edit();

        _confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applying before the switch stores the hide choice even though the activity is
                // then restarted.
                editor.apply();
                returnToMainNavigation((BaseActivity) getActivity());
                dismiss();
            }
        });

        _cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        _hideConfirmation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored value is inverted: a ticked box means hide, so it stores false.
                editor.putBoolean(SHOW_ACTING_APP_SWITCH_DIALOG, !isChecked);
            }
        });

        // The title and message come from AppManager.getCurrent(), which is a different call from
        // the pop() used on Confirm.
        String actingAppName = AppManager.getCurrent().getName();
        getDialog().setTitle("Switch To " + actingAppName);
        _message.setText("Are you sure you want to switch to \"" + actingAppName + "\"?");
    }
}
