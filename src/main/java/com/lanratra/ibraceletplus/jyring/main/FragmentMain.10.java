package com.lanratra.ibraceletplus.jyring.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.widget.TextView;
import butterknife.BindView;

import com.lanratra.ibraceletplus.jyring.BaseFragment;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.RunRecordItem;
import com.lanratra.ibraceletplus.jyring.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.jyring.util.ConvertUtil;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;
import com.lanratra.ibraceletplus.jyring.widget.ProgressView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class FragmentMain extends BaseFragment implements OnFragmentSelectedListener {

    private DupMainActivity dupMainActivity;

    private String TAG = getClass().getSimpleName();

    /**
     * Shared by every BleTask of this fragment, so progress carries across broadcasts until the
     * data-end action resets it.
     */
    private int progressSync = 0;

    @BindView(R.id.tvToday)
    TextView tvToday;

    @BindView(R.id.sport_tasks_view)
    ProgressView vSport;

    private final ArrayList<SportHistoryItem> alSport = new ArrayList<>();

    /**
     * Zone offset captured once, when the fragment is created; later zone changes are not
     * reflected.
     */
    private final String timezone = new SimpleDateFormat("Z").format(new Date());

    private final IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    private String macid = "";
    private String mid = "";
	private float height = 0f;
    private float weight = 0f;
	private int type = 1;

    /**
     * Writes 7 days of one-minute demo records, 7 * 24 * 60 = 10080 rows, for a fixed device key.
     * Active types are drawn from 101 to 239.
     */
    private class loadDemoTask extends AsyncTask<Long, Integer, String> {

        @Override
        protected String doInBackground(Long... arg) {
            // Start time in epoch seconds, parsed in the device's default time zone. The records
            // themselves are labelled +0800.
            long firstMonthTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse("2024-11-16 00:00", new ParsePosition(0)).getTime()/1000;
            final int totalLength = 7;
            int fullLength = (totalLength)*24*60;

            // One item is refilled and passed to the insert for every minute instead of being
            // allocated per record.
            SportHistoryItem historyItem = new SportHistoryItem();

            long time = firstMonthTime;
            long timestamp = 0;

            int type = 1;

            Random rnd = new Random();
            int quietRange = 0;

            for (int i=0; i<fullLength; i++) {
                timestamp = time + ((long) i *60);

                // Integer percent: i = 5040 reports 50.
                int percent = (i*100/fullLength);
                publishProgress(percent);

                int sub = i%(24*60);

                SaveLog("loadDemoTask posInDay " + sub);

                int ns = rnd.nextInt(100);

                if (type > 100 && quietRange < 60) { // a started activity keeps its type for the next 60 minutes
                    quietRange++;
                }
                else if ( sub>=(8*60) && sub<=(21*60) ) {
                    if (sub > (9*60) && sub < (10*60)) {
                        type = rnd.nextInt(139) + 101;
                        SaveLog("loadDemoTask 9:00 - 10:00 type " + type);
                        quietRange = 0;
                    }
                    else if (sub > (14*60) && sub < (15*60)) {
                        type = rnd.nextInt(139) + 101;
                        SaveLog("loadDemoTask 14:00 - 15:00 type " + type);
                        quietRange = 0;
                    }
                    else if (sub > (18*60) && sub < (19*60)) {
                        type = rnd.nextInt(139) + 101;
                        SaveLog("loadDemoTask 18:00 - 19:00 type " + type);
                        quietRange = 0;
                    }
                    else {
                        type = 1;
                        quietRange = 0;
                    }
                }
                else {
                    // Outside 8:00 to 21:00 the type is 2, with fixed values in four hourly bands.
                    // Other minutes keep the random value from 0 to 99.
                    type = 2;
                    quietRange = 0;

                    if (sub > (21*60) && sub < (22*60)) {
                        ns = 40;
                    }
                    else if (sub > (22*60) && sub < (23*60)) {
                        ns = 99;
                    }
                    else if (sub > 0 && sub < 60) {
                        ns = 40;
                    }
                    else if (sub > (2*60) && sub < (3*60)) {
                        ns = 99;
                    }
                }

                historyItem.setTimestamp(timestamp);
                historyItem.setTimezone("+0800");
                historyItem.setType(type);
                historyItem.setStep(ns);
                // Half the step value, truncated: 99 gives 49.
                historyItem.setDistance((int) (ns * 0.5));
                historyItem.setCalorie(ns);

                iBraceletplusHelper.insertSportHistory("02:0B:4C:D8:B2:49", "", historyItem, true, false);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            SaveLog("loadDemoTask " + values[0] + "%");
        }
    }

    /**
     * Handles one sync broadcast off the main thread. It buffers records in alSport until the
     * data-end action writes them to the database.
     */
    private class BleTask extends AsyncTask<String, Integer, Void> {
        private WeakReference<Context> contextRef;
        private final BroadcastReceiver.PendingResult pendingResult;
        private final Intent intent;

        private BleTask(BroadcastReceiver.PendingResult pendingResult, Intent intent, FragmentMain main) {
            this.pendingResult = pendingResult;
            this.intent = intent;
            // The context is captured only while the fragment is attached; otherwise it stays
            // null.
            if (main.isAdded() && main.getActivity() != null) {
                contextRef = new WeakReference<>(main.getActivity().getApplicationContext());
            }
        }

        @Override
        protected Void doInBackground(String... strings) {
            Context context = null;
            if (contextRef != null)
                context = contextRef.get();

            // An intent without an action throws here.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "jringACTION_NOTIFY_BLE_SYNC_DATE_TIME": {
                    int type = intent.getIntExtra("type", 0);
                    long timestamp = intent.getLongExtra("timestamp", 0);
                    int step = intent.getIntExtra("step", 0);
                    int heart = intent.getIntExtra("heart", 0);

                    // Base written at the end of the previous data batch, so each phase continues
                    // from where the last one stopped.
                    int progressBase = Integer.parseInt(iBraceletplusHelper.getRunningData("jring.SYNC_PROGRESS", "0"));

                    // Position of this record inside the sync window, in percent. With start 1000,
                    // end 2000 and timestamp 1500 this gives 50. If end equals start, the float
                    // division yields infinity or NaN, which the cast turns into Integer.MAX_VALUE
                    // or 0.
                    int compareProgress = (int) ((timestamp - dupMainActivity.timeSyncStart) * 100f / (dupMainActivity.timeSyncEnd - dupMainActivity.timeSyncStart));
                    // Progress only moves forward: a record whose raw percentage is not above the
                    // current value changes nothing.
                    if(compareProgress>progressSync) {
                        progressSync = compareProgress>100?100:compareProgress;
                        int timePercent = 3;
                        switch (type) {
                            case 1:
                            case 2:
                                timePercent = 1;
                                break;
                            case 3:
                            case 12:
                            case 13:
                                timePercent = 2;
                                break;
                        }
                        // This rescales the raw percentage into a share of the gap above the
                        // stored base. Types 1 and 2 get a third and types 3, 12 and 13 get two
                        // thirds; other types keep it whole. With base 30 and raw 90: type 1 gives
                        // 30 + 60/3 = 50, type 3 gives 30 + 60*2/3 = 70. Integer division drops
                        // remainders.
                        progressSync = progressBase+((progressSync-progressBase)*timePercent)/3;
                        publishProgress(progressSync);
                    }

	                switch (type) {
                        case 1:
                        case 2:
                            SportHistoryItem item = new SportHistoryItem();
                            item.setStep(step);

                            float distance = ConvertUtil.getDistance(step, height);
                            boolean isUpdateDis2 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"));
                            if (isUpdateDis2) {
                                distance = ConvertUtil.getDistance2(step, height);
                            }
                            // The calorie comes from whichever distance is current at this point.
                            // The version-3 flag below then replaces both distance and calorie, so
                            // it wins over FUNCTION_NEW_DISTANCE.
                            float calorie = ConvertUtil.getCalorie(distance, weight);
                            boolean isUpdateDis3 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
                            if (isUpdateDis3) {
                                distance = ConvertUtil.getDistance3(step, height);
                                calorie = ConvertUtil.getCalorie3(distance, weight);
                            }

                            item.setDistance((int) distance);
                            item.setCalorie((int) calorie);
                            item.setTimestamp(timestamp);
                            item.setTimezone(timezone);
                            item.setType(type);
                            alSport.add(item);
                            break;
                        case 3:
                            // Heart readings of 0 and 255 are not recorded.
                            if (heart != 0&&heart != 255) {
                                SportHistoryItem item2 = new SportHistoryItem();
                                item2.setHeartrate(heart);
                                item2.setTimestamp(timestamp);
                                item2.setTimezone(timezone);
                                item2.setType(3);
                                alSport.add(item2);
                            }
                            break;
                        case 12:
                            // For this type, step carries the body temperature and heart carries
                            // the ambient temperature, both in hundredths.
                            SportHistoryItem itemT = new SportHistoryItem();
                            itemT.setStep(step);
                            itemT.setHeartrate(heart);
                            itemT.setTimestamp(timestamp);
                            itemT.setTimezone(timezone);
                            itemT.setType(12);
                            alSport.add(itemT);
                            break;
                        case 13:
                            // Only values from 1 to 100 are kept.
                            if (step != 0 && step <= 100) {
                                SportHistoryItem itemO = new SportHistoryItem();
                                itemO.setStep(step);
                                itemO.setTimestamp(timestamp);
                                itemO.setTimezone(timezone);
                                itemO.setType(13);
                                alSport.add(itemO);
                            }
                            break;
                        case 101:
                        case 102:
                        case 104: {
                            SportHistoryItem item2 = new SportHistoryItem();
                            item2.setType(type);
                            item2.setTimestamp(timestamp);
                            item2.setTimezone(timezone);
                            item2.setStep(step);
                            float dis2 = ConvertUtil.getDistance(step, height);
                            boolean isUpdateDis22 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"));
                            boolean isUpdateDis32 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
                            // Version 3 is checked first and so takes precedence over version 2.
                            if (isUpdateDis32) {
                                dis2 = ConvertUtil.getDistance3(step, height);
                            }
                            else if (isUpdateDis22) {
                                dis2 = ConvertUtil.getDistance2(step, height);
                            }
                            float calorie2;
                            if (type==102) {
                                // Type 102 scales distance by 10/6 and type 104 by 9/6: a base
                                // distance of 600 becomes 1000 and 900. Only type 101 switches to
                                // getCalorie3.
                                dis2 = dis2 * 10 / 6;
                                calorie2 = ConvertUtil.getCalorie(1000f*dis2, weight);
                            }
                            else if (type==104) {
                                dis2 = dis2 * 9 / 6;
                                calorie2 = ConvertUtil.getCalorie(1000f*dis2, weight);
                            }
                            else {
                                calorie2 = ConvertUtil.getCalorie(1000f* dis2, weight);
                                if (isUpdateDis32) {
                                    calorie2 = ConvertUtil.getCalorie3(1000f*dis2, weight);
                                }
                            }
                            // Distance and calorie are truncated toward zero when stored.
                            item2.setDistance((int) dis2);
                            item2.setCalorie((int) calorie2);
                            alSport.add(item2);
                            break;
                        }
                        case 103:
                        case 105:
                        case 106:
                        case 107:
                        case 108:
                        case 109:
                        case 110:
                        case 111:
                        case 112:
                        case 113:
                        case 114:
                        case 115:
                        case 116:
                        case 117:
                        case 118:
                        case 119:
                        case 120:
                        case 121:
                        case 122:
                        case 123:
                        case 124:
                        case 125:
                        case 126:
                        case 127:
                        case 128:
                        case 129:
                        case 130:
                        case 131:
                        case 132:
                        case 133:
                        case 134:
                        case 135:
                        case 136:
                        case 137:
                        case 138:
                        case 139:
                        case 140:
                        case 141:
                        case 142:
                        case 143:
                        case 144:
                        case 145:
                        case 146:
                        case 147:
                        case 148:
                        case 149:
                        case 150:
                        case 151:
                        case 152:
                        case 153:
                        case 154:
                        case 155:
                        case 156:
                        case 157:
                        case 158:
                        case 159:
                        case 160:
                        case 161:
                        case 162:
                        case 163:
                        case 164:
                        case 165:
                        case 166:
                        case 167:
                        case 168:
                        case 169:
                        case 170:
                        case 171:
                        case 172:
                        case 173:
                        case 174:
                        case 175:
                        case 176:
                        case 177:
                        case 178:
                        case 179:
                        case 180:
                        case 181:
                        case 182:
                        case 183:
                        case 184:
                        case 185:
                        case 186:
                        case 187:
                        case 188:
                        case 189:
                        case 190:
                        case 191:
                        case 192:
                        case 193:
                        case 194:
                        case 195:
                        case 196:
                        case 197:
                        case 198:
                        case 199:
                        case 200:
                        case 201:
                        case 202:
                        case 203:
                        case 204:
                        case 205:
                        case 206:
                        case 207:
                        case 208:
                        case 209:
                        case 210:
                        case 211:
                        case 212:
                        case 213:
                        case 214:
                        case 215:
                        case 216:
                        case 217:
                        case 218:
                        case 219:
                        case 220:
                        case 221:
                        case 222:
                        case 223:
                        case 224:
                        case 225:
                        case 226:
                        case 227:
                        case 228:
                        case 229:
                        case 230:
                        case 231:
                        case 232:
                        case 233:
                        case 234:
                        case 235:
                        case 236:
                        case 237:
                        case 238:
                        // These types store only a calorie, set to ten times the step value: a
                        // step of 7 gives 70. Types not listed in this switch are dropped.
                        case 239: {
                            SportHistoryItem item2 = new SportHistoryItem();
                            item2.setType(type);
                            item2.setTimestamp(timestamp);
                            item2.setTimezone(timezone);
                            item2.setCalorie(step * 10);
                            alSport.add(item2);
                            break;
                        }
                    }
                }
                break;
                case "jringACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END":
                    try {
                        int syncType = intent.getIntExtra("type", 0);
                        long timestamp = intent.getLongExtra("timestamp", 0);

                        int syncDay = Integer.parseInt(iBraceletplusHelper.getRunningData("P_SYNC_HISTORY_DAY", "-1"));
						SaveLog("onGetDataByDayEnd " + syncType + " " + timestamp + " " + syncDay + "=" + DateUtil.getDateOffset(new Date(), -syncDay + 1).getTime()/1000);

                        boolean isTemperatureOfflineSupported = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_TEMPERATURE", "false"));
                        boolean isOxygenOfflineSupported = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_HAS_OXYGEN_OFFLINE", "false"));
                        boolean isPressureSupported = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_HAS_PRESSURE", "false"));

                        // Each finished day of one data type requests the next kind the device
                        // flags allow, in the order 12, 13, advanced sensor, multiple sport. Type
                        // 14 always ends with the multiple sport request. Any other type, and any
                        // remote failure, marks the service sync as stopped.
                        if(syncType==1||syncType==2) {
                            DupMainActivity.mService.getDataByDay(2, syncDay);
                        } else if (syncType==3) {
                            if(isTemperatureOfflineSupported) {
                                DupMainActivity.mService.getDataByDay(12, syncDay);
                            } else if (isOxygenOfflineSupported) {
                                DupMainActivity.mService.getDataByDay(13, syncDay);
                            } else if (isPressureSupported) {
                                DupMainActivity.mService.getAdvSensorOfflineData(syncDay);
                            } else {
                                DupMainActivity.mService.getMultipleSportData(syncDay);
                            }
                        } else if (syncType==12) {
                            if(isOxygenOfflineSupported) {
                                DupMainActivity.mService.getDataByDay(13, syncDay);
                            } else if (isPressureSupported) {
                                DupMainActivity.mService.getAdvSensorOfflineData(syncDay);
                            } else {
                                DupMainActivity.mService.getMultipleSportData(syncDay);
                            }
                        } else if (syncType==13) {
                            if(isPressureSupported) {
                                DupMainActivity.mService.getAdvSensorOfflineData(syncDay);
                            } else {
                                DupMainActivity.mService.getMultipleSportData(syncDay);
                            }
                        } else if (syncType==14) {
                            DupMainActivity.mService.getMultipleSportData(syncDay);
                        } else {
                            dupMainActivity.saveServiceSyncState(false);
                        }
                    } catch (RemoteException e) {
                        dupMainActivity.saveServiceSyncState(false);
                        SaveLog("onGetDataByDayEnd exception: " + e.getMessage());
                    }
                    break;
                case "jringACTION_NOTIFY_BLE_SYNC_TOTAL_DATA_END": {
                    // The view update must run on the main thread, and this task runs on a worker
                    // thread. The delay of one second gives the last writes time to finish. Any
                    // exception, including one from a view that is gone, is only logged.
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Date d = new Date();
                                        DateFormat dateInstance = DateFormat
                                                .getDateInstance(DateFormat.LONG, Locale.getDefault());
                                        String date = dateInstance.format(d);
                                        tvToday.setText(date);
                                        vSport.setProgress(0, 0, 0);

                                        initMain();
                                    } catch (Exception e) {
                                        saveLog(e.getMessage());
                                    }
                                }
                            }, 1000L);
                }
                break;
                case "jringACTION_NOTIFY_BLE_SYNC_DATA_END": {
                    // The buffer is snapshotted and emptied first, so the next batch collects into
                    // an empty list.
                    ArrayList<SportHistoryItem> alTmp = (ArrayList<SportHistoryItem>) alSport.clone();
                    alSport.clear();

                    long timestampInMillis = intent.getLongExtra("timestamp", 0) * 1000;
                    SaveLog("insertSportHistory: thread start " + DateUtil.getDateYMDHM(new Date(timestampInMillis)));

                    // Last sync time in seconds, kept per device key and mirrored into the shared
                    // preferences under the plain key.
                    long lastSyncTimeInSeconds = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_SYNC"+macid, "0"));
                    dupMainActivity.sharedPreferences.put("P_LAST_TIME_SYNC", String.valueOf(lastSyncTimeInSeconds));

                    long lastSyncTimeInMillis = lastSyncTimeInSeconds * 1000;

                    SaveLog("save last sync time: " + DateUtil.getDateYMDHM(new Date(lastSyncTimeInMillis)));

                    // Stored as the base that the next phase's progress scaling starts from.
                    iBraceletplusHelper.addRunningData("jring.SYNC_PROGRESS", String.valueOf(progressSync));
                    final String userid = iBraceletplusHelper.getRunningData("userid", "");
                    boolean isEnableGoogle = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false)));
                    RunRecordItem item = new RunRecordItem();

                    long curSyncTimeInSeconds = System.currentTimeMillis()/1000;

                    int count = 0;
                    long validTimestamp = lastSyncTimeInSeconds;

                    for(int i=0;i<alTmp.size();i++) {

                        // Records stamped after the current time are skipped and do not move
                        // validTimestamp.
                        if(alTmp.get(i).getTimestamp()>curSyncTimeInSeconds) {
                            SaveLog("insertSportHistory: ignored the future time: " + DateUtil.getDateYMDHM(new Date((alTmp.get(i).getTimestamp()) * 1000))
                                        + " , timestamp = " + alTmp.get(i).getTimestamp() * 1000);
                            continue;
                        }

                        // This is set before the age check, so after the loop it holds the stamp
                        // of the last non-future item in list order, even if that item was skipped
                        // as too old. It is not necessarily the largest stamp.
                        validTimestamp = alTmp.get(i).getTimestamp();

                        // Records stamped more than 5 minutes before the last sync are skipped, so
                        // a 5-minute overlap is re-inserted. With a last sync at 10:00, an item at
                        // 9:55 is kept (9:55 + 5 min is not earlier than 10:00) and one at 9:54 is
                        // skipped.
                        if (validTimestamp+(5L * 60)<lastSyncTimeInSeconds) {
                            SaveLog("insertSportHistory: ignore item - " + i + " - " + DateUtil.getDateYMDHM(new Date(validTimestamp * 1000))
                                    + " with last sync " + DateUtil.getDateYMDHM(new Date(lastSyncTimeInMillis)));
                            continue;
                        }

                        SaveLog("insertSportHistory: start with item - " + i + " - " + DateUtil.getDateYMDHM(new Date(validTimestamp * 1000)));
                        int type = alTmp.get(i).getType();
                        if (type == 3) {
                            iBraceletplusHelper.insertHeart(mid, macid, 1, alTmp.get(i).getHeartrate(), 0, validTimestamp);
                        }
                        else if (type == 12) {
                            int bodyTemperature = alTmp.get(i).getStep();
                            int ambientTemperature = alTmp.get(i).getHeartrate();
                            // A temperature pair with either value zero or negative is dropped
                            // without counting.
                            if (bodyTemperature <= 0 || ambientTemperature <= 0) {
                                continue;
                            }
                            SaveLog("insert body temperature " + bodyTemperature/100f + " , " + ambientTemperature/100f);
                            // Both values are hundredths, so 3650 is stored as 36.5.
                            iBraceletplusHelper.insertHeart(mid, macid, 16, alTmp.get(i).getStep()/100f, alTmp.get(i).getHeartrate()/100f, validTimestamp);
                        }
                        else if (type == 13) {
                            iBraceletplusHelper.insertHeart(mid, macid, 15, alTmp.get(i).getStep(), 0f, validTimestamp);
                        }
                        else {
                            // The third flag is true only for the first 10 counted records with a
                            // type below 100. The fourth needs the stored setting and a type below
                            // 100. The count includes heart, temperature and the other value
                            // records.
                            iBraceletplusHelper.insertSportHistory(macid, mid, alTmp.get(i), (count<10&&type<100), (isEnableGoogle&&type<100));
                        }
                        count++;
                    }

                    // Equality means no non-future item was seen, or the last one carried exactly
                    // the old sync time. If the old sync was today, the current time is stored.
                    // Otherwise the old sync time is stored again.
                    if(validTimestamp==lastSyncTimeInSeconds) {
                        // No data in this acquisition
                        String timeSyncDate = DateUtil.getDateYMD(new Date(validTimestamp * 1000));
                        String nowDate = DateUtil.getDateYMD(new Date(curSyncTimeInSeconds * 1000));
                        if (timeSyncDate.equals(nowDate)) {
                            SaveLog("adjust for no records in the duration when today:  " + DateUtil.getDateYMDHM(new Date(lastSyncTimeInMillis)));
                        } else {
                            SaveLog("Not today timeSyncDate: " + timeSyncDate + ", nowDate: " + nowDate);
                            curSyncTimeInSeconds = validTimestamp;
                        }
                    }
                    else {
                        curSyncTimeInSeconds = validTimestamp;
                    }
                    iBraceletplusHelper.addRunningData("P_LAST_TIME_SYNC"+macid, String.valueOf(curSyncTimeInSeconds));
                    SaveLog("cur sync timestamp:  " + DateUtil.getDateYMDHM(new Date(curSyncTimeInSeconds * 1000)));

                    // set sync record offset
                    Intent offsetIntent = new Intent("jringACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP");
                    offsetIntent.putExtra("timestamp", curSyncTimeInSeconds);
                    dupMainActivity.sendBroadcastWithPackage(offsetIntent);
                    // send to jRing service
                    dupMainActivity.sendBroadcastWithPackageToService(offsetIntent);

                    SaveLog("[debug: sleep] insertSportHistory: thread end " + DateUtil.getDateYMDHM(new Date(timestampInMillis)));
                    // Reset so the next sync starts its progress from zero.
                    progressSync = 0;
                    dupMainActivity.insertGoogleFitTask();
                }
                break;
            }
            return null;
        }

        private void SaveLog(String text) {
            Log.d(TAG, text);
            // requireActivity throws if the fragment is detached, so logging from this task needs
            // an attached fragment. The log goes to one file per day.
            SysUtil.writeTxtToFile(requireActivity(), text, "/JRing/log/", DateUtil.getDateString(new Date(), 0, 2) + "-ui.log");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread; tvToday is null once the view is unbound.
            if(tvToday!=null) tvToday.setText(getString(R.string.device_sync)+" "+values[0]+"%");
        }

        @Override
        protected void onPostExecute(Void value) {
            super.onPostExecute(value);

            // Finish the pending broadcast result, if any
            if(pendingResult!=null) pendingResult.finish();
        }
    }

}
