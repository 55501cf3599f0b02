/*
 * Writes a 3 x 2 PNG to the cache directory and saves it through SysUtils.saveMedia into a shadow
 * content resolver. It then checks the returned URI, the inserted display name, MIME type and
 * relative path, and that the bytes written decode back to the image.
 */
package com.meltelio.sdk.ble.keepfit.service.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SysUtilsTest {
    @Test
    public void saveMediaPutsAnImageIntoPictures() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is passed, but PNG is lossless, so the decoded width must stay 3.
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The test expects saveMedia to return this row URI and to write the image through it.
        Uri expected = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // Bytes the code writes to that URI land in saved, so the copied image can be inspected.
        shadowOf(context.getContentResolver()).registerOutputStream(expected, saved);

        assertEquals(expected, SysUtils.saveMedia(context, file.getPath(), file.length()));
        ContentValues values = shadowOf(context.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("shot.png", values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // The row must be filed under the shared Pictures directory.
        assertEquals(Environment.DIRECTORY_PICTURES, values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        // Decoding the captured bytes proves a whole PNG was copied, not just a row inserted.
        Bitmap bitmap = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        assertEquals(3, bitmap.getWidth());
    }
}
