/*
 * Shows the signed-in user's follow list on a tab-switched screen, building rows by hand into a
 * LinearLayout instead of through an adapter. initView wires the TabLayout and starts the first
 * load. Each tab selection maps the tab's text to a numeric type and calls getDataView, which
 * posts token, user_id and type to lmsjFollowList. On a 200 reply setDataView clears the container
 * and inflates one row per entry, or a single empty-state view when the list is null or empty; any
 * other code shows the server message as a toast. Tapping a row opens ShangJiaDetailsActivity for
 * that entry.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.lmsj.LMSJGuanZhuVo;
import com.norbetro.mallshop.network.BaseSequenceType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.widget.SelectableRoundedImageView;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class GuanZhuActivity extends TextHeaderActivity {

    /**
     * Container that setDataView empties and refills on every successful response, so it holds
     * rows for one tab at a time.
     */
    private LinearLayout context_ll;
    private TabLayout tab_layout;

    @Override
    public void setContentLayout() { setContentView(R.layout.activity_guanzhu_layout);}

    @Override
    public void initTitleBar() {initHeaderStyle(HeaderStyle.LEFT, "我的关注");}

    @Override
    public void initView() {
        context_ll = (LinearLayout) findViewById(R.id.context_ll);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        // Only onTabSelected reacts, so tapping the tab that is already selected does not reload.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTransactionShow(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first load uses type 2, the same value the "关注的人" tab sends, without waiting for a
        // tab event.
        getDataView(2);
    }

    /**
     * Matches the visible tab text exactly: "关注的人" gives type 2 and "关注的企业" gives type 1; any
     * other text sends no request and leaves the current rows in place.
     */
    private void selectTransactionShow(String text) {
        if (text.equals("关注的人")) {
            getDataView(2);
        } else if (text.equals("关注的企业")) {
            getDataView(1);
        }
    }
    private void setDataView(List<LMSJGuanZhuVo> listGuan) {
        // Clearing first keeps rows from an earlier tab or response from piling up under the new
        // ones.
        context_ll.removeAllViews();
        if (listGuan != null && listGuan.size() > 0) {
            for (final LMSJGuanZhuVo lmsjGuanZhuVo : listGuan) {
                View view = LayoutInflater.from(GuanZhuActivity.this).inflate(R.layout.guanzhu_item, context_ll, false);
                SelectableRoundedImageView imageArvatr = view.findViewById(R.id.imageArvatr);
                TextView name_tv = view.findViewById(R.id.name_tv);
                TextView level_name = view.findViewById(R.id.level_name);
                GlideUtils.loadImage(GuanZhuActivity.this,lmsjGuanZhuVo.logo,imageArvatr);
                name_tv.setText(lmsjGuanZhuVo.name);
                level_name.setText(lmsjGuanZhuVo.level_text);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The final loop variable is captured, so each click sends that row's own
                        // target_id and type under the keys "STRING_EXTRA" and "STRING_EXTRA1".
                        Intent intent=new Intent(GuanZhuActivity.this,ShangJiaDetailsActivity.class);
                        intent.putExtra("STRING_EXTRA",lmsjGuanZhuVo.target_id);
                        intent.putExtra("STRING_EXTRA1",lmsjGuanZhuVo.type);
                        startActivity(intent);
                    }
                });
                context_ll.addView(view);
            }
        } else {
            // For a null or empty list, one placeholder view stands in for the rows so the
            // container is not left blank.
            View view = LayoutInflater.from(GuanZhuActivity.this).inflate(R.layout.xcc_empty_view, context_ll, false);
            context_ll.addView(view);
        }
    }

    public void getDataView(int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Reads fields of Constant.geUserInfoVo directly, so it must be set before this runs, or a
        // NullPointerException follows.
        params.put("token", Constant.geUserInfoVo.token);
        params.put("user_id", Constant.geUserInfoVo.user_id);
        params.put("type",type);
        try {
            // Whatever map createLinkString returns is merged into the same params. If it throws,
            // the error is printed and the request still goes out with only token, user_id and
            // type.
            params.putAll(ToolUtil.createLinkString(GuanZhuActivity.this, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(params);
        Call<BaseSequenceType<LMSJGuanZhuVo>> call = NetworkRequest.getInstance(this)
                .lmsjFollowList(requestBody);
        call.enqueue(new ProgressRequestCallback<BaseSequenceType<LMSJGuanZhuVo>>(this) {
            @Override
            public void onResponseCallback(Call<BaseSequenceType<LMSJGuanZhuVo>> call, Response<BaseSequenceType<LMSJGuanZhuVo>> response) {
                // A null body returns without touching the views, so the previous rows stay on
                // screen.
                if (response.body() == null) {
                    return;
                }
                BaseSequenceType result = response.body();
                if (null != result) {
                    // Only code 200 replaces the list; any other code keeps the current rows and
                    // toasts result.message.
                    if (result.code == 200) {
                        List<LMSJGuanZhuVo> list = result.getList();
                        setDataView(list);
                    }else {
                        ToastUtils.showToast(GuanZhuActivity.this.mContext,result.message);
                    }
                }

            }
            @Override
            public void onFailureCallback(Call<BaseSequenceType<LMSJGuanZhuVo>> call, Throwable t) {

            }
        });
    }

}
