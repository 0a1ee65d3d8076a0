/*
 * Walks a new user's tutorial with its Done button. The first four taps move one slide forward
 * each, and the fifth tap on the last slide closes the tutorial.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialSlideshowActivityTest {

    /** A new user gets the tutorial; Done walks the hub build's five slides and closes it. */
    @Test
    public void doneAdvancesTheSlidesAndClosesTheTutorial() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // The tutorial is the screen a new user sees right after reaching the main screen.
        TutorialSlideshowActivity tutorial = (TutorialSlideshowActivity) AppDriver.next(main);
        assertEquals(5, tutorial.mAdapter.getCount());
        // Each of the four taps must land on the slide with that index, from 1 to 4.
        for (int slide = 1; slide < 5; slide++) {
            AppDriver.click(tutorial, R.id.btnDone);
            assertEquals(slide, tutorial.mViewPager.getCurrentItem());
        }
        // After four taps the pager is on its last slide and the tutorial is still open.
        assertFalse(tutorial.isFinishing());
        AppDriver.click(tutorial, R.id.btnDone);
        assertTrue(tutorial.isFinishing());
    }
}
