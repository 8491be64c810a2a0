/*
 * Centered confirmation dialog that shows a message from the caller over a transparent window.
 * Callers use showDialog rather than show alone. It calls show first, which runs onCreate and
 * binds context_tv, then fills in the message and sizes the window. The negative button only
 * dismisses. The positive button calls the listener with true, if one was given at construction,
 * and then dismisses.
 */
package com.norbetro.mallshop.customizedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.utils.ComUtil;

public class CommitDialog extends Dialog implements View.OnClickListener {

    private OnDialogClickListener listener;
    private Context context;
    private View view;
    private TextView context_tv;

    public CommitDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        super.show();
    }

    public void showDialog(String text) {
        // Must come first: onCreate, which inflates the layout and looks up context_tv, runs
        // during the first show, and until then context_tv is null.
        show();
        context_tv.setText(text);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Width is three quarters of the screen, e.g. a 1080 px screen gives 810 px; height is a
        // fixed 200 dp converted to pixels.
        attributes.width = ComUtil.getScreenWidth(this.context) * 3 / 4;
        attributes.height = ComUtil.dpToPx(getContext(), 200);
        attributes.alpha = 8;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(context, R.layout.dialog_commit, null);
        setContentView(view);
        context_tv = view.findViewById(R.id.context_tv);
        // 设置Dialog点击事件
        view.findViewById(R.id.dialog_btn_negative).setOnClickListener(this);
        // Both buttons go to onClick, which tells them apart by view id.
        view.findViewById(R.id.dialog_btn_positive).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_negative:  // 取消
                dismiss();
                break;
            case R.id.dialog_btn_positive:  // Sure
                if (null != listener) {
                    // The listener only ever receives true; the negative button never reaches it.
                    listener.onDialogClick(true);
                    dismiss();
                } else {    // Dialog点击事件之后关闭Dialog
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public interface OnDialogClickListener {
        /**
         * Dialog 点击事件
         *
         * @param isSure true代表点击 Sure 按钮
         */
        void onDialogClick(boolean isSure);
    }
}
