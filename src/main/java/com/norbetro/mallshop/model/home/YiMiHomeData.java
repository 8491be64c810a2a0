package com.norbetro.mallshop.model.home;

public class YiMiHomeData {

    //imgurl	string	图片路径
    //link	string	链接路径 link_type 1是图片链接  2是商品详情  3是三级分类列表  4是二级分类列表  5是一级分类列表
    public String imgurl;
    /**
     * Boxed Integer, so it can be null, and unboxing it into an int, including in a switch, throws
     * NullPointerException. The codes 1 to 5 are listed in the comment above.
     */
    public Integer link_type;

    public String link;

    /**
     * Paired with min_color below.
     */
    public String start_color;
    //    min_color	string	分类结束颜色
    public String min_color;
    public String title;
    public String price;
}
