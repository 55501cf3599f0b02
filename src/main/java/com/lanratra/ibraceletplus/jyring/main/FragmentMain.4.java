package com.lanratra.ibraceletplus.jyring.main;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import butterknife.BindView;

import com.lanratra.ibraceletplus.jyring.BaseFragment;
import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.adapter.SimpleAdaptarMain;
import com.lanratra.ibraceletplus.jyring.util.ConvertUtil;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.widget.BloodPressureView;
import com.lanratra.ibraceletplus.jyring.widget.ButtonManager;
import com.lanratra.ibraceletplus.jyring.widget.ProgressView;
import com.lanratra.ibraceletplus.jyring.widget.TestButton;
import com.lanratra.ibraceletplus.jyring.widget.calendarcard.CalendarCardTiny;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.view.ColumnChartView;

public class FragmentMain extends BaseFragment implements OnFragmentSelectedListener {
    @BindView(R.id.gvMain) GridView gvMain;
    private final IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    private View view;
    private DupMainActivity dupMainActivity;

    @BindView(R.id.sport_tasks_view) ProgressView vSport;
    @BindView(R.id.ccvSleep) ColumnChartView ccvSleep;
    @BindView(R.id.ccvSleepTiny) ColumnChartView ccvSleepTiny;
    @BindView(R.id.ccvSport) ColumnChartView ccvSport;
    @BindView(R.id.tvSleep) TextView tvSleep;

    private final ArrayList<HashMap<String, Object>> alhmMain = new ArrayList<>();
    private SimpleAdaptarMain saType;
    private Calendar calenderToday = Calendar.getInstance();
    private int indexCurrent = -1;
    private String macid = "";
    private String mid = "";
    private float height = 0;
    private float weight = 0;
    private int indexSleep = -1;
    private ButtonManager buttonManager;

    @BindView(R.id.ivHeartAnimate) ImageView ivHeartAnimate;
    @BindView(R.id.ivBloodOxygenAnimate) ImageView ivBloodOxygenAnimate;
    private TextView tvEcgHeart, tvEcgHealth;
    @BindView(R.id.bTest) Button bTest;
    @BindView(R.id.female_CalendarCard) CalendarCardTiny female_CalendarCard;
    @BindView(R.id.tvFemailReminder) TextView tvFemailReminder;
    private SimpleDateFormat sdf;
    private Calendar calendar_start;
    private Calendar calendar_due_date;
    private int type = 1; // 女性类型（备孕/怀孕）

    private void initView(){
        // Integer.valueOf throws NumberFormatException if the stored BLE state is not a number.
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
        List<AxisValue> axisValuesList = new ArrayList<>();
        new Axis().setValues(axisValuesList);
        data.setSubSpace(0);
        data.setFillRatio(1.5f);
        // With interaction off, the chart ignores touch, so it cannot be zoomed or scrolled.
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
        // Unlike the two sleep charts, this axis is attached to the chart as its bottom X axis.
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
            // Each pass first blanks the date number and resets the base background. Only the
            // state branches below add a style, so a day with state -1 or no date keeps this base
            // look.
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
                        // DealWithDate truncates item.getDate() in place.
                        int state = DealWithDate(calendarDeal);
                        switch (state) {
                            case 0:
                                tvItemNum.setTextColor(getResources().getColor(R.color.black));
                                if (item.isToday()) {
                                    tvItemNum.setBackground(getResources().getDrawable(R.drawable.bg_female_safety_tiny_today));
                                    // Only the today cell writes the reminder text, so the
                                    // reminder follows today's state whenever today is rendered.
                                    tvFemailReminder.setText(R.string.female_reminder_security_period);
                                } else {
                                    tvItemNum.setBackground(getResources().getDrawable(R.drawable.bg_female_safety_tiny));
                                }
                                break;
                            case 1:// 月经期
                            // State 1 (first menstruation) and state 2 (later menstruation) share
                            // one style.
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
                        // Hours, minutes and seconds are cleared but milliseconds are not, the
                        // same way calendar_due_date is prepared.
                        calendarNow.set(Calendar.HOUR_OF_DAY, 0);
                        calendarNow.set(Calendar.MINUTE, 0);
                        calendarNow.set(Calendar.SECOND, 0);
                        long time_diff = calendar_due_date.getTimeInMillis();
                        long time_now = calendarNow.getTimeInMillis();
                        long days = (time_now - time_diff) / (1000 * 3600 * 24);
                        // A cell is marked only when its time is after the due-date midnight and
                        // less than 24 hours later.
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
        ImageView ivHeartAnimate = view.findViewById(R.id.ivHeartAnimate);
        // The start callback returns whether the command reached the device. The stop callback is
        // a Runnable, so the result of startTestHeart(false) is dropped.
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
        // sbpData and dbpData are paired by index and must stay the same length, 11 each here.
        int[] sbpData = {120, 118, 125, 0, 130, 0, 0, 0, 0, 125, 135};
        int[] dbpData = {80, 79, 82, 0, 85, 0, 0, 0, 0, 85, 90};
        bpView.setData(sbpData, dbpData);
    }

    private void initTarget() {
        // Boolean.parseBoolean treats any stored value other than "true" (in any case) as false.
        boolean FUNCTION_NEW_DISTANCE = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"));
        boolean FUNCTION_NEW_DISTANCE3 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
        String DistanceUnit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        // 目标步数
        int step_target = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));
        String sStepUnit = getString(R.string.unit_step);
        // Any positive goal uses the plural unit; a goal of 0 or below keeps the singular.
        if (step_target > 0)
            sStepUnit = getString(R.string.unit_steps);

