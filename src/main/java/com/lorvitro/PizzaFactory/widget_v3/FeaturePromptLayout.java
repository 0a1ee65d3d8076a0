/*
 * Inflates the v3_layout_feature_prompt layout into itself at construction and exposes its close
 * button, which getCloseTextView finds by id and caches.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.R;

public class FeaturePromptLayout extends RelativeLayout {
    TextView closeTextView;

    public FeaturePromptLayout(Context context) {
        this(context, null);
    }

    public FeaturePromptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.v3_layout_feature_prompt, this);
    }

    public TextView getCloseTextView() {
        // If no button_close view is found, null is returned and the lookup runs again on the next
        // call.
        if (closeTextView == null)
            closeTextView = (TextView) findViewById(R.id.button_close);
        return closeTextView;
    }
}
