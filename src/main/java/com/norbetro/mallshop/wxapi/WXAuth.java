/*
 * Starts a WeChat login by sending a SendAuth request through one IWXAPI registered with the id
 * given to init. getInstance returns null until init has run, and later init calls are ignored.
 * doAuth stores the caller's callback. A failure found before WeChat opens goes to onError, which
 * clears the stored callback and reports the code on the main thread.
 */
package com.norbetro.mallshop.wxapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权登录：调起微信授权。
 * 未安装微信、调起失败通过 onError 回调（主线程）；调起成功后授权结果由微信回调给应用的 WXEntryActivity。
 */
public class WXAuth {
    /**
     * 未安装微信或微信版本过低
     */
    public static final int NO_OR_LOW_WX = 1;
    /**
     * 参数错误
     */
    public static final int ERROR_AUTH_PARAM = 2;
    /**
     * 授权失败（调起微信失败）
     */
    public static final int ERROR_AUTH = 3;

    private static WXAuth mWXAuth;
    private IWXAPI mWXApi;
    /**
     * Callback from the latest doAuth; onError clears it, so one failure is reported at most once.
     */
    private WXAuthResultCallBack mCallback;

    public interface WXAuthResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    private WXAuth(Context context, String wx_appid) {
        mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
        mWXApi.registerApp(wx_appid);
    }

    public static void init(Context context, String wx_appid) {
        if (mWXAuth == null) {
            mWXAuth = new WXAuth(context, wx_appid);
        }
    }

    public static WXAuth getInstance() {
        return mWXAuth;
    }

    /**
     * The checks run in order: WeChat installed, request arguments valid, request sent. The first
     * check that fails picks the code; for example, without WeChat the code is NO_OR_LOW_WX and
     * nothing is sent.
     */
    public void doAuth(WXAuthResultCallBack callback) {
        mCallback = callback;
        if (!mWXApi.isWXAppInstalled()) {
            onError(NO_OR_LOW_WX);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_auth";
        if (!req.checkArgs()) {
            onError(ERROR_AUTH_PARAM);
            return;
        }
        if (!mWXApi.sendReq(req)) {
            onError(ERROR_AUTH);
        }
    }

    /**
     * The callback is read and cleared before dispatch, so a post from a background thread still
     * reaches the callback that was current when the error happened.
     */
    private void onError(final int error_code) {
        final WXAuthResultCallBack callback = mCallback;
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
