package com.norbetro.mallshop.model.lmsj;

import java.util.List;

/**
 * AreaVo is non-static, so instances need an enclosing LMSJMineInfoVo.
 */
public class LMSJMineInfoVo {
    //            headimgurl	vip 用户显示的头像
    public String headimgurl;
    //            company_name	string	vip用户公司名称
    public String company_name;
    //            position	string	用户职位
    public String position;

    //            is_vip	string	用户是否vip
    public String is_vip;

    public String user_type;

    public class AreaVo{
        public String title;
        public String end_time;
        /**
         * left_day is text; parse it before any arithmetic.
         */
        public String left_day;
    }
    public List<AreaVo> area_list;
}
