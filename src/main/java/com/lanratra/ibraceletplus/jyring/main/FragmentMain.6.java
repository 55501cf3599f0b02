package com.lanratra.ibraceletplus.jyring.main;
import android.bluetooth.BluetoothProfile;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;

import com.lanratra.ibraceletplus.jyring.BaseFragment;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.BodyInfoItem;
import com.lanratra.ibraceletplus.jyring.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.jyring.util.ConvertUtil;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.widget.ButtonManager;
import com.lanratra.ibraceletplus.jyring.widget.ProgressView;
import com.lanratra.ibraceletplus.jyring.widget.VerticalBarChart;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

// Main dashboard fragment: oxygen and fatigue bar charts, the sport calorie
// summary and chart, and the Bluetooth connection state.
public class FragmentMain extends BaseFragment implements OnFragmentSelectedListener {
    private DupMainActivity dupMainActivity;
    private ButtonManager buttonManager;
    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.ivConnectState) ImageView ivConnectState;
    @BindView(R.id.tvConnectState) TextView tvConnectState;
    @BindView(R.id.tvBattery) TextView tvBattery;
    @BindView(R.id.llBattery) LinearLayout llBattery;

    @BindView(R.id.barChart) VerticalBarChart barChart;
    @BindView(R.id.llCalor1) LinearLayout llCalor1;
    @BindView(R.id.llCalor2) LinearLayout llCalor2;
    @BindView(R.id.llCalor3) LinearLayout llCalor3;
    @BindView(R.id.llCalor4) LinearLayout llCalor4;
    @BindView(R.id.ivColor1) ImageView ivColor1;
    @BindView(R.id.ivColor2) ImageView ivColor2;
    @BindView(R.id.ivColor3) ImageView ivColor3;
    @BindView(R.id.tvName1) TextView tvName1;
    @BindView(R.id.tvName2) TextView tvName2;
    @BindView(R.id.tvName3) TextView tvName3;
    @BindView(R.id.tvCount1) TextView tvCount1;
    @BindView(R.id.tvCount2) TextView tvCount2;
    @BindView(R.id.tvCount3) TextView tvCount3;
    @BindView(R.id.tvCount4) TextView tvCount4;
    @BindView(R.id.ccvSport) ColumnChartView ccvSport;
    @BindView(R.id.sport_tasks_view) ProgressView vSport;
    private int progress = 0;
    @BindView(R.id.bTest) Button bTest;
    @BindView(R.id.tvToday) TextView tvToday;
    @BindView(R.id.tvEmptySport) TextView tvEmptySport;

    private final IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    private Calendar calenderToday = Calendar.getInstance();

    private int indexCurrent = -1;
    private String macid = "";
    private String mid = "";
    private int indexSport = -1;

    private void initOxygen(int dayStart, int days, int step, int interval, final int connectType) {
        long dateStart = DateUtil.getDateOffset(new Date(), dayStart).getTime() / 1000;
        long dateEnd = DateUtil.getDateOffset(new Date(), dayStart + days).getTime() / 1000 - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMD(new Date(dateStart * 1000)), DateUtil.getDateYMD(new Date(dateEnd * 1000))));
        ArrayList<BodyInfoItem> listBodyItem = iBraceletplusHelper.queryBodyHistory(macid, mid, 15, dateStart, dateEnd);
        // One more bucket than steps is collected, but only the first step buckets are turned into
        // bars.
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
            // The cast applies to the difference, then integer division picks the bucket: with
            // interval 3600, a record 9000 s after dateStart lands in bucket 2. Records before
            // dateStart or past the last bucket are skipped.
            int index = (int) (timeBody - dateStart) / interval;
            if(index < 0 || index >= size) continue;
            y[index] += y2;
            yCount[index] ++;
            // && binds tighter than ||, so an empty bucket takes any value, including 0, while a
            // filled bucket only takes a larger non-zero one.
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
            // Buckets with no records average to 0 instead of dividing by zero.
            if(yCurrent_count > 0) {
                yCurrent = y[i] / yCurrent_count;
            }
            // The average is truncated for the bar chart, e.g. 97.6 is shown as 97.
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
        ArrayList<BodyInfoItem> listBodyItem = iBraceletplusHelper.queryBodyHistory(macid, mid, 13, dateStart, dateEnd);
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
            SubcolumnValue value = new SubcolumnValue(yCurrent, ChartUtils.pickColor());
            // The colour is picked by the average: 67 and up red, 34 to below 67 green, above 0
            // blue, exactly 0 the default colour. The pickColor value is always replaced.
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
        new initSportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initSport() {
        // Sport data is only loaded while the sport page is the selected one.
        if(indexCurrent != indexSport)  return;

        int dayStart = 0;
        long dateStart = DateUtil.getDateOffset(calenderToday.getTime(), dayStart).getTime() / 1000;
        // The end is one second before the next day's offset, so the inclusive query range covers
        // the day without touching the next.
        long dateEnd = DateUtil.getDateOffset(calenderToday.getTime(), dayStart + 1).getTime() / 1000 - 1;
        ArrayList<SportHistoryItem> listSportItem = iBraceletplusHelper.querySportHistory(macid, mid, 100, dateStart, dateEnd);
        int countMinute = 1440;
        int sportTypeCount = 139;
        int[] idxaSport = new int[countMinute];
        int[] idxaSportCalor = new int[countMinute];
        int[] idxSportList = new int[sportTypeCount];
        int timeSport = 0; // minutes with calories
        int timeSportAll = 0; // total calories
        for (int i = 0; i < listSportItem.size(); i++) {
            // The shifted type indexes arrays of 139 entries, and the minute offset indexes a
            // 1440-minute day. Values outside 0..138 or 0..1439 throw
            // ArrayIndexOutOfBoundsException.
            int type = listSportItem.get(i).getType() - 101;
            int timeBody = (int) (listSportItem.get(i).getTimestamp() - dateStart) / 60;
            int calorie = listSportItem.get(i).getCalorie();
            // A later record in the same minute overwrites its type and calories, while the
            // per-type total keeps adding.
            idxaSport[timeBody] = type;
            idxaSportCalor[timeBody] = calorie;
            idxSportList[type] += calorie;
            timeSportAll += calorie;
            // timeSport counts minutes with calories, not the sum of calories.
            if(calorie > 0) {
                timeSport++;
            }
        }
        bTest.setVisibility(View.GONE);
        vSport.setProgress(0, progress, 0);
        String hm = DateUtil.getHM(timeSport);
        vSport.setBackground(ConvertUtil.formatCalor(timeSportAll), "", getString(R.string.unit_kcal), hm);

        // The list always holds all 139 types, so the fixed indexes 0 to 3 below exist even when
        // nothing was recorded.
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
            @Override
            public int compare(HashMap<String, Integer> o1, HashMap<String, Integer> o2) {

                return o2.get("calor") - o1.get("calor");
            }
        });
        // Rows 1 to 3 show the three types with the most calories. Row 4 shows everything else.
        llCalor4.setVisibility(arrayList.get(3).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);
        llCalor3.setVisibility(arrayList.get(2).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);
        llCalor2.setVisibility(arrayList.get(1).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);
        llCalor1.setVisibility(arrayList.get(0).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);
        // Remainder example: total 500 with top three 200, 150 and 100 gives 50.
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
        // next() consumes the first item with calories without removing it, so the loop stops
        // there.
        while (iterator3.hasNext() && iterator3.next().getCalorie() == 0) {
            iterator3.remove();
        }
        // Walks back from the end and stops at the last item with calories.
        for(int i=listSportItem.size()-1; i>=0; i--) {
            if ((listSportItem.get(i).getCalorie() == 0)) {
                listSportItem.remove(i);
            } else {
                break;
            }
        }
        // No records, or only records without calories, show the empty text instead of the chart.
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
            // First and last active minutes of the day, counted from dateStart.
            v1 = (listSportItem.get(0).getTimestamp() - dateStart) / 60;
            v999 = (listSportItem.get(listSportItem.size()-1).getTimestamp() - dateStart) / 60;
        }
        final ArrayList<AxisValue> axisXList = new ArrayList();
        List<Column> columns = new ArrayList();
        for (int minute = 0; minute < countMinute; ++minute) {
            // The axis is labelled only at the first, last and middle active minute. The halves
            // are rounded down separately, so v1 481 and v999 1021 give 240 + 510 = 750.
            if((minute == v1 || minute == v999 || minute == (v1/2+v999/2))) {
                axisXList.add(new AxisValue(minute).setLabel(DateUtil.getHM(minute)));
            }
            List<SubcolumnValue> values = new ArrayList();
            int type = idxaSport[minute];
            // Minutes without records keep type 0 and take the colour of index 0.
            int c = getResources().getColor(iaColorSport[type]);
            // A minute with calories is drawn at its type's whole-day total, not at that minute's
            // calories. Minutes without calories are drawn at 0.
            int calorie = idxaSportCalor[minute] == 0 ? 0 : idxSportList[type];
            values.add(new SubcolumnValue(calorie, c));
            Column column = new Column(values);
            columns.add(column);
        }
        ColumnChartData data = this.ccvSport.getColumnChartData();
        data.getAxisXBottom().setValues(axisXList);
        data.setColumns(columns);
        this.ccvSport.setColumnChartData(data);

        // The maximum viewport is limited to the span between the first and last active minute.
        final Viewport viewport = this.ccvSport.getCurrentViewport();
        viewport.left = v1;
        viewport.right = v999;
        this.ccvSport.setMaximumViewport(viewport);
    }

    private void setBle(final int state) {
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED:
                ivConnectState.setVisibility(View.GONE);
                tvConnectState.setVisibility(View.GONE);
                try {
                    // mService is static and may not be bound yet. Failures are only logged, so
                    // the connected state still shows.
                    if (DupMainActivity.mService != null) {
                        DupMainActivity.mService.setAppState(0, 1);
                    }
                } catch (Exception e) {
                    saveLog("BLE_CONNECTED exception: " + e.getMessage());
                }
                break;
            // Every state other than STATE_CONNECTED, including connecting, is handled as
            // disconnected: battery hidden, sync state cleared and button tips reset.
            default:
                dupMainActivity.saveServiceSyncState(false);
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
}
