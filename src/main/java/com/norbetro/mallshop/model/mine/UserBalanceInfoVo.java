/*
 * One record joining amount, time and state with the four card fields of YiMiBankVo, minus its id.
 */
package com.norbetro.mallshop.model.mine;

public class UserBalanceInfoVo {
    public String amount;
    public String add_time;
    public String bank_name;
    public String branch_name;
    public String account_name;
    public String state;
    public String card_number;
}
