package com.lanratra.ibraceletplus.jyring.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.lanratra.ibraceletplus.jyring.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic and formatting in the default time zone. Days start at local midnight and weeks
 * on Sunday, the order the chart widgets label them in.
 */
public class DateUtil {
    /** Weekday names, Sunday first. */
    public static int[] week = {R.string.week_sunday, R.string.week_monday, R.string.week_tuesday,
            R.string.week_wednesday, R.string.week_thursday, R.string.week_friday, R.string.week_saturday};

    /** getDateString patterns: the type is the number of fields after the year. */
    private static final String[] PATTERNS = {"yyyy", "yyyy-MM", "yyyy-MM-dd", "yyyy-MM-dd HH",
            "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"};

    private static Calendar getMidnight(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** Local midnight of the date's day plus days. */
    public static Date getDateOffset(Date date, int days) {
        Calendar calendar = getMidnight(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** Midnight of the Sunday that starts the date's week, plus weeks. */
    public static Date getWeekOffset(Date date, int weeks) {
        Calendar calendar = getMidnight(date);
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK) + 7 * weeks);
        return calendar.getTime();
    }

    /** Midnight of the 1st of the date's month, plus months. */
    public static Date getMonthOffset(Date date, int months) {
        Calendar calendar = getMidnight(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /**
     * Calendar days from b's day to a's day. Rounding absorbs the 23 or 25 hours of a day with a
     * daylight-saving change.
     */
    public static int getOffset(Date a, Date b) {
        return (int) Math.round((getMidnight(a).getTimeInMillis() - getMidnight(b).getTimeInMillis()) / 86400000.0);
    }

    /** The date plus days, formatted by type: 0 year, 2 day (log-file names), 5 to the second. */
    public static String getDateString(Date date, int days, int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(PATTERNS[type]).format(calendar.getTime());
    }

    public static String getDateYM(Date date) {
        return getDateString(date, 0, 1);
    }

    public static String getDateYMD(Date date) {
        return getDateString(date, 0, 2);
    }

    public static String getDateYMDHM(Date date) {
        return getDateString(date, 0, 4);
    }

    public static String getDateHM(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

    public static String longToTimeString(long millis) {
        return getDateString(new Date(millis), 0, 5);
    }

    /** Minutes as "hh:mm". */
    public static String getHM(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Short weekday name, index 0 = Sunday. */
    public static String getWeekString(int index) {
        return new DateFormatSymbols().getShortWeekdays()[Calendar.SUNDAY + index];
    }

    /** "h hours m minutes"; a count of 0 or 1 takes the singular unit. */
    public static String formatDurationHM(Context context, long minutes) {
        return format(context, minutes / 60, R.string.Time_Format_Hour, R.string.Time_Format_Hours,
                minutes % 60, R.string.Time_Format_Minute, R.string.Time_Format_Minutes);
    }

    /** "d days h hours". */
    public static String formatDurationDay(Context context, long minutes) {
        return format(context, minutes / 1440, R.string.Time_Format_Day, R.string.Time_Format_Days,
                minutes % 1440 / 60, R.string.Time_Format_Hour, R.string.Time_Format_Hours);
    }

    private static String format(Context context, long big, int bigOne, int bigMany, long small, int smallOne, int smallMany) {
        return String.format("%d %s %d %s", big, context.getString(big > 1 ? bigMany : bigOne),
                small, context.getString(small > 1 ? smallMany : smallOne));
    }

    /**
     * The hour format sent to the device for a P_ENABLE_TIME_24 choice: 0 follows the phone, 1 is
     * 12-hour, 2 is 24-hour. Returns 12 or 24.
     */
    public static int getHourFormat(Context context, int choice) {
        if (choice == 0) {
            return DateFormat.is24HourFormat(context) ? 24 : 12;
        }
        return choice == 1 ? 12 : 24;
    }
}
