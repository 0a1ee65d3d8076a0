/*
 * Robolectric test of paging and pull-to-refresh in a shout feed. It posts 25 shouts with one
 * unique tag and opens the feed. It scrolls to the end until older shouts load, then pulls down
 * from the top so that a shout posted after the feed appeared shows up.
 */
package com.lorvitro.PizzaFactory.feeds.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedPageTest {

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingRefreshes() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // The nanoTime prefix keeps these 25 messages apart from any other shouts on the server.
        String tag = "Slice " + System.nanoTime() + " #";
        for (int i = 0; i < 25; i++) {
            TestServer.call(null, "POST", "/api/v2/shouts", "message", tag + i);
        }
        AppDriver.drawerFeature(main, 161);
        PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) AppDriver.find(main.getWindow().getDecorView(),
                v -> v instanceof PullToRefreshExpandableListView);
        ExpandableListView list = pull.getRefreshableView();
        // The first group starts with 20 children, so 5 of the 25 posts are not loaded yet,
        // including #0, which was posted first.
        assertEquals(20, list.getExpandableListAdapter().getChildrenCount(0));
        list.setSelection(list.getCount() - 1);
        AppDriver.settle(main);
        list.setSelection(list.getCount() - 1);
        AppDriver.settle(main);
        // #0 appearing after the scrolls shows that the next page was fetched and added.
        assertTrue(AppDriver.texts(main).contains(tag + 0));
        String fresh = "Fresh " + System.nanoTime();
        TestServer.call(null, "POST", "/api/v2/shouts", "message", fresh);
        list.setSelection(0);
        AppDriver.settle(main);
        // A down event at y 10 and an up event at y 400, with no move between them, make the
        // pull-down gesture.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 400, 0));
        AppDriver.settle(main);
        assertTrue(AppDriver.texts(main).contains(fresh));
    }
}
