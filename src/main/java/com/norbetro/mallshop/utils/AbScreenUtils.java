/*
 * Static screen helpers: dp to pixel conversion, screen width in pixels or dp from the default
 * display, and hiding the navigation bar on an activity's decor view.
 */
package com.norbetro.mallshop.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

/**
 * 屏幕相关工具。
 */
public class AbScreenUtils {

    public static int dp2px(Context context, int dp) {
        // Rounds to the nearest pixel, so 10dp at density 1.5 gives 15px and 3dp gives 4.5, which
        // rounds to 5px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * 屏幕宽度
     *
     * @param isDp true 时返回 dp 值，false 时返回像素
     */
    public static int getScreenWidth(Context context, boolean isDp) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        if (isDp) {
            // Converts back to dp, for example 1080px at density 3 gives 360.
            return Math.round(dm.widthPixels / dm.density);
        }
        return dm.widthPixels;
    }

    /**
     * 隐藏底部虚拟按键（导航栏），滑动时临时显示
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // ORs into the current flags so existing ones stay. Sticky immersive mode lets a swipe
        // show the bar briefly before it hides again.
        int uiOptions = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }
}
