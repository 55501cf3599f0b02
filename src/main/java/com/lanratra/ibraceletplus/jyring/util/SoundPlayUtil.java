/*
 * Plays app sounds from assets. init gathers system services and scans the assets tree,
 * registering every .mp3 and .wav path. Short clips are preloaded into a shared SoundPool keyed by
 * path. Long tracks stream through one shared MediaPlayer, so only one long track plays at a time.
 * init must run before any play method, since the AudioManager, Vibrator and AssetManager fields
 * stay null until then; playShortMax raises the music volume and resetVolume puts back the saved
 * level.
 */
package com.lanratra.ibraceletplus.jyring.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于播放音频的工具类
 */
public class SoundPlayUtil {

    private static Context mContext;
    private static AudioManager audioManager;
    private static Vibrator mVibrator;

    private static String TAG = "SoundPlayUtil";
    /**
     * Shared pool for short clips; up to 10 can sound at once.
     */
    private static SoundPool mSoundPlayer = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
    private static AssetManager am;
    private static SoundPlayUtil soundPlayUtils;
    private static MediaPlayer mp = new MediaPlayer();
    /**
     * Maps asset path to SoundPool sample id; it is never cleared, so a rescan reuses ids already
     * loaded.
     */
    private static HashMap<String, Integer> hmSound = new HashMap<String, Integer>();
    /**
     * Asset paths found by the latest scan; playLong accepts only names listed here.
     */
    private static ArrayList<String> alMedie = new ArrayList<String>();
    /**
     * True while musicVolume holds the music level saved before playShortMax maxed it.
     */
    private static boolean bAdjust = false;
    private static int musicVolume;

    public static SoundPlayUtil init(Context context){
        if (soundPlayUtils==null){
            soundPlayUtils = new SoundPlayUtil();
        }
        mContext = context;
        audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        am = mContext.getAssets();
        // playLong never calls start, so playback begins here once preparation finishes.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        // Resetting on completion returns the player to the idle state that setDataSource needs
        // for the next track.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.reset();
            }
        });
        setPath("");
        return soundPlayUtils;
    }

    /**
     * 播放系统自带音效
     */
    public static void playSystem(int notificationType){
        Uri sound = RingtoneManager.getDefaultUri(notificationType);
        if (sound==null){
            return;
        }
        Ringtone rt = RingtoneManager.getRingtone(mContext, sound);
        if (rt == null) {
            return;
        }
        rt.play();
    }

    /**
     * 播放MP3
     */
    public static void playLong(String alie) {

        if (!alMedie.contains(alie)) {
            return;
        }
        // A playing track is cut off so the player can take the new source.
        if (mp.isPlaying()) {
            mp.stop();
            mp.reset();
        }
        try {
            AssetFileDescriptor afd = am.openFd(alie);
            try {
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
            } finally {
                // The player needs the descriptor only during setDataSource, so it is closed right
                // after.
                afd.close();
            }
            mp.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // Reset clears a half-set source so the next call can start over.
            mp.reset();
        }
    }
    /**
     * 播放声音
     */
    public static void playShort(String alie, float volume) {
        if (!hmSound.containsKey(alie)) {
            return;
        }
        try {
            int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            // Scales by ring-stream level: ring 5 of max 7 with volume 1.0 gives 0.714 on each
            // channel.
            float volumeRatio = (float) musicVolume / maxVolume;
            mSoundPlayer.play(hmSound.get(alie), volumeRatio*volume, volumeRatio*volume, 0, 0, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放声音最大音量
     */
    public static void playShortMax(String alie, float volume) {
        if (!hmSound.containsKey(alie)) {
            return;
        }
        try {
            // Only the first call saves the level; later calls would read the already maxed value.
            if (!bAdjust) {
                musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.i(TAG, "playShortMax getStreamVolume : " + musicVolume);
                bAdjust = true;
            }
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_SHOW_UI);
            mSoundPlayer.play(hmSound.get(alie), volume,volume, 0, 0, 1.0f);
            if(mVibrator.hasVibrator()) {
                // Waits 100 ms, vibrates 200, pauses 100, vibrates 200; -1 means no repeat, and
                // cancel first drops any pattern still running.
                long[] pattern = {100,200,100,200};
                mVibrator.cancel();
                mVibrator.vibrate(pattern, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复已经改变的音量
     */
    public static void resetVolume(){
        try {
            // Nothing to restore unless playShortMax changed the volume since the last reset.
            if (!bAdjust) {
                return;
            }
            Log.i(TAG, "playShortMax resetVolume : " + musicVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, AudioManager.FLAG_SHOW_UI);
            bAdjust=false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止MP3
     */
    public static void stop() {
        mp.stop();
        mp.reset();
    }

    /**
     * 加载 assets 中的 mp3、wav 音效
     */
    public static void setPath(String path) {
        alMedie.clear();
        getAssetsMp3(am, path);

    }

    /**
     * 递归加载 assets 目录下的音效
     */
    private static void getAssetsMp3(AssetManager am, String path) {
        try {
            String[] names = am.list(path);
            for (int i = 0; i < names.length; i++) {
                if (names[i].endsWith(".mp3") || names[i].endsWith(".wav")) {
                    // Builds paths relative to the assets root: at the root "a.mp3" stays "a.mp3",
                    // while "b.wav" in folder "sfx" becomes "sfx/b.wav".
                    String name = path + "/" + names[i];
                    if (path.equals("")) {
                        name = names[i];
                    }
                    alMedie.add(name);
                    // Listed again in alMedie but not reloaded when already in the pool.
                    if (hmSound.containsKey(name)) {
                        continue;
                    }
                    AssetFileDescriptor afd = am.openFd(name);
                    int id = mSoundPlayer.load(afd, 1);
                    afd.close();
                    Log.i(TAG, "mp3 : "+name+", id : "+id);
                    hmSound.put(name, id);
                } else if (!names[i].contains(".")) {
                    if (!path.equals("")) {
                        getAssetsMp3(am, path + "/" + names[i]);
                    } else
                        getAssetsMp3(am, names[i]);
                }
            }
        } catch (Exception e) {
            // An exception ends the scan of this folder's remaining entries; entries handled
            // before it stay registered.
            e.printStackTrace();
        }
    }

}
