/*
 * Groups a uval, val and name with a list of GeZiChanLogLists rows.
 */
package com.norbetro.mallshop.model;

import java.util.List;

public class GeZiChanLogVo {
    public String uval;
    public String val;
    public String name;
    public List<GeZiChanLogLists> list;
}
