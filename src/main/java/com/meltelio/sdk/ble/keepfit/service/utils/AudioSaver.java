/*
 * Copies a local audio file into the shared MediaStore audio collection under the Music directory
 * and returns the new content Uri, or null on any failure. It inserts a metadata row first and
 * then streams the file bytes into that row. If the copy fails, the row is deleted before null is
 * returned, so a failed save leaves no entry behind.
 */
package com.meltelio.sdk.ble.keepfit.service.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

/**
 * 将音频文件写入系统媒体库（音乐目录），失败时返回 null
 */
public class AudioSaver {

    public static Uri saveAudio(Context context, File audioFile, String displayName, long size) {
        SysUtils.logInfo(context, "saveAudioToMediaLibrary " + audioFile + ", realName = "+displayName);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, displayName);
        // The MIME type is fixed to WAV for every file passed in, whatever its extension.
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/x-wav");
        ///storage/emulated/0/Music/ 来匹配系统“音乐”文件夹的命名方式
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC);
        values.put(MediaStore.Audio.Media.TITLE, displayName);
        values.put(MediaStore.Audio.Media.ARTIST, "Example Studio");
        values.put(MediaStore.Audio.Media.IS_PENDING, 0);
        Uri audioUri;
        try {
            // A null Uri or a thrown exception both end the save here, before any bytes are
            // written.
            audioUri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (audioUri == null) {
                SysUtils.logInfo(context, "插入系统音频失败");
                return null;
            }
            SysUtils.logInfo(context, "insert audio uri = " + audioUri.toString());
        }catch (Exception e){
            SysUtils.logInfo(context, "插入系统音频异常2: " + e.getMessage());
            return null;
        }

        try (OutputStream os = context.getContentResolver().openOutputStream(audioUri);
             FileInputStream fis = new FileInputStream(audioFile)) {
            byte[] buffer = new byte[1024];
            int count;
            // Copies in 1024-byte chunks until read returns -1 at end of file; both streams are
            // closed by the try-with-resources.
            while ((count = fis.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
            SysUtils.logInfo(context, "Audio saved to media library: " + audioUri.toString());
        }catch (Exception e){
            SysUtils.logInfo(context, "写入音频内容异常: " + e.getMessage());
            try {
                // Removes the row inserted above; errors here are ignored because null is returned
                // either way.
                context.getContentResolver().delete(audioUri, null, null);
            } catch (Exception ignored) {
            }
            return null;
        }
        return audioUri;
    }
}
