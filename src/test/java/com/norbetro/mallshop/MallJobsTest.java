/*
 * Runs the mall screens against the test server: search with sorting and paging, special lists,
 * deposit payment, bidding and goods orders, withdrawal, the wallet, points, lottery and invite
 * logs, the invite page and the category grid. Each test gets a freshly logged-in user in setUp
 * and seeds records into server lists; shop-wide goods and specials use ids starting "t10-", and
 * removeTestGoods deletes those after every test. Views are reached by their shown text: find
 * walks the tree depth first, tap climbs from that text to whatever takes the click, and near
 * reads another field of the same row.
 */
package com.norbetro.mallshop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norbetro.mallshop.customizedialog.PayOrderPasswordDialog;
import com.norbetro.mallshop.sginutils.MD5;
import com.norbetro.mallshop.ui.activity.SearchActivity;
import com.norbetro.mallshop.ui.activity.SearchInputActivity;
import com.norbetro.mallshop.ui.activity.ZhuTi01Activity;
import com.norbetro.mallshop.ui.activity.address.AddressActivity;
import com.norbetro.mallshop.ui.activity.bank.TiXianActivity;
import com.norbetro.mallshop.ui.activity.my.*;
import com.norbetro.mallshop.ui.activity.order.*;
import com.norbetro.mallshop.ui.activity.product.ProductActivity;
import com.norbetro.mallshop.ui.categoryutils.*;
import com.norbetro.mallshop.ui.fragment.MainJiaPuFragment;
import com.norbetro.mallshop.ui.fragment.MainShengTaiFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.Store;

