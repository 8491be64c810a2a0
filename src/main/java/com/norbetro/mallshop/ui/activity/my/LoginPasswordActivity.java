/*
 * Subclass of PasswordActivity that keeps its phone, captcha, SMS code and enter-twice flow. It
 * overrides only the hooks: title, input hints, format check, parameter name and the submit
 * request. initPasswordInput here sets hints only, so the base class's numeric input type and
 * 6-character filter are never applied. Any entry that passes the base class's emptiness and match
 * checks is accepted.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.text.TextUtils;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.GeUserInfoVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.widget.ClearWriteEditText;
import com.norbetro.mallshop.utils.SharedPreferenceUtil;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 登录密码设置/修改：与交易密码页（PasswordActivity）同一流程，标题取 STRING_EXTRA，手机号取 type_intent（绑定的手机）。
 * 新密码不限 6 位数字，以 login_pwd（MD5）通过 login/findWithPwd（手机号 + 短信验证码重设登录密码）提交，
 * 成功后保存服务器返回的用户信息并关闭本页。
 */
public class LoginPasswordActivity extends PasswordActivity {

    @Override
    protected String defaultTitle() {
        return "登录密码设置";
    }

    @Override
    protected void initPasswordInput(ClearWriteEditText newEt, ClearWriteEditText new2Et) {
        newEt.setHint("请输入新的登录密码");
        new2Et.setHint("请再次输入新的登录密码");
    }

    @Override
    protected boolean checkPassword(String pwd) {
        // Always true, so only the non-empty and equal-twice checks in PasswordActivity.onClick
        // apply to a login password.
        return true;
    }

    @Override
    protected String passwordKey() {
        return "login_pwd";
    }

    @Override
    protected void submitPassword(HashMap<String, Object> map) {
        try {
            // The map already holds user_id, phone, code and login_pwd from the base class's
            // onClick. Any ToolUtil entries are added on top; if that call throws, the request is
            // sent without them.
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
                        // Saved under the "lmsj_user" key so the stored user matches the one now
                        // held in memory.
                        SharedPreferenceUtil.saveObject("lmsj_user", Constant.geUserInfoVo);
                    }
                    ToastUtils.showToast(TextUtils.isEmpty(baseVo.message) ? "设置成功" : baseVo.message);
                    // The page closes only on code 200. Other codes keep it open and show the
                    // server message.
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
