/*
 * Binds every field view and then, from initView, requests the detail for the OBJECT_EXTRA value
 * together with the current user_id, so this class fetches once per creation. setDataView draws
 * the reply and passes each string through text, so missing values print as empty instead of
 * "null". The status label comes from OrderListAdapter.getStateText.
 */
package com.norbetro.mallshop.ui.activity.order;

import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.order.OrderDetailsVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 订单详情：按 OBJECT_EXTRA 传入的订单（列表传订单 id，支付失败时 PayTools 传订单号）取详情（order/getOrderDetail），
 * 显示状态、商品、金额、收货人和物流信息。
 */
public class OrderDetailsActivity extends TextHeaderActivity {

    private TextView order_details_state_tv;
    private TextView order_details_sn_tv;
    private TextView order_details_time_tv;
    private ImageView order_details_goods_iv;
    private TextView order_details_goods_name_tv;
    private TextView order_details_goods_num_tv;
    private TextView order_details_amount_tv;
    private TextView order_details_receiver_tv;
    private TextView order_details_address_tv;
    private TextView order_details_pay_tv;
    private TextView order_details_shipping_tv;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_order_details_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "订单详情");
    }

    @Override
    public void initView() {
        order_details_state_tv = (TextView) findViewById(R.id.order_details_state_tv);
        order_details_sn_tv = (TextView) findViewById(R.id.order_details_sn_tv);
        order_details_time_tv = (TextView) findViewById(R.id.order_details_time_tv);
        order_details_goods_iv = (ImageView) findViewById(R.id.order_details_goods_iv);
        order_details_goods_name_tv = (TextView) findViewById(R.id.order_details_goods_name_tv);
        order_details_goods_num_tv = (TextView) findViewById(R.id.order_details_goods_num_tv);
        order_details_amount_tv = (TextView) findViewById(R.id.order_details_amount_tv);
        order_details_receiver_tv = (TextView) findViewById(R.id.order_details_receiver_tv);
        order_details_address_tv = (TextView) findViewById(R.id.order_details_address_tv);
        order_details_pay_tv = (TextView) findViewById(R.id.order_details_pay_tv);
        order_details_shipping_tv = (TextView) findViewById(R.id.order_details_shipping_tv);

        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", Constant.geUserInfoVo.user_id);
        // Sent exactly as received, which is null if the extra is missing.
        map.put("order_id", getIntent().getStringExtra("OBJECT_EXTRA"));
        yimiOrderDetails(map);
    }

    private static String text(String value) {
        // Without this, concatenation would print "null" for a missing field. For example, "订单号："
        // + text(null) gives just "订单号：".
        return value == null ? "" : value;
    }

    private void setDataView(OrderDetailsVo vo) {
        // The label comes from the list adapter's mapping, so the list and the detail page show
        // the same status text.
        order_details_state_tv.setText(OrderListAdapter.getStateText(vo.state));
        order_details_sn_tv.setText("订单号：" + text(vo.order_sn));
        order_details_time_tv.setText("下单时间：" + text(vo.add_time));
        GlideUtils.loadImage(this, vo.goods_image, order_details_goods_iv);
        order_details_goods_name_tv.setText(text(vo.goods_name));
        order_details_goods_num_tv.setText("x" + text(vo.goods_num));
        order_details_amount_tv.setText("实付：¥" + text(vo.amount));
        // Tab characters separate the name from the phone, and below, the pay type from the pay
        // time, on a single line.
        order_details_receiver_tv.setText("收货人：" + text(vo.shipping_true_name) + "\t\t" + text(vo.shipping_phone));
        order_details_address_tv.setText("收货地址：" + text(vo.shipping_address));
        order_details_pay_tv.setText("支付方式：" + text(vo.pay_type) + "\t\t支付时间：" + text(vo.pay_time));
        // The parts are joined by single spaces. With all three missing, the line is "物流："
        // followed by two spaces.
        order_details_shipping_tv.setText("物流：" + text(vo.shipping_company) + " " + text(vo.shipping_sn) + " " + text(vo.shipping_state));
    }

    private void yimiOrderDetails(HashMap<String, Object> map) {
        try {
            // If createLinkString throws, the stack trace is printed and the request still goes
            // out with only user_id and order_id.
            map.putAll(ToolUtil.createLinkString(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).yimiOrderDetails(body)
                .enqueue(new ProgressRequestCallback<BaseObjectType<OrderDetailsVo>>(this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<OrderDetailsVo>> call, Response<BaseObjectType<OrderDetailsVo>> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<OrderDetailsVo> baseVo = response.body();
                        if (baseVo.code == 200) {
                            // A 200 reply with no result leaves the views as they were. Other
                            // codes show the server message, and a failed call shows nothing.
                            if (baseVo.result != null) {
                                setDataView(baseVo.result);
                            }
                        } else {
                            ToastUtils.showToast(baseVo.message);
                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseObjectType<OrderDetailsVo>> call, Throwable t) {

                    }
                });
    }
}
