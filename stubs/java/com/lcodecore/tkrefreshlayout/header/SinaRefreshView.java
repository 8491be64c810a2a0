/*
 * Stand-in for com.lcodecore.tkrefreshlayout.header.SinaRefreshView of the TwinklingRefreshLayout
 * library, which is not served on Maven Central. A plain header: a spinner while refreshing and a
 * line of text telling the state (pull / release / refreshing).
 */
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class SinaRefreshView extends LinearLayout implements IHeaderView {
    private final ProgressBar progressBar;
    private final TextView textView;

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        textView.setText(fraction < 1f ? "下拉刷新" : "释放刷新");
    }

    @Override
    public void startAnim() {
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在刷新");
    }

    @Override
    public void reset() {
        progressBar.setVisibility(GONE);
        textView.setText("下拉刷新");
    }
}
