/*
 * Pairs an Alipay payment string with a WeChat payment entity.
 */
package com.norbetro.mallshop.model.order;

import com.norbetro.mallshop.wxapi.WXEntity;

public class WXAliPaySgin {

    public String alipay;
    public WXEntity wxpay;

}
