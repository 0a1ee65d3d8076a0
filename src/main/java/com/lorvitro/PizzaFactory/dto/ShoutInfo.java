package com.lorvitro.PizzaFactory.dto;

import java.io.Serializable;

/**
 * What the create-shout pop-up starts with: the feature it posts for, the shout it replies to and
 * a draft text and photo.
 */
public class ShoutInfo implements Serializable {

    public static final String SHOUT_INFO = "shout_info";

    private int featureCode;

    /**
     * -1 when not a reply.
     */
    private int parentId = -1;
    private String text;
    private String photoPath;

    public static ShoutInfo create(int featureCode) {
        ShoutInfo info = new ShoutInfo();
        info.featureCode = featureCode;
        return info;
    }

    public static ShoutInfo createReply(int featureCode, int parentShoutId) {
        ShoutInfo info = create(featureCode);
        info.parentId = parentShoutId;
        return info;
    }

    public final int getFeatureCode() {
        return featureCode;
    }

    public final int getParentId() {
        return parentId;
    }

    public final String getText() {
        return text;
    }

    public final void setShoutText(String text) {
        this.text = text;
    }

    /**
     * Absolute path of the draft photo, or null.
     */
    public final String getPhotoPath() {
        return photoPath;
    }

    public final void setShoutMediaURI(String path) {
        this.photoPath = path;
    }
}
