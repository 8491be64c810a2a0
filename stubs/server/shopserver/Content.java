// Part of the stand-in for the app's shop backend, which can't be had here (see ShopServer).
package shopserver;

import shopserver.ShopServer.Refusal;
import shopserver.ShopServer.Req;
import shopserver.Store.Article;
import shopserver.Store.Follow;
import shopserver.Store.Publisher;
import shopserver.Store.Region;
import shopserver.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.page;

/**
 * Content of the stand-in server: the splash ad, version info, the home page, cities, and the
 * one article store behind every list, search and detail (kinds 1 bidding, 2 quote, 3 news,
 * 4 market purchase, 5 market supply, 6 car supply, 7 car purchase), with footprints,
 * collections, follows, publications and store/person pages. Contact numbers come whole only
 * to users whose VIP area covers the article's city, masked to the others.
 */
final class Content {

    private Content() {
    }

    static void register(ShopServer s) {
        s.route("product/index", Content::splash);
        s.route("login/checkVersion", Content::checkVersion);
        s.route("index/index", Content::home);
        s.route("index/getAllCity", r -> {
            Store st = r.store;
            return obj("city_name", st.regionName(st.config.default_city_id), "area_list", regionList(st, ""));
        });
        s.route("index/getCityList", r -> regionList(r.store, r.s("pid")));
        s.route("address/getArea", r -> {
            r.user();
            return regionList(r.store, r.s("pid"));
        });
        // lists
        s.route("cms/biddingList", r -> list(r, "1"));
        s.route("cms/priceList", r -> list(r, "2"));
        s.route("cms/newsList", r -> list(r, "3"));
        s.route("cms/marketPurchaseList", r -> list(r, "4"));
        s.route("cms/marketSupplyList", r -> list(r, "5"));
        s.route("cms/carSupplyList", r -> list(r, "6"));
        s.route("cms/carPurchaseList", r -> list(r, "7"));
        s.route("cms/search", r -> search(r, "1"));
        s.route("cms/searchMarketPurchase", r -> search(r, "4"));
        s.route("cms/searchMarketSupply", r -> search(r, "5"));
        s.route("cms/searchCarPurchase", r -> search(r, "7"));
        s.route("cms/biddingHistoryList", r -> {
            User u = r.user();
            return rows(r, u, articles(r.store, u.history), r.page());
        });
        s.route("cms/biddingCollectList", r -> {
            User u = r.user();
            return rows(r, u, articles(r.store, u.collects), r.page());
        });
        s.route("cms/getPublishList", r -> {
            User u = r.user();
            List<Article> mine = new ArrayList<>();
            for (Article a : newestFirst(r.store.articles)) if (publishedBy(r.store, a, u)) mine.add(a);
            return rows(r, u, mine, r.page());
        });
        // details
        s.route("cms/biddingDetail", r -> biddingDetail(r));
        s.route("cms/priceDetail", r -> textDetail(r, "2"));
        s.route("cms/newsDetail", r -> textDetail(r, "3"));
        s.route("cms/marketPurchaseDetail", Content::purchaseDetail);
        s.route("cms/marketSupplyDetail", Content::supplyDetail);
        s.route("cms/carSupplyDetail", r -> carDetail(r, "6"));
        s.route("cms/carPurchaseDetail", r -> carDetail(r, "7"));
        // relations
        s.route("cms/collect", Content::collect);
        s.route("cms/addFollow", Content::follow);
        s.route("cms/getFollowList", Content::followList);
        s.route("cms/getStorePersonDetail", Content::storeDetail);
    }

    // ------------------------------------------------------------ pages served as HTML (GET)

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String contentUrl(Req r, Article a) {
        return r.base + "index.php?control=cms&action=page&article_id=" + a.id;
    }

