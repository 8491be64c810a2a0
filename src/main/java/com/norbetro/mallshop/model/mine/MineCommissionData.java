/*
 * One balance log line: amount, description, balance and time as Strings.
 */
package com.norbetro.mallshop.model.mine;

public class MineCommissionData {
    public String lg_av_amount;
    public String lg_desc;
    public String lg_balance;
    public String add_time;
}
