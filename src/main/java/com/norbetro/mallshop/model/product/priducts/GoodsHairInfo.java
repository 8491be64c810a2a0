package com.norbetro.mallshop.model.product.priducts;

/**
 * <p/>商品配货信息实体</p><br/>
 */
public class GoodsHairInfo {
    /**
     * A primitive boolean, so it is false when the value is absent.
     */
    public boolean if_store;//店铺有货票 1是，0否 true
    public String if_store_cn;//配送至	销售范围 [销售范围]

    public String content;//最终文案	有货、无货
    public String area_name;//收货地址信息	青州市

}
