/*
 * Stands in for feed items that have no content of their own. Both entry points return the layout
 * from ensureEmptyLayout, called with the recycled view, and ignore the item, position and bundle.
 */
package com.lorvitro.PizzaFactory.feeds.factories;

import android.view.View;
import android.view.ViewGroup;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItemViewFactory;

public class NoneViewFactory implements IFeedItemViewFactory {
    @Override
    public View createViewWithAdapter(BaseActivity activity, FeedListAdapter adapter, View view, ViewGroup parent, FeedItem item, int position, FeedBundle feedBundle) {
        return FeedItemViewFactory.ensureEmptyLayout(activity, view);
    }

    @Override
    public View createView(BaseActivity activity, View view, ViewGroup parent, FeedItem item, int position, FeedBundle feedBundle) {
        return FeedItemViewFactory.ensureEmptyLayout(activity, view);
    }
}
