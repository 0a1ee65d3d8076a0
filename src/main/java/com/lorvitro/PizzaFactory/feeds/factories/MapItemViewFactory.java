/*
 * Shows a feed item's map as an image that opens the item when tapped. Both factory entry points
 * build the same view. The image URL comes from the item's map together with the user's location
 * held in the FeedBundle. A recycled view is reused only when it carries MAP_VIEW_TAG.
 */
package com.lorvitro.PizzaFactory.feeds.factories;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItemViewFactory;
import com.lorvitro.PizzaFactory.feeds.listeners.FeedItemOnClickListener;
import com.lorvitro.PizzaFactory.widget_v3.ISOImageView;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;

public class MapItemViewFactory implements IFeedItemViewFactory {
    public static final String MAP_VIEW_TAG = "MAP_VIEW";
    /**
     * One listener helper is shared by every map view this factory instance builds.
     */
    protected FeedItemOnClickListener feedItemOnClickListener = new FeedItemOnClickListener();

    @Override
    public View createViewWithAdapter(BaseActivity activity, FeedListAdapter adapter, View view, ViewGroup parent, FeedItem item, int position, FeedBundle feedBundle) {
        return createMapView(activity, view, item, feedBundle);
    }

    @Override
    public View createView(BaseActivity activity, View view, ViewGroup parent, FeedItem item, int position, FeedBundle feedBundle) {
        return createMapView(activity, view, item, feedBundle);
    }

    private View createMapView(Context context, View view, FeedItem item, FeedBundle feedBundle) {
        View mapView = view;
        // When the item has no map, the incoming view is returned untouched and may be null.
        if (item.getMap() != null) {

            if (FeedItemViewFactory.needsNewView(view, MAP_VIEW_TAG)) {
                mapView = new ISOImageView(context, true);
                mapView.setTag(MAP_VIEW_TAG);
            }
            Location location = feedBundle.getUserLocation();
            String mapImageUrl = item.getMap().getLocationText(location);
            // A recycled view that is not an ImageView, or an empty URL, leaves the view hidden
            // rather than loading an image.
            if (mapView instanceof ImageView && !AndroidUtil.isEmpty(mapImageUrl)) {
                ImageProcessor.displayImage(mapImageUrl, (ImageView) mapView);
                mapView.setVisibility(View.VISIBLE);
            } else {
                mapView.setVisibility(View.GONE);
            }
            // The click listener gets the bundle returned by copy() with this item added, rather
            // than feedBundle itself.
            FeedBundle b = feedBundle.copy();
            b.putFeedItem(item);
            mapView.setOnClickListener(feedItemOnClickListener.getOnClickListener(item, b));
            AndroidUtil.setBackgroundCompat(mapView, SelectorDrawable.createTransparent());
        }
        return mapView;
    }
}
