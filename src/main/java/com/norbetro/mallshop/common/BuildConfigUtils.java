/*
 * Holds a server base address and the one-key login SDK credentials; SealApp passes APP_ID to that
 * SDK's init.
 */
package com.norbetro.mallshop.common;

/**
 * Build配置工具类
 */

public class BuildConfigUtils {

    //Gemini基础路径

    public static final String GEMINI_BASE = "https://app.shop-backend.example/";

    //第三方一键登录
    public static final String APP_ID = "YOUR_APP_ID"; // 自己的APP_ID
    public static final String APP_KEY = "YOUR_APP_KEY"; // 自己申请的APP_KEY
}
