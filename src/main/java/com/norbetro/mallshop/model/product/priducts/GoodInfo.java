/*
 * Basic details of one product: id, name, slogan, price, the F-code flag, the purchase-type
 * pricing fields, review count, spec lists, purchase limits and sales count.
 */
package com.norbetro.mallshop.model.product.priducts;

import java.util.List;

/**
 * <p/>商品详情基本信息实体</p><br/>
 */
public class GoodInfo {
    public String goods_id;//商品id
    public String goods_name;//商品名称
    public String goods_jingle;//商品广告词
    public String goods_price;//商品价格
    public boolean voucher;//是否是F码商品 实物商品 否则是F码商品
    public String gcgx_type;//国储购型 此状态为空时不需要关注以下三个字段 0税的价格购买，有赠品商品
    public double gcgx_price;//国储购型 给定的金额
    public double gcgx_line_through_price;//国储购型 有重量的商品金额
    public int evaluation_count;//品论数量
    public List<SpecificationItem> spec;//商品规格集合
    public List<SpecificationKey> spec_detail;//商品详细规格集合

    @Override
    public String toString() {
        // Covers only the fields declared above it. cart, goods_salenum, down_price, the two
        // limits, remark and xs_time are not printed.
        return "GoodInfo{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_jingle='" + goods_jingle + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", voucher=" + voucher +
                ", gcgx_type='" + gcgx_type + '\'' +
                ", gcgx_price=" + gcgx_price +
                ", gcgx_line_through_price=" + gcgx_line_through_price +
                ", evaluation_count=" + evaluation_count +
                ", spec=" + spec +
                ", spec_detail=" + spec_detail +
                '}';
    }

    public int cart;

    public int goods_salenum;    //商品销量
    /**
     * Kept as raw text, so code must tell the two forms apart by the trailing percent sign. For a
     * price of 50, "3%" gives 50*0.97 = 48.5, while "3" gives 50-3 = 47.
     */
    public String down_price;    //国家储备价格相对于市场价格下调幅度,可以为 3%(价格*0.97)或者 3(价格-3元)
    /**
     * An unset limit reads as 0, which is the int default.
     */
    public int upper_limit;    //购买数量上限
    public int lower_limit;    //购买数量下限
    public String remark;
    public String xs_time;
}
