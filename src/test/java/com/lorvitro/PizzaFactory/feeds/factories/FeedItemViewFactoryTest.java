package com.lorvitro.PizzaFactory.feeds.factories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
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
        assertEquals(List.of("Places"), FeedItemFragmentTest.tabs(main));
        assertTrue(AppDriver.texts(main.getSupportFragmentManager().findFragmentById(R.id.content_view).getView()).contains("Pizza Factory"));
    }
}
