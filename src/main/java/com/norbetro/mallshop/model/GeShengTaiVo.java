/*
 * Plain record of amounts, prices, state and times, all held as Strings, so callers must parse
 * numbers before doing arithmetic.
 */
package com.norbetro.mallshop.model;

public class GeShengTaiVo {
    public String add_time;
    public String id;
    public String num;
    public String ex_usdt;
    public String ex_gm_price;
    public String state;
    public String ac_usdt;
    public String total_com_usdt_num;
    public String surplus_com_usdt_num;
    public String up_time;
}
