/*
 * Draws a sweeping waveform. Samples pushed through setData wait in a deque, and each onDraw moves
 * up to speed of them into alPath at the cursor current, overwriting the previous sweep. It then
 * draws the trace with a break at the cursor, plus a vertical cursor line. A background thread
 * started by startThread posts a redraw about every 20 ms while samples are waiting, and
 * stopThread ends it. The cursor returns to 0 once it reaches the view's width measured in
 * samples.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.util.ViewUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

/**
 * @desc : 心电波形绘制View
 */

public class MyEcgSurfaceView extends View implements Runnable {

    private String TAG = getClass().getSimpleName();
    private Context context;
    private Paint mPaint;
    private Paint mPaint01;
    private int current = 0;
    private volatile boolean isDrawing;

    public Deque<Double> ECGdatadeque = new ArrayDeque<>();
    /**
     * Horizontal pixels per sample; the sample value itself is used directly as the pixel Y.
     */
    public float offset = 1;
    /**
     * The most samples consumed per frame.
     */
    public int speed = 5;
    public String name = "";
    private ArrayList<Float> alPath = new ArrayList<>();
    public OnLoadingListener onLoadingListener;

    public MyEcgSurfaceView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public MyEcgSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public void startThread() {
        // Starts a thread only when none is running, clearing the cursor, the waiting samples and
        // the stored trace so that each run begins at the left edge.
        if (!isDrawing) {
            isDrawing = true;
            current = 0;
            ECGdatadeque.clear();
            alPath.clear();
            new Thread(this).start();
        }
    }

    public void stopThread() {
        isDrawing = false;
    }

    private void init(AttributeSet attrs) {
        setKeepScreenOn(true);         //保持屏幕常亮

        mPaint01 = new Paint();         // 画笔01
        mPaint01.setAntiAlias(true);
        mPaint01.setStyle(Paint.Style.STROKE);

        // Index 0 sets the trace colour, 1 the cursor colour and 2 the trace width (1.5 dp by
        // default); the cursor line stays 0.5 dp wide.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyEcgSurfaceView, 0, 0);

        mPaint01.setColor(typedArray.getColor(0, 0xFFF38340));
        mPaint01.setStrokeWidth(typedArray.getDimension(2, ViewUtil.dp2px(context, 1.5f)));

        mPaint = new Paint();           // 画笔02
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(typedArray.getColor(1, 0xFF51DCA9));
        typedArray.recycle();
        mPaint.setStrokeWidth(ViewUtil.dp2px(context, 0.5f));
    }

    @Override
    public void run() {
        while (isDrawing) {
            long startTime = System.currentTimeMillis();
            if (!ECGdatadeque.isEmpty()) {
                postInvalidate();
            }
            // Paces the loop at about 20 ms per pass: if posting took 2 ms, it sleeps 18. At 50
            // frames a second with speed 5, at most about 250 samples a second are drawn.
            int dTime = (int) (System.currentTimeMillis() - startTime);
            if (dTime < 20) {
                try {
                    Thread.sleep(20 - dTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Takes the smaller of speed and the number of waiting samples, so a nearly empty deque is
        // never polled past its end.
        int size = speed;
        if (ECGdatadeque.size() < speed) {
            size = ECGdatadeque.size();
        }
        for (int i = 0; i < size; i++) {
            float y = (float) ECGdatadeque.poll().doubleValue();
            // Samples overwrite the previous sweep in place, so alPath grows only during the first
            // pass.
            if (alPath.size() > current + i) {
                alPath.set(current + i, y);
            } else {
                alPath.add(y);
            }

            if (onLoadingListener != null) {
                onLoadingListener.onLoading(current + i, y, ECGdatadeque.size());
            }

        }

        current += size;

        Path path = new Path();
        for (int i = 0; i < alPath.size(); i++) {
            float y = alPath.get(i);
            // Starting a new subpath at the cursor leaves a gap between the fresh samples and the
            // older sweep to its right.
            if (i == 0 || i == current) {
                path.moveTo(i * offset, y);
            } else {
                path.lineTo(i * offset, y);
            }
        }
        canvas.drawPath(path, mPaint01);

        // Drawn at x = current * offset, matching samples placed at i * offset.
        canvas.drawLine(current * offset, 0, current * offset, getHeight(), mPaint);      // current 的位置画个指示线

        // Wraps once the cursor reaches the width in samples: at 1080 px and offset 1, the sweep
        // restarts after 1080 samples.
        if (current >= getWidth() / offset) {
            current = 0;
        }

    }

    public void setData(double value) {
        ECGdatadeque.add(value);
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {

        this.onLoadingListener = onLoadingListener;
    }

    public interface OnLoadingListener {
        void onLoading(int i, double y, int size);
    }

}
