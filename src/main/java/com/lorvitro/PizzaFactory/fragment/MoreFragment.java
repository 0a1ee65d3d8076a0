package com.lorvitro.PizzaFactory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lorvitro.PizzaFactory.FragmentBuilder;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseFragment;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.navigation.FeatureListViewAdapter;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;

import java.util.HashMap;

/**
 * Lists the enabled sub-features of one feature, whose id is passed in the fragment arguments.
 */
public class MoreFragment extends BaseFragment {

    /**
     * Argument key for the parent feature id, read as an int.
     */
    public final static String FEATURE_PARAM = "feature";
    FeatureListViewAdapter _adapter;
    ExpandableListView _navList;

    public static FragmentBuilder newInstance () {
        return new FragmentBuilder (new MoreFragment ());
    }

    @Override
    public View onCreateView (final LayoutInflater inflater,
                              final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView (inflater, container,
                savedInstanceState);
        // A view from the base class is used as is; the layout is inflated only when it returned
        // null.
        return view == null ? inflater.inflate (R.layout.fragment_nav_more,
                container, false) : view;
    }

    @Override
    protected void afterViews () {
        super.afterViews ();
        final Bundle params = getArguments ();
        // Without arguments, no adapter is set and the list stays empty.
        if (null != params) {

            /*
             * Extract passed in parameters, set default if necessary
             */
            int feature = -1;
            if (params.containsKey (FEATURE_PARAM)) {
                feature = params.getInt (FEATURE_PARAM);
            }

            // Hide the drawer header logo and divider.
            getView ().findViewById (R.id.iv_navigation_drawer_header_logo).setVisibility (View.GONE);
            getView ().findViewById (R.id.navigation_header_divider).setVisibility (View.GONE);

            // The root, the list and its selector all take the same configured color resource, so
            // the list blends into the page.
            getView ().setBackgroundColor (
                    DynamicColor.getResourceColor (R.string.input_form_background));
            _navList = (ExpandableListView) getView ().findViewById (
                    R.id.left_navigation_drawer);
            _navList.setOnGroupClickListener (new OnItemClickListener (this));
            _navList.setSelector (new SelectorDrawable (R.string.input_form_background));
            _navList.setBackgroundColor (DynamicColor.getResourceColor (R.string.input_form_background));

            _adapter = new FeatureListViewAdapter (getBaseActivity (), this,
                    FeatureListViewAdapter.getEnabledSubFeatures (feature),
                    new HashMap<> ());
            _navList.setAdapter (_adapter);
        }
    }

    static class OnItemClickListener implements ExpandableListView.OnGroupClickListener {
        final MoreFragment fragment;

        OnItemClickListener (final MoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onGroupClick (final ExpandableListView parent, final View v,
                                     final int groupPosition, final long id) {
            // A null group is ignored; otherwise the feature's own callback launches it with the
            // hosting activity.
            final Feature feature = (Feature) fragment._adapter.getGroup (groupPosition);
            if (feature != null) {
                feature.getCallback ().handleSelection (fragment.getBaseActivity ());
            }
            // Returning false leaves the click unconsumed, so the list still applies its default
            // group handling.
            return false;
        }
    }

}
