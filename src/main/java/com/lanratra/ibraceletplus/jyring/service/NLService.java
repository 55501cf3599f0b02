/*
 * Listens to every posted and removed status-bar notification and broadcasts each package's
 * appearance or removal. For clearable notifications, or ones from the four chat packages, it also
 * extracts a sender and message text and broadcasts them to the app. onNotificationPosted parses
 * the ticker text first and the title/text extras second, preferring ticker results field by
 * field, then suppresses repeats using the lastUserName/lastContent/lastTimestamp fields shared
 * across calls. onCreate starts SampleBleService and keeps its intent, which onNotificationRemoved
 * reuses when one of the app's own notifications is removed. Every broadcast goes out through
 * sendBroadcastWithPackage, and onDestroy starts this service again.
 */
package com.lanratra.ibraceletplus.jyring.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;

import java.util.Date;

public class NLService extends NotificationListenerService {
    private String TAG = this.getClass().getSimpleName();

    /**
     * Sender and content of the last forwarded message, with lastTimestamp in seconds; they are
     * written only when a message is actually broadcast, so an empty parse never becomes the
     * comparison baseline.
     */
    String lastUserName = "";
    String lastContent = "";
    long    lastTimestamp = 0; // the same message in 20s will be ignored.
    int lastSbnId = 0;

    /**
     * Built in onCreate and passed to startService by onNotificationRemoved, so it is null until
     * onCreate has run.
     */
    protected Intent gattServiceIntent = null;

