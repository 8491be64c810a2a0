/*
 * Holds app-wide constants and mutable static state: intent extra keys, payment and share type
 * tags, server result and help-page codes, screen-mode enums, and cached home-page and user data
 * that any class may read or replace. Static helpers turn server status strings into Chinese
 * display labels, format amounts to two decimals and convert full-width characters to half-width.
 * None of the mutable statics is synchronized, and they live only as long as the process.
 */
package com.norbetro.mallshop.common;

import android.text.TextUtils;

import com.norbetro.mallshop.model.GeSysConfig;
import com.norbetro.mallshop.model.GeUserInfoVo;
import com.norbetro.mallshop.model.GeUserMeVo;
import com.norbetro.mallshop.model.GeZiChanVo;
import com.norbetro.mallshop.model.lmsj.LMSJHomeVo;
import com.norbetro.mallshop.model.lmsj.LMSJMineInfoVo;
import com.norbetro.mallshop.ui.activity.address.citypicker.model.City;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常量类
 */
public class Constant {

    public final static String MESSAGE_BROADCASET_ACTION = "message.action";
    /**
     * Not final, so any class can reassign this extra key, and sender and receiver must both read
     * it after the same change.
     */
    public static String MESSAGE_EXTRA = "THIRDCITY.MESSAGE_EXTRA";


    public static String MESSAGE_BACK_HOME_EXTRA = "THIRDCITY.MESSAGE_BACK_HOME_EXTRA";//返回主页通知

    public static String contact_number = null;

    /**
     * Null until some class assigns it and reset to null when the process restarts, so readers
     * must check it first.
     */
    public static LMSJMineInfoVo lmsjMineInfoVo;

    public static final String SCREEN_SIZE = "1080*1920";

    public static boolean isHomeShow = true;

    /**
     * Starts as an empty City instance rather than null, so reading the field never yields null
     * unless someone assigns null.
     */
    public static City city = new City();
    public static String today_income;

    /**
     * One HashMap shared by the whole app; HashMap has no synchronization, so concurrent writers
     * need outside locking, and entries persist until removed.
     */
    public static HashMap<String, Object> paramsMapOther = new HashMap<>();

    /**
     * Home-page lists start empty and are shared. Changing one in place is seen by every holder of
     * the same reference, but code that kept the old list does not see a newly assigned one.
     */
    public static List<LMSJHomeVo.quickSearchKeyVo> rk_car = new ArrayList<>();
    public static List<LMSJHomeVo.BannerVo> banner2 = new ArrayList<>();
    public static List<LMSJHomeVo.BannerVo> banner3 = new ArrayList<>();
    public static List<LMSJHomeVo.BannerVo> banner4 = new ArrayList<>();
    public static List<LMSJHomeVo.BannerVo> banner5 = new ArrayList<>();
    public static List<LMSJHomeVo.BannerVo> banner6 = new ArrayList<>();

    //用于IntentCode
    public static final int dataCount = 20;
    public static final String KEYWORD = "keyword";
    public static final String OBJECT_EXTRA = "OBJECT_EXTRA";
    public static final String CATEGORYID_EXTRA = "CATEGORYID_EXTRA";
    public static final String B_ID = "b_id";
    public static final String GC_ID = "gc_id";
    public static final String STC_ID = "stc_id";
    public static final String STRING_EXTRA = "STRING_EXTRA";
    public static final String YIMI_PRODUCT = "yimi_PRODUCT";
    public static final String CHARACTER_STRING = "character_string";
    public static final String STRING_EXTRACONTEXT = "STRING_EXTRA_CONTEXT";
    public static final String INTENT_OBJECT = "object_intent";
    public static final String INTENT_TYPE = "type_intent";
    public static final String INTENT_TYPE1 = "type_intent1";
    public static final String INTENT_TYPE2 = "type_intent2";
    public static final String INTENT_TYPE3 = "type_intent3";
    public static final String INT_EXTRA = "INT_EXTRA";
    public static final String STRING_EXTRA1 = "STRING_EXTRA1";
    public static final String STRING_EXTRAID = "STRING_EXTRAID";
    public static final String STRING_EXTRA_IMG = "STRING_EXTRA_IMG";
    public static final String STRING_EXTRA_SN = "STRING_EXTRA_SN";
    public static final String REGIST_PWD = "regist_password";
    public static final String REGIST_CODE = "regist_code";
    public static final String REGIST_TEL = "regist_tel";
    public static final String TYPE = "TYPE";
    public static final String YIMI_BAOZHENG_PRICE = "yimi_baozhengjin";

