/*
 * String constants naming server endpoints, each a relative path with no scheme, host or leading
 * slash, so it forms a full address only once joined to a base URL. Two shapes appear: hyphenated
 * resource paths of the form x-resource/Action, and index.php query strings that pick a controller
 * with control= and an operation with action=. No code runs here; the class only gathers the
 * values so callers share one spelling of each path.
 */
package com.norbetro.mallshop.network;

/**
 * Every field is a static final String set from a literal, so it is a compile-time constant that
 * Java copies into each caller; after changing a value, recompile everything that references it.
 */
public class XccUrl {
    /**
     * The x- paths put the resource in the first segment and the operation in the last; keep the
     * exact spelling and letter case, since the strings are used as written.
     */
    public static final String XCC_USERINFO="x-member-info/userInfo";
    public static final String XCC_USERINFO_UPDATE="x-member-info/updateXMemberInfo";
    /**
     * This path and GEMINI_SMS_CODE further down are different strings in different shapes, so
     * they name separate endpoints even though both concern SMS codes.
     */
    public static final String XCC_SMS_CODE="x-sms-code/sendSmsCode";
    /**
     * The name prefix doesn't fix the shape: this value is an index.php query string with
     * control=common, like GEMINI_CAPTCHA and GEMINI_TRADE, not an x- path.
     */
    public static final String XCC_UPLOAD_IMG="index.php?control=common&action=file_upload";
    public static final String XCC_BANNER="x-banner/XBannerList";
    /**
     * These values use the resources x-province, x-city, x-area and x-street, one each;
     * XCC_CITY_NAME is a second operation on x-city.
     */
    public static final String XCC_PROVINCE="x-province/XProvince";
    public static final String XCC_CITY="x-city/XCity";
    public static final String XCC_CITY_NAME="x-city/XCityName";
    /**
     * The operation segment here is lowercase xArea, unlike the capitalised segments around it,
     * and the string is used exactly as spelled.
     */
    public static final String XCC_AREA="x-area/xArea";
    public static final String XCC_STREET="x-street/XStreet";
    public static final String XCC_CATEGORY="x-school-category/XSchoolCategory";
    public static final String XCC_ARTICLE="x-article/XArticle";
    public static final String XCC_ARTICLE_CATEGORY="x-article-category/XArticleCategory";
    public static final String XCC_SCHOOL="x-school/XSchool";
    /**
     * List and add operations on one resource differ only in the last segment: XSchoolComment
     * here, addXSchoolComment in the next constant.
     */
    public static final String XCC_SCHOOLCOMMENT="x-school-comment/XSchoolComment";
    public static final String XCC_SCHOOLCOMMENT_ADD="x-school-comment/addXSchoolComment";
    public static final String XCC_SCHOOLDUIKOU="x-school-relation/XSchoolRelation";
    public static final String XCC_SCHOOLRELATIONDATA="x-school/XSchoolRelationData";
    public static final String XCC_SCHOOLCOLLECT="x-school-collect/addXSchoolCollect";
    public static final String XCC_FEEDBACK_ADD="x-feedback/addXFeedback";
    public static final String XCC_FEEDBACK_CATEGORY="x-feedback-category/XFeedbackCategory";
    public static final String XCC_SCHOOLCOLLECTLISTS="x-school/XSchoolCollectLists";
    /**
     * These three share the prefix x-school/XSchoolPointAggregation and add a third segment,
     * schoolCity, schoolProvince or schoolArea, which is the only part that varies.
     */
    public static final String XCC_SCHOOL_POINT_CITY="x-school/XSchoolPointAggregation/schoolCity";
    public static final String XCC_SCHOOL_POINT_PROVINCE="x-school/XSchoolPointAggregation/schoolProvince";
    public static final String XCC_SCHOOL_POINT_AREA="x-school/XSchoolPointAggregation/schoolArea";