    @Override
    public void onCreate() {
        super.onCreate();

        logSave("NLService onCreate");

        // Starts the BLE service with a "cmd" extra of "test" as soon as the listener is created;
        // the same intent object is kept for later restarts.
        gattServiceIntent = new Intent(this, SampleBleService.class);
        Bundle bundle=new Bundle();
        bundle.putString("cmd","test");
        gattServiceIntent.putExtras(bundle);
        gattServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(gattServiceIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w(TAG, "onStartCommand");
        // The system hands a sticky service a null intent when it recreates it; returning
        // START_STICKY keeps that restart behaviour, while real intents get the base class's
        // result.
        if (intent == null) {
            return START_STICKY;
        } else {
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        int id = sbn.getId();
        String text = sbn.getNotification().tickerText +"";
        String pack = sbn.getPackageName();
        boolean isClearable = sbn.isClearable();

        // Sent for every posted notification before any filtering, so receivers also learn of
        // non-clearable packages; isPosted true tells it apart from the same action sent on
        // removal.
        Intent i1  = new  Intent("jringACTION_NOTIFY_PACKAGE_ON_BAR");
        i1.putExtra("package_name", sbn.getPackageName());
        i1.putExtra("isClearable", sbn.isClearable());
        i1.putExtra("isPosted", true);

        sendBroadcastWithPackage(i1);


        //only process clearable notifications and the 4 chat apps.
        if (sbn.isClearable() || sbn.getPackageName().equalsIgnoreCase(CommonAttributes.NOTIFICATION_PACKAGE_WECHAT)
                || sbn.getPackageName().equalsIgnoreCase(CommonAttributes.NOTIFICATION_PACKAGE_MOBILEQQ)
                || sbn.getPackageName().equalsIgnoreCase(CommonAttributes.NOTIFICATION_PACKAGE_LINE)
                || sbn.getPackageName().equalsIgnoreCase(CommonAttributes.NOTIFICATION_PACKAGE_WHATSAPP)) {

            String username1 = "";
            String content1 = "";
            String username2 = "";
            String content2 = "";
            if (null != sbn.getNotification().tickerText
                    && sbn.getNotification().tickerText.length() > 0) {
                String fromUser = sbn.getNotification().tickerText +"";
                int i = fromUser.indexOf(":");
                if (i != -1) {
                    username1 = fromUser.substring(0, i).trim();
                    content1= fromUser.substring(i + 1, fromUser.length()).trim();
                }
                else
                {
                    i = fromUser.indexOf("\uff1a");
                    if (i != -1) {
                        username1 = fromUser.substring(0, i).trim();
                        content1= fromUser.substring(i + 1, fromUser.length()).trim();
                    }
                }
            }

            Log.i(TAG, "username1 " + username1 + ", content1 " + content1);

            String notificationTitle = "";
            String textSubtext = "";

            Notification n = sbn.getNotification();

            Bundle extras = n.extras;
            CharSequence sSource = extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence contentText = extras.getCharSequence(Notification.EXTRA_TEXT);


            if(null != sSource && sSource.length() > 0)
            {
                notificationTitle = sSource.toString();

                if ( null != contentText && contentText.length() > 0) {
                    textSubtext = contentText.toString();

                    // If the part before the colon equals the title, it is the sender and only the
                    // rest is kept; otherwise the title is the sender and the whole text is the
                    // content, e.g. title "Group" with text "Bob: hello" gives username2 "Group"
                    // and content2 "Bob: hello".
                    int i = textSubtext.indexOf(":");
                    if (i != -1) {
                        username2 = textSubtext.substring(0, i).trim();
                        content2 = textSubtext.substring(i + 1, textSubtext.length()).trim();

                        if ( sSource.toString().equals(username2)) {
                            // the prefix is the sender, keep the parsed content
                        } else {
                            username2 = sSource.toString();
                            content2 = textSubtext;
                        }
                    }
                    else {
                        // Same rule with the full-width colon; with no separator at all the title
                        // is the sender and the whole text the content.
                        i = textSubtext.indexOf("\uff1a");
                        if (i == -1) {
                            username2 = sSource.toString();
                            content2 = textSubtext;
                        }
                        else
                        {
                            username2 = textSubtext.substring(0, i).trim();
                            content2 = textSubtext.substring(i + 1, textSubtext.length()).trim();
                            if ( sSource.toString().equals(username2)) {
                                // the prefix is the sender, keep the parsed content
                            } else {
                                username2 = sSource.toString();
                                content2 = textSubtext;
                            }
                        }
                    }
                } else {
                    // A title without text yields a sender but an empty content2, so such a
                    // notification is broadcast only if the ticker supplied the content.
                    username2 = notificationTitle;
                }
            }

            Log.i(TAG, "username2 " + username2 + ", content2 " + content2);

            // Each field is chosen on its own, with ticker values winning when non-empty, so
            // username and content can come from different sources.
            String username = username1;
            if (username.isEmpty())
                username = username2;

            String content = content1;
            if (content.isEmpty())
                content = content2;

            Log.i(TAG, "username " + username + ", content " + content);

            //check if it's the same message, and it will be dropped in 20s.
            long currTM = System.currentTimeMillis()/1000;

            // Compared case-insensitively in whole seconds: a repeat 19 s after the last forwarded
            // message is dropped, one 20 s later is sent. lastTimestamp starts at 0, so nothing is
            // dropped before the first forward.
            if( (lastUserName.equalsIgnoreCase(username)
                    && lastContent.equalsIgnoreCase(content)
                    && (currTM - lastTimestamp < 20))) {
                logSave("ignore the same notification in 20s.");
                return;
            }

            // A message missing either sender or content is neither broadcast nor remembered.
            if (!username.isEmpty() && !content.isEmpty()) {
                lastUserName = username;
                lastContent = content;
                lastTimestamp = currTM;
                lastSbnId = sbn.getId();
                final  Intent i  = new  Intent("jringACTION_NOTIFY_NLS");
                i.putExtra("notification_user", username);
                i.putExtra("notification_text", content);
                i.putExtra("notification_package", sbn.getPackageName());
                i.putExtra("currentTimeMillis", System.currentTimeMillis());

                sendBroadcastWithPackage(i);
            }
        }


    }

    /**
     * Restricts the intent to this app's package in place, then delivers it twice: in-process
     * through LocalBroadcastManager and through the system as a package-targeted broadcast, so
     * receivers registered either way get it.
     */
    protected void sendBroadcastWithPackage(Intent i)  {
        i.setPackage("com.lanratra.ibraceletplus.jyring");
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        sendBroadcast(i);
    }

    /**
     * Writes to logcat and appends to a file under /JRing/log/ named with DateUtil's string for
     * the current date plus "-nls.log".
     */
    private void logSave(String msg)
    {
        Log.i(TAG, msg);
        SysUtil.writeTxtToFile(this.getApplicationContext(), msg, "/JRing/log/",
            DateUtil.getDateString( new Date(),0, 2)+"-nls.log");
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
       // Removing one of this app's own notifications calls startService with the intent from
       // onCreate, which starts the BLE service again or, if it is running, delivers the intent to
       // it again.
       if(sbn.getPackageName().equalsIgnoreCase("com.lanratra.ibraceletplus.jyring"))
       {
           startService(gattServiceIntent); //restart the BLE service
       }
       int id = sbn.getId();
       String text = sbn.getNotification().tickerText + "";
       String pack = sbn.getPackageName();
       boolean isClearable = sbn.isClearable();
       Log.i(TAG, "onNotificationRemoved \uff1a " + id + "\t"
               + text + "\t"
               + pack + "\t"
               + isClearable);
       logSave("onNotificationRemoved \uff1a " + id + "\t"
               + pack + "\t"
               + isClearable);
        if(sbn!=null) {
            String tickerText = "unknown";
            if (sbn.getNotification() != null && sbn.getNotification().tickerText != null)
                tickerText = sbn.getNotification().tickerText+"";

            Log.i(TAG, "ID :" +sbn.getId()+ "\t" + tickerText +"\t"+sbn.getPackageName());


                // Every removal is reported with isPosted false, and isClearable is always false
                // here, whatever the removed notification's own flag.
                final  Intent i  = new  Intent("jringACTION_NOTIFY_PACKAGE_ON_BAR");
                i.putExtra("package_name", sbn.getPackageName());
                i.putExtra("isClearable", false);
                i.putExtra("isPosted", false);

                sendBroadcastWithPackage(i);

        }
    }
    @Override
    public void onDestroy() {
        Log.w(TAG, "onDestroy.");
        super.onDestroy();
        // Asks the system to start this service again while it is being destroyed.
        Intent localIntent = new Intent(this, NLService.class);
        this.startService(localIntent);
    }
}
