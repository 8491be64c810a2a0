package com.norbetro.mallshop.model.product.priducts;

import java.util.List;
import java.util.Map;

/**
 * <p/>商品详情实体</p><br/>
 */
public class PriductEntitys {
    public GoodInfo goods_info;//基本信息
    public StoreProduct store_info;//商铺信息
    public boolean is_favorate;//是否登录用户已收藏，	是 true
    public List<CommendGoods> goods_commend_list;//推荐商品
    /**
     * Keys and values are both Strings, as in the sample.
     */
    public Map<String,String> spec_list;//规格列表	{"20000000000000070119200":"20","20000000000000080119200":"50","20000000000000090119200":"60"}
    public GoodsHairInfo goods_hair_info;//配货信息
    /**
     * A single comma-separated String. "image1.jpg,image2.jpg" splits into two names.
     */
    public String  goods_image;//商品图片数组	image1.jpg,image2.jpg
    public List<GiftProduct> gift_array;//商品赠品列表
    public List<Geval> goods_eval_list;//评论列表
}
