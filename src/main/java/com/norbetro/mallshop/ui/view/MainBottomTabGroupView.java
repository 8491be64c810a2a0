/*
 * Builds the home screen's bottom navigation from a list of TabItems. Each item becomes a TextView
 * with its icon above centered 12sp text. The text color follows the view's selected state through
 * a ColorStateList. initView leaves no tab selected; the caller selects the initial one.
 */
package com.norbetro.mallshop.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.widget.TabGroupView;
import com.norbetro.mallshop.ui.widget.TabItem;

import java.util.List;

/**
 * 首页底部导航：每个 TabItem 一个 tab，图标在上、文字在下。
 * 图标用 selector，随 tab 的 selected 状态切换；文字选中时为主题红色。
 */
public class MainBottomTabGroupView extends TabGroupView {

    public MainBottomTabGroupView(Context context) {
        super(context);
    }

    public MainBottomTabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按顺序为每个 TabItem 建一个 tab，并记下选中监听。此时还没有 tab 被选中，
     * 调用方随后用 setSelected(int) 选中初始 tab。
     */
    public void initView(List<TabItem> tabs, OnTabSelectedListener listener) {
        clearTabs();
        this.onTabSelectedListener = listener;
        // Order matters: ColorStateList uses the first matching state set, and the empty set
        // matches anything, so selected must come first.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        int[] colors = new int[]{ContextCompat.getColor(getContext(), R.color.c_C51722),
                ContextCompat.getColor(getContext(), R.color.c_999999)};
        ColorStateList textColor = new ColorStateList(states, colors);
        // 4dp in pixels, used both as the icon-to-text gap and as top and bottom padding; at
        // density 3 this is 12 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (TabItem tabItem : tabs) {
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setText(tabItem.text);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tabView.setTextColor(textColor);
            // Resource id in the top slot only; 0 leaves the other sides without a drawable.
            tabView.setCompoundDrawablesWithIntrinsicBounds(0, tabItem.drawable, 0, 0);
            tabView.setCompoundDrawablePadding(padding);
            tabView.setPadding(0, padding, 0, padding);
            // Tabs are added in list order, each passed to addTab with its TabItem.
            addTab(tabView, tabItem);
        }
    }
}
