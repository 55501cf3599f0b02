/*
 * Runtime checks the UI runs before Bluetooth, location or network work: Bluetooth on, permissions
 * granted, network up and location providers on. When a condition fails, the checking method shows
 * a toast or a dialog and returns false at once, before the user responds. A dialog's OK button
 * starts the remedy (an enable request, a permission request or the settings screen), so callers
 * must check again later, for example from the permission result callback. Steps are logged
 * through saveLog, which also appends to a daily file when storage write permission is granted.
 */
package com.lanratra.ibraceletplus.jyring.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanratra.ibraceletplus.jyring.R;

import java.util.Date;

public class CheckUtil {
    private String TAG = this.getClass().getSimpleName();

    /**
     * With no adapter the device has no Bluetooth, so only the message is toasted. A disabled
     * adapter gets a dialog instead. In both cases false is returned immediately, so callers
     * should check again once enabling has finished.
     */
    public static boolean checkBluetooth(final Context context, String msg) {
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            return false;
        } else if (!mBluetoothAdapter.isEnabled()) {
            saveLog(context, "checkBluetooth: BluetoothAdapter is disable.");
            new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveLog(context, "checkBluetooth: sdk " + android.os.Build.VERSION.SDK_INT);
                            // From Android 12 (API 31) enabling Bluetooth needs BLUETOOTH_CONNECT
                            // at runtime. If it is missing, checkPermission starts its own request
                            // flow with request code 0, and this click does nothing more.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (!checkPermission(context, context.getString(R.string.permission_ble_connect),
                                        Manifest.permission.BLUETOOTH_CONNECT, 0)) {
                                    return;
                                }
                            }

                            // From Android 13 (API 33) apps can no longer switch the adapter on
                            // themselves, so the system enable prompt is launched. Older releases
                            // call enable() directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                saveLog(context, "checkBluetooth: start bt enable intent.");
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                context.startActivity(enableBtIntent);
                            } else {
                                saveLog(context, "checkBluetooth: enable BluetoothAdapter.");
                                mBluetoothAdapter.enable();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return false;
        }

        return true;
    }

    /**
     * Request codes callers can pass as requestCode; the methods here only hand the value to the
     * permission request, which returns it in the result callback.
     */
    public final static int CODE_CALENDAR = 0;
    public final static int CODE_CAMERA = 1;
    public final static int CODE_CONTACTS = 2;
    public final static int CODE_LOCATION = 3;
    public final static int CODE_AUDIO = 4;
    public final static int CODE_PHONE = 5;
    public final static int CODE_SMS = 6;
    public final static int CODE_STORAGE = 7;
    public final static int CODE_SENSORS = 8;
    /**
     * Permissions that are requested together: when the requested permission appears in a row, the
     * whole row is requested. For example, asking for ACCESS_FINE_LOCATION also requests
     * ACCESS_COARSE_LOCATION. The empty row matches nothing.
     */
    private static String[][] permissionGroup = {
            {Manifest.permission.CAMERA},
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
            {Manifest.permission.ACCESS_BACKGROUND_LOCATION},
            {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
            {Manifest.permission.POST_NOTIFICATIONS},
            {},
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
            {Manifest.permission.READ_MEDIA_IMAGES},
    };

    /**
     * Reports the grant state and logs it; unlike checkPermission, it never shows a dialog or asks
     * the user.
     */
    public static boolean hasPermission(Context context, String msg, String permission, int requestCode) {
        boolean result = true;

        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            result = false;
        }
        saveLog(context,"hasPermission " + permission + " result: " + result);

        return result;
    }


    /**
     * Returns true if already granted. Otherwise it returns false at once and asks for the
     * permission. With a non-empty msg, a rationale dialog appears first and the request starts
     * only on OK; with an empty msg, the request starts immediately. The context is cast to
     * Activity for the request, so it must be one.
     */
    public static boolean checkPermission(Context context, String msg, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            if (!msg.isEmpty()) {
                new AlertDialog.Builder(context)
                        .setMessage(msg)
                        .setNegativeButton(R.string.action_cancel, null)
                        .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String[] permissionA = {permission};
                                // Replaces the single permission with its whole group, with
                                // case-insensitive matching. The break leaves only the inner loop,
                                // so later rows are still scanned and the last matching row is the
                                // one used.
                                for (int i = 0; i < permissionGroup.length; i++) {
                                    for (int j = 0; j < permissionGroup[i].length; j++) {
                                        if (permission.equalsIgnoreCase(permissionGroup[i][j])) {
                                            permissionA = permissionGroup[i];
                                            break;
                                        }
                                    }
                                }

                                // The grant result arrives in the Activity's
                                // onRequestPermissionsResult with this requestCode.
                                ActivityCompat.requestPermissions((Activity) context, permissionA, requestCode);
                            }
                        })
                        .show();
            } else {
                String[] permissionA = {permission};
                for (int i = 0; i < permissionGroup.length; i++) {
                    for (int j = 0; j < permissionGroup[i].length; j++) {
                        if (permission.equalsIgnoreCase(permissionGroup[i][j])) {
                            permissionA = permissionGroup[i];
                            break;
                        }
                    }
                }

                ActivityCompat.requestPermissions((Activity) context, permissionA, requestCode);
            }
            return false;
        }
        return true;
    }

    /**
     * Same flow as the Context version, but the request goes through the Fragment, so the
     * Fragment's own onRequestPermissionsResult receives the result. The fragment must be
     * attached, because its context is used for both the check and the dialog.
     */
    public static boolean checkPermission(Fragment fragment, String msg, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            if (!msg.isEmpty()) {
                new AlertDialog.Builder(fragment.getContext())
                        .setMessage(msg)
                        .setNegativeButton(R.string.action_cancel, null)
                        .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String[] permissionA = {permission};
                                for (int i = 0; i < permissionGroup.length; i++) {
                                    for (int j = 0; j < permissionGroup[i].length; j++) {
                                        if (permission.equalsIgnoreCase(permissionGroup[i][j])) {
                                            permissionA = permissionGroup[i];
                                            break;
                                        }
                                    }
                                }

                                fragment.requestPermissions(permissionA, requestCode);
                            }
                        })
                        .show();
            } else {
                String[] permissionA = {permission};
                for (int i = 0; i < permissionGroup.length; i++) {
                    for (int j = 0; j < permissionGroup[i].length; j++) {
                        if (permission.equalsIgnoreCase(permissionGroup[i][j])) {
                            permissionA = permissionGroup[i];
                            break;
                        }
                    }
                }

                fragment.requestPermissions(permissionA, requestCode);
            }
            return false;
        }
        return true;
    }

    /**
     * True when the active network reports itself available. With a null context the check is
     * skipped and true is returned. When there is no active network info, the result is false and
     * the message is toasted.
     */
    public static boolean checkNetwork(Context context, String msg) {
        boolean result = true;
        if (context != null) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            result = info != null ? info.isAvailable() : false;
        }

        if (!result) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
        return result;
    }

    // 检查GPS是否开启
    public static boolean checkGps(final Context context, String msg) {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则提示打开定位设置
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Location counts as on if either the GPS or the network provider is enabled. Only when
        // both are off does the dialog appear and false get returned; OK opens the system location
        // settings screen.
        if (!gps && !network)

        {
            new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create()
                    .show();
        } else

        {
            return true;
        }

        return false;
    }

    /**
     * Below Android 6.0 (API 23) permissions are granted at install time, so true is returned
     * without checking.
     */
    public static boolean hasPermission(Context context, final String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The message always goes to logcat. It is also appended under /JRing/log/ to a file named
     * from DateUtil's formatting of the current date plus -ui.log, but only when
     * WRITE_EXTERNAL_STORAGE is granted; otherwise only the logcat entry exists.
     */
    public static void saveLog(Context context, String message) {
        Log.d("CheckUtil", message);
        if (CheckUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SysUtil.writeTxtToFile(context, message, "/JRing/log/", DateUtil.getDateString(new Date(), 0, 2) + "-ui.log");
        }
    }

}
