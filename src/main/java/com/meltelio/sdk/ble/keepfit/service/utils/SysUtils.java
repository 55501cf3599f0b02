/*
 * Static helpers for the BLE service: logging, app and device identifiers, file path parsing,
 * media routing, file creation, reading and writing, hex and bit-array conversion, a daily log
 * file and file MD5. getMediaType classifies a path by extension, and saveMedia uses that code to
 * pick an image, video or audio saver; mediaTypeName maps the same codes to names. writeLogFile
 * builds on createFile and createDirectory and shares the two static date formats. Errors are
 * mostly printed and turned into an empty string, null, 0 or no action rather than thrown.
 */
package com.meltelio.sdk.ble.keepfit.service.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class SysUtils {

    /**
     * One mask per bit of a byte, lowest bit first, so index i of intToBooleanBits reports bit i.
     */
    private static int[] BIT_MASKS = { 0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, 0x80 };
    /**
     * Both formats are static and shared by every writeLogFile call; the date format names the
     * daily file and the time format stamps each line.
     */
    private static SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static void logInfo(Context context, String message) {
        String TAG = "SysUtils";
        // Only writes to logcat; the context is not used.
        Log.i(TAG, message);
    }

    public static String getAppVersionName(Activity context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // The version name is URL-encoded; an unknown package or encoding leaves the empty
            // string.
            versionName = URLEncoder.encode(pi.versionName, "utf-8");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /** 获取手机系统版本号 * */
    public static String getOsVersion(Context context) {
        try {
            // Formats Android:release and URL-encodes it, so the colon becomes %3A.
            return URLEncoder.encode(
                    String.format("%1$s:%2$s", "Android", Build.VERSION.RELEASE),
                    "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 提取文件名 */
    public static String getFileName(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return "";
        }
        // Only '/' counts as a separator: "/a/b.wav" gives b.wav, while a bare name with no slash
        // or a path ending in '/' gives an empty string.
        int start = filePath.lastIndexOf('/');
        if (start == -1) {
            return "";
        }

        return filePath.substring(start + 1);
    }

    /** 提取扩展名 */
    public static String getFileExtension(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return "";
        }
        // Uses the last dot anywhere in the path, so "x.tar.gz" gives gz and "/dir.v2/file" gives
        // v2/file.
        int start = filePath.lastIndexOf('.');
        if (start == -1) {
            return "";
        }

        return filePath.substring(start + 1);
    }

    public static int getMediaType(String filePath) {
        String ext = getFileExtension(filePath);
        // Matching is case-sensitive and by suffix of the extension, so "a.JPG" gives -1; codes 1,
        // 2 and 3 line up with mediaTypeName and saveMedia.
        if (ext.endsWith("jpeg") || ext.endsWith("jpg") || ext.endsWith("png")) {
            return 1;
        } else if (ext.endsWith("wav") || ext.endsWith("mp3")) {
            return 3;
        } else if (ext.endsWith("mp4")) {
            return 2;
        } else {
            return -1;
        }
    }

    public static Uri saveMedia(Context context, String path, long size) {
        String fileName = getFileName(path);
        int type = getMediaType(path);
        // Images are decoded to a Bitmap before saving, while video and audio are passed as files;
        // unknown types return null without saving.
        switch (type){
            case 1:
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                return ImageSaver.saveImage(context, bitmap, fileName, size);
            case 2:
                return VideoSaver.saveVideo(context, new File(path), fileName, size);
            case 3:
                return AudioSaver.saveAudio(context, new File(path), fileName, size);
            default:
                return null;
        }
    }

    public static String mediaTypeName(int type) {
        switch (type){
            case 1:
                return "image";
            case 2:
                return "video";
            case 3:
                return "audio";
            default:
                return "";
        }
    }

    public static void createNoMediaFile(String filePath) {
        try {
            // Puts a .nomedia marker inside filePath; any error is swallowed.
            File noMediaFile = new File(filePath, ".nomedia");
            if(!noMediaFile.exists()){
                noMediaFile.createNewFile();
            }
        } catch (Exception e) { }
    }

    //去掉后缀.tmp
    public static String stripTmpSuffix(String filePath) {
        if (filePath == null) {
            return null;
        }
        // Removes a single trailing .tmp, e.g. "a.wav.tmp" becomes a.wav; other paths come back
        // unchanged and null stays null.
        if (filePath.endsWith(".tmp")) {
            return filePath.substring(0, filePath.length() - 4);
        }
        return filePath;
    }

    public static Object getVersion() {
        return "1.0";
    }

    public static int hexStringToInt(String hex) {
        // Trims, strips one leading 0x or 0X and parses base 16, so " 0x1A " gives 26; parse
        // errors give 0.
        String hexStr = hex.trim();
        try {
            return Integer.parseInt(hexStr.replaceAll("^0[x|X]", ""), 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String hexStringToDecimalString(String hex) {
        return String.valueOf(hexStringToInt(hex));
    }

    // 创建文件夹
    public static void createDirectory(String folderPath) {
        try {
            File file = new File(folderPath);
            if (!file.exists()) {
                // mkdir creates only the last level, so the parent must already exist.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * 创建文件
     */
    public static File createFile(String folderPath, String fileName) {
        createDirectory(folderPath);
        File file = null;
        try {
            // The folder and name are joined with no separator, so folderPath must end with one,
            // as writeLogFile's path does; the File is returned even if creation failed.
            file = new File(folderPath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 外部存储已挂载时返回应用文件目录（或其子目录）路径，否则返回空串
     */
    public static String getStorageDirPath(Context context, String folder) {
        // The files directory path is returned only when the external storage state is mounted;
        // otherwise the result is an empty string.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir;
            if (folder == null) {
                dir = context.getFilesDir();
            } else {
                dir = new File(context.getFilesDir(), folder);
                dir.mkdirs();
            }
            String path = dir.getPath();
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            return path;
        }
        return "";
    }

    public static String readFileAsString(String fileName) {
        String res = "";
        try (FileInputStream fin = new FileInputStream(fileName)) {
            // The buffer is sized by available() and filled with a single read, then decoded as
            // UTF-8; any error gives an empty string.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static byte[] readFileBytes(String fileName) {
        byte[] buffer = null;
        // Uses the same single available()-sized read as readFileAsString, but returns null when
        // the file cannot be opened.
        try (FileInputStream fin = new FileInputStream(fileName)) {
            int length = fin.available();
            buffer = new byte[length];
            fin.read(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    public static void writeBytesToFile(String fileName, byte[] bytes) {
        try {
            File file = new File(fileName);
            File dirFile = file.getParentFile();
            if (!(dirFile.exists() && dirFile.isDirectory())) {
                dirFile.mkdirs();
            }
            // An existing file is deleted and recreated, after its parent directories are ensured,
            // so the write replaces it rather than leaving old bytes.
            if (file.isFile() && file.exists()) {
                file.delete();
            }
            file.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(fileName)) {
                fileOutputStream.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        String str = "";
        if (bytes == null) {
            return "";
        }
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            // Same format as HexUtils.bytesToHexString: two uppercase digits and a space per byte,
            // trailing space included.
            str = str + hex.toUpperCase() + " ";
        }
        return str;
    }

    public static boolean[] intToBooleanBits(int number) {
        // Only the low eight bits are read, least significant first, e.g. 5 gives true, false,
        // true, then five false.
        boolean[] bitArray = new boolean[8];
        for (int i = 0; i < BIT_MASKS.length; i++) {
            bitArray[i] = (number & BIT_MASKS[i]) != 0;
        }
        return bitArray;
    }

    public static boolean[] concatBooleanArrays(boolean[] a, boolean[] b) {
        // The result holds a's elements followed by b's.
        boolean[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    public static boolean[] concatAllBooleanArrays(boolean[]... arrays) {
        int totalLength = 0;
        // The first pass sizes the result and the second copies each array in argument order.
        for (boolean[] array:arrays) {
            totalLength += array.length;
        }

        boolean[] merged = new boolean[totalLength];
        int currentIndex = 0;
        for (boolean[] array : arrays) {
            System.arraycopy(array, 0, merged, currentIndex, array.length);
            currentIndex += array.length;
        }

        return merged;
    }

    /**
     * 获取设备的id
     */
    public static String getDeviceId(Context context) {
        // Concatenates 35 with thirteen single digits, each a build property length mod 10, giving
        // a 15-character string; the same build values always give the same id, and the context is
        // not read.
        String m_szDevIDShort =
                "35"
                        + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                        + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                        + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                        + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                        + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                        + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                        + (Build.USER.length() % 10);
        return m_szDevIDShort;
    }
    /**
     * 获取机型
     */
    public static String getDeviceModel(){
        String sModeString;
        try {
            // URLEncoder turns the space between manufacturer and model into a plus sign.
            sModeString = URLEncoder.encode(
                    String.format("%1$s %2$s", Build.MANUFACTURER, Build.MODEL),
                    "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return sModeString;
    }

    public static void writeLogFile(Context ctx, String message, String folder, String filename) {
        final String FILENAME_SDCARD = "TestFile";
        File dir;
        if (folder == null) {
            dir = ctx.getFilesDir();
        } else {
            dir = new File(ctx.getFilesDir(), folder);
            dir.mkdirs();
        }
        String path = dir.getPath() + File.separator;
        Calendar calendar = Calendar.getInstance();
        // Prefixes the name with the current date, so each day writes to a new file.
        filename = dateFormat.format(calendar.getTime()) + '-' + filename;
        createFile(path, filename);
        String fullPath = path + filename;
        String log = logTimeFormat.format(new Date()) + ":" + message + "\r\n";
        try {
            File console = new File(fullPath);
            if (!console.exists()) {
                Log.d(FILENAME_SDCARD, "Create the file:" + fullPath);
                console.getParentFile().mkdirs();
                console.createNewFile();
            }

            // Mode rwd writes file content through to storage on each write, and seeking to the
            // current length appends the line after earlier ones.
            try (RandomAccessFile raf = new RandomAccessFile(console, "rwd")) {
                raf.seek(console.length());
                raf.write(log.getBytes());
            }
        } catch (Exception e) {
            Log.e(FILENAME_SDCARD, "Error on write File:" + e);
        }
    }

    public static String fileMd5(File file) {
        // Null, a directory or a missing file gives an empty string without hashing.
        if (file == null || !file.isFile() || !file.exists()) return "";
        String value = "";
        FileInputStream in = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[8192];
            int byteCount;
            in = new FileInputStream(file);
            // Hashes in 8 KB chunks so large files are not loaded whole; the digest becomes 32
            // lowercase hex characters.
            while ((byteCount = in.read(bytes)) != -1) {
                digester.update(bytes, 0, byteCount);
            }
            byte[] digest = digester.digest();
            for (byte b : digest) {
                String str = Integer.toHexString(b & 0xFF);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                value = value + str;
            }
        } catch (Exception e) {
            // A failure before the digest is built leaves the empty string as the result.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
}
