/*
 * Carries a destination feature id through an Intent so that a receiving activity can open that
 * feature. attachRouter stores a router in the Intent extras and sets the external action,
 * fromIntent reads it back, and navigate performs the routing against the given activity.
 */
package com.lorvitro.PizzaFactory.navigation;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ApplicationContextProvider;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.fragment.FeedItemFragment;

import java.io.Serializable;

/**
 * NavigationExternalRouter is serialized into an Intent or Bundle and, when
 * handled by an Activity, navigates to the feature it was created for.
 * */
public class NavigationExternalRouter implements Serializable {

	private static final long serialVersionUID = 1697452373137066818L;
	private static String ROUTER = "navigationExternalRouter";
	public static String NAVIGATION_EXTERNAL_ACTION = "navigationExternalAction";
    public static final String SHOUT_DETAILS_TOKEN_BUNDLE = "shoutDetailsToken";
	int mFeatureId;
	
	public NavigationExternalRouter (int featureId){
		this.mFeatureId = featureId;
	}
	
	public final boolean navigate(BaseActivity _activity) {
        boolean result = true;
        // Id 29 first records a notification click in the analytics tracker, when one exists, and
        // then continues to the ordinary feature lookup below.
        if(mFeatureId == 29){
			Tracker defaultTracker = ApplicationContextProvider.getDefaultTracker();
			if(defaultTracker != null)defaultTracker.send((new HitBuilders.EventBuilder())
			    			    .setCategory("notification")
			                                     .setAction("clicked")
			                                     .build());
        }else if (mFeatureId == 76){
            // Id 76 never looks up a feature. It reads the token that attachShoutDetailsToken put
            // on the activity's own intent, opens the feed only for a non-empty token, and still
            // reports true.
            String token = _activity.getIntent().getStringExtra(SHOUT_DETAILS_TOKEN_BUNDLE);
            if (!AndroidUtil.isEmpty(token)) {
                FeedItemFragment.showFeed(_activity, token);
            }
            return result;
        }

        Feature externalFeature = AppConfigurations.getFeature(mFeatureId);
        if (externalFeature != null) {
            // A feature whose code is 4 gets the activity's pass-through bundle merged into its
            // callback extras before selection, creating the extras if they are absent.
            if(externalFeature.getFeatureCode() == 4) {
                if (externalFeature.getCallback().extras == null) {
                    externalFeature.getCallback().extras = new Bundle();
                }
                externalFeature.getCallback().extras.putAll(_activity.getPassThruBundle());
            }
            externalFeature.getCallback().handleSelection(_activity);
        } else {
            // False tells the caller that the id matched no configured feature.
            result = false;
        }

        return result;
     }

	public final void saveToBundle(Bundle bundle){
		bundle.putSerializable(ROUTER, this);
	}
	
	public static NavigationExternalRouter fromIntent(Intent intent){
		// Yields null when the intent carries no router.
		return ((NavigationExternalRouter)intent.getSerializableExtra(ROUTER));
	}

    public static Intent attachRouter(Intent intent, int destination) {
        NavigationExternalRouter router = new NavigationExternalRouter(destination);
        // Also sets NAVIGATION_EXTERNAL_ACTION, so receivers can recognise routed intents by their
        // action.
        return intent.putExtra(ROUTER, router).setAction(NAVIGATION_EXTERNAL_ACTION);
    }

    public static Intent attachShoutDetailsToken(Intent intent, String token) {
        return attachRouter(intent, 76).putExtra(SHOUT_DETAILS_TOKEN_BUNDLE, token);
    }
}
