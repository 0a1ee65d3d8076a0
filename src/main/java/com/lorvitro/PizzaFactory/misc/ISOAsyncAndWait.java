/*
 * Runs a Callable on an AsyncTask background thread and reports the outcome on the UI thread: the
 * background step stores any exception instead of throwing, and onPostExecute then calls onFailure
 * if one was stored, otherwise onSuccess with the result. runWithCallback wraps the pair in a new
 * one-shot instance and starts it.
 */
package com.lorvitro.PizzaFactory.misc;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

public class ISOAsyncAndWait<T> extends AsyncTask<String, T, T>
{

    private Callable<T> mCallable;
    private ISOAsyncAndWait$Callback<T> mCallback;
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask runs those two steps
     * in that order.
     */
    private Exception mException = null;

    public ISOAsyncAndWait (Callable<T> callable, ISOAsyncAndWait$Callback<T> callback) {
        mCallable = callable;
        mCallback = callback;
    }

    @Override
    protected T doInBackground(String... params)
    {
        return runCallable();
    }

    private T runCallable() {
        T object = null;
        // With no callable, null is returned and onSuccess receives null.
        if (mCallable != null) {
            try {
                object = mCallable.call();
            } catch (Exception e) {
                mException = e;
            }
        }
        return object;
    }

    @Override
    protected void onPostExecute(T object)
    {

        if (mCallback != null) {
            if (mException != null) {
                mCallback.onFailure(mException);
            } else {
                mCallback.onSuccess(object);
            }
        }
    }

    public static <T> void runWithCallback(Callable<T> callable, ISOAsyncAndWait$Callback<T> callback) {
        ISOAsyncAndWait<T> wrapper = new ISOAsyncAndWait<>(callable, callback);
        wrapper.execute("");
    }

}
