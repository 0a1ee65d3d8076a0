/*
 * A Robolectric test starts FeaturePanActivity with a feature id and reads the action bar's tabs
 * in order. It checks the tab labels and the first page's content, then checks that selecting a
 * tab moves the view pager to the matching page.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.content.Intent;

import com.lorvitro.PizzaFactory.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeaturePanActivityTest {

    /** Started with a feature id (nothing in the app starts it): the sub-features of "More" that have a screen become tabs over their pages. */
    @Test
    public void theSubFeaturesOfAFeatureShowAsTabsOverTheirPages() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // settle lets the activity finish building its tabs and pages before they are read.
        FeaturePanActivity pan = (FeaturePanActivity) AppDriver.settle(AppDriver.start(new Intent(main, FeaturePanActivity.class).putExtra("featureId", 40)));
        ActionBar bar = pan.getActionBar();
        List<CharSequence> tabs = new ArrayList<>();
        // Tabs are read by index so that their order is checked as well as their labels.
        for (int i = 0; i < bar.getTabCount(); i++) {
            tabs.add(bar.getTabAt(i).getText());
        }
        assertEquals(List.of("Groups", "Settings", "Create app", "Edit app", "Web", "News"), tabs);
        assertTrue(AppDriver.texts(pan).contains("New group"));
        bar.getTabAt(1).select();
        // Selecting tab 1 must show page 1 once pending work has settled.
        assertEquals(1, AppDriver.settle(pan)._viewPager.getCurrentItem());
    }
}
