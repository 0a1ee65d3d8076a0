/*
 * Builds the feed cell for a search-result item by wrapping the item's search result in a new
 * GoogleLayout, bound as a list row or a grid row depending on which factory method the feed
 * calls. Neither method reuses convertView, so every call creates a fresh layout.
 */
package com.lorvitro.PizzaFactory.feeds.factories.google;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.GoogleShout;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.factories.FeedItemViewFactory.GENERIC_VIEW_TYPES;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItemViewFactory;
import com.lorvitro.PizzaFactory.widget_v3.GoogleLayout;

public class GoogleViewFactory implements IFeedItemViewFactory {

    @Override
    public final View createViewWithAdapter(final BaseActivity ctx, final FeedListAdapter adapter, final View convertView, final ViewGroup parent, final FeedItem feedItem, final int position, final FeedBundle bundle) {
    	// This is the list path. The adapter, parent, position and bundle are not consulted; only
    	// the item's search result is used.
    	return GoogleViewFactory.createLayout(ctx, feedItem.getGoogleSearchResultItem(), VIEW_TYPES.LIST);
    }

    @Override
    public final View createView(final BaseActivity ctx, final View convertView, final ViewGroup parent, final FeedItem feedItem, final int position, final FeedBundle bundle) {
    	return GoogleViewFactory.createLayout(ctx, feedItem.getGoogleSearchResultItem(), VIEW_TYPES.GRID);
    }

    /**
     * Returns null instead of a view when the item has no search result or the context is null, so
     * callers must handle a missing view.
     */
    private static GoogleLayout createLayout(final Context parent, final GoogleShout item, final VIEW_TYPES type)
    {
    	GoogleLayout layout = null;
    	if(item != null && parent != null)
    	{
    		layout = new GoogleLayout(parent);
    		layout.bind(item, type);
    	}
    	return layout;
    }
    
    /**
     * Ties each local view type to the shared generic type. NONE is defined, but neither factory
     * method passes it.
     */
    public enum VIEW_TYPES
    {
    	NONE(GENERIC_VIEW_TYPES.NONE),
    	LIST(GENERIC_VIEW_TYPES.LIST_ITEM),
    	GRID(GENERIC_VIEW_TYPES.GRID_ITEM);
    	
    	VIEW_TYPES(GENERIC_VIEW_TYPES type)
    	{
    		this.type = type;
    	}
    	
    	GENERIC_VIEW_TYPES type;
    }
}
