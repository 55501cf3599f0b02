/*
 * Runs as a foreground service for a connected device and relays phone events to it. Incoming
 * calls arrive through a PhoneStateListener, SMS through a platform broadcast, and app
 * notifications as jringACTION_NOTIFY_NLS intents. Each event is checked against per-source flags
 * and passed to the remote interface through callRemoteSendNotification. loadData reads those
 * flags from AppPreferences and must run before startForeground, which reads the last sync time
 * from the same preferences; settings broadcasts rerun loadData. The ongoing notification is kept
 * in mBuilder and re-posted under one id when steps, sync time or link state change, and
 * iRemoteService exists only after onBind.
 */
package com.lanratra.ibraceletplus.jyring.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.EcgSession2;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;
import com.lanratra.ibraceletplus.jyring.util.CheckUtil;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;
import com.meltelio.sdk.ble.keepfit.aidl.IRemoteService;
import com.meltelio.sdk.ble.keepfit.service.BluetoothLeService;

import java.util.Date;

import net.grandcentrix.tray.AppPreferences;

/**
 * Extends the SDK's BluetoothLeService, whose binder is wrapped as IRemoteService in onBind; the
 * receiver, the phone listener and the timer below are all created on the service's thread and
 * share its fields.
 */
public class SampleBleService extends BluetoothLeService {
    private String TAG = this.getClass().getSimpleName();

    /**
     * System action for incoming SMS; it goes on the exported filter in onCreate because the
     * platform, not this app, sends it.
     */
    private static final String strSmsReceived = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * Assigned only in loadData, so any method that reads it, such as startForeground, must run
     * after loadData; onCreate keeps that order.
     */
    private AppPreferences sharedPreferences;

    /**
     * Per-source relay switches, all false until loadData parses the stored strings; a source is
     * forwarded only when its own flag is true.
     */
    private boolean bNewCallEnable = false;
    private boolean bEnableSms = false;
    private boolean bEnableWechat = false;
    private boolean bEnableMobileQQ = false;
    private boolean bEnableFacebook = false;
    private boolean bEnableTwitter = false;
    private boolean bEnableSkype = false;
    private boolean bEnableLine = false;
    private boolean bEnableWhatsapp = false;
    private boolean bEnableKakaotalk = false;

    /**
     * bNotify gates the second group of app flags in NLServerReceiver; loadData forces it true
     * whenever bNewNotify is true.
     */
    private boolean bNotify = false;
    private boolean bEnableDingding = false;
    private boolean bEnableWangwang = false;
    private boolean bEnableInstagram = false;
    private boolean bEnableLinkedin = false;
    private boolean bEnableSnapchat = false;
    private boolean bEnableWeibo = false;
    private boolean bEnableTumblr = false;
    private boolean bEnableNateon = false;
    private boolean bEnableMmsSamsung = false;
    private boolean bEnableViber = false;
    private boolean bEnableTelegram = false;

    /**
     * bNewNotify gates the third group of app flags, and through loadData it also opens the
     * bNotify group.
     */
    private boolean bNewNotify = false;
    private boolean bEnableVkontakte = false;
    private boolean bEnablePinterest = false;
    private boolean bEnableGmail = false;


    private boolean bMusic = false;

    private boolean callStateListenerRegistered = false;

    /**
     * Instantiated only on API 31 and above, because TelephonyCallback does not exist earlier; on
     * older versions the field stays null.
     */
    private CallStateListener callStateListener = Build.VERSION.SDK_INT >= 31 ? new CallStateListener() {
        public void onCallStateChanged(int state) {
        }
    } : null;

    /**
     * Mirror of callStateListener: created only below API 31, null otherwise.
     */
    private PhoneStateListener phoneStateListener = Build.VERSION.SDK_INT < 31 ? new PhoneStateListener() {
        public void onCallStateChanged(int state, String phonenumber) {
        }
    } : null;

