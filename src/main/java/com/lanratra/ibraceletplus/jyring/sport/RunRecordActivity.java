/*
 * Runs a live sport-recording screen. It starts and binds LocationService, which runs the session,
 * and listens for local broadcasts that carry elapsed time, distance, pace, calories, steps, heart
 * rate and location fixes. Each fix is drawn on an osmdroid map as a marker and a growing track.
 * The mode passed in the launching intent picks the sport name shown and the heart-rate mode sent
 * through DupMainActivity.mService, which is sent only when the app-side sport preference is on.
 * Pause, resume and stop go from the slide control and buttons to the bound service, and onDestroy
 * undoes the service start and binding, the receiver registration and the repeating alarm set up
 * in initData.
 */
package com.lanratra.ibraceletplus.jyring.sport;

import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;
import com.lanratra.ibraceletplus.jyring.service.LocationService;
import com.lanratra.ibraceletplus.jyring.util.ConvertUtil;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;
import com.lanratra.ibraceletplus.jyring.widget.SlideUnlockView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.TilesOverlay;

public class RunRecordActivity extends BaseActivity {

    private String TAG = this.getClass().getSimpleName();

    @BindView(R.id.suvPause)
    SlideUnlockView suvPause;
    @BindView(R.id.bPause)
    Button bPause;
    @BindView(R.id.bResume)
    Button bResume;
    @BindView(R.id.bStop)
    Button bStop;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.tvPace)
    TextView tvPace;
    @BindView(R.id.tvSportName)
    TextView tvSportName;
    @BindView(R.id.tvCalor)
    TextView tvCalor;
    @BindView(R.id.tvHeartrate)
    TextView tvHeartrate;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvLocationInit)
    TextView tvLocationInit;
    /**
     * heartrate holds the latest reading, heartrateCnt the number of readings above 20 accepted so
     * far, and heartrateavg their integer running average; all three are written only in the
     * receiver's sensor branch.
     */
    private int heartrate = 0, heartrateCnt = 0, heartrateavg = 0;
    /**
     * Read from FUNCTION_SHOW_SPORT_STEP in initData, and read again when the service connects,
     * where it is passed to runStart as 1 or 0.
     */
    private boolean bShowStep = false;

    private PowerManager.WakeLock mWakeLock = null;

    private String sportName = "";

    private MapView mapView;
    private Marker currentLocationMarker;
    /**
     * Every fix that is not 0,0 is appended here, and the whole list is handed to the polyline
     * again, so the drawn track is always the full list.
     */
    private List<GeoPoint> trackPoints;
    private Polyline polyline;
    /**
     * Registered with the local broadcast manager in initData and unregistered in onDestroy;
     * onReceive switches on the action string, and the BLE state case continues into the sensor
     * case on purpose.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "jringBLESTATECHANGED_BROADCAST":
                    int state = intent.getIntExtra("state", 0);
                    saveLog("recv ble state changed: " + state);
                    // The heart-rate mode is sent again whenever the link reports connected, not
                    // only once at start.
                    if (state == BluetoothGatt.STATE_CONNECTED) {
                        startHeartrateMode(true);
                    }
                    // falls through to the sensor data handling
                case "jringSENSORDATA_BROADCAST":
                    // Both actions reach this line; a missing "state" extra defaults to 1, so an
                    // intent without it is still read as carrying a heart rate in "data".
                    int bleSendData_state = intent.getIntExtra("state", 1);

                    if (bleSendData_state != 0) {
                        heartrate = intent.getIntExtra("data", 0);
                        // Readings of 20 or less are ignored and leave the label unchanged. The
                        // average is turned back into a sum, the new value is added and the sum is
                        // divided by the new count, truncating: an average of 70 over 3 readings
                        // plus a reading of 80 gives 290 / 4 = 72.
                        if (heartrate > 20) {
                            int tmpHeartrate = heartrateavg * heartrateCnt + heartrate;
                            heartrateCnt++;
                            heartrateavg = tmpHeartrate / heartrateCnt;
                            tvHeartrate.setText("" + heartrate);
                        }
                    }
                    break;
                case "jringLOACTION_CHANGED":
                    // totalTime and gps default to -1 when absent, and a gps of -1 makes setGps
                    // show map_gps_0. Time and the accuracy icon update on every location
                    // broadcast, even one without a fix.
                    int totalTime = intent.getIntExtra("totalTime", -1);
                    saveLog("totalTime : " + totalTime);
                    float gps = intent.getFloatExtra("gps", -1f);
                    double lat = intent.getDoubleExtra("lat", 0);
                    double lon = intent.getDoubleExtra("lon", 0);
                    int error = intent.getIntExtra("error", 0);
                    saveLog(String.format("UI receive location %s %s %s %s", lat, lon, gps, error));
                    tvLocation.setText(String.format("latitude: %f\nlongitude: %f\nAccuracy: %f\nerror: %d", lat, lon, gps, error));
                    setGps(gps);
                    tvTime.setText(ConvertUtil.formatTime(totalTime, ":"));

                    // A latitude and longitude of both 0 count as no fix, so distance, pace,
                    // calories and the map keep their previous state.
                    if (lat != 0 || lon != 0) {
                        // The distance arrives in meters; when unit is not "0" it is scaled by
                        // CommonAttributes.KM2MILE before the division by 1000. With unit "0",
                        // 2500 m shows as "2.50".
                        float meters = intent.getFloatExtra("totalDistance", 0);
                        if (!unit.equals("0")) {
                            meters *= CommonAttributes.KM2MILE;
                        }
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        tvDistance.setText(decimalFormat.format(meters / 1000f));
                        // Pace is formatted with a "'" separator and defaults to -1 when missing;
                        // calories are cut to a whole number.
                        tvPace.setText(ConvertUtil.formatTime(intent.getIntExtra("totalPace", -1), "'"));
                        tvCalor.setText(String.valueOf((int) intent.getFloatExtra("totalCalor", 0)));

                        // Without a Google map, the osmdroid view is recentred through initMap
                        // only while following is on; otherwise the Google path draws the marker
                        // and track.
                        if (googleMap == null) {
                            if (bLocate) {
                                getLocation(lat, lon);
                            }
                        } else {
                            getLocationGoogle(lat, lon);
                        }
                        // The osmdroid track grows with every fix, and the camera animates to the
                        // new point only while bLocate is set.
                        GeoPoint point = new GeoPoint(lat, lon);
                        currentLocationMarker.setPosition(point);
                        mapView.getOverlays().add(currentLocationMarker);
                        trackPoints.add(point);
                        polyline.setPoints(trackPoints);
                        mapView.invalidate();
                        if (bLocate) {
                            mapView.getController().animateTo(point);
                        }

                    }
                    break;
                case "jringACTION_NOTIFY_SPORTS_STEPS":
                    int steps = intent.getIntExtra("steps", 0);
                    // A step count of zero is ignored, so the label keeps its last non-zero value.
                    if (steps != 0) {
                        tvStep.setText("" + steps);
                    }
                    break;

                case "jringACTION_NOTIFY_ALARM_MANAGER":
                    PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                    break;

            }
        }
    };
    private LocationService ls = null;
    /**
     * ls stays null until onServiceConnected runs. Then runStart receives the mode, whether sport
     * data comes from the app (1 or 0) and whether steps are shown (1 or 0). The click handlers
     * and the unlock listener call ls directly.
     */
    private ServiceConnection sc = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            saveLog("onServiceConnected");
            ls = ((LocationService.LocationBinder) service).getService();
            boolean useServiceGps = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SPORT_FROM_APP", "false"));
            bShowStep = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_SPORT_STEP", "false"));
            ls.runStart(mode, useServiceGps ? 1 : 0, bShowStep ? 1 : 0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            saveLog("onServiceDisconnected");
        }
    };

    /**
     * Maps the fraction 0 to 1 onto bStop's width, from widthStart to widthEnd, over duration
     * milliseconds; its listener is attached in initData.
     */
    private ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Copied from the "mode" intent extra in initData. There it picks sportName and
     * heartrate_mode, and initView uses it to decide whether the step panel shows.
     */
    private int mode = 0;
    /**
     * The value passed to setHeartRateMode; initData sets it per mode.
     */
    private int heartrate_mode = 1;
    /**
     * The same Intent starts, binds and later stops LocationService.
     */
    private Intent intent = null;

    @BindView(R.id.ivGps)
    ImageView ivGps;

    @BindView(R.id.tvStep)
    TextView tvStep;

    @BindView(R.id.llCalorie)
    LinearLayout llCalorie;

    @BindView(R.id.llCountDown)
    LinearLayout llCountDown;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    @BindView(R.id.llHeartrate)
    LinearLayout llHeartrate;
    @BindView(R.id.llStep)
    LinearLayout llStep;

    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    /**
     * "0" keeps kilometres; any other value switches both the distance and the unit label to
     * miles.
     */
    private String unit = "";
    private int widthStart = 0, widthEnd = 0;

    private int duration = 2000;
    /**
     * Follow mode, flipped by the locate button; while true, the map recentres or animates to each
     * fix.
     */
    private boolean bLocate = true;
    private com.google.android.gms.maps.model.Marker markerGoogle = null;
    private com.google.android.gms.maps.model.Polyline polylineGoogle = null;
    /**
     * Track positions for the Google map; they are added only while the service reports it is
     * running.
     */
    private ArrayList<LatLng> alMarkerGoogle = new ArrayList<>();
    private BitmapDescriptor iconGmap;
    private GoogleMap googleMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_record);
        // Views must be bound before initData and initView, which write to bound views such as
        // tvSportName and llStep.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors initData: the service is stopped and unbound, the receiver removed, and
        // the alarm cancelled with a PendingIntent built from the same action, request code 0 and
        // flag, so it matches the one that was scheduled.
        stopService(intent);
        unbindService(sc);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(br);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(this, 0, new Intent("jringACTION_NOTIFY_ALARM_MANAGER"), PendingIntent.FLAG_IMMUTABLE));

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key is consumed while recording
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does not end the screen; bStop is the button path that stops the run and
            // finishes.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        // Modes the switch below does not list keep the walking defaults that are set just before
        // it.
        mode = getIntent().getIntExtra("mode", 0);
        unit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        bShowStep = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_SPORT_STEP", "false"));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jringLOACTION_CHANGED");
        intentFilter.addAction("jringACTION_NOTIFY_LOACTION_CHANGED_TEST");
        intentFilter.addAction("jringBLESTATECHANGED_BROADCAST");
        intentFilter.addAction("jringSENSORDATA_BROADCAST");
        intentFilter.addAction("jringACTION_NOTIFY_SPORTS_STEPS");
        intentFilter.addAction("jringACTION_NOTIFY_ALARM_MANAGER");
        LocalBroadcastManager.getInstance(this).registerReceiver(br, intentFilter);

        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The fraction is mapped linearly onto a width: with widthStart 100, widthEnd 300
                // and fraction 0.5, the width becomes 100 + 200 × 0.5 = 200 pixels.
                float f = Float.parseFloat(valueAnimator.getAnimatedValue().toString());
                f = widthStart + (widthEnd - widthStart) * f;
                ViewGroup.LayoutParams layoutParams = bStop.getLayoutParams();
                layoutParams.width = (int) f;
                bStop.setLayoutParams(layoutParams);
            }
        });

        // Starting the service as well as binding it keeps it running apart from the binding,
        // which is why onDestroy both stops and unbinds it.
        intent = new Intent(this, LocationService.class);
        startService(intent);
        bindService(intent, sc, Context.BIND_AUTO_CREATE);
        heartrate_mode = 1;
        sportName = getString(R.string.Walk_Text2);
        // For example, mode 2 gives heartrate_mode 3 and the cycling name; modes 9 and 10 both use
        // heartrate_mode 5.
        switch (mode) {
            case 0:
                heartrate_mode = 2;
                sportName = getString(R.string.sport_run);
                break;
            case 1:
                heartrate_mode = 1;
                sportName = getString(R.string.Walk_Text2);
                break;
            case 2:
                heartrate_mode = 3;
                sportName = getString(R.string.sport_cycle);
                break;
            case 8:
                heartrate_mode = 4;
                sportName = getString(R.string.sport_climb);
                break;
            case 9:
                heartrate_mode = 5;
                sportName = getString(R.string.sport_golf);
                break;
            case 10:
                heartrate_mode = 5;
                sportName = getString(R.string.sport_swim);
                break;
        }
        tvSportName.setText(sportName);
        // Sent once during setup; startHeartrateMode does nothing while the app-side sport
        // preference is off.
        startHeartrateMode(true);

        // repeating alarm broadcast once a minute
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        // The alarm is inexact, so the system may shift deliveries, and it repeats every 60000 ms
        // until onDestroy cancels it with a matching PendingIntent.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 60000L, 60000L, PendingIntent.getBroadcast(this, 0, new Intent("jringACTION_NOTIFY_ALARM_MANAGER"), PendingIntent.FLAG_IMMUTABLE));
    }

    private void startHeartrateMode(boolean bStart) {
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing preference
        // skips the call. The service is a static field of DupMainActivity checked for null, and
        // any exception is printed rather than thrown.
        boolean useServiceGps = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SPORT_FROM_APP", "false"));
        if (!useServiceGps) {
            return;
        }
        try {
            if (DupMainActivity.mService != null) {
                saveLog("call startHeartrateMode: " + heartrate_mode);
                DupMainActivity.mService.setHeartRateMode(bStart, 0, heartrate_mode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.bStop)
    void OnClickbStop() {
        // The result is set before finish so the caller gets RESULT_OK; the service run is then
        // stopped and heart-rate mode is switched off.
        setResult(RESULT_OK);
        ls.runStop(true);
        startHeartrateMode(false);
        finish();
    }

    @OnClick(R.id.bResume)
    void OnClickbResume() {
        // Resume restarts the service run and returns to the slide-to-pause control, reset so it
        // must be slid again to pause.
        ls.setRun(true);
        bResume.setVisibility(View.GONE);
        bStop.setVisibility(View.GONE);
        suvPause.reset();
        suvPause.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.bPause)
    void OnClickbPause() {
        // Pauses the service run and hides only this button.
        ls.setRun(false);
        bPause.setVisibility(View.GONE);

    }


    @OnClick(R.id.ivLocate)
    void OnClickivLocate(View view) {
        // The icon shows the state after the toggle: turning following off shows map_locate_off.
        if (bLocate) {
            ((ImageView) view).setImageResource(R.mipmap.map_locate_off);
        } else {
            ((ImageView) view).setImageResource(R.mipmap.map_locate_on);
        }
        bLocate = !bLocate;
    }

    private void initView() {
        // When sport data comes from the app, heart rate replaces calories, and steps also show
        // for modes 0, 1 and 8 if FUNCTION_SHOW_SPORT_STEP is set.
        boolean useServiceGps = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SPORT_FROM_APP", "false"));
        if (useServiceGps) {
            llCalorie.setVisibility(View.GONE);
            llHeartrate.setVisibility(View.VISIBLE);

            if (bShowStep && (mode == 1 || mode == 0 || mode == 8)) {
                llStep.setVisibility(View.VISIBLE);
            }
        } else {
            llCalorie.setVisibility(View.VISIBLE);
            llHeartrate.setVisibility(View.GONE);
            llStep.setVisibility(View.GONE);
        }
        // The start point comes from stored running data as strings parsed to Double; if both are
        // 0, it falls back to the coordinates ConvertUtil returns for the SysUtil nation name.
        Double firstLat = Double.valueOf(iBraceletplusHelper.getRunningData("Latitude", "0"));
        Double firstLng = Double.valueOf(iBraceletplusHelper.getRunningData("Longitude", "0"));
        String nationName = SysUtil.getNationName(getActivity());
        if (firstLat == 0 && firstLng == 0) {
            firstLat = ConvertUtil.getNationLatitude(nationName);
            firstLng = ConvertUtil.getNationLongitude(nationName);
        }
        tvLocationInit.setText(nationName + ": " + firstLat + ", " + firstLng);

        // Sliding the control fully pauses the run and swaps it for the Resume and Stop buttons.
        suvPause.setOnUnLockListener(new SlideUnlockView.OnUnLockListener() {
            @Override
            public void setUnLocked(boolean isUnLocked) {
                if (isUnLocked) {
                    ls.setRun(false);
                    suvPause.setVisibility(View.GONE);
                    bResume.setVisibility(View.VISIBLE);
                    bStop.setVisibility(View.VISIBLE);

                }
            }
        });
        //if unit is miles
        if (!unit.equals("0")) {
            tvUnit.setText(getString(R.string.unit_mile));
        }

        // osmdroid sends the package name as the user agent for tile requests, keeps its base path
        // and tile cache in the app cache directory, and uses a cache tile count of 1024.
        Configuration.getInstance().setUserAgentValue(this.getPackageName());
        //它给图片缓存到手机上
        Configuration.getInstance().setOsmdroidBasePath(this.getCacheDir());
        Configuration.getInstance().setOsmdroidTileCache(this.getCacheDir());
        Configuration.getInstance().setCacheMapTileCount((short) (1024));
        mapView = findViewById(R.id.mapview);

        // 设置地图图层
        XYTileSource tileSource = new XYTileSource("Tianditu-Vec", 1, 18, 256, ".png",
                new String[]{"http://t0.tianditu.com/DataServer?T=vec_w"}) {
            @Override
            public String getTileURLString(long pMapTileIndex) {

                // Each request picks server index 0 to 6 through (int)(Math.random() * 7), for
                // example 0.5 gives 3, then adds the tile X, Y and zoom unpacked from the packed
                // tile index.
                String url = "http://t" + (int) (Math.random() * 7) + ".tianditu.com/DataServer?T=vec_w";
                return url + "&tk=YOUR_TIANDITU_KEY&X=" + MapTileIndex.getX(pMapTileIndex) + "&Y=" + MapTileIndex.getY(pMapTileIndex) + "&L=" + MapTileIndex.getZoom(pMapTileIndex);
            }
        };
        // 创建一个Overlay来显示图层
        MapTileProviderBasic tileProvider = new MapTileProviderBasic(getApplicationContext(), tileSource);
        // The two tile overlays are added in order, so the second layer draws over the first.
        TilesOverlay tilesOverlay = new TilesOverlay(tileProvider, this);
        mapView.getOverlays().add(tilesOverlay);

        XYTileSource tileSource2 = new XYTileSource("Tianditu-Cva", 1, 18, 256, ".png",
                new String[]{"http://t0.tianditu.com/DataServer?T=cva_w"}) {
            @Override
            public String getTileURLString(long pMapTileIndex) {
                // Same URL scheme as the first source, applied to the second layer.
                String url = "http://t" + (int) (Math.random() * 7) + ".tianditu.com/DataServer?T=cva_w";
                return url + "&tk=YOUR_TIANDITU_KEY&X=" + MapTileIndex.getX(pMapTileIndex) + "&Y=" + MapTileIndex.getY(pMapTileIndex) + "&L=" + MapTileIndex.getZoom(pMapTileIndex);
            }
        };
        // 创建一个Overlay来显示图层
        MapTileProviderBasic tileProvider2 = new MapTileProviderBasic(getApplicationContext(), tileSource2);
        TilesOverlay tilesOverlay2 = new TilesOverlay(tileProvider2, this);
        mapView.getOverlays().add(tilesOverlay2);

        mapView.setBuiltInZoomControls(true); // 显示放大缩小按钮
        mapView.setMultiTouchControls(true); // 允许多点触控缩放
        // 设置初始地图位置和缩放级别
        mapView.getController().setZoom(17.99f);
        mapView.getController().setCenter(new GeoPoint(39.9042, 116.4074)); // 北京天安门广场

        trackPoints = new ArrayList<>();
        // The polyline is added before the marker, so the marker draws on top of the track.
        polyline = new Polyline();
        polyline.getOutlinePaint().setColor(Color.BLUE); // 设置轨迹线颜色
        mapView.getOverlayManager().add(polyline);

        currentLocationMarker = new Marker(mapView);
        currentLocationMarker.setIcon(getResources().getDrawable(R.mipmap.map_marker_start));
        currentLocationMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        mapView.getOverlays().add(currentLocationMarker);
        mapView.getOverlayManager().getTilesOverlay().setEnabled(true);

        // Runs from the view's message queue after this setup finishes, applying zoom, centre and
        // focus to the attached view.
        mapView.post(() -> {
            mapView.invalidate();
            mapView.getController().setZoom(17.99f);
            mapView.getController().setCenter(new GeoPoint(39.9042, 116.4074)); // 北京天安门广场
            mapView.getController().animateTo(new GeoPoint(39.9042, 116.4074));
            mapView.setFocusable(true);
            mapView.requestFocus();

        });
        initMap(firstLat, firstLng);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
            }
        }
    }

    /**
     * Just queues a recentre through initMap.
     */
    private void getLocation(double lat, double lon) {
        initMap(lat, lon);
    }

    private void getLocationGoogle(double lat, double lon) {

        // The marker and polyline are removed and added again on every fix; the polyline is always
        // rebuilt at width 8 from every collected position.
        LatLng myLocation = new LatLng(lat, lon);
        if (bLocate) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 17));
        }

        if (markerGoogle != null) {
            markerGoogle.remove();
        }
        markerGoogle = googleMap.addMarker(new MarkerOptions().position(myLocation).anchor(0.5f, 0.5f).icon(iconGmap));
        // Fixes that arrive while the run is paused move the marker but do not extend the track.
        if (ls.getRun()) {
            alMarkerGoogle.add(markerGoogle.getPosition());
        }
        if (polylineGoogle != null) {
            polylineGoogle.remove();
        }
        polylineGoogle = googleMap.addPolyline(new PolylineOptions().addAll(alMarkerGoogle).width(8f).color(getResources().getColor(R.color.blue)));
    }

    @OnClick(R.id.ivGps)
    void onIvGpsClick(View view) {
        // Each view flips its own visibility, so two views that start in the same state flip
        // together.
        tvLocation.setVisibility(tvLocation.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        tvLocationInit.setVisibility(tvLocationInit.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void setGps(float acc) {
        // Accuracy thresholds: 0 or less gives map_gps_0, up to 10 gives map_gps_3, up to 20 gives
        // map_gps_2, and anything higher gives map_gps_1; for example, 15 shows map_gps_2.
        if (acc <= 0) {
            ivGps.setImageResource(R.mipmap.map_gps_0);
        } else if (acc <= 10) {
            ivGps.setImageResource(R.mipmap.map_gps_3);
        } else if (acc <= 20) {
            ivGps.setImageResource(R.mipmap.map_gps_2);
        } else {
            ivGps.setImageResource(R.mipmap.map_gps_1);
        }
    }

    private void initMap(double lat, double lon) {
        // Posted after initView's default centre, so the start point (and later each fix) replaces
        // it.
        mapView.post(() -> mapView.getController().setCenter(new GeoPoint(lat, lon)));
    }
}
