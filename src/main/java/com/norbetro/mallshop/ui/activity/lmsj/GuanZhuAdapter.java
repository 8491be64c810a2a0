/*
 * Paged list adapter for the follow list: the base BaseListViewAdapter supplies the paging calls,
 * and this class provides the request for one page and the row view. The constructor stores the
 * type and listener, then calls the base refreshDown(null). request(page) posts token, user_id,
 * type and page to lmsjFollowList and, on code 200, hands the entries and page number to
 * notifiData. getView reuses rows through a ViewHolder, and a row tap is forwarded to the
 * OnItemClickListener given at construction.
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

public class GuanZhuAdapter extends BaseListViewAdapter<LMSJGuanZhuVo> {

    private OnItemClickListener listener;
    /**
     * Sent unchanged as the "type" field on every page request and fixed for the adapter's
     * lifetime.
     */
    private String type;

    public GuanZhuAdapter(Activity mContext, String type, OnItemClickListener listener) {
        super(mContext);
        // Both fields are assigned before refreshDown, so any request started during that call
        // already sees type and the listener.
        this.listener = listener;
        this.type =type;
        refreshDown(null);

    }

    @Override
    public void request(int page) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Constant.geUserInfoVo must be non-null before the first page is requested, or reading
        // its fields throws.
        params.put("token", Constant.geUserInfoVo.token);
        params.put("user_id", Constant.geUserInfoVo.user_id);
        params.put("type",type);
        params.put("page", page);
        try {
            // Extra entries from createLinkString are merged into params. If it throws, the page
            // is still requested with only the plain fields.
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
                        // The page value this request was made with is passed back together with
                        // its list, which ties the entries to the page that produced them.
                        notifiData(list,false, page);
                    }else {
                        ToastUtils.showToast(GuanZhuAdapter.this.mContext,result.message);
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
        // A row is inflated and tagged with a new ViewHolder only when no recycled view is
        // offered. The cast in the else branch relies on every recycled row having come from this
        // branch.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.guanzhu_item, null);
            viewHolder = new ViewHolder(mContext, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, for new and recycled rows alike, so the row always shows the
        // item at position.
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
            // The click listener is replaced on each bind because a recycled row may have shown
            // another item; otherwise a tap would report that earlier entry.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, taps do nothing.
                    if (listener != null) {
                        listener.onItemClick(guanZhuVo);
                    }
                }
            });
        }

    }
}
