package com.norbetro.mallshop.ui.activity.my;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.UchatCommDialog;
import com.norbetro.mallshop.model.GeUserInfoVo;
import com.norbetro.mallshop.network.BaseHeader;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.MD5;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.widget.ClearWriteEditText;
import com.norbetro.mallshop.utils.SharedPreferenceUtil;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 登录密码设置/修改：标题取 STRING_EXTRA，手机号取 type_intent（绑定的手机）。
 * 先经图形验证码发短信验证码，再输入两遍新密码，通过 login/findWithPwd（手机号 + 短信验证码重设登录密码）提交，
 * 密码只发送 MD5。成功后保存服务器返回的用户信息并关闭本页。
 */
public class LoginPasswordActivity extends TextHeaderActivity implements UchatCommDialog.OnDialogClickListener {

    private TextView pwd_phone_tv;
    private ClearWriteEditText pwd_code_et;
    private ClearWriteEditText pwd_new_et;
    private ClearWriteEditText pwd_new2_et;
    private TextView pwd_send_code_tv;
    private String phone;
    private boolean isSend = true;

    /**
     * 60 秒内不能重发验证码
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            isSend = false;
            pwd_send_code_tv.setText(Math.round(millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            isSend = true;
            pwd_send_code_tv.setText("获取验证码");
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_password_layout);
    }

    @Override
    public void initTitleBar() {
        String title = getIntent().getStringExtra("STRING_EXTRA");
        initHeaderStyle(HeaderStyle.LEFT, TextUtils.isEmpty(title) ? "登录密码设置" : title);
    }

    @Override
    public void initView() {
        phone = getIntent().getStringExtra("type_intent");
        if (TextUtils.isEmpty(phone) && Constant.geUserMeVo != null) {
            phone = TextUtils.isEmpty(Constant.geUserMeVo.phone) ? Constant.geUserMeVo.mobile : Constant.geUserMeVo.phone;
        }
        pwd_phone_tv = (TextView) findViewById(R.id.pwd_phone_tv);
        pwd_code_et = (ClearWriteEditText) findViewById(R.id.pwd_code_et);
        pwd_new_et = (ClearWriteEditText) findViewById(R.id.pwd_new_et);
        pwd_new2_et = (ClearWriteEditText) findViewById(R.id.pwd_new2_et);
        pwd_send_code_tv = (TextView) findViewById(R.id.pwd_send_code_tv);
        pwd_phone_tv.setText(phone);
        pwd_new_et.setHint("请输入新的登录密码");
        pwd_new2_et.setHint("请再次输入新的登录密码");
        pwd_send_code_tv.setOnClickListener(this);
        findViewById(R.id.pwd_commit_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pwd_send_code_tv:
                if (!isSend) {
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请先绑定手机");
                    return;
                }
                new UchatCommDialog(this, this).show();
                break;
            case R.id.pwd_commit_tv:
                String code = pwd_code_et.getText().toString();
                String pwd = pwd_new_et.getText().toString();
                String pwd2 = pwd_new2_et.getText().toString();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
                    ToastUtils.showToast("请填写完整");
                    return;
                }
                if (!pwd.equals(pwd2)) {
                    ToastUtils.showToast("两次密码不一致");
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("phone", phone);
                map.put("code", code);
                map.put("login_pwd", MD5.encode(pwd));
                updateLoginPassword(map);
                break;
        }
    }

    @Override
    public void onDialogClick(boolean isConfirm, String captchaKey, String captcha) {
        if (isConfirm) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("captcha_key", captchaKey);
            map.put("captcha", captcha);
            map.put("type", 2);
            sendSmsCode(map);
        }
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void sendSmsCode(HashMap<String, Object> map) {
        try {
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).sendSmsCode(requestBody).enqueue(new ProgressRequestCallback<BaseHeader>(this, getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                if (response.body() == null) {
                    return;
                }
                BaseHeader baseHeader = response.body();
                if (baseHeader.code == 200) {
                    countDownTimer.cancel();
                    countDownTimer.start();
                } else {
                    ToastUtils.showToast(baseHeader.message);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

            }
        });
    }

    private void updateLoginPassword(HashMap<String, Object> map) {
        try {
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).userRegisterYimi2(requestBody).enqueue(new ProgressRequestCallback<BaseObjectType<GeUserInfoVo>>(this, getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<GeUserInfoVo>> call, Response<BaseObjectType<GeUserInfoVo>> response) {
                if (response.body() == null) {
                    return;
                }
                BaseObjectType<GeUserInfoVo> baseVo = response.body();
                if (baseVo.code == 200) {
                    // 服务器返回的用户信息（可能带新的 token）替换本地保存的
                    if (baseVo.result != null) {
                        Constant.geUserInfoVo = baseVo.result;
                        SharedPreferenceUtil.saveObject("lmsj_user", Constant.geUserInfoVo);
                    }
                    ToastUtils.showToast(TextUtils.isEmpty(baseVo.message) ? "设置成功" : baseVo.message);
                    finish();
                } else {
                    ToastUtils.showToast(baseVo.message);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<GeUserInfoVo>> call, Throwable t) {

            }
        });
    }
}
