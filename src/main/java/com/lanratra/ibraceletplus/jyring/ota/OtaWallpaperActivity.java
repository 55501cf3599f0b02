/*
 * Shows a preview of the chosen wallpaper on a round or square watch outline, then transfers the
 * wallpaper to the bracelet over Bluetooth LE. onCreate reads the image path and layout choices
 * from the launching intent, sizes and decorates the preview, registers mUpdateReceiver and, since
 * bAuto is true, starts the transfer at once. Each stage hands off to the next by sending an
 * action string that mUpdateReceiver listens for, usually after a delay: DOWNLOAD_SUCCESS resolves
 * the device, UPGRADE_START connects through DeviceConnectTask, PROCEEDING loads wallpaper.bin
 * into bluetoothManager, and GATT updates drive its steps until SUCCESS or ERROR. OTA_MODE in
 * shared preferences stays true from initData until onDestroy.
 */
package com.lanratra.ibraceletplus.jyring.ota;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;
import com.lanratra.ibraceletplus.jyring.util.CheckUtil;
import com.lanratra.ibraceletplus.jyring.util.DownloadFile;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;
import com.lanratra.ibraceletplus.jyring.util.ViewUtil;
import com.lanratra.ibraceletplus.jyring.widget.DialogLoading;
import com.lanratra.ibraceletplus.jyring.widget.DialogPicker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Relies on members it does not declare: sharedPreferences, iBraceletplusHelper, macid,
 * bleDeviceItem, TAG, getActivity and sendBroadcastWithPackage.
 */
