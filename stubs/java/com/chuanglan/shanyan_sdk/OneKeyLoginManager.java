/*
 * Stand-in for ShanYan's com.chuanglan.shanyan_sdk.OneKeyLoginManager (carrier one-key login),
 * which is not served on Maven Central. The carrier service is not rebuilt here: init,
 * getPhoneInfo and openLoginAuth report failure code 1023 (not 1000 = success, nor 1011 = user
 * went back) with a message that the service is unavailable, on the main thread. The
 * authorisation page never opens, so OneKeyLoginListener is never called and finishAuthActivity
 * has nothing to close.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    private static final String TAG = "OneKeyLoginManager";
    private static final int CODE_UNAVAILABLE = 1023;
    private static final String MSG_UNAVAILABLE = "一键登录服务在此环境不可用 (service unavailable)";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debug;
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;
    private boolean checkBoxValue;
    private InitListener initListener;
    private GetPhoneInfoListener phoneInfoListener;
    private OpenLoginAuthListener openLoginAuthListener;
    private OneKeyLoginListener oneKeyLoginListener;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, String appId, InitListener listener) {
        initListener = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (initListener != null) {
                    initListener.getInitStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
                }
            }
        });
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        phoneInfoListener = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (phoneInfoListener != null) {
                    phoneInfoListener.getPhoneInfoStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
                }
            }
        });
    }

    /** Theme of the authorisation page; kept, though the page never opens here. */
    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        openLoginAuthListener = openListener;
        oneKeyLoginListener = loginListener;
        if (debug) {
            Log.d(TAG, "openLoginAuth: " + MSG_UNAVAILABLE);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openLoginAuthListener != null) {
                    openLoginAuthListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
                }
            }
        });
    }

    /** The privacy box of the authorisation page. */
    public void setCheckBoxValue(boolean isChecked) {
        checkBoxValue = isChecked;
    }

    /** No authorisation page is ever open here. */
    public void finishAuthActivity() {
    }

    /** Drops every listener; a result still pending is then not delivered. */
    public void removeAllListener() {
        initListener = null;
        phoneInfoListener = null;
        openLoginAuthListener = null;
        oneKeyLoginListener = null;
    }
}
