/*
 * Shows stored body and surface temperature readings for the device identified by macid and mid,
 * for a chosen day, week or month, as two charts plus min, max, average and spread figures.
 * initData reads the birthday and unit settings, loads the current day and registers a range
 * listener, and initView then sets the range colour and chart options. Every period change, from
 * the listener or from the previous/next arrows, ends in initWalk. initWalk queries readings for a
 * time window, sorts them into fixed-width time buckets, converts them to Fahrenheit when the
 * DistanceUnit setting is "1", and feeds both charts. The inherited fields first, indexRange,
 * dateStart and dateEnd hold the selected period between calls.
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
import com.lanratra.ibraceletplus.jyring.util.ConvertUtil;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.widget.TemperatureChartView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailBodyTemperatureActivity extends DetailActivity {
    /**
     * Label shown in place of the surface chart (temperatureChart) when there is nothing to plot;
     * tvEmpty2 does the same for the body chart (temperatureChart2).
     */
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.tvEmpty2)
    TextView tvEmpty2;

    /**
     * Half of 220 minus the age difference derived in initData; stays 0 when the stored birthday
     * is not exactly ten characters long.
     */
    private float hrRest = 0.0f;
    /**
     * Temperature unit label, switched to the Fahrenheit string when DistanceUnit is "1".
     */
    private String tempUnit = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_body_temperature);
        // Binding must follow setContentView so the views resolve against the inflated layout, and
        // must precede initData, because initData already calls initWalk, which writes to tvEmpty
        // and tvEmpty2.
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initData() {
        // A missing birthday defaults to "1990-01-01"; only ten-character strings are parsed, with
        // their first four characters taken as the year.
        String birth = iBraceletplusHelper.getRunningData("Birthday", "1990-01-01");
        if (birth.length() == 10) {
            String birthY = birth.substring(0, 4);
            int age = 220 - (Integer.parseInt(DateUtil.getDateString(new Date(), 0, 0)) -
                    Integer.parseInt(birthY));
            hrRest = age * 0.5f;    // FIXME - MAGIC NUMBER
        }

        // The DistanceUnit setting also selects the temperature unit: "1" means Fahrenheit, and
        // any other value keeps the default label.
        String distance = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        tempUnit = getString(R.string.unit_temperature);
        if (distance.equals("1")) {
            tempUnit = getString(R.string.unit_temperature_f);
        }

        // Initial load covers today only (offset 0, length one day), split into 289 buckets of 300
        // seconds each.
        initWalk(0, 1, 289, 300);

        // Range changes pass a start offset s and a length e in days. Day view uses 24 hourly
        // buckets, week view 7 daily buckets, and month view one daily bucket for each of the e
        // days.
        setOnDateChangedListener(new OnDateChangedListener() {
            @Override
            public void onDateChanged(int s, int e) {
                if (indexRange == 0) {
                    initWalk(s, e, 24, 60 * 60);
                } else if (indexRange == 1) {
                    initWalk(s, e, 7, 24 * 60 * 60);
                } else if (indexRange == 2) {
                    initWalk(s, e, e, 24 * 60 * 60);
                }
            }
        });
    }

    private void initView() {
        setRange(R.color.temperature_bg);
        TemperatureChartView temperatureChart = (TemperatureChartView) findViewById(R.id.temperatureChart);
        temperatureChart.setAutoAdjustYAxis(true);

        TemperatureChartView temperatureChart2 = (TemperatureChartView) findViewById(R.id.temperatureChart2);
        temperatureChart2.setAutoAdjustYAxis(true);
        temperatureChart2.setMode(TemperatureChartView.ChartMode.DAY);
    }

    @OnClick(R.id.ivDatePrev)
    void OnClickDatePrev(View v) {
        try {
            // first is the period offset from the current period, where 0 is the current one;
            // indexRange decides whether a step is one day, week or month.
            first--;
            if (indexRange == 0) {
                dateStart = DateUtil.getDateOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYMD(dateStart));
                initWalk(first, 1, 24, 60 * 60);
            } else if (indexRange == 1) {
                dateStart = DateUtil.getWeekOffset(new Date(), first);
                dateEnd = DateUtil.getDateOffset(dateStart, 6);
                // x is the day offset of the week start relative to today, so the initWalk window
                // begins at dateStart and spans the 7 shown days.
                int x = DateUtil.getOffset(dateStart, new Date());
                tvDate.setText(String.format("%s ~ %s",
                        DateUtil.getDateYMD(dateStart), DateUtil.getDateYMD(dateEnd)));
                initWalk(x, 7, 7, 24 * 60 * 60);
            } else if (indexRange == 2) {
                dateStart = DateUtil.getMonthOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYM(dateStart));

                dateEnd = DateUtil.getMonthOffset(dateStart, 1);
                int x = DateUtil.getOffset(dateStart, new Date());
                // d, the offset from dateStart to the following month start, sets both the window
                // length and the bucket count, so each bucket is one day of that month.
                int d = DateUtil.getOffset(dateEnd, dateStart);

                initWalk(x, d, d, 24 * 60 * 60);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.ivDateNext)
    void OnClickDateNext(View v) {
        try {
            // Advancing stops at the current period: first is only incremented while it is below
            // 0.
            if (first == 0) return;
            first++;
            if (indexRange == 0) {
                dateStart = DateUtil.getDateOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYMD(dateStart));
                initWalk(first, 1, 24, 60 * 60);
            } else if (indexRange == 1) {
                dateStart = DateUtil.getWeekOffset(new Date(), first);
                dateEnd = DateUtil.getDateOffset(dateStart, 6);
                int x = DateUtil.getOffset(dateStart, new Date());
                tvDate.setText(String.format("%s ~ %s",
                        DateUtil.getDateYMD(dateStart), DateUtil.getDateYMD(dateEnd)));
                initWalk(x, 7, 7, 24 * 60 * 60);
            } else if (indexRange == 2) {
                dateStart = DateUtil.getMonthOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYM(dateStart));

                dateEnd = DateUtil.getMonthOffset(dateStart, 1);
                int x = DateUtil.getOffset(dateStart, new Date());
                int d = DateUtil.getOffset(dateEnd, dateStart);
                initWalk(x, d, d, 24 * 60 * 60);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * s is the window start as a day offset from today, e its length in days, n the bucket count
     * and dev the bucket width in seconds. Readings are queried for the range timeS to timeE in
     * epoch seconds; timeE is one second before the next window start, so adjacent windows do not
     * share a boundary reading. Example: with dev 3,600, a reading 7,300 s after timeS lands in
     * bucket 2.
     */
    private void initWalk(int s, int e, int n, int dev) {
        long timeS = DateUtil.getDateOffset(new Date(), s).getTime()/1000;
        long timeE = DateUtil.getDateOffset(new Date(), s + e).getTime()/1000 - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMD(new Date(timeS*1000)),
                DateUtil.getDateYMD(new Date(timeE*1000))));
        ArrayList<BodyInfoItem> bodyInfoList =
                iBraceletplusHelper.queryBodyHistory2(macid, mid, CommonAttributes.TYPE_BODY_TEMPERATURE,
                        timeS, timeE);
        // t counts the in-range surface readings that fell into a bucket, for the surface average.
        int t = 0;
        float[] tempSum = new float[n];
        float[] tempMin = new float[n];
        float[] tempMax = new float[n];
        float[] surfTempSum = new float[n];
        float[] surfTempMin = new float[n];
        float[] surfTempMax = new float[n];
        float[] count = new float[n];
        float[] surfCount = new float[n];
        // Totals over the whole window. Maxima accept only readings strictly between
        // BODY_TEMPERATURE_MIN and BODY_TEMPERATURE_MAX, while minima take any positive reading,
        // with 0 meaning none seen yet.
        float temp = 0.0f;
        float surfTemp = 0.0f;
        float maxTemp = 0.0f;
        float maxSurfTemp = 0.0f;
        float minTemp = 0.0f;
        float minSurfTemp = 0.0f;
        float avgSurfTemp = 0.0f;
        for (int i = 0; i < bodyInfoList.size(); i++) {
            long timestamp = bodyInfoList.get(i).getTimestamp();
            // getValue2 feeds the body figures and getValue1 the surface figures throughout this
            // method.
            temp = bodyInfoList.get(i).getValue2();
            surfTemp = bodyInfoList.get(i).getValue1();
            if (temp > maxTemp && temp < CommonAttributes.BODY_TEMPERATURE_MAX && temp > CommonAttributes.BODY_TEMPERATURE_MIN)
                maxTemp = temp;
            if (temp > 0 && (minTemp == 0 || temp < minTemp))
                minTemp = temp;
            if (surfTemp > maxSurfTemp && surfTemp < CommonAttributes.BODY_TEMPERATURE_MAX && surfTemp > CommonAttributes.BODY_TEMPERATURE_MIN)
                maxSurfTemp = surfTemp;
            if (surfTemp > 0 && (minSurfTemp == 0 || surfTemp < minSurfTemp))
                minSurfTemp = surfTemp;
            // Bucket index from the seconds since window start. Readings outside 0..n-1 are kept
            // out of the buckets and the surface average, but they have already counted towards
            // the overall min and max above.
            int x = (int) (timestamp - timeS) / dev;
            if (x < 0 || x >= n) continue;

            if (surfTemp > 0 && surfTemp < CommonAttributes.BODY_TEMPERATURE_MAX && surfTemp > CommonAttributes.BODY_TEMPERATURE_MIN) {
                avgSurfTemp += surfTemp;
                t++;
            }

            tempSum[x] += temp;
            surfTempSum[x] += surfTemp;
            // Only positive body readings are counted. Positive surface readings are counted
            // separately for the surface sums below.
            if (temp > 0) count[x]++;
            if (surfTemp > 0) surfCount[x]++;
            // The per-bucket max starts at 0, so it reflects only positive readings; the
            // per-bucket min treats 0 as unset.
            if (temp > tempMax[x])
                tempMax[x] = temp;
            if (temp > 0 && (tempMin[x] == 0 || temp < tempMin[x]))
                tempMin[x] = temp;
            if (surfTemp > surfTempMax[x])
                surfTempMax[x] = surfTemp;
            if (surfTemp > 0 && (surfTempMin[x] == 0 || surfTemp < surfTempMin[x]))
                surfTempMin[x] = surfTemp;
        }

        // Average over the t in-range readings; with none it stays 0.
        if (t > 0) avgSurfTemp = avgSurfTemp / t;
        // Summary values are converted only after aggregation, so every comparison above ran
        // against the limits in the stored unit.
        String distance = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        if (distance.equals("1")) {
            maxTemp = ConvertUtil.getFahrenheit(maxTemp);
            maxSurfTemp = ConvertUtil.getFahrenheit(maxSurfTemp);
            minTemp = ConvertUtil.getFahrenheit(minTemp);
            minSurfTemp = ConvertUtil.getFahrenheit(minSurfTemp);
            avgSurfTemp = ConvertUtil.getFahrenheit(avgSurfTemp);
        }
        ((TextView) findViewById(R.id.tvMinSurface)).setText(String.valueOf(minSurfTemp));
        ((TextView) findViewById(R.id.tvMaxSurface)).setText(String.valueOf(maxSurfTemp));
        ((TextView) findViewById(R.id.tvAvgSurface)).setText(String.valueOf(String.format("%.1f", avgSurfTemp)));
        ((TextView) findViewById(R.id.tvOffsetSurface)).setText(String.valueOf(String.format("%.1f", maxSurfTemp-minSurfTemp)));

        ((TextView) findViewById(R.id.tvMinBody)).setText(String.valueOf(minTemp));
        ((TextView) findViewById(R.id.tvMaxBody)).setText(String.valueOf(maxTemp));

        TemperatureChartView temperatureChart = (TemperatureChartView) findViewById(R.id.temperatureChart);
        TemperatureChartView temperatureChart2 = (TemperatureChartView) findViewById(R.id.temperatureChart2);

        // The summary labels are already updated at this point; with no records, both charts are
        // hidden and no chart data is built.
        if (bodyInfoList.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            temperatureChart.setVisibility(View.GONE);

            tvEmpty2.setVisibility(View.VISIBLE);
            temperatureChart2.setVisibility(View.GONE);
            return;
        }

        // Each of the six lists gets exactly one entry per bucket, so index j matches bucket j in
        // every chart.
        List<Float> avgTemp = new ArrayList<>();
        List<Float> avgSurfTemp1 = new ArrayList<>();
        List<Float> minTemp1 = new ArrayList<>();
        List<Float> minSurfTemp1 =  new ArrayList<>();
        List<Float> maxTemp1 = new ArrayList<>();
        List<Float> maxSurfTemp1 = new ArrayList<>();

        Float sumOfBodyTemp = 0f;

        for (int j=0; j < n; j++) {
            // Average of the bucket's positive readings; a bucket without one falls back to its
            // raw sum of non-positive readings. Example: readings 36.5 and 36.7 give 73.2 / 2 =
            // 36.6.
            if (count[j] > 0)
                temp = tempSum[j] / count[j];
            else
                temp = tempSum[j];
            // Buckets outside the limit are added as empty, so list positions keep matching
            // bucket indexes.
            if (temp > CommonAttributes.BODY_TEMPERATURE_MIN && temp < CommonAttributes.BODY_TEMPERATURE_MAX) {
                // Per-bucket values are converted after the range test, so the test always
                // compares stored-unit values.
                if (distance.equals("1") && count[j] > 0) {
                    temp = ConvertUtil.getFahrenheit(temp);
                    tempMin[j] = ConvertUtil.getFahrenheit(tempMin[j]);
                    tempMax[j] = ConvertUtil.getFahrenheit(tempMax[j]);
                }
                avgTemp.add(temp);
                minTemp1.add(tempMin[j]);
                maxTemp1.add(tempMax[j]);
            } else {
                temp = 0f;
                avgTemp.add(temp);
                minTemp1.add(temp);
                maxTemp1.add(temp);
            }
            // A bucket outside the limit adds zero.
            sumOfBodyTemp += temp;

            // Surface values go through the same averaging, range test and conversion as body
            // values, using surfCount.
            if (surfCount[j] > 0)
                surfTemp = surfTempSum[j] / surfCount[j];
            else
                surfTemp = surfTempSum[j];
            if (surfTemp > CommonAttributes.BODY_TEMPERATURE_MIN && surfTemp < CommonAttributes.BODY_TEMPERATURE_MAX) {
                if (distance.equals("1") && surfCount[j] > 0) {
                    surfTemp = ConvertUtil.getFahrenheit(surfTemp);
                    surfTempMin[j] = ConvertUtil.getFahrenheit(surfTempMin[j]);
                    surfTempMax[j] = ConvertUtil.getFahrenheit(surfTempMax[j]);
                }
                avgSurfTemp1.add(surfTemp);
                minSurfTemp1.add(surfTempMin[j]);
                maxSurfTemp1.add(surfTempMax[j]);
            } else {
                surfTemp = 0f;
                avgSurfTemp1.add(surfTemp);
                minSurfTemp1.add(surfTemp);
                maxSurfTemp1.add(surfTemp);
            }
        }

        // Visibility depends only on the body series: if every body bucket was out of range, both
        // charts are hidden even when surface data exists.
        if (sumOfBodyTemp > 0) {
            tvEmpty.setVisibility(View.GONE);
            temperatureChart.setVisibility(View.VISIBLE);

            tvEmpty2.setVisibility(View.GONE);
            temperatureChart2.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
            temperatureChart.setVisibility(View.GONE);

            tvEmpty2.setVisibility(View.VISIBLE);
            temperatureChart2.setVisibility(View.GONE);
        }

        // Day mode plots per-bucket averages: surface values go to temperatureChart and body
        // values to temperatureChart2.
        if (indexRange == 0) {
            List<TemperatureChartView.DayData> dayData = new ArrayList<>();
            for (int j=0; j < avgSurfTemp1.size(); j++) {
                TemperatureChartView.DayData data = new TemperatureChartView.DayData(
                        avgSurfTemp1.get(j));
                dayData.add(data);
            }
            temperatureChart.setDayData(dayData);
            temperatureChart.setMode(TemperatureChartView.ChartMode.DAY);

            List<TemperatureChartView.DayData> dayData2 = new ArrayList<>();
            for (int j=0; j < avgTemp.size(); j++) {
                TemperatureChartView.DayData data = new TemperatureChartView.DayData(
                        avgTemp.get(j));
                dayData2.add(data);
            }
            temperatureChart2.setDayData(dayData2);
            temperatureChart2.setMode(TemperatureChartView.ChartMode.DAY);
        } else if (indexRange == 1) {
            // Week mode plots a min-max pair per daily bucket; out-of-range buckets appear as 0 to
            // 0.
            List<TemperatureChartView.WeekMonthData> weekData = new ArrayList<>();
            for (int j=0; j < minSurfTemp1.size(); j++) {
                TemperatureChartView.WeekMonthData w = new TemperatureChartView.WeekMonthData(
                        minSurfTemp1.get(j),
                        maxSurfTemp1.get(j));
                weekData.add(w);
            }
            temperatureChart.setWeekData(weekData);
            temperatureChart.setMode(TemperatureChartView.ChartMode.WEEK);

            List<TemperatureChartView.WeekMonthData> weekData2 = new ArrayList<>();
            for (int j=0; j < minTemp1.size(); j++) {
                TemperatureChartView.WeekMonthData w = new TemperatureChartView.WeekMonthData(
                        minTemp1.get(j),
                        maxTemp1.get(j));
                weekData2.add(w);
            }
            temperatureChart2.setWeekData(weekData2);
            temperatureChart2.setMode(TemperatureChartView.ChartMode.WEEK);
        } else if (indexRange == 2) {
            // Month mode uses the same min-max pairs, one for each day of the month.
            List<TemperatureChartView.WeekMonthData> monthData = new ArrayList<>();
            for (int j=0; j < minSurfTemp1.size(); j++) {
                TemperatureChartView.WeekMonthData w = new TemperatureChartView.WeekMonthData(
                        minSurfTemp1.get(j),
                        maxSurfTemp1.get(j));
                monthData.add(w);
            }
            temperatureChart.setMonthData(monthData);
            temperatureChart.setMode(TemperatureChartView.ChartMode.MONTH);

            List<TemperatureChartView.WeekMonthData> monthData2 = new ArrayList<>();
            for (int j=0; j < minTemp1.size(); j++) {
                TemperatureChartView.WeekMonthData w = new TemperatureChartView.WeekMonthData(
                        minTemp1.get(j),
                        maxTemp1.get(j));
                monthData2.add(w);
            }
            temperatureChart2.setMonthData(monthData2);
            temperatureChart2.setMode(TemperatureChartView.ChartMode.MONTH);
        }
    }
}
