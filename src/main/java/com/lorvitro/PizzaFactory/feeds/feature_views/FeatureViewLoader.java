package com.lorvitro.PizzaFactory.feeds.feature_views;

import android.os.Bundle;
import android.view.View;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.AppParameter;
import com.lorvitro.PizzaFactory.configurations.Feature;

/**
 * Base for feature screens. Title and url are resolved once in the constructor, and subclasses
 * build their content in createView.
 */
public class FeatureViewLoader {
    public static final String URL = "url";
    public static final String TITLE = "title";

    BaseActivity activity;
    Bundle arguments;
    protected String url = "";
    protected String title = "";
    protected Feature feature;

    /**
     * Ids 110 to 119 map to web browser features and 120 to 129 to RSS feeds. Any other id returns
     * null, so callers must check the result.
     */
    public static FeatureViewLoader createFeature(BaseActivity activity, int featureId, Bundle arguments)
    {
        FeatureViewLoader fv = null;
        switch (featureId)
        {
            // Web browser features
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
                fv = new WebBrowseFeature(activity, featureId, arguments);
                break;
            // RSS feed features
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
                fv = new RSSFeedFeature(activity, featureId, arguments);
                break;
        }

        return fv;
    }

    public FeatureViewLoader(BaseActivity activity, int featureId, Bundle arguments)
    {
        this.activity = activity;
        this.arguments = arguments;

        // Try to get the feature
        feature = AppConfigurations.getFeature(featureId);

        // If there are arguments, use them first
        if (this.arguments != null && this.arguments.containsKey(URL))
        {
            // Arguments only count when they carry URL. TITLE may then be missing, which leaves
            // title null.
            url = this.arguments.getString(URL);
            title = this.arguments.getString(TITLE);
        }
        // If we don't have a feature, we have nothing to process
        else if (feature != null)
        {
            title = feature.getLongName();
            // Custom URL parameter
            AppParameter ap = feature.getParameter(19);
            // Without that parameter, url stays empty.
            if (ap != null)
            {
                url = ap.Value;
            }
        }

        // If the activity has not been setup yet, lets create the navigation bar
        if (this.activity.getNavigationTitleBar() == null)
        {
            // Falls back to the url when the title is empty, so the bar is not left unlabelled
            // while a url exists.
            this.activity.loadNavigationTitleBar(AndroidUtil.isEmpty(title) ? url : title, false);
        }
    }

    // This is where the view is created
    public View createView()
    {
        // Subclasses return their content; this base always returns null.
        return null;
    }

    public final Feature getFeature()
    {
        return feature;
    }

}
