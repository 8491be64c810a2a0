/*
 * Loads commission log pages and reports the summary figures back to its activity. request sends
 * user_id, lg_type and page, merged with ToolUtil.createLinkString's output, as JSON to
 * yimiCommisionInfo. A body with code 200 carries one result object. On the first page its today,
 * yestoday and month strings go out in a Message to the handler. Its list then goes to notifiData.
 * Rows reuse balance_log_item and are bound by a ViewHolder similar to the balance adapter's.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.mine.MineCommissionData;
import com.norbetro.mallshop.model.mine.MineCommissionVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.address.citypicker.adapter.BaseListViewAdapter;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class MineCommissionLogAdapter extends BaseListViewAdapter<MineCommissionData> {
    /**
     * Sent unchanged as lg_type on every page request; the constructor replaces the empty default.
     */
    private String lg_type = "";
    private Handler handler;
    public MineCommissionLogAdapter(Activity activity , String type,Handler handler) {
        super(activity,false);
        this.lg_type = type;
        this.handler = handler;
        // Both fields are assigned before refreshDown(null), so a request started from here
        // already has the type and handler.
        refreshDown(null);
    }
    @Override
    public void request(final int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", Constant.geUserInfoVo.user_id);
        params.put("lg_type", lg_type);
        params.put("page", page);
        try {
            // Runs after all three parameters are in the map, since createLinkString is handed
            // that map; an exception here is only printed.
            params.putAll(ToolUtil.createLinkString(mContext, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(params);
        NetworkRequest.getInstance(mContext).yimiCommisionInfo(requestBody).enqueue(new ProgressRequestCallback<BaseObjectType<MineCommissionVo>>(mContext) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<MineCommissionVo>> call, Response<BaseObjectType<MineCommissionVo>> response) {
                if (response.body() == null) {
                    return;
                }
                BaseObjectType<MineCommissionVo> baseType = response.body();
                if(baseType != null && baseType.code == 200){
                    // The summary goes out only for page 0, so loading later pages does not resend
                    // it. A null handler skips it, and the list is still filled.
                    if(page == 0 && handler != null){
                        Message msg = new Message();
                        // what = 1 is the only code MineCommissionLogActivity's handler acts on.
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        // result must be non-null for this response, since it is read here and
                        // again for the list.
                        bundle.putString("type_intent1",baseType.result.today );
                        bundle.putString("type_intent2",baseType.result.yestoday );
                        bundle.putString("type_intent3",baseType.result.month );

                        msg.setData(bundle);
                        // The bundle values reach the activity's text views through this message
                        // rather than through a reference to the activity.
                        handler.sendMessage(msg);
                    }
                    // The rows come from result.list, not from a top-level list as in the balance
                    // adapter.
                    notifiData(baseType.result.list,false,page);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<MineCommissionVo>> call, Throwable t) {

            }
        });
    }
    @Override
    public View getView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            // Shares the balance_log_item row layout with MineBalanceLogAdapter, so the same four
            // view ids exist.
            convertView = layoutInflater.inflate(R.layout.balance_log_item, null);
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
        private TextView balance_tv03;
        private TextView balance_tv04;
        private View convertView;
        public ViewHolder(Activity activity, View convertView) {
            this.convertView = convertView;
            balance_tv01 = convertView.findViewById(R.id.balance_tv01);
            balance_tv02 = convertView.findViewById(R.id.balance_tv02);
            balance_tv03 = convertView.findViewById(R.id.balance_tv03);
            balance_tv04 = convertView.findViewById(R.id.balance_tv04);
        }
        /**
         * Binding differs from the balance rows: the amount is set only once, in the sign branch,
         * and the balance text has no label.
         */
        public void initView(MineCommissionData data){
            balance_tv01.setText(data.lg_desc);
            //余额添加了+
            if(data.lg_av_amount.contains("-")){
                balance_tv02.setText(data.lg_av_amount);
                balance_tv02.setTextColor(ContextCompat.getColor(mContext,R.color.c_666666));
            }else{
                balance_tv02.setText("+"+data.lg_av_amount);
                balance_tv02.setTextColor(ContextCompat.getColor(mContext,R.color.c_E9381A));
            }
            balance_tv03.setText(data.add_time);
            balance_tv04.setText(data.lg_balance);

        }
    }
}
