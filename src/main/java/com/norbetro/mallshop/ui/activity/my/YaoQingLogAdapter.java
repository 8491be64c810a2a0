/*
 * Backs the invite-record list by requesting pages of LMSJHomeCarVo items from lmsjCarSupplyList
 * and rendering each one as an avatar and a title. The cats filter is set at construction or
 * through updateView, and both immediately call refreshDown(null), so a request starts as soon as
 * the adapter exists. request(page) is the base-adapter hook that builds the signed body, and
 * code-200 pages go back to the base adapter through notifiData.
 */
package com.norbetro.mallshop.ui.activity.my;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.lmsj.LMSJHomeCarVo;
import com.norbetro.mallshop.network.BaseSequenceType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.address.citypicker.adapter.BaseListViewAdapter;
import com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class YaoQingLogAdapter extends BaseListViewAdapter<LMSJHomeCarVo> {
    /**
     * The filter is read each time request runs, so updateView must assign it before reloading.
     */
    private String cats="0";
    public YaoQingLogAdapter(Activity activity,String cats) {
        super(activity);
        // It is assigned before refreshDown so that the first request carries the caller's filter.
        this.cats=cats;
        refreshDown(null);
    }

    public void updateView(String cats){
        this.cats=cats;
        refreshDown(null);
    }

    /**
     * Posts token, user_id, page and cats. On code 200 the page is handed to the base adapter.
     * Any other code shows the server message. A null body or a failure changes nothing.
     */
    @Override
    public void request(int page) {
        HashMap<String,Object> map=new HashMap<>();
        map.put("token", Constant.geUserInfoVo.token);
        map.put("user_id", Constant.geUserInfoVo.user_id);
        map.put("page",page);
        map.put("cats",cats);
        try {
            // The signing entries are computed from token, user_id, page and cats, which must all
            // be in the map before this call.
            map.putAll(ToolUtil.createLinkString(mContext,map));
        }catch (Exception e){
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
        Call<BaseSequenceType<LMSJHomeCarVo>> call= NetworkRequest.getInstance(mContext).lmsjCarSupplyList(requestBody);
        call.enqueue(new ProgressRequestCallback<BaseSequenceType<LMSJHomeCarVo>>(mContext) {
            @Override
            public void onResponseCallback(Call<BaseSequenceType<LMSJHomeCarVo>> call, Response<BaseSequenceType<LMSJHomeCarVo>> response) {
                if(response.body()==null){
                    return;
                }
                BaseSequenceType<LMSJHomeCarVo> baseMsg=response.body();
                if(baseMsg!=null){
                    if(baseMsg.code==200){
                        notifiData(baseMsg.getList(),false,page);
                    }else{
                        ToastUtils.showToast(mContext,baseMsg.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseSequenceType<LMSJHomeCarVo>> call, Throwable t) {
            }
        });
    }

    @Override
    public View getView(int position, View convertView) {
        ViewHolder viewHolder = null;
        // Rows are reused: a new row is inflated only when none is recycled, and its holder is
        // kept in the view tag.
        if (convertView == null) {
            // Because it is inflated with no parent, the root element's layout_* attributes are
            // not applied.
            convertView = layoutInflater.inflate(R.layout.yaoqing_log_item, null);
            viewHolder = new ViewHolder(mContext, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.init(getItem(position));
        return convertView;
    }

    private class ViewHolder {
        private View convertView;
        private Activity context;
        private ImageView ivImg;
        private TextView name_tv;

        public ViewHolder(Activity context, View convertView) {
            this.context = context;
            this.convertView = convertView;
            ivImg = convertView.findViewById(R.id.ivImg);
            name_tv = convertView.findViewById(R.id.name_tv);
        }


        /**
         * Binds one record. A null or empty logo falls back to the default avatar resource;
         * otherwise GlideUtils loads the image from the logo string.
         */
        public void init(final LMSJHomeCarVo itemVo) {
            name_tv.setText(itemVo.article_title);
            if(TextUtils.isEmpty(itemVo.logo)){
                GlideUtils.loadImage(mContext,R.mipmap.default_avatar,ivImg);
            }else{
                GlideUtils.loadImage(mContext,itemVo.logo,ivImg);
            }
        }
    }
}
