/*
 * One row with title, total and given amounts, and time.
 */
package com.norbetro.mallshop.model;

public class GiftInfoListVo {
    public String title;
    public String total_amount;
    public String give_amount;
    public String add_time;
}
