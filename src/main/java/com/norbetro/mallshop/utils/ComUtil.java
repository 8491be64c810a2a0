/*
 * Static helpers: rounded dp-to-pixel conversion, screen width in pixels from the resources'
 * display metrics, and a new refresh header view on each call.
 */
package com.norbetro.mallshop.utils;

import android.content.Context;
import android.util.TypedValue;

import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

/**
 * 常用工具：dp 转 px、屏幕宽度、下拉刷新头。
 */
public class ComUtil {

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 7dp at density 2.625 is 18.375 and becomes 18.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * TwinklingRefreshLayout 的下拉刷新头
     */
    public static SinaRefreshView refresh(Context context) {
        return new SinaRefreshView(context);
    }
}
