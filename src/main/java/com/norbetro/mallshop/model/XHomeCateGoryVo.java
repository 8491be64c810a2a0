/*
 * Category holder with a description, URL, school count and value, all Strings.
 */
package com.norbetro.mallshop.model;

public class XHomeCateGoryVo {
    public String categoryDescribe;
    public String categoryUrl;
    public String schoolNum;
    public String value;

    /**
     * Quotes each of the four fields in single quotes; null prints as null, for example
     * value='null'.
     */
    @Override
    public String toString() {
        return "XHomeCateGoryVo{" +
                "categoryDescribe='" + categoryDescribe + '\'' +
                ", categoryUrl='" + categoryUrl + '\'' +
                ", schoolNum='" + schoolNum + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
