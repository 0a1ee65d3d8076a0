/*
 * Builds list rows for feed items that carry a shout. It reuses a recycled view when its tag
 * matches the shout list tag and otherwise inflates the shout list layout. The row content is
 * filled by constructing a ShoutListViewFactory with the view, item, adapter and a shared
 * AppViewFactory. Items without a shout get an empty layout instead, so a recycled shout row is
 * not shown for them.
 */
package com.lorvitro.PizzaFactory.feeds.factories.shout;

import android.view.View;
import android.view.ViewGroup;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.factories.FeedItemViewFactory;
import com.lorvitro.PizzaFactory.feeds.factories.FeedItemViewFactory.GENERIC_VIEW_TYPES;
import com.lorvitro.PizzaFactory.feeds.factories.app.AppViewFactory;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItemViewFactory;

public class ShoutViewFactory implements IFeedItemViewFactory {
    public enum VIEW_TYPES {
        NONE(GENERIC_VIEW_TYPES.NONE),
        LIST(GENERIC_VIEW_TYPES.LIST_ITEM),
        GRID(GENERIC_VIEW_TYPES.GRID_ITEM);

        GENERIC_VIEW_TYPES type;
        VIEW_TYPES(GENERIC_VIEW_TYPES type) {
            this.type = type;
        }
        /**
         * Tags are the prefix plus the constant name, e.g. LIST gives "SHOUT_LIST", which is the
         * tag a recycled view is checked against.
         */
        public final String getTag() {
            return "SHOUT_"+toString();
        }
    };

    /**
     * One AppViewFactory per factory instance, handed to every row it builds.
     */
    private AppViewFactory appViewFactory = new AppViewFactory();

    @Override
    public final View createViewWithAdapter(BaseActivity activity, FeedListAdapter adapter, View convertView, ViewGroup parent, FeedItem feed, int position, FeedBundle bundle) {
			View v = convertView;
			
			if (feed != null && feed.getShout() != null)
			{
				boolean create = FeedItemViewFactory.needsNewView(convertView, VIEW_TYPES.LIST.getTag());
				if (create)
				{
					v = FeedItemViewFactory.inflateTagged(activity, parent, R.layout.widget_v3_shoutlistitem, VIEW_TYPES.LIST.getTag());
				}
				ShoutListViewFactory vs = new ShoutListViewFactory(activity, adapter, v, feed,
                                                    appViewFactory, bundle);
			}
			else
			{
				// If this isn't a shout item, make sure we get a blank view
				v = FeedItemViewFactory.ensureEmptyLayout(activity, v);
			}
			
			return v;
			
    }

    @Override
    public final View createView(BaseActivity activity, View convertView, ViewGroup parent, FeedItem feed, int position, FeedBundle bundle) {
			// No adapter exists on this path, so null is passed through.
			return createViewWithAdapter(activity, null, convertView, parent, feed, position, bundle);
    }

}
