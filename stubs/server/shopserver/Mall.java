// Part of the stand-in for the app's shop backend, which can't be had here (see ShopServer).
package shopserver;

import shopserver.ShopServer.Refusal;
import shopserver.ShopServer.Req;
import shopserver.Store.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.page;

/**
 * The older mall endpoints that the orphan screens call: auction goods and specials, addresses,
 * deposits (bonds), bidding and goods orders, lottery codes, the wallet (balance log, commission,
 * withdraw, bank cards), activity points, agent bonus and invites. They answer plainly from the
 * per-user records in Store.User. Only the balance pays a deposit, and nothing the app can call
 * adds to a balance; Alipay/WeChat answers leave the deposit unpaid.
 */
final class Mall {

    private Mall() {
    }

    static void register(ShopServer s) {
        s.route("index/goodsList", Mall::goodsList);
        s.route("index/getSpecialDetail", Mall::specialDetail);
        s.route("index/goodsDetail", Mall::goodsDetail);
        s.route("address/getDefaultAddress", r -> defaultAddress(r.user()));
        s.route("address/getAddressList", r -> r.user().addresses);
        s.route("address/addAddress", Mall::addAddress);
        s.route("address/setDefaultAddress", Mall::setDefaultAddress);
        s.route("order/bornBondOrder", Mall::bornBond);
        s.route("order/bondToPay", Mall::bondToPay);
        s.route("order/getBiddingList", r -> {
            User u = r.user();
            return page(orderRows(r, u.bidding_orders, r.s("state")), r.page());
        });
        s.route("order/getOrderList", r -> {
            User u = r.user();
            return page(orderRows(r, u.orders, r.s("state")), r.page());
        });
        s.route("order/getOrderDetail", Mall::orderDetail);
        s.route("order/getOrderBonusList", r -> {
            User u = r.user();
            return page(new ArrayList<>(u.lottery), r.page());
        });
        s.route("order/getPaymentList", r -> {
            User u = r.user();
            List<Object> pay = new ArrayList<>();
            pay.add(obj("pay_type", "balance", "pay_name", "余额支付"));
            pay.add(obj("pay_type", "alipay", "pay_name", "支付宝"));
            pay.add(obj("pay_type", "wxpay", "pay_name", "微信支付"));
            return obj("pay_info", pay, "balance", u.balance, "pay_pwd", u.pay_pwd != null);
        });
        s.route("user/withdraw", Mall::withdraw);
        s.route("user/getUserBalanceInfo", r -> page(new ArrayList<>(r.user().balance_log), r.page()));
        s.route("user/getUserCommissionsInfo", Mall::commission);
        s.route("user/getActValInfo", r -> r.user().actval);
        s.route("user/getGlobalBonus", Mall::globalBonus);
        s.route("user/getUserInviteInfo", Mall::inviteInfo);
        s.route("user/getUserBankCardList", r -> r.user().bank_cards);
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    static String fmt(BigDecimal d) {
        return d.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    // ------------------------------------------------------------ goods

    static String firstImage(Req r, JsonObject g) {
        JsonElement im = g.get("goods_image");
        if (im == null) return "";
        if (im.isJsonArray()) return im.getAsJsonArray().size() == 0 ? "" : r.img(im.getAsJsonArray().get(0).getAsString());
        return r.img(im.getAsString());
    }

    static Map<String, Object> goodsVo(Req r, JsonObject g) {
        long left = Math.max(0, g.get("end_at").getAsLong() - System.currentTimeMillis() / 1000);
        return obj("id", str(g, "id"), "goods_name", str(g, "goods_name"), "goods_image", firstImage(r, g),
                "goods_jingle", str(g, "goods_jingle"), "bidding_start_price", str(g, "bidding_start_price"),
                "user_bidding_price", str(g, "user_bidding_price").isEmpty() ? str(g, "bidding_start_price") : str(g, "user_bidding_price"),
                "user_bidding_counts", str(g, "user_bidding_counts").isEmpty() ? "0" : str(g, "user_bidding_counts"),
                "times_count", left);
    }

    static Object goodsList(Req r) {
        r.user();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : r.store.goods) {
            if (!r.s("goods_name").isEmpty() && !str(g, "goods_name").contains(r.s("goods_name"))) continue;
            if (!r.s("gc_id").isEmpty() && !r.s("gc_id").equals(str(g, "gc_id"))) continue;
            l.add(g);
        }
        sortBy(l, r.s("bidding_start_price"), g -> money(str(g, "bidding_start_price")));
        sortBy(l, r.s("user_bidding_counts"), g -> money(str(g, "user_bidding_counts")));
        // 结束时间：1 从近到远，2 从远到近
        sortBy(l, r.s("user_bidding_time"), g -> g.get("end_at").getAsLong());
        List<Object> out = new ArrayList<>();
        for (JsonObject g : page(l, r.page())) out.add(goodsVo(r, g));
        return out;
    }

    /** "1" ascending, "2" descending, anything else leaves the order. */
    static <K extends Comparable<K>> void sortBy(List<JsonObject> l, String how, java.util.function.Function<JsonObject, K> key) {
        if (how.equals("1")) l.sort(Comparator.comparing(key));
        if (how.equals("2")) l.sort(Comparator.comparing(key).reversed());
    }

    static Object specialDetail(Req r) {
        r.user();
        JsonObject sp = null;
        for (JsonObject x : r.store.goods_specials) if (str(x, "id").equals(r.s("special_id"))) sp = x;
        if (sp == null) throw new Refusal(400, "专题不存在");
        List<Object> goods = new ArrayList<>();
        for (JsonElement id : sp.getAsJsonArray("goods_ids")) {
            JsonObject g = r.store.goodsById(id.getAsString());
            if (g != null) goods.add(goodsVo(r, g));
        }
        return obj("special_title", str(sp, "special_title"), "imgurl", r.img(str(sp, "imgurl")), "goods_list", page(goods, r.page()));
    }

    static Object goodsDetail(Req r) {
        JsonObject g = r.store.goodsById(r.s("goods_id"));
        if (g == null) throw new Refusal(400, "商品不存在");
        Map<String, Object> m = goodsVo(r, g);
        List<String> images = new ArrayList<>();
        JsonElement im = g.get("goods_image");
        if (im != null && im.isJsonArray()) for (JsonElement e : im.getAsJsonArray()) images.add(r.img(e.getAsString()));
        m.put("goods_image", images);
        m.put("bidding_bond_price", str(g, "bidding_bond_price"));
        return m;
    }

    // ------------------------------------------------------------ addresses

    static Object defaultAddress(User u) {
        for (JsonObject a : u.addresses) if (str(a, "is_default").equals("1")) return a;
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    static JsonObject address(User u, String id) {
        for (JsonObject a : u.addresses) if (str(a, "id").equals(id)) return a;
        return null;
    }

    static Object addAddress(Req r) {
        User u = r.user();
        JsonObject a = new JsonObject();
        a.addProperty("id", r.store.nextId());
        a.addProperty("true_name", r.need("true_name", "收货人"));
        a.addProperty("phone", r.need("phone", "手机号"));
        a.addProperty("addr_info", r.s("addr_info"));
        a.addProperty("address", r.need("address", "详细地址"));
        boolean def = u.addresses.isEmpty() || r.s("is_default").equals("1");
        if (def) for (JsonObject x : u.addresses) x.addProperty("is_default", "0");
        a.addProperty("is_default", def ? "1" : "0");
        u.addresses.add(a);
        r.message = "添加成功";
        return a;
    }

    static Object setDefaultAddress(Req r) {
        User u = r.user();
        JsonObject a = address(u, r.s("address_id"));
        if (a == null) throw new Refusal(400, "地址不存在");
        for (JsonObject x : u.addresses) x.addProperty("is_default", x == a ? "1" : "0");
        r.message = "设置成功";
        return null;
    }

    // ------------------------------------------------------------ orders and deposits

    /** Order rows (OrderProductVo), newest first, of one state or all; goods name and image filled from the goods. */
    static List<Object> orderRows(Req r, List<JsonObject> records, String state) {
        List<JsonObject> newest = new ArrayList<>(records);
        newest.sort(Comparator.comparing((JsonObject o) -> str(o, "add_time")).reversed());
        List<Object> l = new ArrayList<>();
        for (JsonObject o : newest) {
            if (!state.isEmpty() && !state.equals(str(o, "state"))) continue;
            JsonObject row = o.deepCopy();
            JsonObject g = r.store.goodsById(str(o, "goods_id"));
            if (g != null) {
                if (!row.has("goods_name")) row.addProperty("goods_name", str(g, "goods_name"));
                row.addProperty("goods_image", firstImage(r, g));
            }
            l.add(row);
        }
        return l;
    }

    static Object orderDetail(Req r) {
        User u = r.user();
        String id = r.s("order_id");
        for (JsonObject o : u.orders) {
            if (!str(o, "id").equals(id) && !str(o, "order_sn").equals(id)) continue;
            JsonObject d = o.deepCopy();
            JsonObject g = r.store.goodsById(str(o, "goods_id"));
            if (g != null) {
                d.addProperty("goods_name", str(g, "goods_name"));
                d.addProperty("goods_image", firstImage(r, g));
            }
            JsonObject a = address(u, str(o, "address_id"));
            if (a != null) {
                d.addProperty("shipping_true_name", str(a, "true_name"));
                d.addProperty("shipping_phone", str(a, "phone"));
                d.addProperty("shipping_address", str(a, "addr_info") + " " + str(a, "address"));
            }
            return d;
        }
        throw new Refusal(400, "订单不存在");
    }

    static Object bornBond(Req r) {
        User u = r.user();
        JsonObject g = r.store.goodsById(r.need("goods_id", "商品"));
        if (g == null) throw new Refusal(400, "商品不存在");
        if (address(u, r.need("address_id", "收货地址")) == null) throw new Refusal(400, "收货地址不存在");
        JsonObject b = new JsonObject();
        b.addProperty("id", r.store.nextId());
        b.addProperty("bond_sn", "BZ" + System.currentTimeMillis() + str(b, "id"));
        b.addProperty("goods_id", str(g, "id"));
        b.addProperty("goods_name", str(g, "goods_name"));
        b.addProperty("amount", money(str(g, "bidding_bond_price")).doubleValue());
        b.addProperty("address_id", r.s("address_id"));
        b.addProperty("state", 0);
        b.addProperty("add_time", Store.now());
        u.bonds.add(b);
        r.message = "保证金订单已生成";
        return obj("bond_id", str(b, "id"));
    }

    static void checkPayPwd(Req r, User u) {
        String pwd = r.need("pay_pwd", "交易密码");
        if (u.pay_pwd == null) throw new Refusal(400, "请先设置交易密码");
        if (!u.pay_pwd.equalsIgnoreCase(pwd)) throw new Refusal(400, "交易密码错误");
    }

    static void addLog(User u, String type, String desc, BigDecimal change) {
        JsonObject l = new JsonObject();
        l.addProperty("lg_type", type);
        l.addProperty("lg_desc", desc);
        // 收入不带 "+"：app 显示时自己加
        l.addProperty("lg_av_amount", fmt(change));
        l.addProperty("lg_balance", u.balance);
        l.addProperty("add_time", Store.now());
        u.balance_log.add(0, l);
    }

    static Object bondToPay(Req r) {
        User u = r.user();
        JsonObject b = null;
        for (JsonObject x : u.bonds) if (str(x, "id").equals(r.s("bond_id"))) b = x;
        if (b == null) throw new Refusal(400, "保证金订单不存在");
        if (!str(b, "state").equals("0")) throw new Refusal(400, "该订单已支付");
        String payType = r.s("pay_type");
        BigDecimal amount = money(str(b, "amount"));
        if (payType.equals("balance")) {
            checkPayPwd(r, u);
            BigDecimal balance = money(u.balance);
            if (balance.compareTo(amount) < 0) throw new Refusal(400, "余额不足");
            u.balance = fmt(balance.subtract(amount));
            b.addProperty("state", 1);
            addLog(u, "expend", "支付保证金 " + str(b, "goods_name"), amount.negate());
            r.message = "支付成功";
            return obj("bond_id", str(b, "id"));
        }
        if (!payType.equals("alipay") && !payType.equals("wxpay")) throw new Refusal(400, "请选择支付方式");
        r.message = "请完成支付";
        Map<String, Object> vo = Accounts.payVo(r.store, str(b, "id"), str(b, "bond_sn"), fmt(amount), "保证金", payType);
        vo.put("bond_id", str(b, "id"));
        return vo;
    }

    // ------------------------------------------------------------ wallet

    static Object withdraw(Req r) {
        User u = r.user();
        String name = r.need("account_name", "真实姓名");
        String account = r.need("card_number", "支付宝账号");
        BigDecimal num = money(r.need("num", "提现金额"));
        if (num.signum() <= 0) throw new Refusal(400, "请输入正确的提现金额");
        checkPayPwd(r, u);
        BigDecimal balance = money(u.balance);
        if (balance.compareTo(num) < 0) throw new Refusal(400, "余额不足");
        u.balance = fmt(balance.subtract(num));
        JsonObject w = new JsonObject();
        w.addProperty("amount", fmt(num));
        w.addProperty("add_time", Store.now());
        w.addProperty("bank_name", "支付宝");
        w.addProperty("branch_name", "");
        w.addProperty("account_name", name);
        w.addProperty("card_number", account);
        w.addProperty("state", "0");
        u.withdrawals.add(0, w);
        addLog(u, "expend", "提现到支付宝", num.negate());
        r.message = "提现申请已提交";
        return null;
    }

    static Object commission(Req r) {
        User u = r.user();
        boolean income = r.s("lg_type").equals("income");
        LocalDate today = LocalDate.now();
        BigDecimal d0 = BigDecimal.ZERO, d1 = BigDecimal.ZERO, month = BigDecimal.ZERO;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : u.balance_log) {
            // 收益：除支出（expend）外的各条；消费：支出。合计只算所查的一种
            boolean isIncome = !str(e, "lg_type").equals("expend");
            if (isIncome != income) continue;
            l.add(e);
            String day = str(e, "add_time").length() >= 10 ? str(e, "add_time").substring(0, 10) : "";
            BigDecimal amt = money(str(e, "lg_av_amount").replace("+", "")).abs();
            if (day.equals(today.toString())) d0 = d0.add(amt);
            if (day.equals(today.minusDays(1).toString())) d1 = d1.add(amt);
            if (day.startsWith(today.toString().substring(0, 7))) month = month.add(amt);
        }
        return obj("today", fmt(d0), "yestoday", fmt(d1), "month", fmt(month), "list", page(l, r.page()));
    }

    static Object globalBonus(Req r) {
        User u = r.user();
        Store s = r.store;
        Store.VipArea area = u.agent_area == null ? null : s.vipArea(u.agent_area);
        int members = 0;
        if (area != null)
            for (User x : s.users.values())
                if (x.vip_end.containsKey(area.id) && Store.active(x.vip_end.get(area.id))) members++;
        BigDecimal total = BigDecimal.ZERO;
        List<Object> bonus = new ArrayList<>();
        for (JsonObject e : u.balance_log)
            if (str(e, "lg_type").equals("bonus")) {
                bonus.add(e);
                total = total.add(money(str(e, "lg_av_amount").replace("+", "")));
            }
        // app 两个列表的金额都当收入显示（前面加 "+"）：list2 为奖励（分红）明细，list 为其他收入明细
        List<Object> other = new ArrayList<>();
        for (JsonObject e : u.balance_log)
            if (str(e, "lg_type").equals("income")) other.add(e);
        return obj("area_name", area == null ? "" : area.name, "total_user", String.valueOf(members),
                "total_amount", fmt(total), "list", other, "list2", bonus);
    }

    // ------------------------------------------------------------ invites

    static List<User> invitees(Store s, User u) {
        List<User> l = new ArrayList<>();
        for (User x : s.users.values()) if (u.user_id.equals(x.inviter_id)) l.add(x);
        return l;
    }

    /** What the user earned by inviting friends (balance log entries from "invite"). */
    static BigDecimal inviteIncome(User u) {
        BigDecimal income = BigDecimal.ZERO;
        for (JsonObject e : u.balance_log)
            if (str(e, "source").equals("invite")) income = income.add(money(str(e, "lg_av_amount").replace("+", "")));
        return income;
    }

    static Object inviteInfo(Req r) {
        User u = r.user();
        Store s = r.store;
        BigDecimal income = inviteIncome(u);
        // rank0: spending on bidding orders; rank1: friends invited; rank2: lottery wins.
        List<Map<String, Object>> spend = new ArrayList<>(), share = new ArrayList<>(), luck = new ArrayList<>();
        for (User x : s.users.values()) {
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject o : x.bidding_orders) sum = sum.add(money(str(o, "amount")));
            if (!x.bidding_orders.isEmpty())
                spend.add(obj("nick_name", x.user_name, "num", String.valueOf(x.bidding_orders.size()), "amount", fmt(sum),
                        "headimgurl", r.img(x.headimgurl), "add_time", x.add_time));
            int n = invitees(s, x).size();
            if (n > 0)
                share.add(obj("nick_name", x.user_name, "num", String.valueOf(n), "amount", fmt(inviteIncome(x)),
                        "headimgurl", r.img(x.headimgurl), "add_time", x.add_time));
            for (JsonObject l : x.lottery)
                if (str(l, "bonus_state").equals("1"))
                    luck.add(obj("nick_name", x.user_name, "num", "1", "amount", str(l, "bonus_amount"),
                            "headimgurl", r.img(x.headimgurl), "add_time", str(l, "add_time")));
        }
        Comparator<Map<String, Object>> byAmount = Comparator.comparing(m -> money((String) m.get("amount")));
        spend.sort(byAmount.reversed());
        share.sort(Comparator.comparing((Map<String, Object> m) -> Integer.parseInt((String) m.get("num"))).reversed());
        luck.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("add_time")).reversed());
        String today = Store.today();
        return obj("code", u.invite_code, "invite_url", r.base + "index.php?control=user&action=invite_page&code=" + u.invite_code,
                "invite_count", String.valueOf(invitees(s, u).size()), "income", fmt(income),
                "rank0", rank(spend, today), "rank1", rank(share, today), "rank2", rank(luck, today));
    }

    /** A leaderboard: today's rows under "today", the rows of earlier days under "old". */
    static Object rank(List<Map<String, Object>> rows, String today) {
        List<Object> top = new ArrayList<>();
        List<Object> old = new ArrayList<>();
        for (Map<String, Object> m : rows) (((String) m.get("add_time")).startsWith(today) ? top : old).add(m);
        return obj("today", top, "old", old);
    }
}
