/*
 * Shows a short toast with the application context, posting to the main looper when called from
 * another thread. Empty text, or no application object, skips the toast.
 */
package com.norbetro.mallshop.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.norbetro.mallshop.SealApp;

/**
 * 使用 Application 的 Context 弹出 Toast，可在任意线程调用；内容为空时不提示。
 */
public class ToastUtils {

    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg) || SealApp.getApplication() == null) {
            return;
        }
        // The main thread shows the toast directly; other threads hand it to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(SealApp.getApplication(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SealApp.getApplication(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
