/*
 * Member record of twelve Strings: ids, profile, phone, type, level, status, invite code, and the
 * iNickName and iPhone pair.
 */
package com.norbetro.mallshop.model;

public class XMemberInfoVo {

    public String id;
    public String openid;
    public String avatar;
    public String nickName;
    public String phone;
    public String userType;
    public String levelType;
    public String createTime;
    public String status;
    public String inviteCode;
    public String iNickName;
    public String iPhone;

    /**
     * Prints all twelve fields in declaration order, each wrapped in single quotes. Because this
     * is string concatenation, a null field shows as 'null', so an unset phone appears as
     * phone='null' and can't be told apart from the literal text null.
     */
    @Override
    public String toString() {
        return "XMemberInfoVo{" +
                "id='" + id + '\'' +
                ", openid='" + openid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", phone='" + phone + '\'' +
                ", userType='" + userType + '\'' +
                ", levelType='" + levelType + '\'' +
                ", createTime='" + createTime + '\'' +
                ", status='" + status + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                ", iNickName='" + iNickName + '\'' +
                ", iPhone='" + iPhone + '\'' +
                '}';
    }
}
