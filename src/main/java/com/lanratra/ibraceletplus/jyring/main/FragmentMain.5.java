package com.lanratra.ibraceletplus.jyring.main;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import butterknife.BindView;

import com.lanratra.ibraceletplus.jyring.BaseFragment;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.BodyInfoItem;
import com.lanratra.ibraceletplus.jyring.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.jyring.util.ConvertUtil;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.widget.BloodPressureView;
import com.lanratra.ibraceletplus.jyring.widget.ButtonManager;
import com.lanratra.ibraceletplus.jyring.widget.DataBarChart;
import com.lanratra.ibraceletplus.jyring.widget.TemperatureChartView;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Fragment that loads stored history for the selected device and fills the sleep, heart rate,
 * temperature, pressure, blood sugar and blood pressure charts.
 */
public class FragmentMain extends BaseFragment implements OnFragmentSelectedListener {
    private String TAG = getClass().getSimpleName();
    private final IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    private View                    view;

    @BindView(R.id.ccvSleep)
    ColumnChartView ccvSleep;

    private ButtonManager           buttonManager;

    private DupMainActivity dupMainActivity;
    private int initSleepWithParams(int target, int targetBefore, int targetBeforeBefore, int viewType) {
        long    dateToSecond = DateUtil.getDateOffset(new Date(), target).getTime() / 1000L + DupMainActivity.getSleepOffset();
        // One second is subtracted so the end bound stops just before the next period's start.
        // Both bounds are shifted by the same sleep offset.
        long endDate = DateUtil.getDateOffset(new Date(), (target + targetBefore)).getTime() / 1000L + DupMainActivity.getSleepOffset() - 1L;
        ArrayList<SportHistoryItem> sportHistoryItem = iBraceletplusHelper.querySportHistory(macid, mid, 2, dateToSecond, endDate);
        ColumnChartData data    = ccvSleep.getChartData();
        int                             index   = 0;
        int                             guide   = 0;
        int[]                           value   = new int[0];
        int[]                           guideValue = new int[0];

        if(sportHistoryItem.size() > 0) {
            // Columns are minutes counted from the first record, not from the window start. If the
            // first record is 90 min after dateToSecond and the last is 600 min after, then index
            // = 90, guide = 510 and value holds 511 minutes. This relies on the query returning
            // records in ascending timestamp order.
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
            // Records that fall in the same minute overwrite each other, so the last one wins. A
            // minute with no record keeps 0 and is drawn as awake.
            value[cellSpace] = computeValue;

            // A minute counts as deep at 80 or above and light from 1 to 79. Zero is not counted,
            // so sleepSum is the number of records with a step of at least 1.
            if(computeValue >= 80)                                  // 深
                deep++;
            else if(computeValue >= 1)                              // 淺
                light++;
        }

        int                             sleepSum = deep + light;

        ArrayList<AxisValue>            axisValues  = new ArrayList<>();

        for(int cell = 0; cell < guideValue.length; cell++) {
            int time = guideValue[cell];
            // Only the label text moves one minute forward, so the end label reads just past the
            // last record's minute. The tick itself stays at guide, e.g. tick 510 gets the label
            // for minute 511 + index.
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
            // Bar height encodes the state: 3 is deep, 2 is light, 1 is awake. A negative value
            // adds no subcolumn, which leaves an empty column.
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
        // The range is fixed at 0 to 4 so the tallest bar (3) leaves room for its top label. It
        // has to be read after setColumnChartData, which recomputes the viewport.
        mViewport.top = 4;
        mViewport.bottom = 0;
        ccvSleep.setMaximumViewport(mViewport);

        return sleepSum;
    }

    /**
     * Merges in-range records into runs. The key is the scaled start offset from baseTimestamp and
     * the value is the scaled run length in seconds. For in-range records at 0, 60, 120 and 300,
     * this gives {0: 180, 300: 60}, each times yscaleItem.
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
                // A new run is credited 60 s for its first record.
                if(leagthTimestamp == 0) {
                    indexTimestamp = timestamp;
                    leagthTimestamp += 60;
                } else {
                    long    delta = timestamp - lastTimestamp;

                    // A gap of more than 60 s between in-range records closes the run.
                    // Out-of-range records in between do not break it by themselves.
                    if(delta > 60) {
                        hashMap.put((indexTimestamp - baseTimestamp) * yscaleItem, leagthTimestamp * yscaleItem);
                        indexTimestamp = timestamp;
                        leagthTimestamp = 60;
                    } else
                        leagthTimestamp += delta;
                }

                lastTimestamp = timestamp;
            }

            // The run still open is written out on the last record, whether or not that record is
            // in range. If no record is in range, the entry holds a length of 0. Equal float keys
            // overwrite one another.
            if(cell == (sportHistoryItems.size() - 1))
                hashMap.put((indexTimestamp - baseTimestamp) * yscaleItem, leagthTimestamp * yscaleItem);
        }

        return hashMap;
    }

    private String macid = "";
    private String mid = "";
    /**
     * Returns false when there is no connected service or the call throws. The button is reset
     * only when a test was being started.
     */
    private boolean startTestHeart(boolean test) {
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
                // This cancels any pending close runnable, so an earlier scheduled close cannot
                // end the mode just set.
                handlerClose.removeCallbacks(runnableCloseHeart);
            }
        } catch (Exception e) {
            success = false;
            saveLog("startTestHeart exception: " + e.getMessage());
        }

