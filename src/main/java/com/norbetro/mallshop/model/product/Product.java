/*
 * Describes one product entry with its prices, images, store, category ids and browse-time fields,
 * all kept as strings. toString gives a readable dump of every field for debugging.
 */
package com.norbetro.mallshop.model.product;

/**
 * description：商品实体
 */
public class Product {
    /**
     * Kept as a String like the other ids, so comparisons must use equals rather than ==.
     */
    public String goods_id;
    public String goods_name;
    public String goods_promotion_price;
    public String goods_promotion_type;
    public String goods_marketprice;
    public String goods_price;
    public String goods_image;
    public String store_id;
    public String gc_id;
    public String gc_id_1;
    public String gc_id_2;
    public String gc_id_3;
    public String browsetime;
    public String goods_image_url;
    public String browsetime_day;
    public String browsetime_text;

    @Override
    public String toString() {
        // Lists every field in declaration order as name='value'. A null field prints as 'null'
        // inside the quotes, for example goods_name='null', so the output cannot tell a missing
        // value apart from the literal text null.
        return "Product{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_promotion_price='" + goods_promotion_price + '\'' +
                ", goods_promotion_type='" + goods_promotion_type + '\'' +
                ", goods_marketprice='" + goods_marketprice + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", goods_image='" + goods_image + '\'' +
                ", store_id='" + store_id + '\'' +
                ", gc_id='" + gc_id + '\'' +
                ", gc_id_1='" + gc_id_1 + '\'' +
                ", gc_id_2='" + gc_id_2 + '\'' +
                ", gc_id_3='" + gc_id_3 + '\'' +
                ", browsetime='" + browsetime + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", browsetime_day='" + browsetime_day + '\'' +
                ", browsetime_text='" + browsetime_text + '\'' +
                '}';
    }
}
