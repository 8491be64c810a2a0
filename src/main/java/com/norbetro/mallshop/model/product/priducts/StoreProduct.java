package com.norbetro.mallshop.model.product.priducts;

/**
 * Note：商铺信息
 */

public class StoreProduct {
   public String store_id;//编号	32
   public String store_name;//name	"App_211"
   /**
    * A nested score object that is null when absent, so check it before reading.
    */
   public StoreEntity store_credit;//商品店铺评分
}
