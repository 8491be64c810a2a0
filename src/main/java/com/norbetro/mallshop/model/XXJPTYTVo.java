/*
 * Holds a single String, app_url.
 */
package com.norbetro.mallshop.model;

public class XXJPTYTVo {
    public String app_url;
}
