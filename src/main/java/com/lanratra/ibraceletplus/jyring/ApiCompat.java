/*
 * Thin static wrappers around Android calls that need API 26 (notification channels, flagged
 * receiver registration) or API 29 (foreground start with a service type). @TargetApi only
 * silences lint, so each caller must check Build.VERSION.SDK_INT before calling.
 */
package com.lanratra.ibraceletplus.jyring;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lanratra.ibraceletplus.jyring.service.SampleBleService;

public final class ApiCompat {

    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(
            String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }

    /**
     * The flags go straight to Context.registerReceiver; the returned Intent is any sticky
     * broadcast matching the filter, or null if there is none.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static Intent registerReceiver(SampleBleService serviceContext, BroadcastReceiver receiver, IntentFilter filter, int flags){
        return serviceContext.registerReceiver(receiver, filter, flags);
    }

    @TargetApi(Build.VERSION_CODES.Q)
    public static void startForeground(SampleBleService serviceContext, int id, Notification notification, int foregroundServiceType){
        serviceContext.startForeground(id, notification, foregroundServiceType);
    }
}
