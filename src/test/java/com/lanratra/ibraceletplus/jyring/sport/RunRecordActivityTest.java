/*
 * Runs a whole recorded run in Robolectric. LocationService is bound in-process, RunRecordActivity
 * starts in mode 0, and GPS fixes arrive while the main-looper clock advances. The test pauses and
 * resumes the run, stops it, and then checks the on-screen figures, the stored record and the row
 * on the history screen. fix() stamps each location with the current SystemClock time and then
 * advances that clock, so time passes after each fix.
 */
package com.lanratra.ibraceletplus.jyring.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.RunRecordItem;
import com.lanratra.ibraceletplus.jyring.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.config.Configuration;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RunRecordActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RunRecordActivity activity;

    /** A GPS fix at the given latitude, then the given seconds of running. */
    private void fix(double lat, int seconds) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        // Longitude stays fixed, so each distance comes only from the latitude change.
        location.setLongitude(116.4);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Advancing the looper clock also moves SystemClock, which the next fix uses as its
        // timestamp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float x) {
        // Builds the event as (downTime 0, eventTime 0, action, x, y = 1, no meta state).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    @Test
    public void runFromGpsFixesIsMeasuredStoredAndListed() {
        // The map's camera jumps, so no animation frames move the clock on.
        Configuration.getInstance().setAnimationSpeedDefault(0);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
        // The member id "m" is what queryRunRecord uses below to find the stored run.
        db.addRunningData("memberid", "m");
        // The weight feeds the calorie figure.
        db.addRunningData("Weight", "70");
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        // Makes bindService from the activity connect to this created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), service.onBind(null));
        activity = Robolectric.buildActivity(RunRecordActivity.class, new Intent().putExtra("mode", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // 0.0045 degrees of latitude are 500.9 m by GpsUtil.getDistance.
        fix(39.9, 120);
        fix(39.9045, 0);
        assertEquals("02:00", text(R.id.tvTime));
        assertEquals("0.50", text(R.id.tvDistance));
        // 120 s over 0.5009 km is 239.6 s per km, shown as 03'59, so the seconds are truncated.
        assertEquals("03'59", text(R.id.tvPace));
        assertEquals("27", text(R.id.tvCalor));

        // Sliding the thumb to the end pauses: neither time nor way counts until resumed.
        View slider = activity.findViewById(R.id.suvPause);
        touch(slider, MotionEvent.ACTION_DOWN, 0);
        // Moving to the slider's full width puts the thumb at the end, which triggers the pause.
        touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth());
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // This 0.0045-degree step happens while paused, so it adds no distance.
        fix(39.909, 0);
        activity.findViewById(R.id.bResume).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        fix(39.9135, 0);
        // 120 s plus the 60 s after resuming; the 60 s of pause are not counted.
        assertEquals("03:00", text(R.id.tvTime));
        assertEquals("1.00", text(R.id.tvDistance));
        // 180 s over 1.0018 km is 179.7 s per km, shown as 02'59.
        assertEquals("02'59", text(R.id.tvPace));
        assertEquals("54", text(R.id.tvCalor));

        activity.findViewById(R.id.bStop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<RunRecordItem> runs = db.queryRunRecord("m", 0);
        assertEquals(1, runs.size());
        // Stored in seconds; the distance is in metres, two legs of 500.9 m.
        assertEquals(180, runs.get(0).getTotaltime());
        assertEquals(1001.8f, runs.get(0).getTotaldistance(), 0.01f);

        LinearLayout history = Robolectric.buildActivity(RunHistoryActivity.class).setup().get().findViewById(R.id.llContent);
        assertEquals(1, history.getChildCount());
        String run = ((TextView) history.getChildAt(0)).getText().toString();
        // The single history row shows the distance in km, the time and the calories.
        assertTrue(run.contains("1.00") && run.contains("03:00") && run.contains(" 54 "));
    }
}
