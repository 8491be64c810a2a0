/*
 * Sets up the push, one-key login, Mob, WeChat and contacts SDKs once per process, then tracks app
 * visibility through activity lifecycle callbacks. The callbacks keep four shared fields up to
 * date: whether MainActivity exists, whether some activity is in front, the simple name of the
 * last resumed activity, and an intent queued by setOnAppForegroundStartIntent. An activity may
 * resume while no activity counts as in front and MainActivity exists; the queued intent is then
 * launched from that activity and dropped. Other code reads this state through getters on the
 * instance returned by getApplication.
 */
package com.norbetro.mallshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.norbetro.mallshop.common.BuildConfigUtils;
import com.norbetro.mallshop.contact.PhoneContactManager;
import com.norbetro.mallshop.ui.activity.MainActivity;
import com.norbetro.mallshop.utils.ScreenUtil;
import com.norbetro.mallshop.wx.WXManager;
import com.mob.MobSDK;

public class SealApp extends MultiDexApplication {

    /**
     * Set in onCreate; getApplication returns null if it is called before then.
     */
    private static SealApp appInstance;

    /**
     * 记录App处于前台的标，默认是false：如果有Activity执行了onResume则设置为true，如果最后可见的Activity执行onStop则为false
     */
    private boolean isAppInForeground;

    /**
     * 记录最后一次在前台Visible的activity的名称
     */
    private String lastVisibleActivityName;


    /**
     * 记录是否存在mainActivity,默认false
     */
    private boolean isMainActivityCreated;


    /**
     * 记录App从后台恢复时需要启动的Intent
     */
    private Intent nextOnForegroundIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate and before any SDK init, so callbacks fired during
        // those inits can already reach getApplication.
        appInstance = this;
        ScreenUtil.init(this);
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true);
        // 初始化 JPush
        JPushInterface.init(this);
        OneKeyLoginManager.getInstance().setDebug(true);
        // The init result reaches getInitStatus, where it is only logged; nothing here retries or
        // waits on a failed code.
        initShanyanSDK(getApplicationContext());
        //初始化MobSDK
        MobSDK.init(this);
        //初始化微信
        WXManager.getInstance().init(this);
        //初始化通讯录
        PhoneContactManager.getInstance().init(this);

        // Registered last in onCreate, which runs before any activity is created, so the callbacks
        // see every activity from the first one on.
        observeAppInBackground();
    }

    private void initShanyanSDK(Context context) {
        //SDK初始化接口，传入APPID
        OneKeyLoginManager.getInstance().init(context, BuildConfigUtils.APP_ID, new InitListener() {
            /**SDK初始化回调。**/
            @Override
            public void getInitStatus(int code, String result) {
                Log.e("VVV","初始化： code=="+code+"   result=="+result);
            }
        });
    }

    //单例模式中获取唯一的SealApp实例
    public static SealApp getApplication() {
        return appInstance;
    }

    private void observeAppInBackground() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A single flag, not a count: destroying any MainActivity clears it even if
                // another instance is still alive.
                if (activity instanceof MainActivity) {
                    isMainActivityCreated = true;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // A pending intent is started only while MainActivity exists and after a stop has
                // cleared the foreground flag. It is then cleared, so it fires once.
                if (isMainActivityCreated) {
                    if (!isAppInForeground && nextOnForegroundIntent != null) {
                        activity.startActivity(nextOnForegroundIntent);
                        nextOnForegroundIntent = null;
                    }
                }

                // Recorded on every resume so onActivityStopped can tell whether the activity
                // being stopped is the one now in front.
                lastVisibleActivityName = activity.getClass().getSimpleName();
                isAppInForeground = true;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Stopped after the next activity resumed, so moving between screens keeps the flag.
                // Activities are compared by simple name, so two classes with the same simple name
                // in different packages count as one.
                if (activity.getClass().getSimpleName().equals(lastVisibleActivityName)) {
                    isAppInForeground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof MainActivity) {
                    isMainActivityCreated = false;
                }
            }
        });
    }

    public boolean isAppInForeground() {
        return isAppInForeground;
    }

    public String getLastVisibleActivityName() {
        return lastVisibleActivityName;
    }

    /**
     * Replaces any intent still pending, and passing null cancels it. It is used by the next
     * resume that comes while isAppInForeground is false and MainActivity exists.
     */
    public void setOnAppForegroundStartIntent(Intent intent) {
        this.nextOnForegroundIntent = intent;
    }

    public Intent getLastOnAppForegroundStartIntent() {
        return nextOnForegroundIntent;
    }

    public boolean isMainActivityCreated() {
        return isMainActivityCreated;
    }
}
