/*
 * GridView that measures itself against a very large AT_MOST height, so it reports the full height
 * of its content and can sit inside a scrolling parent.
 */
package com.norbetro.mallshop.ui.categoryutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewForScrollView extends GridView {
    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForScrollView(Context context) {
        super(context);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //解决GridView高度计算错误
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, because the top two bits
        // hold the mode.
        super.onMeasure(widthMeasureSpec, expandSpec + 30);
    }
}
