/*
 * Shows a stress history screen for one day, week or month. initWalk reads stress and HRV records
 * for the chosen span from iBraceletplusHelper and sorts the stress values into hourly or daily
 * buckets. It then fills the bar chart, the pie chart, the per-band percentages and durations, and
 * the latest stress and HRV readouts. The date-change listener set in initData and the two arrow
 * click handlers update the inherited first, dateStart, dateEnd and tvDate, then call initWalk
 * again with the span and bucket width that match indexRange (0 day, 1 week, 2 month).
 */
package com.lanratra.ibraceletplus.jyring.detail;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.BodyInfoItem;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.util.TimeSlotUtils;
import com.lanratra.ibraceletplus.jyring.widget.CustomBarChartView;
import com.lanratra.ibraceletplus.jyring.widget.HorizontalValueIndicatorView;
import com.lanratra.ibraceletplus.jyring.widget.PieChartView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on members it does not declare, taken from DetailActivity: indexRange, first, dateStart,
 * dateEnd, tvDate, macid, mid, TAG, iBraceletplusHelper, saveLog, setRange and
 * setOnDateChangedListener.
 */
public class DetailPressureActivity extends DetailActivity {
    /**
     * Shown in place of the bar chart when the window has no stress records or the bucket values
     * add up to zero or less.
     */
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    /**
     * initWalk sets this to the day, week or month stress caption according to indexRange.
     */
    @BindView(R.id.tvChartName)
    TextView tvChartName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up tvEmpty, tvChartName and
        // both arrow views in it and fails if any id is absent.
        setContentView(R.layout.activity_detail_pressure);
        ButterKnife.bind(this);

