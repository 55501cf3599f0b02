/*
 * Downloads every regular file in an FTP server's login directory into the app's private storage
 * and reports through broadcasts. doInBackground first logs in once only to list files, closes
 * that connection, then opens a fresh connection for each file, stores it under a per-media-type
 * folder, checks its size and deletes the server copy only when the size matches. A per-file
 * CopyStreamListener turns byte counts into percentages and passes them to broadcastProgress,
 * which shares lastPercent and lastBroadcastTime with doInBackground. setContext must be called
 * before execute, because broadcasts, file paths and log writes all go through context.
 */
package com.meltelio.sdk.ble.keepfit.service.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;

import com.meltelio.sdk.ble.keepfit.service.BleConstants;

public class FtpDownloadTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * Tag passed by the one-argument log wrappers to logcat and the log file.
     */
    final String TAG = "FtpDownloadTask";
    Context context = null;
    /**
     * Minimum gap between two intermediate progress broadcasts in broadcastProgress; 0% and 100%
     * ignore it.
     */
    private static final long PROGRESS_THROTTLE_MS = 100;
    /**
     * Last percent broadcast, shared by broadcastProgress and the per-file reset in
     * doInBackground; -1 means none sent yet for the current file.
     */
    private int lastPercent = -1;
    private long lastBroadcastTime = 0;
    /**
     * Set only at the end of doInBackground, to true when failCount is 0.
     */
    private boolean allSucceeded = false;

    public FtpDownloadTask() {
        super();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        logInfo("onPreExecute");
    }

    /**
     * params[0]: ip
     * params[1]: port
     * params[2]: username
     * params[3]: password
     * params[4]: localPath
     * params[5]: retryTimes
     */
    @Override
    protected Boolean doInBackground(String... params) {

        // When the task is already cancelled, AsyncTask hands the result to onCancelled rather
        // than onPostExecute, so this null is never unboxed in onPostExecute.
        if (isCancelled())
            return null;

        logInfo("doInBackground params length = " + params.length);

        String ip = params[0];
        // Port and retryTimes are parsed before the try, so a non-numeric value throws
        // NumberFormatException out of doInBackground without any broadcast.
        int port = Integer.parseInt(params[1]);
        String user = params[2];
        String pass = params[3];
        String localPath = params[4];
        int retryTimes = Integer.parseInt(params[5]);
        logInfo("FtpDownloadTask ip = " + ip + " , port = " + port + " , user = " + user + " , pass = ******");

        // 创建登录用FTP客户端，登录获取文件列表
        FTPClient ftpClient = null;
        try {
            ftpClient = new FTPClient();

            // 配置FTP客户端超时
            ftpClient.setConnectTimeout(1000 * 60);
            // 1000 * 60 * 60 * 4 = 14,400,000 ms, a four-hour limit for control and data socket
            // reads.
            ftpClient.setDefaultTimeout(1000 * 60 * 60 * 4);
            ftpClient.setDataTimeout(1000 * 60 * 60 * 4);

            // Commons-net counts this in seconds: during a transfer a NOOP goes over the control
            // connection every 10 s so it is not dropped while the data connection is busy.
            ftpClient.setControlKeepAliveTimeout(10);

            ftpClient.connect(ip, port);
            // On a rejected login the error broadcast carries every input parameter plus
            // retryTimes; the finally block below still disconnects the client.
            if (!ftpClient.login(user, pass)) {
                // 登录失败，发送错误广播
                Intent intent = new Intent(BleConstants.ACTION_FTP_DOWNLOAD_ERROR);
                intent.putExtra("errMessage", "login error");
                intent.setPackage(context.getPackageName());
                intent.putExtra("server", ip);
                intent.putExtra("port", port);
                intent.putExtra("username", user);
                intent.putExtra("password", pass);
                intent.putExtra("localPath", localPath);
                intent.putExtra("retryTimes", retryTimes);
                sendBroadcast(intent);
                return false;
            }

            // 配置并获取文件列表
            ftpClient.enterLocalPassiveMode();
            ftpClient.setUseEPSVwithIPv4(true);
            ftpClient.setAutodetectUTF8(true);
            // 设置传输模式为二进制
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

            // Lists the working directory right after login; this client is used only for the
            // listing and is closed before any download starts.
            FTPFile[] strlis = ftpClient.listFiles();
            logInfo("FtpDownloadTask files number: " + strlis.length);
            ftpClient.logout();
            ftpClient.disconnect();

            // An empty listing counts as success: a complete broadcast and true.
            if (strlis.length == 0) {
                logInfo("没有找到任何文件");
                Intent intent = new Intent(BleConstants.ACTION_FTP_DOWNLOAD_COMPLETE);
                sendBroadcast(intent);
                return true;
            }

            // 逐个下载文件
            int successCount = 0;
            int failCount = 0;

            for (FTPFile file : strlis) {
                // Checked before each file; a cancel sends an error broadcast with retryTimes 0
                // and stops the loop without touching the remaining files.
                if (isCancelled()) {
                    Intent intent = new Intent(BleConstants.ACTION_FTP_DOWNLOAD_ERROR);
                    intent.putExtra("errMessage", "task cancel");
                    intent.putExtra("retryTimes", 0);
                    sendBroadcast(intent);
                    return false;
                }

                // Directories are neither downloaded nor counted as success or failure.
                if (file.isDirectory()) {
                    logInfo("跳过目录: " + file.getName());
                    continue;
                }

                logWarn("FtpDownloadTask file name: " + file.getName() + " , size = " + file.getSize());

                // 为每个文件创建独立的FTP连接下载
                FTPClient downloadClient = null;
                try {
                    downloadClient = new FTPClient();

                    downloadClient.setConnectTimeout(1000 * 60);
                    downloadClient.setDefaultTimeout(1000 * 60 * 60 * 4);
                    downloadClient.setDataTimeout(1000 * 60 * 60 * 4);

                    downloadClient.setControlKeepAliveTimeout(10);

                    // 连接并登录
                    downloadClient.connect(ip, port);
                    // The continue still runs the finally block below, which logs out and closes
                    // this connection.
                    if (!downloadClient.login(user, pass)) {
                        logError("登录失败，无法下载文件: " + file.getName());
                        failCount++;
                        continue;
                    }

                    // 配置下载客户端
                    downloadClient.enterLocalPassiveMode();
                    downloadClient.setUseEPSVwithIPv4(true);
                    downloadClient.setAutodetectUTF8(true);
                    downloadClient.setFileType(FTP.BINARY_FILE_TYPE);

                    // 下载文件
                    lastPercent = -1;
                    // 发送初始进度广播
                    broadcastProgress(file.getName(), file.getSize(), 0);
                    logInfo("FtpDownloadTask file name: " + file.getName() + " , size = " + file.getSize());

                    long fileSize = file.getSize();

                    // 文件大小为0时跳过，按成功计数
                    if (fileSize <= 0) {
                        logWarn("文件大小为0，跳过: " + file.getName());
                        successCount++;
                        continue;
                    }

                    // 对于小文件，确保发送进度广播
                    if (fileSize < 1024 * 1024) { // 小于1MB的文件
                        logInfo("小文件，确保进度广播: " + file.getName());
                        broadcastProgress(file.getName(), file.getSize(), 0);
                    }

                    downloadClient.setCopyStreamListener(createCopyStreamListener(file.getName(), fileSize));

                    int fileType = SysUtils.getMediaType(file.getName());
                    // Target is <filesDir>/<media type folder>/<server file name>.
                    File mediaDir = new File(context.getFilesDir(), SysUtils.mediaTypeName(fileType));
                    File localFile = new File(mediaDir, file.getName());
                    // Canonical paths reject names that resolve outside mediaDir, e.g. "../x"
                    // becomes <filesDir>/x. The trailing separator added in isInsideDirectory also
                    // rejects a sibling folder whose name merely starts with the media folder's
                    // name.
                    if (!isInsideDirectory(mediaDir, localFile)) {
                        logError("文件名无效，跳过: " + file.getName());
                        failCount++;
                        continue;
                    }
                    String localDir = mediaDir.getAbsolutePath();

                    File dirs = new File(localDir);
                    if (!dirs.exists()) {
                        dirs.mkdirs();
                    }
                    SysUtils.createNoMediaFile(localDir);
                    logInfo("开始下载文件: " + file.getName() + ", 大小: " + fileSize);
                    boolean result = false;
                    // try-with-resources closes the stream before either catch block runs, so a
                    // partial file can be deleted there.
                    try (OutputStream output = new FileOutputStream(localFile)) {
                        // 设置数据超时为5分钟
                        downloadClient.setDataTimeout(300000);

                        result = downloadClient.retrieveFile(file.getName(), output);
                        output.flush();

                        logInfo("下载完成: " + file.getName() + ", result = " + result);

                        // 检查文件大小
                        if (localFile.exists()) {
                            long actualSize = localFile.length();
                            logInfo("本地文件大小: " + actualSize + ", 期望大小: " + fileSize);
                            if (actualSize == fileSize) {
                                logInfo("文件大小匹配，下载成功");

                                result = true;

                            } else if (Math.abs(actualSize - fileSize) < 1024) {
                                logError("文件大小接近但不匹配（误差 < 1KB），删除文件");

                                localFile.delete();
                                result = false;
                            } else {
                                logError("文件大小不匹配，删除文件");

                                localFile.delete();
                                result = false;
                            }
                        }
                        // 获取服务器响应状态
                        try {
                            int replyCode = downloadClient.getReplyCode();
                            String replyString = downloadClient.getReplyString();
                            logInfo("FTP Reply Code: " + replyCode + ", Reply String: " + replyString);
                        } catch (Exception e) {
                            logWarn("获取FTP回复码失败: " + e.getMessage());
                        }

                    } catch (Exception e) {
                        logError("下载文件异常: " + file.getName() + ", error: " + e.getMessage());
                        e.printStackTrace();

                        if (localFile.exists()) {
                            localFile.delete();
                        }
                        result = false;
                    }
                    if (result) {
                        successCount++;
                        logInfo("文件下载成功: " + file.getName());
                    } else {
                        failCount++;
                        logError("文件下载失败: " + file.getName());
                    }

                    // 仅在下载成功时删除服务器上的文件
                    if (result) {
                        try {
                            boolean delResult = downloadClient.deleteFile(file.getName());
                            logInfo("删除FTP文件: " + file.getName() + ", 结果: " + delResult);
                        } catch (Exception e) {
                            logError("删除FTP文件失败: " + file.getName() + ", error: " + e.getMessage());
                        }
                    }
                    try {
                        downloadClient.logout();
                        downloadClient.disconnect();
                    } catch (IOException e) {
                        logError("关闭FTP连接失败: " + e.getMessage());
                    }
                } catch (IOException e) {
                    logError("下载文件异常: " + file.getName() + ", error: " + e.getMessage());
                    e.printStackTrace();
                    failCount++;
                } finally {
                    // 关闭下载连接
                    if (downloadClient != null && downloadClient.isConnected()) {
                        try {
                            downloadClient.logout();
                            downloadClient.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // 发送最终结果广播
            // 判断是否所有文件都下载完成
            allSucceeded = (failCount == 0);
            if (allSucceeded) {
                Intent intent = new Intent(BleConstants.ACTION_FTP_DOWNLOAD_COMPLETE);
                sendBroadcast(intent);
                logInfo("所有文件下载成功: " + successCount + " 个文件");
            } else {
                // The failure broadcast adds successCount and failCount to the same parameters as
                // the login error.
                Intent intent = new Intent(BleConstants.ACTION_FTP_DOWNLOAD_ERROR);
                intent.putExtra("errMessage", "部分文件下载失败");
                intent.setPackage(context.getPackageName());
                intent.putExtra("server", ip);
                intent.putExtra("port", port);
                intent.putExtra("username", user);
                intent.putExtra("password", pass);
                intent.putExtra("localPath", localPath);
                intent.putExtra("retryTimes", retryTimes);
                intent.putExtra("successCount", successCount);
                intent.putExtra("failCount", failCount);
                sendBroadcast(intent);
                logWarn("部分文件下载失败: 成功=" + successCount + ", 失败=" + failCount);
            }

            return allSucceeded;

        } catch (IOException e) {
            e.printStackTrace();
            logInfo("获取文件列表异常: " + e.getMessage());
            Intent intent = new Intent(BleConstants.ACTION_FTP_DOWNLOAD_ERROR);
            intent.putExtra("errMessage", e.getMessage());
            intent.setPackage(context.getPackageName());
            intent.putExtra("server", ip);
            intent.putExtra("port", port);
            intent.putExtra("username", user);
            intent.putExtra("password", pass);
            intent.putExtra("localPath", localPath);
            intent.putExtra("retryTimes", retryTimes);
            sendBroadcast(intent);
            return false;
        } finally {
            // 清理登录用FTP客户端
            if (ftpClient != null && ftpClient.isConnected()) {
                try {
                    ftpClient.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 创建统一的CopyStreamListener，确保进度广播正确触发
     */
    private CopyStreamListener createCopyStreamListener(String fileName, long fileSize) {
        // Each file gets its own listener state, separate from the task-level lastPercent used by
        // broadcastProgress.
        return new CopyStreamListener() {
            private int lastPercent = -1;
            private boolean startedSent = false;
            private boolean completedSent = false;
            private long lastTime = 0L;
            private final long minIntervalMs = 200L;

            @Override
            public void bytesTransferred(CopyStreamEvent cse) {
                // 检查是否被取消
                if (isCancelled()) {
                    Intent intent = new Intent(BleConstants.ACTION_FTP_DOWNLOAD_ERROR);
                    intent.putExtra("errMessage", "task cancel");
                    intent.putExtra("retryTimes", 0);
                    sendBroadcast(intent);
                    // Throwing out of the callback aborts retrieveFile; the exception reaches the
                    // per-file catch (Exception) in doInBackground.
                    throw new RuntimeException("task cancel");
                }

                // The event form forwards to the numeric form so both callbacks share one cancel
                // check and progress path.
                bytesTransferred(
                    cse.getTotalBytesTransferred(),
                    cse.getBytesTransferred(),
                    cse.getStreamSize()
                );
            }

            @Override
            public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
                // 检查是否被取消
                if (isCancelled()) {
                    Intent intent = new Intent(BleConstants.ACTION_FTP_DOWNLOAD_ERROR);
                    intent.putExtra("errMessage", "task cancel");
                    intent.putExtra("retryTimes", 0);
                    sendBroadcast(intent);
                    throw new RuntimeException("task cancel");
                }

                // Multiplying in long before dividing keeps large files from overflowing; e.g.
                // 512,000 of 1,024,000 bytes gives 50.
                int percent = (int) ((totalBytesTransferred * 100L) / fileSize);
                long currentTime = System.currentTimeMillis();

                // 特殊处理开始和完成
                if (percent == 0) {
                    if (!startedSent) {
                        startedSent = true;
                        // 直接在监听器内部发送广播
                        broadcastProgress(fileName, fileSize, 0);
                    }
                    return;
                }
                if (percent == 100) {
                    if (!completedSent) {
                        completedSent = true;
                        // 直接在监听器内部发送广播
                        broadcastProgress(fileName, fileSize, 100);
                    }
                    return;
                }

                // 中间进度：防抖与去重
                if (percent != lastPercent && (currentTime - lastTime) >= minIntervalMs) {
                    lastPercent = percent;
                    lastTime = currentTime;
                    // 直接在监听器内部发送广播
                    broadcastProgress(fileName, fileSize, percent);
                }
            }
        };
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            logInfo("文件下载成功");
        } else {
            logInfo("文件下载失败");
        }
    }

    /**
     * Sends a progress intent with filename, size and percent. 0 and 100 always go out; any other
     * percent is dropped when it equals the last one sent or comes within PROGRESS_THROTTLE_MS of
     * the previous broadcast. Called from the background thread by both doInBackground and the
     * listeners.
     */
    private void broadcastProgress(String filename, long size, int percent) {
        long now = System.currentTimeMillis();
        if (percent != 0 && percent != 100) {
            if (lastPercent == percent || (now - lastBroadcastTime) < PROGRESS_THROTTLE_MS) {
                return;
            }
        }
        Intent intent = new Intent(BleConstants.ACTION_FTP_DOWNLOAD_PROGRESS);
        intent.putExtra("filename", filename);
        intent.putExtra("size", size);
        intent.putExtra("percent", percent);
        sendBroadcast(intent);
        logInfo("Broadcast sent: " + filename + ", " + percent + "%");
        lastPercent = percent;
        lastBroadcastTime = now;
    }

    /**
     * Appending the separator makes "<dir>2/x" fail for dir "<dir>"; canonicalisation can throw
     * IOException, which the caller counts as a failed file.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Needs context set through setContext first.
     */
    public void sendBroadcast(Intent intent) {
        context.sendBroadcast(intent);
    }

    public void sendOrderedBroadcast(Intent intent) {
        context.sendOrderedBroadcast(intent, null);
    }


    /**
     * Must run before execute; the first log line still runs with the previous context value.
     */
    public void setContext(Context context) {
        logInfo("initContext");
        this.context = context;
        logInfo("initContext completed.");
    }

    public void logDebug(String TAG, String s) {
        Log.d(TAG, s);
        SysUtils.writeLogFile(context, "[debug]" + TAG + ":" + s, BleConstants.LOG_FILE_PATH, BleConstants.LOG_FILE_NAME);
    }

    /**
     * Writes to logcat first, then appends a "[info]TAG:message" line to the log file through
     * SysUtils; the other level methods follow the same pattern.
     */
    public void logInfo(String TAG, String s) {
        Log.i(TAG, s);
        SysUtils.writeLogFile(context, "[info]" + TAG + ":" + s, BleConstants.LOG_FILE_PATH, BleConstants.LOG_FILE_NAME);
    }

    public void logWarn(String TAG, String s) {
        Log.w(TAG, s);
        SysUtils.writeLogFile(context, "[warn]" + TAG + ":" + s, BleConstants.LOG_FILE_PATH, BleConstants.LOG_FILE_NAME);
    }

    public void logError(String TAG, String s) {
        Log.e(TAG, s);
        SysUtils.writeLogFile(context, "[error]" + TAG + ":" + s, BleConstants.LOG_FILE_PATH, BleConstants.LOG_FILE_NAME);
    }

    /**
     * Discards any exception from logging, so a log-file failure never interrupts a download; the
     * other one-argument wrappers work the same way.
     */
    private void logInfo(String str) {
        try {
            logInfo(TAG, str);
        } catch (Exception p) {
        }
    }
    private void logWarn(String str) {
        try {
            logWarn(TAG, str);
        } catch (Exception p) {
        }
    }
    private void logError(String str) {
        try {
            logError(TAG, str);
        } catch (Exception p) {
        }
    }
    private void logDebug(String str) {
        try {
            logDebug(TAG, str);
        } catch (Exception p) {
        }
    }

}