    /**
     * Each index.php value already holds the '?' that opens its query, so extra parameters must be
     * joined with '&'; another '?' would become part of the action value.
     */
    public static final String YIMI_INDEX = "index.php?control=index&action=index";
    /**
     * The address controller covers defaults, listing, adding and areas; YIMI_ADDRESS_AREA2 sits
     * with them but uses control=index with getCityList.
     */
    public static final String YIMI_ADDRESS = "index.php?control=address&action=getDefaultAddress";
    public static final String YIMI_ADDRESS_LIST = "index.php?control=address&action=getAddressList";
    public static final String YIMI_ADDRESS_ADD = "index.php?control=address&action=addAddress";
    public static final String YIMI_ADDRESS_AREA = "index.php?control=address&action=getArea";
    public static final String YIMI_ADDRESS_AREA2 = "index.php?control=index&action=getCityList";
    public static final String YIMI_ADDRESS_DEFAULT ="index.php?control=address&action=setDefaultAddress";
    public static final String YIMI_GOODSCLASS = "index.php?control=index&action=goodsClass";
    public static final String YIMI_ORDER_LIST = "index.php?control=order&action=getOrderList";
    public static final String YIMI_ORDER_DETAILS = "index.php?control=order&action=getOrderDetail";
    /**
     * article_show is the only controller name in these values written with an underscore.
     */
    public static final String YIMI_XIYI_BASE = "index.php?control=article_show&action=index";
    /**
     * The three bind actions on the user controller differ only in the suffix Phone, QQ or WX.
     */
    public static final String YIMI_BIND_USERPHONE = "index.php?control=user&action=bindUserPhone";
    public static final String YIMI_BIND_USERQQ = "index.php?control=user&action=bindUserQQ";
    public static final String YIMI_BIND_USERWX = "index.php?control=user&action=bindUserWX";
    public static final String YIMI_FEED_BACK = "index.php?control=user&action=addFeedback";
    /**
     * goodsList, getSpecialDetail and goodsDetail all go to the index controller rather than a
     * goods controller.
     */
    public static final String YIMI_GOOD_LIST = "index.php?control=index&action=goodsList";
    public static final String YIMI_GOOD_LIST2 = "index.php?control=index&action=getSpecialDetail";
    public static final String YIMI_GOOD_DETAILS = "index.php?control=index&action=goodsDetail";
    public static final String YIMI_HOME_CITY = "index.php?control=index&action=getAllCity";
    /**
     * From here down to the bank card entries every value calls the user controller, except
     * YIMI_PAYMENT_LIST, which is on the order controller.
     */
    public static final String YIMI_COMMISSION_INFO = "index.php?control=user&action=getUserCommissionsInfo";
    public static final String YIMI_USER_CONFIG = "index.php?control=user&action=getUserConfig";
    public static final String YIMI_USER_BALANCE_INFO = "index.php?control=user&action=getUserBalanceInfo";
    public static final String YIMI_USER_POINTS_INFO = "index.php?control=user&action=getUserPointsInfo";
    public static final String YIMI_USER_ACTVAL_INFO = "index.php?control=user&action=getActValInfo";
    public static final String YIMI_WITHDRAW = "index.php?control=user&action=withdraw";
    public static final String YIMI_USER_POINTS_INFO2 = "index.php?control=user&action=getUserWithdrawList";
    public static final String YIMI_USER_INVITE_INFO = "index.php?control=user&action=getUserInviteInfo";
    public static final String YIMI_INVITE_LIST = "index.php?control=user&action=getUserInviteList";
    public static final String YIMI_PAYMENT_LIST = "index.php?control=order&action=getPaymentList";
    public static final String YIMI_BANKCARD_ADD = "index.php?control=user&action=addBankCard";
    public static final String YIMI_BANKCARD_DEFAULT = "index.php?control=user&action=delBankCard";
    public static final String YIMI_BANKCARD_LIST = "index.php?control=user&action=getUserBankCardList";

    /**
     * Order payment uses two actions, orderToPay here and bondToPay below; pick the constant by
     * its action value.
     */
    public static final String YIMI_ORDER_TO_PAY = "index.php?control=order&action=orderToPay";

    public static final String YIMI_ORDER_BOND_LIST = "index.php?control=order&action=getBondList";//保证金订单列表
    public static final String YIMI_ORDER_BIDDING_LIST = "index.php?control=order&action=getBiddingList";//竞价订单列表

    public static final String YIMI_ORDER_BOUNS_LIST = "index.php?control=order&action=getOrderBonusList";//优惠券订单列表
    public static final String YIMI_BORN_BOND_ORDER = "index.php?control=order&action=bornBondOrder";//生成订单提交保证金接口
    public static final String YIMI_BORN_BIDDING_ORDER = "index.php?control=order&action=bornBiddingOrder";//提交竞价订单接口
    public static final String YIMI_BOND_TO_PAY = "index.php?control=order&action=bondToPay";//保证金支付接口
    public static final String XXJP_LEYITONG_URL = "index.php?control=user&action=getLeyitongUrl";//乐易通地址

    //取消订单接口
    public static final String XXJP_CANCEL_ORDER = "index.php?control=order&action=cancelOrder";//取消订单接口


    //联盟商家
    public static final String GIFT_GLOBAL_BONUS = "index.php?control=user&action=getGlobalBonus";

