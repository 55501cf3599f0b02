/*
 * Draws three nested pill-shaped rings, each traced clockwise from its leftmost point as far as
 * its progress percentage, with a small icon at each trace's end and a count with a step image in
 * the middle. The constructor reads the XML attributes and then builds the paints and bitmaps.
 * onSizeChanged works out the centres, straight-edge length and radii. setProgress and
 * onSizeChanged rebuild the paths through createPath, and onDraw only strokes the prepared paths.
 * The shared ValueAnimator asks for a redraw on every frame after setBackground or setProgress.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.util.ViewUtil;

public class WalkView2 extends View {

    private String TAG = "WalkView";
    private Context context;
    private ValueAnimator va;
    /**
     * The animator blends from mProgressPre toward mProgressNext into mProgressTemp; the second
     * set does the same for the "2" values.
     */
    private float mProgressPre = 0, mProgressNext = 0, mProgressTemp = 0, mTimeProgress = 0;
    private float mProgressPre2 = 0, mProgressNext2 = 0, mProgressTemp2 = 0;
    /**
     * Percent of each ring's outline to fill, 0 to 100; index 0 is the outermost ring (ratio 1)
     * and index 2 the innermost.
     */
    private float[] mProgress = new float[]{0,0,0};
    private float mRadius;
    private int mRingColor;
    private float mStrokeWidth;
    private float mOuterStrokeWidth;
    private float mTxtHeight, mTxtWidth;
    private Paint mRingPaint,mProgressPaint, mOuterRingPaint1, mOuterRingPaint2, mOuterRingPaint3;
    private Paint mOuterRingPaint1Bg, mOuterRingPaint2Bg, mOuterRingPaint3Bg;
    private int mOuterRingColor1, mOuterRingColor1Bg, mOuterRingColor2, mOuterRingColor2Bg, mOuterRingColor3, mOuterRingColor3Bg;
    private int mStart = 0;
    private Paint mDataTextPaint;
    private int mDataTextColor;
    private String mCount = "0";
    private int padding = 1;
    /**
     * 左右中心点的X坐标，Y相同，上下中心点的X相同
     * 求出中心点坐标和直线长度，方便画图
     */
    private float rightCenterX, leftCenterX, centerX, centerY, lineLength;

    /**
     * 与直径有关的，基本长度
     */
    private float baseRadius;

    /**
     * 设置最大步数100%
     */
    private float maxProgress = 360;

    /**
     * 每个环的半径做百分比，决定圆环最大最小和中间，小环、中环、大环
     */
    private float[] radiiRatios = {1f, 0.75f, 0.5f};
    /**
     * 图标每个环的半径做百分比，决定圆环最大最小和中间，小环、中环、大环
     */
    private float[] radiiRatiosIcon = {0.96f, 0.69f, 0.45f};

    /**
     * 三种颜色
     */
    private int colors[] = {Color.RED, Color.BLUE, Color.GREEN};

    /**
     * 所有路径
     */
    private Path[] paths;
    private Path[] pathsProgress;
    private Path[] pathsProgressIcon;

    /**
     * 所有画笔
     */
    private Paint[] paints;
    /**
     * 所有图片：距离、卡路里、步数
     */
    private Bitmap[] pathIconBitmaps;
    /**
     * Gap in pixels between the outer ring's radius and the nearer view edge, used when sizing in
     * onSizeChanged.
     */
    private float roundPadding = 10, roundPadding2 = 10;

    private Bitmap scaledBitmap;
    private Bitmap originalBitmap;

    /**
     * initAttrs must run first, because initPaint reads the colours, widths and radius that it
     * fills in.
     */
    public WalkView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initPaint();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        pathIconBitmaps = new Bitmap[]{null, null, null};
        // Attributes are read by raw index into the WalkView2 styleable; missing ones fall back to
        // white, a 96dp radius or an 8dp stroke.
        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WalkView2, 0, 0);
        this.context = context;
        mRadius = array.getDimension(9, ViewUtil.dp2px(context, 96f));
        mRingColor  = array.getColor(11,   0xffffffff);
        mStrokeWidth = array.getDimension(12, ViewUtil.dp2px(context, 8f));

        mOuterRingColor1 = array.getColor(2,   0xffffffff);
        mOuterRingColor1Bg = array.getColor(3,   0xffffffff);
        mOuterRingColor2 = array.getColor(4,   0xffffffff);
        mOuterRingColor2Bg = array.getColor(5,   0xffffffff);
        mOuterRingColor3 = array.getColor(6,   0xffffffff);
        mOuterRingColor3Bg = array.getColor(7,   0xffffffff);
        mOuterStrokeWidth = array.getDimension(8, ViewUtil.dp2px(context, 8f));

        mDataTextColor = array.getColor(13, 0xffffffff);
        array.recycle();
        // Converts the 1 dp default into pixels; it later widens mRingPaint's stroke on both
        // sides.
        padding = ViewUtil.dp2px(context, padding);
        va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(1000);
        // Each frame blends the stored start and target values, for example pre 20, next 80 and f
        // 0.5 give 50, then posts a redraw from any thread.
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f;
                f = Float.parseFloat(animation.getAnimatedValue().toString());
                mProgressTemp = mProgressPre + (mProgressNext - mProgressPre) * f;
                mProgressTemp2 = mProgressPre2 + (mProgressNext2 - mProgressPre2) * f;
                postInvalidate();

                // Once the integer part reaches the target, the target becomes the new start, so
                // the next animation begins where this one stopped.
                if ((int) mProgressTemp == (int) mProgressNext) {
                    mProgressPre = mProgressNext;
                }
                if ((int) mProgressTemp2 == (int) mProgressNext2) {
                    mProgressPre2 = mProgressNext2;
                }
            }

        });
    }

    /**
     * Builds the paints from the attribute fields, creates the reusable paths and loads the centre
     * image and the three ring icons.
     */
    private void initPaint() {
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth + padding * 2);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setShadowLayer(8, 0,0, Color.WHITE);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(mOuterRingColor1);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mOuterStrokeWidth);

        mOuterRingPaint1 = new Paint();
        mOuterRingPaint1.setAntiAlias(true);
        mOuterRingPaint1.setColor(mOuterRingColor1);
        mOuterRingPaint1.setStyle(Paint.Style.STROKE);
        mOuterRingPaint1.setStrokeWidth(mOuterStrokeWidth);

        mOuterRingPaint1Bg = new Paint();
        mOuterRingPaint1Bg.setAntiAlias(true);
        mOuterRingPaint1Bg.setColor(mOuterRingColor1Bg);
        mOuterRingPaint1Bg.setStyle(Paint.Style.STROKE);
        mOuterRingPaint1Bg.setStrokeWidth(mOuterStrokeWidth);

        mOuterRingPaint2 = new Paint();
        mOuterRingPaint2.setAntiAlias(true);
        mOuterRingPaint2.setColor(mOuterRingColor2);
        mOuterRingPaint2.setStyle(Paint.Style.STROKE);
        mOuterRingPaint2.setStrokeWidth(mOuterStrokeWidth);

        mOuterRingPaint2Bg = new Paint();
        mOuterRingPaint2Bg.setAntiAlias(true);
        mOuterRingPaint2Bg.setColor(mOuterRingColor2Bg);
        mOuterRingPaint2Bg.setStyle(Paint.Style.STROKE);
        mOuterRingPaint2Bg.setStrokeWidth(mOuterStrokeWidth);

        mOuterRingPaint3 = new Paint();
        mOuterRingPaint3.setAntiAlias(true);
        mOuterRingPaint3.setColor(mOuterRingColor3);
        mOuterRingPaint3.setStyle(Paint.Style.STROKE);
        mOuterRingPaint3.setStrokeWidth(mOuterStrokeWidth);

        mOuterRingPaint3Bg = new Paint();
        mOuterRingPaint3Bg.setAntiAlias(true);
        mOuterRingPaint3Bg.setColor(mOuterRingColor3Bg);
        mOuterRingPaint3Bg.setStyle(Paint.Style.STROKE);
        mOuterRingPaint3Bg.setStrokeWidth(mOuterStrokeWidth);

        // Each array holds one slot per ring; paints[i] strokes the progress of ring i.
        paths = new Path[3];
        pathsProgress = new Path[3];
        pathsProgressIcon = new Path[3];
        paints  = new Paint[3];
        paints[0] = mOuterRingPaint1;
        paints[1] = mOuterRingPaint2;
        paints[2] = mOuterRingPaint3;
        for (int i = 0; i < 3; i++) {
            paths[i] = new Path();
            pathsProgress[i] = new Path();
            pathsProgressIcon[i] = new Path();
        }

        mDataTextPaint = new Paint();
        mDataTextPaint.setAntiAlias(true);
        mDataTextPaint.setStyle(Paint.Style.FILL);
        mDataTextPaint.setColor(mDataTextColor);
        // The text size follows the configured radius, so a 96 px radius gives 32 px text.
        mDataTextPaint.setTextSize(mRadius / 3);
        mDataTextPaint.setTextAlign(Paint.Align.CENTER);
        mDataTextPaint.setTypeface(ViewUtil.getTypeface(context));
        Paint.FontMetrics fontMetrics = mDataTextPaint.getFontMetrics();
        mTxtHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

        // The icons at indexes 0, 1 and 2 belong to the rings with those same indexes in onDraw.
        scaledBitmap = loadDrawableRes(R.mipmap.main_steps, 0.6666666667f);
        pathIconBitmaps[0] = loadDrawableRes(R.mipmap.icon_distance_tiny, 0.75f);
        pathIconBitmaps[1] = loadDrawableRes(R.mipmap.icon_calorie_tiny, 0.75f);
        pathIconBitmaps[2] = loadDrawableRes(R.mipmap.icon_step_tiny, 0.75f);
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap, then returns a filtered
     * copy scaled by scale; a 40 px icon at 0.75 becomes 30 px, with the size truncated to an int.
     */
    private Bitmap loadDrawableRes(int drawableId, float scale) {
        Context context = getContext();
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        Bitmap originalBitmap = null;
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            originalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(originalBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        int newWidth = (int) (originalBitmap.getWidth() * scale);
        int newHeight = (int) (originalBitmap.getHeight() * scale);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
        return scaledBitmap;
    }

    /**
     * All geometry comes from here, and the progress paths are rebuilt from mProgress, so a
     * setProgress call made before layout still shows once the size is known.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // For a 400x200 view, baseRadius = 100 - 10 = 90 and lineLength = 400 - 180 - 20 = 200; a
        // view wider than tall gets flat top and bottom edges, otherwise lineLength is 0 and the
        // rings become circles.
        baseRadius = Math.min(w, h) / 2f - roundPadding;
        //直线长度：宽度减去2个半径和2个padding
        lineLength = w - baseRadius * 2 - roundPadding * 2;

        // In the 400x200 case the left and right arc centres are at x = 100 and x = 300.
        leftCenterX = centerX - lineLength / 2f;
        rightCenterX = centerX + lineLength / 2f;
        // Ring radii in that case are 90, 67.5 and 45.
        float[] rentPaths = new float[3];
        for (int i = 0; i < 3; i++) {
            rentPaths[i] = baseRadius * radiiRatios[i];
        }

        for (int i = 0; i < 3; i++) {
            createPath(paths[i], rentPaths[i], 100f);
        }

        createPath(pathsProgress[0],rentPaths[0], mProgress[0]);
        createPath(pathsProgress[1],rentPaths[1], mProgress[1]);
        createPath(pathsProgress[2],rentPaths[2], mProgress[2]);

        // The icon paths use slightly smaller radii, 86.4, 62.1 and 40.5 for baseRadius 90, so
        // each icon rides just inside its ring.
        float[] rentPathsIcon = new float[3];
        for (int i = 0; i < 3; i++) {
            rentPathsIcon[i] = baseRadius * radiiRatiosIcon[i];
        }


        createPath(pathsProgressIcon[0],rentPathsIcon[0], mProgress[0]);
        createPath(pathsProgressIcon[1],rentPathsIcon[1], mProgress[1]);
        createPath(pathsProgressIcon[2],rentPathsIcon[2], mProgress[2]);
    }

    /**
     * 画一个环
     * @param path
     * @param radius 半径（不是直径
     * @param progress 环的进度
     */
    private void createPath(Path path, float radius, float progress) {
        // 重置Path
        path.reset();

        // 创建左半圆
        RectF leftCircle = new RectF(leftCenterX - radius, centerY - radius, leftCenterX + radius, centerY + radius);
        // The outline is split into fixed shares of the percentage: 12.5 for each of the four
        // quarter arcs and 25 for each straight edge. Each branch either adds its whole piece or
        // adds a partial piece and returns. Exactly 12.5 takes the else branch and still draws the
        // full quarter.
        if (progress > 12.5f) {
            // 180~270度
            path.arcTo(leftCircle, 180, 90f);
        } else {
            path.arcTo(leftCircle, 180, 90f * Math.min(progress, 12.5f) / 12.5f);
            return;
        }

        // 上直线
        if (progress >= 37.5f) {
            path.lineTo(rightCenterX - radius, centerY - radius);
        } else {
            // At 12.5 % this gives x = rightCenterX - lineLength = leftCenterX. At 25 % it lands
            // halfway between there and rightCenterX - radius, at full share on that point.
            path.lineTo(rightCenterX - radius - (lineLength - radius) * (25 - Math.min(progress - 12.5f, 25)) / 25, centerY - radius);

            return;
        }
        // arcTo without forceMoveTo joins the current point to the arc's start with a straight
        // segment.
        RectF rightCircle = new RectF(rightCenterX - radius, centerY - radius, rightCenterX + radius, centerY + radius);
        // 右半圆，270~360度
        if (progress >= 50) {
            path.arcTo(rightCircle, 270, 90f);
        } else{
            path.arcTo(rightCircle, 270, 90f * Math.min(progress - 37.5f, 12.5f) / 12.5f);
            return;
        }
        // 右半圆，0~90度
        if (progress >= 62.5f) {
            path.arcTo(rightCircle, 360, 90f);
        } else {
            path.arcTo(rightCircle, 360, 90f * Math.min(progress - 50, 12.5f) / 12.5f);
            return;
        }
        // 下直线
        if (progress >= 87.5f) {
            path.lineTo(leftCenterX + radius, centerY + radius);
        } else {
            // Mirrors the top edge: 62.5 % starts at rightCenterX and 87.5 % reaches leftCenterX +
            // radius.
            path.lineTo(leftCenterX + radius + (lineLength - radius) * (25 - Math.min(progress - 62.5f, 25)) / 25, centerY + radius);
            return;
        }

        // 回到180度
        if (progress >= 100) {
            path.arcTo(leftCircle, 90, 90f);
        } else {
            path.arcTo(leftCircle, 90, 90f * Math.min(progress - 87.5f, 12.5f) / 12.5f);
            return;
        }
        // 回到开始点
        if (progress >= 100) {
            path.close();
        } else {
            return;
        }
    }

    /**
     * Strokes an arc on a circle centred in the view, with angles shifted by -90 so that 0 points
     * straight up.
     */
    private void drawArcPoint(Canvas pcanCanvas, float pfRadius, float pfStart, float pfSweep, Paint pSettings) {
        final float lfX = getWidth() / 2;
        final float lfY = getHeight() / 2;
        RectF rect = new RectF(lfX - pfRadius, lfY -pfRadius
                ,  lfX + pfRadius, lfY +pfRadius);
        pcanCanvas.drawArc(rect, pfStart + -90f, pfSweep, false, pSettings);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int widthSize = getWidth();
        int heightSize = getHeight();

        float ccenterX = getWidth() / 2;
        float ccenterY = getHeight() / 2;


        // All three background tracks use the first background paint, drawn under every progress
        // stroke.
        for(int i = 0; i < 3; i++){
            canvas.drawPath(paths[i],mOuterRingPaint1Bg);
        }

        for(int i = 0; i < 3; i++){
            canvas.drawPath(pathsProgress[i],paints[i]);

            // The end point of the icon path, taken at its full length, is where the progress tip
            // sits; for 0 % the path has length 0, and the point is overridden below.
            PathMeasure pathMeasure = new PathMeasure(pathsProgressIcon[i], false);
            float pathLength2 = pathMeasure.getLength();

            float[] point2 = new float[2];
            pathMeasure.getPosTan(pathLength2, point2, null);

            int xoffset = 0, yoffset = 0;
            // The icon's top-left corner is placed at the tip plus a pixel offset chosen by which
            // segment the tip lies on. At 0 % it sits 3 px inside the left end of the icon path,
            // centred vertically on its height.
            if (mProgress[i] == 0f) {
                xoffset = 0; yoffset = 0;
                point2[0] = leftCenterX -  baseRadius * radiiRatiosIcon[i] + 3f;
                point2[1] = centerY - pathIconBitmaps[i].getHeight() / 2;
            } else if (mProgress[i] < 12.5f) {
                xoffset = 0; yoffset = 0;
            } else if (mProgress[i] < 37.5f) {
                xoffset = -15; yoffset = 2;
            } else if (mProgress[i] < 50f) {
                xoffset = -9; yoffset = 3;
            } else if (mProgress[i] < 62.5f) {
                xoffset = -25; yoffset = -5;
            } else if (mProgress[i] < 87.5f){
                xoffset = 0; yoffset = -30;
            } else {
                if (i == 0) {
                    xoffset = 5; yoffset = -20;      //distance
                } else if (i == 1) {
                    xoffset = 11; yoffset = -8;     //calorie
                } else if (i == 2) {
                    xoffset = 2; yoffset = -25;     //step
                }
            }

            canvas.drawBitmap(pathIconBitmaps[i], point2[0] + xoffset, point2[1] + yoffset, null);

        }
        //调整Y坐标，使得文字处于外接方框的中央

        //画中间文字
        mTxtWidth = mDataTextPaint.measureText(mCount, 0, mCount.length());
        Paint.FontMetrics fontMetrics = mDataTextPaint.getFontMetrics();
        float txtHeight = fontMetrics.descent - fontMetrics.ascent;
        // Places the baseline so the ascent-to-descent box is centred vertically; with h = 200,
        // ascent -30 and descent 8, y = 81 + 38 - 8 = 111 and the box spans 81 to 119.
        float y = (heightSize - txtHeight) / 2 + txtHeight - fontMetrics.descent;

        // With CENTER alignment the x given is the text's middle, so the count ends at the view
        // centre and the image below starts 10 px to its right, with its bottom on the baseline.
        canvas.drawText(mCount, ccenterX - mTxtWidth / 2, y, mDataTextPaint);

        //绘制图片
        canvas.drawBitmap(scaledBitmap, (int) ccenterX + 10, y - scaledBitmap.getHeight(), null);
    }

    /**
     * ==============================对外调用===========================================
     */

    /**
     * 设置文字数据
     * @param pCount
     * @param mRing1Text
     * @param mRing2Text
     * @param mRing3Text
     */
    public void setBackground(String pCount
            , final String mRing1Text
            , final String mRing2Text
            , final String mRing3Text) {
        // Sets the count shown in the centre and starts the animator, whose frames trigger the
        // redraw.
        mProgressPre = mProgressTemp;

        mCount = pCount;
        va.start();
    }


    /**
     * 设置进度百分比，有动画
     * @param start
     * @param progress
     * @param progress2
     * @param timeProgress
     */
    public void setProgress(int start, final float progress, final float progress2, final float timeProgress) {
        // Converts the input into a percentage of maxProgress, capped at 100; for example 180 of
        // 360 gives 50. All three entries are computed from progress.
        mStart = start;
        mProgress[0] = Math.min(progress, maxProgress) * 100 / maxProgress;
        mProgress[1] = Math.min(progress, maxProgress) * 100 / maxProgress;
        mProgress[2] = Math.min(progress, maxProgress) * 100 / maxProgress;
        // end() jumps any running animation to its final frame before restarting, and the
        // animator's frames cause the redraw.
        va.end();
        va.start();

        // These steps repeat the path building in onSizeChanged with the current geometry; before
        // the first layout, baseRadius and the centres are still 0.
        float[] rentPaths = new float[3];
        for (int i = 0; i < 3; i++) {
            rentPaths[i] = baseRadius * radiiRatios[i];
        }

        createPath(pathsProgress[0],rentPaths[0], mProgress[0]);
        createPath(pathsProgress[1],rentPaths[1], mProgress[1]);
        createPath(pathsProgress[2],rentPaths[2], mProgress[2]);

        float[] rentPathsIcon = new float[3];
        for (int i = 0; i < 3; i++) {
            rentPathsIcon[i] = baseRadius * radiiRatiosIcon[i];
        }

        createPath(pathsProgressIcon[0],rentPathsIcon[0], mProgress[0]);
        createPath(pathsProgressIcon[1],rentPathsIcon[1], mProgress[1]);
        createPath(pathsProgressIcon[2],rentPathsIcon[2], mProgress[2]);
    }

}
