/*
 * One followed target's name, level, level text, type, logo and id, all Strings.
 */
package com.norbetro.mallshop.model.lmsj;

public class LMSJGuanZhuVo {
    public String name;

    public String level;

    public String level_text;

    public String type;

    public String logo;

    public String target_id;
}
