/*
 * Runs a firmware upgrade of one Bluetooth device as a chain of broadcast actions. A button press
 * starts an HTTP download into /JRing/firmware/firmware.bin, and the status code plus an MD5 check
 * lead to UPGRADE_START, which connects through the Bluetooth manager. UPGRADE_PROCEEDING then
 * configures the transfer, which advances one jringBluetoothGattUpdate step at a time.
 * mUpdateReceiver is the hub where each stage sends the next action name, and a single watchdog
 * timer is rearmed between stages so that its expiry reports failure. Errors pass through onError,
 * which restarts the download after five seconds a limited number of times, then resets the link
 * and shows a dialog that closes the screen. The device (bd), progress, retry count and timers are
 * activity fields shared by all these callbacks, while a side task shows the dial preview image.
 */
package com.lanratra.ibraceletplus.jyring.ota;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;
import com.lanratra.ibraceletplus.jyring.util.CheckUtil;
import com.lanratra.ibraceletplus.jyring.util.MD5Util;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;
import com.lanratra.ibraceletplus.jyring.widget.DialogLoading;
import com.lanratra.ibraceletplus.jyring.widget.DialogPicker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OtaDialActivity extends BaseActivity {

    /**
     * Start button; downloadFirmware hides it, and it is shown again on success or on final
     * failure.
     */
    @BindView(R.id.bCheck)
    Button bCheck;

    @BindView(R.id.pbOta)
    ProgressBar pbOta;

    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.dial_img)
    ImageView dial_img;
    @BindView(R.id.tvServerVersion)
    TextView tvServerVersion;

    /**
     * Despite its name, it shows bleDeviceItem's nickname, which initView sets.
     */
    @BindView(R.id.tvDeviceVersion)
    TextView tvDeviceVersion;

    /**
     * Loading dialog that startDownload shows; it is dismissed on a bad status code, when
     * firmware.bin is missing, when startUpdate begins the transfer, or after the update JSON is
     * handled.
     */
    private DialogLoading dl;

    /**
     * Created in initData as a SuotaManager; it holds the device, file and transfer settings and
     * runs each GATT step handed to processStep.
     */
    public BluetoothManager bluetoothManager = null;

    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Device being upgraded. While it is non-null, a state-0 jringConnectionState broadcast counts
     * as a dropped link, so it is cleared before every intentional disconnect.
     */
    private BluetoothDevice bd = null;

    private boolean bUpgrade = false;

    /**
     * Full firmware download URL, built in initData as the domain extra followed by the filename
     * extra, not a local path.
     */
    private String filename = "";
    /**
     * Dial preview URL (domain plus imagefilename); imagefilename alone names the cached copy
     * under /JRing/dailimgs.
     */
    private String imageurl = "";
    private String imagefilename = "";
    private String dialname = "";
    /**
     * Expected checksum; DOWNLOAD_SUCCESS compares it, ignoring case, with MD5Util's hash of
     * firmware.bin.
     */
    private String md5String = "";

    /**
     * Scan timeout task, rebuilt by every startDeviceScan and removed by stopDeviceScan and
     * onDestroy.
     */
    private Runnable stopLeDeviceRunnable = null;
    private Handler scanLeDeviceHandler = null;

    // Upgrade error counter
    private int errorCnt = 0;
    /**
     * Set by downloadFirmware once a download starts. While it is true, onKeyDown swallows the
     * back key; if it is already set when initView runs, the check starts without a tap.
     */
    private boolean bAuto = false;

    /**
     * Connect timeout that startOtaService posts for 60 s. startUpdate, a progress value of 0 and
     * onDestroy cancel it; otherwise it reports a final error.
     */
    private Runnable stopConnectDeviceRunnable = null;
    private Handler connectLeDeviceHandler = new Handler();

    /**
     * Highest progress shown so far, zeroed by startDownload, so progress broadcasts only ever
     * move the bar forward.
     */
    private int curProgress = 0;

    private Handler handler = new Handler();
    /**
     * Posted 100 ms after a "200" download result to move on to DOWNLOAD_SUCCESS; that case
     * removes any still-pending copy.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
            sendBroadcastWithPackage(intent);
        }
    };

    /**
     * Single watchdog handler, non-null only while runnableStopOtaTask is pending.
     * startWatcherTask arms it and closeWatcherTask disarms it, so stages call close and then
     * start to restart the countdown.
     */
    private Handler handlerStopOtaTask = null;
    /**
     * Watchdog expiry reports failure with finish=true, so onError skips the retry and goes
     * straight to the failure dialog.
     */
    private Runnable runnableStopOtaTask = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
            String error = getResources().getString(R.string.upgrade_new_dial_failure);
            intent.putExtra("error", error);
            onError(intent, true);
        }
    };

    /**
     * Stage dispatcher registered through LocalBroadcastManager in initView, which delivers on the
     * main thread, so the cases can touch views directly. Each case updates the status text,
     * manages the watchdog and triggers the next stage.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, final Intent intent)
        {
            String action = intent.getAction();
            switch (action)
            {
                case "jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START":
                    {
                        closeWatcherTask();
                        // Gives the checksum check and device lookup that follow a fresh 60 s
                        // (60000 ms) window.
                        startWatcherTask(60000);

                        String code = intent.getStringExtra("code");

                        // code is the HTTP status, sent as text by downloadFirmware. Only exactly
                        // "200" continues; anything else is retried through the NOACTION error.
                        if (code.equals("200"))
                        {
                            setText(getString(R.string.download_new_firmware_version_file_success));

                            handler.postDelayed(runnable, 100);
                        }
                        else
                        {
                            dl.dismiss();

                            setText(getString(R.string.download_new_firmware_version_file_error));

                            saveLog("download error code: " + code);
                            Toast.makeText(getActivity(), R.string.download_new_firmware_version_file_error, Toast.LENGTH_SHORT).show();

                            // The NOACTION case calls onError with finish=false, so a bad status
                            // counts toward the retry limit and starts a fresh download.
                            Intent intentDownLoadFail = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR_NOACTION");
                            String error = getResources().getString(R.string.download_new_firmware_version_file_error);
                            intentDownLoadFail.putExtra("error", error);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intentDownLoadFail);
                        }
                    }
                    break;

                case "jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS":
                    {
                        // Drops any still-pending 100 ms hand-over, so this stage is not entered a
                        // second time from it.
                        handler.removeCallbacks(runnable);

                        setText(getString(R.string.upgrade_new_firmware_version));

                        closeWatcherTask();
                        startWatcherTask(60000);

                        try
                        {
                            final Handler h = new Handler();
                            String path = SysUtil.createSDCardDir(getApplicationContext(), "/JRing/firmware");
                            // An empty directory path skips all work here, leaving only the 60 s
                            // watchdog to end the flow.
                            if (path.length() != 0)
                            {
                                String filename = path + "/firmware.bin";

                                String curFileMd5 = MD5Util.getFileMD5(new java.io.File(filename));
                                // On a checksum mismatch, a retryable NOACTION error is reported
                                // and the method returns before any Bluetooth work.
                                if (!curFileMd5.equalsIgnoreCase(md5String)) {
                                    saveLog("cur filename: " + filename);
                                    saveLog("unmatch curFileMd5: " + curFileMd5 + " , md5String: " + md5String);
                                    Toast.makeText(getApplicationContext(), R.string.download_new_firmware_version_file_error, Toast.LENGTH_SHORT).show();

                                    Intent intentDownLoadFail = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR_NOACTION");
                                    String error = getResources().getString(R.string.download_new_firmware_version_file_error);
                                    intentDownLoadFail.putExtra("error", error);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentDownLoadFail);

                                    return;
                                }

                                // After 500 ms, the device is taken from bleDeviceItem's stored
                                // address instead of being found by a scan, and the flow moves to
                                // UPGRADE_START.
                                h.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        String address = bleDeviceItem.getBleDeviceAddress();

                                        saveLog("start ota action without reboot device, mac: " + address);
                                        saveLog("getRemoteDevice ...");
                                        bd = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                                        saveLog("getRemoteDevice success");

                                        if (bd != null)
                                        {
                                            saveLog("start upgrade ...");
                                            Intent broadcast = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
                                            sendBroadcastWithPackage(broadcast);
                                        }
                                        else
                                        {
                                            saveLog("start device is null with mac: " + address);
                                            Intent intent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                                            intent.putExtra("code", "device is null");
                                            sendBroadcastWithPackage(intent);
                                        }
                                    }
                                }, 500);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            Intent upErr = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                            String error = getResources().getString(R.string.upgrade_new_dial_failure);
                            upErr.putExtra("error", error);
                            sendBroadcastWithPackage(upErr);
                        }
                    }
                    break;

                case "jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START":
                    {
                        setText(getString(R.string.Download_WaitingTip));

                        closeWatcherTask();
                        // Transfer setup gets a 5-minute (300000 ms) watchdog. If startOtaService
                        // returns early because firmware.bin is missing, this timer is what ends
                        // the flow.
                        startWatcherTask(300000);

                        startOtaService();
                    }
                    break;

                case "jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR_NOACTION":
                    {
                        closeWatcherTask();
                        // finish=false means this error is retried as long as the counter allows.
                        onError(intent, false);
                    }
                    break;

                case "jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR":
                    {
                        closeWatcherTask();
                        // The sender decides whether a retry is allowed: the connect timeout sets
                        // finish=true, while download failures leave it false.
                        boolean finish = intent.getBooleanExtra("finish", false);
                        onError(intent, finish);
                    }
                    break;

                case "jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING":
                    {
                        setText(getString(R.string.Download_WaitingTip));

                        closeWatcherTask();
                        // The watchdog is closed here and not rearmed, so from now on only error,
                        // progress and connection-state broadcasts govern the transfer.
                        startUpdate();
                    }
                    break;

                case "jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS":
                    {
                        setText(getString(R.string.upgrade_new_dial_success));

                        closeWatcherTask();

                        bCheck.setVisibility(View.VISIBLE);

                        // bd is cleared before the reboot and disconnect so the resulting
                        // disconnect does not pass the check in jringConnectionState.
                        bd = null;
                        bluetoothManager.sendRebootSignal();

                        final Handler h = new Handler();
                        // Waits 500 ms after the reboot signal before tearing down notifications
                        // and the connection, then shows a dialog whose button closes the screen.
                        h.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                bluetoothManager.disableNotifications();

                                bd = null;
                                bluetoothManager.disconnect();
                                bluetoothManager.reset();

                                DialogPicker dialogPicker = new DialogPicker(OtaDialActivity.this.getActivity());
                                String message = getString(R.string.upgrade_new_dial_success);
                                dialogPicker.showDialog(message, new FinishOnClickListener(OtaDialActivity.this), false);
                            }
                        }, 500);
                    }
                    break;

                case "jringBluetoothGattUpdate":
                    {
                        // The manager processes each GATT step; startUpdate sends the first one
                        // with step=1.
                        bluetoothManager.processStep(intent);
                    }
                    break;

                case "jringProgressUpdate":
                    {
                        int progress = intent.getIntExtra("progress", 0);

                        // Only forward movement is shown. For example, 40 followed by 35 leaves
                        // the bar at 40, while 45 advances it.
                        if(curProgress < progress)
                        {
                            curProgress = progress;

                            String p = getString(R.string.Download_WaitingTip) + " : " + progress + "%";
                            setText(p);

                            pbOta.setProgress(progress);
                        }

                        if(connectLeDeviceHandler != null)
                        {
                            // A progress report of 0 marks the transfer as started, so the 60 s
                            // connect timeout from startOtaService is cancelled.
                            if(progress == 0)
                            {
                                connectLeDeviceHandler.removeCallbacks(stopConnectDeviceRunnable);
                            }
                        }
                    }
                    break;

                case "jringConnectionState":
                {
                    int state = intent.getIntExtra("state", 0);
                    // State 0 while bd is set means the link dropped during the upgrade, so
                    // finish=true ends the flow without a retry.
                    if(state == 0 && OtaDialActivity.this.bd != null)
                    {
                        // start disconnect error process
                        Intent upErr = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                        String error = getResources().getString(R.string.state_disconnected_tips);
                        upErr.putExtra("error", error);
                        onError(upErr, true);
                    }
                }
                break;
            }
        }
    };

    /**
     * Scan results are moved to the UI thread. The loop body does not read the UUID itself: a
     * device that advertises no UUIDs is skipped, and a matching address leaves through the break
     * on the first UUID.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback()
    {
        @Override
        public void onLeScan(final BluetoothDevice btDevice, final int rssi, final byte[] scanRecord)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    List<UUID> uuids = Uuid.parseFromAdvertisementData(scanRecord);
                    for (UUID uuid : uuids)
                    {
                        String name = btDevice.getName();

                        String format = getString(R.string.device_mac) + " : " + name;
                        setText(format);

                        saveLog(name + " " + btDevice.getAddress());

                        // Non-matching devices are only shown and logged, and macid is compared
                        // ignoring case.
                        boolean match = macid.equalsIgnoreCase(btDevice.getAddress());
                        if (!match)
                        {
                            continue;
                        }

                        saveLog("found device: " + name + " " + btDevice.getAddress());

                        // The match becomes the upgrade target, and the scan is stopped before
                        // UPGRADE_START so the callback does not start the upgrade again.
                        bd = btDevice;

                        setText(getString(R.string.state_connected));

                        stopDeviceScan();

                        Intent intent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
                        sendBroadcastWithPackage(intent);

                        break;
                    }
                }
            });
        }
    };

    /**
     * initData must run first, because initView reads imagefilename and imageurl and may call
     * OnClickbCheck, which needs bluetoothManager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ota_dial);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initData();
        initView();
    }

    /**
     * Requests image-read permission for the platform version, creates the manager, reads the
     * launch extras and asks to turn Bluetooth on if it is off. OTA_MODE is set true here and back
     * to false in onDestroy.
     */
    private void initData()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            CheckUtil.checkPermission(getActivity(), "", android.Manifest.permission.READ_MEDIA_IMAGES, 0);
        }
        else
        {
            CheckUtil.checkPermission(getActivity(), "", Manifest.permission.READ_EXTERNAL_STORAGE, 0);
        }

        bluetoothManager = new SuotaManager(this);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        scanLeDeviceHandler = new Handler();

        String domain = getIntent().getStringExtra("domain");
        filename = domain + getIntent().getStringExtra("filename");
        imagefilename = getIntent().getStringExtra("imagefilename");
        imageurl = domain + getIntent().getStringExtra("imagefilename");

        md5String = getIntent().getStringExtra("md5String");

        dialname = getIntent().getStringExtra("dialname");

        saveLog("filename: " + filename);
        saveLog("md5String: " + md5String);
        saveLog("imageurl: " + imageurl);

        if (mBluetoothAdapter == null)
        {
            Toast.makeText(getApplicationContext(), R.string.app_device_unavailable, Toast.LENGTH_SHORT).show();
        }
        else if (!mBluetoothAdapter.isEnabled())
        {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // With a negative request code, Android delivers no onActivityResult for this request.
            startActivityForResult(enableBtIntent, -1);
        }

        sharedPreferences.put("OTA_MODE", true);
    }

    /**
     * Starts the download only when the main activity's service reports a Bluetooth connection;
     * otherwise a dialog closes the screen. A RemoteException from isConnectBt is reported as an
     * ordinary upgrade error.
     */
    @OnClick(R.id.bCheck)
    void OnClickbCheck()
    {
        try
        {
            if(DupMainActivity.mService == null || !DupMainActivity.mService.isConnectBt())
            {
                String message = getResources().getString(R.string.state_disconnected_tips);

                DialogPicker dialogPicker = new DialogPicker(OtaDialActivity.this);
                dialogPicker.showDialog(message, new FinishOnClickListener(OtaDialActivity.this), false);
                return;
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();

            saveLog("start download exception occured.");

            Intent upErr = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
            String error = getResources().getString(R.string.upgrade_new_dial_failure);
            upErr.putExtra("error", error);
            sendBroadcastWithPackage(upErr);

            return;
        }

        startDownload();
    }

    /**
     * Registers the receiver for the ten stage actions, shows the nickname, creates the loading
     * dialog and loads the dial preview.
     */
    private void initView()
    {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START");
        intentFilter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
        intentFilter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
        intentFilter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING");
        intentFilter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS");
        intentFilter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
        intentFilter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR_NOACTION");
        intentFilter.addAction("jringBluetoothGattUpdate");
        intentFilter.addAction("jringProgressUpdate");
        intentFilter.addAction("jringConnectionState");
        // Must be registered before any stage broadcast is sent; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateReceiver, intentFilter);

        tvDeviceVersion.setText(bleDeviceItem.getNickname());

        dl = new DialogLoading(OtaDialActivity.this);

        // Auto start
        if(this.bAuto)
        {
            findViewById(R.id.ivBack).setVisibility(View.INVISIBLE);
            OnClickbCheck();
        }
        else
        {
            bCheck.setVisibility(View.VISIBLE);
        }

        // The preview is read from /JRing/dailimgs/ plus imagefilename when that file exists;
        // otherwise DownLoadImageTask fetches imageurl and displays it.
        final java.io.File tarFile = new java.io.File(SysUtil.createSDCardDir(getApplicationContext(), "/JRing/dailimgs") + "/" +  imagefilename);
        if (!tarFile.exists())
        {
            DownLoadImageTask d = new DownLoadImageTask(dial_img);
            d.execute(new String[]
            {
                imageurl
            });
        }
        else
        {
            Bitmap out = BitmapFactory.decodeFile(tarFile.getAbsolutePath());
            // decodeFile returns null for an unreadable file, and in that case the view is left
            // unchanged.
            if(out != null)
            {
                dial_img.setImageBitmap(out);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // While bAuto is set, returning false for the back key without calling super keeps the
        // activity open during the upgrade.
        if(this.bAuto)
        {
            if ((keyCode == KeyEvent.KEYCODE_BACK))
            {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        // Cancels the watchdog and both timeouts so none of them fires after the activity is gone,
        // then unregisters the receiver and clears OTA_MODE.
        closeWatcherTask();

        if(scanLeDeviceHandler != null)
        {
            scanLeDeviceHandler.removeCallbacks(stopLeDeviceRunnable);
        }

        if(connectLeDeviceHandler != null)
        {
            connectLeDeviceHandler.removeCallbacks(stopConnectDeviceRunnable);
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateReceiver);

        sharedPreferences.put("OTA_MODE", false);

        super.onDestroy();
    }

    /**
     * Connects to bd for the transfer. It needs firmware.bin on disk; it stores the device's
     * address and name as running data with state "0", starts DeviceConnectTask and arms a 60 s
     * connect timeout.
     */
    public void startOtaService()
    {
        String path = SysUtil.createSDCardDir(getApplicationContext(), "/JRing/firmware");
        String filename = path + "/firmware.bin";

        saveLog("startOtaService with file: " + filename);

        java.io.File otaFile = new java.io.File(filename);
        if (!otaFile.exists())
        {
            saveLog("startOtaService file not found.");

            dl.dismiss();

            // No broadcast is sent here: the 5-minute watchdog armed by UPGRADE_START is what ends
            // this case.
            return;
        }

        // setDevice must come before DeviceConnectTask is built, because the task is given the
        // device read back from the manager.
        bluetoothManager.setDevice(bd);

        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_NEW", this.bleDeviceItem.getBleDeviceAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_OLD", this.bleDeviceItem.getBleDeviceAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_NAME", this.bleDeviceItem.getBleDeviceName());
        iBraceletplusHelper.addRunningData("OTA_LAST_STATE", "0");

        // The anonymous subclass publishes the gatt into BluetoothGattSingleton as soon as the
        // task reports it.
        DeviceConnectTask deviceConnectTask = new DeviceConnectTask(this, bluetoothManager.getDevice(), bluetoothManager)
        {
            @Override
            protected void onProgressUpdate(BluetoothGatt... values)
            {
                BluetoothGattSingleton.setGatt(values[0]);
            }
        };
        deviceConnectTask.execute();

        saveLog("startOtaService connectTask execute.");

        // Connect timeout: 60 s after the task starts, it reports an error with finish=true so
        // that onError does not retry.
        stopConnectDeviceRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                saveLog("connect device timeout, stop device connect now.");

                stopDeviceConnect();

                Toast.makeText(getApplicationContext(), R.string.upgrade_new_dial_failure, Toast.LENGTH_SHORT).show();

                // Report ota error
                Intent upErr = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                String error = getResources().getString(R.string.upgrade_new_dial_failure);
                upErr.putExtra("error", error).putExtra("finish", true);
                sendBroadcastWithPackage(upErr);
            }
        };

        if(connectLeDeviceHandler != null)
        {
            connectLeDeviceHandler.postDelayed(stopConnectDeviceRunnable, 60000);
        }
    }

    private void stopDeviceConnect()
    {
        connectLeDeviceHandler.removeCallbacks(stopConnectDeviceRunnable);
    }

    /**
     * Records the same running data as startOtaService but skips the connect task. It resolves bd
     * from bleDeviceItem's address and goes straight to UPGRADE_START.
     */
    public void startOtaServiceWithoutConnect()
    {
        String path = SysUtil.createSDCardDir(getApplicationContext(), "/JRing/firmware");
        String filename = path + "/firmware.bin";

        java.io.File otaFile = new java.io.File(filename);
        if (!otaFile.exists())
        {
            dl.dismiss();

            return;
        }

        bluetoothManager.setDevice(bd);

        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_NEW", this.bleDeviceItem.getBleDeviceAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_OLD", this.bleDeviceItem.getBleDeviceAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_NAME", this.bleDeviceItem.getBleDeviceName());
        iBraceletplusHelper.addRunningData("OTA_LAST_STATE", "0");

        bd = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleDeviceItem.getBleDeviceAddress());

        Intent intent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
        sendBroadcastWithPackage(intent);
    }

    /**
     * Prepares the transfer when UPGRADE_PROCEEDING arrives. It dismisses the loading dialog and
     * cancels the connect timeout, loads firmware.bin into the manager, and sets memory type 3,
     * block size 240 and the four pin numbers. It then sends step 1 so that processStep begins.
     */
    private void startUpdate()
    {
        dl.dismiss();

        stopDeviceConnect();

        try
        {
            String path = SysUtil.createSDCardDir(getApplicationContext(), "/JRing/firmware");
            String filename = path + "/firmware.bin";

            // File here is this package's class, because java.io.File is not imported; the rest of
            // the code writes java.io.File in full. An IOException becomes a retryable upgrade
            // error.
            bluetoothManager.setFile(File.getByFileName(filename));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Intent upErr = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
            String error = getResources().getString(R.string.upgrade_new_dial_failure);
            upErr.putExtra("error", error);
            sendBroadcastWithPackage(upErr);
            return;
        }

        bluetoothManager.setMemoryType(3);

        String subSize = "240";

        // The empty-string guard would give 0; with the fixed "240", the block size is 240.
        int iSubSize = Integer.valueOf(subSize.equals("") ? "0" : subSize);
        bluetoothManager.setFileBlockSize(iSubSize);

        int iCS_GPIO = 3; // Chip select
        bluetoothManager.setCS_GPIO(iCS_GPIO);

        int iMISO_GPIO = 5; // The pin on the microcontroller that SFI will received data
        bluetoothManager.setMISO_GPIO(iMISO_GPIO);

        int iMOSI_GPIO = 6; // The pin on the microcontroller that SFI will sent data
        bluetoothManager.setMOSI_GPIO(iMOSI_GPIO);

        int iSCK_GPIO = 0; // Clock pin
        bluetoothManager.setSCK_GPIO(iSCK_GPIO);

        Intent intent = new Intent("jringBluetoothGattUpdate");
        intent.putExtra("step", 1);
        sendBroadcastWithPackage(intent);
    }

    /**
     * Arms the watchdog only if none is pending; an armed one keeps its original deadline. For
     * example, close followed by start(60000) gives a fresh 60 s.
     */
    public void startWatcherTask(int milliseconds)
    {
        if (this.handlerStopOtaTask == null)
        {
            this.handlerStopOtaTask = new Handler();
            this.handlerStopOtaTask.postDelayed(this.runnableStopOtaTask, milliseconds);
        }
    }

    /**
     * Removes the pending expiry and nulls the handler, so the next startWatcherTask can arm
     * again.
     */
    private void closeWatcherTask()
    {
        if (this.handlerStopOtaTask != null)
        {
            handlerStopOtaTask.removeCallbacks(this.runnableStopOtaTask);
            this.handlerStopOtaTask = null;
        }
    }

    /**
     * Serves as the entry for both the first attempt and each retry. It zeroes curProgress and
     * shows the loading dialog, then fetches the firmware with a timestamp query so each request
     * URL differs. Any exception becomes a retryable error.
     */
    void startDownload()
    {
        try
        {
            curProgress = 0;
            dl.show();

            Date date = new Date();
            long timestamp = date.getTime();
            String url = filename + "?t=" + String.valueOf(timestamp);

            saveLog("start download url: " + url);

            downloadFirmware(url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            saveLog("start download url exception: " + e.getMessage());
            Intent upErr = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
            String error = getResources().getString(R.string.upgrade_new_dial_failure);
            upErr.putExtra("error", error);
            sendBroadcastWithPackage(upErr);
        }
    }

    private void onError(Intent intent, boolean finish)
    {
        // With finish false and errorCnt at most 3, the count rises and the download restarts
        // after 5 s. Counting from 0, errors one to four retry (errorCnt becomes 1 to 4); the
        // fifth finds 4 > 3 and fails for good.
        if (this.errorCnt <= 3 && !finish)
        {
            errorCnt++;

            saveLog("onError retry times: " + this.errorCnt);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                public void run()
                {
                    startDownload();
                }
            }, 5000);
        }
        else
        {
            // On final failure, the counter is reset for a later manual try and the button is
            // shown again. It signals a reboot, clears bd before disconnecting and resets the
            // manager. A dialog then shows the "error" extra, and its button closes the screen.
            errorCnt = 0;

            String finishMessage =  getString(R.string.upgrade_new_dial_failure);
            setText(finishMessage);

            bCheck.setVisibility(View.VISIBLE);

            bluetoothManager.sendRebootSignal();

            bd = null;

            bluetoothManager.disconnect();
            bluetoothManager.reset();

            String message = intent.getStringExtra("error");

            // show fail message
            DialogPicker dialogPicker = new DialogPicker(OtaDialActivity.this);
            dialogPicker.showDialog(message, new FinishOnClickListener(OtaDialActivity.this), false);
        }
    }

    /**
     * Fetches the URL with AsyncHttpClient into a temporary file, copies it to
     * /JRing/firmware/firmware.bin and sends DOWNLOAD_START with the status as text. If the
     * directory path is empty no request is sent, although the buttons are still hidden and bAuto
     * is set.
     */
    private void downloadFirmware(final String fwUrl)
    {
        saveLog("downloadFirmware url: " + fwUrl);

        String firmwarePath = SysUtil.createSDCardDir(getApplicationContext(), "/JRing/firmware");
        if (firmwarePath.length() != 0)
        {
            String firmwareFilename = firmwarePath + "/firmware.bin";

            Date date = new Date();
            long timestamp = date.getTime();
            String url = fwUrl + "?t=" + String.valueOf(timestamp);

            AsyncHttpClient client = new AsyncHttpClient();
            client.get(url, new FileAsyncHttpResponseHandler(this)
            {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, java.io.File file)
                {
                    saveLog("downloadFirmware onFailure");
                    setText("AsyncHttpClient download onFailure");

                    // A failure goes out as UPGRADE_ERROR without finish, so onError retries; here
                    // code is an int.
                    Intent intent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                    intent.putExtra("code", statusCode);
                    intent.putExtra("error", getString(R.string.download_new_firmware_version_file_error));
                    sendBroadcastWithPackage(intent);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, java.io.File file)
                {
                    try
                    {
                        saveLog("downloadFirmware onSuccess");
                        setText("AsyncHttpClient download onSuccess");

                        java.io.File dstFile = new java.io.File(firmwareFilename);
                        // mkdirs ensures the parent exists before the output stream opens, and
                        // try-with-resources closes both streams even when copying throws.
                        dstFile.getParentFile().mkdirs();

                        try (FileInputStream inStream = new FileInputStream(file);
                             FileOutputStream outStream = new FileOutputStream(dstFile))
                        {
                            int len;
                            // max 10k buffer
                            int BUF_SIZE = 10* 1024;
                            byte[] buffer = new byte[BUF_SIZE];
                            // read returns -1 at end of file. Each pass writes only the len bytes
                            // actually read, up to 10 KiB (10240).
                            while ((len = inStream.read(buffer)) != -1)
                            {
                                outStream.write(buffer, 0, len);
                            }

                            outStream.flush();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // A copy failure sends the exception message as the error text and stops
                        // before DOWNLOAD_START.
                        Intent intent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                        intent.putExtra("error", e.getMessage());
                        sendBroadcastWithPackage(intent);

                        return;
                    }

                    saveLog("downloadFirmware completed");
                    setText("AsyncHttpClient download completed");

                    Intent intent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START");
                    // Sends the status as a string; the DOWNLOAD_START case continues only on
                    // exactly "200".
                    intent.putExtra("code", String.valueOf(statusCode));
                    sendBroadcastWithPackage(intent);
                }
            });

            String message = getString(R.string.download_new_firmware_version_file_proceeding);
            setText(message);
        }

        bCheck.setVisibility(View.INVISIBLE);
        findViewById(R.id.ivBack).setVisibility(View.INVISIBLE);
        // From here on, the back key is ignored and the back icon stays hidden.
        bAuto = true;
    }

    /**
     * True between startDeviceScan and stopDeviceScan, so a second stop (match plus timeout) does
     * nothing.
     */
    private boolean bScan = false;
    /**
     * Starts an LE scan with mLeScanCallback and a 10 s timeout. On timeout it stops the scan and
     * reports an error without finish, so onError may retry.
     */
    private void startDeviceScan()
    {
        bScan = true;
        setText(getResources().getString(R.string.state_connecting));

        mBluetoothAdapter.startLeScan(mLeScanCallback);

        stopLeDeviceRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                saveLog("scan device timeout, stop device scan now.");

                stopDeviceScan();

                // Report ota error
                Intent upErr = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                String error = getResources().getString(R.string.upgrade_new_dial_failure);
                upErr.putExtra("error", error);
                sendBroadcastWithPackage(upErr);
            }
        };

        scanLeDeviceHandler.postDelayed(stopLeDeviceRunnable, 10000);
    }

    private void stopDeviceScan()
    {
        if(bScan)
        {
            bScan = false;
            saveLog("stopDeviceScan");
            scanLeDeviceHandler.removeCallbacks(stopLeDeviceRunnable);
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Fetches the dial preview on a background thread and sets it on the view on the UI thread.
     * Undecodable data or any exception leaves the result null, which clears the image.
     */
    private class DownLoadImageTask extends AsyncTask<String, Void, Bitmap>
    {
        ImageView imageView;

        public DownLoadImageTask(ImageView imageView)
        {
            this.imageView = imageView;
        }

        protected Bitmap doInBackground(String... urls)
        {
            Date date = new Date();
            long timestamp = date.getTime();
            String urlStr = urls[0] + "?t=" + String.valueOf(timestamp);

            Bitmap mIcon = null;
            try (InputStream in = new URL(urlStr).openStream())
            {
                mIcon = BitmapFactory.decodeStream(in);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return mIcon;
        }

        protected void onPostExecute(Bitmap result)
        {
            if (imageView != null)
            {
                imageView.setImageBitmap(result);
            }
        }
    }

    /**
     * Every status change is both logged and shown in tvMessage.
     */
    private void setText(String message)
    {
        saveLog(message);

        tvMessage.setText(message);
    }

    /**
     * Sends a blocking HTTP POST for the update description, so it must run off the main thread;
     * firmwareUpgradeRunnable calls it. The URL template takes the language ("zh" when the locale
     * language contains zh, otherwise "en") and versionCode. Returns the body, or "" after
     * reporting an error.
     */
    private String firmwareUpgrade(String versionCode)
    {
        String result = "";
        DefaultHttpClient httpClient = new DefaultHttpClient();

        try
        {
            String domain = "http://download.vendor.example/apps/smartband/fwapp/fwupdater/%1$s/%2$s/update.json";

            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();

            boolean bChinese = language.contains("zh");

            String lang = "en";
            if(bChinese)
            {
                lang = "zh";
            }

            String fwUrl = String.format(domain, lang, versionCode);

            HttpPost httpPost = new HttpPost(fwUrl);
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            result = EntityUtils.toString(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Report ota error
            Intent upErr = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
            String error = getResources().getString(R.string.upgrade_new_dial_failure);
            upErr.putExtra("error", error);
            sendBroadcastWithPackage(upErr);
        }
        finally
        {
            // The connection manager is shut down whether the request succeeded or failed.
            httpClient.getConnectionManager().shutdown();
        }

        return result;
    }

    /**
     * Built on the main thread, so handleMessage runs there. It parses updateInfo.versionCode and
     * fwUrl and sends them as FIRMWARE_VERSION. An empty or malformed result throws and becomes an
     * upgrade error, and dl is dismissed either way.
     */
    private Handler firmwareUpgradeHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            // main thread, update UI
            String result = msg.getData().getString("result");
            try
            {
                JSONObject response = new JSONObject(result).getJSONObject("updateInfo");
                String versionCode = (String) response.get("versionCode");
                String fwUrl = (String) response.get("fwUrl");

                Intent intent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_VERSION");
                intent.putExtra("versionCode", versionCode).putExtra("fwUrl", fwUrl);
                sendBroadcastWithPackage(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Report ota error
                Intent upErr = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                String error = getResources().getString(R.string.upgrade_new_dial_failure);
                upErr.putExtra("error", error);
                sendBroadcastWithPackage(upErr);
            }
            finally
            {
                dl.dismiss();
            }

            return true;
        }
    });

    private Runnable firmwareUpgradeRunnable = new Runnable()
    {
        public void run()
        {
            // The first eight characters of the nickname serve as the version code, so a shorter
            // nickname throws. The response text goes to firmwareUpgradeHandler in a Message
            // bundle under "result".
            String versionCode = bleDeviceItem.getNickname().substring(0, 8);
            String result = firmwareUpgrade(versionCode);

            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            message.setData(bundle);
            firmwareUpgradeHandler.sendMessage(message);
        }
    };
}
