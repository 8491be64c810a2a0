/*
 * Loads the member's subscription data on every resume and rebuilds both item lists from the
 * returned object. Each item click sends a change request, and a shared callback reloads the data
 * when it succeeds, so the lists are only redrawn from the server's answer and never edited in
 * place. The last loaded object is kept in subscribeVo; getMaxNum, getMyIds and the hot-item click
 * handler all read it. Subscribing sends the whole id list with the new id added, while cancelling
 * sends a single id.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.lmsj.LMSJUserSubscribeVo;
import com.norbetro.mallshop.network.BaseHeader;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的订阅（member/getUserSubscribe）：我订阅的地区（subscribe_list，“选择地区”进入 VipBuySelect3Activity 修改）、
 * 热门地区（subscribe_hot）和会员地区（selected_area）。
 * 点热门地区里的一项订阅它：把已订阅的 id 加上它提交给 member/createSubscribe，数量不超过 max_subscribe_num；
 * 点我的订阅里的一项取消它（member/deleteSubscribeArea）。每次改动成功后、每次回到本页都重新读取。
 */
public class HomeDingYueActivity extends TextHeaderActivity {

    private TextView dingyue_area_tv;
    private TextView dingyue_limit_tv;
    private LinearLayout dingyue_my_ll;
    private LinearLayout dingyue_hot_ll;
    /**
     * Last result passed to setDataView. It is null until the first successful load; in that state
     * getMaxNum returns no limit and getMyIds returns an empty list.
     */
    private LMSJUserSubscribeVo subscribeVo;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_home_dingyue_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "我的订阅");
    }

    @Override
    public void initView() {
        dingyue_area_tv = (TextView) findViewById(R.id.dingyue_area_tv);
        dingyue_limit_tv = (TextView) findViewById(R.id.dingyue_limit_tv);
        dingyue_my_ll = (LinearLayout) findViewById(R.id.dingyue_my_ll);
        dingyue_hot_ll = (LinearLayout) findViewById(R.id.dingyue_hot_ll);
        findViewById(R.id.dingyue_area_select_tv).setOnClickListener(this);
    }

    /**
     * A fresh map is built on each resume because the request method merges extra entries into the
     * map it receives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Constant.geUserInfoVo.token);
        map.put("user_id", Constant.geUserInfoVo.user_id);
        lmsjUserSubscribe(map);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.dingyue_area_select_tv) {
            startActivity(new Intent(this, VipBuySelect3Activity.class));
        }
    }

    /**
     * max_subscribe_num 是文本，解析不了时视为不限
     */
    private int getMaxNum() {
        // Example: " 5 " trims to 5. A null subscribeVo, an empty string or "abc" all give
        // Integer.MAX_VALUE, so the size check in the hot-item click can never block.
        if (subscribeVo == null || TextUtils.isEmpty(subscribeVo.max_subscribe_num)) {
            return Integer.MAX_VALUE;
        }
        try {
            return Integer.parseInt(subscribeVo.max_subscribe_num.trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private List<String> getMyIds() {
        // Ids come out in server order, with repeats kept as they arrive. The list is empty when
        // nothing has been loaded or subscribe_list is null.
        List<String> ids = new ArrayList<>();
        if (subscribeVo != null && subscribeVo.subscribe_list != null) {
            for (LMSJUserSubscribeVo.UserBaseVo item : subscribeVo.subscribe_list) {
                ids.add(item.id);
            }
        }
        return ids;
    }

    private TextView createItemView(String text) {
        TextView item = new TextView(this);
        // The 12dp padding is converted to pixels using the screen density; at density 3 it
        // becomes 36px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setTextColor(Color.parseColor("#333333"));
        item.setBackgroundColor(Color.WHITE);
        item.setText(text);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 1px gap above every row, so stacked rows do not touch.
        lp.topMargin = 1;
        item.setLayoutParams(lp);
        return item;
    }

    private void setDataView(LMSJUserSubscribeVo vo) {
        // Stored first because getMaxNum and the click handlers below read subscribeVo instead of
        // vo.
        subscribeVo = vo;
        // 会员地区
        StringBuilder areas = new StringBuilder();
        if (vo.selected_area != null) {
            for (LMSJUserSubscribeVo.UserBaseVo area : vo.selected_area) {
                // The separator goes only before the second and later names, giving A、B、C.
                if (areas.length() > 0) {
                    areas.append("、");
                }
                areas.append(area.name);
            }
        }
        dingyue_area_tv.setText(areas.length() > 0 ? areas.toString() : "暂无");
        // The raw text is shown as it arrives; only getMaxNum reads it as a number.
        dingyue_limit_tv.setText(TextUtils.isEmpty(vo.max_subscribe_num) ? "" : "最多可订阅" + vo.max_subscribe_num + "个");

        // 我的订阅：点击取消
        final List<String> myIds = getMyIds();
        // Clearing before adding keeps repeated loads from duplicating rows.
        dingyue_my_ll.removeAllViews();
        if (vo.subscribe_list != null) {
            for (final LMSJUserSubscribeVo.UserBaseVo item : vo.subscribe_list) {
                TextView itemView = createItemView(item.name + "（点击取消）");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("token", Constant.geUserInfoVo.token);
                        map.put("user_id", Constant.geUserInfoVo.user_id);
                        // Only this item's id is sent. If the call succeeds,
                        // SubscribeChangeCallback reloads the whole page.
                        map.put("id", item.id);
                        lmsjDelArea2(map);
                    }
                });
                dingyue_my_ll.addView(itemView);
            }
        }

        // 热门地区：已订阅的不再列出，点击订阅
        dingyue_hot_ll.removeAllViews();
        if (vo.subscribe_hot != null) {
            for (final LMSJUserSubscribeVo.UserBaseVo item : vo.subscribe_hot) {
                // Hot areas the user already holds are skipped, so this list only offers new ones.
                if (myIds.contains(item.id)) {
                    continue;
                }
                TextView itemView = createItemView(item.name + "（点击订阅）");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With max_subscribe_num "3" and three ids held, 3 >= 3 blocks the
                        // request. With two ids held, the new id makes three and the request is
                        // sent.
                        if (myIds.size() >= getMaxNum()) {
                            ToastUtils.showToast("最多可订阅" + subscribeVo.max_subscribe_num + "个");
                            return;
                        }
                        // Copying leaves myIds unchanged, so a failed request followed by a tap on
                        // another item still starts from the loaded ids.
                        List<String> ids = new ArrayList<>(myIds);
                        ids.add(item.id);
                        createSubscribe(ids);
                    }
                });
                dingyue_hot_ll.addView(itemView);
            }
        }
    }

    private void createSubscribe(List<String> ids) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Constant.geUserInfoVo.token);
        map.put("user_id", Constant.geUserInfoVo.user_id);
        // 与 saveAreaList 一样用逗号连接，如 "3,7,9"
        map.put("ids", TextUtils.join(",", ids));
        yimiUserSubscribe2(map);
    }

    private void lmsjUserSubscribe(HashMap<String, Object> map) {
        try {
            // Entries returned by ToolUtil.createLinkString are merged into the same map before it
            // is sent as JSON. If that call throws, the stack trace is printed and the request
            // goes out with only token and user_id.
            map.putAll(ToolUtil.createLinkString(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).lmsjUserSubscribe(body)
                .enqueue(new ProgressRequestCallback<BaseObjectType<LMSJUserSubscribeVo>>(this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<LMSJUserSubscribeVo>> call, Response<BaseObjectType<LMSJUserSubscribeVo>> response) {
                        // Only a code of 200 with a non-null result redraws. A null body, a 200
                        // reply without a result or a failed call leaves the previous lists on
                        // screen.
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<LMSJUserSubscribeVo> baseVo = response.body();
                        if (baseVo.code == 200) {
                            if (baseVo.result != null) {
                                setDataView(baseVo.result);
                            }
                        } else {
                            ToastUtils.showToast(baseVo.message);
                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseObjectType<LMSJUserSubscribeVo>> call, Throwable t) {

                    }
                });
    }

    private void lmsjDelArea2(HashMap<String, Object> map) {
        try {
            map.putAll(ToolUtil.createLinkString(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(map);
        // Delete and create share one callback class, so either kind of change ends in the same
        // reload.
        NetworkRequest.getInstance(this).lmsjDelArea2(body).enqueue(new SubscribeChangeCallback());
    }

    private void yimiUserSubscribe2(HashMap<String, Object> map) {
        try {
            map.putAll(ToolUtil.createLinkString(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).yimiUserSubscribe2(body).enqueue(new SubscribeChangeCallback());
    }

    /**
     * 订阅增删的结果：成功后重新读取订阅（这两个接口只返回结果码），失败提示原因
     */
    private class SubscribeChangeCallback extends ProgressRequestCallback<BaseHeader> {

        SubscribeChangeCallback() {
            // Built without a loading message string, unlike the load request above.
            super(HomeDingYueActivity.this);
        }

        @Override
        public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
            if (response.body() == null) {
                return;
            }
            BaseHeader baseHeader = response.body();
            if (baseHeader.code == 200) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("token", Constant.geUserInfoVo.token);
                params.put("user_id", Constant.geUserInfoVo.user_id);
                // Same token and user_id params as onResume. The full setDataView rebuild that
                // follows also refreshes the myIds snapshot used by the hot-item clicks.
                lmsjUserSubscribe(params);
            } else {
                ToastUtils.showToast(baseHeader.message);
            }
        }

        @Override
        public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

        }
    }
}