    //类型
    public static final String INTENT_TITLE = "title_intent";
    /**
     * A relative path ending in goods_id=, so a goods id is appended directly; for example
     * ProductUrl + "42" ends in goods_id=42.
     */
    public final static String ProductUrl = "index.php?control=goods&action=goods_body&goods_id=";
    public final static String PRODUCT = "";//商品详情地址
    public final static String PAYPRODUCT = "product";//支付商品详情
    public final static String PAYPRODUCTORDER = "product_order";//支付商品订单详情
    /**
     * Same value as SHARETYPEB, and PAYPRODUCTCROWD equals SHARETYPEC, so these tags alone cannot
     * tell a payment from a share.
     */
    public final static String PAYPRODUCTBUSINESS = "business";//支付商家入驻
    public final static String PAYPRODUCTHUOD = "product_";//支付商品订单详情
    public final static String PAYPRODUCTCROWD = "crowd";//支付商品详情
    public final static String SHARETYPEB = "business";//分享商家入驻
    public final static String SHARETYPEC = "crowd";//分享众筹
    public final static String PAYWALLETRECHARGE = "wallet";//钱包充值

    /**
     * 60 * 1000 = 60000 milliseconds.
     */
    public final static long POKE_MESSAGE_INTERVAL = 60 * 1000;//60s

    public final static int POKE_MESSAGE_MEX_LENGTH = 20;


    public final static String KICK = "kick";
    public final static int GROUP_NAME_EMOJI_MIN_LENGTH = 4;

    public static final String CLIENT_ = "android";//客户端

    public final static int GROUP_NAME_MIN_LENGTH = 2;//群名称最小长度（不包含emoji表情长度）

    public final static int GROUP_NAME_MAX_LENGTH = 10;//群名称最大长度

    public final static int GROUP_NOTICE_MAX_LENGTH = 100;//群公告最大长度

    public static final String PRODUCT_POINTS = "points";// 积分商城
    public final static String PRODUCT_DISC = "discount";// 限时折扣
    public static final String PRODUCT_SKILL = "seckills";// 限时秒杀

    //系统配置
    public static GeSysConfig geSysConfig;
    //资产接口
    public static GeZiChanVo geZiChanVo;
    //个人信息
    public static GeUserInfoVo geUserInfoVo;
    //我的页面
    public static GeUserMeVo geUserMeVo;

    //设备固件版本号、
    public static int DEVICE_FIRM = -1;

    /**
     * 是否成功的CODE值
     */
    public static final String APISTATE = "1";
    /**
     * Result codes are strings, so they must be compared with equals, not ==.
     */
    public static final String SUCCESS_CODE = "200";
    public static final String FAILURE_CODE = "400";
    public static final String HELP_CODE_0 = "0";
    public static final String HELP_CODE_101 = "101";//添加店铺帮助类型
    public static final String HELP_CODE_102 = "102";//店铺钱包
    public static final String HELP_CODE_103 = "103";//保证金协议
    public static final String HELP_CODE_104 = "104";//手机储值卡购买与使用协议
    public static final String HELP_CODE_105 = "105";//销售员注册协议
    public static final String HELP_CODE_106 = "106";//商家入驻协议
    public static final String HELP_CODE_107 = "107";//众筹协议
    public static final String HELP_CODE_108 = "108";//手机储值卡购买与使用协议




    public enum DeliveryMethord {//配送方式
        type1,//快递
        type2,//自提
        type3,//自我配送
        type4,//卡券
        type5,//车贷
        type6,//惠民保
        type7//绿卡服务
    }

