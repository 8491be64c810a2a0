/*
 * Plain two-button dialog with an optional title that replaces the layout text only when it is
 * non-empty. Confirm and cancel both dismiss first and then call one shared listener with the
 * clicked view, so the listener must check the view's id. An outside touch also closes the dialog
 * but does not call the listener.
 */
package com.norbetro.mallshop.customizedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbetro.mallshop.R;

public class CancelDialog extends Dialog {

    private TextView title_tv;
    private String titles;
    private View.OnClickListener listener;

    public CancelDialog(Context con) {
        super(con, R.style.dialog);
    }

    public CancelDialog(String titles, Context con) {
        super(con, R.style.dialog);
        this.titles = titles;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_layout);
        title_tv = findViewById(R.id.title_tv);
        if (!TextUtils.isEmpty(titles)) {
            title_tv.setText(titles);
        }
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismiss runs before the listener, so the dialog is already closing when the
                // caller's code runs.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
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
        setCanceledOnTouchOutside(true);
    }

    /**
     * The field is read at click time, so a listener set after show still takes effect, and a
     * later call replaces an earlier one.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
