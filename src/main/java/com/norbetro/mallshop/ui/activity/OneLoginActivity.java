/*
 * Runs the login screen, offering carrier one-key login, SMS-code login, and QQ or WeChat login
 * through ShareSDK. Every path ends in one of the NetworkRequest calls (userLogin, userLoginPWD or
 * userLoginQQ). Each signs its parameter map with ToolUtil, posts it as JSON, and on code 200
 * stores the user in Constant.geUserInfoVo and under "lmsj_user" before opening MainActivity.
 * One-key login runs openLoginActivity, whose listener hands the SDK result to
 * startResultActivity. Third-party login fills paramsMapOther in onComplete, then posts a message
 * to mHandler, which sends the login request from the main thread. The isAgrees flag gates the
 * SMS, QQ and WeChat paths, and isSend plus countDownTimer throttle SMS requests.
 */
package com.norbetro.mallshop.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.UchatCommDialog;
import com.norbetro.mallshop.model.GeUserInfoVo;
import com.norbetro.mallshop.network.BaseHeader;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.BaseActivity;
import com.norbetro.mallshop.ui.widget.ClearWriteEditText;
import com.norbetro.mallshop.utils.AbScreenUtils;
import com.norbetro.mallshop.utils.ConfigUtils;
import com.norbetro.mallshop.utils.OnMultiClickUtils;
import com.norbetro.mallshop.utils.SharedPreferenceUtil;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 一键登录、验证码登录及第三方登录页面
 */
public class OneLoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, UchatCommDialog.OnDialogClickListener {

    private static final String LOGIN_CODE = "login_code";
    private static final String LOGIN_CONTENT = "login_content";
    private static final String LOGIN_OPERATOR = "login_operator";
    private static final int CENTER_ID = 1000;

    /**
     * Static, so one bundle is shared by every instance of this activity; onResume passes it to
     * initLoginResult whenever it is non-null.
     */
    private static Bundle savedLoginState = new Bundle();
    /**
     * Default for getInt when LOGIN_CODE is absent, so any other value means a result code was
     * stored in the bundle.
     */
    private static final int LOGIN_CODE_UNSET = -1562;
    private boolean autoFinish = true;
    private static final String TAG = "MainActivity";

