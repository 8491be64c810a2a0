/*
 * Base for bottom-sheet style dialog fragments. onCreate drops the title bar. Once the dialog
 * window exists, onStart makes its background transparent, anchors it to the bottom edge and
 * stretches it to full width, with the height following the content. Subclasses only supply the
 * view.
 */
package com.norbetro.mallshop.customizedialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 底部弹出的对话框基类：无标题，贴屏幕底部，宽度铺满，背景透明（由子类布局自己画背景）。
 * 子类在 onCreateView 里提供内容。
 */
public abstract class BaseBottomDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, and then there is no
        // window to adjust.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
