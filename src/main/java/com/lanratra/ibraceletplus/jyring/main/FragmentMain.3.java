package com.lanratra.ibraceletplus.jyring.main;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import butterknife.BindView;
import butterknife.OnItemClick;

import com.lanratra.ibraceletplus.jyring.BaseFragment;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.adapter.SimpleAdaptarMain;
import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.jyring.bean.EcgRecord2;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.widget.BatteryView2;
import com.lanratra.ibraceletplus.jyring.widget.ButtonManager;
import com.lanratra.ibraceletplus.jyring.widget.ProgressView;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.ColumnChartData;

public class FragmentMain extends BaseFragment implements OnFragmentSelectedListener {
    @BindView(R.id.gvMain)
    GridView gvMain;

    @BindView(R.id.cvOxygen)
    LinearLayout cvOxygen;

    @BindView(R.id.cvHeart)
    LinearLayout cvHeart;

    @BindView(R.id.cvPressure)
    LinearLayout cvPressure;

    @BindView(R.id.cvBloodSugar)
    LinearLayout cvBloodSugar;

    @BindView(R.id.cvTemperature)
    LinearLayout cvTemperature;

    @BindView(R.id.cvFemailReminder)
    LinearLayout cvFemailReminder;

    @BindView(R.id.tvBattery)
    TextView tvBattery;

    @BindView(R.id.bvBattery)
    BatteryView2 bvBattery;

    @BindView(R.id.llDeviceRing)
    LinearLayout llDeviceRing;

    @BindView(R.id.ivDeviceRing)
    ImageView ivDeviceRing;

    @BindView(R.id.cvBloodPressure)
    LinearLayout cvBloodPressure;

    @BindView(R.id.tvToday)
    TextView tvToday;

    @BindView(R.id.llNoDevice)
    LinearLayout llNoDevice;

    @BindView(R.id.sport_tasks_view)
    ProgressView vSport;

    @BindView(R.id.bTest)
    Button bTest;

    private TextView tvEcgHeart;

    private SimpleAdaptarMain saType;

    private DupMainActivity dupMainActivity;

    private long lastReceiveTimestamp;
    private int receiveCnt;
    private final IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    private final ArrayList<HashMap<String, Object>> alhmMain = new ArrayList<>();

    private Calendar calenderToday = Calendar.getInstance();

    private View view;
    /**
     * -1 means no item has been chosen yet.
     */
    private int indexCurrent = -1;

    private int stepGoal = 0;

    private String mid = "", macid = "";

    private float height = 0.0F;
    private float weight = 0.0F;

    private float hrRest = 0;

    private ArrayList<Integer> alColorBar = new ArrayList<>();
    private ArrayList<Integer> alBack = new ArrayList<>();

    private int indexStep = -1, indexSleep = -1, indexHealth = -1, indexHeart = -1,
            indexBlood = -1, indexSport = -1;
    private int indexEcg = 5, indexTemperature = 6;

    private ButtonManager buttonManager;

    private ColumnChartData ccdOxygen = new ColumnChartData();

    private void initData() {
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
        // LocalBroadcastManager delivers only broadcasts sent inside this process with these exact
        // action strings.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(br, i);

        //心率控件  画图
        initHeartControl();

        //血氧控件  画图
        initOxygenControl();

    }

    //初始化 心率控件  画图
    private void initHeartControl() {
        String strBirth = iBraceletplusHelper.getRunningData("Birthday", "1990-01-01");
        // Only a value of exactly ten characters is used; otherwise hrRest keeps its previous
        // value, 0 on first use.
        if (strBirth.length() == 10) {
            String strToday = DateUtil.getDateString(new Date(), 0, 0);
            int today = Integer.parseInt(strToday);

            // If the first four characters are not a number, 18 is used in their place.
            int intBirth = 18;
            try {
                intBirth = Integer.parseInt(strBirth.substring(0, 4));
            } catch (Exception e) {
                saveLog("DetailHeartActivity initData: " + e.getMessage());
                e.printStackTrace();
            }
            int old = today - intBirth;
            // Half of 220 minus the difference; a difference of 30 gives (220 - 30) * 0.5 = 95.
            hrRest = (220 - old) * 0.5f;
        }
    }

