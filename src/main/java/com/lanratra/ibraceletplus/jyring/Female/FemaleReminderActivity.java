/*
 * Runs the female reminder settings screen. The user picks one of four reminder modes and edits a
 * cycle length, a cycle period and a start date. All of these are kept as string key/value pairs
 * through IBraceletplusSQLiteHelper. onCreate restores the switches, the mode highlight
 * (initState) and the labels (initData). Picking a different mode goes through a confirmation
 * dialog, while picking the active mode opens its setup screen. The number and date dialogs only
 * change the in-memory fields, and saveData persists them, sends them to the device through
 * DupMainActivity.mService and opens the calendar screen.
 */
package com.lanratra.ibraceletplus.jyring.Female;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;
import com.lanratra.ibraceletplus.jyring.widget.view.SwitchButton;
import com.meltelio.sdk.ble.keepfit.service.BluetoothLeService;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Listens for clicks on every tappable tile and row itself, and dispatches on the view id in
 * onClick.
 */
public class FemaleReminderActivity extends BaseActivity implements View.OnClickListener {

    private SwitchButton female_reminder_switch;
    private LinearLayout menstruation_layout;
    private LinearLayout pregnant_layout;
    private LinearLayout pregnancy_layout;
    private LinearLayout mummy_layout;
    //mode 1:menstruation 2:pregnant 3:pregnancy 4:mummy
    private int state = 1;
    private ImageView menstruation_image;
    private ImageView pregnant_image;
    private ImageView pregnancy_image;
    private ImageView mummy_image;

    private LinearLayout save_layout;
    private LinearLayout menstruation_length;
    private LinearLayout menstruation_period;
    private LinearLayout menstruation_start;
    /**
     * Assigned only by FemaleReminderActivity_ViewBinding, not by findViewById, so that binding
     * has to have run before onCreate reads it.
     */
    @BindView(R.id.sbFemailMenstrualEnable)
    Switch sbFemailMenstrualEnable;

    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    /**
     * These string fields are the working copies that the dialogs edit and saveData writes out.
     * initData replaces length, period and start with stored values, so these initial literals are
     * only seen if initData is skipped.
     */
    private String menstruation_length_data = "2";
    private String menstruation_period_data = "30";
    private String menstruation_start_data = "2017-11-06";
    private String child_sex_data = "1";
    private String child_birthday_data = "2017-11-06";

