/*
 * Robolectric test that follows two tap targets in feed items. A clickable section header opens an
 * alert dialog that lists the place's name, a call action and directions. An image view tagged
 * MAP_VIEW starts MapActivity.
 */
package com.lorvitro.PizzaFactory.feeds.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.activity_v3.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedItemOnClickListenerTest {

    @Test
    public void tappingASectionHeaderOrAMapOpensItsItem() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.drawerFeature(main, 152);
        // View.findViewById also matches the view itself. This predicate therefore finds the first
        // clickable view that either is header_text or contains it, so the header row is clicked
        // rather than a text view with no listener.
        AppDriver.find(main.getWindow().getDecorView(), v -> v.hasOnClickListeners() && v.findViewById(R.id.header_text) != null).performClick();
        AppDriver.settle(main);
        assertTrue(AppDriver.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .containsAll(List.of("Pizza Factory", "Call +15555550100", "Directions")));
        AppDriver.drawerFeature(main, 169);
        AppDriver.find(main.getWindow().getDecorView(), v -> v instanceof ImageView && v.hasOnClickListeners() && "MAP_VIEW".equals(v.getTag())).performClick();
        // getNextStartedActivity takes the intent that the tap queued on this activity. Only the
        // target class name is compared, so the intent's extras are not checked.
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
    }
}
