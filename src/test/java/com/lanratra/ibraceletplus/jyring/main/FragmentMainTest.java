/*
 * Tests the main page of the main screen under Robolectric, driving it through the bracelet object
 * installed with Bracelet.set, the app's SQLite helper and local broadcasts. setUp installs a
 * bracelet with 80% battery and the heart function and stores it as the device record. Each test
 * then opens page 0 with start(), binds with connect() where needed, and lets the page reload with
 * reselect() or settle(). record() replaces DupMainActivity.mService with a proxy, so a test can
 * see which sync request the page sends in answer to a broadcast. today() and past() build the
 * Unix-second timestamps that records and running data carry.
 */
package com.lanratra.ibraceletplus.jyring.main;

import static com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.jyring.detail.DetailHeartActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailSleepActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailWalkActivity;
import com.meltelio.sdk.ble.keepfit.aidl.IRemoteService;
import com.meltelio.sdk.ble.keepfit.service.Bracelet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The main page of the started app, with a bound bracelet stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentMainTest {
    /**
     * Shares the address with the setting tests, so the start helper, the stored device record and
     * every per-device key use one MAC.
     */
    static final String MAC = FragmentSettingTest.MAC;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single helper instance is used: tests write records and running data into it before or
     * after the page starts, and read back what the page stored.
     */
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
    private Bracelet bracelet;
    private DupMainActivity activity;

    @Before
    public void setUp() {
        // the page's loaders and the sync handler run as they are started
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Installed before start(), so the battery and function list set here are what the page
        // sees once it connects; the header test reads the 80 back as "80%".
        bracelet = new Bracelet("B1", MAC, "BR01V1000012", "0001", "001C");
        bracelet.battery = 80;
        bracelet.functions.add("FUNCTION_HEART");
        Bracelet.set(bracelet);
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceName("B1");
        device.setBleDeviceAddress(MAC);
        // Stores B1 under MAC as the device record, so the queries by MAC in the tests below find
        // data for this device.
        db.insertDeviceInfo(device);
    }

    /** Seconds since epoch, today at the given hour (negative: yesterday). */
    static long today(int hour) {
        // Moves the calendar to local midnight. Milliseconds are not reset, but the division by
        // 1000 below drops them, because midnight is a whole second.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // For example, today(9) is midnight plus 32400, today(-24) is yesterday's midnight and
        // today(24) is tomorrow's midnight, used as the end of a day's query range.
        return c.getTimeInMillis() / 1000 + hour * 3600L;
    }

    /** Today at the given hour, or a second ago if that hour is still to come: the sync skips records from the future. */
    static long past(int hour) {
        // At 06:00, past(8) gives now minus one second instead of 08:00, so a record is never
        // stamped in the future.
        return Math.min(today(hour), System.currentTimeMillis() / 1000 - 1);
    }

    private void start() {
        // Page 0 is the main page. The bracelet service is bound inside this call, so it must run
        // before connect() or record().
        activity = FragmentSettingTest.start(app, 0);
    }

    private void connect() throws Exception {
        // Goes through the bound service, so the page receives the connect broadcasts that it
        // would get from a real link.
        DupMainActivity.mService.connectBt("B1", MAC);
        idle();
    }

    private String text(int id) {
        View view = activity.findViewById(id);
        // A hidden view reads as "", which lets assertions such as the connection state after
        // connect compare against an empty string.
        return view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    /** Runs what the page posts with a delay. */
    static void settle() {
        // Advances the main looper by 100 ms, which is enough for the page's short delayed posts
        // but not for the timeouts of a second or more that other tests wait out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The tab bar away to the sport page and back, which selects the main page again. */
    private void reselect() {
        // Leaving for the sport tab and coming back fires the main page's selection again, which
        // is what makes it reload and possibly start a sync.
        activity.findViewById(R.id.tvTabSport).performClick();
        idle();
        activity.findViewById(R.id.tvTabMain).performClick();
        settle();
    }

    /** Puts a service in place that only lists the calls made to it. */
    private List<String> record() {
        List<String> calls = new ArrayList<>();
        // Each call is logged as its name plus its argument array, so getDataByDay(2, 2) is
        // recorded as "getDataByDay[2, 2]". Methods returning boolean answer true and all others
        // answer null.
        DupMainActivity.mService = (IRemoteService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IRemoteService.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return method.getReturnType() == boolean.class ? true : null;
                });
        return calls;
    }

    private void send(String action, int type) {
        Intent intent = new Intent(action);
        // The "type" extra names the data kind whose transfer has just ended.
        intent.putExtra("type", type);
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        idle();
    }

    @Test
    public void eachKindsEndRequestsTheNextKindTheBraceletHas() {
        start();
        List<String> calls = record();
        // This stored value of 2 reappears as the last argument of every expected request in the
        // table.
        db.addRunningData("P_SYNC_HISTORY_DAY", "2");
        // flags: temperature, offline SpO2, pressure
        String[][] cases = {
                {"false", "false", "false", "1", "getDataByDay[2, 2]"},
                {"false", "false", "false", "2", "getDataByDay[2, 2]"},
                {"true", "true", "true", "3", "getDataByDay[12, 2]"},
                {"false", "true", "true", "3", "getDataByDay[13, 2]"},
                {"false", "false", "true", "3", "getAdvSensorOfflineData[2]"},
                {"false", "false", "false", "3", "getMultipleSportData[2]"},
                {"true", "true", "true", "12", "getDataByDay[13, 2]"},
                {"true", "false", "true", "12", "getAdvSensorOfflineData[2]"},
                {"true", "false", "false", "12", "getMultipleSportData[2]"},
                {"true", "true", "true", "13", "getAdvSensorOfflineData[2]"},
                {"true", "true", "false", "13", "getMultipleSportData[2]"},
                {"true", "true", "true", "14", "getMultipleSportData[2]"}};
        for (String[] c : cases) {
            db.addRunningData("FUNCTION_TEMPERATURE", c[0]);
            db.addRunningData("FUNCTION_HAS_OXYGEN_OFFLINE", c[1]);
            db.addRunningData("FUNCTION_HAS_PRESSURE", c[2]);
            // Clearing the log before each broadcast leaves only the request caused by that row's
            // end.
            calls.clear();
            send("jringACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END", Integer.parseInt(c[3]));
            assertEquals(Arrays.toString(c), Collections.singletonList(c[4]), calls);
        }
    }

    @Test
    public void theSportEndClosesTheSyncAndTheTotalEndShowsTheDateAgain() {
        start();
        List<String> calls = record();
        // Marks a sync as running, so the end broadcast below has a sync to close.
        activity.saveServiceSyncState(true);
        // Kind 100 is handled as the end of the last kind: the page sends no request and clears
        // bSync.
        send("jringACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END", 100);
        assertEquals(Collections.emptyList(), calls);
        assertFalse(activity.bSync);
        send("jringACTION_NOTIFY_BLE_SYNC_DATA_START", 0);
        send("jringACTION_NOTIFY_BLE_SYNC_TOTAL_DATA_END", 0);
        // One second lets the page's delayed posts run, after which the date line no longer starts
        // with the sync label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(text(R.id.tvToday).startsWith(app.getString(R.string.device_sync)));
    }

    @Test
    public void aRunningSyncBlocksANewOneUntilItTimesOut() {
        start();
        List<String> calls = record();
        // A sync is marked as running before the page is reselected, so the first reselect must
        // not start the day request.
        activity.saveServiceSyncState(true);
        reselect();
        assertFalse(calls.contains("getDataByDay[1, 6]"));
        // After 61 seconds the running sync counts as timed out, so the next reselect sends
        // getDataByDay[1, 6] and sets bSync again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        reselect();
        assertTrue(calls.contains("getDataByDay[1, 6]"));
        assertTrue(activity.bSync);
    }

    @Test
    public void cardsShowTodaysStoredData() {
        // A heart record of 72 at 09:00 today, stored before the page starts, so the first load
        // shows it on the heart card.
        db.insertHeart("", MAC, 1, 72, 0, today(9));
        db.addRunningData("FUNCTION_HEART", "true");
        start();
        settle();
        assertEquals("72 " + app.getString(R.string.detail_heart_unit), text(R.id.tvHeartCurrent));
        assertEquals("0", text(R.id.tvWalkStep));
    }

    @Test
    public void theBraceletsLiveStepsShowAfterConnect() throws Exception {
        // A distance of 420 is shown below as "0.42" km, which is 420 divided by 1000.
        bracelet.steps = 604;
        bracelet.distance = 420;
        start();
        // the page last counted yesterday; the bracelet's count is today's
        db.addRunningData("P_TEMP_STEP_TIMESTAMP" + MAC, String.valueOf(today(-24)));
        connect();
        reselect();
        assertEquals("604", text(R.id.tvWalkStep));
        assertEquals("0.42" + app.getString(R.string.unit_km), text(R.id.tvWalkDistance));
    }

    @Test
    public void eachCardOpensItsDetailScreen() {
        start();
        // The card ids and the screen classes are matched by index.
        int[] cards = {R.id.llWalk, R.id.llSleep, R.id.heartRateChart2};
        Class<?>[] screens = {DetailWalkActivity.class, DetailSleepActivity.class, DetailHeartActivity.class};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            idle();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the intent started by its own card.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void autoSyncStoresTheBraceletsRecordsAndThePageShowsThem() throws Exception {
        // All the records are stamped at 08:00, or a second ago, so none of them is skipped as
        // being in the future.
        long morning = past(8);
        // Kinds 1, 3 and 12 carry 1200 steps, a heart rate of 75 and the pair 3682/3050, and kind
        // 2 carries 90 at 01:00. The checks below find them as the step count, the "75" heart text
        // and "36.82" on the temperature card.
        bracelet.addRecord(1, morning, 1200, 0).addRecord(3, morning, 0, 75).addRecord(2, past(1), 90, 0)
                .addRecord(12, morning, 3682, 3050);
        bracelet.functions.add("FUNCTION_TEMPERATURE");
        start();
        connect();
        reselect();
        // Two seconds of looper time let the whole chain of requests and end broadcasts finish
        // before the stored data is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The range today(0) to today(24) covers exactly today's records.
        assertEquals(1200, db.querySportHistory(MAC, "", 1, today(0), today(24)).get(0).getStep());
        assertEquals(1, db.querySportHistory(MAC, "", 2, today(0), today(24)).size());
        assertEquals("75 " + app.getString(R.string.detail_heart_unit), text(R.id.tvHeartCurrent));
        assertEquals("--" + app.getString(R.string.Time_Format_Hour) + "1" + app.getString(R.string.Time_Format_Minutes), text(R.id.tvSleep));
        // The stored last-sync time must be at least the newest record's stamp.
        assertTrue(Long.parseLong(db.getRunningData("P_LAST_TIME_SYNC" + MAC, "0")) >= morning);
        assertEquals("36.82", text(R.id.tvTempCurrent));
    }

    /** Taps a test button and confirms the switch from a running test. */
    private void test(int button) {
        // A confirm dialog appears only when another test is already running. Tapping its positive
        // button ends that test and starts the new one.
        activity.findViewById(button).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        if (confirm != null && confirm.isShowing()) {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    @Test
    public void testButtonsSendTheirModeAndShowLiveValues() throws Exception {
        bracelet.heart = 88;
        bracelet.systolic = 121;
        bracelet.diastolic = 79;
        bracelet.stress = 45;
        bracelet.sugar = 5.6f;
        bracelet.functions.add("FUNCTION_TEMPERATURE");
        start();
        connect();
        // The heart test is started with a plain click, because no other test is running yet and
        // so no confirm is needed.
        activity.findViewById(R.id.bTestHeart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(true, bracelet.received.get("setHeartRateMode").get(0));
        assertEquals("88 " + app.getString(R.string.detail_heart_unit), text(R.id.tvHeartCurrent));

        // Buttons and the mode calls they must send are matched by index; each one after the first
        // goes through the confirm that ends the running test.
        int[] buttons = {R.id.bTestBloodOxygen, R.id.bTestBloodPressure, R.id.bTestBloodSugar, R.id.bTestTemp, R.id.bTestPressure};
        String[] modes = {"setSpoMode", "setBloodPressureMode", "setSugarMode", "setTemperatureMode", "setPressureMode"};
        for (int i = 0; i < buttons.length; i++) {
            test(buttons[i]);
            assertEquals(modes[i], true, bracelet.received.get(modes[i]).get(0));
        }
        // After the other tests have been switched to, the first recorded heart-mode value reads
        // false.
        assertEquals(false, bracelet.received.get("setHeartRateMode").get(0));
        // each reading is stored as the record the cards and detail screens read; one ends a temperature test
        bracelet.bodyTemp = 3682;
        bracelet.surfaceTemp = 3050;
        // This run of the temperature test receives the 3682 and 3050 set above, which is then
        // shown as "36.82".
        test(R.id.bTestTemp);
        settle();
        assertEquals("36.82", text(R.id.tvTempCurrent));
        // Each triple is a record type, its value and its shrinkvalue. Type 4 holds the 121/79
        // pressure, type 17 holds the stress of 45, and type 18 holds the sugar of 5.6 with no
        // second value.
        float[][] stored = {{4, 121, 79}, {17, 45, 0}, {18, 5.6f, 0}};
        for (float[] s : stored) {
            HashMap<String, Object> record = db.queryHeart("", MAC, (int) s[0], 1).get(0);
            // A tolerance of 0.01 lets the float 5.6 compare equal after it has been stored and
            // read back.
            assertEquals(s[1], (float) record.get("value"), 0.01f);
            assertEquals(s[2], (float) record.get("shrinkvalue"), 0.01f);
        }
    }

    @Test
    public void headerShowsConnectionBatteryAndSyncProgress() throws Exception {
        // today's live steps put the step ring at 180 degrees, which is no sync progress
        db.addRunningData("P_TEMP_STEP_TIMESTAMP" + MAC, String.valueOf(today(0) + 1));
        // 2000 steps stamped one second after midnight count as today's, which leaves the ring at
        // the half-way mark noted above.
        db.addRunningData("P_TEMP_STEP" + MAC, "2000");
        start();
        assertEquals(app.getString(R.string.state_disconnected), text(R.id.tvConnectState));
        connect();
        // Once connected, the state text is hidden, so text() returns "".
        assertEquals("", text(R.id.tvConnectState));
        assertEquals("80%", text(R.id.tvBattery));
        send("jringACTION_NOTIFY_BLE_SYNC_DATA_START", 0);
        // A sync start resets the date line to the sync label followed by 0%.
        assertEquals(app.getString(R.string.device_sync) + " 0%", text(R.id.tvToday));
    }
}
