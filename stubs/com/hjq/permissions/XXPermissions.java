// Stand-in for XXPermissions (library not served): checks the permissions with Android, asks for them
// through a headless fragment when any is missing, and hands Android's answer to the callback.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks every permission with Android and calls onGranted(permissions, true) at once when all are
 * granted; otherwise it asks through a headless RequestFragment. Unlike XXPermissions, which also
 * accepts an activity or context, this stub offers with() only for a Fragment.
 */
public final class XXPermissions {
    private final Fragment fragment;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        FragmentActivity activity = fragment.requireActivity();
        boolean all = true;
        for (String permission : permissions) {
            all &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            callback.onGranted(permissions, true);
            return;
        }
        RequestFragment request = new RequestFragment();
        request.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(request, null).commitNow();
        request.requestPermissions(permissions.toArray(new String[0]), 1);
    }

    /** Opens the app's page in the system settings, where the permissions can be granted by hand. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /** Receives Android's answer, passes it on and removes itself. */
    public static class RequestFragment extends Fragment {
        OnPermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    never |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            requireFragmentManager().beginTransaction().remove(this).commit();
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
        }
    }
}
