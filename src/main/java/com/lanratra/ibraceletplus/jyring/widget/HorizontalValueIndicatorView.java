/*
 * Draws a horizontal bar of four colour bands (30, 30, 20 and 20 percent of its width), clipped to
 * rounded corners and separated by thin lines, with a pointer above it marking currentValue within
 * 0..100. init reads colours, sizes and the starting value from XML and builds the paints.
 * onMeasure asks for room for the bar plus a pointer strip above it. onDraw computes the bar
 * rectangle and passes it to drawColorBar and then drawPointer. The pointer is the supplied
 * drawable when one is set, otherwise a filled downward triangle.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanratra.ibraceletplus.jyring.R;

/**
 * @desc :
 * 数值指示器
 */
public class HorizontalValueIndicatorView extends View {

    public HorizontalValueIndicatorView(Context context) {
        super(context);
        init(null);
    }

    public HorizontalValueIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HorizontalValueIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    // 颜色
    private int color1 = Color.rgb(0xbc, 0xce, 0xff); // 浅蓝
    private int color2 = Color.rgb(0x86, 0xb1, 0xff); // 中蓝
    private int color3 = Color.rgb(0x52, 0x82, 0xff); // 深蓝
    private int color4 = Color.rgb(0xfd, 0x8b, 0x06); // 橙色

    // 分割线颜色：使用白色
    private int splitLineColor = Color.WHITE; // 白色

    private int defaultPointerColor = Color.BLACK;

    private Drawable pointerDrawable; // 三角形指示图标

    private float cornerRadius = 10; // 圆角半径

    private float pointerSize = 30;

    // 各色块宽度比例
    private final float[] ratios = {0.3f, 0.3f, 0.2f, 0.2f};

    // 当前值（0~100）
    private float currentValue = 50;
    private float maxValue = 100f;
    private float minValue = 0f;

