/*
 * Holds invite totals, the code and URL, and three YiMiUserInviteInfoData groups in rank0, rank1
 * and rank2, each split into today and old lists.
 */
package com.norbetro.mallshop.model.home;

public class YiMiUserInviteInfoVo {
    public String invite_count;
    public String income;

    public String code;

    public String invite_url;

    /**
     * 1	一级
     */
    public YiMiUserInviteInfoData rank1;

    /**
     * 2	二级
     */
    public YiMiUserInviteInfoData rank2;

    /**
     * 0	合伙人
     */
    public YiMiUserInviteInfoData rank0;
}