    private AlertDialog alertDialog;
    private ImageView is_agree_iv;
    private boolean isAgrees = false;
    private ClearWriteEditText cet_login_phone;
    private ClearWriteEditText cet_login_code;
    private ClearWriteEditText cet_login_pwd;
    private LinearLayout btn_login;
    private TextView send_code_view;
    /**
     * Request code for the READ_PHONE_STATE request, used by both the direct request and the one
     * issued from the explanation dialog.
     */
    private int MY_READ_PHONE_STATE = 0;
    private boolean isOpenAuth = false;//是否拉起运营商授权页
    /**
     * Selects the third-party platform: set to 0 for WeChat and 1 for QQ in onClick, read in
     * onComplete to choose the parameter keys, and forwarded as "type_intent" when the account
     * does not exist yet.
     */
    private int type = 0;
    /**
     * True when a new SMS code may be requested; the countdown clears it on each tick and sets it
     * again on finish, and the send_code_view click returns early while it is false.
     */
    private boolean isSend = true;
    /**
     * Sixty-second countdown that ticks once per second and shows the remaining seconds on
     * send_code_view.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The long division truncates before Math.round, so 58,999 ms shows as "58s".
            int seconds = Math.round(millisUntilFinished / 1000);
            isSend = false;
            send_code_view.setText(seconds + "s");
        }

        @Override
        public void onFinish() {
            isSend = true;
            // Restores the button label once the 60 s are up, together with isSend, so a new code
            // can be requested.
            send_code_view.setText("获取验证码");
        }
    };

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected boolean isUseBlackFontWithStatusBar() {
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Asks for both location permissions only when neither fine nor coarse is granted, using
        // request code 1, which is separate from MY_READ_PHONE_STATE.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }

        // The phone-state check comes after the location request. When the permission is already
        // granted, it also triggers the SDK's pre-fetch of the phone number.
        requestPermission(Manifest.permission.READ_PHONE_STATE);

        initView();
        AbScreenUtils.hideBottomUIMenu(OneLoginActivity.this);
    }


    /**
     * Shows a non-cancelable notice whose only button issues the runtime request for the given
     * permission, so the request happens only after the user confirms.
     */
    private void startRunnable(final String mPermission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(OneLoginActivity.this);
        builder.setTitle("提示");
        builder.setMessage("将会有一些权限需要被授予");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(OneLoginActivity.this, new String[]{mPermission}, MY_READ_PHONE_STATE);
            }
        });
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * Without the permission, one manufacturer gets an explanation dialog before the system
     * prompt, and every other device is asked directly. With the permission, the one-key SDK
     * pre-fetches the phone info, and its result callback is left empty.
     */
    private void requestPermission(final String mPermission) {
        if (ContextCompat.checkSelfPermission(this, mPermission) != PackageManager.PERMISSION_GRANTED) {
            if ("OPPO".equals(Build.MANUFACTURER)) {
                startRunnable(mPermission);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{mPermission}, MY_READ_PHONE_STATE);
            }
        } else {
            //有权限， 调用SDK获取本机号码的接口
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                }
            });//注册获取本机号码的回调监听
        }
    }

    /**
     * Binds the input fields and routes every clickable view to onClick, which dispatches on the
     * view id.
     */
    private void initView() {
        is_agree_iv = (ImageView) findViewById(R.id.is_agree_iv);
        cet_login_phone = findViewById(R.id.cet_login_phone);
        cet_login_code = findViewById(R.id.cet_login_code);
        cet_login_pwd = findViewById(R.id.cet_login_pwd);
        btn_login = (LinearLayout) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        findViewById(R.id.getPwdView).setOnClickListener(this);
        findViewById(R.id.loginWX).setOnClickListener(this);
        findViewById(R.id.loginQQ).setOnClickListener(this);
        findViewById(R.id.xieyi_tv01).setOnClickListener(this);
        findViewById(R.id.xieyi_tv02).setOnClickListener(this);
        findViewById(R.id.xieyi_tv03).setOnClickListener(this);
        findViewById(R.id.registerView).setOnClickListener(this);
        findViewById(R.id.btn_login_commit).setOnClickListener(this);
        findViewById(R.id.btn_wx_commit).setOnClickListener(this);
        send_code_view = findViewById(R.id.send_code_view);
        send_code_view.setOnClickListener(this);
        is_agree_iv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the shared static bundle on every resume, not only on first creation.
        if (savedLoginState != null) {
            initLoginResult(savedLoginState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to an existing instance can carry a login result in its extras,
        // which is read the same way as the saved bundle.
        if (intent.getExtras() != null) {
            initLoginResult(intent.getExtras());
        }
    }

    //初始化预登录和一键登录结果的数据
    private void initLoginResult(Bundle saveInstanceState) {
        // Content and operator are read only when a code was stored, so a bundle without
        // LOGIN_CODE is ignored.
        int code = saveInstanceState.getInt(LOGIN_CODE, LOGIN_CODE_UNSET);
        if (code != LOGIN_CODE_UNSET) {
            String content = saveInstanceState.getString(LOGIN_CONTENT);
            String operator = saveInstanceState.getString(LOGIN_OPERATOR);
        }
    }

    /**
     * 打开登录授权页
     */
    private void openLoginActivity() {
        // Registers two listeners. The first reports whether the authorization page opened (1000
        // means success). The second reports what the user did on that page.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                if (1000 == code) {//拉起授权页成功
                    isOpenAuth = true;
                    Log.e("VVV", "拉起授权页成功： _code==" + code + "   _result==" + result);
                } else {//拉起授权页失败
                    Log.e("VVV", "拉起授权页失败： _code==" + code + "   _result==" + result);
                    ToastUtils.showToast("授权失败，关闭wifi，切换4G网络后重试");
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // A 1011 (user went back) only resets isOpenAuth and does not call
                // startResultActivity, so the SDK page is neither finished nor are its listeners
                // removed here.
                if (1011 == code) {//用户从授权页返回
                    AnimationUtils.loadAnimation(OneLoginActivity.this, R.anim.shanyan_demo_fade_in_anim);
                    isOpenAuth = false;
                    Log.e("VVV", "用户点击授权页返回： _code==" + code + "   _result==" + result);
                } else {
                    if (1000 == code) {//点击登录按钮登录获取token成功的回调
                        Log.e("VVV", "用户点击登录获取token成功： _code==" + code);
                    } else {//点击登录按钮登录获取token失败的回调
                        Log.e("VVV", "用户点击登录获取token失败： _code==" + code + "   _result==" + result);
                    }
                    long time = System.currentTimeMillis();
                    // Every result except 1011 goes to startResultActivity, successful token or
                    // not.
                    startResultActivity(code, result, time);
                }
            }
        });
    }

    /**
     * The time argument is accepted but not read in this method.
     */
    private void startResultActivity(int code, String result, long time) {
        // 只有 1000 的结果带 token，失败时不登录
        if (1000 == code) {
            // fastjson reads the "token" field from the JSON result. Appending "" turns a missing
            // token into the text "null" instead of a null value in the map.
            String token = JSON.parseObject(result).getString("token");

            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("loginToken", token + "");

            userLogin(paramsMap);
        } else {
            ToastUtils.showToast("授权失败，关闭wifi，切换4G网络后重试");
        }

        // Runs after both outcomes: it closes the authorization page and drops all SDK listeners,
        // so the next openLoginActivity call registers fresh ones.
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
        isOpenAuth = false;
    }

    public void startCodeCountDown() {
        // Cancelling first makes a repeated call restart the countdown from the full 60 seconds.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    public void onDialogClick(boolean isConfirm, String captchaKey, String captcha) {
        if (isConfirm) {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("mobile", cet_login_phone.getText().toString().trim());
            paramsMap.put("captcha_key", captchaKey);
            paramsMap.put("captcha", captcha);
            sendSmsCode(paramsMap);
        }
    }

    /**
     * Requests an SMS code. Only a body with code 200 starts the countdown; other codes show the
     * server message, and a null body or a network failure does nothing.
     */
    public void sendSmsCode(HashMap<String, Object> data) {
        try {
            // Adds the entries ToolUtil.createLinkString computes from the map into the same map.
            // If that throws, the trace is printed and the request is still sent without them.
            data.putAll(ToolUtil.createLinkString(mContext, data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(data);
        NetworkRequest.getInstance(OneLoginActivity.this)
                .sendSmsCode(body)
                .enqueue(new ProgressRequestCallback<BaseHeader>(OneLoginActivity.this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseHeader baseHeader = response.body();
                        if (baseHeader != null) {
                            // The countdown starts only after the server accepts the request, so a
                            // rejected request leaves isSend true and the button usable.
                            if (baseHeader.code == 200) {
                                startCodeCountDown();
                            } else {
                                ToastUtils.showToast(baseHeader.message);
                            }
                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseHeader> call, Throwable t) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Repeated clicks are filtered by OnMultiClickUtils; when it returns false the
                // click is dropped before any SDK call.
                if (!OnMultiClickUtils.isMultiClickClick(getApplicationContext())) {
                    return;
                }

                // The portrait and landscape UI configs are applied before each open, because
                // openLoginActivity shows the page using the current theme config.
                OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(OneLoginActivity.this), ConfigUtils.getCJSLandscapeUiConfig(OneLoginActivity.this));
                openLoginActivity();
                break;
            case R.id.is_agree_iv:
                // Toggles the agreement flag and swaps the checkbox image to match, so the image
                // always mirrors isAgrees.
                if (!isAgrees) {
                    isAgrees = true;
                    is_agree_iv.setImageResource(R.mipmap.bw_danxiangxuanze_con_px);
                } else {
                    isAgrees = false;
                    is_agree_iv.setImageResource(R.mipmap.bw_danxiangxuanze_con_nx);
                }
                break;
            case R.id.btn_login_commit:
                if (isAgrees) {
                    String phone = cet_login_phone.getText().toString();
                    String smsCode = cet_login_code.getText().toString();

                    // The emptiness checks run in order, so an empty phone number is reported
                    // before an empty code.
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showToast("手机号码不能为空");
                        return;
                    }

                    if (TextUtils.isEmpty(smsCode)) {
                        ToastUtils.showToast("验证码不能为空");
                        return;
                    }

                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("mobile", phone);
                    paramsMap.put("code", smsCode);
                    userLoginPWD(paramsMap);
                } else {
                    ToastUtils.showToast("请先阅读并同意");
                }
                break;
            case R.id.send_code_view:
                // Clicks during the countdown are ignored, and the captcha dialog opens only once
                // a phone number is entered. The dialog calls back onDialogClick on this activity.
                if (!isSend) {
                    return;
                }

                String phone = cet_login_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("手机号不能为空");
                    return;
                }

                UchatCommDialog dialog = new UchatCommDialog(OneLoginActivity.this, OneLoginActivity.this);
                dialog.show();
                break;
            case R.id.xieyi_tv01:
                toWeb("", "http://app.shop.example/index.php?control=article_show&action=index&article_id=2");
                break;
            case R.id.xieyi_tv02:
                toWeb("", "http://app.shop.example/index.php?control=article_show&action=index&article_id=1");
                break;
            case R.id.xieyi_tv03:
                toWeb("", "http://app.shop.example/index.php?control=article_show&action=index&article_id=4");
                break;
            case R.id.registerView:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.loginQQ:
                if (!isAgrees) {
                    ToastUtils.showToast("请先阅读并同意");
                    break;
                }
                // type is set before showUser, because onComplete reads it to decide which
                // parameter keys to send.
                type = 1;
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(this); // 设置授权事件回调
                // showUser(null) starts authorization and fetches the user profile. The outcome
                // arrives through onComplete, onError or onCancel on this activity.
                qq.showUser(null);
                break;
            case R.id.getPwdView:
                startActivity(new Intent(this, LoginGetPwd2Activity.class));
                break;
            case R.id.btn_wx_commit:
                if (isAgrees) {
                    type = 0;
                    Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                    wx.setPlatformActionListener(this); // 设置授权事件回调
                    wx.showUser(null);
                } else {
                    ToastUtils.showToast("请先阅读并同意");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens WebViewActivity with a title and a URL passed as "title" and "url" extras; the
     * agreement links pass an empty title.
     */
    private void toWeb(String s, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", s);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Dismisses any dialog it already shows before creating a new one, so at most one loading
     * dialog is tracked in alertDialog.
     */
    public void showLoadingDialog() {
        dismissLoadingDialog();
        alertDialog = new AlertDialog.Builder(OneLoginActivity.this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(false);//不可取消
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back and search keys, so the dialog can only be closed by
                // dismissLoadingDialog.
                if (keyCode == KeyEvent.KEYCODE_SEARCH
                        || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        alertDialog.show();
        // The layout is set after show(), because AlertDialog installs its own content when first
        // shown and would replace a view set earlier.
        alertDialog.setContentView(R.layout.loading_alert);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissLoadingDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Converts dp to pixels with rounding to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     * If the resources lookup throws, the dp value is returned unscaled.
     */
    private int dp2Pix(Context context, float dp) {
        try {
            float density = context.getResources().getDisplayMetrics().density;
            return (int) (dp * density + 0.5F);
        } catch (Exception e) {
            return (int) (dp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from writing to send_code_view after the
        // activity is gone.
        countDownTimer.cancel();
        dismissLoadingDialog();
    }

    /**
     * Sends the one-key login token. On code 200 it stores and persists the user, then leaves for
     * MainActivity; other codes show the server message.
     */
    public void userLogin(HashMap<String, Object> data) {
        try {
            data.putAll(ToolUtil.createLinkString(mContext, data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(data);
        NetworkRequest.getInstance(OneLoginActivity.this)
                .userLogin(body)
                .enqueue(new ProgressRequestCallback<BaseObjectType<GeUserInfoVo>>(OneLoginActivity.this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<GeUserInfoVo>> call, Response<BaseObjectType<GeUserInfoVo>> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<GeUserInfoVo> baseHeader = response.body();
                        if (baseHeader.code == 200) {
                            Constant.geUserInfoVo = baseHeader.result;
                            // userLogin, userLoginPWD and userLoginQQ all persist the user under
                            // the key "lmsj_user".
                            SharedPreferenceUtil.saveObject("lmsj_user", Constant.geUserInfoVo);

                            toMain();
                        } else {
                            ToastUtils.showToast(baseHeader.message);
                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseObjectType<GeUserInfoVo>> call, Throwable t) {
                    }
                });
    }

    /**
     * Sends the third-party identity. On code 200, an existing account logs in like the other
     * paths; otherwise the identity is handed to QQORWECHATActivity to finish the account setup.
     */
    public void userLoginQQ(HashMap<String, Object> data) {
        try {
            data.putAll(ToolUtil.createLinkString(mContext, data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(data);
        NetworkRequest.getInstance(OneLoginActivity.this)
                .userLoginQQORWEICHAT(body)
                .enqueue(new ProgressRequestCallback<BaseObjectType<GeUserInfoVo>>(OneLoginActivity.this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<GeUserInfoVo>> call, Response<BaseObjectType<GeUserInfoVo>> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<GeUserInfoVo> baseHeader = response.body();
                        if (baseHeader.code == 200) {
                            if (baseHeader.result.exists) {
                                Constant.geUserInfoVo = baseHeader.result;
                                SharedPreferenceUtil.saveObject("lmsj_user", Constant.geUserInfoVo);
                                toMain();
                            } else {
                                // Copies the identity into the shared Constant map for the next
                                // screen. userLoginQQ receives paramsMapOther itself, so the copy
                                // also holds whatever entries the signing step added.
                                Constant.paramsMapOther.clear();
                                Constant.paramsMapOther.putAll(paramsMapOther);

                                Intent intent = new Intent(OneLoginActivity.this, QQORWECHATActivity.class);
                                // Tells the next screen which platform the identity came from: 0
                                // for WeChat, 1 for QQ.
                                intent.putExtra("type_intent", type);
                                startActivity(intent);
                            }
                        } else {
                            ToastUtils.showToast(baseHeader.message);
                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseObjectType<GeUserInfoVo>> call, Throwable t) {
                    }
                });
    }

    /**
     * Sends the SMS-code login built in onClick, with "mobile" and "code" keys, and handles the
     * response the same way as userLogin.
     */
    public void userLoginPWD(HashMap<String, Object> data) {
        try {
            data.putAll(ToolUtil.createLinkString(mContext, data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(data);
        NetworkRequest.getInstance(OneLoginActivity.this)
                .userLoginPWD(body)
                .enqueue(new ProgressRequestCallback<BaseObjectType<GeUserInfoVo>>(OneLoginActivity.this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<GeUserInfoVo>> call, Response<BaseObjectType<GeUserInfoVo>> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<GeUserInfoVo> baseHeader = response.body();
                        if (baseHeader.code == 200) {
                            Constant.geUserInfoVo = baseHeader.result;
                            SharedPreferenceUtil.saveObject("lmsj_user", Constant.geUserInfoVo);

                            toMain();
                        } else {
                            ToastUtils.showToast(baseHeader.message);
                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseObjectType<GeUserInfoVo>> call, Throwable t) {
                    }
                });
    }

    /**
     * Finishes this activity after starting MainActivity, so back does not return to the login
     * screen.
     */
    private void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action is handled, because that is the action requested through
        // showUser.
        if (action == Platform.ACTION_USER_INFOR) {
            PlatformDb platDB = platform.getDb();//获取数平台数据DB
            Log.e("TAG", "hashMap--->" + hashMap.toString());

            // WeChat sends "wxid" from the callback map's "unionid" entry plus the platform user
            // id as "openid". QQ sends the platform user id as "qqid". Both add nickname and
            // avatar.
            if (type == 0) {
                paramsMapOther.clear();
                paramsMapOther.put("wxid", hashMap.get("unionid"));
                paramsMapOther.put("openid", platDB.getUserId());
                paramsMapOther.put("nick_name", platDB.getUserName());
                paramsMapOther.put("headimgurl", platDB.getUserIcon());

                // The message carries no data. The handler reads paramsMapOther, which must be
                // filled before the message is sent.
                Message message = new Message();
                mHandler.sendMessage(message);
            } else {
                paramsMapOther.clear();
                paramsMapOther.put("qqid", platDB.getUserId());
                paramsMapOther.put("nick_name", platDB.getUserName());
                paramsMapOther.put("headimgurl", platDB.getUserIcon());

                Message message = new Message();
                mHandler.sendMessage(message);
            }

            Log.e("TAG", "paramsMapOther--->" + paramsMapOther.toString());
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        PlatformDb platDB = platform.getDb();//获取数平台数据DB
        Log.e("TAG", "i--->" + action);
        Log.e("TAG", "hashMap--->" + platDB.toString());
        Log.e("TAG", "hashMap--->" + platDB.getPlatformNname());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        PlatformDb platDB = platform.getDb();//获取数平台数据DB
        Log.e("TAG", "hashMap--->" + platDB.toString());
        Log.e("TAG", "hashMap--->" + platDB.getPlatformNname());
    }

    /**
     * Shared between onComplete, which rebuilds it on each success, and mHandler, which sends it
     * to userLoginQQ.
     */
    HashMap<String, Object> paramsMapOther = new HashMap<>();
    // 第三方授权回调后在主线程发起登录
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            userLoginQQ(paramsMapOther);
        }
    };
}
