/*
 * Chooses the first screen after launch. On the first run a Cancel2Dialog must be confirmed, which
 * stores the "Fiste_APP_LMSJ" flag so later launches skip it; cancelling finishes this activity.
 * runApp then calls lmsjGG. A LMSJGuangGaoVo result opens SplashBannerActivity; otherwise toLogin
 * loads the saved user into Constant.geUserInfoVo and opens MainActivity, or OneLoginActivity when
 * no user is loaded.
 */
package com.norbetro.mallshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.Cancel2Dialog;
import com.norbetro.mallshop.model.GeUserInfoVo;
import com.norbetro.mallshop.model.lmsj.LMSJGuangGaoVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.ui.BaseActivity;
import com.norbetro.mallshop.utils.SharedPreferenceUtil;
import com.norbetro.mallshop.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before cancelDialog, which builds the dialog with mContext.
        mContext = this;
        setContentView(R.layout.activity_splash);
        if (!SharedPreferenceUtil.getBoolean("Fiste_APP_LMSJ", false)) {
            cancelDialog();
        } else {
            runApp();
        }
    }

    private void cancelDialog() {
        Cancel2Dialog cancelRefundDialog = new Cancel2Dialog("", mContext);
        cancelRefundDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        finish();
                        break;
                    case R.id.confirm:
                        SharedPreferenceUtil.saveBoolean("Fiste_APP_LMSJ", true);
                        runApp();
                        break;
                    default:
                        break;
                }
            }
        });
        cancelRefundDialog.show();
        // Tapping outside cannot dismiss the dialog, so one of its two buttons must be pressed.
        cancelRefundDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * The single entry to the network step, used both after the first-run confirm and on later
     * launches.
     */
    private void runApp() {
        lmsjGG();
    }

    private void toLogin() {
        // Constant.geUserInfoVo is shared state; SearchActivity reads user_id from it for every
        // list request. A null result here leads to OneLoginActivity.
        Constant.geUserInfoVo = SharedPreferenceUtil.getObject("lmsj_user", GeUserInfoVo.class);
        if (Constant.geUserInfoVo == null) {
            startActivity(new Intent(SplashActivity.this, OneLoginActivity.class));
            finish();
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    public void lmsjGG() {
        NetworkRequest.getInstance(SplashActivity.this).lmsjGG().enqueue(new ProgressRequestCallback<BaseObjectType<LMSJGuangGaoVo>>(SplashActivity.this, getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<LMSJGuangGaoVo>> call, Response<BaseObjectType<LMSJGuangGaoVo>> response) {
                if (null == response.body()) {
                    toLogin();
                    return;
                }
                BaseObjectType<LMSJGuangGaoVo> baseVo = response.body();
                // Code 200 leaves this screen, for the ad or without one. Another code shows a
                // toast; a null body (error status) or a network failure skips the ad.
                if (baseVo.code == 200) {
                    LMSJGuangGaoVo data = baseVo.result;
                    if (null != data) {
                        Intent intent = new Intent(SplashActivity.this, SplashBannerActivity.class);
                        // The LMSJGuangGaoVo travels as "OBJECT_EXTRA", so it must be a type that
                        // Intent.putExtra accepts.
                        intent.putExtra("OBJECT_EXTRA", data);
                        startActivity(intent);
                        finish();
                    } else {
                        toLogin();
                    }
                } else {
                    // On this path the activity neither finishes nor starts another, so the splash
                    // screen stays open.
                    ToastUtils.showToast(baseVo.message);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<LMSJGuangGaoVo>> call, Throwable t) {
                toLogin();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
