/*
 * Configuration holder whose values are mostly Strings. Two fields are structured: gn_destruction
 * is a GeSysConfigDestruction with a number and unit, and rates is a list of GeSysConfigRates
 * name-value pairs.
 */
package com.norbetro.mallshop.model;

import java.util.List;

public class GeSysConfig {
    public String gm_min_nums;
    public String usdt_in;
    public String usdt_out;
    public String gm_in;
    public String gn_out;
    public String gm_max_nums;
    public String gn_usdt_price;
    public GeSysConfigDestruction gn_destruction;
    public String usdt_exchange_out;
    public String withdraw_fee;
    public String revoke_fee;
    public List<GeSysConfigRates> rates;
}
