/*
 * Draws a sleep summary as three filled pie wedges around the view's centre, on circles of
 * shrinking radius, with sweep angles in degrees taken from setProgress. setProgress stores the
 * targets and starts a one-second ValueAnimator. Its listener blends each start level toward its
 * target, stores the result in mProgressTemp and mProgressTemp2, and posts a redraw, and onDraw
 * reads mProgressTemp for the first wedge. Style attributes must be read before initPaint runs,
 * because each paint takes its colour and width from those fields. Only the two-argument
 * constructor exists, so the view is always built with an AttributeSet.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.util.ViewUtil;

/**
 * 圆形进度条控件
 */
public class SleepPieView extends View {

    private String TAG = "SleepPieView";

    private Paint mRingPaint;       // 外部快速睡眠的外环(粗)
    private Paint mProgressPaint;   // 外部快速睡眠的进度条(细)

    private Paint mOuterRingPaint1; // 内环脑活动进度条
    private Paint mOuterRingPaint2; // 内环身体慢慢进入静息的进度条
    private Paint mOuterRingPaint3; // 内环睡觉开启后基本静置身体的进度条

    private float mRadius;          // 外部快速睡眠部分圆的半径
    private int mRingColor;          // 环的颜色

    private float mStrokeWidth;      // 外环的线条宽度

    private int mOuterRingColor1;    // 内环脑活动部分的颜色
    private int mOuterRingColor2;    // 内环身体慢慢进入静息部分的颜色
    private int mOuterRingColor3;    // 内环睡觉后基本静置身体的颜色

    private float mOuterStrokeWidth;    //内环内部动态数据线条的宽度

    /**
     * Start, target and currently shown sweep of the first wedge; the animator moves mProgressTemp
     * from mProgressPre toward mProgressNext.
     */
    private float mProgressPre = 0;
    private float mProgressNext = 0;
    private float mProgressTemp = 0;

    /**
     * mProgress3 is the outer wedge's sweep and also where the smallest wedge starts; mProgress4
     * is the smallest wedge's sweep. Neither is animated.
     */
    private float mProgress3 = 0;
    private float mProgress4 = 0;

    /**
     * Second channel, blended by the same listener in the same way as the first.
     */
    private float mProgressPre2 = 0;
    private float mProgressNext2 = 0;
    private float mProgressTemp2 = 0;
    private int mStart = 0;
    private String mCount = "";

    private Context context;

    /**
     * Given in dp here and converted to pixels in initAttrs.
     */
    private int padding = 1;

    private ValueAnimator valueAnimator;

    // 构造
    public SleepPieView(Context context, AttributeSet attrs){
        super(context, attrs);
        initAttrs(context, attrs);
        initPaint();
    }

    private void initAttrs(Context context, AttributeSet attrs){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SleepPieView, 0, 0);

        //第一个为 R.styleable.SleepPieView 中的属性下标，第二个为默认值
        this.context = context;
        // Defaults are a 96dp radius, an 8dp ring width and an 18dp inset width when the attribute
        // is absent.
        mRadius = typedArray.getDimension(6, ViewUtil.dp2px(context, 96));
        mRingColor = typedArray.getColor(8, Color.WHITE);
        mStrokeWidth = typedArray.getDimension(9,ViewUtil.dp2px(context, 8));

        mOuterRingColor1 = typedArray.getColor(2, Color.WHITE);
        mOuterRingColor2 = typedArray.getColor(3, Color.WHITE);
        mOuterRingColor3 = typedArray.getColor(4, Color.WHITE);
        mOuterStrokeWidth = typedArray.getDimension(5,ViewUtil.dp2px(context, 18));
        typedArray.recycle();

        // Replaces the 1dp value with its pixel size; the ring paint is widened by twice this
        // amount.
        padding = ViewUtil.dp2px(context, padding);

        valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value runs from 0 to 1; with mProgressPre 30 and mProgressNext 90,
                // a rate of 0.5 gives a shown sweep of 60.
                float rate = Float.parseFloat(animation.getAnimatedValue().toString());
                mProgressTemp = mProgressPre + (mProgressNext - mProgressPre) * rate;
                mProgressTemp2 = mProgressPre2 + (mProgressNext2 - mProgressPre2) * rate;
                postInvalidate();
                // Once the truncated shown value reaches the target's integer part, the start is
                // moved to the target, so later frames of this run hold the target.
                if ((int) mProgressTemp == (int) mProgressNext) {
                    mProgressPre = mProgressNext;
                }
                if ((int) mProgressTemp2 == (int) mProgressNext2) {
                    mProgressPre2 = mProgressNext2;
                }
            }
        });
    }

    // 初始化画笔
    private void initPaint(){

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        // 画笔类型(空心)
        mRingPaint.setStyle(Paint.Style.STROKE);
        // 画笔宽度
        mRingPaint.setStrokeWidth(mStrokeWidth+padding*2);

        // 圆形画笔
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
         // blur:画笔的阴影效果, dx&dy:阴影在x,y轴的位置, color:阴影的颜色
        mRingPaint.setShadowLayer(8, 0, 0, Color.WHITE);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(mOuterRingColor1);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mOuterStrokeWidth);

        mOuterRingPaint1 = new Paint();
        mOuterRingPaint1.setAntiAlias(true);
        mOuterRingPaint1.setColor(mOuterRingColor1);
        mOuterRingPaint1.setStyle(Paint.Style.FILL);
        mOuterRingPaint1.setStrokeWidth(mOuterStrokeWidth);

        mOuterRingPaint2 = new Paint();
        mOuterRingPaint2.setAntiAlias(true);
        mOuterRingPaint2.setColor(mOuterRingColor2);
        mOuterRingPaint2.setStyle(Paint.Style.FILL);
        mOuterRingPaint2.setStrokeWidth(mOuterStrokeWidth);

        mOuterRingPaint3 = new Paint();
        mOuterRingPaint3.setAntiAlias(true);
        mOuterRingPaint3.setColor(mOuterRingColor3);
        mOuterRingPaint3.setStyle(Paint.Style.FILL);
        mOuterRingPaint3.setStrokeWidth(mOuterStrokeWidth);
    }

    //绘制画布
    private void drawArcPoint(Canvas canvas, float radius, float start, float progress, Paint paint){
        // Bounds of a circle of the given radius around the view centre.
        int xCenter = getWidth()/2;
        int yCenter = getHeight()/2;

        RectF oval = new RectF(); // RectF对象

        oval.left = (xCenter-radius);  // 左边
        oval.top = (yCenter-radius);   // 上边
        oval.right = (xCenter+radius); // 右边
        oval.bottom = (yCenter+radius);// 下边

        // With the -90 shift a start of 90 begins at 3 o'clock; useCenter false strokes an open
        // arc rather than a wedge.
        canvas.drawArc(oval, start - 90, progress, false, paint);  // 从12点方向开始绘制圆弧
    }
    /**
     * 画图
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //画布
        int xCenter = getWidth() / 2;
        int yCenter = getHeight() / 2;

        // The outer wedge uses the full mRadius and the next two are inset by one and two
        // mOuterStrokeWidth, so with defaults the radii are 96, 78 and 60 dp.
        RectF out = new RectF(); // 外部最大扇形RectF对象
        out.left = (xCenter - mRadius);
        out.top = (yCenter - mRadius);
        out.right = (xCenter + mRadius);
        out.bottom = (yCenter + mRadius);

         RectF oval = new RectF(); // 脑活动扇形RectF对象
          oval.left = (xCenter - mRadius + mOuterStrokeWidth);
          oval.top = (yCenter - mRadius + mOuterStrokeWidth);
          oval.right = (xCenter + mRadius - mOuterStrokeWidth);
          oval.bottom = (yCenter + mRadius - mOuterStrokeWidth);

        RectF oval2 = new RectF(); // 身体慢慢进入静息扇形RectF对象
          oval2.left = (xCenter - mRadius + 2 * mOuterStrokeWidth);
          oval2.top = (yCenter - mRadius + 2 * mOuterStrokeWidth);
          oval2.right = (xCenter + mRadius - 2 * mOuterStrokeWidth);
          oval2.bottom = (yCenter + mRadius - 2 * mOuterStrokeWidth);

        // The first wedge reads the interpolated value; the other wedges read their targets directly.
        float jompProgress = mProgressTemp;
        float Progress3 = mProgress3;
        float Progress4 = mProgress4;
        // The start angle is minus the sweep, so the wedge ends at 3 o'clock: a sweep of 90 covers
        // 12 to 3 o'clock.
        canvas.drawArc(oval, (float) (0 * (Math.PI / 180) - jompProgress), jompProgress, true, mOuterRingPaint1);
        // The smallest wedge begins where the outer one ends: with mProgress3 120 and mProgress4
        // 60 it spans 120° to 180° clockwise from 3 o'clock, while the outer wedge covers 0° to
        // 120°.
        canvas.drawArc(oval2, (float) (0 * (Math.PI / 180) + Progress3), Progress4, true, mOuterRingPaint2);
        canvas.drawArc(out, (float) (0 * (Math.PI / 180)), Progress3, true, mOuterRingPaint3);
    }

    /**
     * Stores count in mCount and reruns the animation from the shown first-wedge level toward the
     * existing mProgressNext target.
     */
    public void setBackground(String count, String deepCount, String avgCount, String wholeCount){
        //记录之前的进度
        mProgressPre = mProgressTemp;

        this.mCount = count;

        valueAnimator.start();
    }

    public void setProgress(int start ,float progressBase,float progressNext,float jompProgress,float progressNext2){
        this.mStart = start;

        // Parameters map by position, not by name: progressBase drives the first wedge and the
        // animation target; jompProgress and progressNext2 drive the other two wedges.
        // The next run starts from the levels currently shown.
        this.mProgressPre = mProgressTemp;
        this.mProgressPre2 = mProgressTemp2;
        this.mProgressNext = progressBase;
        this.mProgressNext2 = progressNext;

        // These two are drawn at their new values on the next frame, while the first wedge moves
        // toward progressBase over one second.
        this.mProgress3 = jompProgress;
        this.mProgress4 = progressNext2;

        valueAnimator.start();
    }
}
