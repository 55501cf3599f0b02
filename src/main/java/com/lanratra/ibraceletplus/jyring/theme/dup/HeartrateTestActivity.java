/*
 * Lets the user edit one stored alarm record of type 258 for the current device (macid), which
 * holds an automatic heart-rate test schedule: an enable flag, a start and end time, and a period
 * in minutes. onCreate binds the views, initData loads or seeds the record and registers a local
 * broadcast receiver, then initView copies the record into the widgets. The pickers and the switch
 * change only the in-memory alarm; nothing is saved until the sync icon is tapped, which writes
 * the record to the database and sends it to the service. The screen closes when the
 * set-alarm-success broadcast arrives, and onDestroy unregisters the receiver.
 */
package com.lanratra.ibraceletplus.jyring.theme.dup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;
import com.lanratra.ibraceletplus.jyring.util.ViewUtil;
import com.lanratra.ibraceletplus.jyring.widget.DialogPicker;

import java.util.ArrayList;

public class HeartrateTestActivity extends BaseActivity {

    @BindView(R.id.tvPeriod)
    TextView tvPeriod;
    @BindView(R.id.tvPeriodName)
    TextView tvPeriodName;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivSync)
    ImageView ivSync;
    @BindView(R.id.sbEnable)
    Switch sbEnable;
    @BindView(R.id.tvAlarmStartTime)
    TextView tvAlarmStartTime;
    @BindView(R.id.tvAlarmEndTime)
    TextView tvAlarmEndTime;
    @BindView(R.id.rlPeriod)
    RelativeLayout rlPeriod;
    /**
     * Working copy of the schedule. initData replaces this default instance with the first stored
     * record, and every handler below mutates that same object.
     */
    private AlarmInfoItem alarm = new AlarmInfoItem();

    /**
     * On the success notification this stops the sync spinner and closes the screen, so a
     * confirmed send always leaves the activity. It is registered in initData and unregistered in
     * onDestroy.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("jringACTION_NOTIFY_BLE_SET_ALARM_SUCCESS")) {
                ViewUtil.stopAnim(ivSync);
                HeartrateTestActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heartrate_test);
        // Binding has to come before initView, which writes into the bound widgets.
        ButterKnife.bind(this);
        // initData must run before initView, because initView reads the alarm that initData
        // selects.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void updateOfflineOxygenUI() {
        // The flag is stored as a string. parseBoolean yields true only for "true" in any case, so
        // a missing flag (default "false") gives the generic title.
        String strHasOffLinOxygen = iBraceletplusHelper.getRunningData("FUNCTION_HAS_OXYGEN_OFFLINE", "false");
        boolean hasOffLinOxygen = Boolean.parseBoolean(strHasOffLinOxygen);
        tvTitle.setText(hasOffLinOxygen?R.string.setting_test_hr_ox:R.string.setting_test);
    }

    private void initData() {
        // Only records of type 258 that belong to this device are returned.
        ArrayList<AlarmInfoItem> alarms = iBraceletplusHelper.queryAlarmInfos(258, macid);
        // With no stored record, the code seeds one: 00:00 to 23:59, enabled, snooze 2,
        // snooze_repeat 30 (shown as the period), id 0. It is inserted and also added to the list,
        // so get(0) below succeeds.
        if (alarms.size() == 0 ) {
            alarm.setStarthour(0);
            alarm.setStartminute(0);
            alarm.setEndhour(23);
            alarm.setEndminute(59);
            alarm.setType(258);
            alarm.setSnooze(2);
            alarm.setSnooze_repeat(30);
            alarm.setAlarm_id(0L);
            alarm.setEnable(1);
            alarms.add(alarm);
            iBraceletplusHelper.insertAlarmInfo(alarm, macid);
        }
        // If several records exist, only the first is edited and synced.
        alarm = alarms.get(0);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jringACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @OnClick(R.id.ivSync)
    void OnClickivSync() {
        // The rotation runs until the success broadcast arrives or the remote call throws.
        ViewUtil.startRotate(ivSync);
        // The record is saved locally before sending, so the database holds the edits even when
        // the send fails.
        iBraceletplusHelper.updateAlarmInfo(alarm, macid);
        try {
            // The int enable flag becomes a boolean (1 means on). The period (snooze_repeat) is
            // passed before snooze.
            DupMainActivity.mService.setAutoHeartMode((alarm.getEnable() == 1), alarm.getStarthour(), alarm.getStartminute(),
                    alarm.getEndhour(), alarm.getEndminute(), alarm.getSnooze_repeat(), alarm.getSnooze());
        } catch (RemoteException e) {
            // On failure the spinner stops and a toast appears, but the screen stays open so the
            // user can retry.
            e.printStackTrace();
            ViewUtil.stopAnim(ivSync);
            Toast.makeText(this, R.string.setting_not_sent, Toast.LENGTH_SHORT).show();
        }
    }

    @OnCheckedChanged(R.id.sbEnable)
    void OnCheckedChangedsbEnable(CompoundButton buttonView, boolean isChecked) {
        // This only changes memory; the new state reaches the database and the device on the next
        // sync.
        alarm.setEnable(isChecked ? 1 : 0);
    }

    @OnClick(R.id.tvAlarmStartTime)
    void OnClicktvAlarmStartTime() {
        DialogPicker picker = new DialogPicker(this);
        picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int first, int second, int third) {
                // Each value is zero-padded to two digits, so 7 and 5 show as "07:05". The third
                // picker value is ignored.
                tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", first, second));
                alarm.setStarthour(first);
                alarm.setStartminute(second);
            }
        });
        // Hours run 0 to 23 and minutes 0 to 59, and the dialog opens on the current start time.
        // Start and end are set independently.
        picker.showDecimal(0, 23, alarm.getStarthour(), getString(R.string.time_hour),
                0, 59, alarm.getStartminute(),  getString(R.string.time_minute));
    }

    @OnClick(R.id.tvAlarmEndTime)
    void OnClicktvAlarmEndTime() {
        DialogPicker picker = new DialogPicker(this);
        picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int first, int second, int third) {
                // Same formatting as the start time, for example 23 and 59 give "23:59".
                tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", first, second));
                alarm.setEndhour(first);
                alarm.setEndminute(second);
            }
        });
        // Opens on the current end time with the same ranges as the start picker.
        picker.showDecimal(0, 23, alarm.getEndhour(), getString(R.string.time_hour),
                0, 59, alarm.getEndminute(),  getString(R.string.time_minute));
    }

    private void initView() {
        // The label joins the period title and the minute unit as "title(unit)".
        tvPeriodName.setText(String.format("%s(%s)", getString(R.string.setting_notify_alarm_period),
                getString(R.string.time_minute)));
        sbEnable.setChecked(alarm.getEnable() == 1);
        tvAlarmStartTime.setText(String.format("%1$02d:%2$02d",alarm.getStarthour(), alarm.getStartminute()));
        tvAlarmEndTime.setText(String.format("%1$02d:%2$02d",alarm.getEndhour(), alarm.getEndminute()));
        // The period shown is the alarm's snooze_repeat value, 30 for a newly seeded record.
        tvPeriod.setText(String.valueOf(alarm.getSnooze_repeat()));
        // This flag comes from sharedPreferences, not running data. The period row is hidden
        // unless the value parses as true.
        String strHeartAutoInterval = sharedPreferences.getString("FUNCTION_HEART_AUTO_INTERVAL","false");
        boolean hasAutoInterval = Boolean.parseBoolean(strHeartAutoInterval);
        rlPeriod.setVisibility(hasAutoInterval?  View.VISIBLE: View.GONE);
        updateOfflineOxygenUI();
    }
    @OnClick(R.id.tvPeriod)
    public void onViewClicked() {
        // The picker reports the chosen index in first. For example, index 2 shows "45" and stores
        // 45 as snooze_repeat.
        final String[] dataName = new String[]{"15","30","45","60"};
        DialogPicker picker = new DialogPicker(this);
        picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int first, int second, int third) {
                tvPeriod.setText(dataName[first]);
                alarm.setSnooze_repeat(Integer.parseInt(dataName[first]));
            }
        });
        picker.showList(dataName);
    }
}
