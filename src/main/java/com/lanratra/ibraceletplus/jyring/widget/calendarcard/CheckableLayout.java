package com.lanratra.ibraceletplus.jyring.widget.calendarcard;

import android.content.Context;
import android.widget.FrameLayout;

/** One day cell; child 0 is the day TextView. Disabled for days outside the shown month. */
public class CheckableLayout extends FrameLayout {

    public CheckableLayout(Context context) {
        super(context);
    }
}
