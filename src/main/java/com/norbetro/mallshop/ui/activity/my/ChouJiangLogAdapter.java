/*
 * Fetches the current user's lottery records page by page from yimiOrderBounsList and binds each
 * one to a row showing its code, date and state, plus the amount when it has won. request builds
 * the JSON body for one page and passes a successful list to the inherited notifiData, along with
 * the page number it asked for. Construction calls refreshDown(null), so a load starts before any
 * list view is attached. Server codes other than 200 show the server message as a toast, while
 * network failures and empty bodies show nothing.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.mine.ChouJiangVo;
import com.norbetro.mallshop.network.BaseSequenceType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.address.citypicker.adapter.BaseListViewAdapter;
import com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ChouJiangLogAdapter extends BaseListViewAdapter<ChouJiangVo> {

    public ChouJiangLogAdapter(Activity activity) {
        super(activity);
        refreshDown(null);
    }

    public void request(int page) {
        HashMap<String, Object> params = new HashMap<>();
        // Constant.geUserInfoVo must be set before any request, because its user_id is read
        // without a null check.
        params.put("user_id", Constant.geUserInfoVo.user_id);
        params.put("page", page);
        try {
            // createLinkString works from the map built so far, so user_id and page must be put
            // first. If it throws, the request is still sent without its extra entries.
            params.putAll(ToolUtil.createLinkString(mContext, params));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RetrofitUtil.createJsonRequest(params);

        NetworkRequest.getInstance(mContext).yimiOrderBounsList(
                body).enqueue(new ProgressRequestCallback<BaseSequenceType<ChouJiangVo>>(mContext) {
            @Override
            public void onResponseCallback(Call<BaseSequenceType<ChouJiangVo>> call, Response<BaseSequenceType<ChouJiangVo>> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so those end here
                // silently.
                if (response.body() == null)
                    return;
                BaseSequenceType<ChouJiangVo> responseBean = response.body();
                if (responseBean != null) {
                    if (responseBean.code == 200) {
                        notifiData(responseBean.getList(), false, page);
                    } else {
                        ToastUtils.showToast(mContext, responseBean.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseSequenceType<ChouJiangVo>> call, Throwable t) {
            }
        });
    }

    public View getView(int position, View convertView) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.choujiang_log_item, null);
            holder = new ViewHolder(mContext, convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so its child views are not
            // looked up again.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.init(getItem(position));
        return convertView;
    }

    private class ViewHolder {
        private TextView cj_item01;
        private TextView cj_item02;
        private TextView cj_item03;
        private TextView cj_item04;


        private Activity context;
        private View convertView;

        public ViewHolder(Activity context, View convertView) {
            this.context = context;
            this.convertView = convertView;
            cj_item01 = (TextView) convertView.findViewById(R.id.cj_item01);
            cj_item02 = (TextView) convertView.findViewById(R.id.cj_item02);
            cj_item03 = (TextView) convertView.findViewById(R.id.cj_item03);
            cj_item04 = (TextView) convertView.findViewById(R.id.cj_item04);
        }

        public void init(ChouJiangVo chouJiangVo) {
            cj_item01.setText("抽奖码：" + chouJiangVo.order_sn);
            cj_item03.setText("开奖日期：" + chouJiangVo.add_time);
            // The amount view and status text are reset first because rows are recycled; without
            // this, a won row's amount could reappear on a row that did not win.
            cj_item02.setVisibility(View.GONE);
            cj_item04.setText("");

            // bonus_state 0, 1 and 2 map to 未中奖, 已中奖 and 待开奖. For example, state 1 with
            // bonus_amount 8 shows "8" and 已中奖, while null or any other value leaves the status
            // blank and the amount hidden.
            if (chouJiangVo.bonus_state != null) {
                if (chouJiangVo.bonus_state == 0) {
                    cj_item04.setText("未中奖");
                } else if (chouJiangVo.bonus_state == 1) {
                    cj_item02.setVisibility(View.VISIBLE);
                    cj_item02.setText("" + chouJiangVo.bonus_amount);
                    cj_item04.setText("已中奖");
                } else if (chouJiangVo.bonus_state == 2) {
                    cj_item04.setText("待开奖");
                }
            }

        }
    }
}
