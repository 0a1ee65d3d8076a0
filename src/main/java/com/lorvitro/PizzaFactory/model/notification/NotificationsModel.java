/*
 * Holds the paging state of a notification list and carries out user actions on notifications:
 * loading, discarding, marking read, and accepting or declining app connect requests. Each action
 * updates local state and then sends a request through the activity's web manager. Local state
 * means the unread count in the NotificationArray singleton and the rows in the adapter. For
 * connect requests, the local update waits for server success. A load hands its result to a
 * NotificationsRequestCallback, which fills the adapter and calls back to advance the page
 * counter. The nested dialog asks the user to accept or decline a connect request and forwards the
 * choice to a model.
 */
package com.lorvitro.PizzaFactory.model.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.RequiresLoginDialog;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.base.BaseDialogFragment;
import com.lorvitro.PizzaFactory.dto.AppConnectionResponse;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.v2.notification.Notification;
import com.lorvitro.PizzaFactory.fragment.FeedItemFragment;
import com.lorvitro.PizzaFactory.manager.WebConfigs;
import com.lorvitro.PizzaFactory.notifications.NotificationArray;
import com.lorvitro.PizzaFactory.notifications.NotificationsAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationsModel {

    public final static String TAG = "NotificationsModel";
    public final static int REQUEST_NUM_ITEMS = 20;

    /**
     * Starts at 0 and is advanced by the request callback after each non-empty result; after two
     * filled responses it is 2.
     */
    int _requestPage = 0;
    String _pageSequenceId = "";
    boolean loadingMore = true;
    boolean _syncedCountFromServer = false;

    protected BaseActivity _activity;
    protected ExpandableListView list;
    protected ProgressBar _progressBar;
    protected MenuItem _discard;
    protected NotificationsAdapter _adapter;
    protected View deleteAllButton;

    /**
     * discard may be null, as it is when NotificationSetup builds the model.
     */
    public NotificationsModel(BaseActivity activity, NotificationsAdapter adapter, ExpandableListView listView, View deleteAllButton, ProgressBar progressBar, MenuItem discard)
    {
        this._activity = activity;
        this._adapter = adapter;
        this.list = listView;
        this.deleteAllButton = deleteAllButton;
        this._progressBar = progressBar;
        this._discard = discard;
    }

    /**
     * Does nothing for notifications without a shout.
     */
    public final void openFeedItem(Notification notification) {

        if (notification.getShout() != null) {
            FeedItemFragment.showFeed(_activity, notification.getShout().getDetailKey());
        }
    }


    /**
     * Does nothing unless the notification, its app and its allow-app are all present. On failure
     * the row stays and no count changes.
     */
    public final void acceptConnectRequest(final Notification notification) {

        if (notification != null && notification.getApp() != null && notification.getAllowApp() != null) {
            _activity.getWebManagerV2().acceptAppConnectRequest(notification.getApp().getApplicationId(), notification.getAllowApp().getApplicationId(),
                    new Callback() {
                        @Override
                        public void success(Object pObj, Response response) {
                            AppConnectionResponse result = (AppConnectionResponse) pObj;

                            // Decrements the shared unread count only if the notification was
                            // unread; the row is then removed and any returned update is applied
                            // to the activity.
                            NotificationsModel.updateUnreadCount(notification);
                            _adapter.removeNotification(notification);
                            if (result != null) {
                                result.applyUpdate(_activity);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });
        }
    }

    /**
     * Same guards as accept, but on success nothing from the response is applied.
     */
    public final void declineConnectRequest(final Notification notification) {

        if (notification != null && notification.getApp() != null && notification.getAllowApp() != null) {
            _activity.getWebManagerV2().declineAppConnectRequest(notification.getApp().getApplicationId(), notification.getAllowApp().getApplicationId(),
                    new Callback() {
                        @Override
                        public void success(Object pObj, Response response) {
                            updateUnreadCount(notification);
                            _adapter.removeNotification(notification);
                        }
                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });
        }
    }



    /**
     * When login is required, nothing changes locally or on the server; only the login dialog is
     * shown.
     */
    public final void discardNotifications(Notification notification) {
        Log.v(TAG, "discardNotifications e");

        if (AppSession.requiresLogin()) {
            RequiresLoginDialog.showLoginDialog(_activity);
        } else {

            // A null notification discards all of them
            if(notification == null) {
                // Local state is cleared before the server call, and id 0 is sent for the
                // delete-all request.
                NotificationArray.getInstance().clearAll();
                _adapter.removeAllNotifications();
                _activity.getWebManagerV2().deleteNotifications(0, WebConfigs.getDefaultCallback());
            } else {
                // The row disappears immediately. Server errors go to the default callback, and
                // nothing here restores the row.
                NotificationsModel.updateUnreadCount(notification);
                _adapter.removeNotification(notification);

                _activity.getWebManagerV2().deleteNotifications(notification.getId(), WebConfigs.getDefaultCallback());
            }

            Log.v(TAG, "discardNotifications e");
        }
    }



    /**
     * Shows progress and disables delete-all until the request callback re-enables them on either
     * success or failure.
     */
    public final void loadNotifications() {

        this.loadingMore = true;
        Log.v(TAG, "loadNotifications e");

        if (this._progressBar != null) {
            this._progressBar.setVisibility(View.VISIBLE);
        }

        if (this.deleteAllButton != null) {
            this.deleteAllButton.setEnabled(false);
        }

        // The callback receives this model so it can advance the page counter after a filled
        // result.
        NotificationsRequestCallback callback = new NotificationsRequestCallback(this, this._adapter, this.list, this.deleteAllButton, this._progressBar, this._discard);

        Log.v(TAG, "requesting notifications page " + this._requestPage);
        this._activity.getWebManagerV2().getNotifications(callback);
    }

    public final void markAsRead(Notification notification) {
        // The count drops only while the notification is still unread.
        updateUnreadCount(notification);
        // Runs after updateUnreadCount, because that call tests isRead before this line changes
        // the notification's state.
        notification.markRead();
        _activity.getWebManagerV2().markNotificationAsRead(notification.getId(), WebConfigs.getDefaultCallback());
    }


    /**
     * Read rows are drawn at 0.5 opacity and unread rows fully opaque at 1.0.
     */
    public static void updateReadState(View view, Notification notification)
    {
        float alpha = notification.isRead() ? 0.5F : 1.0F;
        view.setAlpha(alpha);
    }

    /**
     * Static so it can be called without a model. Calling it twice for the same still-unread
     * notification decrements twice.
     */
    public static void updateUnreadCount(Notification notification)
    {
        if (!notification.isRead()) {
            NotificationArray.getInstance().decrementUnreadCount();
        }
    }


    public final void incrementRequestPage()
    {
        this._requestPage = (1 + this._requestPage);
    }

    /**
     * The notification travels in the arguments bundle under "notification", so it survives dialog
     * recreation. The model is a plain field set only by newInstance, so after recreation it is
     * null and the button clicks do nothing.
     */
    public static class AddFriendConfirmDialog extends BaseDialogFragment
            implements DialogInterface.OnClickListener {
        private NotificationsModel _model;
        private Notification _notification;

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            this._notification = ((Notification)getArguments().getParcelable("notification"));
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // The message is formatted with the app name, so the notification must have a non-null
            // app.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.connect_request_title)
                    .setMessage(String.format(getActivity().getString(R.string.connect_request_message), new Object[] { this._notification.getApp().getName() }))
                    .setPositiveButton(R.string.connect_request_accept, this)
                    .setNegativeButton(R.string.connect_request_decline, this)
                    .create();
            return alertDialog;
        }

        @Override
        public void onClick(DialogInterface pDialog, int pWhich)
        {
            // Positive accepts and negative declines; any other button value returns without a
            // call.
            if (pWhich == DialogInterface.BUTTON_POSITIVE) {
                if (this._model != null) {
                    this._model.acceptConnectRequest(this._notification);
                }
            } else {
                if (pWhich != DialogInterface.BUTTON_NEGATIVE)
                    return;
                if (this._model != null) {
                    this._model.declineConnectRequest(this._notification);
                }
            }
        }
        /**
         * Use this instead of the constructor, otherwise the arguments are missing and onCreate
         * fails when it reads the notification.
         */
        public static AddFriendConfirmDialog newInstance(NotificationsModel pModel, Notification pNotification)
        {
            Bundle localBundle = new Bundle();
            localBundle.putParcelable("notification", pNotification);
            AddFriendConfirmDialog localAddFriendConfirmDialog = new AddFriendConfirmDialog();
            localAddFriendConfirmDialog.setArguments(localBundle);
            localAddFriendConfirmDialog._model = pModel;
            return localAddFriendConfirmDialog;
        }
    }
}
