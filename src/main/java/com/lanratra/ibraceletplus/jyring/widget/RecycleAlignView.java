/*
 * When scrolling stops, snaps a list laid out seven items per screen width onto item boundaries
 * and records which item sits in the middle. It also grows a public size counter so at least seven
 * positions exist past the last visible one. The snapping runs inside a wrapper listener that is
 * added in place of each listener passed to addOnScrollListener. The layout manager must be a
 * LinearLayoutManager for the cast to succeed. clickPosition scrolls a tapped item toward the
 * middle.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratra.ibraceletplus.jyring.util.ViewUtil;

public class RecycleAlignView extends RecyclerView {

    public int middle = 0;
    public int size = 0;
    /**
     * Cleared on every stop, then set again once the first visible item is aligned to within 7 px.
     */
    public boolean bScrolled = true;

    public RecycleAlignView(Context context) {
        super(context);
    }

    public RecycleAlignView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleAlignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addOnScrollListener(OnScrollListener listener) {
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    bScrolled = false;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    // Counts the items after the last visible one: size 30 with last 25 gives 4,
                    // so size grows to 33.
                    int gap = size - (lastPosition + 1);
                    if(gap < 7){
                        size += 7 - gap;
                    }
                    View view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
                    // Pixels of the first visible item hidden past the left edge.
                    int left = view.getLeft() * -1;
                    // 每屏显示 7 项
                    int width = ViewUtil.getScreen(getContext()).widthPixels / 7;

                    int last = layoutManager.findLastVisibleItemPosition();
                    int first = layoutManager.findFirstVisibleItemPosition();

                    // With first 10 and last 17: if less than half of the first item is hidden,
                    // the list scrolls to 17 and sets middle to 14; otherwise it scrolls to 10 and
                    // sets middle to 13.
                    if(left < width / 2){
                        smoothScrollToPosition(last);
                        middle = (last - first) / 2 + first + 1;
                    }else{
                        smoothScrollToPosition(last - 7);
                        middle = (last - first) / 2 + first;
                    }

                    if(left == 0 || width - left < 7) {
                        bScrolled = true;
                    }
                }
                // The caller's listener runs after the snapping logic.
                listener.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public void clickPosition(int position){
        if(position > middle){
            // Targets three items beyond the tap so the tapped item ends nearer the centre of a
            // seven-item screen; a tap on middle itself does not scroll.
            smoothScrollToPosition(position + 3);
        }else if(position < middle){
            smoothScrollToPosition(position - 3);
        }
        middle = position;
    }


}
