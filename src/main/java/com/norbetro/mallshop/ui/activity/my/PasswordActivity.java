/*
 * Drives a two-step form. First, the send-code button opens UchatCommDialog; its confirm callback
 * sends the phone and captcha to the SMS request, and a successful send starts a 60-second timer
 * that blocks resending. Second, the commit button checks the fields, hashes the new password with
 * MD5 and hands the map to submitPassword. defaultTitle, initPasswordInput, checkPassword,
 * passwordKey and submitPassword are the hooks a subclass overrides. The phone and the timer are
 * shared by both steps.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.UchatCommDialog;
import com.norbetro.mallshop.network.BaseHeader;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.MD5;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.widget.ClearWriteEditText;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 交易密码设置/修改：标题取 STRING_EXTRA，手机号取 type_intent（绑定的手机；支付弹框进入时不带，用个人资料里的手机号）。
 * 先经图形验证码发短信验证码，再输入两遍 6 位数字的新交易密码，通过 user/modifyUserInfo 提交
 * （user_id、phone、code 和 pay_pwd，pay_pwd 为密码的 MD5，与支付时发送的 pay_pwd 相同）。成功后关闭本页。
 * 登录密码页（LoginPasswordActivity）沿用本页，只改提示、提交的参数名和请求。
 */
public class PasswordActivity extends TextHeaderActivity implements UchatCommDialog.OnDialogClickListener {

    private TextView pwd_phone_tv;
    private ClearWriteEditText pwd_code_et;
    private ClearWriteEditText pwd_new_et;
    private ClearWriteEditText pwd_new2_et;
    private TextView pwd_send_code_tv;
    /**
     * Resolved once in initView, in this order: the type_intent extra, then the profile phone,
     * then the profile mobile. It can stay empty, and then both sending and submitting are
     * refused.
     */
    private String phone;
    /**
     * True while a code may be requested. The timer clears it on each tick and sets it again when
     * it finishes.
     */
    private boolean isSend = true;

    /**
     * 60 秒内不能重发验证码
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            isSend = false;
            // Shows whole seconds left, for example 59400 ms gives "59s".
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
        // An empty or missing STRING_EXTRA falls back to defaultTitle, which a subclass may
        // override.
        initHeaderStyle(HeaderStyle.LEFT, TextUtils.isEmpty(title) ? defaultTitle() : title);
    }

    /**
     * 没有带标题进入时的标题
     */
    protected String defaultTitle() {
        return "交易密码设置";
    }

    /**
     * 两个新密码输入框的提示和输入方式：交易密码为 6 位数字
     */
    protected void initPasswordInput(ClearWriteEditText newEt, ClearWriteEditText new2Et) {
        newEt.setHint("请输入6位数字交易密码");
        new2Et.setHint("请再次输入交易密码");
        // A numeric keypad with masked digits. The LengthFilter below stops typing at 6
        // characters.
        newEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new2Et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        newEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        new2Et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    /**
     * 新密码的格式检查，不符合时提示并返回 false
     */
    protected boolean checkPassword(String pwd) {
        // Rejects short entries and non-digits, such as "12345" or "12a456". The input filter
        // alone would still let fewer than 6 digits through.
        if (pwd.length() != 6 || !TextUtils.isDigitsOnly(pwd)) {
            ToastUtils.showToast("交易密码为6位数字");
            return false;
        }
        return true;
    }

    /**
     * 提交时新密码（MD5）的参数名
     */
    protected String passwordKey() {
        return "pay_pwd";
    }

    @Override
    public void initView() {
        phone = getIntent().getStringExtra("type_intent");
        // Used only when the extra is empty. Within the profile, phone is preferred over mobile.
        if (TextUtils.isEmpty(phone) && Constant.geUserMeVo != null) {
            phone = TextUtils.isEmpty(Constant.geUserMeVo.phone) ? Constant.geUserMeVo.mobile : Constant.geUserMeVo.phone;
        }
        pwd_phone_tv = (TextView) findViewById(R.id.pwd_phone_tv);
        pwd_code_et = (ClearWriteEditText) findViewById(R.id.pwd_code_et);
        pwd_new_et = (ClearWriteEditText) findViewById(R.id.pwd_new_et);
        pwd_new2_et = (ClearWriteEditText) findViewById(R.id.pwd_new2_et);
        pwd_send_code_tv = (TextView) findViewById(R.id.pwd_send_code_tv);
        pwd_phone_tv.setText(phone);
        // Called after the fields are bound, so the subclass hook can set hints and filters on
        // them.
        initPasswordInput(pwd_new_et, pwd_new2_et);
        pwd_send_code_tv.setOnClickListener(this);
        findViewById(R.id.pwd_commit_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pwd_send_code_tv:
                // Ignored while the countdown runs.
                if (!isSend) {
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请先绑定手机");
                    return;
                }
                // The SMS request waits for the captcha dialog, which reports back through
                // onDialogClick.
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
                // The format check runs before the match check, so a bad first entry is reported
                // even when the second one differs.
                if (!checkPassword(pwd)) {
                    return;
                }
                if (!pwd.equals(pwd2)) {
                    ToastUtils.showToast("两次密码不一致");
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("user_id", Constant.geUserInfoVo.user_id);
                map.put("phone", phone);
                map.put("code", code);
                // Only the MD5 of the password is sent, under the key the subclass chooses; the
                // plain text never goes into the map.
                map.put(passwordKey(), MD5.encode(pwd));
                submitPassword(map);
                break;
        }
    }

    @Override
    public void onDialogClick(boolean isConfirm, String captchaKey, String captcha) {
        // A cancelled dialog sends nothing. On confirm, type is fixed at 2 and sent along with the
        // phone and the captcha pair.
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
        // Cancelling stops pending ticks from writing to the button label after the page is
        // destroyed.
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
                    // Cancelling before starting restarts a full 60 seconds, even if a countdown
                    // is already running.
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

    /**
     * 提交新密码：user/modifyUserInfo，成功后关闭本页
     */
    protected void submitPassword(HashMap<String, Object> map) {
        // If ToolUtil.createLinkString throws, the stack trace is printed and the map is sent with
        // only the form entries.
        try {
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).yimiUserInfo(requestBody).enqueue(new ProgressRequestCallback<BaseHeader>(this, getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                if (response.body() == null) {
                    return;
                }
                BaseHeader baseHeader = response.body();
                if (baseHeader.code == 200) {
                    // Only code 200 closes the page, and the server's message is preferred over
                    // the default text.
                    ToastUtils.showToast(TextUtils.isEmpty(baseHeader.message) ? "设置成功" : baseHeader.message);
                    finish();
                } else {
                    ToastUtils.showToast(baseHeader.message);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

            }
        });
    }
}
