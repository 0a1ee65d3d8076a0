/*
 * Sets up the interest groups section of the shout composer. The factory hides the section and
 * returns null when the feature with code 82 is missing or the shout is a reply or an edit.
 * Otherwise the constructor finds the section's views in the activity, makes the header toggle the
 * expander, and shows the feature icon tinted in the unselected colour.
 */
package com.lorvitro.PizzaFactory.shout_creation;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.fragment.CreateShoutFragment;
import com.lorvitro.PizzaFactory.widget_v3.ExpanderView;

public class ShoutCreateInterestGroup {

    BaseActivity _activity;
    CreateShoutFragment _fragment;
    Feature _interestGroupsFeature;

    int _selectedColorRes;
    int _unselectedColorRes;

    ExpanderView _interestGroupsLayout;
    RelativeLayout _interestGroupsHeader;
    ImageView _interestGroupsIcon;
    ImageView _interestGroupsExpander;

    public static ShoutCreateInterestGroup createInterestGroup(CreateShoutFragment fragment) {

        // 82: interest groups feature
        Feature feature = AppConfigurations.getFeature(82);

        // Hiding the layout here goes with returning null, so callers must check the result before
        // using the section.
        if (feature == null || fragment.isReply() || fragment.isEditShout()) {
            fragment.getActivity().findViewById(R.id.intGroupsLayout).setVisibility(View.GONE);
            return null;
        }

        return new ShoutCreateInterestGroup(feature, fragment,
                R.color.gray_strong, R.color.icon_yellow_offer);
    }

    /**
     * The views are looked up in the activity, so the composer layout holding them must already be
     * inflated when this runs.
     */
    public ShoutCreateInterestGroup(Feature feature, CreateShoutFragment fragment, int unselectedColorRes, int selectedColorRes) {

        _interestGroupsFeature = feature;
        _fragment = fragment;
        _activity = _fragment.getBaseActivity();

        _unselectedColorRes = unselectedColorRes;
        _selectedColorRes = selectedColorRes;

        _interestGroupsLayout = (ExpanderView) _activity.findViewById(R.id.intGroupsLayout);
        _interestGroupsHeader = (RelativeLayout) _activity.findViewById(R.id.intGroupsHeader);
        _interestGroupsIcon = (ImageView) _activity.findViewById(R.id.intGroupsIcon);
        _interestGroupsExpander = (ImageView) _activity.findViewById(R.id.intGroupsExpander);

        _interestGroupsLayout.setupExpander(_interestGroupsHeader, _interestGroupsExpander, _unselectedColorRes);
        ImageProcessor.displayImage(_interestGroupsFeature.getIconUrl(), _interestGroupsIcon);
        // MULTIPLY colours the icon while keeping its shape and shading; this plain ImageView has
        // no checked state, so it stays in the unselected colour.
        _interestGroupsIcon.setColorFilter(DynamicColor.getResourceColor(_unselectedColorRes), PorterDuff.Mode.MULTIPLY);
    }
}
