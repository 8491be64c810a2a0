/*
 * Area summary with user and amount totals, plus two separate lists of UserBalanceInfo: list and
 * list2.
 */
package com.norbetro.mallshop.model;

import com.norbetro.mallshop.model.mine.UserBalanceInfo;

import java.util.List;

public class GiftBonusVo {
    public String area_name;
    public String total_user;
    public String total_amount;
    public List<UserBalanceInfo> list;
    public List<UserBalanceInfo> list2;
}
