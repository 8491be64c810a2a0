/*
 * Public mutable AppID, read by WXManager each time init creates and registers its API.
 */
package com.norbetro.mallshop.wxapi;

/**
 * 微信开放平台 AppID。这里只是占位，发布前换成自己在微信开放平台申请的 AppID。
 */
public class WXAppId {
    public static String wxappid = "YOUR_WX_APP_ID";
}
