package com.lanratra.ibraceletplus.jyring.main;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;

import com.lanratra.ibraceletplus.jyring.BaseFragment;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.jyring.util.ConvertUtil;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.widget.ProgressView;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Fragment showing the current day's sport summary and the latest temperature, stress, blood
 * pressure and oxygen readings. Each reading loads on an AsyncTask and then posts its UI update to
 * the main looper.
 */
public class FragmentMain extends BaseFragment implements OnFragmentSelectedListener {

    private View view;
    private int progress = 0;
    private int indexCurrent = -1;
    /**
     * Delay in milliseconds passed to postDelayed before each task updates the views.
     */
    protected int delay_show_ui_timeout = 10;

    @BindView(R.id.ccvSport) ColumnChartView ccvSport;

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

    @BindView(R.id.tvEmptySport) TextView tvEmptySport;

    @BindView(R.id.sport_tasks_view) ProgressView vSport;
    @BindView(R.id.tvBloodPressureCurrent) TextView tvBloodPressureCurrent;
    @BindView(R.id.tvBloodOxygenCurrent) TextView tvBloodOxygenCurrent;

    @BindView(R.id.bTest) Button bTest;

    private Calendar calenderToday = Calendar.getInstance();

    private  int indexSport = -1;

    private float temperatureMax = 0.0f;
    private String macid = "", mid = "";
    private final IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    private final ArrayList<HashMap<String, Object>> alhmMain = new ArrayList<>();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Message 2 carries a Float that is unboxed into data; message 1 does nothing.
     */
    private Handler calcDataHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {

            } else if (msg.what == 2) {
                data = (float) msg.obj;
            }
        }
    };

    /**
     * Builds today's sport totals and a per-minute column chart. All fields are written in
     * doInBackground and read in onPostExecute.
     */
    private class initSportTask extends AsyncTask<Integer, Integer, String> {
        protected int time = 0, calor = 0;
        protected long chartStart = 0, chartEnd = 1439;
        protected ArrayList<HashMap<String, Integer>> arrayList;
        protected ArrayList<AxisValue> alAv;
        protected ArrayList<Column> columns;
        protected ArrayList<SportHistoryItem> alSportInitSport;

        @Override
        protected String doInBackground(Integer... integers) {
            try {
                int length = integers.length;

                // Skips the query when the sport page is not the current one. The fields then stay
                // null, and the UI step's catch logs the resulting exception.
                if (indexCurrent != indexSport)
                    return "";

                // The window is one local day in seconds, with tsE inclusive: tsE = tsS + 86400 -
                // 1 on a day without a clock change.
                long tsS = DateUtil.getDateOffset(calenderToday.getTime(), +0).getTime()/1000;
                long tsE = DateUtil.getDateOffset(calenderToday.getTime(), +1).getTime()/1000 - 1;
                alSportInitSport = iBraceletplusHelper.querySportHistory(macid, mid, 100, tsS, tsE);

                // One slot per minute of the day (24 * 60 = 1440). typeCalors covers types 101 to
                // 239, so iaColorSport and iaNameSport need at least 139 entries.
                int[] modes = new int[1440];
                int[] calors = new int[1440];
                int[] typeCalors = new int[139];

                time = 0;
                calor = 0;

                for (int ix = 0; ix < alSportInitSport.size(); ++ix) {
                    // A type outside 101..239, or a timestamp outside the day, indexes past an
                    // array. The generic catch then logs it and leaves the later fields unset.
                    int type = alSportInitSport.get(ix).getType() - 101;
                    // Minute index from the day start, e.g. tsS + 3630 gives 3630 / 60 = 60.
                    int pos = (int) (int) (alSportInitSport.get(ix).getTimestamp() - tsS) / 60;
                    int calories = alSportInitSport.get(ix).getCalorie();
                    // Two records in the same minute overwrite each other here, but typeCalors and
                    // calor still add both.
                    modes[pos] = type;
                    calors[pos] = calories;
                    typeCalors[type] += calories;
                    calor += calories;

                    // time counts records that have calories, one per record, not distinct
                    // minutes.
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

                // Sorts types by day total, largest first, so indices 0 to 2 are the top three
                // types shown by name.
                Collections.sort(arrayList, new Comparator<HashMap<String, Integer>>() {
                    @Override
                    public int compare(HashMap<String, Integer> s, HashMap<String, Integer> t1) {
                        int calor = s.get("calor").intValue();
                        int calor1 = t1.get("calor").intValue();
                        return (calor1 - calor);
                    }
                });

                // Drops leading zero-calorie records so the chart starts at the first active
                // minute. The loop stops at the first non-zero record.
                Iterator iterator = alSportInitSport.iterator();
                while (iterator.hasNext()) {
                    SportHistoryItem sportHistoryItem = (SportHistoryItem) iterator.next();
                    if (sportHistoryItem.getCalorie() == 0)
                        iterator.remove();
                    else
                        break;
                }

                // Drops trailing zero-calorie records in the same way, walking backwards so
                // removal does not shift unvisited indices.
                for (int ix = alSportInitSport.size() - 1; ix >= 0; --ix) {
                    if (alSportInitSport.get(ix).getCalorie() == 0)
                        alSportInitSport.remove(ix);
                    else
                        break;
                }

                // Remove zero data

                chartStart = 0;
                // With no active records the chart spans the whole day, minutes 0 to 1439.
                chartEnd = 1439;

                if (alSportInitSport.isEmpty() == false) {
                    chartStart = (alSportInitSport.get(0).getTimestamp() - tsS) / 60;
                    chartEnd = (alSportInitSport.get(alSportInitSport.size() - 1).getTimestamp() - tsS) / 60;
                }

                alAv = new ArrayList<>();
                columns = new ArrayList<>();

                for (int i = 0; i < 1440; i++) {

                    // Labels go only at the first, last and middle minute. The middle is halved
                    // separately with integer division, e.g. start 61, end 121 gives 30 + 60 = 90.
                    if (i == chartStart || i == chartEnd || i == (chartStart/2 + chartEnd/2))
                        alAv.add(new AxisValue(i).setLabel(DateUtil.getHM(i)));

                    ArrayList<SubcolumnValue> values = new ArrayList<>();
                    // Minutes without a record keep mode 0, so they take the colour of index 0
                    // with height zero.
                    int mode = modes[i];
                    int color = getResources().getColor(iaColorSport[mode]);

                    int calar = calors[i];
                    // A minute with calories draws its type's whole-day total; an empty minute
                    // draws zero.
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

            // The result is null on success as well as on failure, and onPostExecute does not read
            // it.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Posted with a delay and checked again, because the user may have switched pages
            // while the query ran.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    if (indexCurrent != indexSport)
                        return;

                    try {
                        bTest.setVisibility(View.GONE);
                        vSport.setProgress(0, progress, 0);
                        String textSubTit = DateUtil.getHM(time);
                        String countSub = ConvertUtil.formatCalor(calor);
                        String unit = getString(R.string.unit_kcal);
                        vSport.setBackground(countSub, "", unit, textSubTit);

                        // arrayList always has 139 entries after a completed run, so indices 0 to
                        // 3 exist. A row is visible only when its type has calories.
                        llCalor4.setVisibility(arrayList.get(3).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);
                        llCalor3.setVisibility(arrayList.get(2).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);
                        llCalor2.setVisibility(arrayList.get(1).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);
                        llCalor1.setVisibility(arrayList.get(0).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE);

                        // The fourth row shows everything outside the top three types: the day
                        // total minus the first three.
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

                        // The maximum viewport is limited to the active range, so the chart cannot
                        // scroll to the idle parts of the day.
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

    /**
     * Argument 0 loads the latest stored temperature record. Any other value leaves both
     * temperatures at 0.
     */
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

                if (temp == 0) {
                    ArrayList<HashMap<String, Object>> alhmHeart = iBraceletplusHelper.queryHeart(mid, macid, 16, 1);
                    if (alhmHeart.isEmpty() == false) {
                        // Stored values are Float objects. Another type would throw
                        // ClassCastException, which is caught and logged.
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

                        // A DistanceUnit of "1" switches the shown temperature to Fahrenheit. Only
                        // bodyTemp is converted.
                        if (distanceUnit.equals("1")) {
                            bodyTemp = ConvertUtil.getFahrenheit(bodyTemp);
                            temperatureUnit = getString(R.string.unit_temperature_f);
                        }

                        TextView textView = (TextView) view.findViewById(R.id.tvTempCurrent);
                        textView.setText(String.valueOf(bodyTemp));

                        TextView textUnit = (TextView) view.findViewById(R.id.tvTempUnit);
                        textUnit.setText(temperatureUnit);

                        initTempData(0, 1, 24, 60 * 60);
                    } catch (Exception ignore) {
                        SaveLog("initHeart onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }

    /**
     * Argument 0 loads the latest stored stress value. Any other value is shown as given.
     */
    private class initStressTask extends AsyncTask<Integer, Integer, String> {
        protected int stress;

        @Override
        protected String doInBackground(Integer... integers) {
            try {
                if (integers.length < 1)
                    return "";

                stress = integers[0];

                SaveLog("initStressTask type: " + stress);

                if (stress == 0) {
                    ArrayList<HashMap<String, Object>> alhmHeart = iBraceletplusHelper.queryHeart(mid, macid, 17, 1);
                    if (alhmHeart.isEmpty() == false) {
                        // The stored float is truncated, e.g. 59.9 becomes 59 and reads as Normal.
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

                        // Bands: 30 and below is Good, 31 to 59 Normal, 60 to 79 Mid, 80 and above
                        // High.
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

    /**
     * Only checks that an argument was passed; the display uses whatever surfaceTemp, bodyTemp and
     * tempUnit hold.
     */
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

                        // Values outside the open range -327 to 327 are shown as "--" with the
                        // unit.
                        if (bodyTemp > -327.0f && bodyTemp < 327.0f) {
                            countSub2 += tempUnit;
                        } else {
                            countSub2 = "--" + tempUnit;
                        }

                        vSport.setBackground(countSub2, countSub3, "", textSubTit);

                        // temperatureMax keeps the highest body temperature seen by this fragment.
                        if (bodyTemp > temperatureMax) {
                            temperatureMax = bodyTemp;
                        }

                        String strMaxTemp = String.valueOf((int)maxTemp);
                        String textMainTitle = alhmMain.get(indexCurrent).get("tvName").toString();
                        int sport_current = 0;
                        if (bodyTemp > -327.0f && bodyTemp < 327.0f) {
                            // The cast applies before the multiply, so 36.6 gives 36 * 360 / 50 =
                            // 259. A 50-degree reading fills the full 360.
                            sport_current = (int) bodyTemp * 360 / Integer.parseInt(strMaxTemp);
                        }

                        vSport.setProgress(0, sport_current, 0);

                        // Hands the shown temperature to calcDataHandler as message 2.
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

    /**
     * Takes systolic, diastolic, oxygen and fatigue in that order. Fewer than four arguments skip
     * loading, and all fields stay 0.
     */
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

                // Only when all four are 0 are the latest stored records loaded. Any reading
                // without a record stays 0.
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
                        // The pressure shows "--/--" only when both values are 0.
                        if (!(systolic == 0 && iastolic == 0)) {
                            strBloodPressure = systolic + "/" + iastolic;
                        }

                        tvBloodPressureCurrent.setText(strBloodPressure);
                        tvBloodOxygenCurrent.setText(oxygen + "");

                        initBpData(0, 1, 24, 60 * 60);
                        initOxygen(0, 1, 24, 60 * 60, 0);
                    } catch (Exception ex) {
                        SaveLog("initBlood onPostExecute Exception occured: " + ex.getMessage());
                    }
                }
            }, delay_show_ui_timeout);
        }
    }

}
