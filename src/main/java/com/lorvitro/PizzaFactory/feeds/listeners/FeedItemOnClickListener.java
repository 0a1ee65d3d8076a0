package com.lorvitro.PizzaFactory.feeds.listeners;

import android.view.View;

import com.lorvitro.PizzaFactory.activity_v3.MapActivity;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.factories.app.AppOnClickDialog;
import com.lorvitro.PizzaFactory.feeds.misc.ShoutCellMoreDialog;
import com.lorvitro.PizzaFactory.fragment.FeedItemFragment;

/**
 * Taps on section headers and map rows, by the kind of the item: a map opens the map screen, a
 * shout its feed, an app its action dialog. A long press on a shout offers its
 * more-dialog. Kinds with no action get no listener.
 */
public class FeedItemOnClickListener {

    public View.OnClickListener getOnClickListener(final FeedItem item, final FeedBundle bundle) {
        switch (item.getFeedItemType()) {
            case MAP:
            case SHOUT:
            case APP:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(bundle.getFeedItemFragment().getBaseActivity(), item);
                    }
                };
            default:
                return null;
        }
    }

    public View.OnLongClickListener getOnLongClickListener(final FeedItem item, final FeedBundle bundle) {
        if (item.getShout() == null) return null;
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ShoutCellMoreDialog.showMoreDialog(bundle.getFeedItemFragment().getBaseActivity(), item.getShout());
                return true;
            }
        };
    }

    private static void onItemClick(BaseActivity activity, FeedItem item) {
        switch (item.getFeedItemType()) {
            case MAP:
                activity.startActivity(MapActivity.buildItemIntent(activity, item.getMap()));
                break;
            case SHOUT:
                FeedItemFragment.showFeed(activity, item.getShout().getDetailKey());
                break;
            case APP:
                AppOnClickDialog.showActionDialog(activity, item.getApp(), null);
                break;
        }
    }
}
