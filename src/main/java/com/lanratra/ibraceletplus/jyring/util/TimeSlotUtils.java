/*
 * Maps a clock time, optionally preceded by a date and a space, to the half-hour slot that
 * contains it, formatted "HH:mm-HH:mm".
 */
package com.lanratra.ibraceletplus.jyring.util;

import android.text.TextUtils;

import java.util.Locale;

public class TimeSlotUtils {

    public static String getHalfHourSlot(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        // Only keep the time part if a date is present
        if (time.contains(" ")) {
            // Only the part after the first space is kept, so "<date> 08:10:05" reduces to
            // "08:10:05".
            time = time.split(" ")[1];
        }

        String[] parts = time.split(":");
        // Input without a colon gives "", but a non-numeric hour or minute makes parseInt throw
        // NumberFormatException.
        if (parts.length < 2) {
            return "";
        }

        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);

        int startHour = hour;
        int endHour = hour;
        int startMin = 0;
        int endMin = 0;

        // Minutes 0-29 give the slot from :00 to :30 in the same hour; later minutes run from :30
        // to the next hour, so "12:45" gives "12:30-13:00".
        if (minute < 30) {
            startMin = 0;
            endMin = 30;
        } else {
            startMin = 30;
            // Wrapping modulo 24 makes "23:40" give "23:30-00:00" rather than hour 24.
            endHour = (hour + 1) % 24;
            endMin = 0;
        }

        return String.format(Locale.getDefault(), "%02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin);
    }
}
