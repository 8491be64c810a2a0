/*
 * Copies the width and height in pixels and the density from the given context's display metrics
 * into static fields when init is called.
 */
package com.norbetro.mallshop.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕参数，在 Application 创建时初始化。
 */
public class ScreenUtil {
    private static int screenWidth;
    private static int screenHeight;
    private static float density;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }
}
