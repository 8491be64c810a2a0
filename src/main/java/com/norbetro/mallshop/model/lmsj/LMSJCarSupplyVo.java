/*
 * Minimal article summary with logo, article id and title as Strings.
 */
package com.norbetro.mallshop.model.lmsj;

public class LMSJCarSupplyVo {
    public String logo;
    public String article_id;
    /**
     * 目标名称
     */
    public String article_title;
}
