/*
 * Checks ISOAsyncAndWait.runWithCallback. A Callable's result should reach onSuccess on the main
 * looper, and a thrown exception should reach onFailure as the same object, with nothing sent to
 * onSuccess. Both callbacks add to the shared results list that the tests read.
 */
package com.lorvitro.PizzaFactory.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Setting the application to plain Application keeps the app's own application class from starting
 * in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ISOAsyncAndWaitTest {

    /**
     * Holds whatever reached either callback; each test gets a fresh instance, so the list starts
     * empty.
     */
    private final List<Object> results = new ArrayList<>();

    private final ISOAsyncAndWait$Callback<String> callback = new ISOAsyncAndWait$Callback<String>() {
        @Override
        public void onSuccess(String result) {
            results.add(result);
            // Asserting inside onSuccess checks the thread the result was delivered on.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
        }

        @Override
        public void onFailure(Throwable e) {
            results.add(e);
        }
    };

    /**
     * Polls up to 100 times, 20 ms apart (about 2 seconds), and idles Robolectric's main looper
     * each time so a callback posted there runs. It stops as soon as anything arrives.
     */
    private void runAndWait(Callable<String> callable) throws Exception {
        ISOAsyncAndWait.runWithCallback(callable, callback);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void resultReachesOnSuccessOnTheMainThread() throws Exception {
        runAndWait(() -> "done");
        assertEquals(List.of("done"), results);
    }

    @Test
    public void exceptionReachesOnFailureAndNotOnSuccess() throws Exception {
        final IllegalStateException failure = new IllegalStateException("no network");
        runAndWait(() -> { throw failure; });
        assertEquals(1, results.size());
        assertSame(failure, results.get(0));
    }
}
