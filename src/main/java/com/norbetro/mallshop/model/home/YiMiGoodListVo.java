/*
 * Describes one listed good; every field is a String except times_count, a long that is 0 until
 * assigned.
 */
package com.norbetro.mallshop.model.home;

public class YiMiGoodListVo {
    public String goods_name;
    public String id;
    public String goods_image;
    public String user_bidding_price;
    public String user_bidding_counts;
    public String bidding_start_price;
    public String goods_jingle;
    public long times_count;
}
