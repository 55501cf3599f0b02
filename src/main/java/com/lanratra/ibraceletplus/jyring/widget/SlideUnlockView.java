/*
 * Draws a rounded grey track with a circular thumb as wide as the view is tall, and moves the
 * thumb by touch. thumbLeft is the only drag state: onTouchEvent writes it, onDraw reads it to
 * place and colour the thumb, and reset puts it back to 0. After an unlock the thumb stays at the
 * end until reset is called.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanratra.ibraceletplus.jyring.util.ViewUtil;

/**
 * A track with a round thumb. Dragging the thumb to the right end unlocks; let go earlier, it
 * springs back. Each release tells the listener whether it unlocked.
 */
public class SlideUnlockView extends View {
    public interface OnUnLockListener {
        void setUnLocked(boolean isUnLocked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnUnLockListener onUnLockListener;
    /**
     * Left edge of the thumb in pixels, kept between 0 and getWidth() - getHeight() by
     * onTouchEvent.
     */
    private float thumbLeft = 0;

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUnLockListener(OnUnLockListener onUnLockListener) {
        this.onUnLockListener = onUnLockListener;
    }

    /** Puts the thumb back at the start. */
    public void reset() {
        thumbLeft = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 48 dp; resolveSize lets an exact spec override it and an at-most spec
        // shrink it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(ViewUtil.dp2px(getContext(), 48), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        // Green only once the thumb sits at the end of the track, the same test that decides an
        // unlock on release.
        paint.setColor(thumbLeft < getWidth() - getHeight() ? Color.DKGRAY : Color.GREEN);
        canvas.drawCircle(thumbLeft + radius, radius, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float end = getWidth() - getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the thumb starts a slide.
                return event.getX() <= thumbLeft + getHeight();
            case MotionEvent.ACTION_MOVE:
                // Centres the thumb under the finger, clamped to the track: with width 300 and
                // height 48, end is 252 and x = 100 gives thumbLeft 76.
                thumbLeft = Math.max(0, Math.min(end, event.getX() - getHeight() / 2f));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean unlocked = thumbLeft >= end;
                if (!unlocked) {
                    reset();
                }
                if (onUnLockListener != null) {
                    onUnLockListener.setUnLocked(unlocked);
                }
                return true;
        }
        return false;
    }
}
