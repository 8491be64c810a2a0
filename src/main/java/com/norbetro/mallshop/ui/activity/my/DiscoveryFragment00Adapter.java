/*
 * Loads car supply entries page by page from lmsjCarSupplyList, optionally filtered by a keyword,
 * and binds each one to a row with its name, title, city, level, source label and logo. The
 * keyword lives in the adapter and is read by every request, so setKeywords changes it and reloads
 * through refreshDown(null); construction triggers the same first load. Successful lists go to the
 * inherited notifiData with the requested page, other server codes are shown as a toast, and
 * failures are dropped. Row clicks are passed to the OnItemClickListener given at construction.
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
import com.norbetro.mallshop.ui.view.CornerTransform;
import com.norbetro.mallshop.utils.ComUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class DiscoveryFragment00Adapter extends BaseListViewAdapter<LMSJHomeCarVo> {
    /**
     * May be null, in which case row clicks do nothing.
     */
    private OnItemClickListener listener;
    /**
     * The empty default means no keyword filter is sent.
     */
    private String keywords="";
    public DiscoveryFragment00Adapter(Activity activity, OnItemClickListener listener) {
        super(activity);
        this.listener = listener;
        refreshDown(null);
    }

    /**
     * Passing null or an empty string clears the filter, because request adds keywords only when
     * the text is non-empty.
     */
    public void setKeywords(String keywords){
        this.keywords=keywords;
        refreshDown(null);
    }

    public interface OnItemClickListener {
        void onItemClick(LMSJHomeCarVo vo);
    }

    public void request(int page) {
        HashMap<String, Object> params = new HashMap<>();
        // Both token and user_id come from Constant.geUserInfoVo, which must be non-null when a
        // request runs.
        params.put("token", Constant.geUserInfoVo.token);
        params.put("user_id", Constant.geUserInfoVo.user_id);
        if (!TextUtils.isEmpty(keywords))
        params.put("keywords",keywords);
        params.put("page", page);
        try {
            // This runs after all other params are in the map, since createLinkString works from
            // the current entries. An exception is only logged, and the body is then sent without
            // the extra entries.
            params.putAll(ToolUtil.createLinkString(mContext, params));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RetrofitUtil.createJsonRequest(params);

        NetworkRequest.getInstance(mContext).lmsjCarSupplyList(
                body).enqueue(new ProgressRequestCallback<BaseSequenceType<LMSJHomeCarVo>>(mContext) {
            @Override
            public void onResponseCallback(Call<BaseSequenceType<LMSJHomeCarVo>> call, Response<BaseSequenceType<LMSJHomeCarVo>> response) {
                // A null body, which Retrofit gives for unsuccessful HTTP responses, is ignored
                // without a message.
                if (response.body() == null)
                    return;
                BaseSequenceType<LMSJHomeCarVo> responseBean = response.body();
                if (responseBean != null) {
                    if (responseBean.code == 200) {
                        notifiData(responseBean.getList(), false, page);
                    } else {
                        ToastUtils.showToast(mContext, responseBean.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseSequenceType<LMSJHomeCarVo>> call, Throwable t) {

            }
        });
    }

    public View getView(int position, View convertView) {
        DiscoveryFragment00Adapter.ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.yaoqing_log_item, null);
            holder = new DiscoveryFragment00Adapter.ViewHolder(mContext, convertView);
            convertView.setTag(holder);
        } else {
            // A reused view already holds its ViewHolder in the tag, so the child lookups in the
            // constructor happen once per inflated row.
            holder = (DiscoveryFragment00Adapter.ViewHolder) convertView.getTag();
        }

        holder.init(getItem(position));
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivImg;
        private TextView name_tv;
        private TextView desc_tv;
        private TextView add_time;
        private TextView text_tv03;
        private TextView text_tv04;//企业和个人
        private TextView level_name;


        private Activity context;
        private View convertView;

        public ViewHolder(Activity context, View convertView) {
            this.context = context;
            this.convertView = convertView;
            ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
            text_tv03 = (TextView) convertView.findViewById(R.id.text_tv03);
            text_tv04 = (TextView) convertView.findViewById(R.id.text_tv04);
            level_name = (TextView) convertView.findViewById(R.id.level_name);
            name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            desc_tv = (TextView) convertView.findViewById(R.id.desc_tv);
            add_time = (TextView) convertView.findViewById(R.id.add_time);
        }

        public void init(LMSJHomeCarVo carVo) {
            // Every text view is set on each bind, so a recycled row keeps nothing from the entry
            // it showed before.
            add_time.setText(carVo.add_time);
            name_tv.setText(carVo.name);
            desc_tv.setText(carVo.article_title);
            text_tv03.setText(carVo.city_id);
            level_name.setText(carVo.level_text);

            // source_type "1" shows 商家 and any other value shows 个人. A null source_type would
            // throw here, so every entry must carry one.
            if (carVo.source_type.equals("1")) {
                text_tv04.setText("商家");
            } else {
                text_tv04.setText("个人");
            }

            // A null or empty logo falls back to the default avatar; otherwise the URL is loaded
            // with a 5 dp corner transform.
            if (TextUtils.isEmpty(carVo.logo)) {
                GlideUtils.loadImage(mContext, R.mipmap.default_avatar, ivImg);
            } else {
                CornerTransform transformation = new CornerTransform(context, ComUtil.dpToPx(context, 5));
                transformation.setExceptCorner(false, false, false, false);
                GlideUtils.loadImage(context, carVo.logo, ivImg, transformation);
            }

            // The listener is replaced on every bind, so a click reports the entry currently shown
            // rather than one from an earlier use of this recycled view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(carVo);
                    }
                }
            });
        }
    }
}
