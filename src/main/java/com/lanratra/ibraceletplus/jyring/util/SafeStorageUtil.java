/*
 * Returns a pictures directory, preferring app-specific external storage, else a Pictures folder
 * under internal storage.
 */
package com.lanratra.ibraceletplus.jyring.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SafeStorageUtil {


    private static File sSafePictureDir;


    public static File getPictureCacheDir(Context context) {
        // Resolved once; later calls reuse the cached File whatever Context they pass.
        if (sSafePictureDir == null) {
            File cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (cacheDir != null) {
                sSafePictureDir = cacheDir;
            } else {
                sSafePictureDir = new File(context.getFilesDir(), "Pictures");
            }
            sSafePictureDir.mkdirs();
        }
        return sSafePictureDir;
    }
}