    private float barHeight = 20; // 默认高度
    private Paint barPaint;       // 画笔
    private Paint pointerPaint;   // 指针画笔
    private Paint splitPaint;

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by raw index into the styleable array, so these numbers must
            // match the order of its attributes; any attribute not given keeps the field's
            // default.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalValueIndicatorView);
            color1 = a.getColor(1, color1);
            color2 = a.getColor(2, color2);
            color3 = a.getColor(3, color3);
            color4 = a.getColor(4, color4);
            splitLineColor = a.getColor(10, splitLineColor);
            defaultPointerColor = a.getColor(7, defaultPointerColor);
            pointerDrawable = a.getDrawable(8);
            barHeight = a.getDimension(0, barHeight);
            pointerSize = a.getDimension(9, pointerSize);
            cornerRadius = a.getDimension(5, cornerRadius);
            currentValue = a.getFloat(6, currentValue);
            a.recycle();
        }

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        splitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        splitPaint.setColor(splitLineColor);
        splitPaint.setStrokeWidth(3);

        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setColor(defaultPointerColor);
        pointerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置当前值
     */
    public void setCurrentValue(float value) {
        // Clamps the value to minValue..maxValue before redrawing, so 120 is shown as 100 and -5
        // as 0.
        if (value < minValue) {
            value = minValue;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        this.currentValue = value;
        invalidate();
    }

    public float getCurrentValue() {
        return currentValue;
    }

    /**
     * 设置指示图标
     */
    public void setPointerDrawable(Drawable drawable) {
        this.pointerDrawable = drawable;
        invalidate();
    }


    /**
     * Adds nothing to ViewGroup.LayoutParams; the constructor only forwards the context and the
     * XML attributes.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * {@inheritDoc}
         *
         * @param c
         * @param attrs
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

        }
    }

    /**
     * 测定自身大小
     *
     * @param widthMeasureSpec  父控件传递来的参数
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 600 px of width, and for just enough height to fit the bar, the pointer strip,
        // the vertical padding and 10 px more: with the defaults and zero padding that is 20 + 30
        // + 10 = 60 px.
        int desiredWidth = 600; // 默认宽度
        int desiredHeight = (int) (barHeight + pointerSize + getPaddingTop() + getPaddingBottom() + 10);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        // EXACTLY takes the parent's size, AT_MOST caps the desired size at the limit, and
        // UNSPECIFIED takes the desired size; height below follows the same rule.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(desiredWidth, widthSize);
        } else {
            width = desiredWidth;
        }

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(desiredHeight, heightSize);
        } else {
            height = desiredHeight;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 渲染由onMeasure设定的宽度和高度
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the bar a further 10 px inside the horizontal padding on each side.
        float paddingLR = 10;

        float left = getPaddingLeft() + paddingLR;
        float right = getWidth() - getPaddingRight() - paddingLR;
        // Leaves a strip of pointerSize height above the bar for the pointer.
        float barTop = getPaddingTop() + pointerSize;
        float barBottom = barTop + barHeight;

        drawColorBar(canvas, left, right, barTop, barBottom);
        drawPointer(canvas, left, right, barTop);
    }

    //  绘制彩色圆角条形区域（支持圆角裁切）
    private void drawColorBar(Canvas canvas, float left, float right, float top, float bottom) {
        float width = right - left;

        // 定义 圆角路径
        Path clipPath = new Path();
        RectF rect = new RectF(left, top, right, bottom);
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);

        // 设置剪切区域
        canvas.save();
        canvas.clipPath(clipPath);

        // 绘制每个区块   color1 占 3/10 区域
        float part1 = width * ratios[0];
        float part2 = width * ratios[1];
        float part3 = width * ratios[2];
        float part4 = width * ratios[3];

        float x1 = left + part1;
        float x2 = x1 + part2;
        float x3 = x2 + part3;

        barPaint.setColor(color1);
        canvas.drawRect(left, top, x1, bottom, barPaint);

        barPaint.setColor(color2);
        canvas.drawRect(x1, top, x2, bottom, barPaint);

        barPaint.setColor(color3);
        canvas.drawRect(x2, top, x3, bottom, barPaint);

        barPaint.setColor(color4);
        canvas.drawRect(x3, top, right, bottom, barPaint);

        // 添加白色分割线
        canvas.drawLine(x1, top, x1, bottom, splitPaint);
        canvas.drawLine(x2, top, x2, bottom, splitPaint);
        canvas.drawLine(x3, top, x3, bottom, splitPaint);

        // 恢复画布
        canvas.restore();
    }

    /**
     * 绘制指示图标或三角形指针
     */
    private void drawPointer(Canvas canvas, float left, float right, float top) {
        // Maps the value linearly across the bar, so 50 on 0..100 puts the pointer at the bar's
        // midpoint.
        float ratio = (currentValue - minValue) / (maxValue - minValue);
        float pointerX = left + ratio * (right - left);
        float pointerY = top - 5; // 三角形悬浮在条形图上方

        if (pointerDrawable != null) {     // 使用图标作为指针
            int w = pointerDrawable.getIntrinsicWidth();
            int h = pointerDrawable.getIntrinsicHeight();
            // With pointerSize set, the drawable is forced to pointerSize wide and its height is
            // scaled by the same factor to keep its shape. A 40 x 20 drawable with pointerSize 30
            // becomes 30 x 15.
            if (pointerSize > 0) {
                // 没有 intrinsic 尺寸时按 pointerSize 计算，按宽度等比缩放
                w = w > 0 ? w : (int) pointerSize;
                h = h > 0 ? h : (int) pointerSize;
                float scale = pointerSize / w;
                w = (int) pointerSize;
                h = (int) (h * scale);
            } else {
                // 默认尺寸（如果没设置 intrinsic）
                w = w > 0 ? w : 30;
                h = h > 0 ? h : 30;
            }

            // Centres the drawable on pointerX with its bottom edge at pointerY, 5 px above the
            // bar.
            int left1 = (int) (pointerX - w / 2f);
            int top1 = (int) (pointerY - h);
            pointerDrawable.setBounds(left1, top1, left1 + w, (int) pointerY);
            pointerDrawable.draw(canvas);
        } else {    // 使用默认颜色填充的三角形
            Path trianglePath = new Path();
            // The triangle's base is pointerSize wide and lies pointerSize above the tip at
            // pointerY.
            float halfSize = pointerSize / 2f;

            // 三角形顶点：尖端朝下
            trianglePath.moveTo(pointerX, pointerY);
            trianglePath.lineTo(pointerX - halfSize, pointerY - pointerSize);
            trianglePath.lineTo(pointerX + halfSize, pointerY - pointerSize);
            trianglePath.close();

            canvas.drawPath(trianglePath, pointerPaint);
        }
    }
}
