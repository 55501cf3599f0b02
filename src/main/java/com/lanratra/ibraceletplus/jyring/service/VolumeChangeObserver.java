/*
 * Reads the current and maximum volume of the music, voice-call, system, ring and alarm streams
 * from AudioManager, and relays volume-change broadcasts to a single listener. registerReceiver
 * attaches a receiver for VOLUME_CHANGED_ACTION that looks up the observer through a weak
 * reference on each broadcast and passes the current music volume to the listener, whichever
 * stream changed. unregisterReceiver detaches it and clears the listener, so a listener must be
 * set again after re-registering. The mRegistered flag makes repeated calls to either method
 * return without effect.
 */
package com.lanratra.ibraceletplus.jyring.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class VolumeChangeObserver {
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    private Context mContext;

    private AudioManager    mAudioManager;

    private boolean         mRegistered = false;

    private VolumeBroadcastReceiver mVolumeBroadcastReceiver;
    private VolumeChangeListener mVolumeChangeListener;

    public VolumeChangeObserver(@NonNull Context context) {
        this.mContext = context;
        // AudioManager comes from the application context, while receiver registration uses the
        // context passed in; if getSystemService yields null, every getter returns its fixed
        // default.
        mAudioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 获取当前媒体音量
     */
    public int getCurrentMusicVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    /**
     * 获取媒体最大音量
     */
    public int getMaxMusicVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // Without an AudioManager each max getter returns a fixed 15 and each current getter
        // returns 0.
        return 15;
    }

    /**
     * 获取当前通话音量
     */
    public int getCurrentVoiceCallVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
        return 0;
    }

    /**
     * 获取通话最大音量
     */
    public int getMaxVoiceCallVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        }
        return 15;
    }

    /**
     * 获取系统当前音量
     */
    public int getCurrentSystemVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        }
        return 0;
    }

    /**
     * 获取系统最大音量
     */
    public int getMaxSystemVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        }
        return 15;
    }

    /**
     * 获取当前铃声音量
     */
    public int getCurrentRingVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
        }
        return 0;
    }

    /**
     * 获取铃声最大音量
     */
    public int getMaxRingVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        }
        return 15;
    }

    /**
     * 获取当前闹铃音量
     */
    public int getCurrentAlarmVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        }
        return 0;
    }

    /**
     * 获取最大闹铃音量
     */
    public int getMaxAlarmVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        }
        return 15;
    }

    public VolumeChangeListener getVolumeChangeListener() {
        return mVolumeChangeListener;
    }

    public void setVolumeChangeListener(@NonNull VolumeChangeListener volumeChangeListener) {
        this.mVolumeChangeListener = volumeChangeListener;
    }

    public void registerReceiver() {
        // The early return keeps a single receiver registered per observer, however often this is
        // called.
        if (mRegistered) {
            return;
        }

        mVolumeBroadcastReceiver = new VolumeBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VOLUME_CHANGED_ACTION);
        // Registered with the context, so system broadcasts with this action arrive.
        mContext.registerReceiver(mVolumeBroadcastReceiver, intentFilter);
        mRegistered = true;
    }

    public void unregisterReceiver() {
        if (!mRegistered) {
            return;
        }

        // If unregistering throws, the exception is printed and both the listener and mRegistered
        // stay as they were, so a later call tries again.
        try {
            mContext.unregisterReceiver(mVolumeBroadcastReceiver);
            mVolumeChangeListener = null;

            mRegistered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class VolumeBroadcastReceiver extends BroadcastReceiver {

        /**
         * Held weakly so the registered receiver does not keep the observer reachable; once the
         * observer is collected, broadcasts are ignored.
         */
        private WeakReference<VolumeChangeObserver> mObserverWeakReference;

        public VolumeBroadcastReceiver(VolumeChangeObserver observer) {
            mObserverWeakReference = new WeakReference<>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                VolumeChangeObserver observer = mObserverWeakReference.get();
                if (observer != null) {
                    VolumeChangeListener volumeChangeListener = observer.getVolumeChangeListener();
                    if (volumeChangeListener != null) {
                        // The music stream is read for every volume broadcast, and a negative
                        // value is not passed on.
                        int currentVolume = observer.getCurrentMusicVolume();
                        if (currentVolume >= 0) {
                            volumeChangeListener.onVolumeChanged(currentVolume);
                        }
                    }
                }
            }
        }
    }

    public interface VolumeChangeListener {

        /**
         * Called from the receiver's onReceive, on the main thread since registration gives no
         * handler, with the current music stream volume.
         */
        void onVolumeChanged(int volume);
    }
}
