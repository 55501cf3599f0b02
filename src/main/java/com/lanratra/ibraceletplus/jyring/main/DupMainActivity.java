/*
 * onCreate sets up a four-page ViewPager2 driven only by the tab bar and a pull-to-refresh that
 * reruns page 0. It then starts and binds SampleBleService. On connect, the page on show is
 * selected again, so its fragment can act with the service present. The static instance and
 * mService let static callers such as setUserProfile and callRemoteScanDevice reach the live
 * screen and the service, doing nothing while either is missing. setOption sends the stored quiet
 * hours, switches and light degree. saveServiceSyncState and checkSyncTimeout keep the sync time
 * mark that FragmentMain checks.
 */
package com.lanratra.ibraceletplus.jyring.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.fitness.GoogleFit;
import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.jyring.service.SampleBleService;
import com.meltelio.sdk.ble.keepfit.aidl.BleClientOption;
import com.meltelio.sdk.ble.keepfit.aidl.DeviceProfile;
import com.meltelio.sdk.ble.keepfit.aidl.IRemoteService;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Main screen: the four pages of MainPagerAdapter under a tab bar. It binds SampleBleService and
 * keeps the bracelet service in mService, and holds the sync state FragmentMain works with.
 */
public class DupMainActivity extends BaseActivity {

    /**
     * The bound bracelet service; null until bound and after the service is gone.
     */
    public static IRemoteService mService;
    public static boolean mResolvingError = false;
    /**
     * The sleep day starts at 20:00 of the evening before, in seconds after local midnight.
     */
    private static final int SLEEP_OFFSET = -4 * 60 * 60;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to that activity, so a
     * newer instance created before the old one is destroyed keeps its place.
     */
    private static DupMainActivity instance;

    /**
     * A history sync runs; timeSyncStart/timeSyncEnd (s) are its window.
     */
    public boolean bSync = false;
    public long timeSyncStart = 0;
    public long timeSyncEnd = 0;
    /**
     * elapsedRealtime (ms) of the last sync state change. Wall-clock changes do not move it, so
     * checkSyncTimeout is unaffected by them.
     */
    private long timeSyncState = 0;
    public int nRequestTimes = 0;

