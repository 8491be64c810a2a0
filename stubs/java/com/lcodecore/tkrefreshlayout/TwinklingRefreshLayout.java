/*
 * Stand-in for com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout of the TwinklingRefreshLayout
 * library, which is not served on Maven Central. Only what the app calls. A FrameLayout that
 * shows its child; pulling the child down by at least 70dp while it is at its top, or calling
 * startRefresh(), shows the header view and calls RefreshListenerAdapter.onRefresh(this);
 * finishRefreshing() hides the header again. There is no load-more here.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private IHeaderView headerView;
    private RefreshListenerAdapter refreshListener;
    private boolean refreshing;
    private float downY;
    private boolean pulling;
    private final int pullDistance;
    private final int touchSlop;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) (70 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        if (header != null) {
            View view = header.getView();
            view.setVisibility(refreshing ? VISIBLE : GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    /** This stand-in has no load-more footer; the app switches it off anyway. */
    public void setEnableLoadmore(boolean enableLoadmore) {
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** Starts a refresh, as a pull does. Does nothing while one is running. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (headerView != null) {
            headerView.getView().setVisibility(VISIBLE);
            headerView.startAnim();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) {
            headerView.reset();
            headerView.getView().setVisibility(GONE);
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (headerView == null || child != headerView.getView()) {
                return child;
            }
        }
        return null;
    }

    /** True when a downward move from downY should pull the header out. */
    private boolean canStartPull(float y) {
        View content = getContentView();
        return !refreshing && y - downY > touchSlop
                && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canStartPull(ev.getY())) {
                    pulling = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // 子控件不处理按下事件时，由这里接收后续的滑动
            downY = ev.getY();
            pulling = false;
            return true;
        }
        if (!pulling && action == MotionEvent.ACTION_MOVE && canStartPull(ev.getY())) {
            pulling = true;
        }
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        // 下拉距离减半，显得有阻尼
        float pulled = Math.max(0, (ev.getY() - downY) / 2);
        View content = getContentView();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (headerView != null) {
                    headerView.getView().setVisibility(VISIBLE);
                    headerView.onPullingDown(pulled / pullDistance);
                }
                if (content != null) {
                    content.setTranslationY(Math.min(pulled, 2 * pullDistance));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (content != null) {
                    content.setTranslationY(0);
                }
                if (action == MotionEvent.ACTION_UP && pulled >= pullDistance) {
                    startRefresh();
                } else if (!refreshing) {
                    finishRefreshing();
                }
                break;
        }
        return true;
    }
}
