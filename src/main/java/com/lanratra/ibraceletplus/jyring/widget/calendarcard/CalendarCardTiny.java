package com.lanratra.ibraceletplus.jyring.widget.calendarcard;

import android.content.Context;
import android.util.AttributeSet;

/** The current month on the main page: no header, and taps go to the card around it. */
public class CalendarCardTiny extends CalendarCard {

    public CalendarCardTiny(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }
}
