// Part of the stand-in for the app's shop backend, which can't be had here (see ShopServer).
package shopserver;

import shopserver.ShopServer.Refusal;
import shopserver.ShopServer.Req;
import shopserver.Store.Tier;
import shopserver.Store.User;
import shopserver.Store.VipArea;
import shopserver.Store.VipOrder;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static shopserver.ShopServer.obj;

/**
 * Users of the stand-in server: SMS codes and captchas, login, register, password reset, the
 * one-key and QQ/WeChat logins, tokens, invite binding, profile, bindings, feedback, and the
 * member (VIP) endpoints. VIP comes only from the end dates in User.vip_end, which nothing here
 * writes; orders are created pending and stay so.
 */
final class Accounts {

    private Accounts() {
    }

    static void register(ShopServer s) {
        // login
        s.route("login/getSmsCode", Accounts::getSmsCode);
        s.route("login/login", Accounts::login);
        s.route("login/loginWithPhone", r -> {
            // The carrier's one-key service is not reachable here, so no token can be verified.
            r.need("loginToken", "本机号码认证信息");
            throw new Refusal(400, "本机号码一键登录不可用，请使用验证码登录");
        });
        s.route("login/checkWxId", Accounts::checkWxId);
        s.route("login/loginWithWX", r -> loginWithOAuth(r, "wxid"));
        s.route("login/loginWithQQ", r -> loginWithOAuth(r, "qqid"));
        s.route("login/registerWithPwd", Accounts::registerWithPwd);
        s.route("login/findWithPwd", Accounts::findWithPwd);
        // user
        s.route("user/bindUserInviteId", Accounts::bindInvite);
        s.route("user/getUserConfig", r -> {
            User u = r.user();
            return obj("phone", u.phone, "wxid", flag(u.wxid), "qqid", flag(u.qqid),
                    "pay_pwd", flag(u.pay_pwd), "login_pwd", flag(u.login_pwd));
        });
        s.route("user/bindUserPhone", r -> {
            r.user();
            r.need("loginToken", "本机号码认证信息");
            throw new Refusal(400, "本机号码认证不可用，无法绑定手机号");
        });
        s.route("user/bindUserWX", r -> bindOAuth(r, "wxid", "微信"));
        s.route("user/bindUserQQ", r -> bindOAuth(r, "qqid", "QQ"));
        s.route("user/addFeedback", Accounts::addFeedback);
        s.route("user/modifyUserInfo", Accounts::modifyUserInfo);
        // member
        s.route("member/getUserInfo", Accounts::userMe);
        s.route("member/updateUserInfo", Accounts::updateUserInfo);
        s.route("member/getCenterInfo", r -> {
            User u = r.user();
            return obj("headimgurl", r.img(u.headimgurl), "company_name", u.company_name, "position", u.position,
                    "is_vip", vipFlag(r.store, u), "user_type", "1", "area_list", vipAreaList(r.store, u));
        });
        s.route("member/getAreaList", r -> areaList(r.store, r.user().vip_selected));
        s.route("member/saveAreaList", r -> saveAreas(r, r.user().vip_selected, 0));
        s.route("member/deleteArea", r -> deleteArea(r, r.user().vip_selected));
        s.route("member/getSubscribeAreaList", r -> areaList(r.store, r.user().subscribe_areas));
        s.route("member/saveSubscribeAreaList", r -> saveAreas(r, r.user().subscribe_areas, r.store.config.max_subscribe_num));
        s.route("member/createSubscribe", r -> saveAreas(r, r.user().subscribe_areas, r.store.config.max_subscribe_num));
        s.route("member/deleteSubscribeArea", r -> deleteArea(r, r.user().subscribe_areas));
        s.route("member/getUserSubscribe", Accounts::userSubscribe);
        s.route("member/getPriceInfo", Accounts::priceInfo);
        s.route("member/createOrder", Accounts::createOrder);
    }

    // ------------------------------------------------------------ SMS and captcha

