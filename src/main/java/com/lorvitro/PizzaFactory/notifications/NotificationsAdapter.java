package com.lorvitro.PizzaFactory.notifications;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.dto.v2.notification.Notification;
import com.lorvitro.PizzaFactory.dto.v2.notification.NotificationSection;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.factories.NotificationViewFactory;
import com.lorvitro.PizzaFactory.model.notification.NotificationsModel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Notification sections as groups, their notifications as children. Rows are drawn by
 * NotificationViewFactory; read rows are dimmed.
 */
public class NotificationsAdapter extends BaseExpandableListAdapter {
    private final BaseActivity activity;
    private final Integer colorStringResourceId;
    private final NotificationViewFactory rowFactory = new NotificationViewFactory();
    private final ArrayList<NotificationSection> sections = new ArrayList<NotificationSection>();

    public NotificationsAdapter(BaseActivity activity, Integer colorStringResourceId) {
        this.activity = activity;
        this.colorStringResourceId = colorStringResourceId;
    }

    public void addNotificationSections(NotificationSection[] newSections) {
        for (NotificationSection section : newSections) {
            if (section.getNotifications() != null) sections.add(section);
        }
        notifyDataSetChanged();
    }

    /** Removes the notification; a section left empty goes too. */
    public void removeNotification(Notification notification) {
        Iterator<NotificationSection> it = sections.iterator();
        while (it.hasNext()) {
            NotificationSection section = it.next();
            if (section.getNotifications().remove(notification) && section.getNotifications().isEmpty()) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void removeAllNotifications() {
        sections.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return sections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return sections.get(groupPosition).getNotifications().size();
    }

    @Override
    public NotificationSection getGroup(int groupPosition) {
        return sections.get(groupPosition);
    }

    @Override
    public Notification getChild(int groupPosition, int childPosition) {
        return sections.get(groupPosition).getNotifications().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        if (header != convertView) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());
            header.setPadding(padding, padding, padding, padding);
            if (colorStringResourceId != null) header.setTextColor(DynamicColor.getResourceColor(colorStringResourceId));
        }
        NotificationSection section = getGroup(groupPosition);
        header.setText(section.getName() != null || section.getApp() == null ? section.getName() : section.getApp().getName());
        return header;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Notification notification = getChild(groupPosition, childPosition);
        View view = rowFactory.createViewWithAdapter(activity, null, convertView, parent, new FeedItem(notification),
                NotificationViewFactory.VIEW_TYPES.LIST.ordinal(), null);
        NotificationsModel.updateReadState(view, notification);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
