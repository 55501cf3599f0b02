/*
 * Builds a named subfolder of the app cache, using external cache when available and internal
 * cache otherwise, creating it if needed.
 */
package com.lanratra.ibraceletplus.jyring.util;

import android.content.Context;

import java.io.File;

/**
 * 功能描述: 存储相关的帮助类
 */

public class StorageUtils {

    /**
     * 获取缓存路径, 优先使用外置缓存
     * @param type 缓存子目录名
     * @return 返回获取到的路径
     */
    public static File getSafeCacheDir(Context context, String type) {
        File cacheDir;
        File externalCacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable.
        if (externalCacheDir != null){
            cacheDir = new File(externalCacheDir,type);
        }else{
            cacheDir = new File(context.getCacheDir(),type);
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }
}
