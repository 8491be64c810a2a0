/*
 * Wraps every subclass layout in a shared frame that has a title bar whose left button closes the
 * screen. onCreate installs the frame through the superclass setContentView. After that, the
 * overridden setContentView variants put subclass content inside the frame's container instead of
 * replacing the whole screen, so subclasses must call super.onCreate before setting their own
 * content. finish also hides the soft keyboard.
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

public abstract class TitleWriteBaseActivity extends BaseActivity {
    private UchatTitleWriteBar titleBar;
    private ViewFlipper contentContainer;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly, because the overrides below add to
        // contentContainer, which is still null at this point.
        super.setContentView(R.layout.activity_write_base);
        titleBar = findViewById(R.id.title_bar);
        contentContainer = findViewById(R.id.layout_container);

        getTitleBar().setOnBtnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleWriteBaseActivity.this.finish();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContentView(View view) {
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Appends to the container, so each call adds another child rather than replacing earlier
        // content.
        contentContainer.addView(view, flp);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContentView(int layoutResID) {
        View v = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(v);
    }

    public UchatTitleWriteBar getTitleBar() {
        return titleBar;
    }


    @Override
    public void finish() {
        super.finish();

        // 自动隐藏键盘
        hideInputKeyboard();
    }
}
