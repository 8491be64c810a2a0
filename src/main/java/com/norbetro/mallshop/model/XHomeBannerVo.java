/*
 * Banner holder; xType and xSort are Integers, so they may be null.
 */
package com.norbetro.mallshop.model;

public class XHomeBannerVo {
    public String title;
    public String typeId;
    public String schoolId;
    public Integer xType;
    public String cityId;
    public String bannerUrl;
    public Integer xSort;
}
