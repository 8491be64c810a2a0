/*
 * Centered dialog, inflated from dialog_vip_no, that shows a message together with an image loaded
 * into vip_bg. Callers use showDialog. It first calls show so that onCreate binds context_tv and
 * vip_bg. It then sets the text, starts the image load through GlideUtils and sizes the
 * transparent window. The negative button only dismisses. The positive button calls the listener
 * with true, when one was given, and then dismisses.
 */
package com.norbetro.mallshop.customizedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.utils.ComUtil;

public class HomeNoVipDialog extends Dialog implements View.OnClickListener {

    private OnDialogClickListener listener;
    private Context context;
    private View view;
    private ImageView vip_bg;
    private TextView context_tv;

    public HomeNoVipDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        super.show();
    }

    public void showDialog(String text,String img) {
        // Must run before the view fields are used: onCreate runs inside the first show, and
        // before that context_tv and vip_bg are null.
        show();
        context_tv.setText(text);
        // Loads into vip_bg after the window is already showing, so the image can appear after the
        // text.
        GlideUtils.loadImage2(getContext(),img,vip_bg);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Width is four fifths of the screen width, e.g. a 1080 px screen gives 864 px; height is
        // a fixed 456 dp converted to pixels and does not follow the width.
        attributes.width = ComUtil.getScreenWidth(this.context) *  4 / 5;
        attributes.height =  ComUtil.dpToPx(getContext(), 456);
        attributes.alpha = 8;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(context, R.layout.dialog_vip_no, null);
        setContentView(view);
        context_tv = view.findViewById(R.id.context_tv);
        vip_bg = view.findViewById(R.id.vip_bg);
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
                    // The listener runs while the dialog is still showing; dismiss follows in both
                    // branches.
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
