/*
 * Produces the row for plain-text feed items. Both interface entry points go to createTextView,
 * which ignores the adapter, position and bundle. It reuses the recycled view when it carries the
 * text item tag, otherwise inflates the text item layout, then writes the item's second text field
 * into it.
 */
package com.lorvitro.PizzaFactory.feeds.factories.shout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.dto.TextFeedItem;
import com.lorvitro.PizzaFactory.feeds.factories.FeedItemViewFactory;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItemViewFactory;

public class TextItemViewFactory implements IFeedItemViewFactory {
    /**
     * Tag stamped on inflated text rows and checked on recycled views to decide reuse.
     */
    public static final String TEXT_ITEM_VIEW_TAG = "TEXT_ITEM";
    @Override
    public final View createViewWithAdapter(BaseActivity activity, FeedListAdapter adapter, View convertView, ViewGroup parent, FeedItem item, int position, FeedBundle bundle) {
			return createTextView(activity, convertView, parent, item);
    }

    @Override
    public final View createView(BaseActivity activity, View convertView, ViewGroup parent, FeedItem item, int position, FeedBundle bundle) {
			return createTextView(activity, convertView, parent, item);
    }
    
    private static View createTextView(BaseActivity activity, View convertView, ViewGroup parent, FeedItem feed)
    {
			// When the item has no text part, the recycled view is returned unchanged, and it may
			// be null.
			View v = convertView;
			
			TextFeedItem textFeed = feed.getText();
			
			if (textFeed != null)
			{
				boolean create = FeedItemViewFactory.needsNewView(convertView, TEXT_ITEM_VIEW_TAG);
				if (create)
				{
					v =	FeedItemViewFactory.inflateTagged(activity, parent, R.layout.widget_v3_textitem, TEXT_ITEM_VIEW_TAG);
				}
				TextView tx = (TextView) v.findViewById(R.id.txtText);
				tx.setText(textFeed.getText2());
				
				// Empty text hides the whole row (GONE) so it takes no space, and non-empty text
				// makes it visible again, which matters for reused views.
				v.setVisibility(AndroidUtil.isEmpty(textFeed.getText2()) ? View.GONE : View.VISIBLE);
			}

			return v;
    }

}
