/*
 * Builds its child rows once in the constructor and afterwards only rewrites them: notifyChanges
 * recomputes the 42 days from dateDisplay, stores a CardGridItem in each cell's tag and lets
 * OnItemRender style the cell. A cell tap copies the tapped day into dateDisplay and reports it to
 * OnCellItemClick without redrawing. The arrows and setBackToday go through changed, which redraws
 * and then notifies OnCellItemChange. The constructor already calls notifyChanges before any
 * listener exists, so a renderer set later takes effect only at the next notifyChanges.
 */
package com.lanratra.ibraceletplus.jyring.widget.calendarcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month as six Sunday-first weeks of day cells under a "< month >" header. Cells of the
 * neighbouring months are disabled. The displayed date starts as today, follows the tapped day and
 * keeps its day of month when the arrows change the month.
 */
public class CalendarCard extends LinearLayout {
    /**
     * All 42 day cells in display order, starting with the Sunday of the first week.
     */
    private final List<CheckableLayout> cells = new ArrayList<>();
    /**
     * The displayed date; its month picks the grid, and getDateDisplay hands out this same
     * instance.
     */
    private final Calendar dateDisplay = Calendar.getInstance();
    private TextView tvMonth;
    private OnCellItemClick onCellItemClick;
    private OnCellItemChange onCellItemChange;
    private OnItemRender onItemRender;

    public CalendarCard(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    /** Without full, the card has no header and its cells take no taps. */
    CalendarCard(Context context, AttributeSet attrs, boolean full) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (full) {
            LinearLayout header = addRow();
            addText(header, "<").setOnClickListener(v -> moveMonth(-1));
            tvMonth = addText(header, "");
            addText(header, ">").setOnClickListener(v -> moveMonth(1));
        }
        LinearLayout weekNames = addRow();
        for (int i = 0; i < 7; i++) {
            addText(weekNames, DateUtil.getWeekString(i));
        }
        for (int i = 0; i < 6 * 7; i++) {
            // A new row starts every seventh cell; otherwise the cell joins the last row added.
            // With full, the children are the header at 0, weekday names at 1 and week rows 2 to
            // 7; without it, each moves up by one.
            LinearLayout row = i % 7 == 0 ? addRow() : (LinearLayout) getChildAt(getChildCount() - 1);
            CheckableLayout cell = new CheckableLayout(context);
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            cell.addView(label);
            if (full) {
                cell.setOnClickListener(this::onCellClick);
            }
            cells.add(cell);
        }
        notifyChanges();
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    private TextView addText(LinearLayout row, String text) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        row.addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return textView;
    }

    private void onCellClick(View v) {
        CardGridItem item = (CardGridItem) v.getTag();
        dateDisplay.setTimeInMillis(item.getDate().getTimeInMillis());
        if (onCellItemClick != null) {
            onCellItemClick.onCellClick(v, item);
        }
    }

    private void moveMonth(int months) {
        // Calendar.add clamps the day of month: 31 January plus one month gives 28 February (29 in
        // a leap year).
        dateDisplay.add(Calendar.MONTH, months);
        changed();
    }

    private void changed() {
        notifyChanges();
        if (onCellItemChange != null) {
            onCellItemChange.OnCellItemChange(dateDisplay);
        }
    }

    /** Rebuilds every cell for the displayed month and hands each to the OnItemRender. */
    public void notifyChanges() {
        if (tvMonth != null) {
            tvMonth.setText(DateUtil.getDateYM(dateDisplay.getTime()));
        }
        Calendar day = Calendar.getInstance();
        // Starts at midnight of the Sunday on or before the 1st: for March 2023 (1 March a
        // Wednesday) that is 26 February, and the 42 cells run to 8 April.
        day.setTime(DateUtil.getWeekOffset(DateUtil.getMonthOffset(dateDisplay.getTime(), 0), 0));
        Calendar today = Calendar.getInstance();
        for (CheckableLayout cell : cells) {
            // Each item gets its own clone, since day keeps advancing; today is matched by
            // calendar day, not by time.
            CardGridItem item = new CardGridItem((Calendar) day.clone(), DateUtil.getOffset(day.getTime(), today.getTime()) == 0);
            cell.setTag(item);
            // Only the month is compared; a 42-day span never reaches the same month of another
            // year, so this enables exactly the displayed month's days.
            cell.setEnabled(day.get(Calendar.MONTH) == dateDisplay.get(Calendar.MONTH));
            ((TextView) cell.getChildAt(0)).setText(item.getDayOfMonth().toString());
            if (onItemRender != null) {
                // Runs after the enabled state and the text are set, so the renderer can override
                // either.
                onItemRender.onRender(cell, item);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public Calendar getDateDisplay() {
        return dateDisplay;
    }

    /** Shows today's month with today as the displayed date, and reports the change. */
    public void setBackToday() {
        dateDisplay.setTimeInMillis(System.currentTimeMillis());
        changed();
    }

    public void setOnCellItemClick(OnCellItemClick onCellItemClick) {
        this.onCellItemClick = onCellItemClick;
    }

    public void setOnCellItemChange(OnCellItemChange onCellItemChange) {
        this.onCellItemChange = onCellItemChange;
    }

    public void setOnItemRender(OnItemRender onItemRender) {
        this.onItemRender = onItemRender;
    }
}
