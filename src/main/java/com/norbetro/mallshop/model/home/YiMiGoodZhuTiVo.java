/*
 * Pairs a title and image URL with the list of YiMiGoodListVo goods shown under them.
 */
package com.norbetro.mallshop.model.home;

import java.util.List;

public class YiMiGoodZhuTiVo {
    public String special_title;
    public String imgurl;

    public List<YiMiGoodListVo> goods_list;
}
