/*
 * Button that shows a feature's icon and name, inflated from the feature_button layout. The
 * feature comes from index 7 of the ISO styleable or from setFeature. setActivity supplies the
 * activity, which is needed both for the click listener and for registering the icon as a
 * notification observer. Clicks therefore work only once a feature with a callback and an activity
 * are both set, in either order. setHighlighted chooses between background highlighting and
 * recolouring the icon and text, depending on configuration flags.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.ConfigCode;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.notifications.NotificationArray;

public class ISOFeatureButton extends LinearLayout implements IHighlightable {

    private static final String TAG = "ISOFeatureButton";

    /**
     * get the colors that we refer back to at various stages of changing the
     * button state.
     */
    public class ISOFeatureButtonColors
    {
        public final int unSelectedTextColor;
        public final int highlightColor;
        public final int secondaryHighlightColor;

        public ISOFeatureButtonColors()
        {
            unSelectedTextColor = DynamicColor.getResourceColor(R.string.feature_text);
            this.highlightColor = DynamicColor.getResourceColor(R.string.feature_highlight);
            this.secondaryHighlightColor = DynamicColor.getResourceColor(R.string.secondary_highlight);
        }
    }

    /**
     * Stays null in edit mode when built through the two-argument constructor.
     */
    private ISOFeatureButtonColors featureButtonColors;

    protected BaseActivity activity;
    protected ISOFeatureIcon featureIcon;
    protected ISOTextView nameTextView;
    protected AttributeSet attrs;
    protected Context context;
    /**
     * -1 means no feature has been set.
     */
    protected int featureId = -1;
    Feature feature;

    public ISOFeatureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor the view is only painted red and nothing is inflated, so the
        // child-view getters would find nothing.
        if (isInEditMode()) {
            this.setBackgroundColor(Color.RED);
        } else {
            this.featureButtonColors = new ISOFeatureButtonColors();
            this.context = context;
            this.attrs = attrs;
            LayoutInflater.from(context).inflate(R.layout.feature_button,
                    this);
            if (attrs != null) {
                TypedArray attr = context.obtainStyledAttributes(attrs,
                        R.styleable.ISO, 0, 0);
                // A missing attribute yields -1, which is logged and leaves the inflated button
                // without a feature.
                this.featureId = attr.getInt(
                        7, -1);
                if (featureId >= 0) {
                    this.setFeature(featureId);
                } else {
                    Log.v(TAG, "cannot handle a feature code under 0");
                }
                // The TypedArray is recycled only after the feature is set, because setFeature
                // does not read it.
                attr.recycle();
            }
        }
    }

    /**
     * Replaces the colours made by the other constructor. In edit mode it creates them where that
     * constructor skipped them.
     */
    public ISOFeatureButton(Context context) {
        this(context,null);
        this.featureButtonColors = new ISOFeatureButtonColors();
    }

    /**
     * Sets the feature to this button given a feature number
     */
    public void setFeature(int featureId) {
        // An id that AppConfigurations cannot resolve hides the button.
        Feature feature = AppConfigurations.getFeature(featureId);
        if (feature != null) {
            this.setFeature(feature);
        } else {
            Log.v(TAG, "setFeature(int) unable to load feature with id: "
                    + featureId);
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Given a feature object, this sets the name and icon for this button
     */
    public void setFeature(Feature feature) {
        // The field is assigned before the null check, so a null feature clears any earlier one.
        this.feature = feature;
        if (this.feature != null) {
            this.featureId = feature.getFeatureCode();
            // This attaches a listener only if an activity is already set; otherwise setActivity
            // attaches it later.
            updateClickListener();
            this.getFeatureIcon().setIcon(this.feature.getIconUrl());
            // The short name is preferred. For example, an empty short name shows the long name
            // instead.
            this.getNameTextView().setText(
                    !AndroidUtil.isEmpty(this.feature.getShortName()) ? this.feature
                            .getShortName() : this.feature.getLongName());
            this.setVisibility(View.VISIBLE);
        } else {
            Log.v(TAG, "setFeature(Feature) feature is null");
            this.setVisibility(View.GONE);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see IHighlightable#setHighlighted
     */
    @Override
    public final void setHighlighted(boolean shouldHighlight) {
        // V1_LOOK takes precedence over TAB_BAR_HIGHLIGHT_USING_BACKGROUND. Both change only the
        // background.
        // Otherwise the icon and text colour change instead.
        if (AppConfigurations.hasFeature(ConfigCode.V1_LOOK)) {
            if (shouldHighlight) {
                setBackgroundColor(featureButtonColors.secondaryHighlightColor);
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }
        } else if (AppConfigurations.hasFeature(ConfigCode.TAB_BAR_HIGHLIGHT_USING_BACKGROUND)) {
            if (shouldHighlight) {
                setBackgroundColor(featureButtonColors.highlightColor);
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }

        } else {
            if (shouldHighlight) {
                // Unhighlighting restores the default unselected text colour on both the icon and
                // the label.
                setHighlightColor(featureButtonColors.highlightColor);
            } else {
                setHighlightColor(featureButtonColors.unSelectedTextColor);
            }
        }
    }

    public void setHighlightColor(int color) {
        this.getFeatureIcon().setIconColorFilter(color);
        this.getNameTextView().setTextColor(color);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
        this.updateClickListener();

        // The featureIcon field is filled lazily by getFeatureIcon, which setFeature calls. The
        // observer is registered only for features with an active sub-feature.
        if (feature != null && feature.hasActiveSubFeature() && this.activity != null) {
            this.activity.addNotificationArrayObserverforAppId(
                    NotificationArray.getAppId(feature), this.featureIcon);
        }
    }

    /*
     * Add a click listener that launches the feature's callback with the activity
     */
    private void updateClickListener() {
        // The listener reads the activity field at click time, so a later setActivity changes
        // which activity handles the click. An existing listener is never removed when the
        // conditions fail.
        if (this.activity != null && this.feature != null
                && this.feature.getCallback() != null) {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    feature.getCallback().handleSelection(activity);
                }
            });
        }
    }

    public ISOFeatureIcon getFeatureIcon() {
        // The lookup result is cached. It is null when the inflated layout lacks the id.
        if (featureIcon == null) {
            featureIcon = (ISOFeatureIcon) this.findViewById(R.id.featureIcon);
        }
        return featureIcon;
    }

    public ISOTextView getNameTextView() {
        if (this.nameTextView == null) {
            this.nameTextView = (ISOTextView) this
                    .findViewById(R.id.featureName);
            // The default colour is applied only once, on the first lookup.
            nameTextView.setTextColor(this.featureButtonColors.unSelectedTextColor);
        }
        return this.nameTextView;
    }

    public void setText(String text) {
        ISOTextView nameTextView = getNameTextView();
        if (nameTextView != null) nameTextView.setText(text);
    }

    public String getText() {
        ISOTextView nameTextView = getNameTextView();
        return nameTextView != null ? nameTextView.getText().toString() : "";
    }

    public int getFeatureId() {
        return featureId;
    }

    /**
     * The size is interpreted as scaled pixels.
     */
    public void setTextSize(int sp) {
        this.getNameTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

}