    /** The HTML pages this server links to itself (article bodies, attachments, download, invite), or null. */
    static String htmlPage(ShopServer srv, String ca, Map<String, String> q, String base) {
        Store s = srv.state();
        synchronized (s) {
            switch (ca) {
                case "cms/page": {
                    Article a = s.article(q.getOrDefault("article_id", ""));
                    return a == null ? html("信息不存在", "") : html(a.title, "<p>" + esc(a.add_time) + "</p>" + a.body);
                }
                case "cms/attachment": {
                    Article a = s.article(q.getOrDefault("article_id", ""));
                    return a == null || a.attachment == null ? html("附件不存在", "")
                            : html(a.attachment, "<p>" + esc(a.title) + " 的附件。</p>");
                }
                case "common/app_download":
                    return html("下载新版本", "<p>最新版本：" + esc(s.version.getOrDefault("version", "")) + "</p><p>"
                            + esc(s.version.getOrDefault("up_content", "")) + "</p>");
                case "user/invite_page": {
                    User u = s.userByInviteCode(q.getOrDefault("code", ""));
                    return html("邀请注册", u == null ? "<p>邀请码无效。</p>"
                            : "<p>" + esc(u.user_name) + " 邀请您注册，邀请码：" + esc(u.invite_code) + "</p>");
                }
                default:
                    return null;
            }
        }
    }

    // ------------------------------------------------------------ start, version, home, cities

    static Object splash(Req r) {
        Store.Splash sp = r.store.splash;
        if (sp == null) return null;
        return obj("imgurl", r.img(sp.imgurl), "link_url", r.link(sp.link_url), "show_time", sp.show_time,
                "can_close_time", sp.can_close_time);
    }

    /** "1.2.10" against "1.2.9" by numbers; missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** login/checkVersion: up_state "1" when the app's version (if it sends one) is older than the seed's. */
    static Object checkVersion(Req r) {
        Map<String, String> v = r.store.version;
        String latest = v.getOrDefault("version", "");
        String mine = r.s("appVersion");
        boolean older = !mine.isEmpty() && !latest.isEmpty() && compareVersions(mine, latest) < 0;
        return obj("version", latest, "up_state", older ? "1" : "0",
                "must_update", older ? v.getOrDefault("must_update", "0") : "0",
                "up_content", v.getOrDefault("up_content", ""),
                "url", r.base + "index.php?control=common&action=app_download");
    }

    static List<Object> names(List<String> words) {
        List<Object> l = new ArrayList<>();
        if (words != null) for (String w : words) l.add(obj("name", w));
        return l;
    }