        return success;
    }

    private void testBlood(boolean enable) {
        try {
            if(DupMainActivity.mService == null || !DupMainActivity.mService.isConnectBt()) {
                Toast.makeText(dupMainActivity, R.string.state_disconnected_tips, Toast.LENGTH_SHORT).show();
                saveLog("onClickedTestBloodOxygen is disconnected");
            } else{
                DupMainActivity.mService.setBloodPressureMode(enable);
                // This cancels any pending close runnable, so an earlier scheduled close cannot
                // end the mode just set.
                handlerClose.removeCallbacks(runnableCloseBlood);
            }
        } catch (Exception e) {
            saveLog("testBlood exception: " + e.getMessage());
        }
    }
    // heart rate
    
    private  final  Handler                 handlerClose    = new Handler();

    public void initHeartTask(int viewType) {
        initHeartTask task = new initHeartTask();
        // THREAD_POOL_EXECUTOR lets this task run alongside the other chart tasks instead of
        // queuing behind them on the serial default.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, viewType);
    }

    public void initBloodSugarTask(float initDelay) {
        initBloodSugarTask task = new initBloodSugarTask();
        // THREAD_POOL_EXECUTOR lets this task run alongside the other chart tasks instead of
        // queuing behind them on the serial default.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, initDelay);
    }

    private void initBloodSugarData(int day, int days, int entries, int interval) {
        TextView emptyView = view.findViewById(R.id.tvBloodSugarEmpty2);
        TemperatureChartView chartView = view.findViewById(R.id.bloodSugarChart2);
        chartView.setAutoAdjustYAxis(true);

        // The window runs from the start of the day offset to one second before day + days, in
        // Unix seconds.
        long startTime = DateUtil.getDateOffset(new Date(), day).getTime() / 1000L;
        long endTime = DateUtil.getDateOffset(new Date(), day + days).getTime() / 1000L - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMD(new Date(startTime * 1000L)), DateUtil.getDateYMD(new Date(endTime * 1000L))));

        ArrayList<BodyInfoItem> bodyInfoItems = iBraceletplusHelper.queryBodyHistory2(macid, mid, 18, startTime, endTime);
        float[] sum = new float[entries];
        float[] min = new float[entries];
        float[] max = new float[entries];
        float[] cnt = new float[entries];

        for (int i = 0; i < bodyInfoItems.size(); i++) {
            long unixTime = bodyInfoItems.get(i).getTimestamp();
            float data = bodyInfoItems.get(i).getValue1();
            // Bucket index = seconds since startTime / interval. For example, with interval 3600 a
            // reading at startTime + 5400 lands in bucket 1. Readings outside 0..entries-1 are
            // dropped.
            int entryIdx = (int) (unixTime - startTime) / interval;
            if (entryIdx >= 0 && entryIdx < entries) {
                sum[entryIdx] += data;
                // Zero readings add to sum but not to cnt. The average therefore covers positive
                // readings only.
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
                // A bucket with no positive reading shows its raw sum, which is 0 when it is
                // empty.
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
        initTempTask task = new initTempTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, viewType);
    }
    private void initTempData(int day, int days, int entries, int interval) {
        TextView emptyView = view.findViewById(R.id.tvEmpty2);
        TemperatureChartView chartView = view.findViewById(R.id.temperatureChart2);
        chartView.setAutoAdjustYAxis(true);

        long startTime = DateUtil.getDateOffset(new Date(), day).getTime() / 1000L;
        long endTime = DateUtil.getDateOffset(new Date(), day + days).getTime() / 1000L - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMD(new Date(startTime * 1000L)), DateUtil.getDateYMD(new Date(endTime * 1000L))));

        ArrayList<BodyInfoItem> bodyInfoItems = iBraceletplusHelper.queryBodyHistory2(macid, mid, 16, startTime, endTime);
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
                data[i] = (cnt[i] > 0 ? (sum[i] / cnt[i]) : sum[i]);

                // 在設置數據前過濾異常值
                if (!(data[i] > -327 && data[i] < 327)) continue;
                // 华氏体
                if(distanceUnit.equals("1")) {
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
        initStressTask task = new initStressTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, viewType);
    }

    private void initStressData(int day, int days, int entries, int interval) {
        TextView emptyView = view.findViewById(R.id.tvEmpty2);
        DataBarChart dataBarChart = view.findViewById(R.id.pressureBarChart);

        long startTime = DateUtil.getDateOffset(new Date(), day).getTime() / 1000L;
        long endTime = DateUtil.getDateOffset(new Date(), day + days).getTime() / 1000L - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMD(new Date(startTime * 1000L)), DateUtil.getDateYMD(new Date(endTime * 1000L))));

        ArrayList<BodyInfoItem> bodyInfoItems = iBraceletplusHelper.queryBodyHistory2(macid, mid, 17, startTime, endTime);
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

        // When no record exists in the window, the chart is hidden instead of showing zero bars.
        if (!bodyInfoItems.isEmpty()) {
            dataBarChart.setVisibility(View.VISIBLE);

            List<Integer> data = new ArrayList<>();
            for(int i = 0; i < entries; i++){
                // Integer division truncates, so readings of 3 and 4 give 3.
                int pav = (cnt[i] > 0 ? (int) (sum[i] / cnt[i]) : sum[i]);

                data.add(pav);
            }

            int[] pressureData = new int[data.size()];
            for (int i = 0; i < data.size(); i++) {
                Integer value = data.get(i);
                // A null element becomes 0 so the bar array always has entries slots.
                pressureData[i] = value != null ? value : 0;
            }

            dataBarChart.setData(pressureData);
        } else {
            dataBarChart.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one axis value for the cell and returns a text prefix for it. Type 0 is hours, type 1
     * is weekday names and type 2 is 1-based day numbers. Types 0 and 2 label every sixth cell and
     * the last one, and show "-" elsewhere. With cmdLen 24 the labels fall at 0, 6, 12, 18 and 23.
     */
    public String getLabel(int type, ArrayList<AxisValue> axisValues, int cell, int cmdLen) {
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
    
    /**
     * Buckets heart readings the same way as the blood sugar loader. Each bucket is the mean of
     * its positive readings.
     */
    private void initHeart(int day, int days, int entries, int interval, int label) {
        TemperatureChartView chartView = view.findViewById(R.id.heartRateChart2);
        chartView.setAutoAdjustYAxis(true);

        long startTime = DateUtil.getDateOffset(new Date(), day).getTime() / 1000L;
        long endTime = DateUtil.getDateOffset(new Date(), day + days).getTime() / 1000L - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMD(new Date(startTime * 1000L)), DateUtil.getDateYMD(new Date(endTime * 1000L))));

        ArrayList<BodyInfoItem> bodyInfoItems = iBraceletplusHelper.queryBodyHistory2(macid, mid, 1, startTime, endTime);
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
        initTempTask2 task = new initTempTask2();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, viewType);
    }

    //////////////////////////////////////////////////////////////////////////

    public void initBloodTask(int day, int days, int entries, int interval) {
        initBloodTask task = new initBloodTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, day, days, entries, interval);
    }

    /**
     * Per bucket, this keeps the highest systolic and the lowest non-zero diastolic.
     */
    private void initBpData(int day, int days, int entries, int interval) {
        TextView emptyView = view.findViewById(R.id.tvEmpty2);
        DataBarChart dataBarChart = view.findViewById(R.id.pressureBarChart);

        long startTime = DateUtil.getDateOffset(new Date(), day).getTime() / 1000L;
        long endTime = DateUtil.getDateOffset(new Date(), day + days).getTime() / 1000L - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMD(new Date(startTime * 1000L)), DateUtil.getDateYMD(new Date(endTime * 1000L))));

        ArrayList<BodyInfoItem> bodyInfoItems = iBraceletplusHelper.queryBodyHistory2(macid, mid, 4, startTime, endTime);
        float[] systolic = new float[entries];
        float maxSbp = 0, minDbp = 0;
        float[] diastolic = new float[entries];
        for (int i = 0; i < bodyInfoItems.size(); i++) {
            long unixTime = bodyInfoItems.get(i).getTimestamp();
            float sbp = bodyInfoItems.get(i).getValue1();
            float dbp = bodyInfoItems.get(i).getValue2();
            // Unlike the other loaders, this one has no range check on the index. Every timestamp
            // must therefore map to a bucket from 0 to entries - 1, which means entries * interval
            // has to cover the queried days.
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
            int[] sys2 = new int[entries];
            int[] dbp2 = new int[entries];
            float[] pav = new float[entries];
            // With pav left at its zero default, each output is the bucket's systolic or diastolic
            // value truncated to int.
            for (int i = 0; i < entries; i++) {
                sys2[i] = (int) (pav[i] > 0 ? systolic[i] / pav[i] : systolic[i]);
                dbp2[i] = (int) (pav[i] > 0 ? diastolic[i] / pav[i] : diastolic[i]);
            }
            bloodPressureView.setData(sys2, dbp2);
        } else {
            bloodPressureView.setVisibility(View.GONE);
        }
    }

}
