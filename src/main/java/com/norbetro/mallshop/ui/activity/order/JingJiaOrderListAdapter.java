/*
 * Loads a paged list of the current user's bidding orders from the server and shows each one as a
 * row with order number, image, name, time, amount and a coloured status label. Creating the
 * adapter or changing its state filter calls refreshDown(null) from the base adapter. request
 * builds the parameter map, merges in the entries from ToolUtil.createLinkString, posts it as JSON
 * and passes a successful list to notifiData with its page number. getView keeps one ViewHolder
 * per row view in the view's tag, so recycled rows are rebound rather than rebuilt.
 */
package com.norbetro.mallshop.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.order.OrderProductVo;
import com.norbetro.mallshop.network.BaseSequenceType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.address.citypicker.adapter.BaseListViewAdapter;
import com.norbetro.mallshop.ui.activity.product.ProductActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.widget.SelectableRoundedImageView;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class JingJiaOrderListAdapter extends BaseListViewAdapter<OrderProductVo> {
    /**
     * An empty string means no state filter, because request only adds the "state" key when this
     * is non-empty.
     */
    private String state_type = "";

    /**
     * The filter is stored before refreshDown is called, so the first load already uses the type
     * passed in here.
     */
    public JingJiaOrderListAdapter(Activity mContext, String type) {
        super(mContext, false);
        this.state_type = type;
        refreshDown(null);
    }

    /**
     * Storing the new filter before calling refreshDown makes the reload use it.
     */
    public void setState_type(String type) {
        this.state_type = type;
        refreshDown(null);
    }

    @Override
    public void request(final int page) {
        HashMap<String, Object> map = new HashMap<>();
        // Reads the user id from the static Constant.geUserInfoVo, so that object must be set
        // before any request.
        map.put("user_id", Constant.geUserInfoVo.user_id);
        if (!TextUtils.isEmpty(state_type)) {
            map.put("state", state_type);
        }
        map.put("page", page);
        try {
            // createLinkString takes the map after user_id, state and page are in it, so those
            // keys must be added first; if it throws, the trace is printed and the request is
            // still sent without the extra entries.
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this.mContext)
                .yimiOrderBiddingList(body)
                .enqueue(new ProgressRequestCallback<BaseSequenceType<OrderProductVo>>(this.mContext) {
                    public void onResponseCallback(Call<BaseSequenceType<OrderProductVo>> call, Response<BaseSequenceType<OrderProductVo>> response) {

                        // An empty body ends the callback without calling notifiData.
                        if (response.body() == null) {
                            return;
                        }
                        BaseSequenceType<OrderProductVo> result = response.body();
                        // Only a result whose code is 200 has its list passed on, together with
                        // the page that was asked for.
                        if (result != null && result.code == 200) {
                            notifiData(result.getList(), false, page);
                        }

                    }

                    // Failures are ignored here, so this callback does not touch the list.
                    public void onFailureCallback(Call<BaseSequenceType<OrderProductVo>> call, Throwable t) {
                    }
                });
    }

    @Override
    public View getView(int position, View convertView) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to reuse; otherwise the holder saved in
        // the tag is read back.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.order_item_layout, null);
            viewHolder = new ViewHolder(mContext, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.initView(getItem(position));
        return convertView;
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
        private LinearLayout bottom_ll;

        public ViewHolder(Activity mContext, View v) {
            this.convertView = v;
            order_sn = (TextView) convertView.findViewById(R.id.order_sn);
            state_tv = (TextView) convertView.findViewById(R.id.state_tv);
            title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            xcc_img_icon = (SelectableRoundedImageView) convertView.findViewById(R.id.xcc_img_icon);
            time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            price_hint = (TextView) convertView.findViewById(R.id.price_hint);
            price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            // Set once when the holder is built, because this label is the same text on every row.
            price_hint.setText("竞价：");

        }

        public void initView(final OrderProductVo orderProductVo) {
            order_sn.setText("订单号：" + orderProductVo.bidding_sn);
            GlideUtils.loadImage(mContext, orderProductVo.goods_image, xcc_img_icon);
            title_tv.setText(orderProductVo.goods_name);
            time_tv.setText(orderProductVo.add_time);
            price_tv.setText("¥" + orderProductVo.amount);
            // Each of the state values 0, 1 and 2 sets its own label text and colour; any other
            // value leaves the label as it already was.
            if (orderProductVo.state.intValue() == 0) {
                state_tv.setText("出局");
                state_tv.setTextColor(ContextCompat.getColor(mContext, R.color.c_979797));
            }else if (orderProductVo.state.intValue() == 1) {
                state_tv.setText("领先");
                state_tv.setTextColor(ContextCompat.getColor(mContext, R.color.c_E9381A));
            }else if (orderProductVo.state.intValue() == 2) {

                state_tv.setText("竞价成功");
                state_tv.setTextColor(ContextCompat.getColor(mContext, R.color.c_5AB95C));
            }
            // The listener is set again on every bind, so a reused row opens the product of the
            // item it shows now, sent as goods_id under the "STRING_EXTRA" key.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProductActivity.class);
                    intent.putExtra("STRING_EXTRA", orderProductVo.goods_id);
                    mContext.startActivity(intent);
                }
            });

        }
    }
}