        // initData draws the first chart at once, so the bound views must already exist.
        initData();
        initView();
    }

    private void initData() {
        // First load covers today only (offset 0, one day), split into 24 buckets of 3600 seconds.
        initWalk(0, 1, 24, 3600);

        setOnDateChangedListener(new OnDateChangedListener() {
            @Override
            public void onDateChanged(int first, int range) {
                // Week mode always uses 7 daily buckets. Month mode uses one daily bucket per day
                // of the span, e.g. range 30 gives 30 buckets of 86400 seconds.
                if (indexRange == 0)
                    initWalk(first, range, 24, 3600);
                else if (indexRange == 1)
                    initWalk(first, range, 7, 86400);
                else if (indexRange == 2)
                    initWalk(first, range, range, 86400);
            }
        });
    }

    private void initView() {
        // 设置范围颜色
        setRange(R.color.pressure_bg);
    }

    /**
     * Moves back one day, week or month; first counts periods from the current one, which is 0.
     * Any exception from the date math is printed and not rethrown.
     */
    @OnClick(R.id.ivDatePrev)
    void OnClickDatePrev(View view) {
        try {
            first--;

            if (indexRange == 0) {
                dateStart = DateUtil.getDateOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYMD(dateStart));
                initWalk(first, 1, 24, 3600);
            } else if (indexRange == 1) {
                // first counts weeks here; getOffset's result is passed as initWalk's first, which
                // initWalk feeds to getDateOffset as a day offset, and the span is the 7 days from
                // dateStart.
                dateStart = DateUtil.getWeekOffset(new Date(), first);
                dateEnd = DateUtil.getDateOffset(dateStart, 6);
                int range = DateUtil.getOffset(dateStart, new Date());
                tvDate.setText(String.format("%s ~ %s", DateUtil.getDateYMD(dateStart), DateUtil.getDateYMD(dateEnd)));
                initWalk(range, 7, 7, 86400);
            } else if (indexRange == 2) {
                dateStart = DateUtil.getMonthOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYM(dateStart));
                // dateEnd is one month after dateStart, and days, their offset, gives both the
                // span and one bucket per day, e.g. 31 buckets for a 31-day month.
                dateEnd = DateUtil.getMonthOffset(dateStart, 1);
                int range = DateUtil.getOffset(dateStart, new Date());
                int days = DateUtil.getOffset(dateEnd, dateStart);
                initWalk(range, days, days, 86400);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivDateNext)
    void OnClickDateNext(View view) {
        try {
            // When first is 0 the current period is already shown and the click does nothing, so
            // forward stepping stops at the current period.
            if (first != 0) {
                first++;

                // Same branches as OnClickDatePrev, applied after moving one period forward.
                if (indexRange == 0) {
                    dateStart = DateUtil.getDateOffset(new Date(), first);
                    tvDate.setText(DateUtil.getDateYMD(dateStart));
                    initWalk(first, 1, 24, 3600);
                } else if (indexRange == 1) {
                    dateStart = DateUtil.getWeekOffset(new Date(), first);
                    dateEnd = DateUtil.getDateOffset(dateStart, 6);
                    int range = DateUtil.getOffset(dateStart, new Date());
                    tvDate.setText(String.format("%s ~ %s", DateUtil.getDateYMD(dateStart), DateUtil.getDateYMD(dateEnd)));
                    initWalk(range, 7, 7, 86400);
                } else if (indexRange == 2) {
                    dateStart = DateUtil.getMonthOffset(new Date(), first);
                    tvDate.setText(DateUtil.getDateYM(dateStart));
                    dateEnd = DateUtil.getMonthOffset(dateStart, 1);
                    int range = DateUtil.getOffset(dateStart, new Date());
                    int days = DateUtil.getOffset(dateEnd, dateStart);
                    initWalk(range, days, days, 86400);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     *
     * @param first  起始日期相对今天的偏移天数
     * @param range  查询的天数
     * @param xCount 图表分段数量
     * @param second 每段的秒数
     */
    private void initWalk(int first, int range, int xCount, int second) {
        // The window runs in Unix seconds from offset first to one second before offset first +
        // range, so back-to-back windows never share a second.
        long timeStart = DateUtil.getDateOffset(new Date(), first).getTime() / 1000;
        long timeEnd = DateUtil.getDateOffset(new Date(), first + range).getTime() / 1000 - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMD(new Date(timeStart * 1000)), DateUtil.getDateYMD(new Date(timeEnd * 1000))));

        // 从数据库中读取数据
        ArrayList<BodyInfoItem> items = iBraceletplusHelper.queryBodyHistory2(macid, mid, CommonAttributes.TYPE_STRESS, timeStart, timeEnd);

        // Per-bucket accumulators: sum of all values, highest value, lowest positive value, and
        // count of positive values; a 0 in minArray means no minimum yet.
        float[] stressArray = new float[xCount];
        float[] minArray = new float[xCount];
        float[] maxArray = new float[xCount];
        float[] numArray = new float[xCount];
        float max = 0;
        float min = 0;
        for (int i = 0; i < items.size(); i++) {
            long time = items.get(i).getTimestamp();
            float stress = items.get(i).getValue1();

            if(stress > max && stress <= 100) max = stress;
            if(stress > 0 && (min == 0 || stress < min))
                min = stress;

            // The bucket comes from seconds since window start, e.g. a record 7300 s after
            // timeStart with 3600 s buckets lands in bucket 7300 / 3600 = 2; indexes outside
            // 0..xCount-1 are skipped.
            int index = (int) (time - timeStart) / second;
            if (index >= 0 && index < xCount) {
                // Every value is summed, but only positive ones are counted, e.g. 40, 0, 50 give
                // sum 90 and count 2, so the bucket average later is 45.
                stressArray[index] += stress;
                if (stress > 0)
                    numArray[index]++;
                if(stress > maxArray[index])
                    maxArray[index] = stress;
                if(stress > 0 && (minArray[index] == 0 || stress < minArray[index]))
                    minArray[index] = stress;
            }
        }

        // 从数据库中读取数据
        ArrayList<BodyInfoItem> items2 = iBraceletplusHelper.queryBodyHistory2(macid, mid, CommonAttributes.TYPE_HRV, timeStart, timeEnd);
        // totalHRV and numTomHRV cover only records inside the window, while hrv ends as the value
        // of the last record returned, whatever its bucket.
        float totalHRV = 0;
        float hrv = 0;
        int numTomHRV = 0;
        for (int i = 0; i < items2.size(); i++) {
            long time = items2.get(i).getTimestamp();
            hrv = items2.get(i).getValue1();

            int index = (int) (time - timeStart) / second;
            if (index >= 0 && index < xCount) {
                totalHRV += hrv;
                if (hrv > 0)
                    numTomHRV++;
            }
        }
        TextView tvHRV = (TextView)findViewById(R.id.tvHRV);
        // Shows that last HRV value rounded to a whole number, or -- when it is zero or less,
        // including when no HRV records came back.
        if(hrv > 0)
            tvHRV.setText(String.valueOf(String.format("%.0f", hrv)));
        else tvHRV.setText("--");

        TextView tvAvgHRV = (TextView)findViewById(R.id.tvAvgHRV);
        // Divides the in-window HRV sum by the count of positive values; with no positive value it
        // shows --.
        if(numTomHRV > 0)
            tvAvgHRV.setText(String.valueOf(String.format("%.0f", totalHRV/numTomHRV)));
        else tvAvgHRV.setText("--");

        CustomBarChartView barChartView = (CustomBarChartView) findViewById(R.id.barChart);

        Float sum = 0f;
        List<Float> points = new ArrayList<>();
        List<Float> points2 = new ArrayList<>();
        List<Float> points3 = new ArrayList<>();
        HorizontalValueIndicatorView horizontalValueIndicatorView = (HorizontalValueIndicatorView)findViewById(R.id.valueIndicator);
        TextView tvStressValue = (TextView) findViewById(R.id.tvPressure);
        TextView tvStressTimestamp = (TextView)findViewById(R.id.tvPressureTimestamp);

        // Count of buckets whose value falls in each stress band; all stay 0 when there are no
        // stress records.
        float pieData1 = 0, pieData2 = 0, pieData3 = 0, pieData4 = 0;
        // With no stress records the chart is hidden and the latest-stress readouts are cleared;
        // the latest reading is queried only when records exist.
        if (items.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            barChartView.setVisibility(View.GONE);
            horizontalValueIndicatorView.setCurrentValue(0);

            tvStressValue.setText("--");
            tvStressTimestamp.setText("--");
        } else {
            // 显示最近一次压力数据
            ArrayList<HashMap<String, Object>> lastData = iBraceletplusHelper.queryHeart(mid, macid, 17, 1);
            int value = 0;
            String date = "";
            // The latest reading comes from a separate queryHeart call, not from items, so it can
            // fall outside the shown window; its value is read as a Float and truncated to an int.
            if (!lastData.isEmpty()) {
                value = ((Float) (lastData.get(0).get("value"))).intValue();
                date = (String) lastData.get(0).get("adddate");
                saveLog("initWalk history heartrate: " + value + ", addDate: " + date);
            }

            // A reading of 0 or less counts as absent; otherwise its add date is turned into a
            // half-hour slot label by TimeSlotUtils.
            if (value > 0) {
                horizontalValueIndicatorView.setCurrentValue(value);
                tvStressValue.setText(String.valueOf(value));
                tvStressTimestamp.setText(TimeSlotUtils.getHalfHourSlot(date));
            }
            else {
                horizontalValueIndicatorView.setCurrentValue(0);
                tvStressValue.setText("--");
                tvStressTimestamp.setText("--");
            }

            for (int i = 0; i < xCount; i++) {
                float value2;
                // The bucket value is the sum divided by the count of positive values; a bucket
                // with no positive value keeps its raw sum, usually 0.
                if (numArray[i] > 0)
                    value2 = stressArray[i] / numArray[i];
                else value2 = stressArray[i];

                sum += value2;

                // Bands are (0,30], (30,60], (60,80] and (80,100], shown as relax, normal, middle
                // and high, e.g. 45 counts as normal; values above 100 fall in no band.
                if (value2 > 0) {
                    if (value2 <= 30) pieData1++;
                    else if (value2 <= 60) pieData2++;
                    else if (value2 <= 80) pieData3++;
                    else if (value2 <= 100) pieData4++;
                }

                // Only bucket values strictly between -327 and 327 go into the chart lists, while
                // sum and the band counts above already include every bucket.
                if(value2 > -327 && value2 < 327) {
                    points.add(value2);
                    points2.add(minArray[i]);
                    points3.add(maxArray[i]);
                }
            }

            // The chart is shown only when the bucket values add up to more than zero.
            if (sum > 0) {
                tvEmpty.setVisibility(View.GONE);
                barChartView.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.VISIBLE);
                barChartView.setVisibility(View.GONE);
            }
        }

        PieChartView pieChartView = (PieChartView) findViewById(R.id.pieChart);
        // The pie is set on every load, with all zeros when there is no data.
        pieChartView.setData(pieData1, pieData2, pieData3, pieData4);

        TextView tvRelaxData = (TextView) findViewById(R.id.tvRelaxData);
        TextView tvRelaxTime = (TextView) findViewById(R.id.tvRelaxTime);

        TextView tvNormalData = (TextView) findViewById(R.id.tvNormalData);
        TextView tvNormalTime = (TextView) findViewById(R.id.tvNormalTime);

        TextView tvMiddleData = (TextView) findViewById(R.id.tvMiddleData);
        TextView tvMiddleTime = (TextView) findViewById(R.id.tvMiddleTime);

        TextView tvHighData = (TextView) findViewById(R.id.tvHighData);
        TextView tvHighTime = (TextView) findViewById(R.id.tvHighTime);

        // Each percentage is a band's share of banded buckets, rounded on its own, e.g. counts 6,
        // 12, 4, 2 of 24 give 25%, 50%, 17%, 8%, so the four need not total 100.
        float totalSum = pieData1 + pieData2 + pieData3 + pieData4;
        if (indexRange == 0) {
            tvChartName.setText(R.string.History_Stress_Allday);

            if(totalSum > 0) {
                tvRelaxData.setText(String.format("%d%%", (Math.round((pieData1 * 100 / totalSum)))));
                tvNormalData.setText(String.format("%d%%", (Math.round((pieData2 * 100 / totalSum)))));
                tvMiddleData.setText(String.format("%d%%", (Math.round((pieData3 * 100 / totalSum)))));
                tvHighData.setText(String.format("%d%%", (Math.round((pieData4 * 100 / totalSum)))));
            }
            else {
                tvRelaxData.setText("--%");
                tvNormalData.setText("--%");
                tvMiddleData.setText("--%");
                tvHighData.setText("--%");
            }
            // Duration per band is the bucket count times 60, the minutes in an hourly bucket,
            // e.g. 3 buckets pass 180.
            tvRelaxTime.setText(DateUtil.formatDurationHM(this, (long) pieData1 * 60));
            tvNormalTime.setText(DateUtil.formatDurationHM(this, (long) pieData2 * 60));
            tvMiddleTime.setText(DateUtil.formatDurationHM(this, (long) pieData3 * 60));
            tvHighTime.setText(DateUtil.formatDurationHM(this, (long) pieData4 * 60));

            // 设置数据
            barChartView.setData(points);
            // Only points, the bucket values, reach the bar chart.
            barChartView.setMode(CustomBarChartView.Mode.DAY);
        } else if (indexRange == 1) {
            // Week mode uses daily buckets, so durations use 1440 per bucket, the minutes in a
            // day.
            tvChartName.setText(R.string.History_Stress_Allweek);

            if(totalSum > 0) {
                tvRelaxData.setText(String.format("%d%%", (Math.round((pieData1 * 100 / totalSum)))));
                tvNormalData.setText(String.format("%d%%", (Math.round((pieData2 * 100 / totalSum)))));
                tvMiddleData.setText(String.format("%d%%", (Math.round((pieData3 * 100 / totalSum)))));
                tvHighData.setText(String.format("%d%%", (Math.round((pieData4 * 100 / totalSum)))));
            }
            else {
                tvRelaxData.setText("--%");
                tvNormalData.setText("--%");
                tvMiddleData.setText("--%");
                tvHighData.setText("--%");
            }
            tvRelaxTime.setText(DateUtil.formatDurationDay(this, (long) pieData1 * 1440));
            tvNormalTime.setText(DateUtil.formatDurationDay(this, (long) pieData2 * 1440));
            tvMiddleTime.setText(DateUtil.formatDurationDay(this, (long) pieData3 * 1440));
            tvHighTime.setText(DateUtil.formatDurationDay(this, (long) pieData4 * 1440));

            // 设置数据
            barChartView.setData(points);
            barChartView.setMode(CustomBarChartView.Mode.WEEK);
        } else if (indexRange == 2) {
            // Month mode matches week mode except for the caption and the chart mode.
            tvChartName.setText(R.string.History_Stress_Allmonth);

            if(totalSum > 0) {
                tvRelaxData.setText(String.format("%d%%", (Math.round((pieData1 * 100 / totalSum)))));
                tvNormalData.setText(String.format("%d%%", (Math.round((pieData2 * 100 / totalSum)))));
                tvMiddleData.setText(String.format("%d%%", (Math.round((pieData3 * 100 / totalSum)))));
                tvHighData.setText(String.format("%d%%", (Math.round((pieData4 * 100 / totalSum)))));
            }
            else {
                tvRelaxData.setText("--%");
                tvNormalData.setText("--%");
                tvMiddleData.setText("--%");
                tvHighData.setText("--%");
            }
            tvRelaxTime.setText(DateUtil.formatDurationDay(this, (long) pieData1 * 1440));
            tvNormalTime.setText(DateUtil.formatDurationDay(this, (long) pieData2 * 1440));
            tvMiddleTime.setText(DateUtil.formatDurationDay(this, (long) pieData3 * 1440));
            tvHighTime.setText(DateUtil.formatDurationDay(this, (long) pieData4 * 1440));

            // 设置数据
            barChartView.setData(points);
            barChartView.setMode(CustomBarChartView.Mode.MONTH);
        }
    }
}
