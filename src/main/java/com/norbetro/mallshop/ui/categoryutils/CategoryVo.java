/*
 * Serializable subcategory record; each one fills one grid cell and feeds a search launch.
 */
package com.norbetro.mallshop.ui.categoryutils;

import java.io.Serializable;

public class CategoryVo implements Serializable {

    public String id;
    public String name;
    public String imgurl;
    public String sort;
    public String parent_id;
}