public class OtaWallpaperActivity extends BaseActivity  {
    @BindView(R.id.bCheck)
    Button bCheck;
    @BindView(R.id.pbOta)
    ProgressBar pbOta;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.tvServerVersion)
    TextView tvServerVersion;
    @BindView(R.id.tvDeviceVersion)
    TextView tvDeviceVersion;

    CircleImageView civWallpaper;
    ImageView ivWallpaper;
    RelativeLayout rlWallpaperPanel;
    ImageView ivWallpaperTop;
    ImageView ivWallpaperTime;
    ImageView ivWallpaperBottom;

    /**
     * Declared as BluetoothManager but built as a SuotaManager in initData; it holds the device,
     * file, memory type, block size and pin settings, and it runs each transfer step in
     * processStep.
     */
    public BluetoothManager bluetoothManager = null;
    private BluetoothGatt gatt;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Target device of the transfer, set 8 s after DOWNLOAD_SUCCESS or by the scan callback and
     * cleared on success or error; the jringConnectionState branch treats a disconnect as a
     * failure only while this is non-null, so disconnects after the end are ignored.
     */
    private BluetoothDevice bd = null;
    private boolean bUpgrade = false;
    private String filename = "";
    private String imageurl = "";
    private String dialname = "";
    /**
     * Scan and connect timeouts; each Runnable is kept so stopDeviceScan, stopDeviceConnect and
     * onDestroy can remove exactly the one that was posted.
     */
    private Runnable stopLeDeviceRunnable = null;
    private Handler scanLeDeviceHandler = null;
    private Runnable stopConnectDeviceRunnable = null;
    private Handler connectLeDeviceHandler = null;
    private DialogLoading dl;
    /**
     * Never changed here, so the back arrow is hidden, the back key is blocked and initView starts
     * the upgrade without waiting for a press of bCheck.
     */
    private boolean bAuto = true;
    /**
     * Layout choices from the intent: timePos picks the corner of the time panel (0 to 3), the two
     * content codes pick the icon above and below the time (0 hides it, 1 to 4 pick one), and
     * fontColor tints all three icons, white by default.
     */
    private int timePos = 0;
    private int timeAboveContent = 0;
    private int timeBelowContent = 0;
    private int fontColor = 0;

    private Handler handler = new Handler();
    /**
     * Sends the DOWNLOAD_SUCCESS action without any real download, which starts the device lookup;
     * it is posted after 100 ms from OnClickbCheck or 3 s after a good download result, and
     * removed again when that action arrives.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
            sendBroadcastWithPackage(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota_wallpaper);
        // Keeps the display awake for the whole transfer; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        rlWallpaperPanel = (RelativeLayout) findViewById(R.id.rlWallpaperPanel);
        ivWallpaperTop = (ImageView) findViewById(R.id.ivWallpaperTop);
        ivWallpaperTime = (ImageView) findViewById(R.id.ivWallpaperTime);
        ivWallpaperBottom = (ImageView) findViewById(R.id.ivWallpaperBottom);

        // initData must run first because initView uses the intent values it stores, and initView
        // may start the transfer at once.
        this.initData();
        this.initView();
    }

    private void initData() {
        // From API 33 image access needs READ_MEDIA_IMAGES; older releases use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            CheckUtil.checkPermission(this.getActivity(), "", Manifest.permission.READ_MEDIA_IMAGES, 0);
        } else {
            CheckUtil.checkPermission(this.getActivity(), "", Manifest.permission.READ_EXTERNAL_STORAGE, 0);
        }

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // Created before any broadcast can arrive, since mUpdateReceiver, registered later in
        // initView, calls it directly.
        bluetoothManager = new SuotaManager(this);

        scanLeDeviceHandler = new Handler();
        connectLeDeviceHandler = new Handler();

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(), R.string.app_device_unavailable, Toast.LENGTH_SHORT).show();
        } else if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, -1);
        }
        // imageurl comes from the "newFilename" extra; initView wraps it in a File to show the
        // preview, so the extra must be present.
        filename = getIntent().getStringExtra("filename");
        imageurl = getIntent().getStringExtra("newFilename");
        dialname = getIntent().getStringExtra("dialname");
        timePos = getIntent().getIntExtra("timePos", 0);
        timeAboveContent = getIntent().getIntExtra("timeAboveContent", 0);
        timeBelowContent = getIntent().getIntExtra("timeBelowContent", 0);
        fontColor = getIntent().getIntExtra("fontColor", Color.WHITE);

        // Set here and reset to false in onDestroy, so the flag covers the activity's whole life.
        sharedPreferences.put("OTA_MODE", true);
    }

    @OnClick(R.id.bCheck)
    void OnClickbCheck() {
        try {
            // A disconnected bracelet gets a dialog that finishes the activity; when mService is
            // null the check is skipped and the else branch starts the transfer.
            if (DupMainActivity.mService != null && !DupMainActivity.mService.isConnectBt()) {
                String msg = getResources().getString(R.string.state_disconnected_tips);
                new DialogPicker(OtaWallpaperActivity.this).showDialog(msg,new FinishOnClickListener(),false);
            }
            else {
                dl.show();
                bCheck.setVisibility(View.INVISIBLE);
                // dl is shown and bCheck hidden before the chain starts; startUpdate dismisses dl,
                // and bCheck comes back on success or error.
                handler.postDelayed(runnable, 100);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        civWallpaper = (CircleImageView) findViewById(R.id.civWallpaper);
        ivWallpaper = (ImageView) findViewById(R.id.ivWallpaper);

        // Watch size is read per device from running data keyed by macid, with 240 when nothing is
        // stored; a stored value that is not a number makes Integer.valueOf throw.
        int watch_width = Integer.valueOf(iBraceletplusHelper.getRunningData("WALLPAPER_WATCH_WIDTH-" + macid, "240"));
        int watch_height = Integer.valueOf(iBraceletplusHelper.getRunningData("WALLPAPER_WATCH_HEIGHT-" + macid, "240"));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivWallpaper.getLayoutParams();
        int nIvWallpaperWidth = ViewUtil.dp2px(this, 160);
        int nIvWallpaperHeight = ViewUtil.dp2px(this, 160);
        // The longer side is stretched to keep the watch's aspect; for example, if dp2px gives 320
        // and the watch is 240x280, the height becomes 280*320/240 = 373 in integer division and
        // the width stays 320.
        if(watch_width < watch_height) {
            nIvWallpaperHeight = watch_height * nIvWallpaperWidth /  watch_width;
        } else if (watch_width > watch_height) {
            nIvWallpaperWidth = watch_width * nIvWallpaperHeight / watch_height;
        }
        layoutParams.width = nIvWallpaperWidth;
        layoutParams.height = nIvWallpaperHeight;
        ivWallpaper.setLayoutParams(layoutParams);

        // Shape 0 or any value other than 1 shows the round preview; only 1 shows the square one.
        int watch_shape = Integer.valueOf(iBraceletplusHelper.getRunningData("WALLPAPER_WATCH_SHAPE-" + macid, "0"));
        //0=circle 1=square
        if (watch_shape == 0) {
            civWallpaper.setVisibility(View.VISIBLE);
            ivWallpaper.setVisibility(View.INVISIBLE);
        }
        else if(watch_shape == 1) {
            civWallpaper.setVisibility(View.INVISIBLE);
            ivWallpaper.setVisibility(View.VISIBLE);
        }
        else {  // otherwise circle
            civWallpaper.setVisibility(View.VISIBLE);
            ivWallpaper.setVisibility(View.INVISIBLE);
        }

        // Covers every action this screen reacts to: download results, upgrade stages, GATT step
        // updates, progress and connection state.
        IntentFilter filter = new IntentFilter();
        filter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START");
        filter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
        filter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
        filter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING");
        filter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS");
        filter.addAction("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
        filter.addAction("jringBluetoothGattUpdate");
        filter.addAction("jringProgressUpdate");
        filter.addAction("jringConnectionState");

        // Registered with LocalBroadcastManager and unregistered in onDestroy, so no action is
        // handled after the activity is gone.
        LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateReceiver, filter);

        // The device version field shows the bracelet's nickname, not a firmware version.
        tvDeviceVersion.setText(bleDeviceItem.getNickname());

        dl = new DialogLoading(this);
        // Automatic mode hides the back arrow and starts the transfer now; only manual mode would
        // show bCheck.
        if (bAuto) {
            findViewById(R.id.ivBack).setVisibility(View.INVISIBLE);
            OnClickbCheck();
        } else {
            bCheck.setVisibility(View.VISIBLE);
        }

        // Both previews get the same local file, so switching shape needs no reload.
        Uri capturedImageUri = Uri.fromFile(new java.io.File(imageurl));
        civWallpaper.setImageURI(capturedImageUri);
        ivWallpaper.setImageURI(capturedImageUri);

        // Old alignment rules from the layout are removed first, so only the rules for the chosen
        // corner apply; an unknown timePos leaves the panel with no alignment rules and its old
        // margins.
        RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams)rlWallpaperPanel.getLayoutParams();
        param.removeRule(RelativeLayout.ALIGN_LEFT);
        param.removeRule(RelativeLayout.ALIGN_RIGHT);
        param.removeRule(RelativeLayout.ALIGN_BOTTOM);

        int nHorizontal = ViewUtil.dp2px(this, 20);
        int nVertical = ViewUtil.dp2px(this, 35);
        // 0 is bottom right, 2 bottom left; 1 and 3 add no bottom rule, so the panel sits at the
        // top with nVertical as top margin, on the right or left side.
        switch (timePos) {
            case 0:
                param.addRule(RelativeLayout.ALIGN_RIGHT, R.id.civWallpaper);
                param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.civWallpaper);
                param.setMargins(0, 0, nHorizontal , nVertical);
                break;
            case 1:
                param.addRule(RelativeLayout.ALIGN_RIGHT, R.id.civWallpaper);
                param.setMargins(0, nVertical, nHorizontal , 0);
                break;
            case 2:
                param.addRule(RelativeLayout.ALIGN_LEFT, R.id.civWallpaper);
                param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.civWallpaper);
                param.setMargins(nHorizontal, 0 , 0, nVertical);
                break;
            case 3:
                param.addRule(RelativeLayout.ALIGN_LEFT, R.id.civWallpaper);
                param.setMargins(nHorizontal, nVertical , 0, 0);
                break;
        }
        rlWallpaperPanel.setLayoutParams(param);

        // An unknown code leaves the top icon as the layout defines it.
        switch (timeAboveContent) {
            case 0:
                ivWallpaperTop.setVisibility(View.INVISIBLE);
                break;
            case 1:
                //Date
                ivWallpaperTop.setImageResource(R.mipmap.wallpaper_date);
                ivWallpaperTop.setVisibility(View.VISIBLE);
                break;
            case 2:
                //Sleep
                ivWallpaperTop.setImageResource(R.mipmap.wallpaper_sleep);
                ivWallpaperTop.setVisibility(View.VISIBLE);
                break;
            case 3:
                //HR
                ivWallpaperTop.setImageResource(R.mipmap.wallpaper_hr);
                ivWallpaperTop.setVisibility(View.VISIBLE);
                break;
            case 4:
                //Step
                ivWallpaperTop.setImageResource(R.mipmap.wallpaper_step);
                ivWallpaperTop.setVisibility(View.VISIBLE);
                break;
        }

        // Same codes as above; an unknown one leaves the bottom icon unchanged.
        switch (timeBelowContent) {
            case 0:
                ivWallpaperBottom.setVisibility(View.INVISIBLE);
                break;
            case 1:
                //Date
                ivWallpaperBottom.setImageResource(R.mipmap.wallpaper_date);
                ivWallpaperBottom.setVisibility(View.VISIBLE);
                break;
            case 2:
                //Sleep
                ivWallpaperBottom.setImageResource(R.mipmap.wallpaper_sleep);
                ivWallpaperBottom.setVisibility(View.VISIBLE);
                break;
            case 3:
                //HR
                ivWallpaperBottom.setImageResource(R.mipmap.wallpaper_hr);
                ivWallpaperBottom.setVisibility(View.VISIBLE);
                break;
            case 4:
                //Step
                ivWallpaperBottom.setImageResource(R.mipmap.wallpaper_step);
                ivWallpaperBottom.setVisibility(View.VISIBLE);
                break;
        }

        // The tint is applied after the icons are chosen, so it covers whichever images were set.
        ivWallpaperTop.setColorFilter(fontColor);
        ivWallpaperTime.setColorFilter(fontColor);
        ivWallpaperBottom.setColorFilter(fontColor);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In automatic mode super.onKeyDown is skipped for the back key, so the activity's own
        // back handling does not start while a transfer may be running.
        if (bAuto && keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Pending timeouts are removed so none can send an error broadcast after the screen is
        // closed.
        if (scanLeDeviceHandler != null) {
            scanLeDeviceHandler.removeCallbacks(stopLeDeviceRunnable);
        }

        if (connectLeDeviceHandler != null) {
            connectLeDeviceHandler.removeCallbacks(stopConnectDeviceRunnable);
        }

        // Removes every runnable still queued on handler, including the 8 s device lookup and the
        // 1 s connect start.
        handler.removeCallbacksAndMessages(null);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateReceiver);

        // Pairs with initData, which set OTA_MODE to true.
        sharedPreferences.put("OTA_MODE", false);

        super.onDestroy();
    }

    /**
     * Service Action : Update Received
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();

            //Interface to receive Broadcast
            final String action = intent.getAction();
            switch (action) {
                //Download Require event
                case "jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START":
                    // Only the code "200" counts as success; any other code shows the error text
                    // and a toast, and nothing moves on.
                    String resultCode = intent.getStringExtra("code");
                    if (resultCode.equals("200")) {
                        setText(getString(R.string.download_new_firmware_version_file_success));

                        try {
                            // Switches the device mode through the main service before the lookup
                            // is scheduled 3 s later.
                            DupMainActivity.mService.setDeviceMode(1);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        handler.postDelayed(runnable, 3000);
                    }
                    else {
                        setText(getString(R.string.download_new_firmware_version_file_error));
                        Toast.makeText(getActivity(), R.string.download_new_firmware_version_file_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                //Download Complete event
                case "jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS": {
                    // Removes runnable if it is still queued, so this action is not handled a
                    // second time.
                    handler.removeCallbacks(runnable);

                    //Start Upgrade
                    setText(getString(R.string.upgrade_new_firmware_version));

                    try {
                        // After 8 s the device is looked up again from the saved address;
                        // getRemoteDevice does not search for it, it only builds an object for
                        // that address.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bd = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleDeviceItem.getBleDeviceAddress());

                                if (bd != null) {
                                    Intent otaService = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
                                    sendBroadcastWithPackage(otaService);
                                }
                            }
                        }, 8000);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case "jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START":
                    setText(getString(R.string.Download_Page_WaitingTip));
                    // startOtaService runs 1 s later, on the main thread through handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startOtaService();
                        }
                    }, 1000);
                    break;
                //Progress Start
                case "jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING":
                    setText(getString(R.string.Download_Page_WaitingTip));
                    // PROCEEDING loads the file and settings and sends step 1.
                    startUpdate();
                    break;
                //Progress Event
                case "jringProgressUpdate":
                    // A missing extra counts as 0%, which also cancels the connect timeout below.
                    int progress = intent.getIntExtra("progress", 0);
                    setText(getString(R.string.Download_Page_WaitingTip) + " : " + progress + "%");
                    pbOta.setProgress(progress);

                    // The first report at 0% means the transfer has begun, so the 25 s connect
                    // timeout from startOtaService must no longer fail it.
                    if (connectLeDeviceHandler != null && progress == 0) {
                        connectLeDeviceHandler.removeCallbacks(stopConnectDeviceRunnable);
                    }
                    break;
                //StartUpgrade
                case "jringBluetoothGattUpdate":
                    // Each step broadcast, the first one from startUpdate, is passed to
                    // bluetoothManager, which works out the next step.
                    bluetoothManager.processStep(intent);
                    break;
                case "jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS":
                    setText(getString(R.string.upgrade_new_wallpaper_success));
                    bCheck.setVisibility(View.VISIBLE);
                    // The reboot signal goes out at once; the 500 ms delay lets it be sent before
                    // notifications are disabled and the link is closed.
                    bluetoothManager.sendRebootSignal();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bluetoothManager.disableNotifications();
                            // bd is cleared before disconnect, so the disconnect this causes is
                            // ignored by the jringConnectionState branch.
                            bd = null;
                            bluetoothManager.disconnect();
                            bluetoothManager.reset();

                            new DialogPicker(getActivity()).showDialog(getString(R.string.upgrade_new_wallpaper_success), new FinishOnClickListener(),false);
                        }
                    }, 500);
                    break;
                case "jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR":
                    onError(intent);
                    break;
                case "jringConnectionState":
                    // Only STATE_DISCONNECTED is acted on; a missing extra reads as 0, which
                    // equals that state.
                    int State = intent.getIntExtra("state", 0);
                    if(State == BluetoothProfile.STATE_DISCONNECTED) {
                        if (bd != null) {
                            Intent otaService = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                            otaService.putExtra("error", getResources().getString(R.string.state_disconnected_tips));
                            onError(otaService);
                        }
                    }
                    break;
            }
        }
    };

    /*******************************************
     *
     *
     *        OTA process
     *
     *
     *******************************************/

    private void onError(Intent intent) {
        // Handles every failure path: scan or connect timeout, a missing device or file, and a
        // lost connection. It sends the reboot signal, clears bd before disconnect and reset so
        // the next disconnect is ignored, then shows the "error" extra in a dialog that finishes
        // the activity.
        setText(getString(R.string.upgrade_new_wallpaper_failure));
        bCheck.setVisibility(View.VISIBLE);
        bluetoothManager.sendRebootSignal();
        bd = null;
        bluetoothManager.disconnect();
        bluetoothManager.reset();

        String msg = intent.getStringExtra("error");
        new DialogPicker(OtaWallpaperActivity.this).showDialog(msg,new FinishOnClickListener(),false);
    }

    /**
     * Download Firmware
     */
    private void downloadFirmware(String url) {
        // An empty path from createSDCardDir skips the download but still hides bCheck. A download
        // goes to firmware.bin, and DownloadFile is given the DOWNLOAD_START action to report its
        // result. The millisecond time added as a t parameter makes each request URL different.
        String value = SysUtil.createSDCardDir(getApplicationContext(), "/JRing/firmware");
        if (value.length() != 0) {
            String filename = value + "/firmware.bin";
            Date date = new Date();
            DownloadFile downloadFile = new DownloadFile(this, url+"?t="+String.valueOf(date.getTime()), filename, "jringACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START");
            downloadFile.execute();
            setText(getString(R.string.download_new_firmware_version_file_proceeding));
        }

        bCheck.setVisibility(View.GONE);
    }

    /**
     * Needs bd set by the lookup; without it, or without wallpaper.bin in the firmware directory,
     * it sends UPGRADE_ERROR and stops before any connection starts.
     */
    public void startOtaService() {
        if (this.bd == null) {
            Toast.makeText(getApplicationContext(), R.string.upgrade_new_wallpaper_failure, Toast.LENGTH_SHORT).show();

            Intent errorIntent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
            errorIntent.putExtra("error", getResources().getString(R.string.upgrade_new_wallpaper_failure));
            sendBroadcastWithPackage(errorIntent);
            return;
        }

        String value = SysUtil.createSDCardDir(getApplicationContext(), "/JRing/firmware");
        String filename = value + "/wallpaper.bin";
        java.io.File one = new java.io.File(filename);
        if (one.exists() == false) {
            Intent errorIntent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
            errorIntent.putExtra("error", getResources().getString(R.string.upgrade_new_wallpaper_failure));
            sendBroadcastWithPackage(errorIntent);
            return;
        }

        // The device is handed to bluetoothManager before DeviceConnectTask reads it back with
        // getDevice.
        bluetoothManager.setDevice(this.bd);

        // Saves the new and old addresses, the name and a state of "0" to running data before
        // connecting.
        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_NEW", this.bd.getAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_OLD", this.bleDeviceItem.getBleDeviceAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_NAME", this.bd.getName());
        iBraceletplusHelper.addRunningData("OTA_LAST_STATE", "0");

        // Each progress update from the task carries the connected BluetoothGatt, which is stored
        // in BluetoothGattSingleton for the later steps.
        DeviceConnectTask task = new DeviceConnectTask(this, bluetoothManager.getDevice(), bluetoothManager) {
            @Override
            protected void onProgressUpdate(BluetoothGatt... bluetoothGatts) {
                BluetoothGattSingleton.setGatt(bluetoothGatts[0]);
            }
        };
        task.execute();

        stopConnectDeviceRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "connect device timeout, stop device connect now.");

                stopDeviceConnect();
                Toast.makeText(getApplicationContext(), R.string.upgrade_new_wallpaper_failure, Toast.LENGTH_SHORT).show();

                Intent errorIntent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                errorIntent.putExtra("error", getResources().getString(R.string.upgrade_new_wallpaper_failure));
                sendBroadcastWithPackage(errorIntent);
            }
        };
        // If no 0% progress report cancels it within 25 s, the timeout ends the attempt with
        // UPGRADE_ERROR.
        connectLeDeviceHandler.postDelayed(stopConnectDeviceRunnable, 25000);
    }

    private void startUpdate() {
        // The loading dialog shown by OnClickbCheck is closed when the transfer itself starts.
        dl.dismiss();

        //Get File
        try {
            String value = SysUtil.createSDCardDir(getApplicationContext(), "/JRing/firmware");
            String filename = value + "/wallpaper.bin";

            // If reading the file throws IOException, the trace is printed and no file is set, but
            // the settings below are still applied and step 1 is still sent.
            File file = File.getByFileName(filename);
            bluetoothManager.setFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Get MemoryType
        bluetoothManager.setMemoryType(3);

        //Get BlockSize
        int blocksize = Integer.parseInt("240");
        // Memory type, block size and the four GPIO pins are fixed here, not read from the device
        // or the intent.
        bluetoothManager.setFileBlockSize(blocksize);

        //Get GPIOPINS
        bluetoothManager.setCS_GPIO(3);
        bluetoothManager.setMISO_GPIO(5);
        bluetoothManager.setMOSI_GPIO(6);
        bluetoothManager.setSCK_GPIO(0);

        //Start Upgrade event
        Intent otaService = new Intent();
        // Step 1 starts the sequence that the jringBluetoothGattUpdate branch passes to
        // bluetoothManager.processStep.
        otaService.setAction("jringBluetoothGattUpdate");
        otaService.putExtra("step", 1);
        sendBroadcastWithPackage(otaService);
    }

    /**
     * Device Conect/Scan event
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan results may not come on the main thread, and setText touches a view, so the
            // work is posted with runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The body runs once per UUID parsed from the advertisement, so a record with
                    // no UUIDs is never matched, even from the right address.
                    for (UUID uuid : Uuid.parseFromAdvertisementData(scanRecord)) {
                        String deviceName = device.getName();
                        setText(getString(R.string.device_mac) + " : " + deviceName);
                        Log.i(TAG, deviceName + " " + device.getAddress());

                        // Only the bracelet whose address equals macid, case ignored, is accepted;
                        // others just update the status text.
                        if (!macid.equalsIgnoreCase(device.getAddress())) {
                            continue;
                        }

                        Log.i(TAG, "found device: " + deviceName + " " + device.getAddress());
                        bd = device;

                        // Scanning stops and its timeout is removed before UPGRADE_START is sent,
                        // so the timeout cannot also report a failure.
                        stopDeviceScan();

                        Intent otaService = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
                        sendBroadcastWithPackage(otaService);
                        break;
                    }
                }
            });
        }
    };

    private boolean bScan = false;

    private void startDeviceScan() {
        // bScan marks the scan as running so stopDeviceScan stops it only once.
        bScan = true;
        setText(getResources().getString(R.string.state_connecting));
        mBluetoothAdapter.startLeScan(mLeScanCallback);

        stopLeDeviceRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "scan device timeout, stop device scan now.");

                stopDeviceScan();
                Toast.makeText(getApplicationContext(), R.string.upgrade_new_wallpaper_failure, Toast.LENGTH_SHORT).show();

                Intent errorIntent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                errorIntent.putExtra("error", getResources().getString(R.string.upgrade_new_wallpaper_failure));
                sendBroadcastWithPackage(errorIntent);
            }
        };
        // If the bracelet is not found within 10 s, the scan stops and UPGRADE_ERROR is sent.
        scanLeDeviceHandler.postDelayed(stopLeDeviceRunnable, 10000);
    }

    private void stopDeviceScan() {
        // A repeat call, from both the callback and the timeout, does nothing once bScan is false.
        if (bScan) {
            bScan = false;
            scanLeDeviceHandler.removeCallbacks(stopLeDeviceRunnable);
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Only cancels the pending 25 s timeout; it does not close any connection.
     */
    private void stopDeviceConnect() {
        connectLeDeviceHandler.removeCallbacks(stopConnectDeviceRunnable);
    }

    /**
     * Every status message is logged as well as shown.
     */
    private void setText(String message) {
        Log.i(TAG, message);
        tvMessage.setText(message);
    }

    /**
     * Download Image
     */
    private class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Target view, which may be null; onPostExecute then skips it.
         */
        ImageView imageView = null;

        public DownLoadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        /**
         * Runs off the main thread; any failure to open or decode gives null, and onPostExecute
         * then passes null to setImageBitmap.
         */
        protected Bitmap doInBackground(String... urls) {
            Bitmap img = null;

            Date date = new Date();
            // Adds the current millisecond time as a t parameter so each request URL differs.
            String downloadImgUrl = urls[0]+"?t="+String.valueOf(date.getTime());
            try (InputStream in = new URL(downloadImgUrl).openStream()) {
                img = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
                img = null;
            }
            return img;
        }

        protected void onPostExecute(Bitmap b) {
            if (imageView != null) {
                imageView.setImageBitmap(b);
            }
        }
    }


    /*******************************************************
     *
     *
     *        Update via http
     *
     *
     *******************************************************/

    private Handler firmwareUpgradeHandler = new Handler(new Handler.Callback() {
        // Created during construction on the main thread, so handleMessage runs there and may
        // dismiss dl and send broadcasts.
        @Override
        public boolean handleMessage(Message msg) {
            // An empty or invalid result makes JSONObject throw; the error is printed, no version
            // broadcast is sent, and dl is still dismissed in finally.
            String result = msg.getData().getString("result");
            try {
                JSONObject jo = new JSONObject(result);
                JSONObject updateInfo = jo.getJSONObject("updateInfo");
                String versionCode = (String) updateInfo.get("versionCode");
                String fwUrl = (String) updateInfo.get("fwUrl");

                Intent intent = new Intent("jringACTION_NOTIFY_SERVER_FIRMWARE_VERSION");
                intent.putExtra("versionCode", versionCode);
                intent.putExtra("fwUrl", fwUrl);
                sendBroadcastWithPackage(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                dl.dismiss();
            }
            return true;
        }
    });

    //Get JSON from URL
    private Runnable firmwareUpgradeRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the first 8 characters of the nickname as the device name; a shorter nickname
            // makes substring throw.
            String result = firmwareUpgrade(OtaWallpaperActivity.this.bleDeviceItem.getNickname().substring(0, 8));

            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("result",result);
            msg.setData(data);
            firmwareUpgradeHandler.sendMessage(msg);
        }
    };

    /**
     * Returns the response body of a POST, or an empty string if anything fails; the client's
     * connection manager is shut down either way.
     */
    private String firmwareUpgrade(String name) {
        String result = "";
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            String lang = "zh";
            Locale current = Locale.getDefault();
            // Any locale whose language contains "zh" gets the Chinese file; all others get
            // English.
            if (!current.getLanguage().contains("zh"))
                lang="en";

            String destUrl = String.format("http://download.vendor.example/apps/smartband/keepfit/fwupdater/%1$s/%2$s/update.json", lang, name);
            HttpPost httpRequest = new HttpPost(destUrl);
            HttpEntity httpentity = httpClient.execute(httpRequest).getEntity();
            result = EntityUtils.toString(httpentity);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }


    /**
     * Any button in the dialogs that use it finishes the activity, so each end of the transfer
     * leaves this screen.
     */
    class FinishOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            OtaWallpaperActivity.this.finish();
        }
    }
}
