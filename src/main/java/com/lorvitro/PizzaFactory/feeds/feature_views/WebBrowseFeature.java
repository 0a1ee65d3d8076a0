/*
 * Hosts an in-app web browser. createView inflates the browser layout once, wires the back and
 * forward buttons to the WebView's history, and loads the URL resolved by the base loader with an
 * http prefix ensured. A page-loaded callback on the custom WebViewClient shows the navigation bar
 * and refreshes the button state and URL label after each load. The static launch method opens
 * this feature in a new wrapper activity.
 */
package com.lorvitro.PizzaFactory.feeds.feature_views;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.FragmentWrapperActivity;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.web_activity.CustomWebViewClient;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;

public class WebBrowseFeature extends FeatureViewLoader {
    ProgressBar mLoadingSpinner;
    LinearLayout mWebViewNav;
    ImageButton mNavBack;
    ImageButton mNavForward;
    TextView mUrlLabel;
    WebView mWebView;
    View mContent;
    CustomWebViewClient mWebClient;

    /**
     * Title and URL go in as extras only when non-null. featureId 110 falls in the range that
     * createFeature maps to WebBrowseFeature, and a URL extra, when passed on as arguments, takes
     * priority over the configured feature URL.
     */
    public static void launch(BaseActivity activity, String title, String url)
    {
        Intent intent = new Intent(activity,
                FragmentWrapperActivity.class);
        if (title != null)
        {
            intent.putExtra(TITLE, title);
        }
        if (url != null)
        {
            intent.putExtra(URL, url);
        }
        // Web browser feature
        intent.putExtra("featureId", 110);
        activity.startActivity(intent);
    }

    public WebBrowseFeature(BaseActivity activity, int featureId, Bundle arguments)
    {
        super(activity, featureId, arguments);

    }

    @Override
    public final View createView()
    {
        // Built once, so later calls return the cached view and keep the WebView's page and
        // history.
        if (mContent == null)
        {
            mContent = activity.getLayoutInflater().inflate(R.layout.widget_v3_layout_webbrowser, null);
            mWebViewNav = (LinearLayout) mContent.findViewById(R.id.layoutNavLinear);
            mNavBack = (ImageButton) mContent.findViewById(R.id.imageButtonNavBack);
            mNavForward = (ImageButton) mContent.findViewById(R.id.imageButtonNavForward);
            mUrlLabel = (TextView) mContent.findViewById(R.id.urlLabel);
            mWebView = (WebView) mContent.findViewById(R.id.layoutWebView);
            mLoadingSpinner = (ProgressBar) mContent.findViewById(R.id.loading_spinner);

            AndroidUtil.setBackgroundCompat(mNavBack, new SelectorDrawable(Color.WHITE));
            mNavBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    mWebView.goBack();
                }
            });
            AndroidUtil.setBackgroundCompat(mNavForward, new SelectorDrawable(Color.WHITE));
            mNavForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebView.goForward();
                }
            });


            mWebClient = new CustomWebViewClient(mLoadingSpinner);
            // Runs after each page load, and each button is enabled only when the WebView has
            // history in that direction.
            mWebClient.setPageLoadedCallback(new FutureManager$Callback<String>() {
                @Override
                public void onSuccess(String url) {
                    // Check to see if there is a "next" or "previous" page
                    mWebViewNav.setVisibility(View.VISIBLE);
                    mNavBack.setEnabled(mWebView.canGoBack());
                    mNavForward.setEnabled(mWebView.canGoForward());
                    mUrlLabel.setText(url);
                }
            });


            // Zoom controls, JavaScript, wide viewport and overview mode let desktop-width pages
            // load zoomed out to fit the screen.
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.setWebViewClient(mWebClient);
            mWebView.loadUrl(AndroidUtil.ensureHttpPrefix(url));
        }
        return mContent;
    }
}
