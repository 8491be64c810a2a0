/*
 * Base activity that sets window and status-bar flags from overridable hooks during onCreate and
 * drops fragments the system restored. It also watches the stored login: onCreate notes whether a
 * user object exists, and onResume finishes the page once that object has disappeared.
 */
package com.norbetro.mallshop.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norbetro.mallshop.model.GeUserInfoVo;
import com.norbetro.mallshop.utils.SharedPreferenceUtil;

/**
 * Activity 基类。
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Activity mContext;

    /**
     * 创建时是否有已登录的用户，用于监听退出登录
     */
    private boolean loggedInAtCreate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mContext = this;
        Window window = getWindow();
        // Flags are applied before super.onCreate, so they are in place before any subclass sets
        // its content.
        if (isFullScreen()) {
            // 全屏：隐藏状态栏
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // This check runs after super.onCreate, which is where restored fragments come back, so
        // the removal can see them.
        if (savedInstanceState != null) {
            // 页面被系统回收后重建时，清除恢复出来的 Fragment
            clearAllFragmentExistBeforeCreate();
        }
        // Flags are gathered first and set in one call, because setSystemUiVisibility replaces the
        // whole flag set rather than adding to it.
        int uiFlags = 0;
        if (isUseFullScreenMode()) {
            // 沉浸式：内容延伸到透明的状态栏下面
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check.
        if (isUseBlackFontWithStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 状态栏深色字体图标
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (uiFlags != 0) {
            window.getDecorView().setSystemUiVisibility(uiFlags);
        }
        if (isObserveLogout()) {
            // Computed only when observing; otherwise it stays false and onResume never finishes
            // the page.
            loggedInAtCreate = SharedPreferenceUtil.getObject("lmsj_user", GeUserInfoVo.class) != null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 监听退出登录：创建时已登录、现在本地用户已被清除（退出登录或登录失效），关闭本页面
        if (isObserveLogout() && loggedInAtCreate
                && SharedPreferenceUtil.getObject("lmsj_user", GeUserInfoVo.class) == null) {
            // A page created while logged out is never closed this way, even if the user later
            // logs in and out again.
            finish();
        }
    }

    /**
     * 是否全屏（隐藏状态栏）
     */
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * 是否沉浸式（内容延伸到状态栏下面）
     */
    protected boolean isUseFullScreenMode() {
        return false;
    }

    /**
     * 状态栏是否使用深色字体图标
     */
    protected boolean isUseBlackFontWithStatusBar() {
        return false;
    }

    /**
     * 是否在退出登录后关闭本页面
     */
    public boolean isObserveLogout() {
        // Defaults to true, so every subclass closes on logout unless it overrides this.
        return true;
    }

    /**
     * 重建时清除系统恢复的 Fragment，由页面自己重新创建
     */
    public void clearAllFragmentExistBeforeCreate() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getFragments().isEmpty()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            ft.remove(fragment);
        }
        // Commits synchronously so the fragments are gone before the subclass adds its own;
        // allowing state loss avoids an exception if state was already saved.
        ft.commitNowAllowingStateLoss();
    }

    /**
     * 隐藏软键盘
     */
    public void hideInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = getCurrentFocus();
        if (view == null) {
            // Falls back to the decor view when nothing has focus, so there is always a view to
            // take a window token from.
            view = getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
