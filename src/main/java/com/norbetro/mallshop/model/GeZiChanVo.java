/*
 * Totals and income Strings together with a list of GeZiChanLists entries.
 */
package com.norbetro.mallshop.model;

import java.util.List;

public class GeZiChanVo {
    public String total;
    public String acc_pop;
    public String income;
    public String today_income;
    public List<GeZiChanLists> list;
}
