// Stand-in for Android-PullToRefresh's PullToRefreshBase: a LinearLayout around a refreshable view; pulling down from the top of it asks the listener to refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** How far, in dp, a pull must travel (halved, as the library's friction does) to refresh. */
    private static final float PULL_DISTANCE_DP = 64;

    private final T refreshableView;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private float pullStartY = Float.NaN;

    protected PullToRefreshBase(Context context, T refreshableView) {
        super(context);
        setOrientation(VERTICAL);
        this.refreshableView = refreshableView;
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }

    /** Whether the refreshable view shows its first item at its top, so a pull down can start. */
    protected abstract boolean isReadyForPull();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = isReadyForPull() && !refreshing ? event.getY() : Float.NaN;
                break;
            case MotionEvent.ACTION_UP:
                if ((event.getY() - pullStartY) / 2 > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    refreshing = true;
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                }
                pullStartY = Float.NaN;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
