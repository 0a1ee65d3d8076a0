package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;

import roboguice.util.Ln;

/**
 * Custom view that supports expanding and collapsing its second child
 *
 * Requirements:
 *  - the first child will be a header element
 *  - the second child will be the contents of the expandable section
 *  - only 2 children are allowed
 */
public class ExpanderView extends LinearLayout {
    View _header, _body, _expanderClickable;
    Context _context;

    /**
     * Standard ctor
     * @param context Context
     */
    public ExpanderView(Context context) {
        super(context);
        _context = context;
    }

    /**
     * Standard ctor
     * @param context Context
     * @param attrs Attribute set
     */
    public ExpanderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        // The plain white background applies only in layout editor previews.
        if (isInEditMode())
            this.setBackgroundColor(Color.WHITE);
    }

    /**
     * Standard ctor
     * @param context Context
     * @param attrs Attributes
     * @param defStyle Default style
     */
    public ExpanderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _context = context;
    }

    /**
     * Setup the expandable label's click listener.
     * @param clickableView view with the onClickListener (normally the parent view that contains the header and body)
     */
    public final void setupExpander(final View clickableView, final ImageView caretView, int headerColor) {
        _expanderClickable = clickableView;
        if (caretView != null) caretView.setColorFilter(DynamicColor.getResourceColor(headerColor), PorterDuff.Mode.MULTIPLY);

        boolean validExpander = false;
        if (this.getChildCount() != 2) {
            Ln.e("ERROR: ExpanderView is not setup properly");
        } else {
            _header = this.getChildAt(0);
            _body = this.getChildAt(1);
            validExpander = true;
        }

        if (validExpander) {
            View dividerLine = new View(_context);
            dividerLine.setBackgroundColor(DynamicColor.getResourceColor(headerColor));
            LayoutParams dividerParmas = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AndroidUtil.toDp(1));
            dividerParmas.topMargin = (int) AndroidUtil.toDp(5);
            this.addView(dividerLine, dividerParmas);

            clickableView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (caretView != null) {
                        Float s = caretView.getRotation();
                        // Toggles between 0 and 180 degrees, and any other rotation goes to 0.
                        caretView.setRotation(s == 0f ? 180f : 0f);
                    }
                    // Only GONE counts as collapsed, so an INVISIBLE body is collapsed again.
                    if (_body.getVisibility() == View.GONE)
                        expand();
                    else collapse();
                }
            });
        }
    }

    /**
     * Expand the body of this expander view
     */
    public final void expand() {
        //set Visible
        _body.measure(View.MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int measuredHeight = _body.getMeasuredHeight();

        // The height is zeroed before the body is shown, so the first frame does not draw it at
        // full height.
        _body.getLayoutParams().height = 0;
        _body.setVisibility(View.VISIBLE);
        Animation lAnimation = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT so the body can later resize with its
                // content.
                _body.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(measuredHeight * interpolatedTime);
                _body.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        lAnimation.setDuration((int)(measuredHeight / _body.getContext().getResources().getDisplayMetrics().density));
        _body.startAnimation(lAnimation);
    }

    /**
     * Collapse the body of this expander view
     */
    public final void collapse() {
        // This uses the height from the last measure. The small height left after the last frame
        // does not matter, because expand starts again from 0.
        final int measuredHeight = _body.getMeasuredHeight();

        Animation lAnimation = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1)
                    _body.setVisibility(View.GONE);
                else {
                    _body.getLayoutParams().height = measuredHeight - (int)(measuredHeight * interpolatedTime);
                    _body.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        lAnimation.setDuration((int)(measuredHeight / _body.getContext().getResources().getDisplayMetrics().density));
        _body.startAnimation(lAnimation);
    }
}