/** Issue 10: auction goods, deposits and orders, withdraw, logs and invites. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest extends AppTestBase {
    /**
     * Every seeded goods name starts with this, so one search finds all of them.
     */
    private static final String KEY = "测试拍品";
    /**
     * Gson's parser accepts the single quotes and bare keys; addr_info ends in a space, so the
     * shown address reads "成都 " plus the street.
     */
    private static final String ADDRESS = "{id:'t10-a1',true_name:'张三',phone:'1',addr_info:'成都 ',address:'天府大道1号',is_default:'1'}";
    private String phone;

    @Before
    public void setUp() {
        phone = loginNewUser();
    }

    @After
    public void removeTestGoods() {
        synchronized (server.state()) {
            server.state().goods.removeIf(g -> g.get("id").getAsString().startsWith("t10-"));
            server.state().goods_specials.removeIf(g -> g.get("id").getAsString().startsWith("t10-"));
        }
    }

    private Store.User user() {
        // The server map holds the live record, so changes made here are what the server answers
        // with.
        return server.state().users.get(phone);
    }

    /** Test input: a record (JSON) in one of the server's lists. */
    private static void add(List<JsonObject> list, String json) {
        // Writes to the shared state take its lock, as the other writers here do.
        synchronized (server.state()) {
            list.add(JsonParser.parseString(json).getAsJsonObject());
        }
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static TextView find(View v, String text) {
        // Hidden views are skipped, so only text a user could see counts; the first match in
        // depth-first order wins, null when there is none.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Taps the shown text: the nearest view or list row taking clicks gets it. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        // Climbs until a view has a click listener; a row inside an AdapterView gets an item click
        // at its position instead, since list rows take taps through the list.
        for (; !v.hasOnClickListeners(); v = (View) v.getParent()) {
            // Reaching the top with no taker fails the test.
            assertTrue("nothing takes the tap", v.getParent() instanceof View);
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                list.performItemClick(v, list.getPositionForView(v), 0);
                return;
            }
        }
        v.performClick();
    }

    /** The text of view id in the row of the shown text ("" when hidden). */
    private static String near(Activity a, String text, int id) {
        View v = find(a.getWindow().getDecorView(), text);
        // Climbs until an ancestor holds the id, which is the row around the text.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        TextView t = v.findViewById(id);
        return t.isShown() ? t.getText().toString() : "";
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    private static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only rows laid out on screen are children; rows without a title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title_tv);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static void sortBy(Activity a, int header, int item, String first) {
        a.findViewById(header).performClick();
        // The header opens a popup of sort choices; the item picks one.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(item).performClick();
        waitFor(() -> rowTitles(a.findViewById(R.id.life_lrv)).indexOf(first) == 0);
    }

    @Test
    public void searchSortsPagesAndOpensTheGoods() {
        // 起拍价随 i 升，出价次数随 i 降；结束时间最近 i=4，最远 i=17
        long now = System.currentTimeMillis() / 1000;
        // Start price rises with i, bid count falls; the end is ((8i+10) mod 21)+1 hours ahead,
        // e.g. i=4 gives 1 hour and i=17 gives 21, and the 21 offsets are all different.
        for (int i = 0; i <= 20; i++) {
            add(server.state().goods, "{id:'t10-" + i + "',goods_name:'" + KEY + i + "',goods_image:['goods_2.png'],"
                    + "bidding_start_price:'" + (100 + i * 10) + "',user_bidding_counts:'" + (20 - i) + "',"
                    + "end_at:" + (now + 3600L * (((i * 8 + 10) % 21) + 1)) + "}");
        }
        SearchInputActivity input = start(SearchInputActivity.class, new Intent());
        type(input, R.id.search_keyword_ct, KEY);
        // The button reads "搜索" while there is text and "取消" when empty.
        assertEquals("搜索", text(input, R.id.cancleTV));
        type(input, R.id.search_keyword_ct, "");
        assertEquals("取消", text(input, R.id.cancleTV));
        type(input, R.id.search_keyword_ct, KEY);
        input.findViewById(R.id.cancleTV).performClick();
        SearchActivity search = start(SearchActivity.class, shadowOf(input).getNextStartedActivity());
        RecyclerView list = search.findViewById(R.id.life_lrv);
        // 21 goods match but the first page holds 20.
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // Each entry is header, choice and the i expected first; the third header sorts by end
        // time, nearest first (4) or furthest first (17).
        int[][] sorts = {{R.id.top_item_01_ll, R.id.item03, 20}, {R.id.top_item_01_ll, R.id.item02, 0},
                {R.id.top_item_02_ll, R.id.item02, 20}, {R.id.top_item_02_ll, R.id.item01, 0}, // 取消排序：重新按原顺序
                {R.id.top_item_03_ll, R.id.item02, 4}, {R.id.top_item_03_ll, R.id.item03, 17}};
        for (int[] sort : sorts) {
            sortBy(search, sort[0], sort[1], KEY + sort[2]);
        }

        // 滑到底加载第二页，直到“没有更多”
        String noMore = search.getString(R.string.uchat_no_more_data);
        waitFor(() -> {
            list.scrollBy(0, 100000);
            return screenText(search).contains(noMore);
        });
        // i=4 ends soonest and comes last under furthest-first order, so it only arrives with the
        // second page.
        assertTrue(rowTitles(list).contains(KEY + 4));
        ((LRecyclerView) list).refresh(); // 下拉刷新：第一页替换整个列表
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        list.scrollToPosition(0);
        // The refreshed list keeps the end-time order, so i=17 is first again.
        waitFor(() -> rowTitles(list).indexOf(KEY + 17) == 0);
        list.getChildAt(0).performClick();
        // A row tap passes the goods id to the next screen.
        assertEquals("t10-17", shadowOf(search).getNextStartedActivity().getStringExtra("STRING_EXTRA"));

        SearchActivity none = start(SearchActivity.class, new Intent().putExtra("STRING_EXTRA", "无此物"));
        // A keyword with no match shows the empty view.
        waitFor(() -> none.findViewById(R.id.empty_view).isShown());
    }

    /** Runs the load without network and waits for its loading dialog to close. */
    private static void loadOffline(Runnable load) {
        offline(() -> {
            // Counted first so the wait is for a new dialog that has appeared and then closed.
            int shown = ShadowDialog.getShownDialogs().size();
            load.run();
            waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getLatestDialog().isShowing());
        });
    }

    @Test
    public void searchListLoadsOnAfterAFailedLoad() {
        // All goods share one end time, so the list keeps the server's order.
        long end = System.currentTimeMillis() / 1000 + 3600;
        for (int i = 0; i <= 20; i++) {
            add(server.state().goods, "{id:'t10-" + i + "',goods_name:'" + KEY + i + "',end_at:" + end + "}");
        }
        SearchActivity search = start(SearchActivity.class, new Intent().putExtra("STRING_EXTRA", KEY));
        LRecyclerView list = search.findViewById(R.id.life_lrv);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // The second page fails while offline.
        loadOffline(() -> list.scrollBy(0, 100000));
        waitFor(() -> { // 恢复网络后往回再滑到底：加载的仍是第二页
            // The step back lets the next scroll to the bottom trigger a load again.
            list.scrollBy(0, -1);
            list.scrollBy(0, 100000);
            return rowTitles(list).contains(KEY + 20);
        });

        // 服务器出错（第一条记录缺结束时间，答 500）后还能再下拉刷新
        JsonObject broken = JsonParser.parseString("{id:'t10-x',goods_name:'" + KEY + "x'}").getAsJsonObject();
        synchronized (server.state()) {
            // Inserted at the front so the first page hits the broken record.
            server.state().goods.add(0, broken);
        }
        list.refresh();
        waitForToast("服务器异常");
        synchronized (server.state()) {
            // Removed again so the next refresh succeeds.
            server.state().goods.remove(broken);
        }
        list.refresh();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void specialListRefreshesAfterAFailedRefresh() {
        // One of the two goods ids does not exist yet, so the list starts with a single row.
        add(server.state().goods_specials, "{id:'t10-s',special_title:'专题',imgurl:'',goods_ids:['1','t10-g']}");
        ZhuTi01Activity special = start(ZhuTi01Activity.class, new Intent().putExtra("type_intent", "t10-s"));
        LRecyclerView list = special.findViewById(R.id.life_lrv);
        waitFor(() -> rowTitles(list).size() == 1);
        // This refresh fails offline.
        loadOffline(list::refresh);
        // Added only after the failed refresh, so its row proves the later refresh worked.
        add(server.state().goods, "{id:'t10-g',goods_name:'新拍品',end_at:" + (System.currentTimeMillis() / 1000 + 3600) + "}");
        list.refresh();
        waitFor(() -> rowTitles(list).contains("新拍品"));
    }

    @Test
    public void specialListsItsGoodsAndOpensOne() {
        // Special "1" comes from the server's seed data with two goods.
        ZhuTi01Activity special = start(ZhuTi01Activity.class, new Intent().putExtra("type_intent", "1"));
        RecyclerView list = special.findViewById(R.id.life_lrv);
        waitFor(() -> rowTitles(list).size() == 2);
        assertEquals(Arrays.asList("苹果手机 128G 九成新", "笔记本电脑 16G"), rowTitles(list));
        // The second row opens goods "2".
        list.getChildAt(1).performClick();
        assertEquals("2", shadowOf(special).getNextStartedActivity().getStringExtra("STRING_EXTRA"));
    }

    /** Taps 去支付, then a row of the pay-type sheet once it shows the server's pay types. */
    private static void pay(BaozhengPriceActivity deposit, int payType) {
        deposit.findViewById(R.id.selectPayTypeView).performClick();
        DialogFragment[] sheet = new DialogFragment[1];
        // The array lets the lambda hand out the sheet it found; the sheet is ready once its first
        // row shows.
        waitFor(() -> (sheet[0] = (DialogFragment) deposit.getSupportFragmentManager().findFragmentByTag("select_picture_dialog")) != null
                && sheet[0].getDialog() != null && sheet[0].getDialog().findViewById(R.id.payType01).isShown()); // 支付方式已取到
        sheet[0].getDialog().findViewById(payType).performClick();
    }

    private static void typePassword(String digits) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayOrderPasswordDialog);
        View code = dialog.findViewById(R.id.password_code_view);
        for (char c : digits.toCharArray()) {
            // Key codes 0 to 9 are consecutive, so '7' becomes KEYCODE_7.
            code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
        // The dialog is expected to close once all digits are in.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void depositIsPaidFromTheBalanceWithThePayPassword() {
        ProductActivity detail = start(ProductActivity.class, new Intent().putExtra("STRING_EXTRA", "3"));
        waitFor(() -> screenText(detail).contains("电动自行车"));
        detail.findViewById(R.id.product_bond_commit_tv).performClick();
        Intent bond = shadowOf(detail).getNextStartedActivity();
        BaozhengPriceActivity deposit = start(BaozhengPriceActivity.class, bond);
        // Goods "3" asks a deposit of 50.
        assertEquals("¥50", text(deposit, R.id.range_tv2));

        deposit.findViewById(R.id.selectPayTypeView).performClick();
        // Checks run agreement first, then address.
        assertEquals("请阅读并同意相关协议", toast());
        deposit.findViewById(R.id.isSelectView).performClick();
        deposit.findViewById(R.id.selectPayTypeView).performClick();
        assertEquals("请填写收货地址", toast());

        // 地址从地址列表选回
        add(user().addresses, ADDRESS);
        // A second address copied from the first, with its id, name and street changed.
        add(user().addresses, ADDRESS.replace("a1", "a2").replace("张三", "李四").replace("天府大道1号", "春熙路2号"));
        deposit.findViewById(R.id.address_lt).performClick();
        Intent pick = shadowOf(deposit).getNextStartedActivity();
        AddressActivity addresses = start(AddressActivity.class, pick);
        waitFor(() -> find(addresses.findViewById(R.id.address_listview), "李四") != null);
        tap(addresses.findViewById(R.id.address_listview), "李四");
        // The address screen's result is handed back by hand.
        shadowOf(deposit).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        // addr_info "成都 " followed by address "春熙路2号".
        assertEquals("成都 春熙路2号", text(deposit, R.id.address_details));

        // Without a pay password the payment stops, yet a deposit record is already made with the
        // chosen address.
        pay(deposit, R.id.payType01);
        assertEquals("请前往账户设置，设置交易密码", toast());
        assertEquals("t10-a2", user().bonds.get(0).get("address_id").getAsString());
        synchronized (server.state()) {
            user().pay_pwd = MD5.encode("246810");
            user().balance = "80.00";
        }
        pay(deposit, R.id.payType01);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_iv).performClick(); // 关闭密码框，键盘一起收起
        assertFalse(shadowOf(deposit.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        pay(deposit, R.id.payType01);
        typePassword("111111");
        waitForToast("交易密码错误");
        pay(deposit, R.id.payType01);
        typePassword("246810");
        waitForToast("支付成功");
        assertTrue(deposit.isFinishing());
        // 80.00 minus the 50 deposit leaves 30.00.
        assertEquals("30.00", user().balance);
        // Each of the four pay attempts added a record, so index 3 is the one that succeeded.
        assertEquals("1", user().bonds.get(3).get("state").getAsString());

        // 没装支付宝、微信：支付失败，保证金仍未付
        for (int payType : new int[]{R.id.payType03, R.id.payType02}) {
            BaozhengPriceActivity again = start(BaozhengPriceActivity.class, bond);
            again.findViewById(R.id.isSelectView).performClick();
            // Waits until the default address (张三) has loaded.
            waitFor(() -> screenText(again).contains("张三"));
            pay(again, payType);
            waitFor(again::isFinishing);
            assertNotEquals("支付成功", toast());
        }
        // The last loop pass used payType02, so its toast is the latest.
        assertEquals("未安装微信或微信版本过低", toast());
        // Four earlier records plus one per loop pass make six.
        assertEquals(6, user().bonds.size());
        user().bonds.subList(4, 6).forEach(b -> assertEquals("0", b.get("state").getAsString()));
    }

    @Test
    public void biddingAndGoodsOrdersFilterByTabAndOpenTheirScreens() {
        RuntimeEnvironment.setQualifiers("+h1000dp"); // 所有行都在屏上
        for (int i = 0; i < 3; i++) {
            // Three bids with states 0, 1 and 2 on goods 1 to 3.
            add(user().bidding_orders, "{bidding_sn:'JJT" + i + "',goods_id:'" + (i + 1) + "',amount:900.0,state:" + i + "}");
        }
        JingJiaOrderListActivity bids = start(JingJiaOrderListActivity.class, new Intent());
        waitFor(() -> screenText(bids).contains("订单号：JJT2"));
        assertEquals("出局", near(bids, "JJT0", R.id.state_tv));
        assertEquals("竞价成功", near(bids, "JJT2", R.id.state_tv));
        tap(bids.findViewById(R.id.segment_tab_layout), "购买中");
        waitFor(() -> !screenText(bids).contains("JJT0"));
        tap(bids.findViewById(R.id.base_listview), "JJT1");
        // JJT1 was made with i=1, so it opens goods "2".
        assertEquals("2", shadowOf(bids).getNextStartedActivity().getStringExtra("STRING_EXTRA"));

        add(user().addresses, ADDRESS);
        add(user().orders, "{id:'t10-o1',order_sn:'DDT1',goods_id:'3',state:10,add_time:'2025-12-10',address_id:'t10-a1'}");
        add(user().orders, "{id:'t10-o2',order_sn:'DDT2',goods_id:'2',state:40,add_time:'2025-12-01',address_id:'t10-a1',"
                + "shipping_company:'顺丰速运',shipping_sn:'SF1'}");
        // PayTools 支付失败时打开“待付款”，或按订单号打开详情
        OrderListActivity orders = start(OrderListActivity.class, new Intent().putExtra("TYPE", 1));
        waitFor(() -> screenText(orders).contains("订单号：DDT1"));
        assertEquals("待付款", near(orders, "DDT1", R.id.state_tv));
        assertFalse(screenText(orders).contains("DDT2"));
        ((TabLayout) orders.findViewById(R.id.order_tab_layout)).getTabAt(4).view.performClick();
        waitFor(() -> !screenText(orders).contains("DDT1"));
        assertEquals("已收货", near(orders, "DDT2", R.id.state_tv));
        tap(orders.findViewById(R.id.base_listview), "DDT2");
        OrderDetailsActivity details = start(OrderDetailsActivity.class, shadowOf(orders).getNextStartedActivity());
        waitFor(() -> screenText(details).contains("收货人：张三"));
        assertTrue(screenText(details).contains("物流：顺丰速运 SF1"));
        // Details can also be opened by order number alone.
        OrderDetailsActivity bySn = start(OrderDetailsActivity.class, new Intent().putExtra("OBJECT_EXTRA", "DDT1"));
        waitFor(() -> "待付款".equals(text(bySn, R.id.order_details_state_tv)));
    }

    @Test
    public void withdrawChecksItsFieldsAsksThePayPasswordAndIsRecorded() {
        synchronized (server.state()) {
            user().balance = "120.50";
            user().pay_pwd = MD5.encode("135790");
        }
        add(user().bank_cards, "{account_name:'张三',card_number:'6789',bank_name:'建设银行'}");
        // The extra carries the balance that the all button fills in.
        TiXianActivity w = start(TiXianActivity.class, new Intent().putExtra("STRING_EXTRA", "120.50"));
        w.findViewById(R.id.selectPayMent).performClick();
        // The bank card picker is the first fragment on the screen.
        waitFor(() -> find(w.getSupportFragmentManager().getFragments().get(0).getView(), "尾号6789") != null);
        tap(w.getSupportFragmentManager().getFragments().get(0).getView(), "尾号6789");
        assertEquals("建设银行（尾号6789）", text(w, R.id.payTypeContextTv));

        View commit = w.findViewById(R.id.commit_tv);
        commit.performClick();
        // Checks run amount, then account, then real name.
        assertEquals("请输入金额", toast());
        w.findViewById(R.id.all_select).performClick();
        assertEquals("120.50", text(w, R.id.name_tv));
        commit.performClick();
        assertEquals("请输入支付宝账号", toast());
        type(w, R.id.zhifubaoAccountView, "zhangsan@example.com");
        commit.performClick();
        assertEquals("请输入支付宝真实姓名", toast());
        type(w, R.id.zhifubaoAccountView2, "张三");
        // "20.5" is recorded as "20.50", leaving 120.50 - 20.50 = 100.00.
        type(w, R.id.name_tv, "20.5");
        commit.performClick();
        typePassword("000000");
        waitForToast("交易密码错误");
        commit.performClick();
        typePassword("135790");
        waitForToast("提现申请已提交");
        assertTrue(w.isFinishing());
        JsonObject record = user().withdrawals.get(0);
        assertEquals("20.50", record.get("amount").getAsString());
        assertEquals("zhangsan@example.com", record.get("card_number").getAsString());
        assertEquals("100.00", user().balance);
    }

    @Test
    public void walletLogsShowTheUsersIncomeSpendingAndAgentBonus() {
        user().agent_area = "12";
        LocalDate today = LocalDate.now();
        String log = "{lg_type:'%s',lg_desc:'%s',lg_av_amount:'%s',add_time:'%s 09:00'}";
        // Two rows today (12.00 income, 3.50 bonus), one income yesterday (5.00) and one expense
        // today (-8.00).
        add(user().balance_log, String.format(log, "income", "抽奖中奖", "12.00", today));
        add(user().balance_log, String.format(log, "bonus", "区域代理分红", "3.50", today));
        add(user().balance_log, String.format(log, "income", "邀请奖励", "5.00", today.minusDays(1)));
        add(user().balance_log, String.format(log, "expend", "提现到支付宝", "-8.00", today));

        Intent intent = new Intent().putExtra("TYPE", "income").putExtra("STRING_EXTRA", "收益明细");
        MineCommissionLogActivity income = start(MineCommissionLogActivity.class, intent);
        // 15.50 is 12.00 plus 3.50, the two non-expense rows dated today; 5.00 matches the one
        // dated yesterday.
        waitFor(() -> text(income, R.id.item01_tv).equals("15.50"));
        assertEquals("5.00", text(income, R.id.item02_tv));
        assertEquals("+12.00", near(income, "抽奖中奖", R.id.balance_tv02));
        // The same intent with TYPE changed lists only expenses.
        MineCommissionLogActivity spent = start(MineCommissionLogActivity.class, intent.putExtra("TYPE", "expend"));
        waitFor(() -> text(spent, R.id.item01_tv).equals("8.00"));
        assertEquals("-8.00", near(spent, "提现到支付宝", R.id.balance_tv02));
        assertFalse(screenText(spent).contains("抽奖中奖"));

        QuDaiLiLogActivity agent = start(QuDaiLiLogActivity.class, new Intent().putExtra("STRING_EXTRA", "区代奖励"));
        waitFor(() -> screenText(agent).contains("区域代理分红"));
        assertEquals("【绵阳市】会员人数", text(agent, R.id.moneyView02));
        assertEquals("+3.50", near(agent, "区域代理分红", R.id.item03View));
        // The second tab of the agent log shows the income rows too.
        agent.findViewById(R.id.itemView02).performClick();
        assertEquals("+12.00", near(agent, "抽奖中奖", R.id.item03View));
        assertEquals("3.50", text(agent, R.id.moneyView03));
    }

    @Test
    public void pointsLotteryAndInviteLogsShowTheServersRows() {
        RuntimeEnvironment.setQualifiers("+h1000dp");
        add(user().actval, "{day:'2025-12-14',total:'20',list:[{bidding_sn:'JJT2',add_time:'10:02',markup_price:'+20'}]}");
        MineHuoYueLogActivity points = start(MineHuoYueLogActivity.class, new Intent());
        waitFor(() -> screenText(points).contains("活跃值：20"));
        assertTrue(screenText(points).contains("竞买流水号：JJT2\n10:02\n+20"));

        for (int state = 0; state < 3; state++) {
            // States 0, 1, 2 get amounts "00.00", "10.00", "20.00".
            add(user().lottery, "{order_sn:'DDT" + state + "',bonus_state:" + state + ",bonus_amount:'" + state + "0.00'}");
        }
        ChouJiangLogActivity lottery = start(ChouJiangLogActivity.class, new Intent());
        waitFor(() -> screenText(lottery).contains("抽奖码：DDT2"));
        assertEquals("未中奖", near(lottery, "DDT0", R.id.cj_item04));
        assertEquals("已中奖", near(lottery, "DDT1", R.id.cj_item04));
        assertEquals("10.00", near(lottery, "DDT1", R.id.cj_item02));
        assertEquals("待开奖", near(lottery, "DDT2", R.id.cj_item04));

        // 邀请记录按代码所写请求 cms/carSupplyList
        String title = server.state().articles.stream().filter(a -> a.type.equals("6")).findFirst().get().title;
        YaoQingLogActivity invites = start(YaoQingLogActivity.class, new Intent());
        waitFor(() -> screenText(invites).contains(title));
    }

    private static String decodeQr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the pixels into an ARGB array that ZXing's luminance source reads; decode throws
        // when no code is found.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = start(FragmentActivity.class, new Intent());
        // commitNow attaches the fragment at once, so its views exist when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void invitePageShowsTheQrCodeAndLeaderboardsRefreshesAndShares() throws Exception {
        String friend = loginNewUser();
        String friend2 = loginNewUser();
        // Reassigning phone makes user() refer to the third account.
        phone = loginNewUser();
        user().user_name = "邀请达人";
        user().add_time = Store.now();
        server.state().users.get(friend).inviter_id = user().user_id;
        add(user().balance_log, "{lg_type:'income',source:'invite',lg_av_amount:'10.00',add_time:'2025-12-01'}");
        add(user().lottery, "{bonus_state:'1',bonus_amount:'8.00',add_time:'" + Store.now() + "'}");
        FragmentActivity host = host(new MainShengTaiFragment());
        waitFor(() -> text(host, R.id.code_tv).equals(user().invite_code));
        // One friend names this user as inviter, and the invite income row is 10.00.
        assertEquals("已邀请 1 名好友，已获得 10.00积分", text(host, R.id.yaoqingNum01));
        String url = decodeQr(host.findViewById(R.id.er_qview));
        // The QR code holds the invite page url ending in this user's code.
        assertTrue(url, url.endsWith("invite_page&code=" + user().invite_code));

        // 今天的行在上面的榜单，更早的在下面的记录
        assertEquals(0, ((ViewGroup) host.findViewById(R.id.paihangContextView01)).getChildCount());
        assertTrue(near(host, "王经理", R.id.money_tv).startsWith("奖励"));
        host.findViewById(R.id.paihang_item02).performClick();
        assertEquals("分享1人", near(host, "邀请达人", R.id.yaoqing_item02));
        assertEquals("10.00", near(host, "邀请达人", R.id.yaoqing_item03));
        host.findViewById(R.id.paihang_item03).performClick();
        assertEquals("中奖金额", near(host, "好运傍身，恭喜中奖", R.id.yaoqing_item04));

        // A second friend is linked on the server; the pull to refresh picks it up.
        server.state().users.get(friend2).inviter_id = user().user_id;
        ((TwinklingRefreshLayout) host.findViewById(R.id.refresh)).startRefresh();
        waitFor(() -> text(host, R.id.yaoqingNum01).startsWith("已邀请 2 名好友"));

        host.findViewById(R.id.yaoqing_tv).performClick();
        // The dialog shows the same QR code as the page.
        assertEquals(url, decodeQr(ShadowDialog.getLatestDialog().findViewById(R.id.er_q)));

        // 分享要先有存储权限，二维码存成图片后交给 ShareSDK
        host.findViewById(R.id.copyCode).performClick();
        // The first tap only asks for storage permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.findViewById(R.id.copyCode).performClick();
        // With permission granted, the share ends with this toast.
        waitForToast("分享服务不可用");
    }

    @Test
    public void leavingTheInvitePageBeforeItsRankingsArriveIsSafe() {
        user().add_time = Store.now();
        // A row that gives the rankings something to load.
        add(user().bidding_orders, "{amount:'5.00'}");
        try {
            MainShengTaiFragment page = new MainShengTaiFragment();
            FragmentActivity host = host(page);
            TextView code = host.findViewById(R.id.code_tv);
            host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
            // The page is removed before its data arrives; the test passes if the late answer
            // still fills the code view without failing.
            waitFor(() -> code.getText().toString().equals(user().invite_code));
        } finally {
            // Cleared even if the wait fails.
            user().bidding_orders.clear();
        }
    }

    @Test
    public void jiaPuToastsAndTheCategoryGridOpensTheSearch() {
        FragmentActivity host = host(new MainJiaPuFragment());
        tap(host.getWindow().getDecorView(), "发布需求");
        assertEquals("开发中", toast());

        // One category "数码" with a single child "手机数码", id "1".
        CategoryVo phones = new CategoryVo();
        phones.id = "1";
        phones.name = "手机数码";
        CategoryListVo digital = new CategoryListVo();
        digital.name = "数码";
        digital.child = Arrays.asList(phones);
        // A plain activity hosts the two adapters directly, without their screen.
        Activity page = start(Activity.class, new Intent());
        LinearLayout root = new LinearLayout(page);
        ListView menu = new ListView(page);
        menu.setAdapter(new MenuAdapter(page, Arrays.asList("数码", "出行")));
        ListView grid = new ListView(page);
        List<CategoryListVo> categories = Arrays.asList(digital);
        grid.setAdapter(new HomeAdapter(page, categories));
        // Fixed sizes let both lists lay out their rows.
        root.addView(menu, 300, 600);
        root.addView(grid, 600, 600);
        page.setContentView(root);
        waitFor(() -> screenText(page).contains("手机数码"));
        assertTrue(screenText(page).contains("出行"));
        // Tapping a child opens the search for that category.
        tap(grid, "手机数码");
        SearchActivity search = start(SearchActivity.class, shadowOf(page).getNextStartedActivity());
        waitFor(() -> rowTitles(search.findViewById(R.id.life_lrv)).size() == 2);
        assertEquals("手机数码", text(search, R.id.tv_title));
        // The category's results leave out goods from other categories.
        assertFalse(screenText(search).contains("电动自行车"));

        // 重新载入后这一行是没有子类的分类：行被复用，也不再显示上一分类的子类
        CategoryListVo cars = new CategoryListVo();
        cars.name = "二手车";
        // Arrays.asList allows set, so the adapter's list now holds a category with no children.
        categories.set(0, cars);
        ((HomeAdapter) grid.getAdapter()).notifyDataSetChanged();
        waitFor(() -> screenText(page).contains("二手车"));
        assertFalse(screenText(page).contains("手机数码"));
    }
}
