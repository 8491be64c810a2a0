/*
 * One invitee record with count, nickname, time, amount and avatar URL, all as Strings.
 */
package com.norbetro.mallshop.model.home;

public class YiMiUserInviteInfo {
    public String num;
    public String nick_name;

    public String add_time;
    public String amount;
    public String headimgurl;
}
