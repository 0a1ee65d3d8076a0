package com.lorvitro.PizzaFactory.feeds.listeners;

import android.widget.AbsListView;

import com.lorvitro.PizzaFactory.feeds.pages.FeedPage;

/**
 * Endless paging: asks the page for more items when the list nears its end.
 */
public class FeedOnScrollListener implements AbsListView.OnScrollListener {
    private static final int THRESHOLD = 3;

    private final FeedPage page;

    public FeedOnScrollListener(FeedPage page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - THRESHOLD
                && !page.isPageLoadingMore()) {
            page.loadMore();
        }
    }
}
