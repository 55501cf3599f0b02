/*
 * Enables pull-to-refresh on a SwipeRefreshLayout only while a ScrollView is scrolled to its very
 * top. setupWithScrollView sets the initial state and registers a listener that re-evaluates it on
 * each scroll change. releaseScrollView disables refreshing and removes that listener. The state
 * is static, so one ScrollView is tracked at a time and each setup replaces the stored view and
 * listener.
 */
package com.lanratra.ibraceletplus.jyring.main;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 智能SwipeRefreshLayout管理器
 * 根据ScrollView的滚动位置动态控制下拉刷新的启用状态
 * 当ScrollView不在顶部时，下拉刷新不可用；当ScrollView在顶部时，下拉刷新可用
 */
public class SmartSwipeRefreshHelper {

    private static ScrollView scrollView;

    /**
     * Kept so releaseScrollView can remove the exact listener instance that was added.
     */
    private static ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * 设置SwipeRefreshLayout和ScrollView的关联
     *
     * @param swipeRefreshLayout SwipeRefreshLayout实例
     * @param scrollView         ScrollView实例
     */
    public static void setupWithScrollView(SwipeRefreshLayout swipeRefreshLayout, ScrollView scrollView) {
        // 保存引用
        SmartSwipeRefreshHelper.scrollView = scrollView;
        // 初始化状态
        swipeRefreshLayout.setEnabled(isScrollViewAtTop(scrollView));

        // 创建监听器实例并保存引用，以便释放时移除
        scrollListener = () -> {
            // 处理滚动事件
            boolean atTop = isScrollViewAtTop(SmartSwipeRefreshHelper.scrollView);
            // A scroll offset of 0 enables refreshing, and any other offset disables it.
            swipeRefreshLayout.setEnabled(atTop);

            if (atTop) {
                swipeRefreshLayout.isRefreshing();
            }
        };

        // 添加滚动监听器
        SmartSwipeRefreshHelper.scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    /**
     * 移除ScrollView滚动监听器
     * @param swipeRefreshLayout SwipeRefreshLayout实例
     */
    public static void releaseScrollView(SwipeRefreshLayout swipeRefreshLayout) {
        // Does nothing when no ScrollView is stored, so repeated calls have no effect.
        if (scrollView != null ) {
            swipeRefreshLayout.setEnabled(false);
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            scrollView = null;
            scrollListener = null;
        }
    }

    /**
     * 检查ScrollView是否在顶部
     *
     * @param scrollView 要检查的ScrollView
     * @return true如果ScrollView在顶部，false如果不在顶部
     */
    private static boolean isScrollViewAtTop(ScrollView scrollView) {
        // A missing ScrollView counts as not at the top, which keeps refreshing disabled.
        if (scrollView == null) return false;

        // ScrollY为0表示在顶部
        return scrollView.getScrollY() == 0;
    }
}
