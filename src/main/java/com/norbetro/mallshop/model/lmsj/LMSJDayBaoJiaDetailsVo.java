package com.norbetro.mallshop.model.lmsj;

/**
 * All fields, including is_collect and click_num, are Strings: counts must be parsed and flags
 * compared as text.
 */
public class LMSJDayBaoJiaDetailsVo {
    //            article_title	string	目标名称
    public String article_title;
    //            is_collect          yes		是否被收藏
    public String is_collect;

    //            attachment_url	string	附件路径
    public String attachment_url;
    //            content_url	string	文章链接
    public String content_url;

    /**
     * article_id	id
     */
    public String article_id;
    //            article_content	string	文章内容
    public String article_content;
    //            cat_id	string	状态
    public String cat_id;
    //            author	string	作者名称
    public String author;

    /**
     * click_num	浏览量
     */
    public String click_num;
    /**
     * contact_number	联系人电话
     */
    public String contact_number;
    /**
     * area_id	省级id
     */
    public String area_id;

    public String bidding_company;
    public String add_time;
    public String bidding_status;
    public String article_message;
}
