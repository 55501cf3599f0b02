/*
 * Draws a bar chart of percentages from 0 to 100 with 24 slots in day mode, 7 in week mode or 31
 * in month mode. A coloured legend strip and the y labels sit to its right. onSizeChanged works
 * out the chart and legend bounds from the view size. onDraw then draws the grid and x labels, the
 * legend, the y labels and the bars, in that order, using those bounds. Each bar takes the colour
 * of its band (0–30, 30–60, 60–80, 80–100), matching the legend strip. onMeasure falls back to
 * 800x600px when no exact size is given.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CustomBarChartView extends View {
    public enum Mode {
        DAY,
        WEEK,
        MONTH
    }

    /**
     * Changing the mode changes the slot count and labels, but data still maps to slots from index
     * 0.
     */
    private Mode mode = Mode.DAY;
    /**
     * One value per slot, in order; values beyond the slot count are not drawn, and slots with no
     * value stay empty.
     */
    private List<Float> data = new ArrayList<>();

    private final int COLOR_1 = Color.rgb(188, 206, 255); // S1
    private final int COLOR_2 = Color.rgb(134, 177, 255); // S2
    private final int COLOR_3 = Color.rgb(82, 130, 255);  // S2
    private final int COLOR_4 = Color.rgb(253, 139, 6);   // S3
    private final int AXIS_COLOR = Color.GRAY;
    private final int TEXT_COLOR = Color.BLACK;
    private final int GRID_COLOR = Color.LTGRAY;
    private final float TEXT_SIZE = 30f;
    private final float AXIS_LINE_WIDTH = 2f;
    private final float BOLD_LINE_WIDTH = 6f;
    private final float DASH_WIDTH = 10f;
    private float leftMargin = 40f;
    private final float LEGEND_LEFT_MARGIN = 10f;
    private final float LEGEND_TO_TEXT_SPACING = 5f;
    private final float TEXT_RIGHT_MARGIN = 20f;
    private final float LEGEND_BAR_WIDTH = 30f;

    private Paint axisPaint, gridPaint, dashGridPaint, textPaint, barPaint;
    private float chartLeft, chartRight, chartTop, chartBottom, legendLeft, legendRight;
    private float fixedBarWidth;

    public CustomBarChartView(Context context) {
        super(context);
        init();
    }

    public CustomBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(2f);
        axisPaint.setStyle(Paint.Style.STROKE);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(2f);

        dashGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashGridPaint.setColor(Color.LTGRAY);
        dashGridPaint.setStrokeWidth(2f);
        // Dashes are 10px on and 10px off.
        dashGridPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(30f);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        invalidate();
    }

    public void setData(List<Float> values) {
        data.clear();
        data.addAll(values);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width of "100", the widest y label, which is reserved on the right.
        float textWidth = textPaint.measureText("100");
        chartLeft = leftMargin;
        // For example, with w = 800 and a text width of 50, chartRight = 800 - (10+30+5+50+20) =
        // 685.
        chartRight = w - (LEGEND_LEFT_MARGIN + LEGEND_BAR_WIDTH + LEGEND_TO_TEXT_SPACING + textWidth + TEXT_RIGHT_MARGIN);
        chartTop = 20f;
        // Leaves 70px under the chart for the x labels.
        chartBottom = h - 70f;
        legendLeft = chartRight + LEGEND_LEFT_MARGIN;
        // With the same numbers, legendRight = 800 - 20 - 50 - 5 = 725, so the strip spans
        // 695..725, which is LEGEND_BAR_WIDTH wide.
        legendRight = w - TEXT_RIGHT_MARGIN - textWidth - LEGEND_TO_TEXT_SPACING;
        // 固定条宽为最大可用宽度的20%，但不小于20px
        float maxBarCount = 31f; // 最大支持31天
        float chartWidth = chartRight - chartLeft;
        // With a chartWidth of 645, 645/31*0.2 is about 4.2, so the 20px floor applies;
        // drawDataBars further limits bars to 90% of a slot.
        fixedBarWidth = Math.max((chartWidth / maxBarCount) * 0.2f, 20f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float chartHeight = chartBottom - chartTop;
        // Before onSizeChanged has run, the bounds are all 0, so the height is 0 and nothing is
        // drawn.
        if (chartHeight <= 0) return;
        drawGridAndLabels(canvas, chartLeft, chartRight, chartTop, chartBottom, chartHeight);
        drawLegendBar(canvas, chartLeft, chartRight, chartTop, chartBottom, chartHeight);
        drawYAxisLabels(canvas, chartLeft, chartRight, chartTop, chartBottom, chartHeight);
        drawDataBars(canvas, chartLeft, chartRight, chartTop, chartBottom, chartHeight);
    }

    private void drawGridAndLabels(Canvas canvas, float left, float right, float top, float bottom, float height) {
        float[] yGridValues = {0, 30, 60, 80, 100};
        for (float value : yGridValues) {
            // Maps a percentage to y: 0 lands on the bottom edge and 100 on the top, because
            // canvas y grows downward.
            float y = bottom - (value / 100f) * height;
            // The 0 and 100 lines are solid and 6px wide; the 30, 60 and 80 lines are dashed.
            if (value == 0 || value == 100) {
                canvas.drawLine(left, y, right, y, getBoldGridPaint());
            } else {
                canvas.drawLine(left, y, right, y, dashGridPaint);
            }
        }
        int xCount = getXLabelCount();
        float xInterval = (right - left) / xCount;
        // 竖直虚线：日/月模式只在部分位置画，周模式每个位置都画
        for (int i = 0; i < xCount; i++) {
            boolean shouldDrawLine;
            if (mode == Mode.DAY) {
                // Vertical lines go through the centres of the labelled slots: hours 6, 12 and 18
                // in day mode, and in month mode slots 6, 14 and 21, which are days 7, 15 and 22.
                shouldDrawLine = (i == 6 || i == 12 || i == 18);
            } else if (mode == Mode.MONTH) {
                shouldDrawLine = (i == 6 || i == 14 || i == 21);
            } else {
                shouldDrawLine = true;
            }
            if (shouldDrawLine) {
                float xPos = left + i * xInterval + xInterval / 2;
                canvas.drawLine(xPos, top, xPos, bottom, dashGridPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xCount; i++) {
            float xPos = left + i * xInterval + xInterval / 2;
            String label = getXLabel(i);
            if (label.isEmpty()) continue;
            // The label baseline sits 40px below the chart bottom, inside the 70px reserved for
            // labels.
            canvas.drawText(label, xPos, bottom + TEXT_SIZE + 10, textPaint);
        }
    }

    private void drawLegendBar(Canvas canvas, float left, float right, float top, float bottom, float height) {
        // S1: 0~30%, S2: 30~60%, S2: 60~80%, S3: 80~100%
        float y0 = bottom;
        float y30 = bottom - 0.3f * height;
        float y60 = bottom - 0.6f * height;
        float y80 = bottom - 0.8f * height;
        float y100 = top;
        // S1
        barPaint.setColor(COLOR_1);
        // The band limits 30, 60 and 80 match the colour thresholds in drawDataBars.
        canvas.drawRect(legendLeft, y30, legendRight, y0, barPaint);
        // S2
        barPaint.setColor(COLOR_2);
        canvas.drawRect(legendLeft, y60, legendRight, y30, barPaint);
        // S2
        barPaint.setColor(COLOR_3);
        canvas.drawRect(legendLeft, y80, legendRight, y60, barPaint);
        // S3
        barPaint.setColor(COLOR_4);
        canvas.drawRect(legendLeft, y100, legendRight, y80, barPaint);
        // 图例边框
        axisPaint.setStrokeWidth(1f);
        canvas.drawRect(legendLeft, y100, legendRight, y0, axisPaint);
    }

    private void drawYAxisLabels(Canvas canvas, float left, float right, float top, float bottom, float height) {
        float[] yValues = {0, 30, 60, 80, 100};
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Labels are right-aligned to the view's right margin, beside the legend; the +10 baseline
        // shift roughly centres the 30px text on each grid line.
        float textRight = getWidth() - TEXT_RIGHT_MARGIN;
        for (float value : yValues) {
            float y = bottom - (value / 100f) * height;
            canvas.drawText(String.valueOf((int) value), textRight, y + 10f, textPaint);
        }
    }

    private void drawDataBars(Canvas canvas, float left, float right, float top, float bottom, float height) {
        if (data == null || data.isEmpty()) return;
        int barCount = getXLabelCount();
        float intervalWidth = (right - left) / barCount;
        // In week mode 645/7 is about 92, so bars are min(20, 83) = 20px; in month mode 645/31 is
        // about 20.8, so bars are about 18.7px.
        float barWidth = Math.min(fixedBarWidth, intervalWidth * 0.9f);
        for (int i = 0; i < barCount && i < data.size(); i++) {
            float value = data.get(i);
            // Values are clamped to 0..100 so a bar never leaves the chart area.
            if (value < 0) value = 0;
            if (value > 100) value = 100;
            float y0 = bottom;
            float yVal = bottom - (value / 100f) * height;
            float xLeft = left + i * intervalWidth + (intervalWidth - barWidth) / 2;
            float xRight = xLeft + barWidth;
            int color;
            // Thresholds are inclusive: 30 gets COLOR_1 and 30.5 gets COLOR_2.
            if (value <= 30) {
                color = COLOR_1;
            } else if (value <= 60) {
                color = COLOR_2;
            } else if (value <= 80) {
                color = COLOR_3;
            } else {
                color = COLOR_4;
            }
            barPaint.setColor(color);
            // 从底部向上画
            canvas.drawRect(xLeft, yVal, xRight, y0, barPaint);
        }
    }

    private int getXLabelCount() {
        switch (mode) {
            case DAY: return 24;
            case WEEK: return 7;
            case MONTH: return 31;
            default: return 0;
        }
    }

    private String getXLabel(int idx) {
        switch (mode) {
            case DAY:
                // Slot 23, the last slot, is labelled "24:00"; the other labels fall on slots 0,
                // 6, 12 and 18.
                if (idx == 0) return "00:00";
                if (idx == 6) return "06:00";
                if (idx == 12) return "12:00";
                if (idx == 18) return "18:00";
                if (idx == 23) return "24:00";
                return "";
            case WEEK: {
                String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                // The week starts on Sunday at index 0.
                return week[idx % 7];
            }
            case MONTH: {
                // Slots are zero-based, while the labels show day numbers starting at 1.
                int day = idx + 1;
                if (day == 1 || day == 7 || day == 15 || day == 22 || day == 30) {
                    return String.valueOf(day);
                }
                return "";
            }
            default: return "";
        }
    }

    private Paint getBoldGridPaint() {
        // Works on a copy so gridPaint itself keeps its 2px width; a new Paint is made on each
        // call.
        Paint p = new Paint(gridPaint);
        p.setStrokeWidth(BOLD_LINE_WIDTH);
        p.setPathEffect(null);
        return p;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY uses the given size, AT_MOST caps the default at the space offered, and
        // UNSPECIFIED takes the full 800x600.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : 800;
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : 600;
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(800, widthSize);
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(600, heightSize);
        }
        setMeasuredDimension(width, height);
    }
}
