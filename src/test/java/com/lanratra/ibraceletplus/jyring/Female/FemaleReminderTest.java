/*
 * Drives the female reminder screens in Robolectric, namely FemaleReminderActivity,
 * MenstruationSetActivity and FemaleReminderCalendarActivity. It reads settings back from
 * IBraceletplusSQLiteHelper and the commands a connected Bracelet received. Dialogs are answered
 * through pick, which sets the latest dialog's picker and taps OK; next reads the activity each
 * click started, so the following screen can be built from that intent. tearDown restores the
 * default time zone and clears DupMainActivity.mService and the current Bracelet, static state
 * that would otherwise reach the next test. The calendar tests read CalendarCard cells from child
 * row 2 on, past the header and weekday rows.
 */
package com.lanratra.ibraceletplus.jyring.Female;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;
import com.lanratra.ibraceletplus.jyring.widget.calendarcard.CalendarCard;
import com.meltelio.sdk.ble.keepfit.aidl.IRemoteService;
import com.meltelio.sdk.ble.keepfit.service.BluetoothLeService;
import com.meltelio.sdk.ble.keepfit.service.Bracelet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FemaleReminderTest {
    private final TimeZone zone = TimeZone.getDefault();
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        DupMainActivity.mService = null;
        Bracelet.set(null);
    }

    /** Sets the picker of the latest dialog (a number, or year, month, day) and taps OK. */
    private static void pick(int pickerId, int... value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View picker = dialog.findViewById(pickerId);
        // A NumberPicker takes value[0]; a DatePicker takes year, one-based month and day, since
        // updateDate counts months from 0: pick(id, 2023, 3, 20) sets 20 March 2023.
        if (picker instanceof NumberPicker) {
            ((NumberPicker) picker).setValue(value[0]);
        } else if (picker != null) {
            ((DatePicker) picker).updateDate(value[0], value[1] - 1, value[2]);
        }
        dialog.findViewById(android.R.id.button1).performClick();
        // Runs the work that the OK click posted to the main looper before the test reads its
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void modeAndCycleAreStoredAndSentToTheBracelet() throws Exception {
        Bracelet bracelet = new Bracelet("B1", "02:0B:4C:D8:B2:49", "BR01V1000012", "0001", "001C");
        bracelet.connected = true;
        Bracelet.set(bracelet);
        // Supplies DupMainActivity.mService from a BluetoothLeService built in the test; tearDown
        // clears it again.
        DupMainActivity.mService = IRemoteService.Stub.asInterface(Robolectric.buildService(BluetoothLeService.class).create().get().onBind(new Intent()));

        // Switching to "trying to conceive" opens its cycle settings.
        FemaleReminderActivity reminder = Robolectric.buildActivity(FemaleReminderActivity.class).setup().get();
        reminder.findViewById(R.id.pregnant_layout).performClick();
        // The id matches no view in that dialog, so pick only confirms it with OK.
        pick(0);
        // The default "1" is returned only when nothing is stored, so "2" shows that the choice
        // was saved.
        assertEquals("2", db.getRunningData("female_reminder_State", "1"));
        Intent set = next(reminder);
        assertEquals(MenstruationSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(2, set.getIntExtra("type", 0));

        MenstruationSetActivity cycle = Robolectric.buildActivity(MenstruationSetActivity.class, set).setup().get();
        cycle.findViewById(R.id.tvLength).performClick();
        pick(R.id.np, 5);
        cycle.findViewById(R.id.tvStart).performClick();
        pick(R.id.dp, 2023, 3, 20);
        assertEquals("2023-03-20", ((TextView) cycle.findViewById(R.id.tvStart)).getText().toString());

        // The reminder screen starts from the stored cycle; save sends it with the new cycle length.
        reminder = Robolectric.buildActivity(FemaleReminderActivity.class).setup().get();
        ((TextView) reminder.findViewById(R.id.female_reminder_switch)).performClick();
        reminder.findViewById(R.id.menstruation_period).performClick();
        pick(R.id.set_number, 28);
        reminder.findViewById(R.id.save_layout).performClick();

        // The start date and the length 5 chosen on the cycle screen arrive together with the
        // period 28 picked here.
        assertEquals(Arrays.<Object>asList(true, 2023, 3, 20, 5, 28), bracelet.received.get("setFemaleReminder"));
        assertEquals("28", db.getRunningData("female_reminder_menstruation_period", "30"));
        assertEquals(FemaleReminderCalendarActivity.class.getName(), next(reminder).getComponent().getClassName());
    }

    @Test
    public void cycleChangedOnTheCycleScreenReachesTheBracelet() {
        Bracelet bracelet = new Bracelet("B1", "02:0B:4C:D8:B2:49", "BR01V1000012", "0001", "001C");
        bracelet.connected = true;
        Bracelet.set(bracelet);
        // Calendar -> Edit -> the active (menstruation) tile -> its cycle settings.
        FemaleReminderCalendarActivity calendar = Robolectric.buildActivity(FemaleReminderCalendarActivity.class).setup().get();
        calendar.findViewById(R.id.edit_layout).performClick();
        FemaleReminderActivity reminder = Robolectric.buildActivity(FemaleReminderActivity.class, next(calendar)).setup().get();
        reminder.findViewById(R.id.menstruation_layout).performClick();
        MenstruationSetActivity cycle = Robolectric.buildActivity(MenstruationSetActivity.class, next(reminder)).setup().get();
        cycle.findViewById(R.id.tvPeriod).performClick();
        pick(R.id.np, 29);

        // No mService is set in this test; the cycle screen's change reaches the bracelet when the
        // started service's intent is run through startCommand here.
        Robolectric.buildService(BluetoothLeService.class, shadowOf(cycle).getNextStartedService()).create().startCommand(0, 0);
        // The untouched defaults of a new user (3 days from 2022-10-01), with the period changed
        // to 29.
        assertEquals(Arrays.<Object>asList(false, 2022, 10, 1, 3, 29), bracelet.received.get("setFemaleReminder"));
    }

    private static char phase(Drawable background) {
        int id = shadowOf(background).getCreatedFromResId();
        // Identifies a phase by the drawable resource the background was created from; any other
        // resource gives '-'.
        return id == R.drawable.bg_female_menstrual ? 'M' : id == R.drawable.bg_female_ovulation ? 'O'
                : id == R.drawable.bg_female_safety ? 'S' : '-';
    }

    @Test
    public void calendarShowsTheCyclePhasesAcrossADaylightSavingChange() {
        // Summer time starts on 26 March 2023, so 27 March is 25 days and 23 hours after the 1st.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        db.addRunningData("female_reminder_menstruation_start", "2023-03-01");
        db.addRunningData("female_reminder_menstruation_length", "5");
        db.addRunningData("female_reminder_menstruation_period", "28");
        FemaleReminderCalendarActivity activity = Robolectric.buildActivity(FemaleReminderCalendarActivity.class).setup().get();
        CalendarCard card = activity.findViewById(R.id.female_CalendarCard);
        // Changes the card's live displayed date; notifyChanges is needed because set does not
        // redraw.
        card.getDateDisplay().set(2023, Calendar.MARCH, 1);
        card.notifyChanges();

        // With the start on 1 March: days 1–5 M, 6–9 S, 10–19 O (19 to 10 days before the next
        // period on 29 March), 20–28 S, 29–31 M.
        StringBuilder phases = new StringBuilder();
        View day30 = null;
        for (int row = 2; row < card.getChildCount(); row++) {
            for (int i = 0; i < 7; i++) {
                ViewGroup cell = (ViewGroup) ((ViewGroup) card.getChildAt(row)).getChildAt(i);
                TextView label = (TextView) cell.getChildAt(0);
                // The enabled cells are exactly the March days, so the string has 31 letters and
                // day30 can only be 30 March.
                if (cell.isEnabled()) {
                    phases.append(phase(label.getBackground()));
                    day30 = label.getText().toString().equals("30") ? cell : day30;
                }
            }
        }
        // Period on days 0-4 of each 28-day cycle, the fertile window 19 to 10 days before the next.
        assertEquals("MMMMMSSSSOOOOOOOOOOSSSSSSSSSMMM", phases.toString());

        day30.performClick();
        // 30 March is 28 days and 23 hours after 1 March; counted in whole days it is day 29, and
        // 29 % 28 = 1, the period's second day.
        assertEquals("2023-03-30 Period, day 2", ((TextView) activity.findViewById(R.id.female_reminder_message_text)).getText().toString());
    }

    @Test
    public void everyDaysTextNamesThePhaseOfItsColour() {
        // A new user's cycle (3 days in 30 from 2022-10-01), October and November.
        FemaleReminderCalendarActivity activity = Robolectric.buildActivity(FemaleReminderCalendarActivity.class).setup().get();
        CalendarCard card = activity.findViewById(R.id.female_CalendarCard);
        TextView message = activity.findViewById(R.id.female_reminder_message_text);
        card.getDateDisplay().set(2022, Calendar.OCTOBER, 1);
        card.notifyChanges();
        StringBuilder colours = new StringBuilder(), texts = new StringBuilder();
        // Two passes: October, then November after the ">" arrow (header child 2). Tapping 31
        // October last leaves the displayed date there, and Calendar.add clamps it to 30 November.
        for (int month = 0; month < 2; month++) {
            for (int row = 2; row < card.getChildCount(); row++) {
                for (int i = 0; i < 7; i++) {
                    ViewGroup cell = (ViewGroup) ((ViewGroup) card.getChildAt(row)).getChildAt(i);
                    if (cell.isEnabled()) {
                        colours.append(phase(cell.getChildAt(0).getBackground()));
                        // Tapping sets the card's displayed date to this day; the message is read
                        // right after.
                        cell.performClick();
                        String text = message.getText().toString();
                        texts.append(text.contains("Period") ? 'M' : text.contains("Safe") ? 'S'
                                : text.contains("Fertile") || text.contains("Ovulation") ? 'O' : '-');
                    }
                }
            }
            ((ViewGroup) card.getChildAt(0)).getChildAt(2).performClick();
        }
        // Each day's message names the phase its colour shows, across both months.
        assertEquals(colours.toString(), texts.toString());
    }
}
