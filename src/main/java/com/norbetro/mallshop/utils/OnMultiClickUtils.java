/*
 * Throttles clicks with one process-wide timestamp. The first call passes, and later calls pass
 * only when at least 1000 ms of elapsed real time have gone by since the last call that passed.
 */
package com.norbetro.mallshop.utils;

import android.content.Context;
import android.os.SystemClock;

/**
 * 防止重复点击：距上次有效点击超过 1 秒才返回 true。
 */
public class OnMultiClickUtils {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;
    private static boolean clicked;

    public static synchronized boolean isMultiClickClick(Context context) {
        long now = SystemClock.elapsedRealtime();
        if (clicked && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        clicked = true;
        lastClickTime = now;
        return true;
    }
}
