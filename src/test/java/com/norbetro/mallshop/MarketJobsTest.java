/*
 * Robolectric tests drive the market screens reached from the main activity (daily quotes, news,
 * purchase and supply lists, car parts, merchant pages and follows) against a server whose state
 * the tests edit directly. Each test logs in and seeds articles through addArticle under the
 * server-state lock. It opens screens by clicking, builds whichever activity the click queued with
 * start(started(...)), and then checks the on-screen text and the intents sent. reset clears two
 * static globals before each test, and openMain waits for both to be filled again. pull imitates a
 * finger release by setting the pull widget's private fields by reflection and calling its refresh
 * listener directly.
 */
package com.norbetro.mallshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.ui.activity.MainActivity;
import com.norbetro.mallshop.ui.activity.WebViewActivity;
import com.norbetro.mallshop.ui.activity.lmsj.*;
import com.norbetro.mallshop.ui.fragment.*;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.stream.Stream;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest extends AppTestBase {

    @Before
    public void reset() {
        // Both fields are static and outlive a test. openMain takes their being non-null as the
        // sign that the user's info and the contact number have loaded, so a value left over from
        // an earlier test would end that wait too early.
        Constant.geUserMeVo = null;
        Constant.contact_number = null;
    }

    @Test
    public void quotesShowBannerAndRowsRefreshAndOpenADetail() throws Exception {
        loginNewUser();
        Store.Article quote = addArticle("2", "报价", "292", 0, "cat_id", "废钢");
        MainActivity main = openMain();
        DayBaoJiaActivity list = open(main, R.id.menu_02, DayBaoJiaActivity.class);
        PullToRefreshListView lv = list.findViewById(R.id.base_listview);
        waitForRow(lv, quote.title);
        // The expected row holds title, summary, heat 0, the cat_id value and the time, each on
        // its own line in screenText's output.
        assertTrue(screenText(list).contains(quote.title + "\n" + quote.content + "\n热度：0\n废钢\n" + quote.add_time));

        // 首页的 banner3 在列表上方，点击打开其链接
        Banner banner = list.findViewById(R.id.banner_home);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        // The banner's first page must start WebViewActivity with a url ending in article_id=201,
        // an id this test does not create.
        assertTrue(started(list, WebViewActivity.class).getStringExtra("url").endsWith("article_id=201"));

        // 下拉刷新取回新发布的报价
        Store.Article newer = addArticle("2", "新报价", "292", 1);
        pull(lv, Mode.PULL_FROM_START);
        waitForRow(lv, newer.title).performClick();
        // pull left the widget in the refreshing state, and only the list's own refresh handling
        // can end it.
        assertFalse(lv.isRefreshing());
        DayBaoJiaDetailsActivity detail = start(started(list, DayBaoJiaDetailsActivity.class));
        waitFor(() -> screenText(detail).contains(newer.title + "\n" + newer.add_time + "\n热度：1"));
        // Opening the detail raises the shared article object's click_num from 0 to 1, which the
        // detail shows as 热度：1.
        assertEquals(1, newer.click_num);
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.vb_webview)).getLastLoadedUrl()
                .endsWith("article_id=" + newer.id));
    }

    @Test
    public void newsShowAuthorAndViewsAndOpenADetail() throws Exception {
        loginNewUser();
        Store.Article news = addArticle("3", "资讯", "292", 0, "author", "资讯部小王");
        // The count is set on the server's own article object, so the detail request below raises
        // this same field.
        news.click_num = 7;
        MainActivity main = openMain();
        ShiShiZiXunActivity list = open(main, R.id.menu_03, ShiShiZiXunActivity.class);
        waitForRow(list.findViewById(R.id.base_listview), news.title).performClick();
        assertTrue(screenText(list).contains(news.title + "\n" + news.content + "\n资讯部小王\n热度：7\n" + news.add_time));

        NewsDetailsActivity detail = start(started(list, NewsDetailsActivity.class));
        waitFor(() -> screenText(detail).contains(news.title + "\n" + news.add_time + "\n热度：8"));
        // A single detail open adds exactly one view, taking the count from 7 to 8.
        assertEquals(8, news.click_num);
    }

    @Test
    public void marketListsPageAndDetailsSendNonVipsToMembership() throws Exception {
        loginNewUser();
        // Minute 59 gives add_time 2099-01-01 00:59, later than all twenty fillers below.
        Store.Article purchase = addArticle("4", "求购", "292", 59, "num", "50台", "publisher_area", "成都",
                "brand", "不限", "end_time", "2026-01-15", "publisher_mobile", "13512345678");
        // The loop adds 20 fillers with minutes 58 down to 39, so at least 21 type-4 articles
        // exist and the list needs more than one 20-row page.
        for (int i = 0; i < 20; i++) {
            addArticle("4", "又求购", "292", 58 - i);
        }
        Store.Article supply = addArticle("5", "供应", "292", 59, "spec", "6063", "supply_area", "成都",
                "supply_name", "赵先生", "qty", "30吨", "supply_mobile", "13711112222");
        supply.images.add("alu_1.png");
        supply.images.add("alu_2.png");
        MainActivity main = openMain();
        GongYingActivity market = open(main, R.id.menu_04, GongYingActivity.class);
        PullToRefreshListView purchases = list(fragment(market, GongYingFragment00.class));
        View row = waitForRow(purchases, purchase.title);
        assertTrue(screenText(market).contains(purchase.title + "\n需求数量：50台\n成都"));
        // 一页 20 条；上拉取下一页，直到没有更多
        assertEquals(20, count(purchases));
        // The loop pulls up until a pull adds no rows. before ends as the count before that last,
        // empty pull. With more than 20 purchases present, the count must pass 20, and the empty
        // pull shows the no-more toast.
        int before;
        do {
            before = count(purchases);
            pull(purchases, Mode.PULL_FROM_END);
            waitFor(() -> !purchases.isRefreshing());
        } while (count(purchases) > before);
        assertTrue(before > 20);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        // row was found before paging and still belongs to the first purchase.
        row.performClick();
        GongYing00DetailsActivity detail = start(started(market, GongYing00DetailsActivity.class));
        waitFor(() -> screenText(detail).contains(purchase.title));
        String text = screenText(detail);
        assertTrue(text.contains("50台") && text.contains("不限") && text.contains("2026-01-15"));
        // 非会员看不到完整号码，点“联系”去开通会员
        assertTrue(text.contains("135****5678") && !text.contains("13512345678"));
        detail.findViewById(R.id.commit_tv).performClick();
        started(detail, VipBuySelectActivity.class);

        // 找供应
        ((TabLayout) market.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        assertEquals(1, ((ViewPager) market.findViewById(R.id.viewPager)).getCurrentItem());
        waitForRow(list(fragment(market, GongYingFragment01.class)), supply.title).performClick();
        assertTrue(screenText(market).contains(supply.title + "\n产品规格：6063\n成都"));
        GongYing01DetailsActivity supplyDetail = start(started(market, GongYing01DetailsActivity.class));
        waitFor(() -> screenText(supplyDetail).contains(supply.title));
        assertTrue(screenText(supplyDetail).contains("赵先生\n联系电话\n137****2222\n供应数量\n30吨"));
        Banner images = supplyDetail.findViewById(R.id.banner_home);
        // The supply detail's banner pages through the article's two images.
        assertEquals(2, ((ViewPager) images.getChildAt(0)).getAdapter().getCount());
        supplyDetail.findViewById(R.id.commit_tv).performClick();
        started(supplyDetail, VipBuySelectActivity.class);
    }

    @Test
    public void carPartsTabsRefreshOpenDetailsAndPublishDemandDials() throws Exception {
        loginNewUser();
        Store.Article part = addArticle("6", "拆车件", "292", 59, "supply_name", "刘经理", "supply_mobile", "13600001111");
        // Publisher 1 is shown as 成都宏达拆车厂, a gold merchant, on both the row and the detail. Type 1
        // is the one assertPageOf expects below.
        part.publisher_id = "1";
        MainActivity main = openMain();
        ((ViewGroup) main.findViewById(R.id.tg_bottom_tabs)).getChildAt(1).performClick();
        View faxian = fragment(main, MainFaXianFragment.class).getView();
        View partRow = waitForRow(list(fragment(main, DiscoveryFragment00.class)), part.title);
        assertTrue(screenText(main).contains("成都宏达拆车厂\n金牌商家\n商家\n" + part.title + "\n成都市\n" + part.add_time));

        // 最新需求：下拉刷新取回新发布的需求
        ((TabLayout) faxian.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        PullToRefreshListView demands = list(fragment(main, DiscoveryFragment01.class));
        waitFor(() -> count(demands) > 0);
        // City 310 is expected to show as 重庆市, where the city 292 used elsewhere shows as 成都市.
        Store.Article newer = addArticle("7", "新求购件", "310", 59, "publisher_name", "张先生");
        pull(demands, Mode.PULL_FROM_START);
        waitForRow(demands, newer.title).performClick();
        assertTrue(screenText(main).contains("张先生\n个人\n" + newer.title + "\n重庆市"));
        // Demand rows start CarDetailsActivity with STRING_EXTRA1 set to 1. Supply rows use 0,
        // matching what detail() passes for the part below.
        assertEquals(1, started(main, CarDetailsActivity.class).getIntExtra("STRING_EXTRA1", 0));

        // 发布需求：确认后拨打平台电话，取消则不拨
        faxian.findViewById(R.id.fabu_xuqiu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(screenText(main).contains("呼叫 028-85550000"));
        dialog.findViewById(R.id.dialog_btn_negative).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling closes the dialog and queues no intent, so nothing is dialled.
        assertNull(shadowOf(main).getNextStartedActivity());
        faxian.findViewById(R.id.fabu_xuqiu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        // Confirming sends ACTION_DIAL with the platform number that the dialog shows.
        assertEquals("tel:028-85550000", dialled(main));

        partRow.performClick();
        CarDetailsActivity detail = start(started(main, CarDetailsActivity.class));
        waitFor(() -> screenText(detail).contains(part.title));
        assertTrue(screenText(detail).contains("成都宏达拆车厂\n金牌商家\n商家\n[进入主页 >]\n" + part.title
                + "\n成都市\n" + part.add_time + "\n联系人：刘经理\n联系方式：136****1111"));
        detail.findViewById(R.id.commit_tv).performClick();
        started(detail, VipBuySelectActivity.class);
        // 进入发布者主页
        detail.findViewById(R.id.s_l02).performClick();
        // The publisher link opens the page of id 1 and type 1, and the detail finishes itself.
        assertPageOf(detail, "1", "1");
        assertTrue(detail.isFinishing());
    }

    @Test
    public void carPartsPagesComeBackWhenTheirViewIsRebuilt() throws Exception {
        loginNewUser();
        Store.Article part = addArticle("6", "重建拆车件", "292", 59);
        MainActivity main = openMain();
        ((ViewGroup) main.findViewById(R.id.tg_bottom_tabs)).getChildAt(1).performClick();
        waitForRow(list(fragment(main, DiscoveryFragment00.class)), part.title);

        // 页面的视图拆掉再建（翻页器收回又放回页面时这样做）：仍是两页，供应列表照常显示
        Fragment faxian = fragment(main, MainFaXianFragment.class);
        // commitNow runs each transaction at once, so the view is rebuilt before the pager's
        // adapter is read.
        main.getSupportFragmentManager().beginTransaction().detach(faxian).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(faxian).commitNow();
        assertEquals(2, ((ViewPager) faxian.getView().findViewById(R.id.viewPager)).getAdapter().getCount());
        waitFor(() -> screenText(main).contains(part.title));
    }

    @Test
    public void aVipOfTheAreaDialsContactsAndAWithdrawnPostIsRefused() throws Exception {
        // The user becomes a VIP before the main screen loads, so Constant.geUserMeVo arrives with
        // is_vip set to 1.
        makeVip(loginNewUser(), "11", 30);
        Store.Article purchase = addArticle("4", "求购", "292", 0, "publisher_mobile", "13512345678");
        Store.Article supply = addArticle("5", "供应", "292", 0, "supply_mobile", "13711112222");
        Store.Article part = addArticle("6", "拆车件", "292", 0, "supply_mobile", "13600001111");
        Store.Article wanted = addArticle("7", "求购件", "292", 0, "publisher_mobile", "13900000000");
        openMain();
        assertEquals("1", Constant.geUserMeVo.is_vip);

        // Details are started straight from intents rather than from list rows. For a VIP, each
        // contact button dials the full, unmasked number.
        assertDials(start(detail(GongYing00DetailsActivity.class, purchase, -1)), purchase.title, "13512345678");
        assertDials(start(detail(GongYing01DetailsActivity.class, supply, -1)), supply.title, "13711112222");
        assertTrue(screenText(assertDials(start(detail(CarDetailsActivity.class, part, 0)), part.title, "13600001111"))
                .contains("联系方式：13600001111"));
        assertDials(start(detail(CarDetailsActivity.class, wanted, 1)), wanted.title, "13900000000");

        // 已下架：提示服务器的说明，联系与主页按钮都不动作
        synchronized (server.state()) {
            server.state().articles.remove(part);
        }
        // part keeps its id, so the detail asks for an article that the server no longer holds.
        CarDetailsActivity gone = start(detail(CarDetailsActivity.class, part, 0));
        waitFor(() -> "信息不存在或已下架".equals(ShadowToast.getTextOfLatestToast()));
        gone.findViewById(R.id.commit_tv).performClick();
        gone.findViewById(R.id.s_l01).performClick();
        // Once the load has failed, neither the contact button nor the home button starts
        // anything.
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void merchantPageShowsPostsAndFollowsAndUnfollows() throws Exception {
        // The returned phone is the user's key in server.state().users, read below to check the
        // stored follows.
        String phone = loginNewUser();
        Store.Publisher store = new Store.Publisher();
        store.id = server.state().nextId();
        store.type = "1";
        store.name = "测试车行" + store.id;
        store.level_text = "银牌商家";
        store.desc = "专营拆车件";
        synchronized (server.state()) {
            server.state().publishers.add(store);
        }
        // Two type-6 posts and one type-7 post give the header counts 供应发布 （2） and 需求发布 （1）.
        for (String type : new String[]{"6", "6", "7"}) {
            // publisher_id is set after the article is already stored, and before the page is
            // started.
            addArticle(type, "帖子" + type, "292", 0).publisher_id = store.id;
        }
        ShangJiaDetailsActivity page = start(page(store.id, "1"));
        waitFor(() -> screenText(page).contains(store.name));
        assertTrue(screenText(page).contains(store.name + "\n银牌商家\n专营拆车件\n[供应发布 （2）]\n[需求发布 （1）]\n"
                + store.name + "\n银牌商家\n商家\n帖子6"));
        TextView follow = page.findViewById(R.id.right);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // Following stores one follow whose target_id is the store id, and the button text turns
        // to 取消关注. A second click removes the follow and restores 关注.
        waitFor(() -> follow.getText().toString().equals("取消关注"));
        Store.User user = server.state().users.get(phone);
        assertEquals(store.id, user.follows.get(0).target_id);
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("关注"));
        assertTrue(user.follows.isEmpty());

        // 需求发布：点帖子打开其详情（需求）并关闭主页
        page.findViewById(R.id.store_item02).performClick();
        ViewGroup posts = page.findViewById(R.id.contextViewx);
        // The demand tab lists only the single type-7 post.
        assertEquals(1, posts.getChildCount());
        posts.getChildAt(0).performClick();
        // The demand post opens its detail with STRING_EXTRA1 set to 1, and the merchant page
        // finishes.
        assertEquals(1, started(page, CarDetailsActivity.class).getIntExtra("STRING_EXTRA1", 0));
        assertTrue(page.isFinishing());

        // 不存在的商家：提示服务器的说明，关注按钮不发请求
        ShangJiaDetailsActivity none = start(page("nobody", null));
        waitFor(() -> "商家或个人不存在".equals(ShadowToast.getTextOfLatestToast()));
        none.findViewById(R.id.right).performClick();
        waitFor(() -> true);
        // The click on the unloaded page must leave the follow list empty.
        assertTrue(user.follows.isEmpty());
    }

    @Test
    public void myFollowsListPeopleAndCompaniesAndOpenTheirPages() throws Exception {
        loginNewUser();
        MainActivity main = openMain();
        ((ViewGroup) main.findViewById(R.id.tg_bottom_tabs)).getChildAt(2).performClick();
        fragment(main, MainMeFragment.class).getView().findViewById(R.id.guanzhu_tv).performClick();
        Intent followsIntent = started(main, GuanZhuActivity.class);
        GuanZhuActivity empty = start(followsIntent);
        waitFor(() -> screenText(empty).contains("暂无数据"));

        // A person (id 12, type 2) and the merchant (id 1, type 1) are followed through each
        // page's own button.
        follow("12", "2");
        follow("1", "1");
        GuanZhuActivity follows = start(followsIntent);
        // The first tab lists people only, so the merchant must be absent until the second tab is
        // chosen.
        waitFor(() -> screenText(follows).contains("李师傅\n个人"));
        assertFalse(screenText(follows).contains("成都宏达拆车厂"));
        ((TabLayout) follows.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        waitFor(() -> screenText(follows).contains("成都宏达拆车厂\n金牌商家"));
        assertFalse(screenText(follows).contains("李师傅"));
        ((ViewGroup) follows.findViewById(R.id.context_ll)).getChildAt(0).performClick();
        assertPageOf(follows, "1", "1");

        // 分页的两个列表：GuanZhuFragment00 关注的人，GuanZhuFragment01 关注的企业
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GuanZhuFragment00()).commitNow();
        PullToRefreshListView people = list(fragment(host, GuanZhuFragment00.class));
        waitForRow(people, "李师傅").performClick();
        assertPageOf(host, "12", "2");
        pull(people, Mode.PULL_FROM_END);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // With one followed person there is no second page, so the toast appears and the count
        // stays at 1.
        assertEquals(1, count(people));
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new GuanZhuFragment01()).commitNow();
        waitForRow(list(fragment(host, GuanZhuFragment01.class)), "成都宏达拆车厂").performClick();
        assertPageOf(host, "1", "1");
    }

    // ------------------------------------------------------------ helpers

    /** A new article, newer than the seed's; info as key, value pairs. */
    private static Store.Article addArticle(String type, String title, String cityId, int minute, String... info) {
        // The id comes from nextId under the lock, and the title gets the id as a suffix: 报价 with
        // id 42 becomes 报价42. This keeps row titles apart. Minute is zero-padded, so 5 gives
        // 2099-01-01 00:05. info must hold an even number of strings, read as key then value.
        Store.Article a = new Store.Article();
        synchronized (server.state()) {
            a.id = server.state().nextId();
            a.type = type;
            a.title = title + a.id;
            a.content = title + "摘要";
            a.city_id = cityId;
            a.add_time = String.format("2099-01-01 00:%02d", minute);
            for (int i = 0; i < info.length; i += 2) {
                a.info.put(info[i], info[i + 1]);
            }
            server.state().articles.add(a);
        }
        return a;
    }

    /** The main screen once the home page and the user's info have arrived. */
    private static MainActivity openMain() {
        // setup takes the activity through create, start and resume. The wait then holds until the
        // user's info and the contact number have both been stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Constant.geUserMeVo != null && Constant.contact_number != null);
        // 首页启动时的定位权限请求不是这里要看的
        while (shadowOf(main).getNextStartedActivity() != null) {
            // 丢弃
        }
        return main;
    }

    private static <A extends Activity> A open(MainActivity main, int menu, Class<A> cls) throws Exception {
        // The menu item must start an activity of cls, which is then built from its intent.
        main.findViewById(menu).performClick();
        return start(started(main, cls));
    }

    @SuppressWarnings("unchecked")
    private static <A extends Activity> A start(Intent intent) throws Exception {
        // The activity class named by the intent's component is built with that intent as its
        // launch intent, so tests continue from whatever a click launched.
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        return (A) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
    }

    private static Intent started(Activity from, Class<? extends Activity> cls) {
        // This pops the next queued intent. If nothing was started, intent is null and the check
        // below throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String dialled(Activity from) {
        // The next queued intent must be ACTION_DIAL, and its data string is returned, for example
        // tel:028-85550000.
        Intent dial = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getDataString();
    }

    /** As a list row starts the detail (type: STRING_EXTRA1 of the car lists, -1 none). */
    private static Intent detail(Class<? extends Activity> cls, Store.Article a, int type) {
        // The article id travels as STRING_EXTRA. A negative type adds no STRING_EXTRA1, as used
        // for the purchase and supply details.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("STRING_EXTRA", a.id);
        return type < 0 ? intent : intent.putExtra("STRING_EXTRA1", type);
    }

    private static <A extends Activity> A assertDials(A detail, String title, String number) {
        // The contact button is clicked only after the title shows, so it acts on a loaded
        // article.
        waitFor(() -> screenText(detail).contains(title));
        detail.findViewById(R.id.commit_tv).performClick();
        assertEquals("tel:" + number, dialled(detail));
        return detail;
    }

    private static Intent page(String id, String type) {
        // type may be null, which puts a null STRING_EXTRA1 on the intent.
        return new Intent(RuntimeEnvironment.getApplication(), ShangJiaDetailsActivity.class)
                .putExtra("STRING_EXTRA", id).putExtra("STRING_EXTRA1", type);
    }

    private static void follow(String id, String type) throws Exception {
        ShangJiaDetailsActivity page = start(page(id, type));
        TextView button = page.findViewById(R.id.right);
        TextView name = page.findViewById(R.id.name_tv);
        // The wait for the name ensures the publisher has loaded before the button is clicked. The
        // button must still read 关注, so following someone already followed fails here.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("关注", button.getText().toString());
        button.performClick();
        waitFor(() -> button.getText().toString().equals("取消关注"));
    }

    private static void assertPageOf(Activity from, String id, String type) {
        // The page intent is popped and its id and type extras are compared as strings.
        Intent intent = started(from, ShangJiaDetailsActivity.class);
        assertEquals(id, intent.getStringExtra("STRING_EXTRA"));
        assertEquals(type, intent.getStringExtra("STRING_EXTRA1"));
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // 拆车件页的两个列表页是它的子 fragment
        return activity.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> Stream.concat(Stream.of(f), f.getChildFragmentManager().getFragments().stream()))
                .filter(cls::isInstance).map(cls::cast).findFirst().get();
    }

    private static PullToRefreshListView list(Fragment f) {
        return f.getView().findViewById(R.id.base_listview);
    }

    private static int count(PullToRefreshListView lv) {
        // The widget's ListView wraps its adapter in a HeaderViewListAdapter for the loading
        // header and footer. The wrapped count covers data rows only.
        return ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    /** A pull as the finger's release does it: refreshing state, then the listener the code set. */
    private static void pull(PullToRefreshListView lv, Mode direction) {
        // 控件的模式须允许这一方向的拉动
        assertTrue(direction == Mode.PULL_FROM_START
                ? lv.getMode().showHeaderLoadingLayout() : lv.getMode().showFooterLoadingLayout());
        // mCurrentMode decides which loading layout and which refresh direction the widget treats
        // as active. It is set first so that setState acts on the requested end.
        ReflectionHelpers.setField(lv, "mCurrentMode", direction);
        // setState takes the state and a boolean varargs, passed here as an array of one true.
        ReflectionHelpers.callInstanceMethod(PullToRefreshBase.class, lv, "setState",
                ClassParameter.from(PullToRefreshBase.State.class, PullToRefreshBase.State.REFRESHING),
                ClassParameter.from(boolean[].class, new boolean[]{true}));
        // The list must have registered a two-way OnRefreshListener2. If the field is null, the
        // call below throws NullPointerException.
        PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(lv, "mOnRefreshListener2");
        if (direction == Mode.PULL_FROM_START) {
            listener.onPullDownToRefresh(lv);
        } else {
            listener.onPullUpToRefresh(lv);
        }
    }

    /** Waits until the list shows a row holding the text, and returns that row. */
    private static View waitForRow(PullToRefreshListView lv, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText appends every view whose text contains the given text, so the first
        // view added across the polls is used.
        waitFor(() -> {
            lv.getRefreshableView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View row = found.get(0);
        // The loop climbs from the matched text view until it reaches a direct child of the
        // ListView, which is the row.
        while (row.getParent() != lv.getRefreshableView()) {
            row = (View) row.getParent();
        }
        return row;
    }
}
