/*
 * Base for a row of tabs. Subclasses add tab views with addTab, which keeps tabViews and tabItems
 * in matching order, gives each view an equal width and wires its click to setSelected with that
 * tab's id. setSelected finds the first item whose id matches, sets the selected state on that
 * view alone and clears it on the rest, then reports the view and item to the listener. clearTabs
 * empties both lists together with the child views so their indexes stay aligned.
 */
package com.norbetro.mallshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组横向平分的 tab。点击某个 tab 或调用 setSelected(int) 都会选中它（View 的 selected 状态），
 * 并通过 OnTabSelectedListener 回报该 tab 的 View 和 TabItem。
 */
public class TabGroupView extends LinearLayout {

    public interface OnTabSelectedListener {
        void onSelected(View v, TabItem tabItem);
    }

    protected final List<View> tabViews = new ArrayList<>();
    protected final List<TabItem> tabItems = new ArrayList<>();
    protected OnTabSelectedListener onTabSelectedListener;

    public TabGroupView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 加入一个 tab，各 tab 平分宽度；点击即选中。
     */
    protected void addTab(View tabView, final TabItem tabItem) {
        tabViews.add(tabView);
        tabItems.add(tabItem);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(tabItem.id);
            }
        });
        // Width 0 with weight 1 gives each tab an equal share; four tabs each take a quarter.
        addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    protected void clearTabs() {
        removeAllViews();
        tabViews.clear();
        tabItems.clear();
    }

    /**
     * 选中 id 为 tabId 的 tab（其余取消选中）并回调监听；没有这个 id 时什么都不做。
     * 已选中的 tab 再次选中也会回调，由监听方决定是否需要处理。
     */
    public void setSelected(int tabId) {
        int index = -1;
        for (int i = 0; i < tabItems.size(); i++) {
            // Ids are matched by value, not position; if two items share an id, the earlier one
            // wins.
            if (tabItems.get(i).id == tabId) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
        }
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onSelected(tabViews.get(index), tabItems.get(index));
        }
    }
}
