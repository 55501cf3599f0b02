/*
 * Draws a battery gauge as a custom view: a background bitmap over the whole view, a horizontal
 * bar whose length follows an animated level from 0 to 100, and a charging bitmap on top when
 * charging is set. Callers pass a new level to setProgress, which takes the level now on screen as
 * the start and the new value as the target, then restarts a one-second animator. The animator's
 * listener blends the two levels and posts a redraw on each frame. onDraw reads only the blended
 * level, the target and the charging flag. Styling comes from the ProgressView attributes, read
 * once in the constructor before the paints are built.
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

public class BatteryView extends View {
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
     * Starts as 1 and is converted in place from dp to whole pixels in initAttrs, so after
     * construction it holds pixels.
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
     * Both bitmaps are decoded once in initPaint and drawn into the full view bounds on every
     * draw.
     */
    private Bitmap bmpBackground;
    private Bitmap bmpCharging;

    /// 充电状态
    private boolean bCharging = false;

    private boolean bBorder = false;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run first: initPaint reads the colours, stroke width and radius it loads,
        // and needs the context field it stores.
        initAttrs(context, attrs);
        initPaint();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Each getter below returns its default when the layout omits the attribute, for example a
        // 96 dp radius and an 8 dp stroke.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressView, 0, 0);

        this.context = context;

        mRadius = typedArray.getDimension(R.styleable.ProgressView_radius, ViewUtil.dp2px(context, 96.0F));

        mRingBgColor = typedArray.getColor(R.styleable.ProgressView_ringBgColor, Color.WHITE);

        mRingColor = typedArray.getColor(R.styleable.ProgressView_ringColor, Color.WHITE);

        mStrokeWidth = typedArray.getDimension(R.styleable.ProgressView_strokeWidth, ViewUtil.dp2px(context, 8.0F));
        mTitleColor = typedArray.getColor(R.styleable.ProgressView_titleColor, Color.WHITE);

        mDataTextColor = typedArray.getColor(R.styleable.ProgressView_dataTextColor, Color.WHITE);
        mDescTextColor = typedArray.getColor(R.styleable.ProgressView_descTextColor, Color.WHITE);
        // Recycled only after the last read, because a TypedArray must not be used once it has
        // been returned.
        typedArray.recycle();

        padding = ViewUtil.dp2px(context, padding);

        // Animates a plain fraction from 0 to 1. The listener maps it onto the start and target
        // levels current at each frame, so one animator serves every setter.
        progressAnimator = ValueAnimator.ofFloat(0,1);

        progressAnimator.setDuration(1000);

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float, and its parsed string form is the current
                // fraction.
                float animatedValue = Float.parseFloat(animation.getAnimatedValue().toString());
                // Linear blend from start to target: with Pre 20, Next 80 and a fraction of 0.5,
                // the shown level is 50.
                mProgressTemp = mProgressPre + (mProgressNext - mProgressPre) * animatedValue;
                mProgressTemp2 = mProgressPre2 + (mProgressNext2 - mProgressPre2) * animatedValue;

                postInvalidate();
                // Once the truncated shown level matches the target's integer part, the start is
                // moved to the target, so later frames hold exactly the target. For example, going
                // from 80 to 20, a shown 20.5 snaps and stays at 20.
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

        bmpBackground = BitmapFactory.decodeResource(getResources(),R.mipmap.icon_battery_bg2);
        bmpCharging = BitmapFactory.decodeResource(getResources(),R.mipmap.icon_battery_charging);

        mRingBgPaint = new Paint();
        mRingBgPaint.setAntiAlias(true);
        mRingBgPaint.setColor(mRingBgColor);
        mRingBgPaint.setStyle(Paint.Style.STROKE);
        // Must follow setColor, which replaces the alpha with the colour's own alpha.
        mRingBgPaint.setAlpha(50);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.FILL);
        // Widens the stroke by one padding on each side of the configured stroke width.
        mRingPaint.setStrokeWidth(mStrokeWidth + padding * 2);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        // Both offsets are 0, so the white shadow is an even glow of blur radius 8 around the bar.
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
        // Text sizes scale with the radius. With the 96 dp default, the title is 16 dp, the data
        // text 32 dp and the description about 13.7 dp.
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
        // Full line height from ascent to descent, rounded up to a whole pixel.
        mTxtHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);


        Paint.FontMetrics fontMetrics2 = mDescTextPaint.getFontMetrics();
        mTxtHeight2 = (int) Math.ceil(fontMetrics2.descent - fontMetrics2.ascent);
    }

    /**
     * Fills a bar from x 4, inset 5 px top and bottom, whose right edge is value percent of the
     * width less 8 px. For a 208 px wide view, value 50 ends at 100 and value 100 ends at 200.
     */
    private void drawRect(Canvas canvas, float value, Paint paint) {

        RectF rectF = new RectF();
        rectF.left = 4;
        rectF.top = 5;
        rectF.right = (getWidth()-8) * (value/100);
        rectF.bottom = getHeight()-5;

        canvas.drawRect(rectF,paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth()/2;
        int cy =  getHeight()/2;

        // rect1 is the source region read from the bitmap and rect2 is the destination on the
        // canvas.
        Rect rect1 = new Rect(0, 0, getWidth(), getHeight());
        Rect rect2 = new Rect(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bmpBackground, rect1, rect2, null);

        // A new target of 0 hides the bar at the next draw, even while the shown level is still
        // sliding down. A shown level of 0 draws nothing.
        if (mProgressTemp > 0 && mProgressNext > 0){
            // Every draw of the bar uses the styled ring colour.
            mRingPaint.setColor(mRingColor);
            drawRect(canvas, mProgressTemp, mRingPaint);
        }

        // Drawn last so the charging icon sits above the bar.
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
        // Restarts the animation from the level now on screen toward the unchanged target, so the
        // bar eases back to where it was heading.
        mProgressPre = mProgressTemp;
        mCount = count;
        mTitle = title;
        mSubTitle = subTitle;
        mSubTitle2 = subTitle2;
        progressAnimator.start();
    }

    /**
     * Leaves both start and target as they are, so the restarted run blends between whatever they
     * already hold.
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
        // The next run starts from the levels currently shown.
        mProgressPre = mProgressTemp;
        mProgressPre2 = mProgressTemp2;
        mStart = start;
        // Keeps only the integer part, so 57.9 is stored as 57, while the animation targets the
        // exact float.
        mProgress = (int) progress;
        mProgressNext = progress;
        mProgressNext2 = progress2;
        progressAnimator.start();
    }

    /**
     * 设置睡眠领域
     */
    public void setProgressTop(HashMap<Float, Float> mSleepe) {
        // Stores the caller's map itself, not a copy, so later changes the caller makes to it are
        // visible here.
        mDeep = mSleepe;
        progressAnimator.start();
    }

    /**
     * 设置睡眠领域
     */
    public void setProgressBottom(HashMap<Float, Float> mSleepe) {
        // Like setProgressTop, keeps the passed map by reference and restarts the animator over
        // the current levels.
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