    static String phoneOf(Req r) {
        String phone = r.any("mobile", "phone");
        if (phone.isEmpty()) throw new Refusal(400, "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Refusal(400, "请输入正确的手机号");
        return phone;
    }

    /** Checks the image captcha when the request carries one; a key is good for one check. */
    static void checkCaptcha(Req r) {
        if (!r.has("captcha_key") && !r.has("captcha")) return;
        String text = r.s("captcha");
        if (text.isEmpty()) throw new Refusal(400, "请输入图形验证码");
        String expected = r.store.captchas.remove(r.s("captcha_key"));
        if (expected == null) throw new Refusal(400, "图形验证码已失效，请刷新后重试");
        if (!expected.equalsIgnoreCase(text)) throw new Refusal(400, "图形验证码错误");
    }

    /** login/getSmsCode: type 2 (reset) needs a registered phone; the code goes to the log. */
    static Object getSmsCode(Req r) {
        String phone = phoneOf(r);
        if (r.s("type").equals("2") && !r.store.users.containsKey(phone))
            throw new Refusal(400, "该手机号未注册");
        checkCaptcha(r);
        Store.SmsCode c = new Store.SmsCode();
        c.code = ShopServer.randomDigits(6);
        c.sent = LocalDateTime.now();
        r.store.sms.put(phone, c);
        r.srv.say("SMS " + phone + " code " + c.code);
        r.message = "验证码已发送";
        return null;
    }

    /** Checks and uses up the SMS code sent to the phone. */
    static void useSmsCode(Req r, String phone, String code) {
        if (code.isEmpty()) throw new Refusal(400, "请输入短信验证码");
        Store.SmsCode c = r.store.sms.get(phone);
        if (c == null) throw new Refusal(400, "请先获取短信验证码");
        if (c.sent.plusMinutes(r.store.config.sms_valid_minutes).isBefore(LocalDateTime.now())) {
            r.store.sms.remove(phone);
            throw new Refusal(400, "短信验证码已过期，请重新获取");
        }
        if (!c.code.equals(code)) throw new Refusal(400, "短信验证码错误");
        r.store.sms.remove(phone);
    }

    // ------------------------------------------------------------ login and register

    static User newUser(Store s, String phone) {
        User u = new User();
        u.user_id = s.nextId();
        u.phone = phone;
        u.user_name = "用户" + phone.substring(phone.length() - 4);
        u.invite_code = "LM" + u.user_id;
        u.add_time = Store.now();
        s.users.put(phone, u);
        return u;
    }

    /** Signs the user in with a fresh token and answers the GeUserInfoVo fields. */
    static Object signIn(Req r, User u) {
        u.token = ShopServer.randomHex(16);
        r.message = "登录成功";
        return obj("token", u.token, "user_id", u.user_id, "exists", true, "invite_id", u.inviter_id != null);
    }

    /** login/login: by SMS code ({mobile, code}; a new phone gets an account). */
    static Object login(Req r) {
        String phone = phoneOf(r);
        User u = r.store.users.get(phone);
        useSmsCode(r, phone, r.s("code"));
        if (u == null) u = newUser(r.store, phone);
        return signIn(r, u);
    }

    static Object registerWithPwd(Req r) {
        String phone = phoneOf(r);
        String code = r.need("code", "短信验证码");
        String pwd = r.need("login_pwd", "密码");
        if (r.store.users.containsKey(phone)) throw new Refusal(400, "该手机号已注册");
        useSmsCode(r, phone, code);
        User u = newUser(r.store, phone);
        u.login_pwd = pwd;
        Object vo = signIn(r, u);
        r.message = "注册成功";
        return vo;
    }

    static Object findWithPwd(Req r) {
        String phone = phoneOf(r);
        String code = r.need("code", "短信验证码");
        String pwd = r.need("login_pwd", "密码");
        User u = r.store.users.get(phone);
        if (u == null) throw new Refusal(400, "该手机号未注册");
        useSmsCode(r, phone, code);
        u.login_pwd = pwd;
        Object vo = signIn(r, u);
        r.message = "密码已重置";
        return vo;
    }

    static User byOAuth(Store s, String key, String id) {
        for (User u : s.users.values())
            if (id.equals(key.equals("wxid") ? u.wxid : u.qqid)) return u;
        return null;
    }

    /** login/checkWxId: exists=true with a token when the WeChat/QQ id is bound to a user. */
    static Object checkWxId(Req r) {
        String key = r.s("wxid").isEmpty() ? "qqid" : "wxid";
        String id = r.s(key);
        if (id.isEmpty()) throw new Refusal(400, "授权信息缺失，请重新授权");
        User u = byOAuth(r.store, key, id);
        if (u == null) return obj("exists", false, "invite_id", false);
        return signIn(r, u);
    }

    /** login/loginWithWX and loginWithQQ: binds the id to the phone (verified by SMS) and signs in. */
    static Object loginWithOAuth(Req r, String key) {
        String id = r.s(key);
        if (id.isEmpty()) throw new Refusal(400, "授权信息缺失，请重新授权");
        String phone = phoneOf(r);
        useSmsCode(r, phone, r.s("code"));
        User other = byOAuth(r.store, key, id);
        User u = r.store.users.get(phone);
        if (other != null && other != u) throw new Refusal(400, "该账号已绑定其他手机号");
        if (u == null) {
            u = newUser(r.store, phone);
            if (!r.s("nick_name").isEmpty()) u.user_name = r.s("nick_name");
            u.headimgurl = r.s("headimgurl");
        }
        String bound = key.equals("wxid") ? u.wxid : u.qqid;
        if (bound != null && !bound.equals(id)) throw new Refusal(400, "该手机号已绑定其他" + (key.equals("wxid") ? "微信" : "QQ"));
        if (key.equals("wxid")) {
            u.wxid = id;
            if (!r.s("openid").isEmpty()) u.openid = r.s("openid");
        } else {
            u.qqid = id;
        }
        return signIn(r, u);
    }

    // ------------------------------------------------------------ user

    static String flag(String v) {
        return v == null || v.isEmpty() ? "false" : "true";
    }

    static Object bindInvite(Req r) {
        User u = r.user();
        String code = r.need("invite_id", "邀请码");
        if (u.inviter_id != null) throw new Refusal(400, "已绑定过邀请人");
        User inviter = r.store.userByInviteCode(code);
        if (inviter == null) inviter = r.store.userById(code);
        if (inviter == null) throw new Refusal(400, "邀请码不存在");
        if (inviter == u) throw new Refusal(400, "不能填写自己的邀请码");
        u.inviter_id = inviter.user_id;
        r.message = "绑定成功";
        return null;
    }

    static Object bindOAuth(Req r, String key, String label) {
        User u = r.user();
        String id = r.s(key);
        if (id.isEmpty()) throw new Refusal(400, label + "授权信息缺失");
        User other = byOAuth(r.store, key, id);
        if (other != null && other != u) throw new Refusal(400, "该" + label + "已绑定其他账号");
        if (key.equals("wxid")) u.wxid = id;
        else u.qqid = id;
        r.message = "绑定成功";
        return null;
    }

    static Object addFeedback(Req r) {
        User u = r.user();
        String content = r.need("content", "反馈内容");
        JsonObject f = new JsonObject();
        f.addProperty("id", r.store.nextId());
        f.addProperty("user_id", u.user_id);
        f.addProperty("title", r.s("title"));
        f.addProperty("content", content);
        f.addProperty("mobile", r.s("mobile"));
        f.addProperty("add_time", Store.now());
        r.store.feedback.add(f);
        r.message = "提交成功，感谢您的反馈";
        return null;
    }

    /**
     * user/modifyUserInfo: sets the pay password (pay_pwd, MD5 as the app sends it) after the SMS
     * code sent to the user's phone (code).
     */
    static Object modifyUserInfo(Req r) {
        User u = r.user();
        String pwd = r.need("pay_pwd", "密码");
        useSmsCode(r, u.phone, r.s("code"));
        u.pay_pwd = pwd;
        r.message = "修改成功";
        return null;
    }

    static boolean setProfile(Req r, User u) {
        boolean any = false;
        if (r.has("user_name")) {
            if (r.s("user_name").isEmpty()) throw new Refusal(400, "姓名不能为空");
            u.user_name = r.s("user_name");
            any = true;
        }
        if (r.has("headimgurl")) {
            u.headimgurl = r.s("headimgurl");
            any = true;
        }
        if (r.has("position")) {
            u.position = r.s("position");
            any = true;
        }
        if (r.has("company_name")) {
            u.company_name = r.s("company_name");
            any = true;
        }
        return any;
    }

    static Object updateUserInfo(Req r) {
        User u = r.user();
        if (!setProfile(r, u)) throw new Refusal(400, "没有要修改的内容");
        r.message = "保存成功";
        return null;
    }

    /** member/getUserInfo (GeUserMeVo). */
    static Object userMe(Req r) {
        User u = r.user();
        Store s = r.store;
        String end = "";
        for (String e : u.vip_end.values()) if (Store.active(e) && e.compareTo(end) > 0) end = e;
        return obj("user_name", u.user_name, "headimgurl", r.img(u.headimgurl), "mobile", u.phone, "phone", u.phone,
                "position", u.position, "company_name", u.company_name, "is_vip", vipFlag(s, u),
                "level_name", s.isVip(u) ? "VIP会员" : "普通用户", "end_time", end,
                "area_list", vipAreaList(s, u), "balance", u.balance,
                "kfrx", s.config.kfrx, "zxkf", s.config.zxkf, "service_telephone", s.config.contact_number);
    }

    // ------------------------------------------------------------ VIP

    static String vipFlag(Store s, User u) {
        return s.isVip(u) ? "1" : "0";
    }

    /** The user's areas in force, each with its end date and days left. */
    static List<Object> vipAreaList(Store s, User u) {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, String> e : u.vip_end.entrySet()) {
            if (!Store.active(e.getValue())) continue;
            VipArea a = s.vipArea(e.getKey());
            l.add(obj("id", e.getKey(), "title", a == null ? e.getKey() : a.name, "end_time", e.getValue(),
                    "left_day", String.valueOf(Store.daysLeft(e.getValue()))));
        }
        return l;
    }

