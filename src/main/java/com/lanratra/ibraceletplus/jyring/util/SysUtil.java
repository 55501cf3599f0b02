/*
 * Static helpers for the app, with no state of their own beyond a log tag. They cover looking up a
 * caller's contact name, MD5 hashing, device and app identity strings, small file operations, a
 * timestamped append-only log under the app's internal files directory, and Bluetooth bond control
 * through reflection. Many helpers catch their exceptions and return a fallback such as the input,
 * an empty string, null or false, so callers must check results rather than catch. Logging flows
 * from saveLog and logSave into writeTxtToFile. The call-ending and bonding helpers call saveLog
 * at each step, so the log file records how far an operation got.
 */
package com.lanratra.ibraceletplus.jyring.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.lanratra.ibraceletplus.jyring.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import net.grandcentrix.tray.AppPreferences;

public class SysUtil {

    /**
     * Logcat tag shared by saveLog and logSave.
     */
    private static String TAG = "SysUtil";

    //get contact name
    public static String getContactName(Context context, String phoneNumber) {
        // Resolves a display name in two passes. The first pass scans every phone row, returns on
        // a match once spaces are removed from both numbers, and fills contactMap along the way.
        // If nothing matches, the second pass reduces each stored number and the caller's number
        // through getLocaleNumber, so an international form and a spaced national form can still
        // match. No match, or any exception (including a row with a null number), returns
        // phoneNumber unchanged.
        try {
            String[] projection = {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            };

            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, null);

            // Keyed by number, so a number stored under two contacts keeps only the name from the
            // later row.
            HashMap<String, String> contactMap = new HashMap<>();

            if (cursor != null) {
                try {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int nameFieldColumnIndex2 = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String name = cursor.getString(nameFieldColumnIndex);
                    String num = cursor.getString(nameFieldColumnIndex2);
                    contactMap.put(num, name);
                    // The isEmpty checks stop two empty numbers from counting as a match.
                    if (!phoneNumber.isEmpty() && !num.isEmpty() && phoneNumber.replace(" ", "").equals(num.replace(" ", ""))) {
                        cursor.close();
                        return name;
                    }
                }
                } finally {
                    cursor.close();
                }
            }

            // The second pass calls getLocaleNumber once per stored number, so its cost grows with
            // the size of the address book.
            String localeNumber = getLocaleNumber(context, phoneNumber);
            for (String num : contactMap.keySet()) {
                if (getLocaleNumber(context, num).equals(localeNumber)) {
                    return contactMap.get(num);
                }
            }

