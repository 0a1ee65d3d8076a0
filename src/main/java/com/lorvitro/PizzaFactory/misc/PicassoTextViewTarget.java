/*
 * Receives image-loader callbacks and, once a bitmap arrives, shows it as a compound drawable on
 * the stored TextView at the chosen Side; start, failure and cancellation are only logged at error
 * level and leave the view unchanged.
 */
package com.lorvitro.PizzaFactory.misc;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import roboguice.util.Ln;

public class PicassoTextViewTarget implements ImageLoadingListener {
    private TextView text;
    private PicassoTextViewTarget$Side side;

    public PicassoTextViewTarget(TextView text, PicassoTextViewTarget$Side side) {
        this.text = text;
        this.side = side;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        Ln.e("loading bitmap started");
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        Ln.e("Error loading bitmap");
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Wrapping with the TextView's resources gives the drawable that view's display density
        // for scaling.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(text.getResources(), bitmap);
        side.applyDrawable(text, bitmapDrawable);
        // The view is redrawn so the new drawable appears.
        text.invalidate();
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        Ln.e("loading bitmap cancelled");
    }
}
