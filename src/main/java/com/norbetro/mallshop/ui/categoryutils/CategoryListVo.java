/*
 * Serializable top-level category record whose child list holds the subcategories shown in its
 * grid row.
 */
package com.norbetro.mallshop.ui.categoryutils;

import java.io.Serializable;
import java.util.List;

public class CategoryListVo implements Serializable {

    public String id;
    public String name;
    public String imgurl;
    public String sort;
    public String parent_id;
    public List<CategoryVo> child;
}
