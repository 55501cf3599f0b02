package com.lanratra.ibraceletplus.jyring.main;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.BindView;

import com.lanratra.ibraceletplus.jyring.BaseFragment;
import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.jyring.util.ConvertUtil;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.widget.ProgressView;
import com.lanratra.ibraceletplus.jyring.widget.WalkView2;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

public class FragmentMain extends BaseFragment implements OnFragmentSelectedListener
{
    private View view;

    /**
     * These are ring angles in degrees. progress is capped at 360, and timeProgress is not capped.
     */
    private int progress = 0, timeProgress = 0;

    @BindView(R.id.tvWalkStep)
    TextView tvWalkStep;
    @BindView(R.id.tvCalor)
    TextView tvCalor;
    @BindView(R.id.tvWalkCalories)
    TextView tvWalkCalories;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvUnitDistance)
    TextView tvUnitDistance;
    @BindView(R.id.tvWalkDistance)
    TextView tvWalkDistance;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.pbCalor)
    ProgressBar pbCalor;
    @BindView(R.id.pbDistance)
    ProgressBar pbDistance;
    @BindView(R.id.pbTime)
    ProgressBar pbTime;
    @BindView(R.id.ccvSleep)
    ColumnChartView ccvSleep;
    @BindView(R.id.ccvSleepTiny)
    ColumnChartView ccvSleepTiny;
    @BindView(R.id.tvSleep)
    TextView tvSleep;
    @BindView(R.id.tvHeartCurrent)
    TextView tvHeartCurrent;
    @BindView(R.id.walk_view)
    WalkView2 walkView;
    @BindView(R.id.bTest)
    Button bTest;
    @BindView(R.id.sport_tasks_view)
    ProgressView vSport;

    private final IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    /**
     * Entries are indexed by indexCurrent, and the selected entry must hold a "tvName" value.
     */
    private final ArrayList<HashMap<String, Object>> alhmMain = new ArrayList<>();
    
    private Calendar calenderToday = Calendar.getInstance();

    /**
     * The tasks update the UI only while this equals indexStep.
     */
    private int indexCurrent = -1;

    
    private int stepGoal = 0;
    
    private String macid = "";
    
    private String mid = "";
    
    private float height = 0.0f;
    private float weight = 0.0f;

    /**
     * The delay is in milliseconds before each task posts its UI update to the main thread.
     */
    protected int delay_show_ui_timeout = 10;

    private int indexStep = -1;

    /**
     * This task computes today's step, distance, calorie and active-minute figures off the main
     * thread, then fills the step views after the delay. It always returns null, and onPostExecute
     * ignores the result.
     */
    private class initStepTask extends AsyncTask<Boolean, Integer, String>
    {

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

                // Work is done only while the step page is selected. Otherwise the empty string is
                // returned and the posted UI update returns early for the same reason.
                if (indexCurrent != indexStep)
                {
                    return "";
                }

                boolean current = params[0];
                // The window covers calenderToday from its start to its last second, inclusive.
                long start = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000;
                long end = (DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000) + 86400 - 1;
                
                ArrayList<SportHistoryItem> alSportInitSteps = iBraceletplusHelper.querySportHistory(macid, mid, 1, start, end);
                
                int count = 0;
                for (int i = 0; i < alSportInitSteps.size(); i++)
                {
                    count += alSportInitSteps.get(i).getStep();
                }


                float cal_distance = ConvertUtil.getDistance(count, height);
                String FUNCTION_NEW_DISTANCE = iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false");
                if (Boolean.parseBoolean(FUNCTION_NEW_DISTANCE))
                {
                    cal_distance = ConvertUtil.getDistance2(count, height);
                }
                // Calorie uses whichever distance was chosen so far. The third flag below replaces
                // both distance and calorie, so it wins over the first flag.
                float cal_calorie = ConvertUtil.getCalorie(cal_distance, weight);
                String FUNCTION_NEW_DISTANCE3 = iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false");
                if (Boolean.parseBoolean(FUNCTION_NEW_DISTANCE3))
                {
                    cal_distance = ConvertUtil.getDistance3(count, height);
                    cal_calorie = ConvertUtil.getCalorie3(cal_distance, weight);
                }

                step = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_STEP" + macid, "0"));
                distance = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_DISTANCE" + macid, "0"));
                calorie = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_CALORIE" + macid, "0"));
                
                // The stored step total wins. The sum from history is used only when the stored
                // value is zero and the caller passed true.
                if(step == 0 && current)
                {
                    step = count;
                    distance = (int) cal_distance;
                    calorie = (int) cal_calorie;
                }
                
                int dbStep = alSportInitSteps.size();
                time = dbStep;

                // With steps but no history rows, the time shows one minute instead of zero.
                if(step > 0 && dbStep == 0)
                {
                    time = 1;
                }

                int timeMax = 120;

                // Here 120 minutes map to a full 360-degree ring, so 60 minutes gives 180. Unlike
                // progress, this value is not capped.
                timeProgress = time * 360 / timeMax;
                // stepGoal must be positive. With zero, the division throws ArithmeticException,
                // which reaches the generic catch with the remaining fields left at their last
                // values. For example, 2000 steps with a goal of 8000 gives 90 degrees.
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

                    // The conversion truncates to an int after applying KM2MILE.
                    distance = (int)(distance * CommonAttributes.KM2MILE);// km to mile
                    unitText = getString(R.string.unit_mile);
                }
                
                String stepTarget = iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000");

                target = Integer.parseInt(stepTarget);
                note = stepTarget;
                // The percent uses stepGoal and is not capped. For example, 12000 of 8000 shows
                // 150%.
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
                    // This is checked again because the selected page can change during the
                    // background work and the delay.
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

                        // Integer division drops the last digit before the float division by 100.
                        // For example, 12345 shows as 12.34.
                        tvDistance.setText("" + distance / 10 / 100f);

                        tvUnitDistance.setText(unitText);
                        tvWalkDistance.setText(distance / 10 / 100f + unitText);

                        // For example, 75 minutes shows as "01:15".
                        tvTime.setText(String.format("%1$02d:%2$02d", time / 60, time % 60));

                        tvWalkStep.setText(String.valueOf(step));

                        if (pbCalor != null) {
                            pbCalor.setProgress(progress);
                        }
                        if (pbDistance != null) {
                            pbDistance.setProgress(progress);
                        }
                        if (pbTime != null) {
                            // This bar gets the raw minute count, not the 360-degree value.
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
    
    /**
     * This task builds one chart column per minute of sleep data plus separator columns, totals
     * deep and light minutes, and computes the pie values for the selected day.
     */
    private class initSleepTask extends AsyncTask<Boolean, Integer, String>
    {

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
                // The window runs from the start of today plus the sleep offset to the same point
                // a day later, minus one second.
                long start = DateUtil.getDateOffset(new Date(), 0).getTime() / 1000 + DupMainActivity.getSleepOffset();
                long end = (DateUtil.getDateOffset(new Date(), 1).getTime() / 1000) + DupMainActivity.getSleepOffset() - 1;
                alSportInitSleep = iBraceletplusHelper.querySportHistory(macid, mid, 2, start, end);
                saveLog("[debug: sleep] query sleep info : start = " + DateUtil.longToTimeString(start * 1000) + ", end = " + DateUtil.longToTimeString(end * 1000) + ", sleep items = " + alSportInitSleep.size());
                ccd = ccvSleep.getChartData();
                ccdTiny = ccvSleepTiny.getChartData();
                
                int dbSleepCount = alSportInitSleep.size();
                int dbOffset = 0;
                int dbEnd = 0;
                // axis points: chart start and last minute, none without sleep data
                int[] sleepOffsets = new int[0];
                if (dbSleepCount > 0) {
                    //offset时间
                    dbOffset = (int) (alSportInitSleep.get(0).getTimestamp() - start) / 60;
                    dbEnd = (int) (alSportInitSleep.get(dbSleepCount - 1).getTimestamp() - start) / 60;
                    sleepOffsets = new int[]{0, dbEnd - dbOffset};
                    // There is one slot per minute, counting both ends. For example, records at 30
                    // and 450 minutes after start give dbOffset 30, dbEnd 450, axis points 0 and
                    // 420, and 421 slots.
                    dbSleepCount = dbEnd - dbOffset + 1;
                }
                int[] sleepStates = new int[dbSleepCount];
                for (int i = 0; i < sleepStates.length; i++) {
                    sleepStates[i] = 0;
                }

                for (int i = 0; i < alSportInitSleep.size(); i++) {
                    //从整个图表的起点到当前时刻的时间段,以分钟数递增，一分钟作为一个值
                    int currentMinute = (int) (alSportInitSleep.get(i).getTimestamp() - start) / 60 - dbOffset;
                    int state = alSportInitSleep.get(i).getStep();
                    sleepStates[currentMinute] = state;
                    // States of 80 and above count as deep, 1 to 79 as light, and 0 as wake.
                    // Negative states are not counted.
                    if(state >= 80) {
                        countDeep++;
                    } else if(state >= 1) {
                        countLight++;
                    } else if(state >= 0) {
                        countWake++;
                    }
                }
                countTotal = countDeep + countLight;
                // Wake time is recomputed as every minute of the span not counted as deep or
                // light, which replaces the per-record wake count above. Adding one when the
                // result is positive counts the inclusive last minute. Same-minute records can
                // push deep plus light above the span, so the result is clamped at zero.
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
                        // Only the label of the last axis point moves one minute later. Its
                        // position stays at the last slot, so the label names the end of that
                        // minute.
                        offset += 1;
                    }
                    axisValues.add(new AxisValue(sleepOffsets[i]).setLabel(DupMainActivity.getSleepLabel(offset + dbOffset)));
                }
                
                List<Column> columns = new ArrayList<>();
                
                // 存在前一条睡眠记录，前一条睡眠状态
                int perStateIndex = -1;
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
                // Both charts get the same column list.
                ccdTiny.setColumns(columns);

                // 获取新的饼型睡眠状态值
                start = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000 + DupMainActivity.getSleepOffset();
                end = (DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime() / 1000) + DupMainActivity.getSleepOffset() - 1;
                alSportInitSleep = iBraceletplusHelper.querySportHistory(macid, mid, 2, start, end);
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
                        ccvSleep.setColumnChartData(ccd);
                        ccvSleep.setAlpha(0.5f);
                        ccvSleepTiny.setColumnChartData(ccdTiny);

                        int h = countTotal / 60;
                        int m = countTotal % 60;

                        String strH = getString(R.string.Time_Format_Hour);
                        if (h > 0)
                            strH = getString(R.string.Time_Format_Hours);
                        String strM = getString(R.string.Time_Format_Minute);
                        if (m > 0)
                            strM = getString(R.string.Time_Format_Minutes);


                        // The plural unit is chosen only for values above zero. For example, 125
                        // minutes gives "2" hours "5" minutes, 120 gives "2" hours "0" minute, and
                        // 45 gives "--" hour "45" minutes.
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
    
    /**
     * This task shows the heart rate passed in, or the latest stored one when zero is passed.
     */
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
                heart = params[0];
                SaveLog("initHeartTask heartrate: " + heart);
                //查询最新一条数据
                if(heart == 0) {
                    ArrayList<HashMap<String, Object>> alHeart = iBraceletplusHelper.queryHeart(mid, macid, 1, 1);
                    if(!alHeart.isEmpty()) {
                        // The stored value is a Float, and the cast to int truncates it.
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
                        // Zero or negative rates, including when no history exists, show as "--".
                        if(heart <= 0) {
                            heartValueStr = String.format(Locale.getDefault(), "%s %s", "--", unit);
                        }
                        tvHeartCurrent.setText(heartValueStr);

                        // Here 160 bpm maps to a full 360-degree ring, so 80 bpm gives 180. Higher
                        // rates are not capped.
                        int p = heart * 360 / 160;

                        vSport.setProgress(0, p, 0);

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
    
    /**
     * This task shows the blood sugar passed in, or the latest stored reading when zero is passed.
     */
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
                        // The DistanceUnit setting also chooses the sugar unit. Value "1" converts
                        // with 18.016, so 5.5 shows as 99.09.
                        if (userMeasureBS.equals("1")) {
                            tvBloodSugarUnit.setText(R.string.UNIT_MG);
                            sugar = sugar * 18.016f;
                        } else {
                            tvBloodSugarUnit.setText(R.string.UNIT_MOL);
                        }
                        // Without a Locale argument, the decimal separator follows the default
                        // locale.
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
}