    /**
     * Set to the chosen mode's display name just before ChangeReminderState, which appends it to
     * the confirmation tip.
     */
    private String messageState = "";
    private ImageView ivCalendar;
    private TextView menstruation_length_text;
    private TextView menstruation_period_text, menstruation_start_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_female_reminder);
        setStatusFemaleRemind();
        ((LinearLayout) findViewById(R.id.llBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        menstruation_layout = (LinearLayout) findViewById(R.id.menstruation_layout);
        pregnant_layout = (LinearLayout) findViewById(R.id.pregnant_layout);
        pregnancy_layout = (LinearLayout) findViewById(R.id.pregnancy_layout);
        mummy_layout = (LinearLayout) findViewById(R.id.mummy_layout);
        female_reminder_switch = (SwitchButton) findViewById(R.id.female_reminder_switch);
        menstruation_image = (ImageView) findViewById(R.id.menstruation_image);
        pregnant_image = (ImageView) findViewById(R.id.pregnant_image);
        pregnancy_image = (ImageView) findViewById(R.id.pregnancy_image);
        mummy_image = (ImageView) findViewById(R.id.mummy_image);
        save_layout = (LinearLayout) findViewById(R.id.save_layout);
        menstruation_length = (LinearLayout) findViewById(R.id.menstruation_length);
        menstruation_period = (LinearLayout) findViewById(R.id.menstruation_period);
        menstruation_start = (LinearLayout) findViewById(R.id.menstruation_start);
        ivCalendar=(ImageView)findViewById(R.id.ivCalendar);

        save_layout.setOnClickListener(this);
        menstruation_length.setOnClickListener(this);
        menstruation_period.setOnClickListener(this);
        menstruation_start.setOnClickListener(this);
        ivCalendar.setOnClickListener(this);

        menstruation_length_text = (TextView) findViewById(R.id.menstruation_length_text);
        menstruation_period_text = (TextView) findViewById(R.id.menstruation_period_text);
        menstruation_start_text = (TextView) findViewById(R.id.menstruation_start_text);

        menstruation_layout.setOnClickListener(this);
        pregnant_layout.setOnClickListener(this);
        pregnancy_layout.setOnClickListener(this);
        mummy_layout.setOnClickListener(this);

        // Boolean.valueOf yields true only for "true" (ignoring case), so a missing or odd stored
        // value shows as off. The listener is attached after setChecked, so restoring the state
        // does not write it back.
        female_reminder_switch.setChecked(Boolean.valueOf(iBraceletplusHelper.getRunningData("Enable_female_remider", "false")));
        female_reminder_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // Stored at once on every toggle rather than on save, and saveData reads it back
                // from storage when it pushes to the device.
                iBraceletplusHelper.addRunningData("Enable_female_remider", String.valueOf(arg1));
            }
        });
        // The mode is stored as a decimal string, defaulting to 1. A non-numeric stored value
        // would make Integer.valueOf throw here.
        state = Integer.valueOf(iBraceletplusHelper.getRunningData("female_reminder_State", String.valueOf(1)));
        initState(state);
        sbFemailMenstrualEnable.setChecked(Boolean.valueOf(iBraceletplusHelper.getRunningData("P_ENABLE_female_menstrual", "true")));
        initData();
    }

    /**
     * True when the tapped tile's mode number equals the currently active mode.
     */
    private boolean checkState(int mstate) {
        return mstate == state;
    }

    /**
     * For the four mode tiles, tapping the already active mode opens its setup screen and closes
     * this one. Tapping any other mode only asks for confirmation first. Modes 1, 2 and 4 share
     * MenstruationSetActivity, told apart by the "type" extra, and mode 3 uses
     * PregnancySetActivity with no extra.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // Leaves for the calendar without calling saveData, so dialog edits not yet saved are
            // dropped.
            case R.id.ivCalendar:
                Intent intentCal=new Intent(getActivity(),FemaleReminderCalendarActivity.class);
                startActivity(intentCal);
                finish();
                break;
            case R.id.menstruation_layout:
                if (checkState(1)) {
                    intent = new Intent();
                    intent.putExtra("type", 1);
                    intent.setClass(FemaleReminderActivity.this, MenstruationSetActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    messageState = getResources().getString(R.string.female_reminder_menstruation);
                    ChangeReminderState(1);
                }
                break;
            case R.id.pregnant_layout:
                if (checkState(2)) {
                    intent = new Intent();
                    intent.putExtra("type", 2);
                    intent.setClass(FemaleReminderActivity.this, MenstruationSetActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    messageState = getResources().getString(R.string.female_reminder_pregnant);
                    ChangeReminderState(2);
                }
                break;
            case R.id.pregnancy_layout:
                if (checkState(3)) {
                    intent = new Intent(FemaleReminderActivity.this, PregnancySetActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    messageState = getResources().getString(R.string.female_reminder_pregnancy);
                    ChangeReminderState(3);
                }
                break;
            case R.id.mummy_layout:
                if (checkState(4)) {
                    intent = new Intent();
                    intent.putExtra("type", 4);
                    intent.setClass(FemaleReminderActivity.this, MenstruationSetActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    messageState = getResources().getString(R.string.female_reminder_mummy);
                    ChangeReminderState(4);
                }
                break;
            case R.id.save_layout:
                saveData();
                break;
            // The last argument selects which field SetNumber edits: 1 is the length and 2 is the
            // period.
            case R.id.menstruation_length:
                SetNumber(view, getResources().getString(R.string.female_reminder_menstruation_length), 1);
                break;
            case R.id.menstruation_period:
                SetNumber(view, getResources().getString(R.string.female_reminder_menstruation_period), 2);
                break;
            case R.id.menstruation_start:
                setMenstruationStart(view);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all four icons to their normal drawables first, so that only the selected mode ends
     * up with the pressed drawable. A mode outside 1 to 4 leaves none highlighted.
     */
    private void initState(int mstate) {
        menstruation_image.setBackground(getResources().getDrawable(R.drawable.reminder_state_menstruation));
        pregnant_image.setBackground(getResources().getDrawable(R.drawable.reminder_state_pregnant));
        pregnancy_image.setBackground(getResources().getDrawable(R.drawable.reminder_state_pregnancy));
        mummy_image.setBackground(getResources().getDrawable(R.drawable.reminder_state_mummy));
        switch (mstate) {
            case 1:
                menstruation_image.setBackground(getResources().getDrawable(R.drawable.reminder_state_menstruation_press));
                break;

            case 2:
                pregnant_image.setBackground(getResources().getDrawable(R.drawable.reminder_state_pregnant_press));
                break;

            case 3:
                pregnancy_image.setBackground(getResources().getDrawable(R.drawable.reminder_state_pregnancy_press));
                break;

            case 4:
                mummy_image.setBackground(getResources().getDrawable(R.drawable.reminder_state_mummy_press));
                break;

            default:
                break;
        }
    }

    /**
     * Shows the tip text followed by messageState. Cancel has a null listener, so the dialog just
     * closes and the mode stays unchanged. OK stores the new mode, updates state and the
     * highlight, opens the setup screen for that mode, then finishes this activity.
     */
    private void ChangeReminderState(final int mstate) {
        String str = getResources().getString(R.string.female_reminder_tip);

        AlertDialog.Builder builder = new AlertDialog.Builder(FemaleReminderActivity.this);
        builder.setMessage(str + messageState)
                .setNegativeButton(R.string.action_cancel, null).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent();
                // Persisted before leaving so that the next onCreate restores this mode through
                // initState.
                iBraceletplusHelper.addRunningData("female_reminder_State", String.valueOf(mstate));
                state = mstate;
                initState(mstate);
                switch (mstate) {
                    case 1:
                        intent.putExtra("type", 1);
                        intent.setClass(FemaleReminderActivity.this, MenstruationSetActivity.class);
                        startActivity(intent);
                        break;

                    case 2:
                        intent.putExtra("type", 2);
                        intent.setClass(FemaleReminderActivity.this, MenstruationSetActivity.class);
                        startActivity(intent);
                        break;

                    case 3:
                        intent = new Intent(FemaleReminderActivity.this, PregnancySetActivity.class);
                        startActivity(intent);
                        break;

                    case 4:
                        intent.putExtra("type", 4);
                        intent.setClass(FemaleReminderActivity.this, MenstruationSetActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                finish();
            }
        }).show();
    }

    /**
     * Each chained assignment loads the stored value into the working field and shows it in its
     * label. The defaults are "3", "30" and "2022-10-01".
     */
    private void initData() {
        String menstLen = menstruation_length_data = iBraceletplusHelper.getRunningData("female_reminder_menstruation_length", "3");
        menstruation_length_text.setText(menstLen);
        String menstPer = menstruation_period_data = iBraceletplusHelper.getRunningData("female_reminder_menstruation_period", "30");
        menstruation_period_text.setText(menstPer);
        String menstStart = menstruation_start_data = iBraceletplusHelper.getRunningData("female_reminder_menstruation_start", "2022-10-01");
        menstruation_start_text.setText(menstStart);
    }

    /**
     * Persists the three working fields, then parses them for the device call. The start date must
     * be in the "yyyy-MM-dd" shape that setMenstruationStart produces. For example, "2022-10-01"
     * splits into year 2022, month 10 and date 1, because Integer.valueOf("01") is 1.
     */
    private void saveData() {
        iBraceletplusHelper.addRunningData("female_reminder_menstruation_length", menstruation_length_data);
        iBraceletplusHelper.addRunningData("female_reminder_menstruation_period", menstruation_period_data);
        iBraceletplusHelper.addRunningData("female_reminder_menstruation_start", menstruation_start_data);
        Toast.makeText(FemaleReminderActivity.this, getResources().getString(R.string.save_tip), Toast.LENGTH_SHORT).show();
        boolean enableReminder = Boolean.valueOf(iBraceletplusHelper.getRunningData("Enable_female_remider", "false"));
        String[] splitdate = menstruation_start_data.split("-");
        int year = Integer.valueOf(splitdate[0]);
        int month = Integer.valueOf(splitdate[1]);
        int date = Integer.valueOf(splitdate[2]);
        int durationDate = Integer.valueOf(menstruation_length_data);
        int menstruDate = Integer.valueOf(menstruation_period_data);

        // A RemoteException is only printed, and the edit-mode flag, the calendar launch and
        // finish still happen afterwards.
        try {
            DupMainActivity.mService.setFemaleReminder(enableReminder, year, month, date, durationDate, menstruDate);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Stored as the string "false", clearing the edit-mode flag before the calendar screen is
        // shown.
        iBraceletplusHelper.addRunningData("FEMALE_EDIT_MODE", String.valueOf(false));
        Intent intentCal=new Intent(getActivity(),FemaleReminderCalendarActivity.class);
        startActivity(intentCal);
        finish();
    }

    /**
     * Runs on every destruction of this screen, saved or not. It starts BluetoothLeService with a
     * "cmd" extra of "sendfemalereminder".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent service = new Intent(this,BluetoothLeService.class);
        Bundle extra = new Bundle();
        extra.putString("cmd","sendfemalereminder");
        service.putExtras(extra);
        service.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(service);
    }

    /**
     * Seeds three pickers from the current start date string. Year runs from 2000 to the current
     * year, month from 1 to 12, and day from 1 to that month's length. Confirming writes the date
     * back into the working field and the label only.
     */
    private void setMenstruationStart(View v) {
        LayoutInflater layoutInflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String[] splitDate = menstruation_start_data.split("-");
        int year = Integer.valueOf(splitDate[0]);
        int month = Integer.valueOf(splitDate[1]);
        int day = Integer.valueOf(splitDate[2]);

        View view = layoutInflater.inflate(R.layout.wheel_birthday_view, null);

        final NumberPicker npYear = (NumberPicker) view.findViewById(R.id.wheel_view_wv_year);
        // The upper bound is the current year, taken as the first part of today's date formatted
        // as yyyy-MM-dd.
        npYear.setMaxValue(Integer.valueOf(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())).split("-")[0]));
        npYear.setMinValue(2000);
        npYear.setValue(year);
        npYear.setFocusable(true);
        npYear.setFocusableInTouchMode(true);
        npYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        final NumberPicker npMonth = (NumberPicker) view.findViewById(R.id.wheel_view_wv_month);
        npMonth.setMaxValue(12);
        npMonth.setMinValue(1);
        npMonth.setValue(month);
        npMonth.setFocusable(true);
        npMonth.setFocusableInTouchMode(true);
        npMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        final NumberPicker npDay = (NumberPicker) view.findViewById(R.id.wheel_view_wv_day);
        npDay.setMaxValue(31);
        npDay.setMinValue(1);
        npDay.setValue(day);
        // Narrows the day range from 31 to the real month length and lowers the day if needed. For
        // example, a stored 2023-02-xx date gets a maximum of 28.
        checkMonthDayCount(year, month, npDay);
        npDay.setFocusable(true);
        npDay.setFocusableInTouchMode(true);
        npDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Year changes matter only for February in leap years, so both year and month changes
        // re-run the month-length check.
        npYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker arg0, int arg1, int arg2) {
                checkMonthDayCount(npYear.getValue(), npMonth.getValue(), npDay);
            }
        });

        npMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker arg0, int arg1, int arg2) {
                checkMonthDayCount(npYear.getValue(), npMonth.getValue(), npDay);
            }
        });
        new AlertDialog.Builder(FemaleReminderActivity.this).setView(view)
                .setTitle(R.string.female_reminder_menstruation_start)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        int year = npYear.getValue();
                        int month = npMonth.getValue();
                        int date = npDay.getValue();
                        // Zero-padded so that saveData and the next dialog can split it again. For
                        // example, 2023, 2 and 5 become "2023-02-05".
                        menstruation_start_data = String.format("%1$04d-%2$02d-%3$02d", year, month, date);
                        menstruation_start_text.setText(menstruation_start_data);
                    }
                }).setNegativeButton(R.string.action_cancel, null).show();
    }

    /**
     * Months 1, 3, 5, 7, 8, 10 and 12 get 31 days, February gets 29 or 28 depending on
     * SysUtil.checkLeapYear, and the rest get 30. The current day is lowered before the maximum is
     * set. For example, day 31 with the month changed to 4 becomes day 30 with a maximum of 30.
     */
    protected void checkMonthDayCount(int year, int month, NumberPicker npDay) {
        int maxCount;
        int tempDay = npDay.getValue();
        switch (month) {

            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                maxCount = 31;
                break;

            case 2:
                maxCount = SysUtil.checkLeapYear(year) ? 29 : 28;
                break;

            default:
                maxCount = 30;
                break;
        }
        if (tempDay > maxCount) {
            npDay.setValue(maxCount);
        }
        npDay.setMaxValue(maxCount);
    }

    /**
     * Type 1 edits the length within 3 to 15, and type 2 edits the period within 17 to 60. Each
     * picker starts at the current working value. OK copies the picked number into the matching
     * field and label, and nothing is stored until saveData runs.
     */
    private void SetNumber(View v, String title, final int type) {
        LayoutInflater layoutInflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.set_number, null);
        final NumberPicker set_number = (NumberPicker) view.findViewById(R.id.set_number);
        if (type == 1) {
            set_number.setMinValue(3);
            set_number.setMaxValue(15);
            set_number.setValue(Integer.parseInt(menstruation_length_data));
        } else if (type == 2) {
            set_number.setMinValue(17);
            set_number.setMaxValue(60);
            set_number.setValue(Integer.parseInt(menstruation_period_data));
        }
        set_number.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        new AlertDialog.Builder(FemaleReminderActivity.this).setView(view).setTitle(title)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (type == 1) {
                            menstruation_length_data = String.valueOf(set_number.getValue());
                            menstruation_length_text.setText(menstruation_length_data);
                        } else if (type == 2) {
                            menstruation_period_data = String.valueOf(set_number.getValue());
                            menstruation_period_text.setText(menstruation_period_data);
                        }
                    }
                }).setNegativeButton(R.string.action_cancel, null).show();
    }

    /**
     * Reached through the listener that FemaleReminderActivity_ViewBinding installs. It stores the
     * flag immediately, independently of saveData.
     */
    @OnCheckedChanged(R.id.sbFemailMenstrualEnable)
    void OnCheckedChangedsbFemailMenstrualEnable(CompoundButton button, boolean checked) {
        iBraceletplusHelper.addRunningData("P_ENABLE_female_menstrual", String.valueOf(checked));
    }
}
