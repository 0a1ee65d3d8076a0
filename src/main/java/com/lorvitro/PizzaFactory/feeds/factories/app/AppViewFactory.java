/*
 * Builds and binds the views that show applet feed items, picking the layout from an integer view
 * type: a grid container, list rows, detail rows, sign-in banners, and single grid cells. Both
 * entry points reuse a recycled view only when its tag matches the layout's key, and otherwise
 * inflate a new tagged layout before filling it from the item's AppletInfo. bindAppInfo holds the
 * binding shared by list rows and grid cells, and its result decides whether the caller goes on to
 * attach click handling. Which click behaviour a row gets depends on whether the feed came from
 * login and on which applet is active.
 */
package com.lorvitro.PizzaFactory.feeds.factories.app;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.AppManager;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.factories.FeedItemViewFactory;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItemViewFactory;
import com.lorvitro.PizzaFactory.feeds.listeners.AppOnClickHelper;
import com.lorvitro.PizzaFactory.fragment.FeedItemFragment;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait$Callback;
import com.lorvitro.PizzaFactory.notifications.NotificationArray;
import com.lorvitro.PizzaFactory.widget.NonScrollableGridView;
import com.lorvitro.PizzaFactory.widget_v3.ISOAppConnectionButton;
import com.lorvitro.PizzaFactory.widget_v3.ISOFeatureIcon;
import com.lorvitro.PizzaFactory.widget_v3.ISOImageView;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;

import roboguice.util.Ln;

public class AppViewFactory implements IFeedItemViewFactory {

    /**
     * Incoming view types are matched against these constants' ordinals, so NONE=0, LIST=1,
     * GRID=2, DETAILS=3, BANNER=4. Reordering or inserting constants shifts those numbers and
     * changes which layout a type selects. DETAILS and BANNER share LIST_ITEM as their generic
     * type.
     */
    @SuppressWarnings("UnusedDeclaration")
    public enum VIEW_TYPES {
        NONE(FeedItemViewFactory.GENERIC_VIEW_TYPES.NONE),
        LIST(FeedItemViewFactory.GENERIC_VIEW_TYPES.LIST_ITEM),
        GRID(FeedItemViewFactory.GENERIC_VIEW_TYPES.GRID_ITEM),
        DETAILS(FeedItemViewFactory.GENERIC_VIEW_TYPES.LIST_ITEM),
        BANNER(FeedItemViewFactory.GENERIC_VIEW_TYPES.LIST_ITEM);

        FeedItemViewFactory.GENERIC_VIEW_TYPES type;

        private VIEW_TYPES(FeedItemViewFactory.GENERIC_VIEW_TYPES type) {
            this.type = type;
        }

        public FeedItemViewFactory.GENERIC_VIEW_TYPES getType() {
            return type;
        }

        /**
         * Produces keys such as "APP_LIST" or "APP_BANNER". They are used as view tags so a
         * recycled view is reused only by the same layout.
         */
        public String getTypeKey() {
            return "APP_" + this.toString();
        }
    };

