/*
 * One spec with its name, its id and its list of SpecificationItem values. toString prints specId
 * before specName and shows the values through each item's own toString.
 */
package com.norbetro.mallshop.model.product.priducts;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>商品详细规格实体</p><br/>
 */
public class SpecificationKey implements Serializable {
   public String specName;//规格项名称
   public String specId;//规格id
   public List<SpecificationItem> specValues;//规格值数组

    @Override
    public String toString() {
        return "SpecificationKey{" +
                "specId='" + specId + '\'' +
                ", specName='" + specName + '\'' +
                ", specValues=" + specValues +
                '}';
    }
}
