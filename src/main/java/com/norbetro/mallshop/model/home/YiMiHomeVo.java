/*
 * Aggregates four lists: two of YiMiHomeData, one of YiMiHomeDataModules and one of
 * YiMiHomeProduct.
 */
package com.norbetro.mallshop.model.home;

import java.util.List;

public class YiMiHomeVo {

    public List<YiMiHomeData> home_cats;

    public List<YiMiHomeData> home_banner;
    /**
     * 模块列表
     */
    public List<YiMiHomeDataModules> home_modules;

    /**
     * 推荐商品
     */
    public List<YiMiHomeProduct> home_goods;
}
