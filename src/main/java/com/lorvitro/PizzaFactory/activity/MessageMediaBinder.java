/*
 * Draws a shout's media into the message TextView as a compound drawable: audio and video as a
 * fixed icon, pictures as a bitmap fetched by ImageProcessor with this binder as the load
 * listener. The MessageSide given at construction decides which edge the drawable sits on. Picture
 * loads finish asynchronously, so pendingImageUrl records the URL this view wants now and a
 * completion for any other URL is ignored.
 */
package com.lorvitro.PizzaFactory.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.ShoutMediaViewBinder;
import com.lorvitro.PizzaFactory.dto.MediaContent;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import roboguice.util.Ln;

class MessageMediaBinder extends ShoutMediaViewBinder
    implements ImageLoadingListener
{
    final MessageThreadActivity activity;
    public TextView message;
    public MessageSide messageSide;
    private int horizontalPadding;
    private String pendingImageUrl;

    public MessageMediaBinder(MessageThreadActivity activity, TextView message, MessageSide messageSide)
    {
        this.activity = activity;
        this.message = message;
        this.messageSide = messageSide;
        // The left padding at construction becomes the horizontal padding reset restores; with 12
        // px on the left, reset sets 12 on both sides and 0 on top and bottom, undoing what
        // displayPicture cleared.
        horizontalPadding = message.getPaddingLeft();
    }

    @Override
    public void reset()
    {
        message.setCompoundDrawables(null, null, null, null);
        message.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        pendingImageUrl = null;
    }

    @Override
    protected void displayAsAudio(MediaContent mediaContent) {
        messageSide.displayIcon(message, R.drawable.ic_mic_inverse);
    }

    @Override
    protected void displayAsPicture(MediaContent mediaContent)
    {
        String imageUrl = mediaContent.getThumbnailUrl();

        // Falls back to the full-size image when the content has no thumbnail URL.
        if ( imageUrl == null ) {
            imageUrl = mediaContent.getUrl();
        }

        pendingImageUrl = imageUrl;
        ImageProcessor.loadImageWithListener(imageUrl, this);
    }


    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        // A load started for an earlier shout shown in this reused row can finish after reset or
        // after a newer picture request, and is dropped here.
        if ( imageUri == null || !imageUri.equals(pendingImageUrl) ) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), loadedImage);
        messageSide.displayPicture(message, drawable);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Ln.e("Error loading picture from message shout");
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        Ln.e("loading bitmap cancelled");
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        Ln.e("loading bitmap started");
    }

    @Override
    protected void displayAsVideo(MediaContent mediaContent) {
        messageSide.displayIcon(message, R.drawable.ic_video_inverse);
    }
}
