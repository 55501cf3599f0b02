/*
 * Draws 24 vertical bars side by side inside the view's padding, each bar's height proportional to
 * its value, clamped to 100, against the padded height. onSizeChanged computes bar width, gap and
 * usable height, which stay 0 until the first layout, and onDraw walks the value list placing each
 * bar from the left padding. A zero value, or a bar shorter than its own width, is drawn as a dot
 * of bar width resting on the bottom edge; taller bars are rounded at both ends. The public
 * setters replace or change values and call invalidate to redraw.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class VerticalBarChart extends View {
    // 默认配置
    private static final int DEFAULT_BAR_COUNT = 24;
    private static final int DEFAULT_BAR_COLOR = Color.RED;
    private static final int DEFAULT_MAX_VALUE = 100;
    private static final float DEFAULT_BAR_SPACING_RATIO = 0.3f;

    // UI组件
    private Paint barPaint;

    // 数据
    private List<Integer> dataValues;

    // 尺寸计算
    private float barWidth;
    private float barSpacing;
    private float availableHeight;

    // 构造函数
    public VerticalBarChart(Context context) {
        super(context);
        init();
    }

    public VerticalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化方法
    private void init() {
        // 初始化画笔
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(DEFAULT_BAR_COLOR);
        barPaint.setStyle(Paint.Style.FILL);

        // 初始化数据
        dataValues = new ArrayList<>();
        for (int i = 0; i < DEFAULT_BAR_COUNT; i++) {
            dataValues.add(0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateDimensions();
    }

    // 计算尺寸参数
    private void calculateDimensions() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // 计算可用高度
        availableHeight = viewHeight - getPaddingTop() - getPaddingBottom();

        // 计算柱子宽度和间距
        float availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        // The 24 bars and 23 gaps of 0.3 bar width fill the padded width exactly: 600px gives 600
        // / 30.9 ≈ 19.4px bars and ≈ 5.8px gaps.
        barWidth = availableWidth / (DEFAULT_BAR_COUNT + (DEFAULT_BAR_COUNT - 1) * DEFAULT_BAR_SPACING_RATIO);
        barSpacing = barWidth * DEFAULT_BAR_SPACING_RATIO;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (dataValues.isEmpty()) {
            return;
        }

        // 绘制柱状图
        float startX = getPaddingLeft();

        for (int i = 0; i < dataValues.size(); i++) {
            int value = dataValues.get(i);
            // Bar i starts at the left padding plus i steps of bar width plus gap.
            drawBar(canvas, i * (barWidth + barSpacing) + startX, value, i);
        }
    }

    // 绘制单根柱子
    private void drawBar(Canvas canvas, float left, int value, int position) {
        // 计算柱子顶部和底部
        float barTop = calculateBarTop(value);
        float barBottom = getHeight() - getPaddingBottom();

        if (value == 0){
            //从中心位置画一个和bar宽度一样的圆
            canvas.drawCircle(left + barWidth / 2, barBottom - barWidth / 2, barWidth / 2, barPaint);
        }else {
            drawRoundedBar(canvas, left, barTop, barBottom);
        }
    }

    // 绘制带圆角的柱子
    private void drawRoundedBar(Canvas canvas, float left, float top, float bottom) {
        float right = left + barWidth;

        //判断top和bottom过于接近的情况，避免绘制异常
        if (bottom - top < barWidth) {
            //绘制圆形
            canvas.drawCircle(left + barWidth / 2, bottom - barWidth / 2, barWidth / 2, barPaint);
            return;
        }
        float cornerRadius = barWidth / 2;

        // 绘制圆角矩形
        RectF rect = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, barPaint);

        // 填充两端圆角之间的矩形部分
        Path path = new Path();
        path.moveTo(left, top + cornerRadius);
        path.lineTo(left, bottom - cornerRadius);
        path.lineTo(right, bottom - cornerRadius);
        path.lineTo(right, top + cornerRadius);
        path.close();

        canvas.drawPath(path, barPaint);
    }

    // 计算柱子顶部Y坐标
    private float calculateBarTop(int value) {
        // Example: value 50 with 200px usable height gives top = paddingTop + 100. Only the upper
        // bound is clamped; a negative value from setData makes bottom - top negative, so
        // drawRoundedBar draws the circle.
        float heightRatio = (float) Math.min(value, DEFAULT_MAX_VALUE) / 100f;
        float barHeight = heightRatio * availableHeight;
        return getPaddingTop() + (availableHeight - barHeight);
    }

    // 公共方法：设置所有数据
    public void setData(List<Integer> data) {
        // Null, or any list whose size is not 24, is ignored and the old data kept; the list is
        // copied, so later changes by the caller do not reach the chart.
        if (data != null && data.size() == DEFAULT_BAR_COUNT) {
            this.dataValues = new ArrayList<>(data);
            invalidate(); // 触发重绘
        }
    }

    // 公共方法：设置单个柱子数据
    public void setDataAt(int index, int value) {
        // An index or value out of range leaves the data unchanged without redrawing.
        if (index >= 0 && index < DEFAULT_BAR_COUNT &&
                value >= 0 && value <= DEFAULT_MAX_VALUE) {
            dataValues.set(index, value);
            invalidate(); // 触发重绘
        }
    }

    // 公共方法：更新柱子颜色
    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate(); // 触发重绘
    }

    // 获取当前数据
    public List<Integer> getData() {
        // Returns a copy, so edits to it do not change the chart.
        return new ArrayList<>(dataValues);
    }

    // 重置数据
    public void clearData() {
        for (int i = 0; i < dataValues.size(); i++) {
            dataValues.set(i, 0);
        }
        invalidate();
    }

    // 随机生成测试数据
    public void setRandomData() {
        for (int i = 0; i < dataValues.size(); i++) {
            // Math.random() * 101 truncates to an integer from 0 to 100 inclusive.
            dataValues.set(i, (int)(Math.random() * 101));
        }
        invalidate();
    }
}
