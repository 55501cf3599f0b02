package com.lanratra.ibraceletplus.jyring.widget.calendarcard;

import java.util.Calendar;

/** The day behind one cell. */
public class CardGridItem {
    private final Integer dayOfMonth;
    private final Calendar date;
    private final boolean today;

    CardGridItem(Calendar date, boolean today) {
        this.dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
        this.date = date;
        this.today = today;
    }

    public Integer getDayOfMonth() {
        return dayOfMonth;
    }

    /** The cell's own copy; screens may change its time fields. */
    public Calendar getDate() {
        return date;
    }

    public boolean isToday() {
        return today;
    }
}
