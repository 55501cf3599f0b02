/*
 * Shows a floating label with the Y value of the touched point on a hellocharts line chart. The
 * constructor inflates and measures the label once and installs two chart listeners. The
 * value-select listener records the point and shows the label while a finger is down. The touch
 * listener tracks that finger, repositions the label on moves, and hides it on release or cancel.
 * Placement converts the point to container coordinates and keeps the label inside the container.
 */
package com.lanratra.ibraceletplus.jyring.detail;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.R;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

public class SmartTooltipHelper {
    private static final String TAG = "SmartTooltipHelper";
    private final ViewGroup container;
    private final LineChartView chart;
    private final View tooltipView;
    private final TextView tooltipTextView;
    /**
     * This is 16 dp in pixels, truncated, such as 48 at density 3.0. It is the gap kept between
     * the label and both the anchor and the container edges.
     */
    private final int safeMargin;
    /**
     * Both sizes are measured once, before any text is set, and are reused for every placement.
     */
    private final int tooltipWidth;
    private final int tooltipHeight;
    
    /**
     * Set on ACTION_DOWN and cleared on up or cancel, this flag decides whether a selection shows
     * the label and whether a scroll hides it.
     */
    private boolean isTouching = false;
    /**
     * Cleared on release, so a later move cannot re-show a stale point.
     */
    private PointValue lastSelectedValue = null;

    public SmartTooltipHelper(Context context, 
                             LineChartView chart, 
                             ViewGroup container,
                             int tooltipLayoutResId) {
        this.chart = chart;
        this.container = container;
        
        // 初始化工具提示視圖
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching; showTooltip adds the view to the container the first time it
        // has no parent.
        this.tooltipView = inflater.inflate(tooltipLayoutResId, container, false);
        this.tooltipTextView = tooltipView.findViewById(R.id.tooltip_text);
        
        // 測量工具提示尺寸
        tooltipView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        this.tooltipWidth = tooltipView.getMeasuredWidth();
        this.tooltipHeight = tooltipView.getMeasuredHeight();
        
        // 安全邊距
        this.safeMargin = (int) (16 * context.getResources().getDisplayMetrics().density);

        // 設置圖表監聽
        chart.setOnValueTouchListener(new ValueTouchListener());
        
        // 設置觸摸監聽
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isTouching = false;
                        hideTooltip();
                        lastSelectedValue = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (lastSelectedValue != null) {
                            // Placement is recomputed from the current chart state on each move.
                            showTooltip(lastSelectedValue);
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void showTooltip(PointValue value) {
        if (value == null) return;
        
        // 獲取圖表在父容器中的位置
        int chartLeft = chart.getLeft();
        int chartTop = chart.getTop();
        
        // 獲取數據點在圖表內的相對位置
        float x = chart.getChartComputator().computeRawX(value.getX());
        float y = chart.getChartComputator().computeRawY(value.getY());
        
        // 計算在父容器中的絕對位置
        Point anchorPoint = new Point(
            chartLeft + (int)x,
            chartTop + (int)y
        );
        
        // 計算工具提示位置
        int[] position = calculateTooltipPosition(
            anchorPoint, 
            container.getWidth(), 
            container.getHeight()
        );
        
        // 設置位置
        tooltipView.setX(position[0]);
        tooltipView.setY(position[1]);
        
        // 設置文本內容
        tooltipTextView.setText(String.format("值: %.1f", value.getY()));
        
        // 顯示工具提示
        if (tooltipView.getParent() == null) {
            container.addView(tooltipView);
        }
        tooltipView.setVisibility(View.VISIBLE);
    }

    private int[] calculateTooltipPosition(Point anchor, int containerWidth, int containerHeight) {
        // The side is chosen by which third of the container the anchor falls in, using integer
        // division, and then x is clamped between the margins. For example, with width 900,
        // tooltipWidth 200 and safeMargin 48: anchor 100 gives 148, anchor 800 gives 552, and
        // anchor 450 gives 350. In a container narrower than tooltipWidth plus two margins, the
        // left bound wins.
        int x, y;
        
        // 水平位置計算
        if (anchor.x < containerWidth / 3) {
            // 點在左側三分之一,顯示在右側
            x = anchor.x + safeMargin;
        } else if (anchor.x > containerWidth * 2 / 3) {
            // 點在右側三分之一,顯示在左側
            x = anchor.x - tooltipWidth - safeMargin;
        } else {
            // 點在中間三分之一,居中顯示
            x = anchor.x - tooltipWidth / 2;
        }
        
        // 確保不會超出左右邊界
        x = Math.max(safeMargin, Math.min(x, containerWidth - tooltipWidth - safeMargin));
        
        // 垂直位置計算
        y = anchor.y - tooltipHeight - safeMargin;
        // With tooltipHeight 100 and anchor y 120, a label above would start at -28, so it moves
        // below to 168. The bottom branch fires only when the anchor lies below containerHeight.
        if (y < safeMargin) {
            // 上方空間不足,改為顯示在下方
            y = anchor.y + safeMargin;
        } else if (y + tooltipHeight > containerHeight - safeMargin) {
            // 超出下邊界,貼齊容器底部
            y = containerHeight - tooltipHeight - safeMargin;
        }
        
        return new int[]{x, y};
    }

    // 隱藏工具提示
    private void hideTooltip() {
        // The label is only hidden, not removed, so the next show just makes it visible again.
        if (tooltipView != null && tooltipView.getVisibility() == View.VISIBLE) {
            tooltipView.setVisibility(View.GONE);
        }
    }

    // 處理圖表捲動
    public void handleChartScroll() {
        // 如果不是在觸摸狀態，就隱藏工具提示
        if (!isTouching) {
            // While a finger is down the touch listener controls the label, so a scroll hides it
            // only when no finger is down.
            hideTooltip();
        }
    }

    // 內部類實現 LineChartOnValueSelectListener 接口
    private class ValueTouchListener implements LineChartOnValueSelectListener {
        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            // The point is stored even when no finger is down, and a later ACTION_MOVE shows it
            // whatever the flag says.
            lastSelectedValue = value;
            if (isTouching) {
                showTooltip(value);
            }
        }

        @Override
        public void onValueDeselected() {
            // 不在這裡隱藏工具提示
        }
    }
}
