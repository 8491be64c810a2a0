/*
 * Robolectric tests for the profile page and the screens it leads to: the profile header and
 * membership banner, viewing and editing the business card with an avatar upload, the feedback
 * form, the contact numbers, and the two web-page screens. Before each test a new user is logged
 * in, and their name, position and company are written straight into the in-process server's
 * state. Each test then drives the UI with clicks and checks both the views and what the server
 * stored. Helpers such as openMePage, page, follow, open, settle, waitFor and makeVip come from
 * the base class or the static import of VipJobsTest, and all tests share the server field they
 * use.
 */
package com.norbetro.mallshop;

import static com.norbetro.mallshop.VipJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.SelectPictureBottomDialog;
import com.norbetro.mallshop.ui.activity.MainActivity;
import com.norbetro.mallshop.ui.activity.WebViewActivity;
import com.norbetro.mallshop.ui.activity.WebViewStringActivity;
import com.norbetro.mallshop.ui.activity.lmsj.*;
import com.norbetro.mallshop.ui.activity.my.LianXiActivity;
import com.norbetro.mallshop.ui.activity.my.MineFeedKActivity;
import com.norbetro.mallshop.ui.fragment.MainMeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MeJobsTest extends AppTestBase {
    /**
     * Phone number of the user logged in for the current test, and the key of that user in
     * server.state().users.
     */
    private String phone;

    @Before
    public void freshUser() {
        // Constant keeps the loaded profile in static fields that outlive a test, so both are
        // cleared and no screen starts with a profile left by an earlier test.
        Constant.geUserMeVo = null;
        Constant.isHomeShow = false;
        phone = loginNewUser();
        // The seeded profile is written under the state's own monitor, the same lock the tests
        // take whenever they change server data.
        synchronized (server.state()) {
            user().user_name = "李明";
            user().position = "采购主管";
            user().company_name = "成都恒达物资有限公司";
        }
    }

    /**
     * Returns the live server-side record rather than a copy taken at login, so later asserts see
     * what a save actually stored.
     */
    Store.User user() {
        return server.state().users.get(phone);
    }

    /**
     * Reads the text of each id in the given order, so a whole card can be compared with a single
     * list assert.
     */
    static List<String> texts(Activity activity, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) texts[i] = text(activity, ids[i]);
        return Arrays.asList(texts);
    }

    static int imageRes(View root, int id) {
        // The Robolectric shadow of the drawable reports the resource it was created from, which
        // lets the banner be compared with R.mipmap ids; the view must be an ImageView with a
        // drawable set.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // 4. me page

    @Test
    public void mePageShowsTheProfileAndVipBannerAndEachRowOpensItsScreen() {
        ActivityController<MainActivity> controller = openMePage();
        MainActivity main = controller.get();
        // The root view of the profile fragment inside the main screen.
        View me = page(main, MainMeFragment.class);
        assertEquals("李明", text(me, R.id.mine_tv01));
        assertEquals("手机号：" + phone, text(me, R.id.mine_tv02));
        // A non-member sees the second banner image and the vip_text hint.
        assertEquals(R.mipmap.lmsj_wd_vipbanner2, imageRes(me, R.id.vip_iv));
        assertEquals(View.VISIBLE, me.findViewById(R.id.vip_text).getVisibility());

        // Each row pairs a clickable view with the activity it must start. Every click is checked
        // right away, so the order of the rows does not matter.
        Object[][] rows = {{R.id.head_ll, MingPianActivity.class}, {R.id.vip_rl, VipBuySelectActivity.class},
                {R.id.guanzhu_tv, GuanZhuActivity.class}, {R.id.zuji_tv, ChuZhi001Activity.class},
                {R.id.shoucang_tv, ChuZhi002Activity.class}, {R.id.wdfb_tv, ChuZhi0011Activity.class},
                {R.id.feed_tv, MineFeedKActivity.class}, {R.id.lianxi_tv, LianXiActivity.class},
                {R.id.about_tv, WebViewActivity.class}};
        for (Object[] row : rows) {
            me.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the intent its own click started.
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // 回到本页时重新读取：成为会员后横幅换成会员样式
        makeVip(phone, "2", 30);
        // Pausing and resuming makes the page read the profile again. settle lets that request
        // finish before the banner is checked.
        controller.pause().resume();
        settle();
        assertEquals(R.mipmap.lmsj_wd_vipbanner, imageRes(me, R.id.vip_iv));
        assertEquals(View.GONE, me.findViewById(R.id.vip_text).getVisibility());
    }

    // 5. business card

    @Test
    public void businessCardEditUploadsTheAvatarAndSavesTheNewValues() throws Exception {
        // The two arrays are parallel, and both end with the phone number, which is index 3 in the
        // card and in the before/after lists.
        int[] card = {R.id.mingpian_name_tv, R.id.mingpian_position_tv, R.id.mingpian_company_tv, R.id.mingpian_mobile_tv};
        int[] fields = {R.id.mine_tv01, R.id.mine_tv02, R.id.mine_tv03, R.id.mine_tv04};
        // setup() runs create, start and resume, and settle waits for the profile request the card
        // page makes.
        ActivityController<MingPianActivity> cardController = Robolectric.buildActivity(MingPianActivity.class).setup();
        settle();
        MingPianActivity cardPage = cardController.get();
        List<String> before = Arrays.asList("李明", "采购主管", "成都恒达物资有限公司", phone);
        assertEquals(before, texts(cardPage, card));

        cardPage.findViewById(R.id.right).performClick();
        MingPianEditActivity edit = follow(cardPage, MingPianEditActivity.class);
        // The card page is stopped as if the editor covered it, so that restart().start().resume()
        // further down acts like a return to it.
        cardController.pause().stop();
        assertEquals(before, texts(edit, fields));

        // 头像：从相册选一张图，上传后显示
        pickAvatar(edit, photo(edit));
        // The editor puts the uploaded image's URL into the cached profile before anything is
        // saved.
        String avatar = Constant.geUserMeVo.headimgurl;
        // The key the server uses for the upload is the part after "/uploads/", a marker 9
        // characters long. For example, ".../uploads/a.png" gives "a.png".
        assertTrue(server.state().uploads.containsKey(avatar.substring(avatar.lastIndexOf("/uploads/") + 9)));
        waitFor(() -> ((ImageView) edit.findViewById(R.id.imageArvatr)).getDrawable() != null); // 空地址时没有图

        // 任一项为空都不保存
        for (int i = 0; i < 3; i++) {
            EditText input = edit.findViewById(fields[i]);
            input.setText("");
            edit.findViewById(R.id.save_tv).performClick();
            assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
            input.setText(before.get(i));
        }
        // The failed saves left the server copy untouched: the avatar URL is still empty even
        // though the upload itself succeeded.
        assertEquals("", user().headimgurl);

        // The phone number stays the same. Only name, position and company change.
        List<String> after = Arrays.asList("李明远", "总经理", "绵阳恒达再生资源有限公司", phone);
        for (int i = 0; i < 3; i++) ((EditText) edit.findViewById(fields[i])).setText(after.get(i));
        edit.findViewById(R.id.save_tv).performClick();
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // One successful save stores the three edited values together with the avatar URL from the
        // earlier upload.
        assertEquals(Arrays.asList("李明远", "总经理", "绵阳恒达再生资源有限公司", avatar),
                Arrays.asList(user().user_name, user().position, user().company_name, user().headimgurl));

        Constant.geUserMeVo = null; // 名片页显示服务器上的资料
        // Returning to the stopped card page with no cached profile makes it fetch the saved
        // values, and that fetch fills the cache again.
        cardController.restart().start().resume();
        settle();
        assertEquals(after, texts(cardPage, card));
        assertEquals(avatar, Constant.geUserMeVo.headimgurl);
    }

    /** Taps the avatar, picks from the album, and the album hands back this image. */
    static void pickAvatar(MingPianEditActivity edit, Uri image) {
        // Tapping the avatar shows the picture dialog fragment under the tag
        // "select_picture_dialog". settle lets the fragment transaction run so that its view
        // exists.
        edit.findViewById(R.id.imageArvatr).performClick();
        settle();
        ((SelectPictureBottomDialog) edit.getSupportFragmentManager().findFragmentByTag("select_picture_dialog"))
                .getView().findViewById(R.id.picture_album_tv).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the Uri back as the album's OK result for the same pick intent, as if the user had
        // chosen it, and then settle waits for the upload.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        settle();
    }

    static Uri photo(Activity activity) throws Exception {
        // Writes a real 4x4 RGB PNG into the activity's cache directory, so the upload has a file
        // it can read. Its pixels are all zero, so the image is black.
        File photo = new File(activity.getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
        return Uri.fromFile(photo);
    }

    @Test
    public void avatarUploadsWithTheProfileNotLoadedAndAPickWithNoFileIsRefused() throws Exception {
        // The editor is opened directly, with no intent, and no screen has loaded the profile into
        // Constant.
        MingPianEditActivity edit = open(MingPianEditActivity.class, null); // 资料尚未加载
        int uploads = server.state().uploads.size();
        // 相册交回的图片在媒体库里查不到文件
        pickAvatar(edit, Uri.parse("content://media/external/images/media/404"));
        assertEquals("无法读取该图片", ShadowToast.getTextOfLatestToast());
        pickAvatar(edit, photo(edit));
        waitFor(() -> ((ImageView) edit.findViewById(R.id.imageArvatr)).getDrawable() != null);
        // Only the second pick reached the server, so the upload count grew by exactly one.
        assertEquals(uploads + 1, server.state().uploads.size());
    }

    // 6. feedback

    @Test
    public void feedbackChecksEachFieldThenStoresTheForm() {
        MineFeedKActivity feed = open(MineFeedKActivity.class, null);
        EditText content = feed.findViewById(R.id.apply_context_ms);
        View commit = feed.findViewById(R.id.commit_tv);
        // The fields are checked in a fixed order: content, then phone, then title. Each click
        // reports only the first field that is missing.
        commit.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        content.setText("  列表加载慢  ");
        // The counter counts the trimmed text. The input is 9 characters, with two spaces on each
        // side of 5 characters, and it shows 5/200.
        assertEquals("5/200", text(feed, R.id.tv_nums));
        commit.performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        ((EditText) feed.findViewById(R.id.telephone_ct)).setText("13912345678");
        commit.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // The next stored form will be appended at this index.
        int before = server.state().feedback.size();

        ((EditText) feed.findViewById(R.id.project_ct)).setText("招标列表");
        commit.performClick();
        // Submitting is asynchronous, and the screen closes once the server accepts the form.
        waitFor(feed::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.state().feedback.get(before);
        // The content is stored trimmed, the same way the counter counted it.
        String[][] expected = {{"user_id", user().user_id}, {"title", "招标列表"}, {"mobile", "13912345678"}, {"content", "列表加载慢"}};
        for (String[] kv : expected) assertEquals(kv[1], stored.get(kv[0]).getAsString());
    }

    // 7. contact us

    @Test
    public void contactUsShowsTheTwoNumbersAndDialsTheTappedOne() {
        MainActivity main = openMePage().get();
        page(main, MainMeFragment.class).findViewById(R.id.lianxi_tv).performClick();
        LianXiActivity contact = follow(main, LianXiActivity.class);
        Store.Config config = server.state().config;
        // Both numbers come from the server config: kfrx in the first row and zxkf in the second.
        assertEquals(Arrays.asList(config.kfrx, config.zxkf), texts(contact, R.id.item01_tv, R.id.item02_tv));
        contact.findViewById(R.id.item02_ll).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        // Tapping a row opens the dialer with that number as a tel: URI, which does not place the
        // call directly.
        assertEquals(Intent.ACTION_DIAL + " tel:" + config.zxkf, dial.getAction() + " " + dial.getDataString());
        contact.findViewById(R.id.item01_ll).performClick();
        assertEquals("tel:" + config.kfrx, shadowOf(contact).getNextStartedActivity().getDataString());
    }

    // 8. web pages

    @Test
    public void webPagesShowTheTitleLoadTheirContentDialTelLinksAndBackCloses() {
        String url = "http://app.mallshop.example/index.php?control=article_show&action=index&article_id=1";
        // The title and the page address are passed as the extras "title" and "url".
        WebViewActivity web = open(WebViewActivity.class, new Intent().putExtra("title", "关于我们").putExtra("url", url));
        assertEquals("关于我们", text(web, R.id.tv_title));
        WebView webView = web.findViewById(R.id.vb_webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // 页面里的链接：tel: 打开拨号，其他地址在本页打开
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:400-800-1234"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " tel:400-800-1234", dial.getAction() + " " + dial.getDataString());
        // Any other address is loaded in the same WebView.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url.replace("id=1", "id=2"));
        assertEquals(url.replace("id=1", "id=2"), shadowOf(webView).getLastLoadedUrl());
        web.findViewById(R.id.btn_left).performClick();
        assertTrue(web.isFinishing());

        String html = "<p>平台规则</p>";
        // This screen takes HTML markup in the "url" extra and renders it with loadDataWithBaseURL
        // rather than loading an address.
        WebViewStringActivity page = open(WebViewStringActivity.class, new Intent().putExtra("title", "规则").putExtra("url", html));
        assertEquals("规则", text(page, R.id.tv_title));
        assertEquals(html, shadowOf((WebView) page.findViewById(R.id.vb_webview)).getLastLoadDataWithBaseURL().data);
        page.findViewById(R.id.btn_left).performClick();
        assertTrue(page.isFinishing());
    }
}
