/*
 * Checks DateUtil's day, week and month range helpers under the America/New_York default time
 * zone, so the ranges cross the 23-hour and 25-hour days. setUp sets the zone and tearDown
 * restores the one saved when the test instance was built.
 */
package com.lanratra.ibraceletplus.jyring.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtilTest {
    /**
     * Captured when the instance is built, before setUp replaces the default.
     */
    private final TimeZone saved = TimeZone.getDefault();

    @Before
    public void setUp() {
        // Clocks went forward on 2024-03-10 and back on 2024-11-03 here.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    private static Date at(String text) throws Exception {
        // Parses in the default zone, so it depends on the zone setUp installs.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
    }

    @Test
    public void weekAndMonthRangesAsTheDetailScreensTakeThem() throws Exception {
        Date now = at("2024-03-12 15:30");
        assertEquals("2024", DateUtil.getDateString(now, 0, 0));

        Date weekStart = DateUtil.getWeekOffset(now, 0);
        // A week starts at midnight on the Sunday on or before the given day.
        assertEquals("2024-03-10 00:00", DateUtil.getDateYMDHM(weekStart));
        assertEquals("2024-03-16", DateUtil.getDateYMD(DateUtil.getDateOffset(weekStart, 6)));
        // getOffset(a, b) counts whole days from b to a, so a week start two days earlier gives
        // -2.
        assertEquals(-2, DateUtil.getOffset(weekStart, now));
        assertEquals("2024-02-25 00:00", DateUtil.getDateYMDHM(DateUtil.getWeekOffset(now, -2)));

        Date monthStart = DateUtil.getMonthOffset(now, -1);
        assertEquals("2024-02-01 00:00", DateUtil.getDateYMDHM(monthStart));
        // A leap-year February gives 29 days between consecutive month starts.
        assertEquals(29, DateUtil.getOffset(DateUtil.getMonthOffset(monthStart, 1), monthStart));
        // February 1 to March 12 spans the 23-hour day.
        assertEquals(-40, DateUtil.getOffset(monthStart, now));
        assertEquals(31, DateUtil.getOffset(DateUtil.getMonthOffset(now, 1), DateUtil.getMonthOffset(now, 0)));
    }

    @Test
    public void theLongDayStillEndsAtMidnight() throws Exception {
        Date weekStart = DateUtil.getWeekOffset(at("2024-11-06 08:00"), 0);
        assertEquals("2024-11-03 00:00", DateUtil.getDateYMDHM(weekStart));
        // The day after the 25-hour day still starts at midnight, not at 23:00 of the long day.
        assertEquals("2024-11-04 00:00", DateUtil.getDateYMDHM(DateUtil.getDateOffset(weekStart, 1)));
        assertEquals(7, DateUtil.getOffset(DateUtil.getDateOffset(weekStart, 7), weekStart));
    }
}
