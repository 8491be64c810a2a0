/*
 * Shows the cached Constant.geUserMeVo as soon as the views are bound, then requests a fresh copy
 * on every resume and redraws with it. A 200 reply overwrites the shared Constant.geUserMeVo
 * before drawing. Returning from the edit page opened from the title bar therefore triggers
 * another request through onResume.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.GeUserMeVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.widget.SelectableRoundedImageView;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的名片：显示头像、姓名、职位、公司和手机号。每次回到本页都从 member/getUserInfo 重新取，
 * 结果同时存入 Constant.geUserMeVo（编辑页读它）。右上角“编辑”打开名片编辑页。
 */
public class MingPianActivity extends TextHeaderActivity {

    private SelectableRoundedImageView mingpian_avatar_iv;
    private TextView mingpian_name_tv;
    private TextView mingpian_position_tv;
    private TextView mingpian_company_tv;
    private TextView mingpian_mobile_tv;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mingpian_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.BOTH, "我的名片", "编辑");
    }

    @Override
    public void initView() {
        mingpian_avatar_iv = (SelectableRoundedImageView) findViewById(R.id.mingpian_avatar_iv);
        mingpian_name_tv = (TextView) findViewById(R.id.mingpian_name_tv);
        mingpian_position_tv = (TextView) findViewById(R.id.mingpian_position_tv);
        mingpian_company_tv = (TextView) findViewById(R.id.mingpian_company_tv);
        mingpian_mobile_tv = (TextView) findViewById(R.id.mingpian_mobile_tv);
        // 先显示已有的资料，接口返回后再刷新
        setDataView(Constant.geUserMeVo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new map per call, because lmsjCenterInfo merges ToolUtil entries into the map it is
        // given.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Constant.geUserInfoVo.token);
        map.put("user_id", Constant.geUserInfoVo.user_id);
        lmsjCenterInfo(map);
    }

    @Override
    protected void onRightClick(View v) {
        startActivity(new Intent(this, MingPianEditActivity.class));
    }

    private void setDataView(GeUserMeVo userMeVo) {
        // An early return covers two cases: the first open when nothing has been cached yet, and a
        // 200 reply whose result is null.
        if (userMeVo == null) {
            return;
        }
        // Each field is copied straight into its view, so a null field shows as empty text.
        GlideUtils.loadImage(this, userMeVo.headimgurl, mingpian_avatar_iv);
        mingpian_name_tv.setText(userMeVo.user_name);
        mingpian_position_tv.setText(userMeVo.position);
        mingpian_company_tv.setText(userMeVo.company_name);
        mingpian_mobile_tv.setText(userMeVo.mobile);
    }

    private void lmsjCenterInfo(HashMap<String, Object> map) {
        try {
            // If ToolUtil.createLinkString throws, the stack trace is printed and the request
            // still goes out with just token and user_id.
            map.putAll(ToolUtil.createLinkString(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).lmsjCenterInfo1(body)
                .enqueue(new ProgressRequestCallback<BaseObjectType<GeUserMeVo>>(this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<GeUserMeVo>> call, Response<BaseObjectType<GeUserMeVo>> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<GeUserMeVo> baseObjectType = response.body();
                        if (baseObjectType.code == 200) {
                            // This is assigned even when result is null. In that case the shared
                            // profile is cleared for other screens, while this page keeps its
                            // previous text because setDataView returns early.
                            Constant.geUserMeVo = baseObjectType.result;
                            setDataView(baseObjectType.result);
                        } else {
                            ToastUtils.showToast(baseObjectType.message);
                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseObjectType<GeUserMeVo>> call, Throwable t) {

                    }
                });
    }
}