	/**
	 * A null feedItem returns convertView untouched. An unknown type is logged and returns the
	 * possibly recycled view without binding it.
	 */
	@Override
	public final View createViewWithAdapter(final BaseActivity activity, FeedListAdapter adapter, View convertView,
			ViewGroup parent, final FeedItem feedItem, final int type, final FeedBundle feedBundle) {
		if (feedItem != null) {
			View view = convertView;
			if (type == VIEW_TYPES.GRID.ordinal() ) {
                // The container is tagged with the generic GRID_VIEW name, not "APP_GRID", so it
                // never matches the grid cells that createView tags. Only gravity and a fixed
                // three columns are set here.
                if( FeedItemViewFactory.needsNewView(view, FeedItemViewFactory.GENERIC_VIEW_TYPES.GRID_VIEW.getGenericName() )) {
                    view = FeedItemViewFactory.inflateTagged(activity, parent, R.layout.app_grid_view, FeedItemViewFactory.GENERIC_VIEW_TYPES.GRID_VIEW.getGenericName());
                }
				final NonScrollableGridView gridView = (NonScrollableGridView) view.findViewById(R.id.app_grid);
				gridView.setGravity(Gravity.CENTER_HORIZONTAL);
				gridView.setNumColumns(3);
			} else if( type == VIEW_TYPES.LIST.ordinal() ){
                if( FeedItemViewFactory.needsNewView(view, VIEW_TYPES.LIST.getTypeKey()) ) {
                    view = FeedItemViewFactory.inflateTagged(activity, parent, R.layout.app_list_item, VIEW_TYPES.LIST.getTypeKey() );
				}
				final AppletInfo app = feedItem.getApp();
				// The drawer-open attribute can only force expansion on. Nothing here resets it to
				// false, so a cell that was expanded stays expanded.
				if (feedItem.getAttributes().isAppDrawerOpen()) {
					app.setAppCellExpanded(true);
				}
				// Passing false keeps full names. A false result (null app, bundle or fragment)
				// skips the rest of the row binding and all click setup.
				if (bindAppInfo(view, app, feedBundle, false)) {
					TextView textId = (TextView) view.findViewById(R.id.app_id);
					textId.setText(Integer.toString(app.getApplicationId()));
					textId.setVisibility(View.GONE);
					((TextView) view.findViewById(R.id.app_category)).setText(app.getCategory());
					AndroidUtil.setBackgroundCompat(view, new SelectorDrawable(R.anim.highlight_white_feed));
					// Three cases, checked in order. Login feeds switch applet with sign-in. An
					// owned applet that differs from the active one opens the action dialog with
					// the progress view hidden. Every other case hands the row to AppDrawerView
					// along with its current expanded state.
					if (feedBundle.isFromLogin()) {
						view.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								AppOnClickHelper.switchAppletWithSignIn(activity, app);
							}
						});
					} else if (app.isInUserApplets()
							&& (AppManager.getActiveApplet() != null) && (AppManager.getActiveApplet()
									.getApplicationId() != app.getApplicationId())) {
						view.findViewById(R.id.app_progress).setVisibility(View.GONE);
						// The local view variable is reassigned above, so the anonymous listener
						// needs a final copy of it to reach the connection button.
						final View finalView = view;
						view.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								AppOnClickDialog.showActionDialog(activity, app, (ISOAppConnectionButton)finalView.findViewById( R.id.app_connection_button));
							}
						});
					} else {
						new AppDrawerView(feedBundle.getFeedItemFragment().getBaseActivity(), app, feedBundle, view, app.isAppCellExpanded());
					}
				}
			} else if( type == VIEW_TYPES.DETAILS.ordinal() ) {
                if( FeedItemViewFactory.needsNewView(view, VIEW_TYPES.DETAILS.getTypeKey()) ) {
                    view = FeedItemViewFactory.inflateTagged(activity, parent, R.layout.app_details_item, VIEW_TYPES.DETAILS.getTypeKey() );
				}
				final AppletInfo appletInfo = feedItem.getApp();
				// Detail rows need both the applet and the bundle. If either is null, the view is
				// returned as inflated or recycled, without binding.
				if ( appletInfo != null && feedBundle != null ) {
					FeedItemFragment feedItemFragment = feedBundle.getFeedItemFragment();
					ISOImageView appIcon = (ISOImageView) view.findViewById(R.id.app_details_icon);
					ISOAppConnectionButton connectionButton = (ISOAppConnectionButton) view.findViewById(R.id.app_connection_button);
					TextView appName = (TextView) view.findViewById(R.id.app_details_name);
					TextView appSubtitle = (TextView) view.findViewById(R.id.app_subtitle);
					TextView appNotifications = (TextView) view.findViewById(R.id.app_notifications);
					appIcon.loadImage(appletInfo.getIconLargeUrl());
					connectionButton.updateAppletState(appletInfo,false);
					// Clears the button's background so that only the row's own transparent
					// selector shows behind it.
					AndroidUtil.setBackgroundCompat(connectionButton, null);
					appName.setText(appletInfo.getName());
					appSubtitle.setText(appletInfo.getCategory());
					// A count of 3, for example, shows "3 Notifications".
					appNotifications.setText(appletInfo.getNotifications() + " Notifications");
					// Clicking is enabled only when a fragment exists. The dialog gets a null
					// button because detail rows do not pass their connection button to it.
					if (null != feedItemFragment) {
						view.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								AppOnClickDialog.showActionDialog(activity,appletInfo,null);
							}
						});
					}
					AndroidUtil.setBackgroundCompat(view,SelectorDrawable.createTransparent());
				}
			} else if( type == VIEW_TYPES.BANNER.ordinal() ) {
                if( FeedItemViewFactory.needsNewView(view, VIEW_TYPES.BANNER.getTypeKey()) ) {
                    view = FeedItemViewFactory.inflateTagged(activity, parent, R.layout.app_banner_layout, VIEW_TYPES.BANNER.getTypeKey() );
                }
                AppletInfo appletInfo = feedItem.getApp();
                if( appletInfo != null )  {

                    final ISOImageView bannerView = (ISOImageView)view.findViewById( R.id.app_sign_in_banner);
                    // With a banner URL, the image switches to full width only after a successful
                    // load. Without one, a local placeholder drawable is shown instead.
                    if( ! AndroidUtil.isEmpty(appletInfo.getSignInBannerUrl() )) {
                        bannerView.loadImageWithCallback(appletInfo.getSignInBannerUrl(), new ISOAsyncAndWait$Callback() {
                            @Override
                            public void onSuccess(Object result) {
                                bannerView.enableFullWidth();
                            }
                        });
                    } else {
                        bannerView.setImageResource( R.drawable.banner_placeholder );
                    }
                }
            } else {
				Ln.i("Unsupported view type in AppViewFactory: " + type);
			}
			return view;
		}
		return convertView;
	}


	/**
	 * Returns true only after a fragment was found and the name, connection button and badge were
	 * all bound. Callers use this result to decide whether to continue.
	 */
	private static boolean bindAppInfo(View view, AppletInfo app, FeedBundle feedBundle, boolean truncateNames) {
		boolean retval = false;
		if (app != null && feedBundle != null) {
			FeedItemFragment fragment = feedBundle.getFeedItemFragment();
			boolean isConnect = feedBundle.isFromLogin();
			if (null != fragment) {
				TextView txtApp = (TextView) view.findViewById(R.id.app_name);
				String appName = app.getName();
				// Names longer than 15 characters keep their first 15 and gain "...". A
				// 20-character name therefore becomes 18 characters.
				if (truncateNames && appName.length() > 15) {
					appName = appName.substring(0, 15) + "...";
				}
				txtApp.setText(appName);

				ISOAppConnectionButton connectBtn = (ISOAppConnectionButton) view.findViewById(R.id.app_connection_button);
				// Login feeds hide the connection button. It is still updated and wired, so its
				// state is correct if the same view is later reused outside login.
				connectBtn.setVisibility(isConnect ? View.GONE : View.VISIBLE);
				connectBtn.updateAppletState(app, truncateNames);
				connectBtn.setConnectionClickListener(fragment.getBaseActivity(),app,truncateNames);

				ISOFeatureIcon icon = (ISOFeatureIcon) view.findViewById(R.id.notification_badge);
				icon.setIcon(app.getIconUrl());
				// The badge starts from the shared notification count for this app id. It is then
				// registered as an observer so the fragment can push later count changes to it.
				icon.setCount(NotificationArray.getInstance().getCountForAppId(app.getApplicationId()));
				fragment.addNotificationArrayObserverforAppId(app.getApplicationId(), icon);
				retval = true;
			}
		}
		return retval;
	}

	/**
	 * Binds a single grid cell. Any type other than GRID, or a null item, returns the given view
	 * unchanged.
	 */
	@Override
	public final View createView(final BaseActivity activity, View view, ViewGroup root,
			final FeedItem feedItem, int type, final FeedBundle feedBundle) {
		if( feedItem != null && type == VIEW_TYPES.GRID.ordinal() ) {
            if( FeedItemViewFactory.needsNewView(view, VIEW_TYPES.GRID.getTypeKey() )) {
                view = FeedItemViewFactory.inflateTagged(activity, root, R.layout.app_grid_cell, VIEW_TYPES.GRID.getTypeKey() );
            }
            final View convertView = view;   //Final view reference for click listener below
            final AppletInfo app = feedItem.getApp();
            // Grid cells truncate long names to fit their width. Location text and click handling
            // are set only when binding succeeded.
            if (bindAppInfo(view, app, feedBundle, true)) {
                TextView txtLoc = (TextView) view.findViewById(R.id.app_details_location);
                // The location text is built by the applet from the fragment's current location.
                txtLoc.setText(app.getLocationText(feedBundle.getFeedItemFragment().getLocation()));
                view.setOnClickListener( new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppOnClickDialog.showActionDialog(activity, app, (ISOAppConnectionButton)convertView.findViewById( R.id.app_connection_button));
                    }
                });
                AndroidUtil.setBackgroundCompat(view,new SelectorDrawable(R.anim.highlight_white_feed));
            }
		}
		return view;
	}

}
