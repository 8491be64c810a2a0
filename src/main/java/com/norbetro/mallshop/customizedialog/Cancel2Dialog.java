/*
 * Two-button dialog whose confirm button stays locked until an agreement toggle is set. Tapping
 * the select row flips isYd and swaps the checkbox image. Confirm shows a toast and does nothing
 * else until isYd is true. Both confirm and cancel dismiss and then pass the clicked view to one
 * shared listener, so the listener tells them apart by the view's id.
 */
package com.norbetro.mallshop.customizedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.utils.ToastUtils;

public class Cancel2Dialog extends Dialog {

    private TextView title_tv;
    private String titles;
    private View.OnClickListener listener;
    private ImageView select_iv;
    /**
     * Starts false, so on a new dialog the user must tap the select row once before confirm works.
     */
    private boolean isYd = false;

    public Cancel2Dialog(Context con) {
        super(con, R.style.dialog);
    }

    public Cancel2Dialog(String titles, Context con) {
        super(con, R.style.dialog);
        this.titles = titles;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_layout2);
        title_tv = findViewById(R.id.title_tv);
        // A null or empty title keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(titles)) {
            title_tv.setText(titles);
        }
        select_iv = findViewById(R.id.select_iv);

        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Returns before dismiss, so the dialog stays open and the listener is not called.
                if(!isYd){
                    ToastUtils.showToast("请阅读并同意");
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        findViewById(R.id.select_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inverts the flag, and the image always matches the new state: yxzzdx
                // when agreed, yxzzdx_n when not.
                if(isYd){
                    isYd = false;
                    select_iv.setImageResource(R.mipmap.yxzzdx_n);
                }else{
                    isYd = true;
                    select_iv.setImageResource(R.mipmap.yxzzdx);
                }
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Closing by an outside touch never calls the listener, which only the two buttons reach.
        setCanceledOnTouchOutside(true);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
