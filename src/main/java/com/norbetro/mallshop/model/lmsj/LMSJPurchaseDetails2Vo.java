/*
 * Detail record with title, spec, quantity, contact fields, a content URL and a list of image
 * URLs.
 */
package com.norbetro.mallshop.model.lmsj;

import java.util.List;

public class LMSJPurchaseDetails2Vo {
    public String supply_area;
    public String article_title;

    public String spec;
    public String qty;
    public String content_url;
    public String supply_mobile;
    public String supply_name;

    public List<String> image_list;

    public String article_id;
}
