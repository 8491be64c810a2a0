/*
 * Feedback category holder carrying audit fields and a nullable Integer status.
 */
package com.norbetro.mallshop.model;

public class XFeedbackCategoryVo {
    public String value;
    public String categoryDescribe;
    public Integer status;
    public String createTime;
    public String createUser;
    public String updateTime;
    public String updateUser;
    /**
     * The only field with a default; it starts false and can be toggled to mark the category as
     * chosen.
     */
    public boolean isCheck = false;
}
