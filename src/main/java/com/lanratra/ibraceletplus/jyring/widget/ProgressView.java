/*
 * Draws a circular progress ring with centred text: a faint base circle, a full outer ring, two
 * overlapping progress arcs measured in degrees, up to three text lines, an optional rounded
 * border, and arc segments taken from two angle-to-sweep maps. Every setter stores its data and
 * restarts one shared one-second ValueAnimator. That animator's listener moves mProgressTemp and
 * mProgressTemp2 from their Pre values toward their Next values and asks for a redraw on each
 * frame. The main arcs are drawn from the Temp values, so they grow gradually after setProgress,
 * while the maps and text show in full on the next redraw. drawArcPoint centres every arc on the
 * view and shifts its start by -90 degrees, so a start of 0 points to twelve o'clock.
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

import java.util.HashMap;

public class ProgressView extends View {


    private Context context;
    private String TAG = "ProgressView";

    private ValueAnimator valueAnimator;
    private Paint mRingBgPaint;		//外环画笔
    private Paint mRingPaint;		//内环画笔
    private Paint mProgressPaint;
    private Paint mOuterRingPaint;
    private Paint mTitleTextPaint;	//副标题画笔
    private Paint mDataTextPaint;	//主标题画笔
    private Paint mDescTextPaint;	//描述画笔
    private float mTxtHeight,mTxtHeight2;		//标题的高度
    private float mRadius;			//进度圆环的半径
    private float mStrokeWidth;		//进度圆环的宽度
    private float mOuterStrokeWidth;//最外层圆环的宽度

    private int mTitleColor;
    private int mRingBgColor;		//进度圆环的底色
    private int mRingColor;			//进度圆环的颜色
    /**
     * All of these progress values are sweep angles in degrees, passed straight to drawArc.
     */
    private float mProgressPre = 0,  //当前进度
                    mProgressNext = 0, //将要走到多少进度
                    mProgressTemp = 0; //临时进度

    private float   mProgressPre2 = 0,  //当前进度
                    mProgressNext2 = 0, //将要走到多少进度
                    mProgressTemp2 = 0; //临时进度

    private int mOuterRingColor;	//最外面圆环的颜色
    private int mDataTextColor;		//主标题颜色
    private int mDescTextColor;		//描述颜色
    private int mStart = 0;
    private String mTitle = "";
    private String mCount = "";
    private String mSubTitle = "";
    private String mSubTitle2 = "";
    private float mTxtWidth;		//文字宽度

    /**
     * Keys are start angles and values are sweep angles, both in degrees; each entry becomes one
     * arc segment.
     */
    private HashMap<Float, Float> mSleep = new HashMap<>();
    private HashMap<Float, Float> mDeep = new HashMap<>();

    /**
     * Starts as 1 dp and initAttrs converts it to pixels; it widens the coloured arc stroke by
     * this amount on each side.
     */
    private int padding = 1;
    private boolean bBorder = false;

    public ProgressView(Context context, AttributeSet attrs){

        super(context, attrs);

        initAttrs(context, attrs);
        initPaint();
    }

    private void initAttrs(Context context, AttributeSet attrs){

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ProgressView, 0, 0);

        this.context = context;

        // Indices follow the styleable's declared attribute order; the radius defaults to 96 dp
        // and the ring width to 8 dp.
        mRadius = typedArray.getDimension(4,
                ViewUtil.dp2px(context, 96));
        mRingBgColor = typedArray.getColor(5, 0xFFFFFFFF);
        mRingColor = typedArray.getColor(6, 0xFFFFFFFF);
        mStrokeWidth = typedArray.getDimension(7,
                ViewUtil.dp2px(context, 8));

        mOuterRingColor = typedArray.getColor(2, 0xFFFFFFFF);
        mOuterStrokeWidth = typedArray.getDimension(3,
                ViewUtil.dp2px(context, 9));

        mTitleColor = typedArray.getColor(8, 0xFFFFFFFF);
        mDataTextColor = typedArray.getColor(0, 0xFFFFFFFF);
        mDescTextColor = typedArray.getColor(1, 0xFFFFFFFF);
        typedArray.recycle();

        padding = ViewUtil.dp2px(context, padding);

        valueAnimator = ValueAnimator.ofFloat(0,1);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = Float.parseFloat(animation.getAnimatedValue().toString());
                mProgressTemp =  mProgressPre + (mProgressNext - mProgressPre) * v;
                mProgressTemp2 =  mProgressPre2 + v * (mProgressNext2 - mProgressPre2);
                postInvalidate();	//主动调用onDraw方法
                if((int)mProgressTemp == (int) mProgressNext){
                    mProgressPre = mProgressNext;
                }
                if((int)mProgressTemp2 == (int) mProgressNext2){
                    mProgressPre2 = mProgressNext2;
                }
            }
        });
    }

    private void initPaint() {

        //圆环背景画笔(透明)
        mRingBgPaint = new Paint();
        mRingBgPaint.setAntiAlias(true);		//抗锯齿
        mRingBgPaint.setColor(mRingBgColor);	//设置颜色
        mRingBgPaint.setStyle(Paint.Style.STROKE);	//设置风格为描边
        // The alpha is set after setColor because setColor also replaces the alpha; 50 out of 255
        // leaves the chosen colour faint.
        mRingBgPaint.setAlpha(50);

        //圆环画笔
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // This stroke is two padding widths wider than the deep-segment paint, so those segments
        // sit inside the coloured band.
        mRingPaint.setStrokeWidth(mStrokeWidth + padding * 2);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);	//设置笔触为圆弧
        // Adds an 8 px white glow around every stroke drawn with this paint.
        mRingPaint.setShadowLayer(8, 0, 0, Color.WHITE);

        //圆环画笔
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(context.getResources()
                .getColor(R.color.blue_deep));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);

        //外面圆环画笔
        mOuterRingPaint = new Paint();
        mOuterRingPaint.setAntiAlias(true);		//抗锯齿
        mOuterRingPaint.setColor(mOuterRingColor);	//设置颜色
        mOuterRingPaint.setStyle(Paint.Style.STROKE);	//设置风格为描边
        mOuterRingPaint.setStrokeWidth(mOuterStrokeWidth);
        mOuterRingPaint.setAlpha(50);

        //主标题画笔
        mTitleTextPaint = new Paint();
        mTitleTextPaint.setAntiAlias(true);		//抗锯齿
        mTitleTextPaint.setStyle(Paint.Style.STROKE);//设置风格为描边
        mTitleTextPaint.setColor(mTitleColor);	//设置颜色
        // Text sizes scale with the ring radius: a 96 dp radius gives 16 dp titles, 48 dp data
        // text and descriptions of about 13.7 dp.
        mTitleTextPaint.setTextSize(mRadius / 6);
        mTitleTextPaint.setTextAlign(Paint.Align.CENTER);//文字居中
        mTitleTextPaint.setStrokeWidth(ViewUtil.dp2px(context, 1));

        //主标题画笔
        mDataTextPaint = new Paint();
        mDataTextPaint.setAntiAlias(true);		//抗锯齿
        mDataTextPaint.setStyle(Paint.Style.FILL);//设置风格为实心
        mDataTextPaint.setColor(mDataTextColor);//设置颜色
        mDataTextPaint.setTextSize(mRadius / 2);
        mDataTextPaint.setTextAlign(Paint.Align.CENTER);//文字居中

        //描述画笔
        mDescTextPaint = new Paint();
        mDescTextPaint.setAntiAlias(true);		//抗锯齿
        mDescTextPaint.setStyle(Paint.Style.FILL);//设置风格为填充
        mDescTextPaint.setColor(mDescTextColor);//设置颜色
        mDescTextPaint.setTextSize(mRadius / 7);
        mDescTextPaint.setTextAlign(Paint.Align.CENTER);//文字居中
        mDescTextPaint.setStrokeWidth(ViewUtil.dp2px(context, 1));

        //计算标题的高度
        Paint.FontMetrics fm = mDataTextPaint.getFontMetrics();
        // Line height of the data text, rounded up; onDraw places every text line at a fraction of
        // it.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);


        Paint.FontMetrics fm2 = mDescTextPaint.getFontMetrics();
        mTxtHeight2 = (int) Math.ceil(fm2.descent - fm2.ascent);

    }

    /**
     * 绘制弧度
     * @param canvas
     */
    private void drawArcPoint(Canvas canvas, float radius, float start, float progress, Paint paint){

        float center_x = getWidth()/2;	//圆心的x坐标
        float center_y = getHeight()/2;	//圆心的y坐标

        RectF oval = new RectF();	//定义的圆弧的形状和大小的界限
        oval.left = (center_x - radius);					//左上角x
        oval.top = (center_y - radius);						//左上角y
        oval.right = (center_x + radius); 					//右下角x
        oval.bottom = (center_y + radius);					//右下角y

        // drawArc measures angles clockwise from three o'clock, so the -90 shift makes a start of
        // 0 begin at twelve o'clock; progress is the sweep in degrees.
        canvas.drawArc(oval, start + -90, progress, false, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mCX = getWidth()/2;		//圆心的x坐标
        float mCY = getHeight()/2;	//圆心的y坐标

        //绘制固定不变部分
        canvas.drawCircle(mCX, mCY, mRadius + padding, mRingBgPaint);		//绘制内部圆环

        RectF oval2 = new RectF();		//大圆圈
        // Puts the outer stroke's centre half its width beyond the progress band, whose outer edge
        // is mRadius + mStrokeWidth: with the defaults, 96 + 8 + 4.5 = 108.5 dp.
        float radius = mRadius + mStrokeWidth + mOuterStrokeWidth/2;	//外圈背景的半径
        oval2.left = mCX - radius;				//左上角x
        oval2.top = mCY - radius;				//左上角y
        oval2.right = mCX + radius;				//右下角x
        oval2.bottom = mCY + radius;				//右下角y
        canvas.drawArc(oval2, -90, 360, false, mOuterRingPaint);	//画出外圈圆环

        if (mProgressTemp >= 0) {
            // With the defaults this is 96 + 4 = 100 dp.
            float arcRadius = mRadius + mStrokeWidth / 2;	//半径等于进度圆环半径加上进度圆环宽度的一半，也就是说圆心到进度圆环画笔中间的意思


            if(mProgressNext >= 0){
                mRingPaint.setColor(mRingColor);
                // The second arc shares the same start and is drawn on top of this one. The first
                // arc therefore shows only where progress exceeds cursor: with 200 and 120, 80
                // degrees of mRingColor show past the purple part.
                drawArcPoint(canvas, arcRadius, mStart, mProgressTemp, mRingPaint);

                mRingPaint.setColor(Color.parseColor("#e4b2f0"));
                drawArcPoint(canvas, arcRadius, mStart, mProgressTemp2, mRingPaint);
                // Leaves the paint white, and that is the colour the sleep segments below are
                // drawn in whenever this branch runs.
                mRingPaint.setColor(Color.WHITE);
            }

            mTxtWidth = mDataTextPaint.measureText(
                    mCount, 0, mCount.length());//计算文字宽度
            // Putting the baseline 0.35 line heights below the centre centres the large text
            // roughly on the vertical axis.
            canvas.drawText(mCount,
                    mCX, mCY + mTxtHeight * 0.35f, mDataTextPaint);	//绘制主标题

            mTxtWidth = mDescTextPaint.measureText(
                    mSubTitle, 0, mSubTitle.length());	//计算文字宽度
            canvas.drawText(mSubTitle,
                    mCX, mCY + mTxtHeight * 3 / 4, mDescTextPaint);	//绘制描述

            // After this line mTxtWidth holds the width of mSubTitle2, and the border below uses
            // it as its half-width, so this measurement must stay last.
            mTxtWidth = mDescTextPaint.measureText(
                    mSubTitle2, 0, mSubTitle2.length());	//计算文字宽度
            canvas.drawText(mSubTitle2,
                    mCX, mCY + mTxtHeight * 5 / 4, mDescTextPaint);	//绘制描述

            if(bBorder) {
                //计算标题的高度
                Paint.FontMetrics fm = mTitleTextPaint.getFontMetrics();
                float txt_height = (int) Math.ceil(fm.descent - fm.ascent);

                // The box is centred 7/6 of a data line height below the centre, is one title line
                // high, and is twice the width of mSubTitle2.
                RectF rectF_button = new RectF(
                        mCX - mTxtWidth, mCY + mTxtHeight * 7 / 6 - txt_height / 2,
                        mCX + mTxtWidth, mCY + mTxtHeight * 7 / 6 + txt_height*1 / 2
                );
                canvas.drawRoundRect(rectF_button,
                        mTxtHeight / 2, mTxtHeight/2, mTitleTextPaint);
            }

            for (Float key : mSleep.keySet()) {

                // Flat ends make neighbouring segments meet without overlap; the round cap is put
                // back right after.
                mRingPaint.setStrokeCap(Paint.Cap.BUTT);	//平头笔触，使相邻分段无缝衔接
                // The start gets -90 here and -90 again in drawArcPoint, so with mStart 0 a key of
                // 90 lands at twelve o'clock and a key of 0 at nine o'clock. HashMap iteration
                // order is unspecified, so overlapping segments have no fixed stacking order.
                drawArcPoint(canvas, arcRadius, mStart - 90 + key, mSleep.get(key), mRingPaint);
                mRingPaint.setStrokeCap(Paint.Cap.ROUND);	//设置笔触为圆弧
            }

            for (Float key : mDeep.keySet()) {
                // These are drawn after the sleep segments in the narrower blue paint, so they
                // show on top of them.
                drawArcPoint(canvas, arcRadius, mStart - 90 + key, mDeep.get(key), mProgressPaint);
            }
        }
    }

    public void setBackground(String count, String title, String tail,
                              String sleeps){

        mTitle = title;
        mCount = count;
        mSubTitle = tail;
        mSubTitle2 = sleeps;

        // Restarting from the value on screen keeps the arc from jumping back when the animator
        // replays toward the same target.
        mProgressPre = mProgressTemp;


        valueAnimator.start();
    }

    public void setButton(String button, boolean bBorder){

        // Replaces the second description line that setBackground also sets; bBorder turns on the
        // rounded box drawn near it.
        mSubTitle2 = button;
        this.bBorder = bBorder;

        valueAnimator.start();
    }

    public void setProgress(int start, float progress, float cursor){

        mStart = start;
        // The next run starts from the levels currently shown.
        mProgressPre = mProgressTemp;
        mProgressPre2 = mProgressTemp2;
        // Targets are sweep angles in degrees, and the arcs animate from their current values to
        // these over one second.
        mProgressNext = progress;
        mProgressNext2 = cursor;

        valueAnimator.start();
    }

    public void setProgressTop(HashMap<Float, Float> map){
        // Keeps the caller's map itself, so later changes to it show on the next redraw.
        mDeep = map;

        valueAnimator.start();
    }

    public void setProgressBottom(HashMap<Float, Float> map){
        mSleep = map;

        valueAnimator.start();
    }

}
