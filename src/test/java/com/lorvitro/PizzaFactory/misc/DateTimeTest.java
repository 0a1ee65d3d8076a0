/*
 * Checks that DateTime.parse2 reads a timestamp with or without ".000" milliseconds to the same
 * Date, and returns null for text it cannot parse.
 */
package com.lorvitro.PizzaFactory.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DateTimeTest {

    @Test
    public void timestampsWithoutMillisecondsStillParse() {
        assertEquals(DateTime.parse2("2014-03-01T10:20:30.000"), DateTime.parse2("2014-03-01T10:20:30"));
        // 1393669230000 ms is 10:20:30 on 2014-03-01 in UTC.
        assertEquals(1393669230000L, DateTime.parse2("2014-03-01T10:20:30.000").getTime());
        assertNull(DateTime.parse2("yesterday"));
    }
}
