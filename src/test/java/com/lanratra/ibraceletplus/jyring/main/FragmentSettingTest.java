/*
 * Tests the setting page and provides the static helpers that the other main-screen tests import.
 * start() binds the SampleBleService component to a BluetoothLeService binder and opens
 * DupMainActivity on a page, close() tears it down, idle() drains the main looper, and dialog(),
 * choose() and ok() act on the latest dialog. The tests check that setting changes are stored in
 * the database, and for call and SMS also in AppPreferences, and that they reach bracelet.received
 * as calls. setUp grants the Bluetooth and phone permissions, enables the adapter and installs a
 * bracelet with the time and light-degree functions.
 */
package com.lanratra.ibraceletplus.jyring.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.jyring.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.jyring.service.SampleBleService;
import com.meltelio.sdk.ble.keepfit.aidl.BleClientOption;
import com.meltelio.sdk.ble.keepfit.service.Bracelet;
import com.meltelio.sdk.ble.keepfit.service.BluetoothLeService;

import net.grandcentrix.tray.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The setting page on the started main screen, with the bracelet stand-in in reach.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentSettingTest {
    public static final String MAC = "02:0B:4C:D8:B2:49";
    private final Application app = RuntimeEnvironment.getApplication();
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
    private Bracelet bracelet;
    private FragmentSetting page;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        bracelet = new Bracelet("B1", MAC, "BR01V1000012", "0001", "001C");
        bracelet.functions.addAll(Arrays.asList("FUNCTION_TIME", "FUNCTION_SHOW_LIGHTDEGREE"));
        Bracelet.set(bracelet);
    }

    /**
     * Static so that the static close() can end the screen opened by start(); only the most
     * recently started controller is held.
     */
    private static ActivityController<DupMainActivity> started;

    @After
    public void tearDown() {
        close();
    }

    /** Closes the main screen, so its pages let go of the broadcasts (and clicks are taken again). */
    public static void close() {
        // Drains pending posts first, so nothing queued by the test runs against a destroyed
        // screen.
        idle();
        if (started != null) {
            // Runs the lifecycle backwards in order, so the pages unregister their broadcast
            // receivers before the next test starts.
            started.pause().stop().destroy();
            started = null;
        }
    }

    /** Starts the main screen bound to the bracelet service and shows the given page. */
    public static DupMainActivity start(Application app, int position) {
        // Any bindService for SampleBleService is answered with the binder of a freshly created
        // BluetoothLeService, so DupMainActivity.mService talks to the installed bracelet.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SampleBleService.class),
                Robolectric.buildService(BluetoothLeService.class).create().get().onBind(new Intent()));
        started = Robolectric.buildActivity(DupMainActivity.class).setup();
        DupMainActivity activity = started.get();
        ((ViewPager2) activity.findViewById(R.id.vpMain)).setCurrentItem(position, false);
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AlertDialog dialog() {
        idle();
        // Drains first so that a dialog opened by the preceding click is already showing.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void choose(int position) {
        ListView list = dialog().getListView();
        // Clicks the list row with its own view, using the position as both position and id.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    public static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Starts with the bracelet stored as the bound device (bind flag given) and connected. */
    private void startBound(String bindFlag) {
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceName("B1");
        device.setBleDeviceAddress(MAC);
        // The bind flag decides the unbind path: "0001" asks the bracelet first, while "0000"
        // disconnects at once.
        device.setBindFlag(bindFlag);
        db.insertDeviceInfo(device);
        page = (FragmentSetting) start(app, 2).getSupportFragmentManager().findFragmentByTag("f2");
        try {
            // connectBt declares a checked exception; it is rethrown as an AssertionError so the
            // helper needs no throws clause.
            DupMainActivity.mService.connectBt("B1", MAC);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private Object received(String call, int index) {
        return bracelet.received.get(call).get(index);
    }

    private void scanned(String name, String mac, int rssi) {
        // A scan result as the scanner broadcasts it, always with bind flag "0000" and bind state
        // "0".
        Intent intent = new Intent("jringSCANDEVICEDATA_BROADCAST");
        intent.putExtra("device_name", name);
        intent.putExtra("device_mac_address", mac);
        intent.putExtra("device_rssi", rssi);
        intent.putExtra("device_bindflag", "0000");
        intent.putExtra("device_bindstate", "0");
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        idle();
    }

    @Test
    public void searchListsDevicesByStrengthOnceEachAndConnectsTheTappedOne() {
        // The bracelet itself answers the scan at -60 with bind flag "0001", which is stored once
        // it is tapped.
        bracelet.rssi = -60;
        bracelet.bindFlag = "0001";
        page = (FragmentSetting) start(app, 2).getSupportFragmentManager().findFragmentByTag("f2");
        page.getView().findViewById(R.id.llBleAdd).performClick();
        idle();
        // B2 is reported twice. Its later -40 is stronger than the bracelet's -60, so the list has
        // two rows with B2 first.
        scanned("B2", "11:22:33:44:55:66", -70);
        scanned("B2", "11:22:33:44:55:66", -40);
        ListView list = page.lvDevice;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("B2", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("tvName"));

        // Row 1 is the weaker B1, the installed bracelet, which is the one that gets connected.
        list.performItemClick(null, 1, 1);
        idle();
        assertTrue(bracelet.connected);
        assertEquals(MAC, db.getBleDeviceInfo().getBleDeviceAddress());
        assertEquals("0001", db.getBleDeviceInfo().getBindFlag());
        assertEquals("B1", page.tvDeviceName.getText().toString());
        assertEquals(View.VISIBLE, page.llDevice.getVisibility());
        // the scanned firmware version and the model's picture
        page.onResume();
        assertEquals(app.getString(R.string.device_version) + ": 0012", page.tvDeviceVersion.getText().toString());
        assertEquals(R.mipmap.d0001001c, shadowOf(page.ivDevice.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unbindAsksTheBraceletFirstThenForgetsTheDevice() {
        startBound("0001");
        page.ivDisconnect.performClick();
        ok();
        // The bracelet receives 5, 0 and 1 first, while the link stays up until the delayed
        // disconnect two seconds later.
        assertEquals(Arrays.asList(5, 0, 1), bracelet.received.get("setBindedInfo"));
        assertTrue(bracelet.connected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(bracelet.connected);
        assertEquals("", db.getBleDeviceInfo().getBleDeviceAddress());
        // Once the device is forgotten, its address reads "" and the add-device card is shown
        // again.
        assertEquals(View.VISIBLE, page.cvBleAdd.getVisibility());
    }

    @Test
    public void unbindWithoutTheBindFlagDisconnectsAtOnce() {
        startBound("0000");
        page.ivDisconnect.performClick();
        ok();
        // With flag "0000", no bind call is sent and the device is dropped at once.
        assertNull(bracelet.received.get("setBindedInfo"));
        assertFalse(bracelet.connected);
        assertEquals("", db.getBleDeviceInfo().getBleDeviceAddress());
    }

    @Test
    public void callSmsAndMusicSwitchesAreStoredInBothStoresAndSent() {
        startBound("0000");
        // The call and SMS switches are also written to this preference store, not only to the
        // running data.
        AppPreferences preferences = new AppPreferences(app);
        page.sCall.setChecked(true);
        idle();
        assertEquals("true", db.getRunningData("Enable_New_Call", ""));
        assertEquals("true", preferences.getString("Enable_New_Call", ""));
        // The first setDeviceInfo after the call switch carries enableCalling set.
        assertTrue(((BleClientOption) received("setDeviceInfo", 0)).deviceProfile.enableCalling);
        page.sMessage.setChecked(true);
        page.sMusic.setChecked(true);
        // SMS is checked in the preference store and music in the running data.
        assertEquals("true", preferences.getString("Enable_New_Sms", ""));
        assertEquals("true", db.getRunningData("P_ENABLE_MUSIC", ""));
    }

    @Test
    public void timeFormatBrightnessRestartAndAntiLostReachTheBracelet() {
        startBound("0000");
        page.tvTimeFormat.performClick();
        // Item 2 is stored as "2" and sent as a 24-hour format.
        choose(2);
        assertEquals("2", db.getRunningData("P_ENABLE_TIME_24", ""));
        assertEquals(24, received("setHourFormat", 0));

        page.tvLightDegree.performClick();
        // Item 1 is stored as "1" but reaches the bracelet as lightDegree 2.
        choose(1);
        assertEquals("1", db.getRunningData("P_LIGHTDEGREE_CLASS", ""));
        assertEquals(2, ((BleClientOption) received("setDeviceInfo", 0)).deviceProfile.lightDegree);

        page.getView().findViewById(R.id.tvRestart).performClick();
        ok();
        // Restart sends device mode 3; restoring defaults below sends mode 4.
        assertEquals(3, received("setDeviceMode", 0));

        // A click, unlike setChecked, goes through the view's own toggle, and the choice is stored
        // under a key that includes MAC.
        page.sLost.performClick();
        assertEquals("true", db.getRunningData("P_ENABLE_LOST" + MAC, ""));
        assertEquals(true, received("setAntiLost", 0));
    }

    @Test
    public void restoreDefaultsResetsTheBraceletAndClearsItsDataOnly() {
        startBound("0000");
        // Seeds data for this device, steps for a second device and a step goal, so the reset can
        // be checked to remove only this device's data.
        SportHistoryItem item = new SportHistoryItem();
        item.setType(1);
        item.setTimestamp(1000);
        db.insertSportHistory(MAC, "", item, true, false);
        db.addRunningData("P_TEMP_BATTERY" + MAC, "80");
        db.addRunningData("P_TEMP_STEP" + MAC, "500");
        db.addRunningData("P_TEMP_STEP" + "11:22:33:44:55:66", "700");
        db.addRunningData("P_GOAL_STEP", "9000");

        page.getView().findViewById(R.id.tvLow).performClick();
        ok();
        assertEquals(4, received("setDeviceMode", 0));
        // The sport record at second 1000 falls inside 0 to 2000, and it is gone after the reset.
        assertEquals(0, db.querySportHistory(MAC, "", 1, 0, 2000).size());
        assertEquals("none", db.getRunningData("P_TEMP_BATTERY" + MAC, "none"));
        assertEquals("none", db.getRunningData("P_TEMP_STEP" + MAC, "none"));
        // The other device's 700 steps are untouched.
        assertEquals("700", db.getRunningData("P_TEMP_STEP" + "11:22:33:44:55:66", "none"));
        // The stored 9000 goal is gone, so the default passed in, 4000, comes back.
        assertEquals("4000", db.getRunningData("P_GOAL_STEP", "4000"));
    }
}
