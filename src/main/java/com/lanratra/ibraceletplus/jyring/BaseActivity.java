/*
 * Gives every screen shared setup: on creation it registers with AppMng's activity list, loads the
 * session token, member ID, user ID and stored BLE device address from the SQLite helper, and
 * styles the system bars on Android 11+. setContentView binds ButterKnife, calls the setStatusMain
 * hook and wires an optional back button. Helpers re-read stored values, write UI logs and send
 * package-scoped broadcasts. They also check whether any per-app notification toggle is on and
 * whether this package is an enabled notification listener, opening the listener settings when it
 * is not. A static field exposes the most recently created activity.
 */
package com.lanratra.ibraceletplus.jyring;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;
import com.lanratra.ibraceletplus.jyring.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

public class BaseActivity extends FragmentActivity {

    /**
     * Shared activity registry; this activity adds itself in onCreate and removes itself in
     * onDestroy.
     */
    private AppMng am = AppMng.getInstance();

    public AppPreferences sharedPreferences;

    /**
     * Fetched when the field is initialised and may still be null then, so onCreate fetches it
     * again before reading stored values.
     */
    public IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    public String TAG = this.getClass().getSimpleName();
    public BleDeviceItem bleDeviceItem;

    /**
     * Mirrors of stored values that default to empty strings; filled in onCreate and refreshed
     * only by getMid and getMacid, so they can go stale between those calls.
     */
    public String macid = "";
    public String uid = "";
    public String tid = "";
    public String mid = "";
    /**
     * 时区
     */
    public String timezone = new SimpleDateFormat("Z", Locale.getDefault()).format(new Date());
    public Typeface typeface;

    /**
     * Points at the most recently created BaseActivity; onDestroy clears it only if it still
     * refers to the activity being destroyed, so finishing an older screen does not wipe a newer
     * one.
     */
    private static BaseActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must exist before the notification helpers run, because
        // isAppNotifyEnable and resetNotificationSetting read and write them.
        sharedPreferences = new AppPreferences(BaseActivity.this);
        instance = this;
        if (am != null) {
            am.addActivity(this);
        }
        if (iBraceletplusHelper == null) {
            iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
        }

        // Stored keys Token, memberid and userid fill tid, mid and uid; absent values stay as
        // empty strings, and macid stays empty when no device is stored.
        if (iBraceletplusHelper != null) {
            tid = iBraceletplusHelper.getRunningData("Token", "");
            mid = iBraceletplusHelper.getRunningData("memberid", "");
            uid = iBraceletplusHelper.getRunningData("userid", "");
            bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();
            if (bleDeviceItem != null) {
                macid = bleDeviceItem.getBleDeviceAddress();
            }
        }
        typeface = ViewUtil.getTypeface(getActivity());

