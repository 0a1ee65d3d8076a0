/*
 * Checks two kinds of feed item views. A section's "load more" link on feature 6 opens a page
 * whose only tab is "Places", and that page shows the place. A Google search result item built
 * from JSON is rendered by FeedItemViewFactory as three plain texts with the HTML tags removed.
 */
package com.lorvitro.PizzaFactory.feeds.factories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.Gson;
import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.fragment.FeedItemFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedItemViewFactoryTest {

    @Test
    public void aSectionsMoreLinkOpensItsPage() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.feature(main, 6);
        AppDriver.click(main, R.id.load_more_link);
        // The page opened by the link has exactly one tab, named "Places".
        assertEquals(List.of("Places"), FeedItemFragmentTest.tabs(main));
        // The test reads the fragment in content_view, so it checks the page's own content rather
        // than the whole window.
        assertTrue(AppDriver.texts(main.getSupportFragmentManager().findFragmentById(R.id.content_view).getView()).contains("Pizza Factory"));
    }

    @Test
    public void aWebResultShowsItsTitleLinkAndSnippetAsText() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // The title and the snippet carry HTML tags, so the assert below shows that the tags are
        // removed.
        FeedItem result = new Gson().fromJson("{googleSearchResultItem: {htmlTitle: '<b>Pizza</b> dough', displayLink: 'dough.example',"
                + " htmlSnippet: 'Knead <i>well</i>'}}", FeedItem.class);
        View row = new FeedItemViewFactory().createViewWithAdapter(main, null, null, null, result, 1, new FeedBundle());
        // The three texts come in order: title, display link, snippet. "<b>Pizza</b> dough"
        // becomes "Pizza dough" and "Knead <i>well</i>" becomes "Knead well".
        assertEquals(List.of("Pizza dough", "dough.example", "Knead well"), AppDriver.texts(row));
    }
}
