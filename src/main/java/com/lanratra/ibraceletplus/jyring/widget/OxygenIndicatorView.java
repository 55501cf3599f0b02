/*
 * Draws one bitmap marker along the bottom edge of the view, shifted right by a 0–100 percent set
 * through setProgress, so 0 puts it flush left and 100 flush right. A one-second ValueAnimator
 * moves two pairs of progress fields from their previous values to their next values and asks for
 * a redraw on every frame. setBackground restarts that animation from the value currently shown.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.util.ViewUtil;

public class OxygenIndicatorView extends View {


    private Context context;
    private String TAG = "OxygenIndicatorView";
    /**
     * Whole-number percent read by onDraw; values from 0 to 100 keep the bitmap within the view
     * width.
     */
    private int mProgress = 0;

    private ValueAnimator valueAnimator;

    private float   mProgressPre = 0,  //当前进度
                    mProgressNext = 0, //将要走到多少进度
                    mProgressTemp = 0; //临时进度

    private float   mProgressPre2 = 0,  //当前进度
                    mProgressNext2 = 0, //将要走到多少进度
                    mProgressTemp2 = 0; //临时进度

    private Bitmap bmpBackground;
    private int bmpWidth;
    private int bmpHeight;

    private int padding = 1;

    public OxygenIndicatorView(Context context, AttributeSet attrs){

        super(context, attrs);

        initAttrs(context, attrs);
        initPaint();
    }

    private void initAttrs(Context context, AttributeSet attrs) {

        context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.OxygenIndicationView, 0, 0).recycle();

        this.context = context;

        // Converts the 1 dp default to pixels in place, so this must run only once per instance.
        padding = ViewUtil.dp2px(context, padding);

        valueAnimator = ValueAnimator.ofFloat(0,1);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = Float.parseFloat(animation.getAnimatedValue().toString());
                // Linear blend from start to target: with pre 20, next 80 and v 0.5 the shown
                // value is 50.
                mProgressTemp = mProgressPre + (mProgressNext - mProgressPre) * v;

                mProgressTemp2 = mProgressPre2 + v * (mProgressNext2 - mProgressPre2);

                postInvalidate();	//主动调用onDraw方法
                // Comparing truncated values lets the start snap to the target once the shown
                // value reaches it in whole units, so a later run begins from the target.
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

        bmpBackground = BitmapFactory.decodeResource(
                getResources(), R.mipmap.blood_fatigue_ind);

        bmpWidth = bmpBackground.getWidth();
        bmpHeight = bmpBackground.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();

        // Multiplying before dividing keeps integer precision: a 300 px canvas, a 40 px bitmap and
        // 50 percent give (260 * 50) / 100 = 130.
        int indent = (canvasWidth - bmpWidth) * mProgress / 100;
        Rect rectSrc = new Rect(0, 0, bmpWidth, bmpHeight);
        // The destination's lower edge is the canvas bottom, and the bitmap keeps its own size.
        Rect rectDest = new Rect(indent, canvasHeight - bmpHeight, indent + bmpWidth, canvasHeight);

        canvas.drawBitmap(bmpBackground, rectSrc, rectDest, null);
    }

    public void setBackground(String count, String title, String tail,
                              String sleeps){

        // Restarts from the value on screen rather than jumping back.
        mProgressPre = mProgressTemp;

        valueAnimator.start();
    }

    public void setProgress(float progress){
        mProgress = (int) progress;
    }

}
