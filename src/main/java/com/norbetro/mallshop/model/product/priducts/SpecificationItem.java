/*
 * One spec value together with its spec name and id. It is Serializable, and toString prints all
 * four String fields as name='value'.
 */
package com.norbetro.mallshop.model.product.priducts;

import java.io.Serializable;

/**
 * <p/>商品详细规格实体</p><br/>
 */
public class SpecificationItem implements Serializable {
   public String specName;//规格项名称
   public String specId;//规格id
   public String specValueId;//规格值id
   public String specValueName;//规格值名称

    @Override
    public String toString() {
        return "SpecificationItem{" +
                "specName='" + specName + '\'' +
                ", specId='" + specId + '\'' +
                ", specValueId='" + specValueId + '\'' +
                ", specValueName='" + specValueName + '\'' +
                '}';
    }
}