        float kcal = ConvertUtil.getCalorie(ConvertUtil.getDistance(step_target, height), weight);
        float distance = ConvertUtil.getDistance(step_target, height);
        if (FUNCTION_NEW_DISTANCE) {
            distance = ConvertUtil.getDistance2(step_target, height);
            kcal = ConvertUtil.getCalorie(ConvertUtil.getDistance2(step_target, height), weight);
        }
        // This is checked after FUNCTION_NEW_DISTANCE, so when both flags are set the third
        // formula wins for both distance and calories.
        if (FUNCTION_NEW_DISTANCE3) {
            distance = ConvertUtil.getDistance3(step_target, height);
            kcal = ConvertUtil.getCalorie3(ConvertUtil.getDistance3(step_target, height), weight);
        }
        String distanceUnitString = getString(R.string.unit_km);
        // Only "1" selects miles, and any other stored value stays in kilometres. The int cast
        // drops the fraction after conversion.
        if (DistanceUnit.equals("1")) {
            distance = (int) (distance * CommonAttributes.KM2MILE);
            distanceUnitString = getString(R.string.unit_mile);
        }
        ((TextView) view.findViewById(R.id.tvWalkStepTarget)).setText("/" + String.valueOf(step_target) + sStepUnit);
        ((TextView) view.findViewById(R.id.tvWalkCaloriesTarget)).setText("/" + String.format("%.0f", kcal) + getString(R.string.unit_kcal));
        ((TextView) view.findViewById(R.id.tvWalkDistanceTarget)).setText("/" + String.format("%.0f", distance / 1000) + distanceUnitString);
    }

    /**
     * Returns true only when the command was sent to a connected service. A missing service, no
     * Bluetooth link or any exception gives false.
     */
    private boolean startTestBloodOxygen(boolean start) {
        try{
            if (DupMainActivity.mService != null && DupMainActivity.mService.isConnectBt())
                DupMainActivity.mService.setSpoMode(start);
            else {
                Toast.makeText(dupMainActivity, R.string.state_disconnected_tips, Toast.LENGTH_SHORT).show();
                saveLog("startTestBloodOxygen is disconnected");
                // Only a failed start stops the running animation; a failed stop just shows the
                // toast and writes the log.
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
            // A pending runnableCloseTemperature is cancelled only after a start or stop command
            // was sent. The disconnected and exception paths leave it scheduled.
            handlerClose.removeCallbacks(runnableCloseTemperature);
            return true;
        }catch (Exception ex){
            saveLog("FragmentMain startTestTemp: " + ex.getMessage());
            return false;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    private final Handler handlerClose = new Handler();

    private int menstruation_length_data = 2;           // 经期持续时长
    private int menstruation_period_data = 30;          // 经期间隔时长
    private String menstruation_start_data = "2017-11-06";// 末次月经第一天
    private String child_sex_data = "1";                // 孩子性别
    private String child_birthday_data= "2017-11-06";   // 孩子生日
    private String due_date_data = "2017-11-06";        // 预产期开始
    private long period_ovulation_day;                  // 排卵日（计算用，不用新增数据库字段）

    private void initFemaleData() {
        type = 1;
        // parseInt throws NumberFormatException on a non-numeric stored value, and nothing here
        // catches it.
        menstruation_length_data = Integer.parseInt(iBraceletplusHelper.getRunningData("female_reminder_menstruation_length", "3"));         // 经期持续时长
        menstruation_period_data = Integer.parseInt(iBraceletplusHelper.getRunningData("female_reminder_menstruation_period", "30"));         // 经期间隔时长
        menstruation_start_data = iBraceletplusHelper.getRunningData("female_reminder_menstruation_start", "2022-10-01"); // 末次月经第一天
        child_sex_data = iBraceletplusHelper.getRunningData("female_reminder_child_sex", "1");                            // 孩子性别
        child_birthday_data= iBraceletplusHelper.getRunningData("female_reminder_child_birthday", "2017-11-06");                // 孩子生日
        due_date_data = iBraceletplusHelper.getRunningData("female_reminder_due_date_start", "2017-11-06");                    // 预产期开始

        // If a date fails to parse, its calendar keeps the current time and is then cut back to
        // today's midnight. A failed first parse also skips the due date.
        calendar_start = Calendar.getInstance();
        calendar_due_date = Calendar.getInstance();
        // Parsing uses the default locale and time zone, so both dates mean local midnight.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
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

        // With the default period of 30 this gives 11.
        period_ovulation_day = menstruation_period_data - 19; // 已知排卵日是经期周期前第19日到前第10日期间
    }

    /**
     * Classifies one day against the cycle that starts at calendar_start: -1 before the start, 1
     * inside the first menstruation, 2 inside any later menstruation, 3 inside an ovulation
     * window, 0 otherwise. With length 3, period 30 and start 2022-10-01, Oct 1 to Oct 3 give 1,
     * Oct 12 (day 11) gives 3, Oct 31 (day 30) gives 2, and Nov 12 (day 42) gives 3.
     */
    private int DealWithDate(Calendar calendar) {
        // This truncates the caller's own Calendar in place, not a copy.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long time_start = calendar_start.getTimeInMillis();
        long time_now = calendar.getTimeInMillis();
        // 以第一个月经期为起点
        if (time_now < time_start) {// 超出设定则不进行操作
            return -1;
        }

        // This gives whole days, rounded down. 1000 * 3600 * 24 = 86,400,000 still fits in an int.
        long days = (time_now - time_start) / (1000 * 3600 * 24);
        // Days count from 0, so a length of 3 covers days 0, 1 and 2.
        if (days <= menstruation_length_data - 1) {// 月经期判断条件
            return 1;
        }

        // menstruation_period_data must be positive, because 0 makes this division and the modulo
        // below throw ArithmeticException. days is never negative at this point, so flag >= 0
        // always holds.
        long flag = days / menstruation_period_data;
        long period_start = period_ovulation_day - 19;
        long period_end = period_ovulation_day - 10;
        if (flag >= 0) {
            long days_interval = days % menstruation_period_data;
            if (days_interval <= menstruation_length_data - 1) {// 月经期判断条件
                return 2;
            } else {
                // The window runs from 19 to 10 days before the next cycle start. With period 30
                // that is days 11..20 for flag 0 and days 41..50 for flag 1.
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
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // queuing behind them on the serial default executor.
            new initStepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, blRun);
        }

        public void initSleepTask(){
            new initSleepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        private void initSleep(){
            // Does nothing unless the sleep entry is the current one.
            if (indexCurrent != indexSleep) return;
            int sleep = initSleepWithParams(0,1,1440,3600);
            // Converts minutes to HH:MM, so 485 gives "08:05".
            String sTime = String.format(Locale.getDefault(), "%1$02d:%2$02d", sleep/60, sleep%60);

            // Query bounds are in seconds and shifted by DupMainActivity.getSleepOffset(). The end
            // stops one second before the offset-1 boundary, so that boundary second belongs to
            // the next window.
            long timeStartFix = (DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime()/1000) + DupMainActivity.getSleepOffset();
            long timeEndFix = (DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime()/1000) + DupMainActivity.getSleepOffset() - 1;
            // The cast makes 1/240 a float division, about 0.00417. Without it, integer division
            // would pass 0.
            HashMap<Float, Float> sport_now = getSleep(iBraceletplusHelper.querySportHistory(macid, mid, 2, timeStartFix, timeEndFix), 1, 100, timeStartFix, (float) 1/240);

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

}
