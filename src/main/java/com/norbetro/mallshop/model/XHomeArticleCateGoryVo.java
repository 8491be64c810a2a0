/*
 * Holds a category's status, value and description as Strings.
 */
package com.norbetro.mallshop.model;

public class XHomeArticleCateGoryVo {
    public String status;
    public String value;
    public String categoryDescribe;

}
