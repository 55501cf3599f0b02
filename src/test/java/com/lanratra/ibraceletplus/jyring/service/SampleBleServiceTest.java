/*
 * Tests SampleBleService in Robolectric by switching features on in AppPreferences, creating and
 * binding the service, and then feeding it one kind of input: a posted app notification, an SMS
 * broadcast, a phone-state change, or the app's own notify broadcast. After each input, the test
 * drains the main looper and reads what the registered Bracelet holds. Each entry in
 * bracelet.notifications is a list: index 0 is the time as a string, 1 is the type code, 2 is the
 * sender or title and 3 is the text. Switches must be stored before start() creates the service. A
 * later change counts only after the setting-changed broadcast.
 */
package com.lanratra.ibraceletplus.jyring.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.meltelio.sdk.ble.keepfit.aidl.IRemoteService;
import com.meltelio.sdk.ble.keepfit.service.Bracelet;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SampleBleServiceTest {
    /**
     * Passed both to the Bracelet constructor and to connectBt, so the connection targets the
     * bracelet made in setUp.
     */
    private static final String MAC = "02:0B:4C:D8:B2:49";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Backed by the Robolectric application, which is fresh for each test, so switches from one
     * test do not reach the next.
     */
    private final AppPreferences prefs = new AppPreferences(app);
    private Bracelet bracelet;

    @Before
    public void setUp() {
        // A new Bracelet goes to Bracelet.set before every test, so each test asserts on empty
        // notification and call records.
        bracelet = new Bracelet("JRing", MAC, "V01.00.00.01", "0001", "0002");
        Bracelet.set(bracelet);
    }

    // Starts the service as the app does and connects the bracelet through its binder.
    private void start(String... switches) throws Exception {
        // A key is either a preference name or, for some apps, the app's package constant; each is
        // stored as the string "true".
        for (String key : switches) {
            prefs.put(key, "true");
        }
        // create() runs the service's onCreate only after the switches above are stored.
        SampleBleService service = Robolectric.buildService(SampleBleService.class).create().get();
        // onBind returns the service's binder in-process, so connectBt runs directly on the
        // created service.
        IRemoteService remote = IRemoteService.Stub.asInterface(service.onBind(new Intent(app, SampleBleService.class)));
        remote.connectBt("JRing", MAC);
        idle();
    }

    private void idle() {
        // Runs every task now due on the paused main looper without moving the clock, so posted
        // work finishes before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void notify(String pkg, long time) {
        // Builds the same broadcast the app's notification listener sends, limited by setPackage
        // to this application.
        Intent intent = new Intent("jringACTION_NOTIFY_NLS");
        intent.putExtra("notification_package", pkg);
        intent.putExtra("notification_user", "Bob");
        // The time goes into the text so that each message differs.
        intent.putExtra("notification_text", "hi " + time);
        // This timestamp is the value the 300 ms gap rule compares, as
        // notificationWithin300msOfTheLastIsDropped shows.
        intent.putExtra("currentTimeMillis", time);
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
        idle();
    }

    /**
     * Collects each entry's type code (index 1) in the order the entries arrived.
     */
    private List<Object> types() {
        List<Object> types = new ArrayList<>();
        for (List<Object> n : bracelet.notifications) {
            types.add(n.get(1));
        }
        return types;
    }

    @Test
    public void appNotificationIsSentUnderItsType() throws Exception {
        start("P_ENABLE_NEW_WHATSAPP");
        Notification n = new NotificationCompat.Builder(app, "c").setContentTitle("Bob").setContentText("see you at 5").build();
        NLService nls = Robolectric.buildService(NLService.class).create().get();
        // Goes through NLService.onNotificationPosted, the path a real posted notification takes,
        // with the WhatsApp package as the source.
        nls.onNotificationPosted(new StatusBarNotification(CommonAttributes.NOTIFICATION_PACKAGE_WHATSAPP, null, 1, null,
                Process.myUid(), 0, n, Process.myUserHandle(), null, System.currentTimeMillis()));
        idle();
        assertEquals(1, bracelet.notifications.size());
        // Type 7 for WhatsApp, followed by the notification's title and its text.
        assertEquals(Arrays.asList(7, "Bob", "see you at 5"), bracelet.notifications.get(0).subList(1, 4));
    }

    @Test
    public void smsIsSentAsType1() throws Exception {
        start("Enable_New_Sms");
        // GSM SMS-DELIVER from +31641600986: "How are you?"
        byte[] pdu = new BigInteger("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07", 16).toByteArray();
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{pdu});
        app.sendBroadcast(intent);
        idle();
        // SMS uses type 1, with the sender's number and the decoded body as fields 2 and 3.
        assertEquals(Arrays.asList(1, "+31641600986", "How are you?"), bracelet.notifications.get(0).subList(1, 4));
    }

    @Test
    public void longSmsIsSentAsOneMessage() throws Exception {
        start("Enable_New_Sms");
        // the two parts of one message, arriving in one broadcast: "How are you?" and " I'm fine."
        Object[] pdus = {new BigInteger("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07", 16).toByteArray(),
                new BigInteger("07911326040000F0040B911346610089F60000208062917314080AA0E4A90D32A7DD6517", 16).toByteArray()};
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
        idle();
        // Both parts give a single entry, whose text is the parts joined in arrival order.
        assertEquals(1, bracelet.notifications.size());
        assertEquals("How are you? I'm fine.", bracelet.notifications.get(0).get(3));
    }

    @Test
    public void incomingCallIsSentAsType0AndItsEndAsCallState() throws Exception {
        // Granted before start(), because the service is created there.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start("Enable_New_Call");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        idle();
        // Ringing gives type 0; the third field is the number with a leading space.
        assertEquals(Arrays.asList(0, "5551234", " 5551234"), bracelet.notifications.get(0).subList(1, 4));
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        idle();
        // Returning to idle sends sendPhoneCallState with four zero arguments.
        assertEquals(Arrays.asList(0, 0, 0, 0), bracelet.received.get("sendPhoneCallState"));
    }

    @Test
    public void typeCodeFollowsThePackage() throws Exception {
        // Without this function, the Telegram and Gmail switches alone send nothing, as
        // switchOffSendsNothing checks.
        bracelet.functions.add("FUNCTION_NEW_NOTIFY");
        start("Enable_New_Sms", "P_ENABLE_NEW_WECHAT", "P_ENABLE_NEW_FACEBOOK", CommonAttributes.NOTIFICATION_PACKAGE_TELEGRAM,
                CommonAttributes.NOTIFICATION_PACKAGE_GMAIL);
        // Timestamps are 1000 ms apart, well beyond the 300 ms gap, so every message is kept.
        notify(CommonAttributes.NOTIFICATION_PACKAGE_MMS, 1000);
        notify(CommonAttributes.NOTIFICATION_PACKAGE_WECHAT, 2000);
        notify("com.facebook.orca", 3000);
        notify(CommonAttributes.NOTIFICATION_PACKAGE_TELEGRAM, 4000);
        notify(CommonAttributes.NOTIFICATION_PACKAGE_GMAIL, 5000);
        // MMS maps to 1 (as SMS does), WeChat to 2, com.facebook.orca to 4 under the Facebook
        // switch, Telegram to 20 and Gmail to 28.
        assertEquals(Arrays.<Object>asList(1, 2, 4, 20, 28), types());
    }

    @Test
    public void switchOffSendsNothing() throws Exception {
        start(CommonAttributes.NOTIFICATION_PACKAGE_TELEGRAM);
        // Dropped because the WeChat switch is off.
        notify(CommonAttributes.NOTIFICATION_PACKAGE_WECHAT, 1000);
        // the app's own switch is on, but the bracelet lacks the notify function
        notify(CommonAttributes.NOTIFICATION_PACKAGE_TELEGRAM, 2000);
        assertEquals(0, bracelet.notifications.size());
        // Turning the switch on in preferences is followed by the setting-changed broadcast before
        // the next notify.
        prefs.put("P_ENABLE_NEW_WECHAT", "true");
        app.sendBroadcast(new Intent("jringACTION_NOTIFY_SETTING_CHANGED").setPackage(app.getPackageName()));
        notify(CommonAttributes.NOTIFICATION_PACKAGE_WECHAT, 3000);
        // Only the WeChat message sent after the change arrives, as type 2.
        assertEquals(Arrays.<Object>asList(2), types());
    }

    @Test
    public void notificationWithin300msOfTheLastIsDropped() throws Exception {
        start("P_ENABLE_NEW_WECHAT");
        notify(CommonAttributes.NOTIFICATION_PACKAGE_WECHAT, 1000);
        // 299 ms after the message at 1000, so it is dropped.
        notify(CommonAttributes.NOTIFICATION_PACKAGE_WECHAT, 1299);
        // 300 ms after 1000 is kept: the gap is measured from the last kept message, not from the
        // dropped one at 1299.
        notify(CommonAttributes.NOTIFICATION_PACKAGE_WECHAT, 1300);
        assertEquals(Arrays.asList("1000", "1300"), Arrays.asList(bracelet.notifications.get(0).get(0), bracelet.notifications.get(1).get(0)));
    }
}
