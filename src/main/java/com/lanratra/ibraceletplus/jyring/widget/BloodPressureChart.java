/*
 * Draws an Android view that plots vertical min-to-max bars over a grid of y-axis ticks. DAY mode
 * uses 24 hourly slots, WEEK uses 7 columns and MONTH uses up to 31 days. Callers supply a data
 * list per mode and choose a mode. With auto-adjust on, each data or mode change fits new "nice"
 * ticks to the current mode's data, and the first and last tick become the y range that getYPos
 * maps onto the chart height. onSizeChanged fixes the grid geometry from the view size and
 * padding, and onDraw draws nothing until that geometry has a positive width and height. Simple
 * mode drops the grid and labels and shrinks every inset to 20 pixels.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.jyring.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 血压图表控件
 */
public class BloodPressureChart extends View {

    /**
     * Paints are built once in initPaints from the color and width fields below; the public
     * setters update both the field and the matching paint.
     */
    private Paint gridPaint;
    private Paint axisTextPaint;
    private Paint boldLinePaint;
    private Paint dayLinePaint;
    private Paint dayFillPaint;
    /**
     * Bar paints use round caps, so each drawn bar extends half its stroke width past its two end
     * values; the end dots have the same radius.
     */
    private Paint weekBarPaint, monthBarPaint, dayBarPaint;
    private Paint circlePointPaint;
    private Paint singlePointPaint;

    private ChartMode currentMode = ChartMode.DAY;
    private UnitPosition unitPosition = UnitPosition.SUFFIX;
    /**
     * Entries are matched to slots by index: day list position i is hour slot i, week list
     * position i is weekday i, and month list position i is day i + 1; null entries leave a gap.
     */
    private List<DayData> dayDataList = new ArrayList<>();
    private List<WeekMonthData> weekDataList = new ArrayList<>();
    private List<WeekMonthData> monthDataList = new ArrayList<>();

    /**
     * Ascending tick values; updateYAxisRange and generateNiceYAxisValues take yAxisMin and
     * yAxisMax from the first and last entry, and each tick gets one horizontal line and one
     * label.
     */
    private List<Float> yAxisValues;
    private float yAxisMin;
    private float yAxisMax;
    /**
     * Kept equal to yAxisMax minus yAxisMin and kept positive, since getYPos divides by it.
     */
    private float yAxisRange;

    private String yAxisUnit = "";
    /**
     * True puts yAxisUnit before the number in y labels, false puts it after.
     */
    private boolean isUnitPrefix = false;

    /**
     * Set in onSizeChanged; all are zero before the first size change, which makes onDraw return
     * early.
     */
    private float gridLeft, gridRight, chartHeight, chartWidth;

    private int gridColor = 0xFFCCCCCC;
    private int axisTextColor = 0xFF444444;
    private int borderColor = 0xFF888888;
    private int dayLineColor = 0xFFFF4081;
    private int dayGradientStart = 0x80FF4081;
    private int dayGradientEnd = 0;
    private int weekMonthBarColor = 0xFF42A5F5;
    private int weekMonthCircleColor = 0xFF42A5F5;
    private int singlePointColor = 0xFFFF4081;
    private int dayBarColor = 0xFF42A5F5;

    private float lineWidth = 6f;
    private float weekBarWidth = 20f;
    private float monthBarWidth = 15f;
    private float dayBarWidth = 20f;
    private float borderWidth = 8f;
    private float axisTextSize = 36f;
    private float paddingLeft = 60f;
    private float paddingRight = 100f;
    private float paddingTop = 60f;
    private float paddingBottom = 80f;
    private float axisMargin = 20f;

    /**
     * When true, each data or mode change replaces the ticks with ones fitted to the current
     * mode's data, discarding ticks set through the y-axis setters.
     */
    private boolean autoAdjustYAxis = true;

    // 简单模式：隐藏坐标轴和label
    private boolean simpleMode = false;

    public BloodPressureChart(Context context) {
        super(context);
        // 默认Y轴刻度
        List<Float> defaultYValues = Arrays.asList(35f, 37f, 39f);
        yAxisValues = new ArrayList<>(defaultYValues);
        yAxisMin = 35f;
        yAxisMax = 39f;
        yAxisRange = yAxisMax - yAxisMin;
        init(context, null);
    }

