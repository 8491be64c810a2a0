package com.norbetro.mallshop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.GeUserInfoVo;
import com.norbetro.mallshop.utils.SharedPreferenceUtil;

import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * Starts the stand-in server once per JVM, points the JVM's proxy setting at it (the app's hosts
 * stay as written) and its trust at the test trust store, and waits for the app's asynchronous
 * work on the main looper.
 */
public abstract class AppTestBase {
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.port()));
            // The stand-in shows the base host's certificate; only this test trust store trusts it.
            System.setProperty("javax.net.ssl.trustStore", "src/test/resources/test-truststore.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", "testtrust");
        }
    }

    /** A new account on the server, stored on the device as a login would store it; returns its phone. */
    protected static String loginNewUser() {
        Store.User user = new Store.User();
        synchronized (server.state()) {
            user.user_id = server.state().nextId();
            user.phone = "137" + String.format("%08d", Integer.parseInt(user.user_id));
            user.token = "token" + user.user_id;
            user.invite_code = "LM" + user.user_id;
            user.add_time = "2026-01-01 09:00";
            server.state().users.put(user.phone, user);
        }
        GeUserInfoVo vo = new GeUserInfoVo();
        vo.user_id = user.user_id;
        vo.token = user.token;
        SharedPreferenceUtil.saveObject("lmsj_user", vo);
        Constant.geUserInfoVo = vo;
        return user.phone;
    }

    /** Test code only: VIP of one area until some days from now (nothing the app calls does this). */
    protected static void makeVip(String phone, String areaId, int days) {
        synchronized (server.state()) {
            server.state().users.get(phone).vip_end.put(areaId, LocalDate.now().plusDays(days).toString());
        }
    }

    /**
     * Runs the step with the server stopped, as without network (its open connections close, so
     * calls fail), then starts it again on a new port with the same state.
     */
    protected static void offline(Runnable step) {
        Store state = server.state();
        server.stop();
        server = null;
        try {
            step.run();
        } finally {
            startServer();
            try {
                for (Field f : Store.class.getFields()) {
                    f.set(server.state(), f.get(state));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent waitForStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The visible texts of the activity and of every dialog shown on it, one a line. */
    protected static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        appendTexts(activity.getWindow().getDecorView(), sb);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                sb.append("[dialog ").append(dialog.getClass().getSimpleName()).append("]\n");
                appendTexts(dialog.getWindow().getDecorView(), sb);
            }
        }
        return sb.toString();
    }

    private static void appendTexts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                sb.append(tv.isClickable() ? "[" + text + "]" : text).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendTexts(group.getChildAt(i), sb);
            }
        }
    }
}