    //血氧控件  画图
    private void initOxygenControl() {
        //---------------------------------------------------------
        Axis axisBottom = new Axis();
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
        loadDemoSleepTask cst = new loadDemoSleepTask();
        // The thread pool executor lets this task run beside other AsyncTasks instead of queueing
        // behind them on the serial default.
        cst.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initCommon() {

        calenderToday = Calendar.getInstance();
        calenderToday.setTime(new Date());

        // The host activity must be a DupMainActivity, or this cast throws ClassCastException.
        dupMainActivity = (DupMainActivity) getActivity();

        String strHeight = iBraceletplusHelper.getRunningData("Height", "170");
        // The stored text must be numeric; parseFloat and parseInt throw NumberFormatException
        // otherwise. The defaults apply only when no value is stored.
        height = Float.parseFloat(strHeight);

        String strWeight = iBraceletplusHelper.getRunningData("Weight", "60");
        weight = Float.parseFloat(strWeight);

        mid = dupMainActivity.getMid();
        macid = dupMainActivity.getMacid();

        String strGoal = iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000");
        stepGoal = Integer.parseInt(strGoal);

        Date myDate = calenderToday.getTime();
        String strToday = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(myDate);
        tvToday.setText(strToday);

        // Reset on every initialisation, so counts do not carry over from an earlier run.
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
            // The cid and did keys use the address without colons, so 12:34:56:78:9A:BC gives
            // cid123456789ABC.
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
        // Only state 1 shows the battery as charging.
        bvBattery.setCharging(batteryState == 1);
    }

    //根据功能更新主界面类型和项数
    private void updateType() {
        alhmMain.clear();
        alColorBar.clear();
        // alColorBar and alBack are filled in step with alhmMain, so one index selects the name,
        // colour and background of the same item.
        alBack.clear();

        indexStep = -1;
        indexSleep = -1;
        indexHealth = -1;
        indexHeart = -1;
        indexBlood = -1;
        indexSport = -1;
        // The ECG and temperature indices are reset to fixed values and are not taken from list
        // positions, unlike the others.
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

            // With no device the female reminder flag is false, so the reminder card stays hidden
            // whatever the gender setting.
            hasFemaleReminder = false;

        }
        //设备有效
        else {
            String strFunction;
            iBraceletplusHelper.getRunningData("FUNCTION_BLOOD", "false");
            iBraceletplusHelper.getRunningData("FUNCTION_BLOOD_ONLY", "false");
            iBraceletplusHelper.getRunningData("FUNCTION_BLOOD_OXYGEN", "false");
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
            // Gender 1 hides the card whatever the function flags say; a non-numeric stored value
            // makes Integer.valueOf throw.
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
        // On the first call indexCurrent can still be -1 with a device present; item 0 is then
        // highlighted while indexCurrent stays -1, so a later tap on position 0 still counts as a
        // change.
        if (indexCurrent == -1)
            alhmMain.get(0).put("bSelect", true);
        else
            alhmMain.get(indexCurrent).put("bSelect", true);
        // One column per item keeps all items in a single row.
        gvMain.setNumColumns(alhmMain.size());
    }

    //点击Type
    @OnItemClick(R.id.gvMain)
    void OnItemClickGvMain(AdapterView<?> a, View view, int position, long id) {
        // A tap on the already selected item is ignored. GridView positions are never negative, so
        // while indexHealth is -1 the second clause never holds.
        if (indexCurrent != position || indexCurrent == indexHealth) {
            if (buttonManager != null)
                buttonManager.stopCurrent();
            indexCurrent = position;
            try {
                for (int i = 0; i < alhmMain.size(); i++) {
                    // Exactly one item ends with bSelect true, the one matching indexCurrent.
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

    private void initMain() {

        // The bottom labels are cleared with an empty map before the tasks fill them again.
        if (vSport != null) {
            HashMap<String, String> hmBottom = new HashMap<>();
            vSport.setProgressBottom(hmBottom);
        }
        // All tasks share one try block, so an exception in one skips every task after it.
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

    private void initEcg() {
        if (vSport != null)
            vSport.setBackground("0", "", getString(R.string.ecg_hrv_health), "");

        // Reset to 0 first so no earlier value is left showing when no record is found.
        tvEcgHeart.setText(String.valueOf(0));

        // Milliseconds to seconds, as the ECG query takes seconds.
        long timestamp_task_start = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000;
        // One second before offset 1 keeps a record stamped exactly at the next day's start out of
        // this day.
        long timestamp_task_end = DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime() / 1000 - 1;
        ArrayList<EcgRecord2> data = iBraceletplusHelper.queryEcgRecords2(macid, mid, timestamp_task_start, timestamp_task_end);
        if (data.size() > 0) {
            // Only the first record returned is shown; which one that is depends on the query's
            // order.
            EcgRecord2 ecgRecord2 = data.get(0);
            tvEcgHeart.setText(String.valueOf(ecgRecord2.heartRate));
            vSport.setBackground(String.valueOf(ecgRecord2.healthScore), "", getString(R.string.ecg_hrv_health), "");
            // A 0 to 100 score is mapped onto a 360 degree ring; 75 gives 270.
            vSport.setProgress(0, (float) ecgRecord2.healthScore * 360.0f / 100.0f, 0);
        }
        bTest.setVisibility(View.VISIBLE);
    }

}