    public BloodPressureChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 默认Y轴刻度
        List<Float> defaultYValues = Arrays.asList(35f, 37f, 39f);
        yAxisValues = new ArrayList<>(defaultYValues);
        yAxisMin = 35f;
        yAxisMax = 39f;
        yAxisRange = yAxisMax - yAxisMin;
        init(context, attrs);
    }

    public BloodPressureChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 默认Y轴刻度
        List<Float> defaultYValues = Arrays.asList(35f, 37f, 39f);
        yAxisValues = new ArrayList<>(defaultYValues);
        yAxisMin = 35f;
        yAxisMax = 39f;
        yAxisRange = yAxisMax - yAxisMin;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The numeric indices below are positions in this styleable array; the TypedArray is
            // recycled once every value has been read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TemperatureChartView);

            gridColor = a.getColor(11, gridColor);
            axisTextColor = a.getColor(2, axisTextColor);
            borderColor = a.getColor(4, borderColor);
            dayLineColor = a.getColor(10, dayLineColor);
            dayGradientStart = a.getColor(9, dayGradientStart);
            dayGradientEnd = a.getColor(8, dayGradientEnd);
            weekMonthBarColor = a.getColor(22, weekMonthBarColor);
            weekMonthCircleColor = a.getColor(23, weekMonthCircleColor);
            singlePointColor = a.getColor(19, singlePointColor);
            dayBarColor = a.getColor(6, dayBarColor);

            lineWidth = a.getDimension(12, lineWidth);
            weekBarWidth = a.getDimension(21, weekBarWidth);
            monthBarWidth = a.getDimension(13, monthBarWidth);
            dayBarWidth = a.getDimension(7, dayBarWidth);
            borderWidth = a.getDimension(5, borderWidth);
            axisTextSize = a.getDimension(3, axisTextSize);

            paddingLeft = a.getDimension(15, paddingLeft);
            paddingRight = a.getDimension(16, paddingRight);
            paddingTop = a.getDimension(17, paddingTop);
            paddingBottom = a.getDimension(14, paddingBottom);
            axisMargin = a.getDimension(1, axisMargin);

            // 自定义Y轴刻度XML属性（优先级高于默认值）
            String yAxisValuesStr = a.getString(27);
            if (!TextUtils.isEmpty(yAxisValuesStr)) {
                parseYAxisValues(yAxisValuesStr);
            }

            // When a tick list was given, updateYAxisRange later resets these two values from its
            // first and last tick.
            yAxisMin = a.getFloat(25, yAxisMin);
            yAxisMax = a.getFloat(24, yAxisMax);
            // Min or max without a tick list makes the ticks, so updateYAxisRange below keeps them.
            if (TextUtils.isEmpty(yAxisValuesStr) && (a.hasValue(25) || a.hasValue(24))) {
                generateNiceYAxisValues(yAxisMin, yAxisMax);
            }

            String unit = a.getString(26);
            if (!TextUtils.isEmpty(unit)) {
                yAxisUnit = unit;
            }

            // The default 1 keeps the unit as a suffix; only 0 makes it a prefix.
            int position = a.getInt(20, 1);
            isUnitPrefix = (position == 0);

            // The data lists are still empty here, so the fit finds no values and leaves the axis
            // unchanged; the flag matters for later data and mode changes.
            setAutoAdjustYAxis(a.getBoolean(0, true));
            simpleMode = a.getBoolean(18, false);

            a.recycle();
        }

        // Order matters: a negative minimum is fixed first, then updateYAxisRange syncs min, max
        // and range to the tick list, and paints are built last so they use every color and width
        // read above.
        ensureNonNegativeYAxis();
        updateYAxisRange();
        initPaints();
    }

    /**
     * Parses a comma-separated list such as "60, 90, 120" into ticks [60, 90, 120] and drops
     * negative entries; values should be ascending because min and max come from the first and
     * last entry.
     */
    private void parseYAxisValues(String valuesStr) {
        try {
            String[] values = valuesStr.split(",");
            yAxisValues.clear();
            for (String value : values) {
                float num = Float.parseFloat(value.trim());
                if (num >= 0) {
                    yAxisValues.add(num);
                }
            }
            if (!yAxisValues.isEmpty()) {
                yAxisMin = yAxisValues.get(0);
                yAxisMax = yAxisValues.get(yAxisValues.size() - 1);
                if (yAxisMin < 0) {
                    yAxisMin = 0;
                }
                // A single tick such as "5" gives min 5 and max 6, while the list keeps one entry.
                if (yAxisMax <= yAxisMin) {
                    yAxisMax = yAxisMin + 1;
                }
            } else {
                yAxisValues.add(0f);
                yAxisValues.add(1f);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            yAxisValues = new ArrayList<>(Arrays.asList(0f, 1f));
        }
    }

    /**
     * Re-derives min, max and range from the first and last tick; an empty list becomes [0, 1]
     * with range 1.
     */
    private void updateYAxisRange() {
        if (yAxisValues.isEmpty()) {
            yAxisMin = 0f;
            yAxisMax = 1f;
            yAxisRange = 1f;
            yAxisValues.clear();
            yAxisValues.add(0f);
            yAxisValues.add(1f);
            return;
        }

        yAxisMin = yAxisValues.get(0);
        yAxisMax = yAxisValues.get(yAxisValues.size() - 1);

        // A negative first tick replaces the whole list with ticks generated from 0, which also
        // sets min, max and range.
        if (yAxisMin < 0) {
            yAxisMin = 0f;
            generateNiceYAxisValues(0f, yAxisMax);
        } else {
            yAxisRange = yAxisMax - yAxisMin;
            // Equal ends, e.g. ticks [5], give max 6 and range 1 so getYPos never divides by zero;
            // the tick list itself is not changed.
            if (yAxisRange <= 0) {
                yAxisRange = 1f;
                yAxisMax = yAxisMin + 1;
            }
        }
    }

    /**
     * Acts only when yAxisMin is negative, e.g. from the XML min attribute; it then regenerates
     * ticks from 0 up to the current max, or up to 1 when max is not positive.
     */
    private void ensureNonNegativeYAxis() {
        if (yAxisMin < 0) {
            yAxisMin = 0f;
            if (yAxisMax <= 0) {
                yAxisMax = yAxisMin + 1f;
            }
            yAxisRange = yAxisMax - yAxisMin;
            generateNiceYAxisValues(0f, yAxisMax);
        }
    }

    /**
     * The grid paint uses 10-pixel dashes and gaps; drawGrid switches axisTextPaint's alignment
     * per label, so the CENTER set here is only a starting value.
     */
    private void initPaints() {
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(2f);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{10f, 10f}, 0));

        axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisTextPaint.setColor(axisTextColor);
        axisTextPaint.setTextSize(axisTextSize);
        axisTextPaint.setTextAlign(Paint.Align.CENTER);

        boldLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boldLinePaint.setColor(borderColor);
        boldLinePaint.setStyle(Paint.Style.STROKE);
        boldLinePaint.setStrokeWidth(borderWidth);

        dayLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayLinePaint.setColor(dayLineColor);
        dayLinePaint.setStyle(Paint.Style.STROKE);
        dayLinePaint.setStrokeWidth(lineWidth);
        dayLinePaint.setStrokeCap(Paint.Cap.ROUND);

        dayFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayFillPaint.setStyle(Paint.Style.FILL);

        weekBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weekBarPaint.setColor(weekMonthBarColor);
        weekBarPaint.setStyle(Paint.Style.STROKE);
        weekBarPaint.setStrokeWidth(weekBarWidth);
        weekBarPaint.setStrokeCap(Paint.Cap.ROUND);

        monthBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        monthBarPaint.setColor(weekMonthBarColor);
        monthBarPaint.setStyle(Paint.Style.STROKE);
        monthBarPaint.setStrokeWidth(monthBarWidth);
        monthBarPaint.setStrokeCap(Paint.Cap.ROUND);

        dayBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayBarPaint.setColor(dayBarColor);
        dayBarPaint.setStyle(Paint.Style.STROKE);
        dayBarPaint.setStrokeWidth(dayBarWidth);
        dayBarPaint.setStrokeCap(Paint.Cap.ROUND);

        circlePointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePointPaint.setColor(weekMonthCircleColor);
        circlePointPaint.setStyle(Paint.Style.FILL);

        singlePointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        singlePointPaint.setColor(singlePointColor);
        singlePointPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The padding fields themselves are overwritten here because getYPos reads paddingTop
        // directly for the vertical offset.
        if (simpleMode) {
            // 简单模式：无坐标轴和label，几乎无padding
            chartWidth = w - 40f;    // 考虑线宽，稍微留边距
            chartHeight = h - 40f;
            gridLeft = 20f;
            gridRight = w - 20f;
            paddingLeft = 20f;
            paddingRight = 20f;
            paddingTop = 20f;
            paddingBottom = 20f;
        } else {
            // 正常模式
            chartWidth = w - paddingLeft - paddingRight - 2 * axisMargin;
            chartHeight = h - paddingTop - paddingBottom;

            gridLeft = paddingLeft + axisMargin;
            gridRight = paddingLeft + axisMargin + chartWidth;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skips drawing before the first size change and whenever the padding exceeds the view
        // size.
        if (chartWidth <= 0 || chartHeight <= 0) return;

        drawGrid(canvas);

        switch (currentMode) {
            case DAY:
                drawDayMode(canvas);
                break;
            case WEEK:
                drawWeekMode(canvas);
                break;
            case MONTH:
                drawMonthMode(canvas);
                break;
        }
    }

    private void drawGrid(Canvas canvas) {
        if (simpleMode) {
            // 简单模式：不画网格和文字
            return;
        }

        float left = gridLeft;
        float right = gridRight;
        float top = paddingTop;
        float bottom = top + chartHeight;

        // 绘制Y轴网格线和标签
        for (int i = 0; i < yAxisValues.size(); i++) {
            float value = yAxisValues.get(i);
            float y = getYPos(value);

            if (i == 0 || i == yAxisValues.size() - 1) {
                canvas.drawLine(left, y, right, y, boldLinePaint);
            } else {
                canvas.drawLine(left, y, right, y, gridPaint);
            }

            // Alignment is reset inside each loop because the same paint serves both the
            // left-aligned y labels and the centered x labels.
            axisTextPaint.setTextAlign(Paint.Align.LEFT);
            String yLabel = formatYAxisLabel(value);
            canvas.drawText(yLabel, right + 15, y + 15, axisTextPaint);
        }

        // 绘制X轴标签
        List<Float> xLabelPositions = getXLabelPositions();
        for (int i = 0; i < xLabelPositions.size(); i++) {
            float x = xLabelPositions.get(i);

            // Only inner x positions get a dashed vertical line; the first and last positions get
            // a label only.
            if (i > 0 && i < xLabelPositions.size() - 1) {
                canvas.drawLine(x, top, x, bottom, gridPaint);
            }

            axisTextPaint.setTextAlign(Paint.Align.CENTER);
            String xLabel = getXLabelText(i);
            canvas.drawText(xLabel, x, bottom + 50, axisTextPaint);
        }
    }

    /**
     * Whole values print without decimals and others with one, so 120 gives "120" and 36.5 gives
     * "36.5"; the unit is then attached as prefix or suffix.
     */
    private String formatYAxisLabel(float value) {
        String valueStr;
        if (value == (int) value) {
            valueStr = String.format("%d", (int) value);
        } else {
            valueStr = String.format("%.1f", value);
        }

        if (isUnitPrefix) {
            return yAxisUnit + valueStr;
        } else {
            return valueStr + yAxisUnit;
        }
    }

    /**
     * DAY places five labels at quarter widths. WEEK centers seven labels in equal columns that
     * match the bar positions. MONTH uses the same (day - 1) / 30 ratio as drawMonthMode, so day
     * 15 lands at 14/30 of the width.
     */
    private List<Float> getXLabelPositions() {
        List<Float> positions = new ArrayList<>();
        float left = gridLeft;
        float width = chartWidth;

        switch (currentMode) {
            case DAY:
                for (int i = 0; i <= 4; i++) {
                    positions.add(left + i * width / 4);
                }
                break;
            case WEEK:
                for (int i = 0; i < 7; i++) {
                    positions.add(left + (i + 0.5f) * width / 7);
                }
                break;
            case MONTH:
                int[] monthDays = {1, 7, 15, 22, 30};
                for (int day : monthDays) {
                    float ratio = (day - 1) / 30f;
                    positions.add(left + ratio * width);
                }
                break;
        }
        return positions;
    }

    /**
     * The index must come from getXLabelPositions for the same mode, which yields five, seven and
     * five positions, the sizes of these arrays.
     */
    private String getXLabelText(int index) {
        switch (currentMode) {
            case DAY:
                String[] dayLabels = {"00:00", "06:00", "12:00", "18:00", "24:00"};
                return dayLabels[index];
            case WEEK:
                String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                return weekDays[index];
            case MONTH:
                int[] monthDays = {1, 7, 15, 22, 30};
                return String.valueOf(monthDays[index]);
            default:
                return "";
        }
    }

    /**
     * Clamps the value to the axis range and maps it top-down. With min 60, max 140, paddingTop 60
     * and chartHeight 400, a value of 100 gives ratio 0.5 and y = 260, and any value above 140
     * lands at the top, y = 60.
     */
    private float getYPos(float value) {
        float clampedValue = value;
        if (clampedValue < yAxisMin) {
            clampedValue = yAxisMin;
        }
        if (clampedValue > yAxisMax) {
            clampedValue = yAxisMax;
        }
        float ratio = (clampedValue - yAxisMin) / yAxisRange;
        return paddingTop + chartHeight * (1 - ratio);
    }

    /**
     * Draws up to 24 hourly bars, each centered in a column of width/24; entries past index 23 are
     * ignored and null entries leave a gap.
     */
    private void drawDayMode(Canvas canvas) {
        if (dayDataList.isEmpty()) return;

        float left = gridLeft;
        float width = chartWidth;
        float dayWidth = width / 24;

        for (int i = 0; i < 24; i++) {
            DayData data = i < dayDataList.size() ? dayDataList.get(i) : null;
            if (data == null) continue;

            float x = left + (i + 0.5f) * dayWidth;
            float y1 = getYPos(data.minTemp);
            float y2 = getYPos(data.maxTemp);

            // A bar that reaches outside the axis is skipped entirely rather than clipped, even
            // though getYPos would clamp its ends.
            if (data.minTemp >= yAxisMin && data.maxTemp <= yAxisMax) {
                canvas.drawLine(x, y1, x, y2, dayBarPaint);
                canvas.drawCircle(x, y1, dayBarWidth / 2, circlePointPaint);
                canvas.drawCircle(x, y2, dayBarWidth / 2, circlePointPaint);
            }
        }
    }

    /**
     * Splits the width into seven equal columns, and bar i is centered under week label i.
     */
    private void drawWeekMode(Canvas canvas) {
        if (weekDataList.isEmpty()) return;

        float left = gridLeft;
        float width = chartWidth;
        float dayWidth = width / 7;

        for (int i = 0; i < 7; i++) {
            WeekMonthData data = i < weekDataList.size() ? weekDataList.get(i) : null;
            if (data == null) continue;

            float x = left + (i + 0.5f) * dayWidth;
            float y1 = getYPos(data.minTemp);
            float y2 = getYPos(data.maxTemp);

            if (data.minTemp >= yAxisMin && data.maxTemp <= yAxisMax) {
                canvas.drawLine(x, y1, x, y2, weekBarPaint);
                canvas.drawCircle(x, y1, weekBarWidth / 2, circlePointPaint);
                canvas.drawCircle(x, y2, weekBarWidth / 2, circlePointPaint);
            }
        }
    }

    /**
     * Day d sits at (d - 1) / 30 of the width, so day 1 is on the left edge and day 31 on the
     * right edge; entries past index 30 are ignored.
     */
    private void drawMonthMode(Canvas canvas) {
        if (monthDataList.isEmpty()) return;

        float left = gridLeft;
        float width = chartWidth;

        for (int day = 1; day <= 31; day++) {
            WeekMonthData data = (day - 1) < monthDataList.size() ? monthDataList.get(day - 1) : null;
            if (data == null) continue;

            float ratio = (day - 1) / 30f;
            float x = left + ratio * width;
            float y1 = getYPos(data.minTemp);
            float y2 = getYPos(data.maxTemp);

            if (data.minTemp >= yAxisMin && data.maxTemp <= yAxisMax) {
                canvas.drawLine(x, y1, x, y2, monthBarPaint);
                canvas.drawCircle(x, y1, monthBarWidth / 2, circlePointPaint);
                canvas.drawCircle(x, y2, monthBarWidth / 2, circlePointPaint);
            }
        }
    }

    public void setYAxisUnit(String unit) {
        this.yAxisUnit = unit;
        invalidate();
    }

    public void setUnitPrefix(boolean isPrefix) {
        this.isUnitPrefix = isPrefix;
        invalidate();
    }

    public void setUnitPosition(UnitPosition position) {
        this.isUnitPrefix = (position == UnitPosition.PREFIX);
        invalidate();
    }

    /**
     * Replaces the ticks with the non-negative values in the given order; an empty or all-negative
     * array falls back to [0, 1]. With auto-adjust on, the next data or mode change replaces these
     * ticks again.
     */
    public void setYAxisValues(float[] values) {
        yAxisValues.clear();
        for (float value : values) {
            if (value >= 0) {
                yAxisValues.add(value);
            }
        }
        if (yAxisValues.isEmpty()) {
            yAxisValues.add(0f);
            yAxisValues.add(1f);
        }
        updateYAxisRange();
        invalidate();
    }

    /**
     * Works like the array version but builds a new list instead of clearing the current one.
     */
    public void setYAxisValues(List<Float> values) {
        this.yAxisValues = new ArrayList<>();
        for (float value : values) {
            if (value >= 0) {
                this.yAxisValues.add(value);
            }
        }
        if (this.yAxisValues.isEmpty()) {
            this.yAxisValues.add(0f);
            this.yAxisValues.add(1f);
        }
        updateYAxisRange();
        invalidate();
    }

    /**
     * Ticks are regenerated, so the final minimum can drop to a step multiple. With max 140,
     * setYAxisMin(65) gives step 20 and ticks 60 to 140, which leaves yAxisMin at 60.
     */
    public void setYAxisMin(float min) {
        if (min < 0) {
            min = 0;
        }
        this.yAxisMin = min;
        if (this.yAxisMax <= this.yAxisMin) {
            this.yAxisMax = this.yAxisMin + 1f;
        }
        this.yAxisRange = this.yAxisMax - this.yAxisMin;
        generateNiceYAxisValues(this.yAxisMin, this.yAxisMax);
        invalidate();
    }

    /**
     * Compares against the current minimum; ticks are regenerated the same way, so max is rounded
     * up to a step multiple.
     */
    public void setYAxisMax(float max) {
        if (max <= yAxisMin) {
            max = yAxisMin + 1f;
        }
        this.yAxisMax = max;
        this.yAxisRange = this.yAxisMax - this.yAxisMin;
        generateNiceYAxisValues(this.yAxisMin, this.yAxisMax);
        invalidate();
    }

    /**
     * Drops ticks outside [min, max] and negative ones. The given min and max are kept even when
     * the remaining ticks do not reach them. If no tick remains, nice ticks are generated, and
     * they reset min and max.
     */
    public void setYAxis(float min, float max, float[] values) {
        if (min < 0) min = 0;
        if (max <= min) max = min + 1;
        this.yAxisMin = min;
        this.yAxisMax = max;
        this.yAxisRange = this.yAxisMax - this.yAxisMin;

        yAxisValues.clear();
        for (float value : values) {
            if (value >= this.yAxisMin && value <= this.yAxisMax && value >= 0) {
                yAxisValues.add(value);
            }
        }
        if (yAxisValues.isEmpty()) {
            generateNiceYAxisValues(this.yAxisMin, this.yAxisMax);
        }
        invalidate();
    }

    /**
     * When auto-adjust is on, switching mode refits the axis to the new mode's data list.
     */
    public void setMode(ChartMode mode) {
        this.currentMode = mode;
        if (autoAdjustYAxis) {
            adjustYAxisToCurrentData();
        }
        invalidate();
    }

    /**
     * Stores a copy, so later adds or removes on the caller's list do not reach the chart. The fit
     * uses the current mode's data, which may not be the list just set, and the redraw happens
     * only when this list is the one shown.
     */
    public void setDayData(List<DayData> data) {
        this.dayDataList = new ArrayList<>(data);
        if (autoAdjustYAxis) {
            adjustYAxisToCurrentData();
        }
        if (currentMode == ChartMode.DAY) invalidate();
    }

    public void setWeekData(List<WeekMonthData> data) {
        this.weekDataList = new ArrayList<>(data);
        if (autoAdjustYAxis) {
            adjustYAxisToCurrentData();
        }
        if (currentMode == ChartMode.WEEK) invalidate();
    }

    public void setMonthData(List<WeekMonthData> data) {
        this.monthDataList = new ArrayList<>(data);
        if (autoAdjustYAxis) {
            adjustYAxisToCurrentData();
        }
        if (currentMode == ChartMode.MONTH) invalidate();
    }

    /**
     * The end dots read the width field at draw time, so their radius follows the new stroke width
     * too.
     */
    public void setDayBarWidth(float width) {
        this.dayBarWidth = width;
        dayBarPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setWeekBarWidth(float width) {
        this.weekBarWidth = width;
        weekBarPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setMonthBarWidth(float width) {
        this.monthBarWidth = width;
        monthBarPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * A zero field means keep the current color, so a fully transparent 0 cannot be set here. The
     * two gradient colors are only stored, and no paint is updated for them.
     */
    public void setColors(ColorConfig config) {
        if (config.gridColor != 0) {
            this.gridColor = config.gridColor;
            gridPaint.setColor(gridColor);
        }
        if (config.axisTextColor != 0) {
            this.axisTextColor = config.axisTextColor;
            axisTextPaint.setColor(axisTextColor);
        }
        if (config.borderColor != 0) {
            this.borderColor = config.borderColor;
            boldLinePaint.setColor(borderColor);
        }
        if (config.dayLineColor != 0) {
            this.dayLineColor = config.dayLineColor;
            dayLinePaint.setColor(dayLineColor);
        }
        if (config.dayGradientStart != 0) {
            this.dayGradientStart = config.dayGradientStart;
        }
        if (config.dayGradientEnd != 0) {
            this.dayGradientEnd = config.dayGradientEnd;
        }
        if (config.weekMonthBarColor != 0) {
            this.weekMonthBarColor = config.weekMonthBarColor;
            weekBarPaint.setColor(weekMonthBarColor);
            monthBarPaint.setColor(weekMonthBarColor);
            // Day bars follow the week/month bar color only while dayBarColor is 0; a non-zero
            // config.dayBarColor is applied afterwards and takes precedence.
            if (dayBarColor == 0) {
                dayBarPaint.setColor(weekMonthBarColor);
            }
        }
        if (config.weekMonthCircleColor != 0) {
            this.weekMonthCircleColor = config.weekMonthCircleColor;
            circlePointPaint.setColor(weekMonthCircleColor);
        }
        if (config.singlePointColor != 0) {
            this.singlePointColor = config.singlePointColor;
            singlePointPaint.setColor(singlePointColor);
        }
        if (config.dayBarColor != 0) {
            this.dayBarColor = config.dayBarColor;
            dayBarPaint.setColor(dayBarColor);
        }
        invalidate();
    }

    /**
     * Enabling runs the fit at once against the current mode's data; disabling keeps whatever
     * ticks are current.
     */
    public void setAutoAdjustYAxis(boolean autoAdjust) {
        this.autoAdjustYAxis = autoAdjust;
        if (autoAdjust) {
            adjustYAxisToCurrentData();
        }
        invalidate();
    }

    /**
     * Scans the current mode's list, skipping nulls, then pads the span by 10% on each side
     * without going below 0. Example: values 70 to 120 give 65 to 125, which
     * generateNiceYAxisValues widens to ticks 60, 80, ..., 140. An empty or all-null list leaves
     * the axis unchanged.
     */
    private void adjustYAxisToCurrentData() {
        if (!autoAdjustYAxis) return;

        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;

        switch (currentMode) {
            case DAY:
                for (DayData data : dayDataList) {
                    if (data != null) {
                        dataMin = Math.min(dataMin, data.minTemp);
                        dataMax = Math.max(dataMax, data.maxTemp);
                    }
                }
                break;
            case WEEK:
                for (WeekMonthData data : weekDataList) {
                    if (data != null) {
                        dataMin = Math.min(dataMin, data.minTemp);
                        dataMax = Math.max(dataMax, data.maxTemp);
                    }
                }
                break;
            case MONTH:
                for (WeekMonthData data : monthDataList) {
                    if (data != null) {
                        dataMin = Math.min(dataMin, data.minTemp);
                        dataMax = Math.max(dataMax, data.maxTemp);
                    }
                }
                break;
        }

        // If both values still hold their starting sentinels, no entry was seen.
        if (dataMin != Float.MAX_VALUE && dataMax != -Float.MAX_VALUE) {
            float dataRange = dataMax - dataMin;
            float margin = dataRange * 0.1f;

            // If all values are equal, e.g. all 36, the span becomes 35 to 37, which gives step
            // 0.5 and ticks 35, 35.5, 36, 36.5, 37.
            if (dataRange == 0) {
                margin = 1f;
            }

            dataMin = dataMin - margin;
            dataMax = dataMax + margin;

            if (dataMin < 0) dataMin = 0;
            if (dataMax <= dataMin) dataMax = dataMin + 1f;

            generateNiceYAxisValues(dataMin, dataMax);
        }
    }

    /**
     * Aims at four segments, starts at min rounded down and ends at max rounded up to a step
     * multiple, then takes min, max and range from the first and last tick. The tick count can
     * differ from five: 0 to 1 gives step 0.2 and six ticks 0, 0.2, ..., 1.
     */
    private void generateNiceYAxisValues(float min, float max) {
        if (min < 0) min = 0;
        if (max <= min) max = min + 1f;

        float range = max - min;
        int segments = 4;
        // Ticks are rounded to one decimal below, so the step is at least 0.1.
        float step = Math.max(getNiceInterval(range / segments), 0.1f);

        float niceMin = (float) Math.floor(min / step) * step;
        if (niceMin < 0) niceMin = 0;

        float niceMax = (float) Math.ceil(max / step) * step;

        if (niceMax <= niceMin) {
            niceMax = niceMin + step;
        }

        yAxisValues.clear();
        // The 0.001 slack keeps the last tick despite float drift from repeated addition, and
        // rounding to one decimal removes that drift from the stored values.
        for (float v = niceMin; v <= niceMax + 0.001f; v += step) {
            float roundedValue = Math.round(v * 10) / 10f;
            yAxisValues.add(roundedValue);
        }

        if (!yAxisValues.isEmpty()) {
            yAxisMin = yAxisValues.get(0);
            yAxisMax = yAxisValues.get(yAxisValues.size() - 1);
            yAxisRange = yAxisMax - yAxisMin;
        }
    }

    /**
     * Rounds a positive rough step to 1, 2, 5 or 10 times a power of ten. For 18.75 the exponent
     * is 1 and the fraction 1.875, giving 20; 15 gives fraction 1.5, which is not below 1.5, so it
     * also gives 20. The range must be positive, since log10 of zero or less gives no finite
     * exponent.
     */
    private float getNiceInterval(float range) {
        float exponent = (float) Math.floor(Math.log10(range));
        float fraction = range / (float) Math.pow(10, exponent);

        float niceFraction;
        if (fraction < 1.5) {
            niceFraction = 1;
        } else if (fraction < 3) {
            niceFraction = 2;
        } else if (fraction < 7) {
            niceFraction = 5;
        } else {
            niceFraction = 10;
        }

        return niceFraction * (float) Math.pow(10, exponent);
    }

    /**
     * onSizeChanged is called here to recompute the insets for the new mode, because a layout at
     * the same size does not call it.
     */
    public void setSimpleMode(boolean simpleMode) {
        // Passing the current value does nothing. Before layout, getWidth and getHeight are 0, the
        // computed sizes come out negative, and onDraw returns early.
        if (this.simpleMode != simpleMode) {
            this.simpleMode = simpleMode;
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            requestLayout();
            invalidate();
        }
    }

    public boolean isSimpleMode() {
        return simpleMode;
    }

    /**
     * Selects which data list, slot count and x labels onDraw and the auto-adjust use.
     */
    public enum ChartMode {
        DAY, WEEK, MONTH
    }

    public enum UnitPosition {
        PREFIX, SUFFIX
    }

    /**
     * A zero in any field means setColors leaves that color unchanged.
     */
    public static class ColorConfig {
        public int gridColor;
        public int axisTextColor;
        public int borderColor;
        public int dayLineColor;
        public int dayGradientStart;
        public int dayGradientEnd;
        public int weekMonthBarColor;
        public int weekMonthCircleColor;
        public int singlePointColor;
        public int dayBarColor;
    }

    /**
     * One bar: minTemp is its lower end and maxTemp its upper end. Both must lie within the axis
     * for the bar to be drawn, and the auto-adjust takes its span from these two fields.
     */
    public static class DayData {
        public float minTemp;
        public float maxTemp;

        public DayData(float minTemp, float maxTemp) {
            this.minTemp = minTemp;
            this.maxTemp = maxTemp;
        }
    }

    public static class WeekMonthData {
        public float minTemp;
        public float maxTemp;

        public WeekMonthData(float minTemp, float maxTemp) {
            this.minTemp = minTemp;
            this.maxTemp = maxTemp;
        }
    }

    private static class PointF {
        float x;
        float y;
        int index;

        PointF(float x, float y, int index) {
            this.x = x;
            this.y = y;
            this.index = index;
        }
    }
}
