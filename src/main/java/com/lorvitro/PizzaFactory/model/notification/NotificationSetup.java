/*
 * Wires an expandable notification list to a lazily built adapter, model and context-menu handler,
 * and starts the first notification load and a count refresh as soon as it is constructed. Both
 * public constructors go through the private one. The fragment constructor registers the context
 * menu on the fragment, and the activity constructor registers it on the activity. One adapter
 * instance is shared by the model, click listener, context menu and delete-all dialog, so all of
 * them act on the same list data. Delete-all clicks check for login before the confirm dialog is
 * shown.
 */
package com.lorvitro.PizzaFactory.model.notification;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.NotificationCounts;
import com.lorvitro.PizzaFactory.fragment.NotificationsFragment;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.notifications.NotificationArray;
import com.lorvitro.PizzaFactory.notifications.NotificationOnCreateContextMenu;
import com.lorvitro.PizzaFactory.notifications.NotificationsAdapter;
import com.lorvitro.PizzaFactory.notifications.NotificationsDeleteAllDialog;
import com.lorvitro.PizzaFactory.notifications.NotificationsOnItemClicked;
import com.lorvitro.PizzaFactory.RequiresLoginDialog;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;

public class NotificationSetup {

    BaseActivity _activity;
    NotificationsFragment _fragment;
    ExpandableListView notificationsList;
    View deleteAllButton;
    ProgressBar progressBar;

    NotificationsOnItemClicked notificationsClickListener;
    NotificationsModel notificationModel;
    int _notificationListId;
    /**
     * Holds the colorResourceId passed to the constructor; it is forwarded only to the adapter and
     * may be null.
     */
    Integer colorStringResourceId;
    NotificationOnCreateContextMenu notificationOnCreateContextMenu;
    NotificationsAdapter notificationsAdapter;

    /**
     * Passes a null fragment, so the context menu is registered on the activity.
     */
    public NotificationSetup(BaseActivity activity, ExpandableListView notificationsList, View deleteAllButton, ProgressBar progressBar, Integer colorResourceId) {
        this(activity, null, notificationsList, deleteAllButton, progressBar, colorResourceId);
    }

    /**
     * The fields must be assigned before the first getNotificationsModel call, because the model
     * captures the list, button and progress bar when it is created.
     */
    private NotificationSetup(BaseActivity activity, NotificationsFragment fragment, ExpandableListView notificationsList, View deleteAllButton, ProgressBar progressBar, Integer colorResourceId) {

        this._activity = activity;
        this._fragment = fragment;
        this.notificationsList = notificationsList;
        this.deleteAllButton = deleteAllButton;
        this.progressBar = progressBar;
        this.colorStringResourceId = colorResourceId;

        // Load content
        getNotificationsModel().loadNotifications();

        // With a null list, only the load and the count refresh run; no adapter, click listener or
        // context menu is attached to a view.
        if(this.notificationsList != null)
        {
            notificationsList.setAdapter(getNotificationsAdapter());
            notificationsList.setSelector(SelectorDrawable.createTransparent());
            if (notificationsClickListener == null) {
                // The listener is built from the same adapter and model that the load fills, so
                // clicks see the loaded rows.
                notificationsClickListener = new NotificationsOnItemClicked(_activity, getNotificationsAdapter(), getNotificationsModel(), false);
            }
            notificationsList.setOnChildClickListener(notificationsClickListener);
            // _fragment is non-null only when the fragment constructor was used.
            if (this._fragment != null) {
            	this._fragment.setOnCreateContextMenuListener(getOnCreateContextMenu());
                this._fragment.registerForContextMenu(this.notificationsList);
            } else {
                _activity.registerOnCreateContextListener(getOnCreateContextMenu());
                _activity.registerForContextMenu(this.notificationsList);
            }

        }

        // Runs whether or not there is a list; on success the result is cast to NotificationCounts
        // and pushed into the NotificationArray singleton.
        NotificationCounts.loadCounts(activity, AppSession.getSession().getUser(), new FutureManager$Callback() {
            @Override
            public void onSuccess(Object object) {
                NotificationCounts countObject = (NotificationCounts) object;
                NotificationArray.getInstance().updateCounts(countObject);
            }
        });
    }

    /**
     * The activity is taken from the fragment, so the fragment must already be attached to a
     * BaseActivity.
     */
    public NotificationSetup(NotificationsFragment notificationsFragment, ExpandableListView notificationsList, View deleteAllButton, ProgressBar progressBar, Integer colorResourceId) {

        // _fragment is passed to the shared setup, so it is set before the context menu is wired.
        this(notificationsFragment.getBaseActivity(), notificationsFragment, notificationsList, deleteAllButton, progressBar, colorResourceId);
    }


    /**
     * The dialog gets the shared model and adapter, so a confirmed delete clears the rows this
     * setup displays.
     */
    public final void showDeleteAllDialog() {
        NotificationsDeleteAllDialog.create(_activity, getNotificationsModel(), getNotificationsAdapter()).show();
    }

    /**
     * Returns a new listener on each call; when the session requires login, the login dialog is
     * shown instead and nothing is deleted.
     */
    public final View.OnClickListener getDeleteAllClickListener()
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppSession.requiresLogin()) {
                    RequiresLoginDialog.showLoginDialog(_activity);
                } else {
                    showDeleteAllDialog();
                }
            }
        };
    }

    /**
     * Creates the adapter once on first use, using colorStringResourceId.
     */
    private NotificationsAdapter getNotificationsAdapter()
    {
        if (notificationsAdapter == null) {
            notificationsAdapter = new NotificationsAdapter(_activity, colorStringResourceId);
        }
        return notificationsAdapter;
    }
    /**
     * Passes a null MenuItem, so request callbacks created by this model skip the discard item and
     * only touch the button and progress bar.
     */
    private NotificationsModel getNotificationsModel()
    {
        if (notificationModel == null) {
            notificationModel = new NotificationsModel(_activity, getNotificationsAdapter(), notificationsList, deleteAllButton, progressBar, null);
        }
        return notificationModel;
    }
    /**
     * Built after the adapter and model exist, because both are passed into it.
     */
    private NotificationOnCreateContextMenu getOnCreateContextMenu()
    {
        if (notificationOnCreateContextMenu == null) {
            notificationOnCreateContextMenu = new NotificationOnCreateContextMenu(notificationsList, getNotificationsAdapter(), getNotificationsModel());
        }
        return notificationOnCreateContextMenu;
    }
}
