// Stand-in for the bracelet SDK's BleConstants: the broadcast actions and log locations used by
// service/utils (FtpDownloadTask, RetryManager).
package com.meltelio.sdk.ble.keepfit.service;

public class BleConstants {
    public static final String ACTION_FTP_DOWNLOAD_PROGRESS = "com.meltelio.sdk.ble.keepfit.ACTION_FTP_DOWNLOAD_PROGRESS";
    public static final String ACTION_FTP_DOWNLOAD_COMPLETE = "com.meltelio.sdk.ble.keepfit.ACTION_FTP_DOWNLOAD_COMPLETE";
    public static final String ACTION_FTP_DOWNLOAD_ERROR = "com.meltelio.sdk.ble.keepfit.ACTION_FTP_DOWNLOAD_ERROR";
    public static final String LOG_FILE_PATH = "/JRing/log/";
    public static final String LOG_FOLDER = "/JRing/log/";
    public static final String LOG_FILE_NAME = "sdk.log";
}
