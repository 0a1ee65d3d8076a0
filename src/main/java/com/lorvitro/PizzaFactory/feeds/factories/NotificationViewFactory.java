/*
 * Renders a notification row as a title built from a string resource, with an app name and icon
 * when the notification names an app. Only the adapter path fills a row. createView always returns
 * a new empty LinearLayout and ignores the recycled view. The int passed to createViewWithAdapter
 * is compared against the ordinals of the nested VIEW_TYPES, so their order decides which value
 * inflates the list layout.
 */
package com.lorvitro.PizzaFactory.feeds.factories;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.RegexHelper;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.v2.notification.Notification;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItemViewFactory;
import com.lorvitro.PizzaFactory.widget_v3.ISOTextView;
import com.lorvitro.PizzaFactory.widget_v3.ISOView;

public class NotificationViewFactory implements IFeedItemViewFactory {
    @Override
    public View createViewWithAdapter(BaseActivity activity, FeedListAdapter adapter, View view, ViewGroup parent, FeedItem item, int viewType, FeedBundle feedBundle) {
        // The LIST ordinal is 1 (NONE is 0, GRID is 2), so only 1 inflates or reuses the list
        // layout. Any other value keeps the view as given, and the lookups below then expect it to
        // already contain the notification ids.
        if (viewType == VIEW_TYPES.LIST.ordinal()) {
            if (FeedItemViewFactory.needsNewView(view, FeedItemViewFactory.GENERIC_VIEW_TYPES.LIST_ITEM.getGenericName())) {
                view = FeedItemViewFactory.inflateTagged(activity, parent, R.layout.notification_list_item, FeedItemViewFactory.GENERIC_VIEW_TYPES.LIST_ITEM.getGenericName());
            }
        }
        Notification notification = item.getNotification();
        final ImageView iconView = (ImageView) view.findViewById(R.id.appicon);
        final ISOTextView titleTextView = (ISOTextView) view.findViewById(R.id.title_text);

        final ISOView iconConteiner = ((ISOView) view.findViewById(R.id.icon_container));

        // The icon container is hidden on every bind, including on recycled rows.
        iconConteiner.setVisibility(View.GONE);

        notification.getType();
        Resources resource = activity.getResources();
        // The text comes from the resource id that getIconResId returns and is passed through
        // replaceFeatureFunctions before use.
        String content = RegexHelper.replaceFeatureFunctions(resource.getString(notification.getIconResId()));
        AppletInfo app = notification.getApp();
        if (app != null) {

            titleTextView.setVisibility(View.VISIBLE);

            // With an app present, the content is used as a format pattern and the app name is its
            // argument.
            titleTextView.setText(String.format(content, app.getName()));
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
                // The icon is made visible even when there is no URL to load, so a recycled row
                // can keep showing its earlier image.
                if (!AndroidUtil.isEmpty(app.getIconUrl())) {
                    ImageProcessor.displayImage(app.getIconUrl(), iconView);
                    iconView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(content);
        }
        return view;
    }


    @Override
    public View createView(BaseActivity activity, View view, ViewGroup parent, FeedItem item, int position, FeedBundle feedBundle) {
        return new LinearLayout(activity);
    }

    /**
     * The constant order matters, because callers pass ordinals that createViewWithAdapter
     * compares with LIST.ordinal().
     */
    public enum VIEW_TYPES {
        NONE(FeedItemViewFactory.GENERIC_VIEW_TYPES.NONE),
        LIST(FeedItemViewFactory.GENERIC_VIEW_TYPES.LIST_ITEM),
        GRID(FeedItemViewFactory.GENERIC_VIEW_TYPES.GRID_ITEM);

        FeedItemViewFactory.GENERIC_VIEW_TYPES type;

        VIEW_TYPES(FeedItemViewFactory.GENERIC_VIEW_TYPES type) {
            this.type = type;
        }
    }
}
