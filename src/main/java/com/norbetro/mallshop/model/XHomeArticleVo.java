/*
 * Holds an article's title, body, time, image and school name.
 */
package com.norbetro.mallshop.model;

public class XHomeArticleVo {
    public String articleTitle;
    public String articleContext;
    public String createTime;
    public String articleImg;
    public String schoolName;

}
