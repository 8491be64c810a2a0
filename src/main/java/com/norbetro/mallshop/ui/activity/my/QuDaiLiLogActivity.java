/*
 * Shows a user's bonus summary for one area together with two switchable record lists. initView
 * enqueues one signed giftBonus request, and on code 200 the result goes to setDataView2, which
 * stores it in giftInfoVo and fills rows from list2. The two tab views then redraw contextView02
 * from that stored object: itemView01 through setDataView2 (list2), and itemView02 through
 * setDataView (list, plus total_amount). Both fill methods clear the container first and add an
 * empty-state row when their list is null or empty.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.GiftBonusVo;
import com.norbetro.mallshop.model.mine.UserBalanceInfo;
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

public class QuDaiLiLogActivity extends TextHeaderActivity {

    /**
     * moneyView01 and moneyView02 are written by both fill methods, but moneyView03 only by
     * setDataView.
     */
    private TextView moneyView01, moneyView02, moneyView03, moneyView04;
    private LinearLayout contextView02;
    /**
     * These act as tabs: the selected one gets xxjp_bg03 and white text, and the other gets
     * xxjp_bg04 and grey text.
     */
    private TextView itemView01, itemView02;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.daili_layout);
    }

    @Override
    public void initTitleBar() {
        Intent intent = getIntent();
        // The header title comes from the launching intent's STRING_EXTRA.
        String title = intent.getStringExtra("STRING_EXTRA");
        initHeaderStyle(HeaderStyle.LEFT, title);
    }

    @Override
    public void initView() {
        // The request is only enqueued here, and its callback runs after the fields below are
        // assigned, so the fill methods can use them.
        giftBonus();
        moneyView01 = findViewById(R.id.moneyView01);
        moneyView02 = findViewById(R.id.moneyView02);
        moneyView03 = findViewById(R.id.moneyView03);
        moneyView04 = findViewById(R.id.moneyView04);
        contextView02 = findViewById(R.id.contextView02);
        itemView01 = findViewById(R.id.itemView01);
        itemView02 = findViewById(R.id.itemView02);
        itemView01.setOnClickListener(this);
        itemView02.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.itemView01:
                itemView01.setBackgroundResource(R.drawable.xxjp_bg03);
                itemView02.setBackgroundResource(R.drawable.xxjp_bg04);
                itemView01.setTextColor(getResources().getColor(R.color.white));
                itemView02.setTextColor(getResources().getColor(R.color.c_999999));
                // Redraws from the cached giftInfoVo. Before the first code-200 response it is
                // null, and the call only empties the container.
                setDataView2(giftInfoVo);
                break;
            case R.id.itemView02:
                // Uses the same cached object as the other tab but renders list instead of list2,
                // so switching tabs sends no new request.
                setDataView(giftInfoVo);
                itemView02.setBackgroundResource(R.drawable.xxjp_bg03);
                itemView01.setBackgroundResource(R.drawable.xxjp_bg04);
                itemView02.setTextColor(getResources().getColor(R.color.white));
                itemView01.setTextColor(getResources().getColor(R.color.c_999999));
                break;

        }
    }

    /**
     * Fills the summary and one row per entry of list, and stores its argument back into
     * giftInfoVo. Example: a list of three records gives three rows, each with description, time
     * and "+" followed by lg_av_amount; an empty list gives a single empty-state row.
     */
    private void setDataView(GiftBonusVo giftInfoVo) {
        // Clearing first keeps rows from piling up when the user flips between tabs.
        contextView02.removeAllViews();
        QuDaiLiLogActivity.this.giftInfoVo = giftInfoVo;
        if (giftInfoVo != null) {
            moneyView01.setText(giftInfoVo.total_user);
            moneyView03.setText(giftInfoVo.total_amount);
            moneyView02.setText("【" + giftInfoVo.area_name + "】会员人数");
            if (giftInfoVo.list != null && giftInfoVo.list.size() > 0) {
                for (UserBalanceInfo libao : giftInfoVo.list) {
                    // Inflating against the container with attachToRoot false gives the row the
                    // container's layout params; addView then attaches it.
                    View view = LayoutInflater.from(this).inflate(R.layout.libao_02_item, contextView02, false);
                    TextView item01View = view.findViewById(R.id.item01View);
                    TextView item02View = view.findViewById(R.id.item02View);
                    TextView item03View = view.findViewById(R.id.item03View);
                    item01View.setText(libao.lg_desc);
                    item02View.setText(libao.add_time);
                    item03View.setText("+" + libao.lg_av_amount);
                    contextView02.addView(view);
                }
            } else {
                View view = LayoutInflater.from(this).inflate(R.layout.xcc_empty_view, contextView02, false);
                contextView02.addView(view);
            }
        }
    }

    /**
     * Holds the last response result, which both fill methods and the click handler share; it is
     * null until a code-200 response arrives.
     */
    private GiftBonusVo giftInfoVo;

    /**
     * Works like setDataView but reads list2 and leaves moneyView03 untouched, so a total_amount
     * shown by the other tab stays on screen.
     */
    private void setDataView2(GiftBonusVo giftInfoVo) {
        contextView02.removeAllViews();
        QuDaiLiLogActivity.this.giftInfoVo = giftInfoVo;
        if (giftInfoVo != null) {
            moneyView01.setText(giftInfoVo.total_user);
            moneyView02.setText("【" + giftInfoVo.area_name + "】会员人数");
            if (giftInfoVo.list2 != null && giftInfoVo.list2.size() > 0) {
                for (UserBalanceInfo libao : giftInfoVo.list2) {
                    View view = LayoutInflater.from(this).inflate(R.layout.libao_02_item, contextView02, false);
                    TextView item01View = view.findViewById(R.id.item01View);
                    TextView item02View = view.findViewById(R.id.item02View);
                    TextView item03View = view.findViewById(R.id.item03View);
                    item01View.setText(libao.lg_desc);
                    item02View.setText(libao.add_time);
                    item03View.setText("+" + libao.lg_av_amount);
                    contextView02.addView(view);
                }
            } else {
                View view = LayoutInflater.from(this).inflate(R.layout.xcc_empty_view, contextView02, false);
                contextView02.addView(view);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts user_id plus the signing entries that ToolUtil derives from it. Code 200 hands the
     * result to setDataView2, another code shows the server message, and a null body or a failure
     * leaves the screen as it was.
     */
    public void giftBonus() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", Constant.geUserInfoVo.user_id);
        try {
            // If signing throws, the error is printed and the request still goes out with user_id
            // alone.
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).giftBonus(requestBody).enqueue(new ProgressRequestCallback<BaseObjectType<GiftBonusVo>>(this, getString(R.string.uchat_net_load)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<GiftBonusVo>> call, Response<BaseObjectType<GiftBonusVo>> response) {
                if (response.body() == null) {
                    return;
                }
                BaseObjectType<GiftBonusVo> baseObjectType = response.body();
                if (baseObjectType.code == 200) {
                    setDataView2(baseObjectType.result);
                } else {
                    ToastUtils.showToast(baseObjectType.message);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<GiftBonusVo>> call, Throwable t) {

            }
        });

    }
}