    /**
     * Same string as YIMI_INDEX; the two are separate constants, so changing one leaves the other
     * pointing at control=index&action=index.
     */
    public static final String LMSJ_HOME="index.php?control=index&action=index";
    /**
     * getUserInfo appears here under control=member and in GEMINI_USERINFO under control=user; the
     * controller differs, so they are not the same endpoint.
     */
    public static final String LMSJ_CENTER_INFO="index.php?control=member&action=getCenterInfo";
    public static final String LMSJ_CENTER_INFO1="index.php?control=member&action=getUserInfo";
    /**
     * Each plain area action has a subscribe variant in the constant with suffix 2: saveAreaList
     * and saveSubscribeAreaList, deleteArea and deleteSubscribeArea, getAreaList and
     * getSubscribeAreaList.
     */
    public static final String LMSJ_SAVE_AREA="index.php?control=member&action=saveAreaList";
    public static final String LMSJ_SAVE_AREA2="index.php?control=member&action=saveSubscribeAreaList";
    public static final String LMSJ_DEL_AREA="index.php?control=member&action=deleteArea";
    public static final String LMSJ_DEL_AREA2="index.php?control=member&action=deleteSubscribeArea";
    public static final String LMSJ_AREA_LIST_ALL="index.php?control=member&action=getAreaList";
    public static final String LMSJ_AREA_LIST_ALL2="index.php?control=member&action=getSubscribeAreaList";
    public static final String LMSJ_USER_SUBSCRIBE="index.php?control=member&action=getUserSubscribe";
    public static final String LMSJ_USER_SUBSCRIBE2="index.php?control=member&action=createSubscribe";
    /**
     * Numeric suffixes don't track purchase or supply: LIST3 is marketPurchaseList and LIST4
     * marketSupplyList, while CARDETAILS01 is carSupplyDetail and CARDETAILS02 carPurchaseDetail,
     * so go by the action value.
     */
    public static final String LMSJ_PRICE_LIST3 = "index.php?control=cms&action=marketPurchaseList";
    public static final String LMSJ_CAR_SUPPLY_LIST = "index.php?control=cms&action=carSupplyList";
    public static final String LMSJ_CAR_SUPPLY_LIST2 = "index.php?control=cms&action=carPurchaseList";
    public static final String LMSJ_PRICE_LIST4 = "index.php?control=cms&action=marketSupplyList";
    public static final String LMSJ_PURCHASE_DETAILS = "index.php?control=cms&action=marketPurchaseDetail";
    public static final String LMSJ_PURCHASE_DETAILS2 = "index.php?control=cms&action=marketSupplyDetail";
    public static final String LMSJ_CARDETAILS02 = "index.php?control=cms&action=carPurchaseDetail";
    public static final String LMSJ_CARDETAILS01 = "index.php?control=cms&action=carSupplyDetail";
    public static final String LMSJ_STORE_DETAILS= "index.php?control=cms&action=getStorePersonDetail";

    public static final String LMSJ_PRICE_INFO="index.php?control=member&action=getPriceInfo";
    public static final String LMSJ_PRICE_ORDER="index.php?control=member&action=createOrder";

    /**
     * The cms controller serves the price, bidding and news lists below; the long numeric suffixes
     * only keep the names apart, and those ending 2223 to 2226 are all search actions.
     */
    public static final String LMSJ_PRICE_LIST="index.php?control=cms&action=priceList";
    public static final String LMSJ_PRICE_LIST2="index.php?control=cms&action=biddingList";
    public static final String LMSJ_PRICE_LIST22="index.php?control=cms&action=biddingHistoryList";
    public static final String LMSJ_PRICE_LIST222="index.php?control=cms&action=biddingCollectList";
    public static final String LMSJ_PRICE_LIST221="index.php?control=cms&action=getPublishList";
    public static final String LMSJ_PRICE_LIST2223="index.php?control=cms&action=search";
    public static final String LMSJ_PRICE_LIST2224="index.php?control=cms&action=searchMarketPurchase";
    public static final String LMSJ_PRICE_LIST2225="index.php?control=cms&action=searchCarPurchase";
    public static final String LMSJ_PRICE_LIST2226="index.php?control=cms&action=searchMarketSupply";
    /**
     * Detail actions for price, news and bidding entries, matching the suffixes 01, 02 and 03 in
     * that order.
     */
    public static final String LMSJ_PRICE_ETAILS01="index.php?control=cms&action=priceDetail";
    public static final String LMSJ_PRICE_ETAILS02="index.php?control=cms&action=newsDetail";
    public static final String LMSJ_PRICE_ETAILS03="index.php?control=cms&action=biddingDetail";

    public static final String LMSJ_FOLLOW="index.php?control=cms&action=addFollow";
    /**
     * The only constant using control=product, with its index action.
     */
    public static final String LMSJ_GG="index.php?control=product&action=index";
    public static final String LMSJ_COLLECT="index.php?control=cms&action=collect";
    public static final String LMSJ_FOLLOW_LIST="index.php?control=cms&action=getFollowList";
    public static final String LMSJ_NEWS_LIST="index.php?control=cms&action=newsList";

