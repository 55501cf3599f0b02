package com.lanratra.ibraceletplus.jyring.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.bean.RunRecordItem;
import com.lanratra.ibraceletplus.jyring.util.ConvertUtil;
import com.lanratra.ibraceletplus.jyring.util.GpsUtil;

/**
 * Records a run for RunRecordActivity, which starts and binds it. It follows the phone's GPS and,
 * on each fix and once a second, sends the local jringLOACTION_CHANGED with the running time (s),
 * the distance (m, summed with GpsUtil.getDistance while running), the pace (s per km), the
 * calories (kcal), the fix (lat, lon; none on the ticks) and the accuracy (m) of the last fix.
 * runStop(true) stores the run where the sport page and the run history read it.
 */
public class LocationService extends Service implements LocationListener {
    private final IBinder binder = new LocationBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    private int mode = 0;
    private boolean bRun = false;
    private long startTime = 0;
    /** Running time up to the last pause, and when the run last started or resumed (ms). */
    private long runMillis = 0, resumeMillis = 0;
    private float totalDistance = 0;
    private float weight = 60;
    private Location lastLocation = null;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            sendLocation(null);
            handler.postDelayed(this, 1000);
        }
    };

    public class LocationBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    /**
     * appSport and showStep (FUNCTION_SPORT_FROM_APP and FUNCTION_SHOW_SPORT_STEP as 1 or 0) concern
     * the bracelet's heart rate and steps, which RunRecordActivity takes itself.
     */
    public void runStart(int mode, int appSport, int showStep) {
        this.mode = mode;
        weight = Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));
        startTime = System.currentTimeMillis();
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        setRun(true);
        handler.postDelayed(tick, 1000);
    }

    public void setRun(boolean run) {
        if (run && !bRun) {
            resumeMillis = SystemClock.elapsedRealtime();
        } else if (!run && bRun) {
            runMillis += SystemClock.elapsedRealtime() - resumeMillis;
        }
        bRun = run;
    }

    public boolean getRun() {
        return bRun;
    }

    public void runStop(boolean save) {
        setRun(false);
        handler.removeCallbacks(tick);
        locationManager.removeUpdates(this);
        if (save) {
            RunRecordItem item = new RunRecordItem();
            item.setType(mode);
            item.setStarttime(startTime / 1000);
            item.setTotaltime(getTotalTime());
            item.setTotaldistance(totalDistance);
            item.setCalorie(ConvertUtil.getCalorie(totalDistance, weight));
            iBraceletplusHelper.insertRunRecord(iBraceletplusHelper.getRunningData("memberid", ""), item);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The last fix moves on while paused too, so the way covered in a pause is left out.
        if (bRun && lastLocation != null) {
            totalDistance += GpsUtil.getDistance(lastLocation.getLatitude(), lastLocation.getLongitude(),
                    location.getLatitude(), location.getLongitude());
        }
        lastLocation = location;
        sendLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private int getTotalTime() {
        return (int) ((runMillis + (bRun ? SystemClock.elapsedRealtime() - resumeMillis : 0)) / 1000);
    }

    private void sendLocation(Location location) {
        int totalTime = getTotalTime();
        Intent intent = new Intent(CommonAttributes.ACTION_NOTIFY_LOACTION_CHANGED);
        intent.putExtra("totalTime", totalTime);
        intent.putExtra("totalDistance", totalDistance);
        intent.putExtra("totalPace", totalDistance > 0 ? (int) (totalTime * 1000 / totalDistance) : 0);
        intent.putExtra("totalCalor", ConvertUtil.getCalorie(totalDistance, weight));
        intent.putExtra("gps", lastLocation == null ? 0f : lastLocation.getAccuracy());
        if (location != null) {
            intent.putExtra("lat", location.getLatitude());
            intent.putExtra("lon", location.getLongitude());
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
