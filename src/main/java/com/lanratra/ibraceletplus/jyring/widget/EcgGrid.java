/*
 * Draws an ECG-style background grid whose cell size comes from a sampling rate rather than from
 * the view size. Thin lines are drawn for every cell, with thicker lines every fifth line and a
 * third color on every 25th vertical line. Changing the rate recomputes the grid on the next draw.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.jyring.R;

public class EcgGrid extends View {
    private String TAG = this.getClass().getSimpleName();
    private int mSGridColor = Color.parseColor("#ffccdd");
    private int mGridColor = Color.parseColor("#d4616e");
    private int mRGridColor = Color.parseColor("#990000");
    public float SAMPLINGRATE_256 = 256;
    public int  offsetBS = 1;
    public int DEFAULT_RECT = 25;


    public Paint mPaint;


    public EcgGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();//声明画笔
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setDither(true);//防抖动
        //获取自定义属性
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EcgGrid, 0, 0);
        mSGridColor = a.getColor(2, 0xfff5f5f5);
        mGridColor =  a.getColor(1, 0xffe9e9e9);
        mRGridColor =  a.getColor(0, 0xffe9e9e9);
        a.recycle();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //调用画网格
        drawRect(canvas);
    }

    /**
     * postInvalidate allows this to be called from a non-UI thread.
     */
    public void setRate(float rate) {
        SAMPLINGRATE_256 = rate;
        postInvalidate();
    }

    //绘制网格
    private void drawRect(Canvas canvas) {
        // Cell width reduces to rate / (offsetBS × 25), so at 256 and offset 1 each cell is
        // 10.24px wide; a 1024px wide view then gets 100 columns.
        float mRstep = (float) this.getWidth() / (SAMPLINGRATE_256 / offsetBS) * DEFAULT_RECT;//竖线数
        float cw = (float) this.getWidth() / mRstep; //格宽
        // Rows use the same cell width, so cells stay square.
        float ch = (float) this.getHeight() / (cw); //横线数
        //绘制竖线
        for (int i = 0; i <= mRstep; i++) {
            //细网格线
            mPaint.setColor(mSGridColor);
            mPaint.setStrokeWidth((float) 1);
            canvas.drawLine(cw * i, 0, cw * i, getHeight(), mPaint);

            //每5格一条粗网格线，每25格换色
            if (i % 5 == 0) {
                mPaint.setColor(mGridColor);
                mPaint.setStrokeWidth((float) 1.5);
                if(i%25 == 0){
                    mPaint.setColor(mRGridColor);

                }
                canvas.drawLine(cw * i, 0, cw * i, getHeight(), mPaint);
            }
        }
        //绘制横线
        for (int i = 0; i <= ch; i++) {
            //细网格线
            mPaint.setColor(mSGridColor);
            mPaint.setStrokeWidth((float) 1);
            canvas.drawLine(0, cw * i, getWidth(), cw * i, mPaint);
            //每5格一条粗网格线
            if (i % 5 == 0) {
                mPaint.setColor(mGridColor);
                mPaint.setStrokeWidth((float) 1.5);
                canvas.drawLine(0, cw * i, getWidth(), cw * i, mPaint);
            }

        }
    }
}
