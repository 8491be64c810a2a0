/*
 * Robolectric tests that drive MainActivity and the screens it opens against the local server
 * started by AppTestBase. They cover tabs, the foreground intent, the version dialog, the home
 * feed and its links, the home popups, location, and the city and address pickers. The helpers
 * open the main screen, wait until every LoadingDialog has closed, find views by their text and
 * read the next started Activity. Tests that change shared server state restore it in finally
 * blocks, while resetHome and forgetCity reset the two Constant fields the tests depend on.
 */
package com.norbetro.mallshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.*;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.HomeNoVipDialog;
import com.norbetro.mallshop.customizedialog.HomeVipDialog;
import com.norbetro.mallshop.network.LoadingDialog;
import com.norbetro.mallshop.ui.activity.MainActivity;
import com.norbetro.mallshop.ui.activity.WebViewActivity;
import com.norbetro.mallshop.ui.activity.address.citypicker.*;
import com.norbetro.mallshop.ui.activity.address.citypicker.model.City;
import com.norbetro.mallshop.ui.activity.lmsj.*;
import com.norbetro.mallshop.ui.activity.my.LianXiActivity;
import com.norbetro.mallshop.ui.dialog.DownloadAppDialog;
import com.norbetro.mallshop.ui.fragment.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import shopserver.Store;

