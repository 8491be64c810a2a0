/*
 * Second step of a QQ or WeChat sign-in: the user enters a phone number and an SMS code, and both
 * go to the login endpoint. Sending a code goes through a captcha dialog: onDialogClick calls
 * sendSmsCode, and a successful send starts a 60-second countdown that blocks more sends by
 * clearing isSend. Login puts the phone and code into the shared Constant.paramsMapOther, which
 * userLoginWX or userLoginQQ then signs and posts, chosen by the "type" field. On success the user
 * object is stored in Constant and in SharedPreferences, and MainActivity replaces this screen.
 */
package com.norbetro.mallshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
import com.norbetro.mallshop.utils.SharedPreferenceUtil;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 第三方登陆进来输入手机号页面
 * //0  微信  1 QQ
 */
public class QQORWECHATActivity extends BaseActivity implements View.OnClickListener, UchatCommDialog.OnDialogClickListener {

    /**
     * Set to the latest instance in onCreate and cleared in its onDestroy.
     */
    public static QQORWECHATActivity loginActivity;
    private ClearWriteEditText cet_login_phone, cet_login_code;
    private ImageView image_iv_mima;

    /**
     * Read from the "type_intent" extra and 0 by default; 0 calls the WeChat endpoint, and any
     * other value calls the QQ endpoint.
     */
    private int type = 0;

    @Override
    protected boolean isUseBlackFontWithStatusBar() {
        return true;
    }

