/*
 * Draws 24 side-by-side rounded bars, one slot per array index, in equal-width columns separated
 * by a fixed gap. setData stores values in the fixed 24-slot array, with -1 marking a slot that
 * has no value. onMeasure sizes the view from the same bar-width formula that onDraw uses. onDraw
 * scales each value against the height inside the padding and picks one of four colors by
 * threshold. Missing slots are drawn as short placeholder bars in the default color.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.jyring.R;

import java.util.Arrays;

/**
 * Colors, gap and radius start at code defaults and can be overridden by layout attributes or by
 * the setters, each of which triggers a redraw.
 */
public class DataBarChart extends View {
    private final Paint paint;
    /**
     * Always length 24; each entry is either 0..100 or the -1 sentinel.
     */
    private int[] data;
    private float barInterval;
    private float cornerRadius;

    private int color1;
    private int color2;
    private int color3;
    private int color4;
    private int defaultColor;

    private final RectF rectF;

    public DataBarChart(Context context) {
        this(context, null);
    }

    public DataBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        data = new int[24];
        barInterval = 0;
        cornerRadius = 0;

        color1 = Color.parseColor("#4CAF50");
        color2 = Color.parseColor("#FFC107");
        color3 = Color.parseColor("#FF9800");
        color4 = Color.parseColor("#F44336");
        defaultColor = Color.GRAY;

        rectF = new RectF();

        init(context, attrs);
    }

    /**
     * Attributes are read by position in the styleable array, and the four colors and the default
     * color fall back to the values assigned in the constructor. The array is filled with -1 so
     * the first draw shows 24 placeholder bars.
     */
    private void init(Context context, AttributeSet attrs) {
        paint.setStyle(Paint.Style.FILL);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DataBarChart);
            barInterval = typedArray.getDimension(0, 0);
            cornerRadius = typedArray.getDimension(6, 0);
            color1 = typedArray.getColor(2, color1);
            color2 = typedArray.getColor(3, color2);
            color3 = typedArray.getColor(4, color3);
            color4 = typedArray.getColor(5, color4);
            defaultColor = typedArray.getColor(7, defaultColor);
            typedArray.recycle();
        }
        Arrays.fill(data, -1);
    }

    /**
     * The array is reset to -1 first, so a null or short input leaves the trailing slots empty,
     * and entries past index 23 are ignored. For example, {10, 150, -5} stores 10 at slot 0 and -1
     * at slots 1 and 2.
     */
    public void setData(int[] newData) {
        Arrays.fill(data, -1);
        if (newData != null) {
            int dataLength = Math.min(newData.length, 24);
            for (int i = 0; i < dataLength; i++) {
                int value = newData[i];
                if (value >= 0 && value <= 100) {
                    data[i] = value;
                } else {
                    data[i] = -1;
                }
            }
        }
        invalidate();
    }

    public void setColors(int color1, int color2, int color3, int color4) {
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        this.color4 = color4;
        invalidate();
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

    /**
     * requestLayout is needed because the measured height depends on bar width, and bar width
     * shrinks as the gap grows.
     */
    public void setBarInterval(float interval) {
        barInterval = interval;
        requestLayout();
        invalidate();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Without an exact size the view asks for 300dp, capped by the parent's limit.
            width = Math.min(widthSize, (int) dpToPx(300));
        } else {
            width = (int) dpToPx(300);
        }

        int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        int availableWidth = width - paddingHorizontal;
        float totalInterval = 23 * barInterval;
        // The 24 bars share whatever width the 23 gaps leave. With 240px available and a 0px gap,
        // each bar is 10px wide. A gap too large for the width makes this negative, so height24
        // falls back to the padding alone.
        float barWidth = availableWidth > 0 ? (availableWidth - totalInterval) / 24.0f : 0;
        // Preferred height is room for a 3-bar-wide placeholder plus vertical padding, rounded to
        // the nearest pixel. It is never below 100dp.
        int height24 = (int) (getPaddingTop() + getPaddingBottom() + barWidth * 3 + 0.5f);
        int minHeight = (int) dpToPx(100);
        height = Math.max(height24, minHeight);

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightSize, height);
        }

        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int availableWidth = width - paddingLeft - paddingRight;
        int availableHeight = height - paddingTop - paddingBottom;
        if (availableWidth <= 0 || availableHeight <= 0) {
            return;
        }

        float totalInterval = 23 * barInterval;
        // Must stay in step with the formula in onMeasure so the 24 bars plus gaps exactly fill
        // the inner width.
        float barWidth = (availableWidth - totalInterval) / 24.0f;
        if (barWidth <= 0) {
            return;
        }

        for (int i = 0; i < 24; i++) {
            int value = data[i];
            float barHeight;
            int color;

            if (value == -1) {
                // Placeholder height is three bar widths regardless of the view height. If that
                // exceeds the inner height, the top is clamped below.
                barHeight = barWidth * 3;
                color = defaultColor;
            } else {
                // A value of 50 in a 200px inner height gives a 100px bar. A value of 0 gives
                // height 0 and is skipped.
                barHeight = (value / 100.0f) * availableHeight;
                // Bands are inclusive at the top: 0–30, 31–60, 61–80, 81–100.
                if (value <= 30) {
                    color = color1;
                } else if (value <= 60) {
                    color = color2;
                } else if (value <= 80) {
                    color = color3;
                } else {
                    color = color4;
                }
            }

            if (barHeight <= 0) {
                continue;
            }

            paint.setColor(color);
            float left = paddingLeft + i * (barWidth + barInterval);
            float bottom = paddingTop + availableHeight;
            float right = left + barWidth;
            float top = bottom - barHeight;

            // Clamping keeps float rounding on the last bar, and tall placeholder bars, inside the
            // padded area.
            float clampedLeft = Math.max(left, paddingLeft);
            float clampedRight = Math.min(right, width - paddingRight);
            float clampedTop = Math.max(top, paddingTop);
            float clampedBottom = Math.min(bottom, height - paddingBottom);

            if (clampedLeft >= clampedRight || clampedTop >= clampedBottom) {
                continue;
            }

            rectF.set(clampedLeft, clampedTop, clampedRight, clampedBottom);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
    }

    private float dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return dp * density;
    }
}
