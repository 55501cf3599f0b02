/*
 * Lets the user edit the female reminder values on one screen. onCreate chooses the title and
 * whether the child rows show from the type extra, and initView fills every text from the stored
 * running data. Each click opens a DialogPicker whose confirm callback ends in save. save writes
 * the value, starts BluetoothLeService with cmd "sendfemalereminder" and reruns initView, so after
 * every pick the texts match what is stored.
 */
package com.lanratra.ibraceletplus.jyring.Female;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.widget.DialogPicker;
import com.meltelio.sdk.ble.keepfit.service.BluetoothLeService;

/**
 * Sets the cycle of modes 1, 2 and 4 (int extra type): period length, cycle length and the first
 * day of the last period, and in mode 4 also the child's sex ("1" boy, "0" girl) and birthday.
 * Each pick is stored at once under the keys FemaleReminderActivity, FemaleReminderCalendarActivity
 * and FragmentMain read, and sent to the bracelet the way FemaleReminderActivity.onDestroy sends it.
 */
public class MenstruationSetActivity extends BaseActivity {
    /**
     * Assigned in onCreate before initView runs, since initView writes to all five.
     */
    private TextView tvLength, tvPeriod, tvStart, tvChildSex, tvChildBirthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menstruation_set);
        // A missing extra falls back to the menstruation mode, and so does any type other than
        // pregnant or mummy when the title is chosen.
        int type = getIntent().getIntExtra("type", CommonAttributes.female_reminder_menstruation);
        ((TextView) findViewById(R.id.tvTitle)).setText(type == CommonAttributes.female_reminder_pregnant ? R.string.female_reminder_pregnant
                : type == CommonAttributes.female_reminder_mummy ? R.string.female_reminder_mummy : R.string.female_reminder_menstruation);
        // Only mummy mode shows the child rows, but initView still fills them in every mode.
        findViewById(R.id.llChild).setVisibility(type == CommonAttributes.female_reminder_mummy ? View.VISIBLE : View.GONE);
        tvLength = findViewById(R.id.tvLength);
        tvPeriod = findViewById(R.id.tvPeriod);
        tvStart = findViewById(R.id.tvStart);
        tvChildSex = findViewById(R.id.tvChildSex);
        tvChildBirthday = findViewById(R.id.tvChildBirthday);
        // Must follow the findViewById calls above, because initView writes to every one of these
        // fields.
        initView();

        tvLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the stored length, or at its default when nothing is stored
                // yet.
                pickNumber(CommonAttributes.menstruation_length, CommonAttributes.menstruation_length_default, 3, 15);
            }
        });
        tvPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickNumber(CommonAttributes.menstruation_period, CommonAttributes.menstruation_period_default, 17, 60);
            }
        });
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates go through pickDate, so they are stored in the same text form.
                pickDate(CommonAttributes.menstruation_start, CommonAttributes.menstruation_start_default);
            }
        });
        tvChildBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(CommonAttributes.child_birthday, CommonAttributes.child_birthday_default);
            }
        });
        tvChildSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPicker picker = new DialogPicker(MenstruationSetActivity.this);
                picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    @Override
                    public void getPicker(int i, int j, int m) {
                        // i == 0 is stored as "1" and any other choice as "0"; initView shows "1"
                        // as male, the first entry of the list below.
                        save(CommonAttributes.child_sex, i == 0 ? "1" : "0");
                    }
                });
                picker.showList(new String[]{getString(R.string.person_gender_male), getString(R.string.person_gender_female)});
            }
        });
    }

    private void initView() {
        // Each text shows the stored value, or the default when the key has none.
        tvLength.setText(iBraceletplusHelper.getRunningData(CommonAttributes.menstruation_length, CommonAttributes.menstruation_length_default));
        tvPeriod.setText(iBraceletplusHelper.getRunningData(CommonAttributes.menstruation_period, CommonAttributes.menstruation_period_default));
        tvStart.setText(iBraceletplusHelper.getRunningData(CommonAttributes.menstruation_start, CommonAttributes.menstruation_start_default));
        // Only "1" shows male; any other stored value shows female.
        tvChildSex.setText(iBraceletplusHelper.getRunningData(CommonAttributes.child_sex, CommonAttributes.child_sex_default).equals("1")
                ? R.string.person_gender_male : R.string.person_gender_female);
        tvChildBirthday.setText(iBraceletplusHelper.getRunningData(CommonAttributes.child_birthday, CommonAttributes.child_birthday_default));
    }

    /** The ranges of FemaleReminderActivity: length 3 to 15 days, cycle 17 to 60 days. */
    private void pickNumber(final String key, String def, int min, int max) {
        DialogPicker picker = new DialogPicker(this);
        picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int i, int j, int m) {
                // The number is stored as decimal text, e.g. 28 becomes "28", which is the form
                // the parseInt below reads back.
                save(key, String.valueOf(i));
            }
        });
        // The stored value or default must parse as an int, or parseInt throws
        // NumberFormatException before the dialog opens.
        picker.showNumber(min, max, Integer.parseInt(iBraceletplusHelper.getRunningData(key, def)), "");
    }

    /** Stored as "yyyy-MM-dd", the form the reminder screens split and parse. */
    private void pickDate(final String key, String def) {
        DialogPicker picker = new DialogPicker(this);
        picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int year, int month, int day) {
                // The year is zero-padded to four digits and month and day to two, so a month of 3
                // is stored as "03"; the numbers are used as the picker hands them over.
                save(key, String.format("%1$04d-%2$02d-%3$02d", year, month, day));
            }
        });
        // The picker opens at the stored date text, or at the default when none is stored.
        picker.showDate(iBraceletplusHelper.getRunningData(key, def));
    }

    private void save(String key, String value) {
        // Written before initView runs, so the refresh shows the new value.
        iBraceletplusHelper.addRunningData(key, value);
        // Every save sends this command, whichever field changed.
        startService(new Intent(this, BluetoothLeService.class).putExtra("cmd", "sendfemalereminder"));
        // Rereads all five values, not only the one just changed.
        initView();
    }
}
