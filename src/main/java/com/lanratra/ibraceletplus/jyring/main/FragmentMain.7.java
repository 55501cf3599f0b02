package com.lanratra.ibraceletplus.jyring.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.jyring.BaseFragment;
import com.lanratra.ibraceletplus.jyring.Female.FemaleReminderCalendarActivity;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.EcgRecord2;
import com.lanratra.ibraceletplus.jyring.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.jyring.detail.DetailBloodActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailBloodSugarActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailBodyTemperatureActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailHeartActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailOxygenActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailPressureActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailSleepActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailSportActivity;
import com.lanratra.ibraceletplus.jyring.detail.DetailWalkActivity;
import com.lanratra.ibraceletplus.jyring.ecg.EcgSessionHistoryActivity;
import com.lanratra.ibraceletplus.jyring.ecg.EcgXtTestActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.BpAdjustActivity;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.widget.ProgressView;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FragmentMain extends BaseFragment implements OnFragmentSelectedListener {

    @BindView(R.id.ivDeviceRing)
    ImageView ivDeviceRing;
    @BindView(R.id.ivDeviceBg)
    ImageView ivDeviceBg;
    @BindView(R.id.sport_tasks_view)
    ProgressView vSport;

    @BindView(R.id.bTest)
    Button bTest;

    @BindView(R.id.tvConnectState)
    TextView tvConnectState;
    @BindView(R.id.llConnectState)
    LinearLayout llConnectState;

    private final Handler handlerClose = new Handler();

    private TextView tvEcgHeart;

    @BindView(R.id.ivRingTip1)
    TextView ivRingTip1;

    @BindView(R.id.ivRingTip2)
    TextView ivRingTip2;

    private DupMainActivity dupMainActivity;

    private final IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    private Calendar calenderToday = Calendar.getInstance();

    private String macid = "";
    private String mid = "";

    /**
     * Milliseconds passed to postDelayed before the ECG card is refreshed.
     */
    protected int delay_show_ui_timeout = 10;

    private void updateDeviceImageByType(String deviceCid, String deviceDid) {
        try {
            saveLog("updateDeviceImageByType deviceCid = " + deviceCid + ", deviceDid = " + deviceDid);
            // Reset to default value first
            ivRingTip2.setText(R.string.home_slogan_2);

            // Slogan 2 is reset above because only the 003A/0063 branch sets it. Without the
            // reset, that device's wristband slogan would stay after switching devices. A null or
            // empty id returns here and leaves the images and slogan 1 unchanged.
            if (deviceCid == null || deviceCid.isEmpty() || deviceDid == null || deviceDid.isEmpty()) return;

            // Ids are compared case-insensitively and the first matching pair wins. Any pair not
            // listed falls through to the ring images and ring slogan at the end.
            if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("001C")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                showConnectInfo(true);
            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("0020")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                showConnectInfo(true);
            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("0034")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                showConnectInfo(true);
            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("0017")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("004C")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("0022")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                showConnectInfo(true);
            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("002B")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                showConnectInfo(true);

            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("0010")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("0018")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("0019")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("0045")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("001C")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg2);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item2);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                showConnectInfo(true);
            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("005B")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg2);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item2);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                showConnectInfo(true);
            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("0062")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg2);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item2);
                ivRingTip1.setText(R.string.home_slogan_1_wristband);
                showConnectInfo(true);
            } else if (deviceCid.equalsIgnoreCase("003A") && deviceDid.equalsIgnoreCase("0063")) {
                ivDeviceBg.setImageResource(R.mipmap.main_bracelet_bg3);
                ivDeviceRing.setImageResource(R.mipmap.main_bracelet_item3);
                ivRingTip1.setText(R.string.home_slogan_1_bracelet);
                ivRingTip2.setText(R.string.home_slogan_2_wristband);
                showConnectInfo(true);

            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("0037")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("003A")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);

            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("0048")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item2);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);

            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("0049")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item2);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);

            } else if (deviceCid.equalsIgnoreCase("0001") && deviceDid.equalsIgnoreCase("004A")) {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item2);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);

            } else {
                ivDeviceBg.setImageResource(R.mipmap.main_ring_bg);
                ivDeviceRing.setImageResource(R.mipmap.main_ring_item);
                ivRingTip1.setText(R.string.home_slogan_1_ring);
                showConnectInfo(false);
            }
        } catch (Exception e) {
            saveLog("updateDeviceImageByType: " + e.getMessage());
        }
    }

    // The connection state is hidden for every device type
    private void showConnectInfo(boolean isBracelet) {
        tvConnectState.setVisibility(View.GONE);
        llConnectState.setVisibility(View.GONE);
    }

    @OnClick(R.id.llWalk)
    public void onLlWalkClicked() {
        // Detail screens open only while page 0 is current in dupMainActivity; clicks arriving
        // while another page is shown are ignored.
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailWalkActivity.class));
    }

    @OnClick(R.id.llSleep)
    public void onLlSleepClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailSleepActivity.class));
    }

    @OnClick(R.id.llHeart)
    public void onLlHeartClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailHeartActivity.class));
    }

    @OnClick(R.id.lCardViewHeart)
    public void onLcvHeartClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailHeartActivity.class));
    }

    @OnClick(R.id.llBlood)
    public void onLlBloodClicked() {
        // FUNCTION_BLOOD_OXYGEN is read as "false" when unset. Either value opens
        // DetailOxygenActivity behind the same page-0 check.
        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_BLOOD_OXYGEN", "false"))) {
            if (dupMainActivity.getCurrentFragment() != 0) {
                return;
            }

            startActivity(new Intent(this.getActivity(), DetailOxygenActivity.class));
        } else {
            if (dupMainActivity.getCurrentFragment() != 0) {
                return;
            }

            startActivity(new Intent(this.getActivity(), DetailOxygenActivity.class));
        }
    }

    @OnClick(R.id.barChart)
    public void onBarChartlicked() {
        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_BLOOD_OXYGEN", "false"))) {
            if (dupMainActivity.getCurrentFragment() != 0) {
                return;
            }

            startActivity(new Intent(this.getActivity(), DetailOxygenActivity.class));
        } else {
            if (dupMainActivity.getCurrentFragment() != 0) {
                return;
            }

            startActivity(new Intent(this.getActivity(), DetailOxygenActivity.class));
        }
    }

    /**
     * This card has no current-page check, so it opens whichever page is selected.
     */
    @OnClick(R.id.lCardViewBloodPressure)
    public void onCcvBloodPressureClicked() {
        startActivity(new Intent(this.getActivity(), DetailBloodActivity.class));
    }

    @OnClick(R.id.lCardViewFemaleCalendar)
    public void onllFemaleCalendarCard() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), FemaleReminderCalendarActivity.class));
    }

    @OnClick(R.id.cvFemailReminder)
    public void onCvFemailReminder() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), FemaleReminderCalendarActivity.class));
    }

    @OnClick(R.id.llSport)
    public void onLlSportClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailSportActivity.class));
    }

    @OnClick(R.id.llEcg)
    public void onLlEcgClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), EcgSessionHistoryActivity.class));
    }

    @OnClick(R.id.cvBloodSugar)
    public void onBloodSugarClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailBloodSugarActivity.class));
    }

    @OnClick(R.id.llTemperature)
    public void onLlTemperatureClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailBodyTemperatureActivity.class));
    }

    @OnClick(R.id.llPressure)
    public void onLlPressureClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), DetailPressureActivity.class));
    }

    @OnClick(R.id.ivBPAdjust)
    public void onBPAdjustClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), BpAdjustActivity.class));
    }

    @OnClick(R.id.llEcgXt)
    public void onLlEcgXtClicked() {
        if (dupMainActivity.getCurrentFragment() != 0) {
            return;
        }

        startActivity(new Intent(this.getActivity(), EcgXtTestActivity.class));
    }

    @OnClick({R.id.ivWeChat})
    public void onViewClick() {
    }

    @OnClick(R.id.bTest)
    void OnClicktvToday() {
    }

    private CountDownTimer countDownTimer;
    private boolean isTest = false;

    private void startTest() {
        isTest = true;
        countDownTimer.start();
    }

    private void initTemerature(boolean isTempMode, float tMin, float tMax) {
    }

    private class loadDemoSleepTask extends AsyncTask<Long, Integer, String> {
        @Override
        protected String doInBackground(Long... longs) {
            int length = longs.length;


            SimpleDateFormat pattern1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            String stamp1 = "2025-10-13 00:00";
            ParsePosition pos = new ParsePosition(0);
            // parse with a ParsePosition returns null instead of throwing, so the fixed stamp must
            // match the "yyyy-MM-dd HH:mm" pattern for getTime() to succeed.
            Date strtodate = pattern1.parse(stamp1, pos);

            long millis_start = strtodate.getTime();
            // Records carry timestamps in seconds since the epoch. The start is parsed in the
            // device's default time zone, while each record is labelled "+0800".
            long timestamp_start = millis_start / 1000L;

            // one and a half days of minutes
            long duration = (int) (24 * 60 * 1.5f);

            // One item is refilled on every iteration. Timestamp, timezone, type, step, distance
            // and calorie are all set each time, so no field carries over from the previous
            // minute.
            SportHistoryItem item = new SportHistoryItem();
            Random r = new Random();

            int type = 1;
            int no_intensity_cnt = 0;
            // Writes one record per minute: i runs 0..2159, 60 seconds apart, so the last record
            // lands 35 h 59 min after the start.
            for (int i = 0; i < duration; i++) {
                long offset = i * 60L;//1 mins
                long timestamp = timestamp_start + offset;
                // Progress is i * 100 / 2160, truncated. i = 1080 gives 50, and the last iteration
                // gives 99, so 100 is never published.
                int progress = (int) (i * 100L / duration);
                publishProgress(progress);

                // Minute within the day, wrapping every 1440, so the second day's first 12 hours
                // replay the first day's schedule; for example i = 1500 gives 60, which is 01:00.
                int pos2 = (int) ((long) i % (24 * 60));
                // One log line is written per generated minute, 2160 lines per run.
                SaveLog("loadDemoTask posInDay " + pos2);
                int steps = r.nextInt(100);

                // Keep an intensive sport type for up to 60 more minutes
                if (type > 100 && no_intensity_cnt < 60) {
                    // Once a type above 100 is picked, the next 60 minutes keep that type whatever
                    // the time slot, with random steps. The schedule is checked again on the 61st
                    // minute.
                    no_intensity_cnt ++;
                } else {
                    // Daytime spans minutes 480..1260 inclusive. Outside the three intensive
                    // windows it records type 1 with random steps 0..99.
                    if (pos2 >= (8 * 60) && pos2 <= (21 * 60)) {
                        if (pos2 > (9 * 60) && pos2 < (10 * 60)) {
                            // nextInt(139) yields 0..138, so intensive types fall in 101..239.
                            // They can only start inside the open windows, for example minutes
                            // 541..599 for the 9:00 slot.
                            type = 101 + r.nextInt(139);
                            SaveLog("loadDemoTask 9:00 - 10:00 type " + type);
                        }
                        else if (pos2 > (14 * 60) && pos2 < (15 * 60)) {
                            type = 101 + r.nextInt(139);
                            SaveLog("loadDemoTask 14:00 - 15:00 type " + type);
                        }else if (pos2 > (18 * 60) && pos2 < (19 * 60)) {
                            type = 101 + r.nextInt(139);
                            SaveLog("loadDemoTask 18:00 - 19:00 type " + type);
                        }else{
                            type = 1;
                        }

                    } else if (pos2 >= (23 * 60 + 45) && pos2 <= (24 * 60)) {
                        // Covers minutes 1425..1439; the upper bound of 1440 is never reached
                        // because pos2 comes from a modulo 1440.
                        type = 1;
                        steps = 10;

                    } else {
                        // Every night minute keeps type 2. The steps value of 40 survives only
                        // between 21:00 and 22:00 and between 00:00 and 01:00 (exclusive).
                        // 22:00-23:00 and 02:00-03:00 give 99, and all other night minutes,
                        // including exact hour boundaries and minute 0, give 20.
                        type = 2;
                        steps = 40;

                        if (pos2 > (21 * 60) && pos2 < (22 * 60)) type = 2;
                        else if (pos2 > (22 * 60) && pos2 < (23 * 60)) steps = 99;
                        else if (pos2 > (0) && pos2 < (60)) type = 2;
                        else if (pos2 > (2 * 60) && pos2 < (3 * 60)) steps = 99;
                        else steps = 20;

                    }
                    // The hold counter is reset only when the schedule is evaluated, so each newly
                    // picked intensive type gets a full 60-minute hold.
                    no_intensity_cnt = 0;
                }

                item.setTimestamp(timestamp);
                item.setTimezone("+0800");
                item.setType(type);
                item.setStep(steps);
                // Distance is half the steps, truncated, for example 99 steps gives 49. Calorie
                // equals steps.
                item.setDistance((int) (steps * 0.5));
                item.setCalorie((int) steps);
                iBraceletplusHelper.insertSportHistory("02:42:8A:B2:F8:9E", "", item, true, false);

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            SaveLog("loadDemoTask " + values[0] + "%");
        }
    }

    private class closeHeartTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... integers) {
            int length = integers.length;
            // At least two parameters are required: mode first, then delay. With fewer, nothing is
            // scheduled.
            if (length < 2) {
                return null;
            }
            int mode = integers[0];
            int delay = integers[1];
            saveLog("closeHeartTask mode : " + mode + " , delay : " + delay);
            // Mode 1 schedules only the heart closer. Mode 2 schedules the blood and blood
            // pressure closers with the same delay. Any other mode schedules nothing.
            if (mode == 1) {
                // handlerClose was created with the no-argument constructor, so these runnables
                // run on the looper of the thread that constructed the fragment, not on this
                // background thread. The delay is in milliseconds.
                handlerClose.postDelayed(runnableCloseHeart, delay);
            } else if (mode == 2) {
                saveLog("postDelayed runnableCloseBlood");
                handlerClose.postDelayed(runnableCloseBlood, delay);
                handlerClose.postDelayed(runnableCloseBloodPressure, delay);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }


    private class initEcgTask extends AsyncTask<Integer, Integer, String> {
        protected ArrayList<EcgRecord2> arrayList;

        @Override
        protected String doInBackground(Integer... integers) {
            try {
                long timestamp_start;
                long timestamp_end;

                int length = integers.length;

                // The window runs from getDateOffset(..., 0) to one second before
                // getDateOffset(..., 1), in seconds. The -1 keeps the end inclusive without
                // reaching the next offset's start. calenderToday is initialised when the fragment
                // is created.
                timestamp_start = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000;
                timestamp_end = (DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime() / 1000) - 1;

                arrayList = iBraceletplusHelper.queryEcgRecords2(macid, mid, timestamp_start, timestamp_end);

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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The UI update runs on the main looper after delay_show_ui_timeout milliseconds.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (vSport != null) {
                            vSport.setBackground("0", "", getString(R.string.ecg_hrv_health), "");
                        }
                        // Zero values are written first, so a day with no records shows 0. When
                        // records exist, only the one at index 0 is displayed.
                        tvEcgHeart.setText(String.valueOf(0));
                        if (arrayList.size() > 0) {
                            EcgRecord2 ecgRecord = arrayList.get(0);
                            tvEcgHeart.setText(String.valueOf(ecgRecord.heartRate));
                            vSport.setBackground(String.valueOf(ecgRecord.healthScore), "", getString(R.string.ecg_hrv_health), "");
                            // healthScore 0..100 maps to a 0..360 degree sweep; for example, 75
                            // gives 270 degrees.
                            vSport.setProgress(0, ecgRecord.healthScore * 360.0f / 100.0f, 0.0f);
                        }
                        bTest.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        SaveLog("initEcg onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);

        }
    }

}
