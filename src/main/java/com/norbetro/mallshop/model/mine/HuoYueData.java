/*
 * One entry of price markup, time and serial number, as Strings.
 */
package com.norbetro.mallshop.model.mine;

public class HuoYueData {
    public String markup_price;
    public String add_time;
    public String bidding_sn;

}
