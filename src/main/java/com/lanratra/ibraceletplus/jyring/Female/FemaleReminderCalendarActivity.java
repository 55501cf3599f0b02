/*
 * Shows a month calendar that colours each day by menstrual-cycle phase, or marks a due date, and
 * writes a line of text for the day the user picks. The settings come from getRunningData on the
 * helper. onCreate finds the views and then calls initFemaleData, which fills the cycle lengths,
 * the shared date format and the midnight start and due calendars. Only after that does it call
 * initCalendar, because the render, click and change callbacks installed there read those fields.
 * Each cell render asks DealWithDate for a colour code, while a click or a change of the shown
 * date calls showDayDetails or showChildBorn for the text, picked by the type field. The enable
 * switch stores its state and shows or hides the reminder card.
 */
package com.lanratra.ibraceletplus.jyring.Female;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.widget.calendarcard.CalendarCard;
import com.lanratra.ibraceletplus.jyring.widget.calendarcard.CardGridItem;
import com.lanratra.ibraceletplus.jyring.widget.calendarcard.CheckableLayout;
import com.lanratra.ibraceletplus.jyring.widget.calendarcard.OnCellItemChange;
import com.lanratra.ibraceletplus.jyring.widget.calendarcard.OnCellItemClick;
import com.lanratra.ibraceletplus.jyring.widget.calendarcard.OnItemRender;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FemaleReminderCalendarActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. The cycle and countdown day counts divide a
     * millisecond difference between local midnights by this and round, so a day of 23 or 25 hours
     * (a daylight-saving change) still counts as one.
     */
    private static final long CALENDAR_ONE_DAY_MILLIS = 86400000L;

    /**
     * Calendar widget whose cells are painted by the onRender callback set in initCalendar; it is
     * looked up there, not in onCreate.
     */
    private CalendarCard female_CalendarCard;
    private TextView female_reminder_message_text;
    private LinearLayout back_today_layout, edit_layout;
    /**
     * These field defaults are overwritten by initFemaleData, which uses its own fallbacks (3
     * days, 30 days, 2022-10-01) when nothing is stored.
     */
    private int menstruation_length_data = 2;//月经期时长 day
    private int menstruation_period_data = 30;//月经期 day
    private String menstruation_start_data = "2017-11-06";//月经开始日期
    /**
     * Both are set to local midnight of the stored start and due dates, and every day difference
     * here is measured from one of them, so they must be filled before the calendar first renders.
     */
    private Calendar calendar_start, calendar_due_date;
    /**
     * Read by showDayDetails and DealWithDate; only meaningful once initFemaleData has set it from
     * the cycle length.
     */
    private long period_ovulation_day;
    /**
     * Shared yyyy-MM-dd format, used both to parse the stored dates and to print the picked date
     * in showDayDetails; it is created in initFemaleData, so showDayDetails can't run before that.
     */
    private SimpleDateFormat sdf;

    private String child_sex_data = "1";//宝宝性别
    private String child_birthday_data = "2017-11-06";
    private String due_date_data = "2017-11-06";//预产期

    /**
     * Both onRender and the click and change callbacks switch on this, so the cell colours and the
     * text line follow the same mode.
     */
    private int type = 1;//1, 2, 4: cycle view; 3: child born view

    private RelativeLayout child_born_layout;
    private TextView child_born_text;

    /**
     * Singleton store used for each read and write of the reminder settings and the enable flag in
     * this class.
     */
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    /**
     * Filled by FemaleReminderCalendarActivity_ViewBinding, which also routes this switch's
     * checked changes to OnCheckedChangedsbFemailMenstrualEnable.
     */
    @BindView(R.id.sbFemailMenstrualEnable)
    Switch sbFemailMenstrualEnable;
    @BindView(R.id.cvFemaleReminder)
    CardView cvFemaleReminder;

    /**
     * The layout must be set before any findViewById. initFemaleData must run before initCalendar,
     * because the callbacks installed there read sdf, calendar_start, calendar_due_date and the
     * cycle lengths.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_female_reminder_calendar);

        this.setStatusFemaleRemind();
        LinearLayout llBack = (LinearLayout) findViewById(R.id.llBack);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        female_reminder_message_text = (TextView) findViewById(R.id.female_reminder_message_text);
        child_born_text = (TextView) findViewById(R.id.child_born_text);
        back_today_layout = (LinearLayout) findViewById(R.id.back_today_layout);
        child_born_layout = (RelativeLayout) findViewById(R.id.child_born_layout);
        edit_layout = (LinearLayout) findViewById(R.id.edit_layout);
        // The activity itself handles both clicks, telling them apart by view id in onClick.
        back_today_layout.setOnClickListener(FemaleReminderCalendarActivity.this);
        edit_layout.setOnClickListener(FemaleReminderCalendarActivity.this);
        initFemaleData();
        initCalendar();
    }


    /**
     * Loads the stored settings as strings, turns them into the cycle fields and the two midnight
     * calendars, and syncs the enable switch and card visibility. It also resets type to 1, the
     * cycle view.
     */
    private void initFemaleData() {
        this.type = 1;
        // Integer.parseInt is applied to the stored text; a value that isn't a whole number throws
        // NumberFormatException, which nothing here catches.
        menstruation_length_data = Integer.parseInt(iBraceletplusHelper.getRunningData("female_reminder_menstruation_length", "3"));
        menstruation_period_data = Integer.parseInt(iBraceletplusHelper.getRunningData("female_reminder_menstruation_period", "30"));
        // Dates are kept as yyyy-MM-dd text, the same pattern sdf parses below.
        menstruation_start_data = iBraceletplusHelper.getRunningData("female_reminder_menstruation_start", "2022-10-01");

        child_sex_data = iBraceletplusHelper.getRunningData("female_reminder_child_sex", "1");
        child_birthday_data = iBraceletplusHelper.getRunningData("female_reminder_child_birthday", "2017-11-06");
        due_date_data = iBraceletplusHelper.getRunningData("female_reminder_due_date_start", "2017-11-06");

        // Both calendars start at the current moment. If parsing fails they keep it, and once
        // their time fields are cleared they become today's midnight.
        calendar_start = Calendar.getInstance();
        calendar_due_date = Calendar.getInstance();
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        // One try covers both dates, so if the start date fails to parse, the due date isn't
        // parsed either and stays at today.
        try {
            Date date_start = sdf.parse(menstruation_start_data);
            calendar_start.setTime(date_start);
            Date date_due_date = sdf.parse(due_date_data);
            calendar_due_date.setTime(date_due_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Hour, minute and second are cleared so day differences are taken between midnights.
        // Milliseconds are left as they are, and the rounding in DealWithDate, showDayDetails and
        // showChildBorn absorbs any that remain.
        calendar_start.set(Calendar.HOUR_OF_DAY, 0);
        calendar_start.set(Calendar.MINUTE, 0);
        calendar_start.set(Calendar.SECOND, 0);
        calendar_due_date.set(Calendar.HOUR_OF_DAY, 0);
        calendar_due_date.set(Calendar.MINUTE, 0);
        calendar_due_date.set(Calendar.SECOND, 0);

        // Ovulation day as an offset from the cycle start, 14 days before the next period, for
        // example 30 - 14 = 16, so its -5..+4 window is the 19 to 10 days DealWithDate colours.
        period_ovulation_day = menstruation_period_data - 14;//排卵日

        // Boolean.valueOf gives true only for the text "true", ignoring case, so any other stored
        // value turns the reminder card off.
        Boolean e = Boolean.valueOf(iBraceletplusHelper.getRunningData("P_ENABLE_female_menstrual", "true"));
        // setChecked fires the bound listener only when the state actually changes; that listener
        // writes the same value back and sets the visibility, and the if below covers the case
        // where nothing changed.
        sbFemailMenstrualEnable.setChecked(e);
        //如果关闭的话
        if(!e){
            cvFemaleReminder.setVisibility(View.GONE);
        } else {
            cvFemaleReminder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs the click, change and render callbacks on the calendar widget, then asks it to
     * redraw so the first paint already uses the cycle fields.
     */
    private void initCalendar() {

        female_CalendarCard = (CalendarCard) findViewById(R.id.female_CalendarCard);
        // On a click, notifyChanges runs first and only then is the clicked cell's label made
        // white. Disabled cells get neither the white text nor a details update.
        female_CalendarCard.setOnCellItemClick(new OnCellItemClick() {
            @Override
            public void onCellClick(View v, CardGridItem item) {
                female_CalendarCard.notifyChanges();
                // Enabled cells whose item has a null date still get the white label, but the text
                // line is left as it was.
                if (v.isEnabled()) {
                    TextView label = (TextView) ((CheckableLayout) v).getChildAt(0);
                    label.setTextColor(getResources().getColor(R.color.white));
                    switch (type) {
                        case 1:
                        case 2:
                        case 4:
                            if (item.getDate() != null) {
                                showDayDetails(item.getDate());
                            }
                            break;
                        case 3:
                            if (item.getDate() != null) {
                                showChildBorn(item.getDate());
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        });
        // When the shown date changes, the text line is rewritten for the widget's getDateDisplay
        // rather than for the day passed in.
        female_CalendarCard.setOnCellItemChange(new OnCellItemChange() {
            @Override
            public void OnCellItemChange(Calendar day) {
                switch (type) {
                    case 1:
                    case 2:
                    case 4:
                        showDayDetails(female_CalendarCard.getDateDisplay());
                        break;
                    case 3:
                        showChildBorn(female_CalendarCard.getDateDisplay());
                        break;

                    default:
                        break;
                }

            }
        });
        // Runs for each cell: it first applies the plain style, with normal text for enabled cells
        // and light text for disabled ones, then a type-specific style that may override it.
        female_CalendarCard.setOnItemRender(new OnItemRender() {
            @Override
            public void onRender(CheckableLayout v, CardGridItem item) {

                TextView label = (TextView) v.getChildAt(0);
                label.setText(item.getDayOfMonth().toString());
                label.setBackground(getResources().getDrawable(R.drawable.calendar_bg));
                if (v.isEnabled()) {
                    label.setTextColor(getResources().getColor(R.color.female_reminder_date));
                } else {
                    label.setTextColor(getResources().getColor(R.color.female_reminder_date_light));
                }
                // This is checked before DealWithDate clears the time fields, but since only year,
                // month and day are compared, the order doesn't change the result.
                boolean isToday = CheckIsToday(item.getDate());
                switch (type) {
                    case 1:
                    case 2:
                    case 4:
                        if (item.getDate() != null) {
                            // DealWithDate clears the time fields of this item's Calendar in
                            // place. Code -1, for days before the start date, falls to default and
                            // keeps the plain style.
                            int date_deal_period = DealWithDate(item.getDate());
                            // Codes 1 (first period) and 2 (a later period) share the menstrual
                            // style, 0 gets the safe style and 3 the ovulation style; a cell that
                            // is today uses the _today drawable of its style.
                            switch (date_deal_period) {
                                case 0:
                                    label.setTextColor(getResources().getColor(R.color.black));
                                    label.setBackground(isToday ? getResources().getDrawable(R.drawable.bg_female_safety_today) : getResources().getDrawable(R.drawable.bg_female_safety));
                                    break;
                                case 1:
                                case 2:
                                    label.setTextColor(getResources().getColor(R.color.black));
                                    label.setBackground(isToday ? getResources().getDrawable(R.drawable.bg_female_menstrual_today) : getResources().getDrawable(R.drawable.bg_female_menstrual));
                                    break;
                                case 3:
                                    label.setTextColor(getResources().getColor(R.color.black));
                                    label.setBackground(getResources().getDrawable(R.drawable.bg_female_ovulation));
                                    label.setBackground(isToday ? getResources().getDrawable(R.drawable.bg_female_ovulation_today) : getResources().getDrawable(R.drawable.bg_female_ovulation));
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    // Due-date mode: only the due date itself gets the born marker, in white text.
                    case 3:
                        if (item.getDate() != null) {
                            Calendar calendar_item = item.getDate();
                            // Cleared on the Calendar returned by getDate, so it can be compared
                            // with the midnight in calendar_due_date.
                            calendar_item.set(Calendar.HOUR_OF_DAY, 0);
                            calendar_item.set(Calendar.MINUTE, 0);
                            calendar_item.set(Calendar.SECOND, 0);
                            long due_data_millis = calendar_due_date.getTimeInMillis();
                            long day_millis = calendar_item.getTimeInMillis();
                            // Integer division truncates toward zero, so a result of 0 covers
                            // anything less than a day on either side of the due midnight.
                            long day_distance = (day_millis - due_data_millis) / CALENDAR_ONE_DAY_MILLIS;
                            // The >= test keeps only the side on or after the due date, so a day
                            // just before it, whose truncated distance is also 0, gets no marker.
                            if (day_millis >= due_data_millis && day_distance == 0) {
                                label.setTextColor(getResources().getColor(R.color.white));
                                label.setBackground(getResources().getDrawable(R.drawable.calendar_child_born));
                            }

                        }
                        break;

                    default:
                        break;
                }
            }
        });

        // Triggers the first paint once all three callbacks are in place.
        female_CalendarCard.notifyChanges();
    }


    /**
     * Compares year, month and day of month with the current time, each read in its own Calendar's
     * time zone; a null date is never today.
     */
    private boolean CheckIsToday(Calendar calendar) {
        if (calendar == null) {
            return false;
        } else {
            Calendar today_calendar = Calendar.getInstance();
            boolean isToday = (calendar.get(Calendar.YEAR) == today_calendar.get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == today_calendar.get(Calendar.MONTH)
                    && calendar.get(Calendar.DATE) == today_calendar.get(Calendar.DATE));
            return isToday;
        }
    }

    private int DealWithDateOld(Calendar date_calendar) {
        date_calendar.set(Calendar.HOUR_OF_DAY, 0);
        date_calendar.set(Calendar.MINUTE, 0);
        date_calendar.set(Calendar.SECOND, 0);
        long start_millis = calendar_start.getTimeInMillis();
        long day_millis = date_calendar.getTimeInMillis();
        if (day_millis < start_millis) {
            return 0;
        } else {
            long day_distance = (day_millis - start_millis) / CALENDAR_ONE_DAY_MILLIS;
            if (day_distance <= menstruation_length_data - 1) {
                return 1;
            } else {
                long period_distance = day_distance / menstruation_period_data;
                if (period_distance >= 1) {
                    long period_deal_distance = day_distance % menstruation_period_data;
                    if (period_deal_distance <= menstruation_length_data - 1) {
                        return 2;
                    } else {
                        if (period_ovulation_day - 5 < 0) {
                            if (day_distance >= period_ovulation_day - 5
                                    && day_distance <= period_ovulation_day + 4) {
                                return 3;
                            } else {
                                if (day_distance > period_ovulation_day + 4) {
                                    long period_deal_distance2 = day_distance % menstruation_period_data;
                                    if (period_deal_distance2 >= period_ovulation_day - 5
                                            && period_deal_distance2 <= period_ovulation_day + 4) {
                                        return 3;
                                    } else {
                                        return 0;
                                    }
                                } else {
                                    return 0;
                                }
                            }
                        } else {
                            if (day_distance == period_ovulation_day) {
                                return 4;
                            } else {
                                if (day_distance > period_ovulation_day
                                        && (day_distance - period_ovulation_day) % menstruation_period_data == 0) {
                                    return 4;
                                } else {
                                    if (day_distance >= period_ovulation_day - 5
                                            && day_distance <= period_ovulation_day + 4) {
                                        return 3;
                                    } else {
                                        if (day_distance > period_ovulation_day + 4) {
                                            long period_deal_distance2 = day_distance % menstruation_period_data;
                                            if (period_deal_distance2 >= period_ovulation_day - 5
                                                    && period_deal_distance2 <= period_ovulation_day + 4) {
                                                return 3;
                                            } else {
                                                return 0;
                                            }
                                        } else {
                                            return 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (period_ovulation_day - 5 < 0) {
                        if (day_distance >= period_ovulation_day - 5
                                && day_distance <= period_ovulation_day + 4) {
                            return 3;
                        } else {
                            if (day_distance > period_ovulation_day + 4) {
                                long period_deal_distance = day_distance % menstruation_period_data;
                                if (period_deal_distance >= period_ovulation_day - 5
                                        && period_deal_distance <= period_ovulation_day + 4) {
                                    return 3;
                                } else {
                                    return 0;
                                }
                            } else {
                                return 0;
                            }
                        }
                    } else {
                        if (day_distance == period_ovulation_day) {
                            return 4;
                        } else {
                            if (day_distance >= period_ovulation_day - 5
                                    && day_distance <= period_ovulation_day + 4) {
                                return 3;
                            } else {
                                if (day_distance > period_ovulation_day + 4) {
                                    long period_deal_distance = day_distance % menstruation_period_data;
                                    if (period_deal_distance >= period_ovulation_day - 5
                                            && period_deal_distance <= period_ovulation_day + 4) {
                                        return 3;
                                    } else {
                                        return 0;
                                    }
                                } else {
                                    return 0;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives onRender its colour code: -1 before the start date, 1 within the first period, 2
     * within a later period, 3 in the ovulation window and 0 otherwise. The cycle repeats from
     * calendar_start every menstruation_period_data days.
     */
    private int DealWithDate(Calendar date_calendar) {
        // Cleared on the caller's Calendar in place, so the difference to calendar_start comes out
        // in whole days.
        date_calendar.set(Calendar.HOUR_OF_DAY, 0);
        date_calendar.set(Calendar.MINUTE, 0);
        date_calendar.set(Calendar.SECOND, 0);
        long start_millis = calendar_start.getTimeInMillis();
        long day_millis = date_calendar.getTimeInMillis();
        // Returning -1 rather than 0 lets onRender leave days before the start in the plain style
        // instead of the safe colour.
        if (day_millis < start_millis) {
            return -1;
        } else {
            // Rounding rather than truncating keeps a day across a clock change counted as one: 30
            // days that include a lost hour are about 29.96 days and round to 30.
            long day_distance = Math.round((day_millis - start_millis) / (double) CALENDAR_ONE_DAY_MILLIS);
            // Days 0 to length-1 of the very first cycle return 1, for example days 0, 1 and 2 for
            // a 3-day period.
            if (day_distance <= menstruation_length_data - 1) {
                return 1;
            } else {
                // Index of the cycle the day falls in, so day 45 of a 30-day cycle is in cycle 1.
                // A cycle length of 0 would make this division throw ArithmeticException.
                long period_distance = day_distance / menstruation_period_data;
                long period_ovulation_start = period_ovulation_day-19;
                long period_ovulation_end = period_ovulation_day-10;
                if (period_distance >= 0) {
                    // Position inside the current cycle: day 32 of a 30-day cycle gives 2, which
                    // lies within a 3-day period, so the code is 2.
                    long period_deal_distance = day_distance % menstruation_period_data;
                    if (period_deal_distance <= menstruation_length_data - 1) {
                        return 2;
                    } else {
                        // ovulation window: 19 to 10 days before the next period starts
                        period_ovulation_start = (period_distance+1) * menstruation_period_data - 19;
                        period_ovulation_end = (period_distance+1) * menstruation_period_data - 10;
                    }
                }
                // The window is measured back from the start of the next cycle. Day 45 of a 30-day
                // cycle has a window of (1+1)*30-19 = 41 to 50 and returns 3, while day 25 falls
                // outside 11..20 and returns 0.
                if(day_distance >= period_ovulation_start && day_distance<= period_ovulation_end){
                    return 3;
                }else{
                    return 0;
                }
            }
        }
    }

    /**
     * Writes the text for the picked day and returns a phase code: 0 safe or before the start, 1
     * and 2 menstruation, 3 ovulation window, 4 ovulation day. The window here is the ovulation
     * day -5..+4, found with day_distance % period. For a 30-day period that is days 11..20, 41..50
     * and so on, with the ovulation day on 16, 46 and so on.
     */
    private int showDayDetails(Calendar date_calendar) {
        // The text uses the date exactly as passed in, formatted before its time fields are
        // cleared. The click and change callbacks ignore the returned code.
        Date current = date_calendar.getTime();
        String current_data = sdf.format(current);
        // Cleared on the caller's Calendar itself, so the time of the object a callback passes in
        // is changed too.
        date_calendar.set(Calendar.HOUR_OF_DAY, 0);
        date_calendar.set(Calendar.MINUTE, 0);
        date_calendar.set(Calendar.SECOND, 0);
        long start_millis = calendar_start.getTimeInMillis();
        long day_millis = date_calendar.getTimeInMillis();
        // Days before the stored start show only the date, with no phase text.
        if (day_millis < start_millis) {
            female_reminder_message_text.setText(current_data + "");
            return 0;
        } else {
            long day_distance = Math.round((day_millis - start_millis) / (double) CALENDAR_ONE_DAY_MILLIS);
            if (day_distance <= menstruation_length_data - 1) {
                // Shows the 1-based day of the first period, so day_distance 0 is shown as day 1.
                female_reminder_message_text.setText(current_data + " " + String.format(getResources().getString(R.string.female_reminder_menstruation_details), day_distance + 1));
                return 1;
            } else {
                // Cycles from index 1 on take the branch below. Cycle 0 takes the else branch,
                // which needs no period-day check because its period days have already returned
                // above.
                long period_distance = day_distance / menstruation_period_data;
                if (period_distance >= 1) {
                    long period_deal_distance = day_distance % menstruation_period_data;
                    if (period_deal_distance <= menstruation_length_data - 1) {
                        // Day within a later period: day_distance 31 of a 30-day cycle gives 31 +
                        // 1 - 1*30 = 2.
                        female_reminder_message_text.setText(current_data + " " + String.format(getResources().getString(R.string.female_reminder_menstruation_details), day_distance + 1 - period_distance * menstruation_period_data));
                        return 2;
                    } else {
                        // This branch is taken when the period is below 19. No ovulation-day (4)
                        // text is given then, only the window.
                        if (period_ovulation_day - 5 < 0) {
                            if (day_distance >= period_ovulation_day - 5
                                    && day_distance <= period_ovulation_day + 4) {
                                // 1-based position in the window, for example ovulation day 16 and
                                // day_distance 13 give 13 - 11 + 1 = 3.
                                female_reminder_message_text.setText(current_data + " " + String.format(getResources().getString(R.string.female_reminder_ovulation_date_details), day_distance - (period_ovulation_day - 5) + 1));
                                return 3;
                            } else {
                                if (day_distance > period_ovulation_day + 4) {
                                    long period_deal_distance2 = day_distance % menstruation_period_data;
                                    if (period_deal_distance2 >= period_ovulation_day - 5
                                            && period_deal_distance2 <= period_ovulation_day + 4) {
                                        female_reminder_message_text.setText(current_data + " " + String.format(getResources().getString(R.string.female_reminder_ovulation_date_details), period_deal_distance2 - (period_ovulation_day - 5) + 1));
                                        return 3;
                                    } else {
                                        female_reminder_message_text.setText(current_data + " " + getResources().getString(R.string.female_reminder_security_period));
                                        return 0;
                                    }
                                } else {
                                    female_reminder_message_text.setText(current_data + " " + getResources().getString(R.string.female_reminder_security_period));
                                    return 0;
                                }
                            }
                        } else {
                            // Ovulation day of the first cycle, which is day 16 for a 30-day
                            // cycle.
                            if (day_distance == period_ovulation_day) {
                                female_reminder_message_text.setText(current_data + " " + getResources().getString(R.string.female_reminder_ovulation_day));
                                return 4;
                            } else {
                                // The ovulation day repeats every period after the first, so 16,
                                // 46, 76 for a 30-day period.
                                if (day_distance > period_ovulation_day
                                        && (day_distance - period_ovulation_day) % menstruation_period_data == 0) {
                                    female_reminder_message_text.setText(current_data + " " + getResources().getString(R.string.female_reminder_ovulation_day));
                                    return 4;
                                } else {
                                    if (day_distance >= period_ovulation_day - 5
                                            && day_distance <= period_ovulation_day + 4) {
                                        female_reminder_message_text.setText(current_data + " " + String.format(getResources().getString(R.string.female_reminder_ovulation_date_details), day_distance - (period_ovulation_day - 5) + 1));
                                        return 3;
                                    } else {
                                        if (day_distance > period_ovulation_day + 4) {
                                            // Later windows are found by the remainder. For day
                                            // 43, 43 % 30 = 13 lies inside 11..20 and is shown as
                                            // position 13 - 11 + 1 = 3.
                                            long period_deal_distance2 = day_distance % menstruation_period_data;
                                            if (period_deal_distance2 >= period_ovulation_day - 5
                                                    && period_deal_distance2 <= period_ovulation_day + 4) {
                                                female_reminder_message_text.setText(current_data + " " + String.format(getResources().getString(R.string.female_reminder_ovulation_date_details), period_deal_distance2 - (period_ovulation_day - 5) + 1));
                                                return 3;
                                            } else {
                                                female_reminder_message_text.setText(current_data + " " + getResources().getString(R.string.female_reminder_security_period));
                                                return 0;
                                            }
                                        } else {
                                            female_reminder_message_text.setText(current_data + " " + getResources().getString(R.string.female_reminder_security_period));
                                            return 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (period_ovulation_day - 5 < 0) {
                        if (day_distance >= period_ovulation_day - 5
                                && day_distance <= period_ovulation_day + 4) {
                            female_reminder_message_text.setText(current_data + " " + String.format(getResources().getString(R.string.female_reminder_ovulation_date_details), day_distance - (period_ovulation_day - 5) + 1));
                            return 3;
                        } else {
                            if (day_distance > period_ovulation_day + 4) {
                                long period_deal_distance = day_distance % menstruation_period_data;
                                if (period_deal_distance >= period_ovulation_day - 5
                                        && period_deal_distance <= period_ovulation_day + 4) {
                                    female_reminder_message_text.setText(current_data + " " + String.format(getResources().getString(R.string.female_reminder_ovulation_date_details), period_deal_distance - (period_ovulation_day - 5) + 1));
                                    return 3;
                                } else {
                                    female_reminder_message_text.setText(current_data + " " + getResources().getString(R.string.female_reminder_security_period));
                                    return 0;
                                }
                            } else {
                                female_reminder_message_text.setText(current_data + " " + getResources().getString(R.string.female_reminder_security_period));
                                return 0;
                            }
                        }
                    } else {
                        // In cycle 0 the checks are against the first ovulation day and its
                        // window, for example day 16 and days 11 to 20 for a 30-day cycle.
                        if (day_distance == period_ovulation_day) {
                            female_reminder_message_text.setText(current_data + " " + getResources().getString(R.string.female_reminder_ovulation_day));
                            return 4;
                        } else {
                            if (day_distance >= period_ovulation_day - 5
                                    && day_distance <= period_ovulation_day + 4) {
                                female_reminder_message_text.setText(current_data + " " + String.format(getResources().getString(R.string.female_reminder_ovulation_date_details), day_distance - (period_ovulation_day - 5) + 1));
                                return 3;
                            } else {
                                if (day_distance > period_ovulation_day + 4) {
                                    long period_deal_distance = day_distance % menstruation_period_data;
                                    if (period_deal_distance >= period_ovulation_day - 5
                                            && period_deal_distance <= period_ovulation_day + 4) {
                                        female_reminder_message_text.setText(current_data + " " + String.format(getResources().getString(R.string.female_reminder_ovulation_date_details), period_deal_distance - (period_ovulation_day - 5) + 1));
                                        return 3;
                                    } else {
                                        female_reminder_message_text.setText(current_data + " " + getResources().getString(R.string.female_reminder_security_period));
                                        return 0;
                                    }
                                } else {
                                    female_reminder_message_text.setText(current_data + " " + getResources().getString(R.string.female_reminder_security_period));
                                    return 0;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // shows the number of days left until the due date (0 once it has passed)
    private void showChildBorn(Calendar date_calendar) {
        // Midnight of the picked day, so the difference to calendar_due_date is in whole days.
        date_calendar.set(Calendar.HOUR_OF_DAY, 0);
        date_calendar.set(Calendar.MINUTE, 0);
        date_calendar.set(Calendar.SECOND, 0);
        long due_data_millis = calendar_due_date.getTimeInMillis();
        long day_millis = date_calendar.getTimeInMillis();
        if (day_millis > due_data_millis) {
            child_born_text.setText("0");
        } else {
            // The due date itself counts as a day: two days before it gives 2 + 1 = 3 and the due
            // date gives 1. Rounding stops a clock-change hour from dropping a day.
            long days_left = Math.round((due_data_millis - day_millis) / (double) CALENDAR_ONE_DAY_MILLIS) + 1;
            child_born_text.setText("" + days_left);
        }
    }

    /**
     * back_today_layout asks the calendar widget to go back to today, and edit_layout switches to
     * the settings screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_today_layout:
                female_CalendarCard.setBackToday();
                break;
            case R.id.edit_layout:
                // The flag is stored as the string "true" before startActivity, so it is already
                // saved when the edit screen starts.
                iBraceletplusHelper.addRunningData("FEMALE_EDIT_MODE", String.valueOf(true));
                Intent intent = new Intent(getActivity(), FemaleReminderActivity.class);
                startActivity(intent);
                // This screen is finished, so it isn't kept on the back stack under the edit
                // screen.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Called through the binding class on each checked change, including one that setChecked in
     * initFemaleData can cause. It stores "true" or "false", which initFemaleData reads back with
     * Boolean.valueOf.
     */
    @OnCheckedChanged(R.id.sbFemailMenstrualEnable)
    void OnCheckedChangedsbFemailMenstrualEnable(CompoundButton buttonView, boolean isChecked) {
        iBraceletplusHelper.addRunningData("P_ENABLE_female_menstrual", String.valueOf(isChecked));
        cvFemaleReminder.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

}
