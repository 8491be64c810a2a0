/*
 * Profile holder for the current user: balances, fees, contact fields and flags are Strings, three
 * state values are Integers, plus a list of withdraw description lines and a list of AreaVo
 * entries. The sample values in the field Javadoc show the expected shape of each key.
 */
package com.norbetro.mallshop.model;

import java.util.List;

public class GeUserMeVo {


    /**
     * user_name :
     * mobile :
     * is_vip : 0
     * end_time :
     * state3 : 1
     * consumption : 1.00
     * headimgurl :
     * state2 : 1
     * state1 : 1
     * level_name :
     * balance : 0.00
     * act_val : 20600.00
     * income : 0.00
     * zxkf :
     * service_telephone :
     * kfrx :
     * kfwa :
     * about_us :
     * company_name :
     * phone :
     * position :
     * trade_fee : 20.00
     * area_list : [{"title":"固定区域股东","left_day":0,"end_time":""},{"title":"流动区域股东","left_day":0,"end_time":""},{"title":"城市股东","left_day":0,"end_time":""}]
     */
    public String about_us;
    public String act_val;
    public String income;
    public String trade_fee;
    public String end_time;
    public String service_telephone;
    public String kfwa;
    public String headimgurl;
    /**
     * Integer rather than int, so a missing state stays null, and code that unboxes it must check
     * for null first.
     */
    public Integer state2;
    public Integer state3;
    public Integer state1;
    public String user_name;
    public String company_name;
    public String phone;
    public String position;
    public String mobile;
    public String is_vip;
    public String consumption;
    public String level_name;
    public String zxkf;
    public String kfrx;
    public String balance;
    public List<String> withdraw_desc;
    public List<AreaVo> area_list;

    /**
     * Being an inner (non-static) class, each AreaVo is bound to an enclosing GeUserMeVo instance,
     * so code outside must create one with outer.new AreaVo().
     */
    public class AreaVo {
        /**
         * title : 固定区域股东
         * left_day : 0
         * end_time :
         */

        public String title;
        public String left_day;
        public String end_time;
    }
}
