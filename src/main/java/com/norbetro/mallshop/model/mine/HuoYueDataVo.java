/*
 * Groups HuoYueData entries under a day and a total, both Strings.
 */
package com.norbetro.mallshop.model.mine;

import java.util.List;

public class HuoYueDataVo {
    public  String day;
    public  String total;

    public List<HuoYueData> list;

}
