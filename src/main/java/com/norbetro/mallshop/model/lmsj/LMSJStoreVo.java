/*
 * Describes a store profile plus two lists, carpurchase_list and carsupply_list, that share the
 * CarStoreVo item shape. It holds both store_-prefixed and plain logo and name fields as separate
 * values.
 */
package com.norbetro.mallshop.model.lmsj;

import java.util.List;

public class LMSJStoreVo {
    public String store_logo;
    public String store_name;
    public String store_id;
    public String level;
    public String is_follow;

    public String store_desc;
    public List<String> store_image;

    public String recommend_status;
    public String update_time;
    public String add_time;

    public  String level_text;
    public String logo;
    public String name;
    public String desc;

    public List<CarStoreVo> carpurchase_list;
    public List<CarStoreVo> carsupply_list;



    /**
     * Non-static inner class; each instance needs an enclosing LMSJStoreVo.
     */
    public class CarStoreVo{
        public String add_time;
        public String article_content;
        public String target_id;
        public String  article_title;
        public String name;
        public String level_text;
        public String logo;
        public String source_type;
        public String city_id;
        public String article_id;
    }
}