        // On Android 11+, keep the status bar visible with dark icons and draw behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController windowInsetsController;
            windowInsetsController = getWindow().getDecorView().getWindowInsetsController();
            if (null != windowInsetsController) {
                windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                windowInsetsController.show(WindowInsets.Type.statusBars());
                windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
            // Lets content draw under the system bars, so layouts must apply window insets
            // themselves.
            getWindow().setDecorFitsSystemWindows(false);
        }
    }

    /**
     * getter on the instance
     * @return instance
     */
    public static BaseActivity getInstance(){
        return instance;
    }

    public Activity getActivity() {
        return BaseActivity.this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        if (am != null) {
            am.removeActivity(this);
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow inflation so the injected views resolve; after it the status-bar
        // hook runs, and an ivBack view, if the layout has one, finishes the activity on tap.
        ButterKnife.bind(this);
        setStatusMain();
        ImageView back = findViewById(R.id.ivBack);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    finish();
                }
            });
        }
    }

    public void reportError(String TAG) {

    }

    /**
     * Empty hooks for subclasses to override; setStatusMain is called from setContentView after
     * binding.
     */
    public void setStatusMain() {

    }

    public void setStatusEcg() {

    }

    public void setStatusFemaleRemind() {

    }

    public String getMid() {
        return (mid = iBraceletplusHelper.getRunningData("memberid", ""));
    }

    public String getMacid() {
        bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();
        if (bleDeviceItem != null) {
            macid = bleDeviceItem.getBleDeviceAddress();
        } else {
            macid = "";
        }
        return macid;
    }

    /**
     * Parses the stored cur_ble_state as an int, 0 when unset; a non-numeric stored value throws
     * NumberFormatException.
     */
    public int getState() {
        return Integer.parseInt(
                iBraceletplusHelper.getRunningData("cur_ble_state", String.valueOf(0)));
    }

    public void saveLog(String str) {

        Log.d(TAG, str);
        // The file name is a date string from DateUtil followed by -ui.log, so entries with the
        // same date string share one file.
        SysUtil.writeTxtToFile(BaseActivity.this, str, "/JRing/log/", DateUtil.getDateString(new Date(), 0, 2) + "-ui.log");
    }

    /**
     * 为应用内部发送带有包名的广播 {@link #sendBroadcastWithPackage}
     * @param intent
     */
    public void sendBroadcastWithPackage(Intent intent){
        intent.setPackage("com.lanratra.ibraceletplus.jyring");
        // LocalBroadcastManager delivers only within this process, to receivers registered with
        // LocalBroadcastManager itself.
        LocalBroadcastManager.getInstance(BaseActivity.this).sendBroadcast(intent);
    }

    /**
     * 为应用内部发送带有包名的广播 {@link #sendBroadcastWithPackage}
     * @param intent
     */
    public void sendBroadcastWithPackageToService(Intent intent){
        intent.setPackage("com.lanratra.ibraceletplus.jyring");
        // Goes through the system broadcast, limited by setPackage to receivers in this package,
        // such as ones registered with Context.registerReceiver.
        sendBroadcast(intent);
    }

    protected boolean isAppNotifyEnable(){
        final String[] arrays =
                {"Enable_New_Sms", "P_ENABLE_NEW_WECHAT",
                        "P_ENABLE_NEW_MOBILEQQ", "P_ENABLE_NEW_FACEBOOK",
                        "P_ENABLE_NEW_SKYPE", "P_ENABLE_NEW_TWITTER",
                        "P_ENABLE_NEW_WHATSAPP", "P_ENABLE_NEW_LINE",
                        "P_ENABLE_NEW_KAKAOTALK",
                        CommonAttributes.NOTIFICATION_PACKAGE_DINGDING,
                        CommonAttributes.NOTIFICATION_PACKAGE_WANGWANG,
                        CommonAttributes.NOTIFICATION_PACKAGE_INSTAGRAM,
                        CommonAttributes.NOTIFICATION_PACKAGE_LINKEDIN,
                        CommonAttributes.NOTIFICATION_PACKAGE_SNAPCHAT,
                        CommonAttributes.NOTIFICATION_PACKAGE_WEIBO,
                        CommonAttributes.NOTIFICATION_PACKAGE_VKONTAKTE,
                        CommonAttributes.NOTIFICATION_PACKAGE_PINTEREST,
                        CommonAttributes.NOTIFICATION_PACKAGE_GMAIL, "P_ENABLE_MUSIC"};
        // Stops at the first key whose stored string parses as true (case-insensitive "true");
        // e.g. only P_ENABLE_NEW_LINE set to "true" gives true, and all keys unset give false
        // through the "false" default.
        boolean enabled = false;
        for(int i=0;i<arrays.length;i++) {
            enabled = Boolean.parseBoolean(sharedPreferences.getString(arrays[i], "false"));
            if(enabled){
                break;
            }
        }

        return enabled;
    }

    /**
     * Acts only when a per-app toggle is on: it scans the colon-separated
     * enabled_notification_listeners setting for a component in this package and, if none matches,
     * opens the notification-listener settings screen. E.g.
     * "com.other/.Svc:com.lanratra.ibraceletplus.jyring/.Listener" matches on its second entry.
     */
    public void checkNotificationPermission(){
        if(isAppNotifyEnable()) {
            String pkgName = getPackageName();
            final String flat = Settings.Secure.getString(getContentResolver(),
                    "enabled_notification_listeners");
            boolean isGranted = false;
            if (!TextUtils.isEmpty(flat)) {
                final String[] names = flat.split(":");
                for (int i = 0; i < names.length; i++) {
                    final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                    if (cn != null) {
                        if (TextUtils.equals(pkgName, cn.getPackageName())) {
                            isGranted = true;
                        }
                    }
                }
            }
            if(!isGranted){
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivity(intent);
            }
        }
    }

    /**
     * Does the same listener scan as checkNotificationPermission but returns on the first match; a
     * null or empty setting yields false.
     */
    protected boolean isSysNotifyEnabled(){

        String pnames = Settings.Secure.getString(
                this.getContentResolver(), "enabled_notification_listeners");
        String[] names = null;
        if (pnames != null && pnames.length() > 0) {
            names = pnames.split(":");
        }
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if(TextUtils.equals(this.getPackageName(), cn.getPackageName())){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected void resetNotificationSetting(){
        final String[] arrays =
                {"Enable_New_Sms", "P_ENABLE_NEW_WECHAT",
                        "P_ENABLE_NEW_MOBILEQQ", "P_ENABLE_NEW_FACEBOOK",
                        "P_ENABLE_NEW_SKYPE", "P_ENABLE_NEW_TWITTER",
                        "P_ENABLE_NEW_WHATSAPP", "P_ENABLE_NEW_LINE",
                        "P_ENABLE_NEW_KAKAOTALK",
                        CommonAttributes.NOTIFICATION_PACKAGE_DINGDING,
                        CommonAttributes.NOTIFICATION_PACKAGE_WANGWANG,
                        CommonAttributes.NOTIFICATION_PACKAGE_INSTAGRAM,
                        CommonAttributes.NOTIFICATION_PACKAGE_LINKEDIN,
                        CommonAttributes.NOTIFICATION_PACKAGE_SNAPCHAT,
                        CommonAttributes.NOTIFICATION_PACKAGE_WEIBO,
                        CommonAttributes.NOTIFICATION_PACKAGE_TUMBLR,
                        CommonAttributes.NOTIFICATION_PACKAGE_VKONTAKTE,
                        CommonAttributes.NOTIFICATION_PACKAGE_PINTEREST,
                        CommonAttributes.NOTIFICATION_PACKAGE_GMAIL};
        for(int i=0;i<arrays.length;i++){
            // Writes "false" to both the SQLite running data and the tray preferences, so the two
            // stores agree for every key in this list.
            iBraceletplusHelper.addRunningData(arrays[i], "false");
            sharedPreferences.put(arrays[i], "false");
        }
        Intent intent = new Intent("jringACTION_NOTIFY_SETTING_CHANGED");
        // The change notice is sent both locally and through the system broadcast, so receivers
        // registered either way hear it.
        sendBroadcastWithPackage(intent);
        sendBroadcastWithPackageToService(intent);
    }
}
