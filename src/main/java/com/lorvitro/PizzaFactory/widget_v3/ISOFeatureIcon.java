/*
 * Builds a compound icon: an ISOImageView centred in this RelativeLayout, plus a small TextView
 * badge pinned to the image's top-right corner that shows a count. Both children are created in
 * code during construction and sized by whether index 6 of the ISO styleable was given. In the
 * layout editor neither child is built. Later calls reach the children through the fields, and
 * fall back to a findViewById lookup by their fixed IDs when a field is null. As an Observer, the
 * view turns each notification's data into a badge count through setCount.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

import java.util.Observable;
import java.util.Observer;

public class ISOFeatureIcon extends RelativeLayout implements Observer {
    Context _context;
    TextView _badge;
    ISOImageView _icon;

    /**
     * Fixed IDs let the badge's RelativeLayout rules refer to the image, and let the lazy getters
     * find both children again.
     */
    private final static int ICON_ID = 543324422;
    private final static int BADGE_ID = 23423343;
    private final static int BADGE_SIZE = 20;
    private final static int LARGE_BADGE_SIZE = 30;

    private final static int NORMAL_PADDING = 6;
    private final static int LARGE_PADDING = 10;

    public ISOFeatureIcon(Context context) {
        super(context);
        this.initialize(context, null);
    }

    public ISOFeatureIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context, attrs);
    }

    public ISOFeatureIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            SparseArray<String> configs = ISOViewHelper.parseAttributes(context, this, attrs);

            // Only presence matters here. parseAttributes records index 6 without applying it, and
            // any recorded value selects the larger padding, badge size and text size.
            boolean isLarge = configs.get(6) != null;
            // The image's width and height both follow this one check. They are WRAP_CONTENT only
            // when this view's own layout_height is wrap_content. A missing attribute returns the
            // default, which never equals WRAP_CONTENT, so it yields MATCH_PARENT.
            boolean hasLayoutHeight = attrs != null && attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "layout_height", -500) == RelativeLayout.LayoutParams.WRAP_CONTENT;
            int dimension =
                    hasLayoutHeight ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT;
            int padding = (int) AndroidUtil.toDp(isLarge ? LARGE_PADDING : NORMAL_PADDING);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dimension, dimension);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            _icon = new ISOImageView(context);
            _icon.setId(ICON_ID);
            _icon.setLayoutParams(params);
            _icon.setPadding(padding, padding, padding, padding);
            _icon.setScaleType(ImageView.ScaleType.FIT_XY);
            this.addView(_icon);

            // a badge is a view that is displayed on the top right corner of the icon
            // it displays the count set through setCount
            int badgeSize = (int) AndroidUtil.toDp(isLarge ? LARGE_BADGE_SIZE : BADGE_SIZE);
            params = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
            params.addRule(RelativeLayout.ALIGN_TOP, ICON_ID);
            params.addRule(RelativeLayout.ALIGN_RIGHT, ICON_ID);
            _badge = new TextView(context);
            _badge.setId(BADGE_ID);
            _badge.setLayoutParams(params);
            _badge.setGravity(Gravity.CENTER);
            _badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLarge ? 16 : 12);
            _badge.setTextColor(DynamicColor.getResourceColor(R.color.iso_background));
            // The badge starts hidden and stays hidden until setCount gets a non-zero value.
            _badge.setVisibility(View.GONE);

            ShapeDrawable shape = AccentDrawable.createLargeCornerShape();
            AndroidUtil.setBackgroundCompat(_badge, shape);

            this.addView(_badge);
        }
    }

    /**
     * Restores the field from the view tree by ID when it is null, as it is after construction in
     * edit mode, where initialize builds nothing.
     */
    private void getIconRef() {
        if (_icon == null) {
            _icon = (ISOImageView) this.findViewById(ICON_ID);
        }
    }

    private void getBadgeRef() {
        if (_badge == null) {
            _badge = (TextView) this.findViewById(BADGE_ID);
        }
    }

    public void setIcon(String url) {
        this.getIconRef();
        _icon.loadImage(url);
    }

    /**
     * Zero hides the badge, and any other value shows it with the count as text. A count string of
     * three or more characters is shown as 99, so 150 gives 99 while 42 gives 42.
     */
    public void setCount(int count) {
        this.getBadgeRef();

        if (count != 0) {
            _badge.setVisibility(View.VISIBLE);
            String text = Integer.toString(count);
            _badge.setText(text.length() >= 3 ? "99" : text);
        } else {
            _badge.setVisibility(View.GONE);
        }
    }

    final public void hideBadge() {
        _badge.setVisibility(View.GONE);
    }

    public void setIconColorFilter(int colorCode) {
        this.getIconRef();
        _icon.setColorFilter(colorCode, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be an Integer, because the cast unboxes it and any other type throws
        // ClassCastException.
        this.setCount((int) data);
    }
}
