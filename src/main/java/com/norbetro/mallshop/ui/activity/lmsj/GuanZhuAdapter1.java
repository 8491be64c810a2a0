/*
 * Paged list adapter for the follow list that matches GuanZhuAdapter step for step:
 * BaseListViewAdapter supplies the paging calls, and this class builds one page's request and the
 * row view. The constructor stores type and listener and then calls refreshDown(null).
 * request(page) posts token, user_id, type and page to lmsjFollowList, and on code 200 it passes
 * the list and page to notifiData. getView reuses rows via a tagged ViewHolder, and taps go to the
 * OnItemClickListener supplied at construction.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.lmsj.LMSJGuanZhuVo;
import com.norbetro.mallshop.network.BaseSequenceType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.address.citypicker.adapter.BaseListViewAdapter;
import com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.widget.SelectableRoundedImageView;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class GuanZhuAdapter1 extends BaseListViewAdapter<LMSJGuanZhuVo> {

    private OnItemClickListener listener;
    /**
     * Fixed per adapter and sent as the "type" field with every page.
     */
    private String type;

    public GuanZhuAdapter1(Activity mContext, String type, OnItemClickListener listener) {
        super(mContext);
        this.listener = listener;
        // Set before refreshDown so that a request begun inside that call reads the stored type
        // and listener.
        this.type =type;
        refreshDown(null);

    }

    @Override
    public void request(int page) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Needs Constant.geUserInfoVo set before any page loads; a null value throws on these
        // field reads.
        params.put("token", Constant.geUserInfoVo.token);
        params.put("user_id", Constant.geUserInfoVo.user_id);
        params.put("type",type);
        params.put("page", page);
        try {
            // The map from createLinkString is merged into params. An exception is printed, and
            // the request proceeds without those entries.
            params.putAll(ToolUtil.createLinkString(mContext, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(params);
        Call<BaseSequenceType<LMSJGuanZhuVo>> call = NetworkRequest.getInstance(mContext)
                .lmsjFollowList(requestBody);
        call.enqueue(new ProgressRequestCallback<BaseSequenceType<LMSJGuanZhuVo>>(mContext) {
            @Override
            public void onResponseCallback(Call<BaseSequenceType<LMSJGuanZhuVo>> call, Response<BaseSequenceType<LMSJGuanZhuVo>> response) {
                if (response.body() == null) {
                    return;
                }
                BaseSequenceType result = response.body();
                if (null != result) {
                    if (result.code == 200) {
                        List<LMSJGuanZhuVo> list = result.getList();
                        // Hands back the page value this request used, so the returned entries
                        // stay paired with the page that produced them.
                        notifiData(list, false, page);
                    }else {
                        ToastUtils.showToast(GuanZhuAdapter1.this.mContext,result.message);
                    }
                }

            }

            @Override
            public void onFailureCallback(Call<BaseSequenceType<LMSJGuanZhuVo>> call, Throwable t) {

            }
        });
    }

    @Override
    public View getView(int position, View convertView) {
        ViewHolder viewHolder = null;
        // Inflation and tagging happen only for a missing convertView. Recycled rows are assumed
        // to carry the ViewHolder set here, which the cast depends on.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.guanzhu_item, null);
            viewHolder = new ViewHolder(mContext, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so stale content from a reused row is overwritten.
        viewHolder.init(getItem(position));
        return convertView;
    }

    public interface OnItemClickListener {
        public void onItemClick(LMSJGuanZhuVo guanZhuVo);
    }
    private class ViewHolder {
        private Activity context;
        private View convertView;
        private SelectableRoundedImageView imageArvatr;
        private TextView name_tv;
        private TextView level_name;
        public ViewHolder(Activity context, View convertView) {
            this.context = context;
            this.convertView = convertView;
            this.imageArvatr = convertView.findViewById(R.id.imageArvatr);
            this.name_tv = convertView.findViewById(R.id.name_tv);
            this.level_name = convertView.findViewById(R.id.level_name);
        }

        public void init(LMSJGuanZhuVo guanZhuVo) {
            GlideUtils.loadImage(context,guanZhuVo.logo, imageArvatr);
            name_tv.setText(guanZhuVo.name);
            level_name.setText(guanZhuVo.level_text);
            // Reassigned on every bind because recycled rows change items; a listener kept from an
            // earlier bind would report the wrong entry.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored when no listener was supplied.
                    if (listener != null) {
                        listener.onItemClick(guanZhuVo);
                    }
                }
            });
        }

    }
}
