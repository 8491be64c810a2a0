package com.norbetro.mallshop.model.mine;

/**
 * Each flag holds "0" or "1" as text, per the comment beside it, not a boolean.
 */
public class UserConfigVo {
//    login_pwd	0无登录密码1有登录密码
    public String login_pwd;
//    pay_pwd	0无支付密码1有支付密码
    public String pay_pwd;
  //  wxid	0 未登录微信1 已登录微信
    public String wxid;
    //            phone	手机号
    public String phone;
//    qqid	0 未登录QQ1 已登录QQ
    public String qqid;

    /**
     * Prints phone, wxid, qqid and pay_pwd only; login_pwd is not in the output.
     */
    @Override
    public String toString() {
        return "UserConfigVo{" +
                "phone='" + phone + '\'' +
                ", wxid='" + wxid + '\'' +
                ", qqid='" + qqid + '\'' +
                ", pay_pwd='" + pay_pwd + '\'' +
                '}';
    }
}
