/*
 * Cycles a single-line TextView through a list of strings on the main thread. The first string
 * shows at once, and a Handler re-posts one Runnable every INTERVAL ms to advance the index modulo
 * the list size. mRunning marks that a post is pending, so attach and set calls do not queue a
 * second one, while stop() removes the pending post. Attaching resumes cycling and detaching
 * pauses it. releaseResources sets mReleased, after which scheduleNext and the runnable do
 * nothing. The click listener reports the index currently shown.
 */
package com.norbetro.mallshop.ui.view.marqueue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播文字：依次显示一组文字（如最近的开通记录），每隔 INTERVAL 毫秒换下一条，到末尾从头开始。
 * 只有在窗口上且未释放时才轮播；离开窗口暂停，releaseResources() 后彻底停止。
 */
public class MarqueeTextView extends TextView {

    /**
     * 每条文字停留的时间
     */
    private static final long INTERVAL = 3000;

    public interface MarqueeTextViewClickListener {
        void onClick(View view, int position);
    }

    private final List<String> mTexts = new ArrayList<>();
    private int mPosition = 0;
    private boolean mReleased = false;
    private boolean mRunning = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first because this post has now fired; scheduleNext below needs it false to
            // queue the next one.
            mRunning = false;
            if (mReleased || mTexts.isEmpty()) {
                return;
            }
            // Wraps around: with 3 texts, position 2 becomes (2+1)%3 = 0.
            mPosition = (mPosition + 1) % mTexts.size();
            setText(mTexts.get(mPosition));
            scheduleNext();
        }
    };

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 设置要轮播的文字，从第一条开始显示。listener 为 null 时点击不做处理，
     * 否则点击回调当前显示的那一条的下标。
     */
    public void setTextArraysAndClickListener(List<String> texts, final MarqueeTextViewClickListener listener) {
        // Cancels any pending switch so the old position is not advanced into the new list.
        stop();
        mTexts.clear();
        if (texts != null) {
            mTexts.addAll(texts);
        }
        mPosition = 0;
        setText(mTexts.isEmpty() ? "" : mTexts.get(0));
        if (listener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mTexts.isEmpty()) {
                        // Reads mPosition at click time, so it reports whichever entry the
                        // runnable last displayed.
                        listener.onClick(v, mPosition);
                    }
                }
            });
        } else {
            setOnClickListener(null);
            setClickable(false);
        }
        // When the view is not yet attached, onAttachedToWindow starts the cycle instead.
        if (isAttachedToWindow()) {
            scheduleNext();
        }
    }

    /**
     * 停止轮播并清空文字，之后不会再切换（页面销毁时调用）。
     */
    public void releaseResources() {
        mReleased = true;
        stop();
        mTexts.clear();
    }

    private void scheduleNext() {
        // 只有一条时不需要切换
        if (mReleased || mRunning || mTexts.size() < 2) {
            return;
        }
        mRunning = true;
        mHandler.postDelayed(mNextRunnable, INTERVAL);
    }

    private void stop() {
        mHandler.removeCallbacks(mNextRunnable);
        mRunning = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending post so no switch fires while the view is off the window; the next
        // attach schedules again.
        stop();
        super.onDetachedFromWindow();
    }
}
