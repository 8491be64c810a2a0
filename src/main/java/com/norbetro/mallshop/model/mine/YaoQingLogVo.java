/*
 * One invitee log row: nickname, avatar URL, level, level name and time.
 */
package com.norbetro.mallshop.model.mine;

public class YaoQingLogVo {

    public String nick_name;
    public String headimgurl;
    public String level;
    public String add_time;
    public String level_name;
}
