/*
 * Today, yesterday and month totals with a list of MineCommissionData log lines.
 */
package com.norbetro.mallshop.model.mine;

import java.util.List;

public class MineCommissionVo {
    public String today;
    public String yestoday;
    public String month;

    public List<MineCommissionData>  list;
}
