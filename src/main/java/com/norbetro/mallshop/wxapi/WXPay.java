/*
 * Launches WeChat Pay from server payment parameters through one IWXAPI registered in init, and
 * routes the outcome back to the caller's callback. doPay stores the callback, rejects a missing
 * or too-old WeChat and any empty field, then sends a PayReq; failures before sending go through
 * onError on the main thread. When WeChat returns, WXPayEntryActivity passes the result code to
 * onResp. onError and onResp both take and clear the stored callback first, so a second result for
 * the same payment finds none and is dropped.
 */
package com.norbetro.mallshop.wxapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务端返回的支付参数调起微信。
 * 未安装微信或版本过低、参数错误、调起失败都通过 onError 回调（主线程）。
 * 调起成功后的支付结果由微信回调给应用的 WXPayEntryActivity。
 */
public class WXPay {
    /**
     * 未安装微信或微信版本过低
     */
    public static final int NO_OR_LOW_WX = 1;
    /**
     * 支付参数错误
     */
    public static final int ERROR_PAY_PARAM = 2;
    /**
     * 支付失败（调起微信失败）
     */
    public static final int ERROR_PAY = 3;

    private static WXPay mWXPay;
    private IWXAPI mWXApi;
    /**
     * Holds the callback from the latest doPay; a new doPay replaces one still waiting, and the
     * replaced callback never hears back.
     */
    private WXPayResultCallBack mCallback;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    private WXPay(Context context, String wx_appid) {
        mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
        mWXApi.registerApp(wx_appid);
    }

    public static void init(Context context, String wx_appid) {
        if (mWXPay == null) {
            mWXPay = new WXPay(context, wx_appid);
        }
    }

    public static WXPay getInstance() {
        return mWXPay;
    }

    public void doPay(WXEntity entity, WXPayResultCallBack callback) {
        mCallback = callback;
        // A getWXAppSupportAPI value below PAY_SUPPORTED_SDK_INT means the installed WeChat cannot
        // pay; it is reported with the same code as no WeChat.
        if (!mWXApi.isWXAppInstalled() || mWXApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            onError(NO_OR_LOW_WX);
            return;
        }
        // All seven fields must be non-null and non-empty; the null entity is tested first, so no
        // field read throws.
        if (entity == null || TextUtils.isEmpty(entity.appid) || TextUtils.isEmpty(entity.partnerid)
                || TextUtils.isEmpty(entity.prepayid) || TextUtils.isEmpty(entity.packageValue)
                || TextUtils.isEmpty(entity.noncestr) || TextUtils.isEmpty(entity.timestamp)
                || TextUtils.isEmpty(entity.sign)) {
            onError(ERROR_PAY_PARAM);
            return;
        }
        PayReq req = new PayReq();
        req.appId = entity.appid;
        req.partnerId = entity.partnerid;
        req.prepayId = entity.prepayid;
        req.packageValue = entity.packageValue;
        req.nonceStr = entity.noncestr;
        req.timeStamp = entity.timestamp;
        req.sign = entity.sign;
        if (!mWXApi.sendReq(req)) {
            onError(ERROR_PAY);
        }
    }

    /**
     * Lets WXPayEntryActivity hand its launch intent to this same registered API.
     */
    public IWXAPI getWXApi() {
        return mWXApi;
    }

    /**
     * 微信回调给 WXPayEntryActivity 的结果：0 成功，-2 取消，其他为支付失败。
     */
    public void onResp(int error_code) {
        // Example: errCode 0 calls onSuccess, -2 calls onCancel, and any other value such as -1
        // becomes onError(ERROR_PAY); unlike onError, this runs on the caller's thread without
        // posting.
        WXPayResultCallBack callback = mCallback;
        mCallback = null;
        if (callback == null) {
            return;
        }
        if (error_code == 0) {
            callback.onSuccess();
        } else if (error_code == -2) {
            callback.onCancel();
        } else {
            callback.onError(ERROR_PAY);
        }
    }

    private void onError(final int error_code) {
        final WXPayResultCallBack callback = mCallback;
        mCallback = null;
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onError(error_code);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error_code);
                }
            });
        }
    }
}
