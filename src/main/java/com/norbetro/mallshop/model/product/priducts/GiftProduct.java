/*
 * One gift item tied to a main product, with the gift id, quantity, stock, images and names all
 * kept as strings.
 */
package com.norbetro.mallshop.model.product.priducts;

public class GiftProduct {

    public String gift_id;//id
    public String goods_id;//主产品id
    public String goods_commonid;//主产品公共id
    public String gift_goodsid;//赠品id
    public String gift_goodsname;
    /**
     * Stored as a string, so it must be parsed before any quantity arithmetic.
     */
    public String gift_amount;//赠品数量
    public String gift_goodsimage;//赠品图片
    public String goods_storage;
    public String goods_image_url;//赠品图片路径
    public String goods_name;
    public String goods_num;

    @Override
    public String toString() {
        // Prints nine fields. goods_name and goods_num are not included, and gift_amount comes
        // after gift_goodsimage rather than in declaration order.
        return "GiftProduct{" +
                "gift_id='" + gift_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_commonid='" + goods_commonid + '\'' +
                ", gift_goodsid='" + gift_goodsid + '\'' +
                ", gift_goodsname='" + gift_goodsname + '\'' +
                ", gift_goodsimage='" + gift_goodsimage + '\'' +
                ", gift_amount='" + gift_amount + '\'' +
                ", goods_storage='" + goods_storage + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                '}';
    }
}
