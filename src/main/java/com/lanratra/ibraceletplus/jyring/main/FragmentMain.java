/*
 * Runs the home page of the wearable app: br receives local device broadcasts, and the fragment
 * keeps today's step, sleep, heart rate, blood pressure, oxygen, sugar, temperature and stress
 * cards current, starting or stopping live tests through the static DupMainActivity.mService
 * binder. Each card loads on an AsyncTask that queries IBraceletplusSQLiteHelper off the main
 * thread and posts its view update to the main looper after delay_show_ui_timeout milliseconds.
 * Sync broadcasts go to BleTask, whose serial execution buffers records in alSport in arrival
 * order and requests the next history type. updateType decides which tab each index field points
 * to.
 */
package com.lanratra.ibraceletplus.jyring.main;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.lanratra.ibraceletplus.jyring.BaseFragment;
import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.Female.FemaleReminderCalendarActivity;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.adapter.SimpleAdaptarMain;
import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.jyring.bean.BodyInfoItem;
import com.lanratra.ibraceletplus.jyring.bean.EcgRecord2;
import com.lanratra.ibraceletplus.jyring.bean.RunRecordItem;
import com.lanratra.ibraceletplus.jyring.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.jyring.detail.DetailBloodActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailBloodSugarActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailBodyTemperatureActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailHeartActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailOxygenActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailPressureActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailSleepActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailSportActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailWalkActivity;
import com.lanratra.ibraceletplus.jyring.ecg.EcgSessionHistoryActivity;
import com.lanratra.ibraceletplus.jyring.ecg.EcgXtTestActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.BpAdjustActivity;
import com.lanratra.ibraceletplus.jyring.util.CheckUtil;
import com.lanratra.ibraceletplus.jyring.util.ConvertUtil;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;
import com.lanratra.ibraceletplus.jyring.widget.BatteryView2;
import com.lanratra.ibraceletplus.jyring.widget.BloodPressureView;
import com.lanratra.ibraceletplus.jyring.widget.ButtonManager;
import com.lanratra.ibraceletplus.jyring.widget.DataBarChart;
import com.lanratra.ibraceletplus.jyring.widget.OxygenIndicatorView;
import com.lanratra.ibraceletplus.jyring.widget.ProgressView;
import com.lanratra.ibraceletplus.jyring.widget.TemperatureChartView;
import com.lanratra.ibraceletplus.jyring.widget.TestButton;
import com.lanratra.ibraceletplus.jyring.widget.VerticalBarChart;
import com.lanratra.ibraceletplus.jyring.widget.WalkView2;
import com.lanratra.ibraceletplus.jyring.widget.calendarcard.CalendarCardTiny;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Home dashboard fragment. Its views are bound by ButterKnife, and device updates arrive as
 * broadcasts handled in br. The close runnables switch measurement modes off through
 * DupMainActivity.mService.
 * <p>
 * It loads stored history for the selected device and fills the sleep, heart rate,
 * temperature, pressure, blood sugar and blood pressure charts.
 * Main dashboard fragment: oxygen and fatigue bar charts, the sport calorie
 * summary and chart, and the Bluetooth connection state.
 * Fragment showing the current day's sport summary and the latest temperature, stress, blood
 * pressure and oxygen readings. Each reading loads on an AsyncTask and then posts its UI update to
 * the main looper.
 */
