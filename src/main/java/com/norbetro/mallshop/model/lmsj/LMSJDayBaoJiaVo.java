package com.norbetro.mallshop.model.lmsj;

/**
 * Also the element type of LMSJHomeVo.hot_bidding, so any field added here appears there too.
 */
public class LMSJDayBaoJiaVo {
    //    article_id	string	目标id
    public String article_id;

    //            article_title	string	目标名称
    public String article_title;
    //            purchase_status	string	采购类型
    public String purchase_status;

    //            num	string	数量
    public String num;
    //            logo	string	图片地址
    public String logo;
    //            bidding_status	string	状态
    public String bidding_status;
    //            supply_area	string	供应方地位信息
    public String supply_area;

    public String spec;
    public String add_time;
    public String publisher_area;
    public String cat_id;
    public String author;
    public String click_num;
    /**
     * Text flag, compared as a string.
     */
    public String can_view;
    public String level_text;
    public String city_id;
    public String article_content;
    public String  article_type;
    public String area_id;
}
