package com.lanratra.ibraceletplus.jyring.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /** Writes the bitmap as PNG. A failed download hands in null; nothing is written then. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
