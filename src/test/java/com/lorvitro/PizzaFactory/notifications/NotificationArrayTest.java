/*
 * Checks that the per-app notification counts follow each parsed counts reply, that an observer of
 * one app hears every change to its count, and that reading one notification or clearing all
 * lowers the counts.
 */
package com.lorvitro.PizzaFactory.notifications;

import static org.junit.Assert.assertEquals;

import com.lorvitro.PizzaFactory.dto.NotificationCounts;
import com.lorvitro.PizzaFactory.misc.ConfiguredGsonHttpMessageConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationArrayTest {

    /**
     * Parses a counts reply with the converter's shared Gson, so the test builds counts the same
     * way the converter does.
     */
    private static NotificationCounts counts(String json) {
        return ConfiguredGsonHttpMessageConverter.getSharedGson().fromJson(json, NotificationCounts.class);
    }

    @Test
    public void countsPerAppFollowTheLatestReplyAndReadingLowersTheTotal() {
        NotificationArray array = NotificationArray.getInstance();
        List<Object> badge = new ArrayList<>();
        array.addObserver(102, (observable, count) -> badge.add(count));
        array.updateCounts(counts("{totalCount:5,appCounts:{101:3,102:2}}"));
        // This reply leaves app 102 out, so its observer hears 0 after the earlier 2; the recorded
        // list [2, 0] shows that the newer reply replaces the counts instead of merging into them.
        array.updateCounts(counts("{totalCount:3,appCounts:{101:3}}"));
        assertEquals(List.of(2, 0), badge);
        assertEquals(3, array.getCount(101));

        // TOTAL drops from the last reply's 3 to 2.
        array.decrementUnreadCount();
        assertEquals(2, array.getCount(NotificationArray.TOTAL));
        array.clearAll();
        assertEquals(0, array.getCount(101));
        assertEquals(0, array.getCount(NotificationArray.TOTAL));
    }
}
