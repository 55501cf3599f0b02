/*
 * Drives the sport page's Start button through the location permission flow in Robolectric and
 * checks where each answer leads. start taps Start and accepts the explanation dialog. It then
 * answers the last permission request that shadowOf recorded by calling onRequestPermissionsResult
 * itself, granting or denying every permission in it. A grant leads to SportHintActivity started
 * for a result; a denial with no rationale left leads to the app's details screen in Settings.
 */
package com.hjq.permissions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;
import com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest;
import com.lanratra.ibraceletplus.jyring.sport.SportHintActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The sport page's Start asks for location through XXPermissions; the callback gets Android's answer. */
@RunWith(RobolectricTestRunner.class)
public class XXPermissionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        FragmentSettingTest.close();
    }

    /** Taps Start on the sport page, confirms the explanation and answers Android's request. */
    private DupMainActivity start(boolean grant) {
        DupMainActivity activity = FragmentSettingTest.start(app, 1);
        activity.findViewById(R.id.bStart).performClick();
        FragmentSettingTest.idle();
        // The positive button of the explanation dialog leads on to the system request read below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FragmentSettingTest.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, so the arrays passed to the callback have matching
        // lengths.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (grant) {
                // Also grants it in the shadow application, so permission checks made after the
                // callback see the same answer.
                shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            }
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        FragmentSettingTest.idle();
        return activity;
    }

    @Test
    public void grantedLocationStartsTheRun() {
        Intent next = shadowOf(start(true)).getNextStartedActivityForResult().intent;
        assertEquals(SportHintActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void locationRefusedForGoodOpensTheAppSettings() {
        // no rationale is to be shown any more: Android will not ask again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        // Denied while no rationale is due: the test expects the app's own details page in
        // Settings, addressed by a package: URI.
        Activity activity = start(false);
        // the first screen started: the run does not start
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + app.getPackageName(), next.getDataString());
    }
}
