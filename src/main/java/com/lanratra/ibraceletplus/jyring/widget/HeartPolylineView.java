/*
 * Plots a scrolling line of up to 120 heart rate values, right-aligned so that the newest point
 * sits at the right edge. setHeartValue widens the integer Y range. It then either appends the
 * value and starts HistogramAnimation, which grows the newest segment in from the previous value,
 * or, when the queue is full, starts AnimationTranslate. That animation slides the whole line left
 * by one point spacing, and its end listener drops the oldest value, appends the pending one and
 * starts the grow animation. onDraw reads the queue, the animated value in aniheart, the slide
 * offset and doTranslate, and draws the axes, grid, labels and path.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

/**
 * @desc : 心率折线图
 */

public class HeartPolylineView extends View {

    private Paint paint;
    private Paint paintText;
    private Paint paintLine, dotPaint;

    /**
     * Margin in pixels around the plot area: the bottom axis sits at Phight - padding, the top
     * grid line at y = padding, and both horizontal lines start at padding * 3 / 2 + mTextWidth.
     */
    private int padding = 40;
    /**
     * Horizontal pixels between neighbouring points. The initial 30 holds only until the first
     * onDraw recomputes it, and both animations read whatever value the last draw left here.
     */
    private int pointPadding = 30;

    private Resources res;
    private int Phight;
    private int pWidth;
    private Queue<Float> heart = new LinkedList<>();        //存放心率值的队列
    /**
     * Holds at most one value: the in-between value of the newest point while HistogramAnimation
     * runs, which is drawn in place of the last queue entry.
     */
    private Queue<Float> aniheart = new LinkedList<>();
    private HistogramAnimation animation;
    private AnimationTranslate animationTranslate;
    private float ani_coordinate_X = 0;                    //折线段动画过程中的X坐标

    private float translateDistance = 0;

    /**
     * 1000 and -1000 act as unset markers. setHeartValue reseeds a bound outright while it still
     * holds its marker, and onDraw draws the grid only when neither bound does.
     */
    private float MaxHeart = 1000;                        //所有心率中的最大值
    private float MinHeart = -1000;                        //所有心率中的最小值

    /**
     * Newest accepted value, kept here because, when the queue is full, it is appended only after
     * the slide animation ends.
     */
    private float addHeart = 0;

    /**
     * True while AnimationTranslate is mid-run; onDraw then draws every queued point shifted left
     * instead of animating the last one.
     */
    private boolean doTranslate = false;

    private float heartTranslatePoll = 0;                //平移后 出队心率值的Y坐标

    private int mTextWidth;

    private String TAG = getClass().getSimpleName();


    private int maxPointPerScreen = 120;            // 一屏最多120个点

    public HeartPolylineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        animation = new HistogramAnimation();
        animation.setDuration(800);

        animationTranslate = new AnimationTranslate();
        animationTranslate.setDuration(500);
        animationTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Maps the head value, which is about to be removed, with the same Y formula as
                // onDraw; it is read before poll so that the queue still holds it.
                float yZoom = (Float.valueOf(heart.toArray()[0].toString()) - MinHeart) / (MaxHeart - MinHeart);
                heartTranslatePoll = (int) (padding + (Phight - padding * 2) * (1 - yZoom));
                // Cleared before the queue changes so that later frames take the normal branch,
                // where the appended value grows in through HistogramAnimation.
                doTranslate = false;
                // 先出队 再添加到队列尾部
                heart.poll();
                heart.offer(addHeart);
                startAnimation(HeartPolylineView.this.animation);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        res = getResources();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setColor(res.getColor(R.color.home_temp_text));

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeWidth(3);
        dotPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        dotPaint.setColor(res.getColor(R.color.home_temp_grid));


        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setTextSize(35);
        paintText.setColor(res.getColor(R.color.home_temp_text));
        paintText.setStrokeWidth(2);

        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setColor(res.getColor(R.color.home_temp_line));
        paintLine.setStrokeWidth(5);
        paintLine.setStyle(Paint.Style.STROKE);

        // Left margin reserved for the Y labels: three digits measured with paintText, once at init.
        mTextWidth = getTextWidth(paintText, "000");

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String TAG = this.TAG;

        Phight = this.getHeight();
        pWidth = this.getWidth();
        // Spreads 120 slots across the width using integer division. For example, width 1080,
        // padding 40 and mTextWidth 60 give (1080 - 100 + 60) / 120 = 8 pixels.
        pointPadding = (pWidth - padding * 5 / 2 + mTextWidth) / maxPointPerScreen;     //x 轴每个点的间距

        Log.d(TAG, String.format("onDraw -----------------------------------------------------------"));
        //横坐标线
        //实线
        canvas.drawLine(padding * 3 / 2 + mTextWidth, Phight - padding, pWidth - padding, Phight - padding, paint);

        //纵坐标
        canvas.drawText("" + (int) MinHeart, padding, Phight - padding, paintText);