    static Object home(Req r) {
        User u = r.user();
        Store s = r.store;
        Map<String, Object> m = obj();
        for (int i = 1; i <= 6; i++) {
            List<Object> l = new ArrayList<>();
            List<Store.Banner> seed = s.banners.get("banner" + i);
            if (seed != null) for (Store.Banner b : seed) l.add(obj("imgurl", r.img(b.imgurl), "link", r.link(b.link)));
            m.put("banner" + i, l);
        }
        m.put("quick_search", names(s.keywords.get("quick_search")));
        // hot_search: the most searched words first, then the seed's.
        Set<String> hot = new LinkedHashSet<>();
        s.searches.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> hot.add(e.getKey()));
        if (s.keywords.get("hot_search") != null) hot.addAll(s.keywords.get("hot_search"));
        m.put("hot_search", names(new ArrayList<>(hot).subList(0, Math.min(8, hot.size()))));
        m.put("rk_bidding", names(s.keywords.get("rk_bidding")));
        m.put("rk_market", names(s.keywords.get("rk_market")));
        m.put("rk_car", names(s.keywords.get("rk_car")));
        List<Object> specials = new ArrayList<>();
        for (Store.Special sp : s.specials)
            specials.add(obj("name", sp.name, "imgurl", r.img(sp.imgurl), "type", sp.type, "target_id", sp.target_id));
        m.put("special_list", specials);
        List<Object> stores = new ArrayList<>();
        for (Publisher p : s.publishers)
            if ("1".equals(p.type)) stores.add(obj("store_name", p.name, "store_id", p.id, "imgurl", r.img(p.logo)));
        m.put("store_list", stores);
        List<Article> bidding = new ArrayList<>();
        for (Article a : newestFirst(s.articles)) if (a.type.equals("1") && bidding.size() < 5) bidding.add(a);
        m.put("hot_bidding", rows(r, u, bidding, 0));
        m.put("contact_number", s.config.contact_number);
        Map<String, Object> adv = obj();
        for (Map.Entry<String, String> e : s.adv_window.entrySet()) adv.put(e.getKey(), r.img(e.getValue()));
        m.put("adv_window", adv);
        boolean vip = s.isVip(u);
        m.put("is_vip", vip ? "1" : "0");
        m.put("left_day", vip ? String.valueOf(s.leftDays(u)) : "");
        m.put("have_subscribe", u.subscribe_areas.isEmpty() ? "0" : "1");
        m.put("company_name", u.company_name);
        m.put("position", u.position);
        m.put("user_type", "1");
        return m;
    }

    /** Children of a province or city ({id, name}); an empty pid gives the provinces. */
    static List<Object> regionList(Store s, String pid) {
        List<Region> from;
        if (pid.isEmpty() || pid.equals("0")) from = s.regions;
        else {
            Region p = s.region(pid);
            from = p == null ? new ArrayList<>() : p.children;
        }
        List<Object> l = new ArrayList<>();
        for (Region x : from) l.add(obj("id", x.id, "name", x.name));
        return l;
    }

    // ------------------------------------------------------------ article rows

    static List<Article> newestFirst(List<Article> all) {
        List<Article> l = new ArrayList<>(all);
        l.sort(Comparator.comparing((Article a) -> a.add_time == null ? "" : a.add_time).reversed());
        return l;
    }

    static List<Article> articles(Store s, List<String> ids) {
        List<Article> l = new ArrayList<>();
        for (String id : ids) {
            Article a = s.article(id);
            if (a != null) l.add(a);
        }
        return l;
    }

    static boolean publishedBy(Store s, Article a, User u) {
        if (u.user_id.equals(a.user_id)) return true;
        Publisher p = a.publisher_id == null ? null : s.publisher(a.publisher_id);
        return p != null && u.user_id.equals(p.user_id);
    }

    static boolean canView(Store s, User u, Article a) {
        return a.free || s.vipCovers(u, a.city_id);
    }

    static String mask(String n) {
        if (n == null || n.length() < 7) return n == null ? "" : n;
        return n.substring(0, 3) + "****" + n.substring(n.length() - 4);
    }

    /** A contact number: whole for a VIP of the article's area (and its publisher), masked otherwise. */
    static String contact(Store s, User u, Article a, String number) {
        return s.vipCovers(u, a.city_id) || publishedBy(s, a, u) ? number : mask(number);
    }

    static boolean matches(Article a, String words) {
        if (words.isEmpty()) return true;
        StringBuilder text = new StringBuilder(a.title).append(' ').append(a.content);
        for (String v : a.info.values()) text.append(' ').append(v);
        for (String w : words.split("\\s+")) if (!text.toString().contains(w)) return false;
        return true;
    }

    /** Articles of a kind, newest first, narrowed by keywords, city_id (a city or a province) and cat_id when sent. */
    static List<Article> filtered(Req r, String type) {
        List<Article> l = new ArrayList<>();
        String words = r.s("keywords");
        for (Article a : newestFirst(r.store.articles)) {
            if (!a.type.equals(type)) continue;
            if (!matches(a, words)) continue;
            if (!r.store.inRegion(a.city_id, r.s("city_id"))) continue;
            if (!r.s("cat_id").isEmpty() && !r.s("cat_id").equals(a.s("cat_id"))) continue;
            l.add(a);
        }
        return l;
    }

    static Object list(Req r, String type) {
        User u = r.user();
        return rows(r, u, filtered(r, type), r.page());
    }

    static Object search(Req r, String type) {
        User u = r.user();
        String words = r.s("keywords");
        if (!words.isEmpty() && r.page() == 0) r.store.searches.merge(words, 1, Integer::sum);
        return rows(r, u, filtered(r, type), r.page());
    }

    static List<Object> rows(Req r, User u, List<Article> all, int page) {
        List<Object> l = new ArrayList<>();
        for (Article a : page(all, page)) l.add(row(r, u, a));
        return l;
    }

    /** One list row (LMSJDayBaoJiaVo, or LMSJHomeCarVo for car parts) with the fields its kind has. */
    static Map<String, Object> row(Req r, User u, Article a) {
        Store s = r.store;
        Map<String, Object> m = obj("article_id", a.id, "article_title", a.title, "article_content", a.content,
                "add_time", a.add_time, "article_type", a.type, "click_num", String.valueOf(a.click_num),
                "can_view", canView(s, u, a) ? "1" : "0");
        switch (a.type) {
            case "1":
                m.put("bidding_status", a.s("bidding_status"));
                m.put("area_id", s.regionName(a.city_id));
                break;
            case "2":
                m.put("cat_id", a.s("cat_id"));
                m.put("author", a.s("author"));
                break;
            case "3":
                m.put("author", a.s("author"));
                break;
            case "4":
                m.put("num", a.s("num"));
                m.put("purchase_status", a.s("purchase_status"));
                m.put("publisher_area", a.s("publisher_area"));
                break;
            case "5":
                m.put("spec", a.s("spec"));
                m.put("supply_area", a.s("supply_area"));
                m.put("logo", a.images.isEmpty() ? "" : r.img(a.images.get(0)));
                break;
            default: // 6, 7: car parts, shown with their publisher
                Publisher p = a.publisher_id == null ? null : s.publisher(a.publisher_id);
                m.put("name", p == null ? a.s("publisher_name") : p.name);
                m.put("logo", r.img(p == null ? "" : p.logo));
                m.put("level_text", p == null ? "" : p.level_text);
                m.put("source_type", p == null ? "2" : p.type);
                m.put("target_id", p == null ? "" : p.id);
                m.put("city_id", s.regionName(a.city_id));
        }
        return m;
    }

    // ------------------------------------------------------------ details

    /** The article of the kind asked for; its click count goes up by one. */
    static Article read(Req r, String type) {
        Article a = r.store.article(r.need("article_id", "信息编号"));
        if (a == null || !a.type.equals(type)) throw new Refusal(400, "信息不存在或已下架");
        a.click_num++;
        return a;
    }

    static Object biddingDetail(Req r) {
        User u = r.user();
        Article a = read(r, "1");
        u.history.remove(a.id);
        u.history.add(0, a.id);
        String url = contentUrl(r, a);
        return obj("article_id", a.id, "article_title", a.title, "article_content", a.content,
                "bidding_status", a.s("bidding_status"), "area_id", r.store.regionName(a.city_id), "add_time", a.add_time,
                "bidding_company", a.s("bidding_company"), "content_url", url,
                "is_collect", u.collects.contains(a.id) ? "1" : "0",
                "attachment_url", a.attachment == null ? "" : r.base + "index.php?control=cms&action=attachment&article_id=" + a.id,
                "contact_number", contact(r.store, u, a, a.s("contact_number")),
                "article_message", a.title + " " + url, "click_num", String.valueOf(a.click_num));
    }

    static Object textDetail(Req r, String type) {
        User u = r.user();
        Article a = read(r, type);
        return obj("article_id", a.id, "article_title", a.title, "article_content", a.content, "add_time", a.add_time,
                "click_num", String.valueOf(a.click_num), "author", a.s("author"), "cat_id", a.s("cat_id"),
                "content_url", contentUrl(r, a), "is_collect", u.collects.contains(a.id) ? "1" : "0",
                "article_message", a.title + " " + contentUrl(r, a));
    }

    static Object purchaseDetail(Req r) {
        User u = r.user();
        Article a = read(r, "4");
        Map<String, Object> m = obj("article_id", a.id, "article_title", a.title);
        for (String k : new String[]{"num", "spec", "budget_amount", "settlement", "note", "supplier_area", "need_install",
                "brand", "include_tax", "publisher_name", "publisher_position", "publisher_area", "publisher_company",
                "start_time", "end_time"})
            m.put(k, a.s(k));
        m.put("publisher_mobile", contact(r.store, u, a, a.s("publisher_mobile")));
        m.put("publisher_mobile2", mask(a.s("publisher_mobile")));
        return m;
    }

    static Object supplyDetail(Req r) {
        User u = r.user();
        Article a = read(r, "5");
        List<String> images = new ArrayList<>();
        for (String i : a.images) images.add(r.img(i));
        return obj("article_id", a.id, "article_title", a.title, "spec", a.s("spec"), "supply_area", a.s("supply_area"),
                "supply_name", a.s("supply_name"), "supply_mobile", contact(r.store, u, a, a.s("supply_mobile")),
                "qty", a.s("qty"), "content_url", contentUrl(r, a), "image_list", images);
    }

    static Object carDetail(Req r, String type) {
        User u = r.user();
        Article a = read(r, type);
        Map<String, Object> m = row(r, u, a);
        m.remove("can_view");
        m.put("content_url", contentUrl(r, a));
        Publisher p = a.publisher_id == null ? null : r.store.publisher(a.publisher_id);
        String name = p == null ? "" : p.name;
        m.put("supply_name", a.s("supply_name").isEmpty() ? name : a.s("supply_name"));
        m.put("supply_mobile", contact(r.store, u, a, a.s("supply_mobile")));
        m.put("publisher_name", a.s("publisher_name").isEmpty() ? name : a.s("publisher_name"));
        m.put("publisher_mobile", contact(r.store, u, a, a.s("publisher_mobile")));
        return m;
    }

    // ------------------------------------------------------------ collect, follow, store pages

    static String op(Req r) {
        String op = r.s("op");
        if (!op.equals("add") && !op.equals("cancel")) throw new Refusal(400, "操作类型错误");
        return op;
    }

    static Object collect(Req r) {
        User u = r.user();
        Article a = r.store.article(r.need("article_id", "信息编号"));
        if (a == null) throw new Refusal(400, "信息不存在或已下架");
        u.collects.remove(a.id);
        if (op(r).equals("add")) {
            u.collects.add(0, a.id);
            r.message = "收藏成功";
        } else {
            r.message = "已取消收藏";
        }
        return null;
    }

    /** The store or person: by id, of the type asked for when one is sent. */
    static Publisher target(Req r, String typeKey) {
        Publisher p = r.store.publisher(r.need("target_id", "对象编号"));
        String type = r.s(typeKey);
        if (p == null || (!type.isEmpty() && !type.equals(p.type))) throw new Refusal(400, "商家或个人不存在");
        return p;
    }

    static Follow followOf(User u, Publisher p) {
        for (Follow f : u.follows) if (f.target_id.equals(p.id) && f.type.equals(p.type)) return f;
        return null;
    }

    static Object follow(Req r) {
        User u = r.user();
        Publisher p = target(r, "type");
        Follow f = followOf(u, p);
        if (op(r).equals("add")) {
            if (f == null) {
                f = new Follow();
                f.type = p.type;
                f.target_id = p.id;
                f.add_time = Store.now();
                u.follows.add(0, f);
            }
            r.message = "关注成功";
        } else {
            u.follows.remove(f);
            r.message = "已取消关注";
        }
        return null;
    }

    static Object followList(Req r) {
        User u = r.user();
        String type = r.s("type");
        List<Object> l = new ArrayList<>();
        for (Follow f : u.follows) {
            if (!type.isEmpty() && !type.equals(f.type)) continue;
            Publisher p = r.store.publisher(f.target_id);
            if (p == null) continue;
            l.add(obj("target_id", p.id, "type", p.type, "name", p.name, "logo", r.img(p.logo), "level", p.level,
                    "level_text", p.level_text));
        }
        return page(l, r.page());
    }

    static Object storeDetail(Req r) {
        User u = r.user();
        Publisher p = target(r, "source_type");
        List<Object> supply = new ArrayList<>(), purchase = new ArrayList<>();
        for (Article a : newestFirst(r.store.articles)) {
            if (!p.id.equals(a.publisher_id)) continue;
            if (a.type.equals("6")) supply.add(row(r, u, a));
            if (a.type.equals("7")) purchase.add(row(r, u, a));
        }
        List<String> images = new ArrayList<>();
        for (String i : p.images) images.add(r.img(i));
        return obj("is_follow", followOf(u, p) == null ? "0" : "1", "name", p.name, "logo", r.img(p.logo),
                "level", p.level, "level_text", p.level_text, "desc", p.desc, "store_id", p.id, "store_name", p.name,
                "store_logo", r.img(p.logo), "store_desc", p.desc, "store_image", images, "add_time", p.add_time,
                "carsupply_list", supply, "carpurchase_list", purchase);
    }
}
