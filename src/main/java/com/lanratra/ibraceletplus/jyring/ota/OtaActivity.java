/*
 * Runs an over-the-air firmware upgrade of a stored BLE device. It asks the service in
 * DupMainActivity.mService for the device's firmware version, then asks an update server for the
 * newest version. If needed, it downloads the image to firmware.bin and hands the file to a
 * BluetoothManager (built as a SuotaManager) to flash it. Each stage ends by sending an action
 * that mUpdateReceiver picks up to start the next stage: device version, server version, download
 * start, download success, upgrade start, proceeding, and finally success or error. The flags
 * bAuto, bUpgrade and bUpgradeV100 are shared across these stages; success and error clear the
 * last two, and OTA_MODE is set in initData and cleared in onDestroy.
 */
package com.lanratra.ibraceletplus.jyring.ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;
import com.lanratra.ibraceletplus.jyring.widget.DialogLoading;
import com.lanratra.ibraceletplus.jyring.widget.DialogPicker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OtaActivity extends BaseActivity {

    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.tvServerVersion)
    TextView tvServerVersion;
    @BindView(R.id.tvDeviceVersion)
    TextView tvDeviceVersion;
    @BindView(R.id.bCheck)
    Button bCheck;
    @BindView(R.id.pbOta)
    ProgressBar pbOta;


    /**
     * Built in initData as a SuotaManager; it is given the device, file and transfer settings,
     * advances the transfer in processStep and sends the reboot signal at the end.
     */
    public BluetoothManager bluetoothManager = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothDevice bd = null;
    AlertDialog alInfoDailog;
    private DialogLoading dl;
    /**
     * Set when the device reports a version whose characters 8 to 11 are "V100". It forces an
     * upgrade even when the server version is not newer, widens the scan match to the stored
     * device name, and turns a connection state of 0 into an upgrade error.
     */
    private boolean bUpgradeV100 = false;
    /**
     * True from the moment the device version arrives until success or an error case clears it;
     * while it is set, a non-connected BLE state shows alInfoDailog.
     */
    private boolean bUpgrade = false;
    /**
     * Read from the "auto" intent extra. When true, the check starts as soon as the view is built,
     * the download starts without asking, and the back key and back icon are disabled.
     */
    private boolean bAuto = false;  //自动检测并升级

    /**
     * runnableGetDeviceInfoTimeout is posted 20 seconds after the device-info request; the
     * device-version case cancels it, otherwise it sends the local upgrade error that dismisses
     * the loading dialog and resets the flags.
     */
    private Handler handlerGetDeviceInfoTimeout = new Handler();
    private Runnable runnableGetDeviceInfoTimeout = new Runnable() {
        @Override
        public void run() {

            Intent intentServerUpgradeError = new Intent("jringACTION_NOTIFY_LOCAL_UPGRADE_ERROR");
            sendBroadcastWithPackage(intentServerUpgradeError);

        }
    };
    /**
     * 固件下载完成广播(延时发送)
     */
    private Handler handler = new Handler();
    /**
     * Posted by the download-start case 3000 ms after a "200" result.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Intent intentServerUpgradeError = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
            sendBroadcastWithPackage(intentServerUpgradeError);
        }
    };
    //更新广播
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent it) {
            it.getAction();
            // Each case handles one stage; the actions here match the filter built in initView, so
            // an action added to one needs adding to the other.
            switch (it.getAction()) {
                case "jringACTION_NOTIFY_SERVER_FIRMWARE_VERSION":
                    final String versionCode = it.getStringExtra("versionCode");
                    final String fwUrl = it.getStringExtra("fwUrl");
                    tvServerVersion.setText(versionCode);
                    setText(getString(R.string.action_new_firmware_message_fmt) + versionCode);
                    String lastVersion = versionCode;
                    String currVersion = "";
                    String nickName;  //当前设备的版本
                    // Server codes of exactly 12 characters are cut to their last 4, e.g.
                    // "ABCDEFGH0105" becomes "0105"; any other length is compared whole.
                    if (lastVersion.length() == 12) { //12 位版本号取后 4 位
                        lastVersion = lastVersion.substring(8, 12);
                    }
                    // The nickname holds the device version saved by the device-version case and
                    // is trimmed the same way, so both sides compare like parts.
                    nickName = bleDeviceItem.getNickname();
                    if (nickName.length() == 12) { //12 位版本号取后 4 位
                        currVersion = nickName.substring(8, 12);
                    } else {
                        currVersion = nickName;
                    }

                    //是否为最新版本 true 为最新版本
                    boolean bNew = (lastVersion.compareTo(currVersion) <= 0);

                    //不是最新版本 或者 为v100 则升级
                    if (!bNew || bUpgradeV100) {
                        // In auto mode the download starts at once; otherwise a dialog asks first,
                        // and Cancel leaves the activity waiting with the server version in the
                        // message.
                        if (bAuto) { //在设备上自触发升级
                            downloadFirmware(fwUrl);
                        } else {
                            AlertDialog asdl = new AlertDialog.Builder(OtaActivity.this)
                                    .setMessage(getString(R.string.action_new_firmware_message_fmt) + versionCode)
                                    .setPositiveButton(R.string.action_upgrade, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            downloadFirmware(fwUrl);
                                        }
                                    })
                                    .setNegativeButton(R.string.action_cancel, null)
                                    .create();
                            asdl.show();
                            // The positive button only exists once the dialog is shown, so the
                            // color is set after show().
                            asdl.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
                        }
                    } else {
                        setText(getString(R.string.cur_firmware_version_is_newest));
                        // Only informs the user; bUpgrade stays true here.
                        new DialogPicker(getActivity()).showDialog(getString(R.string.cur_firmware_version_is_newest), null, false);
                    }
                    break;
                case "jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START":
                    String code = it.getStringExtra("code");
                    // The code extra is the HTTP status as text from downloadFirmware; only "200"
                    // continues the flow.
                    if (code.equals("200")) {
                        setText(getString(R.string.download_new_firmware_version_file_success));
                        saveLog("send enter switch ota mode command 1");
                        // After 3000 ms, runnable sends the download-success action that starts
                        // the device lookup.
                        handler.postDelayed(runnable, 3000);
                    } else {
                        setText(getString(R.string.download_new_firmware_version_file_error));
                        Toast.makeText(getActivity(), R.string.download_new_firmware_version_file_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS":
                    // Drops any delayed copy of runnable still queued, so a second success action
                    // does not follow this one.
                    handler.removeCallbacks(runnable);
                    setText(getString(R.string.upgrade_new_firmware_version));
                    try {//获取远程设备
                        String mac = bleDeviceItem.getBleDeviceAddress();
                        saveLog("start ota action without reboot device, mac: " + mac);
                        saveLog("getRemoteDevice ...");
                        // Looks the device up by the stored MAC. Any exception here, such as one
                        // for an invalid address, is only logged and no error action is sent, so
                        // the flow stops.
                        bd = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
                        saveLog("getRemoteDevice success");
                        if (bd != null) {
                            saveLog("start upgrade ...");
                            //开始升级
                            Intent intentServerUpgradeStart = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
                            sendBroadcastWithPackage(intentServerUpgradeStart);
                        } else {
                            saveLog("start device is null with mac: " + mac);
                            Intent intentServerUpgradeError = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                            intentServerUpgradeError.putExtra("code", "device is null");
                            sendBroadcastWithPackage(intentServerUpgradeError);
                        }
                    } catch (Exception e) {
                        saveLog("getRemoteDevice: \n" + e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                // startOtaService needs bd to be set; both the MAC lookup above and the scan
                // callback set it before sending this action.
                case "jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START":
                    setText(getString(R.string.upgrade_new_firmware_version_proceed));
                    saveLog("start upgrade service ...");
                    startOtaService();
                    break;
                // startUpdate loads the file and broadcasts step 1 to begin the transfer.
                case "jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING":
                    setText(getString(R.string.upgrade_new_firmware_version_proceed));
                    saveLog("start upgrade service 2 ...");
                    startUpdate();
                    break;
                case "jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS":
                    saveLog("ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS update P_OTA_INDICATOR: P_OTA_INDICATOR_DISABLE");
                    // Records the result in running data before the device is told to reboot.
                    iBraceletplusHelper.addRunningData("P_OTA_INDICATOR", "P_OTA_INDICATOR_VIEWED");   //OTA升级成功
                    setText(getString(R.string.upgrade_new_firmware_version_success));
                    bCheck.setVisibility(View.VISIBLE);
                    bUpgrade = false;
                    bUpgradeV100 = false;
                    // Success and the server error both send the reboot signal and then reconnect
                    // through the service; confirming the dialog closes the activity.
                    bluetoothManager.sendRebootSignal();
                    reconnectAfterOta();
                    //弹出提示框，升级OK
                    new DialogPicker(getActivity()).showDialog(getString(R.string.upgrade_new_firmware_version_success), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, false);

                    break;
                case "jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR":
                    setText(getString(R.string.upgrade_new_firmware_version_failure));
                    bCheck.setVisibility(View.VISIBLE);
                    bUpgrade = false;
                    bUpgradeV100 = false;
                    // Several senders put only a "code" extra, so error can be null here; string
                    // concatenation then logs it as "null".
                    String error = it.getStringExtra("error");
                    saveLog("ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR：" + error);
                    bluetoothManager.sendRebootSignal();
                    reconnectAfterOta();
                    new DialogPicker(getActivity()).showDialog(getResources().getString(R.string.OTA_FailTip), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, false);
                    break;
                case "jringACTION_NOTIFY_DIALOG_DISMISS":
                    dl.dismiss();
                    break;
                // Sent by the 20-second device-info timeout. Unlike the server error, it sends no
                // reboot signal and shows no dialog, but it still reconnects.
                case "jringACTION_NOTIFY_LOCAL_UPGRADE_ERROR":
                    dl.dismiss();
                    setText(getString(R.string.upgrade_new_firmware_version_failure));
                    bCheck.setVisibility(View.VISIBLE);
                    bUpgrade = false;
                    bUpgradeV100 = false;
                    reconnectAfterOta();
                    break;
                case "jringACTION_NOTIFY_DEVICE_FIRMWARE_VERSION":
                    handlerGetDeviceInfoTimeout.removeCallbacks(runnableGetDeviceInfoTimeout);
                    // Reloads the stored device record, saves the reported version as its nickname
                    // and stores it, so the comparison and the server query read this value.
                    bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();
                    String version = it.getStringExtra("version");
                    bleDeviceItem.setNickname(version);
                    iBraceletplusHelper.insertDeviceInfo(bleDeviceItem);
                    bUpgrade = true;
                    // Expects at least 12 characters and compares characters 8 to 11 with "V100";
                    // e.g. "ABCDEFGHV100" sets bUpgradeV100.
                    if (version.substring(8, 12).compareTo("V100".substring(0, 4)) == 0) {
                        bUpgradeV100 = true;
                    }
                    //服务器检测
                    new Thread(firmwareUpgradeRunnable).start();
                    break;
                case "jringBLESTATECHANGED_BROADCAST":
                    int state = it.getIntExtra("state", 0);
                    // The notice closes on a connected state and opens on any other state, but
                    // only while bUpgrade is set.
                    if (state == CommonAttributes.BLE_CONNECTED) {
                        if (alInfoDailog.isShowing()) {
                            alInfoDailog.dismiss();
                        }
                    } else {
                        if (!alInfoDailog.isShowing()) {
                            if (bUpgrade)
                                alInfoDailog.show();
                        }
                    }
                    break;
                case "jringConnectionState":
                    int connectState = it.getIntExtra("state", 0);
                    // Only with V100 firmware is a state of 0 turned into an upgrade error
                    // carrying the disconnected-state message.
                    if (connectState == 0 && bUpgradeV100) {
                        saveLog("CONNECTION_STATE_UPDATE code：" + String.valueOf(connectState));
                        Intent intentServerError = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                        intentServerError.putExtra("code", String.valueOf(connectState));
                        intentServerError.putExtra("error", getResources().getString(R.string.state_disconnected_tips));
                        sendBroadcastWithPackage(intentServerError);
                    }
                    break;
                case "jringBluetoothGattUpdate":
                    // The manager reads the step from the intent; startUpdate starts this chain
                    // with step 1.
                    bluetoothManager.processStep(it);
                    break;
                case "jringProgressUpdate":
                    int progress = it.getIntExtra("progress", 0);
                    // A progress of 42 shows "…: 42%" and moves the bar to 42; a missing extra
                    // counts as 0.
                    setText(getString(R.string.upgrade_new_firmware_version_proceed) + " : " + progress + "%");
                    pbOta.setProgress(progress);
                    break;
            }

        }
    };
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice btDevice, int rssi, final byte[] scanRecord) {
            // Results are handled on the main thread because they update the text view and the
            // upgrade fields.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The match test does not use the UUID, so it runs once per advertised UUID
                    // and never for a record with none; the break stops at the first match.
                    for (UUID uuid : Uuid.parseFromAdvertisementData(scanRecord)) {
                        final String name = btDevice.getName();
                        setText(getString(R.string.device_mac) + " : " + name);
                        Log.i(TAG, name + " " + btDevice.getAddress());
                        // A device matches if its name equals the stored MAC without colons,
                        // ignoring case (e.g. "AA:BB:CC:11:22:33" against "aabbcc112233"), or, for
                        // V100 firmware, equals the stored device name.
                        if (name != null && (name.equalsIgnoreCase(bleDeviceItem.getBleDeviceAddress().replace(":", "")) ||
                                (bUpgradeV100 && bleDeviceItem.getBleDeviceName().equals(name)))) {
                            bd = btDevice;
                            setText(getString(R.string.state_connected));
                            // Scanning stops before the upgrade action, so no further results
                            // arrive during the upgrade.
                            stopDeviceScan();
                            Intent intentServerUpgradeStart = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
                            sendBroadcastWithPackage(intentServerUpgradeStart);
                            break;
                        }
                    }
                }
            });
        }
    };
    /**
     * Set while a scan runs, so the scan is stopped only once, whichever comes first: a match or
     * the 10-second timer.
     */
    private boolean bScan = false;
    /**
     * Created with the activity, so handleMessage runs on the activity's thread and may touch
     * views, while firmwareUpgradeRunnable runs on a worker thread.
     */
    private Handler firmwareUpgradeHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            // An empty result from a failed request, or a reply without updateInfo, makes the
            // parse throw; the catch shows the fail message and no version action is sent.
            String jsonStr = msg.getData().getString("result");
            saveLog("upgrade result:" + jsonStr);
            try {
                JSONObject allData = new JSONObject(jsonStr);
                JSONObject itemData = allData.getJSONObject("updateInfo");
                String code = (String) itemData.get("versionCode");
                String url = (String) itemData.get("fwUrl");

                Intent intent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_VERSION");
                intent.putExtra("versionCode", code);
                intent.putExtra("fwUrl", url);
                sendBroadcastWithPackage(intent);

            } catch (Exception e) {
                e.printStackTrace();
                setText(getString(R.string.OTA_FailTip));
            } finally {
                // Closes the loading dialog opened by the check button in both outcomes.
                dl.dismiss();
            }
            return true;
        }
    });
    /**
     * 服务器版本检测
     */
    private Runnable firmwareUpgradeRunnable = new Runnable() {

        public void run() {
            // The first 8 characters of the stored nickname become the model segment of the URL,
            // so the nickname needs at least 8.
            String result = firmwareUpgrade(bleDeviceItem.getNickname().substring(0, 8));
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("result", result);
            msg.setData(data);
            firmwareUpgradeHandler.sendMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initData must run before initView, because initView reads bAuto to start the automatic
        // check.
        initData();
        initView();
    }

    private void initData() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        bluetoothManager = new SuotaManager(this);

        /* Init bluetooth adapter*/
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(), R.string.app_device_unavailable, Toast.LENGTH_SHORT).show();
        }

        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Asks the user to turn Bluetooth on; setup carries on without waiting for the answer.
            startActivityForResult(enableBtIntent, -1);
        }
        //get extra
        if (getIntent().hasExtra("auto"))
            bAuto = getIntent().getBooleanExtra("auto", false);

        // Stays true until onDestroy writes false.
        sharedPreferences.put("OTA_MODE", true);  //OTA模式

    }

    /**
     * Starts a check: asks the service for device info and arms the 20-second timeout; the
     * device-version action continues the flow.
     */
    @OnClick(R.id.bCheck)
    void OnClickbCheck() {//检测当前OTA-->服务器
        dl.show();
        setText(getString(R.string.check_new_version));
        try {
            // Without the service there is nothing to ask, so the dialog closes and the fail
            // message shows at once; a RemoteException or NullPointerException from the call ends
            // the same way.
            if (DupMainActivity.mService != null) {
                DupMainActivity.mService.getDeviceInfo();
                handlerGetDeviceInfoTimeout.postDelayed(runnableGetDeviceInfoTimeout, 20000);
            } else {
                dl.dismiss();
                setText(getString(R.string.OTA_FailTip));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            dl.dismiss();
            setText(getString(R.string.OTA_FailTip));
        } catch (NullPointerException e) {
            e.printStackTrace();
            dl.dismiss();
            setText(getString(R.string.OTA_FailTip));
        }
    }

    private void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("jringACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
        filter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_VERSION");
        filter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START");
        filter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
        filter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
        filter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING");
        //升级成功
        filter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS");
        filter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
        filter.addAction("jringACTION_NOTIFY_DIALOG_DISMISS");

        filter.addAction("jringACTION_NOTIFY_LOCAL_UPGRADE_ERROR");
        filter.addAction("jringBluetoothGattUpdate");
        filter.addAction("jringProgressUpdate");
        filter.addAction("jringConnectionState");
        filter.addAction("jringBLESTATECHANGED_BROADCAST");
        // Registered with the local broadcast manager, so only actions sent through it reach this
        // receiver.
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(mUpdateReceiver, filter);

        // Shows the version stored when the view is built; this view is not set again when a new
        // version arrives.
        tvDeviceVersion.setText(bleDeviceItem.getNickname());
        dl = new DialogLoading(this);
        //蓝牙停止工作提示
        alInfoDailog = new AlertDialog.Builder(this).setMessage(getString(R.string.OTA_FailTip2)).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        }).setCancelable(true)
                .create();
        //自动升级直接检测
        if (bAuto) {
            findViewById(R.id.ivBack).setVisibility(View.INVISIBLE);
            OnClickbCheck();
        }
    }

    /**
     * In auto mode the back key returns without the superclass call, so back does not start its
     * default handling during the upgrade.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (bAuto) {
            if (keyCode == KeyEvent.KEYCODE_BACK) //回退键不生效
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Balances the registration in initView and clears OTA_MODE.
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(mUpdateReceiver);
        sharedPreferences.put("OTA_MODE", false);  //OTA模式结束
        super.onDestroy();
    }

    /**
     * 开启升级动作
     */
    public void startOtaService() {
        //检查固件文件是否存在
        final String parentPath = SysUtil.createSDCardDir(getApplicationContext(), "/JRing/firmware");
        // Same path that downloadFirmware writes and startUpdate reads.
        final String targetPath = parentPath + "/firmware.bin";
        java.io.File file = new java.io.File(targetPath);
        // Without the file the method only logs; no connect task starts and no further action is
        // sent.
        if (!file.exists()) {
            saveLog("startOtaService : firmware bin file does not exist.");
            return;
        }
        // Relies on bd having been set by the MAC lookup or the scan callback.
        saveLog("startOtaService address new: " + bd.getAddress());
        saveLog("startOtaService address old: " + bleDeviceItem.getBleDeviceAddress());
        bluetoothManager.setDevice(bd);
        //save current name/address/status
        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_NEW", bd.getAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_OLD", bleDeviceItem.getBleDeviceAddress());
        saveLog("startOtaService ble device name: " + bleDeviceItem.getBleDeviceName());
        iBraceletplusHelper.addRunningData("OTA_LAST_NAME", bleDeviceItem.getBleDeviceName());
        iBraceletplusHelper.addRunningData("OTA_LAST_STATE", "2");

        // The task connects to the manager's device, and each published BluetoothGatt is stored in
        // BluetoothGattSingleton.
        new DeviceConnectTask(this, bluetoothManager.getDevice(), bluetoothManager) {
            @Override
            protected void onProgressUpdate(BluetoothGatt... progress) {
                BluetoothGattSingleton.setGatt(progress[0]);
            }
        }.execute();
    }

    /**
     * Configures the manager and sends step 1; the receiver passes that action to processStep.
     */
    private void startUpdate() {
        try {//取得下载文件的路径并生成文件
            saveLog("call startUpdate ...");
            String SDCARDPATH = SysUtil.createSDCardDir(getApplicationContext(), "/JRing/firmware");
            // File here resolves to a type in this package, not java.io.File, which this class
            // writes out in full wherever it uses it.
            File file = File.getByFileName(SDCARDPATH + "/firmware.bin");
            bluetoothManager.setFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            saveLog("call startUpdate exception : " + e.toString());
        }

        // The memory type, block size 240 and the four GPIO numbers are fixed values that must be
        // in place before the step-1 action is sent.
        bluetoothManager.setMemoryType(3);
        int fileBlockSize = Integer.parseInt("240");
        bluetoothManager.setFileBlockSize(fileBlockSize);
        bluetoothManager.setCS_GPIO(3);
        bluetoothManager.setMISO_GPIO(5);
        bluetoothManager.setMOSI_GPIO(6);
        bluetoothManager.setSCK_GPIO(0);

        saveLog("call startUpdate broadcast BLUETOOTH_GATT_UPDATE action.");
        Intent finish = new Intent();
        finish.setAction("jringBluetoothGattUpdate");
        finish.putExtra("step", 1);
        sendBroadcastWithPackage(finish);
    }

    /**
     * Disconnects, then reconnects 3000 ms later with the stored name and address; a
     * RemoteException in either call is only logged.
     */
    private void reconnectAfterOta() {
        try {
            DupMainActivity.mService.disconnectBt(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        DupMainActivity.mService.connectBt(bleDeviceItem.getBleDeviceName(), bleDeviceItem.getBleDeviceAddress());
                    } catch (RemoteException e) {
                        saveLog("reconnectAfterOta connectBt remote exception: " + e.getMessage());
                    }
                }
            }, 3000);
        } catch (RemoteException e) {
            saveLog("reconnectAfterOta disconnectBt remote exception: " + e.getMessage());
        }
    }

    /**
     * Fetches currUrl asynchronously, copies the response file to firmware.bin, and reports the
     * HTTP status through the download-start action or sends an upgrade error.
     */
    private void downloadFirmware(String currUrl) {
        saveLog("downloadFirmware: " + currUrl);//下载到外置文件夹
        final String parentPath = SysUtil.createSDCardDir(getApplicationContext(), "/JRing/firmware");
        // An empty folder path stops here with the check button hidden and no action sent.
        if (parentPath.length() == 0) {
            bCheck.setVisibility(View.GONE);
            return;
        }
        final String targetPath = parentPath + "/firmware.bin";
        Date date = new Date();

        // Appends the current time in milliseconds, e.g. "?t=1234567890", so each request URL
        // differs.
        String url = currUrl + "?t=" + String.valueOf(date.getTime());

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new FileAsyncHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, java.io.File file) {
                setText("AsyncHttpClient download onFailure");
                Intent intentServerUpgradeError = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                intentServerUpgradeError.putExtra("code", String.valueOf(statusCode));
                sendBroadcastWithPackage(intentServerUpgradeError);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, java.io.File file) {
                try {
                    setText("AsyncHttpClient download onSuccess");

                    java.io.File currFile = new java.io.File(targetPath);
                    // Creates the folder if missing, then copies in 10240-byte chunks;
                    // try-with-resources closes both streams.
                    if (!currFile.getParentFile().exists()) {
                        currFile.getParentFile().mkdirs();
                    }
                    try (FileInputStream in = new FileInputStream(file);
                         FileOutputStream out = new FileOutputStream(currFile)) {
                        byte[] buffer = new byte[10240];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    saveLog("downloadFirmware onSuccess：" + e.getMessage());
                    Intent intentServerUpgradeError = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                    intentServerUpgradeError.putExtra("error", e.getMessage());
                    sendBroadcastWithPackage(intentServerUpgradeError);
                    return;
                }
                setText("AsyncHttpClient download completed");
                Intent intentServerDownloadStart = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START");
                intentServerDownloadStart.putExtra("code", String.valueOf(statusCode));
                sendBroadcastWithPackage(intentServerDownloadStart);
            }
        });
        // These lines run as soon as the request is queued, before either callback.
        setText(getString(R.string.download_new_firmware_version_file_proceeding));
        bCheck.setVisibility(View.GONE);
    }

    /**
     * Scans for at most 10 seconds; a match stops it sooner.
     */
    private void startDeviceScan() {
        bScan = true;
        setText(getResources().getString(R.string.state_connecting));
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        // Stops scanning after a pre-defined scan period.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopDeviceScan();
            }
        }, 10000);
    }

    private void stopDeviceScan() {
        if (bScan) {
            bScan = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Every status message is logged as well as shown.
     */
    private void setText(String msg) {
        saveLog(msg);
        tvMessage.setText(msg);
    }

    /**
     * Posts to the update server and returns the response body, or "" if anything throws.
     */
    private String firmwareUpgrade(String deviceModelType) {
        String jsonstr = "";
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            String language = "zh";
            String locale = Locale.getDefault().getLanguage();
            // Any language not containing "zh" uses "en", e.g. "fr" gives "en".
            if (!locale.contains("zh")) language = "en";
            // The host comes from the jyring.server system property, with a default; the path
            // segments are language and model, e.g. ".../fwupdater/en/ABCDEFGH/update.json".
            String url = String.format("http://" + System.getProperty("jyring.server", "download.vendor.example") + "/apps/smartband/keepfit/fwupdater/%1$s/%2$s/update.json", language, deviceModelType);
            HttpPost request = new HttpPost(url);
            HttpResponse response = httpClient.execute(request);
            jsonstr = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shuts down the client's connections whether the request succeeded or failed.
            httpClient.getConnectionManager().shutdown();
        }
        return jsonstr;
    }
}
