package com.meltelio.sdk.ble.keepfit.service.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an image into the system media library (Pictures folder); returns null on failure.
 */
public class ImageSaver {

    /**
     * Inserts a media library row for the image, then compresses the bitmap into it (PNG for a
     * ".png" name, JPEG otherwise). Returns the new content Uri, or null if the bitmap is null,
     * the insert fails or writing fails.
     */
    public static Uri saveImage(Context context, Bitmap bitmap, String displayName, long size) {
        SysUtils.logInfo(context, "saveImageToMediaLibrary " + displayName + ", size = " + size);
        if (bitmap == null) {
            SysUtils.logInfo(context, "image decode failed: " + displayName);
            return null;
        }
        boolean png = displayName.endsWith("png");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        values.put(MediaStore.Images.Media.TITLE, displayName);
        values.put(MediaStore.Images.Media.IS_PENDING, 0);
        Uri imageUri;
        try {
            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (imageUri == null) {
                SysUtils.logInfo(context, "insert image failed");
                return null;
            }
            SysUtils.logInfo(context, "insert image uri = " + imageUri.toString());
        } catch (Exception e) {
            SysUtils.logInfo(context, "insert image exception: " + e.getMessage());
            return null;
        }

        try (OutputStream os = context.getContentResolver().openOutputStream(imageUri)) {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, os)) {
                throw new IOException("compress image failed: " + displayName);
            }
            SysUtils.logInfo(context, "Image saved to media library: " + imageUri.toString());
        } catch (Exception e) {
            SysUtils.logInfo(context, "write image exception: " + e.getMessage());
            try {
                context.getContentResolver().delete(imageUri, null, null);
            } catch (Exception ignored) {
            }
            return null;
        }
        return imageUri;
    }
}
