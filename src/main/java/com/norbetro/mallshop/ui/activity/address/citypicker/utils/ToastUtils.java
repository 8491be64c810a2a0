/*
 * Shows a short toast through the application context. It does nothing when the context is null or
 * the message is null or empty.
 */
package com.norbetro.mallshop.ui.activity.address.citypicker.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 提示，内容为空时不提示。
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
