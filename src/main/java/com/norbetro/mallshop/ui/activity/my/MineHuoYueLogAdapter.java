/*
 * Loads the user's activity-value history as day groups, each a header with a nested list of
 * entries. request sends only the user id, merged with ToolUtil.createLinkString's output, to
 * yimiUserActvalInfo. A code-200 list is passed to notifiData as page 0. getView binds each
 * HuoYueDataVo through a ViewHolder. It fills the day and total, then rebuilds the contextVList
 * container with one inflated huoyue2_log_item per HuoYueData record.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.mine.HuoYueData;
import com.norbetro.mallshop.model.mine.HuoYueDataVo;
import com.norbetro.mallshop.network.BaseSequenceType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.address.citypicker.adapter.BaseListViewAdapter;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class MineHuoYueLogAdapter extends BaseListViewAdapter<HuoYueDataVo> {
    public MineHuoYueLogAdapter(Activity activity) {
        super(activity,false);
        refreshDown(null);
    }
    @Override
    public void request(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", Constant.geUserInfoVo.user_id);
        try {
            params.putAll(ToolUtil.createLinkString(mContext, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(params);
        NetworkRequest.getInstance(mContext).yimiUserActvalInfo(requestBody).enqueue(new ProgressRequestCallback<BaseSequenceType<HuoYueDataVo>>(mContext) {
            @Override
            public void onResponseCallback(Call<BaseSequenceType<HuoYueDataVo>> call, Response<BaseSequenceType<HuoYueDataVo>> response) {
                if (response.body() == null) {
                    return;
                }
                // Raw type, so getList returns an unchecked list of day groups.
                BaseSequenceType baseType = response.body();
                if(baseType != null && baseType.code == 200){
                    notifiData(baseType.getList(),false,0);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseSequenceType<HuoYueDataVo>> call, Throwable t) {

            }
        });
    }
    @Override
    public View getView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            // Day rows use huoyue_log_item, which holds the two header text views and the
            // contextVList container.
            convertView = layoutInflater.inflate(R.layout.huoyue_log_item, null);
            holder = new ViewHolder(mContext, convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.initView(getItem(position));
        return convertView;
    }
    private class ViewHolder{
        private TextView balance_tv01;
        private TextView balance_tv02;
        private LinearLayout contextVList;
        private View convertView;
        public ViewHolder(Activity activity, View convertView) {
            this.convertView = convertView;
            balance_tv01 = convertView.findViewById(R.id.balance_tv01);
            balance_tv02 = convertView.findViewById(R.id.balance_tv02);
            contextVList = convertView.findViewById(R.id.contextVList);
        }
        public void initView(HuoYueDataVo data){
            balance_tv01.setText(data.day);
            balance_tv02.setText("活跃值："+data.total);
            // recycled rows still hold the previous item's entries
            contextVList.removeAllViews();
            // A null or empty record list leaves the container empty after the clear above, so the
            // row shows only its day and total.
            if(data.list != null && data.list.size() > 0){
                for (HuoYueData record:data.list){
                    // The container is passed as parent so the child gets its layout params, but
                    // attach is false because addView attaches it below; attaching twice would
                    // give the view two parents.
                    View v = LayoutInflater.from(mContext).inflate(
                            R.layout.huoyue2_log_item, contextVList, false);
                    TextView item01_tv = (TextView) v.findViewById(R.id.balance_tv01);
                    // The entry layout is looked up by balance_tv01, balance_tv03 and
                    // balance_tv04, which carry the serial number, time and price.
                    TextView item02_tv = (TextView)v.findViewById(R.id.balance_tv03);
                    TextView item03_tv = (TextView)v.findViewById(R.id.balance_tv04);
                    // The bidding serial number is shown behind a fixed label; time and markup
                    // price are shown as they are.
                    item01_tv.setText("竞买流水号："+record.bidding_sn);
                    item02_tv.setText(record.add_time);
                    item03_tv.setText(record.markup_price);
                    contextVList.addView(v);
                }
            }
        }
    }
}
