package com.lorvitro.PizzaFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait$Callback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * The app's access to Universal Image Loader: one loader, cached in memory and on disk.
 */
public final class ImageProcessor {

    private static DisplayImageOptions defaultOptions;

    private ImageProcessor() { }

    /**
     * Sets the loader up on the first call; later calls do nothing.
     */
    public static synchronized void init(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(getDefaultOptions())
                    .build());
        }
    }

    public static synchronized DisplayImageOptions getDefaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        }
        return defaultOptions;
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static void displayImage(String url, ImageView view) {
        getImageLoader().displayImage(url, view, getDefaultOptions());
    }

    /**
     * The callback, when given, gets onSuccess(null) once the image is shown, or onFailure.
     */
    public static void displayImage(String url, ImageView view, final ISOAsyncAndWait$Callback<Void> callback) {
        ImageLoadingListener listener = callback == null ? null : new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                callback.onSuccess(null);
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                callback.onFailure(failReason.getCause());
            }
        };
        getImageLoader().displayImage(url, view, getDefaultOptions(), listener);
    }

    /**
     * Loads the image without a view; the listener receives the bitmap.
     */
    public static void displayImage(String url, ImageLoadingListener listener) {
        loadImageWithListener(url, listener);
    }

    public static void loadImageWithListener(String url, ImageLoadingListener listener) {
        getImageLoader().loadImage(url, getDefaultOptions(), listener);
    }

    /**
     * Drops the image from the memory and disk caches, so a changed file at the same uri is read
     * again.
     */
    public static void clearCache(String uri) {
        MemoryCacheUtil.removeFromCache(uri, getImageLoader().getMemoryCache());
        DiscCacheUtil.removeFromCache(uri, getImageLoader().getDiscCache());
    }
}
