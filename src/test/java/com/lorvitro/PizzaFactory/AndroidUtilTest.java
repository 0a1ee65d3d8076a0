package com.lorvitro.PizzaFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.lorvitro.PizzaFactory.activity.LaunchActivity;
import com.lorvitro.PizzaFactory.activity_v3.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {

    @Test
    public void shareSendsTheShownImageWithTheTextElseTheTextAlone() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Intent text = AndroidUtil.createShareIntent(view, "hot deal");
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertEquals("hot deal", text.getStringExtra(Intent.EXTRA_TEXT));

        view.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Intent image = AndroidUtil.createShareIntent(view, "hot deal");
        assertEquals(Intent.ACTION_SEND, image.getAction());
        assertEquals("image/*", image.getType());
        assertEquals("hot deal", image.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    /** J12: "Sign out" (feature 26) drops the saved token, unregisters the device's push on the server and returns to sign-in. */
    @Test
    public void signOutDropsTheTokenAndThePushRegistration() {
        Activity main = AppDriver.signUpToMain();
        String registration = "/api/v1/userpushnotifications?id=" + AndroidUtil.getDeviceId(main);
        TestServer.waitFor(() -> !TestServer.call(null, "GET", registration).equals("{}"));
        AppDriver.feature(main, 26);
        Activity launch = AppDriver.next(main);
        assertTrue(launch instanceof LaunchActivity);
        assertTrue(AppDriver.next(launch) instanceof SignInActivity);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains("token"));
        TestServer.waitFor(() -> TestServer.call(null, "GET", registration).equals("{}"));
    }
}
