/*
 * Exercises the app's SQLite helper under Robolectric by writing rows through its insert and add
 * methods and reading them back through its query and get methods. setUp calls init with the
 * Robolectric application before getInstance, and every test then works through that one instance.
 * The checks cover inclusive time ranges, ascending order, replacement of a key's value with a
 * default once it is gone, device deletion, in-place alarm updates and newest-first heart
 * readings.
 */
package com.lanratra.ibraceletplus.jyring;

import static org.junit.Assert.assertEquals;

import com.lanratra.ibraceletplus.jyring.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.jyring.bean.SportHistoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class IBraceletplusSQLiteHelperTest {
    private static final String MAC = "02:0B:4C:D8:B2:49";
    private IBraceletplusSQLiteHelper db;

    @Before
    public void setUp() {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        db = IBraceletplusSQLiteHelper.getInstance();
    }

    /**
     * The step is set to the timestamp so that a returned row shows which insert it came from; the
     * row stamped 200 carries step 200.
     */
    private void sport(int type, long timestamp) {
        SportHistoryItem item = new SportHistoryItem();
        item.setType(type);
        item.setTimestamp(timestamp);
        item.setStep((int) timestamp);
        db.insertSportHistory(MAC, "m", item, true, false);
    }

    @Test
    public void sportRangeIsInclusiveAscendingAndPerType() {
        // Rows go in out of order so that the ascending result shows the query sorts. 99 and 201
        // sit one outside each bound, so the expected two rows, 100 and 200, show both bounds are
        // inclusive. The type-105 row at 150 lies inside the range but must stay out of the type-1
        // result.
        sport(1, 201);
        sport(1, 200);
        sport(1, 99);
        sport(1, 100);
        sport(105, 150);
        ArrayList<SportHistoryItem> steps = db.querySportHistory(MAC, "m", 1, 100, 200);
        assertEquals(2, steps.size());
        assertEquals(100, steps.get(0).getTimestamp());
        assertEquals(200, steps.get(1).getStep());
        // Asking for type 100 is expected to return the row stored as type 105 and none of the
        // type-1 rows.
        ArrayList<SportHistoryItem> modes = db.querySportHistory(MAC, "m", 100, 100, 200);
        assertEquals(1, modes.size());
        assertEquals(105, modes.get(0).getType());
    }

    @Test
    public void runningDataIsReplacedAndDefaultsWhenMissing() {
        db.addRunningData("P_GOAL_STEP", "5000");
        // The second add under the same key must replace the first, and the default comes back
        // only once the key is deleted.
        db.addRunningData("P_GOAL_STEP", "6000");
        assertEquals("6000", db.getRunningData("P_GOAL_STEP", "4000"));
        db.delRunningData("P_GOAL_STEP");
        assertEquals("4000", db.getRunningData("P_GOAL_STEP", "4000"));
    }

    @Test
    public void deletedDeviceReadsAsEmptyAddress() {
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceAddress(MAC);
        device.setCid("003A");
        db.insertDeviceInfo(device);
        assertEquals("003A", db.getBleDeviceInfo().getCid());
        // After deletion the getter still returns an item, with an empty address rather than null.
        db.deleteDeviceInfoData();
        assertEquals("", db.getBleDeviceInfo().getBleDeviceAddress());
    }

    @Test
    public void alarmIsUpdatedInPlace() {
        AlarmInfoItem alarm = new AlarmInfoItem();
        alarm.setType(258);
        alarm.setSnooze_repeat(30);
        db.insertAlarmInfo(alarm, MAC);
        // The alarm is read back before it is changed, and the single row afterwards shows the
        // update changed the stored alarm instead of adding one.
        alarm = db.queryAlarmInfos(258, MAC).get(0);
        alarm.setSnooze_repeat(60);
        db.updateAlarmInfo(alarm, MAC);
        ArrayList<AlarmInfoItem> alarms = db.queryAlarmInfos(258, MAC);
        assertEquals(1, alarms.size());
        assertEquals(60, alarms.get(0).getSnooze_repeat());
    }

    @Test
    public void queryHeartGivesLatestFirst() {
        db.insertHeart("m", MAC, 4, 120, 80, 1000);
        db.insertHeart("m", MAC, 4, 130, 85, 2000);
        // Timestamps are in seconds: with a limit of 1 only the reading stamped 2000 comes back,
        // formatted like Date(2000000) in the default locale and time zone, so the query orders
        // newest first.
        ArrayList<HashMap<String, Object>> rows = db.queryHeart("m", MAC, 4, 1);
        assertEquals(1, rows.size());
        assertEquals(130f, (Float) rows.get(0).get("value"), 0);
        assertEquals(85f, (Float) rows.get(0).get("shrinkvalue"), 0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(2000000)),
                rows.get(0).get("adddate"));
    }
}
