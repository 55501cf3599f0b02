/*
 * Application subclass that, when the process starts, sets up the SQLite helper, the sound player
 * and the ORM layer. It keeps a static list of live activities, which BaseActivity adds itself to
 * and removes itself from, and it tracks whether any activity is resumed. exitApplication finishes
 * every listed activity and then kills the process.
 */
package com.lanratra.ibraceletplus.jyring;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lanratra.ibraceletplus.jyring.util.SoundPlayUtil;
import com.cyrovan.serverdataload.util.OrmUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class AppMng extends Application {
    private String TAG=this.getClass().getSimpleName();

    /* 进程名 */
    public final static String PROCESS_NAME = "com.lanratra.ibraceletplus.jyring";
    /**
     * Created only in onCreate; until then addActivity and removeActivity silently do nothing, and
     * exitApplication would fail on the null list.
     */
    private static ArrayList<Activity> activities;// 存放所有activity
    /** 全局对象，多个activity之间的可共享参数应该存放在此 */
    private static AppMng instance;

    private boolean isInBackground = true;

    /**
     * Resumed count minus paused count across all activities; isInBackground becomes true each
     * time it drops back to zero, e.g. one screen resumed (1) then paused (0).
     */
    private int resumedActivities = 0;

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        activities = new ArrayList<Activity>();
        AppMng.getInstance();
        IBraceletplusSQLiteHelper.init(getApplicationContext());
        super.onCreate();
        initSdk(this);


        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivities++;
                isInBackground = false;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumedActivities--;
                if (resumedActivities == 0) {
                    isInBackground = true;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    /**
     * 用于获取应用程序对象
     *
     * @return 公用的应用程序实例
     */
    public static AppMng getInstance() {
        if (instance == null) {
            instance = new AppMng();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activities != null) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity a) {
        if (activities != null) {
            activities.remove(a);
        }
    }

    /**
     * Each library gets the application context rather than the caller, so none of them keeps a
     * short-lived activity alive.
     */
    public void initSdk(Context context) {
        IBraceletplusSQLiteHelper.init(context.getApplicationContext());
        SoundPlayUtil.init(context.getApplicationContext());
        OrmUtil.init(context.getApplicationContext());
    }

    /** 遍历所有Activity并finish */
    public void exitApplication() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            iterator.next().finish();
        }
        // System.exit(0) ends the whole process right after finish() is requested on each
        // activity, so no code after this call runs.
        System.exit(0);
    }
}
