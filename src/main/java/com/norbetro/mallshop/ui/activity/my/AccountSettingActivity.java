/*
 * Account security screen. Each time it resumes it fetches the user's settings, shows the bound or
 * unbound state of phone, WeChat and QQ, and shows whether a trade password and a login password
 * are set. Tapping a row starts the matching flow. The phone row uses one-key login to get a token
 * and bind it. The WeChat and QQ rows read the platform profile through ShareSDK and post it
 * through mHandler to a bind request. The two password rows open the set or change screens. Every
 * successful bind reloads the settings, and the commit button clears stored preferences and goes
 * back to login.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.mine.UserConfigVo;
import com.norbetro.mallshop.network.BaseHeader;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.MainActivity;
import com.norbetro.mallshop.ui.activity.OneLoginActivity;
import com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.utils.ConfigUtils;
import com.norbetro.mallshop.utils.OnMultiClickUtils;
import com.norbetro.mallshop.utils.SharedPreferenceUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 账号安全设置
 **/
public class AccountSettingActivity extends TextHeaderActivity {

    /**
     * item01_tv to item05_tv show the status of phone, WeChat, QQ, trade password and login
     * password, in that order.
     */
    private TextView item01_tv;
    private TextView item02_tv;
    private TextView item03_tv;
    private TextView item04_tv;
    private TextView item05_tv;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.account_setting_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "账号安全设置");
    }

    @Override
    public void initView() {
        item01_tv = (TextView) findViewById(R.id.item01_tv);
        item02_tv = (TextView) findViewById(R.id.item02_tv);
        item03_tv = (TextView) findViewById(R.id.item03_tv);
        item04_tv = (TextView) findViewById(R.id.item04_tv);
        item05_tv = (TextView) findViewById(R.id.item05_tv);

        findViewById(R.id.item01_ll).setOnClickListener(this);
        findViewById(R.id.item02_ll).setOnClickListener(this);
        findViewById(R.id.item03_ll).setOnClickListener(this);
        findViewById(R.id.item04_ll).setOnClickListener(this);
        findViewById(R.id.item05_ll).setOnClickListener(this);
        findViewById(R.id.commit_tv).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Reloading here refreshes the rows when the user returns from the password screens.
        super.onResume();
        getData();
    }

    /**
     * Null until the first settings reply arrives; the click handlers use null to mean "not
     * loaded" and then ignore or skip the tap.
     */
    private UserConfigVo userConfigVo;

    private void getData() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The settings request uses only user_id from the global user info; the signature helper
        // adds its own entries later.
        paramsMap.put("user_id", Constant.geUserInfoVo.user_id);
        yimiUserConfig(paramsMap);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.commit_tv:
                // Preferences are cleared before the login screen starts. The static
                // MainActivity.mainActivity must still be set here, because it is finished so that
                // back does not return to the home page.
                SharedPreferenceUtil.cleanSharedPreference(this);
                startActivity(new Intent(AccountSettingActivity.this, OneLoginActivity.class));
                /**关闭首页**/
                MainActivity.mainActivity.finish();
                finish();
                break;
            case R.id.item01_ll:
                // The one-key bind is offered only when the loaded settings have no phone; if a
                // phone is already bound, the tap does nothing.
                if (userConfigVo != null && TextUtils.isEmpty(userConfigVo.phone)) {

                    // The multi-click guard stops repeated taps from opening the auth page more
                    // than once.
                    if (OnMultiClickUtils.isMultiClickClick(getApplicationContext())) {
                        // The theme must be set before openLoginActivity, because openLoginAuth
                        // builds the page from the current theme config.
                        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig2(this), ConfigUtils.getCJSLandscapeUiConfig(this));
                        openLoginActivity();
                    }

                }
                break;
            case R.id.item02_ll:
                // The server's string "false" means not bound; any other value treats WeChat as
                // bound, and the tap does nothing.
                if (userConfigVo != null && userConfigVo.wxid.equals("false")) {
                    Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                    wx.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                            // Only the user-info action result is used. The profile is copied into
                            // the shared paramsMapOther and handed to the main thread through
                            // mHandler with what=1.
                            if (action == Platform.ACTION_USER_INFOR) {
                                PlatformDb weChatDB = platform.getDb();
                                // Clearing removes the previous request's fields and signature
                                // entries, which the bind method's putAll left in this reused map.
                                paramsMapOther.clear();
                                paramsMapOther.put("user_id", Constant.geUserInfoVo.user_id);
                                paramsMapOther.put("wxid", weChatDB.getUserId());
                                paramsMapOther.put("nick_name", weChatDB.getUserName());
                                paramsMapOther.put("headimgurl", weChatDB.getUserIcon());
                                Message message = new Message();
                                message.what = 1;
                                mHandler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int action, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(Platform platform, int action) {

                        }
                    });
                    //authorize与showUser单独调用一个即可
                    wx.showUser(null);
                }
                break;
            case R.id.item03_ll:
                // Same rule as WeChat: only a qqid of "false" starts the QQ flow.
                if (userConfigVo != null && userConfigVo.qqid.equals("false")) {
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                            if (action == Platform.ACTION_USER_INFOR) {
                                PlatformDb qqDb = platform.getDb();
                                paramsMapOther.clear();
                                paramsMapOther.put("user_id", Constant.geUserInfoVo.user_id);
                                paramsMapOther.put("qqid", qqDb.getUserId());
                                paramsMapOther.put("nick_name", qqDb.getUserName());
                                paramsMapOther.put("headimgurl", qqDb.getUserIcon());
                                Message message = new Message();
                                // what=0 sends the handler down the QQ branch; every other value
                                // goes to WeChat.
                                message.what = 0;
                                mHandler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int action, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(Platform platform, int action) {

                        }
                    });
                    //authorize与showUser单独调用一个即可
                    qq.showUser(null);
                }
                break;
            case R.id.item04_ll:
                // 配置尚未加载完成时不处理
                if (userConfigVo == null) {
                    return;
                }
                if (TextUtils.isEmpty(userConfigVo.phone)) {
                    ToastUtils.showToast(this, "请先绑定手机");
                    return;
                }
                // By this point userConfigVo is known to be non-null. The title extra picks the
                // set or change wording, and the phone passed on comes from Constant.geUserMeVo,
                // not from the loaded settings.
                if (userConfigVo != null && userConfigVo.pay_pwd.equals("false")) {
                    startActivity(new Intent(AccountSettingActivity.this, PasswordActivity.class)
                            .putExtra("STRING_EXTRA", "交易密码设置").putExtra("type_intent", Constant.geUserMeVo.phone));
                } else {
                    startActivity(new Intent(AccountSettingActivity.this, PasswordActivity.class)
                            .putExtra("STRING_EXTRA", "交易密码修改").putExtra("type_intent", Constant.geUserMeVo.phone));
                }
                break;
            case R.id.item05_ll:
                // 配置尚未加载完成时不处理
                if (userConfigVo == null) {
                    return;
                }
                if (TextUtils.isEmpty(userConfigVo.phone)) {
                    ToastUtils.showToast(this, "请先绑定手机");
                    return;
                }
                // Mirrors the trade-password branch but checks login_pwd and opens
                // LoginPasswordActivity.
                if (userConfigVo != null && userConfigVo.login_pwd.equals("false")) {
                    startActivity(new Intent(AccountSettingActivity.this, LoginPasswordActivity.class)
                            .putExtra("STRING_EXTRA", "登录密码设置").putExtra("type_intent", Constant.geUserMeVo.phone));
                } else {
                    startActivity(new Intent(AccountSettingActivity.this, LoginPasswordActivity.class)
                            .putExtra("STRING_EXTRA", "登录密码修改").putExtra("type_intent", Constant.geUserMeVo.phone));
                }

                break;
        }
    }

    /**
     * Created with no Looper argument while the activity is being built, so it runs handleMessage
     * on the main thread. This moves the bind calls off the ShareSDK callback thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                yimiBindUserQQ(paramsMapOther);
            } else {
                yimiBindUserWX(paramsMapOther);
            }

        }

    };
    /**
     * Shared by the WeChat and QQ listeners and read by mHandler; each callback refills it before
     * posting, so only the latest profile is sent.
     */
    HashMap<String, Object> paramsMapOther = new HashMap<>();

    /**
     * Set true once the auth page reports a successful launch, and reset when login fails or
     * finishes.
     */
    private boolean isOpenAuth = false;

    /**
     * 启动授权页
     */
    private void openLoginActivity() {
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {

            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // 返回码1000 拉起成功
                if (1000 == code) {
                    isOpenAuth = true;
                } else {
                    ToastUtils.showToast(AccountSettingActivity.this, "授权失败，关闭wifi，切换4G网络后重试");
                }

            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // 返回码1000 取号成功；用户从授权页返回（1011）或取号失败时不发绑定请求
                if (1000 != code) {
                    isOpenAuth = false;
                    if (1011 != code) {
                        ToastUtils.showToast(AccountSettingActivity.this, "授权失败，关闭wifi，切换4G网络后重试");
                    }
                    return;
                }
                // The timestamp is passed on but startResultActivity does not use it.
                long getTokenTime = System.currentTimeMillis();
                startResultActivity(code, result, getTokenTime);

            }

        });
    }

    private void startResultActivity(final int code, final String result, long getTokenTime) {
        // The result is parsed as JSON and only its "token" field is sent; the "" + concatenation
        // turns a missing token into the text "null".
        String loginToken = JSON.parseObject(result).getString("token");
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("loginToken", "" + loginToken);
        yimiBindUserPhone(paramsMap);
        // The auth page is closed and its listeners removed right after the bind request is
        // queued, without waiting for the server's reply.
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
        isOpenAuth = false;
    }

    /***
     * 手机号绑定
     * ****/
    private void yimiBindUserPhone(HashMap<String, Object> paramsMap) {
        //生成签名
        try {
            paramsMap.putAll(ToolUtil.createLinkString(this, paramsMap));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RetrofitUtil.createJsonRequest(paramsMap);

        Call<BaseHeader> call = NetworkRequest.getInstance(this).yimiBindUserPhone(body);
        call.enqueue(new ProgressRequestCallback<BaseHeader>(this) {
            @Override
            public void onResponseCallback(Call<BaseHeader> call,
                                           Response<BaseHeader> ret) {
                // An empty body ends silently; on code 200 the server's message is shown and the
                // settings are fetched again so item01 shows the new phone.
                if (ret.body() == null) {

                    return;
                }
                BaseHeader baseHeader = ret.body();
                if (baseHeader != null) {
                    if (baseHeader.code == 200) {
                        ToastUtils.showToast(AccountSettingActivity.this, baseHeader.message);
                        getData();
                    } else {
                        ToastUtils.showToast(AccountSettingActivity.this, baseHeader.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseHeader> call,
                                          Throwable t) {

            }

        });
    }

    /***
     * QQ绑定
     * ****/
    private void yimiBindUserQQ(HashMap<String, Object> paramsMap) {
        //生成签名
        try {
            paramsMap.putAll(ToolUtil.createLinkString(this, paramsMap));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RetrofitUtil.createJsonRequest(paramsMap);

        // Same signing, sending and refresh pattern as the phone bind, sent to the QQ bind
        // endpoint with the profile from paramsMapOther.
        Call<BaseHeader> call = NetworkRequest.getInstance(this).yimiBindUserQQ(body);
        call.enqueue(new ProgressRequestCallback<BaseHeader>(this) {
            @Override
            public void onResponseCallback(Call<BaseHeader> call,
                                           Response<BaseHeader> ret) {
                if (ret.body() == null) {

                    return;
                }
                BaseHeader baseHeader = ret.body();
                if (baseHeader != null) {
                    if (baseHeader.code == 200) {
                        ToastUtils.showToast(AccountSettingActivity.this, baseHeader.message);
                        getData();
                    } else {
                        ToastUtils.showToast(AccountSettingActivity.this, baseHeader.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseHeader> call,
                                          Throwable t) {

            }

        });
    }

    /***
     * 微信绑定
     * ****/
    private void yimiBindUserWX(HashMap<String, Object> paramsMap) {
        //生成签名
        try {
            paramsMap.putAll(ToolUtil.createLinkString(this, paramsMap));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RetrofitUtil.createJsonRequest(paramsMap);

        // Same pattern again for WeChat; a successful reply reloads the settings so item02
        // switches to the bound text.
        Call<BaseHeader> call = NetworkRequest.getInstance(this).yimiBindUserWX(body);
        call.enqueue(new ProgressRequestCallback<BaseHeader>(this) {
            @Override
            public void onResponseCallback(Call<BaseHeader> call,
                                           Response<BaseHeader> ret) {
                if (ret.body() == null) {

                    return;
                }
                BaseHeader baseHeader = ret.body();
                if (baseHeader != null) {
                    if (baseHeader.code == 200) {
                        ToastUtils.showToast(AccountSettingActivity.this, baseHeader.message);
                        getData();
                    } else {
                        ToastUtils.showToast(AccountSettingActivity.this, baseHeader.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseHeader> call,
                                          Throwable t) {

            }

        });
    }

    /**
     * Stores the settings for the click handlers and then renders each row. Every flag is compared
     * with the string "false": for example, a pay_pwd of "false" gives "未设置" in c_979797, and any
     * other value gives "已设置" in c_414141.
     */
    private void setDataView(UserConfigVo userConfigVo) {
        if (userConfigVo != null) {
            this.userConfigVo = userConfigVo;
            // The phone row checks for emptiness rather than "false", and it shows the number
            // itself once bound.
            if (TextUtils.isEmpty(userConfigVo.phone)) {
                item01_tv.setText("手机号未绑定");
                item01_tv.setTextColor(ContextCompat.getColor(this, R.color.c_979797));

            } else {
                item01_tv.setText(userConfigVo.phone);
                item01_tv.setTextColor(ContextCompat.getColor(this, R.color.c_414141));
            }
            if (userConfigVo.wxid.equals("false")) {
                item02_tv.setText("微信账号未绑定");
                item02_tv.setTextColor(ContextCompat.getColor(this, R.color.c_979797));
            } else {
                item02_tv.setText("已绑定");
                item02_tv.setTextColor(ContextCompat.getColor(this, R.color.c_414141));

            }
            if (userConfigVo.qqid.equals("false")) {
                item03_tv.setText("QQ账号未绑定");
                item03_tv.setTextColor(ContextCompat.getColor(this, R.color.c_979797));
            } else {
                item03_tv.setText("已绑定");
                item03_tv.setTextColor(ContextCompat.getColor(this, R.color.c_414141));

            }
            if (userConfigVo.pay_pwd.equals("false")) {
                item04_tv.setText("未设置");
                item04_tv.setTextColor(ContextCompat.getColor(this, R.color.c_979797));
            } else {
                item04_tv.setText("已设置");
                item04_tv.setTextColor(ContextCompat.getColor(this, R.color.c_414141));

            }
            if (userConfigVo.login_pwd.equals("false")) {
                item05_tv.setText("未设置");
                item05_tv.setTextColor(ContextCompat.getColor(this, R.color.c_979797));
            } else {
                item05_tv.setText("已设置");
                item05_tv.setTextColor(ContextCompat.getColor(this, R.color.c_414141));

            }
        }
    }

    /***
     * 个人账号安全设置
     * ****/
    private void yimiUserConfig(HashMap<String, Object> paramsMap) {
        //生成签名
        try {
            // The signature entries are merged into the map that holds user_id, and the same map
            // becomes the JSON body.
            paramsMap.putAll(ToolUtil.createLinkString(this, paramsMap));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RetrofitUtil.createJsonRequest(paramsMap);

        Call<BaseObjectType<UserConfigVo>> call = NetworkRequest.getInstance(this).yimiUserConfig(body);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<UserConfigVo>>(this) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<UserConfigVo>> call,
                                           Response<BaseObjectType<UserConfigVo>> ret) {
                if (ret.body() == null) {

                    return;
                }
                BaseObjectType<UserConfigVo> baseHeader = ret.body();
                if (baseHeader != null) {
                    // Only code 200 updates userConfigVo and the rows; any other code shows a
                    // toast and leaves the previous state in place.
                    if (baseHeader.code == 200) {
                        setDataView(baseHeader.result);
                    } else {
                        ToastUtils.showToast(AccountSettingActivity.this, baseHeader.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<UserConfigVo>> call,
                                          Throwable t) {

            }

        });
    }
}
