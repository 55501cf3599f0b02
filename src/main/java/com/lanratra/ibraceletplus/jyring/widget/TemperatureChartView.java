/*
 * Draws a temperature chart on an Android View in one of three modes: a smoothed line with a
 * gradient fill for a day's readings, or vertical min–max bars for up to 7 weekly or up to 31
 * monthly entries. onSizeChanged computes the plot rectangle. onDraw reads it, draws the grid and
 * labels, then calls the drawer for the current mode. onDraw draws nothing until onSizeChanged has
 * run. The y-axis tick list and its min, max and range are shared state that getYPos maps every
 * value through, so a change to the ticks must keep those fields consistent. The data setters copy
 * the lists and, when auto-adjust is on, rebuild evenly spaced ticks from the current mode's
 * values before invalidating. Paints are built once in init, and the setters change their colors
 * and widths in place.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.jyring.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TemperatureChartView extends View {

    // 图表模式
    public enum ChartMode {
        /**
         * Selects which data list onDraw draws, which x positions and labels drawGrid uses, and
         * which list adjustYAxisToCurrentData scans.
         */
        DAY, WEEK, MONTH
    }

    // 单位显示位置
    public enum UnitPosition {
        /**
         * Only setUnitPosition uses this enum, mapping PREFIX to isUnitPrefix true;
         * formatYAxisLabel reads that flag.
         */
        PREFIX, SUFFIX
    }

    private ChartMode currentMode = ChartMode.DAY;
    private UnitPosition unitPosition = UnitPosition.SUFFIX;

    // Y轴配置
    private List<Float> yAxisValues = new ArrayList<>(Arrays.asList(35f, 37f, 39f));
    /**
     * yAxisMin, yAxisMax and yAxisRange must describe one span, since getYPos clamps to the first
     * two and divides by the third. The defaults match the first and last default ticks.
     */
    private float yAxisMin = 35f;
    private float yAxisMax = 39f;
    private float yAxisRange = 39f - 35f;
    private String yAxisUnit = "";
    /**
     * When true, formatYAxisLabel puts yAxisUnit before the number; otherwise it goes after, as in
     * "37" plus a suffix unit.
     */
    private boolean isUnitPrefix = false;

    // 颜色配置
    private int gridColor = 0xFFCCCCCC;
    private int axisTextColor = 0xFF444444;
    private int borderColor = 0xFF888888;
    private int dayLineColor = Color.parseColor("#FF4081");
    private int dayGradientStart = Color.parseColor("#80FF4081");
    private int dayGradientEnd = Color.TRANSPARENT;
    private int weekMonthBarColor = Color.parseColor("#42A5F5");
    private int weekMonthCircleColor = Color.parseColor("#42A5F5");
    private int singlePointColor = Color.parseColor("#FF4081");

    // 尺寸配置
    private float lineWidth = 6f;
    private float weekBarWidth = 20f;
    private float monthBarWidth = 15f;
    private float borderWidth = 8f;
    private float axisTextSize = 36f;
    /**
     * The padding values place the plot inside the view. In the normal layout, paddingRight leaves
     * room for the y labels drawn to the right of the grid, and paddingBottom leaves room for the
     * x labels drawn 50 pixels below it.
     */
    private float paddingLeft = 60f;
    private float paddingRight = 100f;
    private float paddingTop = 60f;
    private float paddingBottom = 80f;
    /**
     * Inset between the left padding and the grid's left edge; onSizeChanged subtracts it twice
     * from the width, once for each side.
     */
    private float axisMargin = 20f;

    // 配置开关
    private boolean autoAdjustYAxis = true;
    /**
     * Simple mode skips the grid and all labels, and onSizeChanged then lets the plot fill the
     * view inside a fixed 20-pixel border.
     */
    private boolean simpleMode = false;

    // 绘图相关
    private Paint gridPaint, axisTextPaint, boldLinePaint, dayLinePaint, dayFillPaint;
    private Paint weekBarPaint, monthBarPaint, circlePointPaint, singlePointPaint;
    /**
     * Zero until onSizeChanged runs. gridLeft is where x positions start, gridRight is where the y
     * labels start, and chartHeight is the span that getYPos scales into.
     */
    private float chartWidth, chartHeight;
    private float gridLeft, gridRight;

    // 数据配置
    private List<DayData> dayDataList = new ArrayList<>();
    private List<WeekMonthData> weekDataList = new ArrayList<>();
    private List<WeekMonthData> monthDataList = new ArrayList<>();

    public TemperatureChartView(Context context) {
        super(context);
        init(context, null);
    }

    public TemperatureChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TemperatureChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 处理自定义属性（按 R.styleable.TemperatureChartView 的索引读取）
        if (attrs != null) {
            // Attributes are read by numeric index into this styleable array, so each number below
            // must match that attribute's position in the generated
            // R.styleable.TemperatureChartView order. Every read falls back to the field's current
            // default.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TemperatureChartView);

            // 颜色配置
            gridColor = a.getColor(11, gridColor);
            axisTextColor = a.getColor(2, axisTextColor);
            borderColor = a.getColor(4, borderColor);
            dayLineColor = a.getColor(10, dayLineColor);
            dayGradientStart = a.getColor(9, dayGradientStart);
            dayGradientEnd = a.getColor(8, dayGradientEnd);
            weekMonthBarColor = a.getColor(22, weekMonthBarColor);
            weekMonthCircleColor = a.getColor(23, weekMonthCircleColor);
            singlePointColor = a.getColor(19, singlePointColor);

            // 尺寸配置
            lineWidth = a.getDimension(12, lineWidth);
            weekBarWidth = a.getDimension(21, weekBarWidth);
            monthBarWidth = a.getDimension(13, monthBarWidth);
            borderWidth = a.getDimension(5, borderWidth);
            axisTextSize = a.getDimension(3, axisTextSize);

            // 边距配置
            paddingLeft = a.getDimension(15, paddingLeft);
            paddingRight = a.getDimension(16, paddingRight);
            paddingTop = a.getDimension(17, paddingTop);
            paddingBottom = a.getDimension(14, paddingBottom);
            axisMargin = a.getDimension(1, axisMargin);

            // Y轴配置
            String yAxisValuesStr = a.getString(27);
            if (!TextUtils.isEmpty(yAxisValuesStr)) {
                parseYAxisValues(yAxisValuesStr);
            }
            // Min or max without a tick list makes the ticks, so updateYAxisRange below keeps them.
            yAxisMin = a.getFloat(25, yAxisMin);
            yAxisMax = a.getFloat(24, yAxisMax);
            if (TextUtils.isEmpty(yAxisValuesStr) && (a.hasValue(25) || a.hasValue(24))) {
                generateNiceYAxisValues(yAxisMin, yAxisMax);
            }
            String unit = a.getString(26);
            if (!TextUtils.isEmpty(unit)) yAxisUnit = unit;
            // Only an attribute value of 0 selects prefix. The default of 1, or any other value,
            // keeps the unit as a suffix.
            isUnitPrefix = a.getInt(20, 1) == 0;

            // 其他配置
            setAutoAdjustYAxis(a.getBoolean(0, true));
            simpleMode = a.getBoolean(18, false);

            // The TypedArray has to be recycled once all reads are done; no attribute may be read
            // after this.
            a.recycle();
        }

        // 确保yAxisRange与当前Y轴数值一致
        updateYAxisRange();

        initPaints();
    }

    /**
     * 解析Y轴数值字符串 (格式: "35,37,39,41")
     */
    private void parseYAxisValues(String valuesStr) {
        // Expects ascending values, because the first entry becomes the minimum and the last the
        // maximum. For "35,37,39,41" the min is 35 and the max is 41.
        try {
            String[] values = valuesStr.split(",");
            yAxisValues.clear();
            for (String value : values) {
                float floatValue = Float.parseFloat(value.trim());
                yAxisValues.add(floatValue);
            }
            // 更新范围
            if (!yAxisValues.isEmpty()) {
                yAxisMin = yAxisValues.get(0);
                yAxisMax = yAxisValues.get(yAxisValues.size() - 1);
            }
        } catch (NumberFormatException e) {
            // One unparsable entry discards the whole list and restores the three default ticks.
            // yAxisMin and yAxisMax keep whatever they held, until updateYAxisRange in init resets
            // them from the restored list.
            e.printStackTrace();
            // 解析失败时使用默认值
            yAxisValues = new ArrayList<>(Arrays.asList(35f, 37f, 39f));
        }
    }

    /**
     * 更新Y轴范围
     */
    private void updateYAxisRange() {
        // An empty tick list leaves min, max and range unchanged, so getYPos keeps working with
        // the previous span.
        if (!yAxisValues.isEmpty()) {
            yAxisMin = yAxisValues.get(0);
            yAxisMax = yAxisValues.get(yAxisValues.size() - 1);
            yAxisRange = yAxisMax - yAxisMin;
        }
    }

    private void initPaints() {
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(2);
        // Dashes of 10 pixels on and 10 off, used for the inner grid lines; the top and bottom
        // tick lines use boldLinePaint instead.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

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
        // Round caps give the day line rounded ends, which the single-point dots of radius
        // lineWidth/2 match in size.
        dayLinePaint.setStrokeCap(Paint.Cap.ROUND);

        // No color is set here, because drawContinuousSegment gives this paint a new vertical
        // gradient shader for each segment.
        dayFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayFillPaint.setStyle(Paint.Style.FILL);

        weekBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weekBarPaint.setColor(weekMonthBarColor);
        weekBarPaint.setStyle(Paint.Style.STROKE);
        weekBarPaint.setStrokeWidth(weekBarWidth);
        // Bars are stroked lines, so the stroke width is the bar width, and the round caps reach
        // half a width past each end, under the end circles.
        weekBarPaint.setStrokeCap(Paint.Cap.ROUND);

        monthBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        monthBarPaint.setColor(weekMonthBarColor);
        monthBarPaint.setStyle(Paint.Style.STROKE);
        monthBarPaint.setStrokeWidth(monthBarWidth);
        monthBarPaint.setStrokeCap(Paint.Cap.ROUND);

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

        // In simple mode the padding fields are overwritten with 20, and getYPos and the drawers
        // read paddingTop as the top of the plot.
        if (simpleMode) {
            chartWidth = w - 40f;
            chartHeight = h - 40f;
            gridLeft = 20f;
            gridRight = w - 20f;
            paddingLeft = 20f;
            paddingRight = 20f;
            paddingTop = 20f;
            paddingBottom = 20f;
        } else {
            // With w = 1080, paddings 60 and 100 and a margin of 20: chartWidth = 1080 − 60 − 100
            // − 40 = 880, gridLeft = 80 and gridRight = 960, where the y labels begin.
            chartWidth = w - paddingLeft - paddingRight - 2 * axisMargin;
            chartHeight = h - paddingTop - paddingBottom;
            gridLeft = paddingLeft + axisMargin;
            gridRight = paddingLeft + axisMargin + chartWidth;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before the first layout, or when the paddings leave no room for a plot.
        if (chartWidth <= 0 || chartHeight <= 0) return;
        // The grid is drawn first so the temperature line or bars are painted over it.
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
        if (simpleMode) return;
        float left = gridLeft;
        float right = gridRight;
        float top = paddingTop;
        float bottom = paddingTop + chartHeight;

        // 绘制Y轴刻度线和标签 - 使用动态Y轴数值
        for (int i = 0; i < yAxisValues.size(); i++) {
            // Each tick is placed through getYPos, so ticks outside the current min and max are
            // pinned to the top or bottom edge.
            float value = yAxisValues.get(i);
            float y = getYPos(value);

            // 绘制网格线
            if (i == 0 || i == yAxisValues.size() - 1) {
                // The first and last ticks are drawn as bold border lines. With ascending ticks
                // those are the bottom and top of the plot.
                canvas.drawLine(left, y, right, y, boldLinePaint);
            } else {
                canvas.drawLine(left, y, right, y, gridPaint);
            }

            // 绘制Y轴标签
            axisTextPaint.setTextAlign(Paint.Align.LEFT);
            // The text align is set on every pass because the x-label loop below switches the
            // shared paint to CENTER. The 15-pixel y shift lowers the baseline to about the middle
            // of the line.
            canvas.drawText(formatYAxisLabel(value), right + 15, y + 15, axisTextPaint);
        }

        // 绘制X轴网格线和标签
        List<Float> xLabelPositions = getXLabelPositions();
        for (int i = 0; i < xLabelPositions.size(); i++) {
            float x = xLabelPositions.get(i);

            // Vertical lines are drawn only at inner positions. In DAY mode that means the three
            // quarter marks; the ends coincide with the plot edges.
            if (i > 0 && i < xLabelPositions.size() - 1) {
                canvas.drawLine(x, top, x, bottom, gridPaint);
            }

            // 绘制X轴标签
            axisTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(getXLabelText(i), x, bottom + 50, axisTextPaint);
        }
    }

    /**
     * 格式化Y轴标签
     */
    private String formatYAxisLabel(float value) {
        // A whole number prints with no decimals and any other value with one, so 37.0 gives "37"
        // and 36.55 gives "36.5" or "36.6" depending on float rounding.
        String valueStr;

        // 格式化数值，避免显示多余的小数位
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

    private List<Float> getXLabelPositions() {
        List<Float> positions = new ArrayList<>();
        float left = gridLeft;

        switch (currentMode) {
            case DAY:
                // Five evenly spaced marks at 0, ¼, ½, ¾ and all of the width, matching the five
                // hour labels.
                for (int i = 0; i <= 4; i++) positions.add(left + i * chartWidth / 4f);
                break;
            case WEEK:
                // Centres of seven equal slots. With chartWidth 700 the slots are 100 wide and the
                // marks fall at gridLeft + 50, 150, … 650, the same x that drawWeekMode uses for
                // each bar.
                for (int i = 0; i < 7; i++) positions.add(left + (i + 0.5f) * chartWidth / 7f);
                break;
            case MONTH:
                // Day d sits at (d − 1)/30 of the width, so day 1 is at gridLeft and day 31 would
                // be at the right edge. drawMonthMode uses the same formula with i = d − 1.
                int[] days = {1, 7, 15, 22, 30};
                for (int i = 0; i < days.length; i++) {
                    positions.add(left + (days[i] - 1f) / 30f * chartWidth);
                }
                break;
        }
        return positions;
    }

    /**
     * The index must come from the matching getXLabelPositions loop; each array has as many
     * entries as that mode has positions.
     */
    private String getXLabelText(int index) {
        switch (currentMode) {
            case DAY:
                String[] hours = {"00:00", "06:00", "12:00", "18:00", "24:00"};
                return hours[index];
            case WEEK:
                String[] days = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                return days[index];
            case MONTH:
                int[] monthDays = {1, 7, 15, 22, 30};
                return String.valueOf(monthDays[index]);
        }
        return "";
    }

    /**
     * Values are clamped to the axis span and then mapped linearly, with the minimum at the
     * bottom. With min 35, max 39, paddingTop 60 and chartHeight 400, a value of 37 gives 60 + 400
     * × (1 − 0.5) = 260.
     */
    private float getYPos(float value) {
        if (value < yAxisMin) value = yAxisMin;
        if (value > yAxisMax) value = yAxisMax;
        float ratio = (value - yAxisMin) / yAxisRange;
        return paddingTop + chartHeight * (1 - ratio);
    }

    /**
     * The readings are spread evenly across the full width by list index, whatever their count.
     * Null entries and values of zero or below count as gaps that break the line into separate
     * segments.
     */
    private void drawDayMode(Canvas canvas) {
        if (dayDataList.isEmpty()) return;

        float left = gridLeft;
        float top = paddingTop;
        float bottom = paddingTop + chartHeight;
        int n = dayDataList.size();

        List<PointF> validPoints = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            float value = dayDataList.get(i) != null ? dayDataList.get(i).temperature : 0;
            if (value > 0) {
                // With n readings, index i sits at i/(n − 1) of the width. A single reading is
                // placed at gridLeft, which avoids dividing by zero.
                float x = n > 1 ? left + i * chartWidth / (n - 1f) : left;
                float y = getYPos(value);
                validPoints.add(new PointF(x, y, i));
            }
        }

        if (validPoints.isEmpty()) return;

        // 按下标连续性将有效点分段
        List<List<PointF>> segments = new ArrayList<>();
        List<PointF> currentSegment = new ArrayList<>();

        // Consecutive valid indices stay in one segment. Valid indices 0, 1, 2, 4, 5 and 7 give
        // the segments [0, 1, 2], [4, 5] and [7].
        for (int i = 0; i < validPoints.size(); i++) {
            PointF point = validPoints.get(i);
            if (currentSegment.isEmpty()) {
                currentSegment.add(point);
            } else {
                PointF lastPoint = currentSegment.get(currentSegment.size() - 1);
                if (point.index == lastPoint.index + 1) {
                    currentSegment.add(point);
                } else {
                    if (currentSegment.size() > 0) {
                        // Copied because currentSegment is cleared and reused just below. The last
                        // segment is added without a copy, since nothing reuses it afterwards.
                        segments.add(new ArrayList<>(currentSegment));
                    }
                    currentSegment.clear();
                    currentSegment.add(point);
                }
            }
        }

        if (currentSegment.size() > 0) {
            segments.add(currentSegment);
        }

        for (List<PointF> segment : segments) {
            // An isolated reading has no neighbour to draw a line to, so it is shown as a dot as
            // thick as the line.
            if (segment.size() == 1) {
                PointF point = segment.get(0);
                canvas.drawCircle(point.x, point.y, lineWidth / 2f, singlePointPaint);
            } else {
                drawContinuousSegment(canvas, segment, left, top, bottom);
            }
        }
    }

    /**
     * The fill path is built with the same curve as the line and then closed down to the bottom
     * edge. The gradient fill is painted first, so the line stays on top of it.
     */
    private void drawContinuousSegment(Canvas canvas, List<PointF> points, float left, float top, float bottom) {
        if (points.size() < 2) return;

        Path linePath = new Path();
        Path fillPath = new Path();

        buildSmoothPath(points, linePath, fillPath);

        if (!fillPath.isEmpty()) {
            // Dropping vertically from the last point and returning along the bottom to the first
            // point's x closes the area under this segment only.
            fillPath.lineTo(points.get(points.size() - 1).x, bottom);
            fillPath.lineTo(points.get(0).x, bottom);
            fillPath.close();

            // The gradient runs from the top of the plot to the bottom, not from the segment's own
            // top, so a given height gets the same shade in every segment. CLAMP holds the end
            // colors beyond that span.
            LinearGradient gradient = new LinearGradient(
                    left, top, left, bottom,
                    new int[]{dayGradientStart, dayGradientEnd},
                    null, Shader.TileMode.CLAMP
            );
            dayFillPaint.setShader(gradient);
            canvas.drawPath(fillPath, dayFillPaint);
            // The shader is cleared so the paint does not keep it between draws.
            dayFillPaint.setShader(null);
        }

        canvas.drawPath(linePath, dayLinePaint);
    }

    /**
     * Each step between neighbouring points is a cubic Bézier. Its control points sit one sixth of
     * the way along the line joining the two points either side, which gives a smooth curve
     * through every point. The same curve is added to both paths.
     */
    private void buildSmoothPath(List<PointF> points, Path linePath, Path fillPath) {
        if (points.size() < 2) return;

        linePath.moveTo(points.get(0).x, points.get(0).y);
        fillPath.moveTo(points.get(0).x, points.get(0).y);

        for (int i = 0; i < points.size() - 1; i++) {
            PointF current = points.get(i);
            PointF next = points.get(i + 1);

            float control1X;
            float control1Y;
            float control2X;
            float control2Y;

            // 控制点计算
            if (i == 0) {
                // The first point has no predecessor, so its control point is the point itself and
                // the curve leaves it heading straight for the second control point.
                control1X = current.x;
                control1Y = current.y;
            } else {
                PointF prev = points.get(i - 1);
                float dx = next.x - prev.x;
                float dy = next.y - prev.y;
                // For prev (0, 100), current (100, 50) and next (200, 80), the offset is (200,
                // −20)/6, which gives the control point (133.3, 46.7).
                control1X = current.x + dx / 6f;
                control1Y = current.y + dy / 6f;
            }

            // The last point has no successor, so its control point is the point itself, mirroring
            // the first step.
            if (i == points.size() - 2) {
                control2X = next.x;
                control2Y = next.y;
            } else {
                PointF nextNext = points.get(i + 2);
                float dx = nextNext.x - current.x;
                float dy = nextNext.y - current.y;
                control2X = next.x - dx / 6f;
                control2Y = next.y - dy / 6f;
            }

            linePath.cubicTo(control1X, control1Y, control2X, control2Y, next.x, next.y);
            fillPath.cubicTo(control1X, control1Y, control2X, control2Y, next.x, next.y);
        }
    }

    /**
     * Draws at most 7 entries, one per weekday slot, each as a bar from minTemp to maxTemp with a
     * dot at both ends. Null entries leave their slot empty.
     */
    private void drawWeekMode(Canvas canvas) {
        if (weekDataList.isEmpty()) return;

        float left = gridLeft;
        float xInterval = chartWidth / 7f;
        int n = Math.min(weekDataList.size(), 7);

        for (int i = 0; i < n; i++) {
            WeekMonthData d = weekDataList.get(i);
            if (d == null) continue;

            float x = left + (i + 0.5f) * xInterval;
            float lowY = getYPos(d.minTemp);
            float highY = getYPos(d.maxTemp);

            // An entry with either end outside the axis span is not drawn at all, rather than
            // being shown clamped to the edge.
            if (d.minTemp < yAxisMin || d.maxTemp > yAxisMax) continue;

            canvas.drawLine(x, lowY, x, highY, weekBarPaint);
            canvas.drawCircle(x, lowY, weekBarWidth / 2, circlePointPaint);
            canvas.drawCircle(x, highY, weekBarWidth / 2, circlePointPaint);
        }
    }

    /**
     * The list index is the day of the month minus one, and at most 31 entries are drawn. Nulls
     * and entries outside the axis span are skipped, as in week mode.
     */
    private void drawMonthMode(Canvas canvas) {
        if (monthDataList.isEmpty()) return;

        float left = gridLeft;

        for (int i = 0; i < monthDataList.size(); i++) {
            int day = i + 1;
            if (day > 31) break;

            // Index 0, the 1st, sits at gridLeft and index 30, the 31st, at the right edge, so the
            // width is split into 30 steps.
            float x = left + i / 30f * chartWidth;
            WeekMonthData d = monthDataList.get(i);

            if (d == null) continue;

            float lowY = getYPos(d.minTemp);
            float highY = getYPos(d.maxTemp);

            if (d.minTemp < yAxisMin || d.maxTemp > yAxisMax) continue;

            canvas.drawLine(x, lowY, x, highY, monthBarPaint);
            canvas.drawCircle(x, lowY, monthBarWidth / 2, circlePointPaint);
            canvas.drawCircle(x, highY, monthBarWidth / 2, circlePointPaint);
        }
    }

    // 支持单位前置/后置
    public void setYAxisUnit(String unit) {
        this.yAxisUnit = unit;
        invalidate();
    }

    public void setUnitPrefix(boolean isPrefix) {
        this.isUnitPrefix = isPrefix;
        invalidate();
    }

    public void setUnitPosition(UnitPosition position) {
        this.isUnitPrefix = position == UnitPosition.PREFIX;
        invalidate();
    }

    /**
     * Replaces the ticks in place and takes the min and max from the first and last values, so the
     * array should be ascending. An empty array leaves the old span in force.
     */
    public void setYAxisValues(float[] values) {
        yAxisValues.clear();
        for (float value : values) {
            yAxisValues.add(value);
        }
        updateYAxisRange();
        invalidate();
    }

    /**
     * 设置Y轴数值列表
     */
    public void setYAxisValues(List<Float> values) {
        // Takes a copy of the caller's list, so later changes to that list do not move the axis.
        yAxisValues = new ArrayList<>(values);
        updateYAxisRange();
        invalidate();
    }

    /**
     * Only the lower bound and the range change; the tick list stays as it is, and any ticks now
     * below the minimum are drawn pinned at the bottom. A later auto-adjust or tick setter
     * replaces this value.
     */
    public void setYAxisMin(float min) {
        this.yAxisMin = min;
        this.yAxisRange = this.yAxisMax - min;
        invalidate();
    }

    public void setYAxisMax(float max) {
        this.yAxisMax = max;
        this.yAxisRange = max - this.yAxisMin;
        invalidate();
    }

    /**
     * Sets the span directly and keeps only the ticks that fall inside it. updateYAxisRange is not
     * called, so the given min and max stay even when no tick lands on them.
     */
    public void setYAxis(float min, float max, float[] values) {
        this.yAxisMin = min;
        this.yAxisMax = max;
        this.yAxisRange = max - min;

        // 清除旧数值并添加新数值
        yAxisValues.clear();
        for (float value : values) {
            // 只添加在范围内的数值
            if (value >= min && value <= max) {
                yAxisValues.add(value);
            }
        }

        invalidate();
    }

    /**
     * With auto-adjust on, the axis is rebuilt from the new mode's data before the redraw.
     */
    public void setMode(ChartMode mode) {
        currentMode = mode;
        if (autoAdjustYAxis) {
            adjustYAxisToCurrentData();
        }
        invalidate();
    }

    /**
     * Copies the list. The rescale always uses the data of the current mode, so loading day data
     * while the chart shows week mode rescales from the week list. The view redraws only if day
     * mode is the one showing.
     */
    public void setDayData(List<DayData> d) {
        dayDataList = new ArrayList<>(d);
        if (autoAdjustYAxis) {
            adjustYAxisToCurrentData();
        }
        if (currentMode == ChartMode.DAY) invalidate();
    }

    public void setWeekData(List<WeekMonthData> d) {
        weekDataList = new ArrayList<>(d);
        if (autoAdjustYAxis) {
            adjustYAxisToCurrentData();
        }
        if (currentMode == ChartMode.WEEK) invalidate();
    }

    public void setMonthData(List<WeekMonthData> d) {
        monthDataList = new ArrayList<>(d);
        if (autoAdjustYAxis) {
            adjustYAxisToCurrentData();
        }
        if (currentMode == ChartMode.MONTH) invalidate();
    }

    /**
     * Updates both the stored width, used for the end-circle radius, and the paint's stroke width,
     * so bars and dots stay matched.
     */
    public void setWeekBarWidth(float w) {
        weekBarWidth = w;
        weekBarPaint.setStrokeWidth(w);
        invalidate();
    }

    public void setMonthBarWidth(float w) {
        monthBarWidth = w;
        monthBarPaint.setStrokeWidth(w);
        invalidate();
    }

    /**
     * A field left at 0 means "keep the current color". That includes fully transparent, which is
     * also 0. The gradient colors have no paint to update, because drawContinuousSegment reads
     * them on each draw.
     */
    public void setColors(ColorConfig config) {
        if (config.gridColor != 0) {
            gridColor = config.gridColor;
            gridPaint.setColor(gridColor);
        }
        if (config.axisTextColor != 0) {
            axisTextColor = config.axisTextColor;
            axisTextPaint.setColor(axisTextColor);
        }
        if (config.borderColor != 0) {
            borderColor = config.borderColor;
            boldLinePaint.setColor(borderColor);
        }
        if (config.dayLineColor != 0) {
            dayLineColor = config.dayLineColor;
            dayLinePaint.setColor(dayLineColor);
        }
        if (config.dayGradientStart != 0) dayGradientStart = config.dayGradientStart;
        if (config.dayGradientEnd != 0) dayGradientEnd = config.dayGradientEnd;
        if (config.weekMonthBarColor != 0) {
            weekMonthBarColor = config.weekMonthBarColor;
            weekBarPaint.setColor(weekMonthBarColor);
            monthBarPaint.setColor(weekMonthBarColor);
        }
        if (config.weekMonthCircleColor != 0) {
            weekMonthCircleColor = config.weekMonthCircleColor;
            circlePointPaint.setColor(weekMonthCircleColor);
        }
        if (config.singlePointColor != 0) {
            singlePointColor = config.singlePointColor;
            singlePointPaint.setColor(singlePointColor);
        }
        invalidate();
    }

    /**
     * Turning auto-adjust on rescales the axis at once; turning it off keeps the current ticks.
     */
    public void setAutoAdjustYAxis(boolean auto) {
        this.autoAdjustYAxis = auto;
        if (auto) {
            adjustYAxisToCurrentData();
        }
        invalidate();
    }

    /**
     * Finds the lowest and highest temperatures in the current mode's list, ignoring nulls and
     * values of zero or below. It widens that span by 10% on each side and rounds it out to
     * regular ticks. When no value qualifies, the axis is left as it is.
     */
    private void adjustYAxisToCurrentData() {
        if (!autoAdjustYAxis) return;

        // Sentinels that any real reading replaces. If they survive the loop, no data was found.
        float minValue = Float.MAX_VALUE;
        float maxValue = -Float.MAX_VALUE;

        switch (currentMode) {
            case DAY:
                for (DayData data : dayDataList) {
                    if (data != null && data.temperature > 0) {
                        minValue = Math.min(minValue, data.temperature);
                        maxValue = Math.max(maxValue, data.temperature);
                    }
                }
                break;
            case WEEK:
                for (WeekMonthData data : weekDataList) {
                    if (data != null && data.minTemp > 0 && data.maxTemp > 0) {
                        minValue = Math.min(minValue, data.minTemp);
                        maxValue = Math.max(maxValue, data.maxTemp);
                    }
                }
                break;
            case MONTH:
                for (WeekMonthData data : monthDataList) {
                    if (data != null && data.minTemp > 0 && data.maxTemp > 0) {
                        minValue = Math.min(minValue, data.minTemp);
                        maxValue = Math.max(maxValue, data.maxTemp);
                    }
                }
                break;
        }

        if (minValue != Float.MAX_VALUE && maxValue != -Float.MAX_VALUE) {
            // A flat data set gets a padding of 1 so the span is not zero. A single reading of
            // 36.5 gives the span 35.5 to 37.5, with ticks every 0.5.
            float padding = (maxValue - minValue) * 0.1f;
            if (padding == 0) padding = 1f;

            float adjustedMin = minValue - padding;
            float adjustedMax = maxValue + padding;

            // 生成合适的Y轴刻度
            generateNiceYAxisValues(adjustedMin, adjustedMax);
        }
    }

    /**
     * 生成合适的Y轴刻度值
     */
    private void generateNiceYAxisValues(float min, float max) {
        // 计算合适的刻度间隔
        float range = max - min;
        // Aims for about four intervals across the span. The 0.1 floor keeps steps from being lost
        // to the one-decimal rounding below.
        float interval = Math.max(getNiceInterval(range / 4), 0.1f); // 大约5个刻度

        // 调整min和max以适应刻度间隔
        float niceMin = (float) Math.floor(min / interval) * interval;
        // Rounding out to whole intervals makes the axis cover the requested span. Data from 36 to
        // 38 is padded to 35.8 to 38.2; that gives an interval of 0.5, so the axis becomes 35.5 to
        // 38.5 with seven ticks.
        float niceMax = (float) Math.ceil(max / interval) * interval;

        // 生成刻度值
        yAxisValues.clear();
        // The 0.001 tolerance keeps the last tick when repeated float addition leaves the running
        // value just above niceMax. Rounding each tick to one decimal removes the drift from the
        // labels.
        for (float value = niceMin; value <= niceMax + 0.001f; value += interval) {
            // 四舍五入到一位小数
            float rounded = Math.round(value * 10) / 10f;
            yAxisValues.add(rounded);
        }

        // 更新范围
        if (!yAxisValues.isEmpty()) {
            // The min, max and range are taken from the rounded ticks, so every tick lies exactly
            // inside the span that getYPos uses.
            yAxisMin = yAxisValues.get(0);
            yAxisMax = yAxisValues.get(yAxisValues.size() - 1);
            yAxisRange = yAxisMax - yAxisMin;
        }
    }

    /**
     * 获取合适的刻度间隔
     */
    private float getNiceInterval(float approximateInterval) {
        // 找到最接近的合适间隔
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(approximateInterval)));
        // Splits the rough interval into a power of ten times a residual between 1 and 10. For 0.6
        // the magnitude is 0.1 and the residual is 6.
        float residual = approximateInterval / magnitude;

        float niceResidual;
        // The residual snaps to 1, 2, 5 or 10 times the magnitude, so 6 becomes 5 and 0.6 becomes
        // 0.5.
        if (residual < 1.5) {
            niceResidual = 1;
        } else if (residual < 3) {
            niceResidual = 2;
        } else if (residual < 7) {
            niceResidual = 5;
        } else {
            niceResidual = 10;
        }

        return niceResidual * magnitude;
    }

    public void setSimpleMode(boolean simpleMode) {
        if (this.simpleMode != simpleMode) {
            this.simpleMode = simpleMode;
            // Calls onSizeChanged directly with the current size so the geometry switches at once,
            // without waiting for a real size change.
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            requestLayout();
            invalidate();
        }
    }

    public boolean isSimpleMode() {
        return simpleMode;
    }

    private static class PointF {
        float x, y;
        /**
         * The position of the reading in the day list, which drawDayMode uses to tell neighbouring
         * readings from ones separated by a gap.
         */
        int index;
        PointF(float x, float y, int index) {
            this.x = x;
            this.y = y;
            this.index = index;
        }
    }

    /**
     * A temperature of zero or below marks a missing reading in day mode.
     */
    public static class DayData {
        public float temperature;
        public DayData(float t) {
            temperature = t;
        }
    }

    /**
     * Both ends must be above zero for auto-adjust to count an entry.
     */
    public static class WeekMonthData {
        public float minTemp, maxTemp;
        public WeekMonthData(float min, float max) {
            minTemp = min;
            maxTemp = max;
        }
    }

    /**
     * Any field left at 0 is ignored by setColors.
     */
    public static class ColorConfig {
        public int gridColor, axisTextColor, borderColor;
        public int dayLineColor, dayGradientStart, dayGradientEnd;
        public int weekMonthBarColor, weekMonthCircleColor, singlePointColor;
    }
}
