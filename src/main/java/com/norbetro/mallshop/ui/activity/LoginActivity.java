/*
 * Registers a new account from a phone number, an SMS code and a password typed twice, gated by an
 * agreement toggle. To request a code, the phone field must not be empty and the user must answer
 * a captcha in UchatCommDialog. Its onDialogClick callback then calls sendSmsCode, and a 200 reply
 * starts a 60-second countdown during which isSend blocks another request. On submit, the code
 * checks the toggle, the four fields and the password match, then sends the MD5 of the password to
 * userRegisterYimi. A 200 reply is stored in Constant.geUserInfoVo and SharedPreferences before
 * toMain picks the next screen.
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

/**
 * 登录注册页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, UchatCommDialog.OnDialogClickListener {

    private ClearWriteEditText cet_login_phone, cet_login_code, cet_login_pwd,cet_login_pwd2;
    private TextView send_code_view;
    private ImageView image_iv_mima,isSelectView;


    /**
     * isSelect mirrors the agreement toggle and must be true before registering. isSend is false
     * while the countdown runs and blocks the send-code click.
     */
    private boolean isSelect = false,isSend=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
        // Publishes this instance through the static field. onDestroy clears it only if it still
        // points here, so an older instance being destroyed does not clear a newer one.
        loginActivity = this;
        initView();
    }
    private void initView(){
        cet_login_phone = (ClearWriteEditText) findViewById(R.id.cet_login_phone);
        cet_login_code = (ClearWriteEditText) findViewById(R.id.cet_login_code);
        cet_login_pwd =(ClearWriteEditText) findViewById(R.id.cet_login_pwd);
        cet_login_pwd2 = (ClearWriteEditText) findViewById(R.id.cet_login_pwd2);


        send_code_view = findViewById(R.id.send_code_view);
        isSelectView = findViewById(R.id.isSelectView);

        findViewById(R.id.btn_login_commit).setOnClickListener(this);
        findViewById(R.id.backIview).setOnClickListener(this);
        findViewById(R.id.xieyi_tv01).setOnClickListener(this);
        findViewById(R.id.xieyi_tv02).setOnClickListener(this);
        send_code_view.setOnClickListener(this);
        isSelectView.setOnClickListener(this);

    }

    public static LoginActivity loginActivity;
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 监听点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backIview:
                finish();
                break;
            case R.id.btn_login_commit:
                // The checks run in a fixed order: agreement, then all four fields non-empty, then
                // the two passwords equal. Only the first check that fails shows its toast.
                if(isSelect){
                    String phone = cet_login_phone.getText().toString();
                    String code = cet_login_code.getText().toString();
                    String pwd = cet_login_pwd.getText().toString();
                    String pwd2 = cet_login_pwd2.getText().toString();
                    if(TextUtils.isEmpty(phone)||TextUtils.isEmpty(code)||TextUtils.isEmpty(pwd)||TextUtils.isEmpty(pwd2)){
                        ToastUtils.showToast("请填写完整");

                    }else {
                        if(!pwd.equals(pwd2)){
                            ToastUtils.showToast("两次密码不一致");
                        }else {
                            HashMap<String, Object> map = new HashMap();
                            map.put("phone", phone);
                            map.put("code", code);
                            // Only the MD5 of pwd is sent. pwd2 is used just for the equality
                            // check.
                            map.put("login_pwd", MD5.encode(pwd));
                            userRegisterYimi(map);
                        }

                    }
                }else {
                    ToastUtils.showToast("请阅读并同意相关协议");
                }
                break;
            case R.id.isSelectView:
                if(isSelect==true){
                    isSelect = false;
                    isSelectView.setImageResource(R.drawable.yxz_no);
                }else {
                    isSelect = true;
                    isSelectView.setImageResource(R.drawable.yxz);
                }
                break;
            case R.id.send_code_view:

                // While the countdown runs, isSend is false and the click does nothing, not even a
                // toast. The SMS request itself only happens after the captcha dialog answers
                // through onDialogClick.
                if(isSend){
                    if(TextUtils.isEmpty(cet_login_phone.getText().toString())){
                        ToastUtils.showToast("手机号不能为空");
                    }else {
                        new UchatCommDialog(LoginActivity.this,LoginActivity.this).show();
                    }

                }
                break;
            case R.id.xieyi_tv01:
                toWeb("","http://app.shop.example/index.php?control=article_show&action=index&article_id=2");
                break;
            case R.id.xieyi_tv02:
                toWeb("","http://app.shop.example/index.php?control=article_show&action=index&article_id=1");
                break;
            default:
                break;
        }
    }

    /**
     * Opens WebViewActivity with the given title and url as extras. Both agreement links pass an
     * empty title.
     */
    private void toWeb(String title,String url){
        Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }
    /**
     * One timer per Activity, running 60 000 ms with a tick every 1 000 ms. Ticks keep isSend
     * false, and onFinish sets it back to true and restores the label.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division already drops the fraction, so 59 980 ms becomes 59 and shows
            // "59s". Math.round does not change the value.
            int s = Math.round(millisUntilFinished / 1000);
            isSend = false;
            send_code_view.setText(""+s+"s");
        }

        @Override
        public void onFinish() {
            isSend = true;
            send_code_view.setText("获取验证码");
        }
    };

    public void startCodeCountDown(){
        // Cancelling first means a second successful request restarts the count from 60 s instead
        // of running two timers against the same view.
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
    public void clearAllFragmentExistBeforeCreate() {

    }

    @Override
    protected boolean isUseBlackFontWithStatusBar() {
        return true;
    }

    @Override
    public boolean isObserveLogout() {
        return false;
    }

    @Override
    public void onDialogClick(boolean isOk, String key, String value) {
        // A cancelled dialog sends nothing. The phone is trimmed here, and type is fixed at 1 for
        // this screen's code request.
        if(isOk){
            HashMap<String, Object> map = new HashMap();
            map.put("phone",cet_login_phone.getText().toString().trim());
            map.put("captcha_key",key);
            map.put("captcha",value);
            map.put("type",1);
            sendSmsCode(map);
        }
    }

    public void sendSmsCode(HashMap<String,Object> map){
        try {
            // The entries that ToolUtil.createLinkString returns are merged into the same map
            // before it becomes the JSON body. If that call throws, the trace is printed and the
            // request still goes out with only the original fields.
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(LoginActivity.this).sendSmsCode(body).enqueue(new ProgressRequestCallback<BaseHeader>(LoginActivity.this, getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                // An empty body ends silently. With a body, code 200 starts the countdown, and any
                // other code shows the server message while leaving the send button usable.
                if(response.body()==null){
                    return;
                }
                BaseHeader result = response.body();
                if (result != null){
                    if(result.code == 200){
                        startCodeCountDown();
                    } else {
                        ToastUtils.showToast(result.message);
                    }
                }

            }

            // Nothing happens here on failure, so no countdown starts, isSend stays true, and the
            // user can request again.
            @Override
            public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

            }
        });
    }

    private void toMain(){
        // invite_id is read from the user that userRegisterYimi just stored. If it is true, the
        // user goes to MainActivity and this screen finishes. If it is false, YaoQingInputActivity
        // opens and this screen stays in the back stack.
        if(Constant.geUserInfoVo.invite_id){
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }else {
            startActivity(new Intent(LoginActivity.this, YaoQingInputActivity.class));
        }

    }

    public void userRegisterYimi(HashMap<String,Object> map){

        try {
            // Same merge as in sendSmsCode, so the registration body also carries the extra
            // entries unless the call throws.
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(LoginActivity.this).userRegisterYimi(body).enqueue(new ProgressRequestCallback<BaseObjectType<GeUserInfoVo>>(LoginActivity.this, getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<GeUserInfoVo>> call, Response<BaseObjectType<GeUserInfoVo>> response) {
                if(response.body()==null){
                    return;
                }
                BaseObjectType<GeUserInfoVo> result = response.body();
                if(result.code==200){
                    // The user is kept in memory and saved under the key "lmsj_user" before toMain
                    // runs, because toMain reads Constant.geUserInfoVo to choose the next screen.
                    Constant.geUserInfoVo=result.result;
                    SharedPreferenceUtil.saveObject("lmsj_user", Constant.geUserInfoVo);

                    toMain();
                }else {
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<GeUserInfoVo>> call, Throwable t) {

            }
        });
    }
}
