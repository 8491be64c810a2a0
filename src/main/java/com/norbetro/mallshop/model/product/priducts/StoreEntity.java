/*
 * Groups three store ratings, each a StoreDesccredit: description match, service attitude and
 * delivery speed. toString nests each rating's own toString and prints null for a missing one.
 */
package com.norbetro.mallshop.model.product.priducts;

/**
 * Note：商品店铺评分实体
 */

public class StoreEntity {
    public StoreDesccredit store_desccredit;//描述相符
    public StoreDesccredit store_servicecredit;//服务的态度
    public StoreDesccredit store_deliverycredit;//发货的速度

    @Override
    public String toString() {
        return "StoreEntity{" +
                "store_desccredit=" + store_desccredit +
                ", store_servicecredit=" + store_servicecredit +
                ", store_deliverycredit=" + store_deliverycredit +
                '}';
    }
}
