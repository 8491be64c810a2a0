/*
 * Shows one purchase request's details and lets a VIP contact its publisher. initView reads the
 * article id from the intent extra STRING_EXTRA and binds seventeen text views and the commit_tv
 * button. lmsjPurchaseDetails then signs token, user_id and article_id and posts them. A 200 reply
 * goes to setDetailsView, which keeps the record in purchaseDetailsVo and copies its fields into
 * the views. A tap on commit_tv dials the record's publisher_mobile when Constant.geUserMeVo marks
 * the user as VIP, and otherwise opens VipBuySelectActivity.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.lmsj.LMSJPurchaseDetailsVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/*详情
 * */
public class GongYing00DetailsActivity extends TextHeaderActivity {
    /**
     * Read from the intent and sent as article_id; it is null if the extra is missing.
     */
    private String article_id;

    private TextView gy_details_tv01;
    private TextView gy_details_tv02;
    private TextView gy_details_tv03;
    private TextView gy_details_tv04;
    private TextView gy_details_tv05;
    private TextView gy_details_tv06;
    private TextView gy_details_tv07;
    private TextView gy_details_tv08;
    private TextView gy_details_tv09;
    private TextView gy_details_tv10;
    private TextView gy_details_tv11;
    private TextView gy_details_tv12;
    private TextView gy_details_tv13;
    private TextView gy_details_tv14;
    private TextView gy_details_tv15;
    private TextView gy_details_tv16;
    private TextView gy_details_tv17;

    /**
     * Shared between the reply and the click handler. It stays null until a 200 reply with a
     * payload arrives, so an earlier tap by a VIP does nothing.
     */
    private LMSJPurchaseDetailsVo purchaseDetailsVo;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.gongying00_details_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "详情");
    }

    @Override
    public void initView() {
        article_id = getIntent().getStringExtra("STRING_EXTRA");
        gy_details_tv01 = findViewById(R.id.gy_details_tv01);
        gy_details_tv02 = findViewById(R.id.gy_details_tv02);
        gy_details_tv03 = findViewById(R.id.gy_details_tv03);
        gy_details_tv04 = findViewById(R.id.gy_details_tv04);
        gy_details_tv05 = findViewById(R.id.gy_details_tv05);
        gy_details_tv06 = findViewById(R.id.gy_details_tv06);
        gy_details_tv07 = findViewById(R.id.gy_details_tv07);
        gy_details_tv08 = findViewById(R.id.gy_details_tv08);
        gy_details_tv09 = findViewById(R.id.gy_details_tv09);
        gy_details_tv10 = findViewById(R.id.gy_details_tv10);
        gy_details_tv11 = findViewById(R.id.gy_details_tv11);
        gy_details_tv12 = findViewById(R.id.gy_details_tv12);
        gy_details_tv13 = findViewById(R.id.gy_details_tv13);
        gy_details_tv14 = findViewById(R.id.gy_details_tv14);
        gy_details_tv15 = findViewById(R.id.gy_details_tv15);
        gy_details_tv16 = findViewById(R.id.gy_details_tv16);
        gy_details_tv17 = findViewById(R.id.gy_details_tv17);
        // The activity itself handles the button, through onClick below.
        findViewById(R.id.commit_tv).setOnClickListener(this);
        // Built after the views are found so the reply has views to fill. Token and user_id come
        // from Constant.geUserInfoVo, which must already be set.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Constant.geUserInfoVo.token);
        map.put("user_id", Constant.geUserInfoVo.user_id);
        map.put("article_id", article_id);
        lmsjPurchaseDetails(map);
    }

    private void setDetailsView(LMSJPurchaseDetailsVo details) {
        // The record is stored before the null check, so a null payload also clears any record
        // kept from before.
        purchaseDetailsVo = details;
        if (purchaseDetailsVo != null) {
            // Each field goes into the view with the matching number, in the order the fields are
            // listed.
            gy_details_tv01.setText(purchaseDetailsVo.article_title);
            gy_details_tv02.setText(purchaseDetailsVo.num);
            gy_details_tv03.setText(purchaseDetailsVo.spec);
            gy_details_tv04.setText(purchaseDetailsVo.budget_amount);
            gy_details_tv05.setText(purchaseDetailsVo.settlement);
            gy_details_tv06.setText(purchaseDetailsVo.note);
            gy_details_tv07.setText(purchaseDetailsVo.supplier_area);
            gy_details_tv08.setText(purchaseDetailsVo.need_install);
            gy_details_tv09.setText(purchaseDetailsVo.brand);
            gy_details_tv10.setText(purchaseDetailsVo.include_tax);
            gy_details_tv11.setText(purchaseDetailsVo.publisher_name);
            gy_details_tv12.setText(purchaseDetailsVo.publisher_position);
            // This view shows publisher_mobile2, while the call button dials publisher_mobile, a
            // different field.
            gy_details_tv13.setText(purchaseDetailsVo.publisher_mobile2);
            gy_details_tv14.setText(purchaseDetailsVo.publisher_area);
            gy_details_tv15.setText(purchaseDetailsVo.publisher_company);
            gy_details_tv16.setText(purchaseDetailsVo.start_time);
            gy_details_tv17.setText(purchaseDetailsVo.end_time);
        }
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; the switch then deals only with commit_tv.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit_tv:
                // The user counts as VIP only when geUserMeVo exists and is_vip is exactly "1".
                // For example, "1" dials, while "0", an empty string or a missing user object all
                // open the VIP purchase screen.
                if (Constant.geUserMeVo != null && !TextUtils.isEmpty(Constant.geUserMeVo.is_vip) && Constant.geUserMeVo.is_vip.equals("1")) {
                    if (purchaseDetailsVo != null) {
                        // With no record loaded yet there is no number, so the tap is ignored.
                        callPhone(purchaseDetailsVo.publisher_mobile);
                    }
                } else {
                    startActivity(new Intent(GongYing00DetailsActivity.this, VipBuySelectActivity.class));
                }
                break;
        }
    }

    public void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);//意图
        // String joining turns a null phone into the text tel:null.
        intent.setData(Uri.parse("tel:" + phone));//要拨打得电话号码
        startActivity(intent);
    }

    public void lmsjPurchaseDetails(HashMap<String, Object> map) {
        try {
            // Adds ToolUtil's signing entries to this same map. An exception is only printed, and
            // the unsigned map is still sent.
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).lmsjPurchaseDetails(requestBody)
                .enqueue(new ProgressRequestCallback<BaseObjectType<LMSJPurchaseDetailsVo>>(this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onFailureCallback(Call<BaseObjectType<LMSJPurchaseDetailsVo>> call, Throwable t) {
                    }

                    @Override
                    public void onResponseCallback(Call<BaseObjectType<LMSJPurchaseDetailsVo>> call, Response<BaseObjectType<LMSJPurchaseDetailsVo>> response) {
                        // A reply without a body is dropped silently, just as onFailureCallback
                        // above ignores a failed call.
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<LMSJPurchaseDetailsVo> result = response.body();
                        // Only code 200 fills the views; any other code toasts result.message and
                        // leaves the views at their layout defaults.
                        if (result.code.intValue() == 200) {
                            setDetailsView(result.result);
                        } else {
                            ToastUtils.showToast(result.message);
                        }
                    }
                });
    }
}
