/*
 * Adapter for the paginated order list, filtered by an order-state code. The base adapter calls
 * request with a page number; the request posts user_id, an optional state and the page, and on a
 * 200 reply passes the list and page to notifiData. Changing the filter with setState_type stores
 * the new code, then calls refreshDown(null), as the constructor does, so the state must be set
 * before that call. Each row shows order number, state text, image, name, time and amount, and
 * opens OrderDetailsActivity with the order id.
 */
package com.norbetro.mallshop.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.order.OrderProductVo;
import com.norbetro.mallshop.network.BaseSequenceType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.address.citypicker.adapter.BaseListViewAdapter;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.widget.SelectableRoundedImageView;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的订单分页列表（order/getOrderList），按订单状态筛选；点击一行打开订单详情。
 */
public class OrderListAdapter extends BaseListViewAdapter<OrderProductVo> {
    /**
     * 订单状态筛选："" 全部，"10" 待付款，"20" 已付款，"30" 已发货，"40" 已收货
     */
    private String state_type = "";

    /**
     * Stores the state before calling refreshDown so the very first request already uses the
     * filter.
     */
    public OrderListAdapter(Activity mContext, String type) {
        super(mContext, false);
        this.state_type = type;
        refreshDown(null);
    }

    /**
     * Replaces the filter and reloads, so items already fetched under the old state are not kept
     * as the current filter's results.
     */
    public void setState_type(String type) {
        this.state_type = type;
        refreshDown(null);
    }

    @Override
    public void request(final int page) {
        // A fresh map per call; the page argument comes from the base adapter's paging.
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", Constant.geUserInfoVo.user_id);
        // 全部时不传 state
        if (!TextUtils.isEmpty(state_type)) {
            map.put("state", state_type);
        }
        map.put("page", page);
        try {
            // Merges whatever entries createLinkString returns for the current fields into the
            // same map. If it throws, the request still goes out without them.
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this.mContext)
                .yimiOrderList(body)
                .enqueue(new ProgressRequestCallback<BaseSequenceType<OrderProductVo>>(this.mContext) {
                    @Override
                    public void onResponseCallback(Call<BaseSequenceType<OrderProductVo>> call, Response<BaseSequenceType<OrderProductVo>> response) {
                        // A null body, a code other than 200, or a network failure all leave the
                        // list unchanged, with no message shown.
                        if (response.body() == null) {
                            return;
                        }
                        BaseSequenceType<OrderProductVo> result = response.body();
                        if (result.code == 200) {
                            // Passes false and the page this request was made for, since the
                            // callback can arrive after a later request has started.
                            notifiData(result.getList(), false, page);
                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseSequenceType<OrderProductVo>> call, Throwable t) {
                    }
                });
    }

    @Override
    public View getView(int position, View convertView) {
        ViewHolder viewHolder;
        // Standard row recycling: a new view gets its holder stored as a tag, and a reused view
        // reads it back.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.order_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every row is rebound, including recycled ones, so no field keeps values from a previous
        // order.
        viewHolder.initView(getItem(position));
        return convertView;
    }

    /**
     * 订单状态文字；state 为空或未知时为空串。
     */
    public static String getStateText(Integer state) {
        // Integer, not int, so a missing state from the server yields "" instead of a null
        // unboxing exception.
        if (state == null) {
            return "";
        }
        switch (state.intValue()) {
            case 10:
                return "待付款";
            case 20:
                return "已付款";
            case 30:
                return "已发货";
            case 40:
                return "已收货";
            default:
                return "";
        }
    }

    private class ViewHolder {
        private View convertView;
        private TextView order_sn;
        private TextView state_tv;
        private TextView title_tv;
        private SelectableRoundedImageView xcc_img_icon;
        private TextView time_tv;
        private TextView price_hint;
        private TextView price_tv;

        public ViewHolder(View v) {
            this.convertView = v;
            order_sn = (TextView) convertView.findViewById(R.id.order_sn);
            state_tv = (TextView) convertView.findViewById(R.id.state_tv);
            title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            xcc_img_icon = (SelectableRoundedImageView) convertView.findViewById(R.id.xcc_img_icon);
            time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            price_hint = (TextView) convertView.findViewById(R.id.price_hint);
            price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            // Set once here because the label never changes between orders.
            price_hint.setText("实付：");
        }

        public void initView(final OrderProductVo orderProductVo) {
            order_sn.setText("订单号：" + orderProductVo.order_sn);
            state_tv.setText(getStateText(orderProductVo.state));
            GlideUtils.loadImage(mContext, orderProductVo.goods_image, xcc_img_icon);
            title_tv.setText(orderProductVo.goods_name);
            time_tv.setText(orderProductVo.add_time);
            price_tv.setText("¥" + orderProductVo.amount);
            // The listener is replaced on every bind, so a recycled row opens the order it
            // currently shows, not the one it first displayed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("OBJECT_EXTRA", orderProductVo.id);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
