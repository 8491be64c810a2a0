/*
 * Shows one store's profile and its two lists of posts, loaded from the server using the store id
 * and source type taken from the launching intent. initView reads the extras, binds the views and
 * calls lmsjStoreDetails; its callback passes the result to setDataView, which caches it in
 * lmsjStoreVo, fills the header and tab counts, and draws the first list through setLinView. The
 * two tab labels redraw contextViewx from that cached object. The header's right button sends a
 * follow or cancel request through lmsjFollow, whose success fetches the details again so the
 * button label and counts follow the server state. Both requests run asynchronously, so
 * lmsjStoreVo stays null until the first successful response.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.lmsj.LMSJStoreVo;
import com.norbetro.mallshop.network.BaseHeader;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.view.CornerTransform;
import com.norbetro.mallshop.ui.widget.SelectableRoundedImageView;
import com.norbetro.mallshop.utils.ComUtil;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ShangJiaDetailsActivity extends TextHeaderActivity {

    /**
     * Container that setLinView clears and refills with one row per post, or with a single
     * empty-state view.
     */
    private LinearLayout contextViewx;

    private SelectableRoundedImageView imageArvatr;
    private TextView level_name;
    private TextView name_tv;
    private TextView desc_tv;
    private TextView store_item01;
    private TextView store_item02;

    /**
     * Last store details received; null until a successful load returns a result, and each click
     * handler checks it before use.
     */
    private LMSJStoreVo lmsjStoreVo;

    /**
     * Sent as target_id in both the details and the follow request.
     */
    private String store_id;
    /**
     * Sent under the key source_type to the details request but under the key type to the follow
     * request; set to "1" when the intent carries none.
     */
    private String source_type;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.store_details_layout);
    }

    @Override
    public void initTitleBar() {
        // The right-side text given here is replaced in setDataView once the follow state is
        // known.
        initHeaderStyle(HeaderStyle.BOTH, "商家详情", "关注");
    }

    /**
     * Chooses the op from the cached is_follow: "1" sends cancel, any other value sends add.
     * Nothing is sent before details have loaded. The label is not flipped here; it changes only
     * after lmsjFollow's success reloads the details.
     */
    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        if (lmsjStoreVo == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", Constant.geUserInfoVo.token);
        param.put("user_id", Constant.geUserInfoVo.user_id);
        param.put("type", source_type);
        param.put("target_id", store_id);

        if (lmsjStoreVo.is_follow.equals("1")){
            param.put("op", "cancel");
        }else {
            param.put("op", "add");
        }

        lmsjFollow(param);
    }

    @Override
    public void initView() {
        // Extras set by the caller; a missing or empty source type falls back to "1", the same
        // value setLinView checks on each row to pick its first label.
        store_id = getIntent().getStringExtra("STRING_EXTRA");
        source_type = getIntent().getStringExtra("STRING_EXTRA1");
        if (TextUtils.isEmpty(source_type)){
            source_type = "1";
        }

        imageArvatr = findViewById(R.id.imageArvatr);
        level_name = findViewById(R.id.level_name);
        name_tv = findViewById(R.id.name_tv);
        desc_tv = findViewById(R.id.desc_tv);
        store_item01 = findViewById(R.id.store_item01);
        store_item02 = findViewById(R.id.store_item02);
        contextViewx = findViewById(R.id.contextViewx);

        // The activity itself is the listener, so taps on both tabs arrive in onClick below.
        store_item01.setOnClickListener(this);
        store_item02.setOnClickListener(this);

        HashMap<String, Object> param = new HashMap<>();
        param.put("token", Constant.geUserInfoVo.token);
        param.put("user_id", Constant.geUserInfoVo.user_id);
        param.put("target_id", store_id);
        param.put("source_type", source_type);
        // Asynchronous; until it returns, tapping a tab only recolours the labels because
        // lmsjStoreVo is still null.
        lmsjStoreDetails(param);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Highlights the tapped tab in the theme colour and greys the other, then redraws from the
        // cached details: tab 01 shows carsupply_list with type 0, tab 02 shows carpurchase_list
        // with type 1.
        switch (v.getId()) {
            case R.id.store_item01:
                store_item01.setTextColor(getResources().getColor(R.color.colorTheme2));
                store_item02.setTextColor(getResources().getColor(R.color.c_999999));
                if (lmsjStoreVo != null) {
                    setLinView(lmsjStoreVo.carsupply_list, 0);
                }
                break;
            case R.id.store_item02:
                store_item01.setTextColor(getResources().getColor(R.color.c_999999));
                store_item02.setTextColor(getResources().getColor(R.color.colorTheme2));
                if (lmsjStoreVo != null) {
                    setLinView(lmsjStoreVo.carpurchase_list, 1);
                }
                break;
        }
    }

    /**
     * type is 0 for the supply list and 1 for the purchase list; it is passed unchanged as the int
     * extra STRING_EXTRA1 when a row is opened.
     */
    private void setLinView(final List<LMSJStoreVo.CarStoreVo> list, final int type) {
        // Clearing first keeps a tab switch from appending one list's rows below the other's.
        contextViewx.removeAllViews();

        // A null or empty list shows one inflated empty view instead of rows.
        if (list == null || list.size() <= 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.xcc_empty_view, contextViewx, false);
            contextViewx.addView(view);
            return;
        }

        for (final LMSJStoreVo.CarStoreVo elem : list) {
            // Inflated against contextViewx without attaching, so the row gets that parent's
            // layout params and is added explicitly at the end of the loop.
            View rowView = LayoutInflater.from(this).inflate(R.layout.yaoqing_log_item, contextViewx, false);

            ImageView ivImg = rowView.findViewById(R.id.ivImg);
            TextView text_tv03 = rowView.findViewById(R.id.text_tv03);
            TextView text_tv04 = rowView.findViewById(R.id.text_tv04);

            // These locals share names with the header fields but point at views inside the row,
            // not at the store header.
            TextView level_name = rowView.findViewById(R.id.level_name);
            TextView name_tv = rowView.findViewById(R.id.name_tv);
            TextView desc_tv = rowView.findViewById(R.id.desc_tv);
            TextView add_time = rowView.findViewById(R.id.add_time);

            add_time.setText(elem.add_time);
            name_tv.setText(elem.name);
            desc_tv.setText(elem.article_title);
            text_tv03.setText(elem.city_id);
            level_name.setText(elem.level_text);
            // A row whose source_type is "1" gets the first label; every other value gets the
            // second.
            if (elem.source_type.equals("1")) {
                text_tv04.setText("商家");
            } else {
                text_tv04.setText("个人");
            }
            // Rows without a logo show the bundled default avatar; otherwise the logo is loaded
            // through a CornerTransform of 5 dp.
            if (TextUtils.isEmpty(elem.logo)) {
                GlideUtils.loadImage(this, R.mipmap.default_avatar, ivImg);
            } else {
                CornerTransform transformation = new CornerTransform(this, ComUtil.dpToPx(this, 5));
                transformation.setExceptCorner(false, false, false, false);
                GlideUtils.loadImage(this, elem.logo, ivImg, transformation);
            }

            // Opens the post's details with its article_id and the list type, then finishes this
            // activity, so going back from the details does not return to this store.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShangJiaDetailsActivity.this, CarDetailsActivity.class);
                    intent.putExtra("STRING_EXTRA", elem.article_id);
                    intent.putExtra("STRING_EXTRA1", type);
                    startActivity(intent);
                    finish();
                }
            });

            contextViewx.addView(rowView);
        }
    }

    /**
     * The response is cached even when null, so a null result drops any earlier details and the
     * tab and follow handlers then do nothing.
     */
    private void setDataView(LMSJStoreVo elem) {
        lmsjStoreVo = elem;
        if (elem == null) {
            return;
        }

        // The right button label reflects is_follow, so after a follow request it changes only
        // once the reload arrives.
        if (elem.is_follow.equals("1")){
            setRightText("取消关注");
        }else {
            setRightText("关注");
        }

        CornerTransform transformation = new CornerTransform(this, ComUtil.dpToPx(this, 5));
        transformation.setExceptCorner(false, false, false, false);
        GlideUtils.loadImage(this, elem.logo, imageArvatr, transformation);
        level_name.setText(elem.level_text);
        name_tv.setText(elem.name);
        desc_tv.setText(elem.desc);
        // Tab labels carry list sizes; for example three supply posts and a null purchase list
        // give counts 3 and 0.
        if (elem.carsupply_list != null && elem.carsupply_list.size() > 0) {
            store_item01.setText("供应发布 （" + elem.carsupply_list.size() + "）");
        } else {
            store_item01.setText("供应发布 （0）");
        }

        if (elem.carpurchase_list != null && elem.carpurchase_list.size() > 0) {
            store_item02.setText("需求发布 （" + elem.carpurchase_list.size() + "）");
        } else {
            store_item02.setText("需求发布 （0）");
        }

        // The initial content is the supply list, the same list tab 01 shows.
        setLinView(elem.carsupply_list, 0);
    }


    /**
     * Adds the fields returned by ToolUtil.createLinkString to param (if that throws, the error is
     * only printed and the request goes out without them), wraps the map as a JSON body and
     * enqueues the details call with a progress callback showing the loading string. Code 200
     * hands result to setDataView, other codes toast the server message, and an empty body or
     * network failure leaves the screen unchanged.
     */
    public void lmsjStoreDetails(HashMap<String, Object> param) {
        try {
            param.putAll(ToolUtil.createLinkString(mContext, param));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(param);
        final Call<BaseObjectType<LMSJStoreVo>> call = NetworkRequest.getInstance(ShangJiaDetailsActivity.this).lmsjStoreDetails(body);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<LMSJStoreVo>>(ShangJiaDetailsActivity.this, getString(R.string.uchat_net_load)) {

            @Override
            public void onResponseCallback(Call<BaseObjectType<LMSJStoreVo>> call, Response<BaseObjectType<LMSJStoreVo>> response) {
                if (response.body() == null) {
                    return;
                }

                BaseObjectType<LMSJStoreVo> datas = response.body();
                //请求成功
                if (datas.code == 200) {
                    setDataView(datas.result);
                } else {
                    ToastUtils.showToast(datas.message);
                }

            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<LMSJStoreVo>> call, Throwable t) {

            }
        });
    }


    /**
     * Sends the follow or cancel request prepared in onRightClick, with the same extra fields and
     * JSON wrapping as lmsjStoreDetails. On code 200 it reloads the details, which updates
     * is_follow, the right label and the counts; other codes toast the server message.
     */
    public void lmsjFollow(HashMap<String, Object> param) {
        try {
            param.putAll(ToolUtil.createLinkString(mContext, param));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(param);
        final Call<BaseHeader> call = NetworkRequest.getInstance(ShangJiaDetailsActivity.this).lmsjFollow(body);
        call.enqueue(new ProgressRequestCallback<BaseHeader>(ShangJiaDetailsActivity.this, getString(R.string.uchat_net_load)) {

            @Override
            public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                if (response.body() == null) {
                    return;
                }

                BaseHeader datas = response.body();
                if (null != datas) {
                    //请求成功
                    if (datas.code == 200) {
                        // A fresh map is built because the follow map carries op and type, which
                        // the details request does not use.
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("token", Constant.geUserInfoVo.token);
                        param.put("user_id", Constant.geUserInfoVo.user_id);
                        param.put("target_id", store_id);
                        param.put("source_type", source_type);
                        lmsjStoreDetails(param);
                    } else {
                        ToastUtils.showToast(datas.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseHeader> call, Throwable t) {

            }
        });
    }
}
