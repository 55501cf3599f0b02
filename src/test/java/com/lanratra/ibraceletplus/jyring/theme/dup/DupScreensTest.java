/*
 * Opens screens reached from the setting, person and sport pages, over a main screen started with
 * FragmentSettingTest's shared helpers. In setUp, a Bracelet is registered and connected through
 * DupMainActivity.mService, then its call record is cleared. Each test clicks through one screen
 * and checks two things: what the SQLite helper stores, and which bracelet calls appear in
 * bracelet.received. That map is keyed by method name and holds each call's argument list. The
 * dialogs and close() also come from FragmentSettingTest.
 */
package com.lanratra.ibraceletplus.jyring.theme.dup;

import static com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest.MAC;
import static com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest.choose;
import static com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest.close;
import static com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest.dialog;
import static com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest.idle;
import static com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest.ok;
import static com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.jyring.bean.RunRecordItem;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;
import com.lanratra.ibraceletplus.jyring.sport.RunHistoryActivity;
import com.lanratra.ibraceletplus.jyring.sport.RunRecordActivity;
import com.lanratra.ibraceletplus.jyring.sport.SportHintActivity;
import com.meltelio.sdk.ble.keepfit.aidl.BleClientOption;
import com.meltelio.sdk.ble.keepfit.aidl.DeviceProfile;
import com.meltelio.sdk.ble.keepfit.service.Bracelet;

import net.grandcentrix.tray.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The screens the setting, person and sport pages open, over the started main screen with the
 * bracelet stand-in connected.
 */
