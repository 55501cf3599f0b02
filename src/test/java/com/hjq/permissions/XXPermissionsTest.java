package com.hjq.permissions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XXPermissionsTest {

    @Test
    public void callbackGetsAndroidsAnswer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        final List<Object> answer = new ArrayList<>();
        XXPermissions.with(fragment)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_CALL_LOG)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        answer.add(permissions);
                        answer.add(all);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        answer.add(permissions);
                        answer.add(never);
                    }
                });

        // The user allows the camera and refuses the call log, which Android would still ask for again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CALL_LOG, true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

        assertEquals(List.of(Collections.singletonList(Manifest.permission.READ_CALL_LOG), false,
                Collections.singletonList(Manifest.permission.CAMERA), false), answer);
    }
}
