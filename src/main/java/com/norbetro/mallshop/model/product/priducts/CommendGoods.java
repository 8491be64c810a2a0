/*
 * One recommended product, with its name, price, promotion price and image URL, all kept as
 * strings.
 */
package com.norbetro.mallshop.model.product.priducts;

/**
 * Note： 推荐产品
 */

public class CommendGoods {
    public String goods_id;//"100000000005"
    public String goods_name;//"遥控器"
    public String goods_price;//"30.00"
    public String  goods_promotion_price;//"30.00"
    public String goods_image_url;//"http://localhost/shop/data/upload/shop/store/goods/1/1_04822909436956099_240.gif"

    /**
     * Formats all five fields as name='value'. Prices appear exactly as the stored strings, for
     * example goods_price='30.00', with no number formatting.
     */
    @Override
    public String toString() {
        return "CommendGoods{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", goods_promotion_price='" + goods_promotion_price + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                '}';
    }
}
