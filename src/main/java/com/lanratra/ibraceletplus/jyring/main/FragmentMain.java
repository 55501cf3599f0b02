package com.lanratra.ibraceletplus.jyring.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.Unbinder;

import com.lanratra.ibraceletplus.jyring.BaseFragment;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.adapter.SimpleAdaptarMain;
import com.lanratra.ibraceletplus.jyring.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.jyring.widget.BatteryView2;
import com.lanratra.ibraceletplus.jyring.widget.ButtonManager;
import com.lanratra.ibraceletplus.jyring.widget.OxygenIndicatorView;
import com.lanratra.ibraceletplus.jyring.widget.ProgressView;
import com.lanratra.ibraceletplus.jyring.widget.VerticalBarChart;
import com.lanratra.ibraceletplus.jyring.widget.WalkView2;
import com.lanratra.ibraceletplus.jyring.widget.calendarcard.CalendarCardTiny;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Home dashboard fragment. Its views are bound by ButterKnife, and device updates arrive as
 * broadcasts handled in br. The close runnables switch measurement modes off through
 * DupMainActivity.mService.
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
    private TextView tvEcgHeart;
    private TextView tvEcgHealth;
    private Unbinder unbinder;
    private View view;
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = this.getClass().getSimpleName();

    private boolean bClickShare = false;

    private SimpleDateFormat sdf;
    private Calendar calendar_start;
    private Calendar calendar_due_date;
    private SimpleAdaptarMain saType;

    private OxygenIndicatorView oivIndicator;
    private ButtonManager buttonManager;
    private long lastReceiveTimestamp;
    private int receiveCnt;

    /**
     * A Handler made without a Looper is bound to the looper of the thread that creates the
     * fragment, so runnables posted to it run on that thread.
     */
    private final Handler handlerClose = new Handler();
    /**
     * Switches heart-rate mode off on the service. A null service returns quietly, and any
     * exception from the call is only logged, so it never escapes run.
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
     * This runnable and the next one both switch blood-pressure mode off the same way. They differ
     * only in their log text.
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
     * Only RemoteException is caught here. Any other exception thrown by setTemperatureMode
     * propagates out of run.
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

    private boolean isFragmentVisible = false;

    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            String action = i.getAction();
            // The intent must carry an action, because switching on a null String throws
            // NullPointerException. Actions not listed here are ignored.
            switch (action) {
                case "jringACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END":
                case "jringACTION_NOTIFY_BLE_SYNC_DATE_TIME":
                case "jringACTION_NOTIFY_BLE_SYNC_TOTAL_DATA_END":
                case "jringACTION_NOTIFY_BLE_SYNC_DATA_END":
                    // handle the synced data in the background, keeping the broadcast alive until done
                    final BroadcastReceiver.PendingResult result = goAsync();
                    new BleTask(result, i, FragmentMain.this).execute();
                    break;
                case "jringACTION_NOTIFY_BLE_SYNC_DATA_START":
                    //同步时展示数据
                    tvToday.setText(getString(R.string.device_sync) + " " + progress + "%");
                    break;
                case "jringRUN_DATA_BROADCAST":
                    int timeWalk = i.getIntExtra("time_walk", 0);
                    //初始化运动时间
                    tvTime.setText((timeWalk / 3600) + "'" + ((timeWalk % 3600) / 60) + "\"");
                    pbTime.setProgress(timeWalk);
                    break;
                case "jringFUNCTION_CHANGED":
                    updateType();
                    saType.notifyDataSetChanged();
                    break;
                case "jringACTION_NOTIFY_DEVICE_FIRMWARE_VERSION":
                    i.getStringExtra("version");
                    String cid = i.getStringExtra("cid");
                    String did = i.getStringExtra("did");
                    updateDeviceImageByType(cid, did);
                    break;
                case "jringSENSORDATA_BROADCAST":
                    // A missing state extra defaults to 1, so such an intent is handled as a live
                    // reading. Only 0 schedules the heart-rate close task and stops the current
                    // measurement.
                    int state = i.getIntExtra("state", 1);
                    saveLog("receive ACTION_NOTIFY_SENSOR_DATA sHeart : " + state);
                    //未开启
                    if (state == 0) {
                        saveLog("startCloseHeartTask when state : " + state);
                        startCloseHeartTask(1, 1500);
                        buttonManager.stopCurrent();
                    } else {
                        int data = i.getIntExtra("data", 0);
                        saveLog("initHeartTask data : " + data);
                        initHeartTask(data);
                    }
                    break;
                case "jringBATTERYDATA_BROADCAST":
                    // A missing battery extra shows as 0 on both the bar and the text.
                    int battery = i.getIntExtra("battery", 0);
                    int sv = i.getIntExtra("state", 0);
                    bvBattery.setProgress(0, battery, 0);
                    tvBattery.setText(battery + "%");
                    saveLog("Receive action ACTION_NOTIFY_BATTERY_DATA : battery = " + battery + ", state = " + sv);
                    // Only a state of exactly 1 means charging. Any other value, including a
                    // missing extra, clears the charging mark.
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
                    // Same rule as the sensor case: only an explicit state of 0 stops the
                    // measurement. Anything else is read as results, and each missing value
                    // defaults to 0.
                    int bpState = i.getIntExtra("state", 1);
                    if(bpState == 0) {
                        buttonManager.stopCurrent();
                    } else {
                        int sbp = i.getIntExtra("systolic", 0);
                        int dbp = i.getIntExtra("diastolic", 0);
                        int bo = i.getIntExtra("oxygen", 0);
                        int bf = i.getIntExtra("fatigue", 0);
                        // stress is read as an int, so widening it to float and casting back for
                        // initPressureTask loses nothing.
                        float bs = i.getIntExtra("stress", 0);
                        float sugar = i.getFloatExtra("sugar", 0.0f);
                        i.getIntExtra("hrv", 0);
                        initBloodTask(sbp, dbp, bo, bf);
                        initPressureTask((int) bs);
                        initBloodSugarTask(sugar);
                    }
                    break;
                case "jringTEMPERATURE_DATA_BROADCAST":
                    buttonManager.stopCurrent();
                    int surfaceTemperature = i.getIntExtra("surfaceTemp", -32767);
                    int bodyTemperature = i.getIntExtra("bodyTemp", -32767);

                    // Temperatures arrive in hundredths of a degree, so 3650 becomes 36.5. The
                    // -32767 default for a missing extra becomes -327.67.
                    float surfaceTemperature1 = ((float) surfaceTemperature) / 100;
                    float bodyTemperature1 = ((float) bodyTemperature) / 100;
                    // Both readings must exceed 1 before anything is saved or initTempTask runs,
                    // so a missing extra or a zero reading leaves the last saved values in place.
                    // The current measurement is stopped either way.
                    if(surfaceTemperature1 > 1 && bodyTemperature1 > 1) {
                        dupMainActivity.sharedPreferences.put("DATA_LAST_SURFACETEMP", String.valueOf(surfaceTemperature1));
                        dupMainActivity.sharedPreferences.put("DATA_LAST_BODYTEMP", String.valueOf(bodyTemperature1));
                        initTempTask(0);
                    }
                    break;
                case "jringWALK_DATA_BROADCAST":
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
     * Shared instance from getInstance, held for the lifetime of the fragment.
     */
    private final IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    private final ArrayList<HashMap<String, Object>> alhmMain = new ArrayList<>();
    private Calendar calenderToday = Calendar.getInstance();

    private int indexCurrent = -1;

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

    protected int delay_show_ui_timeout = 10;

    private int indexStep = -1;
    private int indexSleep = -1;
    private int indexHealth = -1;
    private int indexHeart = -1;
    private int indexBlood = -1;
    private int indexOxygen = -1;
    private int indexSport = -1;
    private int indexEcg = 5;
    private int indexTemperature = 6;

    private int menstruation_length_data = 2;
    private int menstruation_period_data = 30;
    private String menstruation_start_data = "2017-11-06";
    private String child_sex_data = "1";
    private String child_birthday_data = "2017-11-06";
    private String due_date_data = "2017-11-06";
    private long period_ovulation_day;
    private int type = 1;
    private boolean isTest = false;

    private DupMainActivity dupMainActivity;

    private float axisMaxValue = 120f;
    private float axisMinValue = 0f;

    private int progress = 0;
    private int progressSync = 0;
    private int timeProgress = 0;

    private final ArrayList<SportHistoryItem> alSport = new ArrayList<>();
    /**
     * Computed once when the fragment is built, as an RFC 822 offset such as +0800. A later time
     * zone or daylight-saving change is not picked up by this instance.
     */
    private final String timezone = new SimpleDateFormat("Z").format(new Date());

    private float temperatureMax = 0f;

    private float data = 0f;
    /**
     * Only what 2 has an effect: it stores msg.obj in data. That object must be a Float, since a
     * null fails on unboxing and any other type throws ClassCastException.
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

    private ColumnChartData ccdOxygen = new ColumnChartData();

    //血压数据处理
    private boolean bBloodPressure = false;

    //疲劳
    private ColumnChartData ccdFatigue = new ColumnChartData();

}