public class FragmentMain extends BaseFragment implements OnFragmentSelectedListener {
    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.llNoDevice)
    LinearLayout llNoDevice;
    @BindView(R.id.svContent)
    ScrollView svContent;
    @BindView(R.id.llConnectState)
    LinearLayout llConnectState;
    @BindView(R.id.ivConnectState)
    ImageView ivConnectState;
    @BindView(R.id.tvConnectState)
    TextView tvConnectState;
    @BindView(R.id.llBattery)
    LinearLayout llBattery;
    @BindView(R.id.bvBattery)
    BatteryView2 bvBattery;
    @BindView(R.id.tvBattery)
    TextView tvBattery;
    @BindView(R.id.ivDeviceBg)
    ImageView ivDeviceBg;
    @BindView(R.id.tvName1)
    TextView tvName1;
    @BindView(R.id.tvCount1)
    TextView tvCount1;
    @BindView(R.id.ivColor1)
    ImageView ivColor1;
    @BindView(R.id.llCalor1)
    LinearLayout llCalor1;
    @BindView(R.id.tvName2)
    TextView tvName2;
    @BindView(R.id.tvCount2)
    TextView tvCount2;
    @BindView(R.id.ivColor2)
    ImageView ivColor2;
    @BindView(R.id.llCalor2)
    LinearLayout llCalor2;
    @BindView(R.id.tvName3)
    TextView tvName3;
    @BindView(R.id.tvCount3)
    TextView tvCount3;
    @BindView(R.id.ivColor3)
    ImageView ivColor3;
    @BindView(R.id.llCalor3)
    LinearLayout llCalor3;
    @BindView(R.id.ivRingTip1)
    TextView ivRingTip1;
    @BindView(R.id.ivRingTip2)
    TextView ivRingTip2;
    @BindView(R.id.tvName4)
    TextView tvName4;
    @BindView(R.id.tvCount4)
    TextView tvCount4;
    @BindView(R.id.ivColor4)
    ImageView ivColor4;
    @BindView(R.id.llCalor4)
    LinearLayout llCalor4;
    @BindView(R.id.ivDeviceRing)
    ImageView ivDeviceRing;
    @BindView(R.id.llDeviceRing)
    LinearLayout llDeviceRing;
    @BindView(R.id.tvCalor)
    TextView tvCalor;
    @BindView(R.id.tvCalorUnit)
    TextView tvCalorUnit;
    @BindView(R.id.pbCalor)
    ProgressBar pbCalor;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvUnitDistance)
    TextView tvUnitDistance;
    @BindView(R.id.pbDistance)
    ProgressBar pbDistance;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.pbTime)
    ProgressBar pbTime;
    @BindView(R.id.barChart)
    VerticalBarChart barChart;
    @BindView(R.id.tvWalkStep)
    TextView tvWalkStep;
    @BindView(R.id.tvWalkDistance)
    TextView tvWalkDistance;
    @BindView(R.id.tvWalkCalories)
    TextView tvWalkCalories;
    @BindView(R.id.walk_view)
    WalkView2 walkView;
    @BindView(R.id.ccvSleep)
    ColumnChartView ccvSleep;
    @BindColor(R.color.blue_deep)
    public int colorDeep;
    @BindColor(R.color.blue_light)
    public int colorLight;
    @BindColor(R.color.yellow)
    public int colorWake;
    @BindView(R.id.female_CalendarCard)
    CalendarCardTiny female_CalendarCard;
    @BindView(R.id.tvFemailReminder)
    TextView tvFemailReminder;
    @BindView(R.id.cvFemailReminder)
    LinearLayout cvFemailReminder;
    @BindView(R.id.ccvSleepTiny)
    ColumnChartView ccvSleepTiny;
    @BindView(R.id.tvSleep)
    TextView tvSleep;
    @BindView(R.id.tvBloodOxygen)
    TextView tvBloodOxygen;
    @BindView(R.id.ivAnimate)
    ImageView ivAnimate;
    @BindView(R.id.tvHeartCurrent)
    TextView tvHeartCurrent;
    @BindView(R.id.ivBloodOxygenAnimate)
    ImageView ivBloodOxygenAnimate;
    @BindView(R.id.tvBloodOxygenCurrent)
    TextView tvBloodOxygenCurrent;
    @BindView(R.id.tvBloodPressureCurrent)
    TextView tvBloodPressureCurrent;

    @BindView(R.id.ivHeartAnimate)
    ImageView ivHeartAnimate;
    @BindView(R.id.cvHeart)
    LinearLayout cvHeart;
    @BindView(R.id.cvPressure)
    LinearLayout cvPressure;
    @BindView(R.id.cvTemperature)
    LinearLayout cvTemperature;
    @BindView(R.id.cvBloodSugar)
    LinearLayout cvBloodSugar;
    @BindView(R.id.cvOxygen)
    LinearLayout cvOxygen;
    @BindView(R.id.cvBloodPressure)
    LinearLayout cvBloodPressure;


    @BindView(R.id.tvToday)
    TextView tvToday;
    @BindView(R.id.gvMain)
    GridView gvMain;
    @BindView(R.id.ccvSport)
    ColumnChartView ccvSport;
    @BindView(R.id.sport_tasks_view)
    ProgressView vSport;
    @BindView(R.id.tvEmptySport)
    TextView tvEmptySport;
    @BindView(R.id.tvBlood)
    TextView tvBlood;
    @BindView(R.id.bTest)
    Button bTest;
    @BindView(R.id.tvBPAdjust)
    TextView tvBPAdjust;
    @BindView(R.id.llDetail)
    LinearLayout llDetail;
    @BindView(R.id.llEcgXt)
    LinearLayout llEcgXt;
    @BindView(R.id.llSleep)
    LinearLayout llSleep;
    @BindView(R.id.llWalk)
    LinearLayout llWalk;
    @BindView(R.id.llSport)
    LinearLayout llSport;
    @BindView(R.id.llHeart)
    LinearLayout llHeart;
    @BindView(R.id.llBlood)
    LinearLayout llBlood;
    @BindView(R.id.llEcg)
    LinearLayout llEcg;
    @BindView(R.id.llTvBlood)
    LinearLayout llTvBlood;
    /**
     * These two are looked up by hand with findViewById in initView rather than bound, so they
     * stay null until initView has run; initEcg and the initEcgTask runnable write the heart rate
     * into tvEcgHeart.
     */
    private TextView tvEcgHeart;
    private TextView tvEcgHealth;
    private Unbinder unbinder;
    private View view;
    private String TAG = this.getClass().getSimpleName();

    /**
     * refreshData reads this and then always resets it to false; while it is true that call skips
     * the whole reload (initCommon, the midnight reset, updateType, initMain and autoSync) but
     * still sends the app state to the service.
     */
    private boolean bClickShare = false;

    /**
     * sdf and the two calendars are rebuilt by initFemaleData; DealWithDate and the calendar cell
     * renderer read calendar_start and calendar_due_date, so initFemaleData must run before the
     * calendar draws.
     */
    private SimpleDateFormat sdf;
    private Calendar calendar_start;
    private Calendar calendar_due_date;
    private SimpleAdaptarMain saType;

    private OxygenIndicatorView oivIndicator;
    private ButtonManager buttonManager;
    /**
     * Both counters are set back to 0 by initCommon on each refresh.
     */
    private long lastReceiveTimestamp;
    private int receiveCnt;

    /**
     * Built with the no-argument Handler constructor while the fragment is constructed, so it
     * posts to that thread's looper, normally the main one. closeHeartTask posts the close
     * runnables to it from a pool thread, and the start methods remove them from it, so starts and
     * delayed closes are all ordered on this one handler.
     */
    private final Handler handlerClose = new Handler();
    /**
     * Turns heart-rate measurement off with zero parameters. closeHeartTask posts it in mode 1
     * after a delay, and startTestHeart removes it from handlerClose so a close queued before a
     * new start cannot end the new measurement. An unbound service makes it a no-op; any other
     * failure is only logged.
     */
    private final Runnable runnableCloseHeart = new Runnable() {
        @Override
        public void run() {
            try {
                if(DupMainActivity.mService == null) return;
                DupMainActivity.mService.setHeartRateMode(false, 0, 0);
            } catch (Exception e) {
                saveLog("FragmentMain runnableCloseHeart: " + e.getMessage());
            }
        }
    };

    /**
     * Switches blood pressure mode off. closeHeartTask mode 2 posts both this and
     * runnableCloseBloodPressure with the same delay, so setBloodPressureMode(false) is sent by
     * each of them; testBlood removes this one from handlerClose when it starts a measurement.
     */
    private final Runnable runnableCloseBlood = new Runnable() {
        @Override
        public void run() {
            saveLog("runnableCloseBlood change to test state");
            try {
                if(DupMainActivity.mService == null) return;
                saveLog("runnableCloseBlood setBloodPressureMode");
                DupMainActivity.mService.setBloodPressureMode(false);
            } catch (Exception e) {
                saveLog("FragmentMain runnableCloseBlood: " + e.getMessage());
            }
        }
    };

    private final Runnable runnableCloseBloodPressure = new Runnable() {
        @Override
        public void run() {
            saveLog("runnableCloseBlood change to test state");
            try {
                if(DupMainActivity.mService == null) return;
                saveLog("runnableCloseBloodPressure setBloodPressureMode");
                DupMainActivity.mService.setBloodPressureMode(false);
            } catch (Exception e) {
                saveLog("FragmentMain runnableCloseBloodPressure: " + e.getMessage());
            }
        }
    };

    /**
     * Switches temperature mode off; startTestTemp removes it from handlerClose after a successful
     * start so a queued close cannot undo the new measurement. Only RemoteException is caught in
     * this runnable.
     */
    private final Runnable runnableCloseTemperature = new Runnable() {
        @Override
        public void run() {
            try {
                if(DupMainActivity.mService == null) return;
                saveLog("runnableCloseTemperature setTemperatureMode");
                DupMainActivity.mService.setTemperatureMode(false);
            } catch (RemoteException e) {
                saveLog("FragmentMain runnableCloseTemperature: " + e.getMessage());
            }
        }
    };

    /**
     * Set by onFragmentSelected and cleared by onFragmentUnselected; isFragmentVisible() exposes
     * it to callers.
     */
    private boolean isFragmentVisible = false; // 标记 Fragment 是否可见

    /**
     * Receives, on the main thread, every action that initData registers with the local broadcast
     * manager. The four sync actions hand off to BleTask; the others either update bound views
     * directly or start a loading task. Because many branches touch bound views, the receiver is
     * registered in onCreateView's initData and unregistered in onDestroyView, keeping it alive
     * exactly while the views exist.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            String action = i.getAction();
            switch (action) {
                case "jringACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END":
                case "jringACTION_NOTIFY_BLE_SYNC_DATE_TIME":
                case "jringACTION_NOTIFY_BLE_SYNC_TOTAL_DATA_END":
                case "jringACTION_NOTIFY_BLE_SYNC_DATA_END":
                    // handle the synced data in the background, keeping the broadcast alive until done
                    final BroadcastReceiver.PendingResult result = goAsync();
                    // execute() runs BleTask on AsyncTask's serial executor, so sync actions are
                    // handled one after another in the order they arrive; that order lets the
                    // DATA_END task see every record that earlier DATE_TIME tasks appended to
                    // alSport before it takes its snapshot.
                    new BleTask(result, i, FragmentMain.this).execute();
                    break;
                // Shows the last progressSync value; while records arrive,
                // BleTask.onProgressUpdate keeps rewriting the same label, and setBle or
                // TOTAL_DATA_END put the date back.
                case "jringACTION_NOTIFY_BLE_SYNC_DATA_START":
                    //同步时展示数据
                    tvToday.setText(getString(R.string.device_sync) + " " + progressSync + "%");
                    break;
                case "jringRUN_DATA_BROADCAST":
                    // The extra is in seconds and shows as hours'minutes": 3725 gives 3725 / 3600
                    // = 1 and (3725 % 3600) / 60 = 2, so 1'2". The progress bar gets the raw
                    // seconds.
                    int timeWalk = i.getIntExtra("time_walk", 0);
                    //初始化运动时间
                    tvTime.setText((timeWalk / 3600) + "'" + ((timeWalk % 3600) / 60) + "\"");
                    pbTime.setProgress(timeWalk);
                    break;
                case "jringFUNCTION_CHANGED":
                    // updateType rebuilds alhmMain in place, and saType is backed by that same
                    // list, so notifying the adapter is enough to redraw the tabs for the new
                    // function flags.
                    updateType();
                    saType.notifyDataSetChanged();
                    break;
                case "jringACTION_NOTIFY_DEVICE_FIRMWARE_VERSION":
                    i.getStringExtra("version");
                    // cid and did pick the device artwork; updateDeviceImageByType resets the
                    // second slogan and then returns when either value is null or empty.
                    String cid = i.getStringExtra("cid");
                    String did = i.getStringExtra("did");
                    updateDeviceImageByType(cid, did);
                    break;
                case "jringSENSORDATA_BROADCAST":
                    // A missing state extra defaults to 1 and is treated as a running measurement;
                    // only an explicit 0 takes the stop path.
                    int state = i.getIntExtra("state", 1);
                    saveLog("receive ACTION_NOTIFY_SENSOR_DATA sHeart : " + state);
                    //未开启
                    if (state == 0) {
                        saveLog("startCloseHeartTask when state : " + state);
                        // Mode 1 makes closeHeartTask post runnableCloseHeart to handlerClose 1500
                        // ms later, switching heart-rate mode off on the device, while the button
                        // animation stops immediately.
                        startCloseHeartTask(1, 1500);
                        buttonManager.stopCurrent();
                    } else {
                        // A nonzero reading is shown as is by initHeartTask; a reading of 0 makes
                        // that task fall back to the latest stored heart rate instead.
                        int data = i.getIntExtra("data", 0);
                        saveLog("initHeartTask data : " + data);
                        initHeartTask(data);
                    }
                    break;
                case "jringBATTERYDATA_BROADCAST":
                    int battery = i.getIntExtra("battery", 0);
                    int sv = i.getIntExtra("state", 0);
                    // The battery view gets the percentage as its middle argument and the text
                    // label repeats it with a percent sign.
                    bvBattery.setProgress(0, battery, 0);
                    tvBattery.setText(battery + "%");
                    saveLog("Receive action ACTION_NOTIFY_BATTERY_DATA : battery = " + battery + ", state = " + sv);
                    // Only state 1 marks charging; any other value, including the default 0 when
                    // the extra is missing, clears the mark.
                    if(sv == 1 ) {
                        bvBattery.setCharging(true);
                    } else {
                        bvBattery.setCharging(false);
                    }
                    break;
                case "jringACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_SUCCESS":
                    i.getIntExtra("state", 0);
                    break;
                case "jringACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_CHANGED":
                    i.getIntExtra("state", 0);
                    break;
                case "jringBLOOD_DATA_BROADCAST":
                    // As with the heart sensor, a missing state counts as running and only 0 stops
                    // the button.
                    int bpState = i.getIntExtra("state", 1);
                    if(bpState == 0) {
                        buttonManager.stopCurrent();
                    } else {
                        int sbp = i.getIntExtra("systolic", 0);
                        int dbp = i.getIntExtra("diastolic", 0);
                        int bo = i.getIntExtra("oxygen", 0);
                        int bf = i.getIntExtra("fatigue", 0);
                        float bs = i.getIntExtra("stress", 0);
                        float sugar = i.getFloatExtra("sugar", 0.0f);
                        i.getIntExtra("hrv", 0);
                        // The live values go straight to the three tasks; initBloodTask queries
                        // history only when all four numbers are zero, and the sugar and stress
                        // tasks only when their own value is zero, so a partial reading shows
                        // zeros rather than stored values.
                        initBloodTask(sbp, dbp, bo, bf);
                        initPressureTask((int) bs);
                        initBloodSugarTask(sugar);
                    }
                    break;
                case "jringTEMPERATURE_DATA_BROADCAST":
                    // Any temperature broadcast ends the running test button, whether or not its
                    // values pass the check below.
                    buttonManager.stopCurrent();
                    int surfaceTemperature = i.getIntExtra("surfaceTemp", -32767);
                    int bodyTemperature = i.getIntExtra("bodyTemp", -32767);

                    // Extras are hundredths of a degree, so 3650 becomes 36.5. A missing extra
                    // keeps the -32767 default, which becomes -327.67 and fails the
                    // greater-than-one check, so neither value is stored.
                    float surfaceTemperature1 = ((float) surfaceTemperature) / 100;
                    float bodyTemperature1 = ((float) bodyTemperature) / 100;
                    if(surfaceTemperature1 > 1 && bodyTemperature1 > 1) {
                        // Saved as text in the activity's preferences; the card is then refreshed
                        // by initTempTask(0), which reads the newest stored temperature row from
                        // the database rather than these preference values.
                        dupMainActivity.sharedPreferences.put("DATA_LAST_SURFACETEMP", String.valueOf(surfaceTemperature1));
                        dupMainActivity.sharedPreferences.put("DATA_LAST_BODYTEMP", String.valueOf(bodyTemperature1));
                        initTempTask(0);
                    }
                    break;
                case "jringWALK_DATA_BROADCAST":
                    // true is passed as current, so when the live step counter is still 0 the task
                    // shows the sum of today's stored walk records instead.
                    initStepTask(true);
                    break;
                case "jringBLESTATECHANGED_BROADCAST":
                    int bleState = i.getIntExtra("state", 0);
                    setBle(bleState);
                    break;
            }
        }
    };

    /**
     * Shared helper for stored history and for the key-value running data that holds settings,
     * function flags and live counters.
     */
    private final IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    /**
     * Tab entries shown by gvMain through saType; each map holds the tvName label and a bSelect
     * flag. updateType clears and refills it, and alColorBar and alBack are appended in step so
     * all three lists stay the same length and share positions.
     */
    private final ArrayList<HashMap<String, Object>> alhmMain = new ArrayList<>();
    /**
     * Replaced by initCommon on every refresh; the step, sport, ECG and second sleep queries take
     * today's bounds from it.
     */
    private Calendar calenderToday = Calendar.getInstance();

    /**
     * Position of the selected tab, -1 before the first selection. The step and sport tasks and
     * initSleep compare it with indexStep, indexSport and indexSleep and return early when another
     * tab is selected, so only the selected card's ring is drawn.
     */
    private int indexCurrent = -1;

    /**
     * Profile values refreshed by initCommon: the step goal drives the progress arcs, height and
     * weight feed ConvertUtil's distance and calorie formulas. hrRest comes from initHeartControl.
     */
    private int stepGoal = 0;
    private String macid = "";
    private String mid = "";
    private float height = 0f;
    private float weight = 0f;
    private float hrRest = 0f;

    private ArrayList<Integer> alColorBar = new ArrayList<>();
    private ArrayList<Integer> alBack = new ArrayList<>();
    private HashMap<Integer, Integer> hmBackground = new HashMap<>();
    private HashMap<Integer, Integer> hmBarColor = new HashMap<>();

    /**
     * Milliseconds every loading task waits after onPostExecute before touching views, passed to
     * postDelayed on a main-looper Handler.
     */
    protected int delay_show_ui_timeout = 10;

    /**
     * updateType resets these to -1 and sets each to the list position where its entry is added,
     * so a kind the device lacks keeps -1, which no real position matches. indexEcg and
     * indexTemperature are instead restored to the fixed values 5 and 6.
     */
    private int indexStep = -1;
    private int indexSleep = -1;
    private int indexHealth = -1;
    private int indexHeart = -1;
    private int indexBlood = -1;
    private int indexOxygen = -1;
    private int indexSport = -1;
    private int indexEcg = 5;
    private int indexTemperature = 6;

    /**
     * Starting values only; initFemaleData replaces every one of these with stored settings, using
     * its own fallbacks.
     */
    private int menstruation_length_data = 2;           // 经期持续时长
    private int menstruation_period_data = 30;          // 经期间隔时长
    private String menstruation_start_data = "2017-11-06";// 末次月经第一天
    private String child_sex_data = "1";                // 孩子性别
    private String child_birthday_data = "2017-11-06";   // 孩子生日
    private String due_date_data = "2017-11-06";        // 预产期开始
    private long period_ovulation_day;                  // 排卵日（计算用，不用新增数据库字段）
    /**
     * initFemaleData sets this to 1 each time it runs; the calendar renderer switches on it to
     * choose how cells are styled.
     */
    private int type = 1; // 女性类型（备孕/怀孕）
    /**
     * Set by startTest and cleared by the test timer's onFinish.
     */
    private boolean isTest = false;

    /**
     * Assigned in initCommon from getActivity(); most methods dereference it, so initCommon has to
     * run before any of them.
     */
    private DupMainActivity dupMainActivity;

    private float axisMaxValue = 120f;
    private float axisMinValue = 0f;

    /**
     * Step-goal progress in degrees of a 360 circle, written by initStepTask on a pool thread and
     * read by the step and sport UI runnables: 2000 steps of a 4000 goal give 2000 * 360 / 4000 =
     * 180, and the value is capped at 360.
     */
    private int progress = 0;

    /**
     * Sync percentage shared by every BleTask: DATE_TIME records raise it, the START action
     * displays it, and DATA_END saves it as jring.SYNC_PROGRESS before resetting it to 0 for the
     * next sync.
     */
    private int progressSync = 0;
    /**
     * Active minutes as degrees, time * 360 / 120, so 60 recorded minutes draw 180 degrees on the
     * walk view.
     */
    private int timeProgress = 0;

    /**
     * Records decoded from SYNC_DATE_TIME broadcasts wait here until SYNC_DATA_END writes them to
     * the database. It is touched only inside BleTask, whose serial execution keeps appends and
     * the clone-and-clear from running at the same time.
     */
    private final ArrayList<SportHistoryItem> alSport = new ArrayList<>();
    /**
     * The device's zone offset when the fragment was created, in SimpleDateFormat's Z form such as
     * +0800; every synced record is stamped with it.
     */
    private final String timezone = new SimpleDateFormat("Z").format(new Date());

    /**
     * Highest body temperature seen by initTempTask2's UI runnable.
     */
    private float temperatureMax = 0f;

    private float data = 0f;
    /**
     * Built with the no-argument constructor on the constructing thread. Message 2 stores its
     * Float payload in data, which is how initTempTask2 hands over bodyTemp; other codes are
     * accepted and ignored.
     */
    private Handler calcDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    break;
                case 2:
                    data = (Float) msg.obj;
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Axis and label styling is set on this object by initOxygenControl.
     */
    private ColumnChartData ccdOxygen = new ColumnChartData();

    //血压数据处理
    private boolean bBloodPressure = false;

    //疲劳
    private ColumnChartData ccdFatigue = new ColumnChartData();
    /**
     * Matches the 139 sport modes that the color and name tables hold and that initSport sizes its
     * per-type totals with.
     */
    protected final int maxSportModeCnt = 139;
    /**
     * Color resources per sport mode in the same order as iaNameSport; both tables have 139
     * entries and are indexed by record type minus 101, so type 101 maps to entry 0 and type 239
     * to entry 138. initSport and initSportTask build one row per entry from the pair.
     */
    public static final int iaColorSport[] = {
            R.color.sport_walk_color,
            R.color.sport_run_color,
            R.color.sport_ride_color,
            R.color.sport_climb_color,
            R.color.sport_swim_color,
            R.color.sport_badmiton_color,
            R.color.sport_tabletennis_color,
            R.color.sport_baseketball_color,
            R.color.sport_soccer_color,
            R.color.sport_ropeskipping_color,
            R.color.sport_tennis_color,
            R.color.sport_unknown_color,
            R.color.sport_baseball_color,
            R.color.sport_yoga_color,
            R.color.sport_bellball_color,
            R.color.sport_boxing_color        ,
            R.color.sport_dumbbel_color        ,
            R.color.sport_elliptical_machine_color        ,
            R.color.sport_fencing_color        ,
            R.color.sport_golf_color        ,
            R.color.sport_hockey_color        ,
            R.color.sport_rowing_machine_color        ,
            R.color.sport_football_us_color        ,
            R.color.sport_softball_color        ,
            R.color.sport_push_ups_color        ,
            R.color.sport_volleyball_color        ,
            R.color.sport_archery_color        ,
            R.color.sport_discus_color        ,
            R.color.sport_equestrian_color        ,
            R.color.sport_hammer_color        ,
            R.color.sport_horizontalbar_color        ,
            R.color.sport_highjump_color        ,
            R.color.sport_hurdles_color        ,
            R.color.sport_javelin_color        ,
            R.color.sport_longjump_color        ,
            R.color.sport_polevault_color        ,
            R.color.sport_pommelhorse_color        ,
            R.color.sport_relayrun_color        ,
            R.color.sport_rhythmicgymnastics_color        ,
            R.color.sport_shootingsports_color        ,
            R.color.sport_shotput_color        ,
            R.color.sport_steadyrings_color        ,
            R.color.sport_tugofwar_color        ,
            R.color.sport_weightlifting_color        ,
            R.color.sport_cricket_color        ,
            R.color.sport_croquet_color        ,
            R.color.sport_handball_color        ,
            R.color.sport_squash_color        ,
            R.color.sport_freesparring_color        ,
            R.color.sport_jujitsu_color        ,
            R.color.sport_karate_color        ,
            R.color.sport_martialarts_color        ,
            R.color.sport_muaythai_color        ,
            R.color.sport_taekwondo_color        ,
            R.color.sport_wrestling_color        ,
            R.color.sport_bxm_color        ,
            R.color.sport_indoorcycling_color        ,
            R.color.sport_mountainbiking_color        ,
            R.color.sport_ballet_color        ,
            R.color.sport_ballroomdance_color        ,
            R.color.sport_moderndance_color        ,
            R.color.sport_sqauredancing_color        ,
            R.color.sport_streetdance_color        ,
            R.color.sport_freeclimbing_color        ,
            R.color.sport_paragliding_color        ,
            R.color.sport_parkour_color        ,
            R.color.sport_skydiving_color        ,
            R.color.sport_wingsuitflight_color        ,
            R.color.sport_barbell_color        ,
            R.color.sport_coretraining_color        ,
            R.color.sport_hiit_color        ,
            R.color.sport_hulahoop_color        ,
            R.color.sport_indoorfitness_color        ,
            R.color.sport_indoorrunning_color        ,
            R.color.sport_mixedaerobic_color        ,
            R.color.sport_other_color        ,
            R.color.sport_pilates_color        ,
            R.color.sport_rehabilitation_color        ,
            R.color.sport_sitstill_color        ,
            R.color.sport_situps_color        ,
            R.color.sport_squat_color        ,
            R.color.sport_strengthtraining_color        ,
            R.color.sport_stretching_color        ,
            R.color.sport_fishing_color        ,
            R.color.sport_frisbee_color        ,
            R.color.sport_hunting_color        ,
            R.color.sport_rockclimbing_color        ,
            R.color.sport_rollerskating_color        ,
            R.color.sport_skateboarding_color        ,
            R.color.sport_marathon_color        ,
            R.color.sport_trailrunning_color        ,
            R.color.sport_alpineskiing_color        ,
            R.color.sport_crosscountryskiing_color        ,
            R.color.sport_curling_color        ,
            R.color.sport_doubleboardskiing_color        ,
            R.color.sport_figureskating_color        ,
            R.color.sport_icehockey_color        ,
            R.color.sport_indoorskating_color        ,
            R.color.sport_outdoorskiing_color        ,
            R.color.sport_skijumping_color        ,
            R.color.sport_skiing_color        ,
            R.color.sport_snowboarding_color        ,
            R.color.sport_tobogganing_color        ,
            R.color.sport_motocross_color        ,
            R.color.sport_basejumping_color        ,
            R.color.sport_racquetball_color        ,
            R.color.sport_rollerskis_color        ,
            R.color.sport_cheerleading_color        ,
            R.color.sport_hula_color        ,
            R.color.sport_benchpress_color        ,
            R.color.sport_crossfit_color        ,
            R.color.sport_deadlift_color        ,
            R.color.sport_push_color        ,
            R.color.sport_spinning_color        ,
            R.color.sport_treadmill_color        ,
            R.color.sport_warmup_color        ,
            R.color.sport_acrobatics_color        ,
            R.color.sport_trampoline_color        ,
            R.color.sport_bodypositive_color        ,
            R.color.sport_floatingguru_color        ,
            R.color.sport_sides_color        ,
            R.color.sport_handicappedracing_color        ,
            R.color.sport_climbing_color        ,
            R.color.sport_staircase_color        ,
            R.color.sport_tightropewalking_color        ,
            R.color.sport_beachvolleyball_color        ,
            R.color.sport_fieldhockey_color        ,
            R.color.sport_floorball_color        ,
            R.color.sport_netball_color        ,
            R.color.sport_rugbydefensive_color        ,
            R.color.sport_rugbysevens_color        ,
            R.color.sport_bobsleigh_color        ,
            R.color.sport_freestyleskiing_color        ,
            R.color.sport_luge_color        ,
            R.color.sport_nordiccombined_color        ,
            R.color.sport_shorttrackspeedskating_color        ,
            R.color.sport_skeleton_color        ,
            R.color.sport_skilift_color        ,
            R.color.sport_speedskating_color        ,
    };
    /**
     * Name resources for the same modes, matched entry for entry with iaColorSport; the labels of
     * the top three calorie rows come from here.
     */
    public static final int iaNameSport[] = {
            R.string.Walk_Text2,
            R.string.sport_run,
            R.string.sport_cycle,
            R.string.sport_climb,
            R.string.sport_swim,
            R.string.sport_badmiton,
            R.string.sport_tabletennis,
            R.string.sport_basketball,
            R.string.sport_football,
            R.string.sport_ropeskipping,
            R.string.sport_tennis,
            R.string.sport_unknown,
            R.string.sport_baseball,
            R.string.sport_yoga,
            R.string.sport_bellball,
            R.string.sport_boxing,
            R.string.sport_dumbbel,
            R.string.sport_elliptical_machine,
            R.string.sport_fencing,
            R.string.sport_golf,
            R.string.sport_hockey,
            R.string.sport_rowing_machine,
            R.string.sport_football_us,
            R.string.sport_softball,
            R.string.sport_push_ups,
            R.string.sport_volleyball,
            R.string.Sport_Archery,
            R.string.Sport_Discus,
            R.string.Sport_Equestrian,
            R.string.Sport_Hammer,
            R.string.Sport_HorizontalBar,
            R.string.Sport_HighJump,
            R.string.Sport_Hurdles,
            R.string.Sport_Javelin,
            R.string.Sport_LongJump,
            R.string.Sport_PoleVault,
            R.string.Sport_PommelHorse,
            R.string.Sport_RelayRun,
            R.string.Sport_RhythmicGymnastics,
            R.string.Sport_ShootingSports,
            R.string.Sport_ShotPut,
            R.string.Sport_SteadyRings,
            R.string.Sport_TugofWar,
            R.string.Sport_Weightlifting,
            R.string.Sport_Cricket,
            R.string.Sport_Croquet,
            R.string.Sport_Handball,
            R.string.Sport_Squash,
            R.string.Sport_FreeSparring,
            R.string.Sport_Jujitsu,
            R.string.Sport_Karate,
            R.string.Sport_MartialArts,
            R.string.Sport_MuayThai,
            R.string.Sport_Taekwondo,
            R.string.Sport_Wrestling,
            R.string.Sport_BXM,
            R.string.Sport_IndoorCycling,
            R.string.Sport_MountainBiking,
            R.string.Sport_Ballet,
            R.string.Sport_BallroomDance,
            R.string.Sport_ModernDance,
            R.string.Sport_SqaureDancing,
            R.string.Sport_StreetDance,
            R.string.Sport_FreeClimbing,
            R.string.Sport_Paragliding,
            R.string.Sport_Parkour,
            R.string.Sport_Skydiving,
            R.string.Sport_WingsuitFlight,
            R.string.Sport_Barbell,
            R.string.Sport_CoreTraining,
            R.string.Sport_HIIT,
            R.string.Sport_HulaHoop,
            R.string.Sport_IndoorFitness,
            R.string.Sport_IndoorRunning,
            R.string.Sport_MixedAerobic,
            R.string.Sport_Other,
            R.string.Sport_Pilates,
            R.string.Sport_Rehabilitation,
            R.string.Sport_SitStill,
            R.string.Sport_Situps,
            R.string.Sport_Squat,
            R.string.Sport_StrengthTraining,
            R.string.Sport_Stretching,
            R.string.Sport_Fishing,
            R.string.Sport_Frisbee,
            R.string.Sport_Hunting,
            R.string.Sport_RockClimbing,
            R.string.Sport_RollerSkating,
            R.string.Sport_Skateboarding,
            R.string.Sport_Marathon,
            R.string.Sport_TrailRunning,
            R.string.Sport_AlpineSkiing,
            R.string.Sport_CrossCountrySkiing,
            R.string.Sport_Curling,
            R.string.Sport_DoubleBoardSkiing,
            R.string.Sport_FigureSkating,
            R.string.Sport_IceHockey,
            R.string.Sport_IndoorSkating,
            R.string.Sport_OutdoorSkiing,
            R.string.Sport_SkiJumping,
            R.string.Sport_Skiing,
            R.string.Sport_Snowboarding,
            R.string.Sport_Tobogganing,
            R.string.Sport_Motocross,
            R.string.Sport_BaseJumping,
            R.string.Sport_Racquetball,
            R.string.Sport_RollerSkis,
            R.string.Sport_Cheerleading,
            R.string.Sport_Hula,
            R.string.Sport_BenchPress,
            R.string.Sport_Crossfit,
            R.string.Sport_Deadlift,
            R.string.Sport_Push,
            R.string.Sport_Spinning,
            R.string.Sport_Treadmill,
            R.string.Sport_Warmup,
            R.string.Sport_Acrobatics,
            R.string.Sport_Trampoline,
            R.string.Sport_BodyPositive,
            R.string.Sport_FloatingGuru,
            R.string.Sport_Sides,
            R.string.Sport_HandicappedRacing,
            R.string.Sport_Climbing,
            R.string.Sport_Staircase,
            R.string.Sport_TightropeWalking,
            R.string.Sport_BeachVolleyball,
            R.string.Sport_FieldHockey,
            R.string.Sport_Floorball,
            R.string.Sport_Netball,
            R.string.Sport_RugbyDefensive,
            R.string.Sport_RugbySevens,
            R.string.Sport_Bobsleigh,
            R.string.Sport_FreestyleSkiing,
            R.string.Sport_Luge,
            R.string.Sport_NordicCombined,
            R.string.Sport_ShortTrackSpeedSkating,
            R.string.Sport_Skeleton,
            R.string.Sport_SkiLift,
            R.string.Sport_SpeedSkating,
    };

    /**
     * Test feed length and tick: 240000 ms of one-second ticks.
     */
    private int timeTest = 240 * 1000;
    private int timeInterval = 1000;
    private CountDownTimer countDownTimer;

    /**
     * Only prepares the fake temperature feed; nothing runs until startTest calls start(). The
     * callbacks use dupMainActivity, so the timer must not tick before initCommon has assigned it.
     */
    public FragmentMain() {
        // 测试用：定时发送随机体温数据广播
        countDownTimer = new CountDownTimer(timeTest, timeInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // remaining is the time left after this tick. On a tick with 1500 ms left it is
                // 500, below the 1000 ms interval, so the timer is cancelled and onFinish is
                // called by hand, because a cancelled CountDownTimer does not call onFinish
                // itself.
                long remaining = millisUntilFinished - FragmentMain.this.timeInterval;
                FragmentMain.this.SaveLog("onTick " + remaining);
                Random random = new Random();
                // Values use the device's hundredths: nextFloat times 200 truncates to 0..199, so
                // surface runs 2500 to 2699 (25.00 to 26.99 degrees) and body 3500 to 3699 (35.00
                // to 36.99).
                int surfaceTemp = (int) (random.nextFloat() * 200.0F) + 2500;
                int bodyTemp = (int) (random.nextFloat() * 200.0F) + 3500;
                Intent intent = new Intent("jringTEMPERATURE_DATA_BROADCAST");
                intent.putExtra("surfaceTemp", surfaceTemp);
                intent.putExtra("bodyTemp", bodyTemp);
                // Sent with the same action and extras that br handles for a real device reading.
                FragmentMain.this.dupMainActivity.sendBroadcastWithPackage(intent);
                if (remaining < FragmentMain.this.timeInterval) {
                    FragmentMain.this.countDownTimer.cancel();
                    FragmentMain.this.countDownTimer.onFinish();
                }
            }

            @Override
            public void onFinish() {
                FragmentMain.this.SaveLog("onFinish");
                FragmentMain.this.isTest = false;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused on later onCreateView calls, so charts,
        // lists and the calendar keep their state when the fragment's view is rebuilt.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_tabhost_main, null);
        }

        // A reused view can still sit inside the previous container, and an Android view may have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Binding must precede initData and initView because both write to bound views; the
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // 初始化数据和视图
        initData();
        initView();

        SaveLog("onCreateView");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SaveLog("FragmentMain onDestroyView");
        // Undoes onCreateView: br is unregistered so broadcasts stop reaching released views,
        // bindings are released, and the activity's sync flag is cleared so a later autoSync does
        // not see a sync still marked as running.
        LocalBroadcastManager.getInstance(dupMainActivity).unregisterReceiver(br);
        unbinder.unbind();
        dupMainActivity.saveServiceSyncState(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 当前页为首页时才处理失去焦点
        if (getActivity() != null && ((DupMainActivity) getActivity()).getCurrentPosition() == 0) {
            this.onFragmentUnselected();
        }
    }

    public ScrollView getSvContent() {
        return svContent;
    }

    private void SaveLog(String data) {
        // Logs to logcat and appends the line to a per-day file named from
        // DateUtil.getDateString(new Date(), 0, 2) plus -ui.log under /JRing/log/.
        Log.d(TAG, data);
        String time = DateUtil.getDateString(new Date(), 0, 2) + "-ui.log";
        SysUtil.writeTxtToFile(dupMainActivity, data, "/JRing/log/", time);
    }

    /**
     * 自动同步
     */
    private void autoSync() {
        // Starts a history sync only when at least 300 seconds have passed since the last history
        // end stored for this device and user, a device address is known and the service is bound.
        // A sync already flagged as running blocks a new one unless checkSyncTimeout(60000)
        // reports it stale, in which case the flag is cleared and this call goes on.
        SaveLog("call FragmentMain::autoSync");
        // The key joins the action name, device address and user id; the default "0" makes the
        // interval as large as the current time, so a device that never synced qualifies at once.
        String timeDisconnStr = iBraceletplusHelper.getRunningData("jringACTION_START_HISTORY_END" + macid + mid, "0");
        long lastTime = Long.parseLong(timeDisconnStr);
        long timeNow = System.currentTimeMillis() / 1000L;
        // This local Long hides the timer interval field of the same name inside the method.
        Long timeInterval = (timeNow - lastTime);
        SaveLog(String.format("sync: interval=%s mac=%s service=%s bSync=%s", timeInterval, macid, DupMainActivity.mService, dupMainActivity.bSync));
        if (dupMainActivity.bSync) {
            if (!dupMainActivity.checkSyncTimeout(60000L)) {
                SaveLog("ignore new sync action when syncing");
                return;
            } else {
                SaveLog("reset sync state when last sync time out");
                dupMainActivity.saveServiceSyncState(false);
            }
        }

        if (timeInterval >= 300L && !macid.isEmpty() && DupMainActivity.mService != null) {
            Date date = new Date(lastTime * 1000);

            // Both times are turned into offset-0 dates and their difference is divided by 86400
            // seconds to count whole days. A last sync three days ago gives 3, ten days ago is
            // capped at 6, and a stored time in the future gives a negative count that is raised
            // to 0.
            long timeLaunch = DateUtil.getDateOffset(date, 0).getTime() / 1000L;
            long timeNow2 = DateUtil.getDateOffset(new Date(), 0).getTime() / 1000L;
            int iDay = (int) (timeNow2 - timeLaunch) / (60 * 60 * 24);
            int iDayMax = 6;
            iDay = iDay > iDayMax ? iDayMax : iDay;
            iDay = iDay >= 0 ? iDay : 0;
            // These bound the progress percentage that BleTask computes for each record: start is
            // iDay days back from today's offset-0 date and end is now.
            dupMainActivity.timeSyncEnd = System.currentTimeMillis() / 1000;
            dupMainActivity.timeSyncStart = DateUtil.getDateOffset(new Date(), iDay * -1).getTime() / 1000;
            SaveLog("sync day " + iDay + " " + dupMainActivity.timeSyncStart + " -> " + dupMainActivity.timeSyncEnd);

            try {
                if (DupMainActivity.mService != null) {
                    // The flag is set before any request so a second autoSync during this one
                    // returns early. Device time and app id go out before getDataByDay(1, iDay)
                    // starts the per-type chain that BleTask continues on each BY_DAY_END
                    // broadcast, and the stored sync progress restarts at 0 as BleTask's weighting
                    // base.
                    dupMainActivity.saveServiceSyncState(true);
                    DupMainActivity.mService.setDeviceTime();
                    String appId = SysUtil.getPhoneUniqueId(dupMainActivity.sharedPreferences);
                    saveLog("set appId before autoSync : " + appId);
                    DupMainActivity.mService.setAppId(appId);
                    DupMainActivity.mService.getDataByDay(1, iDay);
                    iBraceletplusHelper.addRunningData("jring.SYNC_PROGRESS", "0");
                }
                // Stored even when the service is missing; BleTask reads it back as the day count
                // for every follow-up request in the chain.
                iBraceletplusHelper.addRunningData("P_SYNC_HISTORY_DAY", String.valueOf(iDay));
            } catch (Exception e) {
                SaveLog("autoSync exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SaveLog("call FragmentMain::onResume");
        // Scrolls to the top; the posted block runs after the next layout pass, enables the
        // ScrollView and lets its children take focus before it does.
        this.svContent.scrollTo(0, 0);
        if (svContent != null) {
            svContent.post(() -> {
                svContent.requestFocus();

                svContent.setEnabled(true);
                svContent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            });
        }
        // As in onPause, only the home position triggers the selected path, so resuming on another
        // tab does not reload this page.
        if (getActivity() != null && ((DupMainActivity) getActivity()).getCurrentPosition() == 0) {
            this.onFragmentSelected();
        }
    }

    private void shareImage(Bitmap shareImageBt) {
        // Writes the bitmap into the media store and offers it through a chooser titled with the
        // app name; when CheckUtil.checkPermission reports the storage permission missing, nothing
        // is shared.
        if (CheckUtil.checkPermission(dupMainActivity, "", "android.permission.WRITE_EXTERNAL_STORAGE", 0)) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            Uri uri = Uri.parse(MediaStore.Images.Media
                    .insertImage(dupMainActivity.getContentResolver(), shareImageBt, "IMG"
                            + Calendar.getInstance().getTime(), null));
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Share picture");
            this.startActivity(Intent.createChooser(shareIntent,
                    this.getResources().getString(R.string.app_name)));
        }
    }

    @Override
    public void onFragmentSelected() {
        // Entered when the home tab becomes current and from onResume on that tab. refreshData
        // reloads device state and profile first, because initTarget derives goal texts from the
        // fresh height, weight and goal, and updateUI re-reads the cycle settings before the
        // calendar redraws. The ScrollView is enabled again 100 ms later.
        isFragmentVisible = true;
        SaveLog("call FragmentMain::onFragmentSelected");
        refreshData();
        initTarget();
        // 初始加载或更新UI
        updateUI();

        // 发送统计事件
        sendAnalyticsEvent("home_page_show");

        svContent.postDelayed(() -> {
            svContent.setEnabled(true);
        }, 100);
    }

    @Override
    public void onFragmentUnselected() {
        // 标记为不可见
        isFragmentVisible = false;
        Log.d("HomeFragment", "首页失去焦点");
        // 清理临时资源
        cleanup();
    }

    private void refreshData() {
        SaveLog("call FragmentMain::refreshData");
        // The reload and midnight check run only when bClickShare is false; the flag is cleared
        // afterwards either way.
        if (!this.bClickShare) {
            initCommon();

            // time2 is today's offset-0 date in seconds. When the stored step timestamp is older,
            // the device's live counters are zeroed and the timestamp set to now, so yesterday's
            // totals are not shown today; only the first refresh after the day changes resets
            // them.
            long time2 = DateUtil.getDateOffset(new Date(), 0).getTime() / 1000L;
            String time0 = iBraceletplusHelper.getRunningData("P_TEMP_STEP_TIMESTAMP" + macid, "0");
            long time1 = Long.valueOf(time0);
            // 跨天后清零当天的临时数据
            if (time1 < time2) {
                iBraceletplusHelper.addRunningData("P_TEMP_STEP_TIMESTAMP" + macid, "" + System.currentTimeMillis() / 1000L);
                iBraceletplusHelper.addRunningData("P_TEMP_STEP" + macid, String.valueOf(0));
                iBraceletplusHelper.addRunningData("P_TEMP_DISTANCE" + macid, String.valueOf(0));
                iBraceletplusHelper.addRunningData("P_TEMP_CALORIE" + macid, String.valueOf(0));
                iBraceletplusHelper.addRunningData("P_TEMP_STEP_TIME" + macid, String.valueOf(0));
                iBraceletplusHelper.addRunningData("P_TEMP_HEARTRATE" + macid, String.valueOf(0));
            }

            // updateType must run before initMain because the loading tasks compare indexCurrent
            // with the index fields it assigns; autoSync comes last so the cards show stored data
            // while the sync starts.
            this.updateType();
            initMain();
            autoSync();
        }
        this.bClickShare = false;
        try {
            // setAppState(0, 1) is sent on every refresh, even when the reload above was skipped;
            // cleanup sends setAppState(0, 2).
            if (DupMainActivity.mService != null) {
                DupMainActivity.mService.setAppState(0, 1);
            }
        } catch (Exception e) {
            SaveLog("onResume exception: " + e.getMessage());
        }
    }

    private void updateUI() {
        Log.d("HomeFragment", "更新首页UI");

        //加载完数据更新calendar
        initFemaleData();
        female_CalendarCard.notifyChanges();
    }

    private void sendAnalyticsEvent(String eventName) {
        // Only logs the event name.
        Log.d("HomeFragment", "发送事件: " + eventName);
    }

    private void cleanup() {
        // 清理临时资源
        if (svContent != null && svContent.getViewTreeObserver() != null) {
            svContent.setOnScrollChangeListener(null);
        }
        // 清理其他资源
        Log.d("HomeFragment", "清理首页资源");
        buttonManager.stopCurrent();
        try {
            if (DupMainActivity.mService != null) {
                DupMainActivity.mService.setAppState(0, 2);
            }
        } catch (Exception e) {
            SaveLog("onPause exception: " + e.getMessage());
        }
    }
    // 对外提供方法，用于获取 Fragment 的可见性
    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    public void startCloseHeartTask(int time, int data0){
        // Arguments reach closeHeartTask as mode then delay in milliseconds: mode 1 queues the
        // heart-rate close and mode 2 both blood pressure closes. The task only posts to
        // handlerClose, so the device command runs later on that handler's thread.
        saveLog("startCloseHeartTask");
        new closeHeartTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, time, data0);
    }

    public void createData() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    private void initData() {
        // initCommon comes first because it assigns dupMainActivity, macid and the profile values
        // read later. The receiver is registered with the in-process local broadcast manager, so
        // it only hears intents sent through that same manager, and onDestroyView unregisters it.
        initCommon();

        IntentFilter i = new IntentFilter();
        i.addAction("jringBATTERYDATA_BROADCAST");
        i.addAction("jringBLESTATECHANGED_BROADCAST");
        i.addAction("jringWALK_DATA_BROADCAST");
        i.addAction("jringRUN_DATA_BROADCAST");
        i.addAction("jringACTION_NOTIFY_BLE_SYNC_DATA_START");
        i.addAction("jringACTION_NOTIFY_BLE_SYNC_DATE_TIME");
        i.addAction("jringACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END");
        i.addAction("jringACTION_NOTIFY_BLE_SYNC_DATA_END");
        i.addAction("jringACTION_NOTIFY_BLE_SYNC_TOTAL_DATA_END");
        i.addAction("jringSENSORDATA_BROADCAST");
        i.addAction("jringBLOOD_DATA_BROADCAST");
        i.addAction("jringFUNCTION_CHANGED");
        i.addAction("jringTEMPERATURE_DATA_BROADCAST");
        i.addAction("jringACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_SUCCESS");
        i.addAction("jringACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_CHANGED");
        i.addAction("jringACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(br, i);

        //心率控件  画图
        initHeartControl();

        //血氧控件  画图
        initOxygenControl();

    }

    //初始化 心率控件  画图
    private void initHeartControl() {
        // Only a ten-character birthday is used; otherwise hrRest keeps its previous value. The
        // first four characters are parsed as the birth year, and a parse failure leaves intBirth
        // at 18. old is the parsed DateUtil.getDateString(new Date(), 0, 0) value minus that year,
        // and hrRest is half of 220 minus old: with old at 40, (220 - 40) * 0.5 = 90.
        String strBirth = iBraceletplusHelper.getRunningData("Birthday", "1990-01-01");
        if (strBirth.length() == 10) {
            String strToday = DateUtil.getDateString(new Date(), 0, 0);
            int today = Integer.parseInt(strToday);

            int intBirth = 18;
            try {
                intBirth = Integer.parseInt(strBirth.substring(0, 4));
            } catch (Exception e) {
                saveLog("DetailHeartActivity initData: " + e.getMessage());
                e.printStackTrace();
            }
            int old = today - intBirth;
            hrRest = (220 - old) * 0.5f;
        }
    }

    //血氧控件  画图
    private void initOxygenControl() {
        //---------------------------------------------------------
        Axis axisBottom = new Axis();
        // The bottom axis has no generated values and no label characters, so only bars show along
        // it; the right axis carries dashed grid lines, and value labels use a fixed background
        // color on touch.
        axisBottom.setHasSeparationLine(false);
        axisBottom.setTextColor(getResources().getColor(R.color.date_indicator_color));
        axisBottom.setAutoGenerated(false);
        axisBottom.setMaxLabelChars(0);
        ccdOxygen.setAxisXBottom(axisBottom);

        //---------------------------------------------------------
        Axis axisY = new Axis();
        axisY.setHasSeparationLine(false);
        axisY.setTextColor(getResources().getColor(R.color.date_indicator_color));

        axisY.setHasLines(true);
        axisY.setInside(false);
        axisY.setLineDash(8);
        axisY.setLineColor(getResources().getColor(R.color.date_indicator_color));
        ccdOxygen.setAxisYRight(axisY);

        //设置数值label的背景色
        ccdOxygen.setValueLabelBackgroundAuto(false);
        ccdOxygen.setValueLabelBackgroundColor(getResources().getColor(R.color.date_indicator_color));
        ccdOxygen.setValueLabelTouchAll(true);
    }

    private void loadDemoData() {
        // Generates sample sleep and sport history on the thread pool through loadDemoSleepTask.
        loadDemoSleepTask cst = new loadDemoSleepTask();
        cst.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initCommon() {

        // Runs on every refresh, reloading today's date, the activity reference, height, weight,
        // step goal and device identifiers. Each stored value is parsed without a guard, so
        // non-numeric text throws NumberFormatException to the caller.
        calenderToday = Calendar.getInstance();
        calenderToday.setTime(new Date());

        dupMainActivity = (DupMainActivity) getActivity();

        String strHeight = iBraceletplusHelper.getRunningData("Height", "170");
        height = Float.parseFloat(strHeight);

        String strWeight = iBraceletplusHelper.getRunningData("Weight", "60");
        weight = Float.parseFloat(strWeight);

        // An empty macid is how updateType and autoSync recognise that no device is set.
        mid = dupMainActivity.getMid();
        macid = dupMainActivity.getMacid();

        String strGoal = iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000");
        stepGoal = Integer.parseInt(strGoal);

        Date myDate = calenderToday.getTime();
        String strToday = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(myDate);
        tvToday.setText(strToday);

        lastReceiveTimestamp = 0;//记录上次收到数据的时间
        receiveCnt = 0;

        //没设备
        BleDeviceItem bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();
        if (bleDeviceItem.getBleDeviceAddress().isEmpty()) {
            llNoDevice.setVisibility(View.VISIBLE);
            llDeviceRing.setVisibility(View.GONE);
            ivDeviceRing.setVisibility(View.GONE);
        }
        //有设备
        else {
            llNoDevice.setVisibility(View.GONE);
            llDeviceRing.setVisibility(View.VISIBLE);
            ivDeviceRing.setVisibility(View.VISIBLE);

            String mac = bleDeviceItem.getBleDeviceAddress();
            String fixMac = mac.replace(":", "");
            String cidKey = "cid" + fixMac;
            String sc = dupMainActivity.sharedPreferences.getString(cidKey, "");
            String didKey = "did" + fixMac;
            String sd = dupMainActivity.sharedPreferences.getString(didKey, "");
            updateDeviceImageByType(sc, sd);
        }

        //设置电量  更新数值和图形
        String strBattery = iBraceletplusHelper.getRunningData("P_TEMP_BATTERY" + bleDeviceItem.getBleDeviceAddress(), "0");
        int battery = Integer.parseInt(strBattery);
        String strBatteryState = iBraceletplusHelper.getRunningData("P_TEMP_BATTERY_STATE" + bleDeviceItem.getBleDeviceAddress(), "0");
        int batteryState = Integer.parseInt(strBatteryState);

        bvBattery.setProgress(0, battery, 0);
        tvBattery.setText(battery + "%");
        saveLog("init battery = " + battery + ", state = " + batteryState);
        bvBattery.setCharging(batteryState == 1);
    }

    //根据功能更新主界面类型和项数
    private void updateType() {
        // Rebuilds the tab list from scratch; the three lists must stay the same length because
        // the adapter and the index fields address them by position. Step and sleep are always
        // added, so they hold positions 0 and 1; heart, blood and sport follow only for a device.
        // With heart rate and sport the tabs are step 0, sleep 1, heart 2, blood 3, sport 4.
        alhmMain.clear();
        alColorBar.clear();
        alBack.clear();

        indexStep = -1;
        indexSleep = -1;
        indexHealth = -1;
        indexHeart = -1;
        indexBlood = -1;
        indexSport = -1;
        indexEcg = 5;
        indexTemperature = 6;

        //步数
        indexStep = alhmMain.size();
        HashMap<String, Object> h1 = new HashMap<>();
        h1.put("tvName", getString(R.string.walk_name));
        h1.put("bSelect", false);
        alhmMain.add(h1);
        alColorBar.add(R.color.orange);
        alBack.add(R.mipmap.main_bg_step);

        //睡眠
        indexSleep = alhmMain.size();
        HashMap<String, Object> h2 = new HashMap<>();
        h2.put("tvName", getString(R.string.sleep_name));
        h2.put("bSelect", false);
        alhmMain.add(h2);
        alColorBar.add(R.color.purple_deep);
        alBack.add(R.mipmap.main_bg_sleep);

        // Without a device (empty macid) only step and sleep are added, the measurement cards are
        // hidden and the female reminder is treated as absent; with a device each flag below is
        // read from running data, where a missing flag defaults to false.
        boolean showBpOxygenMode;
        boolean hasHR;
        boolean hasSport;
        boolean hasTemperature;
        boolean hasFemaleReminder;
        boolean hasPressure;
        boolean hasBloodSugar;

        //设备无效 隐藏多功能
        if (macid.equals("")) {

            cvHeart.setVisibility(View.GONE);
            cvOxygen.setVisibility(View.GONE);
            cvBloodSugar.setVisibility(View.GONE);
            cvTemperature.setVisibility(View.GONE);
            cvPressure.setVisibility(View.GONE);

            hasFemaleReminder = false;

        }
        //设备有效
        else {
            String strFunction;
            iBraceletplusHelper.getRunningData("FUNCTION_BLOOD", "false");
            iBraceletplusHelper.getRunningData("FUNCTION_BLOOD_ONLY", "false");
            iBraceletplusHelper.getRunningData("FUNCTION_BLOOD_OXYGEN", "false");
            // showBpOxygenMode only decides whether the blood pressure card shows; both branches
            // below add the blood tab and show the oxygen card.
            strFunction = iBraceletplusHelper.getRunningData("FUNCTION_SHOW_BP_OXYGEN_MODE", "false");
            showBpOxygenMode = Boolean.parseBoolean(strFunction);
            strFunction = iBraceletplusHelper.getRunningData("FUNCTION_HEART", "false");
            hasHR = Boolean.parseBoolean(strFunction);
            iBraceletplusHelper.getRunningData("FUNCTION_ECG", "false");
            strFunction = iBraceletplusHelper.getRunningData("FUNCTION_SPORT", "false");
            hasSport = Boolean.parseBoolean(strFunction);
            iBraceletplusHelper.getRunningData("FUNCTION_ECG_XT", "false");
            iBraceletplusHelper.getRunningData("FUNCTION_BLOOD_ADJUST", "false");
            strFunction = iBraceletplusHelper.getRunningData("FUNCTION_TEMPERATURE", "false");
            hasTemperature = Boolean.parseBoolean(strFunction);
            strFunction = iBraceletplusHelper.getRunningData("FUNCTION_FEMALE_REMINDER", "false");
            hasFemaleReminder = Boolean.parseBoolean(strFunction);
            strFunction = iBraceletplusHelper.getRunningData("FUNCTION_HAS_PRESSURE", "false");
            hasPressure = Boolean.parseBoolean(strFunction);
            strFunction = iBraceletplusHelper.getRunningData("FUNCTION_HAS_BLOODSUGAR", "false");
            hasBloodSugar = Boolean.parseBoolean(strFunction);

            //心率
            if (hasHR) {
                indexHeart = alhmMain.size();
                HashMap<String, Object> h3 = new HashMap<>();
                h3.put("tvName", getString(R.string.heartrate));
                h3.put("bSelect", false);
                alhmMain.add(h3);
                alColorBar.add(R.color.red);
                alBack.add(R.mipmap.main_bg_heart);

                cvHeart.setVisibility(View.VISIBLE);
            } else
                cvHeart.setVisibility(View.GONE);

            //血压氧
            if (showBpOxygenMode) {
                cvBloodPressure.setVisibility(View.VISIBLE);
                indexBlood = alhmMain.size();
                HashMap<String, Object> h4 = new HashMap<>();
                h4.put("tvName", getString(R.string.blood_oxygen));
                h4.put("bSelect", false);
                alhmMain.add(h4);
                alColorBar.add(R.color.purple_light);
                alBack.add(R.mipmap.main_bg_blood);

                cvOxygen.setVisibility(View.VISIBLE);
            } else {
                indexBlood = alhmMain.size();
                HashMap<String, Object> h4 = new HashMap<>();
                h4.put("tvName", getString(R.string.blood_oxygen));
                h4.put("bSelect", false);
                alhmMain.add(h4);
                alColorBar.add(R.color.purple_light);
                alBack.add(R.mipmap.main_bg_blood);

                cvOxygen.setVisibility(View.VISIBLE);
                cvBloodPressure.setVisibility(View.GONE);
            }

            //血糖
            if (hasBloodSugar) {
                cvBloodSugar.setVisibility(View.VISIBLE);
            } else {
                cvBloodSugar.setVisibility(View.GONE);
            }

            //温度
            if (hasTemperature) {
                cvTemperature.setVisibility(View.VISIBLE);
            } else {
                cvTemperature.setVisibility(View.GONE);
            }

            //压力
            if (hasPressure) {
                cvPressure.setVisibility(View.VISIBLE);
            } else {
                cvPressure.setVisibility(View.GONE);
            }

            //运动
            if (hasSport) {
                indexSport = alhmMain.size();
                HashMap<String, Object> h6 = new HashMap<>();
                h6.put("tvName", getString(R.string.dup_main_sport));
                h6.put("bSelect", false);
                alhmMain.add(h6);
                alColorBar.add(R.color.blue_middle);
                alBack.add(R.mipmap.main_bg_sport);
            }
        }

        //生理周期
        Boolean enablePhysiologicalPeriod = Boolean.valueOf(iBraceletplusHelper.getRunningData("P_ENABLE_female_menstrual", "true"));
        //性别
        int bySex = Integer.valueOf(iBraceletplusHelper.getRunningData("Gender", "1"));
        //男性
        if (bySex == 1) {
            // Gender 1 hides the female card outright; any other value shows it only when the
            // device reports the reminder function and P_ENABLE_female_menstrual, which defaults
            // to true, is not false.
            cvFemailReminder.setVisibility(View.GONE);
        }
        //女性
        else {
            if (hasFemaleReminder && enablePhysiologicalPeriod)
                cvFemailReminder.setVisibility(View.VISIBLE);
            else
                cvFemailReminder.setVisibility(View.GONE);
        }

        //根据保存的序号显示
        if (indexCurrent >= alhmMain.size() || alhmMain.size() == 0 || macid.equals("") || indexCurrent >= alColorBar.size())
            indexCurrent = 0;
        // A saved position beyond the rebuilt lists, an empty list, or no device resets
        // indexCurrent to 0. At -1, before any selection, entry 0 is marked selected while
        // indexCurrent stays -1, so the first click-handler call still counts as a change and runs
        // initMain.
        if (indexCurrent == -1)
            alhmMain.get(0).put("bSelect", true);
        else
            alhmMain.get(indexCurrent).put("bSelect", true);
        gvMain.setNumColumns(alhmMain.size());
    }

    //点击Type
    @OnItemClick(R.id.gvMain)
    void OnItemClickGvMain(AdapterView<?> a, View view, int position, long id) {
        // Acts when a different tab is chosen, or when indexCurrent equals indexHealth, which
        // updateType sets to -1, so the first call from initView with indexCurrent still -1 runs
        // too. The running test stops first, the bSelect flags are rewritten so exactly one entry
        // is selected, and initMain reloads every card for the new tab.
        if (indexCurrent != position || indexCurrent == indexHealth) {
            if (buttonManager != null)
                buttonManager.stopCurrent();
            indexCurrent = position;
            try {
                for (int i = 0; i < alhmMain.size(); i++) {
                    alhmMain.get(i).put("bSelect", i == indexCurrent);
                }
                saType.notifyDataSetChanged();
                initMain();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears vSport's bottom arcs first so a tab switch does not keep the previous tab's sleep
     * segments. Every card loader starts regardless of the tab except the sport one; the step task
     * checks the tab itself. The tasks run in parallel on the pool, so their UI updates land in no
     * fixed order, while initOxygen runs directly on the calling thread.
     */
    private void initMain() {

        if (vSport != null) {
            HashMap<Float, Float> hmBottom = new HashMap<>();
            vSport.setProgressBottom(hmBottom);
        }
        try {
            //步数
            initStepTask(false);
            //睡眠
            initSleepTask();
            //心率
            initHeartTask(0);
            //血压
            initBloodTask(0, 0, 0, 0);
            //运动
            if (indexCurrent == indexSport)
                initSportTask();
            //血糖
            initBloodSugarTask(0);
            //温度
            initTempTask(0);
            //压力
            initPressureTask(0);
            //血氧
            initOxygen(0,1,24,3600,0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initEcgTask() {
        initEcgTask cst = new initEcgTask();
        cst.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Synchronous twin of initEcgTask: it queries today's ECG records and shows the first record's
     * heart rate and health score, the score becoming an arc of score * 360 / 100, so 50 draws 180
     * degrees. With no records both values stay 0.
     */
    private void initEcg() {
        if (vSport != null)
            vSport.setBackground("0", "", getString(R.string.ecg_hrv_health), "");

        tvEcgHeart.setText(String.valueOf(0));

        long timestamp_task_start = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000;
        long timestamp_task_end = DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime() / 1000 - 1;
        ArrayList<EcgRecord2> data = iBraceletplusHelper.queryEcgRecords2(macid, mid, timestamp_task_start, timestamp_task_end);
        if (data.size() > 0) {
            EcgRecord2 ecgRecord2 = data.get(0);
            tvEcgHeart.setText(String.valueOf(ecgRecord2.heartRate));
            vSport.setBackground(String.valueOf(ecgRecord2.healthScore), "", getString(R.string.ecg_hrv_health), "");
            vSport.setProgress(0, (float) ecgRecord2.healthScore * 360.0f / 100.0f, 0);
        }
        bTest.setVisibility(View.VISIBLE);
    }

    private void initView(){
        // Order matters: setBle runs before buttonManager exists, so the null check in its
        // disconnected branch is what keeps this call safe; the adapter is attached before
        // updateType fills alhmMain; and the chart data objects are installed before any task
        // reads ccvSleep, ccvSleepTiny or ccvSport.
        setBle(Integer.valueOf(iBraceletplusHelper.getRunningData("cur_ble_state", "0")));

        saType =new SimpleAdaptarMain(
                getActivity(),
                alhmMain,
                R.layout.item_gridview_main,
                new String[]{"tvName"},
                new int[]{R.id.tvName});
        gvMain.setAdapter(saType);
        gvMain.setNumColumns(alhmMain.size());
        this.updateType();

        this.initBpDemoData();  // 血压仪表盘演示数据

        /*===================== 绘制数据控件 =====================*/
        ColumnChartData data = new ColumnChartData();
        // Sleep charts get data with no sub-spacing, fill ratio 1.5 and no touch interaction. The
        // sport chart also gets a bottom axis, whose labels initSport and initSportTask later fill
        // through getAxisXBottom.
        List<AxisValue> axisValuesList = new ArrayList<>();
        new Axis().setValues(axisValuesList);
        data.setSubSpace(0);
        data.setFillRatio(1.5f);
        ccvSleep.setInteractive(false);
        ccvSleep.setColumnChartData(data);
        /*===================== 绘制数据控件 =====================*/
        ColumnChartData dataTiny = new ColumnChartData();
        List<AxisValue> axisValuesListTiny = new ArrayList<>();
        new Axis().setValues(axisValuesListTiny);
        dataTiny.setSubSpace(0);
        dataTiny.setFillRatio(1.5f);
        ccvSleepTiny.setInteractive(false);
        ccvSleepTiny.setColumnChartData(dataTiny);
        /*===================== 绘制数据控件 =====================*/
        ColumnChartData data_sport = new ColumnChartData();
        List<AxisValue> axisValuesList_sport = new ArrayList<>();
        Axis axisX_sport = new Axis().setValues(axisValuesList_sport);
        // 设置X轴坐标值的颜色
        axisX_sport.setTextColor(this.getActivity().getResources().getColor(R.color.grey_dark));
        data_sport.setAxisXBottom(axisX_sport);
        data_sport.setSubSpace(0);
        data_sport.setFillRatio(1.1f);
        ccvSport.setInteractive(false);
        ccvSport.setColumnChartData(data_sport);

        // 设置默认时间
        String sH = getString(R.string.Time_Format_Hour);
        String sM = getString(R.string.Time_Format_Minute);
        String strTime = String.format(Locale.getDefault(), "--%s--%s", sH, sM);
        // Placeholder sleep time until the sleep task writes a value. The selection call just
        // below behaves like a tap on tab 0: with indexCurrent at -1 it runs initMain, and with no
        // device it does nothing, because updateType already set indexCurrent to 0.
        tvSleep.setText(strTime);
        // 马上启动一次
        this.OnItemClickGvMain(null, gvMain.getChildAt(indexCurrent),0,0);

        // init ecg view
        tvEcgHeart = this.view.findViewById(R.id.tvEcgHeart);
        tvEcgHealth = this.view.findViewById(R.id.tvEcgHealth);

        initFemaleData();
        female_CalendarCard.setOnCellItemChange(calendar -> {
            switch (type){
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
            }
        });
        // 自定义选择样式
        female_CalendarCard.setOnItemRender((view, item) -> {
            // Called for each calendar cell: the day number is blanked and the tiny background
            // applied, then the style depends on type. For 1 and 2, the value initFemaleData sets,
            // DealWithDate classifies the cell's date and picks a safety, menstrual or ovulation
            // background; a cell that is today also sets the reminder text, so tvFemailReminder
            // ends up describing today. Cells before the cycle start (-1) keep the default style.
            TextView tvItemNum = (TextView) view.getChildAt(0);
            tvItemNum.setText("");// 原有日期不显示
            tvItemNum.setBackground(getResources().getDrawable(R.drawable.calendar_bg_tiny));// 清除原有Item样式
            if (view.isEnabled()) {// 本月
                // 设置日历格式样式
                tvItemNum.setTextColor(getResources().getColor(R.color.female_reminder_date));
            } else {// 非本月
                tvItemNum.setTextColor(getResources().getColor(R.color.female_reminder_date_light));
            }
            switch (type) {
                case 1: // 备孕
                case 2:
                    Calendar calendarDeal;
                    if (item.getDate() != null) {
                        // 设置日历格式样式
                        calendarDeal = item.getDate();
                        // DealWithDate cuts this Calendar to midnight hour, minute and second, so
                        // the item's own date object is changed by the call.
                        int state = DealWithDate(calendarDeal);
                        switch (state) {
                            case 0:
                                tvItemNum.setTextColor(getResources().getColor(R.color.black));
                                if (item.isToday()) {
                                    tvItemNum.setBackground(getResources().getDrawable(R.drawable.bg_female_safety_tiny_today));
                                    tvFemailReminder.setText(R.string.female_reminder_security_period);
                                } else {
                                    tvItemNum.setBackground(getResources().getDrawable(R.drawable.bg_female_safety_tiny));
                                }
                                break;
                            case 1:// 月经期
                            case 2:
                                tvItemNum.setTextColor(getResources().getColor(R.color.black));
                                if (item.isToday()) {
                                    tvItemNum.setBackground(getResources().getDrawable(R.drawable.bg_female_menstrual_tiny_today));
                                    tvFemailReminder.setText(R.string.female_reminder_menstruation_tip);
                                } else {
                                    tvItemNum.setBackground(getResources().getDrawable(R.drawable.bg_female_menstrual_tiny));
                                }
                                break;
                            case 3:// 排卵期
                                tvItemNum.setTextColor(getResources().getColor(R.color.black));
                                if (item.isToday()) {
                                    tvItemNum.setBackground(getResources().getDrawable(R.drawable.bg_female_ovulation_tiny_today));
                                    tvFemailReminder.setText(R.string.female_reminder_ovulation_date);
                                } else {
                                    tvItemNum.setBackground(getResources().getDrawable(R.drawable.bg_female_ovulation_tiny));
                                }
                                break;
                            case -1:
                            default:
                                break;
                        }
                    }
                    break;
                case 3: // 怀孕
                    if (item.getDate() != null) {
                        // 设置日历格式样式
                        Calendar calendarNow = item.getDate();
                        calendarNow.set(Calendar.HOUR_OF_DAY, 0);
                        calendarNow.set(Calendar.MINUTE, 0);
                        calendarNow.set(Calendar.SECOND, 0);
                        // A cell gets the birth marker only when its time is after the due date's
                        // and less than one whole day later, which the integer day division turns
                        // into 0.
                        long time_diff = calendar_due_date.getTimeInMillis();
                        long time_now = calendarNow.getTimeInMillis();
                        long days = (time_now - time_diff) / (1000 * 3600 * 24);
                        if (time_now > time_diff && days == 0) {
                            tvItemNum.setTextColor(getResources().getColor(R.color.white));
                            tvItemNum.setBackground(getResources().getDrawable(R.drawable.calendar_child_born_tiny));
                        }
                    }
                    break;
                case 4:// 已备孕/待产儿
                    Calendar calendarInit;
                    if (item.getDate() != null) {
                        // 设置日历格式样式
                        calendarInit = item.getDate();
                        int state = DealWithDate(calendarInit);
                        switch (state) {
                            case 0:
                                tvItemNum.setTextColor(getResources().getColor(R.color.black));
                                if (item.isToday()) {
                                    tvItemNum.setBackground(getResources().getDrawable(R.drawable.bg_female_safety_tiny_today));
                                    tvFemailReminder.setText(R.string.female_reminder_security_period);
                                } else {
                                    tvItemNum.setBackground(getResources().getDrawable(R.drawable.bg_female_safety_tiny));
                                }
                                break;
                            case 1:// 月经期
                            case 2:
                                tvItemNum.setTextColor(getResources().getColor(R.color.black));
                                if (item.isToday()) {
                                    tvItemNum.setBackground(getResources().getDrawable(R.drawable.bg_female_menstrual_tiny_today));
                                    tvFemailReminder.setText(R.string.female_reminder_menstruation_tip);
                                } else {
                                    tvItemNum.setBackground(getResources().getDrawable(R.drawable.bg_female_menstrual_tiny));
                                }
                                break;
                            case 3:// 排卵期
                                tvItemNum.setTextColor(getResources().getColor(R.color.black));
                                if (item.isToday()) {
                                    tvItemNum.setBackground(getResources().getDrawable(R.drawable.bg_female_ovulation_tiny_today));
                                    tvFemailReminder.setText(R.string.female_reminder_ovulation_date);
                                } else {
                                    tvItemNum.setBackground(getResources().getDrawable(R.drawable.bg_female_ovulation_tiny));
                                }
                                break;
                            case -1:
                            default:
                                break;
                        }
                    }
                    break;
            }
        });
        // 更新数据
        female_CalendarCard.notifyChanges();

        // 初始化测量项按钮控制器
        buttonManager = new ButtonManager(dupMainActivity.sharedPreferences);
        // 注册心率测试按钮
        Button bTestHeart = view.findViewById(R.id.bTestHeart);
        // Each block registers one TestButton pairing a button and its animation with a start
        // callback, whose boolean result reports whether the device command went out, and a stop
        // callback. The last constructor argument is a label, empty for the heart, temperature,
        // stress and oxygen buttons. Other methods call buttonManager.stopCurrent when a test must
        // end.
        ImageView ivHeartAnimate = view.findViewById(R.id.ivHeartAnimate);
        TestButton heartButton = new TestButton(bTestHeart, ivHeartAnimate, () -> {
            Log.d("Test", "Heart rate test started");
            return startTestHeart(true);
        }, new Runnable() {
            @Override
            public void run() {
                Log.d("Test", "Heart rate test stopped");
                startTestHeart(false);
            }
        }, "");
        buttonManager.register(R.id.bTestHeart, heartButton);

        // 注册血压测试按钮
        Button bTestBp = view.findViewById(R.id.bTestBloodPressure);
        ImageView ivBpAnimate = view.findViewById(R.id.ivBloodPressureAnimate);
        TestButton bpButton = new TestButton(bTestBp, ivBpAnimate, () -> {
            Log.d("Test", "Blood pressure test started");
            return startTestBloodPressure(true);
        }, new Runnable() {
            @Override
            public void run() {
                Log.d("Test", "Blood pressure test stopped");
                startTestBloodPressure(false);
            }
        }, getResources().getString(R.string.HealthTest_BloodPress));
        buttonManager.register(R.id.bTestBloodPressure, bpButton);

        // 注册血糖测试按钮
        Button bTestBloodSugar = view.findViewById(R.id.bTestBloodSugar);
        ImageView ivBloodSugarAnimate = view.findViewById(R.id.ivBloodSugarAnimate);
        TestButton bloodSugarButton = new TestButton(bTestBloodSugar, ivBloodSugarAnimate, () -> {
            Log.d("Test", "Blood sugar test started");
            return startTestBloodSugar(true);
        }, new Runnable() {
            @Override
            public void run() {
                Log.d("Test", "Blood sugar test stopped");
                startTestBloodSugar(false);
            }
        }, getResources().getString(R.string.HealthTest_Sugar));
        buttonManager.register(R.id.bTestBloodSugar, bloodSugarButton);

        // 注册体温测试按钮
        Button bTestTemp = view.findViewById(R.id.bTestTemp);
        ImageView ivTempAnimate = view.findViewById(R.id.ivTempAnimate);
        TestButton tempButton = new TestButton(bTestTemp, ivTempAnimate, () -> {
            Log.d("Test", "Temperature test started");
            return startTestTemp(true);
        }, new Runnable() {
            @Override
            public void run() {
                Log.d("Test", "Temperature test stopped");
                startTestTemp(false);
            }
        }, "");
        buttonManager.register(R.id.bTestTemp, tempButton);

        // 注册压力测试按钮
        Button bTestPressure = view.findViewById(R.id.bTestPressure);
        ImageView ivPressureAnimate = view.findViewById(R.id.ivPressureAnimate);
        TestButton pressureButton = new TestButton(bTestPressure, ivPressureAnimate, () -> {
            Log.d("Test", "Pressure test started");
            return startTestStress(true);
        }, new Runnable() {
            @Override
            public void run() {
                Log.d("Test", "Pressure test stopped");
                startTestStress(false);
            }
        }, "");
        buttonManager.register(R.id.bTestPressure, pressureButton);

        // 注册血氧测试按钮
        Button bTestBloodOxygen = view.findViewById(R.id.bTestBloodOxygen);
        ImageView ivBloodOxygenAnimate = view.findViewById(R.id.ivBloodOxygenAnimate);
        TestButton bloodOxygenButton = new TestButton(bTestBloodOxygen, ivBloodOxygenAnimate, () -> {
            Log.d("Test", "Blood oxygen test started");
            return startTestBloodOxygen(true);
        }, new Runnable() {
            @Override
            public void run() {
                Log.d("Test", "Blood oxygen test stopped");
                startTestBloodOxygen(false);
            }
        }, "");
        buttonManager.register(R.id.bTestBloodOxygen, bloodOxygenButton);

        initTarget();
    }

    private void initBpDemoData() {
        // 血压仪表盘演示数据
        BloodPressureView bpView = view.findViewById(R.id.bpView);
        int[] sbpData = {120, 118, 125, 0, 130, 0, 0, 0, 0, 125, 135};
        int[] dbpData = {80, 79, 82, 0, 85, 0, 0, 0, 0, 85, 90};
        bpView.setData(sbpData, dbpData);
    }

    private void initTarget() {
        // FUNCTION_NEW_DISTANCE3 is applied after FUNCTION_NEW_DISTANCE, so it wins when both
        // flags are set. The step unit is singular for a goal of 1 or less.
        boolean FUNCTION_NEW_DISTANCE = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"));
        boolean FUNCTION_NEW_DISTANCE3 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
        String DistanceUnit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        // 目标步数
        int step_target = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));
        String sStepUnit = getString(R.string.unit_step);
        // A goal above one uses the plural unit; a goal of 1 or below keeps the singular.
        if (step_target > 1)
            sStepUnit = getString(R.string.unit_steps);

        // Distance comes from the goal steps and height, and calories from that distance and
        // weight; the second distance call repeats the first computation.
        float kcal = ConvertUtil.getCalorie(ConvertUtil.getDistance(step_target, height), weight);
        float distance = ConvertUtil.getDistance(step_target, height);
        if (FUNCTION_NEW_DISTANCE) {
            distance = ConvertUtil.getDistance2(step_target, height);
            kcal = ConvertUtil.getCalorie(ConvertUtil.getDistance2(step_target, height), weight);
        }
        if (FUNCTION_NEW_DISTANCE3) {
            distance = ConvertUtil.getDistance3(step_target, height);
            kcal = ConvertUtil.getCalorie3(ConvertUtil.getDistance3(step_target, height), weight);
        }
        String distanceUnitString = getString(R.string.unit_km);
        if (DistanceUnit.equals("1")) {
            // For miles the distance is multiplied by KM2MILE and truncated to int before the
            // display divides it by 1000. Below, %.0f rounds, so a distance of 2800 prints as /3
            // followed by the unit.
            distance = (int) (distance * CommonAttributes.KM2MILE);
            distanceUnitString = getString(R.string.unit_mile);
        }
        ((TextView) view.findViewById(R.id.tvWalkStepTarget)).setText("/" + String.valueOf(step_target) + sStepUnit);
        ((TextView) view.findViewById(R.id.tvWalkCaloriesTarget)).setText("/" + String.format("%.0f", kcal) + getString(R.string.unit_kcal));
        ((TextView) view.findViewById(R.id.tvWalkDistanceTarget)).setText("/" + String.format("%.0f", distance / 1000) + distanceUnitString);
    }

    private boolean startTestBloodOxygen(boolean start) {
        // Shared contract of the start methods: the command is sent only when the service is bound
        // and reports a Bluetooth connection. Otherwise the disconnected toast shows, a start
        // request also stops the button animation, and false tells TestButton the test did not
        // start; an exception from the service is logged and also returns false.
        try{
            if (DupMainActivity.mService != null && DupMainActivity.mService.isConnectBt())
                DupMainActivity.mService.setSpoMode(start);
            else {
                Toast.makeText(dupMainActivity, R.string.state_disconnected_tips, Toast.LENGTH_SHORT).show();
                saveLog("startTestBloodOxygen is disconnected");
                if (start) {
                    buttonManager.stopCurrent(); // 连接失败时主动停止血氧测试动画
                }
                return false;
            }
            return true;
        }catch (Exception ex){
            saveLog("startTestBloodOxygen exception: " + ex.getMessage());
            return false;
        }
    }

    private boolean startTestBloodSugar(boolean start) {
        // Same contract as startTestBloodOxygen, sending setSugarMode.
        try{
            if (DupMainActivity.mService != null && DupMainActivity.mService.isConnectBt())
                DupMainActivity.mService.setSugarMode(start);
            else {
                Toast.makeText(dupMainActivity, R.string.state_disconnected_tips, Toast.LENGTH_SHORT).show();
                saveLog("startTestBloodSugar is disconnected");
                if (start) {
                    buttonManager.stopCurrent();
                }
                return false;
            }
            return true;
        }catch (Exception ex){
            saveLog("startTestBloodSugar exception: " + ex.getMessage());
            return false;
        }
    }

    private boolean startTestBloodPressure(boolean start) {
        // Same contract, sending setBloodPressureMode; no queued blood close is removed here,
        // unlike testBlood.
        try{
            if (DupMainActivity.mService != null && DupMainActivity.mService.isConnectBt())
                DupMainActivity.mService.setBloodPressureMode(start);
            else {
                Toast.makeText(dupMainActivity, R.string.state_disconnected_tips, Toast.LENGTH_SHORT).show();
                saveLog("startTestBloodPressure is disconnected");
                if (start) {
                    buttonManager.stopCurrent(); // 连接失败时立即停止血压仪表盘动画
                }
                return false;
            }
            return true;
        }catch (Exception ex){
            saveLog("startTestBloodPressure exception: " + ex.getMessage());
            return false;
        }
    }

    private boolean startTestStress(boolean start) {
        // Same contract, sending setPressureMode for the stress test.
        try{
            if (DupMainActivity.mService != null && DupMainActivity.mService.isConnectBt())
                DupMainActivity.mService.setPressureMode(start);
            else {
                Toast.makeText(dupMainActivity, R.string.state_disconnected_tips, Toast.LENGTH_SHORT).show();
                saveLog("startTestStress is disconnected");
                if (start) {
                    buttonManager.stopCurrent();
                }
                return false;
            }
            return true;
        }catch (Exception ex){
            saveLog("startTestStress exception: " + ex.getMessage());
            return false;
        }
    }

    private boolean startTestTemp(boolean start) {
        // Same contract, sending setTemperatureMode.
        try{
            if (DupMainActivity.mService != null && DupMainActivity.mService.isConnectBt())
                DupMainActivity.mService.setTemperatureMode(start);
            else {
                    Toast.makeText(dupMainActivity, R.string.state_disconnected_tips, Toast.LENGTH_SHORT).show();
                    saveLog("onClickedTestTemp is disconnected");
                    if (start)
                        buttonManager.stopCurrent();
                    return false;
            }
            // Runs only after a successful command, so a queued temperature close cannot switch
            // off the measurement just started.
            handlerClose.removeCallbacks(runnableCloseTemperature);
            return true;
        }catch (Exception ex){
            saveLog("FragmentMain startTestTemp: " + ex.getMessage());
            return false;
        }
    }

    private void initFemaleData() {
        // type is reset to 1 on every call. Each setting has its own fallback when nothing is
        // stored.
        type = 1;
        menstruation_length_data = Integer.parseInt(iBraceletplusHelper.getRunningData("female_reminder_menstruation_length", "3"));         // 经期持续时长
        menstruation_period_data = Integer.parseInt(iBraceletplusHelper.getRunningData("female_reminder_menstruation_period", "30"));         // 经期间隔时长
        menstruation_start_data = iBraceletplusHelper.getRunningData("female_reminder_menstruation_start", "2022-10-01"); // 末次月经第一天
        child_sex_data = iBraceletplusHelper.getRunningData("female_reminder_child_sex", "1");                            // 孩子性别
        child_birthday_data= iBraceletplusHelper.getRunningData("female_reminder_child_birthday", "2017-11-06");                // 孩子生日
        due_date_data = iBraceletplusHelper.getRunningData("female_reminder_due_date_start", "2017-11-06");                    // 预产期开始

        calendar_start = Calendar.getInstance();
        calendar_due_date = Calendar.getInstance();
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both dates parse inside one try block, so a start date that fails to parse also leaves
        // the due date unparsed; a calendar that was not set keeps the current time, which is then
        // cut to midnight hour, minute and second.
        try {
            Date startDate = sdf.parse(menstruation_start_data);
            calendar_start.setTime(startDate);
            calendar_due_date.setTime(sdf.parse(due_date_data));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar_start.set(Calendar.HOUR_OF_DAY, 0);
        calendar_start.set(Calendar.MINUTE, 0);
        calendar_start.set(Calendar.SECOND, 0);

        calendar_due_date.set(Calendar.HOUR_OF_DAY, 0);
        calendar_due_date.set(Calendar.MINUTE, 0);
        calendar_due_date.set(Calendar.SECOND, 0);

        // With the default 30-day period this gives 11.
        period_ovulation_day = menstruation_period_data - 19; // 已知排卵日是经期周期前第19日到前第10日期间
    }

    private int DealWithDate(Calendar calendar) {
        // Returns -1 before the first period start, 1 inside the first period, 2 inside any later
        // period, 3 inside the current cycle's ovulation window and 0 otherwise. Only hour, minute
        // and second are cleared, on the caller's Calendar itself.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long time_start = calendar_start.getTimeInMillis();
        long time_now = calendar.getTimeInMillis();
        // 以第一个月经期为起点
        if (time_now < time_start) {// 超出设定则不进行操作
            return -1;
        }

        // Whole days between the two midnights, rounded so a daylight-saving change in between counts right.
        long days = Math.round((time_now - time_start) / (1000 * 3600 * 24.0));
        // The first period covers days 0 to length - 1, so a length of 3 gives days 0, 1 and 2.
        if (days <= menstruation_length_data - 1) {// 月经期判断条件
            return 1;
        }

        // For a positive period length, days is never negative here, so flag, the number of whole
        // cycles passed, is not either and the window is always rebuilt from the next cycle start.
        // With length 3 and period 30: day 31 has flag 1 and remainder 1, so 2; day 15 has flag 0
        // and window 30-19=11 to 30-10=20, so 3; day 25 is past it, so 0.
        long flag = days / menstruation_period_data;
        long period_start = period_ovulation_day - 19;
        long period_end = period_ovulation_day - 10;
        if (flag >= 0) {
            long days_interval = days % menstruation_period_data;
            if (days_interval <= menstruation_length_data - 1) {// 月经期判断条件
                return 2;
            } else {
                period_start = (flag + 1) * menstruation_period_data - 19;
                period_end = (flag + 1) * menstruation_period_data - 10;
            }
        }
        if (days >= period_start && days <= period_end) {// 排卵期判断条件
            return 3;
        } else {
            return 0;
        }
    }

        public void initStepTask(boolean blRun){
            // blRun reaches the task as current: true lets it use the database sum when the live
            // step counter is zero.
            new initStepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, blRun);
        }

        public void initSleepTask(){
            new initSleepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        private void initSleep(){
            // Synchronous sleep ring update that runs only on the sleep tab: the returned minutes
            // show as hh:mm, so 450 prints 07:30, and today's sleep samples between 1 and 100
            // become bottom arcs. The 1/240 scale maps 86400 seconds of a day onto 360 degrees.
            if (indexCurrent != indexSleep) return;
            int sleep = initSleepWithParams(0,1,1440,3600);
            String sTime = String.format(Locale.getDefault(), "%1$02d:%2$02d", sleep/60, sleep%60);

            long timeStartFix = (DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime()/1000) + DupMainActivity.getSleepOffset();
            long timeEndFix = (DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime()/1000) + DupMainActivity.getSleepOffset() - 1;
            HashMap<Float, Float> sport_now = getSleep(iBraceletplusHelper.querySportHistory(macid, mid, CommonAttributes.mode_sleep_id, timeStartFix, timeEndFix), 1, 100, timeStartFix, (float) 1/240);

            vSport.setBackground(sTime,
                    String.valueOf(R.mipmap.main_sleep),
                    "",
                    "");
            vSport.setProgress(45,
                    0f,
                    0f);
            bTest.setVisibility(View.GONE);

            vSport.setProgressBottom(sport_now);
        }
    private int initSleepWithParams(int target, int targetBefore, int targetBeforeBefore, int viewType) {
        // The window runs from target days to target + targetBefore days from today, both shifted
        // by the activity's sleep offset, with one second taken off the end so the next window's
        // first second is excluded.
        long    dateToSecond = DateUtil.getDateOffset(new Date(), target).getTime() / 1000L + DupMainActivity.getSleepOffset();
        long endDate = DateUtil.getDateOffset(new Date(), (target + targetBefore)).getTime() / 1000L + DupMainActivity.getSleepOffset() - 1L;
        ArrayList<SportHistoryItem> sportHistoryItem = iBraceletplusHelper.querySportHistory(macid, mid, CommonAttributes.mode_sleep_id, dateToSecond, endDate);
        ColumnChartData data    = ccvSleep.getChartData();
        int                             index   = 0;
        int                             guide   = 0;
        int[]                           value   = new int[0];
        int[]                           guideValue = new int[0];

        // One column per minute from the first record to the last: records at minutes 30 and 35 of
        // the window give index 30, guide 5 and six columns, where minutes 31 to 34 stay 0 and
        // draw as wake. With no records every array stays empty and the chart gets no columns.
        if(sportHistoryItem.size() > 0) {
            index = (int)(sportHistoryItem.get(0).getTimestamp() - dateToSecond) / 60;
            guide = ((int)(sportHistoryItem.get(sportHistoryItem.size() - 1).getTimestamp() - dateToSecond) / 60) - index;
            value = new int[guide + 1];
            guideValue = new int[]{0, guide};
        }

        for(int cell = 0; cell < value.length; cell++)
            value[cell] = 0;

        int     deep = 0;
        int     light = 0;

        for(int cell = 0; cell < sportHistoryItem.size(); cell++) {
            int cellSpace = (int) (sportHistoryItem.get(cell).getTimestamp() - dateToSecond) / 60 - index;
            int computeValue = (sportHistoryItem.get(cell).getStep());
            value[cellSpace] = computeValue;

            // A sample of 80 or more counts as deep and 1 to 79 as light; the returned total is
            // deep plus light minutes, wake excluded.
            if(computeValue >= 80)                                  // 深
                deep++;
            else if(computeValue >= 1)                              // 淺
                light++;
        }

        int                             sleepSum = deep + light;

        ArrayList<AxisValue>            axisValues  = new ArrayList<>();

        for(int cell = 0; cell < guideValue.length; cell++) {
            int time = guideValue[cell];
            // Axis labels sit on the first and last column; the last is labelled one minute later
            // so it names the end of the final record's minute.
            if(cell == (guideValue.length - 1))
                time++;

            String label = DupMainActivity.getSleepLabel(time + index);
            axisValues.add(new AxisValue(guideValue[cell]).setLabel(label));
        }

        List<Column> columns = new ArrayList<>();

        for (int cell = 0; cell < value.length; cell++) {

            int computeValue = value[cell];
            String strTime = DupMainActivity.getSleepLabel(cell + index);

            List<SubcolumnValue> subcolumnValues = new ArrayList<>();
            // Column heights encode the state: 3 for deep, 2 for light, 1 for wake; the viewport
            // below fixes the top at 4 so the tallest column stays inside the chart.
            if(computeValue >= 80) {
                subcolumnValues.add(new SubcolumnValue(3, getResources().getColor(R.color.blue_deep)).setLabelTop(true).setLabel(strTime + getString(R.string.sleep_deep)));
            } else if(computeValue >= 1) {
                subcolumnValues.add(new SubcolumnValue(2, getResources().getColor(R.color.blue_light)).setLabelTop(true).setLabel(strTime + getString(R.string.sleep_light)));
            } else if(computeValue >= 0) {
                subcolumnValues.add(new SubcolumnValue(1, getResources().getColor(R.color.yellow)).setLabelTop(true).setLabel(strTime + getString(R.string.sleep_wake)));
            }

            columns.add(new Column(subcolumnValues).setHasLabels(true).setHasLabelsOnlyForSelected(true));
        }

        data.setColumns(columns);                                                   // 複數直方圖
        data.getAxisXBottom().setValues(axisValues);                                // 設定 X 軸

        ccvSleep.setColumnChartData(data);
        Viewport mViewport = ccvSleep.getCurrentViewport();
        mViewport.top = 4;
        mViewport.bottom = 0;
        ccvSleep.setMaximumViewport(mViewport);

        return sleepSum;
    }

    /**
     * Turns samples whose step lies in minStep..maxStep into segments keyed by start offset from
     * baseTimestamp, with length as value, both multiplied by yscaleItem. The first sample of a
     * segment counts 60 seconds; a gap of 60 seconds or less adds the gap, a larger one closes the
     * segment. Samples at t, t+60 and t+120, then t+600, give a 180-second segment at t and a new
     * 60-second one at t+600.
     */
    private HashMap<Float, Float> getSleep(ArrayList<SportHistoryItem> sportHistoryItems, int minStep, int maxStep, long baseTimestamp, float yscaleItem) {
        HashMap<Float, Float> hashMap = new HashMap<>();
        long                            indexTimestamp = 0;
        long                            leagthTimestamp = 0;
        long                            lastTimestamp = 0;

        for(int cell = 0; cell < sportHistoryItems.size(); cell++) {
            int step = sportHistoryItems.get(cell).getStep();
            long timestamp = sportHistoryItems.get(cell).getTimestamp();

            if(step >= minStep && step <= maxStep) {
                if(leagthTimestamp == 0) {
                    indexTimestamp = timestamp;
                    leagthTimestamp += 60;
                } else {
                    long    delta = timestamp - lastTimestamp;

                    if(delta > 60) {
                        hashMap.put((indexTimestamp - baseTimestamp) * yscaleItem, leagthTimestamp * yscaleItem);
                        indexTimestamp = timestamp;
                        leagthTimestamp = 60;
                    } else
                        leagthTimestamp += delta;
                }

                lastTimestamp = timestamp;
            }

            // The segment under way is stored when the last sample is reached, even if that sample
            // was out of range. If no sample was in range, this stores a zero-length entry at
            // offset -baseTimestamp times the scale; an empty list returns an empty map.
            if(cell == (sportHistoryItems.size() - 1))
                hashMap.put((indexTimestamp - baseTimestamp) * yscaleItem, leagthTimestamp * yscaleItem);
        }

        return hashMap;
    }
    private boolean startTestHeart(boolean test) {
        // Here success starts true and is cleared on failure; a successful command also removes
        // any queued runnableCloseHeart, so a close scheduled when an earlier measurement stopped
        // cannot end this one.
        boolean                 success = true;

        try {
            if(DupMainActivity.mService == null || !DupMainActivity.mService.isConnectBt()) {
                success = false;
                Toast.makeText(dupMainActivity, R.string.state_disconnected_tips, Toast.LENGTH_SHORT).show();
                saveLog("onClickedTestHeart is disconnected");

                if(test)
                    buttonManager.stopCurrent();
            } else {
                //測試心跳 
                DupMainActivity.mService.setHeartRateMode(test, 180, 0);
                handlerClose.removeCallbacks(runnableCloseHeart);
            }
        } catch (Exception e) {
            success = false;
            saveLog("startTestHeart exception: " + e.getMessage());
        }

        return success;
    }

    private void testBlood(boolean enable) {
        // Sends blood pressure mode directly and removes a queued runnableCloseBlood; it returns
        // nothing and stops no animation on failure.
        try {
            if(DupMainActivity.mService == null || !DupMainActivity.mService.isConnectBt()) {
                Toast.makeText(dupMainActivity, R.string.state_disconnected_tips, Toast.LENGTH_SHORT).show();
                saveLog("onClickedTestBloodOxygen is disconnected");
            } else{
                DupMainActivity.mService.setBloodPressureMode(enable);
                handlerClose.removeCallbacks(runnableCloseBlood);
            }
        } catch (Exception e) {
            saveLog("testBlood exception: " + e.getMessage());
        }
    }
    // heart rate

    public void initHeartTask(int viewType) {
        // The argument is the heart rate to show; 0 makes the task load the latest stored value.
        initHeartTask task = new initHeartTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, viewType);
    }

    public void initBloodSugarTask(float initDelay) {
        // The argument is the sugar reading to show; 0 makes the task load the latest stored
        // value.
        initBloodSugarTask task = new initBloodSugarTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, initDelay);
    }

    private void initBloodSugarData(int day, int days, int entries, int interval) {
        // Draws today's hourly blood sugar chart from value1 of each stored row; the chart is
        // hidden when the query returns nothing.
        TextView emptyView = view.findViewById(R.id.tvBloodSugarEmpty2);
        TemperatureChartView chartView = view.findViewById(R.id.bloodSugarChart2);
        chartView.setAutoAdjustYAxis(true);

        long startTime = DateUtil.getDateOffset(new Date(), day).getTime() / 1000L;
        long endTime = DateUtil.getDateOffset(new Date(), day + days).getTime() / 1000L - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMD(new Date(startTime * 1000L)), DateUtil.getDateYMD(new Date(endTime * 1000L))));

        ArrayList<BodyInfoItem> bodyInfoItems = iBraceletplusHelper.queryBodyHistory2(macid, mid, CommonAttributes.TYPE_BLOOD_SUGAR, startTime, endTime);
        float[] sum = new float[entries];
        float[] min = new float[entries];
        float[] max = new float[entries];
        float[] cnt = new float[entries];

        for (int i = 0; i < bodyInfoItems.size(); i++) {
            long unixTime = bodyInfoItems.get(i).getTimestamp();
            float data = bodyInfoItems.get(i).getValue1();
            // The cast applies to the time difference before integer division, so a reading 8.5
            // hours after startTime falls in bucket 30600 / 3600 = 8; buckets outside 0..entries-1
            // are skipped.
            int entryIdx = (int) (unixTime - startTime) / interval;
            if (entryIdx >= 0 && entryIdx < entries) {
                sum[entryIdx] += data;
                if (data > 0.0f)
                    cnt[entryIdx]++;
                if (data > max[entryIdx])
                    max[entryIdx] = data;
                if (data > 0 && (min[entryIdx] == 0.0f || data < min[entryIdx]))
                    min[entryIdx] = data;
            }
        }

        String   distanceUnit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");

        if (!bodyInfoItems.isEmpty()) {
            chartView.setVisibility(View.VISIBLE);

            float[] data = new float[entries];
            List<Float> d = new ArrayList<>();
            for (int i = 0; i < entries; i++) {
                // A bucket averages only its positive readings: 5.0 and 6.0 in hour 8 give 5.5. A
                // bucket with no positive reading keeps its plain sum, which is 0 for an empty
                // hour.
                data[i] = (cnt[i] > 0 ? (sum[i] / cnt[i]) : sum[i]);

                d.add(data[i]);
            }

            List<TemperatureChartView.DayData> dataList = new ArrayList<>();
            for (int i = 0; i < d.size(); i++) {
                dataList.add(new TemperatureChartView.DayData(d.get(i)));
            }
            chartView.setDayData(dataList);
            chartView.setMode(TemperatureChartView.ChartMode.DAY);
        } else {
            chartView.setVisibility(View.GONE);
        }
    }

    public void initTempTask(int viewType) {
        // The argument is a type code; only 0 makes the task load the latest stored temperature.
        initTempTask task = new initTempTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, viewType);
    }
    private void initTempData(int day, int days, int entries, int interval) {
        // Draws today's hourly body temperature chart from value2 of each stored row, averaging
        // positive readings per bucket as the sugar chart does.
        TextView emptyView = view.findViewById(R.id.tvEmpty2);
        TemperatureChartView chartView = view.findViewById(R.id.temperatureChart2);
        chartView.setAutoAdjustYAxis(true);

        long startTime = DateUtil.getDateOffset(new Date(), day).getTime() / 1000L;
        long endTime = DateUtil.getDateOffset(new Date(), day + days).getTime() / 1000L - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMD(new Date(startTime * 1000L)), DateUtil.getDateYMD(new Date(endTime * 1000L))));

        ArrayList<BodyInfoItem> bodyInfoItems = iBraceletplusHelper.queryBodyHistory2(macid, mid, CommonAttributes.TYPE_BODY_TEMPERATURE, startTime, endTime);
        float[] sum = new float[entries];
        float[] min = new float[entries];
        float[] max = new float[entries];
        float[] cnt = new float[entries];

        for (int i = 0; i < bodyInfoItems.size(); i++) {
            long unixTime = bodyInfoItems.get(i).getTimestamp();
            float data = bodyInfoItems.get(i).getValue2();
            int entryIdx = (int) (unixTime - startTime) / interval;
            if (entryIdx >= 0 && entryIdx < entries) {
                sum[entryIdx] += data;
                if (data > 0.0f)
                    cnt[entryIdx]++;
                if (data > max[entryIdx])
                    max[entryIdx] = data;
                if (data > 0 && (min[entryIdx] == 0.0f || data < min[entryIdx]))
                    min[entryIdx] = data;
            }
        }

        String   distanceUnit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");

        if (!bodyInfoItems.isEmpty()) {
            chartView.setVisibility(View.VISIBLE);

            float[] data = new float[entries];
            List<Float> d = new ArrayList<>();
            for (int i = 0; i < entries; i++) {
                // Buckets not strictly between BODY_TEMPERATURE_MIN and BODY_TEMPERATURE_MAX are
                // skipped rather than zeroed, so the chart gets only in-range hours in order and
                // the list can be shorter than entries.
                data[i] = (cnt[i] > 0 ? (sum[i] / cnt[i]) : sum[i]);

                // 在設置數據前過濾異常值
                if (!(data[i] > CommonAttributes.BODY_TEMPERATURE_MIN && data[i] < CommonAttributes.BODY_TEMPERATURE_MAX)) continue;
                // 华氏体
                if(distanceUnit.equals("1")) {
                    // The imperial setting stored as DistanceUnit "1" also switches temperatures
                    // to Fahrenheit; the range check above runs before conversion, in Celsius.
                    data[i] = ConvertUtil.getFahrenheit(data[i]);
                }
                d.add(data[i]);
            }

            List<TemperatureChartView.DayData> dataList = new ArrayList<>();
            for (int i = 0; i < d.size(); i++) {
                dataList.add(new TemperatureChartView.DayData(d.get(i)));
            }
            chartView.setDayData(dataList);
            chartView.setMode(TemperatureChartView.ChartMode.DAY);
        } else {
            chartView.setVisibility(View.GONE);
        }

    }

    public void initPressureTask(int viewType) {
        // The argument is the stress value to show; 0 makes the task load the latest stored value.
        initStressTask task = new initStressTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, viewType);
    }

    private void initStressData(int day, int days, int entries, int interval) {
        // Hourly stress bars from value1, averaged with integer division over positive readings:
        // 45 and 50 in one hour give 47. Empty hours are 0, and the bar chart is hidden when no
        // rows exist.
        TextView emptyView = view.findViewById(R.id.tvEmpty2);
        DataBarChart dataBarChart = view.findViewById(R.id.pressureBarChart);

        long startTime = DateUtil.getDateOffset(new Date(), day).getTime() / 1000L;
        long endTime = DateUtil.getDateOffset(new Date(), day + days).getTime() / 1000L - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMD(new Date(startTime * 1000L)), DateUtil.getDateYMD(new Date(endTime * 1000L))));

        ArrayList<BodyInfoItem> bodyInfoItems = iBraceletplusHelper.queryBodyHistory2(macid, mid, CommonAttributes.TYPE_STRESS, startTime, endTime);
        int[] sum = new int[entries];
        int[] min = new int[entries];
        int[] max = new int[entries];
        int[] cnt = new int[entries];

        for (int i = 0; i < bodyInfoItems.size(); i++) {
            long unixTime = bodyInfoItems.get(i).getTimestamp();
            int data = (int) bodyInfoItems.get(i).getValue1();
            int entryIdx = (int) (unixTime - startTime) / interval;
            if (entryIdx >= 0 && entryIdx < entries) {
                sum[entryIdx] += data;
                if (data > 0)
                    cnt[entryIdx]++;
                if (data > max[entryIdx])
                    max[entryIdx] = data;
                if (data > 0 && (min[entryIdx] == 0 || data < min[entryIdx]))
                    min[entryIdx] = data;
            }
        }

        if (!bodyInfoItems.isEmpty()) {
            dataBarChart.setVisibility(View.VISIBLE);

            List<Integer> data = new ArrayList<>();
            for(int i = 0; i < entries; i++){
                int pav = (cnt[i] > 0 ? (int) (sum[i] / cnt[i]) : sum[i]);

                data.add(pav);
            }

            int[] pressureData = new int[data.size()];
            for (int i = 0; i < data.size(); i++) {
                Integer value = data.get(i);
                pressureData[i] = value != null ? value : 0;
            }

            dataBarChart.setData(pressureData);
        } else {
            dataBarChart.setVisibility(View.GONE);
        }
    }

    public String getLabel(int type, ArrayList<AxisValue> axisValues, int cell, int cmdLen) {
        // Adds an axis value at cell and returns a text prefix. Type 0 is hours: cell 12 of 24
        // returns "12:00 " and labels "12", cell 13 labels "-", and the last cell is always
        // labelled. Type 1 uses week names, and type 2 numbers days from 1 with the same
        // every-sixth rule.
        AxisValue value = new AxisValue(cell);
        String  result="";
        if(type == 0) {
            result = String.format("%02d:00 ", cell);

            if(cell % 6 == 0 || cell == (cmdLen - 1)) value.setLabel("" + cell);
            else value.setLabel("-");
        } else if(type == 1) {
            result = getString(DateUtil.week[cell]) + " ";
            value.setLabel(DateUtil.getWeekString(cell));
        } else if(type == 2) {
            result = ((cell + 1) + " ");

            if(cell % 6 == 0 || cell == (cmdLen - 1)) value.setLabel("" + ((cell + 1)));
            else value.setLabel("-");
        }

        axisValues.add(value);
        return result;
    }
    
    private void initHeart(int day, int days, int entries, int interval, int label) {
        // Hourly heart-rate chart for today from value1, averaging positive readings per bucket
        // like the sugar chart and hiding the chart when there are no rows.
        TemperatureChartView chartView = view.findViewById(R.id.heartRateChart2);
        chartView.setAutoAdjustYAxis(true);

        long startTime = DateUtil.getDateOffset(new Date(), day).getTime() / 1000L;
        long endTime = DateUtil.getDateOffset(new Date(), day + days).getTime() / 1000L - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMD(new Date(startTime * 1000L)), DateUtil.getDateYMD(new Date(endTime * 1000L))));

        ArrayList<BodyInfoItem> bodyInfoItems = iBraceletplusHelper.queryBodyHistory2(macid, mid, CommonAttributes.TYPE_HEART, startTime, endTime);
        float[] sum = new float[entries];
        float[] min = new float[entries];
        float[] max = new float[entries];
        float[] cnt = new float[entries];

        for (int i = 0; i < bodyInfoItems.size(); i++) {
            long unixTime = bodyInfoItems.get(i).getTimestamp();
            float data = bodyInfoItems.get(i).getValue1();
            int entryIdx = (int) (unixTime - startTime) / interval;
            if (entryIdx >= 0 && entryIdx < entries) {
                sum[entryIdx] += data;
                if (data > 0.0f)
                    cnt[entryIdx]++;
                if (data > max[entryIdx])
                    max[entryIdx] = data;
                if (data > 0 && (min[entryIdx] == 0.0f || data < min[entryIdx]))
                    min[entryIdx] = data;
            }
        }

        String   distanceUnit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");

        if (!bodyInfoItems.isEmpty()) {
            chartView.setVisibility(View.VISIBLE);

            float[] data = new float[entries];
            List<Float> d = new ArrayList<>();
            for (int i = 0; i < entries; i++) {
                data[i] = (cnt[i] > 0 ? (sum[i] / cnt[i]) : sum[i]);

                d.add(data[i]);
            }

            List<TemperatureChartView.DayData> dataList = new ArrayList<>();
            for (int i = 0; i < d.size(); i++) {
                dataList.add(new TemperatureChartView.DayData(d.get(i)));
            }
            chartView.setDayData(dataList);
            chartView.setMode(TemperatureChartView.ChartMode.DAY);
        } else {
            chartView.setVisibility(View.GONE);
        }

    }

    public void initTempTask2(boolean viewType) {
        // The flag is only checked for presence by the task; its UI step shows the current
        // surfaceTemp and bodyTemp fields.
        initTempTask2 task = new initTempTask2();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, viewType);
    }

    //////////////////////////////////////////////////////////////////////////

    public void initBloodTask(int day, int days, int entries, int interval) {
        // The four arguments reach initBloodTask as systolic, diastolic, oxygen and fatigue, in
        // that order; all zero makes it load the latest stored readings.
        initBloodTask task = new initBloodTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, day, days, entries, interval);
    }

    private void initBpData(int day, int days, int entries, int interval) {
        // Fills the blood pressure dial with one pair per hourly bucket and hides it when no rows
        // exist.
        TextView emptyView = view.findViewById(R.id.tvEmpty2);
        DataBarChart dataBarChart = view.findViewById(R.id.pressureBarChart);

        long startTime = DateUtil.getDateOffset(new Date(), day).getTime() / 1000L;
        long endTime = DateUtil.getDateOffset(new Date(), day + days).getTime() / 1000L - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMD(new Date(startTime * 1000L)), DateUtil.getDateYMD(new Date(endTime * 1000L))));

        ArrayList<BodyInfoItem> bodyInfoItems = iBraceletplusHelper.queryBodyHistory2(macid, mid, CommonAttributes.TYPE_BLOOD_PRESSURE, startTime, endTime);
        float[] systolic = new float[entries];
        float maxSbp = 0, minDbp = 0;
        float[] diastolic = new float[entries];
        for (int i = 0; i < bodyInfoItems.size(); i++) {
            long unixTime = bodyInfoItems.get(i).getTimestamp();
            float sbp = bodyInfoItems.get(i).getValue1();
            float dbp = bodyInfoItems.get(i).getValue2();
            // Each row is placed by (timestamp - start) / interval; with one 24-hour day of
            // 3600-second buckets, rows map to 0..23. A bucket keeps its highest systolic and
            // lowest diastolic: 120/80 and 130/85 in hour 9 leave 130 and 80.
            int entryIdx = (int) (unixTime - startTime) / interval;
            // 每段取最高的高壓與最低的低壓
            if(sbp > systolic[entryIdx]) systolic[entryIdx] = sbp;
            if(diastolic[entryIdx] == 0 || dbp < diastolic[entryIdx]) diastolic[entryIdx] = dbp;
            // 取定完整範圍內最高與最低
            if(sbp > maxSbp) maxSbp = sbp;
            if(minDbp == 0 || dbp < minDbp) minDbp = dbp;
        }

        BloodPressureView bloodPressureView = view.findViewById(R.id.bpView);
        if (!bodyInfoItems.isEmpty()) {
            bloodPressureView.setVisibility(View.VISIBLE);
            // Each bucket's pair is truncated to int before it goes to the view.
            int[] sys2 = new int[entries];
            int[] dbp2 = new int[entries];
            float[] pav = new float[entries];
            for (int i = 0; i < entries; i++) {
                sys2[i] = (int) (pav[i] > 0 ? systolic[i] / pav[i] : systolic[i]);
                dbp2[i] = (int) (pav[i] > 0 ? diastolic[i] / pav[i] : diastolic[i]);
            }
            bloodPressureView.setData(sys2, dbp2);
        } else {
            bloodPressureView.setVisibility(View.GONE);
        }
    }

    /**
     * Averages today's oxygen readings per interval and hands them to barChart as ints: 97 and 98
     * in hour 3 give 97.5, shown as 97. Readings may fill index step, one past the last bar, but
     * only indexes 0..step-1 become bars.
     */
    private void initOxygen(int dayStart, int days, int step, int interval, final int connectType) {
        long dateStart = DateUtil.getDateOffset(new Date(), dayStart).getTime() / 1000;
        long dateEnd = DateUtil.getDateOffset(new Date(), dayStart + days).getTime() / 1000 - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMD(new Date(dateStart * 1000)), DateUtil.getDateYMD(new Date(dateEnd * 1000))));
        ArrayList<BodyInfoItem> listBodyItem = iBraceletplusHelper.queryBodyHistory(macid, mid, CommonAttributes.TYPE_OXYGEN, dateStart, dateEnd);
        int size = step + 1;
        float[] y = new float[size]; // total
        float[] yCount = new float[size]; // count
        float[] yMax = new float[size];
        float[] yMin = new float[size];
        float yAll = 0;
        float yAll_min = 0;
        for(int i=0; i<listBodyItem.size(); i++) {
            long timeBody = listBodyItem.get(i).getTimestamp();
            int v = (int)listBodyItem.get(i).getValue1();
            float y2 = v;
            if(y2 > yAll) {
                yAll = y2;
            }
            if (v > 0) {
                if (yAll_min == 0) {
                    yAll_min = y2;
                } else if (y2 < yAll_min) {
                    yAll_min = y2;
                }
            }
            int index = (int) (timeBody - dateStart) / interval;
            if(index < 0 || index >= size) continue;
            y[index] += y2;
            yCount[index] ++;
            if(yMax[index] == 0 || yMax[index] < y2 && v != 0) {
                yMax[index] = y2;
            }
            if(yMin[index] == 0 || yMin[index] > y2 && v != 0) {
                yMin[index] = y2;
            }
        }
        List<Column> columns = new ArrayList<Column>();
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < step; ++i) {
            // average value of the interval
            float yCurrent = 0;
            float yCurrent_count = yCount[i];
            if(yCurrent_count > 0) {
                yCurrent = y[i] / yCurrent_count;
            }
            items.add((int) yCurrent);
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            SubcolumnValue value = new SubcolumnValue(yCurrent, ChartUtils.COLOR_RED);
            value.setRound(true);
            values.add(value);
            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }
        ColumnChartData data = new ColumnChartData(columns);
        barChart.setData(items);
    }

    private void initFatigue(int dayStart, int days, int step, int interval, final int connectType) {
        long dateStart = DateUtil.getDateOffset(new Date(), dayStart).getTime() / 1000;
        long dateEnd = DateUtil.getDateOffset(new Date(), dayStart + days).getTime() / 1000 - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMD(new Date(dateStart * 1000)), DateUtil.getDateYMD(new Date(dateEnd * 1000))));
        ArrayList<BodyInfoItem> listBodyItem = iBraceletplusHelper.queryBodyHistory(macid, mid, CommonAttributes.TYPE_FATIGUE, dateStart, dateEnd);
        int size = step + 1;
        float[] y = new float[size]; // total
        float[] yCount = new float[size]; // count
        float[] yMax = new float[size];
        float[] yMin = new float[size];
        float yAll = 0;
        float yAll_min = 0;
        for(int i=0; i<listBodyItem.size(); i++) {
            long timeBody = listBodyItem.get(i).getTimestamp();
            int v = (int)listBodyItem.get(i).getValue1();
            float y2 = v;
            if(y2 > yAll) {
                yAll = y2;
            }
            if (v > 0) {
                if (yAll_min == 0) {
                    yAll_min = y2;
                } else if (y2 < yAll_min) {
                    yAll_min = y2;
                }
            }
            int index = (int) (timeBody - dateStart) / interval;
            if(index < 0 || index >= size) continue;
            y[index] += y2;
            yCount[index] ++;
            if(yMax[index] == 0 || yMax[index] < y2 && v != 0) {
                yMax[index] = y2;
            }
            if(yMin[index] == 0 || yMin[index] > y2 && v != 0) {
                yMin[index] = y2;
            }
        }
        List<Column> columns = new ArrayList<Column>();
        for (int i = 0; i < step; ++i) {
            // average value of the interval
            float yCurrent = 0;
            float yCurrent_count = yCount[i];
            if(yCurrent_count > 0) {
                yCurrent = y[i] / yCurrent_count;
            }
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            // Bars are colored by average: 67 or more red, 34 to 66.99 green, above 0 blue, and 0
            // the default color.
            SubcolumnValue value = new SubcolumnValue(yCurrent, ChartUtils.pickColor());
            if (yCurrent >= 67) {
                value = new SubcolumnValue(yCurrent, ChartUtils.COLOR_RED);
            } else if (yCurrent >= 34) {
                value = new SubcolumnValue(yCurrent, ChartUtils.COLOR_GREEN);
            } else if (yCurrent > 0) {
                value = new SubcolumnValue(yCurrent, ChartUtils.COLOR_BLUE);
            } else {
                value = new SubcolumnValue(yCurrent, ChartUtils.DEFAULT_COLOR);
            }
            value.setRound(true);
            values.add(value);

            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }
        ColumnChartData data = new ColumnChartData(columns);
    }

    public void initSportTask() {
        // Loads the sport card asynchronously; the task returns early unless the sport tab is
        // selected.
        new initSportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initSport() {
        // Synchronous version of initSportTask, running on the calling thread and only on the
        // sport tab.
        if(indexCurrent != indexSport)  return;

        int dayStart = 0;
        long dateStart = DateUtil.getDateOffset(calenderToday.getTime(), dayStart).getTime() / 1000;
        long dateEnd = DateUtil.getDateOffset(calenderToday.getTime(), dayStart + 1).getTime() / 1000 - 1;
        ArrayList<SportHistoryItem> listSportItem = iBraceletplusHelper.querySportHistory(macid, mid, CommonAttributes.mode_sport_id, dateStart, dateEnd);
        int countMinute = 1440;
        int sportTypeCount = 139;
        int[] idxaSport = new int[countMinute];
        int[] idxaSportCalor = new int[countMinute];
        int[] idxSportList = new int[sportTypeCount];
        int timeSport = 0; // minutes with calories
        int timeSportAll = 0; // total calories
        for (int i = 0; i < listSportItem.size(); i++) {
            // Record type minus 101 indexes the 139-entry sport tables, and minutes since
            // dateStart index the 1440 per-minute arrays; several records in one minute overwrite
            // that minute's mode and calories but all add to the totals.
            int type = listSportItem.get(i).getType() - 101;
            int timeBody = (int) (listSportItem.get(i).getTimestamp() - dateStart) / 60;
            int calorie = listSportItem.get(i).getCalorie();
            idxaSport[timeBody] = type;
            idxaSportCalor[timeBody] = calorie;
            idxSportList[type] += calorie;
            timeSportAll += calorie;
            if(calorie > 0) {
                timeSport++;
            }
        }
        bTest.setVisibility(View.GONE);
        vSport.setProgress(0, progress, 0);
        String hm = DateUtil.getHM(timeSport);
        vSport.setBackground(ConvertUtil.formatCalor(timeSportAll), "", getString(R.string.unit_kcal), hm);

        ArrayList<HashMap<String, Integer>> arrayList = new ArrayList<HashMap<String, Integer>>();
        for(int i=0; i<sportTypeCount; i++) {
            HashMap<String, Integer> item = new HashMap<String, Integer>();
            item.put("mode", i);
            item.put("calor", idxSportList[i]);
            item.put("color",  iaColorSport[i]);
            item.put("name",  iaNameSport[i]);
            arrayList.add(item);
        }
        // descending by calories
        Collections.sort(arrayList, new Comparator<HashMap<String, Integer>>() {
            // Sorts the per-type rows by calories, largest first, so entries 0 to 2 are the top
            // three sports.
            @Override
            public int compare(HashMap<String, Integer> o1, HashMap<String, Integer> o2) {

                return o2.get("calor") - o1.get("calor");
            }
        });
        // A row shows only when its calories are above 0, and the fourth row holds everything
        // outside the top three: a 300 kcal day with 120, 100 and 50 in the top rows shows 30.
        llCalor4.setVisibility(arrayList.get(3).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);
        llCalor3.setVisibility(arrayList.get(2).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);
        llCalor2.setVisibility(arrayList.get(1).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);
        llCalor1.setVisibility(arrayList.get(0).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);
        tvCount4.setText(ConvertUtil.formatCalor(timeSportAll - arrayList.get(2).get("calor") - arrayList.get(1).get("calor") - arrayList.get(0).get("calor")));
        ivColor3.setImageResource(arrayList.get(2).get("color"));
        tvCount3.setText(ConvertUtil.formatCalor(arrayList.get(2).get("calor")));
        tvName3.setText(arrayList.get(2).get("name"));
        ivColor2.setImageResource(arrayList.get(1).get("color"));
        tvCount2.setText(ConvertUtil.formatCalor(arrayList.get(1).get("calor")));
        tvName2.setText(arrayList.get(1).get("name"));
        ivColor1.setImageResource(arrayList.get(0).get("color"));
        tvCount1.setText(ConvertUtil.formatCalor(arrayList.get(0).get("calor")));
        tvName1.setText(arrayList.get(0).get("name"));

        // trim leading and trailing entries without calories
        Iterator<SportHistoryItem> iterator3 = listSportItem.iterator();
        // Drops zero-calorie records from the front, then from the back, so the chart range starts
        // and ends at minutes with calories; if every record is zero the list empties and the
        // empty text shows instead.
        while (iterator3.hasNext() && iterator3.next().getCalorie() == 0) {
            iterator3.remove();
        }
        for(int i=listSportItem.size()-1; i>=0; i--) {
            if ((listSportItem.get(i).getCalorie() == 0)) {
                listSportItem.remove(i);
            } else {
                break;
            }
        }
        if(listSportItem.isEmpty()) {
            ccvSport.setVisibility(View.GONE);
            tvEmptySport.setVisibility(View.VISIBLE);
            return;
        }
        tvEmptySport.setVisibility(View.GONE);
        ccvSport.setVisibility(View.VISIBLE);

        long v1 = 0;
        long v999 = countMinute-1;
        if (!listSportItem.isEmpty()) {
            v1 = (listSportItem.get(0).getTimestamp() - dateStart) / 60;
            v999 = (listSportItem.get(listSportItem.size()-1).getTimestamp() - dateStart) / 60;
        }
        final ArrayList<AxisValue> axisXList = new ArrayList();
        List<Column> columns = new ArrayList();
        for (int minute = 0; minute < countMinute; ++minute) {
            // Labels go on the first and last minute with calories and on the sum of their halves:
            // 481 and 600 give 240 + 300 = 540.
            if((minute == v1 || minute == v999 || minute == (v1/2+v999/2))) {
                axisXList.add(new AxisValue(minute).setLabel(DateUtil.getHM(minute)));
            }
            List<SubcolumnValue> values = new ArrayList();
            int type = idxaSport[minute];
            int c = getResources().getColor(iaColorSport[type]);
            // A minute with calories draws a column as tall as its sport's whole-day total, in
            // that sport's color, so each sport shows as a block of equal columns.
            int calorie = idxaSportCalor[minute] == 0 ? 0 : idxSportList[type];
            values.add(new SubcolumnValue(calorie, c));
            Column column = new Column(values);
            columns.add(column);
        }
        ColumnChartData data = this.ccvSport.getColumnChartData();
        data.getAxisXBottom().setValues(axisXList);
        data.setColumns(columns);
        this.ccvSport.setColumnChartData(data);

        final Viewport viewport = this.ccvSport.getCurrentViewport();
        // The viewport is trimmed to the first and last minute with calories, so the chart zooms
        // to the active part of the day.
        viewport.left = v1;
        viewport.right = v999;
        this.ccvSport.setMaximumViewport(viewport);
    }

    private void setBle(final int state) {
        switch (state) {
            // Only STATE_CONNECTED shows the battery and sets the app state; every other state
            // counts as disconnected, which clears the activity's sync flag, restores the date
            // label after any sync progress text and ends the running test.
            case BluetoothProfile.STATE_CONNECTED:
                ivConnectState.setVisibility(View.GONE);
                tvConnectState.setVisibility(View.GONE);
                tvBattery.setVisibility(View.VISIBLE);
                llBattery.setVisibility(View.VISIBLE);
                try {
                    if (DupMainActivity.mService != null) {
                        DupMainActivity.mService.setAppState(0, 1);
                    }
                } catch (Exception e) {
                    saveLog("BLE_CONNECTED exception: " + e.getMessage());
                }
                break;
            default:
                dupMainActivity.saveServiceSyncState(false);
                tvConnectState.setVisibility(View.VISIBLE);
                tvConnectState.setText(R.string.state_disconnected);
                tvBattery.setVisibility(View.GONE);
                llBattery.setVisibility(View.GONE);
                Date today = calenderToday.getTime();
                String todayString = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(today);
                tvToday.setText(todayString);
                if(buttonManager != null) {
                    buttonManager.stopCurrent();
                    buttonManager.resetShowTipStates();
                }
                break;
        }
    }

    private void updateDeviceImageByType(String deviceCid, String deviceDid) {
        try {
            saveLog("updateDeviceImageByType deviceCid = " + deviceCid + ", deviceDid = " + deviceDid);
            // Reset to default value first
            ivRingTip2.setText(R.string.home_slogan_2);

            // The second slogan is reset before this check, so a pair that does not set it keeps
            // the default text; null or empty identifiers stop here and leave the artwork
            // unchanged.
            if (deviceCid == null || deviceCid.isEmpty() || deviceDid == null || deviceDid.isEmpty()) return;

            // Pairs match without regard to case; any pair not listed falls through to the final
            // branch and gets the ring images.
            if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("001C")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                showConnectInfo(true);
            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("0020")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                showConnectInfo(true);
            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("0034")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                showConnectInfo(true);
            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("0017")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("004C")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("0022")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                showConnectInfo(true);
            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("002B")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                showConnectInfo(true);

            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("0010")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("0018")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("0019")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("0045")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("001C")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg2);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item2);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                showConnectInfo(true);
            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("005B")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg2);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item2);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                showConnectInfo(true);
            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("0062")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg2);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item2);
                ivRingTip1.setText(R.string.home_slogan_1_wristband);
                showConnectInfo(true);
            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("0063")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg3);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item3);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                ivRingTip2.setText(R.string.home_slogan_2_wristband);
                showConnectInfo(true);

            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("0037")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("003A")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);

            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("0048")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item2);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);

            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("0049")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item2);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);

            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("004A")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item2);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);

            } else {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            }
        } catch (Exception e) {
            saveLog("updateDeviceImageByType: " + e.getMessage());
        }
    }

    // The connection state is hidden for every device type
    private void showConnectInfo(boolean isBracelet) {
        tvConnectState.setVisibility(View.GONE);
        llConnectState.setVisibility(View.GONE);
    }

    @OnClick(R.id.llWalk)
    public void onLlWalkClicked() {
        // Each detail opener acts only while the activity reports page 0 as current, so taps
        // reaching this view while another page is shown are ignored.
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailWalkActivity.class));
    }

    @OnClick(R.id.llSleep)
    public void onLlSleepClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailSleepActivity.class));
    }

    @OnClick(R.id.llHeart)
    public void onLlHeartClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailHeartActivity.class));
    }

    @OnClick(R.id.lCardViewHeart)
    public void onLcvHeartClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailHeartActivity.class));
    }

    @OnClick(R.id.llBlood)
    public void onLlBloodClicked() {
        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_BLOOD_OXYGEN", "false"))) {
            if (dupMainActivity.getCurrentFragment() != 0) {
                return;
            }

            startActivity(new Intent(this.getActivity(), DetailOxygenActivity.class));
        } else {
            if (dupMainActivity.getCurrentFragment() != 0) {
                return;
            }

            startActivity(new Intent(this.getActivity(), DetailOxygenActivity.class));
        }
    }

    @OnClick(R.id.barChart)
    public void onBarChartlicked() {
        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_BLOOD_OXYGEN", "false"))) {
            if (dupMainActivity.getCurrentFragment() != 0) {
                return;
            }

            startActivity(new Intent(this.getActivity(), DetailOxygenActivity.class));
        } else {
            if (dupMainActivity.getCurrentFragment() != 0) {
                return;
            }

            startActivity(new Intent(this.getActivity(), DetailOxygenActivity.class));
        }
    }

    @OnClick(R.id.lCardViewBloodPressure)
    public void onCcvBloodPressureClicked() {
        startActivity(new Intent(this.getActivity(), DetailBloodActivity.class));
    }

    @OnClick(R.id.lCardViewFemaleCalendar)
    public void onllFemaleCalendarCard() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), FemaleReminderCalendarActivity.class));
    }

    @OnClick(R.id.cvFemailReminder)
    public void onCvFemailReminder() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), FemaleReminderCalendarActivity.class));
    }

    @OnClick(R.id.llSport)
    public void onLlSportClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailSportActivity.class));
    }

    @OnClick(R.id.llEcg)
    public void onLlEcgClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), EcgSessionHistoryActivity.class));
    }

    @OnClick(R.id.cvBloodSugar)
    public void onBloodSugarClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailBloodSugarActivity.class));
    }

    @OnClick(R.id.llTemperature)
    public void onLlTemperatureClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailBodyTemperatureActivity.class));
    }

    @OnClick(R.id.llPressure)
    public void onLlPressureClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailPressureActivity.class));
    }

    @OnClick(R.id.ivBPAdjust)
    public void onBPAdjustClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), BpAdjustActivity.class));
    }

    @OnClick(R.id.llEcgXt)
    public void onLlEcgXtClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), EcgXtTestActivity.class));
    }

    @OnClick({R.id.ivWeChat})
    public void onViewClick() {
    }

    @OnClick(R.id.bTest)
    void OnClicktvToday() {
    }

    private void startTest() {
        // Starts the 240-second fake temperature feed prepared in the constructor and marks isTest
        // until onFinish runs.
        isTest = true;
        countDownTimer.start();
    }

    private void initTemerature(boolean isTempMode, float tMin, float tMax) {
    }

    private class loadDemoSleepTask extends AsyncTask<Long, Integer, String> {
        @Override
        protected String doInBackground(Long... longs) {
            // Writes a day and a half of one-minute sample records through the helper, publishing
            // percent progress to the log. A single SportHistoryItem is refilled and passed to
            // each insert.
            int length = longs.length;


            SimpleDateFormat pattern1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            String stamp1 = "2025-10-13 00:00";
            ParsePosition pos = new ParsePosition(0);
            Date strtodate = pattern1.parse(stamp1, pos);

            long millis_start = strtodate.getTime();
            long timestamp_start = millis_start / 1000L;

            // one and a half days of minutes
            long duration = (int) (24 * 60 * 1.5f);

            // The base time comes from a fixed text parsed with the default locale and time zone.
            SportHistoryItem item = new SportHistoryItem();
            Random r = new Random();

            int type = 1;
            int no_intensity_cnt = 0;
            for (int i = 0; i < duration; i++) {
                // Minute i is stored at timestamp_start + i * 60 seconds, and pos2, the minute
                // within its day, chooses the pattern.
                long offset = i * 60L;//1 mins
                long timestamp = timestamp_start + offset;
                // Progress is i * 100 / duration, reaching 99 on the final minute.
                int progress = (int) (i * 100L / duration);
                publishProgress(progress);

                int pos2 = (int) ((long) i % (24 * 60));
                SaveLog("loadDemoTask posInDay " + pos2);
                int steps = r.nextInt(100);

                // Keep an intensive sport type for up to 60 more minutes
                if (type > 100 && no_intensity_cnt < 60) {
                    // Once a sport type above 100 is chosen it is kept for 60 more minutes before
                    // the schedule is evaluated again.
                    no_intensity_cnt ++;
                } else {
                    // Between 08:00 and 21:00 a random sport type from 101 to 239 is chosen inside
                    // three one-hour windows, and type 1 everywhere else in that span.
                    if (pos2 >= (8 * 60) && pos2 <= (21 * 60)) {
                        if (pos2 > (9 * 60) && pos2 < (10 * 60)) {
                            type = 101 + r.nextInt(139);
                            SaveLog("loadDemoTask 9:00 - 10:00 type " + type);
                        }
                        else if (pos2 > (14 * 60) && pos2 < (15 * 60)) {
                            type = 101 + r.nextInt(139);
                            SaveLog("loadDemoTask 14:00 - 15:00 type " + type);
                        }else if (pos2 > (18 * 60) && pos2 < (19 * 60)) {
                            type = 101 + r.nextInt(139);
                            SaveLog("loadDemoTask 18:00 - 19:00 type " + type);
                        }else{
                            type = 1;
                        }

                    } else if (pos2 >= (23 * 60 + 45) && pos2 <= (24 * 60)) {
                        // From 23:45 the type is 1 with a fixed step value of 10.
                        type = 1;
                        steps = 10;

                    } else {
                        // At night the type is 2 and the step value follows the hour: 40 by
                        // default and between 21:00 and 22:00 or 00:00 and 01:00, 99 between 22:00
                        // and 23:00 or 02:00 and 03:00, and 20 elsewhere.
                        type = 2;
                        steps = 40;

                        if (pos2 > (21 * 60) && pos2 < (22 * 60)) type = 2;
                        else if (pos2 > (22 * 60) && pos2 < (23 * 60)) steps = 99;
                        else if (pos2 > (0) && pos2 < (60)) type = 2;
                        else if (pos2 > (2 * 60) && pos2 < (3 * 60)) steps = 99;
                        else steps = 20;

                    }
                    no_intensity_cnt = 0;
                }

                item.setTimestamp(timestamp);
                item.setTimezone("+0800");
                item.setType(type);
                item.setStep(steps);
                item.setDistance((int) (steps * 0.5));
                // Distance is half the step value and calories equal it.
                item.setCalorie((int) steps);
                // Stored under a fixed device address with an empty user id, with the two flags
                // set to true and false.
                iBraceletplusHelper.insertSportHistory("02:42:8A:B2:F8:9E", "", item, true, false);

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            SaveLog("loadDemoTask " + values[0] + "%");
        }
    }

    private class closeHeartTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... integers) {
            int length = integers.length;
            // Needs both mode and delay; with fewer arguments nothing is posted.
            if (length < 2) {
                return null;
            }
            int mode = integers[0];
            int delay = integers[1];
            saveLog("closeHeartTask mode : " + mode + " , delay : " + delay);
            // Only posts to handlerClose, whose looper runs the runnables after the delay; mode 2
            // posts both blood pressure closes.
            if (mode == 1) {
                handlerClose.postDelayed(runnableCloseHeart, delay);
            } else if (mode == 2) {
                saveLog("postDelayed runnableCloseBlood");
                handlerClose.postDelayed(runnableCloseBlood, delay);
                handlerClose.postDelayed(runnableCloseBloodPressure, delay);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }


    private class initEcgTask extends AsyncTask<Integer, Integer, String> {
        protected ArrayList<EcgRecord2> arrayList;

        @Override
        protected String doInBackground(Integer... integers) {
            try {
                long timestamp_start;
                long timestamp_end;

                int length = integers.length;

                timestamp_start = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000;
                timestamp_end = (DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime() / 1000) - 1;

                // The query runs off the main thread; any failure is logged and leaves arrayList
                // unset, which makes the posted runnable's try block fail and log as well.
                arrayList = iBraceletplusHelper.queryEcgRecords2(macid, mid, timestamp_start, timestamp_end);

            } catch (NullPointerException e) {
                SaveLog("initStep runOnUiThread NullPointerException occured");
            } catch (IllegalStateException e) {
                SaveLog("initStep runOnUiThread IllegalStateException occured");
            } catch (Exception e) {
                SaveLog("initStep runOnUiThread Exception occured");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Posted to the main looper after delay_show_ui_timeout; the first record gives the
            // heart rate and a health score drawn as score * 360 / 100 degrees.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (vSport != null) {
                            vSport.setBackground("0", "", getString(R.string.ecg_hrv_health), "");
                        }
                        tvEcgHeart.setText(String.valueOf(0));
                        if (arrayList.size() > 0) {
                            EcgRecord2 ecgRecord = arrayList.get(0);
                            tvEcgHeart.setText(String.valueOf(ecgRecord.heartRate));
                            vSport.setBackground(String.valueOf(ecgRecord.healthScore), "", getString(R.string.ecg_hrv_health), "");
                            vSport.setProgress(0, ecgRecord.healthScore * 360.0f / 100.0f, 0.0f);
                        }
                        bTest.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        SaveLog("initEcg onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);

        }
    }

    private class initStepTask extends AsyncTask<Boolean, Integer, String>
    {

        /**
         * Results computed in doInBackground and read by the posted UI runnable; note and note2
         * carry the goal text and the completion line.
         */
        private int step = 0;
        private int distance = 0;
        private int calorie = 0;
        private int time = 0;

        private int target = 0;
        private String note = "";
        private String note2 = "";

        private String unitText = "";

        @Override
        protected String doInBackground(Boolean... params)
        {
            try
            {
                if (params.length == 0)
                {
                    return "";
                }

                // Skips all work unless the step tab is selected; the posted runnable checks again
                // because the tab can change while the task runs.
                if (indexCurrent != indexStep)
                {
                    return "";
                }

                boolean current = params[0];
                long start = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000;
                // Today's window is the offset-0 date plus 86400 seconds minus one.
                long end = (DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000) + 86400 - 1;
                
                ArrayList<SportHistoryItem> alSportInitSteps = iBraceletplusHelper.querySportHistory(macid, mid, CommonAttributes.mode_walk_id, start, end);
                
                // count is the sum of step values in today's walk records.
                int count = 0;
                for (int i = 0; i < alSportInitSteps.size(); i++)
                {
                    count += alSportInitSteps.get(i).getStep();
                }


                // FUNCTION_NEW_DISTANCE switches to getDistance2, and FUNCTION_NEW_DISTANCE3,
                // checked last, replaces both distance and calories when set.
                float cal_distance = ConvertUtil.getDistance(count, height);
                String FUNCTION_NEW_DISTANCE = iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false");
                if (Boolean.parseBoolean(FUNCTION_NEW_DISTANCE))
                {
                    cal_distance = ConvertUtil.getDistance2(count, height);
                }
                float cal_calorie = ConvertUtil.getCalorie(cal_distance, weight);
                String FUNCTION_NEW_DISTANCE3 = iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false");
                if (Boolean.parseBoolean(FUNCTION_NEW_DISTANCE3))
                {
                    cal_distance = ConvertUtil.getDistance3(count, height);
                    cal_calorie = ConvertUtil.getCalorie3(cal_distance, weight);
                }

                // Live counters kept in running data win; only when the counter is 0 and current
                // is true does the database sum replace them, with distance and calories truncated
                // to int.
                step = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_STEP" + macid, "0"));
                distance = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_DISTANCE" + macid, "0"));
                calorie = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_CALORIE" + macid, "0"));
                
                if(step == 0 && current)
                {
                    step = count;
                    distance = (int) cal_distance;
                    calorie = (int) cal_calorie;
                }
                
                // Active time is the number of walk records; a positive step count with no records
                // still shows 1.
                int dbStep = alSportInitSteps.size();
                time = dbStep;

                if(step > 0 && dbStep == 0)
                {
                    time = 1;
                }

                int timeMax = 120;

                // With 60 records, timeProgress is 60 * 360 / 120 = 180, and it is not capped.
                timeProgress = time * 360 / timeMax;
                // progress is step * 360 / stepGoal, capped at 360 below; a goal of 0 throws
                // ArithmeticException here, which the catch logs, leaving the fields already set.
                progress = step * 360 / stepGoal;
                SaveLog("initStepTask step = " + String.valueOf(step) + ", progress = " + progress);

                if (progress > 360)
                {
                    progress = 360;
                }


                String name = alhmMain.get(indexCurrent).get("tvName").toString();

                String userMeasureType = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
                unitText = getString(R.string.unit_km);
                if (userMeasureType.equals("1"))
                {

                    // For miles the stored distance is multiplied by KM2MILE and truncated to int.
                    distance = (int)(distance * CommonAttributes.KM2MILE);// km to mile
                    unitText = getString(R.string.unit_mile);
                }
                
                String stepTarget = iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000");

                target = Integer.parseInt(stepTarget);
                note = stepTarget;
                // The completion percentage is not capped: 6000 steps of a 4000 goal read 150
                // percent while the arc stops at 360.
                note2 = getString(R.string.target_finish) + " " + step * 100 / stepGoal + "%";
            }
            catch (NullPointerException e)
            {
                SaveLog("initStep runOnUiThread NullPointerException occured");
            }
            catch (IllegalStateException e)
            {
                SaveLog("initStep runOnUiThread IllegalStateException occured");
            }
            catch (Exception e)
            {
                SaveLog("initStep runOnUiThread Exception occured");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Checked again because the user may switch tabs while the query runs.
                    if (indexCurrent != indexStep)
                    {
                        return;
                    }

                    try
                    {
                        bTest.setVisibility(View.GONE);

                        vSport.setProgress(0, progress, 0);
                        walkView.setBackground(String.valueOf(step), String.valueOf(R.mipmap.main_walk), initStepTask.this.note, initStepTask.this.note2);
                        walkView.setProgress(0, progress, progress, timeProgress);
                        SaveLog("initStepTask onPostExecute progress = " + progress);

                        tvCalor.setText("" + calorie);
                        tvWalkCalories.setText(calorie + getString(R.string.unit_kcal));

                        // distance / 10 is integer division before dividing by 100f, so 2345 shows
                        // as 2.34.
                        tvDistance.setText("" + distance / 10 / 100f);

                        tvUnitDistance.setText(unitText);
                        tvWalkDistance.setText(distance / 10 / 100f + unitText);

                        // time is in minutes and shows as hh:mm: 75 becomes 01:15.
                        tvTime.setText(String.format("%1$02d:%2$02d", time / 60, time % 60));

                        tvWalkStep.setText(String.valueOf(step));

                        if (pbCalor != null) {
                            pbCalor.setProgress(progress);
                        }
                        if (pbDistance != null) {
                            pbDistance.setProgress(progress);
                        }
                        if (pbTime != null) {
                            pbTime.setProgress(time);
                        }
                    }
                    catch (Exception e)
                    {
                        SaveLog("initStep onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }

    }
    
    private class initSleepTask extends AsyncTask<Boolean, Integer, String>
    {

        /**
         * Copies of the two sleep charts' data, filled off the main thread and installed by the
         * posted runnable.
         */
        private ColumnChartData ccd;
        private ColumnChartData ccdTiny;
        protected HashMap<Float, Float> hmSleep;

        protected ArrayList<SportHistoryItem> alSportInitSleep;

        protected int countTotal = 0;

        protected int countLight = 0;

        protected int countDeep = 0;

        protected int countWake = 0;

        @Override
        protected String doInBackground(Boolean... params)
        {
            try
            {
                int length = params.length;
                // This window is based on new Date() shifted by the sleep offset, while the ring
                // segments below use calenderToday.
                long start = DateUtil.getDateOffset(new Date(), 0).getTime() / 1000 + DupMainActivity.getSleepOffset();
                long end = (DateUtil.getDateOffset(new Date(), 1).getTime() / 1000) + DupMainActivity.getSleepOffset() - 1;
                alSportInitSleep = iBraceletplusHelper.querySportHistory(macid, mid, CommonAttributes.mode_sleep_id, start, end);
                saveLog("[debug: sleep] query sleep info : start = " + DateUtil.longToTimeString(start * 1000) + ", end = " + DateUtil.longToTimeString(end * 1000) + ", sleep items = " + alSportInitSleep.size());
                // Copies are made so the columns can be built without changing the data the charts
                // are drawing.
                ccd = new ColumnChartData(ccvSleep.getChartData());
                ccdTiny = new ColumnChartData(ccvSleepTiny.getChartData());
                
                int dbSleepCount = alSportInitSleep.size();
                int dbOffset = 0;
                int dbEnd = 0;
                // axis points: chart start and last minute, none without sleep data
                int[] sleepOffsets = new int[0];
                if (dbSleepCount > 0) {
                    //offset时间
                    dbOffset = (int) (alSportInitSleep.get(0).getTimestamp() - start) / 60;
                    // The first and last record set the span: records at minutes 30 and 509 give
                    // dbOffset 30, dbEnd 509 and 480 minute slots.
                    dbEnd = (int) (alSportInitSleep.get(dbSleepCount - 1).getTimestamp() - start) / 60;
                    sleepOffsets = new int[]{0, dbEnd - dbOffset};
                    dbSleepCount = dbEnd - dbOffset + 1;
                }
                int[] sleepStates = new int[dbSleepCount];
                for (int i = 0; i < sleepStates.length; i++) {
                    sleepStates[i] = 0;
                }

                for (int i = 0; i < alSportInitSleep.size(); i++) {
                    //从整个图表的起点到当前时刻的时间段,以分钟数递增，一分钟作为一个值
                    int currentMinute = (int) (alSportInitSleep.get(i).getTimestamp() - start) / 60 - dbOffset;
                    // Each record fills its minute slot; minutes without a record stay 0 and draw
                    // as wake.
                    int state = alSportInitSleep.get(i).getStep();
                    sleepStates[currentMinute] = state;
                    if(state >= 80) {
                        countDeep++;
                    } else if(state >= 1) {
                        countLight++;
                    } else if(state >= 0) {
                        countWake++;
                    }
                }
                // Sleep is deep plus light, and wake is rebuilt from the span: dbOffset 0, dbEnd
                // 479, 100 deep and 300 light give 479 - 400 = 79, then plus one, 80.
                countTotal = countDeep + countLight;
                countWake = dbEnd - dbOffset - countTotal;
                if(countWake < 0) {
                    countWake = 0;
                }else if(countWake > 0) {
                    countWake++;
                }

                List<AxisValue> axisValues = new ArrayList<AxisValue>();

                for (int i = 0; i < sleepOffsets.length; i++) {
                    int offset = sleepOffsets[i];
                    if (i == sleepOffsets.length - 1) {
                        offset += 1;
                    }
                    axisValues.add(new AxisValue(sleepOffsets[i]).setLabel(DupMainActivity.getSleepLabel(offset + dbOffset)));
                }
                
                List<Column> columns = new ArrayList<>();
                
                // 存在前一条睡眠记录，前一条睡眠状态
                int perStateIndex = -1;
                // A white column is inserted whenever the state changes, so light, light, deep
                // becomes light, light, white, deep; the column list is therefore longer than the
                // number of minutes.
                for (int i = 0; i < sleepStates.length; i++) {
                    // 当前这一条的睡眠状态
                    int state = sleepStates[i];
                    String label = DupMainActivity.getSleepLabel(i + dbOffset);
                    List<SubcolumnValue> values = new ArrayList<>();
                    // 当前睡眠状态索引
                    int stateIndex = -1;
                    if (state >= 80) {
                        stateIndex = 80;
                    } else if (state >= 1) {
                        stateIndex = 1;
                    } else if (state >= 0){
                        stateIndex = 0;
                    }
                    // 前一条睡眠记录的睡眠状态和现在的不同时，就设为白色，否则并排展示在一起就分不清了
                    if (perStateIndex != stateIndex) {
                        if (perStateIndex != -1) {
                            List<SubcolumnValue> values1 = new ArrayList<>();
                            values1.add(new SubcolumnValue(3.0f, getResources().getColor(R.color.white)));
                            columns.add(new Column(values1));
                        }
                    }
                    
                    // 根据睡眠状态，设定色值
                    if (state >= 80) {
                        values.add(new SubcolumnValue(3.0f, getResources().getColor(R.color.main_sleep_pie_deep_color)).setLabelTop(true).setLabel(label + getString(R.string.sleep_deep)));
                    } else if (state >= 1) {
                        values.add(new SubcolumnValue(3.0f, getResources().getColor(R.color.main_sleep_pie_light_color)).setLabelTop(true).setLabel(label + getString(R.string.sleep_light)));
                    }else if (state >= 0){
                        values.add(new SubcolumnValue(3.0f, getResources().getColor(R.color.main_sleep_pie_awake_color)).setLabelTop(true).setLabel(label + getString(R.string.sleep_wake)));
                    }
                    columns.add(new Column(values).setHasLabels(true).setHasLabelsOnlyForSelected(true));
                    //修改 当前睡眠状态
                    perStateIndex = stateIndex;
                }
                saveLog("[debug: sleep] valid visible condition : columns size = " + columns.size());
                ccd.setColumns(columns);
                // Both charts receive the same column list.
                ccdTiny.setColumns(columns);

                // 获取新的饼型睡眠状态值
                start = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000 + DupMainActivity.getSleepOffset();
                // Ring segments use a second query over calenderToday's window and keep samples
                // between 1 and 100, scaled so a full day of seconds spans 360 degrees.
                end = (DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime() / 1000) + DupMainActivity.getSleepOffset() - 1;
                alSportInitSleep = iBraceletplusHelper.querySportHistory(macid, mid, CommonAttributes.mode_sleep_id, start, end);
                hmSleep = getSleep(alSportInitSleep, 1, 100, start, 0.004166667f);
            }
            catch (NullPointerException e)
            {
                SaveLog("initStep runOnUiThread NullPointerException occured");
            }
            catch (IllegalStateException e)
            {
                SaveLog("initStep runOnUiThread IllegalStateException occured");
            }
            catch (Exception e)
            {
                SaveLog("initStep runOnUiThread Exception occured");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    try
                    {
                        // The large chart is drawn at half opacity; the small chart gets its copy
                        // at full opacity.
                        ccvSleep.setColumnChartData(ccd);
                        ccvSleep.setAlpha(0.5f);
                        ccvSleepTiny.setColumnChartData(ccdTiny);

                        // Minutes become hours and minutes: 400 gives 6 and 40, printed with the
                        // plural units; a whole number of hours prints 0 minutes and no sleep
                        // prints dashes for both.
                        int h = countTotal / 60;
                        int m = countTotal % 60;

                        String strH = getString(R.string.Time_Format_Hour);
                        if (h > 0)
                            strH = getString(R.string.Time_Format_Hours);
                        String strM = getString(R.string.Time_Format_Minute);
                        if (m > 0)
                            strM = getString(R.string.Time_Format_Minutes);


                        String sleep = h > 0 ? String.valueOf(h) : "--";
                        if (m > 0)
                            sleep += strH + m + strM;
                        else if (h > 0)
                            sleep += strH + "0" + strM;
                        else
                            sleep += strH + "--" + strM;
                        tvSleep.setText(sleep);

                        vSport.setBackground(sleep, String.valueOf(R.mipmap.main_sleep), "", "");
                        vSport.setProgress(45, 0, 0);
                        bTest.setVisibility(View.GONE);

                        vSport.setProgressBottom(hmSleep);
                    }
                    catch (Exception e)
                    {
                        SaveLog("initSleep onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }

    }
    
    private class initHeartTask extends AsyncTask<Integer, Integer, String>
    {
        protected int heart;
        @Override
        protected String doInBackground(Integer... params)
        {
            try
            {
                if (params.length < 1)
                    return "";
                // The argument is the value to show; 0 loads the newest stored row of type 1, the
                // code BleTask uses when it stores heart rates.
                heart = params[0];
                SaveLog("initHeartTask heartrate: " + heart);
                //查询最新一条数据
                if(heart == 0) {
                    ArrayList<HashMap<String, Object>> alHeart = iBraceletplusHelper.queryHeart(mid, macid, 1, 1);
                    if(!alHeart.isEmpty()) {
                        heart = (int) ((Float) alHeart.get(0).get("value")).floatValue();
                        SaveLog("initHeartTask history heartrate: " + heart);
                    }
                }
            }
            catch (Exception exc)
            {
                saveLog("initHeartTask exception: " + exc.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result)
        {
            super.onPostExecute(result);

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    try
                    {
                        SaveLog("current heart rate: " + heart);
                        
                        String unit = getString(R.string.detail_heart_unit);
                        String heartValueStr = String.format(Locale.getDefault(), "%d %s", heart, unit);
                        // A rate of 0 or below shows dashes with the unit.
                        if(heart <= 0) {
                            heartValueStr = String.format(Locale.getDefault(), "%s %s", "--", unit);
                        }
                        tvHeartCurrent.setText(heartValueStr);

                        // The arc maps 160 bpm to a full circle: 80 bpm gives 80 * 360 / 160 = 180
                        // degrees.
                        int p = heart * 360 / 160;

                        vSport.setProgress(0, p, 0);

                        // The hourly chart is redrawn after every reading.
                        initHeart(0, 1, 24, 60*60, 0);
                    }
                    catch (Exception e)
                    {
                        SaveLog("initHeart onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }
    
    private class initBloodSugarTask extends AsyncTask<Float, Integer, String>
    {
        protected float sugar;

        @Override
        protected String doInBackground(Float... params)
        {
            try
            {
                if (params.length < 1)
                    return "";
                // The argument is the value to show; 0 loads the newest stored row of type 18.
                sugar = params[0];
                SaveLog("initBloodSugarTask type: " + sugar);
                //查询最新一条数据
                if(sugar == 0) {
                    ArrayList<HashMap<String, Object>> albloodsugar = iBraceletplusHelper.queryHeart(mid, macid, 18, 1);
                    if(!albloodsugar.isEmpty()) {
                        sugar = (Float) albloodsugar.get(0).get("value");
                        SaveLog("initBloodSugarTask history sugar: " + sugar);
                    }
                }

            }
            catch (Exception exc)
            {
                saveLog("initTempTask exception: " + exc.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result)
        {
            super.onPostExecute(result);

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    try
                    {
                        SaveLog("current sugar: " + sugar);

                        TextView tvSugar = (TextView) view.findViewById(R.id.tvBloodSugarCurrent);
                        TextView tvBloodSugarUnit = (TextView) view.findViewById(R.id.tvBloodSugarUnit);
                        String userMeasureBS = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
                        // With DistanceUnit "1" the value is multiplied by 18.016 and shown in the
                        // mg unit: 5.5 becomes 99.09. Otherwise it shows as is with the mol unit,
                        // two decimals either way.
                        if (userMeasureBS.equals("1")) {
                            tvBloodSugarUnit.setText(R.string.UNIT_MG);
                            sugar = sugar * 18.016f;
                        } else {
                            tvBloodSugarUnit.setText(R.string.UNIT_MOL);
                        }
                        tvSugar.setText(String.format("%.2f", sugar));
                        initBloodSugarData(0,1,24,60*60);

                    }
                    catch (Exception e)
                    {
                        SaveLog("initHeart onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }

    private class initSportTask extends AsyncTask<Integer, Integer, String> {
        protected int time = 0, calor = 0;
        /**
         * Chart range in minutes of the day, defaulting to the whole day; the UI runnable reads
         * these fields with the rows, columns and axis labels built here.
         */
        protected long chartStart = 0, chartEnd = 1439;
        protected ArrayList<HashMap<String, Integer>> arrayList;
        protected ArrayList<AxisValue> alAv;
        protected ArrayList<Column> columns;
        protected ArrayList<SportHistoryItem> alSportInitSport;

        @Override
        protected String doInBackground(Integer... integers) {
            try {
                int length = integers.length;

                if (indexCurrent != indexSport)
                    return "";

                // Same computation as initSport, moved off the main thread; only the view updates
                // run in the posted runnable.
                long tsS = DateUtil.getDateOffset(calenderToday.getTime(), +0).getTime()/1000;
                long tsE = DateUtil.getDateOffset(calenderToday.getTime(), +1).getTime()/1000 - 1;
                alSportInitSport = iBraceletplusHelper.querySportHistory(macid, mid, CommonAttributes.mode_sport_id, tsS, tsE);

                // 1440 minute slots and 139 type totals, matching the sport tables.
                int[] modes = new int[1440];
                int[] calors = new int[1440];
                int[] typeCalors = new int[139];

                time = 0;
                calor = 0;

                for (int ix = 0; ix < alSportInitSport.size(); ++ix) {
                    int type = alSportInitSport.get(ix).getType() - 101;
                    int pos = (int) (int) (alSportInitSport.get(ix).getTimestamp() - tsS) / 60;
                    int calories = alSportInitSport.get(ix).getCalorie();
                    modes[pos] = type;
                    calors[pos] = calories;
                    typeCalors[type] += calories;
                    calor += calories;

                    if (calories > 0)
                        ++time;
                }

                arrayList = new ArrayList<>();

                for (int ix = 0; ix < typeCalors.length; ++ix) {
                    HashMap<String, Integer> mHashMap = new HashMap<>();
                    mHashMap.put("mode", ix);
                    mHashMap.put("calor", typeCalors[ix]);
                    mHashMap.put("color", iaColorSport[ix]);
                    mHashMap.put("name", iaNameSport[ix]);
                    arrayList.add(mHashMap);
                }

                Collections.sort(arrayList, new Comparator<HashMap<String, Integer>>() {
                    @Override
                    public int compare(HashMap<String, Integer> s, HashMap<String, Integer> t1) {
                        int calor = s.get("calor").intValue();
                        int calor1 = t1.get("calor").intValue();
                        return (calor1 - calor);
                    }
                });

                // As in initSport, zero-calorie records are dropped from both ends so the chart
                // range covers the active minutes only.
                Iterator iterator = alSportInitSport.iterator();
                while (iterator.hasNext()) {
                    SportHistoryItem sportHistoryItem = (SportHistoryItem) iterator.next();
                    if (sportHistoryItem.getCalorie() == 0)
                        iterator.remove();
                    else
                        break;
                }

                for (int ix = alSportInitSport.size() - 1; ix >= 0; --ix) {
                    if (alSportInitSport.get(ix).getCalorie() == 0)
                        alSportInitSport.remove(ix);
                    else
                        break;
                }

                // Remove zero data

                chartStart = 0;
                chartEnd = 1439;

                if (alSportInitSport.isEmpty() == false) {
                    chartStart = (alSportInitSport.get(0).getTimestamp() - tsS) / 60;
                    chartEnd = (alSportInitSport.get(alSportInitSport.size() - 1).getTimestamp() - tsS) / 60;
                }

                alAv = new ArrayList<>();
                columns = new ArrayList<>();

                for (int i = 0; i < 1440; i++) {

                    // Labels sit at the first, last and midpoint minute, the midpoint being the
                    // sum of the halved ends.
                    if (i == chartStart || i == chartEnd || i == (chartStart/2 + chartEnd/2))
                        alAv.add(new AxisValue(i).setLabel(DateUtil.getHM(i)));

                    ArrayList<SubcolumnValue> values = new ArrayList<>();
                    int mode = modes[i];
                    int color = getResources().getColor(iaColorSport[mode]);

                    // A minute with calories draws its sport's full-day total.
                    int calar = calors[i];
                    if (calar == 0)
                        calar = 0;
                    else
                        calar = typeCalors[modes[i]];

                    values.add(new SubcolumnValue(calar, color));
                    Column column = new Column(values);
                    columns.add(column);
                }
            } catch (NullPointerException e) {
                SaveLog("initStep runOnUiThread NullPointerException occured");
            } catch (IllegalStateException e) {
                SaveLog("initStep runOnUiThread IllegalStateException occured");
            } catch (Exception e) {
                SaveLog("initStep runOnUiThread Exception occured");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    // Checked again because the tab may have changed while the task ran.
                    if (indexCurrent != indexSport)
                        return;

                    try {
                        bTest.setVisibility(View.GONE);
                        vSport.setProgress(0, progress, 0);
                        String textSubTit = DateUtil.getHM(time);
                        String countSub = ConvertUtil.formatCalor(calor);
                        String unit = getString(R.string.unit_kcal);
                        vSport.setBackground(countSub, "", unit, textSubTit);

                        llCalor4.setVisibility(arrayList.get(3).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);
                        llCalor3.setVisibility(arrayList.get(2).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);
                        llCalor2.setVisibility(arrayList.get(1).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);
                        llCalor1.setVisibility(arrayList.get(0).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);

                        tvCount4.setText(ConvertUtil.formatCalor(calor - arrayList.get(2).get("calor") - arrayList.get(1).get("calor") - arrayList.get(0).get("calor")));
                        ivColor3.setImageResource(arrayList.get(2).get("color"));
                        tvCount3.setText(ConvertUtil.formatCalor(arrayList.get(2).get("calor")));
                        tvName3.setText(arrayList.get(2).get("name"));
                        ivColor2.setImageResource(arrayList.get(1).get("color"));
                        tvCount2.setText(ConvertUtil.formatCalor(arrayList.get(1).get("calor")));
                        tvName2.setText(arrayList.get(1).get("name"));
                        ivColor1.setImageResource(arrayList.get(0).get("color"));
                        tvCount1.setText(ConvertUtil.formatCalor(arrayList.get(0).get("calor")));
                        tvName1.setText(arrayList.get(0).get("name"));

                        if (alSportInitSport.isEmpty()) {
                            ccvSport.setVisibility(View.GONE);
                            tvEmptySport.setVisibility(View.VISIBLE);
                        } else {
                            tvEmptySport.setVisibility(View.GONE);
                            ccvSport.setVisibility(View.VISIBLE);
                        }

                        ColumnChartData columnChartData = ccvSport.getColumnChartData();
                        columnChartData.getAxisXBottom().setValues(alAv);
                        columnChartData.setColumns(columns);
                        ccvSport.setColumnChartData(columnChartData);

                        Viewport viewport = ccvSport.getCurrentViewport();
                        viewport.left = chartStart;
                        viewport.right = chartEnd;
                        ccvSport.setMaximumViewport(viewport);

                    } catch (Exception ignore) {
                        SaveLog("initSport onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }

    private class initTempTask extends AsyncTask<Integer, Integer, String> {
        protected int temp;
        protected float surfaceTemp, bodyTemp;

        @Override
        protected String doInBackground(Integer... integers) {
            try {
                if (integers.length < 1)
                    return "";

                temp = integers[0];

                SaveLog("initTempTask type: " + temp);

                // Only an argument of 0 loads history: the newest row of type 16 supplies surface
                // from value and body from shrinkvalue, the pair BleTask stores from type 12
                // records. With any other argument both stay 0.
                if (temp == 0) {
                    ArrayList<HashMap<String, Object>> alhmHeart = iBraceletplusHelper.queryHeart(mid, macid, 16, 1);
                    if (alhmHeart.isEmpty() == false) {
                        surfaceTemp = (float) alhmHeart.get(0).get("value");
                        bodyTemp = (float) alhmHeart.get(0).get("shrinkvalue");
                        SaveLog("initHeartTask history heartrate: " + surfaceTemp);
                    }
                }
            } catch (Exception ex) {
                saveLog("initTempTask exception: " + ex.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    try {
                        SaveLog("current surface temp: " + surfaceTemp);
                        SaveLog("current body temp: " + bodyTemp);

                        String distanceUnit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
                        String temperatureUnit = getString(R.string.unit_temperature);

                        // Only body temperature is shown; with DistanceUnit "1" it is converted to
                        // Fahrenheit and the unit text changes.
                        if (distanceUnit.equals("1")) {
                            bodyTemp = ConvertUtil.getFahrenheit(bodyTemp);
                            temperatureUnit = getString(R.string.unit_temperature_f);
                        }

                        TextView textView = (TextView) view.findViewById(R.id.tvTempCurrent);
                        textView.setText(String.valueOf(bodyTemp));

                        TextView textUnit = (TextView) view.findViewById(R.id.tvTempUnit);
                        textUnit.setText(temperatureUnit);

                        // The hourly chart is redrawn on every update.
                        initTempData(0, 1, 24, 60 * 60);
                    } catch (Exception ignore) {
                        SaveLog("initHeart onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }

    private class initStressTask extends AsyncTask<Integer, Integer, String> {
        protected int stress;

        @Override
        protected String doInBackground(Integer... integers) {
            try {
                if (integers.length < 1)
                    return "";

                stress = integers[0];

                SaveLog("initStressTask type: " + stress);

                // Only 0 loads history, the newest row of type 17.
                if (stress == 0) {
                    ArrayList<HashMap<String, Object>> alhmHeart = iBraceletplusHelper.queryHeart(mid, macid, 17, 1);
                    if (alhmHeart.isEmpty() == false) {
                        stress = (int) (float)alhmHeart.get(0).get("value");
                        SaveLog("initStressTask history heartrate: " + stress);
                    }
                }
            } catch (Exception ex) {
                saveLog("initStressTask exception: " + ex.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    try {
                        SaveLog("current pressure: " + stress);

                        TextView textView = (TextView) view.findViewById(R.id.tvPressureCurrent);
                        String pressure = getString(R.string.History_Stress_Good);

                        // 30 or less reads as good, 31 to 59 normal, 60 to 79 mid and 80 or more
                        // high: 65 shows the mid text.
                        if (stress <= 30) {
                            pressure = getString(R.string.History_Stress_Good);
                        } else if (stress < 60) {
                            pressure = getString(R.string.History_Stress_Normal);
                        } else if (stress < 80) {
                            pressure = getString(R.string.History_Stress_Mid);
                        } else {
                            pressure = getString(R.string.History_Stress_High);
                        }

                        textView.setText(pressure);
                        initStressData(0, 1, 24, 60 * 60);
                    } catch (Exception ignore) {
                        SaveLog("initHeart onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }

    private class initTempTask2 extends AsyncTask<Boolean, Integer, String> {
        protected float surfaceTemp, bodyTemp, maxTemp = 50.0f;
        protected String tempUnit;

        @Override
        protected String doInBackground(Boolean... params) {
            try {
                if (params.length < 1)
                    return "";

            } catch (NullPointerException e) {
                SaveLog("initStep runOnUiThread NullPointerException occured");
            } catch (IllegalStateException e) {
                SaveLog("initStep runOnUiThread IllegalStateException occured");
            } catch (Exception e) {
                SaveLog("initStep runOnUiThread Exception occured");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    try {
                        bTest.setVisibility(View.VISIBLE);

                        DecimalFormat df = new DecimalFormat("0.00");
                        String countSub1 = df.format(surfaceTemp);
                        String countSub2 = df.format(bodyTemp);
                        String countSub3 = "";
                        String textSubTit = "";

                        // Body temperatures outside the open range show dashes with the unit text.
                        if (bodyTemp > CommonAttributes.BODY_TEMPERATURE_MIN && bodyTemp < CommonAttributes.BODY_TEMPERATURE_MAX) {
                            countSub2 += tempUnit;
                        } else {
                            countSub2 = "--" + tempUnit;
                        }

                        vSport.setBackground(countSub2, countSub3, "", textSubTit);

                        // temperatureMax only grows; it is never lowered here.
                        if (bodyTemp > temperatureMax) {
                            temperatureMax = bodyTemp;
                        }

                        String strMaxTemp = String.valueOf((int)maxTemp);
                        String textMainTitle = alhmMain.get(indexCurrent).get("tvName").toString();
                        int sport_current = 0;
                        if (bodyTemp > CommonAttributes.BODY_TEMPERATURE_MIN && bodyTemp < CommonAttributes.BODY_TEMPERATURE_MAX) {
                            // The cast applies to bodyTemp before multiplying, and maxTemp of 50
                            // maps to a full circle: 36.6 gives 36 * 360 / 50 = 259 degrees.
                            sport_current = (int) bodyTemp * 360 / Integer.parseInt(strMaxTemp);
                        }

                        vSport.setProgress(0, sport_current, 0);

                        // Hands the body temperature to calcDataHandler, which stores it in the
                        // data field.
                        Message message = Message.obtain();
                        message.obj = bodyTemp;
                        message.what = 2;
                        calcDataHandler.sendMessage(message);

                    } catch (Exception ignore) {
                        SaveLog("initTemp onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }

    private class initBloodTask extends AsyncTask<Integer, Integer, String> {
        protected int systolic, iastolic, oxygen, fatigue;

        @Override
        protected String doInBackground(Integer... integers) {
            try {
                if (integers.length < 4)
                    return "";

                systolic = integers[0];
                iastolic = integers[1];
                oxygen = integers[2];
                fatigue = integers[3];

                // History is used only when all four values are zero: blood pressure from type 4
                // (value systolic, shrinkvalue diastolic), oxygen from type 15 and fatigue from
                // type 13.
                if (systolic == 0 && iastolic == 0 && oxygen == 0 && fatigue == 0) {
                    ArrayList<HashMap<String, Object>> alhmSystolic = iBraceletplusHelper.queryHeart(mid, macid, 4, 1);
                    if (alhmSystolic.size() > 0) {
                        systolic = (int)(float)alhmSystolic.get(0).get("value");
                        iastolic = (int)(float)alhmSystolic.get(0).get("shrinkvalue");
                    }

                    ArrayList<HashMap<String, Object>> alhmOxygen = iBraceletplusHelper.queryHeart(mid, macid, 15, 1);
                    if (alhmOxygen.size() > 0) {
                        oxygen = (int)(float)alhmOxygen.get(0).get("value");
                    }

                    ArrayList<HashMap<String, Object>> alhmFatigue = iBraceletplusHelper.queryHeart(mid, macid, 13, 1);
                    if (alhmFatigue.size() > 0) {
                        fatigue = (int)(float)alhmFatigue.get(0).get("value");
                    }
                }
            } catch (NullPointerException e) {
                SaveLog("initBlood runOnUiThread NullPointerException occured");
            } catch (IllegalStateException e) {
                SaveLog("initBlood runOnUiThread IllegalStateException occured");
            } catch (Exception e) {
                SaveLog("initBlood runOnUiThread Exception occured");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    try {
                        bTest.setVisibility(View.VISIBLE);

                        Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_BLOOD_OXYGEN", "false"));

                        String strBloodPressure = "--/--";
                        // Dashes show only when both pressures are zero; oxygen is printed as is,
                        // so 0 appears as 0.
                        if (!(systolic == 0 && iastolic == 0)) {
                            strBloodPressure = systolic + "/" + iastolic;
                        }

                        tvBloodPressureCurrent.setText(strBloodPressure);
                        tvBloodOxygenCurrent.setText(oxygen + "");

                        // Both hourly charts are redrawn after each reading.
                        initBpData(0, 1, 24, 60 * 60);
                        initOxygen(0, 1, 24, 60 * 60, 0);
                    } catch (Exception ex) {
                        SaveLog("initBlood onPostExecute Exception occured: " + ex.getMessage());
                    }
                }
            }, delay_show_ui_timeout);
        }
    }

    private class loadDemoTask extends AsyncTask<Long, Integer, String> {

        @Override
        protected String doInBackground(Long... arg) {
            // Seven days of one-minute sample records starting from a fixed parsed time; the
            // minute within the day decides type and step value.
            long firstMonthTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse("2024-11-16 00:00", new ParsePosition(0)).getTime()/1000;
            final int totalLength = 7;
            int fullLength = (totalLength)*24*60;

            SportHistoryItem historyItem = new SportHistoryItem();

            long time = firstMonthTime;
            long timestamp = 0;

            int type = 1;

            Random rnd = new Random();
            int quietRange = 0;

            for (int i=0; i<fullLength; i++) {
                timestamp = time + ((long) i *60);

                int percent = (i*100/fullLength);
                publishProgress(percent);

                int sub = i%(24*60);

                SaveLog("loadDemoTask posInDay " + sub);

                int ns = rnd.nextInt(100);

                // A sport type above 100 is kept for 60 more minutes, and every branch that picks
                // a type resets the counter.
                if (type > 100 && quietRange < 60) { // a started activity keeps its type for the next 60 minutes
                    quietRange++;
                }
                else if ( sub>=(8*60) && sub<=(21*60) ) {
                    if (sub > (9*60) && sub < (10*60)) {
                        type = rnd.nextInt(139) + 101;
                        SaveLog("loadDemoTask 9:00 - 10:00 type " + type);
                        quietRange = 0;
                    }
                    else if (sub > (14*60) && sub < (15*60)) {
                        type = rnd.nextInt(139) + 101;
                        SaveLog("loadDemoTask 14:00 - 15:00 type " + type);
                        quietRange = 0;
                    }
                    else if (sub > (18*60) && sub < (19*60)) {
                        type = rnd.nextInt(139) + 101;
                        SaveLog("loadDemoTask 18:00 - 19:00 type " + type);
                        quietRange = 0;
                    }
                    else {
                        type = 1;
                        quietRange = 0;
                    }
                }
                else {
                    // Outside 08:00 to 21:00 the type is 2; the random step value is replaced by
                    // 40 or 99 during four one-hour windows.
                    type = 2;
                    quietRange = 0;

                    if (sub > (21*60) && sub < (22*60)) {
                        ns = 40;
                    }
                    else if (sub > (22*60) && sub < (23*60)) {
                        ns = 99;
                    }
                    else if (sub > 0 && sub < 60) {
                        ns = 40;
                    }
                    else if (sub > (2*60) && sub < (3*60)) {
                        ns = 99;
                    }
                }

                historyItem.setTimestamp(timestamp);
                historyItem.setTimezone("+0800");
                historyItem.setType(type);
                historyItem.setStep(ns);
                historyItem.setDistance((int) (ns * 0.5));
                historyItem.setCalorie(ns);

                iBraceletplusHelper.insertSportHistory("02:0B:4C:D8:B2:49", "", historyItem, true, false);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            SaveLog("loadDemoTask " + values[0] + "%");
        }
    }

    private class BleTask extends AsyncTask<String, Integer, Void> {
        private WeakReference<Context> contextRef;
        private final BroadcastReceiver.PendingResult pendingResult;
        private final Intent intent;

        /**
         * Keeps only a weak reference to the application context, and only while the fragment is
         * attached.
         */
        private BleTask(BroadcastReceiver.PendingResult pendingResult, Intent intent, FragmentMain main) {
            this.pendingResult = pendingResult;
            this.intent = intent;
            if (main.isAdded() && main.getActivity() != null) {
                contextRef = new WeakReference<>(main.getActivity().getApplicationContext());
            }
        }

        @Override
        protected Void doInBackground(String... strings) {
            Context context = null;
            if (contextRef != null)
                context = contextRef.get();

            // An intent without an action throws NullPointerException here; the broadcast result
            // is finished in onPostExecute.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "jringACTION_NOTIFY_BLE_SYNC_DATE_TIME": {
                    int type = intent.getIntExtra("type", 0);
                    long timestamp = intent.getLongExtra("timestamp", 0);
                    int step = intent.getIntExtra("step", 0);
                    int heart = intent.getIntExtra("heart", 0);

                    // The progress saved at the end of the previous batch, set to 0 by autoSync,
                    // is the base for weighting.
                    int progressBase = Integer.parseInt(iBraceletplusHelper.getRunningData("jring.SYNC_PROGRESS", "0"));

                    // Percent of the sync window that this record's timestamp has reached: with a
                    // window of 100000 seconds, a record 50000 seconds in gives 50, capped at 100.
                    int compareProgress = (int) ((timestamp - dupMainActivity.timeSyncStart) * 100f / (dupMainActivity.timeSyncEnd - dupMainActivity.timeSyncStart));
                    if(compareProgress>progressSync) {
                        progressSync = compareProgress>100?100:compareProgress;
                        int timePercent = 3;
                        switch (type) {
                            case 1:
                            case 2:
                                timePercent = 1;
                                break;
                            case 3:
                            case 12:
                            case 13:
                                timePercent = 2;
                                break;
                        }
                        // Only the part above the base is weighted by record type, one third for
                        // steps, two thirds for heart, temperature and oxygen, full for others:
                        // base 0 and 60 percent give 20 for a step record.
                        progressSync = progressBase+((progressSync-progressBase)*timePercent)/3;
                        publishProgress(progressSync);
                    }

	                switch (type) {
                        case 1:
                        case 2:
                            SportHistoryItem item = new SportHistoryItem();
                            item.setStep(step);

                            float distance = ConvertUtil.getDistance(step, height);
                            boolean isUpdateDis2 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"));
                            if (isUpdateDis2) {
                                distance = ConvertUtil.getDistance2(step, height);
                            }
                            float calorie = ConvertUtil.getCalorie(distance, weight);
                            boolean isUpdateDis3 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
                            if (isUpdateDis3) {
                                distance = ConvertUtil.getDistance3(step, height);
                                calorie = ConvertUtil.getCalorie3(distance, weight);
                            }

                            item.setDistance((int) distance);
                            item.setCalorie((int) calorie);
                            item.setTimestamp(timestamp);
                            item.setTimezone(timezone);
                            item.setType(type);
                            alSport.add(item);
                            break;
                        case 3:
                            // Heart values 0 and 255 are not stored.
                            if (heart != 0&&heart != 255) {
                                SportHistoryItem item2 = new SportHistoryItem();
                                item2.setHeartrate(heart);
                                item2.setTimestamp(timestamp);
                                item2.setTimezone(timezone);
                                item2.setType(3);
                                alSport.add(item2);
                            }
                            break;
                        case 12:
                            // The step field carries the body temperature and heart the ambient
                            // one, both in hundredths; SYNC_DATA_END reads them back that way.
                            SportHistoryItem itemT = new SportHistoryItem();
                            itemT.setStep(step);
                            itemT.setHeartrate(heart);
                            itemT.setTimestamp(timestamp);
                            itemT.setTimezone(timezone);
                            itemT.setType(12);
                            alSport.add(itemT);
                            break;
                        case 13:
                            // Oxygen values are kept only from 1 to 100.
                            if (step != 0 && step <= 100) {
                                SportHistoryItem itemO = new SportHistoryItem();
                                itemO.setStep(step);
                                itemO.setTimestamp(timestamp);
                                itemO.setTimezone(timezone);
                                itemO.setType(13);
                                alSport.add(itemO);
                            }
                            break;
                        case 101:
                        case 102:
                        case 104: {
                            SportHistoryItem item2 = new SportHistoryItem();
                            item2.setType(type);
                            item2.setTimestamp(timestamp);
                            item2.setTimezone(timezone);
                            item2.setStep(step);
                            // For these types distance3 wins over distance2; type 102 scales
                            // distance by 10/6 and 104 by 9/6, so 600 becomes 1000 or 900, and
                            // calories come from 1000 times the distance, with getCalorie3 only
                            // for type 101 when distance3 is set.
                            float dis2 = ConvertUtil.getDistance(step, height);
                            boolean isUpdateDis22 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"));
                            boolean isUpdateDis32 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
                            if (isUpdateDis32) {
                                dis2 = ConvertUtil.getDistance3(step, height);
                            }
                            else if (isUpdateDis22) {
                                dis2 = ConvertUtil.getDistance2(step, height);
                            }
                            float calorie2;
                            if (type==102) {
                                dis2 = dis2 * 10 / 6;
                                calorie2 = ConvertUtil.getCalorie(1000f*dis2, weight);
                            }
                            else if (type==104) {
                                dis2 = dis2 * 9 / 6;
                                calorie2 = ConvertUtil.getCalorie(1000f*dis2, weight);
                            }
                            else {
                                calorie2 = ConvertUtil.getCalorie(1000f* dis2, weight);
                                if (isUpdateDis32) {
                                    calorie2 = ConvertUtil.getCalorie3(1000f*dis2, weight);
                                }
                            }
                            item2.setDistance((int) dis2);
                            item2.setCalorie((int) calorie2);
                            alSport.add(item2);
                            break;
                        }
                        case 103:
                        case 105:
                        case 106:
                        case 107:
                        case 108:
                        case 109:
                        case 110:
                        case 111:
                        case 112:
                        case 113:
                        case 114:
                        case 115:
                        case 116:
                        case 117:
                        case 118:
                        case 119:
                        case 120:
                        case 121:
                        case 122:
                        case 123:
                        case 124:
                        case 125:
                        case 126:
                        case 127:
                        case 128:
                        case 129:
                        case 130:
                        case 131:
                        case 132:
                        case 133:
                        case 134:
                        case 135:
                        case 136:
                        case 137:
                        case 138:
                        case 139:
                        case 140:
                        case 141:
                        case 142:
                        case 143:
                        case 144:
                        case 145:
                        case 146:
                        case 147:
                        case 148:
                        case 149:
                        case 150:
                        case 151:
                        case 152:
                        case 153:
                        case 154:
                        case 155:
                        case 156:
                        case 157:
                        case 158:
                        case 159:
                        case 160:
                        case 161:
                        case 162:
                        case 163:
                        case 164:
                        case 165:
                        case 166:
                        case 167:
                        case 168:
                        case 169:
                        case 170:
                        case 171:
                        case 172:
                        case 173:
                        case 174:
                        case 175:
                        case 176:
                        case 177:
                        case 178:
                        case 179:
                        case 180:
                        case 181:
                        case 182:
                        case 183:
                        case 184:
                        case 185:
                        case 186:
                        case 187:
                        case 188:
                        case 189:
                        case 190:
                        case 191:
                        case 192:
                        case 193:
                        case 194:
                        case 195:
                        case 196:
                        case 197:
                        case 198:
                        case 199:
                        case 200:
                        case 201:
                        case 202:
                        case 203:
                        case 204:
                        case 205:
                        case 206:
                        case 207:
                        case 208:
                        case 209:
                        case 210:
                        case 211:
                        case 212:
                        case 213:
                        case 214:
                        case 215:
                        case 216:
                        case 217:
                        case 218:
                        case 219:
                        case 220:
                        case 221:
                        case 222:
                        case 223:
                        case 224:
                        case 225:
                        case 226:
                        case 227:
                        case 228:
                        case 229:
                        case 230:
                        case 231:
                        case 232:
                        case 233:
                        case 234:
                        case 235:
                        case 236:
                        case 237:
                        case 238:
                        case 239: {
                            SportHistoryItem item2 = new SportHistoryItem();
                            item2.setType(type);
                            item2.setTimestamp(timestamp);
                            item2.setTimezone(timezone);
                            // These types carry no distance; calories are the step field times 10,
                            // so 7 becomes 70.
                            item2.setCalorie(step * 10);
                            alSport.add(item2);
                            break;
                        }
                    }
                }
                break;
                case "jringACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END":
                    try {
                        int syncType = intent.getIntExtra("type", 0);
                        long timestamp = intent.getLongExtra("timestamp", 0);

                        // syncDay is the count autoSync stored, or -1 when none is stored.
                        int syncDay = Integer.parseInt(iBraceletplusHelper.getRunningData("P_SYNC_HISTORY_DAY", "-1"));
						SaveLog("onGetDataByDayEnd " + syncType + " " + timestamp + " " + syncDay + "=" + DateUtil.getDateOffset(new Date(), -syncDay + 1).getTime()/1000);

                        boolean isTemperatureOfflineSupported = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_TEMPERATURE", "false"));
                        boolean isOxygenOfflineSupported = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_HAS_OXYGEN_OFFLINE", "false"));
                        boolean isPressureSupported = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_HAS_PRESSURE", "false"));

                        // Each finished type picks the next request from the feature flags: types
                        // 1 and 2 ask for type 2, 3 goes to 12, 13, the advanced sensor data or
                        // multi-sport data, 12 and 13 continue down that list, 14 asks for
                        // multi-sport data, and any other type ends the sync.
                        if(syncType==1||syncType==2) {
                            DupMainActivity.mService.getDataByDay(2, syncDay);
                        } else if (syncType==3) {
                            if(isTemperatureOfflineSupported) {
                                DupMainActivity.mService.getDataByDay(12, syncDay);
                            } else if (isOxygenOfflineSupported) {
                                DupMainActivity.mService.getDataByDay(13, syncDay);
                            } else if (isPressureSupported) {
                                DupMainActivity.mService.getAdvSensorOfflineData(syncDay);
                            } else {
                                DupMainActivity.mService.getMultipleSportData(syncDay);
                            }
                        } else if (syncType==12) {
                            if(isOxygenOfflineSupported) {
                                DupMainActivity.mService.getDataByDay(13, syncDay);
                            } else if (isPressureSupported) {
                                DupMainActivity.mService.getAdvSensorOfflineData(syncDay);
                            } else {
                                DupMainActivity.mService.getMultipleSportData(syncDay);
                            }
                        } else if (syncType==13) {
                            if(isPressureSupported) {
                                DupMainActivity.mService.getAdvSensorOfflineData(syncDay);
                            } else {
                                DupMainActivity.mService.getMultipleSportData(syncDay);
                            }
                        } else if (syncType==14) {
                            DupMainActivity.mService.getMultipleSportData(syncDay);
                        } else {
                            dupMainActivity.saveServiceSyncState(false);
                        }
                    } catch (RemoteException e) {
                        // A failed request clears the sync flag so the next autoSync may start
                        // again.
                        dupMainActivity.saveServiceSyncState(false);
                        SaveLog("onGetDataByDayEnd exception: " + e.getMessage());
                    }
                    break;
                case "jringACTION_NOTIFY_BLE_SYNC_TOTAL_DATA_END": {
                    // Runs on the main looper one second later because this method runs on a
                    // worker thread; it restores the date label, empties the ring and reloads
                    // every card.
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Date d = new Date();
                                        DateFormat dateInstance = DateFormat
                                                .getDateInstance(DateFormat.LONG, Locale.getDefault());
                                        String date = dateInstance.format(d);
                                        tvToday.setText(date);
                                        vSport.setProgress(0, 0, 0);

                                        initMain();
                                    } catch (Exception e) {
                                        saveLog(e.getMessage());
                                    }
                                }
                            }, 1000L);
                }
                break;
                case "jringACTION_NOTIFY_BLE_SYNC_DATA_END": {
                    // The buffer is copied and cleared before any writes, so records from a later
                    // batch start in an empty list.
                    ArrayList<SportHistoryItem> alTmp = (ArrayList<SportHistoryItem>) alSport.clone();
                    alSport.clear();

                    long timestampInMillis = intent.getLongExtra("timestamp", 0) * 1000;
                    SaveLog("insertSportHistory: thread start " + DateUtil.getDateYMDHM(new Date(timestampInMillis)));

                    // The per-device last sync time in seconds is also copied into the activity's
                    // preferences.
                    long lastSyncTimeInSeconds = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_SYNC"+macid, "0"));
                    dupMainActivity.sharedPreferences.put("P_LAST_TIME_SYNC", String.valueOf(lastSyncTimeInSeconds));

                    long lastSyncTimeInMillis = lastSyncTimeInSeconds * 1000;

                    SaveLog("save last sync time: " + DateUtil.getDateYMDHM(new Date(lastSyncTimeInMillis)));

                    // Saved as the weighting base for the next batch's progress.
                    iBraceletplusHelper.addRunningData("jring.SYNC_PROGRESS", String.valueOf(progressSync));
                    final String userid = iBraceletplusHelper.getRunningData("userid", "");
                    boolean isEnableGoogle = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false)));
                    RunRecordItem item = new RunRecordItem();

                    long curSyncTimeInSeconds = System.currentTimeMillis()/1000;

                    int count = 0;
                    long validTimestamp = lastSyncTimeInSeconds;

                    for(int i=0;i<alTmp.size();i++) {

                        // Future records are skipped without moving validTimestamp; any other
                        // record moves it first and is then skipped if it is more than 5 minutes
                        // older than the last sync, so with a last sync at 10:00 a 9:50 record is
                        // dropped but still becomes validTimestamp.
                        if(alTmp.get(i).getTimestamp()>curSyncTimeInSeconds) {
                            SaveLog("insertSportHistory: ignored the future time: " + DateUtil.getDateYMDHM(new Date((alTmp.get(i).getTimestamp()) * 1000))
                                        + " , timestamp = " + alTmp.get(i).getTimestamp() * 1000);
                            continue;
                        }

                        validTimestamp = alTmp.get(i).getTimestamp();

                        if (validTimestamp+(5L * 60)<lastSyncTimeInSeconds) {
                            SaveLog("insertSportHistory: ignore item - " + i + " - " + DateUtil.getDateYMDHM(new Date(validTimestamp * 1000))
                                    + " with last sync " + DateUtil.getDateYMDHM(new Date(lastSyncTimeInMillis)));
                            continue;
                        }

                        SaveLog("insertSportHistory: start with item - " + i + " - " + DateUtil.getDateYMDHM(new Date(validTimestamp * 1000)));
                        int type = alTmp.get(i).getType();
                        // Type 3 is stored as heart type 1, type 12 as temperature type 16 in
                        // degrees (3650 hundredths become 36.5, nonpositive pairs skipped), type
                        // 13 as oxygen type 15, and everything else as sport history.
                        if (type == 3) {
                            iBraceletplusHelper.insertHeart(mid, macid, 1, alTmp.get(i).getHeartrate(), 0, validTimestamp);
                        }
                        else if (type == 12) {
                            int bodyTemperature = alTmp.get(i).getStep();
                            int ambientTemperature = alTmp.get(i).getHeartrate();
                            if (bodyTemperature <= 0 || ambientTemperature <= 0) {
                                continue;
                            }
                            SaveLog("insert body temperature " + bodyTemperature/100f + " , " + ambientTemperature/100f);
                            iBraceletplusHelper.insertHeart(mid, macid, 16, ambientTemperature/100f, bodyTemperature/100f, validTimestamp);
                        }
                        else if (type == 13) {
                            iBraceletplusHelper.insertHeart(mid, macid, 15, alTmp.get(i).getStep(), 0f, validTimestamp);
                        }
                        else {
                            // The two flags are true only for types below 100, the first one only
                            // for the first ten records written.
                            iBraceletplusHelper.insertSportHistory(macid, mid, alTmp.get(i), (count<10&&type<100), (isEnableGoogle&&type<100));
                        }
                        count++;
                    }

                    // When no record moved validTimestamp and the last sync was today, the new
                    // sync point is now; otherwise it is the timestamp of the last record
                    // examined.
                    if(validTimestamp==lastSyncTimeInSeconds) {
                        // No data in this acquisition
                        String timeSyncDate = DateUtil.getDateYMD(new Date(validTimestamp * 1000));
                        String nowDate = DateUtil.getDateYMD(new Date(curSyncTimeInSeconds * 1000));
                        if (timeSyncDate.equals(nowDate)) {
                            SaveLog("adjust for no records in the duration when today:  " + DateUtil.getDateYMDHM(new Date(lastSyncTimeInMillis)));
                        } else {
                            SaveLog("Not today timeSyncDate: " + timeSyncDate + ", nowDate: " + nowDate);
                            curSyncTimeInSeconds = validTimestamp;
                        }
                    }
                    else {
                        curSyncTimeInSeconds = validTimestamp;
                    }
                    // The new sync point is saved per device and broadcast to the app and the
                    // service so the next request starts from it.
                    iBraceletplusHelper.addRunningData("P_LAST_TIME_SYNC"+macid, String.valueOf(curSyncTimeInSeconds));
                    SaveLog("cur sync timestamp:  " + DateUtil.getDateYMDHM(new Date(curSyncTimeInSeconds * 1000)));

                    // set sync record offset
                    Intent offsetIntent = new Intent("jringACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP");
                    offsetIntent.putExtra("timestamp", curSyncTimeInSeconds);
                    dupMainActivity.sendBroadcastWithPackage(offsetIntent);
                    // send to jRing service
                    dupMainActivity.sendBroadcastWithPackageToService(offsetIntent);

                    SaveLog("[debug: sleep] insertSportHistory: thread end " + DateUtil.getDateYMDHM(new Date(timestampInMillis)));
                    // Progress is reset for the next sync before the activity's Google Fit task is
                    // started.
                    progressSync = 0;
                    dupMainActivity.insertGoogleFitTask();
                }
                break;
            }
            return null;
        }

        private void SaveLog(String text) {
            // Uses requireActivity, so logging from this task throws IllegalStateException once
            // the fragment is detached.
            Log.d(TAG, text);
            SysUtil.writeTxtToFile(requireActivity(), text, "/JRing/log/", DateUtil.getDateString(new Date(), 0, 2) + "-ui.log");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread and writes the sync label only while it is bound.
            if(tvToday!=null) tvToday.setText(getString(R.string.device_sync)+" "+values[0]+"%");
        }

        @Override
        protected void onPostExecute(Void value) {
            // Finishes the pending broadcast result when goAsync returned one, after all
            // background work for this action is done.
            super.onPostExecute(value);

            // Finish the pending broadcast result, if any
            if(pendingResult!=null) pendingResult.finish();
        }
    }
}
