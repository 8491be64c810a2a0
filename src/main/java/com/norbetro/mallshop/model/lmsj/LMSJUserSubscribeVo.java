/*
 * Three lists of UserBaseVo id and name pairs plus max_subscribe_num, held as a String.
 */
package com.norbetro.mallshop.model.lmsj;

import java.util.List;

public class LMSJUserSubscribeVo {
    public class UserBaseVo{
        public String id;
        public String name;
    }

    public List<UserBaseVo> selected_area;

    public String max_subscribe_num;

    public List<UserBaseVo> subscribe_list;

    public List<UserBaseVo> subscribe_hot;
}
