/*
 * Wraps a page in a shared frame with a title bar. onCreate installs activity_write_base through
 * the parent setContentView, and the overridden setContentView variants insert the subclass layout
 * into the ViewFlipper container below the bar.
 */
package com.norbetro.mallshop.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.BaseActivity;
import com.norbetro.mallshop.ui.view.UchatTitleWriteBar;

/**
 * 带标题栏的页面基类：标题栏在上，左侧按钮关闭页面，子类 setContentView 的内容放在标题栏下面。
 */
public abstract class TitleBaseActivity extends BaseActivity {
    private UchatTitleWriteBar titleBar;
    private ViewFlipper contentContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.setContentView bypasses the overrides below. Subclasses may call setContentView
        // only after this onCreate, since contentContainer is null before it.
        super.setContentView(R.layout.activity_write_base);
        titleBar = findViewById(R.id.title_bar);
        contentContainer = findViewById(R.id.layout_container);
        titleBar.setOnBtnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setContentView(View view) {
        // A ViewFlipper shows one child at a time, so a second setContentView call adds a view
        // that stays hidden.
        contentContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent ignores the root layout's own params; the MATCH_PARENT
        // params above replace them.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    public UchatTitleWriteBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void finish() {
        super.finish();
        // 关闭页面时隐藏键盘
        hideInputKeyboard();
    }
}
