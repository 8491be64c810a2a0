/*
 * Holds one product entry as public Strings: id, name, price and two separate image fields.
 */
package com.norbetro.mallshop.model.home;

public class YiMiHomeProduct {
    public String id;
    public String user_bidding_price;
    public String goods_name;
    public String goods_image;
    public String imgurl;
}
