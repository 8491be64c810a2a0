/*
 * Drives the splash flow from the first launch: the consent dialog, the ad screen and the move to
 * login, and then the edge cases of a non-200 success code, a start with no network, an ad with no
 * usable link, and cancelling consent. The preference "Fiste_APP_LMSJ" is the stored consent, so a
 * test that saves it first skips the dialog. Robolectric only records the activities an app
 * starts, so each test reads the recorded intent from a shadow and builds the next activity
 * itself.
 */
package com.norbetro.mallshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.norbetro.mallshop.customizedialog.Cancel2Dialog;
import com.norbetro.mallshop.model.lmsj.LMSJGuangGaoVo;
import com.norbetro.mallshop.network.BaseHeader;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.ui.activity.OneLoginActivity;
import com.norbetro.mallshop.ui.activity.SplashActivity;
import com.norbetro.mallshop.ui.activity.SplashBannerActivity;
import com.norbetro.mallshop.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchAsksConsentThenShowsTheAdAndOpensLogin() {
        // setup() takes the activity through create, start and resume; with no stored consent the
        // dialog must already be showing afterwards.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof Cancel2Dialog && consent.isShowing());

        // Confirming before ticking the agreement only shows a toast and leaves the flag unset.
        consent.findViewById(R.id.confirm).performClick();
        assertEquals("请阅读并同意", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferenceUtil.getBoolean("Fiste_APP_LMSJ", false));

        // select_ll ticks the agreement, and only after it does the same confirm button store the
        // flag as true.
        consent.findViewById(R.id.select_ll).performClick();
        consent.findViewById(R.id.confirm).performClick();
        assertTrue(SharedPreferenceUtil.getBoolean("Fiste_APP_LMSJ", false));

        // The ad comes from the test server, so the started intent is awaited rather than read at
        // once.
        Intent adIntent = waitForStarted(splash);
        assertEquals(SplashBannerActivity.class.getName(), adIntent.getComponent().getClassName());
        // The ad travels as a Serializable extra under "OBJECT_EXTRA"; the ad test further down
        // builds the same extra by hand.
        LMSJGuangGaoVo ad = (LMSJGuangGaoVo) adIntent.getSerializableExtra("OBJECT_EXTRA");
        assertTrue(ad.imgurl.endsWith("splash.png"));
        assertTrue(ad.imgurl.startsWith("https://")); // 请求经 https 到达服务器

        SplashBannerActivity banner = Robolectric.buildActivity(SplashBannerActivity.class, adIntent).setup().get();
        // Idling one second past show_time lets the ad's countdown finish: for a show_time of 3
        // the looper idles 4 seconds, and login must then be the next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ad.show_time + 1));
        Intent loginIntent = shadowOf(banner).getNextStartedActivity();
        assertEquals(OneLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        Robolectric.buildActivity(OneLoginActivity.class, loginIntent).setup();

        // 第二次启动：不再询问
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The stored flag keeps a new Cancel2Dialog from appearing, so some other dialog must now
        // be the latest; otherwise the first launch's consent dialog would still be reported and
        // this check would fail.
        assertNotSame(Cancel2Dialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void aSuccessfulAnswerOtherThan200IsShownAsAFailedRequest() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        boolean[] handedOn = new boolean[1];
        // onResponse is called directly with a null Call, so no network is involved;
        // Response.success(204, null) is a success with code 204 and no body.
        new ProgressRequestCallback<BaseHeader>(splash) {
            @Override
            public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                handedOn[0] = true;
            }

            @Override
            public void onFailureCallback(Call<BaseHeader> call, Throwable t) {
            }
        }.onResponse(null, Response.success(204, null));
        // A code other than 200 still shows the failure toast, yet the response is also passed on
        // to onResponseCallback.
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        assertTrue(handedOn[0]);
    }

    @Test
    public void withoutNetworkTheSplashGoesOnToLogin() {
        // Storing consent in advance lets the splash skip the dialog and go straight to its
        // request.
        SharedPreferenceUtil.saveBoolean("Fiste_APP_LMSJ", true);
        offline(() -> {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(OneLoginActivity.class.getName(), waitForStarted(splash).getComponent().getClassName());
        });
    }

    @Test
    public void anAdWithoutAUsableLinkStaysAndBackEndsItsCountdown() {
        // checkActivities(true) makes starting an intent that no activity resolves throw, so the
        // banner has to cope with a link that nothing can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // 没有能打开链接的应用
        // Two cases: no link at all, and an http link for which no app is installed.
        for (String link : new String[]{null, "http://ad.example/page"}) {
            LMSJGuangGaoVo ad = new LMSJGuangGaoVo();
            ad.imgurl = "";
            ad.link_url = link;
            ad.show_time = 3;
            ad.can_close_time = 1;
            ActivityController<SplashBannerActivity> banner =
                    Robolectric.buildActivity(SplashBannerActivity.class, new Intent().putExtra("OBJECT_EXTRA", ad)).setup();
            banner.get().findViewById(R.id.launch_bg).performClick();
            // Pressing back, then destroying the activity before idling past show_time (3 + 1 = 4
            // seconds), checks that the countdown no longer fires.
            banner.get().onBackPressed();
            banner.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ad.show_time + 1));
            // Null means nothing at all was started, neither the link nor login.
            assertNull(shadowOf(banner.get()).getNextStartedActivity());
        }
    }

    @Test
    public void cancelClosesTheScreenAndSavesNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Cancel on the first-launch dialog finishes the splash and never stores consent.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SharedPreferenceUtil.getBoolean("Fiste_APP_LMSJ", false));
    }
}
