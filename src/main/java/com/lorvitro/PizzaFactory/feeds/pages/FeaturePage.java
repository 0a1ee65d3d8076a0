/*
 * Wraps a FeatureViewLoader as a pager page titled with its tab's token. When the view is
 * requested, it records analytics for the loader's feature, if one is set, and then has the loader
 * build the view.
 */
package com.lorvitro.PizzaFactory.feeds.pages;

import android.view.View;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.feeds.dto.FeatureTab;
import com.lorvitro.PizzaFactory.feeds.feature_views.FeatureViewLoader;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;

public class FeaturePage extends ViewPageBase {
	FeatureViewLoader mViewLoader;
	FeatureTab mTab;
	
	public FeaturePage(BaseActivity activity, FeatureTab tab, FeatureViewLoader viewLoader) {
		super(activity, tab.getName());
		mViewLoader = viewLoader;
		mTab = tab;
	}
	
	@Override
	public final String getTitle() {
		// A null tab gives an empty title.
		return mTab!=null ? mTab.getToken() : "";
	}
	
	@Override
	public final View getView() {
		if (mViewLoader.getFeature() != null) {
			activity.Analytics.trackFeature(mViewLoader.getFeature());
		}
		return mViewLoader !=null? mViewLoader.createView() : null;
	}
}