        // Before any value arrives, both bounds hold their markers, so only the 1000 and -1000 end
        // labels are drawn. After that, one dashed line and one label are drawn for each whole
        // number strictly between MinHeart and MaxHeart.
        if (MaxHeart < 1000 && MinHeart > -1000) {
            int num = (int) (MaxHeart - MinHeart);
            for (int i = 1; i <= (int) (MaxHeart - MinHeart) - 1; i++) {

                // Spaces the grid lines evenly down from the top line. With MaxHeart 73, MinHeart
                // 71 and height 400, num is 2, and the single line at i = 1 lands at y = 40 + 320
                // * 1 / 2 = 200, labelled 72.
                int y = padding + (Phight - padding * 2) * i / num;
                canvas.drawLine(padding * 3 / 2 + mTextWidth, y, pWidth - padding, y, dotPaint);
                canvas.drawText("" + (int) (MaxHeart - i), padding, (float) (y), paintText);

            }
        }

        //横坐标线的最上边
        canvas.drawLine(padding * 3 / 2 + mTextWidth, padding, pWidth - padding, padding, dotPaint);
        //y坐标轴中的最大值
        canvas.drawText("" + (int) MaxHeart, padding, padding, paintText);

        /*数据开始时间*/
        long ts = new Date().getTime() / 1000;
        // Each second elapsed in the current minute moves the minute labels one point spacing
        // left. At 15 seconds, the label for the start of the minute is drawn at padding + 105 *
        // pointPadding.
        long seconds = ts % 60;

        /*格子右侧*/
        float ts_x = padding
                + (maxPointPerScreen - seconds) * pointPadding;
        float ts_y = Phight - (int) (padding * 0.25);
        canvas.drawText(DateUtil.getDateHM(new Date((ts - seconds) * 1000)), ts_x, ts_y, paintText);

        /*格子左侧*/
        ts_x = padding +
               (maxPointPerScreen - seconds - 60) * pointPadding;
        // The previous minute's label sits 60 spacings further left, at padding + 45 *
        // pointPadding in the same example.
        canvas.drawText(DateUtil.getDateHM(new Date((ts - seconds - 60) * 1000)), ts_x, ts_y, paintText);

