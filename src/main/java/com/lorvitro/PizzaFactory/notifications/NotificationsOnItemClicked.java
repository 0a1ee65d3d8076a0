package com.lorvitro.PizzaFactory.notifications;

import android.view.View;
import android.widget.ExpandableListView;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.v2.notification.Notification;
import com.lorvitro.PizzaFactory.fragment.NotificationsFragment;
import com.lorvitro.PizzaFactory.model.notification.NotificationsModel;

/**
 * A tap marks the notification read, then answers a connect request or opens the shout. In edit
 * mode a tap deletes the notification instead.
 */
public class NotificationsOnItemClicked implements ExpandableListView.OnChildClickListener {
    private final BaseActivity activity;
    private final NotificationsAdapter adapter;
    private final NotificationsModel model;
    private final boolean editMode;

    public NotificationsOnItemClicked(BaseActivity activity, NotificationsAdapter adapter, NotificationsModel model, boolean editMode) {
        this.activity = activity;
        this.adapter = adapter;
        this.model = model;
        this.editMode = editMode;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Notification notification = adapter.getChild(groupPosition, childPosition);
        if (editMode) {
            model.discardNotifications(notification);
            return true;
        }
        if (notification.getType() == Notification.TYPE_REQUEST) {
            NotificationsModel.AddFriendConfirmDialog.newInstance(model, notification)
                    .show(activity.getSupportFragmentManager(), NotificationsFragment.ADD_FRIEND_DIALOG_TAG);
        } else {
            model.openFeedItem(notification);
        }
        if (!notification.isRead()) {
            model.markAsRead(notification);
            adapter.notifyDataSetChanged();
        }
        return true;
    }
}
