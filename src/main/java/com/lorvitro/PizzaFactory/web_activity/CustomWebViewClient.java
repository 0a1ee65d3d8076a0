/*
 * Shows a progress spinner while a WebView page loads and hides it when loading finishes, then
 * passes the finished URL to an optional callback that can be set after construction. Returning
 * false from the URL override hook lets the WebView load each link itself.
 */
package com.lorvitro.PizzaFactory.web_activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

public class CustomWebViewClient extends WebViewClient {

    ProgressBar _loadingSpinner;
    /**
     * Null until setPageLoadedCallback is called; while it is null, a finished page only hides the
     * spinner.
     */
    FutureManager$Callback<String> _pageLoadedCallback;

    public CustomWebViewClient(ProgressBar loadingSpinner) {
        _loadingSpinner = loadingSpinner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        _loadingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        _loadingSpinner.setVisibility(View.GONE);

        if (_pageLoadedCallback != null)
        {
            _pageLoadedCallback.onSuccess(url);
        }
    }

    public final void setPageLoadedCallback (FutureManager$Callback<String> callback)
    {
        _pageLoadedCallback = callback;
    }
}
