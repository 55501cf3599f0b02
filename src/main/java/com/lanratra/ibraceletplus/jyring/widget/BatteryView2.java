/*
 * Draws a battery gauge whose fill rises from the bottom: a background bitmap over the view, a
 * vertical bar whose height follows an animated level from 0 to 100, and a charging bitmap on top
 * when charging is set. setProgress records the shown level as the start and the new value as the
 * target, then restarts a one-second animator. Each frame of the animator blends the two and posts
 * a redraw. onDraw paints from the blended level, the target and the charging flag. Colours,
 * stroke width and radius come from the ProgressView attributes, read in the constructor before
 * the paints are built.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.util.ViewUtil;

import java.util.HashMap;

public class BatteryView2 extends View {
    private String TAG = "BatteryView";

    /**
     * 圆半径
     */
    private float mRadius;

    /**
     * 背景色
     */
    private int mRingBgColor;

    /**
     * 背景扇形画笔
     */
    private Paint mRingBgPaint;

    /**
     * 扇形颜色
     */
    private int mRingColor;

    /**
     * 扇形画笔
     */
    private Paint mRingPaint;

    /**
     * 进度条宽度
     */
    private float mStrokeWidth;

    /**
     * 进度条画笔
     */
    private Paint mProgressPaint;

    /**
     * 标题颜色
     */
    private int mTitleColor;

    /**
     * 数据文字颜色
     */
    private int mDataTextColor;

    /**
     * 描述文字颜色
     */
    private int mDescTextColor;

    /**
     * 标题画笔
     */
    private Paint mTitleTextPaint;

    /**
     * 数据文字画笔
     */
    private Paint mDataTextPaint;

    /**
     * 描述文字画笔
     */
    private Paint mDescTextPaint;

    /**
     * Holds 1 until initAttrs converts it in place to whole pixels.
     */
    private int padding = 1;

    /**
     * 数据文字宽度
     */
    private float mTxtWidth;

    /**
     * 数据文字高度文字
     */
    private float mTxtHeight;

    /**
     * 描述文字高度
     */
    private float mTxtHeight2;

    /**
     * 进度
     */
    private int mProgress = 0;

    /**
     * 前一个进度
     */
    private float mProgressPre = 0;

    /**
     * 下一个进度
     */
    private float mProgressNext = 0;

    /**
     * 当前进度
     */
    private float mProgressTemp = 0;

    /**
     * 前一个进度
     */
    private float mProgressPre2 = 0;

    /**
     * 下一个进度
     */
    private float mProgressNext2 = 0;

    /**
     * 当前进度
     */
    private float mProgressTemp2 = 0;

    /**
     * 角度开始位置
     */
    private int mStart = 0;

    /**
     * 数据文字
     */
    private String mCount = "";

    /**
     * 标题
     */
    private String mTitle = "";

    /**
     * 描述文字
     */
    private String mSubTitle = "";

    /**
     * 描述文字
     */
    private String mSubTitle2 = "";

    /**
     * 改变进度条背景动画
     */
    private ValueAnimator progressAnimator;

    /**
     * 睡眠状态，清醒
     */
    private HashMap<Float, Float> mSleep = new HashMap<>();

    /**
     * 睡眠状态，深度
     */
    private HashMap<Float, Float> mDeep = new HashMap<>();

    private Context context;

    /**
     * Decoded once in initPaint. This view uses a different background image from the horizontal
     * gauge but the same charging image.
     */
    private Bitmap bmpBackground;
    private Bitmap bmpCharging;

    /// 充电状态
    private boolean bCharging = false;

    private boolean bBorder = false;

    public BatteryView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: initPaint uses the attribute values and the context field that initAttrs
        // sets.
        initAttrs(context, attrs);
        initPaint();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Missing attributes fall back to white colours, a 96 dp radius and an 8 dp stroke.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressView, 0, 0);

        this.context = context;

        mRadius = typedArray.getDimension(R.styleable.ProgressView_radius, ViewUtil.dp2px(context, 96.0F));

        mRingBgColor = typedArray.getColor(R.styleable.ProgressView_ringBgColor, Color.WHITE);

        mRingColor = typedArray.getColor(R.styleable.ProgressView_ringColor, Color.WHITE);

        mStrokeWidth = typedArray.getDimension(R.styleable.ProgressView_strokeWidth, ViewUtil.dp2px(context, 8.0F));
        mTitleColor = typedArray.getColor(R.styleable.ProgressView_titleColor, Color.WHITE);

        mDataTextColor = typedArray.getColor(R.styleable.ProgressView_dataTextColor, Color.WHITE);
        mDescTextColor = typedArray.getColor(R.styleable.ProgressView_descTextColor, Color.WHITE);
        // All reads come before this call, since the TypedArray is invalid after it is recycled.
        typedArray.recycle();

        // Converts the 1 dp starting value to whole pixels.
        padding = ViewUtil.dp2px(context, padding);

        // One animator runs a 0 to 1 fraction for one second and is restarted by every setter.
        progressAnimator = ValueAnimator.ofFloat(0,1);

        progressAnimator.setDuration(1000);

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Reads the current fraction from the animator's boxed Float value.
                float animatedValue = Float.parseFloat(animation.getAnimatedValue().toString());
                // Linear blend: from a start of 30 to a target of 90 at a fraction of 0.25, the
                // shown level is 45.
                mProgressTemp = mProgressPre + (mProgressNext - mProgressPre) * animatedValue;
                mProgressTemp2 = mProgressPre2 + (mProgressNext2 - mProgressPre2) * animatedValue;

                postInvalidate();
                // When the truncated shown level reaches the target's integer part, the start
                // jumps to the target, so the rest of the run holds the target. Falling from 60 to
                // 10, a shown 10.4 snaps to 10.
                if ((int) mProgressTemp == (int) mProgressNext) {
                    mProgressPre = mProgressNext;
                }
                if ((int) mProgressTemp2 == (int) mProgressNext2) {
                    mProgressPre2 = mProgressNext2;
                }
            }
        });
    }

    private void initPaint() {

        bmpBackground = BitmapFactory.decodeResource(getResources(),R.mipmap.icon_battery_bg);
        bmpCharging = BitmapFactory.decodeResource(getResources(),R.mipmap.icon_battery_charging);

        mRingBgPaint = new Paint();
        mRingBgPaint.setAntiAlias(true);
        mRingBgPaint.setColor(mRingBgColor);
        mRingBgPaint.setStyle(Paint.Style.STROKE);
        // Applied after setColor because setColor overwrites the alpha.
        mRingBgPaint.setAlpha(50);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.FILL);
        // The configured stroke plus one padding on each side.
        mRingPaint.setStrokeWidth(mStrokeWidth + padding * 2);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        // A white glow of blur radius 8 with no offset surrounds the filled bar.
        mRingPaint.setShadowLayer(8, 0, 0, Color.WHITE);
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(context.getResources().getColor(R.color.blue_deep));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);

        mTitleTextPaint = new Paint();
        mTitleTextPaint.setAntiAlias(true);
        mTitleTextPaint.setStyle(Paint.Style.STROKE);
        mTitleTextPaint.setColor(mTitleColor);
        // Text sizes are fixed fractions of the radius: one sixth, one third and one seventh.
        mTitleTextPaint.setTextSize(mRadius / 6);
        mTitleTextPaint.setTextAlign(Paint.Align.CENTER);
        mTitleTextPaint.setStrokeWidth(ViewUtil.dp2px(context, 1.0F));

        mDataTextPaint = new Paint();
        mDataTextPaint.setAntiAlias(true);
        mDataTextPaint.setStyle(Paint.Style.FILL);
        mDataTextPaint.setColor(mDataTextColor);
        mDataTextPaint.setTextSize(mRadius / 3);
        mDataTextPaint.setTextAlign(Paint.Align.CENTER);

        mDescTextPaint = new Paint();
        mDescTextPaint.setAntiAlias(true);
        mDescTextPaint.setStyle(Paint.Style.FILL);
        mDescTextPaint.setColor(mDescTextColor);
        mDescTextPaint.setTextSize(mRadius / 7);
        mDescTextPaint.setTextAlign(Paint.Align.CENTER);
        mDescTextPaint.setStrokeWidth(ViewUtil.dp2px(context, 1.0F));


        Paint.FontMetrics fontMetrics = mDataTextPaint.getFontMetrics();
        // Line height rounded up to a whole pixel.
        mTxtHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);


        Paint.FontMetrics fontMetrics2 = mDescTextPaint.getFontMetrics();
        mTxtHeight2 = (int) Math.ceil(fontMetrics2.descent - fontMetrics2.ascent);
    }

    /**
     * Fills a vertical bar sitting 5 px above the bottom edge whose top rises with value as a
     * percentage.
     */
    private void drawRect(Canvas canvas, float value, Paint paint) {

        RectF rectF = new RectF();
        // The bar spans the middle 70% of the width. In a 100 px wide view it runs from 15 to 85.
        rectF.left = getWidth() * 0.15f;
        // The top edge falls as value drops. For a 200 px tall view, 100 puts the top at 50, 50
        // puts it at 122.5 and 0 at the bottom edge at 195.
        rectF.top = getHeight() * 0.25f + (getHeight() * 0.75f - 5)*(1-(value/100));
        rectF.right = getWidth() - getWidth() * 0.15f;
        rectF.bottom = getHeight()-5;

        canvas.drawRect(rectF,paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The same bounds serve as the bitmap source region and the canvas destination.
        Rect rect1 = new Rect(0, 0, getWidth(), getHeight());
        Rect rect2 = new Rect(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bmpBackground, rect1, rect2, null);

        // Drawn only while both the shown level and the target are above 0. Setting a target of 0
        // removes the fill at once instead of letting it drain.
        if (mProgressTemp > 0 && mProgressNext > 0){
            drawRect(canvas, mProgressTemp, mRingPaint);
        }

        // Painted after the fill so the charging icon stays visible above it.
        if (bCharging){
            canvas.drawBitmap(bmpCharging, rect1, rect2, null);
        }
    }

    /**
     * 设置背景
     *
     * @param count 数据文字
     * @param title 标题
     * @param subTitle 描述文字
     */
    public void setBackground(String count, String title, String subTitle, String subTitle2) {
        // The run restarts from the level on screen toward the existing target.
        mProgressPre = mProgressTemp;
        mCount = count;
        mTitle = title;
        mSubTitle = subTitle;
        mSubTitle2 = subTitle2;
        progressAnimator.start();
    }

    /**
     * Start and target stay untouched, so the restart blends between the levels already held.
     */
    public void setButton(String subTitle2, boolean mUprising) {
        this.mSubTitle2 = subTitle2;
        this.bBorder = mUprising;
        progressAnimator.start();
    }

    /**
     * 设置进度
     *
     * @param start    起始度数
     * @param progress 进度
     */
    public void setProgress(int start, float progress, float progress2) {
        mStart = start;
        // Only the integer part is kept, so 42.7 is stored as 42.
        mProgress = (int) progress;
        // Each run starts from the levels on screen, so a call made during an animation
        // continues from where the fill currently is.
        mProgressPre = mProgressTemp;
        mProgressPre2 = mProgressTemp2;
        // Targets keep their exact float values for the blend.
        mProgressNext = progress;
        mProgressNext2 = progress2;
        progressAnimator.start();
    }

    /**
     * 设置睡眠领域
     */
    public void setProgressTop(HashMap<Float, Float> mSleepe) {
        // Keeps the caller's map object, not a copy, then restarts the animator.
        mDeep = mSleepe;
        progressAnimator.start();
    }

    /**
     * 设置睡眠领域
     */
    public void setProgressBottom(HashMap<Float, Float> mSleepe) {
        // Stores the passed map by reference and restarts the animator over the current levels.
        mSleep = mSleepe;
        progressAnimator.start();
    }

    /**
     * A redraw is requested here, so the overlay appears or disappears right away.
     */
    public void setCharging(boolean bCharging){

        this.bCharging = bCharging;
        postInvalidate();
    }
}
