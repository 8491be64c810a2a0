package com.norbetro.mallshop.model.lmsj;

/**
 * Shares many field names with LMSJHomeCarVo and LMSJStoreVo.CarStoreVo but is a separate class,
 * so changes here do not carry over.
 */
public class LMSJCarSupplyDetailsVo {
    public String name;
    public String city_id;
    public String logo;
    //    source_type	来源
    public String source_type;
    /**
     * target_id and article_id are separate fields, and neither is derived from the other.
     */
    public String target_id;
    /**
     * 目标名称
     */
    public String article_title;

    /**
     * id	供应文章id
     */
    public String article_id;
    /**
     * supply_name	联系人名称
     */
    public String supply_name;
    /**
     * supply_mobile	联系人电话
     */
    public String supply_mobile;

    public String add_time;

    /**
     * level_text	等级文字说明
     */
    public String level_text;

    /**
     * content_url	内容地址
     */
    public String content_url;

    /**
     * publisher_name	供应方名称
     */
    public String publisher_name;

    /**
     * publisher_mobile	供应方电话
     */
    public String publisher_mobile;
}
