/*
 * Keeps one process-wide IWXAPI, created from the application context with the shared WXAppId
 * value, and registers that id with the WeChat SDK when init runs; getInstance is synchronized so
 * concurrent first calls still produce a single instance.
 */
package com.norbetro.mallshop.wx;

import android.content.Context;

import com.norbetro.mallshop.wxapi.WXAppId;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信初始化：应用启动时把 App 注册到微信。
 */
public class WXManager {
    private static WXManager instance;
    private IWXAPI api;

    private WXManager() {
    }

    public static synchronized WXManager getInstance() {
        if (instance == null) {
            instance = new WXManager();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is passed so the API object does not hold the caller's Activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WXAppId.wxappid, true);
        // 未安装微信时注册失败，SDK 返回 false，不影响应用启动
        api.registerApp(WXAppId.wxappid);
    }
}