    private ViewPager2 vpMain;
    private MainPagerAdapter mainPagerAdapter;
    private SwipeRefreshLayout srlMain;
    private TextView[] tvTabs;
    /**
     * Index of the page whose tab is selected, starting at 0; the service connection reselects it.
     */
    private int currentPosition = 0;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder so that remote calls go through the IRemoteService
            // methods.
            mService = IRemoteService.Stub.asInterface(service);
            saveLog("onServiceConnected");
            // the page on show is selected again, now with the service (the main page syncs)
            selectPage(currentPosition);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            saveLog("onServiceDisconnected");
            // Callers now see null and skip their remote calls until the service is bound again.
            mService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);

        srlMain = findViewById(R.id.srlMain);
        vpMain = findViewById(R.id.vpMain);
        mainPagerAdapter = new MainPagerAdapter(this);
        vpMain.setAdapter(mainPagerAdapter);
        // Swiping between pages is off, so pages change only through the tab clicks below.
        vpMain.setUserInputEnabled(false);
        // Three pages on each side of the current one covers all four pages, so none are torn down
        // when moving between tabs.
        vpMain.setOffscreenPageLimit(3);
        tvTabs = new TextView[]{findViewById(R.id.tvTabMain), findViewById(R.id.tvTabSport),
                findViewById(R.id.tvTabSetting), findViewById(R.id.tvTabPerson)};
        for (int i = 0; i < tvTabs.length; i++) {
            final int position = i;
            tvTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The change is made without animation; the page change callback then calls
                    // selectPage.
                    vpMain.setCurrentItem(position, false);
                }
            });
        }
        vpMain.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        srlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Whatever page is shown, the refresh reruns the selection hook of page 0, if that
                // page is a FragmentMain. It then stops the spinner at once; nothing started by
                // the hook is awaited.
                Fragment fragment = mainPagerAdapter.getFragment(0);
                if (fragment instanceof FragmentMain) {
                    ((FragmentMain) fragment).onFragmentSelected();
                }
                srlMain.setRefreshing(false);
            }
        });
        // The gesture starts off; selectPage hands the layout to SmartSwipeRefreshHelper with the
        // main page's scroll view, or releases it.
        srlMain.setEnabled(false);

        Intent intent = new Intent(this, SampleBleService.class);
        // Starting the service before binding keeps it running after the unbind in onDestroy,
        // since a started service does not end with its last client.
        startService(intent);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * It fires onFragmentUnselected on the old page only when the position really changes and that
     * fragment is resumed. It then marks the tab and fires onFragmentSelected on the new page if
     * that is resumed. When called again for the same position on service connect, only the select
     * hook runs again.
     */
    private void selectPage(int position) {
        Fragment last = mainPagerAdapter.getFragment(currentPosition);
        if (position != currentPosition && last instanceof OnFragmentSelectedListener && last.isResumed()) {
            ((OnFragmentSelectedListener) last).onFragmentUnselected();
        }
        currentPosition = position;
        for (int i = 0; i < tvTabs.length; i++) {
            tvTabs[i].setSelected(i == position);
        }
        Fragment fragment = mainPagerAdapter.getFragment(position);
        // getSvContent can be null before the fragment's view exists, and then the helper is
        // released instead.
        if (fragment instanceof FragmentMain && ((FragmentMain) fragment).getSvContent() != null) {
            SmartSwipeRefreshHelper.setupWithScrollView(srlMain, ((FragmentMain) fragment).getSvContent());
        } else {
            SmartSwipeRefreshHelper.releaseScrollView(srlMain);
        }
        if (fragment instanceof OnFragmentSelectedListener && fragment.isResumed()) {
            ((OnFragmentSelectedListener) fragment).onFragmentSelected();
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Returns the pager's page index, not a Fragment object.
     */
    public int getCurrentFragment() {
        return vpMain.getCurrentItem();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is passed on, and only to the fragment of page 1; other results stop
        // here.
        Fragment fragment = mainPagerAdapter.getFragment(1);
        if (requestCode == 2 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        SmartSwipeRefreshHelper.releaseScrollView(srlMain);
        // mService is cleared by hand because onServiceDisconnected is not called on a normal
        // unbind.
        unbindService(mServiceConnection);
        mService = null;
        // Another DupMainActivity may already have taken instance in its own onCreate, so instance
        // is cleared only when it still points here.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Seconds after local midnight at which a day's sleep window begins.
     */
    public static long getSleepOffset() {
        // Returned as -14400, four hours before midnight in seconds.
        return SLEEP_OFFSET;
    }

    /**
     * Clock time "HH:mm" of the given minute of a sleep window.
     */
    public static String getSleepLabel(int minutes) {
        // SLEEP_OFFSET/60 is -240. For minute 0 this gives (-240 % 1440 + 1440) % 1440 = 1200,
        // shown as "20:00", and minute 300 gives 60, shown as "01:00". The second modulo brings
        // negative sums into 0..1439, because Java's % keeps the sign of the left side.
        int minute = ((SLEEP_OFFSET / 60 + minutes) % 1440 + 1440) % 1440;
        return String.format(Locale.getDefault(), "%02d:%02d", minute / 60, minute % 60);
    }

    /**
     * Without a service the call does nothing. Any exception, remote ones included, is logged
     * through the live instance if there is one and otherwise dropped.
     */
    public static void callRemoteScanDevice(boolean bSearch) {
        try {
            if (mService != null) {
                mService.scanDevice(bSearch);
            }
        } catch (Exception e) {
            if (instance != null) {
                instance.saveLog("callRemoteScanDevice: " + e.getMessage());
            }
        }
    }

    /**
     * Sends the stored settings (quiet hours, switches, light degree) to the bracelet.
     */
    public static void setUserProfile() {
        // Does nothing while no DupMainActivity exists.
        if (instance != null) {
            instance.setOption();
        }
    }

    public void setOption() {
        // Without a bound service nothing is read or sent.
        if (mService == null) {
            return;
        }
        // Only the first row the query returns is used.
        ArrayList<AlarmInfoItem> llAlarm = iBraceletplusHelper.queryAlarmInfos(0, getMacid());
        AlarmInfoItem alarmInfo = new AlarmInfoItem();
        if (llAlarm.size() > 0) {
            alarmInfo = llAlarm.get(0);
        } else {
            alarmInfo.setEnable(0);
            alarmInfo.setStarthour(22);
            alarmInfo.setStartminute(0);
            alarmInfo.setEndhour(8);
            alarmInfo.setEndminute(0);
            alarmInfo.setSnooze(1);
            alarmInfo.setSnooze_repeat(1);
        }
        DeviceProfile deviceProfile = new DeviceProfile();
        deviceProfile.setEnableQuite(alarmInfo.getEnable() == 1);
        deviceProfile.setQuiteStartHour(alarmInfo.getStarthour());
        deviceProfile.setQuiteStartMin(alarmInfo.getStartminute());
        deviceProfile.setQuiteEndHour(alarmInfo.getEndhour());
        deviceProfile.setQuiteEndMin(alarmInfo.getEndminute());
        // The snooze and snooze_repeat fields carry the vibrate and light switches here.
        deviceProfile.setEnableVibrate(alarmInfo.getSnooze() == 1);
        deviceProfile.setEnableLight(alarmInfo.getSnooze_repeat() == 1);
        deviceProfile.setEnableCalling(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("Enable_New_Call", "false")));
        deviceProfile.setEnableShortVideo(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_SHORTVIDEO_ALWAYS", "false")));
        // The stored degree plus one, so the default "4" gives 5.
        deviceProfile.setLightDegree(Integer.valueOf(iBraceletplusHelper.getRunningData("P_LIGHTDEGREE_CLASS", "4")) + 1);
        try {
            // Both remote calls share one try: if setOption throws, setDeviceInfo is skipped and
            // the message is logged.
            mService.setOption(new BleClientOption(null, deviceProfile, null));
            mService.setDeviceInfo();
        } catch (Exception e) {
            saveLog("setOption: " + e.getMessage());
        }
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    /**
     * Marks a history sync as running or ended.
     */
    public void saveServiceSyncState(boolean state) {
        // Both starting and ending record the time, so checkSyncTimeout measures from the latest
        // change.
        bSync = state;
        timeSyncState = SystemClock.elapsedRealtime();
    }

    /**
     * True when the running sync started more than ms milliseconds ago.
     */
    public boolean checkSyncTimeout(long ms) {
        // bSync is not checked here. For example, with ms 60000 it is true once more than a minute
        // has passed since the last saveServiceSyncState. Before any call the mark is 0, so the
        // result rests on uptime alone.
        return SystemClock.elapsedRealtime() - timeSyncState > ms;
    }

    public void googleSignin(boolean enable) {
        GoogleFit.signIn(this, enable);
    }

    public void insertGoogleFitTask() {
        // Inserts only when the stored flag reads "true" in any case; any other text counts as
        // false.
        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", "false"))) {
            GoogleFit.insert(this);
        }
    }
}
