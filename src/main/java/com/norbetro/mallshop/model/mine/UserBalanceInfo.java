/*
 * Balance log line with the same four fields as MineCommissionData, declared in a different order.
 */
package com.norbetro.mallshop.model.mine;

public class UserBalanceInfo {
    public String add_time;
    public String lg_av_amount;
    public String lg_balance;
    public String lg_desc;
}
