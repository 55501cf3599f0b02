// Stand-in for the bracelet SDK's BluetoothLeService: the service the app binds to reach the
// bracelet. It passes the app's calls to the Bracelet stand-in and reports the bracelet's answers
// through the broadcasts the screens and SampleBleService listen to.
package com.meltelio.sdk.ble.keepfit.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.meltelio.sdk.ble.keepfit.aidl.BleClientOption;
import com.meltelio.sdk.ble.keepfit.aidl.ContactInfo;
import com.meltelio.sdk.ble.keepfit.aidl.ECardInfo;
import com.meltelio.sdk.ble.keepfit.aidl.IRemoteService;
import com.meltelio.sdk.ble.keepfit.aidl.SmsRspInfo;

import net.grandcentrix.tray.AppPreferences;

import java.util.Arrays;
import java.util.Calendar;

public class BluetoothLeService extends Service {
    private final RemoteService binder = new RemoteService();
    private final Handler handler = new Handler(Looper.getMainLooper());

    // While a measurement is switched on, the bracelet reports its current reading every second.
    private final Runnable measure = new Runnable() {
        @Override
        public void run() {
            Bracelet b = Bracelet.get();
            if (b == null) {
                return;
            }
            boolean again = false;
            if (b.isOn("setHeartRateMode") && b.heart > 0) {
                Intent intent = new Intent("jringSENSORDATA_BROADCAST");
                intent.putExtra("state", 1);
                intent.putExtra("data", b.heart);
                send(intent, false);
                again = true;
            }
            if ((b.isOn("setSpoMode") || b.isOn("setBloodPressureMode") || b.isOn("setSugarMode") || b.isOn("setPressureMode"))
                    && (b.oxygen > 0 || b.systolic > 0 || b.stress > 0 || b.sugar > 0)) {
                store(b, "setBloodPressureMode", 4, b.systolic, b.diastolic);
                store(b, "setPressureMode", 17, b.stress, 0);
                store(b, "setSugarMode", 18, b.sugar, 0);
                Intent intent = new Intent("jringBLOOD_DATA_BROADCAST");
                intent.putExtra("state", 1);
                intent.putExtra("systolic", b.systolic);
                intent.putExtra("diastolic", b.diastolic);
                intent.putExtra("oxygen", b.oxygen);
                intent.putExtra("fatigue", b.fatigue);
                intent.putExtra("stress", b.stress);
                intent.putExtra("hrv", b.hrv);
                intent.putExtra("sugar", b.sugar);
                send(intent, false);
                again = true;
            }
            if (again) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    // Each reading of a test is stored as the record the app reads back for it (type, value, second value).
    private static void store(Bracelet b, String call, int type, float value, float second) {
        if (b.isOn(call) && value > 0) {
            IBraceletplusSQLiteHelper helper = IBraceletplusSQLiteHelper.getInstance();
            helper.insertHeart(helper.getRunningData("memberid", ""), b.mac, type, value, second, System.currentTimeMillis() / 1000);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(measure);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "sendfemalereminder".equals(intent.getStringExtra("cmd"))) {
            // The settings FemaleReminderActivity stores, with its defaults.
            IBraceletplusSQLiteHelper helper = IBraceletplusSQLiteHelper.getInstance();
            String[] start = helper.getRunningData("female_reminder_menstruation_start", "2022-10-01").split("-");
            binder.setFemaleReminder(Boolean.parseBoolean(helper.getRunningData("Enable_female_remider", "false")),
                    Integer.parseInt(start[0]), Integer.parseInt(start[1]), Integer.parseInt(start[2]),
                    Integer.parseInt(helper.getRunningData("female_reminder_menstruation_length", "3")),
                    Integer.parseInt(helper.getRunningData("female_reminder_menstruation_period", "30")));
        }
        return START_STICKY;
    }

    // Screens listen through LocalBroadcastManager; SampleBleService (Context-registered) also
    // takes the state and function changes.
    private void send(Intent intent, boolean toService) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (toService) {
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    private void setState(int state) {
        IBraceletplusSQLiteHelper.getInstance().addRunningData("cur_ble_state", String.valueOf(state));
        Intent intent = new Intent("jringBLESTATECHANGED_BROADCAST");
        intent.putExtra("state", state);
        send(intent, true);
    }

    private static Bracelet connected() {
        Bracelet b = Bracelet.get();
        return b != null && b.connected ? b : null;
    }

    private static void receive(String call, Object... args) {
        Bracelet b = connected();
        if (b != null) {
            b.receive(call, args);
        }
    }

    private class RemoteService extends IRemoteService.Stub {
        private BleClientOption option;

        @Override
        public boolean isConnectBt() {
            return connected() != null;
        }

        @Override
        public void connectBt(String name, String address) {
            // No Bluetooth link is made in this stub: the call succeeds only when a Bracelet
            // exists whose MAC equals the address (case ignored), and then state 1, the stored
            // functions, battery, steps and model, and state 2 follow at once; any other address
            // goes straight to state 0.
            Bracelet b = Bracelet.get();
            if (b == null || !b.mac.equalsIgnoreCase(address)) {
                setState(0);
                return;
            }
            setState(1);
            b.connected = true;
            IBraceletplusSQLiteHelper helper = IBraceletplusSQLiteHelper.getInstance();
            AppPreferences preferences = new AppPreferences(BluetoothLeService.this);
            for (String function : b.functions) {
                helper.addRunningData(function, "true");
                preferences.put(function, "true");
            }
            if (b.battery >= 0) {
                helper.addRunningData("P_TEMP_BATTERY" + b.mac, String.valueOf(b.battery));
                helper.addRunningData("P_TEMP_BATTERY_STATE" + b.mac, String.valueOf(b.batteryState));
            }
            if (b.steps >= 0) {
                helper.addRunningData("P_TEMP_STEP_TIMESTAMP" + b.mac, String.valueOf(System.currentTimeMillis() / 1000));
                helper.addRunningData("P_TEMP_STEP" + b.mac, String.valueOf(b.steps));
                helper.addRunningData("P_TEMP_DISTANCE" + b.mac, String.valueOf(b.distance));
                helper.addRunningData("P_TEMP_CALORIE" + b.mac, String.valueOf(b.calorie));
            }
            // The model: the device picture and the watch faces the dial server offers.
            helper.addRunningData("FUNCTION_DIAL_PRODUCTTYPE-" + b.mac, b.cid);
            helper.addRunningData("FUNCTION_DIAL_PRODUCTID-" + b.mac, b.did);
            preferences.put("cid" + b.mac.replace(":", ""), b.cid);
            preferences.put("did" + b.mac.replace(":", ""), b.did);
            setState(2);
            send(new Intent("jringFUNCTION_CHANGED"), true);
            send(new Intent("jringDEVICE_DIALINFO_CHANGED"), false);
            if (b.battery >= 0) {
                Intent intent = new Intent("jringBATTERYDATA_BROADCAST");
                intent.putExtra("battery", b.battery);
                intent.putExtra("state", b.batteryState);
                send(intent, false);
            }
            if (b.steps >= 0) {
                Intent intent = new Intent("jringWALK_DATA_BROADCAST");
                intent.putExtra("step", b.steps);
                send(intent, true);
            }
        }

        @Override
        public void disconnectBt(boolean unbind) {
            Bracelet b = connected();
            if (b != null) {
                b.connected = false;
            }
            handler.removeCallbacks(measure);
            setState(0);
        }

        @Override
        public void scanDevice(boolean start) {
            // No radio scan runs in this stub: a start request broadcasts the one Bracelet's
            // details at once, if there is one, and a stop request does nothing.
            Bracelet b = Bracelet.get();
            if (start && b != null) {
                Intent intent = new Intent("jringSCANDEVICEDATA_BROADCAST");
                intent.putExtra("device_name", b.name);
                intent.putExtra("device_mac_address", b.mac);
                intent.putExtra("device_rssi", b.rssi);
                intent.putExtra("device_ver", b.version);
                intent.putExtra("device_cid", b.cid);
                intent.putExtra("device_did", b.did);
                intent.putExtra("device_bindflag", b.bindFlag);
                intent.putExtra("device_bindstate", b.bindState);
                send(intent, false);
            }
        }

        @Override
        public void getDeviceInfo() {
            Bracelet b = connected();
            if (b != null) {
                Intent intent = new Intent("jringACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
                intent.putExtra("version", b.version);
                intent.putExtra("cid", b.cid);
                intent.putExtra("did", b.did);
                send(intent, false);
            }
        }

        @Override
        public void setOption(BleClientOption option) {
            this.option = option;
        }

        @Override
        public void setDeviceInfo() {
            receive("setDeviceInfo", option);
        }

        @Override
        public void setDeviceMode(int mode) {
            receive("setDeviceMode", mode);
        }

        @Override
        public void sendVibrationSignal(int count) {
            receive("sendVibrationSignal", count);
        }

        @Override
        public void setHourFormat(int format) {
            receive("setHourFormat", format);
        }

        @Override
        public void setAntiLost(boolean enable) {
            receive("setAntiLost", enable);
        }

        @Override
        public void setAutoHeartMode(boolean enable, int startHour, int startMin, int endHour, int endMin, int period, int snooze) {
            receive("setAutoHeartMode", enable, startHour, startMin, endHour, endMin, period, snooze);
            if (connected() != null) {
                send(new Intent("jringACTION_NOTIFY_BLE_SET_ALARM_SUCCESS"), false);
            }
        }

        @Override
        public void setHeartRateMode(boolean enable, int time, int mode) {
            measure("setHeartRateMode", enable, time, mode);
        }

        @Override
        public void setSpoMode(boolean enable) {
            measure("setSpoMode", enable);
        }

        @Override
        public void setSugarMode(boolean enable) {
            measure("setSugarMode", enable);
        }

        @Override
        public void setBloodPressureMode(boolean enable) {
            measure("setBloodPressureMode", enable);
        }

        @Override
        public void setPressureMode(boolean enable) {
            measure("setPressureMode", enable);
        }

        @Override
        public void setTemperatureMode(boolean enable) {
            receive("setTemperatureMode", enable);
            Bracelet b = connected();
            // One reading ends a temperature measurement.
            if (enable && b != null && b.bodyTemp > 0) {
                store(b, "setTemperatureMode", 16, b.surfaceTemp / 100f, b.bodyTemp / 100f);
                Intent intent = new Intent("jringTEMPERATURE_DATA_BROADCAST");
                intent.putExtra("surfaceTemp", b.surfaceTemp);
                intent.putExtra("bodyTemp", b.bodyTemp);
                send(intent, false);
            }
        }

        private void measure(String call, Object... args) {
            receive(call, args);
            handler.removeCallbacks(measure);
            handler.post(measure);
        }

        @Override
        public void setFemaleReminder(boolean enable, int year, int month, int day, int periodLength, int cycleLength) {
            receive("setFemaleReminder", enable, year, month, day, periodLength, cycleLength);
        }

        // Day request 2 answers sleep and heart records and ends with type 3, which is what the
        // app's sync chain continues from; the other requests end with their own type.
        @Override
        public void getDataByDay(int type, int day) {
            if (type == 1 && connected() != null) {
                send(new Intent("jringACTION_NOTIFY_BLE_SYNC_DATA_START"), false);
            }
            int last = type == 2 ? 3 : type;
            sendRecords(day, type, last, last);
        }

        @Override
        public void getAdvSensorOfflineData(int day) {
            sendRecords(day, 14, 14, 14);
        }

        // Sport is the last kind: its end (type 100) closes the whole sync.
        @Override
        public void getMultipleSportData(int day) {
            if (sendRecords(day, 101, 239, 100)) {
                Intent end = new Intent("jringACTION_NOTIFY_BLE_SYNC_DATA_END");
                end.putExtra("timestamp", System.currentTimeMillis() / 1000);
                send(end, false);
                send(new Intent("jringACTION_NOTIFY_BLE_SYNC_TOTAL_DATA_END"), false);
            }
        }

        // Sends the records of types from..to stamped from the start of that day (days back from
        // today) on, then the day's end with endType.
        private boolean sendRecords(int day, int from, int to, int endType) {
            Bracelet b = connected();
            if (b == null) {
                return false;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -day);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long start = calendar.getTimeInMillis() / 1000;
            for (Bracelet.Record r : b.records) {
                if (r.type >= from && r.type <= to && r.timestamp >= start) {
                    Intent intent = new Intent("jringACTION_NOTIFY_BLE_SYNC_DATE_TIME");
                    intent.putExtra("type", r.type);
                    intent.putExtra("timestamp", r.timestamp);
                    intent.putExtra("step", r.step);
                    intent.putExtra("heart", r.heart);
                    send(intent, false);
                }
            }
            Intent end = new Intent("jringACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END");
            end.putExtra("type", endType);
            end.putExtra("timestamp", start);
            send(end, false);
            return true;
        }

        @Override
        public void setDeviceTime() {
            receive("setDeviceTime", System.currentTimeMillis());
        }

        @Override
        public void setAppId(String appId) {
            receive("setAppId", appId);
        }

        @Override
        public void setAppState(int type, int state) {
            receive("setAppState", type, state);
        }

        @Override
        public void setContactCrc(String crc) {
            receive("setContactCrc", crc);
        }

        @Override
        public void setContactInfo(ContactInfo info) {
            receive("setContactInfo", info);
        }

        @Override
        public void setSmsRspInfoCrc(SmsRspInfo info) {
            receive("setSmsRspInfoCrc", info);
        }

        @Override
        public void setECardInfoCrc(ECardInfo info) {
            receive("setECardInfoCrc", info);
        }

        @Override
        public void setBindedInfo(int action, int type, int state) {
            receive("setBindedInfo", action, type, state);
            if (action == 5 && connected() != null) {
                send(new Intent("jringACTION_NOTIFY_UNBOND_ACK"), false);
            }
        }

        @Override
        public void setGoalStep(int step) {
            receive("setGoalStep", step);
        }

        @Override
        public void setNotify(String timestamp, int type, String title, String text) {
            // In this stub a notification is only added to the connected Bracelet's list, and
            // dropped when none is connected; nothing goes out over Bluetooth.
            Bracelet b = connected();
            if (b != null) {
                b.notifications.add(Arrays.asList(timestamp, type, title, text));
            }
        }

        @Override
        public void sendPhoneCallState(int state, int a, int b, int c) {
            receive("sendPhoneCallState", state, a, b, c);
        }
    }
}