@RunWith(RobolectricTestRunner.class)
public class DupScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
    private Bracelet bracelet;

    @Before
    public void setUp() throws Exception {
        bracelet = new Bracelet("B1", MAC, "BR01V1000012", "0001", "001C");
        Bracelet.set(bracelet);
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceAddress(MAC);
        // The device row for MAC is stored before start(), so the main screen starts with it in
        // the database.
        db.insertDeviceInfo(device);
        start(app, 2);
        DupMainActivity.mService.connectBt("B1", MAC);
        // Clears the calls made while connecting, so assertions see only the calls made by the
        // screen under test.
        bracelet.received.clear();
    }

    private DeviceProfile sentProfile() {
        // The first recorded argument of setDeviceInfo is a BleClientOption; its deviceProfile
        // carries the quiet-mode and short-video fields.
        return ((BleClientOption) bracelet.received.get("setDeviceInfo").get(0)).deviceProfile;
    }

    @After
    public void tearDown() {
        close();
    }

    @Test
    public void autoHeartRateScheduleIsStoredAndSent() {
        HeartrateTestActivity screen = Robolectric.buildActivity(HeartrateTestActivity.class).setup().get();
        screen.sbEnable.setChecked(false);
        screen.tvPeriod.performClick();
        // Option 3 in the period dialog becomes 60 minutes, both in the call and in the stored
        // alarm.
        choose(3);
        screen.ivSync.performClick();
        idle();
        // Arguments are the enabled flag, the two hour-and-minute pairs, the 60-minute period and
        // a final 2.
        assertEquals(Arrays.asList(false, 0, 0, 23, 59, 60, 2), bracelet.received.get("setAutoHeartMode"));
        // The schedule is stored as an alarm row of type 258 for this device.
        AlarmInfoItem alarm = db.queryAlarmInfos(258, MAC).get(0);
        assertEquals(0, alarm.getEnable());
        assertEquals(60, alarm.getSnooze_repeat());
        // Syncing also closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void findBraceletAndLowPowerReachTheBracelet() {
        Robolectric.buildActivity(SearchDeviceActivity.class).setup().get().findViewById(R.id.tvSearch).performClick();
        assertEquals(Arrays.asList(5), bracelet.received.get("sendVibrationSignal"));
        Robolectric.buildActivity(SettingMoreActivity.class).setup().get().findViewById(R.id.tvLow).performClick();
        // Low power asks for confirmation first; the mode is sent only after ok().
        ok();
        assertEquals(Arrays.asList(2), bracelet.received.get("setDeviceMode"));
    }

    @Test
    public void notifySwitchIsStoredInBothStoresAndAnnounced() {
        final List<String> actions = new ArrayList<>();
        // Registered before the screen opens, so an announcement made during the click is
        // captured.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("jringACTION_NOTIFY_SETTING_CHANGED"));
        NotifyActivity screen = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        ((LinearLayout) screen.findViewById(R.id.llContent)).getChildAt(1).performClick();
        idle();
        assertEquals("true", db.getRunningData("P_ENABLE_NEW_WECHAT", ""));
        assertEquals("true", new AppPreferences(app).getString("P_ENABLE_NEW_WECHAT", ""));
        // Exactly one local broadcast with this action, the same action SampleBleService listens
        // for.
        assertEquals(Arrays.asList("jringACTION_NOTIFY_SETTING_CHANGED"), actions);
    }

    @Test
    public void quietModeAndShortVideoGoOutInTheDeviceProfile() {
        QuiteModeActivity quiet = Robolectric.buildActivity(QuiteModeActivity.class).setup().get();
        quiet.findViewById(R.id.sbEnable).performClick();
        // The quiet-mode switch is stored as the alarm row of type 0 for this device.
        assertEquals(1, db.queryAlarmInfos(0, MAC).get(0).getEnable());
        assertTrue(sentProfile().enableQuite);
        assertEquals(22, sentProfile().quiteStartHour);

        ShortVideoActivity video = Robolectric.buildActivity(ShortVideoActivity.class).setup().get();
        ((LinearLayout) video.findViewById(R.id.llContent)).getChildAt(0).performClick();
        assertEquals("true", db.getRunningData("P_SHORTVIDEO_ALWAYS", ""));
        assertTrue(sentProfile().enableShortVideo);
    }

    @Test
    public void userInfoIsStoredAndSent() {
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        screen.findViewById(R.id.tvGender).performClick();
        // Choice 1 in the gender dialog is stored as "0".
        choose(1);
        assertEquals("0", db.getRunningData("Gender", ""));
        screen.findViewById(R.id.tvHeight).performClick();
        ((NumberPicker) dialog().findViewById(R.id.np)).setValue(180);
        ok();
        assertEquals("180", db.getRunningData("Height", ""));
        // Changing the height sends the updated info to the bracelet.
        assertTrue(bracelet.received.containsKey("setDeviceInfo"));
    }

    @Test
    public void sportHintRunsTheModeAndRunHistoryListsTheRuns() {
        Intent start = new Intent(app, SportHintActivity.class).putExtra("mode", 8);
        SportHintActivity hint = Robolectric.buildActivity(SportHintActivity.class, start).setup().get();
        // The hint screen starts RunRecordActivity for a result and passes the mode through.
        Intent run = shadowOf(hint).getNextStartedActivityForResult().intent;
        assertEquals(RunRecordActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(8, run.getIntExtra("mode", -1));
        // Returning RESULT_OK from the run makes the hint screen finish with RESULT_OK too.
        shadowOf(hint).receiveResult(run, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(hint).getResultCode());
        assertTrue(hint.isFinishing());

        db.addRunningData("memberid", "m");
        RunRecordItem item = new RunRecordItem();
        item.setType(8);
        item.setTotaldistance(1500);
        item.setTotaltime(600);
        db.insertRunRecord("m", item);
        RunHistoryActivity history = Robolectric.buildActivity(RunHistoryActivity.class).setup().get();
        String line = ((TextView) ((LinearLayout) history.findViewById(R.id.llContent)).getChildAt(0)).getText().toString();
        // Type 8 is listed under the climb label plus two spaces; 1500 m shows as 1.50 km and 600
        // s as 10:00.
        assertTrue(line, line.startsWith(app.getString(R.string.sport_climb) + "  ") && line.contains("1.50") && line.contains("10:00"));
    }
}
