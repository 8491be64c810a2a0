/*
 * Exercises the VIP membership screens end to end against a test server whose users, orders and
 * config the assertions read through server.state(). Each test begins with a newly logged-in user
 * and the static Constant fields cleared. The helpers open an activity, wait with settle() until
 * no LoadingDialog is showing, follow the intent the previous screen started, and tap views by
 * their visible text. The tests cover the member centre before and after membership, choosing
 * purchase and subscription areas (each tap is saved on the server), prices and the two pay types,
 * a WeChat install faked for its SDK together with its payment answer, and refusing an order when
 * no area is chosen.
 */
package com.norbetro.mallshop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.CommitDialog;
import com.norbetro.mallshop.customizedialog.SelectPayTypeDialog1;
import com.norbetro.mallshop.network.LoadingDialog;
import com.norbetro.mallshop.ui.activity.MainActivity;
import com.norbetro.mallshop.ui.activity.lmsj.*;
import com.norbetro.mallshop.ui.activity.lmsj.fragment.BuyVipFragment01;
import com.norbetro.mallshop.ui.activity.lmsj.fragment.BuyVipFragment02;
import com.norbetro.mallshop.ui.fragment.MainMeFragment;
import com.norbetro.mallshop.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class VipJobsTest extends AppTestBase {
    private String phone;

    @Before
    public void freshUser() {
        // These static fields would otherwise carry the previous test's user, hotline and home
        // flag into the next test, because they are cleared before logging in.
        Constant.geUserMeVo = null;
        Constant.contact_number = null;
        Constant.isHomeShow = false;
        // The phone number is the key that user() uses in server.state().users.
        phone = loginNewUser();
    }

    /** Waits until every answer has arrived (no loading dialog left open). */
    static void settle() {
        // Only loading dialogs count, so a request that shows no LoadingDialog is not waited for.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Comparing the class name first, with a missing intent compared as null, turns "nothing was
     * started" into a readable assertion failure instead of a NullPointerException.
     */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** The app as started (home, its pop-ups closed), then the "我的" tab. */
    static ActivityController<MainActivity> openMePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Drains every intent the home screen started by itself, so later getNextStartedActivity
        // calls see only intents that the test's own taps caused.
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
        }
        // The start-up dialogs are closed, and then child 2 of the bottom tab group, the "我的" tab,
        // is tapped.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        ((ViewGroup) controller.get().findViewById(R.id.tg_bottom_tabs)).getChildAt(2).performClick();
        settle();
        return controller;
    }

    static View page(FragmentActivity activity, Class<? extends Fragment> cls) {
        // Returns the first attached fragment of the class, or fails with the class name when none
        // is attached, for example before its tab has been selected.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls.getSimpleName());
    }

    /** Taps the text as a user would: the nearest view around it that reacts to taps. */
    static void tapText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, and
        // get(0) takes the first match in tree order; text that is not on screen throws
        // IndexOutOfBoundsException.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    static String text(View root, int id) {
        // The id must name a TextView present under root, or the cast or the getText call throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    Store.User user() {
        // Reads the user's current record from the server on every call, so it reflects what the
        // app last saved.
        return server.state().users.get(phone);
    }

    // 1. member centre

    @Test
    public void memberCentreShowsTheUsersStateAndTheEnterpriseHotlineDials() {
        ActivityController<MainActivity> controller = openMePage();
        MainActivity main = controller.get();
        // vipRow is kept because the same row is tapped again after membership is granted.
        View vipRow = page(main, MainMeFragment.class).findViewById(R.id.vip_rl);
        vipRow.performClick();
        VipBuySelectActivity centre = follow(main, VipBuySelectActivity.class);
        assertEquals("您未开通会员服务", text(centre, R.id.vip_top_state_tv));
        View personal = page(centre, BuyVipFragment01.class);
        assertEquals(View.VISIBLE, personal.findViewById(R.id.no_vip_iv).getVisibility());
        personal.findViewById(R.id.commit_tv).performClick();
        // The personal tab's button leads to the area choice screen; only the intent is checked
        // here, and the screen is not opened.
        assertEquals(VipBuySelect2Activity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        ((ViewGroup) ((ViewGroup) centre.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        // Waits after switching to the second tab (the tab strip is child 0 of tab_layout) so that
        // BuyVipFragment02 is attached before page() looks for it.
        settle();
        page(centre, BuyVipFragment02.class).findViewById(R.id.commit_tv1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommitDialog);
        String hotline = server.state().config.contact_number; // 首页读来的客服电话
        assertEquals("呼叫 " + hotline, text(dialog.getWindow().getDecorView(), R.id.context_tv));
        dialog.findViewById(R.id.dialog_btn_positive).performClick();
        Intent dial = shadowOf(centre).getNextStartedActivity();
        // The hotline appears in both the dialog text and the tel: URI; action and data are joined
        // into one string so that a failure shows both.
        assertEquals(Intent.ACTION_DIAL + " tel:" + hotline, dial.getAction() + " " + dial.getDataString());

        // 成为会员后再进来：每个地区的到期日和剩余天数
        makeVip(phone, "2", 30);
        // Area ids follow the selection test below: "2" is 四川省 and "11" is 成都市, valid for 30 and 5
        // days.
        makeVip(phone, "11", 5);
        // Pausing and resuming the main screen runs its resume path again, and settle waits for
        // whatever it reloads, before the centre is opened again.
        controller.pause().resume();
        settle();
        vipRow.performClick();
        centre = follow(main, VipBuySelectActivity.class);
        assertEquals("您已开通会员服务", text(centre, R.id.vip_top_state_tv));
        personal = page(centre, BuyVipFragment01.class);
        String screen = screenText(centre);
        // LocalDate prints yyyy-MM-dd, so each row reads the area, a newline, the date and "到期
        // 剩余30天"; the whole screen text is the failure message.
        assertTrue(screen, screen.contains("四川省\n" + LocalDate.now().plusDays(30) + "到期 剩余30天"));
        assertTrue(screen, screen.contains("成都市\n" + LocalDate.now().plusDays(5) + "到期 剩余5天"));
        // One row per member area, so two rows here.
        assertEquals(2, ((ViewGroup) personal.findViewById(R.id.yes_vip_c_ll)).getChildCount());
    }

    // 2. choosing areas

    static String chosen(List<String> areas, Activity select) {
        // Joins the saved id list and the button text, for example "[2] 确定（已选1个）".
        return areas + " " + text(select, R.id.commit_tv);
    }

    @Test
    public void tappingAreasSavesOrDeletesThemAndTheCountFollows() {
        VipBuySelect2Activity select;
        // Holding the lock on the server state keeps the list request unanswered, so the tap on 全国
        // happens before any list has loaded.
        synchronized (server.state()) { // 列表还没答复：返回键关掉加载框后点“全国”，什么也不做
            select = Robolectric.buildActivity(VipBuySelect2Activity.class).setup().get();
            ShadowDialog.getLatestDialog().cancel();
            select.findViewById(R.id.all_area_tv).performClick();
        }
        ViewGroup base = select.findViewById(R.id.vip_buy_base_ll);
        // Once the lock is released the list arrives, and the province rows are awaited.
        waitFor(() -> base.getChildCount() > 0);
        tapText(base, "四川省");
        assertEquals("[2] 确定（已选1个）", chosen(user().vip_selected, select));
        tapText(select.findViewById(R.id.homeBottomProduct), "成都市");
        assertEquals("[2, 11] 确定（已选2个）", chosen(user().vip_selected, select));
        // Tapping a chosen area again deletes it, so [2, 11] becomes [11].
        tapText(base, "四川省");
        assertEquals("[11] 确定（已选1个）", chosen(user().vip_selected, select));
        // “全国”单独保存，取代其他地区；它不计入按钮上的数量
        select.findViewById(R.id.all_area_tv).performClick();
        settle();
        // "1" is 全国: it replaces the other areas, yet the count on the button drops to 0.
        assertEquals("[1] 确定（已选0个）", chosen(user().vip_selected, select));

        select.findViewById(R.id.commit_tv).performClick();
        follow(select, VipBuyActivity.class);
    }

    @Test
    public void subscriptionAreasAreChosenFromMySubscriptionsWithinTheLimit() {
        // A null intent is passed because the screen needs no extras.
        HomeDingYueActivity mine = open(HomeDingYueActivity.class, null);
        mine.findViewById(R.id.dingyue_area_select_tv).performClick();
        VipBuySelect3Activity select = follow(mine, VipBuySelect3Activity.class);
        View base = select.findViewById(R.id.vip_buy_base_ll);
        View grid = select.findViewById(R.id.homeBottomProduct);
        tapText(base, "重庆市");
        tapText(grid, "广州市");
        // Ids are saved in tap order: 重庆市 is "3" and 广州市 is "14".
        assertEquals("[3, 14] 确定（已选2个）", chosen(user().subscribe_areas, select));
        tapText(base, "重庆市");
        assertEquals("[14] 确定（已选1个）", chosen(user().subscribe_areas, select));
        for (String area : new String[]{"四川省", "广东省"}) tapText(base, area);
        for (String area : new String[]{"成都市", "绵阳市"}) tapText(grid, area);
        // 广州市, 四川省, 广东省, 成都市 and 绵阳市 make five, which is the limit.
        assertEquals("确定（已选5个）", text(select, R.id.commit_tv));
        tapText(grid, "重庆主城");
        assertEquals("最多可选择5个地区", ShadowToast.getTextOfLatestToast());
        // Compared as sets, because only the membership matters and the sixth tap must leave it
        // unchanged.
        assertEquals(new HashSet<>(Arrays.asList("2", "4", "11", "12", "14")), new HashSet<>(user().subscribe_areas));

        select.findViewById(R.id.commit_tv).performClick();
        assertTrue(select.isFinishing());
    }

    // 3. buying

    VipBuyActivity chooseAndConfirm(String area) {
        // Tapping toggles, so calling this twice for the same area would remove that area from the
        // server's list.
        VipBuySelect2Activity select = open(VipBuySelect2Activity.class, null);
        tapText(select.findViewById(R.id.vip_buy_base_ll), area);
        select.findViewById(R.id.commit_tv).performClick();
        return follow(select, VipBuyActivity.class);
    }

    static View payTypes(VipBuyActivity buy) {
        buy.findViewById(R.id.payll).performClick();
        settle();
        // The pay type dialog is a fragment found by the tag "select_picture_dialog"; its view
        // holds the payType buttons and range_tv.
        return ((SelectPayTypeDialog1) buy.getSupportFragmentManager().findFragmentByTag("select_picture_dialog")).getView();
    }

    @Test
    public void buyingShowsTheServersPricesAndAlipayOrWeChatEndsUnpaid() {
        VipBuyActivity buy = chooseAndConfirm("四川省");
        assertEquals("四川省", text(buy.findViewById(R.id.vip_buy_d_tv05_ll), R.id.vip_buy_d_tv05));
        // 四川省按 3 倍计价
        String[][] tiers = {{"月度会员", "¥ 297", "¥ 597"}, {"季度会员", "¥ 807", "¥ 1497"}, {"年度会员", "¥ 2397", "¥ 4797"}};
        // Laid out like tiers: row i is one tier, and its three cells are the name and the two
        // prices, for example 297 and 597 for a month.
        int[][] views = {{R.id.s_tv01_01, R.id.s_tv01_02, R.id.s_tv01_03}, {R.id.s_tv02_01, R.id.s_tv02_02, R.id.s_tv02_03},
                {R.id.s_tv03_01, R.id.s_tv03_02, R.id.s_tv03_03}};
        for (int i = 0; i < 3; i++) for (int j = 0; j < 3; j++) assertEquals(tiers[i][j], text(buy, views[i][j]));
        assertEquals("今日特惠", text(buy, R.id.vip_buy_d_tv06));
        // price_tv starts at the month tier's price.
        assertEquals("¥ 297", text(buy, R.id.price_tv));
        // 最近的订单，手机号中间打码
        String marquee = text(buy, R.id.marqueeTv);
        // The regex means "1", then two digits, four asterisks and four digits, so the phone keeps
        // its first three and last four digits, followed by two words and "下单…会员（n个地区）".
        assertTrue(marquee, marquee.matches("1\\d\\d\\*{4}\\d{4} \\S+ \\S+ 下单\\S+会员（\\d+个地区）"));

        buy.findViewById(R.id.s_ll02).performClick();
        // s_ll02 is the quarter tier: the price becomes 807 and help_price_tv shows 1497.
        assertEquals("¥ 807", text(buy, R.id.price_tv));
        assertEquals("¥ 1497", text(buy, R.id.help_price_tv));
        View payTypes = payTypes(buy);
        assertEquals("¥ 807", text(payTypes, R.id.range_tv));
        // The count before paying locates the two new orders by index.
        int orders = server.state().orders.size();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5)); // 支付宝 SDK 把距上次支付（起点为开机）不足 3 秒的请求当作重复请求（5000）
        // payType03 is the type that the first order records as "alipay".
        payTypes.findViewById(R.id.payType03).performClick();
        waitFor(buy::isFinishing);
        assertEquals("支付错误:支付码支付失败", ShadowToast.getTextOfLatestToast()); // SDK 的答复：4000

        // The reopened screen shows the area [2] the server saved and goes back to the month tier
        // at 297.
        buy = open(VipBuyActivity.class, null);
        payTypes(buy).findViewById(R.id.payType02).performClick();
        waitFor(buy::isFinishing);
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());

        // Each row gives config_id, pay_type and amount: the quarter by alipay at 807, then the
        // month by wxpay at 297.
        String[][] made = {{"2", "alipay", "807"}, {"1", "wxpay", "297"}};
        assertEquals(orders + 2, server.state().orders.size());
        for (int i = 0; i < 2; i++) {
            Store.VipOrder order = server.state().orders.get(orders + i);
            // Comparing two lists shows every field at once when one differs.
            assertEquals(Arrays.asList(user().user_id, made[i][0], made[i][1], made[i][2], "[2]", "0"), Arrays.asList(order.user_id,
                    order.config_id, order.pay_type, order.amount, order.area_ids.toString(), order.state));
        }
        assertFalse(server.state().isVip(user()));
    }

    /** WeChat on the phone, as its SDK recognises it (test code only), so that a payment is handed to it. */
    static void installWeChat() throws Exception {
        // The SDK's own expected signature is read by reflection, so the fake package passes the
        // SDK's signature comparison.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        // The SDK version and pay entry class go into the metadata that the SDK reads from the
        // installed package.
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.PAY_SUPPORTED_SDK_INT);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @Test
    public void weChatsAnswerReachesThePayment() throws Exception {
        installWeChat();
        VipBuyActivity buy = chooseAndConfirm("四川省");
        int orders = server.state().orders.size();
        // Cancel and common error, each paired with the toast of the same index.
        int[] answers = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM};
        String[] toasts = {"支付取消", "支付失败"};
        for (int i = 0; i < 2; i++) {
            if (i > 0) buy = open(VipBuyActivity.class, null);
            payTypes(buy).findViewById(R.id.payType02).performClick();
            // The order is placed with the server first, so the recorded start of WeChat is
            // awaited.
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
            // The buy screen stays open while WeChat is handling the payment.
            assertFalse(buy.isFinishing());

            // 微信付完后回到应用的样子：PayResp 写进 extras，经 SDK 的通道发给 WXPayEntryActivity
            PayResp resp = new PayResp();
            resp.errCode = answers[i];
            // The prepay id is copied from the outgoing request, so the answer refers to this
            // order.
            resp.prepayId = toWeChat.getStringExtra("_wxapi_payreq_prepayid");
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
            args.targetClassName = WXPayEntryActivity.class.getName();
            args.content = "weixin://paycallback";
            args.bundle = extras;
            args.launchMode = 0;
            // Under Robolectric, send() only records the start of WXPayEntryActivity, so the next
            // line builds it from that recorded intent.
            assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            assertTrue(entry.isFinishing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Either answer finishes both the entry activity and the buy screen.
            assertTrue(buy.isFinishing());
        }
        assertEquals(orders + 2, server.state().orders.size());
        // Neither answer marks an order as paid: both keep state "0".
        for (int i = 0; i < 2; i++) assertEquals("0", server.state().orders.get(orders + i).state);
        assertFalse(server.state().isVip(user()));
    }

    @Test
    public void noOrderWithoutChosenAreas() {
        VipBuyActivity buy = open(VipBuyActivity.class, null);
        // A fresh user has saved no areas, so the area row is empty.
        assertEquals(0, ((ViewGroup) buy.findViewById(R.id.vip_buy_d_tv05_ll)).getChildCount());
        int orders = server.state().orders.size();
        payTypes(buy).findViewById(R.id.payType03).performClick();
        settle();
        assertEquals("请先选择开通地区", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        // The order count is unchanged, so the request for an order was never sent.
        assertEquals(orders, server.state().orders.size());
    }
}