    private boolean isBiYan = true;
    private boolean isAgreed = false;
    private ClearWriteEditText cet_login_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
        type =  getIntent().getIntExtra("type_intent", 0);
        // Overwritten by each new instance; onDestroy clears it only if it still points to this
        // one.
        loginActivity = this;
        initView();
    }
    private LinearLayout pwdShow;
    private ImageView isSelectView;
    private void initView() {
        isSelectView = findViewById(R.id.isSelectView);
        pwdShow = findViewById(R.id.pwdShow);
        cet_login_phone = findViewById(R.id.cet_login_phone);
        cet_login_code = findViewById(R.id.cet_login_code);
        cet_login_pwd = findViewById(R.id.cet_login_pwd);
        cet_login_pwd2 = findViewById(R.id.cet_login_pwd2);
        send_code_view = findViewById(R.id.send_code_view);

        // The password row stays hidden, because this screen only asks for the phone and the SMS
        // code.
        pwdShow.setVisibility(View.GONE);

        findViewById(R.id.btn_login_commit).setOnClickListener(this);
        findViewById(R.id.backIview).setOnClickListener(this);
        findViewById(R.id.xieyi_tv01).setOnClickListener(this);
        findViewById(R.id.xieyi_tv02).setOnClickListener(this);
        findViewById(R.id.isSelectView).setOnClickListener(this);
        send_code_view.setOnClickListener(this);
    }

    private ClearWriteEditText cet_login_pwd2;

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private TextView send_code_view;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIview:
                finish();
                break;
            case R.id.isSelectView:
                // isAgreed tracks agreement acceptance. It starts false and login is refused until it
                // is toggled on.
                if (isAgreed) {
                    isAgreed = false;
                    isSelectView.setImageResource(R.drawable.yxz_no);
                } else {
                    isAgreed = true;
                    isSelectView.setImageResource(R.drawable.yxz);
                }
                break;
            case R.id.btn_login_commit:
                String phone = cet_login_phone.getText().toString();
                String code = cet_login_code.getText().toString();
                // TextUtils.isEmpty does not trim, so input made only of spaces passes this check.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("请填写完整");
                    return;
                }
                if (isAgreed) {
                    // Writes into the shared static map, so the request also carries any entries
                    // already there. The login methods then add their signing entries to this same
                    // map.
                    Constant.paramsMapOther.put("phone",phone);
                    Constant.paramsMapOther.put("code",code);
                    if(type == 0){
                        userLoginWX(Constant.paramsMapOther);
                    }else{
                        userLoginQQ(Constant.paramsMapOther);
                    }
                } else {
                    ToastUtils.showToast("请同意相关协议");
                }
                break;
            case R.id.xieyi_tv01:
                // An empty title is passed; WebViewActivity receives the title and the URL as
                // extras.
                toWeb("", "http://app.mallshop.example/index.php?control=article_show&action=index&article_id=2");
                break;
            case R.id.xieyi_tv02:
                toWeb("", "http://app.mallshop.example/index.php?control=article_show&action=index&article_id=1");
                break;
            case R.id.send_code_view:
                // isSend is false while the countdown runs, so taps during those 60 seconds do
                // nothing.
                if (isSend) {
                    if (TextUtils.isEmpty(cet_login_phone.getText().toString())) {
                        ToastUtils.showToast("手机号不能为空");
                        return;
                    }
                    // The captcha dialog reports back through onDialogClick on this activity.
                    UchatCommDialog tipCommonDialog = new UchatCommDialog(this, this);
                    tipCommonDialog.show();
                }
                break;
            default:
        }

    }

    private void toWeb(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void clearAllFragmentExistBeforeCreate() {

    }

    @Override
    public boolean isObserveLogout() {
        return false;
    }

    // 开启定时任务
    private CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division comes before rounding; for example, 59400 ms left gives 59, shown
            // as "59s".
            int miao = Math.round(millisUntilFinished / 1000);
            isSend = false;
            send_code_view.setText(miao + "s");

        }

        @Override
        public void onFinish() {
            isSend = true;
            send_code_view.setText("获取验证码");
        }
    };
    private boolean isSend = true;

    public void startCodeCountDown() {
        // Cancelling first means a second successful send restarts the countdown from 60 instead
        // of running two timers.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开页面时停止倒计时，并放开静态引用
        countDownTimer.cancel();
        // The check stops an older instance that is destroyed late from clearing the reference
        // held by a newer one.
        if (loginActivity == this) {
            loginActivity = null;
        }
    }

    @Override
    public void onDialogClick(boolean isConfirm, String captcha_key, String captcha) {
        // A cancelled dialog sends nothing and leaves the countdown as it is.
        if (isConfirm) {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("mobile", cet_login_phone.getText().toString().trim());
            paramsMap.put("captcha_key", captcha_key);
            paramsMap.put("captcha", captcha);
            paramsMap.put("type", 1);
            sendSmsCode(paramsMap);
        }
    }

    public void sendSmsCode(HashMap<String, Object> paramsMap) {
        try {
            // Entries returned by createLinkString are merged into the same map before it is
            // serialized. If that call throws, the request is still sent without them.
            paramsMap.putAll(ToolUtil.createLinkString(mContext, paramsMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
        NetworkRequest.getInstance(this).sendSmsCode(requestBody).enqueue(new ProgressRequestCallback<BaseHeader>(this, getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                // A missing body is ignored silently; the countdown does not start and no message
                // is shown.
                if (response.body() == null)
                    return;
                BaseHeader commonResultType = response.body();
                if (commonResultType != null) {
                    // Only server code 200 starts the countdown; any other code shows the server's
                    // message, and sending stays possible.
                    if (commonResultType.code == 200) {
                        startCodeCountDown();
                    } else {
                        ToastUtils.showToast(commonResultType.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

            }
        });
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen, so Back from the main screen does not return to it.
        finish();
    }

    /**
     * Same flow as userLoginWX except for the endpoint; both write the result to the same global
     * and the same preference key.
     */
    public void userLoginQQ(HashMap<String, Object> paramsMap) {
        try {
            paramsMap.putAll(ToolUtil.createLinkString(mContext, paramsMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
        NetworkRequest.getInstance(this).userLoginQQ(requestBody).enqueue(new ProgressRequestCallback<BaseObjectType<GeUserInfoVo>>(this, getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<GeUserInfoVo>> call, Response<BaseObjectType<GeUserInfoVo>> response) {
                if (response.body() == null)
                    return;
                BaseObjectType<GeUserInfoVo> commonResultType = response.body();
                if (commonResultType.code == 200) {
                    // Keeps the user both in memory and under the "lmsj_user" key, so the session
                    // outlives this process.
                    Constant.geUserInfoVo = commonResultType.result;
                    SharedPreferenceUtil.saveObject("lmsj_user", Constant.geUserInfoVo);
                    toMain();
                } else {
                    ToastUtils.showToast(commonResultType.message);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<GeUserInfoVo>> call, Throwable t) {


            }
        });
    }


    public void userLoginWX(HashMap<String, Object> paramsMap) {
        try {
            paramsMap.putAll(ToolUtil.createLinkString(mContext, paramsMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(paramsMap);
        NetworkRequest.getInstance(this).userLoginWX(requestBody).enqueue(new ProgressRequestCallback<BaseObjectType<GeUserInfoVo>>(this, getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<GeUserInfoVo>> call, Response<BaseObjectType<GeUserInfoVo>> response) {
                if (response.body() == null)
                    return;
                // Unlike sendSmsCode, this does not check for a null body a second time, because
                // the line above already returned in that case.
                BaseObjectType<GeUserInfoVo> commonResultType = response.body();
                if (commonResultType.code == 200) {
                    Constant.geUserInfoVo = commonResultType.result;
                    SharedPreferenceUtil.saveObject("lmsj_user", Constant.geUserInfoVo);
                    toMain();
                } else {
                    ToastUtils.showToast(commonResultType.message);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<GeUserInfoVo>> call, Throwable t) {


            }
        });
    }
}
