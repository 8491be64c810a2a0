/*
 * Shows the signed-in user's balance log as a paged list. request puts the user id and page number
 * into a map, merges in what ToolUtil.createLinkString returns for that map, and posts it as JSON
 * through yimiUserBalanceInfo. A body with code 200 has its list handed to the base adapter's
 * notifiData together with the page. getView reuses or inflates balance_log_item rows, and a
 * ViewHolder binds each UserBalanceInfo to four text views: description, signed amount, time and
 * balance.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.mine.UserBalanceInfo;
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

public class MineBalanceLogAdapter extends BaseListViewAdapter<UserBalanceInfo> {
    public MineBalanceLogAdapter(Activity activity) {
        super(activity,false);
        // Runs after the base constructor has set up mContext and layoutInflater, with no list
        // view to pass yet.
        refreshDown(null);
    }
    @Override
    public void request(final int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", Constant.geUserInfoVo.user_id);
        params.put("page", page);
        try {
            // createLinkString is given the map after user_id and page are in it, and its entries
            // are added to the same map; if it throws, the request still goes out with only the
            // plain parameters.
            params.putAll(ToolUtil.createLinkString(mContext, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(params);
        NetworkRequest.getInstance(mContext).yimiUserBalanceInfo(requestBody).enqueue(new ProgressRequestCallback<BaseSequenceType<UserBalanceInfo>>(mContext) {
            @Override
            public void onResponseCallback(Call<BaseSequenceType<UserBalanceInfo>> call, Response<BaseSequenceType<UserBalanceInfo>> response) {
                // A missing body ends the callback without touching the list, and
                // onFailureCallback is empty, so on either kind of failure the list keeps what it
                // showed.
                if (response.body() == null) {
                    return;
                }
                // Declared as the raw type, so getList hands back an unchecked list that
                // notifiData accepts as it is.
                BaseSequenceType baseType = response.body();
                if(baseType != null && baseType.code == 200){
                    notifiData(baseType.getList(),false,page);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseSequenceType<UserBalanceInfo>> call, Throwable t) {

            }
        });
    }
    @Override
    public View getView(int position, View convertView) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only once per inflated row.
        if (convertView == null) {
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
        public void initView(UserBalanceInfo data){
            balance_tv01.setText(data.lg_desc);
            // This first text is always replaced by the sign branch below, which also sets the
            // color.
            balance_tv02.setText(data.lg_av_amount);
            balance_tv03.setText(data.add_time);
            //余额添加了+
            if(data.lg_av_amount.contains("-")){
                balance_tv02.setText(data.lg_av_amount);
                balance_tv02.setTextColor(ContextCompat.getColor(mContext,R.color.c_666666));
            }else{
                balance_tv02.setText("+"+data.lg_av_amount);
                balance_tv02.setTextColor(ContextCompat.getColor(mContext,R.color.c_E9381A));
            }
            // The running balance is shown behind a fixed label, unlike the commission rows, which
            // show it bare.
            balance_tv04.setText("余额："+data.lg_balance);

        }
    }
}