    /**
     * Declaration order fixes each constant's ordinal, so inserting or reordering constants
     * changes any ordinal or compareTo result that code relies on.
     */
    public enum CategoryFilter {//分类筛选模式
        COMPLEX,
        NEW,
        COMMENT,
        SALES, PRICE_UP, PRICE_DOWN

    }

    public enum SelectSpec {//默认选中的商品规格
        PRODUCT_NORMAL, PRODUCT_CART, PRODUCT_BUY
    }

    public enum CardType {//会员卡类型
        NORMAL, CASHOUT     //普通、提现卡
    }

    public enum AddressType {//保存后返回的类型
        ADD, ADD_USE, EDIT
    }

    public enum PaymentMethord {//支付方式
        PAY_ONLINE, PAY_OFFLINE, ALL
    }

    public enum Verify {//校验类型
        UPDATE_MOBILE, UPDATE_PASSWORD, UPDATE_PAY_PASSWORD, ADD_BANK_CARD
    }


    public enum Banner {//leibiao flg
        LIMITE_SALES, HOT_SALES, SALES, RECOMMEND, HOMETOWN, INTEGRAL, HOUSEHOLD, CAR
    }


    public enum CityVillages {
        AGRICULTURAL, RURALTOURISM, RURALFINANCE, AGRICULTURALPROJECT
    }

    public enum WebType {
        REGISTER, ABOUT, XY, GN, GG, BANNER, AliPay, SerVices
    }

    /**
     * Null or empty input yields "". Otherwise six exact, case-sensitive status strings map to
     * Chinese labels, and any other value also yields "".
     */
    public static String getStatesValue(String status) {
        if (TextUtils.isEmpty(status)) return "";
        if (status.equals("unused")) {
            return "待使用";
        } else if (status.equals("used")) {
            return "已使用";
        } else if (status.equals("invalid")) {
            return "已失效";
        } else if (status.equals("refunding")) {
            return "审核中";
        } else if (status.equals("refund")) {
            return "已退款";
        } else if (status.equals("refundFailed")) {
            return "退款失败";
        } else {
            return "";
        }
    }

    /**
     * Same mapping, except that "unused" produces text only when time is 2; for example ("unused",
     * 1) falls through to "".
     */
    public static String getStatesValues(String status, int time) {
        if (TextUtils.isEmpty(status)) return "";
        if (status.equals("used")) {
            return "已使用";
        } else if (status.equals("invalid")) {
            return "已失效";
        } else if (status.equals("refunding")) {
            return "审核中";
        } else if (status.equals("refund")) {
            return "已退款";
        } else if (status.equals("refundFailed")) {
            return "退款失败";
        } else if (status.equals("unused") && time == 2) {
            return "退款失败";
        } else {
            return "";
        }
    }

    /**
     * 申请售后状态字段orderAfterMarket转换为显示文字
     */
    public static String orderAfterMarket(String orderAfterMarket) {
        // Stays empty for any value without a case.
        String value = "";
        // A string switch calls hashCode on its argument, so null throws NullPointerException
        // instead of returning "".
        switch (orderAfterMarket) {
            case "unaudited_service":
                value = "售后审核中";
                break;
            case "processing_service":
                value = "售后中";
                break;
            case "audit_fail_service":
                value = "售后失败";
                break;
            case "success_service":
                value = "已售后";
                break;
            case "unaudited_refunds":
                value = "退款中";
                break;
            case "success_refunds":
                value = "退款成功";
                break;
            case "fail_refunds":
                value = "退款失败";
                break;
            case "cancel_refunds":
                value = "取消退款";
                break;

        }

        return value;
    }

    public static String getDecimal(double value) {
        // At least one integer digit and exactly two fraction digits, no grouping, HALF_EVEN
        // rounding and the default locale's symbols: 3.5 gives 3.50, 0.125 gives 0.12, 1234.567
        // gives 1234.57.
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(value);
    }

    /**
     * 全角转半角
     **/
    public static String ToDBC(String input) {
        // Works on a copy of the characters and returns a new string; null input throws
        // NullPointerException.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space U+3000, turned into an ASCII space (32).
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms 65281 to 65374 shift down by 65248 to ASCII 33 to 126; for example
            // full-width A, 65313, becomes 65.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}
