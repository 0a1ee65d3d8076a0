/*
 * Drives the feed's prompt rows on a fresh user's main screen: tapping one runs its action, and
 * its cancel button removes it for good. It also builds prompts straight from JSON through
 * ActionPromptViewFactory. A prompt whose feature code is not configured comes out as an empty
 * view group, and a dismissDisabled prompt hides its cancel button.
 */
package com.lorvitro.PizzaFactory.feeds.factories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionPromptViewFactoryTest {

    /** The prompt rows the feed shows. */
    private static List<View> prompts(MainNavigationActivity main) {
        List<View> rows = new ArrayList<>();
        // The callback always returns false, so the search never settles on a match; rows are
        // collected as a side effect.
        AppDriver.find(main.getWindow().getDecorView(), v -> {
            // A row counts as a prompt only if it contains a prompt_image and has its own click
            // listener, so inner views of a row are not counted twice.
            if (v.findViewById(R.id.prompt_image) != null && v.hasOnClickListeners()) {
                rows.add(v);
            }
            return false;
        });
        return rows;
    }

    @Test
    public void tappingAPromptRunsItsActionAndDismissingRemovesIt() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        assertEquals(2, prompts(main).size());
        // The first prompt's action opens a screen showing "New Post".
        prompts(main).get(0).performClick();
        AppDriver.settle(main);
        assertTrue(AppDriver.texts(main).contains("New Post"));
        // The second prompt is dismissed through its prompt_cancel button, leaving 1 of the 2
        // rows.
        prompts(main).get(1).findViewById(R.id.prompt_cancel).performClick();
        AppDriver.settle(main);
        assertEquals(1, prompts(main).size());
        // Switching to feature 50 and back in the count shows the dismissal survives a reload of
        // the feed.
        AppDriver.feature(main, 50);
        assertEquals(1, prompts(main).size());
    }

    @Test
    public void aPromptForAFeatureNotConfiguredIsBlankAndAnUndismissableOneHasNoCloseButton() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        ActionPromptViewFactory factory = new ActionPromptViewFactory();
        // Feature code 999 is assumed to be absent from the config, so the factory returns a view
        // group with 0 children.
        View blank = factory.createView(main, null, null, prompt("{featurePromptId: 7, actionItem: {featureCode: 999}}"), 0, new FeedBundle());
        assertEquals(0, ((ViewGroup) blank).getChildCount());
        View kept = factory.createView(main, null, null, prompt("{featurePromptId: 8, dismissDisabled: true}"), 0, new FeedBundle());
        assertEquals(View.GONE, kept.findViewById(R.id.prompt_cancel).getVisibility());
    }

    /**
     * The JSON is placed under featurePrompt, so the FeedItem carries it as a prompt item.
     */
    private static FeedItem prompt(String json) {
        return new Gson().fromJson("{featurePrompt: " + json + "}", FeedItem.class);
    }
}
