package com.norbetro.mallshop.model.home;

import java.util.List;

/**
 * sort is a String, so ordering on it is lexical: "10" comes before "9" unless it is parsed first.
 */
public class YiMiHomeDataModules {
    public String id;
    public String title;


    public String sort;
    //"模块类型 value 1公告  2轮播   分类区块  猜你喜欢  新品推荐"
    public Integer modules_type;
    public String description;

    /**
     * 专题模块数组
     */
    public List<YiMiHomeData> modules_link;
}
