/*
 * Shows the user's walking steps as a column chart for one day (24 hourly columns), one week (7
 * daily columns) or one month (one column per day), with the totals, per-day averages, distance
 * and calories beside it. initData reads the stored height, weight, distance unit and step goal,
 * sets up the chart axes, starts the first load for today and hooks the inherited date-change
 * listener. Every reload goes through initWalkTask, which cancels any running load and starts a
 * new AsyncTask. Its doInBackground queries the sport history, sums steps into columns and merges
 * the unsynced step count, and its onPostExecute writes the results into the chart and text views.
 * The date buttons, the listener and the sync-end broadcast all end in that same reload path, and
 * they share the inherited first, indexRange, dateStart and dateEnd fields.
 */
package com.lanratra.ibraceletplus.jyring.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.jyring.util.ConvertUtil;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * The views are bound by ButterKnife in onCreate, so they are null until ButterKnife.bind has run.
 */
public class DetailWalkActivity extends DetailActivity {
    @BindView(R.id.ccvWalk)
    ColumnChartView ccvWalk;
    @BindView(R.id.pbStep)
    ProgressBar pbStep;
    @BindView(R.id.pbCalories)
    ProgressBar pbCalories;
    @BindView(R.id.pbDistance)
    ProgressBar pbDistance;
    @BindView(R.id.tvStep)
    TextView tvStep;
    @BindView(R.id.tvCalorie)
    TextView tvCalorie;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.tvDistanceUnit)
    TextView tvDistanceUnit;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.tvDetailInfo)
    TextView tvDetailInfo;
    @BindView(R.id.tvCurSteps)
    TextView tvCurSteps;
    @BindView(R.id.tvCurCalories)
    TextView tvCurCalories;
    @BindView(R.id.tvCurDistance)
    TextView tvCurDistance;
    @BindView(R.id.tvStepUnit)
    TextView tvStepUnit;
    @BindView(R.id.tvStepUnit2)
    TextView tvStepUnit2;
    @BindView(R.id.tvTargetSteps)
    TextView tvTargetSteps;
    @BindView(R.id.tvTargetCalories)
    TextView tvTargetCalories;
    @BindView(R.id.tvTargetDistance)
    TextView tvTargetDistance;

    /**
     * At most one load runs at a time. initWalkTask cancels this task before it replaces it, and
     * onPostExecute clears it once the results are shown.
     */
    private initWalkTask iTask = null;
    private int targetStep = 0;
    private float targetDistance = 0;
    private float targetCalories = 0;
    /**
     * One chart model is reused across reloads. The axes are configured once in initData, and each
     * load only swaps the columns and the X axis labels.
     */
    private ColumnChartData ccd = new ColumnChartData();

    private float height = 0;
    private float weight = 0;

    /**
     * Distance and calories for a single step. They are computed once in initData and only logged
     * there.
     */
    private float step2Distance = 0;
    private float step2Calorie = 0;
    /**
     * "1" selects miles and any other value selects kilometres, both for converting distances and
     * for choosing the unit label.
     */
    private String unit = "0";

    /**
     * initData must run before initView, because initView reads targetStep, targetCalories,
     * targetDistance and unit, which initData fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_walk);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * Undoes the registration made in initData so the local broadcast manager no longer holds this
     * activity's receiver.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(DetailWalkActivity.this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Loads profile values with defaults of 170 for height, 60 for weight and 4000 for the goal,
     * derives the per-step and goal figures, configures the axes, then starts the first day load
     * and installs the date-change listener.
     */
    private void initData(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("jringWALK_DATA_BROADCAST");
        filter.addAction("jringACTION_NOTIFY_BLE_SYNC_DATA_END");
        LocalBroadcastManager.getInstance(DetailWalkActivity.this).registerReceiver(broadcastReceiver, filter);
        height = Float.parseFloat(iBraceletplusHelper.getRunningData("Height", "170"));
        weight = Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));
        // Three formulas are chosen by flags. The default is replaced by getDistance2 when
        // FUNCTION_NEW_DISTANCE is set, and FUNCTION_NEW_DISTANCE3 overrides both. That last one
        // also swaps the calorie formula, which is why its check comes after getCalorie.
        step2Distance = ConvertUtil.getDistance(1, height);
        boolean newFunction = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"));
        if(newFunction){
            step2Distance = ConvertUtil.getDistance2(1, height);
        }
        step2Calorie = ConvertUtil.getCalorie(step2Distance, weight);
        boolean newFunction3 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
        if(newFunction3){
            step2Distance = ConvertUtil.getDistance3(1, height);
            step2Calorie = ConvertUtil.getCalorie3(step2Distance, weight);
        }
        Log.i(TAG, step2Distance + " "+ step2Calorie);
        unit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        // parseInt throws on a non-numeric stored goal, and this is not caught here.
        targetStep = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));
        targetDistance = ConvertUtil.getDistance(targetStep, height);
        if(newFunction){
            targetDistance = ConvertUtil.getDistance2(targetStep, height);
        }
        targetCalories = ConvertUtil.getCalorie(targetDistance, weight);
        if(newFunction3){
            targetDistance = ConvertUtil.getDistance3(targetStep, height);
            targetCalories = ConvertUtil.getCalorie3(targetDistance, weight);
        }
        // The mile conversion of the goal distance is truncated to a whole number, while the
        // unconverted value keeps its fraction.
        if(unit.equals("1")){
            targetDistance = (int)(targetDistance * CommonAttributes.KM2MILE);
        }
        // X labels come only from the values each load supplies, because auto-generation is off.
        // The right Y axis generates its own values and draws dashed grid lines.
        Axis axisX = new Axis();
        axisX.setHasSeparationLine(false);
        axisX.setTextColor(getResources().getColor(R.color.date_indicator_color));
        axisX.setAutoGenerated(false);
        axisX.setMaxLabelChars(0);
        ccd.setAxisXBottom(axisX);
        Axis aY = new Axis();
        aY.setHasSeparationLine(false);
        aY.setTextColor(getResources().getColor(R.color.date_indicator_color));
        aY.setHasLines(true);
        aY.setInside(false);
        aY.setLineDash(8);
        aY.setLineColor(getResources().getColor(R.color.date_indicator_color));
        aY.setAutoGenerated(true);
        ccd.setAxisYRight(aY);

        ccd.setValueLabelBackgroundAuto(false);
        ccd.setValueLabelBackgroundColor(getResources().getColor(R.color.date_indicator_color));
        // Lets a touch anywhere in a column's height select it, so the touch-only value label can
        // show.
        ccd.setValueLabelTouchAll(true);

        // The first load is today in the day view: offset 0, one day, 24 columns of 3600 seconds
        // each, range index 0.
        initWalkTask(0, 1, 24, 60 * 60, 0);
        setOnDateChangedListener(new OnDateChangedListener() {
            @Override
            public void onDateChanged(int first,int days) {
                try {
                    // Maps the range index to column layout. Index 0 gives 24 hourly buckets,
                    // index 1 gives 7 daily buckets, and index 2 gives one daily bucket for each
                    // of the `days` days reported by the listener.
                    if (DetailWalkActivity.this.indexRange == 0) {
                        initWalkTask(first, days, 24, 60 * 60, DetailWalkActivity.this.indexRange);
                    } else if (DetailWalkActivity.this.indexRange == 1){
                        initWalkTask(first, days, 7, 24 * 60 * 60, DetailWalkActivity.this.indexRange);
                    } else if (DetailWalkActivity.this.indexRange == 2){
                        initWalkTask(first, days, days, 24 * 60 * 60, DetailWalkActivity.this.indexRange);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.ibDatePrev)
    void OnClickDatePrev(View v) {
        try {
            // first counts periods back from the current one, where 0 is today, this week or this
            // month, so stepping back decrements it.
            first--;
            if(indexRange == 0){
                dateStart = DateUtil.getDateOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYMD(dateStart));
                initWalkTask(first, 1, 24, 60 * 60, indexRange);
            }else if(indexRange == 1){
                // For weeks, the label spans dateStart to six days later. The day offset from
                // getOffset between dateStart and now becomes the task's start offset, because the
                // task always measures its range from today in days.
                dateStart = DateUtil.getWeekOffset(new Date(), first);
                dateEnd = DateUtil.getDateOffset(dateStart, 6);
                int countDays = DateUtil.getOffset(dateStart, new Date());
                tvDate.setText(String.format("%s ~ %s",
                        DateUtil.getDateYMD(dateStart),
                        DateUtil.getDateYMD(dateEnd)));
                initWalkTask(countDays, 7, 7, 24 * 60 * 60, indexRange);
            } else if(indexRange == 2){
                // For months, dateEnd is one month after dateStart. The day count between them
                // gives both the length of the range and the number of columns, so each day gets
                // one column.
                dateStart = DateUtil.getMonthOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYM(dateStart));
                dateEnd = DateUtil.getMonthOffset(dateStart, 1);
                int countDays = DateUtil.getOffset(dateStart, new Date());
                int countDays2 = DateUtil.getOffset(dateEnd, dateStart);
                initWalkTask(countDays, countDays2, countDays2, 24 * 60 * 60, indexRange);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ibDateNext)
    void OnClickDateNext(View v) {
        try {
            // Moving forward is allowed only while first is below 0, so the view never advances
            // past the current period.
            if (first != 0) {
                first++;
                if(indexRange == 0){
                    dateStart = DateUtil.getDateOffset(new Date(), first);
                    tvDate.setText(DateUtil.getDateYMD(dateStart));
                    initWalkTask(first, 1, 24, 60 * 60, indexRange);
                }else if(indexRange == 1){
                    dateStart = DateUtil.getWeekOffset(new Date(), first);
                    dateEnd = DateUtil.getDateOffset(dateStart, 6);
                    int countDays = DateUtil.getOffset(dateStart, new Date());
                    tvDate.setText(String.format("%s ~ %s",
                            DateUtil.getDateYMD(dateStart),
                            DateUtil.getDateYMD(dateEnd)));
                    initWalkTask(countDays, 7, 7, 24 * 60 * 60, indexRange);
                } else if(indexRange == 2){
                    dateStart = DateUtil.getMonthOffset(new Date(), first);
                    tvDate.setText(DateUtil.getDateYM(dateStart));
                    dateEnd = DateUtil.getMonthOffset(dateStart, 1);
                    int countDays = DateUtil.getOffset(dateStart, new Date());
                    int countDays2 = DateUtil.getOffset(dateEnd, dateStart);
                    initWalkTask(countDays, countDays2, countDays2, 24 * 60 * 60, indexRange);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goal figures appear only in the day view. For week and month the goal and unit labels are
     * cleared, because averages are shown instead.
     */
    private void initView(){
        setRange(R.color.walk_color);
        ccvWalk.setZoomEnabled(false);
        ccvWalk.setInteractive(true);
        if(indexRange == 0){
            tvTargetSteps.setText("/" + String.valueOf(targetStep));
            tvTargetCalories.setText("/" + String.valueOf(targetCalories));
            tvTargetDistance.setText("/" + String.valueOf(targetDistance / 1000.0F));
            tvUnit.setText(unit.equals("1")?R.string.unit_mile:R.string.unit_km);
            tvDistanceUnit.setText(unit.equals("1")?R.string.unit_mile:R.string.unit_km);
        }else{
            tvTargetSteps.setText("");
            tvTargetCalories.setText("");
            tvTargetDistance.setText("");
            tvUnit.setText("");
            tvDistanceUnit.setText("");
        }
    }

    /**
     * The five values are the start offset in days from today, the length in days, the number of
     * columns, the seconds per column and the range index. They are passed to the task in that
     * order.
     */
    private void initWalkTask(int first, int second, int segment, int range, int indexRange){
        if(iTask != null){
            // A cancelled task stops at its next isCancelled check, and AsyncTask does not deliver
            // its onPostExecute, so its results never reach the views.
            iTask.cancel(true);
        }
        iTask = new initWalkTask();
        iTask.execute(first, second, segment, range, indexRange);
    }

    /**
     * Does the same query and bucketing as the task, but synchronously on the calling thread. It
     * writes the views directly and does not merge the unsynced step count.
     */
    private void initWalk(int first, int second, int segment, int range, int indexRange) {
        Date dateStart = DateUtil.getDateOffset(new Date(), first);
        long start = dateStart.getTime() / 1000;
        Date dateEnd = DateUtil.getDateOffset(new Date(), first + second);
        // The end bound is one second before the start of the day after the range, so the query
        // covers whole days with no overlap.
        long end = dateEnd.getTime() / 1000 - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMDHM(new Date(start * 1000)), DateUtil.getDateYMDHM(new Date(end * 1000))));
        ArrayList<SportHistoryItem> alSport = iBraceletplusHelper.querySportHistory(macid, mid, CommonAttributes.mode_walk_id, start, end);
        float[] data = new float[segment + 1];
        int stepAll = 0;
        for (int i = 0; i < alSport.size(); i++) {
            long timestamp = alSport.get(i).getTimestamp();
            int step = alSport.get(i).getStep();
            stepAll += step;
            // The column comes from integer division of seconds since the start. In the day view a
            // record at start+7300 s gives 7300/3600 = 2, the 02:00 hour.
            int currentIndex = (int) (timestamp - start) / range;
            data[currentIndex] += step;
        }

        ArrayList<AxisValue> values = new ArrayList<AxisValue>();
        List<Column> columns = new ArrayList<Column>();
        float max = 0;
        for (int i = 0; i < segment; i++) {
            String line = getLabel(indexRange, values, i, segment);
            if (data[i] > max) max = data[i];
            float value = data[i];
            List<SubcolumnValue> values_sub = new ArrayList<>();
            SubcolumnValue col = new SubcolumnValue(value, getResources().getColor(R.color.walk_color));
            col.setLabelTop(true).setTouchWidth(0).setLabel(line + (int) col.getValue());
            if (value > 0) {
                col.setRound(true);
            } else {
                col.setColor(getResources().getColor(R.color.transparent));
            }
            values_sub.add(col);
            Column column = new Column(values_sub);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        ccd.getAxisXBottom().setValues(values);

        List<AxisValue> values_y = new ArrayList<AxisValue>();
        values_y.add(new AxisValue(max));
        values_y.add(new AxisValue(max / 2));
        // Column width grows with the number of columns: 24 columns give 0.48, 7 give 0.14 and 30
        // give 0.6.
        ccd.setFillRatio(segment * 0.02f);
        ccd.setColumns(columns);
        ccvWalk.setColumnChartData(ccd);
        List<AxisValue> valuesY = ccd.getAxisYRight().getValues();
        for (int i = 0; i < valuesY.size(); i++) {
            Log.i(TAG, i + " " + valuesY.get(i).getValue());
        }
        Viewport viewport = ccvWalk.getCurrentViewport();
        // Raises the chart ceiling by a sixth, so a top of 6000 becomes 7000, leaving space above
        // the tallest column for its label.
        viewport.top = viewport.top * 7 / 6;
        ccvWalk.setMaximumViewport(viewport);

        tvStep.setText(stepAll + "");
        tvCurSteps.setText(stepAll + "");
        // Progress is scaled so that reaching the goal gives 360. With 2000 steps and a goal of
        // 4000, all three bars get 180.
        int precent = stepAll * 360 / targetStep;
        pbStep.setProgress(precent);
        pbCalories.setProgress(precent);
        pbDistance.setProgress(precent);

        float distance = ConvertUtil.getDistance(stepAll,height);
        boolean newFunction = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"));
        if(newFunction ){
            distance = ConvertUtil.getDistance2(stepAll,height);
        }
        float calories = ConvertUtil.getCalorie(distance,weight);
        boolean newFunction3= Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
        if(newFunction3){
            distance = ConvertUtil.getDistance3(stepAll,height);
            calories = ConvertUtil.getCalorie3(distance,weight);
        }
        if(unit.equals("1")) {
            distance = distance * CommonAttributes.KM2MILE;
        }

        // Keeps two decimals by truncation after dividing by 1000. A distance of 12345 shows as
        // (int)1234.5 / 100 = 12.34.
        tvDistance.setText((int)(distance/10)/100f + "");
        tvCurDistance.setText((int)(distance/10)/100f + "");
        tvCalorie.setText((int)calories + "");
        tvCurCalories.setText((int)calories + "");

        // The record count is shown as hours and minutes, one minute per record, so 135 records
        // read "02:15".
        tvTime.setText(String.format("%1$02d:%2$02d", alSport.size() / 60, alSport.size() % 60));

        if(alSport.size() != 0){
            tvEmpty.setVisibility(View.GONE);
        }else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fields carry results from doInBackground on the worker thread to onPostExecute on the UI
     * thread. They keep their defaults when the work returns early or throws.
     */
    private class initWalkTask extends AsyncTask<Integer, Integer, String> {
        // stepAll, calories, distance
        protected int stepAll;
        protected float calorie;
        protected float distance;
        protected ArrayList<SportHistoryItem> alSport;
        protected int dateMode;
        /**
         * The divisor for the averages. It is the column count, except that the day view resets it
         * to 1 so the day's total is shown as is.
         */
        protected int totalDays;
        protected ArrayList<AxisValue> axisValues;
        protected List<Column> chartColumns;
        protected int chartSegment;

        @Override
        protected String doInBackground(Integer... params) {
            try {
                if(params.length < 4){
                    return "";
                }
                int first = params[0];
                int second = params[1];
                int segment = params[2];
                int range = params[3];
                // The fifth value is the range index, which picks the label style through
                // getLabel.
                dateMode = params[4];
                stepAll = 0;
                totalDays = segment;
                Date dateStart = DateUtil.getDateOffset(new Date(), first);
                long start = dateStart.getTime() / 1000;
                Date dateEnd = DateUtil.getDateOffset(new Date(), first + second);
                long end = dateEnd.getTime() / 1000 - 1;
                Log.d(TAG, String.format("%s %s", DateUtil.getDateYMDHM(new Date(start * 1000)), DateUtil.getDateYMDHM(new Date(end * 1000))));
                alSport = iBraceletplusHelper.querySportHistory(macid, mid, CommonAttributes.mode_walk_id, start, end);
                // One slot more than the number of columns. Only the first segment slots are
                // charted.
                float[] data = new float[segment + 1];
                for (int i = 0; i < alSport.size(); i++) {
                    if (isCancelled()) {
                        return "";
                    }
                    long timestamp = alSport.get(i).getTimestamp();
                    int step = alSport.get(i).getStep();
                    Log.i(TAG, "initWalkTask load steps : " + DateUtil.getDateString(new Date(timestamp*1000),0,5)+" "+ step);
                    stepAll += step;
                    int currentIndex = (int) (timestamp - start) / range;
                    data[currentIndex] += step;
                }
                // The unsynced step count is stored per device under a key suffixed with macid and
                // defaults to 0. It is merged into the chart so today's figure is not smaller than
                // this count.
                int tempStep = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_STEP"+macid, "0"));
                Date dateNow = new Date();
                long timestamp=new Date().getTime()/1000;
                // Segment 24 means the day view. The merge happens only when the activity's
                // dateStart is today, that is, when getOffset returns 0.
                if(segment == 24){
                    totalDays = 1;
                    int currentDays = DateUtil.getOffset(DetailWalkActivity.this.dateStart, dateNow);
                    if(currentDays == 0) {
                        // The extra steps beyond the synced total go into the current hour's
                        // column. For example, 3000 synced and 3400 unsynced adds 400 to the hour
                        // column and sets the total to 3400.
                        int tempStep1 = tempStep - stepAll;
                        if(tempStep1 > 0){
                            stepAll = tempStep;
                            int currentIndex = (int) (timestamp-start) / range;
                            data[currentIndex] += tempStep1;
                            // When no record exists, one placeholder item is added so the chart is
                            // shown instead of the empty text, and the time reads "00:01".
                            if(alSport.size() == 0){
                                SportHistoryItem item = new SportHistoryItem();
                                item.setTimestamp(timestamp/1000);
                                alSport.add(item);
                            }
                        }
                    }
                } else if(segment == 7){
                    timestamp=new Date().getTime()/1000;
                    int currentIndex = (int) (timestamp-start) / range;
                    // only merge the unsynced steps when today lies in the shown week
                    if(currentIndex >= 0 && currentIndex < segment) {
                        // In the week and month views, today's column is raised to the unsynced
                        // count when that is higher. The total grows by the same difference: with 2000 in the
                        // column and tempStep 2600, the column becomes 2600 and stepAll gains 600.
                        int tempStep1 = (int)(tempStep - data[currentIndex]);
                        if(tempStep1 > 0) {
                            data[currentIndex] = tempStep;
                            stepAll += tempStep1;
                            if(alSport.size() == 0){
                                SportHistoryItem item = new SportHistoryItem();
                                item.setTimestamp(timestamp/1000);
                                alSport.add(item);
                            }
                        }
                    }
                }else{// month
                    timestamp=new Date().getTime()/1000;
                    int currentIndex = (int) (timestamp-start) / range;
                    // only merge the unsynced steps when today lies in the shown month
                    if(currentIndex >= 0 && currentIndex < segment) {
                        // The month view keeps the same rule as the week view: today's column is
                        // raised to the unsynced count only when that count is higher, and the
                        // total grows by the difference.
                        int tempStep1 = (int)(tempStep - data[currentIndex]);
                        if(tempStep1 > 0) {
                            data[currentIndex] = tempStep;
                            stepAll += tempStep1;
                            if(alSport.size() == 0){
                                SportHistoryItem item = new SportHistoryItem();
                                item.setTimestamp(timestamp/1000);
                                alSport.add(item);
                            }
                        }
                    }
                }
                ArrayList<AxisValue> values = new ArrayList<AxisValue>();
                List<Column> columns = new ArrayList<Column>();
                float max = 0;
                for (int i = 0; i < segment; i++) {
                    // getLabel receives the axis list for this column index and returns text that
                    // is put in front of the column's step count in its touch label.
                    String line = getLabel(dateMode, values, i, segment);
                    if (data[i] > max) max = data[i];
                    float value = data[i];
                    List<SubcolumnValue> values_sub = new ArrayList<>();
                    SubcolumnValue col = new SubcolumnValue(value, getResources().getColor(R.color.walk_color));
                    col.setLabelTop(true).setTouchWidth(0).setLabel(line + (int) col.getValue());
                    // Columns with steps are drawn rounded in the walk colour. Empty columns are
                    // made transparent so that no bar appears at all.
                    if (value > 0) {
                        col.setRound(true);
                    } else {
                        col.setColor(getResources().getColor(R.color.transparent));
                    }
                    values_sub.add(col);
                    Column column = new Column(values_sub);
                    column.setHasLabels(true);
                    column.setHasLabelsOnlyForSelected(true);
                    columns.add(column);
                }
                // The background thread only builds the model objects. They are attached to the
                // chart view in onPostExecute, on the UI thread.
                axisValues = values;

                List<AxisValue> values_y = new ArrayList<AxisValue>();
                values_y.add(new AxisValue(max));
                values_y.add(new AxisValue(max / 2));

                chartSegment = segment;
                chartColumns = columns;
                // Total distance and calories use the same flag precedence as in initData, and
                // they are computed after the unsynced merge so that they match the displayed step
                // total.
                distance = ConvertUtil.getDistance(stepAll,height);
                boolean newFunction = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"));
                if(newFunction ){
                    distance = ConvertUtil.getDistance2(stepAll,height);
                }
                calorie = ConvertUtil.getCalorie(distance,weight);
                boolean newFunction3 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
                if(newFunction3){
                    distance = ConvertUtil.getDistance3(stepAll,height);
                    calorie = ConvertUtil.getCalorie3(distance,weight);
                }
                // The unit conversion comes last, so the calorie figure is always based on the
                // unconverted distance.
                if(unit.equals("1")) {
                    distance = distance * CommonAttributes.KM2MILE;
                }
            } catch (Exception e) {
                Log.i(TAG, "initWalkTask exception is raised.");
            }
            return "";
        }

        /**
         * Writes the task's results into the views. It also clears iTask, so the next reload does
         * not cancel a task that has already finished.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // chartColumns stays null when doInBackground returned early or threw before building
            // the columns. In that case the chart keeps its previous data, and the text views
            // still get the default values.
            if (chartColumns != null) {
                ccd.getAxisXBottom().setValues(axisValues);
                ccd.setFillRatio(chartSegment * 0.02f);
                ccd.setColumns(chartColumns);
                ccvWalk.setColumnChartData(ccd);
                List<AxisValue> valuesY = ccd.getAxisYRight().getValues();
                for (int i = 0; i < valuesY.size(); i++) {
                    Log.i(TAG, i + " " + valuesY.get(i).getValue());
                }
            }
            tvStep.setText(stepAll + "");
            tvDistance.setText((int) (distance / 10) / 100f + "");
            tvCalorie.setText((int) calorie + "");
            // The day view shows the totals against the goal. The week and month views show
            // averages per column day: 14000 steps over 7 days gives "2000".
            if(indexRange == 0){
                // Plural unit for a count above one. Zero and one use the singular form.
                if(stepAll > 1) {
                    tvStepUnit.setText(getString(R.string.unit_steps));
                    tvStepUnit2.setText(getString(R.string.unit_steps));
                }else{
                    tvStepUnit.setText(getString(R.string.unit_step));
                    tvStepUnit2.setText(getString(R.string.unit_step));
                }
                tvDetailInfo.setText(R.string.detail_walk_target_completed_desc);
                tvCurSteps.setText(stepAll / totalDays + "");
                tvCurCalories.setText((int) calorie / totalDays + "");
                tvCurDistance.setText((int) (distance / totalDays / 10) / 100f + "");
            }else{
                if(stepAll > 1) {
                    tvStepUnit.setText(getString(R.string.unit_steps));
                    tvStepUnit2.setText(getString(R.string.unit_steps));
                }else{
                    tvStepUnit.setText(getString(R.string.unit_step));
                    tvStepUnit2.setText(getString(R.string.unit_step));
                }

                tvDetailInfo.setText(R.string.detail_walk_data_statistic_desc);
                tvCurSteps.setText(getResources().getString(R.string.detail_walk_data_avg_steps)+" "+stepAll / totalDays);
                tvCurCalories.setText(getResources().getString(R.string.detail_walk_data_avg_calories)+" "+((int) calorie / totalDays));
                tvCurDistance.setText(getResources().getString(R.string.detail_walk_data_avg_distance)+" "+((int) (distance / totalDays / 10) / 100f));
            }

            tvUnit.setText(unit.equals("1")?R.string.unit_mile:R.string.unit_km);
            tvDistanceUnit.setText(unit.equals("1")?R.string.unit_mile:R.string.unit_km);

            if(indexRange == 0){
                tvTargetSteps.setText("/" + String.valueOf(targetStep));
                tvTargetCalories.setText("/" + String.valueOf(targetCalories));
                tvTargetDistance.setText("/" + String.valueOf(targetDistance / 1000));
            }else{
                tvTargetSteps.setText("");
                tvTargetCalories.setText("");
                tvTargetDistance.setText("");
            }

            // The bars follow the daily average against the goal. In the day view totalDays is 1,
            // so this reduces to the same scaling used in initWalk.
            int precent = stepAll / totalDays * 360 / targetStep;
            pbStep.setProgress(precent);
            pbCalories.setProgress(precent);
            pbDistance.setProgress(precent);
            int timeCount=0;
            // alSport is null when the query itself failed. In that case the chart is hidden and
            // the empty text shown, and the time stays at zero.
            if(alSport != null) {
                // Raises the ceiling by a sixth, the same headroom that initWalk applies.
                Viewport viewport = ccvWalk.getCurrentViewport();
                viewport.top = viewport.top * 7 / 6;
                ccvWalk.setMaximumViewport(viewport);
                timeCount=alSport.size();
                if(alSport.size() != 0){
                    ccvWalk.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                }else{
                    ccvWalk.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }else{
                ccvWalk.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }
            tvTime.setText(String.format("%1$02d:%2$02d", timeCount/60, timeCount % 60));


            iTask = null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    private void setStep(int step){
    }



    /**
     * Listens on the local broadcast manager for the two actions registered in initData. Only the
     * sync-end action triggers a reload, through the inherited switchDate, and any other action is
     * ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case "jringACTION_NOTIFY_BLE_SYNC_DATA_END":
                    switchDate();
                    break;
                default:break;
            }
        }
    };

}
