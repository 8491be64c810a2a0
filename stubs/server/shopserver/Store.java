// Part of the stand-in for the app's shop backend, which can't be had here (see ShopServer).
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The whole state of the stand-in shop server: what seed.json holds (read at start) and what the
 * requests change afterwards. Fields are plain and public so that tests can read and set them
 * (for example a user's VIP end dates in {@code users.get(phone).vip_end}). Requests are handled
 * while holding this object's monitor; tests that change state while the app runs should
 * synchronize on it too.
 */
public class Store {

    // ---------- reference data from the seed ----------
    public Config config = new Config();
    /** version, up_content, must_update ("1" forces the update when a newer version exists). */
    public Map<String, String> version = new HashMap<>();
    /** The splash ad for product/index; null answers a null result (no ad). */
    public Splash splash;
    /** Home pop-up images: type1 (subscribe), type2 (VIP), type3. */
    public Map<String, String> adv_window = new LinkedHashMap<>();
    /** banner1 .. banner6, each a list of {imgurl, link}. */
    public Map<String, List<Banner>> banners = new LinkedHashMap<>();
    /** Keyword chips for the home page: quick_search, hot_search, rk_bidding, rk_market, rk_car. */
    public Map<String, List<String>> keywords = new LinkedHashMap<>();
    public List<Special> specials = new ArrayList<>();
    /** Provinces, each with its cities, each with its districts. */
    public List<Region> regions = new ArrayList<>();
    public VipAreas vip_areas = new VipAreas();
    public List<Tier> price_tiers = new ArrayList<>();
    /** Stores (type "1") and persons (type "2") that publish car parts. */
    public List<Publisher> publishers = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    /** The agreement, privacy and about pages of article_show/index, by article_id. */
    public Map<String, Page> pages = new LinkedHashMap<>();
    /** Auction goods of the older mall screens (keys as the app reads them, plus hours_left). */
    public List<JsonObject> goods = new ArrayList<>();
    /** Goods specials: id, special_title, imgurl, goods_ids. */
    public List<JsonObject> goods_specials = new ArrayList<>();

    // ---------- live state ----------
    /** Users by phone number. */
    public Map<String, User> users = new LinkedHashMap<>();
    /** VIP orders; created pending ("0") and never marked paid by anything the app can call. */
    public List<VipOrder> orders = new ArrayList<>();
    public List<JsonObject> feedback = new ArrayList<>();
    /** Search counts per keyword, for the home page's hot_search. */
    public Map<String, Integer> searches = new LinkedHashMap<>();
    public int next_id = 1000;

    /** Uploaded files by stored name. */
    public transient Map<String, byte[]> uploads = new HashMap<>();
    /** Captcha key to its text; a key is used up by its first check. */
    public transient Map<String, String> captchas = new HashMap<>();
    /** Phone to the last SMS code sent to it. */
    public transient Map<String, SmsCode> sms = new HashMap<>();

    // ---------- types ----------
    public static class Config {
        public String contact_number = "";
        public String kfrx = "";
        public String zxkf = "";
        public String default_city_id = "292";
        public int max_subscribe_num = 5;
        public int sms_valid_minutes = 10;
        public String wx_appid = "";
        public String wx_mch_id = "";
    }

    public static class Splash {
        public String imgurl;
        public String link_url;
        public int show_time;
        public int can_close_time;
    }

    public static class Banner {
        public String imgurl;
        public String link;
    }

    public static class Special {
        public String name;
        public String imgurl;
        public String type;
        public String target_id;
    }

    public static class Region {
        public String id;
        public String name;
        public List<Region> children = new ArrayList<>();
    }

    public static class VipAreas {
        public VipArea all;
        public List<VipArea> base = new ArrayList<>();
        public List<VipArea> extend = new ArrayList<>();
    }

    /** A VIP area: "all" covers every city, a base area a province, an extend area one city. */
    public static class VipArea {
        public String id;
        public String name;
        public String content = "";
        public String region_id;
        public int factor = 1;
    }

    public static class Tier {
        public String config_id;
        public String title;
        public int months;
        public String price;
        public String discount_price;
        public String discount_title = "";
        public boolean today;
    }

    public static class Publisher {
        public String id;
        public String type;
        public String name;
        public String logo;
        public String level;
        public String level_text;
        public String desc;
        public String user_id;
        public List<String> images = new ArrayList<>();
        public String add_time;
    }

    /**
     * One article of any kind: 1 bidding, 2 quote, 3 news, 4 market purchase, 5 market supply,
     * 6 car supply, 7 car purchase. Kind-specific texts sit in info under the names the app reads.
     */
    public static class Article {
        public String id;
        public String type;
        public String title;
        public String content = "";
        public String city_id;
        public String add_time;
        public String publisher_id;
        public String user_id;
        public String body = "";
        public String attachment;
        public int click_num;
        /** A bidding anyone may open; the others open for VIPs of the article's area. */
        public boolean free;
        public Map<String, String> info = new HashMap<>();
        public List<String> images = new ArrayList<>();

        public String s(String key) {
            String v = info.get(key);
            return v == null ? "" : v;
        }
    }

    public static class Page {
        public String title;
        public String html;
    }

    public static class Follow {
        public String type;
        public String target_id;
        public String add_time;
    }

    public static class User {
        public String user_id;
        public String phone;
        public String token;
        /** MD5 as the app sends it; null when never set. */
        public String login_pwd;
        public String pay_pwd;
        public String user_name = "";
        public String position = "";
        public String company_name = "";
        public String headimgurl = "";
        public String invite_code;
        /** user_id of the inviter, once bound. */
        public String inviter_id;
        public String wxid;
        public String openid;
        public String qqid;
        public String add_time;
        public String balance = "0.00";
        /** VIP area the user is agent of (for the agent bonus page). */
        public String agent_area;
        /** VIP area id to its end date (yyyy-MM-dd). Only tests put dates here. */
        public Map<String, String> vip_end = new LinkedHashMap<>();
        /** Areas chosen for buying VIP. */
        public List<String> vip_selected = new ArrayList<>();
        public List<String> subscribe_areas = new ArrayList<>();
        /** Viewed bidding articles, newest first. */
        public List<String> history = new ArrayList<>();
        /** Collected articles, newest first. */
        public List<String> collects = new ArrayList<>();
        public List<Follow> follows = new ArrayList<>();
        public List<JsonObject> addresses = new ArrayList<>();
        public List<JsonObject> bank_cards = new ArrayList<>();
        public List<JsonObject> bidding_orders = new ArrayList<>();
        public List<JsonObject> orders = new ArrayList<>();
        public List<JsonObject> bonds = new ArrayList<>();
        public List<JsonObject> lottery = new ArrayList<>();
        public List<JsonObject> balance_log = new ArrayList<>();
        public List<JsonObject> actval = new ArrayList<>();
        public List<JsonObject> withdrawals = new ArrayList<>();
    }

    public static class VipOrder {
        public String order_id;
        public String order_sn;
        public String user_id;
        public String config_id;
        public String title;
        public int months;
        public String amount;
        public String pay_type;
        public List<String> area_ids = new ArrayList<>();
        /** "0" pending payment. */
        public String state = "0";
        public String add_time;
    }

    public static class SmsCode {
        public String code;
        public LocalDateTime sent;
    }

    // ---------- loading ----------
    public static Store load(Path seed) throws IOException {
        Store s;
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, Store.class);
        }
        s.uploads = new HashMap<>();
        s.captchas = new HashMap<>();
        s.sms = new HashMap<>();
        for (Map.Entry<String, User> e : s.users.entrySet()) {
            User u = e.getValue();
            if (u.phone == null) u.phone = e.getKey();
            if (u.invite_code == null) u.invite_code = "LM" + u.user_id;
            if (u.add_time == null) u.add_time = now();
        }
        for (JsonObject g : s.goods) {
            // times_count counts down from the server's start.
            long hours = g.has("hours_left") ? g.get("hours_left").getAsLong() : 24;
            g.addProperty("end_at", System.currentTimeMillis() / 1000 + hours * 3600);
        }
        return s;
    }

    // ---------- look-ups ----------
    public synchronized String nextId() {
        return String.valueOf(++next_id);
    }

    public User userById(String id) {
        if (id == null || id.isEmpty()) return null;
        for (User u : users.values()) if (id.equals(u.user_id)) return u;
        return null;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    public User userByInviteCode(String code) {
        for (User u : users.values()) if (code.equalsIgnoreCase(u.invite_code)) return u;
        return null;
    }

    public Article article(String id) {
        for (Article a : articles) if (a.id.equals(id)) return a;
        return null;
    }

    public Publisher publisher(String id) {
        for (Publisher p : publishers) if (p.id.equals(id)) return p;
        return null;
    }

    public Publisher publisherOfUser(String userId) {
        for (Publisher p : publishers) if (userId.equals(p.user_id)) return p;
        return null;
    }

    public JsonObject goodsById(String id) {
        for (JsonObject g : goods) if (g.get("id").getAsString().equals(id)) return g;
        return null;
    }

    /** A province, city or district by id, or null. */
    public Region region(String id) {
        for (Region p : regions) {
            if (p.id.equals(id)) return p;
            for (Region c : p.children) {
                if (c.id.equals(id)) return c;
                for (Region d : c.children) if (d.id.equals(id)) return d;
            }
        }
        return null;
    }

    /** The province holding a city, or null. */
    public Region provinceOf(String cityId) {
        for (Region p : regions)
            for (Region c : p.children) if (c.id.equals(cityId)) return p;
        return null;
    }

    public String regionName(String id) {
        Region r = region(id);
        return r == null ? "" : r.name;
    }

    /** Whether an article in cityId matches a search for the city or province filterId. */
    public boolean inRegion(String cityId, String filterId) {
        if (filterId == null || filterId.isEmpty()) return true;
        if (filterId.equals(cityId)) return true;
        Region p = provinceOf(cityId);
        return p != null && p.id.equals(filterId);
    }

    public List<VipArea> allVipAreas() {
        List<VipArea> l = new ArrayList<>();
        if (vip_areas.all != null) l.add(vip_areas.all);
        l.addAll(vip_areas.base);
        l.addAll(vip_areas.extend);
        return l;
    }

    public VipArea vipArea(String id) {
        for (VipArea a : allVipAreas()) if (a.id.equals(id)) return a;
        return null;
    }

    public Tier tier(String configId) {
        for (Tier t : price_tiers) if (t.config_id.equals(configId)) return t;
        return null;
    }

    // ---------- VIP, derived from the end dates in User.vip_end ----------
    /** Days from today to the end date; negative when past, 0 on the last day. */
    public static long daysLeft(String end) {
        try {
            return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end));
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean active(String end) {
        return daysLeft(end) >= 0;
    }

    public boolean isVip(User u) {
        for (String end : u.vip_end.values()) if (active(end)) return true;
        return false;
    }

    /** The smallest number of days left over the user's active areas, or -1 if none. */
    public long leftDays(User u) {
        long min = -1;
        for (String end : u.vip_end.values()) {
            long d = daysLeft(end);
            if (d >= 0 && (min < 0 || d < min)) min = d;
        }
        return min;
    }

    /** Whether an active VIP area of the user covers the city. */
    public boolean vipCovers(User u, String cityId) {
        for (Map.Entry<String, String> e : u.vip_end.entrySet()) {
            if (!active(e.getValue())) continue;
            VipArea a = vipArea(e.getKey());
            if (a == null) continue;
            if (a == vip_areas.all) return true;
            if (a.region_id != null && inRegion(cityId, a.region_id)) return true;
        }
        return false;
    }

    // ---------- time ----------
    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    public static String today() {
        return LocalDate.now().toString();
    }
}
