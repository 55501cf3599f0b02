/*
 * Loads the quiet-mode alarm for the current macid from the helper, creating and storing a default
 * when none exists, then binds it to two time labels and three switches. Every edit, from a time
 * picker or a switch, changes one field of the in-memory alarm and calls save, which writes the
 * whole record back and calls DupMainActivity.setUserProfile. The alarm object is the only shared
 * state, so all listeners mutate the same instance.
 */
package com.lanratra.ibraceletplus.jyring.theme.dup;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;
import com.lanratra.ibraceletplus.jyring.widget.DialogPicker;

import java.util.ArrayList;

/**
 * Edits the quiet-mode alarm (type 0) of the bound device: on/off, start and end time, vibrate
 * (snooze 1) and light (snooze_repeat 1). Each change is stored and sent in the device profile.
 */
public class QuiteModeActivity extends BaseActivity {
    /**
     * Starts as an empty item and is replaced by the stored record when one exists; all listeners
     * read and write this field after onCreate.
     */
    private AlarmInfoItem alarm = new AlarmInfoItem();
    private TextView tvAlarmStartTime;
    private TextView tvAlarmEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quite_mode);

        ArrayList<AlarmInfoItem> alarms = iBraceletplusHelper.queryAlarmInfos(0, macid);
        // With no stored row the default is off, 22:00 to 08:00, vibrate and light on, alarm id 0,
        // and it is inserted at once so later updateAlarmInfo calls work on a record that is
        // already in the store.
        if (alarms.size() == 0) {
            alarm.setType(0);
            alarm.setAlarm_id(0L);
            alarm.setEnable(0);
            alarm.setStarthour(22);
            alarm.setStartminute(0);
            alarm.setEndhour(8);
            alarm.setEndminute(0);
            alarm.setSnooze(1);
            alarm.setSnooze_repeat(1);
            iBraceletplusHelper.insertAlarmInfo(alarm, macid);
        } else {
            // Only the first match is used if several type-0 rows exist for this macid.
            alarm = alarms.get(0);
        }

        tvAlarmStartTime = findViewById(R.id.tvAlarmStartTime);
        tvAlarmEndTime = findViewById(R.id.tvAlarmEndTime);
        // Both parts are zero-padded to two digits, so hour 8 and minute 0 show as 08:00.
        tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", alarm.getStarthour(), alarm.getStartminute()));
        tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", alarm.getEndhour(), alarm.getEndminute()));
        // Each switch is seeded before initSwitch attaches its listener, so setting the loaded
        // state here does not call save.
        initSwitch(R.id.sbEnable, alarm.getEnable() == 1);
        initSwitch(R.id.sVibrate, alarm.getSnooze() == 1);
        initSwitch(R.id.sLight, alarm.getSnooze_repeat() == 1);

        tvAlarmStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPicker picker = new DialogPicker(QuiteModeActivity.this);
                picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    // Only first (hour) and second (minute) are used; the third picker value is
                    // ignored.
                    @Override
                    public void getPicker(int first, int second, int third) {
                        // Start and end are stored independently with no ordering check, which
                        // lets the window cross midnight as the 22:00 to 08:00 default does.
                        tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", first, second));
                        alarm.setStarthour(first);
                        alarm.setStartminute(second);
                        save();
                    }
                });
                // Hour range 0 to 23 and minute range 0 to 59, opened on the current start time.
                picker.showDecimal(0, 23, alarm.getStarthour(), getString(R.string.time_hour),
                        0, 59, alarm.getStartminute(), getString(R.string.time_minute));
            }
        });
        tvAlarmEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPicker picker = new DialogPicker(QuiteModeActivity.this);
                picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    @Override
                    public void getPicker(int first, int second, int third) {
                        tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", first, second));
                        alarm.setEndhour(first);
                        alarm.setEndminute(second);
                        save();
                    }
                });
                // Same ranges as the start picker, opened on the current end time.
                picker.showDecimal(0, 23, alarm.getEndhour(), getString(R.string.time_hour),
                        0, 59, alarm.getEndminute(), getString(R.string.time_minute));
            }
        });
    }

    /**
     * Sets the switch's loaded state first and then its listener; the id decides which field a
     * change writes, and any id other than sbEnable and sVibrate is treated as the light switch.
     */
    private void initSwitch(final int id, boolean checked) {
        Switch sItem = findViewById(id);
        sItem.setChecked(checked);
        sItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (id == R.id.sbEnable) {
                    alarm.setEnable(isChecked ? 1 : 0);
                } else if (id == R.id.sVibrate) {
                    alarm.setSnooze(isChecked ? 1 : 0);
                } else {
                    alarm.setSnooze_repeat(isChecked ? 1 : 0);
                }
                save();
            }
        });
    }

    /**
     * Writes the whole alarm record, not only the changed field, then calls
     * DupMainActivity.setUserProfile; both run on every switch flip or picker confirm, with no
     * batching.
     */
    private void save() {
        iBraceletplusHelper.updateAlarmInfo(alarm, macid);
        DupMainActivity.setUserProfile();
    }
}