    /**
     * lastNumber and phoneState remember the previous call event so that listener can drop
     * repeated RINGING callbacks; lastNumber is cleared on IDLE and OFFHOOK.
     */
    private String lastNumber = "";
    private int phoneState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * Registered in listenCall and removed in onDestroy; each callback does nothing unless
     * bNewCallEnable is true at that moment.
     */
    private PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // A null number becomes empty, so the equalsIgnoreCase and isEmpty checks below never
            // throw.
            if (incomingNumber == null) {
                incomingNumber = "";
            }
            logSave("onCallStateChanged " + state + " " + incomingNumber);
            if (bNewCallEnable) {
                switch (state) {
                    // Idle and off-hook share one path: clearing the remembered number lets the
                    // next ring be reported again, and the remote side is told the call state
                    // changed.
                    case TelephonyManager.CALL_STATE_IDLE:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        lastNumber = "";
                        if (bNewCallEnable) {
                            callRemoteSendPhoneState();
                        }
                        phoneState = state;
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        // Drops duplicate rings. RINGING "A" after IDLE passes and sets lastNumber
                        // to "A"; a second RINGING "A" returns because phoneState is already
                        // RINGING with the same number; a RINGING with an empty number after "A"
                        // also returns.
                        if ((phoneState == state && incomingNumber.equalsIgnoreCase(lastNumber)) ||
                                ((!lastNumber.isEmpty() && incomingNumber.isEmpty()))) {
                            return;
                        }
                        lastNumber = incomingNumber;

                        if (bNewCallEnable) {
                            // The number is broadcast in-process first and then looked up in
                            // contacts; for an empty number the lookup is skipped, sender stays
                            // empty, and callRemoteSendNotification sends the raw number as the
                            // title.
                            Intent intent = new Intent("jringACTION_INCOMING_PHONE_NUM");
                            intent.putExtra("incomingNumber", incomingNumber);
                            sendBroadcastWithPackage(intent);

                            String sender = "";
                            if (!incomingNumber.isEmpty()) {
                                sender = SysUtil.getContactName(SampleBleService.this, incomingNumber);
                            }
                            long curTime = System.currentTimeMillis();
                            // The text is the contact name with a leading space; the current time
                            // becomes the throttle key in callRemoteSendNotification.
                            callRemoteSendNotification(curTime, CommonAttributes.ANCS_CATEGORYID_PHONE, incomingNumber, sender, " " + sender);
                        }
                        phoneState = state;
                        break;
                    default:
                        // Any other state is only recorded, so the next RINGING compares against
                        // it.
                        phoneState = state;
                }
            }
        }
    };

    /**
     * Set in onBind; every relay method checks it for null and drops the event silently until a
     * client has bound.
     */
    private IRemoteService iRemoteService = null;

    /**
     * Time in milliseconds of the last notification actually sent; both callRemoteSendNotification
     * variants read and update it for throttling.
     */
    private long notifyLast = 0;

    /**
     * One receiver serves both the exported system filter and the app-internal filter registered
     * in onCreate, and dispatches on the action string.
     */
    private BroadcastReceiver NLServerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            logSave("NLServerReceiver receive: " + action);
            if (action != null) {
                if (action.equals(strSmsReceived)) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // An SMS arrives as an array of raw PDUs; each is decoded separately
                        // because a long message is split across several.
                        Object[] pdus = (Object[]) bundle.get("pdus");
                        if (pdus != null) {
                            final SmsMessage[] messages = new SmsMessage[pdus.length];
                            for (int i = 0; i < pdus.length; i++) {
                                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                            }
                            String msg_from = "";
                            String sender = "";
                            StringBuilder msg_text = new StringBuilder();
                            // Bodies are joined in order, while msg_from and sender keep the
                            // values of the last part.
                            for (SmsMessage smsMessage : messages) {
                                msg_from = smsMessage.getDisplayOriginatingAddress();
                                String msg_body = smsMessage.getDisplayMessageBody();
                                sender = SysUtil.getContactName(context, msg_from);
                                logSave(strSmsReceived + " : " + msg_from + " , " + msg_body);
                                msg_text.append(msg_body);
                            }
                            // The length check skips an empty pdus array, where msg_from would
                            // still be empty.
                            if (bEnableSms && messages.length > 0) {
                                long curTime = System.currentTimeMillis();
                                callRemoteSendNotification(curTime, CommonAttributes.ANCS_CATEGORYID_SMS, msg_from, sender, msg_text.toString());
                            }
                        }
                    }
                } else if ("jringACTION_NOTIFY_NLS".equals(action)) {
                    String notification_package = intent.getStringExtra("notification_package");
                    String notification_user = intent.getStringExtra("notification_user");
                    String notification_text = intent.getStringExtra("notification_text");
                    // Defaults to 0 when the extra is absent; after an earlier send, a 0 time
                    // gives a negative gap in callRemoteSendNotification and is dropped.
                    long notification_time = intent.getLongExtra("currentTimeMillis", 0);

                    logSave(notification_package + " : " + notification_user + " , " + notification_text);
                    // Both package and text must be present; a missing user is passed through
                    // unchanged and may be null.
                    if (notification_package != null && notification_text != null) {
                        // Default SMS app package, with NOTIFICATION_PACKAGE_MMS as fallback when
                        // SysUtil returns null, so the prefix test below is never given null.
                        String strSmsPackage = SysUtil.getSmsPackage(SampleBleService.this);
                        String SMS_PACKAGE = strSmsPackage;
                        if (SMS_PACKAGE == null) {
                            SMS_PACKAGE = CommonAttributes.NOTIFICATION_PACKAGE_MMS;
                        }
                        // Only the SMS branch fills sender from contacts; for every other app it
                        // stays empty and notification_user is sent as the title.
                        String sender = "";
                        // Each source is tested with a separate if, not else-if, so a package
                        // matching several prefixes triggers several sends; the throttle keeps
                        // only the first, because they share notification_time and the gap is 0.
                        if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_MMS) ||
                                notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_SMS_ANDROID11) ||
                                notification_package.startsWith(SMS_PACKAGE)) {
                            if (bEnableSms) {
                                sender = SysUtil.getContactName(context, notification_user);
                                callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_SMS, notification_user, sender, notification_text);
                            }
                        }
                        if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_WECHAT)) {
                            if (bEnableWechat) {
                                callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_WEIXIN, notification_user, sender, notification_text);
                            }
                        }
                        if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_MOBILEQQ)) {
                            if (bEnableMobileQQ) {
                                callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_MQQ, notification_user, sender, notification_text);
                            }
                        }
                        if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_FACEBOOK)) {
                            if (bEnableFacebook) {
                                callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_FACEBOOK, notification_user, sender, notification_text);
                            }
                        }
                        if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_TWITTER)) {
                            if (bEnableTwitter) {
                                callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_TWITTER, notification_user, sender, notification_text);
                            }
                        }
                        if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_SKYPE)) {
                            if (bEnableSkype) {
                                callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_SKYPE, notification_user, sender, notification_text);
                            }
                        }
                        if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_LINE)) {
                            if (bEnableLine) {
                                callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_LINE, notification_user, sender, notification_text);
                            }
                        }
                        if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_WHATSAPP)) {
                            if (bEnableWhatsapp) {
                                callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_WHATISAPP, notification_user, sender, notification_text);
                            }
                        }
                        if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_KAKAOTALK)) {
                            if (bEnableKakaotalk) {
                                callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_KAKAOTALK, notification_user, sender, notification_text);
                            }
                        }

                        // Second group, skipped entirely unless bNotify is set, even when an
                        // individual app flag is true.
                        if (bNotify) {
                            if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_DINGDING)) {
                                if (bEnableDingding) {
                                    callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_DING, notification_user, sender, notification_text);
                                }
                            }
                            if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_WANGWANG)) {
                                if (bEnableWangwang) {
                                    callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_WANG, notification_user, sender, notification_text);
                                }
                            }
                            if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_INSTAGRAM)) {
                                if (bEnableInstagram) {
                                    callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_INSTAGRAM, notification_user, sender, notification_text);
                                }
                            }
                            if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_LINKEDIN)) {
                                if (bEnableLinkedin) {
                                    callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_LINKEDIN, notification_user, sender, notification_text);
                                }
                            }
                            if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_SNAPCHAT)) {
                                if (bEnableSnapchat) {
                                    callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_SNAPCHAT, notification_user, sender, notification_text);
                                }
                            }
                            if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_WEIBO)) {
                                if (bEnableWeibo) {
                                    callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_WEIBO, notification_user, sender, notification_text);
                                }
                            }
                            if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_TUMBLR)) {
                                if (bEnableTumblr) {
                                    callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_TUMBLR, notification_user, sender, notification_text);
                                }
                            }
                            if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_NATEON)) {
                                if (bEnableNateon) {
                                    callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_NATEON, notification_user, sender, notification_text);
                                }
                            }
                            if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_VIBER)) {
                                if (bEnableViber) {
                                    callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_VIBER, notification_user, sender, notification_text);
                                }
                            }
                            if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_TELEGRAM)) {
                                if (bEnableTelegram) {
                                    callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_TELEGRAM, notification_user, sender, notification_text);
                                }
                            }
                        }

                        // Third group, gated by bNewNotify; loadData guarantees bNotify is also
                        // true in that case.
                        if (bNewNotify) {
                            if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_VKONTAKTE)) {
                                if (bEnableVkontakte) {
                                    callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_VKONTAKTE, notification_user, sender, notification_text);
                                }
                            }
                            if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_PINTEREST)) {
                                if (bEnablePinterest) {
                                    callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_PINTEREST, notification_user, sender, notification_text);
                                }
                            }
                            if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_GMAIL)) {
                                if (bEnableGmail) {
                                    callRemoteSendNotification(notification_time, CommonAttributes.ANCS_CATEGORYID_GMAIL, notification_user, sender, notification_text);
                                }
                            }
                        }
                    }
                } else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                    // Phone-state broadcasts are only logged; call relaying is done by listener
                    // instead.
                    String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                    String incommingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    Log.i(TAG, action + " " + state + " " + incommingNumber);
                } else if (action.equals("jringACTION_NOTIFY_PERMISSION")) {
                    String permission = intent.getStringExtra("permission");
                    logSave("listen call action: " + permission);
                    // Once either call permission is reported granted, listenCall retries
                    // registration, which on API 31+ returned early without READ_PHONE_STATE.
                    if (permission != null) {
                        if (permission.equalsIgnoreCase("android.permission.READ_CALL_LOG") ||
                                permission.equalsIgnoreCase("android.permission.READ_PHONE_STATE")) {
                            listenCall();
                        }
                    }
                } else if (action.equals("jringECG_DATA_BROADCAST") || "jringACTION_ECG_FUNCTION".equals(action)) {
                    // ECG broadcasts are received but not handled by this service
                } else if (action.equals("jringFUNCTION_CHANGED")) {
                    logSave("onGetBandFunction function changed.");
                    // Reloads every flag, so settings toggles take effect without restarting the
                    // service.
                    loadData();
                } else if (action.equals("jringACTION_NOTIFY_SETTING_CHANGED")) {
                    logSave("onGetBandFunction setting changed.");
                    loadData();
                } else if (action.equals("jringWALK_DATA_BROADCAST")) {
                    // Step count defaults to 0; the text is replaced and re-posted under notifyId,
                    // which updates the existing foreground notification instead of adding one.
                    int steps = intent.getIntExtra("step", 0);
                    logSave("sync timestamp step: " + steps);

                    // mBuilder is non-null here because onCreate calls startForeground before
                    // registering this receiver; earlier setter values such as the when time carry
                    // over.
                    Notification notification = mBuilder
                            .setContentText(getString(R.string.current_steps) + ":" + steps)
                            .build();
                    startForeground(notifyId, notification);
                } else if (action.equals("jringACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP")) {
                    long timeStamp = intent.getLongExtra("timestamp", 0);
                    // Both values are in seconds, and a timestamp ahead of the device clock is
                    // ignored: 1001 against a now of 1000 leaves the shown time unchanged.
                    long curTime = System.currentTimeMillis() / 1000;
                    logSave("sync timestamp: " + timeStamp + ", now: " + curTime);
                    if (timeStamp <= curTime) {
                        Notification notification = mBuilder
                                .setWhen(timeStamp * 1000)
                                .build();
                        startForeground(notifyId, notification);
                    }
                } else if (action.equals("jringBLESTATECHANGED_BROADCAST")) {
                    int state = intent.getIntExtra("state", 0);
                    logSave("ble state: " + state);
                    String str = "";
                    // Only the two listed constants get their own text; any other value shows the
                    // disconnected string.
                    if (state == CommonAttributes.BLE_CONNECTED) {
                        str = getString(R.string.state_connected);
                    } else if (state == CommonAttributes.BLE_CONNECTING) {
                        str = getString(R.string.state_connecting);
                    } else {
                        str = getString(R.string.state_disconnected);
                    }
                    Notification notification = mBuilder
                            .setContentText(str)
                            .build();
                    startForeground(notifyId, notification);
                } else if (action.equals("jringACTION_NOTIFY_ENABLE_PERMISSION")) {
                    // Rebuilds the channel, builder and foreground notification from scratch,
                    // which also resets the text to the connected string.
                    startForeground();
                }
            }
        }
    };

    private void registerCallStateListener() {
    }

    /**
     * Member and device ids are reloaded from preferences on each loadData, which overwrites
     * values given to the setters.
     */
    private String mid = "";
    public String getMid() {
        return this.mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    private String macid = "";
    public String getMacid() {
        return this.macid;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w(TAG,"onStartCommand");
        // A null intent means the system recreated the sticky service; onCreate has already
        // entered the foreground, so the service only asks to stay sticky.
        if (intent == null) {
            return START_STICKY;
        }
        // Each explicit start rebuilds the foreground notification; START_STICKY asks the system
        // to recreate the service if it is killed.
        startForeground();
        return START_STICKY;
    }

    protected NotificationManager notificationManager = null;
    /**
     * Fixed id shared by every startForeground call, so each re-post replaces the same ongoing
     * notification.
     */
    protected int notifyId = 1024;
    /**
     * Built in startForeground and then changed by NLServerReceiver; because the builder keeps
     * earlier setters, a step update keeps the last when time and vice versa.
     */
    private NotificationCompat.Builder mBuilder;
    @Override
    public void onCreate() {
        super.onCreate();
        logSave("SampleBleService onCreate");
        // loadData must come before startForeground, since it creates sharedPreferences, which
        // startForeground reads for the sync time.
        loadData();

        startForeground();

        // Platform broadcasts go on an exported registration so the system can deliver them; app
        // actions go on a non-exported one, which accepts only this app's broadcasts.
        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction(strSmsReceived);
        systemFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

        IntentFilter filter = new IntentFilter();
        filter.addAction("jringACTION_NOTIFY_NLS");
        filter.addAction("jringACTION_NOTIFY_PERMISSION");
        filter.addAction("jringACTION_ECG_FUNCTION");
        filter.addAction("jringECG_DATA_BROADCAST");
        filter.addAction("jringACTION_NOTIFY_SETTING_CHANGED");
        filter.addAction("jringFUNCTION_CHANGED");
        filter.addAction("jringWALK_DATA_BROADCAST");
        filter.addAction("jringACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP");
        filter.addAction("jringBLESTATECHANGED_BROADCAST");
        filter.addAction("jringACTION_NOTIFY_ENABLE_PERMISSION");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(NLServerReceiver, systemFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(NLServerReceiver, systemFilter);
        }
        // ContextCompat applies the not-exported flag where the platform supports it. The same
        // receiver object is registered twice, and unregisterReceiver in onDestroy removes both
        // registrations.
        ContextCompat.registerReceiver(this, NLServerReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Registers the call listener now if calls are enabled and permitted; otherwise the
        // permission broadcast triggers it later.
        listenCall();

        // Intent that onUnbind uses to restart this service; as an explicit start it reaches
        // onStartCommand non-null, so the service re-enters the foreground.
        gattServiceIntent = new Intent(this, SampleBleService.class);
        Bundle bundle = new Bundle();
        bundle.putString("cmd", "test");
        gattServiceIntent.putExtras(bundle);
        gattServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private void startForeground() {
        logSave("startForeground");
        // The package name is the channel id; creating a channel that already exists is harmless,
        // so this method can run repeatedly.
        String NOTIFICATION_CHANNEL_ID = getPackageName();
        String channelName = this.getClass().getSimpleName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance keeps the ongoing notification silent.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            logSave("startForeground create notification channel");
        }

        Intent notificationIntent = new Intent(this, DupMainActivity.class);
        // Tapping opens DupMainActivity; FLAG_IMMUTABLE is required from API 31, and
        // FLAG_UPDATE_CURRENT reuses any existing pending intent with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        logSave("startForeground create pending intent");

        // Stored as seconds in a string, defaulting to "0"; a non-numeric value throws
        // NumberFormatException out of this method.
        long timestamp = Long.parseLong(sharedPreferences.getString("P_LAST_TIME_SYNC", "0"));
        logSave("startForeground sync timestamp: " + timestamp);
        mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher) //设置图标
                .setWhen(timestamp * 1000)
                .setContentIntent(pendingIntent)
                .setContentTitle(getString(R.string.app_name))//设置标题
                .setContentText(getResources().getString(R.string.state_connected));
        Notification notification = mBuilder.build();
        logSave("startForeground create notification builder");
        // These flags keep the notification from being swiped away or cleared.
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
        // From API 29 the connected-device service type is passed explicitly; earlier versions use
        // the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(notifyId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        } else {
            startForeground(notifyId, notification);
        }
    }

    protected Intent gattServiceIntent = null;

    private void loadData() {
        // A new AppPreferences is created on every reload and replaces the previous one.
        sharedPreferences = new AppPreferences(getApplicationContext());

        // Values are stored as strings; parseBoolean returns true only for "true" in any case, so
        // a missing key or any other text disables the source.
        bNewCallEnable = Boolean.parseBoolean(sharedPreferences.getString("Enable_New_Call", "false"));
        bEnableSms = Boolean.parseBoolean(sharedPreferences.getString("Enable_New_Sms", "false"));
        bEnableWechat = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_WECHAT", "false"));
        bEnableMobileQQ = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_MOBILEQQ", "false"));
        bEnableFacebook = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_FACEBOOK", "false"));
        bEnableTwitter = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_TWITTER", "false"));
        bEnableSkype = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_SKYPE", "false"));
        bEnableLine = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_LINE", "false"));
        bEnableWhatsapp = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_WHATSAPP", "false"));
        bEnableKakaotalk = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_KAKAOTALK", "false"));

        bNotify = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_NOTIFY", "false"));
        // From here the preference keys are the package constants themselves, so settings code
        // must store each flag under the same constant.
        bEnableDingding = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_DINGDING, "false"));
        bEnableWangwang = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_WANGWANG, "false"));
        bEnableInstagram = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_INSTAGRAM, "false"));
        bEnableLinkedin = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_LINKEDIN, "false"));
        bEnableSnapchat = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_SNAPCHAT, "false"));
        bEnableWeibo = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_WEIBO, "false"));
        bEnableTumblr = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_TUMBLR, "false"));
        bEnableNateon = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_NATEON, "false"));
        bEnableMmsSamsung = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_MMS_SAMSUNG, "false"));
        bEnableViber = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_VIBER, "false"));
        bEnableTelegram = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_TELEGRAM, "false"));

        bNewNotify = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_NEW_NOTIFY", "false"));
        // The newer function flag implies the older one, so bNewNotify also opens the bNotify
        // group in NLServerReceiver.
        if (bNewNotify) {
            bNotify = true;
        }
        bEnableVkontakte = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_VKONTAKTE, "false"));
        bEnablePinterest = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_PINTEREST, "false"));
        bEnableGmail = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_GMAIL, "false"));

        mid = sharedPreferences.getString("memberid", "");
        macid = sharedPreferences.getString("macid", "");

        bMusic = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_MUSIC", "false"));

        logSave("onGetBandFunction loadData bNewCallEnable: "+bNewCallEnable+" , bNotify: "+bNotify+" , bNewNotify: "+bNewNotify);
    }

    public void listenCall() {
        logSave("listenCall in service: " + bNewCallEnable);
        // Nothing is registered while calls are disabled. The reload broadcasts call only
        // loadData, not this method, so calls enabled later start being relayed after a permission
        // broadcast or a service restart.
        if (bNewCallEnable) {
            logSave("listenCall in service ver: " + Build.VERSION.SDK_INT);
            if (Build.VERSION.SDK_INT >= 31) {
                // On API 31+ the listen call needs READ_PHONE_STATE; without it the method returns
                // and waits for jringACTION_NOTIFY_PERMISSION.
                if (!CheckUtil.hasPermission(this, "", "android.permission.READ_PHONE_STATE", 0)) {
                    logSave("listenCall in service need permission: android.permission.READ_PHONE_STATE");
                    return;
                }
                logSave("listenCall in service has permission: android.permission.READ_PHONE_STATE");
                // "phone" is the TELEPHONY_SERVICE name.
                TelephonyManager systemService = (TelephonyManager) SampleBleService.this.getSystemService("phone");
                if (systemService != null) {
                    try {
                        logSave("listenCall in service has been called.");
                        // Exceptions such as a SecurityException are logged and swallowed, so
                        // service creation carries on.
                        systemService.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                    } catch (Exception e) {
                        logSave("listenCall in service exception: " + e.getMessage());
                    }
                }
            } else {
                // Below API 31 no permission check is made; failures are caught and logged the
                // same way.
                TelephonyManager systemService = (TelephonyManager) SampleBleService.this.getSystemService("phone");
                if (systemService != null) {
                    try {
                        systemService.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                    } catch (Exception e) {
                        logSave("listenCall 2 in service exception: " + e.getMessage());
                    }
                }
            }
        }
    }

    private void notifyCheckPermission(String permission) {
        // Asks in-process listeners to check the named permission; the intent carries only its
        // name.
        Intent localIntent = new Intent("jringACTION_CHECK_PERMISSION");
        localIntent.putExtra("permission", permission);
        sendBroadcastWithPackage(localIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        logSave("onBind");
        // The SDK base class supplies the binder; asInterface returns the local object when the
        // binder lives in this process, otherwise a proxy, and relays then call setNotify and
        // sendPhoneCallState on it.
        IBinder ibinder = super.onBind(intent);

        iRemoteService = IRemoteService.Stub.asInterface(ibinder);
        return ibinder;
    }

    @Override
    public void onDestroy() {
        logSave("onDestroy");
        // Removes the receiver from both filters registered in onCreate.
        unregisterReceiver(NLServerReceiver);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
        if (telephonyManager != null) {
            try {
                // LISTEN_NONE detaches listener; errors are logged so teardown still reaches
                // super.onDestroy.
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                logSave("onDestroy stop listen call exception: " + e.getMessage());
            }
        }

        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        logSave("onUnbind");
        // Starts the service again when clients unbind, so it keeps running without a bound
        // client; iRemoteService keeps the value set in onBind.
        startService(gattServiceIntent);
        return super.onUnbind(intent);
    }

    /**
     * Disables and then re-enables the NLService component without killing the app; this order
     * leaves the component enabled.
     */
    private void toggleNotificationListenerService() {
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, NLService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(this, NLService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
    private Thread thread = null;
    private long timestamp = 0;
    /**
     * Replaces the address with the contact name when one is known, then sends only if at least
     * 300 ms have passed since the last send. With notifyLast 10000, a call at 10200 is dropped,
     * while 10300 is sent and becomes the new notifyLast. Only RemoteException is caught.
     */
    private void callRemoteSendNotification(long timestamp, int type, String msto, String msname, String msstr) {
        try {
            logSave(timestamp + " " + type + " " +  msto + " " + msname + " " + msstr);
            if (!msname.isEmpty()) {
                msto = msname;
            }
            if (iRemoteService != null) {
                    long curTime = timestamp;
                    long next = curTime - notifyLast;

                    if (next >= 300) {
                        iRemoteService.setNotify(""+timestamp, type, msto, msstr);
                        notifyLast = timestamp;
                    }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as callRemoteSendNotification but with a 1000 ms gap; both update notifyLast, so each
     * throttles the other.
     */
    private void callRemoteSendNotificationSamsung(long timestamp, int type, String msto, String msname, String msstr) {
        try {
            logSave(timestamp + " " + type + " " +  msto + " " + msname + " " + msstr);
            if (!msname.isEmpty()) {
                msto = msname;
            }
            if (iRemoteService != null) {
                long curTime = timestamp;
                long next = curTime - notifyLast;

                if (next >= 1000) {
                    iRemoteService.setNotify(""+timestamp, type, msto, msstr);
                    notifyLast = timestamp;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends four zero arguments on idle and off-hook events; nothing is sent before onBind.
     */
    private void callRemoteSendPhoneState() {
        try {
            logSave("callRemoteSendPhoneState");
            if (iRemoteService != null) {
                iRemoteService.sendPhoneCallState(0, 0, 0, 0);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every line goes both to logcat and to a -notify.log file under /JRing/log/, named from the
     * current date by DateUtil.
     */
    private void logSave(String log) {
        Log.i(TAG, log);
        SysUtil.writeTxtToFile(getApplicationContext(), log, "/JRing/log/", DateUtil.getDateString(new Date(), 0, 2) + "-notify.log");
    }

    /**
     * setPackage limits delivery to this app, and LocalBroadcastManager keeps the intent inside
     * the process, so only receivers registered with LocalBroadcastManager get it.
     */
    protected void sendBroadcastWithPackage(Intent intent) {
        intent.setPackage("com.lanratra.ibraceletplus.jyring");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private EcgSession2 ecgSession2 = new EcgSession2();
    /**
     * Created on the thread that builds the service, so posted runnables run on that thread's
     * looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Broadcasts the whole seconds elapsed since recordStartTime and reposts itself every second
     * until it is removed from mHandler; started at 0 ms, a run at 5400 ms reports 5.
     */
    private class RecordEcgRunnable implements Runnable {
        @Override
        public void run() {
            long recordTime = (System.currentTimeMillis() - recordStartTime) / 1000;
            Intent intent = new Intent("jringACTION_ECG_RECORD_TIMER");
            intent.putExtra("recordtime", recordTime);
            sendBroadcastWithPackage(intent);
            mHandler.postDelayed(this, 1000);
        }
    }
    private RecordEcgRunnable mRecordRunnable = null;
    private long recordStartTime = 0;

    private String curUUID = "";

    private int timeLost = 0;
    private int startIntervalDuration = 50000;
    /**
     * 250 * 1000 + 50000 + 999 = 300999 ms. This field and timeInterval must stay declared above
     * countDownTimer, because instance initializers run in textual order and would otherwise read
     * 0.
     */
    private int timeTest = 250 * 1000 + startIntervalDuration + 999;
    private int timeInterval = 1000;

    private boolean bStartInterval = false;

    // Signals the end of the ECG recording period
    private CountDownTimer countDownTimer = new CountDownTimer(timeTest, timeInterval) {
        @Override
        public void onFinish() {
            // When the countdown ends, in-process listeners are told and bStartInterval is
            // cleared.
            Intent intent = new Intent("jringACTION_ECG_RECORD_TIMER_FINISH");
            sendBroadcastWithPackage(intent);
            bStartInterval = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    };

    /**
     * Combines TelephonyCallback with its CallStateListener interface, so one object is both the
     * callback and the listener that API 31+ call-state callbacks expect.
     */
    private abstract static class CallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        public abstract void onCallStateChanged(int state);
    }
}
