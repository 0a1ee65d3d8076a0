/*
 * Puts a nearby post on the server, signs up, then reads the geofences URI of the content provider
 * through the app's ContentResolver. The test expects the post's id among the rows, deletes
 * through the same URI, and queries again to check that no rows are left.
 */
package com.lorvitro.PizzaFactory.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.geofencing.GeofenceSetUpTaskTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LorviTroProviderTest {

    /** A caller's query of the geofences URI returns the stored fences; its delete wipes them. */
    @Test
    public void aQueryReturnsTheStoredFencesAndDeleteWipesThem() {
        // The returned post id is later looked for in the provider's shoutid column.
        String id = GeofenceSetUpTaskTest.postNearby("Free slice at the corner");
        // Signing up comes after the post exists, and the query below expects that post's fence to
        // be stored.
        AppDriver.signUpToMain();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri fences = Uri.parse("content://com.lorvitro.PizzaFactory.provider.LorviTroProvider/geofences");
        List<String> ids = new ArrayList<>();
        // try-with-resources closes each cursor even when an assertion inside fails.
        try (Cursor cursor = resolver.query(fences, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(cursor.getColumnIndex("shoutid")));
            }
        }
        assertTrue(ids.contains(id));
        // With no selection, the delete is expected to remove every fence, which the next query
        // checks with a row count of 0.
        resolver.delete(fences, null, null);
        try (Cursor cursor = resolver.query(fences, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
