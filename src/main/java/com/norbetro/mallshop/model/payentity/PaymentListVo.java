/*
 * Balance, payment options, and a flag saying whether a payment password must be set.
 */
package com.norbetro.mallshop.model.payentity;

import java.util.List;

public class PaymentListVo {
    public String balance;
    public List<PayType> pay_info;
    public boolean pay_pwd;//(true:需要去设置支付密码;false:不需要去设置支付密码)
}
