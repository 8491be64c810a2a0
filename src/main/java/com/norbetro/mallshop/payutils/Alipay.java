/*
 * Runs an Alipay payment off the main thread and reports the outcome on it. doPay starts a thread
 * that calls PayTask.payV2 with the order string, then posts the result map to mHandler. onResult
 * reads resultStatus and maps it to one of the four callback methods. An SDK RuntimeException
 * becomes onError(ERROR_PAY).
 */
package com.norbetro.mallshop.payutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：用服务端返回的订单信息在子线程调用 PayTask，结果在主线程回调。
 * resultStatus：9000 成功，8000 处理中，6001 取消，其他为失败。
 */
public class Alipay {
    /**
     * 支付结果解析错误
     */
    public static final int ERROR_RESULT = 1;
    /**
     * 支付失败
     */
    public static final int ERROR_PAY = 2;
    /**
     * 网络连接错误
     */
    public static final int ERROR_NETWORK = 3;

    private Activity mContext;
    private String mParams;
    private AlipayResultCallBack mCallback;
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }

    public Alipay(Activity context, String params, AlipayResultCallBack callback) {
        mContext = context;
        mParams = params;
        mCallback = callback;
    }

    public void doPay() {
        // A new thread is used per call because payV2 blocks until the payment UI returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result;
                try {
                    // The second argument asks the SDK to show its loading indicator.
                    result = new PayTask(mContext).payV2(mParams, true);
                } catch (RuntimeException e) {
                    // SDK 调用异常按支付失败处理
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onError(ERROR_PAY);
                            }
                        }
                    });
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    private void onResult(Map<String, String> result) {
        // With no callback there is nobody to notify, so the result is dropped.
        if (mCallback == null) {
            return;
        }
        // A null map, or a resultStatus that is missing or empty, is reported as ERROR_RESULT.
        String resultStatus = result == null ? null : result.get("resultStatus");
        if (TextUtils.isEmpty(resultStatus)) {
            mCallback.onError(ERROR_RESULT);
            return;
        }
        switch (resultStatus) {
            case "9000":
                mCallback.onSuccess();
                break;
            case "8000":
                mCallback.onDealing();
                break;
            case "6001":
                mCallback.onCancel();
                break;
            case "6002":
                mCallback.onError(ERROR_NETWORK);
                break;
            case "4000":
                mCallback.onError(ERROR_PAY);
                break;
            // Other numeric statuses are passed through as they are; for example "5000" gives
            // onError(5000). A non-numeric status like "abc" gives onError(ERROR_RESULT).
            default:
                try {
                    mCallback.onError(Integer.parseInt(resultStatus));
                } catch (NumberFormatException e) {
                    mCallback.onError(ERROR_RESULT);
                }
                break;
        }
    }
}
