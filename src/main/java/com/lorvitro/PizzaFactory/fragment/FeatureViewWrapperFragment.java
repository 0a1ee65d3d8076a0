/*
 * Hosts a feature view chosen by the "featureId" argument and built by a FeatureViewLoader. The
 * loader is created once per fragment instance and asked for its view each time the fragment needs
 * one, unless the base class already supplies a view.
 */
package com.lorvitro.PizzaFactory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lorvitro.PizzaFactory.FragmentBuilder;
import com.lorvitro.PizzaFactory.base.BaseFragment;
import com.lorvitro.PizzaFactory.feeds.feature_views.FeatureViewLoader;

public class FeatureViewWrapperFragment extends BaseFragment {

    FeatureViewLoader mViewLoader;

    public static FragmentBuilder builder() {
        return new FragmentBuilder(new FeatureViewWrapperFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (view == null) {
            // Create the view from the feature id in the arguments
            int featureId    = getArguments().getInt("featureId");

            // Because the loader persists across view recreations, its view can still belong to
            // the old parent hierarchy.
            if (mViewLoader == null)
                mViewLoader = FeatureViewLoader.createFeature(getBaseActivity(), featureId, getArguments());

            view = mViewLoader.createView();

            // The loader's view may still be attached to a previous parent; detach it before reuse
            if (view.getParent() != null) {
                ViewParent parent = view.getParent();
                ((ViewGroup) parent).removeView(view);
            }
        }

        return view;
    }
}
