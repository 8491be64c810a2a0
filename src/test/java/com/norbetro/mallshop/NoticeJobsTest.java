/*
 * Robolectric tests of the bidding-notice screens: the paged list with its banner, the detail page
 * (collect, share, attachment, contact), footprints, favourites, the user's own publications, and
 * search with the category and city pickers. Most tests log in a new user and often open the home
 * screen first, so the profile and banners are cached in Constant as they would be in the app.
 * List rows are read by asking the adapter for each row view and matching its texts. A
 * pull-to-refresh is simulated by calling the list's refresh listener, which is read with
 * reflection. Articles a test adds to the shared server state are removed again in finally blocks,
 * so other tests see only the seeded set.
 */
package com.norbetro.mallshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.ui.activity.MainActivity;
import com.norbetro.mallshop.ui.activity.WebViewActivity;
import com.norbetro.mallshop.ui.activity.address.citypicker.HomeC2Activity;
import com.norbetro.mallshop.ui.activity.address.citypicker.HomeCityActivity;
import com.norbetro.mallshop.ui.activity.address.citypicker.model.City;
import com.norbetro.mallshop.ui.activity.lmsj.CarDetailsActivity;
import com.norbetro.mallshop.ui.activity.lmsj.ChuZhi0011Activity;
import com.norbetro.mallshop.ui.activity.lmsj.ChuZhi001Activity;
import com.norbetro.mallshop.ui.activity.lmsj.ChuZhi002Activity;
import com.norbetro.mallshop.ui.activity.lmsj.ChuZhi003Activity;
import com.norbetro.mallshop.ui.activity.lmsj.ChuZhiActivity;
import com.norbetro.mallshop.ui.activity.lmsj.ChuZhiDetailsActivity;
import com.norbetro.mallshop.ui.activity.lmsj.GongYing00DetailsActivity;
import com.norbetro.mallshop.ui.activity.lmsj.GongYing01DetailsActivity;
import com.norbetro.mallshop.ui.activity.lmsj.VipBuySelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import shopserver.Store;

