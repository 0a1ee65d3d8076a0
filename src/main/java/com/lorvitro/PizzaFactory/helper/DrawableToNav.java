/*
 * Downloads an image from the URL given as the first execute argument off the UI thread. It then
 * wraps the image in a centered square ImageView and installs that view as the right-hand view of
 * the given navigation title bar. The context passed to the constructor is used only to create
 * that view.
 */
package com.lorvitro.PizzaFactory.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;

import java.io.InputStream;
import java.net.URL;

public class DrawableToNav extends AsyncTask{


    Context context;
    NavigationTitleBar navigationTitleBar;

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchDrawable((String) params[0]);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {

    }

    @Override
    protected void onPostExecute(Object o) {
        Drawable dr = (Drawable)o;
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(dr);

        // The dp value for 40 is truncated to int and used for both width and height, so the image
        // sits in a square frame.
        int theSize = (int) AndroidUtil.toDp(40);
        ViewGroup.LayoutParams imageViewFrame;
        imageViewFrame = new LinearLayout.LayoutParams(theSize, theSize);
        ((LinearLayout.LayoutParams) imageViewFrame).gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageViewFrame);
        navigationTitleBar.setRightView(imageView);

    }



    public DrawableToNav(Context context, NavigationTitleBar navigationTitleBar) {
        this.context = context;
        this.navigationTitleBar= navigationTitleBar;
    }

    private static Drawable fetchDrawable(String... urlString) {
        Drawable d = null;
        try {
            // A failure to open or decode the stream is caught and printed, and null is returned
            // as the drawable.
            InputStream is = (InputStream)(new URL(urlString[0]).getContent());
            try {
                d = Drawable.createFromStream(is, "src name");
            } finally {
                is.close();
            }
        }catch (Exception e) {
            System.out.println("Exception = "+e);
        }
        return d;
    }
}
