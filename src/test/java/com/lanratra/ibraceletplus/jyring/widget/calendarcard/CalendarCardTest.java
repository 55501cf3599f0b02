/*
 * Seeds the database with today as the start of a period, then opens
 * FemaleReminderCalendarActivity and checks its CalendarCard. Today's cell must carry the
 * menstrual-today background, and tapping it must show today's date as period day 1. The header's
 * third child must move the message a month ahead, and the back-to-today control must bring the
 * day-1 message back.
 */
package com.lanratra.ibraceletplus.jyring.widget.calendarcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.Female.FemaleReminderCalendarActivity;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CalendarCardTest {

    @Test
    public void femaleCalendarMarksTapsAndPagesTheMonth() {
        // The helper must be initialised before getInstance and before the activity reads the
        // stored start date.
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        Date today = new Date();
        // Storing today as the period start makes today period day 1, which periodDay1 expects.
        IBraceletplusSQLiteHelper.getInstance().addRunningData("female_reminder_menstruation_start", DateUtil.getDateYMD(today));
        FemaleReminderCalendarActivity activity = Robolectric.buildActivity(FemaleReminderCalendarActivity.class).setup().get();
        CalendarCard card = activity.findViewById(R.id.female_CalendarCard);
        TextView message = activity.findViewById(R.id.female_reminder_message_text);
        String periodDay1 = DateUtil.getDateYMD(today) + " " + String.format(activity.getString(R.string.female_reminder_menstruation_details), 1);

        // Below the header and the weekday names, six Sunday-first weeks from the one holding the 1st.
        int cell = DateUtil.getOffset(today, DateUtil.getWeekOffset(DateUtil.getMonthOffset(today, 0), 0));
        // Children 0 and 1 are the header and weekday row, so week rows start at child 2. For
        // example, cell 10 picks row child 3, column 3.
        CheckableLayout todayCell = (CheckableLayout) ((ViewGroup) card.getChildAt(2 + cell / 7)).getChildAt(cell % 7);
        TextView label = (TextView) todayCell.getChildAt(0);
        // The shadow reports which drawable resource the label's background was created from.
        assertEquals(R.drawable.bg_female_menstrual_today, shadowOf(label.getBackground()).getCreatedFromResId());

        todayCell.performClick();
        assertEquals(periodDay1, message.getText().toString());

        ((ViewGroup) card.getChildAt(0)).getChildAt(2).performClick();
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 1);
        // Only the first ten characters of the message are compared with the date one month from
        // today.
        assertEquals(DateUtil.getDateYMD(nextMonth.getTime()), message.getText().toString().substring(0, 10));

        activity.findViewById(R.id.back_today_layout).performClick();
        assertEquals(periodDay1, message.getText().toString());
    }
}
