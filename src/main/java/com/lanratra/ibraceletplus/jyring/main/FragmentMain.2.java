package com.lanratra.ibraceletplus.jyring.main;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanratra.ibraceletplus.jyring.BaseFragment;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.util.CheckUtil;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;
import com.lanratra.ibraceletplus.jyring.widget.ButtonManager;
import com.lanratra.ibraceletplus.jyring.widget.calendarcard.CalendarCardTiny;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FragmentMain extends BaseFragment implements OnFragmentSelectedListener {
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    private View view;
    private Unbinder unbinder;
    private boolean bClickShare = false;
    private ButtonManager buttonManager;
    private DupMainActivity dupMainActivity;
    private boolean isFragmentVisible = false; // 标记 Fragment 是否可见
    private final IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    /**
     * Both start empty. autoSync does nothing while macid is empty.
     */
    private String macid = "", mid = "";
    private boolean isTest = false;
    /**
     * Both sport arrays below hold exactly this many entries (139). Keep the count and both arrays
     * in step when adding a mode.
     */
    protected final int maxSportModeCnt = 139;
    private final int iaColorSport[] = {
            R.color.sport_walk_color,
            R.color.sport_run_color,
            R.color.sport_ride_color,
            R.color.sport_climb_color,
            R.color.sport_swim_color,
            R.color.sport_badmiton_color,
            R.color.sport_tennis_color,
            R.color.sport_baseketball_color,
            R.color.sport_soccer_color,
            R.color.sport_ropeskipping_color,
            R.color.sport_tabletennis_color,
            R.color.sport_unknown_color,
            R.color.sport_baseball_color,
            R.color.sport_yoga_color,
            R.color.sport_bellball_color,
            R.color.sport_boxing_color        ,
            R.color.sport_dumbbel_color        ,
            R.color.sport_elliptical_machine_color        ,
            R.color.sport_fencing_color        ,
            R.color.sport_golf_color        ,
            R.color.sport_hockey_color        ,
            R.color.sport_rowing_machine_color        ,
            R.color.sport_football_us_color        ,
            R.color.sport_softball_color        ,
            R.color.sport_push_ups_color        ,
            R.color.sport_volleyball_color        ,
            R.color.sport_archery_color        ,
            R.color.sport_discus_color        ,
            R.color.sport_equestrian_color        ,
            R.color.sport_hammer_color        ,
            R.color.sport_horizontalbar_color        ,
            R.color.sport_highjump_color        ,
            R.color.sport_hurdles_color        ,
            R.color.sport_javelin_color        ,
            R.color.sport_longjump_color        ,
            R.color.sport_polevault_color        ,
            R.color.sport_pommelhorse_color        ,
            R.color.sport_relayrun_color        ,
            R.color.sport_rhythmicgymnastics_color        ,
            R.color.sport_shootingsports_color        ,
            R.color.sport_shotput_color        ,
            R.color.sport_steadyrings_color        ,
            R.color.sport_tugofwar_color        ,
            R.color.sport_weightlifting_color        ,
            R.color.sport_cricket_color        ,
            R.color.sport_croquet_color        ,
            R.color.sport_handball_color        ,
            R.color.sport_squash_color        ,
            R.color.sport_freesparring_color        ,
            R.color.sport_jujitsu_color        ,
            R.color.sport_karate_color        ,
            R.color.sport_martialarts_color        ,
            R.color.sport_muaythai_color        ,
            R.color.sport_taekwondo_color        ,
            R.color.sport_wrestling_color        ,
            R.color.sport_bxm_color        ,
            R.color.sport_indoorcycling_color        ,
            R.color.sport_mountainbiking_color        ,
            R.color.sport_ballet_color        ,
            R.color.sport_ballroomdance_color        ,
            R.color.sport_moderndance_color        ,
            R.color.sport_sqauredancing_color        ,
            R.color.sport_streetdance_color        ,
            R.color.sport_freeclimbing_color        ,
            R.color.sport_paragliding_color        ,
            R.color.sport_parkour_color        ,
            R.color.sport_skydiving_color        ,
            R.color.sport_wingsuitflight_color        ,
            R.color.sport_barbell_color        ,
            R.color.sport_coretraining_color        ,
            R.color.sport_hiit_color        ,
            R.color.sport_hulahoop_color        ,
            R.color.sport_indoorfitness_color        ,
            R.color.sport_indoorrunning_color        ,
            R.color.sport_mixedaerobic_color        ,
            R.color.sport_other_color        ,
            R.color.sport_pilates_color        ,
            R.color.sport_rehabilitation_color        ,
            R.color.sport_sitstill_color        ,
            R.color.sport_situps_color        ,
            R.color.sport_squat_color        ,
            R.color.sport_strengthtraining_color        ,
            R.color.sport_stretching_color        ,
            R.color.sport_fishing_color        ,
            R.color.sport_frisbee_color        ,
            R.color.sport_hunting_color        ,
            R.color.sport_rockclimbing_color        ,
            R.color.sport_rollerskating_color        ,
            R.color.sport_skateboarding_color        ,
            R.color.sport_marathon_color        ,
            R.color.sport_trailrunning_color        ,
            R.color.sport_alpineskiing_color        ,
            R.color.sport_crosscountryskiing_color        ,
            R.color.sport_curling_color        ,
            R.color.sport_doubleboardskiing_color        ,
            R.color.sport_figureskating_color        ,
            R.color.sport_icehockey_color        ,
            R.color.sport_indoorskating_color        ,
            R.color.sport_outdoorskiing_color        ,
            R.color.sport_skijumping_color        ,
            R.color.sport_skiing_color        ,
            R.color.sport_snowboarding_color        ,
            R.color.sport_tobogganing_color        ,
            R.color.sport_motocross_color        ,
            R.color.sport_basejumping_color        ,
            R.color.sport_racquetball_color        ,
            R.color.sport_rollerskis_color        ,
            R.color.sport_cheerleading_color        ,
            R.color.sport_hula_color        ,
            R.color.sport_benchpress_color        ,
            R.color.sport_crossfit_color        ,
            R.color.sport_deadlift_color        ,
            R.color.sport_push_color        ,
            R.color.sport_spinning_color        ,
            R.color.sport_treadmill_color        ,
            R.color.sport_warmup_color        ,
            R.color.sport_acrobatics_color        ,
            R.color.sport_trampoline_color        ,
            R.color.sport_bodypositive_color        ,
            R.color.sport_floatingguru_color        ,
            R.color.sport_sides_color        ,
            R.color.sport_handicappedracing_color        ,
            R.color.sport_climbing_color        ,
            R.color.sport_staircase_color        ,
            R.color.sport_tightropewalking_color        ,
            R.color.sport_beachvolleyball_color        ,
            R.color.sport_fieldhockey_color        ,
            R.color.sport_floorball_color        ,
            R.color.sport_netball_color        ,
            R.color.sport_rugbydefensive_color        ,
            R.color.sport_rugbysevens_color        ,
            R.color.sport_bobsleigh_color        ,
            R.color.sport_freestyleskiing_color        ,
            R.color.sport_luge_color        ,
            R.color.sport_nordiccombined_color        ,
            R.color.sport_shorttrackspeedskating_color        ,
            R.color.sport_skeleton_color        ,
            R.color.sport_skilift_color        ,
            R.color.sport_speedskating_color        ,
    };
    private final int iaNameSport[] = {
            R.string.Walk_Text2,
            R.string.sport_run,
            R.string.sport_cycle,
            R.string.sport_climb,
            R.string.sport_swim,
            R.string.sport_badmiton,
            R.string.sport_tabletennis,
            R.string.sport_basketball,
            R.string.sport_football,
            R.string.sport_ropeskipping,
            R.string.sport_tennis,
            R.string.sport_unknown,
            R.string.sport_baseball,
            R.string.sport_yoga,
            R.string.sport_bellball,
            R.string.sport_boxing,
            R.string.sport_dumbbel,
            R.string.sport_elliptical_machine,
            R.string.sport_fencing,
            R.string.sport_golf,
            R.string.sport_hockey,
            R.string.sport_rowing_machine,
            R.string.sport_football_us,
            R.string.sport_softball,
            R.string.sport_push_ups,
            R.string.sport_volleyball,
            R.string.Sport_Archery,
            R.string.Sport_Discus,
            R.string.Sport_Equestrian,
            R.string.Sport_Hammer,
            R.string.Sport_HorizontalBar,
            R.string.Sport_HighJump,
            R.string.Sport_Hurdles,
            R.string.Sport_Javelin,
            R.string.Sport_LongJump,
            R.string.Sport_PoleVault,
            R.string.Sport_PommelHorse,
            R.string.Sport_RelayRun,
            R.string.Sport_RhythmicGymnastics,
            R.string.Sport_ShootingSports,
            R.string.Sport_ShotPut,
            R.string.Sport_SteadyRings,
            R.string.Sport_TugofWar,
            R.string.Sport_Weightlifting,
            R.string.Sport_Cricket,
            R.string.Sport_Croquet,
            R.string.Sport_Handball,
            R.string.Sport_Squash,
            R.string.Sport_FreeSparring,
            R.string.Sport_Jujitsu,
            R.string.Sport_Karate,
            R.string.Sport_MartialArts,
            R.string.Sport_MuayThai,
            R.string.Sport_Taekwondo,
            R.string.Sport_Wrestling,
            R.string.Sport_BXM,
            R.string.Sport_IndoorCycling,
            R.string.Sport_MountainBiking,
            R.string.Sport_Ballet,
            R.string.Sport_BallroomDance,
            R.string.Sport_ModernDance,
            R.string.Sport_SqaureDancing,
            R.string.Sport_StreetDance,
            R.string.Sport_FreeClimbing,
            R.string.Sport_Paragliding,
            R.string.Sport_Parkour,
            R.string.Sport_Skydiving,
            R.string.Sport_WingsuitFlight,
            R.string.Sport_Barbell,
            R.string.Sport_CoreTraining,
            R.string.Sport_HIIT,
            R.string.Sport_HulaHoop,
            R.string.Sport_IndoorFitness,
            R.string.Sport_IndoorRunning,
            R.string.Sport_MixedAerobic,
            R.string.Sport_Other,
            R.string.Sport_Pilates,
            R.string.Sport_Rehabilitation,
            R.string.Sport_SitStill,
            R.string.Sport_Situps,
            R.string.Sport_Squat,
            R.string.Sport_StrengthTraining,
            R.string.Sport_Stretching,
            R.string.Sport_Fishing,
            R.string.Sport_Frisbee,
            R.string.Sport_Hunting,
            R.string.Sport_RockClimbing,
            R.string.Sport_RollerSkating,
            R.string.Sport_Skateboarding,
            R.string.Sport_Marathon,
            R.string.Sport_TrailRunning,
            R.string.Sport_AlpineSkiing,
            R.string.Sport_CrossCountrySkiing,
            R.string.Sport_Curling,
            R.string.Sport_DoubleBoardSkiing,
            R.string.Sport_FigureSkating,
            R.string.Sport_IceHockey,
            R.string.Sport_IndoorSkating,
            R.string.Sport_OutdoorSkiing,
            R.string.Sport_SkiJumping,
            R.string.Sport_Skiing,
            R.string.Sport_Snowboarding,
            R.string.Sport_Tobogganing,
            R.string.Sport_Motocross,
            R.string.Sport_BaseJumping,
            R.string.Sport_Racquetball,
            R.string.Sport_RollerSkis,
            R.string.Sport_Cheerleading,
            R.string.Sport_Hula,
            R.string.Sport_BenchPress,
            R.string.Sport_Crossfit,
            R.string.Sport_Deadlift,
            R.string.Sport_Push,
            R.string.Sport_Spinning,
            R.string.Sport_Treadmill,
            R.string.Sport_Warmup,
            R.string.Sport_Acrobatics,
            R.string.Sport_Trampoline,
            R.string.Sport_BodyPositive,
            R.string.Sport_FloatingGuru,
            R.string.Sport_Sides,
            R.string.Sport_HandicappedRacing,
            R.string.Sport_Climbing,
            R.string.Sport_Staircase,
            R.string.Sport_TightropeWalking,
            R.string.Sport_BeachVolleyball,
            R.string.Sport_FieldHockey,
            R.string.Sport_Floorball,
            R.string.Sport_Netball,
            R.string.Sport_RugbyDefensive,
            R.string.Sport_RugbySevens,
            R.string.Sport_Bobsleigh,
            R.string.Sport_FreestyleSkiing,
            R.string.Sport_Luge,
            R.string.Sport_NordicCombined,
            R.string.Sport_ShortTrackSpeedSkating,
            R.string.Sport_Skeleton,
            R.string.Sport_SkiLift,
            R.string.Sport_SpeedSkating,
    };
    
    
    @BindView(R.id.female_CalendarCard)
    CalendarCardTiny female_CalendarCard;
    @BindView(R.id.svContent)
    ScrollView svContent;

    /**
     * 240 s countdown ticking every 1000 ms, so about 239 test broadcasts before the early stop.
     */
    private int timeTest = 240 * 1000;
    private int timeInterval = 1000;
    private CountDownTimer countDownTimer;

    public FragmentMain() {
        // 测试用：定时发送随机体温数据广播
        countDownTimer = new CountDownTimer(timeTest, timeInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                long remaining = millisUntilFinished - FragmentMain.this.timeInterval;
                FragmentMain.this.SaveLog("onTick " + remaining);
                Random random = new Random();
                // nextFloat is in [0,1), so after the int cast surfaceTemp is 2500..2699 and
                // bodyTemp is 3500..3699, both inclusive.
                int surfaceTemp = (int) (random.nextFloat() * 200.0F) + 2500;
                int bodyTemp = (int) (random.nextFloat() * 200.0F) + 3500;
                Intent intent = new Intent("jringTEMPERATURE_DATA_BROADCAST");
                intent.putExtra("surfaceTemp", surfaceTemp);
                intent.putExtra("bodyTemp", bodyTemp);
                // Needs dupMainActivity to be set before the timer is started, or the tick throws.
                FragmentMain.this.dupMainActivity.sendBroadcastWithPackage(intent);
                // Cancelling a CountDownTimer suppresses its own onFinish callback, so onFinish is
                // called by hand to clear isTest. This fires once millisUntilFinished drops below
                // 2000, about one tick before the timer would end.
                if (remaining < FragmentMain.this.timeInterval) {
                    FragmentMain.this.countDownTimer.cancel();
                    FragmentMain.this.countDownTimer.onFinish();
                }
            }

            @Override
            public void onFinish() {
                FragmentMain.this.SaveLog("onFinish");
                FragmentMain.this.isTest = false;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused across view re-creation, so view state survives tab switches.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_tabhost_main, null);
        }

        // The cached view may still be attached to the container from the previous onCreateView.
        // Adding a view that already has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Rebound on every onCreateView because onDestroyView unbinds.
        unbinder = ButterKnife.bind(this, view);

        // 初始化数据和视图
        initData();
        initView();

        SaveLog("onCreateView");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SaveLog("FragmentMain onDestroyView");
        // Clearing the sync flag here keeps a destroyed view from leaving autoSync blocked until
        // the timeout.
        LocalBroadcastManager.getInstance(dupMainActivity).unregisterReceiver(br);
        unbinder.unbind();
        dupMainActivity.saveServiceSyncState(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 当前页为首页时才处理失去焦点
        if (getActivity() != null && ((DupMainActivity) getActivity()).getCurrentPosition() == 0) {
            this.onFragmentUnselected();
        }
    }

    public ScrollView getSvContent() {
        return svContent;
    }

    private void SaveLog(String data) {
        Log.d(TAG, data);
        // One log file per date, suffixed "-ui.log", under /JRing/log/.
        String time = DateUtil.getDateString(new Date(), 0, 2) + "-ui.log";
        SysUtil.writeTxtToFile(dupMainActivity, data, "/JRing/log/", time);
    }

    /**
     * 自动同步
     */
    private void autoSync() {
        SaveLog("call FragmentMain::autoSync");
        // The key is scoped to macid plus mid. A missing entry yields "0", which makes the
        // interval huge, so a device with no record always qualifies for a sync. A non-numeric
        // value makes parseLong throw out of autoSync, because it sits outside the try.
        String timeDisconnStr = iBraceletplusHelper.getRunningData("jringACTION_START_HISTORY_END" + macid + mid, "0");
        // Stored in seconds. It is compared against currentTimeMillis / 1000 below.
        long lastTime = Long.parseLong(timeDisconnStr);
        long timeNow = System.currentTimeMillis() / 1000L;
        Long timeInterval = (timeNow - lastTime);
        SaveLog(String.format("sync: interval=%s mac=%s service=%s bSync=%s", timeInterval, macid, DupMainActivity.mService, dupMainActivity.bSync));
        if (dupMainActivity.bSync) {
            // While a sync is flagged as running, a new request is dropped. The flag is cleared
            // only once checkSyncTimeout(60000L) reports the old sync as overdue.
            if (!dupMainActivity.checkSyncTimeout(60000L)) {
                SaveLog("ignore new sync action when syncing");
                return;
            } else {
                SaveLog("reset sync state when last sync time out");
                dupMainActivity.saveServiceSyncState(false);
            }
        }

        // Syncs only if at least 300 s (5 minutes) have passed since the stored end time, a device
        // mac is known and the service is bound.
        if (timeInterval >= 300L && !macid.isEmpty() && DupMainActivity.mService != null) {
            Date date = new Date(lastTime * 1000);

            long timeLaunch = DateUtil.getDateOffset(date, 0).getTime() / 1000L;
            long timeNow2 = DateUtil.getDateOffset(new Date(), 0).getTime() / 1000L;
            // Whole days between the two dates, clamped to 0..6 below. For example, a last sync
            // three days ago gives 3 and ten days ago gives 6. A stored "0" (never synced) also
            // gives 6, and a last sync time in the future gives 0.
            int iDay = (int) (timeNow2 - timeLaunch) / (60 * 60 * 24);
            int iDayMax = 6;
            iDay = iDay > iDayMax ? iDayMax : iDay;
            iDay = iDay >= 0 ? iDay : 0;
            dupMainActivity.timeSyncEnd = System.currentTimeMillis() / 1000;
            // Requests history from iDay days back up to now, both in seconds.
            dupMainActivity.timeSyncStart = DateUtil.getDateOffset(new Date(), iDay * -1).getTime() / 1000;
            SaveLog("sync day " + iDay + " " + dupMainActivity.timeSyncStart + " -> " + dupMainActivity.timeSyncEnd);

            try {
                if (DupMainActivity.mService != null) {
                    // The flag is set before any command is sent, so overlapping autoSync calls
                    // return early. If a later call throws, the flag stays set until the timeout
                    // check above resets it.
                    dupMainActivity.saveServiceSyncState(true);
                    DupMainActivity.mService.setDeviceTime();
                    String appId = SysUtil.getPhoneUniqueId(dupMainActivity.sharedPreferences);
                    saveLog("set appId before autoSync : " + appId);
                    DupMainActivity.mService.setAppId(appId);
                    DupMainActivity.mService.getDataByDay(1, iDay);
                    iBraceletplusHelper.addRunningData("jring.SYNC_PROGRESS", "0");
                }
                iBraceletplusHelper.addRunningData("P_SYNC_HISTORY_DAY", String.valueOf(iDay));
            } catch (Exception e) {
                SaveLog("autoSync exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SaveLog("call FragmentMain::onResume");
        this.svContent.scrollTo(0, 0);
        if (svContent != null) {
            // Posted so the focus and enable changes run after the pending layout pass on the UI
            // thread.
            svContent.post(() -> {
                svContent.requestFocus();

                svContent.setEnabled(true);
                svContent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            });
        }
        // Mirrors onPause. Selection is replayed only when the home page is the current tab.
        if (getActivity() != null && ((DupMainActivity) getActivity()).getCurrentPosition() == 0) {
            this.onFragmentSelected();
        }
    }

    private void shareImage(Bitmap shareImageBt) {
        // Without the storage permission nothing is shared. The timestamp in the image title gives
        // each inserted image a distinct name.
        if (CheckUtil.checkPermission(dupMainActivity, "", "android.permission.WRITE_EXTERNAL_STORAGE", 0)) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            Uri uri = Uri.parse(MediaStore.Images.Media
                    .insertImage(dupMainActivity.getContentResolver(), shareImageBt, "IMG"
                            + Calendar.getInstance().getTime(), null));
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Share picture");
            this.startActivity(Intent.createChooser(shareIntent,
                    this.getResources().getString(R.string.app_name)));
        }
    }

    @Override
    public void onFragmentSelected() {
        isFragmentVisible = true;
        SaveLog("call FragmentMain::onFragmentSelected");
        // refreshData and initTarget run before updateUI, so the calendar is redrawn from the
        // refreshed data.
        refreshData();
        initTarget();
        // 初始加载或更新UI
        updateUI();

        // 发送统计事件
        sendAnalyticsEvent("home_page_show");

        // The scroll view is re-enabled 100 ms later, after the selection work has been queued.
        svContent.postDelayed(() -> {
            svContent.setEnabled(true);
        }, 100);
    }

    @Override
    public void onFragmentUnselected() {
        // 标记为不可见
        isFragmentVisible = false;
        Log.d("HomeFragment", "首页失去焦点");
        // 清理临时资源
        cleanup();
    }

    private void refreshData() {
        SaveLog("call FragmentMain::refreshData");
        // A pending share return skips the reload. The flag is cleared just after, so only one
        // selection is skipped.
        if (!this.bClickShare) {
            initCommon();

            long time2 = DateUtil.getDateOffset(new Date(), 0).getTime() / 1000L;
            String time0 = iBraceletplusHelper.getRunningData("P_TEMP_STEP_TIMESTAMP" + macid, "0");
            long time1 = Long.valueOf(time0);
            // 跨天后清零当天的临时数据
            if (time1 < time2) {
                iBraceletplusHelper.addRunningData("P_TEMP_STEP_TIMESTAMP" + macid, "" + System.currentTimeMillis() / 1000L);
                iBraceletplusHelper.addRunningData("P_TEMP_STEP" + macid, String.valueOf(0));
                iBraceletplusHelper.addRunningData("P_TEMP_DISTANCE" + macid, String.valueOf(0));
                iBraceletplusHelper.addRunningData("P_TEMP_CALORIE" + macid, String.valueOf(0));
                iBraceletplusHelper.addRunningData("P_TEMP_STEP_TIME" + macid, String.valueOf(0));
                iBraceletplusHelper.addRunningData("P_TEMP_HEARTRATE" + macid, String.valueOf(0));
            }

            this.updateType();
            initMain();
            autoSync();
        }
        this.bClickShare = false;
        try {
            if (DupMainActivity.mService != null) {
                // Counterpart of setAppState(0, 2) in cleanup. Selection and unselection report
                // opposite states to the service. Failures are only logged.
                DupMainActivity.mService.setAppState(0, 1);
            }
        } catch (Exception e) {
            SaveLog("onResume exception: " + e.getMessage());
        }
    }

    private void updateUI() {
        Log.d("HomeFragment", "更新首页UI");

        //加载完数据更新calendar
        initFemaleData();
        // The calendar only repaints after notifyChanges, so it is called once the female data is
        // loaded.
        female_CalendarCard.notifyChanges();
    }

    private void sendAnalyticsEvent(String eventName) {
        Log.d("HomeFragment", "发送事件: " + eventName);
    }

    private void cleanup() {
        // 清理临时资源
        if (svContent != null && svContent.getViewTreeObserver() != null) {
            // Drops the scroll listener so the unselected page no longer reacts to scrolling.
            svContent.setOnScrollChangeListener(null);
        }
        // 清理其他资源
        Log.d("HomeFragment", "清理首页资源");
        // Requires buttonManager to be set. Cleanup stops whatever it is currently running.
        buttonManager.stopCurrent();
        try {
            if (DupMainActivity.mService != null) {
                DupMainActivity.mService.setAppState(0, 2);
            }
        } catch (Exception e) {
            SaveLog("onPause exception: " + e.getMessage());
        }
    }
    // 对外提供方法，用于获取 Fragment 的可见性
    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    public void startCloseHeartTask(int time, int data0){
        saveLog("startCloseHeartTask");
        // Uses the thread pool executor so this task runs in parallel with other AsyncTasks
        // instead of queuing on the serial default. time and data0 are passed as its params.
        new closeHeartTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, time, data0);
    }

    public void createData() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

}