            return phoneNumber;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * Normalizes a number to its national significant number, parsed against the default locale's
     * country. Input the library rejects as impossible, or that fails to parse, comes back
     * unchanged. Because getNationalNumber is numeric, the country code, spacing and punctuation
     * are dropped, so the same digits result with or without an international prefix.
     */
    public static String getLocaleNumber(Context context, String phoneNumber) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        // 判断是否是可能的号码
        if (!phoneNumberUtil.isPossibleNumber(phoneNumber,  Locale.getDefault().getCountry())) {
            return phoneNumber;
        }
        try {
            Phonenumber.PhoneNumber phoneObj = phoneNumberUtil.parse(phoneNumber,  Locale.getDefault().getCountry());
            return String.valueOf(phoneObj.getNationalNumber());
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * Returns the package of the default SMS app as reported by the platform.
     */
    public static String getSmsPackage(Context context) {
        String defaultApplication = Telephony.Sms.getDefaultSmsPackage(context);
        return defaultApplication;
    }


    /**
     * Returns true only when the file existed and was deleted; a missing file or any exception
     * gives false.
     */
    public static boolean deleteFile(String fileName) {
        try {
            File file = new File(fileName);
            if (file.exists())
                return file.delete();
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns the path of the app's internal files directory, or of dirName created under it. This
     * happens only while external storage reports MEDIA_MOUNTED; otherwise, or if no directory is
     * obtained, it returns "". A null dirName means the files directory itself.
     */
    public static String createSDCardDir(Context context, String dirName) {
        File dir = null;

        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            if (dirName == null) {
                dir = context.getFilesDir();
            } else {
                dir = new File(context.getFilesDir(), dirName);
                dir.mkdirs();
            }
        } else {
            return "";
        }

        if (dir == null) {
            return "";
        }

        String folders = dir.getPath();

        File file = new File(folders);

        // Covers the null-name case, where mkdirs was not called above.
        if (!file.exists()) {

            /* 按照指定的路径创建文件夹 */
            file.mkdirs();

        }
        return folders;

    }

    /**
     * Reads a whole file into memory, sizing the buffer from available() and filling it with one
     * read call. Failures are printed and rethrown to the caller, and the stream is closed in the
     * finally block either way.
     */
    public static byte[] readFileSdcardFileBuffer(String fileName) throws IOException {
        byte[] buffer = null;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(fileName);
            int length = fin.available();
            buffer = new byte[length];
            fin.read(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fin != null) {
                fin.close();
            }
        }
        return buffer;
    }

    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters, or null if the
     * algorithm or charset is unavailable.
     */
    public static String stringToMD5(String plainText) {
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(
                    plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder md5code = new StringBuilder(32);
        for (byte secretByte : secretBytes) {
            // Masking with 0xFF maps the signed byte to 0..255, so byte -1 becomes 255 and prints
            // "ff" instead of a sign-extended "ffffffff".
            int i = (secretByte & 0xFF);
            // Padding keeps two characters per byte: 0x0A gives i = 10, so "0" is written before
            // "a" to make "0a"; without it the result could be shorter than 32 characters.
            if (i < 0x10)
                md5code.append(0);
            md5code.append(Integer.toHexString(i));
        }
        return md5code.toString();
    }



    public static  String getVID(){
        return "000001001128";
    }

    /**
     * Hashes the password followed by the 32 hex characters of the MD5 of a constant string, so
     * the result depends only on the password.
     */
    public static String calcPasswordMd5(String password) {
        return stringToMD5(password + stringToMD5("abcdef"));
    }

    /**
     * Builds a 15-character digit string: "35" followed by 13 digits, each the length of one Build
     * field modulo 10. Because the expression starts with a string, each modulo result is appended
     * as text rather than added. For example, a MODEL of "Pixel 7" has length 7 and contributes
     * the digit 7. Devices whose fields have the same lengths produce the same value.
     */
    public static String getPhoneId(Context context) {
        return "35" +Build.BOARD.length()%10 +
                Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 +
                Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 +
                Build.HOST.length()%10 +
                Build.ID.length()%10 +
                Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 +
                Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 +
                Build.TYPE.length()%10 +
                Build.USER.length()%10 ; //13 digits;
    }

    /**
     * Generates a random UUID on first use and stores it under APP_UNIQUEID, so later calls return
     * the same value until the app's preferences are cleared. An empty stored value counts as
     * missing.
     */
    public static String getPhoneUniqueId(AppPreferences appPreferences){
        //UUID
        String uniqueId = appPreferences.getString("APP_UNIQUEID", "");
        if(uniqueId.isEmpty()) {
            uniqueId = UUID.randomUUID().toString();
            appPreferences.put("APP_UNIQUEID", uniqueId);
        }
        return uniqueId;
    }

    /**
     * URL-encodes "Android:<release>", so a release of 14 becomes "Android%3A14"; an encoding
     * failure yields "". getPhoneOS2 returns the unencoded text with a space in place of the
     * colon.
     */
    public static String getPhoneOS(Context context) {
        try {
            return URLEncoder.encode(String.format("%1$s:%2$s", "Android", Build.VERSION.RELEASE), "utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static String getPhoneOS2(Context context) {
        return String.format("%1$s %2$s", "Android", Build.VERSION.RELEASE);
    }

    public static String getPhoneName() {
        try {
            // URLEncoder turns the space between manufacturer and model into '+', ready for a
            // query string; getPhoneName2 returns the plain form.
            return URLEncoder.encode(String.format("%1$s %2$s", android.os.Build.MANUFACTURER, android.os.Build.MODEL), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPhoneName2() {
        return String.format("%1$s %2$s", android.os.Build.MANUFACTURER, android.os.Build.MODEL);
    }

    /**
     * Returns the app's versionName URL-encoded, or "" if the package lookup or encoding fails.
     */
    public static String getAppVersion(Activity activity) {
        try {
            PackageInfo pInfo =activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return URLEncoder.encode(pInfo.versionName, "utf-8");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Object getApiVersion() {
        return  "1.0";
    }

    /**
     * Joins filepath and filename by plain concatenation, so filepath must end with a separator.
     * It makes only the last directory of filepath and creates an empty file if none exists.
     * Creation errors are printed, and the File is still returned.
     */
    public static File makeFilePath(String filepath, String filename) {
        File file = null;
        makeRootDirectory(filepath);
        try {
            file = new File(filepath + filename);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * mkdir creates a single level, so this succeeds only when the parent of filePath already
     * exists; failures are logged and ignored.
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * Tries to hang up the current call through hidden telephony methods. Reflection fetches the
     * internal telephony object from TelephonyManager and then invokes its endCall. Each numbered
     * log line marks a step reached, so the log shows where it stopped. Any reflection or security
     * exception is logged with its message and swallowed.
     */
    public static void endCall2(Context context) {
        saveLog(context, "endCall2");
        try {
            @SuppressLint("WrongConstant") TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            if (telephonyManager != null) {
                Class c = telephonyManager.getClass();
                saveLog(context,"telecomManager end call hiding method 1");
                Method getITelephonyMethod = c.getDeclaredMethod("getITelephony", new Class[0]);
                getITelephonyMethod.setAccessible(true);
                Object object = getITelephonyMethod.invoke(telephonyManager, new Object[0]);
                saveLog(context,"telecomManager end call hiding method 2");
                if (object != null) {
                    Method em = object.getClass().getMethod("endCall", new Class[0]);
                    saveLog(context,"telecomManager end call hiding method 3");
                    em.setAccessible(true);
                    em.invoke(object, new Object[0]);
                    saveLog(context,"telecomManager end call hiding method 4");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            saveLog(context,"telecomManager end call hiding method exception:\n " + e.getMessage());
        }

    }

    public static void answerRinging(Context context) {
    }

    public static void endCall(Context context) {
    }

    /**
     * Always writes to logcat, but appends to the dated "-ui.log" file only while
     * WRITE_EXTERNAL_STORAGE is granted, so file logging stops silently without that permission.
     */
    public static void saveLog(Context context,String log) {
        Log.d(TAG, log);

        if(CheckUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String rt = DateUtil.getDateString(new Date(), 0, 2);
            writeTxtToFile(context,log, "/JRing/log/", rt + "-ui.log");
        }
    }

    /**
     * Appends one line to fileName directly under the app's internal files directory, prefixed
     * with a "yyyy-MM-dd HH:mm:ss" timestamp and ending in CRLF. A null context or files directory
     * makes it do nothing, and I/O errors are printed and dropped.
     */
    public static void writeTxtToFile(Context context, String strcontent, String filePath, String fileName) {
        if(context != null) {
            File f = context.getFilesDir();
            if(f != null) {
                String absPath = f.getPath();
                makeFilePath(absPath + "/", fileName);
                strcontent = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()) + ": " + strcontent + "\r\n";
                String strFilePath = absPath+"/"+fileName;

                try {
                    File file = new File(strFilePath);
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }

                    // "rwd" mode makes each write reach storage synchronously, and seeking to the
                    // current length turns the write into an append. getBytes uses the platform
                    // default charset.
                    try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
                        raf.seek(file.length());
                        raf.write(strcontent.getBytes());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Picks a country code in order: the SIM's ISO code in upper case, then the default locale's
     * country, then the nation_name string resource. The resource fallback sits in finally, so it
     * also applies when reading the SIM throws.
     */
    public static String getNationName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        /**
         * 国家代号
         */
        String code = "";
        try {
            if(tm != null) {
                // 获取sim卡的国家代号
                code = tm.getSimCountryIso().toUpperCase();
            }
            if(code.isEmpty()) {
                //获取手机的国家代号
                code = Locale.getDefault().getCountry();
            }
        }catch (Exception e){
            logSave(context,"getNationName exception: "+e.getMessage());
        }finally {
            if (code == null || code.trim().isEmpty()) {
                code = context.getString(R.string.nation_name);
            }
        }
        return code;
    }

    /**
     * Like saveLog, but logs at info level and writes to the dated "-sys.log" file without
     * checking any permission.
     */
    public static void logSave(Context context,String log) {
        Log.i(TAG, log);
        String rt = DateUtil.getDateString(new Date(), 0, 2);
        writeTxtToFile(context,log, "/JRing/log/", rt + "-sys.log");
    }

    /**
     * Divisible by 4 but not by 100, or divisible by 400. For example, 24 is a leap year; 300 is
     * not (300 % 100 == 0 and 300 % 400 != 0); 400 is.
     */
    public static boolean checkLeapYear(int nyear) {
        return nyear % 4 == 0 && nyear % 100 != 0 || nyear % 400 == 0;
    }

    /**
     * Starts pairing with the device and returns whether the platform accepted the request. From
     * API 23 it calls the hidden createBond(int) overload by reflection with argument 1, falling
     * through to false if reflection fails. Older versions use the public createBond(). A null
     * device is logged and gives false.
     */
    public static boolean boundDeviceAPI(Context context,BluetoothDevice bluetoothDevice){
        if(bluetoothDevice == null){
            saveLog(context,"createBond bluetoothDevice is null");
            return false;
        }

        if(Build.VERSION.SDK_INT >= 23) { //android os 6.0
            try {
                Method createBondMethod = bluetoothDevice.getClass().getMethod("createBond", int.class);
                boolean result = (boolean) createBondMethod.invoke(bluetoothDevice,1);
                saveLog(context,"createBond result: " + result);
                return result;
            } catch (Exception e) {
                saveLog(context,"createBond failed" + e.getMessage());
            }
        }else{
            saveLog(context,"boundDeviceAPI unsupport os version: " + Build.VERSION.SDK_INT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return bluetoothDevice.createBond();
        }
        return false;
    }

    /**
     * Removes an existing bond through the hidden removeBond method and returns its result. A null
     * device or any reflection failure is logged and gives false.
     */
    public static boolean removeBoundDeviceAPI(Context context,BluetoothDevice bluetoothDevice){
        if(bluetoothDevice == null){
            saveLog(context,"removeBoundDeviceAPI bluetoothDevice is null");
            return false;
        }

        try {
            Method removeBondMethod = bluetoothDevice.getClass().getMethod("removeBond");
            boolean result = (boolean) removeBondMethod.invoke(bluetoothDevice);
            saveLog(context,"removeBoundDeviceAPI result: " + result);
            return result;
        } catch (Exception e) {
            saveLog(context,"removeBoundDeviceAPI failed" + e.getMessage());
        }

        return false;
    }

    /**
     * Cancels a pairing in progress through the hidden cancelBondProcess method, with the same
     * null and failure handling as removeBoundDeviceAPI.
     */
    public static boolean cancelBondProcess(Context context,BluetoothDevice bluetoothDevice){
        if(bluetoothDevice == null){
            saveLog(context,"cancelBondProcess bluetoothDevice is null");
            return false;
        }

        try {
            Method cancelBondProcessMethod = bluetoothDevice.getClass().getMethod("cancelBondProcess");
            boolean result = (boolean) cancelBondProcessMethod.invoke(bluetoothDevice);
            saveLog(context,"cancelBondProcess result: " + result);
            return result;
        } catch (Exception e) {
            saveLog(context,"cancelBondProcess failed" + e.getMessage());
        }

        return false;
    }

    /**
     * Inserts a colon after every two characters and then drops the trailing one, so
     * "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF". An empty string makes substring throw, since its
     * end index would be -1.
     */
    public static String getMacString(String mac) {
         String macStr = mac.replaceAll("(.{2})", "$1:");
        macStr = macStr.substring(0, macStr.length() - 1);
        System.out.println(macStr);
        return macStr;
      }

    /**
     * Looks up fileName relative to the app's internal files directory and returns true only for
     * an existing regular file, not a directory.
     */
    public static boolean isFileExistsInternal(Context context,String fileName) {
        try {
            File file = new File(context.getFilesDir(), fileName);
            return file.exists() && file.isFile();
        } catch (Exception e) {
            saveLog(context,"check file failed: " + e.getMessage());
            return false;
        }
    }

}
