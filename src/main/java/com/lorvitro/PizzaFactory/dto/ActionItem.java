package com.lorvitro.PizzaFactory.dto;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.ConfigCode;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.shout_creation.ShoutPopUp;

/**
 * An action the server ties to a prompt, a reply or an update: run a feature, optionally on one
 * item (for POST_CREATE the item is the shout replied to).
 */
public class ActionItem {

    private int featureCode;
    private int itemId;

    /**
     * 0 or -1 when the action names no feature.
     */
    public final int getFeatureCode() {
        return featureCode;
    }

    /**
     * A configured feature runs as if picked from the navigation; a POST_CREATE action on an item
     * opens a reply to it. Features this app has not configured do nothing.
     */
    public final void execute(BaseActivity activity) {
        if (featureCode == ConfigCode.POST_CREATE && itemId > 0) {
            ShoutPopUp.startReply(activity, featureCode, itemId, itemId);
            return;
        }
        Feature feature = AppConfigurations.getFeature(featureCode);
        if (feature != null) {
            feature.launch(activity);
        }
    }
}
