/*
 * Nine String fields describing one article entry, the same set as LMSJStoreVo.CarStoreVo minus
 * target_id.
 */
package com.norbetro.mallshop.model.lmsj;

public class LMSJHomeCarVo {
    public String source_type;
    public String article_id;
    public String logo;
    public String article_title;
    public String add_time;
    public String name;
    public String level_text;
    public String article_content;
    public String city_id;


}
