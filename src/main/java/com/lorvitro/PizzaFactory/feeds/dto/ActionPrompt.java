/*
 * Describes a feed prompt offering one action and plugs it into the feed through IFeedItem. Its
 * item id is the prompt id as text, and whether its action is usable depends on the action's
 * feature code and the app's configured features.
 */
package com.lorvitro.PizzaFactory.feeds.dto;

import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.dto.ActionItem;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItem;

public class ActionPrompt implements IFeedItem {

    private String backgroundImageUrl;
    private int backgroundImageWidth;
    private int backgroundImageHeight;
    private int featurePromptId;
    private ActionItem actionItem;

    private boolean dismissDisabled = false;

    /**
     * Yields -1 when no action item is attached, which keeps "no action" apart from a real feature
     * code.
     */
    public final int getActionItemId() {
        return actionItem != null? this.actionItem.getFeatureCode():-1;
    }

    public final boolean isActionItemEnabled() {

        // Codes 0 and -1 count as enabled without a lookup; any other code is enabled only if
        // AppConfigurations reports that feature.
        if(getActionItemId() == 0 || getActionItemId() == -1){
            return true;
        }

        return AppConfigurations.hasFeature(getActionItemId());
    }

    public final String getBackgroundImageUrl() {
        return this.backgroundImageUrl;
    }

    public final int getFeaturePromptId() {
        return this.featurePromptId;
    }

    public final ActionItem getActionItem() {
        return this.actionItem;
    }

    public final boolean isDismissDisabled() {
        return this.dismissDisabled;
    }

    @Override
    public final String getText() {
        // Serves as the id FeedItem reports, so prompt 42 becomes "42", and FeedSection's
        // duplicate checks compare this text.
        return String.valueOf(featurePromptId);
    }

    @Override
    public final IFeedItem.FeedItemType getItemType() {
        return IFeedItem.FeedItemType.ACTION_PROMPT;
    }
}
