package com.lorvitro.PizzaFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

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
}
