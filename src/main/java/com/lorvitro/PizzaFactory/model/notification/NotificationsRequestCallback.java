/*
 * Handles the result of a notifications request. On either outcome it first ends the loading state
 * by hiding the progress bar and re-enabling the discard item and delete-all button. A non-empty
 * result is appended to the adapter, every group is expanded and the model's page counter
 * advances. An empty or null result is only logged.
 */
package com.lorvitro.PizzaFactory.model.notification;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.lorvitro.PizzaFactory.dto.v2.notification.NotificationResult;
import com.lorvitro.PizzaFactory.notifications.NotificationsAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.util.Ln;

public class NotificationsRequestCallback implements Callback {

    public final static String TAG = "NotificationsRequestCallback";

    protected NotificationsModel _model;
    protected NotificationsAdapter _adapter;
    protected ExpandableListView list;
    protected ProgressBar _progressBar;
    protected MenuItem discard;
    protected View deleteAllButton;

    public NotificationsRequestCallback(NotificationsModel pModel, NotificationsAdapter pAdapter, ExpandableListView pList, View view, ProgressBar pProgressBar, MenuItem pItem)
    {
        this._model = pModel;
        this._adapter = pAdapter;
        this.list = pList;
        this.deleteAllButton = view;
        this._progressBar = pProgressBar;
        this.discard = pItem;
    }

    /**
     * Expands indices 0 through length minus 1; for example, 3 sections expand groups 0, 1 and 2.
     */
    private void expandAllGroups(NotificationResult result) {
        // Expand the list for all of the groups
        for(int i = 0; i < result.getNotificationSections().length; i++)
        {
            list.expandGroup(i);
        }
    }

    @Override
    public void success(Object objResult, Response response)
    {
        NotificationResult result = (NotificationResult)objResult;

        // Controls are restored before the result is checked, so an empty response still ends the
        // loading state.
        if (_progressBar != null) {
            _progressBar.setVisibility(View.GONE);
        }

        if (discard != null) {
            discard.setEnabled(true);
        }

        if (deleteAllButton != null) {
            deleteAllButton.setEnabled(true);
        }

        Log.v(TAG, "\tgetNotifications onSuccess e");
        if (result != null && result.getNotificationSections() != null && result.getNotificationSections().length > 0)
        {
            Log.v(TAG, "result.getNotifications has " + result.getNotificationSections().length + " items");
            _adapter.addNotificationSections(result.getNotificationSections());
            list.invalidateViews();

            expandAllGroups(result);

            // The page advances only when sections came back, so an empty response leaves the
            // counter unchanged.
            _model.incrementRequestPage();
        }
        else
        {
            Log.v(TAG, "\t\t No Notifications");
        }
    }

    @Override
    public void failure(RetrofitError err) {

        if (_progressBar != null) {
            _progressBar.setVisibility(View.GONE);
        }

        if (discard != null) {
            discard.setEnabled(true);
        }

        if (deleteAllButton != null) {
            deleteAllButton.setEnabled(true);
        }

        Ln.e("NotificationRequestCallback", "exception loading notifications", err.getStackTrace());
    }
}