    static Object areaVo(VipArea a, List<String> selected) {
        return obj("id", a.id, "name", a.name, "content", a.content, "selected", selected.contains(a.id) ? "1" : "0");
    }

    /** LMSJAreaListAllVo: all, base, extend, each marked selected "1" or "0". */
    static Object areaList(Store s, List<String> selected) {
        List<Object> base = new ArrayList<>();
        for (VipArea a : s.vip_areas.base) base.add(areaVo(a, selected));
        List<Object> extend = new ArrayList<>();
        for (VipArea a : s.vip_areas.extend) extend.add(areaVo(a, selected));
        Object all = s.vip_areas.all == null ? obj("id", "", "name", "", "selected", "0") : areaVo(s.vip_areas.all, selected);
        return obj("all", all, "base", base, "extend", extend);
    }

    /** Replaces the selection with the ids sent ("3,7,9"); max 0 means no limit. */
    static Object saveAreas(Req r, List<String> selection, int max) {
        r.user();
        Set<String> ids = new LinkedHashSet<>();
        for (String id : r.s("ids").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        if (ids.isEmpty()) throw new Refusal(400, "请选择地区");
        for (String id : ids) if (r.store.vipArea(id) == null) throw new Refusal(400, "地区不存在：" + id);
        if (max > 0 && ids.size() > max) throw new Refusal(400, "最多可选择" + max + "个地区");
        selection.clear();
        selection.addAll(ids);
        r.message = "保存成功";
        return null;
    }

    static Object deleteArea(Req r, List<String> selection) {
        r.user();
        String id = r.need("id", "地区");
        if (!selection.remove(id)) throw new Refusal(400, "该地区未选择");
        r.message = "删除成功";
        return null;
    }

    static Object userSubscribe(Req r) {
        User u = r.user();
        Store s = r.store;
        List<Object> vip = new ArrayList<>();
        for (String id : u.vip_end.keySet())
            if (Store.active(u.vip_end.get(id)) && s.vipArea(id) != null) vip.add(obj("id", id, "name", s.vipArea(id).name));
        List<Object> mine = new ArrayList<>();
        for (String id : u.subscribe_areas) if (s.vipArea(id) != null) mine.add(obj("id", id, "name", s.vipArea(id).name));
        // The most subscribed areas over all users.
        List<VipArea> hot = new ArrayList<>(s.allVipAreas());
        hot.sort((a, b) -> subscribers(s, b.id) - subscribers(s, a.id));
        List<Object> hotList = new ArrayList<>();
        for (VipArea a : hot.subList(0, Math.min(6, hot.size()))) hotList.add(obj("id", a.id, "name", a.name));
        return obj("selected_area", vip, "max_subscribe_num", String.valueOf(s.config.max_subscribe_num),
                "subscribe_list", mine, "subscribe_hot", hotList);
    }

    static int subscribers(Store s, String areaId) {
        int n = 0;
        for (User u : s.users.values()) if (u.subscribe_areas.contains(areaId)) n++;
        return n;
    }

    static int factor(Store s, User u) {
        int f = 0;
        for (String id : u.vip_selected) {
            VipArea a = s.vipArea(id);
            if (a != null) f += a.factor;
        }
        return f;
    }

    static String times(String unit, int factor) {
        return new BigDecimal(unit).multiply(BigDecimal.valueOf(factor)).stripTrailingZeros().toPlainString();
    }

    static Object tierVo(Tier t, int factor) {
        return obj("config_id", t.config_id, "title", t.title, "price", times(t.price, factor),
                "discount_price", times(t.discount_price, factor), "discount_title", t.discount_title,
                "day_price", new BigDecimal(times(t.discount_price, factor))
                        .divide(BigDecimal.valueOf(Math.max(1, t.months) * 30L), 2, java.math.RoundingMode.HALF_UP).toPlainString());
    }

    static String masked(String phone) {
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "";
    }

    /** member/getPriceInfo: the tiers priced for the chosen areas (each area counts its factor). */
    static Object priceInfo(Req r) {
        User u = r.user();
        Store s = r.store;
        int f = Math.max(1, factor(s, u));
        List<Object> tiers = new ArrayList<>();
        Object today = null;
        String monthPrice = "", monthDesc = "", yearPrice = "", yearDesc = "";
        for (Tier t : s.price_tiers) {
            Object vo = tierVo(t, f);
            tiers.add(vo);
            if (t.today) today = vo;
            if (t.months == 1) {
                monthPrice = times(t.discount_price, f);
                monthDesc = t.title + "，原价" + times(t.price, f) + "元";
            }
            if (t.months == 12) {
                yearPrice = times(t.discount_price, f);
                yearDesc = t.title + "，原价" + times(t.price, f) + "元";
            }
        }
        if (today == null && !tiers.isEmpty()) today = tiers.get(0);
        List<Object> selected = new ArrayList<>();
        for (String id : u.vip_selected) if (s.vipArea(id) != null) selected.add(obj("id", id, "name", s.vipArea(id).name));
        List<String> recent = new ArrayList<>();
        for (int i = s.orders.size() - 1; i >= 0 && recent.size() < 10; i--) {
            VipOrder o = s.orders.get(i);
            User buyer = s.userById(o.user_id);
            recent.add(masked(buyer == null ? "" : buyer.phone) + " " + o.add_time + " 下单" + o.title + "（" + o.area_ids.size() + "个地区）");
        }
        List<Object> pay = new ArrayList<>();
        pay.add(obj("pay_type", "alipay", "pay_name", "支付宝"));
        pay.add(obj("pay_type", "wxpay", "pay_name", "微信支付"));
        return obj("month_price", monthPrice, "month_desc", monthDesc, "year_price", yearPrice, "year_desc", yearDesc,
                "recently_order", recent, "selected_area", selected, "only_today", today, "price_list", tiers,
                "payment_list", pay);
    }

    /** member/createOrder: a pending order for the chosen areas; the Alipay string is unsigned and nothing marks it paid. */
    static Object createOrder(Req r) {
        User u = r.user();
        Store s = r.store;
        String payType = r.s("pay_type");
        if (!payType.equals("alipay") && !payType.equals("wxpay")) throw new Refusal(400, "请选择支付方式");
        Tier t = s.tier(r.s("config_id"));
        if (t == null) throw new Refusal(400, "请选择会员套餐");
        if (u.vip_selected.isEmpty()) throw new Refusal(400, "请先选择开通地区");
        VipOrder o = new VipOrder();
        o.order_id = s.nextId();
        o.order_sn = "VIP" + System.currentTimeMillis() + o.order_id;
        o.user_id = u.user_id;
        o.config_id = t.config_id;
        o.title = t.title;
        o.months = t.months;
        o.amount = times(t.discount_price, factor(s, u));
        o.pay_type = payType;
        o.area_ids.addAll(u.vip_selected);
        o.add_time = Store.now();
        s.orders.add(o);
        r.message = "订单已创建";
        return payVo(s, o.order_id, o.order_sn, o.amount, t.title, payType);
    }

    /** The merchant key WeChat Pay requests are signed with; WeChat, which would check it, isn't here. */
    private static final String WX_KEY = ShopServer.randomHex(16);

    /**
     * PayBornOrderVo for a created order: the order string for Alipay, or the request for WeChat,
     * signed as WeChat Pay signs it (MD5 of its fields in name order and the merchant key, upper case).
     */
    static Map<String, Object> payVo(Store s, String orderId, String orderSn, String amount, String subject, String payType) {
        Map<String, Object> vo = obj("order_id", orderId);
        if (payType.equals("alipay")) {
            String biz = "{\"out_trade_no\":\"" + orderSn + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // Alipay's app-pay order string also carries app_id, sign_type and sign fields; this
            // one has only method, charset, version, timestamp and biz_content.
            vo.put("alipay", "method=alipay.trade.app.pay&charset=utf-8&version=1.0&timestamp="
                    + URLEncoder.encode(Store.now(), StandardCharsets.UTF_8)
                    + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8));
        } else {
            // The prepayid is built locally from the order number, while WeChat Pay issues prepay
            // ids from its own order API, so no WeChat-side order stands behind this request.
            Map<String, Object> req = obj("appid", s.config.wx_appid, "noncestr", ShopServer.randomHex(8), "package", "Sign=WXPay",
                    "partnerid", s.config.wx_mch_id, "prepayid", "wx" + orderSn, "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder plain = new StringBuilder();
            req.forEach((k, v) -> plain.append(k).append('=').append(v).append('&'));
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest((plain + "key=" + WX_KEY).getBytes(StandardCharsets.UTF_8));
                req.put("sign", String.format("%032X", new BigInteger(1, md5)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            vo.put("wxpay", req);
        }
        return vo;
    }
}
