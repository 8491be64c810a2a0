/*
 * WebView that, inside a ScrollView or NestedScrollView ancestor, measures to the full height of
 * its content, so the outer container does the scrolling. Each measure walks up the parent chain
 * to decide, and outside such containers the normal measure spec is used.
 */
package com.norbetro.mallshop.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

/**
 * 放在 ScrollView 里的 WebView：这时按网页内容撑开高度，跟随外层页面一起滚动；
 * 不在滚动容器里时与普通 WebView 一样。
 */
public class ScrollWebView extends WebView {

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInScrollContainer()) {
            // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
            // largest size that still fits. With AT_MOST, the WebView takes its content height up
            // to that limit.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private boolean isInScrollContainer() {
        ViewParent parent = getParent();
        // Checks every ancestor, not only the direct parent, so wrapper layouts in between still
        // count. Other scroll types, such as HorizontalScrollView, do not match.
        while (parent != null) {
            if (parent instanceof ScrollView || parent instanceof NestedScrollView) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
