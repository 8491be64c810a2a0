/*
 * Collects everything one home screen response carries: an AdvWindow, six banner lists, hot
 * biddings, keyword lists, stores, specials and user status fields. Nested types are non-static
 * inner classes, so constructing one outside an instance needs an enclosing LMSJHomeVo, as in
 * home.new BannerVo().
 */
package com.norbetro.mallshop.model.lmsj;

import java.util.List;

public class LMSJHomeVo {
    public AdvWindow adv_window;
    public class BannerVo{
        public String imgurl;
        public String link;
    }
    /**
     * The six banner slots are separate fields rather than one indexed list, so adding a slot
     * means adding a field.
     */
    public List<BannerVo> banner1;
    public List<BannerVo> banner2;
    public List<BannerVo> banner3;
    public List<BannerVo> banner4;
    public List<BannerVo> banner5;
    public List<BannerVo> banner6;

    public List<LMSJDayBaoJiaVo> hot_bidding;
    /**
     * rk_market, rk_car, rk_bidding, quick_search and hot_search all reuse quickSearchKeyVo, which
     * carries only a name.
     */
    public List<quickSearchKeyVo> rk_market;
    public List<quickSearchKeyVo> rk_car;
    public List<quickSearchKeyVo> rk_bidding;
    public List<StoreVo> store_list;
    public List<SpecialVo> special_list;
    public String company_name;

    public class quickSearchKeyVo{
        public String name;
    }
    public List<quickSearchKeyVo> quick_search;
    public List<quickSearchKeyVo> hot_search;

    public String have_subscribe;
    public String contact_number;
    public String user_type;

    //    position	string	职位
    public String position;
    //    is_vip	string	是否vip
    public String is_vip;
    //    left_day	string	剩余天数
    public String left_day;


    public class AdvWindow{
        public String type1;
        public String type2;
        public String type3;
    }
    public class StoreVo{
        public String store_name;
        public String store_id;
        public String imgurl;
    }

    public class SpecialVo{
        public String name;
        public String target_id;
        public String imgurl;
        public String type;
    }
}
