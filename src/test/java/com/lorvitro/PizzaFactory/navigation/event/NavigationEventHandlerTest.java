package com.lorvitro.PizzaFactory.navigation.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.configurations.Feature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationEventHandlerTest {

    @Test
    public void backPopsFragmentsAndReturningDropsFeaturesOpenedInOtherActivities() {
        UserCacheSession.clear();
        List<Integer> current = new ArrayList<>();
        NavigationEventHandler.addListener(event -> current.add(event.newFeatureId));
        NavigationEventHandler.trackEvent(true, new Feature("Feed", null, 1));
        NavigationEventHandler.trackEvent(true, new Feature("Map", null, 2));
        // a feature in its own activity, left with Back, then one left otherwise
        NavigationEventHandler.trackEvent(false, new Feature("Web", null, 3));
        NavigationEventHandler.onBackNavigation();
        NavigationEventHandler.onActivityResumed();
        NavigationEventHandler.trackEvent(false, new Feature("Rss", null, 4));
        NavigationEventHandler.onActivityResumed();

        assertTrue(NavigationEventHandler.hasBackStack());
        assertFalse(NavigationEventHandler.hasBackStack());
        assertEquals(List.of(1, 2, 3, 2, 4, 2, 1), current);
    }
}