/** Issue 7: bidding notices, their detail, footprints, favourites, publications and search. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest extends AppTestBase {

    @Before
    public void resetShared() {
        // Constant's statics carry over between tests. An empty banner list makes openHome wait
        // for this test's own banner load, and a fresh City means no city is chosen yet.
        Constant.geUserMeVo = null;
        Constant.banner2 = new ArrayList<>();
        Constant.city = new City();
    }

    /** The home screen loads the user's profile (is_vip) and the banners, as before any notice screen. */
    private static void openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home is ready only when both the profile and the banners have arrived. Until then,
        // notice screens cannot tell whether the user is a member, and they have no banner to
        // show.
        waitFor(() -> Constant.geUserMeVo != null && !Constant.banner2.isEmpty());
        // Drains every intent the home screen started, so later getNextStartedActivity calls
        // return only intents caused by the test itself.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the home screen's own requests (permissions) are not under test here
        }
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its first requests are
        // already sent when it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static PullToRefreshListView list(Activity a) {
        return (PullToRefreshListView) a.findViewById(R.id.base_listview);
    }

    /** The titles of the rows the list shows, in order. */
    private static List<String> titles(Activity a) {
        // getView(i, null, lv) inflates a fresh row for each position instead of using the rows on
        // screen. Rows without text_tv01 are skipped, so they do not shift the title order.
        ListView lv = list(a).getRefreshableView();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (row.findViewById(R.id.text_tv01) != null) {
                l.add(((TextView) row.findViewById(R.id.text_tv01)).getText().toString());
            }
        }
        return l;
    }

    /** Taps the row showing the text (a list row or a picker entry). */
    private static void tapRow(ListView lv, String text) {
        // Matches the first row whose view tree holds the exact text. performClick on such a
        // detached row reaches only a listener the adapter set on the row itself, not the
        // ListView's item-click listener.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (hasText(row, text)) {
                row.performClick();
                return;
            }
        }
        // Fails the test when no row matches, rather than letting a later assert fail with a less
        // clear message.
        throw new AssertionError("no row " + text);
    }

    private static boolean hasText(View v, String text) {
        // contentEquals compares the shown CharSequence exactly, so a partial or padded text does
        // not match. Subclasses of TextView count as text too.
        if (v instanceof TextView) return text.contentEquals(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** What a pull does once released: the list's OnRefreshListener2 is told the direction. */
    @SuppressWarnings("unchecked")
    private static void pull(Activity a, boolean down) {
        PullToRefreshListView lv = list(a);
        // The library keeps the listener in the private field mOnRefreshListener2. Calling it
        // directly skips the drag gesture: down reloads the first page, and up asks for the next
        // one.
        PullToRefreshBase.OnRefreshListener2<ListView> l = ReflectionHelpers.getField(lv, "mOnRefreshListener2");
        if (down) l.onPullDownToRefresh(lv);
        else l.onPullUpToRefresh(lv);
    }

    private static View firstImage(View v) {
        // A depth-first search that returns the first ImageView, or null if the tree has none. The
        // tests use it to reach the banner's current picture.
        if (v instanceof ImageView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstImage(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Store.User user(String phone) {
        return server.state().users.get(phone);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent detail(String id) {
        // Detail screens read the item id from the "STRING_EXTRA" extra.
        return new Intent().putExtra("STRING_EXTRA", id);
    }

    private static void assertStarted(Class<?> cls, String id, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("STRING_EXTRA"));
    }

    // ------------------------------------------------------------ job 1: notice list

    @Test
    public void noticeListShowsBannerPagesAndOpensViewableRows() {
        loginNewUser();
        // The home screen has not run, so no banners are cached and the list hides its banner.
        ChuZhiActivity noBanner = open(ChuZhiActivity.class, new Intent());
        assertEquals(View.GONE, noBanner.findViewById(R.id.banner_home).getVisibility());
        openHome();
        // old notices after the others, so that there are 21: a second page of one row
        List<Store.Article> added = new ArrayList<>();
        int notices;
        synchronized (server.state()) {
            // Adds type "1" notices until there are 21 in all, which with pages of 20 leaves a
            // single row for page two. For example, 5 seeded notices would mean 16 added, t70 to
            // t715.
            notices = (int) server.state().articles.stream().filter(a -> a.type.equals("1")).count();
            for (int i = 0; i < 21 - notices; i++) {
                Store.Article a = new Store.Article();
                a.id = "t7" + i;
                a.type = "1";
                a.title = "旧设备处置" + i;
                a.city_id = "293";
                // All the added notices are dated in 2001, older than the seeded ones, and each
                // later i gets an earlier day (28, 27, …). So the last one added is the oldest row
                // of all.
                a.add_time = String.format("2001-01-%02d 09:00", 28 - i);
                added.add(a);
            }
            server.state().articles.addAll(added);
        }
        // The oldest row must appear only on the second page.
        String last = "旧设备处置" + (added.size() - 1);
        try {
            ChuZhiActivity list = open(ChuZhiActivity.class, new Intent());
            assertEquals(View.VISIBLE, list.findViewById(R.id.banner_home).getVisibility());
            waitFor(() -> titles(list).size() == 20);
            assertTrue(screenText(list).contains("绵阳市废旧生产设备招标\n机床、行车等废旧设备一批，公开招标。\n进行中\n绵阳市"));
            assertFalse(titles(list).contains(last));

            // Pulling up loads page two and appends its single row at index 20.
            pull(list, false);
            waitFor(() -> titles(list).size() == 21);
            assertEquals(last, titles(list).get(20));
            // A third page is empty, so a toast reports there is no more data and the list keeps
            // its 21 rows.
            pull(list, false);
            waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(21, titles(list).size());
            // Pulling down reloads from the first page, which replaces the list with 20 rows.
            pull(list, true);
            waitFor(() -> titles(list).size() == 20);
        } finally {
            // The added notices are removed even when an assert fails, so the shared seeded data
            // stays as other tests expect.
            synchronized (server.state()) {
                server.state().articles.removeAll(added);
            }
        }
        ChuZhiActivity list = open(ChuZhiActivity.class, new Intent());
        waitFor(() -> titles(list).size() == notices);
        // Tapping the banner opens its article in WebViewActivity, with a page URL ending in the
        // article id.
        firstImage(list.findViewById(R.id.banner_home)).performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("action=page&article_id=301"));

        ListView lv = list(list).getRefreshableView();
        // This row is marked not viewable for a non-member, so tapping it starts nothing.
        tapRow(lv, "绵阳市废旧生产设备招标"); // can_view 0 for a non-VIP
        assertNull(shadowOf(list).getNextStartedActivity());
        tapRow(lv, "成都市某国企报废车辆处置公告");
        assertStarted(ChuZhiDetailsActivity.class, "101", shadowOf(list).getNextStartedActivity());
    }

    // ------------------------------------------------------------ job 2: notice detail

    private static ChuZhiDetailsActivity openDetail(String id) {
        ChuZhiDetailsActivity d = open(ChuZhiDetailsActivity.class, detail(id));
        // The title is filled only after the detail response has arrived, so a non-empty title
        // means the page is loaded.
        waitFor(() -> text(d, R.id.car_d_tv01).length() > 0);
        return d;
    }

    @Test
    public void noticeDetailCollectsSharesOpensAttachmentAndSendsNonVipToMembership() {
        String phone = loginNewUser();
        openHome();
        ChuZhiDetailsActivity d = openDetail("101");
        assertEquals("成都市某国企报废车辆处置公告", text(d, R.id.car_d_tv01));
        assertEquals("报名中", text(d, R.id.car_d_tv02));
        assertEquals("成都市", text(d, R.id.car_d_tv03));
        assertEquals("成都市公共资源交易中心", text(d, R.id.car_d_tv05));
        assertTrue(shadowOf((WebView) d.findViewById(R.id.vb_webview)).getLastLoadedUrl()
                .endsWith("action=page&article_id=101"));
        // Opening a detail records the notice in the user's reading history, newest at index 0.
        assertEquals("101", user(phone).history.get(0));

        assertEquals("立即收藏", text(d, R.id.collect_tv));
        // Collecting toggles: the first tap adds the id on the server and changes the label, and
        // the second tap removes it again.
        d.findViewById(R.id.collect_ll).performClick();
        waitFor(() -> "取消收藏".equals(text(d, R.id.collect_tv)));
        assertEquals("[101]", user(phone).collects.toString());
        d.findViewById(R.id.collect_ll).performClick();
        waitFor(() -> "立即收藏".equals(text(d, R.id.collect_tv)));
        assertTrue(user(phone).collects.isEmpty());

        d.findViewById(R.id.right).performClick();
        waitFor(() -> "分享服务不可用".equals(ShadowToast.getTextOfLatestToast()));
        d.findViewById(R.id.car_d_tvll).performClick();
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());

        // Notice 101 has an attachment, so the download row is shown and opens the attachment URL
        // with ACTION_VIEW.
        assertEquals(View.VISIBLE, d.findViewById(R.id.download_ll).getVisibility());
        d.findViewById(R.id.download_ll).performClick();
        Intent view = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("action=attachment&article_id=101"));

        d.findViewById(R.id.lianxi_ll).performClick();
        // For a non-member, the contact button leads to the membership purchase screen instead of
        // a phone number.
        assertEquals(VipBuySelectActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipDialsTheNumberTheServerGivesAndNoAttachmentHidesDownload() {
        String phone = loginNewUser();
        // Makes the user a member for area "11", valid for 30, which the comment names as Chengdu.
        makeVip(phone, "11", 30); // 成都市
        openHome();
        ChuZhiDetailsActivity d = openDetail("101");
        d.findViewById(R.id.lianxi_ll).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Inside the member's area, the server returns the full number and the app dials it.
        assertEquals("tel:028-86661234", dial.getDataString());

        // 绵阳 is outside the VIP's area: the server masks the number, and 102 has no attachment
        ChuZhiDetailsActivity other = openDetail("102");
        assertEquals(View.GONE, other.findViewById(R.id.download_ll).getVisibility());
        other.findViewById(R.id.lianxi_ll).performClick();
        // The masked number is dialed exactly as the server sent it.
        assertEquals("tel:081****3344", shadowOf(other).getNextStartedActivity().getDataString());
    }

    @Test
    public void missingNoticeShowsTheRefusalAndItsActionsDoNothing() {
        String phone = loginNewUser();
        ChuZhiDetailsActivity d = open(ChuZhiDetailsActivity.class, detail("9999"));
        // The server refuses an unknown id, and the refusal is shown as a toast.
        waitFor(() -> "信息不存在或已下架".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is cleared so that the null check below sees only toasts raised by the clicks.
        ShadowToast.reset();
        d.findViewById(R.id.collect_ll).performClick();
        d.findViewById(R.id.right).performClick();
        d.findViewById(R.id.download_ll).performClick();
        waitFor(() -> true);
        assertNull(ShadowToast.getLatestToast());
        // With no notice loaded, collect, share and download neither reach the server nor start
        // anything.
        assertTrue(user(phone).collects.isEmpty());
        assertEquals("立即收藏", text(d, R.id.collect_tv));
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    // ------------------------------------------------------------ job 3: footprints, favourites, publications

    @Test
    public void footprintsAndFavouritesFollowWhatWasReadAndCollected() {
        loginNewUser();
        openDetail("104");
        // 104 is read first and 101 second, so 101 is the most recent footprint.
        ChuZhiDetailsActivity d = openDetail("101");
        ChuZhi001Activity footprints = open(ChuZhi001Activity.class, new Intent());
        waitFor(() -> titles(footprints).size() == 2);
        // Footprints are listed newest first.
        assertEquals("[成都市某国企报废车辆处置公告, 广州市报废车辆拍卖公告]", titles(footprints).toString());
        tapRow(list(footprints).getRefreshableView(), "广州市报废车辆拍卖公告");
        assertStarted(ChuZhiDetailsActivity.class, "104", shadowOf(footprints).getNextStartedActivity());

        d.findViewById(R.id.collect_ll).performClick();
        waitFor(() -> "取消收藏".equals(text(d, R.id.collect_tv)));
        ChuZhi002Activity favourites = open(ChuZhi002Activity.class, new Intent());
        waitFor(() -> titles(favourites).size() == 1);
        assertEquals("成都市某国企报废车辆处置公告", titles(favourites).get(0));
        tapRow(list(favourites).getRefreshableView(), "成都市某国企报废车辆处置公告");
        // The favourites row's intent opens a new detail page, which shows the notice as already
        // collected.
        ChuZhiDetailsActivity again = open(ChuZhiDetailsActivity.class, shadowOf(favourites).getNextStartedActivity());
        waitFor(() -> "取消收藏".equals(text(again, R.id.collect_tv)));
        again.findViewById(R.id.collect_ll).performClick();
        waitFor(() -> "立即收藏".equals(text(again, R.id.collect_tv)));
        // The favourites list does not update itself after an uncollect. A pull down reloads it,
        // and the empty view is then shown.
        pull(favourites, true);
        waitFor(() -> titles(favourites).isEmpty());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void myPublicationsListOnlyTheUsersOwnAndOpenEachKindsDetail() {
        String phone = loginNewUser();
        List<Store.Article> mine = new ArrayList<>();
        synchronized (server.state()) {
            for (String type : new String[]{"4", "7"}) {
                Store.Article a = new Store.Article();
                // The ids contain the user id, so articles from different tests do not clash.
                a.id = "p7" + type + user(phone).user_id;
                a.type = type;
                a.title = "我的发布" + type;
                a.city_id = "293";
                // The type digit doubles as the day of the month, so type 7 is newer and comes
                // first in the list.
                a.add_time = "2001-01-0" + type + " 09:00";
                a.user_id = user(phone).user_id;
                mine.add(a);
            }
            server.state().articles.addAll(mine);
        }
        try {
            ChuZhi0011Activity pubs = open(ChuZhi0011Activity.class, new Intent());
            waitFor(() -> titles(pubs).size() == 2);
            assertEquals("[我的发布7, 我的发布4]", titles(pubs).toString());
            ListView lv = list(pubs).getRefreshableView();
            tapRow(lv, "我的发布4");
            // A type 4 publication opens GongYing00DetailsActivity.
            assertStarted(GongYing00DetailsActivity.class, mine.get(0).id, shadowOf(pubs).getNextStartedActivity());
            tapRow(lv, "我的发布7");
            Intent car = shadowOf(pubs).getNextStartedActivity();
            assertStarted(CarDetailsActivity.class, mine.get(1).id, car);
            // A type 7 publication opens CarDetailsActivity with STRING_EXTRA1 set to 1.
            assertEquals(1, car.getIntExtra("STRING_EXTRA1", 0));
        } finally {
            synchronized (server.state()) {
                server.state().articles.removeAll(mine);
            }
        }
    }

    // ------------------------------------------------------------ job 4: search

    private static void pickCategory(Activity search, String name) {
        search.findViewById(R.id.search_classly_tv).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(picker).getItems();
        for (int i = 0; i < items.length; i++) {
            // Clicks the item whose text matches exactly. If none matches, nothing is clicked and
            // the label assert fails.
            if (name.contentEquals(items[i])) shadowOf(picker).clickOnItem(i);
        }
        assertEquals(name, text(search, R.id.search_classly_tv));
    }

    /** The list shows the one row and not the other (other tests may add rows of their own). */
    private static boolean shows(Activity a, String shown, String notShown) {
        // Checks membership only, not order or count, so rows added by other tests do not break
        // it.
        List<String> l = titles(a);
        return l.contains(shown) && !l.contains(notShown);
    }

    private static void searchFor(Activity search, String keyword) {
        ((TextView) search.findViewById(R.id.search_keyword_ct)).setText(keyword);
        search.findViewById(R.id.searchTv).performClick();
    }

    @Test
    public void searchByKeywordCategoryAndCityOpensEachKindsDetail() {
        loginNewUser();
        // The search screen starts with the keyword and the category name from its intent extras.
        Intent start = new Intent().putExtra("STRING_EXTRA", "废").putExtra("STRING_EXTRA1", "招标处置");
        ChuZhi003Activity search = open(ChuZhi003Activity.class, start);
        assertEquals("废", text(search, R.id.search_keyword_ct));
        ListView lv = list(search).getRefreshableView();
        // With no city chosen, only the Chengdu result may appear, and the Guangzhou notice must
        // not.
        waitFor(() -> shows(search, "成都市某国企报废车辆处置公告", "广州市报废车辆拍卖公告")); // no city chosen: 成都
        // The server records each keyword it is asked to search for.
        assertTrue(server.state().searches.containsKey("废"));
        tapRow(lv, "成都市某国企报废车辆处置公告");
        assertStarted(ChuZhiDetailsActivity.class, "101", shadowOf(search).getNextStartedActivity());

        pickCategory(search, "市场供求-采购");
        waitFor(() -> shows(search, "求购废旧电机50台", "求购废纸箱20吨"));
        tapRow(lv, "求购废旧电机50台");
        assertStarted(GongYing00DetailsActivity.class, "401", shadowOf(search).getNextStartedActivity());

        pickCategory(search, "市场供求-供应");
        waitFor(() -> shows(search, "供应废铝型材30吨", "供应废塑料颗粒"));
        tapRow(lv, "供应废铝型材30吨");
        assertStarted(GongYing01DetailsActivity.class, "501", shadowOf(search).getNextStartedActivity());

        pickCategory(search, "拆车件");
        // There are no car-part rows matching this keyword, so the empty view is shown.
        waitFor(() -> titles(search).isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_view).getVisibility());
        // An empty keyword is not sent, so every car-part request of the city is listed.
        searchFor(search, ""); // no keyword is sent: every car-part request of the city
        waitFor(() -> shows(search, "求购宝马5系大灯", "求购奔驰C级轮毂"));

        // city through the picker: 重庆市 → 重庆市
        search.findViewById(R.id.search_city_tv).performClick();
        // Tapping the city label starts the province picker, which returns its choice as an
        // activity result.
        Intent pick = shadowOf(search).getNextStartedActivity();
        assertEquals(HomeCityActivity.class.getName(), pick.getComponent().getClassName());
        HomeCityActivity provinces = open(HomeCityActivity.class, pick);
        ListView pl = (ListView) provinces.findViewById(R.id.listview_all_city);
        waitFor(() -> pl.getAdapter().getCount() >= 3);
        tapRow(pl, "重庆市");
        Intent c2Intent = shadowOf(provinces).getNextStartedActivity();
        // Each picker is built on its own from the intent the previous screen started.
        HomeC2Activity cities = open(HomeC2Activity.class, c2Intent);
        ListView cl = (ListView) cities.findViewById(R.id.listview_all_city);
        waitFor(() -> cl.getAdapter().getCount() >= 1);
        tapRow(cl, "重庆市");
        assertTrue(cities.isFinishing());
        // Robolectric does not pass results between activities it built separately, so each
        // picker's result intent is handed back by hand, from the city screen to the province
        // screen and then to the search screen.
        shadowOf(provinces).receiveResult(c2Intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertTrue(provinces.isFinishing());
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK, shadowOf(provinces).getResultIntent());
        assertEquals("重庆市", text(search, R.id.search_city_tv));
        // After the city changes, the search runs again, and now the Chongqing row is shown and
        // the Beijing-area row is not.
        waitFor(() -> shows(search, "求购奔驰C级轮毂", "求购宝马5系大灯"));
        tapRow(lv, "求购奔驰C级轮毂");
        Intent car = shadowOf(search).getNextStartedActivity();
        assertStarted(CarDetailsActivity.class, "702", car);
        // Car-part results open CarDetailsActivity with STRING_EXTRA1 set to 1, the same as
        // car-part publications.
        assertEquals(1, car.getIntExtra("STRING_EXTRA1", 0));
    }
}
