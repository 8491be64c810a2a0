/*
 * Receives the intent WeChat opens after a payment and lets WXPay's API parse it, which calls
 * onResp here; the error code is then forwarded to WXPay and the page closes. If WXPay was never
 * initialized or the intent cannot be handled, the page finishes at once.
 */
package com.norbetro.mallshop.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调页：微信支付完成后打开本页，把结果交给 WXPay，再关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXPay wxPay = WXPay.getInstance();
        if (wxPay == null || !wxPay.getWXApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WXPay.getInstance().onResp(resp.errCode);
        finish();
    }
}
