/*
 * Collects string keys for request parameters and headers, field names for device reports, and
 * integer request codes for verification and account screens. Several keys share one value.
 * PARAM_VERSION and DEVICE_PARAM_APP_VERSION are both appVersion, and PARAM_CHANNEL and
 * DEVICE_PARAM_CHANNEL are both channel. A map keyed by these strings therefore keeps one entry
 * per pair, and the later put wins.
 */
package com.norbetro.mallshop.common;

public class PgexFields {

    // 公共参数
    public static final String PARAM_VERSION = "appVersion"; // 版本号
    public static final String PARAM_MODEL = "agent"; // 手机型号
    public static final String PARAM_IMEI = "imei"; // IMEI
    public static final String PARAM_UID = "userId"; // 用户id
    public static final String PARAM_PLATFORM = "osVersion"; // 系統版本
    public static final String PARAM_LAT = "lat"; // 纬度
    public static final String PARAM_LON = "lon"; // 经度
    public static final String PARAM_LBS = "lbs"; // 描述位置详细信息
    /**
     * The value is the standard HTTP Accept-Language header name, unlike the lower-case form keys
     * around it.
     */
    public static final String PARAM_LANGUAGE = "Accept-Language"; // 语言
    public static final String PARAM_NETT = "nett"; // 网络制式
    public static final String PARAM_PROTOCOL_VERSION = "protocol-Version";
    public static final String PARAM_IMSI = "imsi";
    /**
     * The leading underscore is part of the key and must be sent as written.
     */
    public static final String PARAM_DEVICENO = "_deviceNumber";
    public static final String PARAM_SCREEN_SIZE = "screensize";
    public static final String PARAM_APP = "app";
    public static final String PARAM_CHANNEL = "channel";
    public static final String PARAM_APPID = "appId";

    /**
     * Values 1, 2 and 16 to 21 are all distinct, so a handler can tell each apart; a new code must
     * pick a value not listed here.
     */
    public static final int REQUEST_CODE_VERIFY = 1;// 验证码验证 register
    public static final int REQUEST_CODE_TWO_VERIFY = 2;// 验证码验证 set pwd
    public static final int REQUEST_CODE_SIGN_UP = 16;
    public static final int REQUEST_CODE_LOGIN = 17;
    public static final int REQUEST_CODE_FIND = 18;
    public static final int REQUEST_CODE_BIND = 19;
    public static final int REQUEST_CODE_AUTH = 20;
    public static final int REQUEST_CODE_REGISTER_FROM_LOGIN = 21;

    /**
     * from and to are generic bounds whose meaning depends on the request they are put into.
     */
    public static final String FIELD_FROM = "from";
    public static final String FIELD_TO = "to";
    public static final String FIELD_LIMIT = "limit";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_ORDER_ID = "order_id";
    public static final String FIELD_INTERVAL = "interval";
    /**
     * Same value as FIELD_ORDER_ID, so both address one parameter.
     */
    public static final String FIELD_ORDER_ID_PAGE = "order_id";
    public static final String FIELD_ORDER_ID_PAGE_FROM = "from_order_id";
    public static final String FIELD_BALANCE_ID_PAGE_FROM = "from_balance_id";
    public static final String FIELD_BALANCE_ID_PAGE_END = "end_balance_id";
    public static final String FIELD_ORDER_ID_PAGE_END = "end_order_id";
    public static final String FIELD_TRADE_ID_PAGE = "trader_id";
    /**
     * Same values as the balance page keys above, so trade and balance paging send identical
     * parameter names.
     */
    public static final String FIELD_TRADE_ID_PAGE_FROM = "from_balance_id";
    public static final String FIELD_TRADE_ID_PAGE_END = "end_balance_id";
    public static final String FIELD_SETTLEMENT_ID_PAGE_FROM = "from_settlement_id";
    public static final String FIELD_SETTLEMENT_ID_PAGE_END = "end_settlement_id";
    /**
     * Sends country_code, while FIELD_COUNTRY_CODE below sends national_code; they are different
     * parameters despite the similar names.
     */
    public static final String FIELD_MOILE_CODE = "country_code";
    public static final String FIELD_MOILE = "mobile";
    public static final String FIELD_EAMIL = "email";
    public static final String FIELD_PASSWORD = "password";
    public static final String FIELD_PASSWORD1 = "password1";
    public static final String FIELD_PASSWORD2 = "password2";
    public static final String FIELD_VERIFY_CODE = "verify_code";
    public static final String FIELD_INVITE_CODE = "invite_code";
    public static final String FIELD_IS_GO_SELECT_COINPAIR = "selectcoinpair";
    public static final String FIELD_COUNTRY_CODE = "national_code";
    /**
     * Equal to FIELD_TYPE, so both set one parameter.
     */
    public static final String FIELD_COUNTRY_PARAM_TYPE = "type";
    public static final String FIELD_COUNTRY_PARAM_TYPE_AREA_CODE = "area_code";
    public static final String FIELD_COUNTRY_PARAM_TYPE_NATIONALITY = "nationality";
    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_SYMBOL = "symbol";
    public static final String FIELD_SYMBOL_IDS = "symbol_ids";
    public static final String FIELD_TABNAME = "tabname";
    public static final String FIELD_APPKEY = "appKey";
    /**
     * A value rather than a key; it equals Constant.CLIENT_.
     */
    public static final String FIELD_APPKEY_DEFAULT_VALUE = "android";

