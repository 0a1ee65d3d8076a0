package com.lorvitro.PizzaFactory.notifications;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorvitro.PizzaFactory.dto.v2.notification.Notification;
import com.lorvitro.PizzaFactory.model.notification.NotificationsModel;

/**
 * Long-press menu of a notification row: mark as read, delete.
 */
public class NotificationOnCreateContextMenu implements View.OnCreateContextMenuListener {
    private static final int MARK_READ_ID = Menu.FIRST;
    private static final int DELETE_ID = Menu.FIRST + 1;

    private final ExpandableListView list;
    private final NotificationsAdapter adapter;
    private final NotificationsModel model;

    public NotificationOnCreateContextMenu(ExpandableListView list, NotificationsAdapter adapter, NotificationsModel model) {
        this.list = list;
        this.adapter = adapter;
        this.model = model;
    }

    /** The notification a context menu was opened on in this list, or null for a section header or another list. */
    private Notification getNotification(ContextMenu.ContextMenuInfo menuInfo) {
        if (!(menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo)) return null;
        if (((ExpandableListView.ExpandableListContextMenuInfo) menuInfo).targetView.getParent() != list) return null;
        long packed = ((ExpandableListView.ExpandableListContextMenuInfo) menuInfo).packedPosition;
        if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) return null;
        return adapter.getChild(ExpandableListView.getPackedPositionGroup(packed), ExpandableListView.getPackedPositionChild(packed));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v != list) return;
        Notification notification = getNotification(menuInfo);
        if (notification == null) return;
        if (!notification.isRead()) menu.add(Menu.NONE, MARK_READ_ID, Menu.NONE, "Mark as read");
        menu.add(Menu.NONE, DELETE_ID, Menu.NONE, "Delete");
    }

    public boolean handleContextItem(MenuItem item) {
        Notification notification = getNotification(item.getMenuInfo());
        if (notification == null) return false;
        switch (item.getItemId()) {
            case MARK_READ_ID:
                model.markAsRead(notification);
                adapter.notifyDataSetChanged();
                return true;
            case DELETE_ID:
                model.discardNotifications(notification);
                return true;
            default:
                return false;
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        return handleContextItem(item);
    }
}
