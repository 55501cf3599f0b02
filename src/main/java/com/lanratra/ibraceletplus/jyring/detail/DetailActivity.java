package com.lanratra.ibraceletplus.jyring.detail;

import android.view.View;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;

import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.AxisValue;

/**
 * Base of the detail screens: the shown period (day, week or month, paged back from the current
 * one), its label in tvDate and the day/week/month selector. The screens' bindings have no parent
 * binding, so the views here are found with findViewById.
 */
public class DetailActivity extends BaseActivity {

    /**
     * Called with the period's start as a day offset from today and its length in days.
     */
    public interface OnDateChangedListener {
        void onDateChanged(int first, int days);
    }

    /**
     * 0 day, 1 week, 2 month.
     */
    protected int indexRange = 0;
    /**
     * Periods back from the current one, 0 or below.
     */
    protected int first = 0;
    protected Date dateStart = DateUtil.getDateOffset(new Date(), 0);
    protected Date dateEnd;
    protected TextView tvDate;

    private OnDateChangedListener onDateChangedListener;
    private final int[] rangeIds = {R.id.tvRangeDay, R.id.tvRangeWeek, R.id.tvRangeMonth};
    private int rangeColor;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvDate.setText(DateUtil.getDateYMD(dateStart));
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        onDateChangedListener = listener;
    }

    /**
     * Wires the day/week/month selector in the given colour. Date arrows without a handler of the
     * screen's own page here.
     */
    public void setRange(int colorRes) {
        rangeColor = getResources().getColor(colorRes);
        for (int i = 0; i < rangeIds.length; i++) {
            final int range = i;
            findViewById(rangeIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (indexRange == range) return;
                    indexRange = range;
                    first = 0;
                    showRange();
                    switchDate();
                }
            });
        }
        showRange();

        View prev = findViewById(R.id.ivDatePrev);
        if (!prev.hasOnClickListeners()) {
            prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    first--;
                    switchDate();
                }
            });
        }
        View next = findViewById(R.id.ivDateNext);
        if (!next.hasOnClickListeners()) {
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (first == 0) return;
                    first++;
                    switchDate();
                }
            });
        }
    }

    private void showRange() {
        for (int i = 0; i < rangeIds.length; i++) {
            TextView tv = (TextView) findViewById(rangeIds[i]);
            tv.setBackgroundColor(i == indexRange ? rangeColor : getResources().getColor(R.color.transparent));
            tv.setTextColor(i == indexRange ? getResources().getColor(R.color.white) : rangeColor);
        }
    }

    /**
     * Sets the dates and tvDate for indexRange and first, then hands the period to the listener.
     */
    public void switchDate() {
        Date now = new Date();
        int start = first;
        int days = 1;
        if (indexRange == 0) {
            dateStart = DateUtil.getDateOffset(now, first);
            tvDate.setText(DateUtil.getDateYMD(dateStart));
        } else if (indexRange == 1) {
            dateStart = DateUtil.getWeekOffset(now, first);
            dateEnd = DateUtil.getDateOffset(dateStart, 6);
            tvDate.setText(String.format("%s ~ %s", DateUtil.getDateYMD(dateStart), DateUtil.getDateYMD(dateEnd)));
            start = DateUtil.getOffset(dateStart, now);
            days = 7;
        } else if (indexRange == 2) {
            dateStart = DateUtil.getMonthOffset(now, first);
            dateEnd = DateUtil.getMonthOffset(dateStart, 1);
            tvDate.setText(DateUtil.getDateYM(dateStart));
            start = DateUtil.getOffset(dateStart, now);
            days = DateUtil.getOffset(dateEnd, dateStart);
        }
        onDateChangedListener.onDateChanged(start, days);
    }

    /**
     * Adds the x-axis value of cell i and returns the prefix of its value label: the hour for a
     * day, the weekday (Sunday first) for a week, the day of the month for a month. Day and month
     * axes name every sixth cell and the last.
     */
    public String getLabel(int range, List<AxisValue> axisValues, int cell, int count) {
        AxisValue value = new AxisValue(cell);
        String result = "";
        if (range == 0) {
            result = String.format("%02d:00 ", cell);
            value.setLabel(cell % 6 == 0 || cell == count - 1 ? "" + cell : "-");
        } else if (range == 1) {
            result = getString(DateUtil.week[cell]) + " ";
            value.setLabel(DateUtil.getWeekString(cell));
        } else if (range == 2) {
            result = (cell + 1) + " ";
            value.setLabel(cell % 6 == 0 || cell == count - 1 ? "" + (cell + 1) : "-");
        }
        axisValues.add(value);
        return result;
    }
}
