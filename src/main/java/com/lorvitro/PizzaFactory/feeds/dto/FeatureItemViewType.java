package com.lorvitro.PizzaFactory.feeds.dto;

/**
 * Pairs a feature code with a view type. FeedSection uses the view type as an ordinal into the
 * matching factory's VIEW_TYPES, so it must be within that enum's range.
 */
public class FeatureItemViewType extends Object {

    protected int featureCode;
    protected int viewType;

    /**
     * Gets the FeatureCode object.
     * <p>
     * {@link com.lorvitro.PizzaFactory.configurations.Feature}
     * @return the FeatureCode
     */
    public final int getFeatureCode() {
        return this.featureCode;
    }

    /**
     * Gets the viewType object.
     * <p>
     * The viewType to use from FeatureCode
     * @return the viewType
     */
    public final int getViewType() {
        return this.viewType;
    }

}
