/*
 * One bonus record; bonus_state is a boxed Integer that stays null until assigned.
 */
package com.norbetro.mallshop.model.mine;

public class ChouJiangVo {
    public String add_time;
    public String bonus_amount;
    public Integer bonus_state;
    public String order_sn;
}