    /**
     * Duplicates PARAM_APPID, and FIEDL_USER_ID duplicates PARAM_UID, so either name builds the
     * same request.
     */
    public static final String FIEDL_APP_ID = "appId";
    public static final String FIEDL_USER_ID = "userId";
    public static final String FIELD_SID = "sId";

    /**
     * Holds a parameter value rather than a key name, unlike the constants around it.
     */
    public static final String KLINE_TYPE_DEFAULT_PARAM = "15m";

    public static final String FIELD_SYMBOL_ID = "symbol_id";
    public static final String FIELD_EXCHANGE_ID2 = "exchange_id";
    public static final String FIELD_PRICE = "price";
    public static final String FIELD_QUANTITY = "quantity";
    public static final String FIELD_SIDE = "side";
    public static final String FIELD_ACCOUNT_ID = "account_id";
    public static final String FIELD_EXCHANGE_ID = "exchangeId";
    public static final String FIELD_CLIENT_ORDER_ID = "client_order_id";

    public static final String FIELD_TOKEN_ID = "token_id";
    public static final String FIELD_CHAIN_TYPE = "chain_type";
    public static final String FIELD_WITHDRAW_ORDER_ID = "withdraw_order_id";
    public static final String FIELD_PACK = "pack";        //是否是具体市场页面
    public static final String FIELD_START_TIME = "start_time";
    public static final String FIELD_END_TIME = "end_time";

    //device
    public static final String DEVICE_PARAM_DID = "dID";
    /**
     * Device report keys mix cases, such as dName and dIMEI. They must match exactly because
     * string keys are case-sensitive.
     */
    public static final String DEVICE_PARAM_DNAME = "dName";
    public static final String DEVICE_PARAM_DSERIAL = "dSerial";
    public static final String DEVICE_PARAM_DBA = "dBA";
    public static final String DEVICE_PARAM_DIMEI = "dIMEI";
    public static final String DEVICE_PARAM_DWM = "dWM";
    public static final String DEVICE_PARAM_OS = "osType";
    public static final String DEVICE_PARAM_OPERATOR = "operator";
    public static final String DEVICE_PARAM_IP = "remote_address";
    public static final String DEVICE_PARAM_WE = "WE";
    public static final String DEVICE_PARAM_APP_VERSION = "appVersion";
    public static final String DEVICE_PARAM_CHANNEL = "channel";
    /**
     * Prefixed forms of the FIELD_COUNTRY_PARAM_TYPE_AREA_CODE and
     * FIELD_COUNTRY_PARAM_TYPE_NATIONALITY values; they are distinct strings, so neither matches
     * the unprefixed one.
     */
    public static final String COUNTRIES_AREA_CODE = "for_area_code";
    public static final String COUNTRIES_NATIONALITY = "for_nationality";
    public static final String INTENT_MOBILE_CODE = "mobileCode";
    public static final String SYMBOL_SOCKET_TYPE = "ticker";
}
