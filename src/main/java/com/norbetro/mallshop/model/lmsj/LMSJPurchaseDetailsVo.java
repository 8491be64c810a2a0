package com.norbetro.mallshop.model.lmsj;

public class LMSJPurchaseDetailsVo {
    public String article_id;
    public String supplier_area;
    public String article_title;
    public String publisher_company;
    public String note;
    /**
     * 采购商品牌
     */
    public String brand;
    /**
     * spec	采购品规
     */
    public String spec;
    /**
     * num	采购数量
     */
    public String num;
    /**
     * budget_amount	参考预算
     */
    public String budget_amount;
    /**
     * include_tax and need_install are text, tested by string comparison.
     */
    public String include_tax;
    public String need_install;
    /**
     * start_time	开始时间
     */
    public String start_time;
    /**
     * end_time	截止时间
     */
    public String end_time;
    public String settlement;
    /**
     * publisher_area	地区
     */
    public String publisher_area;
    public String publisher_name;
    /*
     publisher_company	采购公司名称
publisher_name	采购方名字
publisher_mobile	采购方电话
publisher_mobile2	采购方电话2
     */

    public String publisher_mobile;
    /**
     * Second number, kept apart from publisher_mobile as the block comment above lists.
     */
    public String publisher_mobile2;

    public String publisher_position;


}
