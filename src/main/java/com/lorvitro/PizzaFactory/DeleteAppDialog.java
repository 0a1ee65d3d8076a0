/*
 * An alert builder that asks before deleting an app. The constructor fills in the title, message
 * and buttons, newInstance also shows the dialog, and only the Delete button starts the request.
 * deleteApp sends the application id through the activity's second web manager. On success the
 * activity goes to ActingAppSwitchDialogFragment.returnToMainNavigation; on failure the error is
 * logged and a toast is shown.
 */
package com.lorvitro.PizzaFactory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.fragment.ActingAppSwitchDialogFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.util.Ln;

/**
 * Asks before deleting the app. After the server deletes it the user goes back to the main app.
 */
public class DeleteAppDialog extends AlertDialog.Builder {
    /**
     * Kept for the callbacks, which run after the dialog has closed and still need the activity
     * for navigation and toasts.
     */
    final BaseActivity mActivity;
    final AppletInfo mApp;

    public DeleteAppDialog(BaseActivity activity, AppletInfo app) {
        super(activity);
        mActivity = activity;
        mApp = app;

        setTitle("Delete App");
        setMessage("Are you sure you want to delete \"" + app.getName() + "\"? This cannot be undone.");
        // A null listener only closes the dialog, so Cancel sends nothing.
        setNegativeButton("Cancel", null);
        setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteApp();
            }
        });
    }

    /**
     * Builds and shows the dialog.
     */
    public static DeleteAppDialog newInstance(BaseActivity activity, AppletInfo app) {
        DeleteAppDialog dialog = new DeleteAppDialog(activity, app);
        dialog.show();
        return dialog;
    }

    final void deleteApp() {
        mActivity.getWebManagerV2().deleteApp(mApp.getApplicationId(), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // The response body is not read; any success leads back to the main navigation.
                ActingAppSwitchDialogFragment.returnToMainNavigation(mActivity);
            }

            @Override
            public void failure(RetrofitError error) {
                Ln.e(error, "Failed to delete app");
                Toast.makeText(mActivity, "Failed to delete app", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
