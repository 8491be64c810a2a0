/*
 * Runs a phone-verification form that collects a phone number, an SMS code and a password typed
 * twice, then submits them to the server. A code is requested in three steps: a tap on the send
 * view opens a captcha dialog, the dialog's confirm callback calls sendSmsCode, and a success
 * reply starts a 60-second countdown that blocks new requests through the shared isSend flag. The
 * submit button checks the fields and sends the MD5 hash of the password through userRegisterYimi.
 * A success reply stores the returned user globally and on disk, then toMain chooses the next
 * screen from that stored user.
 */
package com.norbetro.mallshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.norbetro.mallshop.sginutils.MD5;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.BaseActivity;
import com.norbetro.mallshop.ui.activity.my.YaoQingInputActivity;
import com.norbetro.mallshop.ui.widget.ClearWriteEditText;
import com.norbetro.mallshop.utils.SharedPreferenceUtil;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class LoginGetPwd2Activity extends BaseActivity implements View.OnClickListener ,UchatCommDialog.OnDialogClickListener{

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static LoginGetPwd2Activity loginActivity;
    /**
     * Input fields in form order: phone, SMS code, password and password confirmation.
     */
    private ClearWriteEditText cet_login_phone,cet_login_code,cet_login_pwd,cet_login_pwd2;
    private boolean isBiYan=true;
    private ImageView image_iv_mima;
    private TextView send_code_view;
    /**
     * True while a new SMS code may be requested; the countdown clears it on every tick and sets
     * it back when the countdown finishes.
     */
    private boolean isSend=true;
    /**
     * A single 60-second timer that ticks once per second and is reused for every request; it is
     * started only through startCodeCountDown.
     */
    private CountDownTimer countDownTimer=new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // 将毫秒转换成秒
            int seconds=Math.round(millisUntilFinished/1000);
            // Set on every tick, so any tap on the send view during the countdown is ignored by
            // onClick.
            isSend=false;
            send_code_view.setText(seconds +"s");
        }

        @Override
        public void onFinish() {
            isSend=true;
            send_code_view.setText("获取验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login2);
        // Static handle for other code; onDestroy clears it only while it still points to this
        // instance.
        loginActivity=this;
        initView();
    }

    private void initView() {
        cet_login_phone=(ClearWriteEditText) findViewById(R.id.cet_login_phone);
        cet_login_code=(ClearWriteEditText) findViewById(R.id.cet_login_code);
        cet_login_pwd=(ClearWriteEditText) findViewById(R.id.cet_login_pwd);
        cet_login_pwd2=(ClearWriteEditText) findViewById(R.id.cet_login_pwd2);
        send_code_view=(TextView) findViewById(R.id.send_code_view);
        findViewById(R.id.btn_login_commit).setOnClickListener(this);
        findViewById(R.id.backIview).setOnClickListener(this);
        findViewById(R.id.xieyi_tv01).setOnClickListener(this);
        findViewById(R.id.xieyi_tv02).setOnClickListener(this);
        send_code_view.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIview:
                finish();
                break;
            case R.id.xieyi_tv01:
                toWeb("", "http://app.shop.example/index.php?control=article_show&action=index&article_id=2");
                break;
            case R.id.xieyi_tv02:
                toWeb("", "http://app.shop.example/index.php?control=article_show&action=index&article_id=1");
                break;
            case R.id.btn_login_commit://提交
                String phonevalue= cet_login_phone.getText().toString();
                String codeValue= cet_login_code.getText().toString();
                String pwd= cet_login_pwd.getText().toString();
                String pwd2= cet_login_pwd2.getText().toString();
                // Any empty field stops submission before the two passwords are compared.
                if (TextUtils.isEmpty(phonevalue)||TextUtils.isEmpty(codeValue)||TextUtils.isEmpty(pwd)|| TextUtils.isEmpty(pwd2)){
                    ToastUtils.showToast("请填写完整");
                    return;
                }
                if (!pwd.equals(pwd2)){
                    ToastUtils.showToast("两次密码不一致");
                    return;
                }
                HashMap<String, Object> map=new HashMap<>();
                map.put("phone",phonevalue);
                map.put("code",codeValue);
                // Only the hash of the password is sent; the confirmation field is used only for
                // the match check above.
                map.put("login_pwd", MD5.encode(pwd));
                userRegisterYimi(map);
                break;
            case R.id.send_code_view://发送验证码
                // While the countdown runs, isSend is false, so the tap does nothing and shows no
                // message.
                if(isSend){
                    if (TextUtils.isEmpty(cet_login_phone.getText().toString())) {
                        ToastUtils.showToast("手机号不能为空");
                        return;
                    }
                    // The SMS request is not sent here; it is sent only from onDialogClick, after
                    // the user confirms the captcha dialog.
                    UchatCommDialog uchatCommDialog=new UchatCommDialog(this,this);
                    uchatCommDialog.show();
                }
                break;
        }
    }

    private void toWeb(String title, String url){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url",url);
        startActivity(intent);
    }

    @Override
    public void clearAllFragmentExistBeforeCreate() {

    }
    @Override
    public boolean isObserveLogout() {
        return false;
    }

    public void startCodeCountDown() {
        // Cancelling first means a second successful request restarts the full 60 seconds instead
        // of running two timers.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开页面时停止倒计时，并放开静态引用
        countDownTimer.cancel();
        if (loginActivity == this) {
            loginActivity = null;
        }
    }

    @Override
    protected boolean isUseBlackFontWithStatusBar() {
        return true;
    }

    @Override
    public void onDialogClick(boolean isConfirm, String captchaKey, String captcha) {
        // A cancelled dialog sends nothing; a confirmed one sends the trimmed phone number
        // together with the captcha key and answer.
        if(isConfirm){
            HashMap<String, Object> map=new HashMap<>();
            map.put("phone",cet_login_phone.getText().toString().trim());
            map.put("captcha_key",captchaKey);
            map.put("captcha",captcha);
            map.put("type",2);
            sendSmsCode(map);
        }
    }
    //获取验证码
    public void sendSmsCode(HashMap<String, Object> param) {
        try {
            // The signing result is merged into the same map, so its fields travel with the
            // request; if signing throws, the error is logged and the request is still sent
            // without those fields.
            param.putAll(ToolUtil.createLinkString(mContext,param));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(param);
        NetworkRequest.getInstance(this).sendSmsCode(requestBody).enqueue(new ProgressRequestCallback<BaseHeader>(this, getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                // An empty body ends the callback with no message and no countdown.
                if(response.body()==null){
                    return;
                }
                BaseHeader result=response.body();
                if(result!=null){
                    // Only code 200 starts the countdown, so after a failed send the user can
                    // request a code again right away.
                    if(result.code==200){
                        startCodeCountDown();
                    }else{
                        ToastUtils.showToast(result.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

            }
        });
    }

    private void toMain(){
        // If invite_id is true, the main screen opens and this one closes; otherwise the
        // invite-input screen opens and this one stays on the back stack.
        if(Constant.geUserInfoVo.invite_id){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else{
            Intent intent=new Intent(this, YaoQingInputActivity.class);
            startActivity(intent);
        }
    }

    public void userRegisterYimi(HashMap<String, Object> param) {
        try {
            param.putAll(ToolUtil.createLinkString(mContext,param));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(param);
        NetworkRequest.getInstance(this).userRegisterYimi2(requestBody).enqueue(new ProgressRequestCallback<BaseObjectType<GeUserInfoVo>>(this, getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<GeUserInfoVo>> call, Response<BaseObjectType<GeUserInfoVo>> response) {
                if(response.body()==null){
                    return;
                }
                BaseObjectType<GeUserInfoVo> result=response.body();
                if(result.code==200){
                    // The user is stored in the global field before toMain runs, because toMain
                    // reads invite_id from that field; it is also saved under "lmsj_user".
                    Constant.geUserInfoVo = result.result;
                    SharedPreferenceUtil.saveObject("lmsj_user", Constant.geUserInfoVo);
                    toMain();
                }else{
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<GeUserInfoVo>> call, Throwable t) {

            }
        });
    }
}
