/*
 * Holds two public Strings, link and url, shared by GeHomeProductVo lists.
 */
package com.norbetro.mallshop.model;

public class GeMiNiValueVo {

    public String link;
    public String url;
}
