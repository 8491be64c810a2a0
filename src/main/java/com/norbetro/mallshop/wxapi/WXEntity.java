/*
 * Server payment fields that WXPay.doPay copies one to one into a PayReq; Gson fills packageValue
 * from the JSON key package, which is a Java keyword.
 */
package com.norbetro.mallshop.wxapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 服务端返回的微信支付参数，对应微信 SDK 的 PayReq。
 */
public class WXEntity implements Serializable {
    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
