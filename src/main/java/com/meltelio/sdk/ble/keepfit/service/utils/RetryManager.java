/*
 * Runs service discovery on a Bluetooth GATT connection with up to three attempts, each guarded by
 * a 30-second timeout on the main looper. startOperation counts an attempt, arms the timeout and
 * calls discoverServices. The caller then reports the outcome through handleSuccess or
 * handleFailure, and an expired timeout acts like a failure. Success cancels the timer and resets
 * the count; once three attempts have failed, Callback receives onFailure then onRetryExhausted.
 * The log methods write to logcat and, when enabled, to the shared log file.
 */
package com.meltelio.sdk.ble.keepfit.service.utils;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meltelio.sdk.ble.keepfit.service.BleConstants;

public class RetryManager {
    private final static int MAX_RETRY_COUNT = 3;
    private static final long TIMEOUT_MS = 30000; // 30秒超时

    /**
     * Counts attempts started since the last success; only handleSuccess resets it, so destroy
     * leaves it unchanged.
     */
    private int retryCount = 0;
    /**
     * Kept as one instance so removeCallbacks can cancel exactly the posted timeout.
     */
    private Runnable timeoutRunnable;
    private Handler handler;
    private BluetoothGatt gatt;
    private Callback callback;

    private boolean logEnabled;
    private Context context;

    public interface Callback {
        void onSuccess();
        void onFailure(String reason);
        void onRetryExhausted();
    }

    public RetryManager(Context context, boolean logEnabled, BluetoothGatt gatt, Callback callback) {
        this.context = context;
        this.gatt = gatt;
        this.callback = callback;
        this.logEnabled = logEnabled;
        // Bound to the main looper, so the timeout and any retry it starts run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                handleTimeout();
            }
        };
    }

    private void cancelTimeoutTimer() {
        logWarn("RetryManager", "cancelTimeoutTimer");
        handler.removeCallbacks(timeoutRunnable);
    }

    private void handleTimeout() {
        logWarn("RetryManager", "handle timeout");
        // 处理超时逻辑
        if(retryCount < MAX_RETRY_COUNT) {
            // 重试
            startOperation();
        }else {
            // Reached when a timeout fires after the third attempt; earlier timeouts start the
            // next attempt instead.
            callback.onFailure("Try all failure：timeout");
            callback.onRetryExhausted();
        }
    }

    private void startTimeoutTimer() {
        logWarn("RetryManager", "startTimeoutTimer");
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    public void destroy() {
        logWarn("RetryManager", "destroy");
        cancelTimeoutTimer();
    }

    public void handleSuccess() {
        logWarn("RetryManager", "handle success");
        cancelTimeoutTimer();
        retryCount = 0;
        callback.onSuccess();
    }

    public void startOperation() {
        logWarn("RetryManager", "startOperation");
        // If called directly after three attempts, this reports onRetryExhausted without onFailure
        // and starts nothing.
        if(retryCount >= MAX_RETRY_COUNT) {
            logWarn("RetryManager", "onRetryExhausted after "+retryCount+"times");
            callback.onRetryExhausted();
            return;
        }
        // The count rises before the timer is armed, so the first call makes it 1 and the third
        // makes it 3.
        retryCount++;
        startTimeoutTimer();
        invokeDiscoverServices();
    }

    private void invokeDiscoverServices() {
        logWarn("RetryManager", "callTargetFunction");
        // With a null gatt the timer is still armed, so the attempt ends by timeout.
        if (gatt != null) {
            gatt.discoverServices();
            logDebug("RetryManager", "call " + retryCount + " times discoverServices");
        }
    }

    public void logError(String tag, String message) {
        Log.e(tag, message);
        if(logEnabled) {
            SysUtils.writeLogFile(context, "[error]" + tag + ":" + message, BleConstants.LOG_FOLDER, BleConstants.LOG_FILE_NAME);
        }
    }

    public void logInfo(String tag, String message) {
        Log.i(tag, message);
        if(logEnabled) {
            SysUtils.writeLogFile(context, "[info]" + tag + ":" + message, BleConstants.LOG_FOLDER, BleConstants.LOG_FILE_NAME);
        }
    }

    public void logWarn(String tag, String message) {
        Log.w(tag, message);
        if(logEnabled) {
            SysUtils.writeLogFile(context, "[warn]" + tag + ":" + message, BleConstants.LOG_FOLDER, BleConstants.LOG_FILE_NAME);
        }
    }

    public void handleFailure(String reason) {
        // The timer is cancelled first so the retry below arms a fresh one rather than leaving the
        // old timeout pending.
        cancelTimeoutTimer();
        if(retryCount < MAX_RETRY_COUNT) {
            logWarn("RetryManager", "handle，prepare retry: " + reason);
            startOperation();
        }else {
            callback.onFailure("Try all failure: " + reason);
            callback.onRetryExhausted();
        }
    }

    public void logDebug(String tag, String message) {
        Log.d(tag, message);
        if(logEnabled) {
            SysUtils.writeLogFile(context, "[debug]" + tag + ":" + message, BleConstants.LOG_FOLDER, BleConstants.LOG_FILE_NAME);
        }
    }
}
