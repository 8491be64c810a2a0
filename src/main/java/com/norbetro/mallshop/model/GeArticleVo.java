/*
 * Plain holder for one article's id, title, description, time and URL.
 */
package com.norbetro.mallshop.model;

public class GeArticleVo {
    public String article_id;
    public String article_title;
    public String article_desc;
    public String article_time;
    public String article_url;
}
