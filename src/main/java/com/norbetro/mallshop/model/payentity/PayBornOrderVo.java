/*
 * Alipay and WeChat payment data, with the combined order id and the bond order id.
 */
package com.norbetro.mallshop.model.payentity;

import com.norbetro.mallshop.wxapi.WXEntity;

public class PayBornOrderVo {

    public String alipay;
    public WXEntity wxpay;

    public String order_id;//组合订单号
    public String bond_id;//保证金订单号
}
