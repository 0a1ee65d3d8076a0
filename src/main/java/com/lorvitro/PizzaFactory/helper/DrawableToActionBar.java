/*
 * Downloads an image from the URL given as the first execute argument on a background thread. Back
 * on the UI thread, it sets that image as the icon of the action bar passed to the constructor.
 */
package com.lorvitro.PizzaFactory.helper;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

public class DrawableToActionBar extends AsyncTask{
    @Override
    protected Object doInBackground(Object[] params) {
        return fetchDrawable((String)params[0]);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {

    }

    @Override
    protected void onPostExecute(Object o) {
        Drawable dr = (Drawable)o;
        actionbar.setIcon(dr);
    }

    ActionBar actionbar;

    public DrawableToActionBar(ActionBar actionbar) {
        this.actionbar = actionbar;
    }

    private static Drawable fetchDrawable(String... urlString) {
        Drawable d = null;
        try {
            // Any failure here is caught below, including a content object that is not an
            // InputStream. The method then returns null, and onPostExecute passes that null to
            // setIcon.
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
