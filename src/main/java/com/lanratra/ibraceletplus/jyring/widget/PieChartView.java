/*
 * Draws a four-slice pie chart inside a rounded square background, and each slice's angle is its
 * value's share of the sum of all four. setData stores the values and recomputes the total,
 * setColors swaps the slice colours, and both request a redraw. onSizeChanged fits the largest
 * centred square into the padded view and insets the pie from it by the padding attribute.
 * onMeasure falls back to 300 px when the size is not fixed. Until setData is called, only the
 * background is drawn.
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

import java.util.ArrayList;
import java.util.List;

public class PieChartView extends View {

    // 기본 색상과 데이터
    private Paint backgroundPaint;
    private Paint piePaint;
    private int[] defaultColors = new int[]{
            Color.rgb(188, 206, 255), // 밝은 파랑
            Color.rgb(134, 177, 255), // 중간 파랑
            Color.rgb(82, 130, 255),  // 진한 파랑
            Color.rgb(253, 139, 6)    // 주황
    };
    private List<Float> data = new ArrayList<>();
    /**
     * Own copy of the defaults; setColors also clones its argument, so a caller editing its array
     * later does not alter the chart.
     */
    private int[] colors = defaultColors.clone();
    private float total = 0;

    // 배경과 영역 사각형
    private int backgroundColor = Color.LTGRAY;
    private RectF pieRect = new RectF();
    /**
     * Inset in pixels between the background square and the pie on each side; the second attribute
     * of the styleable can override it.
     */
    private float padding = 20f;
    private RectF backgroundRect = new RectF();

    public PieChartView(Context context) {
        super(context);
        init(null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // 속성(attrs)이 있으면 파싱
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PieChartView);
            // Indices 0 and 1 read the first two attributes of the styleable in declared order,
            // and missing attributes keep the field defaults.
            backgroundColor = a.getColor(0, backgroundColor);
            padding = a.getDimension(1, padding);
            a.recycle();
        }

        // 배경 페인트 설정
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // 파이 페인트 설정
        piePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        piePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 4개의 데이터 값 설정 (예: 77, 42, 77, 38)
     */
    public void setData(float val1, float val2, float val3, float val4) {
        data.clear();
        data.add(val1);
        data.add(val2);
        data.add(val3);
        data.add(val4);
        calculateTotal();
        invalidate();
    }

    /**
     * 4개의 데이터 값 설정 (리스트)
     */
    public void setData(List<Float> values) {
        // Any list whose size is not exactly four is rejected before clearing, so the previous
        // data stays intact when this throws.
        if (values.size() != 4) {
            throw new IllegalArgumentException("Data list must contain exactly 4 values.");
        }
        data.clear();
        data.addAll(values);
        calculateTotal();
        invalidate();
    }

    /**
     * 색상 배열 설정
     */
    public void setColors(int[] newColors) {
        // Same rule as the data; the accepted array is copied, so later edits by the caller have
        // no effect.
        if (newColors.length != 4) {
            throw new IllegalArgumentException("Colors array must contain exactly 4 colors.");
        }
        this.colors = newColors.clone();
        invalidate();
    }

    /**
     * 총합 계산
     */
    private void calculateTotal() {
        total = 0f;
        for (float value : data) {
            total += value;
        }
        // All-zero data would divide by zero; with the total forced to 1, every sweep becomes 0
        // and only the background shows.
        if (total == 0) {
            total = 1; // 0으로 나누는 것 방지
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 정사각형으로 유지
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());

        // Centres the square in the padded area: a 400 x 300 view without padding gives size 300,
        // left 50 and top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        float right = left + size;
        float bottom = top + size;

        // 배경 사각형 설정
        backgroundRect.set(left, top, right, bottom);

        // 파이 사각형 설정 (패딩 적용)
        float pieLeft = left + padding;
        float pieTop = top + padding;
        // Equals the square side less twice the padding, for example 300 - 40 = 260 with the
        // default 20.
        float pieSize = Math.min(right - padding - pieLeft, bottom - padding - pieTop);
        pieRect.set(pieLeft, pieTop, pieLeft + pieSize, pieTop + pieSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 배경 그리기 (라운드 사각형, radius는 원하는 대로 조절 가능)
        float cornerRadius = Math.min(backgroundRect.width(), backgroundRect.height()) * 0.1f;
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

        // 데이터 유효성 검사
        if (data.size() != 4) {
            return; // 데이터가 없거나 올바르지 않음
        }

        // Zero degrees in drawArc is three o'clock, and the slices follow clockwise.
        float currentStartAngle = 0f;

        // 각 섹션 그리기
        for (int i = 0; i < 4; i++) {
            // For data 77, 42, 77 and 38 the total is 234, so the first slice sweeps 77 / 234 *
            // 360 ≈ 118.5 degrees.
            float sweepAngle = (data.get(i) / total) * 360f;
            // colors always holds four entries, so the modulo leaves i unchanged.
            piePaint.setColor(colors[i % colors.length]);

            canvas.drawArc(pieRect, currentStartAngle, sweepAngle, true, piePaint);

            currentStartAngle += sweepAngle;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int defaultSize = 300; // 기본 크기 (px 단위)

        int width;
        int height;

        // Width 결정
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // AT_MOST uses the 300 px default unless the parent allows less.
            width = Math.min(defaultSize, widthSize);
        } else {
            width = defaultSize;
        }

        // Height 결정
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(defaultSize, heightSize);
        } else {
            height = defaultSize;
        }

        setMeasuredDimension(width, height);
    }
}
