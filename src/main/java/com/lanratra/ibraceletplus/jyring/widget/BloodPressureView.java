/*
 * Draws two series of blood pressure readings, systolic and diastolic, as dots joined by lines
 * across 24 evenly spaced slots. The constructor reads colours and sizes from XML attributes,
 * falling back to dp-based defaults. setData copies up to 24 positive values per series into the
 * view's own arrays. onDraw then scales both series against one shared vertical range so they can
 * be compared. A value of zero or less marks a gap: that slot gets no dot and no line to its
 * neighbours. The colour, radius and width setters update the paints and request a redraw.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lanratra.ibraceletplus.jyring.R;

public class BloodPressureView extends View {
    /**
     * The x spacing always divides the width into 24 slots, however many values were supplied, so
     * a short series stays on the left.
     */
    private static final int TOTAL_POINTS = 24;  // 总是显示24个点
    private static final int DEFAULT_CIRCLE_RADIUS_DP = 8;
    private static final float DEFAULT_LINE_WIDTH_DP = 4f;
    
    private static final int DEFAULT_SYSTOLIC_COLOR = 0xFFFF0000;
    private static final int DEFAULT_DIASTOLIC_COLOR = 0xFF0000FF;
    
    private Paint systolicPaint;
    private Paint diastolicPaint;
    private Paint linePaint;
    /**
     * The view owns these arrays and setData copies values into them, so a caller changing its own
     * arrays later does not change what is drawn; 0 means no reading for that slot.
     */
    private int[] systolicData = new int[TOTAL_POINTS];  // 收缩压数据
    private int[] diastolicData = new int[TOTAL_POINTS]; // 舒张压数据
    
    private float circleRadiusPx;
    private float lineWidthPx;
    private int systolicColor;
    private int diastolicColor;
    /**
     * This stays false until setData receives two non-null arrays, and onDraw draws nothing until
     * then; no shown code sets it back to false.
     */
    private boolean dataSet = false;

    public BloodPressureView(Context context) {
        this(context, null);
    }

    public BloodPressureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloodPressureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // When an attribute is absent, getColor and getDimension below return the defaults passed
        // to them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BloodPressureView);

        // 从 XML 属性中获取颜色值和尺寸
        systolicColor = typedArray.getColor(R.styleable.BloodPressureView_systolicColor, DEFAULT_SYSTOLIC_COLOR);
        diastolicColor = typedArray.getColor(R.styleable.BloodPressureView_diastolicColor, DEFAULT_DIASTOLIC_COLOR);
        
        // 获取圆点半径和线宽，如果未设置则使用默认值并转换为像素
        float defaultCircleRadiusPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CIRCLE_RADIUS_DP, context.getResources().getDisplayMetrics());
        float defaultLineWidthPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, DEFAULT_LINE_WIDTH_DP, context.getResources().getDisplayMetrics());
            
        // getDimension already returns pixels, whatever unit the XML used.
        circleRadiusPx = typedArray.getDimension(R.styleable.BloodPressureView_circleRadius, defaultCircleRadiusPx);
        lineWidthPx = typedArray.getDimension(R.styleable.BloodPressureView_lineWidth, defaultLineWidthPx);

        // The TypedArray must not be read after recycle, so all attribute reads come before this
        // line.
        typedArray.recycle();

        systolicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        systolicPaint.setColor(systolicColor);
        systolicPaint.setStyle(Paint.Style.FILL);

        diastolicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        diastolicPaint.setColor(diastolicColor);
        diastolicPaint.setStyle(Paint.Style.FILL);

        // No colour is set on linePaint here, because onDraw sets it before each series' line pass
        // from systolicColor or diastolicColor.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidthPx);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        // 初始化数据为0值
        clearData();
    }

    /**
     * 设置血压数据
     * @param systolicData 收缩压数据数组
     * @param diastolicData 舒张压数据数组
     */
    public void setData(int[] systolicData, int[] diastolicData) {
        // 清空之前的数据
        clearData();
        
        // If either array is null, the data stays cleared and dataSet is unchanged; if data had
        // been set before, the redraw finds no valid values and draws nothing.
        if (systolicData != null && diastolicData != null) {
            // The shortest input decides how many slots are filled: with 30 systolic and 10
            // diastolic values, only slots 0 to 9 are filled and the rest stay 0.
            int dataLen = Math.min(TOTAL_POINTS, 
                         Math.min(systolicData.length, diastolicData.length));
            for (int i = 0; i < dataLen; i++) {
                // 只添加有效的数据值（> 0）
                if (systolicData[i] > 0) {
                    // Non-positive inputs are skipped, so that slot stays 0 and is drawn as a gap.
                    this.systolicData[i] = systolicData[i];
                }
                if (diastolicData[i] > 0) {
                    this.diastolicData[i] = diastolicData[i];
                }
            }
            dataSet = true;
        }
        invalidate();
    }

    /**
     * 清空所有数据点
     */
    private void clearData() {
        for (int i = 0; i < TOTAL_POINTS; i++) {
            systolicData[i] = 0;
            diastolicData[i] = 0;
        }
    }

    /**
     * 设置收缩压点的颜色
     */
    public void setSystolicColor(int color) {
        this.systolicColor = color;
        systolicPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置舒张压点的颜色
     */
    public void setDiastolicColor(int color) {
        this.diastolicColor = color;
        diastolicPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置圆点半径
     */
    public void setCircleRadius(float radius) {
        // Takes pixels, not dp, unlike the XML default; no paint holds the radius because
        // drawCircle receives it directly.
        this.circleRadiusPx = radius;
        invalidate();
    }

    /**
     * 设置线条宽度
     */
    public void setLineWidth(float width) {
        // Also in pixels; the same paint draws both series' lines, so both change width together.
        this.lineWidthPx = width;
        linePaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!dataSet) return; // 未设置数据时不绘制

        // 获取视图尺寸
        int width = getWidth();
        int height = getHeight();
        
        // 获取内边距
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        
        int drawWidth = width - paddingLeft - paddingRight;
        int drawHeight = height - paddingTop - paddingBottom;

        // Padding larger than the view, or a view of zero size, leaves no area to draw in.
        if (drawWidth <= 0 || drawHeight <= 0) return;

        // 计算数据范围
        int minValue = Integer.MAX_VALUE;
        int maxValue = Integer.MIN_VALUE;
        
        // Minimum and maximum are taken over the positive values of both series together, so both
        // series share one scale.
        for (int i = 0; i < TOTAL_POINTS; i++) {
            if (systolicData[i] > 0) {
                minValue = Math.min(minValue, systolicData[i]);
                maxValue = Math.max(maxValue, systolicData[i]);
            }
            if (diastolicData[i] > 0) {
                minValue = Math.min(minValue, diastolicData[i]);
                maxValue = Math.max(maxValue, diastolicData[i]);
            }
        }
        
        // 如果没有有效数据，直接返回
        if (maxValue == Integer.MIN_VALUE) return;
        
        // 给数据范围添加一些边距，避免点太靠近边缘
        int range = maxValue - minValue;
        // With all values at 120, the range is 0 and the axis becomes 110..130, which keeps the
        // divisor below from being zero. With values 80..130, the padding is 50/10 = 5, giving
        // 75..135. Integer division gives no padding when the range is under 10, and the lower
        // bound never goes below 0.
        if (range == 0) {
            // 如果最大值和最小值相等，设置一个默认范围
            minValue = Math.max(0, minValue - 10);
            maxValue = maxValue + 10;
        } else {
            // 添加10%的边距
            int padding = range / 10;
            minValue = Math.max(0, minValue - padding);
            maxValue = maxValue + padding;
        }

        // 计算所有点的坐标
        float[] xPoints = new float[TOTAL_POINTS];
        // Boxed Float lets null mark a slot with no reading.
        Float[] systolicYPoints = new Float[TOTAL_POINTS];
        Float[] diastolicYPoints = new Float[TOTAL_POINTS];
        
        // 计算X坐标（始终填满24个位置）
        float xIntervalWidth = (float) drawWidth / (TOTAL_POINTS - 1);
        // Spacing is drawWidth/23, so slot 0 sits on the left padding edge and slot 23 on the
        // right; a drawWidth of 460 gives 20px steps.
        for (int i = 0; i < TOTAL_POINTS; i++) {
            xPoints[i] = paddingLeft + i * xIntervalWidth;
        }
        
        // 计算收缩压Y坐标
        for (int i = 0; i < TOTAL_POINTS; i++) {
            if (systolicData[i] > 0) {
                // Canvas y grows downward, so minValue maps to the bottom of the area and maxValue
                // to the top. For example, with a range of 75..135, drawHeight 300 and paddingTop
                // 0, the value 130 gives 300 - 55*300/60 = 25.
                float y = paddingTop + drawHeight - (systolicData[i] - minValue) * drawHeight / (float)(maxValue - minValue);
                systolicYPoints[i] = y;
            } else {
                systolicYPoints[i] = null;  // 无效点
            }
        }
        
        // 计算舒张压Y坐标
        for (int i = 0; i < TOTAL_POINTS; i++) {
            if (diastolicData[i] > 0) {
                float y = paddingTop + drawHeight - (diastolicData[i] - minValue) * drawHeight / (float)(maxValue - minValue);
                diastolicYPoints[i] = y;
            } else {
                diastolicYPoints[i] = null;  // 无效点
            }
        }
        
        // 绘制收缩压连接线（相邻两点都有数据才画线）
        linePaint.setColor(systolicColor);
        // A line is drawn only between two neighbouring slots that both have readings, so a gap
        // breaks the line.
        for (int i = 0; i < TOTAL_POINTS - 1; i++) {
            if (systolicYPoints[i] != null && systolicYPoints[i + 1] != null) {
                canvas.drawLine(xPoints[i], systolicYPoints[i], 
                              xPoints[i + 1], systolicYPoints[i + 1], linePaint);
            }
        }
        
        // 绘制舒张压连接线（相邻两点都有数据才画线）
        linePaint.setColor(diastolicColor);
        for (int i = 0; i < TOTAL_POINTS - 1; i++) {
            if (diastolicYPoints[i] != null && diastolicYPoints[i + 1] != null) {
                canvas.drawLine(xPoints[i], diastolicYPoints[i], 
                              xPoints[i + 1], diastolicYPoints[i + 1], linePaint);
            }
        }
        
        // 绘制数据点
        for (int i = 0; i < TOTAL_POINTS; i++) {
            // 绘制收缩压点（只绘制有效点）
            if (systolicYPoints[i] != null) {
                // Dots are drawn after both line passes so they cover the line ends; where the two
                // series meet, the diastolic dot is drawn last and ends up on top.
                canvas.drawCircle(xPoints[i], systolicYPoints[i], 
                                circleRadiusPx, systolicPaint);
            }

            // 绘制舒张压点（只绘制有效点）
            if (diastolicYPoints[i] != null) {
                canvas.drawCircle(xPoints[i], diastolicYPoints[i], 
                                circleRadiusPx, diastolicPaint);
            }
        }
    }
}
