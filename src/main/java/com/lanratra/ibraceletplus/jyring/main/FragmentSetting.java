/*
 * Drives the device-settings tab of the main screen. It shows either the bound device (name,
 * address, battery, firmware, serial number and feature switches) or a scan list for picking one.
 * Settings chosen here are written to the running-data store and to the main activity's
 * preferences. They are then pushed to the device through the static service handle on
 * DupMainActivity, or announced with local and system broadcasts. A LocalBroadcastManager
 * receiver, registered in initView and removed in onDestroyView, feeds scan results, battery,
 * connection state, firmware, contact, SMS-reply and e-card events back into the views. Dial
 * previews come from a JSON index that is fetched over HTTP on a background task, cached with an
 * expiry, and handed to a main-thread Handler that loads or downloads up to three pictures.
 */
package com.lanratra.ibraceletplus.jyring.main;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.balysv.materialripple.MaterialRippleLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lanratra.ibraceletplus.jyring.BaseFragment;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.adapter.SingleChoiceAdapter;
import com.lanratra.ibraceletplus.jyring.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.jyring.bean.ComparatorDevice;
import com.lanratra.ibraceletplus.jyring.camera.CameraActivity;
import com.lanratra.ibraceletplus.jyring.guide.GuideActivity;
import com.lanratra.ibraceletplus.jyring.ota.OtaActivity;
import com.lanratra.ibraceletplus.jyring.sport.WechatSportActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.AlarmClockActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.AlarmCustomActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.AlarmDrinkActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.AlarmPillActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.AlarmSedentaryInfoActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.ContactActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.CustomWallpaperActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.DialMarketActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.ECardSimpleActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.HeartrateTestActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.NotifyActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.QuiteModeActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.SearchDeviceActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.SettingMoreActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.ShortVideoActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.SleepActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.SmsRspSimpleActivity;
import com.lanratra.ibraceletplus.jyring.util.CheckUtil;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.util.ImageUtil;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;
import com.lanratra.ibraceletplus.jyring.widget.BatteryView;
import com.lanratra.ibraceletplus.jyring.widget.DialogPicker;
import com.lanratra.ibraceletplus.jyring.widget.ProgressView;
import com.meltelio.sdk.ble.keepfit.aidl.BleClientOption;
import com.meltelio.sdk.ble.keepfit.aidl.ContactInfo;
import com.meltelio.sdk.ble.keepfit.aidl.ContactInfoItem;
import com.meltelio.sdk.ble.keepfit.aidl.DeviceProfile;
import com.meltelio.sdk.ble.keepfit.aidl.ECardInfo;
import com.meltelio.sdk.ble.keepfit.aidl.ECardInfoItem;
import com.meltelio.sdk.ble.keepfit.aidl.SmsRspInfo;
import com.meltelio.sdk.ble.keepfit.aidl.SmsRspInfoItem;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSetting extends BaseFragment implements OnFragmentSelectedListener {
    /**
     * Runtime permissions that requestBlePermission asks for before any scan. Both exist only from
     * Android 12 (API 31), which is why startSearch's own pre-check looks at coarse location on
     * older versions instead.
     */
    public static final String[] MIN_BLUETOOTH = new String[]{
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };
    /**
     * Phone and contacts permissions requested together with READ_CALL_LOG when the user turns the
     * call switch on. From that path the setting is stored as enabled only when every one of them
     * is granted.
     */
    public static final String[] CALLLOG = new String[]{
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS
    };
    /**
     * The fields from here to tvMessage are injected by ButterKnife.bind in onCreateView and
     * released by unbinder.unbind in onDestroyView. Code that can run after the view is gone, such
     * as the delayed scan stop and onDestroyView itself, has to null-check them.
     */
    @BindView(R.id.ivDisconnect)
    TextView ivDisconnect;
    @BindView(R.id.ivDevice)
    ImageView ivDevice;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.tvDeviceMac)
    TextView tvDeviceMac;
    @BindView(R.id.tvDeviceSn)
    TextView tvDeviceSn;
    @BindView(R.id.tvDeviceVersion)
    TextView tvDeviceVersion;
    @BindView(R.id.tvDeviceSync)
    TextView tvDeviceSync;
    @BindView(R.id.ivBattery)
    ImageView ivBattery;
    @BindView(R.id.tvBattery)
    TextView tvBattery;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.llDeviceSearch)
    LinearLayout llDeviceSearch;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.cvBleAdd)
    CardView cvBleAdd;
    @BindView(R.id.llEmptyDevice)
    LinearLayout llEmptyDevice;
    @BindView(R.id.llDevice)
    LinearLayout llDevice;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.lvDevice)
    ListView lvDevice;
    @BindView(R.id.llHint)
    LinearLayout llHint;
    @BindView(R.id.tvHint2)
    TextView tvHint2;
    @BindView(R.id.cvTimeFormat)
    CardView cvTimeFormat;
    @BindView(R.id.rlECard)
    RelativeLayout rlECard;
    @BindView(R.id.rlSmsRsp)
    RelativeLayout rlSmsRsp;
    @BindView(R.id.rlCustomAlarm)
    RelativeLayout rlCustomAlarm;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.sbHand)
    Switch sbHand;
    @BindView(R.id.sCall)
    Switch sCall;
    @BindView(R.id.sMessage)
    Switch sMessage;
    @BindView(R.id.cvFindDevice)
    CardView cvFindDevice;
    @BindView(R.id.llSavingPower)
    LinearLayout llSavingPower;
    @BindView(R.id.llAlarm)
    LinearLayout llAlarm;
    @BindView(R.id.llSedentary)
    LinearLayout llSedentary;
    @BindView(R.id.llReminder)
    LinearLayout llReminder;
    @BindView(R.id.rlWechat)
    RelativeLayout rlWechat;
    @BindView(R.id.rlWallpaper)
    RelativeLayout rlWallpaper;
    @BindView(R.id.dial_img_1)
    ImageView dial_img_1;
    @BindView(R.id.dial_img_2)
    ImageView dial_img_2;
    @BindView(R.id.dial_img_3)
    ImageView dial_img_3;
    @BindView(R.id.llContact)
    LinearLayout llContact;
    @BindView(R.id.llDial)
    LinearLayout llDial;
    @BindView(R.id.mrlLost)
    MaterialRippleLayout mrlLost;
    @BindView(R.id.sLost)
    Switch sLost;
    @BindView(R.id.sMusic)
    Switch sMusic;
    @BindView(R.id.llSettingMore)
    LinearLayout llSettingMore;
    @BindView(R.id.pvBattery)
    ProgressView pvBattery;
    @BindView(R.id.bvBattery)
    BatteryView bvBattery;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvOtaTitle)
    TextView tvOtaTitle;
    @BindView(R.id.tvNotify)
    TextView tvNotify;
    @BindView(R.id.tvAlarm)
    TextView tvAlarm;
    @BindView(R.id.tvMedicine)
    TextView tvMedicine;
    @BindView(R.id.tvSedentary)
    TextView tvSedentary;
    @BindView(R.id.tvCustom)
    TextView tvCustome;
    @BindView(R.id.tvMore)
    TextView tvMore;
    @BindView(R.id.tvMoreTitle)
    TextView tvMoreTitle;
    @BindView(R.id.tvTestTitle)
    TextView tvTestTitle;
    @BindView(R.id.tvCamera)
    TextView tvCamera;
    @BindView(R.id.llSettingMoreContent)
    LinearLayout llSettingMoreContent;
    @BindView(R.id.ivOtaRedPoint)
    ImageView ivOtaRedPoint;
    @BindView(R.id.ivMoreRedPoint)
    ImageView ivMoreRedPoint;
    @BindView(R.id.llFindDevice)
    LinearLayout llFindDevice;
    @BindView(R.id.tvTimeFormat)
    TextView tvTimeFormat;
    @BindView(R.id.cvCall)
    CardView cvCall;
    @BindView(R.id.cvSms)
    CardView cvSms;
    @BindView(R.id.cvNotify)
    CardView cvNotify;
    @BindView(R.id.mrlTime)
    RelativeLayout mrlTime;
    @BindView(R.id.tvLightDegree)
    TextView tvLightDegree;
    @BindView(R.id.cvLightDegree)
    CardView rlLightDegree;
    @BindView(R.id.cvShortVideoTitle)
    CardView cvShortVideoTitle;
    @BindView(R.id.cvAutoHeartTest)
    CardView cvAutoHeartTest;
    /**
     * Full-screen overlay that showLoading displays while an unbind runs; tvMessage below carries
     * its text.
     */
    @BindView(R.id.loading_overlay)
    View loadingOverlay;
    @BindView(R.id.tvMessage)
    TextView tvMessage;

    /**
     * Inflated once and reused: onCreateView keeps this instance across view recreations instead
     * of inflating again.
     */
    private View view;
    private Unbinder unbinder;
    private String TAG = "FragmentSetting";
    /**
     * The device that is bound or about to be connected. initView and initDeviceVersion reload it
     * from the database, and a scan match or list click replaces it. requestBlePermission and
     * disconnectDevice set it to null, and OnClickivConnect refuses to connect while it is null.
     */
    private BleDeviceItem device;
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    private DupMainActivity dupMainActivity;
    /**
     * Bonded-device filter for a scan, set by startSearch. While both values are non-empty, the
     * receiver ignores other devices and auto-connects the match; while either is empty, every
     * scanned device is listed. bondDeviceMac is compared with the scanned address after its
     * colons are removed, so it must be stored without colons.
     */
    private String bondDeviceName = "";
    private String bondDeviceMac = "";
    private boolean bShowBatteryData = false;
    /**
     * Option labels filled by updateControll. saTime holds three entries indexed by the stored
     * P_ENABLE_TIME_24 value (0 to 2), and saLightDegree holds five entries indexed by
     * P_LIGHTDEGREE_CLASS (0 to 4). Both stay empty until updateControll has run.
     */
    String[] saTime = {};
    String[] saLightDegree = {};
    /**
     * Consumes a dial-index JSON string on the looper of the thread that created the fragment, so
     * it can touch the three dial image views. Messages come from checkTask after a network fetch
     * and from initView replaying the cached copy; the "isLocal" flag tells the two apart.
     */
    private Handler checkDialServerInfoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle b = msg.getData();
            String result2 = b.getString("result");
            saveLog("checkDialServerInfoHandler handleMessage");
            // True only for the replay from initView. A fresh network result leaves it false, so
            // that result's expiry and body get cached below.
            boolean isLocal = b.getBoolean("isLocal", false);
            if (dupMainActivity == null) {
                saveLog("checkDialServerInfoHandler unexpected main activity instance.");
                return false;
            }

            try {
                // The nickname selects a model-specific section of the JSON only when it is longer
                // than eight characters. In that case its first eight characters are the key; a
                // nickname of eight characters or fewer leaves the prefix empty, and the root
                // object is used.
                String nickName = dupMainActivity.bleDeviceItem.getNickname();
                String nickNamePrefix = "";
                if (nickName != null && nickName.length() > 8) {
                    nickNamePrefix = nickName.substring(0, 8);
                }
                JSONObject jsonObject = new JSONObject(result2);

                // Caching a fresh result: the server's "expire" value is taken as seconds to live.
                // For example, now = 1,000,000 s and expire = 3600 give a stored expiry of
                // 1,003,600, which initView compares against the clock before fetching again. A
                // missing "expire" key throws into the catch below, so nothing is cached.
                if (!isLocal) {
                    int expire_second = jsonObject.getInt("expire");
                    long curSeconds = System.currentTimeMillis() / 1000;
                    long expireSeconds = curSeconds + expire_second;
                    iBraceletplusHelper.addRunningData("DIALMARKET_EXPIRE_TIMESTAMP", String.valueOf(expireSeconds));
                    iBraceletplusHelper.addRunningData("DIALMARKET_JSON", result2);
                }
                // Defaults to the whole document. The block below swaps in the nickname-prefix
                // section when one exists, and any error there is swallowed so the root object is
                // kept.
                JSONObject newJsonObject = jsonObject;

                // 根据bluetooth name截取device nickname,如果不包含该nickname,则取默认值
                if (nickNamePrefix != null && nickNamePrefix.length() == 8) {
                    try {
                        if (jsonObject.has(nickNamePrefix)) {
                            JSONObject tmpJsonObject = jsonObject.getJSONObject(nickNamePrefix);
                            if (tmpJsonObject != null) {
                                newJsonObject = tmpJsonObject;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Both keys are required: "domain" is the URL prefix for downloads, and "daillist"
                // is the array of dial entries, each with an "image" name.
                String domain = newJsonObject.getString("domain");
                JSONArray imgList = newJsonObject.getJSONArray("daillist");

                // At most three entries are shown, one per preview view in order. Entries past the
                // third are ignored, and views without an entry keep whatever they showed before.
                ImageView[] imageViewList = {dial_img_1, dial_img_2, dial_img_3};
                for (int i = 0; i < imgList.length() && i < 3; i++) {
                    JSONObject obj = (JSONObject) imgList.get(i);
                    String image = obj.getString("image");
                    String saveDirPath = SysUtil.createSDCardDir(dupMainActivity, "/JRing/dailimgs");
                    // The local file is named "<image>.pmg" inside the dial image directory. A
                    // name that resolves outside that directory gets the default picture and is
                    // neither read nor downloaded.
                    if (!isInDirectory(saveDirPath, image + ".pmg")) {
                        imageViewList[i].setImageResource(R.mipmap.dial_default);
                        continue;
                    }
                    String imgPath = saveDirPath + "/" + image + ".pmg";
                    File bmp = new File(imgPath);
                    // A missing cached file shows the default picture now and starts a
                    // DownLoadImageTask for domain + image, without the ".pmg" suffix. The task
                    // fills the view and writes the file, so the next pass decodes it from disk.
                    if (!bmp.exists()) {
                        imageViewList[i].setImageResource(R.mipmap.dial_default);
                        new DownLoadImageTask(imageViewList[i], image + ".pmg").execute(domain + obj.getString("image"));
                    } else {
                        // A file that fails to decode leaves the view showing whatever it had
                        // before.
                        Bitmap bm = BitmapFactory.decodeFile(imgPath);
                        if (bm != null) {
                            imageViewList[i].setImageBitmap(bm);
                        }
                    }

                }
            } catch (Exception e) {
                // Reached on an empty or malformed body (checkDialServerInfo returns an empty
                // string on failure), on missing keys and on a missing device item. The cached
                // copy is left as it was.
                saveLog("checkDialServerInfoHandler exception: " + e.getMessage());
            }

            return true;
        }
    });
    /**
     * Synchronous variant of checkTask. It builds the dial-server key from the per-device product
     * type and id, fetches it on the calling thread, and posts the body to
     * checkDialServerInfoHandler without the isLocal flag.
     */
    private Runnable checkDialServerInfoRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "checkDialServerInfoRunnable in fragment settings");
            // Per-device values keyed by the BLE address; when neither is stored, the key becomes
            // "defaultdefault".
            String cid = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTTYPE-" + device.getBleDeviceAddress(), "default");
            String did = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTID-" + device.getBleDeviceAddress(), "default");

            String result = checkDialServerInfo(cid + did);
            Message msg = new Message();
            Bundle b = new Bundle();// 存放数据
            b.putString("result", result);
            msg.setData(b);
            checkDialServerInfoHandler.sendMessage(msg);
        }
    };
    /**
     * Delay in milliseconds before checkTask hands its result to the handler.
     */
    protected int delay_show_ui_timeout = 50;

    /**
     * Binds the rows of alhmDevice to item_listview_device, mapping ivSignal, tvRssi, tvName,
     * tvMac and ivConnect to the same-named view ids. The extra keys ver, cid, did, bindFlag and
     * bindState are not displayed but are read back when a row is clicked.
     */
    private SimpleAdapter saDevice;
    private ArrayList<HashMap<String, Object>> alhmDevice = new ArrayList<HashMap<String, Object>>();

    /**
     * BLE address whose dial index was last requested by the DIALINFO_CHANGED case.
     * disconnectDevice clears it, so the next device triggers a fresh fetch.
     */
    private String currentMacid = "";

    /**
     * Registered on LocalBroadcastManager in initView for the actions listed there and
     * unregistered in onDestroyView. It runs on the main thread and writes straight into the bound
     * views.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                // A scan result from the service, or a bonded device replayed by
                // requestBlePermission. Only device_name gets a null guard; the address is used as
                // the row key.
                case "jringSCANDEVICEDATA_BROADCAST":
                    String deviceName = intent.getStringExtra("device_name");
                    if (deviceName == null) deviceName = "";
                    String deviceMac = intent.getStringExtra("device_mac_address");
                    int deviceRssi = intent.getIntExtra("device_rssi", 0);
                    String deviceVer = intent.getStringExtra("device_ver");
                    String deviceCid = intent.getStringExtra("device_cid");
                    String deviceDid = intent.getStringExtra("device_did");
                    String deviceBindFlag = intent.getStringExtra("device_bindflag");
                    String deviceBindState = intent.getStringExtra("device_bindstate");

                    Log.i(TAG, deviceName + ", " + deviceMac + " - " + bondDeviceName + ", " + bondDeviceMac);

                    boolean bFound = false;
                    // Bonded mode needs both filter values to be non-empty. In that mode bFound
                    // stays false, so nothing is added to the list, even on a match.
                    if (bondDeviceName.length() > 0 && bondDeviceMac.length() > 0) {
                        // only the bonded device is accepted; it is connected right away and not listed
                        if (bondDeviceName.equalsIgnoreCase(deviceName) && bondDeviceMac.equalsIgnoreCase(deviceMac.replace(":", ""))) {
                            device = new BleDeviceItem();
                            device.setBleDeviceName(deviceName);
                            device.setBleDeviceAddress(deviceMac);
                            device.setVer(deviceVer);
                            device.setCid(deviceCid);
                            device.setDid(deviceDid);
                            device.setBindFlag(deviceBindFlag);
                            device.setBindState(deviceBindState);
                            // The adapter is refreshed before connecting; OnClickivConnect then
                            // stops the scan and clears the list.
                            saDevice.notifyDataSetChanged();
                            OnClickivConnect();
                        }
                    } else {
                        bFound = true;
                    }

                    if (bFound) {
                        boolean bInsert = true;
                        // Rows are deduplicated by the address string exactly as received. A
                        // repeat only refreshes the RSSI and signal icon, while the name and other
                        // fields keep their first values.
                        for (int i = 0; i < alhmDevice.size(); i++) {
                            HashMap<String, Object> hmDevice = alhmDevice.get(i);
                            if (hmDevice.get("tvMac").equals(deviceMac)) {
                                bInsert = false;
                                hmDevice.put("tvRssi", deviceRssi);
                                hmDevice.put("ivSignal", getSignal(deviceRssi));
                                break;
                            }
                        }

                        if (bInsert) {
                            HashMap<String, Object> hmDevice = new HashMap<String, Object>();
                            hmDevice.put("tvRssi", deviceRssi);
                            hmDevice.put("ivSignal", getSignal(deviceRssi));
                            hmDevice.put("tvName", deviceName);
                            hmDevice.put("tvMac", deviceMac);
                            hmDevice.put("ver", deviceVer);
                            hmDevice.put("cid", deviceCid);
                            hmDevice.put("did", deviceDid);
                            hmDevice.put("bindFlag", deviceBindFlag);
                            hmDevice.put("bindState", deviceBindState);

                            // New rows start with the unselected marker; the item click handler
                            // resets every row to this marker before connecting.
                            hmDevice.put("ivConnect", R.mipmap.unselect);
                            alhmDevice.add(hmDevice);
                        }

                        // The list is re-sorted on every result with ComparatorDevice, so row
                        // positions can change between updates. The click handler reads the row by
                        // position at click time.
                        Collections.sort(alhmDevice, new ComparatorDevice());
                        saDevice.notifyDataSetChanged();

                        // Marks this address as seen in a scan; requestBlePermission only replays
                        // bonded devices that carry this mark.
                        iBraceletplusHelper.addRunningData("P_SCAN_DEVICE_CHECK_" + deviceMac, String.valueOf(true));
                    }
                    break;
                case "jringACTION_NOTIFY_DEVICE_FIRMWARE_VERSION":
                    String version = intent.getStringExtra("version");
                    // Only the last four characters of the firmware string are shown; for example,
                    // a version ending in "0123" is displayed as "0123".
                    tvDeviceVersion.setText(getString(R.string.device_version) + " : " + version.substring(version.length() - 4, version.length()));

                    String cid = intent.getStringExtra("cid");
                    String did = intent.getStringExtra("did");

                    // Picks a device picture from the cid/did pair, matched case-insensitively;
                    // pairs not in the table get alt_device. updateDeviceImageByType holds the
                    // same table, so the two must be changed together.
                    if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("001C")) {
                        ivDevice.setImageResource(R.mipmap.d0001001c);
                    } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("0020")) {
                        ivDevice.setImageResource(R.mipmap.d0001001c);
                    } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("0034")) {
                        ivDevice.setImageResource(R.mipmap.d0001001c);
                    } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("0017")) {
                        ivDevice.setImageResource(R.mipmap.d00010017);
                    } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("004C")) {
                        ivDevice.setImageResource(R.mipmap.d00010017);
                    } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("0022")) {
                        ivDevice.setImageResource(R.mipmap.d00010022);
                    } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("002B")) {
                        ivDevice.setImageResource(R.mipmap.d0001002b);
                    } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("0010")) {
                        ivDevice.setImageResource(R.mipmap.d003a0010);
                    } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("0018")) {
                        ivDevice.setImageResource(R.mipmap.d003a0010);
                    } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("0019")) {
                        ivDevice.setImageResource(R.mipmap.d003a0010);
                    } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("0045")) {
                        ivDevice.setImageResource(R.mipmap.d003a0010);
                    } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("001C")) {
                        ivDevice.setImageResource(R.mipmap.d003a001c);
                    } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("005B")) {
                        ivDevice.setImageResource(R.mipmap.d003a001c);
                    } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("0062")) {
                        ivDevice.setImageResource(R.mipmap.d003a001c);
                    } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("0063")) {
                        ivDevice.setImageResource(R.mipmap.d003a0063);
                    } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("003A")) {
                        ivDevice.setImageResource(R.mipmap.alt_device);
                    } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("0048")) {
                        ivDevice.setImageResource(R.mipmap.d00010048);
                    } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("0049")) {
                        ivDevice.setImageResource(R.mipmap.d00010049);
                    } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("004A")) {
                        ivDevice.setImageResource(R.mipmap.d0001004a);
                    } else {
                        ivDevice.setImageResource(R.mipmap.alt_device);
                    }

                    break;
                case "jringBATTERYDATA_BROADCAST":
                    // Battery percentage and charge state, both 0 when absent. State 1 selects the
                    // charging icon, and any other value selects the normal icon.
                    int battery = intent.getIntExtra("battery", 0);
                    int state = intent.getIntExtra("state", 0);

                    // The battery view takes the raw percentage here, while initDevice also
                    // converts it to degrees for pvBattery.
                    bvBattery.setProgress(0, battery, 0f);
                    tvBattery.setText(battery + "%");

                    saveLog("Receive action ACTION_NOTIFY_BATTERY_DATA : battery = " + battery + ", state = " + state);
                    if (state == 1) {
                        ivBattery.setImageResource(R.mipmap.icon_battery_charging);
                        bvBattery.setCharging(true);
                    } else {
                        ivBattery.setImageResource(R.mipmap.icon_battery);
                        bvBattery.setCharging(false);
                    }
                    break;
                case "jringACTION_NOTIFY_BLE_SYNC_DATA_END":
                    new Date();
                    break;
                case "jringBLESTATECHANGED_BROADCAST":
                    // A missing state extra counts as connecting, which falls into the
                    // disconnected branch.
                    int cur_ble_state = intent.getIntExtra("state", BluetoothProfile.STATE_CONNECTING);
                    if (cur_ble_state == BluetoothProfile.STATE_CONNECTED) {
                        saveLog("receive ble state changed set battery image");
                        ivBattery.setImageResource(R.mipmap.icon_battery);
                        tvDeviceSync.setText(R.string.state_connected);

                        // Battery values come from the cache keyed "P_TEMP_BATTERY" + address and
                        // "P_TEMP_BATTERY_STATE" + address (both "0" when absent), not from this
                        // intent.
                        int battery_temp = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_BATTERY" + device.getBleDeviceAddress(), "0"));
                        int state_temp = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_BATTERY_STATE" + device.getBleDeviceAddress(), "0"));
                        bvBattery.setProgress(0, battery_temp, 0f);
                        tvBattery.setText(battery_temp + "%");

                        saveLog("init battery = " + battery_temp + ", state = " + state_temp);
                        if (state_temp == 1) {
                            bvBattery.setCharging(true);
                        } else {
                            bvBattery.setCharging(false);
                        }

                        // The device picture is restored only when cid and did are cached for this
                        // address; otherwise the disconnect icon stays.
                        updateDeviceImageByType();

                    } else {
                        // Any state other than connected resets the battery bar to zero and swaps
                        // both images to the disconnect icon.
                        saveLog("receive ble state changed set disconnect image");
                        ivBattery.setImageResource(R.mipmap.icon_disconnect);
                        bvBattery.setProgress(0, 0f, 0f);
                        tvDeviceSync.setText(R.string.state_disconnected);
                        ivDevice.setImageResource(R.mipmap.icon_disconnect);
                    }

                    break;
                case "jringFUNCTION_CHANGED":
                    saveLog("updateDeviceImageByType from ACTION_NOTIFY_FUNCTION_CHANGED");
                    // Reapplies switch states and feature visibility after a feature-change event,
                    // then retitles the test entry.
                    updateControll();
                    updateOfflineOxygenUI();
                    break;
                case "jringDEVICE_DIALINFO_CHANGED":
                    if (device != null) {
                        Log.i(TAG, "ACTION_NOTIFY_DEVICE_DIALINFO_CHANGED receive macid:  " + device.getBleDeviceAddress());
                        String cid1 = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTTYPE-" + device.getBleDeviceAddress(), "default");
                        String did1 = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTID-" + device.getBleDeviceAddress(), "default");
                        // Refetches the dial index only when the device differs from the last one
                        // fetched for, or when its product type or id still reads "default";
                        // otherwise the loaded images are kept. currentMacid is updated before the
                        // fetch starts.
                        if (!currentMacid.equalsIgnoreCase(device.getBleDeviceAddress()) || cid1.equalsIgnoreCase("default") || did1.equalsIgnoreCase("default")) {
                            currentMacid = device.getBleDeviceAddress();
                            checkDialServerInfoTask();
                        }
                    }
                    break;
                case "jringACTION_NOTIFY_CONTACT_CHANGED":
                    try {
                        // The stored CRC is a decimal string re-encoded as hex for the service;
                        // for example, "255" becomes "ff". The CRC goes out before the full
                        // contact list, and a non-numeric value throws into the catch, so nothing
                        // is sent.
                        String long2Hex = Long.toHexString(Long.parseLong(iBraceletplusHelper.getRunningData("P_LATEST_CONTACT_CRC", "0")));
                        Log.i("setContactCrc", long2Hex);
                        DupMainActivity.mService.setContactCrc(long2Hex);

                        ArrayList<ContactInfoItem> contactInfos = iBraceletplusHelper.queryContactInfos();
                        for (int i = 0; i < contactInfos.size(); i++) {
                            ContactInfoItem item = contactInfos.get(i);
                            Log.i("FragmentSetting", (i + 1) + ": " + item.getContactName());
                        }
                        ContactInfo contactInfo = new ContactInfo(contactInfos);
                        DupMainActivity.mService.setContactInfo(contactInfo);
                    } catch (Exception e) {
                        saveLog("ACTION_NOTIFY_CONTACT_CHANGED: " + e.getMessage());
                    }
                    break;
                case "jringACTION_NOTIFY_SMSRSP_CHANGED":
                    try {
                        // Sends all stored SMS replies as one SmsRspInfo object. A failure is only
                        // logged, and execution still continues into the e-card case.
                        ArrayList<SmsRspInfoItem> smsRspInfos = iBraceletplusHelper.querySmsRspInfos();
                        for (int i = 0; i < smsRspInfos.size(); i++) {
                            SmsRspInfoItem item = smsRspInfos.get(i);
                        }
                        SmsRspInfo smsRspInfo = new SmsRspInfo(smsRspInfos);
                        DupMainActivity.mService.setSmsRspInfoCrc(smsRspInfo);
                    } catch (Exception e) {
                        saveLog("ACTION_NOTIFY_SMSRSP_CHANGED: " + e.getMessage());
                    }
                    // falls through: the e-card info is sent as well
                case "jringACTION_NOTIFY_ECARD_CHANGED":
                    try {
                        // Sends every stored e-card entry as one ECardInfo object.
                        ArrayList<ECardInfoItem> eCardInfos = iBraceletplusHelper.queryECardInfos();
                        for (int i = 0; i < eCardInfos.size(); i++) {
                            ECardInfoItem item = eCardInfos.get(i);
                            Log.i("setECardInfoCrc ", (i + 1) + ": " + item.getContent());
                        }
                        ECardInfo eCardInfo = new ECardInfo(eCardInfos);
                        DupMainActivity.mService.setECardInfoCrc(eCardInfo);
                    } catch (Exception e) {
                        saveLog("ACTION_NOTIFY_ECARD_CHANGED: " + e.getMessage());
                    }
                    break;
                case "jringACTION_NOTIFY_UNBOND_ACK":
                    // Waits one second after the device acknowledges the unbind, then tears the
                    // binding down locally. The connected-device path of OnClickivDisconnect
                    // relies on this case to finish.
                    Handler handlerUnbindDisconnectDelay = new Handler();
                    handlerUnbindDisconnectDelay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveLog("ACTION_NOTIFY_UNBOND_ACK call disconnectDeviceBatch in handler.");
                            disconnectDeviceBatch();
                        }
                    }, 1000);
                    break;
                case "jringACTION_NOTIFY_DEVICE_OTA_ENABLE":
                    // Redraws both red dots from the stored P_OTA_INDICATOR value.
                    initOtaIndicator();
                    break;
                case "jringACTION_NOTIFY_GET_DEVICE_CODE":
                    updateSnInfo();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set while updateControll writes switch states, so that OnCheckedChangedsCall stores the
     * restored value directly instead of opening a permission request.
     */
    private boolean bInitControll = false;
    /**
     * Time in milliseconds of the last accepted time-format click. It is shared by
     * OnClicktvTimeFormat and onTvTimeClicked, so a click on either blocks both for one second;
     * lightDegreeLast does the same for the brightness picker alone.
     */
    private long timeLast = 0;
    private long lightDegreeLast = 0;
    /**
     * True while a scan runs; startSearch uses it as a toggle, and OnClickbStop resets it.
     */
    private boolean bSearch = false;
    /**
     * Placeholder until initSearch replaces it with llSearch's ripple background; start and stop
     * act on whichever instance is current.
     */
    private AnimationDrawable ad = new AnimationDrawable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A returning fragment reuses the cached view after detaching it from its old parent,
        // because Android throws when a view that already has a parent is added again. Binding,
        // the activity reference and initView still run on every creation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tabhost_setting, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        unbinder = ButterKnife.bind(this, view);
        setStatusMain();

        dupMainActivity = (DupMainActivity) getActivity();

        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops any running scan while the views are still bound, unregisters the receiver that
        // initView registered, and only then releases the bindings, since the receiver's cases
        // write to bound views.
        OnClickbStop();

        LocalBroadcastManager.getInstance(dupMainActivity).unregisterReceiver(br);

        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            for (int i = 0; i < permissions.length; i++) {
            }
        }
    }

    @OnCheckedChanged(R.id.sCall)
    void OnCheckedChangedsCall(CompoundButton view, boolean bNew) {
        // Only a user-driven switch-on asks for permissions. Switching off, and states restored by
        // updateControll while bInitControll is true, are stored directly through updateCallState.
        if (bNew && !bInitControll) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.READ_CALL_LOG)
                    .permission(CALLLOG)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant shows a toast and stores nothing, leaving the switch
                            // checked on screen.
                            if (!all) {
                                toast(getString(R.string.permission_not_all_granted));
                                return;
                            } else {
                                updateCallState(true);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Stores the disabled state and unchecks the switch; the resulting
                            // change callback arrives with false and stores false again.
                            // Permanently denied permissions also open this app's system
                            // permission page.
                            updateCallState(false);
                            bInitControll = true;
                            sCall.setChecked(false);
                            bInitControll = false;

                            if (never) {
                                toast(getString(R.string.permission_all_denied_forever));
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getActivity(), permissions);
                            } else {
                                toast(getString(R.string.permission_all_denied));
                            }
                        }
                    });
        } else {
            updateCallState(bNew);
        }
    }

    /**
     * Persists the call flag to both stores, announces it, then resends the whole device profile.
     * The profile is rebuilt from the first quiet-mode alarm for the bound device, or from
     * defaults (disabled, 22:00 to 08:00, vibrate and light on) when none is stored. Unlike
     * sendDeviceInfo, it carries no brightness level. Any failure, including a null service
     * handle, is only logged.
     */
    private void updateCallState(boolean bNew) {
        try {
            saveLog("updateCallState: " + bNew);
            iBraceletplusHelper.addRunningData("Enable_New_Call", String.valueOf(bNew));
            dupMainActivity.sharedPreferences.put("Enable_New_Call", String.valueOf(bNew));

            // The same change is sent once in-process through LocalBroadcastManager and once
            // system-wide, limited to this package, so receivers registered either way get it.
            Intent intent = new Intent("jringACTION_NOTIFY_SETTING_CHANGED");
            sendBroadcastWithPackage(intent);
            sendBroadcastWithPackageToService(intent);

            // Names READ_CALL_LOG as the permission involved and is sent through both channels,
            // like the settings change.
            Intent intentToPhone = new Intent("jringACTION_NOTIFY_PERMISSION");
            intentToPhone.putExtra("permission", Manifest.permission.READ_CALL_LOG);
            sendBroadcastWithPackage(intentToPhone, "com.lanratra.ibraceletplus.jyring");
            sendBroadcastWithPackageToService(intentToPhone, "com.lanratra.ibraceletplus.jyring");

            // build the device profile from the stored quiet-mode alarm
            String macid = getMacid();
            ArrayList<AlarmInfoItem> llAlarm = iBraceletplusHelper.queryAlarmInfos(0, macid);
            AlarmInfoItem alarmInfo = new AlarmInfoItem();
            if (llAlarm.size() > 0) {
                alarmInfo = llAlarm.get(0);
            } else {
                // setup Alarm default settings.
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
            deviceProfile.setEnableVibrate(alarmInfo.getSnooze() == 1);
            deviceProfile.setEnableLight(alarmInfo.getSnooze_repeat() == 1);
            // Reads back the value just stored above, so the profile carries the new switch state.
            deviceProfile.setEnableCalling(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("Enable_New_Call", "false")));
            deviceProfile.setEnableShortVideo(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_SHORTVIDEO_ALWAYS", "false")));
            BleClientOption bleClientOption = new BleClientOption(null, deviceProfile, null);
            DupMainActivity.mService.setOption(bleClientOption);

            DupMainActivity.mService.setDeviceInfo();
        } catch (Exception e) {
            saveLog("updateCallState: " + e.getMessage());
        }
    }

    /**
     * Builds the same profile as updateCallState plus the brightness level, then sends setOption
     * followed by setDeviceInfo. Only the two service calls are inside the try, so a non-numeric
     * stored brightness throws to the caller.
     */
    private void sendDeviceInfo() {
        String macid = getMacid();
        ArrayList<AlarmInfoItem> llAlarm = iBraceletplusHelper.queryAlarmInfos(0, macid);
        AlarmInfoItem alarmInfo = new AlarmInfoItem();
        if (llAlarm.size() > 0) {
            alarmInfo = llAlarm.get(0);
        } else {
            // setup Alarm default settings.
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
        deviceProfile.setEnableVibrate(alarmInfo.getSnooze() == 1);
        deviceProfile.setEnableLight(alarmInfo.getSnooze_repeat() == 1);
        deviceProfile.setEnableCalling(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("Enable_New_Call", "false")));
        deviceProfile.setEnableShortVideo(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_SHORTVIDEO_ALWAYS", "false")));
        // The stored brightness is a 0-based picker index, while the profile gets that index plus
        // one; for example, the default "4" is sent as 5.
        deviceProfile.setLightDegree(Integer.valueOf(iBraceletplusHelper.getRunningData("P_LIGHTDEGREE_CLASS", "4")) + 1);
        BleClientOption bleClientOption = new BleClientOption(null, deviceProfile, null);

        try {
            DupMainActivity.mService.setOption(bleClientOption);
            DupMainActivity.mService.setDeviceInfo();
        } catch (Exception e) {
            saveLog("sendDeviceInfo: " + e.getMessage());
        }
    }

    /**
     * Stores the P_ENABLE_MUSIC flag in both stores, lets the main activity check notification
     * permission, then announces the change through both broadcast channels.
     */
    @OnCheckedChanged(R.id.sMusic)
    void OnCheckedChangedsMusic(CompoundButton view, boolean bNew) {
        try {
            iBraceletplusHelper.addRunningData("P_ENABLE_MUSIC", String.valueOf(bNew));
            dupMainActivity.sharedPreferences.put("P_ENABLE_MUSIC", String.valueOf(bNew));
            dupMainActivity.checkNotificationPermission();

            Intent intent = new Intent("jringACTION_NOTIFY_SETTING_CHANGED");
            sendBroadcastWithPackage(intent);
            sendBroadcastWithPackageToService(intent);
        } catch (Exception e) {
            saveLog("OnCheckedChangedsMusic: " + e.getMessage());
        }
    }

    /**
     * Address of the device saved in the database, or an empty string when none is stored.
     * Per-device keys such as "P_ENABLE_LOST" + address then reduce to the bare prefix.
     */
    public String getMacid() {
        BleDeviceItem deviceItem = iBraceletplusHelper.getBleDeviceInfo();
        if (deviceItem != null) {
            return deviceItem.getBleDeviceAddress();
        } else {
            return "";
        }
    }

    /**
     * Same flow as the music switch, for the Enable_New_Sms flag.
     */
    @OnCheckedChanged(R.id.sMessage)
    void OnCheckedChangedsMessage(CompoundButton view, boolean bNew) {
        try {
            iBraceletplusHelper.addRunningData("Enable_New_Sms", String.valueOf(bNew));
            dupMainActivity.sharedPreferences.put("Enable_New_Sms", String.valueOf(bNew));
            dupMainActivity.checkNotificationPermission();

            Intent intent = new Intent("jringACTION_NOTIFY_SETTING_CHANGED");
            sendBroadcastWithPackage(intent);
            sendBroadcastWithPackageToService(intent);
        } catch (Exception e) {
            saveLog("OnCheckedChangedsMessage: " + e.getMessage());
        }
    }

    /**
     * In-process delivery through the LocalBroadcastManager singleton, which is the same instance
     * br is registered on.
     */
    public void sendBroadcastWithPackage(Intent intent) {
        intent.setPackage("com.lanratra.ibraceletplus.jyring");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
    }

    public void sendBroadcastWithPackage(Intent intent, String basePackage) {
        intent.setPackage(basePackage);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Platform broadcast through the activity, limited by setPackage to the given package, for
     * receivers registered with the system rather than with LocalBroadcastManager.
     */
    public void sendBroadcastWithPackageToService(Intent intent) {
        intent.setPackage("com.lanratra.ibraceletplus.jyring");
        getActivity().sendBroadcast(intent);
    }

    public void sendBroadcastWithPackageToService(Intent intent, String basePackage) {
        intent.setPackage(basePackage);
        getActivity().sendBroadcast(intent);
    }

    @OnClick(R.id.tvDialMarket)
    void OnClicktvDialMarket(View view) {
        startActivity(new Intent(getActivity(), DialMarketActivity.class));
    }

    @OnClick(R.id.tvDialCustom)
    void OnClicktvDialCustom(View view) {
        startActivity(new Intent(getActivity(), CustomWallpaperActivity.class));
    }

    @OnClick(R.id.tvNotify)
    void OnClicktvNotify() {
        startActivity(new Intent(getActivity(), NotifyActivity.class));
    }

    @OnClick(R.id.tvContact)
    void OnClicktvContact(View view) {
        startActivity(new Intent(getActivity(), ContactActivity.class));
    }

    @OnClick(R.id.tvAlarm)
    void OnClicktvAlarmn(View view) {
        startActivity(new Intent(getActivity(), AlarmClockActivity.class));
    }

    @OnClick(R.id.tvSedentary)
    void OnClicktvSedentary(View view) {
        startActivity(new Intent(getActivity(), AlarmSedentaryInfoActivity.class));
    }

    @OnClick(R.id.tvMedicine)
    void OnClicktvMedicine(View view) {
        startActivity(new Intent(getActivity(), AlarmPillActivity.class));
    }

    @OnClick(R.id.tvCustom)
    void OnClicktvCustom(View view) {
        startActivity(new Intent(getActivity(), AlarmCustomActivity.class));
    }

    @OnClick(R.id.tvDrink)
    void OnClicktvDrink(View view) {
        startActivity(new Intent(getActivity(), AlarmDrinkActivity.class));
    }

    @OnClick(R.id.tvCamera)
    void OnClicktvCamera() {
        // The camera screen opens only when CheckUtil.checkPermission reports the camera
        // permission as present.
        if (!CheckUtil.checkPermission(getActivity(), "", Manifest.permission.CAMERA, 0)) {
            return;
        }
        Intent iCamera = new Intent(getActivity(), CameraActivity.class);
        iCamera.putExtra("notifyBle", true);
        startActivity(iCamera);
    }

    @OnClick(R.id.tvECard)
    void OnClicktvECard() {
        Intent iECard = new Intent(getActivity(), ECardSimpleActivity.class);
        startActivity(iECard);
    }

    @OnClick(R.id.tvSmsRsp)
    void OnClicktvSmsRsp() {
        Intent iSmsRsp = new Intent(getActivity(), SmsRspSimpleActivity.class);
        startActivity(iSmsRsp);
    }

    @OnClick(R.id.tvMore)
    void OnClicktvMore() {
        startActivity(new Intent(getActivity(), SettingMoreActivity.class));
    }

    /**
     * Unbind entry point with three paths. A device whose bind flag is "0001" and whose service
     * link is up gets a confirmation dialog and a device-side unbind command, and the local
     * teardown then waits for the ACTION_NOTIFY_UNBOND_ACK case. Such a device without a link is
     * torn down at once, with no dialog. Any other device is torn down locally after confirmation.
     */
    @OnClick(R.id.ivDisconnect)
    void OnClickivDisconnect() {
        if (device != null && device.getBindFlag() != null && device.getBindFlag().equalsIgnoreCase("0001")) {
            // if the device supports unbinding, the device side is unbound first.
            try {
                // the unbind command can only be sent while the bt service is connected.
                if (DupMainActivity.mService != null && DupMainActivity.mService.isConnectBt()) {
                    new DialogPicker(getActivity()).showDialog(getString(R.string.device_unbind), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                saveLog("OnClickivDisconnect setBindedInfo to unbond.");
                                dupMainActivity.nRequestTimes = 3;
                                DupMainActivity.mService.setBindedInfo(5, 0, 1);
                                // the device is removed/disconnected on ACTION_NOTIFY_UNBOND_ACK.
                            } catch (Exception e) {
                                saveLog("OnClickivDisconnect: " + e.getMessage());
                            }
                        }
                    }, true);
                } else {
                    saveLog("OnClickivDisconnect disconnectDeviceBatch when not connect bt.");
                    disconnectDeviceBatch();
                }
            } catch (Exception e) {
                saveLog("OnClickivDisconnect" + e.getMessage());
            }

        } else {
            new DialogPicker(getActivity()).showDialog(getString(R.string.device_unbind), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveLog("OnClickivDisconnect disconnectDeviceBatch.");
                    dupMainActivity.nRequestTimes = 3;
                    disconnectDeviceBatch();
                }
            }, true);
        }

    }

    /**
     * Local unbind sequence: blocks touches behind an overlay for a fixed five seconds, drops the
     * device and its bond, then clears the OTA indicator and the service sync state. The overlay
     * timer runs independently of how long these steps take.
     */
    private void disconnectDeviceBatch() {
        showLoading();

        Handler handlerUnbindDisconnect = new Handler();
        handlerUnbindDisconnect.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 5000);

        disconnectDevice();
        // after unbound device, that should reset ota indicator.
        iBraceletplusHelper.addRunningData("P_OTA_INDICATOR", "P_OTA_INDICATOR_DISABLE");
        // The disable broadcast informs other receivers of this action; initOtaIndicator then
        // hides the two local dots using the value just written.
        Intent intent = new Intent("jringACTION_NOTIFY_DEVICE_OTA_DISABLE");
        sendBroadcastWithPackage(intent);
        initOtaIndicator();

        // after unbound device, that should reset service sync state to null, let's do it each time.
        if (dupMainActivity != null) {
            dupMainActivity.saveServiceSyncState(false);
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE on the activity window stops all touch input until hideLoading clears it.
     */
    private void showLoading() {
        dupMainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        tvMessage.setText(String.format("%s ...", getResources().getString(R.string.device_unbind)));
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        dupMainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the fragment has no context or when, on Android 12 and later,
     * BLUETOOTH_CONNECT is not granted. Otherwise it passes the device to
     * SysUtil.removeBoundDeviceAPI.
     */
    private void dicconnect(BluetoothDevice device) {
        if (getContext() == null) {
            saveLog("can not be disconnected when context is null.");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                saveLog("Manifest.permission.BLUETOOTH_CONNECT not granted.");
                return;
            }
        }

        saveLog("call removeBoundDeviceAPI.");
        SysUtil.removeBoundDeviceAPI(getActivity(), device);
    }

    /**
     * Clears every local trace of the bound device and returns the screen to the search layout,
     * then, 100 ms later, hands the matching BluetoothDevice to dicconnect. The address is
     * captured before device is nulled because the delayed step still needs it. Any exception, for
     * example with no device or no service, ends the sequence at that point with only a log line.
     */
    private void disconnectDevice() {
        try {
            iBraceletplusHelper.deleteDeviceInfoData();
            final String bleDeviceAddress = device.getBleDeviceAddress();

            device = null;
            // Cleared so that the next dial-info broadcast triggers a fresh fetch.
            currentMacid = "";
            iBraceletplusHelper.addRunningData("P_LAST_TIME_DATA", "0");

            dupMainActivity.setMacid("");
            // The dial previews become invisible; DownLoadImageTask makes a view visible again
            // when it delivers a picture.
            changeImageState(dial_img_1, false);
            changeImageState(dial_img_2, false);
            changeImageState(dial_img_3, false);

            iBraceletplusHelper.addRunningData("FUNCTION_SHOW_BATTERY_DATA", String.valueOf(false));
            dupMainActivity.sharedPreferences.put("FUNCTION_SHOW_BATTERY_DATA", String.valueOf(false));
            // 使用service内部函数断开,而不是bluetooth adapter
            DupMainActivity.mService.disconnectBt(true);

            // The search layout appears while the delayed bond step is still pending.
            initSearch();

            // Classic Bluetooth address cached for this BLE address. When none is cached, the
            // getter returns its default, and the delayed step falls back to the BLE address
            // itself.
            String btMacAddress = iBraceletplusHelper.getRunningData("P_DEVICE_BT_MAC" + bleDeviceAddress, "00:00:00:00:00:00");

            saveLog("disconnectDevice mac: " + btMacAddress);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BluetoothDevice roomdevice = null;
                    // A match with the default above means no classic address was cached.
                    if (btMacAddress.equalsIgnoreCase("00:00:00:00:00:00")) {
                        roomdevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleDeviceAddress);
                    } else {
                        // use the bt mac address kept in the local store.
                        roomdevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(btMacAddress);
                    }
                    dicconnect(roomdevice);
                }
            }, 100);


        } catch (Exception e) {
            saveLog("disconnectDevice: " + e.getMessage());
        }
    }

    private void changeImageState(ImageView imageView, boolean bVisible) {
        if (bVisible) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets up the initial state. It loads the saved device, creates the scan-list adapter, and
     * shows either the search layout or the device card. It then registers the receiver, loads
     * dial previews from cache or network, and sets the OTA dots and test title. The adapter has
     * to exist before initSearch attaches it to the list.
     */
    private void initView() {
        device = iBraceletplusHelper.getBleDeviceInfo();
        saDevice = new SimpleAdapter(getActivity(), alhmDevice, R.layout.item_listview_device, new String[]{"ivSignal", "tvRssi", "tvName", "tvMac", "ivConnect"}, new int[]{R.id.ivSignal, R.id.tvRssi, R.id.tvName, R.id.tvMac, R.id.ivConnect});
        // An empty address means nothing is bound.
        if (device.getBleDeviceAddress().isEmpty()) {
            initSearch();
        } else {
            CheckUtil.checkBluetooth(getActivity(), getString(R.string.state_ble_stack_error));
            initDevice(device);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("jringSCANDEVICEDATA_BROADCAST");
        filter.addAction("jringACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
        filter.addAction("jringBATTERYDATA_BROADCAST");
        filter.addAction("jringACTION_NOTIFY_BLE_SYNC_DATA_END");
        // This action has no case in br and ends in its default branch.
        filter.addAction("jringACTION_NOTIFY_CHECK_CRC");
        filter.addAction("jringBLESTATECHANGED_BROADCAST");
        filter.addAction("jringFUNCTION_CHANGED");
        filter.addAction("jringDEVICE_DIALINFO_CHANGED");
        filter.addAction("jringACTION_NOTIFY_CONTACT_CHANGED");
        filter.addAction("jringACTION_NOTIFY_UNBOND_ACK");
        filter.addAction("jringACTION_NOTIFY_SMSRSP_CHANGED");
        filter.addAction("jringACTION_NOTIFY_ECARD_CHANGED");
        filter.addAction("jringACTION_NOTIFY_DEVICE_OTA_ENABLE");
        filter.addAction("jringACTION_NOTIFY_GET_DEVICE_CODE");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(br, filter);

        long curSeconds = System.currentTimeMillis() / 1000;
        long expireSeconds = Long.parseLong(iBraceletplusHelper.getRunningData("DIALMARKET_EXPIRE_TIMESTAMP", "0"));
        String dialJson = iBraceletplusHelper.getRunningData("DIALMARKET_JSON", "");

        // Fetches when the stored expiry is in the past or nothing is cached. For example, now
        // 1,000,000 s with expiry 999,000 fetches, while expiry 1,003,600 replays the cached body
        // with isLocal = true so the expiry is not extended. A missing expiry reads as "0", which
        // counts as expired.
        if (curSeconds > expireSeconds || dialJson.length() == 0) {
            checkDialServerInfoTask();
        } else {
            Message msg = new Message();
            Bundle b = new Bundle();// 存放数据
            b.putString("result", dialJson);
            b.putBoolean("isLocal", true);
            msg.setData(b);
            checkDialServerInfoHandler.sendMessage(msg);
        }
        initOtaIndicator();
        updateOfflineOxygenUI();
    }

    /**
     * Both dots show only when P_OTA_INDICATOR equals P_OTA_INDICATOR_ENABLE, ignoring case; any
     * other or missing value hides them.
     */
    private void initOtaIndicator() {
        String indicator = iBraceletplusHelper.getRunningData("P_OTA_INDICATOR", "P_OTA_INDICATOR_DISABLE");
        if (indicator.equalsIgnoreCase("P_OTA_INDICATOR_ENABLE")) {
            ivMoreRedPoint.setVisibility(View.VISIBLE);
            ivOtaRedPoint.setVisibility(View.VISIBLE);
        } else {
            ivMoreRedPoint.setVisibility(View.INVISIBLE);
            ivOtaRedPoint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Treats resuming as selection only while the main activity reports position 2; onPause
     * mirrors this for unselection.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 检查当前Fragment是否被选中
        if (getActivity() != null && ((DupMainActivity) getActivity()).getCurrentPosition() == 2) {
            onFragmentSelected();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 检查当前Fragment是否被取消选中
        if (getActivity() != null && ((DupMainActivity) getActivity()).getCurrentPosition() == 2) {
            onFragmentUnselected();
        }
    }

    /**
     * 回调方法：当Fragment被选中时
     */
    @Override
    public void onFragmentSelected() {
        // Reloads the device card, OTA dots and test title, then redraws the device picture from
        // the cached cid/did; the remaining calls only log.
        refreshData();    // 刷新UI数据
        // 更新设置UI
        updateUI();
        updateDeviceImageByType();
        // 发送分析事件
        sendAnalyticsEvent("setting_page_show");
    }

    @Override
    public void onFragmentUnselected() {
        cleanup();
    }

    private void refreshData() {
        // 这里可以添加刷新数据的逻辑
        Log.d("HomeFragment", "刷新设置数据");
    }

    /**
     * initDeviceVersion reloads the device from the database, so a binding made from another
     * screen shows up here.
     */
    private void updateUI() {
        Log.d("HomeFragment", "更新设置UI");
        initDeviceVersion();
        initOtaIndicator();
        updateOfflineOxygenUI();
    }

    /**
     * When no device is stored, nothing on screen changes.
     */
    private void initDeviceVersion() {
        device = iBraceletplusHelper.getBleDeviceInfo();
        if (!device.getBleDeviceAddress().isEmpty()) {
            initDevice(device);
        }
    }

    private void updateOfflineOxygenUI() {
        // When the device reports offline oxygen support, the test entry gets the
        // heart-rate-and-oxygen title; otherwise it gets the plain test title.
        boolean hideOffline = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_HAS_OXYGEN_OFFLINE", "false"));

        int resourceId = hideOffline ? R.string.setting_test_hr_ox : R.string.setting_test;
        tvTestTitle.setText(resourceId);
    }

    private void sendAnalyticsEvent(String eventName) {
        // 发送分析事件的实现
        Log.d("HomeFragment", "发送事件: " + eventName);
    }

    private void cleanup() {
        // 清理资源的方法
        Log.d("HomeFragment", "清理用户资源");
    }

    /**
     * POSTs to the dial-index URL for this key and returns the response body, or an empty string
     * on any failure; the connection manager is shut down in every case. The call blocks on the
     * network, so it has to run off the main thread, as checkTask does.
     */
    private String checkDialServerInfo(String user) {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            // The host comes from the "jyring.server" system property, with a built-in fallback;
            // the key fills the %1$s slot in the path.
            String serverURL = String.format("http://" + System.getProperty("jyring.server", "download.dialserver.example") + "/apps/smartband/keepfit/dialinfo/%1$s/dail.json", user);
            Log.i(TAG, "checkDialServerInfo url : " + serverURL);
            HttpPost httpPost = new HttpPost(serverURL);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String response = EntityUtils.toString(httpEntity);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Each call starts its own checkTask, which delivers its result to checkDialServerInfoHandler.
     */
    public void checkDialServerInfoTask() {
        Log.i(TAG, "checkDialServerInfoTask start");
        new checkTask().execute();
    }

    /**
     * The serial-number line is shown only when the device reports the feature and a "code" value
     * is stored in the main activity's preferences. With the feature on and no code, the line is
     * hidden but still gets the label text.
     */
    private void updateSnInfo() {
        boolean hasSN = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_HAS_DEVICE_SN", "false"));
        if (!hasSN) {
            tvDeviceSn.setVisibility(View.GONE);
            tvDeviceSn.setText("");
            return;
        }

        String code = dupMainActivity.sharedPreferences.getString("code", "");
        if (code == null || code.equalsIgnoreCase("")) {
            tvDeviceSn.setVisibility(View.GONE);
        } else {
            tvDeviceSn.setVisibility(View.VISIBLE);
        }
        tvDeviceSn.setText(getString(R.string.device_sn) + ": " + code);
    }

    /**
     * Switches to the device layout and fills it from the given item plus cached running data. The
     * connection state comes from "cur_ble_state" rather than from the service, and the method
     * ends with updateControll so the switches match the stored settings.
     */
    private void initDevice(BleDeviceItem it) {
        llDevice.setVisibility(View.VISIBLE);
        cvBleAdd.setVisibility(View.GONE);
        llEmptyDevice.setVisibility(View.GONE);
        llDeviceSearch.setVisibility(View.GONE);
        ivDisconnect.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.action_ble_devices);
        tvDeviceName.setText(it.getBleDeviceName());
        tvDeviceMac.setText(getString(R.string.device_mac) + ": " + it.getBleDeviceAddress());

        updateSnInfo();


        int ble_state = Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0"));
        if (ble_state == BluetoothProfile.STATE_CONNECTED) {
            saveLog("initDevice connect state.");
            // Battery values cached per address; both read as 0 when nothing is cached.
            int battery = Integer.valueOf(iBraceletplusHelper.getRunningData("P_TEMP_BATTERY" + it.getBleDeviceAddress(), "0"));
            int battery_state = Integer.valueOf(iBraceletplusHelper.getRunningData("P_TEMP_BATTERY_STATE" + it.getBleDeviceAddress(), "0"));
            bShowBatteryData = Boolean.parseBoolean(dupMainActivity.sharedPreferences.getString("FUNCTION_SHOW_BATTERY_DATA", "false"));

            // The ring takes degrees, computed as percent × 360 / 100 in integer math; for
            // example, 75 % gives 270, and 33 % gives 118 (11880 / 100, truncated).
            pvBattery.setProgress(0, battery * 360 / 100, 0f);
            bvBattery.setProgress(0, battery, 0f);
            saveLog("initDevice : battery = " + battery + ", state = " + battery_state);

            if (battery_state == 1) {
                saveLog("initDevice update charging image");
                ivBattery.setImageResource(R.mipmap.icon_battery_charging);
                bvBattery.setCharging(true);
            } else {
                saveLog("initDevice set battery image");
                ivBattery.setImageResource(R.mipmap.icon_battery);
                bvBattery.setCharging(false);
            }

            tvBattery.setText(String.valueOf(battery) + "%");
            tvDeviceSync.setText(R.string.state_connected);

            updateDeviceImageByType();
        } else {
            saveLog("initDevice disconnect state.");
            pvBattery.setProgress(0, 0f, 0f);
            bvBattery.setProgress(0, 0f, 0f);
            ivBattery.setImageResource(R.mipmap.icon_disconnect);
            ivDevice.setImageResource(R.mipmap.icon_disconnect);
            tvDeviceSync.setText(R.string.state_disconnected);
            saveLog("initDevice update disconnect image");
        }

        long lastSyncDate = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_SYNC" + it.getBleDeviceAddress(), "0"));
        Date lastSyncTime = new Date(lastSyncDate * 1000);

        String nickName = it.getNickname();
        String version = "";
        // The version shown here is the last four characters of a nickname exactly twelve
        // characters long. Any other length shows an empty version until the firmware broadcast
        // supplies one.
        if (nickName != null && nickName.length() == 12) {
            version = nickName.substring(nickName.length() - 4, nickName.length());
        }
        tvDeviceVersion.setText(getString(R.string.device_version) + ": " + version);

        saveLog("updateDeviceImageByType from initDevice");
        updateControll();
    }

    /**
     * Sets the device picture from the cid and did cached in the main activity's preferences under
     * "cid"/"did" plus the address without colons; for example, "AA:BB:CC:DD:EE:FF" uses the key
     * "cidAABBCCDDEEFF". It returns without change when no device is bound or either value is
     * empty, and exceptions are logged.
     */
    private void updateDeviceImageByType() {
        try {
            if (device == null || device.getBleDeviceAddress() == null || device.getBleDeviceAddress().isEmpty()) {
                return;
            }

            String macid = device.getBleDeviceAddress().replace(":", "");
            String cid = dupMainActivity.sharedPreferences.getString("cid" + macid, "");
            String did = dupMainActivity.sharedPreferences.getString("did" + macid, "");
            saveLog("updateDeviceImageByType deviceCid = " + cid + ", deviceDid = " + did);
            if (cid == null || cid.isEmpty() || did == null || did.isEmpty()) {
                return;
            }
            // Same table as the firmware-version case in br.
            if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("001C")) {
                ivDevice.setImageResource(R.mipmap.d0001001c);
            } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("0020")) {
                ivDevice.setImageResource(R.mipmap.d0001001c);
            } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("0034")) {
                ivDevice.setImageResource(R.mipmap.d0001001c);
            } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("0017")) {
                ivDevice.setImageResource(R.mipmap.d00010017);
            } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("004C")) {
                ivDevice.setImageResource(R.mipmap.d00010017);
            } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("0022")) {
                ivDevice.setImageResource(R.mipmap.d00010022);
            } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("002B")) {
                ivDevice.setImageResource(R.mipmap.d0001002b);
            } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("0010")) {
                ivDevice.setImageResource(R.mipmap.d003a0010);
            } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("0018")) {
                ivDevice.setImageResource(R.mipmap.d003a0010);
            } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("0019")) {
                ivDevice.setImageResource(R.mipmap.d003a0010);
            } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("0045")) {
                ivDevice.setImageResource(R.mipmap.d003a0010);
            } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("001C")) {
                ivDevice.setImageResource(R.mipmap.d003a001c);
            } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("005B")) {
                ivDevice.setImageResource(R.mipmap.d003a001c);
            } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("0062")) {
                ivDevice.setImageResource(R.mipmap.d003a001c);
            } else if (cid.equalsIgnoreCase("003A") && did.equalsIgnoreCase("0063")) {
                ivDevice.setImageResource(R.mipmap.d003a0063);
            } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("003A")) {
                ivDevice.setImageResource(R.mipmap.alt_device);
            } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("0048")) {
                ivDevice.setImageResource(R.mipmap.d00010048);
            } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("0049")) {
                ivDevice.setImageResource(R.mipmap.d00010049);
            } else if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("004A")) {
                ivDevice.setImageResource(R.mipmap.d0001004a);
            } else {
                ivDevice.setImageResource(R.mipmap.alt_device);
            }
        } catch (Exception ex) {
            saveLog("updateDeviceImageByType: " + ex.getMessage());
        }


    }

    @OnClick(R.id.tvQuite)
    void OnClicktvQuite() {
        startActivity(new Intent(dupMainActivity, QuiteModeActivity.class));
    }

    @OnClick(R.id.tvOta)
    void OnClicktvOta() {
        startActivity(new Intent(dupMainActivity, OtaActivity.class));
    }

    /**
     * Brings the switches and feature rows in line with the stored settings and the device feature
     * flags. Several rows (alarm, sedentary, power saving, reminder, contact, dial, wallpaper,
     * custom alarm, e-card, SMS reply and others) are hidden unconditionally, while the rest
     * follow their FUNCTION_* flags.
     */
    private void updateControll() {
        // The flag brackets the setChecked calls below. Each change fires its listener, and for
        // sCall the flag routes that listener to a direct store instead of a permission request.
        bInitControll = true;
        sCall.setChecked(Boolean.valueOf(iBraceletplusHelper.getRunningData("Enable_New_Call", "false")));
        sMessage.setChecked(Boolean.valueOf(iBraceletplusHelper.getRunningData("Enable_New_Sms", "false")));
        sMusic.setChecked(Boolean.valueOf(iBraceletplusHelper.getRunningData("P_ENABLE_MUSIC", "false")));
        bInitControll = false;

        // The FUNCTION_HIDE_* flags are read from the main activity's preferences, not from
        // running data, and hide a row only when they parse as "true".
        boolean hide = Boolean.parseBoolean(dupMainActivity.sharedPreferences.getString("FUNCTION_HIDE_CALL", "false"));
        if (hide) {
            cvCall.setVisibility(View.GONE);
        } else {
            cvCall.setVisibility(View.VISIBLE);
        }

        hide = Boolean.parseBoolean(dupMainActivity.sharedPreferences.getString("FUNCTION_HIDE_SMS", "false"));
        if (hide) {
            cvSms.setVisibility(View.GONE);
        } else {
            cvSms.setVisibility(View.VISIBLE);
        }

        hide = Boolean.parseBoolean(dupMainActivity.sharedPreferences.getString("FUNCTION_HIDE_NOTIFICATION", "false"));
        if (hide) {
            cvNotify.setVisibility(View.GONE);
        } else {
            cvNotify.setVisibility(View.VISIBLE);
        }

        llAlarm.setVisibility(View.GONE);
        llSedentary.setVisibility(View.GONE);

        llSettingMore.setVisibility(View.GONE);
        llSettingMoreContent.setVisibility(View.VISIBLE);

        saTime = new String[]{getString(R.string.setting_time_default), getString(R.string.setting_time_12), getString(R.string.setting_time_24),};
        // The stored index selects the label; the default "0" picks setting_time_default.
        int nChoice = Integer.parseInt(iBraceletplusHelper.getRunningData("P_ENABLE_TIME_24", "0"));
        tvTimeFormat.setText(saTime[nChoice]);

        saLightDegree = new String[]{getString(R.string.setting_lightdegree_1), getString(R.string.setting_lightdegree_2), getString(R.string.setting_lightdegree_3), getString(R.string.setting_lightdegree_4), getString(R.string.setting_lightdegree_5)};
        // The default index 4 selects the fifth label.
        nChoice = Integer.parseInt(iBraceletplusHelper.getRunningData("P_LIGHTDEGREE_CLASS", "4"));
        tvLightDegree.setText(saLightDegree[nChoice]);

        // cvTimeFormat is visible only while the device reports FUNCTION_TIME; mrlTime is hidden
        // in both cases.
        if (!Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_TIME", "false"))) {
            cvTimeFormat.setVisibility(View.GONE);
            mrlTime.setVisibility(View.GONE);
        } else {
            cvTimeFormat.setVisibility(View.VISIBLE);
            mrlTime.setVisibility(View.GONE);
        }

        // The stored anti-lost state is applied to the switch even though its row is hidden.
        boolean bLost = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_LOST" + getMacid(), "false"));
        sLost.setChecked(bLost);
        mrlLost.setVisibility(View.GONE);

        rlWechat.setVisibility(View.GONE);

        hide = Boolean.parseBoolean(dupMainActivity.sharedPreferences.getString("FUNCTION_HIDE_FINDDEVICE", "false"));
        if (hide) {
            cvFindDevice.setVisibility(View.GONE);
        } else {
            cvFindDevice.setVisibility(View.VISIBLE);
        }

        llSavingPower.setVisibility(View.GONE);
        llReminder.setVisibility(View.GONE);
        llContact.setVisibility(View.GONE);
        llDial.setVisibility(View.GONE);
        rlWallpaper.setVisibility(View.GONE);
        rlCustomAlarm.setVisibility(View.GONE);
        rlECard.setVisibility(View.GONE);
        rlSmsRsp.setVisibility(View.GONE);

        boolean bShortVideo = Boolean.parseBoolean(dupMainActivity.sharedPreferences.getString("FUNCTION_SHOW_SHORTVIDEO", "false"));
        cvShortVideoTitle.setVisibility(bShortVideo ? View.VISIBLE : View.GONE);

        // bShowBatteryData is refreshed only while connected; otherwise it keeps its previous
        // value.
        int ble_state = Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0"));
        if (ble_state == BluetoothProfile.STATE_CONNECTED) {
            bShowBatteryData = Boolean.parseBoolean(dupMainActivity.sharedPreferences.getString("FUNCTION_SHOW_BATTERY_DATA", "false"));
        }

        boolean bAutoHeartTest = Boolean.parseBoolean(dupMainActivity.sharedPreferences.getString("FUNCTION_HEART", "false"));
        cvAutoHeartTest.setVisibility(bAutoHeartTest ? View.VISIBLE : View.GONE);

        boolean bShowLightDegree = Boolean.parseBoolean(dupMainActivity.sharedPreferences.getString("FUNCTION_SHOW_LIGHTDEGREE", "false"));
        rlLightDegree.setVisibility(bShowLightDegree ? View.VISIBLE : View.GONE);

    }

    @OnClick(R.id.tvFind)
    void OnClicktvFind() {
        try {
            Intent iFindDevice = new Intent(dupMainActivity, SearchDeviceActivity.class);
            startActivity(iFindDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After confirmation, sends mode 4 (the same value as tvReset) and also deletes the sport and
     * health history and the per-device cached readings. The cached keys are a prefix plus the
     * address with no separator, matching what initDevice reads, for example "P_TEMP_BATTERY" +
     * address.
     */
    @OnClick(R.id.tvLow)
    void OnClicktvLow() {
        new DialogPicker(dupMainActivity).showDialog(getString(R.string.action_default), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (DupMainActivity.mService != null) {
                        DupMainActivity.mService.setDeviceMode(4);
                        // Also delete sport and health records and cached running data.
                        String macid = dupMainActivity.getMacid();
                        iBraceletplusHelper.deleteSportHistory(macid);
                        iBraceletplusHelper.deleteHealthHistory(macid);

                        iBraceletplusHelper.delRunningData("P_TEMP_BATTERY" + macid);
                        iBraceletplusHelper.delRunningData("P_TEMP_BATTERY_STATE" + macid);
                        iBraceletplusHelper.delRunningData("P_TEMP_STEP" + macid);
                        iBraceletplusHelper.delRunningData("P_TEMP_STEP_TIMESTAMP" + macid);
                        iBraceletplusHelper.delRunningData("P_TEMP_STEP_TIME" + macid);
                        iBraceletplusHelper.delRunningData("P_TEMP_DISTANCE" + macid);
                        iBraceletplusHelper.delRunningData("P_TEMP_CALORIE" + macid);
                        iBraceletplusHelper.delRunningData("P_TEMP_HEARTRATE" + macid);
                        // These three keys carry no address suffix.
                        iBraceletplusHelper.delRunningData("WearMode");
                        iBraceletplusHelper.delRunningData("P_GOAL_STEP");
                        iBraceletplusHelper.delRunningData("DistanceUnit");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * Sends mode 3 after confirmation; nothing is sent while the service handle is null.
     */
    @OnClick(R.id.tvRestart)
    void OnClicktvRestart() {
        new DialogPicker(dupMainActivity).showDialog(getString(R.string.action_restart), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (DupMainActivity.mService != null) {
                        DupMainActivity.mService.setDeviceMode(3);
                    }
                } catch (Exception e) {
                    saveLog("OnClicktvRestart: " + e.getMessage());
                }
            }
        }, true);
    }

    @OnClick(R.id.tvReset)
    void OnClicktvReset() {
        new DialogPicker(dupMainActivity).showDialog(getString(R.string.action_reset), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (DupMainActivity.mService != null) {
                        DupMainActivity.mService.setDeviceMode(4);
                    }
                } catch (Exception e) {
                    saveLog("OnClicktvReset: " + e.getMessage());
                }
            }
        }, true);
    }

    @OnClick(R.id.tvSleep)
    void OnClicktvSleep() {
        startActivity(new Intent(dupMainActivity, SleepActivity.class));
    }

    @OnClick(R.id.tvTest)
    void OnClicktvTest() {
        startActivity(new Intent(dupMainActivity, HeartrateTestActivity.class));
    }

    /**
     * Shows the three time-format choices with the stored one preselected. Choosing one stores its
     * index, converts it with DateUtil.getHourFormat, and sends that value when the device reports
     * FUNCTION_TIME, or 0 otherwise. The choice stays stored even if sending fails.
     */
    @OnClick(R.id.tvTimeFormat)
    void OnClicktvTimeFormat() {
        // 判断是否2次单击间隔时间小于1秒
        if (System.currentTimeMillis() - timeLast < 1000) {
            return;
        }

        timeLast = System.currentTimeMillis();

        int nChoice = Integer.parseInt(iBraceletplusHelper.getRunningData("P_ENABLE_TIME_24", "0"));
        // saTime must already have been filled by updateControll; the list and the stored index
        // share the same order.
        final List<String> choiceItems = Arrays.asList(saTime);
        // 构建adapter
        SingleChoiceAdapter adapter = new SingleChoiceAdapter(dupMainActivity, choiceItems);
        adapter.setSelectedPosition(nChoice);

        // 构建AlertDialog
        AlertDialog.Builder dialog = new AlertDialog.Builder(dupMainActivity);
        dialog.setTitle(R.string.setting_time);
        dialog.setAdapter(adapter, (dialogInterface, position) -> {
            String item = choiceItems.get(position);
            tvTimeFormat.setText(saTime[position]);
            iBraceletplusHelper.addRunningData("P_ENABLE_TIME_24", String.valueOf(position));
            int nHour = DateUtil.getHourFormat(dupMainActivity, position);
            try {
                if (DupMainActivity.mService != null) {
                    if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_TIME", "false"))) {
                        DupMainActivity.mService.setHourFormat(nHour);
                    } else {
                        DupMainActivity.mService.setHourFormat(0);
                    }
                }
            } catch (Exception e) {
                saveLog("OnClicktvTimeFormat: " + e.getMessage());
            }
            dialogInterface.dismiss();
        });
        dialog.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * Brightness picker with the same debounce pattern but its own timestamp. The choice is stored
     * as a 0-based index and pushed through dupMainActivity.setOption only when a service exists
     * and FUNCTION_SHOW_LIGHTDEGREE is "true" in running data. The row's visibility follows the
     * preference of that name instead.
     */
    @OnClick(R.id.tvLightDegree)
    void OnClicktvLightDegree() {
        // 判断是否2次单击间隔时间小于1秒
        if (System.currentTimeMillis() - lightDegreeLast < 1000) {
            return;
        }

        lightDegreeLast = System.currentTimeMillis();

        saLightDegree = new String[]{getString(R.string.setting_lightdegree_1), getString(R.string.setting_lightdegree_2), getString(R.string.setting_lightdegree_3), getString(R.string.setting_lightdegree_4), getString(R.string.setting_lightdegree_5)};
        int nChoice = Integer.parseInt(iBraceletplusHelper.getRunningData("P_LIGHTDEGREE_CLASS", "4"));
        final List<String> choiceItems = Arrays.asList(saLightDegree);
        // 构建adapter
        SingleChoiceAdapter adapter = new SingleChoiceAdapter(dupMainActivity, choiceItems);
        adapter.setSelectedPosition(nChoice);

        // 构建AlertDialog
        AlertDialog.Builder dialog = new AlertDialog.Builder(dupMainActivity);
        dialog.setTitle(R.string.action_lightdegree);
        dialog.setAdapter(adapter, (dialogInterface, position) -> {
            String item = choiceItems.get(position);
            tvLightDegree.setText(saLightDegree[position]);
            iBraceletplusHelper.addRunningData("P_LIGHTDEGREE_CLASS", String.valueOf(position));
            int nHour = DateUtil.getHourFormat(dupMainActivity, position);

            if (DupMainActivity.mService != null && Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_SHOW_LIGHTDEGREE", "false"))) {
                dupMainActivity.setOption();
            }
            dialogInterface.dismiss();
        });
        dialog.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.create().show();
    }

    @OnClick(R.id.tvShortVideo)
    void OnClicktvShortVideo() {
        startActivity(new Intent(dupMainActivity, ShortVideoActivity.class));
    }

    /**
     * Picker bound to tvTime. DialogPicker reports the chosen list index in its first callback
     * argument, which is stored and sent the same way as in OnClicktvTimeFormat.
     */
    @OnClick(R.id.tvTime)
    public void onTvTimeClicked() {
        // 判断是否2次单击间隔时间小于1秒
        if (System.currentTimeMillis() - timeLast < 1000) {
            return;
        }

        timeLast = System.currentTimeMillis();

        // Finds which label tvTime currently shows; when none matches, index 0 is kept.
        int nChoice = 0;
        for (int i = 0; i < saTime.length; i++) {
            if (tvTime.getText().toString().equals(saTime[i])) {
                nChoice = i;
            }
        }

        DialogPicker dialogPicker = new DialogPicker(dupMainActivity);
        dialogPicker.showList(saTime);
        dialogPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int nYear, int nMonth, int nDay) {
                tvTime.setText(saTime[nYear]);
                iBraceletplusHelper.addRunningData("P_ENABLE_TIME_24", String.valueOf(nYear));
                int nHour = DateUtil.getHourFormat(dupMainActivity, nYear);

                try {
                    if (DupMainActivity.mService != null) {
                        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_TIME", "false"))) {
                            DupMainActivity.mService.setHourFormat(nHour);
                        } else {
                            DupMainActivity.mService.setHourFormat(0);
                        }
                    }
                } catch (Exception e) {
                    saveLog("onTvTimeClicked: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Bound as a click, so isChecked already holds the new state. That state is stored under
     * "P_ENABLE_LOST" plus the bound address and then sent to the service.
     */
    @OnClick(R.id.sLost)
    public void onSLostCheckedChanged() {
        boolean bLost = sLost.isChecked();

        try {
            iBraceletplusHelper.addRunningData("P_ENABLE_LOST" + getMacid(), String.valueOf(bLost));

            if (DupMainActivity.mService != null) {
                DupMainActivity.mService.setAntiLost(bLost);
            }
        } catch (Exception e) {
            saveLog("onSLostCheckedChanged: " + e.getMessage());
        }
    }

    /**
     * Opens its screen only when CheckUtil reports the storage permission as present.
     */
    @OnClick(R.id.tvWechat)
    void OnClicktvWechat() {
        if (!CheckUtil.checkPermission(getActivity(), "", Manifest.permission.WRITE_EXTERNAL_STORAGE, 0)) {
            return;
        }

        Intent iWeChat = new Intent(dupMainActivity, WechatSportActivity.class);
        startActivity(iWeChat);
    }

    /**
     * Ends a scan: clears bSearch, tells the service to stop scanning, stops the ripple and resets
     * the hint texts; the hint block reappears only when nothing was found. Views are null-checked
     * because this also runs from onDestroyView and from the ten-second timer in
     * requestBlePermission, which can fire after the view is gone.
     */
    private void OnClickbStop() {
        try {
            bSearch = false;
            DupMainActivity.callRemoteScanDevice(bSearch);

            ad.stop();
            if (alhmDevice.size() == 0) {
                if (llHint != null) {
                    llHint.setVisibility(View.VISIBLE);
                }
            }
            if (tvHint != null) {
                tvHint.setText(R.string.action_scan);
            }
            if (tvHint2 != null) {
                tvHint2.setText(R.string.device_add_error_desc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivSearch)
    void OnClickivSearch() {
        startSearch("", "");
    }

    private int request_location_code = 1024;
    private int request_ble_scan_code = 1025;
    private int request_ble_connect_code = 1026;
    /**
     * Starts a scan, or stops the running one when called again. The name and MAC set the
     * bonded-device filter used by br, and empty strings list every device. The hint texts change
     * before the Bluetooth and permission checks, and a missing permission first brings up an
     * explanation dialog.
     */
    public void startSearch(String name, String mac) {
        bondDeviceName = name;
        bondDeviceMac = mac;

        if (bSearch) {
            OnClickbStop();
            return;
        }

        tvHint.setText(R.string.action_scanning);
        tvHint2.setText(R.string.device_add_desc);

        if (!CheckUtil.checkBluetooth(getActivity(), getString(R.string.state_ble_stack_error))) {
            return;
        }

        boolean checkResult = true;
        // From API 31, both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be present; earlier versions
        // check coarse location. Either way, the following request asks for MIN_BLUETOOTH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkResult = CheckUtil.hasPermission(getActivity(),"",Manifest.permission.BLUETOOTH_SCAN,0)
                    && CheckUtil.hasPermission(getActivity(),"",Manifest.permission.BLUETOOTH_CONNECT,0);
        }else {
            checkResult = CheckUtil.hasPermission(getActivity(),"",Manifest.permission.ACCESS_COARSE_LOCATION,0);
        }
        if (!checkResult) {
            new android.app.AlertDialog.Builder(getActivity()).setMessage(R.string.permission_ble_scan)
                    .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                requestBlePermission();
                            } catch (Exception ex) {
                            }
                        }
                    }).show();
        } else {

            try {
                requestBlePermission();
            } catch (Exception ex) {
            }
        }
    }


    /**
     * Requests MIN_BLUETOOTH through XXPermissions and starts the scan only when all are granted.
     * It resets the list and device, replays previously seen bonded devices, starts the service
     * scan and the ripple, and schedules OnClickbStop ten seconds later.
     */
    private void requestBlePermission() {
        XXPermissions.with(this)
                // 申请多个权限
                .permission(MIN_BLUETOOTH)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            toast(getString(R.string.permission_not_all_granted));
                            return;
                        }else {

                            bSearch = true;
                            alhmDevice.clear();
                            saDevice.notifyDataSetChanged();

                            device = null;
                            // re-announce bonded devices that were seen in an earlier scan
                            for (BluetoothDevice bt : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
                                saveLog("startSearch : " + bt.getAddress() + " type: " + bt.getType());
                                String strName = bt.getName();
                                String macAddress = bt.getAddress();

                                // Only bonded devices that br has marked under
                                // "P_SCAN_DEVICE_CHECK_" + address are replayed; bonded devices
                                // never seen in a scan stay out of the list.
                                String hadScanedDeviceCheck = iBraceletplusHelper.getRunningData("P_SCAN_DEVICE_CHECK_" + macAddress, String.valueOf(false));
                                if (!Boolean.parseBoolean(hadScanedDeviceCheck)) {
                                    continue;
                                }

                                Intent intent = new Intent("jringSCANDEVICEDATA_BROADCAST");
                                intent.putExtra("device_name", strName);
                                intent.putExtra("device_mac_address", macAddress);
                                // The fixed RSSI of 50 passes getSignal's first test (50 > -50),
                                // so replayed entries get the strongest signal icon.
                                intent.putExtra("device_rssi", 50);
                                intent.putExtra("device_ver", "");
                                intent.putExtra("device_cid", "");
                                intent.putExtra("device_did", "");
                                intent.putExtra("device_bindflag", "0");
                                intent.putExtra("device_bindstate", "0");
                                // Unnamed bonded devices are skipped. Replayed entries go through
                                // br exactly like live results, including the bonded-filter
                                // handling.
                                if (strName != null && !strName.equals("")) {
                                    sendBroadcastWithPackage(intent);
                                }
                            }

                            DupMainActivity.callRemoteScanDevice(bSearch);
                            ad.start();
                            llHint.setVisibility(View.GONE);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    OnClickbStop();
                                }
                            }, 10000);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            toast(getString(R.string.permission_all_denied_forever));
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            toast(getString(R.string.permission_all_denied));
                        }
                    }
                });
    }

    /**
     * Connects to the selected device: it stops the scan, empties the list, saves the device and
     * starts the service connection. It then shows the device card when hosted by DupMainActivity;
     * any other host is cast to GuideActivity and advanced. Failures in the save-and-connect block
     * are only printed, and the UI still moves on.
     */
    void OnClickivConnect() {
        if (device == null) {
            Toast.makeText(getActivity(), getString(R.string.app_device_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        // The scan is stopped before connectBt is issued.
        OnClickbStop();
        alhmDevice.clear();
        saDevice.notifyDataSetChanged();

        try {
            // P_LAST_TIME_DATA is reset to "0" here and in disconnectDevice, so each newly bound
            // device starts from that value.
            iBraceletplusHelper.insertDeviceInfo(device);
            iBraceletplusHelper.addRunningData("P_LAST_TIME_DATA", "0");

            DupMainActivity.mService.connectBt(device.getBleDeviceName(), device.getBleDeviceAddress());
            dupMainActivity.sharedPreferences.put("macid", device.getBleDeviceAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getActivity() instanceof DupMainActivity) {
            ((DupMainActivity) getActivity()).setMacid(device.getBleDeviceAddress());
            initDevice(device);
        } else {
            ((GuideActivity) getActivity()).next();
        }
    }

    /**
     * Shows the add-device layout and wires up the list: llSearch's background becomes ad, the
     * adapter is attached, and a row click turns that row into the pending device and connects.
     */
    private void initSearch() {
        llDevice.setVisibility(View.GONE);
        cvBleAdd.setVisibility(View.VISIBLE);
        llEmptyDevice.setVisibility(View.VISIBLE);
        llDeviceSearch.setVisibility(View.GONE);
        ivDisconnect.setVisibility(View.GONE);

        llHint.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.device_add);

        tvHint2.setVisibility(View.INVISIBLE);
        tvHint2.setText(R.string.device_add_desc);
        llSearch.setBackgroundResource(R.drawable.animation_ripple);
        // The cast requires the ripple background to be an AnimationDrawable; ad has to be taken
        // from it before startSearch can animate it.
        ad = (AnimationDrawable) llSearch.getBackground();
        lvDevice.setAdapter(saDevice);
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                device = new BleDeviceItem();
                for (int i = 0; i < alhmDevice.size(); i++) {
                    HashMap<String, Object> hmDevice = alhmDevice.get(i);
                    // Every row is reset to the unselected marker, and only the clicked row's data
                    // is copied into device. Rows replayed from bonded devices carry empty ver,
                    // cid and did and a bind flag of "0".
                    hmDevice.put("ivConnect", R.mipmap.unselect);

                    if (i == position) {
                        device.setBleDeviceName(hmDevice.get("tvName").toString());
                        device.setBleDeviceAddress(hmDevice.get("tvMac").toString());
                        device.setVer(hmDevice.get("ver").toString());
                        device.setCid(hmDevice.get("cid").toString());
                        device.setDid(hmDevice.get("did").toString());
                        device.setBindFlag(hmDevice.get("bindFlag").toString());
                        device.setBindState(hmDevice.get("bindState").toString());
                    }
                }
                saDevice.notifyDataSetChanged();
                OnClickivConnect();
            }
        });

    }

    /**
     * Request code 1024 with RESULT_OK resends the contact CRC and the contact list, the same way
     * the CONTACT_CHANGED broadcast does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            try {
                String long2Hex = Long.toHexString(Long.parseLong(iBraceletplusHelper.getRunningData("P_LATEST_CONTACT_CRC", "0")));
                Log.i("setContactCrc", long2Hex);
                DupMainActivity.mService.setContactCrc(long2Hex);

                ArrayList<ContactInfoItem> contactInfos = iBraceletplusHelper.queryContactInfos();
                ContactInfo contactInfo = new ContactInfo(contactInfos);
                DupMainActivity.mService.setContactInfo(contactInfo);
            } catch (Exception e) {
                saveLog("onActivityResult: " + e.getMessage());
            }
        }
    }

    /**
     * Hides the add card, shows the search panel with its hint, then scans without a bonded
     * filter.
     */
    @OnClick(R.id.llBleAdd)
    void OnClickllBleAdd(View view) {
        cvBleAdd.setVisibility(View.GONE);
        llEmptyDevice.setVisibility(View.GONE);
        llDeviceSearch.setVisibility(View.VISIBLE);
        tvHint2.setVisibility(View.VISIBLE);
        startSearch("", "");
    }

    /**
     * Leaves the search panel and stops the scan.
     */
    @OnClick(R.id.ivBack)
    void OnClickivBack(View view) {
        cvBleAdd.setVisibility(View.VISIBLE);
        llEmptyDevice.setVisibility(View.VISIBLE);
        llDeviceSearch.setVisibility(View.GONE);
        OnClickbStop();
    }

    /**
     * True only when fileName, after canonical resolution, lies inside dirPath. For example,
     * "a.pmg" gives true and "../a.pmg" gives false, and any IOException while resolving also
     * gives false. Appending the separator stops a sibling such as "../dailimgs2/a.pmg" from
     * matching the "dailimgs" directory.
     */
    private static boolean isInDirectory(String dirPath, String fileName) {
        try {
            File dir = new File(dirPath).getCanonicalFile();
            File file = new File(dir, fileName).getCanonicalFile();
            return file.getPath().startsWith(dir.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Maps RSSI in dBm to one of five bar icons using strict thresholds at -50, -65, -80 and -95.
     * For example, -60 gives icon_signal3, and -95 fails every test and gives icon_signal0.
     */
    private int getSignal(int nRssi) {
        if (nRssi > -50) return R.mipmap.icon_signal4;
        else if (nRssi > -65) return R.mipmap.icon_signal3;
        else if (nRssi > -80) return R.mipmap.icon_signal2;
        else if (nRssi > -95) return R.mipmap.icon_signal1;
        else return R.mipmap.icon_signal0;
    }

    /**
     * Downloads one dial preview for the given view and saves it under filename in the dial image
     * directory.
     */
    private class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;
        String filename;

        public DownLoadImageTask(ImageView imageView, String filename) {
            this.imageView = imageView;
            this.filename = filename;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            Date dDate = new Date();
            // The current time in milliseconds is appended as a query parameter, so every request
            // uses a different URL. The method returns null when the download or decode fails.
            String urlDisplay = urls[0] + "?t=" + String.valueOf(dDate.getTime());
            Log.i(TAG, "DownLoadImageTask url:" + urlDisplay);
            Bitmap bm = null;
            try {
                try (InputStream in = new URL(urlDisplay).openStream()) {
                    bm = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            Log.i(TAG, "DownLoadImageTask completed.");
            // The view is made visible and given the result even when it is null. The file is
            // written only when filename resolves inside the directory.
            if (imageView != null) {
                imageView.setImageBitmap(result);
                changeImageState(imageView, true);

                String saveDirPath = SysUtil.createSDCardDir(getContext(), "/JRing/dailimgs");
                if (isInDirectory(saveDirPath, filename)) {
                    ImageUtil.saveBitmap(result, saveDirPath + "/" + filename);
                }
                Log.i(TAG, "DownLoadImageTask update image.");
            }
        }
    }

    /**
     * Background fetch of the dial index for the bound device. doInBackground stores the body in
     * result and returns null, and onPostExecute forwards result (without isLocal, so the handler
     * caches it) to checkDialServerInfoHandler after delay_show_ui_timeout ms on the main looper.
     */
    private class checkTask extends AsyncTask<Integer, Integer, String> {
        /**
         * Written by doInBackground on the worker thread and read after onPostExecute on the main
         * thread; AsyncTask runs those two steps in that order.
         */
        protected String result;

        //执行异步任务
        @Override
        protected String doInBackground(Integer... params) {
            try {
                Log.i(TAG, "checkDialServerInfoTask checkTask doInBackground");
                String cid = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTTYPE-" + device.getBleDeviceAddress(), "default");
                String did = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTID-" + device.getBleDeviceAddress(), "default");

                // If device is null, the exception is caught here and result stays null; the
                // handler then fails inside its own try and only logs.
                result = checkDialServerInfo(cid + did);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        //后台任务执行完之后被调用
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i(TAG, "checkDialServerInfoTask checkTask onPostExecute");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    Bundle b = new Bundle();// 存放数据
                    b.putString("result", result);
                    msg.setData(b);
                    checkDialServerInfoHandler.sendMessage(msg);
                }
            }, delay_show_ui_timeout);
        }
    }

}