    public static final String GEMINI_TRANSFER_CONFIG="index.php?control=order&action=getAccInfo";
    public static final String GEMINI_TRANSFER_GM="index.php?control=order&action=exchangeIn";
    public static final String GEMINI_TRANSFER_GN="index.php?control=order&action=gnSell";

    /**
     * Gift info, log and exchange go through the user controller, whereas GIFT_EXIT_ORDER uses the
     * order controller.
     */
    public static final String GIFT_INFO_USER="index.php?control=user&action=getUserGiftInfo";
    public static final String GIFT_INFO_USER_LOG="index.php?control=user&action=getUserGiftList";
    public static final String GIFT_INFO_USER_DH="index.php?control=user&action=exchangeGift";
    public static final String GIFT_EXIT_ORDER="index.php?control=order&action=cancelBondOrders";

    /**
     * The login controller has several sign-in actions: loginWithPhone here, loginWithQQ,
     * loginWithWX and checkWxId below, and plain login at the end.
     */
    public static final String GEMINI_LOGIN="index.php?control=login&action=loginWithPhone";
    public static final String GEMINI_USERINFO="index.php?control=user&action=getUserInfo";
    /**
     * Like file_upload in XCC_UPLOAD_IMG, this common-controller action is snake_case, while
     * GEMINI_TRADE on the same controller is camelCase.
     */
    public static final String GEMINI_CAPTCHA="index.php?control=common&action=get_img_captcha";
    public static final String GEMINI_USERASSETS="index.php?control=member&action=userAssets";
    public static final String GEMINI_SYSCONFIG = "index.php?control=member&action=getSysConfig";
    public static final String GEMINI_INVITE_INFO = "index.php?control=member&action=getInviteInfo";
    public static final String GEMINI_SMS_CODE = "index.php?control=login&action=getSmsCode";
    /**
     * register and registerWithPwd are separate actions, as are findPassword and findWithPwd; each
     * constant sends exactly one of them.
     */
    public static final String GEMINI_REGISTER = "index.php?control=login&action=register";
    public static final String GEMINI_USERASSETS_LOG = "index.php?control=member&action=getAssetsLog";
    public static final String GEMINI_USERASSETS_LOG_INFO = "index.php?control=member&action=getAssetsLogInfo";
    public static final String GEMINI_LOGINQQ = "index.php?control=login&action=loginWithQQ";
    public static final String GEMINI_LOGINWX = "index.php?control=login&action=loginWithWX";
    public static final String GEMINI_LOGINQQORWEICHAT = "index.php?control=login&action=checkWxId";
    public static final String GEMINI_ARTICLELIST = "index.php?control=article&action=articleList";
    /**
     * Three profile updates go to different places: updateUserInfo and modifyMemberInfo on member,
     * modifyUserInfo on user.
     */
    public static final String GEMINI_UPDATE_USER_INFO = "index.php?control=member&action=updateUserInfo";
    public static final String GEMINI_GET_PWD = "index.php?control=login&action=findPassword";
    public static final String GEMINI_USERPWD_UPDATE = "index.php?control=member&action=modifyMemberInfo";
    public static final String GEMINI_USER_INFO="index.php?control=user&action=modifyUserInfo";
    public static final String GEMINI_BUY_ACC = "index.php?control=order&action=buyAcc";
    public static final String GEMINI_PRODUCT_LIST = "index.php?control=article&action=productList";
    public static final String GEMINI_TRADE = "index.php?control=common&action=trade";
    /**
     * checkVersion sits on the login controller rather than common.
     */
    public static final String GEMINI_CHECK_VERSIONS = "index.php?control=login&action=checkVersion";
    public static final String GEMINI_CHECK_NEWROWS = "index.php?control=article&action=checkNewRows";
    /**
     * ctcOrderList and revokeCtc both act on the order controller, as does transferUsdt below.
     */
    public static final String GEMINI_CTC_ORDERS = "index.php?control=order&action=ctcOrderList";
    public static final String GEMINI_REVOKE_CTC = "index.php?control=order&action=revokeCtc";
    public static final String GEMINI_USER_INVITEID="index.php?control=user&action=bindUserInviteId";
    public static final String GEMINI_REGISTER_YIMI="index.php?control=login&action=registerWithPwd";
    public static final String GEMINI_REGISTER_YIMI2="index.php?control=login&action=findWithPwd";
    public static final String GEMINI_TRANSFER_USDT="index.php?control=order&action=transferUsdt";

    //密码登录
    public static final String GEMINI_LOGIN_YIMI="index.php?control=login&action=login";
}
