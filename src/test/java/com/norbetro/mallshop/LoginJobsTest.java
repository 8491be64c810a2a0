/*
 * Runs the login and account screens under Robolectric against a test server whose user map and
 * request log the tests read and change directly. Taps and typing go through view ids, results are
 * read from the latest toast, the next started intent, the server's user record and the user
 * object the app saves under "lmsj_user". SMS codes are never guessed: requestSmsCode reads the
 * captcha answer and the sent code from the server log and waits for the send button's countdown.
 * The app keeps the current user, profile and third-party params in static Constant fields, so
 * reset clears them before every test.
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
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.CancelDialog;
import com.norbetro.mallshop.customizedialog.UchatCommDialog;
import com.norbetro.mallshop.model.GeUserInfoVo;
import com.norbetro.mallshop.sginutils.MD5;
import com.norbetro.mallshop.ui.activity.LoginActivity;
import com.norbetro.mallshop.ui.activity.LoginGetPwd2Activity;
import com.norbetro.mallshop.ui.activity.MainActivity;
import com.norbetro.mallshop.ui.activity.OneLoginActivity;
import com.norbetro.mallshop.ui.activity.QQORWECHATActivity;
import com.norbetro.mallshop.ui.activity.WebViewActivity;
import com.norbetro.mallshop.ui.activity.my.AccountSettingActivity;
import com.norbetro.mallshop.ui.activity.my.LoginPasswordActivity;
import com.norbetro.mallshop.ui.activity.my.PasswordActivity;
import com.norbetro.mallshop.ui.activity.my.YaoQingInputActivity;
import com.norbetro.mallshop.ui.scan.CaptureActivity;
import com.norbetro.mallshop.utils.OnMultiClickUtils;
import com.norbetro.mallshop.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import shopserver.Store;

/** Login and account jobs: SMS login, register, reset, invite code, one-key/WeChat/QQ, agreements, log out, settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTestBase {

    /**
     * Statics live for the whole test JVM, so without this a user stored by one test would still
     * count as logged in for the next.
     */
    @Before
    public void reset() throws ReflectiveOperationException {
        Constant.geUserInfoVo = null;
        Constant.geUserMeVo = null;
        Constant.paramsMapOther.clear();
        // 一键登录按钮的防重复点击记着上一个测试的点击时间
        Field clicked = OnMultiClickUtils.class.getDeclaredField("clicked");
        clicked.setAccessible(true);
        // A null target is accepted only because the field is static; setAccessible lets the write
        // through whatever its modifier is.
        clicked.setBoolean(null, false);
    }

    @Test
    public void smsCodeLoginStoresTheUserAndOpensMain() {
        OneLoginActivity login = open(OneLoginActivity.class, new Intent());
        String phone = newPhone();
        type(login, R.id.cet_login_phone, phone);
        // The phone must be typed first, because the send button reads it; with an empty field it
        // only shows "手机号不能为空".
        type(login, R.id.cet_login_code, requestSmsCode(login, R.id.send_code_view, phone));
        // Ticks the agreement before submitting, in that order; a submit without it is refused.
        click(login, R.id.is_agree_iv, R.id.btn_login_commit);
        assertOpens(login, MainActivity.class);
        // The app saves the token the server issued for this phone, not one of its own.
        assertEquals(user(phone).token, stored().token);
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsCodeLoginChecksAndRefusals() {
        OneLoginActivity login = open(OneLoginActivity.class, new Intent());
        // With no phone the send button stops at a toast and opens no captcha dialog.
        click(login, R.id.send_code_view);
        assertEquals("手机号不能为空", toast());
        assertNull(ShadowDialog.getLatestDialog());
        String phone = newPhone();
        type(login, R.id.cet_login_phone, phone);
        click(login, R.id.send_code_view);
        Dialog dialog = captchaDialog();
        dialog.findViewById(R.id.dialog_btn_positive).performClick();
        assertEquals("验证码不能为空", toast());
        // A blank answer leaves the dialog open so the user can type one.
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.code_ct)).setText("0000"); // 0 不在图形验证码的字符里
        dialog.findViewById(R.id.dialog_btn_positive).performClick();
        // The captcha answer is checked by the server, so the toast arrives later and must be
        // waited for.
        waitForToast("图形验证码错误");
        // The button text stays as it was: no countdown starts after a rejected captcha.
        assertEquals("获取验证码", text(login, R.id.send_code_view));

        // Each request fetches a fresh captcha, so the earlier failed one has no effect on this.
        String code = requestSmsCode(login, R.id.send_code_view, phone);
        type(login, R.id.cet_login_code, code);
        // The fields are filled but the agreement is not ticked, so this is the refusal that comes
        // first.
        click(login, R.id.btn_login_commit);
        assertEquals("请先阅读并同意", toast());
        type(login, R.id.cet_login_phone, "");
        // The agreement view toggles and is tapped only once here, so it stays ticked for the
        // later submits.
        click(login, R.id.is_agree_iv, R.id.btn_login_commit);
        assertEquals("手机号码不能为空", toast());
        type(login, R.id.cet_login_phone, phone);
        type(login, R.id.cet_login_code, "");
        click(login, R.id.btn_login_commit);
        assertEquals("验证码不能为空", toast());
        // Picks a six-digit code that surely differs from the real one: if the real code is 111111
        // it sends 222222.
        type(login, R.id.cet_login_code, code.equals("111111") ? "222222" : "111111");
        click(login, R.id.btn_login_commit);
        waitForToast("短信验证码错误");
        assertNull(stored());
        // A refused login stores no user and starts no screen.
        assertNull(nextScreen(login));
    }

    @Test
    public void registerStoresTheUserAndAsksForTheInviteCode() {
        LoginActivity register = open(LoginActivity.class, new Intent());
        String phone = newPhone();
        type(register, R.id.cet_login_phone, phone);
        type(register, R.id.cet_login_code, requestSmsCode(register, R.id.send_code_view, phone));
        type(register, R.id.cet_login_pwd, "abc123");
        type(register, R.id.cet_login_pwd2, "abc123");
        // isSelectView is this screen's agreement tick.
        click(register, R.id.isSelectView, R.id.btn_login_commit);
        assertOpens(register, YaoQingInputActivity.class);
        assertEquals(user(phone).user_id, stored().user_id);
        // The server keeps the MD5 of the password, so the test compares hashes.
        assertEquals(MD5.encode("abc123"), user(phone).login_pwd);
    }

    @Test
    public void registerChecks() {
        LoginActivity register = open(LoginActivity.class, new Intent());
        // A phone that already has a server account, so the last submit is refused by the server.
        type(register, R.id.cet_login_phone, newServerUser(null).phone);
        type(register, R.id.cet_login_code, "123456");
        type(register, R.id.cet_login_pwd, "abc123");
        click(register, R.id.btn_login_commit);
        // Checks run agreement first, then completeness (the second password is still empty), then
        // that both passwords match.
        assertEquals("请阅读并同意相关协议", toast());
        click(register, R.id.isSelectView, R.id.btn_login_commit);
        assertEquals("请填写完整", toast());
        type(register, R.id.cet_login_pwd2, "abc124");
        click(register, R.id.btn_login_commit);
        assertEquals("两次密码不一致", toast());
        type(register, R.id.cet_login_pwd2, "abc123");
        click(register, R.id.btn_login_commit);
        waitForToast("该手机号已注册");
        assertNull(stored());
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        // The account starts with a known old hash so the change to the new one can be seen.
        String phone = newServerUser(MD5.encode("old111")).phone;
        LoginGetPwd2Activity reset = open(LoginGetPwd2Activity.class, new Intent());
        type(reset, R.id.cet_login_phone, phone);
        type(reset, R.id.cet_login_code, requestSmsCode(reset, R.id.send_code_view, phone));
        type(reset, R.id.cet_login_pwd, "new222");
        click(reset, R.id.btn_login_commit);
        // Same completeness and match checks as registration, but this screen has no agreement
        // tick.
        assertEquals("请填写完整", toast());
        type(reset, R.id.cet_login_pwd2, "new223");
        click(reset, R.id.btn_login_commit);
        assertEquals("两次密码不一致", toast());
        type(reset, R.id.cet_login_pwd2, "new222");
        click(reset, R.id.btn_login_commit);
        // A successful reset logs the user in and asks for the invite code.
        assertOpens(reset, YaoQingInputActivity.class);
        assertEquals(user(phone).token, stored().token);
        assertEquals(MD5.encode("new222"), user(phone).login_pwd);
    }

    @Test
    public void inviteCodeBindsTheInviterAfterAScanThatFoundNothing() {
        // The inviter exists only on the server; its invite code is "LM" plus its id.
        Store.User inviter = newServerUser(null);
        String phone = loginNewUser();
        YaoQingInputActivity invite = open(YaoQingInputActivity.class, new Intent());
        // An empty invite code is refused before any request.
        click(invite, R.id.item_tv_02);
        assertEquals("请填写邀请信息", toast());

        // With the camera permission granted, the scan tap starts CaptureActivity directly instead
        // of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(invite, R.id.item_tv_01);
        ShadowActivity.IntentForResult scan = shadowOf(invite).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Under Robolectric there is no camera, so the capture screen finishes at once with a
        // toast.
        Activity capture = open(CaptureActivity.class, scan.intent);
        assertTrue(capture.isFinishing());
        assertEquals("当前设备没有相机", toast());
        // Hands the capture screen's result back by hand; nothing was scanned, so the code field
        // stays empty.
        shadowOf(invite).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("", text(invite, R.id.item_et_02));

        // An invite code the server has no owner for.
        type(invite, R.id.item_et_02, "LM0");
        click(invite, R.id.item_tv_02);
        waitForToast("邀请码不存在");
        type(invite, R.id.item_et_02, inviter.invite_code);
        click(invite, R.id.item_tv_02);
        assertOpens(invite, MainActivity.class);
        // The server links the new user to the inviter, and the saved user is marked as having
        // one.
        assertEquals(inviter.user_id, user(phone).inviter_id);
        assertTrue(stored().invite_id);
    }

    @Test
    public void oneKeyWeChatAndQqLoginFailAndStayOnTheLoginScreen() {
        OneLoginActivity login = open(OneLoginActivity.class, new Intent());
        // The one-key login ends with this toast in this environment.
        click(login, R.id.btn_login);
        waitForToast("授权失败，关闭wifi，切换4G网络后重试");
        click(login, R.id.btn_wx_commit);
        assertEquals("请先阅读并同意", toast());
        // Counted so the next taps can be shown to add no toast.
        int toasts = ShadowToast.shownToastCount();
        // Ticks the agreement, then tries WeChat and QQ in turn.
        click(login, R.id.is_agree_iv, R.id.btn_wx_commit, R.id.loginQQ);
        // Runs the work the taps posted to the main thread before anything is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // 第三方授权失败时应用只记日志，留在登录页
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(nextScreen(login));
        assertFalse(login.isFinishing());
        assertNull(stored());
    }

    @Test
    public void weChatAccountBindsANewPhoneAndLogsIn() {
        // nextId keeps the WeChat id unique, since server state is shared by all tests.
        String wxid = "wx-union-" + server.state().nextId();
        // The bind screen reads the third-party account from Constant.paramsMapOther, which reset
        // empties.
        Constant.paramsMapOther.put("wxid", wxid);
        Constant.paramsMapOther.put("openid", "openid-" + wxid);
        Constant.paramsMapOther.put("nick_name", "微信用户甲");
        Constant.paramsMapOther.put("headimgurl", "");
        // type_intent 0 goes with the WeChat params here, 1 with the QQ params in the next test.
        QQORWECHATActivity bind = open(QQORWECHATActivity.class, new Intent().putExtra("type_intent", 0));
        String phone = newPhone();
        type(bind, R.id.cet_login_phone, phone);
        type(bind, R.id.cet_login_code, requestSmsCode(bind, R.id.send_code_view, phone));
        click(bind, R.id.isSelectView, R.id.btn_login_commit);
        assertOpens(bind, MainActivity.class);
        Store.User user = user(phone);
        assertEquals(wxid, user.wxid);
        assertEquals("微信用户甲", user.user_name);
        assertEquals(user.token, stored().token);
    }

    @Test
    public void qqAccountBindChecksThenBindsAnExistingPhone() {
        // A user that already exists on the server, so this binds QQ to an existing phone.
        Store.User user = newServerUser(null);
        String qqid = "qq-" + server.state().nextId();
        Constant.paramsMapOther.put("qqid", qqid);
        Constant.paramsMapOther.put("nick_name", "QQ用户");
        QQORWECHATActivity bind = open(QQORWECHATActivity.class, new Intent().putExtra("type_intent", 1));
        // Checks run in this order: phone for the code, completeness, agreement, then the server's
        // refusal when no SMS code was requested.
        click(bind, R.id.send_code_view);
        assertEquals("手机号不能为空", toast());
        click(bind, R.id.btn_login_commit);
        assertEquals("请填写完整", toast());
        type(bind, R.id.cet_login_phone, user.phone);
        type(bind, R.id.cet_login_code, "123456");
        click(bind, R.id.btn_login_commit);
        assertEquals("请同意相关协议", toast());
        click(bind, R.id.isSelectView, R.id.btn_login_commit);
        waitForToast("请先获取短信验证码");
        // The refused bind leaves the server record untouched.
        assertNull(user.qqid);

        type(bind, R.id.cet_login_code, requestSmsCode(bind, R.id.send_code_view, user.phone));
        click(bind, R.id.btn_login_commit);
        assertOpens(bind, MainActivity.class);
        // The server map holds this same object, so the bind is seen on it directly.
        assertEquals(qqid, user.qqid);
        assertEquals(user.user_id, stored().user_id);
    }

    @Test
    public void agreementLinksOpenTheServersPageOfTheirTitle() throws IOException {
        OneLoginActivity login = open(OneLoginActivity.class, new Intent());
        LoginActivity register = open(LoginActivity.class, new Intent());
        // Pairs of screen and agreement link; the register screen has two links, the login screen
        // three.
        Object[][] links = {{login, R.id.xieyi_tv01}, {login, R.id.xieyi_tv02}, {login, R.id.xieyi_tv03},
                {register, R.id.xieyi_tv01}, {register, R.id.xieyi_tv02}};
        for (Object[] link : links) {
            Activity screen = (Activity) link[0];
            // The link text is the title wrapped in 《》; removing those marks gives the expected
            // page title.
            String title = text(screen, (Integer) link[1]).replaceAll("[《》]", "");
            click(screen, (Integer) link[1]);
            Intent intent = nextScreen(screen);
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            String url = intent.getStringExtra("url");
            WebViewActivity web = open(WebViewActivity.class, intent);
            // The web screen loads exactly the url handed to it in the intent.
            assertEquals(url, shadowOf((WebView) web.findViewById(R.id.vb_webview)).getLastLoadedUrl());
            // Fetches the page from the server over the network and checks its title tag names the
            // agreement.
            String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(title + " -> " + url, page.contains("<title>" + title + "</title>"));
        }
    }

    @Test
    public void logOutFromTheMeTabClearsTheUserAndOpensLogin() {
        loginNewUser();
        MainActivity main = open(MainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.tg_bottom_tabs)).getChildAt(2).performClick();
        // Waits until the profile request fills Constant.geUserMeVo before tapping log out.
        waitFor(() -> Constant.geUserMeVo != null);
        click(main, R.id.commit_tv);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // A CancelDialog asks for confirmation before anything is cleared.
        assertTrue(confirm instanceof CancelDialog && screenText(main).contains("确认是否退出登录"));
        confirm.findViewById(R.id.confirm).performClick();
        assertNull(stored());
        assertOpens(main, OneLoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anAnswerWithCode300LogsOutFromTheScreenThatAsked() {
        // loginNewUser returns the phone, which is the key of the server's user map.
        server.state().users.remove(loginNewUser()); // 账号在服务器上已不存在
        AccountSettingActivity settings = open(AccountSettingActivity.class, new Intent());
        // The screen's first request answers for a missing account, so the app logs out from this
        // screen.
        waitForToast("登录已失效，请重新登录");
        assertOpens(settings, OneLoginActivity.class);
        assertTrue(settings.isFinishing());
        assertNull(stored());
    }

    @Test
    public void accountSettingsSetThePayAndLoginPasswords() {
        String phone = loginNewUser();
        Robolectric.buildActivity(MainActivity.class).setup(); // 宿主已加载个人资料（Constant.geUserMeVo）
        waitFor(() -> Constant.geUserMeVo != null);
        // The controller is kept so the screen can later be paused and resumed to reload.
        ActivityController<AccountSettingActivity> controller = Robolectric.buildActivity(AccountSettingActivity.class).setup();
        AccountSettingActivity settings = controller.get();
        // The phone appears once the settings screen has loaded the account.
        waitFor(() -> text(settings, R.id.item01_tv).equals(phone));
        // 微信、QQ 授权在此不可用：不绑定、不跳转
        click(settings, R.id.item02_ll, R.id.item03_ll);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextScreen(settings));
        Store.User user = user(phone);
        assertNull(user.wxid);
        assertNull(user.qqid);

        click(settings, R.id.item04_ll);
        Intent payIntent = nextScreen(settings);
        // The extra carries the title the password screen shows.
        assertEquals("交易密码设置", payIntent.getStringExtra("STRING_EXTRA"));
        PasswordActivity pay = open(PasswordActivity.class, payIntent);
        assertTrue(screenText(pay).contains("交易密码设置"));
        setPassword(pay, phone, "246810");
        assertEquals("修改成功", toast());
        // The server stores the pay password as MD5.
        assertEquals(MD5.encode("246810"), user.pay_pwd);

        click(settings, R.id.item05_ll);
        Intent loginIntent = nextScreen(settings);
        assertEquals(LoginPasswordActivity.class.getName(), loginIntent.getComponent().getClassName());
        assertEquals("登录密码设置", loginIntent.getStringExtra("STRING_EXTRA"));
        LoginPasswordActivity login = open(LoginPasswordActivity.class, loginIntent);
        assertTrue(screenText(login).contains("请输入新的登录密码"));
        setPassword(login, phone, "pass789");
        assertEquals("密码已重置", toast());
        // Resetting the login password keeps the same token on both sides.
        assertEquals(user.token, stored().token);
        assertEquals(MD5.encode("pass789"), user.login_pwd);

        // Resuming reloads the account, and both password rows now read "已设置".
        controller.pause().resume();
        waitFor(() -> text(settings, R.id.item04_tv).equals("已设置") && text(settings, R.id.item05_tv).equals("已设置"));
    }

    @Test
    public void payPasswordChecks() {
        String phone = loginNewUser();
        PasswordActivity pay = open(PasswordActivity.class, new Intent()
                .putExtra("STRING_EXTRA", "交易密码修改").putExtra("type_intent", phone));
        click(pay, R.id.pwd_commit_tv);
        assertEquals("请填写完整", toast());
        type(pay, R.id.pwd_code_et, "123456");
        // Five digits, so the length check fires; then the match check; then the server refuses a
        // code never requested.
        type(pay, R.id.pwd_new_et, "12345");
        type(pay, R.id.pwd_new2_et, "12345");
        click(pay, R.id.pwd_commit_tv);
        assertEquals("交易密码为6位数字", toast());
        type(pay, R.id.pwd_new_et, "123456");
        click(pay, R.id.pwd_commit_tv);
        assertEquals("两次密码不一致", toast());
        type(pay, R.id.pwd_new2_et, "123456");
        click(pay, R.id.pwd_commit_tv);
        waitForToast("请先获取短信验证码");
        assertFalse(pay.isFinishing());
        // A refused change leaves the screen open and no pay password on the server.
        assertNull(user(phone).pay_pwd);
    }

    @Test
    public void aWeChatAccountWithoutPhoneCanOnlyTryToBindOne() {
        Store.User user = user(loginNewUser());
        // Changes the live server record directly: an account known only by its WeChat id.
        user.phone = null;
        user.wxid = "wx-" + user.user_id;
        AccountSettingActivity settings = open(AccountSettingActivity.class, new Intent());
        // Waits for the load, shown by the WeChat row turning "已绑定".
        waitFor(() -> text(settings, R.id.item02_tv).equals("已绑定"));
        assertEquals("手机号未绑定", text(settings, R.id.item01_tv));
        click(settings, R.id.item04_ll);
        assertEquals("请先绑定手机", toast());
        // Cleared so the second check cannot pass on the first toast left over.
        ShadowToast.reset();
        click(settings, R.id.item05_ll);
        assertEquals("请先绑定手机", toast());
        // Tapping the phone row tries the one-key binding, which fails with the same toast as the
        // login screen.
        click(settings, R.id.item01_ll);
        waitForToast("授权失败，关闭wifi，切换4G网络后重试");
        assertNull(nextScreen(settings));
    }

    // ---------------------------------------------------------------- helpers

    static String newPhone() {
        // "139" plus the id padded to eight digits, e.g. id "42" gives "13900000042";
        // newServerUser uses "138", so the two kinds of phone never clash.
        return "139" + String.format("%08d", Integer.parseInt(server.state().nextId()));
    }

    /** An account on the server only, with the login password's MD5 or none. */
    static Store.User newServerUser(String loginPwdMd5) {
        Store.User user = new Store.User();
        // The id, phone and map entry are made under the same lock on the shared state.
        synchronized (server.state()) {
            user.user_id = server.state().nextId();
            // Id "7" gives phone "13800000007" and invite code "LM7".
            user.phone = "138" + String.format("%08d", Integer.parseInt(user.user_id));
            user.invite_code = "LM" + user.user_id;
            user.login_pwd = loginPwdMd5;
            server.state().users.put(user.phone, user);
        }
        return user;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume so its views are live.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Store.User user(String phone) {
        return server.state().users.get(phone);
    }

    static GeUserInfoVo stored() {
        // Null when no user is saved, which the refusal tests rely on.
        return SharedPreferenceUtil.getObject("lmsj_user", GeUserInfoVo.class);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the screen is started from the activity (other starts are passed over). */
    static void assertOpens(Activity from, Class<? extends Activity> screen) {
        waitFor(() -> {
            Intent next = nextScreen(from);
            return next != null && screen.getName().equals(next.getComponent().getClassName());
        });
    }

    /** The next screen started, past permission requests; null when none. */
    static Intent nextScreen(Activity activity) {
        // Each call takes started intents off the shadow's queue, so skipped permission requests
        // and earlier starts are gone afterwards.
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    /** The captcha dialog just opened, once it shows the server's image. */
    static Dialog captchaDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UchatCommDialog && dialog.isShowing());
        ImageView image = dialog.findViewById(R.id.dialog_tv_content);
        // The image comes from the server later than the dialog opens.
        waitFor(() -> image.getDrawable() != null);
        return dialog;
    }

    /** The latest captcha text, as an eye reads it off the image. */
    static String lastCaptchaText() {
        List<String> log = server.log();
        // Walks back from the newest entry so the latest captcha wins; it expects the server to
        // have logged one.
        for (int i = log.size() - 1; ; i--) {
            if (log.get(i).startsWith("CAPTCHA ")) {
                // The answer is the last space-separated word of the log line.
                return log.get(i).substring(log.get(i).lastIndexOf(' ') + 1);
            }
        }
    }

    /** Taps "get code", answers the captcha, waits for the SMS and the countdown; returns the code. */
    static String requestSmsCode(Activity screen, int sendId, String phone) {
        // Log entries from before this request are ignored, so an older SMS to the same phone
        // cannot be returned.
        int before = server.log().size();
        click(screen, sendId);
        Dialog dialog = captchaDialog();
        ((TextView) dialog.findViewById(R.id.code_ct)).setText(lastCaptchaText());
        dialog.findViewById(R.id.dialog_btn_positive).performClick();
        assertFalse(dialog.isShowing());
        String prefix = "SMS " + phone + " code ";
        String[] code = new String[1];
        waitFor(() -> {
            List<String> log = server.log();
            // Keeps the last matching line if more than one arrived.
            for (int i = before; i < log.size(); i++) {
                if (log.get(i).startsWith(prefix)) {
                    code[0] = log.get(i).substring(prefix.length());
                }
            }
            // Also waits for the countdown, e.g. "59s", so the app has taken the send as
            // successful.
            return code[0] != null && text(screen, sendId).matches("\\d+s");
        });
        return code[0];
    }

    /** Gets the SMS code through the captcha, types the new password twice and submits; the screen closes. */
    static void setPassword(PasswordActivity screen, String phone, String password) {
        type(screen, R.id.pwd_code_et, requestSmsCode(screen, R.id.pwd_send_code_tv, phone));
        type(screen, R.id.pwd_new_et, password);
        type(screen, R.id.pwd_new2_et, password);
        click(screen, R.id.pwd_commit_tv);
        // The screen closes once the server accepts the new password.
        waitFor(screen::isFinishing);
    }
}
