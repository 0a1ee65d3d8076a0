/*
 * Pager page that shows one feature tab's feed in a pull-to-refresh expandable list. The
 * constructor creates and caches the list, attaches a FeedListAdapter, expands its groups and
 * installs a scroll listener bound to this page. loadMore fetches the next page by the tab's token
 * and merges the matching tab into its feed, with a flag marking that a load is in flight. A pull
 * or hiding the page asks the bundle's FeedItemFragment to refresh.
 */
package com.lorvitro.PizzaFactory.feeds.pages;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.dto.AppUpdate;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;
import com.lorvitro.PizzaFactory.feeds.dto.FeatureTab;
import com.lorvitro.PizzaFactory.feeds.dto.FeatureTabGroup;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.factories.FeedItemViewFactory;
import com.lorvitro.PizzaFactory.feeds.listeners.FeedOnScrollListener;
import com.lorvitro.PizzaFactory.fragment.FeedItemFragment;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedPage extends ViewPageBase implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
	public static final String TAG = "AppletSearchPage";
	
	private int _featureCodeId;
	private String _searchString;
	
	private FeedBundle _feedBundle;

	boolean _pageIsLoadingMore = false;
	FeedListAdapter _adapter;
	
	private FeedOnScrollListener onScrollListener;
	
	FeatureTab _tab;
	
	public FeedPage(BaseActivity activity,
					int featureCodeId,
					FeatureTab tab,
					FeedItemViewFactory factory,
					FeedBundle feedBundle,
					String searchString) {
		super(activity, tab.getName());
		
		_featureCodeId = featureCodeId;
		_tab = tab;
		_feedBundle = feedBundle;
		_searchString = searchString;

		// This is the first call to getPullToRefresh, so it creates and caches the list. The
		// adapter receives the inner ExpandableListView.
		_adapter = new FeedListAdapter(
				activity, 
				tab, 
				getPullToRefresh().getRefreshableView(), 
				factory,
				feedBundle); 

		getPullToRefresh().getRefreshableView().setAdapter(_adapter);
		
		// Groups are expanded once, here; groups added later are not expanded by this loop.
		for (int i = 0; i < _adapter.getGroupCount(); i++) {
			getPullToRefresh().getRefreshableView().expandGroup(i);
		}
		
		PullToRefreshExpandableListView pull = getPullToRefresh();
		// The listener is built with this page as its argument.
		if (onScrollListener == null) {
			onScrollListener = new FeedOnScrollListener(this);
		}
		pull.setOnScrollListener(onScrollListener);
	}
	
	public final PullToRefreshExpandableListView getPullToRefresh() {
		// Built on the first call and stored in the base class's content field, so later calls
		// return the same instance.
		if (content == null) {
			PullToRefreshExpandableListView view = new PullToRefreshExpandableListView (activity);
			view.getRefreshableView().setBackgroundColor(DynamicColor.getResourceColor(R.string.secondary_highlight));
			// A null group indicator hides the expand arrows, and a null divider removes the row
			// separators.
			view.getRefreshableView().setGroupIndicator(null);
			view.getRefreshableView().setSelector(new SelectorDrawable(Color.WHITE));
			view.getRefreshableView().setVerticalScrollBarEnabled(false);
			view.getRefreshableView().setDivider(null);
			// This page is the refresh listener, so a pull calls onRefresh below.
			view.setOnRefreshListener(this);
			
			content = view;
		}
		
		return (PullToRefreshExpandableListView) content;
	}
	
	public final FeatureTab getTab() {
		return this._tab;
	}
	
	public final boolean isPageLoadingMore() {
		return _pageIsLoadingMore;
	}
	
	@Override
	public final String getTitle() {
		return this._adapter.getTabName();
	}
	
	public final void loadMore() {
		// The flag is set even when no request follows; only the two callbacks below clear it.
		_pageIsLoadingMore = true;
		
		if (!AndroidUtil.isEmpty(_tab.getNextPageToken())) {
			
			// Requests the tab's next page using the feature code id, search string, tab token and
			// next-page token.
			activity.getWebManagerV2().getFeatureTabGroupPageable(
				_featureCodeId,
				_searchString,
				2,
				_tab.getToken(), 
				_tab.getNextPageToken(), 
				new Callback() {

					@Override
					public void success(Object result, Response response) {
						FeatureTabGroup ftg = (FeatureTabGroup) result;
						// Cleared before the checks, so a null or empty response still ends the
						// load.
						_pageIsLoadingMore = false;

						if (ftg == null || ftg.getFeatureTabs() == null || ftg.getFeatureTabs().size() == 0) return;
						
						
						for (FeatureTab tab : ftg.getFeatureTabs()) {
							// The response can hold several tabs, but only the one whose token
							// matches this tab is merged. If none matches, nothing changes except
							// the flag.
							if (tab.getToken().equals(_tab.getToken())) {
								Log.v(TAG, "Found the current tab, appending to the last section");
								
								// Storing the response's token lets the next loadMore continue
								// from there, and an empty token stops further requests.
								_tab.setNextPageToken(tab.getNextPageToken());
								// The token is updated even when the tab has no feed to merge
								// into.
								if (_tab.getFeed() != null)
									_tab.getFeed().mergeTab(tab, getPullToRefresh().getRefreshableView());
								
								// The adapter is notified and the visible rows are redrawn so the
								// merged items show.
								_adapter.notifyDataSetChanged();
								getPullToRefresh().getRefreshableView().invalidateViews();
								
								break;
							}
							
						}
						
					}

					@Override
					public void failure(RetrofitError e) {
						// The flag is cleared so a later load can retry, and the error is only
						// logged.
						_pageIsLoadingMore = false;
						Log.v(TAG, "onAppScrollNextPageCallback", e.getCause());
					}
				});
		}		
	}
	
	@Override
	public final View getView() {
		 // Analytics are skipped for negative feature code ids.
		 if (_featureCodeId >= 0) activity.Analytics.trackFeatureCode(_featureCodeId);
		 
		 // Returns the list cached during construction.
		 return content; 
	}

	public final void applyAppUpdate(AppUpdate update) {
		if (_adapter != null)
			_adapter.applyUpdate(update);
	}
	
	public final void applyFeedItem(FeedItem item) {
		if (_adapter != null)
			_adapter.refreshItem(item);
	}


	@Override
	public final void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// A pull reloads the whole feed, which rebuilds this page.
		FeedItemFragment fif = _feedBundle.getFeedItemFragment();
		if (fif != null) fif.refresh();
	}

	@Override
	public final void onPageHidden() {
		// Hiding the page triggers the same fragment refresh as a pull.
		FeedItemFragment fif = _feedBundle.getFeedItemFragment(); 
		if (fif != null) fif.refresh();
	}
}