/** Issue 6: the main screen, the home feed, the home popups and the city pickers. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTestBase {

    /**
     * Opening the home screen clears isHomeShow once its popups have run
     * (vipReminderShowsUnderSixteenDaysLeftOnly checks this), so it is set again before each test
     * to let the popups appear.
     */
    @Before
    public void resetHome() {
        Constant.isHomeShow = true;
    }

    /**
     * Otherwise a city picked or located in one test would carry over into the next through the
     * static Constant.city.
     */
    @After
    public void forgetCity() {
        Constant.city = new City();
    }

    /** Waits until every loading dialog shown so far is closed (each answer has arrived). */
    static void settle() {
        // Shown dialogs include ones already dismissed, so only those still showing block; the
        // check repeats after each idle of the main looper, up to waitFor's 15 second limit.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof LoadingDialog && d.isShowing()) return false;
            }
            return true;
        });
    }

    static MainActivity openMain() {
        // setup takes the activity through create, start and resume to visible, after which the
        // home requests are in flight.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // 首页启动时申请定位权限：这个请求不算在后面的页面跳转里
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    /**
     * Returns the root view of the first attached fragment of that class; if none is attached, it
     * fails with the class name.
     */
    static View page(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /**
     * Depth-first search for a TextView whose whole text equals the string; a partial match does
     * not count, and the first hit in child order wins.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the text as a user would: the nearest view around it that reacts to taps. */
    static void tapText(View root, String text) {
        View v = findText(root, text);
        // After the null check, the walk below climbs from the matched text to the nearest
        // ancestor with a click listener, so tapping a label inside a row or chip triggers the row
        // or chip.
        assertTrue("no " + text, v != null);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Pops one started intent and compares class names, so a wrong or missing launch fails here;
     * the intent is returned for extra checks.
     */
    static Intent next(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Dismissed dialogs stay in the list in the order shown, so counts grow across reloads.
     */
    static List<Dialog> shown(Class<? extends Dialog> cls) {
        List<Dialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (cls.isInstance(d)) list.add(d);
        return list;
    }

    /**
     * Closes every popup that opening the screen showed, so later clicks and screenText reach the
     * page underneath.
     */
    static void dismissPopups() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
    }

    /**
     * Starts pull-to-refresh on the home page's refresh layout, which reloads the home data, then
     * waits for the loading dialogs to close.
     */
    static void refresh(MainActivity main) {
        ((TwinklingRefreshLayout) page(main, MainHomeFragment.class).findViewById(R.id.refresh)).startRefresh();
        settle();
    }

    // 1. main screen

    @Test
    public void tabsSwitchThePagesAndBackOnceOnlyWarns() {
        // The phone is kept so the 我的 page can be checked for 手机号： followed by that number.
        String phone = loginNewUser();
        MainActivity main = openMain();
        dismissPopups();
        ViewGroup tabs = main.findViewById(R.id.tg_bottom_tabs);
        ViewPager pager = main.findViewById(R.id.vp_main_container);
        // The tab labels in order; the pager index follows the tab index, from 0 to 2.
        String[] names = {"首页", "拆车件", "我的"};
        for (int i = 0; i < 3; i++) assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(1).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());
        View market = page(main, MainFaXianFragment.class);
        // Before any city is picked or located, the 拆车件 tab shows 成都市, as home does.
        assertEquals("成都市", text(market, R.id.location_tv));
        assertTrue(findText(market.findViewById(R.id.warp_ll), "变速箱") != null); // 首页下发的拆车件关键词

        tabs.getChildAt(2).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(findText(page(main, MainMeFragment.class), "手机号：" + phone) != null);
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());

        // 按一次返回只提示（第二次会结束进程，这里不按）
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Only one back press is sent; it must consume the key, show this toast and leave the
        // activity running.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aForegroundIntentWaitsUntilTheAppComesBackFromTheBackground() {
        loginNewUser();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Drains the intents started during setup, so the checks below see only the foreground
        // intent.
        while (shadowOf(main.get()).getNextStartedActivity() != null) { // 首页的定位权限申请
        }
        Intent pending = new Intent(main.get(), WebViewActivity.class);
        // The application holds this intent until the app comes back from the background.
        SealApp.getApplication().setOnAppForegroundStartIntent(pending);

        // 应用内从首页到另一页：不启动
        main.pause();
        // The steps follow an in-app switch: main pauses, the contact page is created and resumed,
        // and only then does main stop; no intent may be launched.
        ActivityController<LianXiActivity> contact = Robolectric.buildActivity(LianXiActivity.class).setup();
        main.stop();
        assertNull(shadowOf(contact.get()).getNextStartedActivity());

        // 退到后台再回来：启动一次
        contact.pause().stop().start().resume();
        // Stopping and restarting the only live activity counts as going to the background and
        // back, so the pending intent starts once and the application clears it.
        assertEquals(pending, shadowOf(contact.get()).getNextStartedActivity());
        assertNull(SealApp.getApplication().getLastOnAppForegroundStartIntent());
    }

    @Test
    public void versionCheckOffersOnlyNewerVersionsAndForcedOnesStay() {
        loginNewUser();
        // The map is the server's live state, so the original values are saved here and restored
        // in finally for later tests.
        Map<String, String> version = server.state().version;
        String latest = version.get("version");
        String must = version.get("must_update");
        try {
            // 服务器 1.0.0，本应用 1.0.1：不提示
            assertNull(openMain().getSupportFragmentManager().findFragmentByTag("download_dialog"));

            // Changes are made under the state's monitor, the same lock the helpers in AppTestBase
            // take.
            synchronized (server.state()) {
                // 1.0.2 is newer than the app's 1.0.1, so the dialog appears; since must_update is
                // unchanged, it can be cancelled.
                version.put("version", "1.0.2");
            }
            MainActivity main = openMain();
            DownloadAppDialog dialog = (DownloadAppDialog) main.getSupportFragmentManager().findFragmentByTag("download_dialog");
            assertTrue(dialog.isCancelable());
            View view = dialog.requireView();
            assertEquals(version.get("up_content"), text(view, R.id.dialog_tv_content));
            assertEquals(View.VISIBLE, view.findViewById(R.id.siv_web).getVisibility());
            view.findViewById(R.id.siv_local).performClick();
            // siv_local starts a view intent whose data ends in action=app_download, and the
            // non-forced dialog is removed once the answers settle.
            assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("action=app_download"));
            settle();
            assertFalse(dialog.isAdded());

            synchronized (server.state()) {
                // With must_update set to 1, the dialog cannot be cancelled, hides siv_web and
                // stays showing after siv_local is tapped.
                version.put("must_update", "1");
            }
            main = openMain();
            dialog = (DownloadAppDialog) main.getSupportFragmentManager().findFragmentByTag("download_dialog");
            assertFalse(dialog.isCancelable());
            view = dialog.requireView();
            assertEquals(View.GONE, view.findViewById(R.id.siv_web).getVisibility());
            view.findViewById(R.id.siv_local).performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
            settle();
            assertTrue(dialog.getDialog().isShowing());
        } finally {
            synchronized (server.state()) {
                version.put("version", latest);
                version.put("must_update", must);
            }
        }
    }

    // 2. home feed

    @Test
    public void homeShowsTheFeedAndEachEntryOpensItsScreen() {
        loginNewUser();
        MainActivity main = openMain();
        dismissPopups();
        View home = page(main, MainHomeFragment.class);
        assertEquals("成都市", text(home, R.id.location_tv));
        String screen = screenText(main);
        // Category, merchant and hot-tender texts that the server's home answer supplies.
        for (String s : new String[]{"废钢", "电机", "车辆", "设备", "成都宏达拆车厂", "重庆顺通汽配回收", "绵阳市废旧生产设备招标"}) {
            assertTrue(s, screen.contains(s));
        }

        // Each pair is a view id and the Activity its click must start; next pops one intent per
        // click, so the order matters.
        Object[][] entries = {{R.id.menu_01, ChuZhiActivity.class}, {R.id.menu_02, DayBaoJiaActivity.class},
                {R.id.menu_03, ShiShiZiXunActivity.class}, {R.id.menu_04, GongYingActivity.class},
                {R.id.search_ll, ChuZhi003Activity.class}, {R.id.vip_iv, VipBuySelectActivity.class},
                {R.id.dingyue_ll, HomeDingYueActivity.class}};
        for (Object[] e : entries) {
            home.findViewById((Integer) e[0]).performClick();
            next(main, (Class<?>) e[1]);
        }
        // 关键词：快捷搜索、招标关键词、市场关键词，打开搜索时带上词和分类
        Object[][] chips = {{R.id.warp_ll, "废钢", "市场供求-采购"}, {R.id.pagemenu, "车辆", "招标处置"},
                {R.id.pagemenu3, "废铝", "市场供求-采购"}};
        // Each chip is tapped by its text and must open search with the word in STRING_EXTRA and
        // its category in STRING_EXTRA1.
        for (Object[] c : chips) {
            tapText(home.findViewById((Integer) c[0]), (String) c[1]);
            Intent search = next(main, ChuZhi003Activity.class);
            assertEquals(c[1], search.getStringExtra("STRING_EXTRA"));
            assertEquals(c[2], search.getStringExtra("STRING_EXTRA1"));
        }
        // 专题按类型打开详情，商家打开商家页
        Object[][] specials = {{R.id.pagemenu5, "废旧车辆处置", ChuZhiDetailsActivity.class, "101"},
                {R.id.pagemenu5, "废铝供应", GongYing01DetailsActivity.class, "501"},
                {R.id.pagemenu5, "行业资讯", NewsDetailsActivity.class, "301"},
                {R.id.pagemenu5, "发动机总成", CarDetailsActivity.class, "601"},
                {R.id.pagemenu6, "成都宏达拆车厂", ShangJiaDetailsActivity.class, "1"}};
        // Specials choose their detail screen by type and pass their target id in STRING_EXTRA;
        // car details also get 0 in STRING_EXTRA1.
        for (Object[] s : specials) {
            tapText(home.findViewById((Integer) s[0]), (String) s[1]);
            Intent details = next(main, (Class<?>) s[2]);
            assertEquals(s[3], details.getStringExtra("STRING_EXTRA"));
            if (s[2] == CarDetailsActivity.class) assertEquals(0, details.getIntExtra("STRING_EXTRA1", -1));
        }
        // The banner view's first child is the ViewPager holding the two banner pages; tapping the
        // first page opens the article URL for id 101.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_home)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        assertTrue(next(main, WebViewActivity.class).getStringExtra("url").endsWith("article_id=101"));

        // 热门招标：can_view 不是 "1" 的一行点了没有反应
        View hot = home.findViewById(R.id.hot_zhaobiao_rc);
        // This row's can_view is not 1, so its tap must start nothing; the next row does open its
        // details.
        tapText(hot, "绵阳市废旧生产设备招标");
        assertNull(shadowOf(main).getNextStartedActivity());
        tapText(hot, "成都市某国企报废车辆处置公告");
        assertEquals("101", next(main, ChuZhiDetailsActivity.class).getStringExtra("STRING_EXTRA"));
    }

    @Test
    public void pullToRefreshReloadsAndSpecialsPageByFour() {
        loginNewUser();
        MainActivity main = openMain();
        dismissPopups();
        View home = page(main, MainHomeFragment.class);
        // Before the fifth special is added, the specials pager has one page and its indicator is
        // hidden.
        ViewPager specials = (ViewPager) ((ViewGroup) home.findViewById(R.id.pagemenu5)).getChildAt(0);
        assertEquals(1, specials.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.simple_indicator_view_v5).getVisibility());

        // Type 2 makes this special open DayBaoJiaDetailsActivity, as the end of the test checks.
        Store.Special fifth = new Store.Special();
        fifth.name = "今日废钢";
        fifth.type = "2";
        fifth.target_id = "201";
        synchronized (server.state()) {
            server.state().specials.add(fifth);
            server.state().keywords.get("quick_search").add("废纸");
        }
        // The added special and keyword are removed in finally, so other tests see the original
        // home data.
        try {
            refresh(main);
            ViewGroup chips = home.findViewById(R.id.warp_ll);
            // The server's three quick-search words plus 废纸 give four chips.
            assertEquals(4, chips.getChildCount());
            assertTrue(findText(chips, "废纸") != null);
            // 一页 4 个专题：第五个在第二页
            assertEquals(2, specials.getAdapter().getCount());
            // Five specials at four a page need two pages (5 / 4 rounded up), so the indicator
            // becomes visible.
            assertEquals(View.VISIBLE, home.findViewById(R.id.simple_indicator_view_v5).getVisibility());
            // Switching without animation lets the second page be laid out during settle, so its
            // text can be found.
            specials.setCurrentItem(1, false);
            settle();
            tapText(specials, "今日废钢");
            assertEquals("201", next(main, DayBaoJiaDetailsActivity.class).getStringExtra("STRING_EXTRA"));
        } finally {
            synchronized (server.state()) {
                server.state().specials.remove(fifth);
                server.state().keywords.get("quick_search").remove("废纸");
            }
        }
    }

    // 3. home popups

    @Test
    public void nonVipSeesTheOfferOnceAndTheSubscribePopupLeadsToSubscriptions() {
        loginNewUser();
        MainActivity main = openMain();
        // A user without VIP gets two HomeNoVipDialog popups on opening: the VIP offer first, then
        // the subscribe prompt.
        List<Dialog> popups = shown(HomeNoVipDialog.class);
        assertEquals(2, popups.size());
        assertTrue(shown(HomeVipDialog.class).isEmpty());
        Dialog offer = popups.get(0), subscribe = popups.get(1);
        assertTrue(offer.isShowing() && subscribe.isShowing());
        // The positive button on the subscribe prompt opens HomeDingYueActivity; that intent is
        // kept to start the subscriptions screen later.
        subscribe.findViewById(R.id.dialog_btn_positive).performClick();
        assertFalse(subscribe.isShowing());
        Intent dingYue = next(main, HomeDingYueActivity.class);
        offer.findViewById(R.id.dialog_btn_positive).performClick();
        assertFalse(offer.isShowing());
        next(main, VipBuySelectActivity.class);

        // 再次加载：会员推荐不再弹出，订阅提示每次都弹
        refresh(main);
        // Because dismissed dialogs stay listed, the reload brings the count to three, and index 2
        // is the new subscribe prompt; no second offer appears.
        popups = shown(HomeNoVipDialog.class);
        assertEquals(3, popups.size());
        // The negative button only closes the prompt and starts nothing.
        popups.get(2).findViewById(R.id.dialog_btn_negative).performClick();
        assertFalse(popups.get(2).isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Starts the subscriptions screen with the kept intent; its area selector opens
        // VipBuySelect3Activity, whose list must show 四川省.
        Activity subscriptions = Robolectric.buildActivity(HomeDingYueActivity.class, dingYue).setup().get();
        settle();
        subscriptions.findViewById(R.id.dingyue_area_select_tv).performClick();
        Activity select = Robolectric.buildActivity(VipBuySelect3Activity.class,
                next(subscriptions, VipBuySelect3Activity.class)).setup().get();
        settle();
        assertTrue(screenText(select).contains("四川省"));
    }

    @Test
    public void vipReminderShowsUnderSixteenDaysLeftOnly() {
        String phone = loginNewUser();
        // VIP of area 2 with 15 days left is under the 16-day line, so a HomeVipDialog reminder
        // takes the place of the VIP offer.
        makeVip(phone, "2", 15);
        MainActivity main = openMain();
        List<Dialog> reminders = shown(HomeVipDialog.class);
        assertEquals(1, reminders.size());
        assertEquals(1, shown(HomeNoVipDialog.class).size()); // 只有订阅提示
        assertTrue(text(reminders.get(0).getWindow().getDecorView(), R.id.context_tv).contains("会员还有15天过期"));
        reminders.get(0).findViewById(R.id.dialog_btn_positive).performClick();
        next(main, VipBuySelectActivity.class);

        // Reset so the second openMain in this test runs the popups again.
        Constant.isHomeShow = true;
        // With 16 days left no new reminder appears, so the count stays at the earlier one, and
        // isHomeShow is still cleared after the popups ran.
        makeVip(loginNewUser(), "2", 16);
        openMain();
        assertEquals(1, shown(HomeVipDialog.class).size());
        assertFalse(Constant.isHomeShow);
    }

    /** 设备的地理编码：任何位置都在绵阳市 */
    @Implements(Geocoder.class)
    public static class MianyangGeocoder {
        /**
         * Returns one Address with locality 绵阳市 for any coordinates, so the located city does not
         * depend on the fix.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("绵阳市");
            return Arrays.asList(address);
        }
    }

    @Test
    @Config(shadows = MianyangGeocoder.class)
    public void withoutACachedFixTheFirstFixNamesTheCityAndLocatingStops() {
        loginNewUser();
        // Both location permissions are granted so the home screen can register for location
        // updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // 离开首页时定位随之停止
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        LocationManager locations = (LocationManager) first.get().getSystemService(Context.LOCATION_SERVICE);
        // Exactly one listener is registered while the main screen is live, and destroying the
        // activity must remove it.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        first.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        MainActivity main = openMain();
        // Before any fix, home still shows 成都市; the simulated fix goes through the geocoder above
        // and replaces it with 绵阳市.
        assertEquals("成都市", text(page(main, MainHomeFragment.class), R.id.location_tv));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.47);
        fix.setLongitude(104.68);
        shadowOf(locations).simulateLocation(fix);
        waitFor(() -> text(page(main, MainHomeFragment.class), R.id.location_tv).equals("绵阳市"));
        assertEquals("绵阳市", Constant.city.getName());
        // After the first fix, the city is stored in Constant.city and the listener is removed, so
        // locating stops.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    // 4. city pickers

    /** A picker's rows once the server's answer is sorted and shown, "C 重庆市" for a row under a letter head. */
    static String rows(Activity picker, int count) {
        // Waits until the adapter holds the expected count and the list has laid out children,
        // since the answer arrives off the main thread. Each row is then built with getView, with
        // its letter head prepended when visible.
        ListView list = picker.findViewById(R.id.listview_all_city);
        waitFor(() -> list.getAdapter().getCount() == count && list.getChildCount() > 0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.tv_item_city_letter).getVisibility() == View.VISIBLE) {
                sb.append(text(row, R.id.tv_item_city_letter)).append(' ');
            }
            sb.append(text(row, R.id.tv_item_city_name)).append(i < count - 1 ? ", " : "");
        }
        return sb.toString();
    }

    /** Picks the row; returns what the picker hands back to its caller, or null while it stays open. */
    static Intent pick(Activity picker, String name) {
        // A picker either opens the next level and stays open, giving null here, or finishes with
        // its result intent.
        tapText(picker.findViewById(R.id.listview_all_city), name);
        return picker.isFinishing() ? shadowOf(picker).getResultIntent() : null;
    }

    static void touchLetter(View bar, int action, char letter) {
        long now = SystemClock.uptimeMillis();
        // Aims at the centre of the letter's 1/26 slice of the bar's height; for W, (22 + 0.5) /
        // 26 is about 0.865 of the height.
        float y = (letter - 'A' + 0.5f) / 26 * bar.getHeight();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.getWidth() / 2f, y, 0));
    }

    @Test
    public void pickingACityOnHomeShowsItOnBothTabsAndSearchesThere() {
        loginNewUser();
        MainActivity main = openMain();
        dismissPopups();
        View home = page(main, MainHomeFragment.class);
        home.findViewById(R.id.location_tv).performClick();
        Intent toProvinces = next(main, HomeCityActivity.class);
        Activity provinces = Robolectric.buildActivity(HomeCityActivity.class, toProvinces).setup().get();
        // 按拼音首字母排（重庆读作 chongqing）；服务器的顺序是 四川、重庆、广东
        assertEquals("C 重庆市, G 广东省, S 四川省", rows(provinces, 3));
        // The province page shows the current city, still 成都市 here.
        assertEquals("成都市", text(provinces.getWindow().getDecorView(), R.id.location_tv));
        // Picking a province keeps this screen open and starts HomeC2Activity with the province's
        // areaID 22.
        assertNull(pick(provinces, "四川省"));
        Intent toCities = next(provinces, HomeC2Activity.class);
        assertEquals("22", toCities.getStringExtra("areaID"));

        Activity cities = Robolectric.buildActivity(HomeC2Activity.class, toCities).setup().get();
        assertEquals("C 成都市, M 绵阳市", rows(cities, 2));
        // The city screen finishes with a City whose id is 293; results are passed along with
        // receiveResult because each activity here was built on its own.
        Intent picked = pick(cities, "绵阳市");
        assertEquals("293", ((City) picked.getSerializableExtra("OBJECT_EXTRA")).getId());
        shadowOf(provinces).receiveResult(toCities, Activity.RESULT_OK, picked);
        // Receiving the city makes the province screen finish and pass the same result up to main.
        assertTrue(provinces.isFinishing());
        shadowOf(main).receiveResult(toProvinces, Activity.RESULT_OK, shadowOf(provinces).getResultIntent());
        settle();
        assertEquals("绵阳市", text(home, R.id.location_tv));
        // The pick updates the home label and Constant.city, and the 拆车件 tab then shows the same
        // city.
        assertEquals("293", Constant.city.getId());

        ((ViewGroup) main.findViewById(R.id.tg_bottom_tabs)).getChildAt(1).performClick();
        settle();
        assertEquals("绵阳市", text(page(main, MainFaXianFragment.class), R.id.location_tv));

        // 搜索按所选城市查
        home.findViewById(R.id.search_ll).performClick();
        // Search opened from home uses the picked city, so only the 绵阳市 tender is listed.
        Activity search = Robolectric.buildActivity(ChuZhi003Activity.class, next(main, ChuZhi003Activity.class)).setup().get();
        settle();
        View list = search.findViewById(R.id.base_listview);
        assertEquals("绵阳市", text(search.getWindow().getDecorView(), R.id.search_city_tv));
        waitFor(() -> findText(list, "绵阳市废旧生产设备招标") != null);
        assertNull(findText(list, "成都市某国企报废车辆处置公告"));
    }

    /**
     * The short screen cannot show all three area rows at once, so the jump from the letter bar
     * must scroll the list.
     */
    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void addressPickerReturnsProvinceCityAndAreaAndTheLetterBarJumps() {
        loginNewUser();
        // 如 AddressActivity 选好省份后那样打开
        Intent toCities = new Intent().putExtra("areaID", "22").putExtra("area", "四川省");
        // Picking 成都市 here does not finish the screen; it opens AreaPickerActivity with the city
        // id 292.
        Activity cities = Robolectric.buildActivity(CityPickerActivity.class, toCities).setup().get();
        assertEquals("C 成都市, M 绵阳市", rows(cities, 2));
        assertNull(pick(cities, "成都市"));
        Intent toAreas = next(cities, AreaPickerActivity.class);
        assertEquals("292", toAreas.getStringExtra("areaID"));

        Activity areas = Robolectric.buildActivity(AreaPickerActivity.class, toAreas).setup().get();
        assertEquals("J 锦江区, Q 青羊区, W 武侯区", rows(areas, 3));
        ListView list = areas.findViewById(R.id.listview_all_city);
        View bar = areas.findViewById(R.id.side_letter_bar);
        TextView overlay = areas.findViewById(R.id.tv_letter_overlay);
        assertEquals(0, list.getFirstVisiblePosition());
        // Touching W on the bar shows W in the overlay and scrolls until 武侯区, row 2, is the last
        // visible row and row 1 the first.
        touchLetter(bar, MotionEvent.ACTION_DOWN, 'W');
        waitFor(() -> list.getLastVisiblePosition() == 2 && list.getFirstVisiblePosition() == 1);
        assertEquals("W", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Lifting the finger hides the overlay again.
        touchLetter(bar, MotionEvent.ACTION_UP, 'W');
        assertEquals(View.GONE, overlay.getVisibility());

        // The area picker returns areaID 2923; the city picker then finishes with the province,
        // city and area ids and the joined name 四川省 成都市 武侯区.
        Intent area = pick(areas, "武侯区");
        assertEquals("2923", area.getStringExtra("areaID"));
        shadowOf(cities).receiveResult(toAreas, Activity.RESULT_OK, area);
        assertTrue(cities.isFinishing());
        Intent result = shadowOf(cities).getResultIntent();
        assertEquals("22", result.getStringExtra("provinceID"));
        assertEquals("292", result.getStringExtra("cityID"));
        assertEquals("2923", result.getStringExtra("areaID"));
        assertEquals("四川省 成都市 武侯区", result.getStringExtra("area"));
    }
}
