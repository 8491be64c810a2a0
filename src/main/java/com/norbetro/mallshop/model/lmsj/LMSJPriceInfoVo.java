/*
 * Describes a pricing page: area selection, plan list, payment options and descriptive text.
 * PriceVo is reused both for each plan in price_list and for the single only_today offer.
 */
package com.norbetro.mallshop.model.lmsj;

import java.util.List;

public class LMSJPriceInfoVo {
    /**
     * 商圈实时动态
     */
    public List<String> recently_order;
    public List<AreaBaseVo> selected_area;
    public class AreaBaseVo{
        public String name;
        public String id;
    }

    public String year_price;
    public String month_price;

    public List<PriceVo> price_list;

    public List<PaymentTypeVo> payment_list;

    /**
     * price	套餐金额
     * title	套餐名称
     * discount_title	优惠文字
     */
    public class PriceVo {
        /**
         * All price fields are Strings, so comparing or summing plans requires parsing them first.
         */
        public String config_id;
        public String price;
        public String title;
        public String day_price;
        public String discount_title;
        public String discount_price;

    }


    public class PaymentTypeVo {
        public String pay_type;
        public String pay_name;
    }
    public String month_desc;
    public PriceVo only_today;
    public String year_desc;
}