        if (heart.size() > 0) {
            // Empty slots on the left are skipped so that the series is right-aligned. With 10
            // values, px is 110 and the first point lands 111 spacings right of padding * 2 +
            // mTextWidth.
            int px = maxPointPerScreen - heart.size() ;
            int coordinate_X = padding * 2 + mTextWidth + px * pointPadding;                //折线段X坐标
            int coordinate_Y;                //折线段Y坐标
            // Starts at the axis origin, but is read only after the first point has been placed
            // with moveTo.
            int old_X = padding * 3 / 2 + mTextWidth;                                    //起始点X坐标（前一个点）
            int old_Y = Phight - padding;                                                //起始点y坐标（前一个点）
            Path path = new Path();
            Object[] heartto = heart.toArray();

            if (!doTranslate) {                                                            //未移动 不需要计算最后一个点

                // While not sliding, the newest value is drawn from the animated value in aniheart.
                // The path is drawn only once HistogramAnimation has filled aniheart.
                for (int i = 0; i < heart.size() - 1; i++) {

                    coordinate_X += pointPadding;
                    // Maps MaxHeart to y = padding and MinHeart to y = Phight - padding. With
                    // bounds 71..73 and height 400, a value of 72 gives yZoom 0.5 and y = 200.
                    float yZoom = (Float.valueOf(heartto[i].toString()) - MinHeart) / (MaxHeart - MinHeart);
                    coordinate_Y = (int) (padding + (Phight - padding * 2) * (1 - yZoom));
                    if (i >= 1) {
                        // Because the control point is the midpoint of the previous and current
                        // points, each segment is drawn as a straight line.
                        path.quadTo((old_X + coordinate_X) / 2.0f, (old_Y + coordinate_Y) / 2.0f, coordinate_X, coordinate_Y);
                    } else {
                        path.moveTo(coordinate_X, coordinate_Y);
                    }
                    old_X = coordinate_X;
                    old_Y = coordinate_Y;
                }
                if (aniheart.size() != 0) {
                    float aniZoom = (aniheart.peek() - MinHeart) / (MaxHeart - MinHeart);
                    float aniY = padding + (Phight - padding * 2) * (1 - aniZoom);
                    // The newest point's X runs from the previous point's X to one spacing past it
                    // as ani_coordinate_X grows from 0 to pointPadding.
                    float aniX = coordinate_X + ani_coordinate_X;
                    // With a single queued value the path holds only a moveTo, so nothing is
                    // visible until a second value arrives.
                    if (heart.size() > 1) {
                        path.quadTo((old_X + aniX) / 2.0f, (old_Y + aniY) / 2.0f, aniX, aniY);
                    } else {
                        path.moveTo(aniX, aniY);
                    }
                    canvas.drawPath(path, paintLine);
                }
            } else {                        //移动时刻    有头无尾
                // Draws every queued point, including the newest, and subtracts translateDistance
                // from the first X. Since each later X builds on that one, the whole line slides
                // left by up to one spacing.
                for (int i = 0; i < heart.size(); i++) {
                    if (i == 0) {
                        coordinate_X += pointPadding;
                        coordinate_X = (int) (coordinate_X - translateDistance);
                    } else {
                        coordinate_X += pointPadding;
                    }
                    float yZoom = (Float.valueOf(heartto[i].toString()) - MinHeart) / (MaxHeart - MinHeart);
                    coordinate_Y = (int) (padding + (Phight - padding * 2) * (1 - yZoom));
                    if (i >= 1) {
                        path.quadTo((old_X + coordinate_X) / 2.0f, (old_Y + coordinate_Y) / 2.0f, coordinate_X, coordinate_Y);
                    } else {
                        path.moveTo(coordinate_X, coordinate_Y);
                    }
                    old_X = coordinate_X;
                    old_Y = coordinate_Y;
                }
                canvas.drawPath(path, paintLine);
            }

        }

    }

    /**
     * Overwrites the upper bound. Any value below 1000 stops setHeartValue from treating it as
     * unset, so later values raise it only when they exceed it.
     */
    public void setHeartParameter(int maxHeart) {
        this.MaxHeart = maxHeart;
    }

    /**
     * Restores both markers and empties the queue, so the next value reseeds both bounds.
     */
    public void resetData() {
        this.MaxHeart = 1000;
        this.MinHeart = -1000;
        this.heart.clear();
    }

    public void setHeartValue(float heartValue) {

        // Values outside -327..327 are dropped without touching the bounds or the queue.
        if (heartValue > 327 || heartValue < -327) return;

        // A bound that still holds its marker is reseeded; otherwise it only moves outward.
        // Starting unset, 72.6 gives MaxHeart 73 and MinHeart 71, and a later 80.2 raises MaxHeart
        // to 81.
        if (MaxHeart == 1000 || heartValue > MaxHeart) {
            MaxHeart = (int) heartValue + 1;
        }
        if (MinHeart == -1000 || heartValue < MinHeart) {
            MinHeart = (int) heartValue - 1;
        }

        this.addHeart = heartValue;

        if (heartValue > MaxHeart) heartValue = MaxHeart;

        // 心率图显满了 就执行平移动画
        if (heart.size() == maxPointPerScreen) {
            // Full queue: the value waits in addHeart, and the slide animation's end listener
            // appends it after removing the oldest value.
            this.startAnimation(animationTranslate);
        } else {
            this.heart.offer(heartValue);
            startAnimation(HeartPolylineView.this.animation);
        }


    }


    //计算文本宽度
    private int getTextWidth(Paint paint, String str) {
        // Sums the width of each character, rounded up to a whole pixel; null or empty text gives
        // 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Grows the newest segment. On each frame it takes the start value from the queue's
     * second-to-last entry, stores one interpolated value in aniheart along with a matching X
     * offset, and redraws.
     */
    private class HistogramAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);


            if (heart.size() < 1) return;
            Object[] heartto = heart.toArray();
            float old = 0;
            // A lone value animates up from 0.
            if (heart.size() == 1) {
                old = 0;
            } else {
                old = Float.valueOf(heartto[heart.size() - 2].toString());
            }
            float now = Float.valueOf(heartto[heart.size() - 1].toString());


            // Both branches give old + (now - old) * t. Going from 70 to 80 at t = 0.5, aniheart
            // holds 75 and ani_coordinate_X is pointPadding / 2.
            if (interpolatedTime < 1.0f) {
                //运动没结束
                aniheart.clear();
                if (now > old) {
                    float s = (now - old) * interpolatedTime;
                    aniheart.offer(old + s);
                } else {
                    float s = (old - now) * interpolatedTime;
                    aniheart.offer(old - s);
                }
                ani_coordinate_X = pointPadding * interpolatedTime;
            } else {
                //运动结束
                aniheart.clear();
                // The last frame pins the exact value and a full spacing, so the point comes to
                // rest at the X it keeps once it is no longer the newest.
                aniheart.offer(now * 1.0f);
                ani_coordinate_X = pointPadding * 1.0f;
            }
            invalidate();
        }
    }

    /**
     * Slides the line left by one spacing over 500 ms, setting translateDistance and doTranslate
     * on each frame.
     */
    private class AnimationTranslate extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // The frame at t = 1 is not drawn here; onAnimationEnd then clears doTranslate and
            // updates the queue.
            if (interpolatedTime < 1.0f) {
                doTranslate = true;
                translateDistance = pointPadding * interpolatedTime;

                invalidate();
            }
        }
    }

}
