/*
 * Shows single sign-on contact details with a close button, a tappable address and a tappable
 * phone number. Each tap reads the text currently displayed, so whatever the view holds is what
 * gets opened or dialed.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.feeds.feature_views.WebBrowseFeature;
import com.lorvitro.PizzaFactory.widget_v3.TextColorDrawable;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_single_sign_on)
public class SingleSignOnInfoActivity extends BaseActivity {
    @Override
    public String screenName() { return "SingleSignOnInfoActivity"; }

    @InjectView(R.id.btn_close)
    ImageView mCloseButton;
    @InjectView(R.id.txt_url)
    TextView  mURL;
    @InjectView(R.id.txt_phone_num)
    TextView mPhoneNumber;

    @Override
    protected void init() {
        super.init();

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's text is read at tap time, so text changed after init still opens the
                // new address.
                WebBrowseFeature.launch(SingleSignOnInfoActivity.this, "NetZ", SingleSignOnInfoActivity.this.mURL.getText().toString());
            }
        });

        mPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed text is passed to the dialer as it is, including any spaces or
                // punctuation.
                AndroidUtil.dialPhone(SingleSignOnInfoActivity.this, SingleSignOnInfoActivity.this.mPhoneNumber.getText().toString());
            }
        });

        // The same color object is applied to both text views, so they share one color scheme.
        TextColorDrawable textColors = TextColorDrawable.fromColorStrings("#ff00ff", "#5a006a");
        mURL.setTextColor(textColors);
        mPhoneNumber.setTextColor(textColors);
    }
}
