/*
 * Each test seeds the shared helper with readings stamped relative to one captured now, opens a
 * detail activity through Robolectric, and reads its TextViews, list rows or chart data while
 * clicking the range and paging buttons. setUp stores a device and the member id m, which match
 * the MAC and member the seeding helpers write. It also makes AsyncTasks run inline so that data
 * loads finish within a click. The pages helper fixes the order of every range check: day, week,
 * month, previous month, then forward again.
 */
package com.lanratra.ibraceletplus.jyring.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.jyring.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.widget.TemperatureChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * The detail screens on records stored for several days: today, the 1st of this month and a day
 * of the previous month that lies outside this week (so this week and month hold only this
 * month's records), then the period rules of DetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private static final String MAC = "02:0B:4C:D8:B2:49";
    private final Date now = new Date();
    /**
     * Day offset that getDateOffset turns into the 1st of this month; past lies 15 days before
     * that, in the previous month and more than a week back.
     */
    private final int monthFirst = DateUtil.getOffset(DateUtil.getMonthOffset(now, 0), now);
    private final int past = monthFirst - 15;
    private IBraceletplusSQLiteHelper db;

    @Before
    public void setUp() {
        db = IBraceletplusSQLiteHelper.getInstance();
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceAddress(MAC);
        db.insertDeviceInfo(device);
        db.addRunningData("memberid", "m");
        // Runnable::run executes each AsyncTask body on the calling thread, so no background
        // thread has to be awaited.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private long at(int day, int minute) {
        // Seconds since the epoch, one hour plus the given minutes after the date for that day
        // offset. Minute 10 is 4200 s after that date, and minute -60 lands exactly on it.
        return DateUtil.getDateOffset(now, day).getTime() / 1000 + 3600 + minute * 60;
    }

    private void body(int type, int day, int minute, float v1, float v2) {
        db.insertHeart("m", MAC, type, v1, v2, at(day, minute));
    }

    private void sport(int type, int day, int minute, int step, int calorie) {
        SportHistoryItem item = new SportHistoryItem();
        item.setType(type);
        item.setTimestamp(at(day, minute));
        item.setStep(step);
        item.setCalorie(calorie);
        db.insertSportHistory(MAC, "m", item, false, false);
    }

    private static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper, so the views are refreshed
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Supplier<String> texts(Activity a, int... ids) {
        // The Supplier re-reads the views at every call; texts are joined by single spaces and the
        // trailing space is trimmed.
        return () -> {
            StringBuilder s = new StringBuilder();
            for (int id : ids) s.append(((TextView) a.findViewById(id)).getText()).append(' ');
            return s.toString().trim();
        };
    }

    /** Today's day, week and month, one month back and forward again. */
    private static void pages(Activity a, Supplier<String> shown, String day, String week, String month, String previous) {
        assertEquals(day, shown.get());
        click(a, R.id.tvRangeWeek);
        assertEquals(week, shown.get());
        click(a, R.id.tvRangeMonth);
        assertEquals(month, shown.get());
        click(a, R.id.ivDatePrev);
        assertEquals(previous, shown.get());
        click(a, R.id.ivDateNext);
        // The last check after Next shows that paging back and forward returns the same month
        // values.
        assertEquals(month, shown.get());
    }

    @Test
    public void heartShowsMaxMinAverageAndResting() {
        body(1, 0, 10, 70, 0);
        body(1, 0, 70, 90, 0);
        body(1, past, 10, 120, 0);
        // Age 30 gives a resting limit of 95. Today's 70 and 90 both fall below it and average 80,
        // while last month's single 120 lies above it, so that month's resting value is 0.
        db.addRunningData("Birthday", (Integer.parseInt(DateUtil.getDateString(now, 0, 0)) - 30) + "-01-01");
        Activity a = open(DetailHeartActivity.class);
        Supplier<String> shown = texts(a, R.id.tvStep, R.id.tvDistance, R.id.tvCalorie, R.id.tvTime);
        // Resting counts the readings below (220 - 30) / 2.
        pages(a, shown, "90 70 80 80", "90 70 80 80", "90 70 80 80", "120 120 120 0");
    }

    @Test
    public void oxygenShowsAverageAndFatigue() {
        // Type 15 gives the shown average: (96 + 98) / 2 = 97 today and 90 last month. The type-13
        // readings, 50 today and 80 last month, are expected with the middle and the heavy fatigue
        // labels respectively.
        body(15, 0, 10, 96, 0);
        body(15, 0, 70, 98, 0);
        body(13, 0, 10, 50, 0);
        body(15, past, 10, 90, 0);
        body(13, past, 10, 80, 0);
        Activity a = open(DetailOxygenActivity.class);
        String middle = "97 " + a.getString(R.string.blood_fatigue_middle);
        pages(a, texts(a, R.id.tvDistance, R.id.tvCalorie), middle, middle, middle,
                "90 " + a.getString(R.string.blood_fatigue_heavy));
    }

    @Test
    public void bloodPressureShowsMinAverageMax() {
        // Each reading is a pair shown as first/second. Today's min is 120/80, max 140/90 and
        // average 130/85, while last month's single 110/70 is min, average and max at once.
        body(4, 0, 10, 120, 80);
        body(4, 0, 70, 140, 90);
        body(4, past, 10, 110, 70);
        Activity a = open(DetailBloodActivity.class);
        pages(a, texts(a, R.id.minValue, R.id.avgValue, R.id.maxValue), "120/80 130/85 140/90",
                "120/80 130/85 140/90", "120/80 130/85 140/90", "110/70 110/70 110/70");
    }

    @Test
    public void bloodSugarInMilligrams() {
        // DistanceUnit 1 switches the sugar screen to the milligram unit. Each figure is the
        // stored value times about 18, so 7 shows 126.11 and 5 shows 90.08, and the offset is
        // their difference, 36.03.
        db.addRunningData("DistanceUnit", "1");
        body(18, 0, 10, 5, 0);
        body(18, 0, 70, 7, 0);
        body(18, past, 10, 6.5f, 0);
        Activity a = open(DetailBloodSugarActivity.class);
        assertEquals(a.getString(R.string.UNIT_MG), texts(a, R.id.tvSugarAvgUnit).get());
        String shown = "126.11 90.08 36.03 108.10";
        pages(a, texts(a, R.id.tvSugarMax, R.id.tvSugarMin, R.id.tvSugarOffset, R.id.tvSugarAvg),
                shown, shown, shown, "117.10 117.10 0.00 117.10");
    }

    @Test
    public void bodyTemperatureInFahrenheit() {
        // With DistanceUnit 1 both readings show in Fahrenheit. Surface 33 and 35 become 91.4 and
        // 95.0, with average 93.2; body 36.5 and 37.5 become 97.7 and 99.5. The surface offset of
        // 2 degrees becomes 3.6, scaled by 1.8 without adding 32.
        db.addRunningData("DistanceUnit", "1");
        body(16, 0, 10, 33, 36.5f);
        body(16, 0, 70, 35, 37.5f);
        body(16, past, 10, 34, 37);
        DetailBodyTemperatureActivity a = open(DetailBodyTemperatureActivity.class);
        String shown = "91.4 95.0 93.2 3.6 97.7 99.5";
        Supplier<String> texts = texts(a, R.id.tvMinSurface, R.id.tvMaxSurface, R.id.tvAvgSurface,
                R.id.tvOffsetSurface, R.id.tvMinBody, R.id.tvMaxBody);
        assertEquals(shown, texts.get());
        click(a, R.id.tvRangeWeek);
        // Today's bar of the body chart is in °F too.
        List<TemperatureChartView.WeekMonthData> bars = ReflectionHelpers.getField(a.findViewById(R.id.temperatureChart2), "weekDataList");
        // The week chart holds one bar per day, so today's bar sits at its day offset from the
        // start of the week.
        TemperatureChartView.WeekMonthData today = bars.get(DateUtil.getOffset(now, DateUtil.getWeekOffset(now, 0)));
        assertEquals(97.7f, today.minTemp, 0.01f);
        assertEquals(99.5f, today.maxTemp, 0.01f);
        click(a, R.id.tvRangeDay);
        pages(a, texts, shown, shown, shown, "93.2 93.2 93.2 0.0 98.6 98.6");
    }

    @Test
    public void surfaceOnlyReadingsAverageOverTheirOwnCount() {
        // one five-minute bucket of the day chart
        body(16, 0, 10, 33, 0);
        body(16, 0, 11, 35, 0);
        DetailBodyTemperatureActivity a = open(DetailBodyTemperatureActivity.class);
        List<TemperatureChartView.DayData> hours = ReflectionHelpers.getField(a.findViewById(R.id.temperatureChart), "dayDataList");
        // Minutes 10 and 11 lie 70 and 71 minutes after the day's date, both in bucket 70 / 5 =
        // 14. The expected 34 is (33 + 35) / 2, the two surface readings alone.
        assertEquals(34f, hours.get(14).temperature, 0.01f);
    }

    @Test
    public void stressShowsBandsAndHrv() {
        // Type 17 holds the stress value and type 19 the value shown as average HRV: (40 + 60) / 2
        // = 50 today and 30 last month. Last month's single stress of 90 puts everything in the
        // high band.
        body(17, 0, 10, 20, 0);
        body(17, 0, 70, 70, 0);
        body(19, 0, 10, 40, 0);
        body(19, 0, 70, 60, 0);
        body(17, past, 10, 90, 0);
        body(19, past, 10, 30, 0);
        Activity a = open(DetailPressureActivity.class);
        // By the hour 20 and 70 fall in two bands, by the day their mean 45 in one.
        pages(a, texts(a, R.id.tvRelaxData, R.id.tvNormalData, R.id.tvMiddleData, R.id.tvHighData, R.id.tvAvgHRV, R.id.tvPressure),
                "50% 0% 50% 0% 50 70", "0% 100% 0% 0% 50 70", "0% 100% 0% 0% 50 70", "0% 0% 0% 100% 30 70");
    }

    @Test
    public void walkCountsStepsAndRefreshesAfterSync() {
        // Steps add up and the time shows one minute per record, so 1000 + 500 over two records
        // reads 1500 00:02.
        sport(1, 0, 10, 1000, 0);
        sport(1, 0, 11, 500, 0);
        sport(1, past, 10, 2000, 0);
        Activity a = open(DetailWalkActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        pages(a, texts(a, R.id.tvStep, R.id.tvTime), "1500 00:02", "1500 00:02", "1500 00:02", "2000 00:01");
        sport(1, 0, 12, 300, 0);
        // After another record is stored, this broadcast action makes the open screen reload,
        // turning the day into 1800 00:03.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("jringACTION_NOTIFY_BLE_SYNC_DATA_END"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1800 00:03", texts(a, R.id.tvStep, R.id.tvTime).get());
    }

    @Test
    public void walkWeekKeepsTodaysSyncedStepsWithoutALiveCount() {
        // A single synced record must appear as today's week column value even with no live step
        // count.
        sport(1, 0, 10, 1500, 0);
        Activity a = open(DetailWalkActivity.class);
        click(a, R.id.tvRangeWeek);
        ColumnChartView chart = a.findViewById(R.id.ccvWalk);
        int today = DateUtil.getOffset(now, DateUtil.getWeekOffset(now, 0));
        assertEquals(1500f, chart.getChartData().getColumns().get(today).getValues().get(0).getValue(), 0f);
    }

    /** One night from 01:00: deep, deep, light, awake, -, -, light, so 3 minutes awake. */
    private void night(int day) {
        sport(2, day, 0, 100, 0);
        sport(2, day, 1, 100, 0);
        sport(2, day, 2, 10, 0);
        sport(2, day, 3, 0, 0);
        sport(2, day, 6, 10, 0);
    }

    @Test
    public void sleepShowsDeepLightAndAwakeMinutes() {
        night(0);
        // Both nights are identical, so any mean over them reads like one night. Last month holds
        // only 100 at minute 0 and 10 at minute 3, expected as one minute deep, one light and two
        // awake, the missing minutes between them counting as awake.
        night(monthFirst);
        sport(2, past, 0, 100, 0);
        sport(2, past, 3, 10, 0);
        Activity a = open(DetailSleepActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Week and month show the mean night; the night after last month is not its own.
        pages(a, texts(a, R.id.tvDeepSleep, R.id.tvLightSleep, R.id.tvAwakeSleep), "00:02 00:02 00:03",
                "00:02 00:02 00:03", "00:02 00:02 00:03", "00:01 00:01 00:02");
    }

    @Test
    public void emptySleepScreenSaysNoDataUnderItsTitles() {
        Activity a = open(DetailSleepActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // With no records the empty-state text and the titles are expected in the default English
        // strings.
        assertEquals("No data Deep sleep Light sleep Awake Total sleep",
                texts(a, R.id.tvEmpty, R.id.tvDeepSleepTitle, R.id.tvLightSleepTitle, R.id.tvAwakeSleepTitle, R.id.tvSleepTotalDuration).get());
    }

    @Test
    public void sportListsSportsByCalories() {
        // Stored calories are a thousand times what is shown: the two running records of 5000 each
        // read 10.0 kcal over 00:02. Rows are expected highest calories first.
        sport(102, 0, 10, 0, 5000);
        sport(102, 0, 11, 0, 5000);
        sport(101, 0, 12, 0, 3000);
        sport(105, past, 10, 0, 8000);
        Activity a = open(DetailSportActivity.class);
        ListView lvSport = a.findViewById(R.id.lvSport);
        Supplier<String> rows = () -> {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < lvSport.getAdapter().getCount(); i++) {
                Map<?, ?> row = (Map<?, ?>) lvSport.getAdapter().getItem(i);
                s.append(row.get("name")).append(' ').append(row.get("calor")).append(' ').append(row.get("time")).append(';');
            }
            return s.toString();
        };
        String kcal = " " + a.getString(R.string.unit_kcal) + " ";
        String shown = a.getString(R.string.sport_run) + " 10.0" + kcal + "00:02;" + a.getString(R.string.Walk_Text2) + " 3.0" + kcal + "00:01;";
        pages(a, rows, shown, shown, shown, a.getString(R.string.sport_swim) + " 8.0" + kcal + "00:01;");
    }

    @Test
    public void weekAcrossMonthEndPagesBackAndForward() {
        int k = 0;
        // Steps k back week by week until the week starting at getWeekOffset(now, k) has its first
        // and seventh day in different months; k stays 0 if this week already spans a month end.
        while (DateUtil.getDateYM(DateUtil.getWeekOffset(now, k)).equals(DateUtil.getDateYM(DateUtil.getDateOffset(DateUtil.getWeekOffset(now, k), 6)))) {
            k--;
        }
        Date start = DateUtil.getWeekOffset(now, k);
        Date end = DateUtil.getDateOffset(start, 6);
        int boundary = DateUtil.getOffset(DateUtil.getMonthOffset(end, 0), now);
        body(1, boundary - 1, 10, 60, 0);
        // The day before boundary and boundary itself are the last day of one month and the 1st of
        // the next, both inside the week. The 150 lies one day before the week starts and must not
        // count, giving max 100 and min 60.
        body(1, boundary, 10, 100, 0);
        body(1, DateUtil.getOffset(start, now) - 1, 10, 150, 0);
        DetailHeartActivity a = open(DetailHeartActivity.class);
        click(a, R.id.tvRangeWeek);
        String current = texts(a, R.id.tvDate).get();
        for (int i = 0; i > k; i--) click(a, R.id.ivDatePrev);
        assertEquals(DateUtil.getDateYMD(start) + " ~ " + DateUtil.getDateYMD(end) + " 100 60",
                texts(a, R.id.tvDate, R.id.tvStep, R.id.tvDistance).get());
        // Next is clicked one more time than Prev: for k = -2 that is two back and three forward.
        // The current week is still expected, so forward paging is expected to stop at the current
        // week.
        for (int i = 0; i > k - 1; i--) click(a, R.id.ivDateNext);
        assertEquals(current, texts(a, R.id.tvDate).get());
    }

    @Test
    public void monthEndsWithItsLastDayAndLabelsItsDays() {
        // The 70 lands 23 h 58 min after the last day's date, and minute -60 puts the 110 exactly
        // on the date of the 1st. The expected 70 and 50 show the previous month keeps that late
        // reading and leaves out the 1st of this month.
        body(1, monthFirst - 1, 22 * 60 + 58, 70, 0);
        body(1, monthFirst, -60, 110, 0);
        Date start = DateUtil.getMonthOffset(now, -1);
        body(1, DateUtil.getOffset(start, now), -60, 50, 0);
        DetailHeartActivity a = open(DetailHeartActivity.class);
        click(a, R.id.tvRangeMonth);
        click(a, R.id.ivDatePrev);
        assertEquals(DateUtil.getDateYM(start) + " 70 50", texts(a, R.id.tvDate, R.id.tvStep, R.id.tvDistance).get());
        // days is the length of last month. The axis has one value per day, labelled 1 first, days
        // last, and - at the second position.
        int days = DateUtil.getOffset(DateUtil.getMonthOffset(now, 0), start);
        List<AxisValue> axis = a.lcvHeart.getChartData().getAxisXBottom().getValues();
        assertEquals(days, axis.size());
        assertEquals("1 - " + days, axis.get(0).getLabel() + " " + axis.get(1).getLabel() + " " + axis.get(days - 1).getLabel());

        axis = new ArrayList<>();
        // Each getLabel call returns a label and leaves an entry in the list. Arguments 5 and 24
        // return 05:00 while the entry reads -; arguments 3 and 7 return the Wednesday string
        // while the entry is getWeekString(3); arguments 30 and 31 give 31 for both.
        assertEquals("05:00 " + a.getString(R.string.week_wednesday) + " 31 ",
                a.getLabel(0, axis, 5, 24) + a.getLabel(1, axis, 3, 7) + a.getLabel(2, axis, 30, 31));
        assertEquals("- " + DateUtil.getWeekString(3) + " 31", axis.get(0).getLabel() + " " + axis.get(1).getLabel() + " " + axis.get(2).getLabel());
    }
}
