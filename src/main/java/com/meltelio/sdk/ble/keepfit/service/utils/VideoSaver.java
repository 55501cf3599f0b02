/*
 * Copies a video file into the shared media library under Movies as video/mp4 and returns the new
 * content Uri, or null on failure. It first inserts a MediaStore row and then streams the file's
 * bytes into that row. If the copy fails, the row is deleted so no empty entry is left behind.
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
 * Writes a video file into the system media library (Movies folder); returns null on failure.
 */
public class VideoSaver {

    public static Uri saveVideo(Context context, File videoFile, String displayName, long size) {
        SysUtils.logInfo(context, "saveVideoToMediaLibrary " + videoFile + ", realName = " + displayName);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        values.put(MediaStore.Video.Media.TITLE, displayName);
        // IS_PENDING 0 marks the row as not pending, so other apps can see it while the bytes are
        // still being written.
        values.put(MediaStore.Video.Media.IS_PENDING, 0);
        Uri videoUri;
        try {
            videoUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (videoUri == null) {
                SysUtils.logInfo(context, "insert video failed");
                return null;
            }
            SysUtils.logInfo(context, "insert video uri = " + videoUri.toString());
        } catch (Exception e) {
            SysUtils.logInfo(context, "insert video exception: " + e.getMessage());
            return null;
        }

        // Try-with-resources closes both streams, also on failure; a missing videoFile throws here
        // after the row exists, so the catch below removes that row.
        try (OutputStream os = context.getContentResolver().openOutputStream(videoUri);
             FileInputStream fis = new FileInputStream(videoFile)) {
            byte[] buffer = new byte[1024];
            int count;
            // Copies in pieces of up to 1024 bytes until read returns -1 at end of file; a
            // 2500-byte file is written as 1024, 1024 and 452 bytes.
            while ((count = fis.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
            SysUtils.logInfo(context, "Video saved to media library: " + videoUri.toString());
        } catch (Exception e) {
            SysUtils.logInfo(context, "write video exception: " + e.getMessage());
            // A failure of this cleanup is swallowed so the caller still gets null rather than an
            // exception.
            try {
                context.getContentResolver().delete(videoUri, null, null);
            } catch (Exception ignored) {
            }
            return null;
        }
        return videoUri;
    }
}
