/*
 * Fetches a paged list of LMSJDayBaoJiaVo records from the server and binds each one into a row
 * with five text fields. The constructor starts the first load itself. Each request(page) posts
 * the token and user id from Constant.geUserInfoVo together with the page number, so that object
 * must be set before the adapter exists. Rows are reused through a ViewHolder, which also installs
 * a click handler that reports the record's article_id to the listener given at construction.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.lmsj.LMSJDayBaoJiaVo;
import com.norbetro.mallshop.network.BaseSequenceType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.address.citypicker.adapter.BaseListViewAdapter;
import com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ChuZhiAdapter extends BaseListViewAdapter<LMSJDayBaoJiaVo> {

    /**
     * May be null, in which case row taps are ignored.
     */
    private OnItemClickListener listener;
    public ChuZhiAdapter(Activity context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
        // Asks the base adapter to refresh from the top with no pull-to-refresh view, so loading
        // begins as soon as the adapter is built.
        refreshDown(null);
    }

    @Override
    public void request(final int page) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Constant.geUserInfoVo.token);
        map.put("user_id", Constant.geUserInfoVo.user_id);
        map.put("page", page);
        try {
            // Merges in the entries that ToolUtil.createLinkString derives from these three
            // fields. If it throws, the error is only printed and the request goes out with the
            // plain fields.
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(mContext).lmsjPriceList2(requestBody).enqueue(new ProgressRequestCallback<BaseSequenceType<LMSJDayBaoJiaVo>>(mContext) {
            @Override
            public void onResponseCallback(Call<BaseSequenceType<LMSJDayBaoJiaVo>> call, Response<BaseSequenceType<LMSJDayBaoJiaVo>> response) {
                // An empty body ends the callback silently and leaves the list as it is.
                if (response.body() == null) {
                    return;
                }
                BaseSequenceType<LMSJDayBaoJiaVo> sequenceType = response.body();
                if (sequenceType != null) {
                    if (sequenceType.code==200) {
                        List<LMSJDayBaoJiaVo> data = sequenceType.getList();
                        // Hands the rows to the base adapter along with the page captured from
                        // request(page), so the reply is matched to the page that was asked for.
                        notifiData(data, false, page);
                    } else {
                        // Any code other than 200 shows the server's message and leaves the data
                        // untouched.
                        ToastUtils.showToast(mContext, sequenceType.message);
                    }
                }
            }
            @Override
            public void onFailureCallback(Call<BaseSequenceType<LMSJDayBaoJiaVo>> call, Throwable t) {

            }
        });
    }



    @Override
    public View getView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered, and its holder is kept as
            // the tag for reuse.
            convertView = layoutInflater.inflate(R.layout.chuzi_item, null);
            holder = new ViewHolder(mContext, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every call rebinds, so a recycled row never keeps the previous record's text.
        holder.init(getItem(position));
        return convertView;
    }

    private class ViewHolder {
        private Activity context;
        private View convertView;
        private TextView text_tv01;
        private TextView text_tv02;
        private TextView text_tv03;
        private TextView text_tv04;
        private TextView text_tv05;

        public ViewHolder(Activity context, View convertView) {
            this.context = context;
            this.convertView = convertView;
            text_tv01 = (TextView) convertView.findViewById(R.id.text_tv01);
            text_tv02 = (TextView) convertView.findViewById(R.id.text_tv02);
            text_tv03 = (TextView) convertView.findViewById(R.id.text_tv03);
            text_tv04 = (TextView) convertView.findViewById(R.id.text_tv04);
            text_tv05 = (TextView) convertView.findViewById(R.id.text_tv05);

        }

        public void init(final LMSJDayBaoJiaVo lmsjDayBaoJiaVo) {
            text_tv01.setText(lmsjDayBaoJiaVo.article_title);
            text_tv02.setText(lmsjDayBaoJiaVo.article_content);
            text_tv03.setText(lmsjDayBaoJiaVo.bidding_status);
            text_tv04.setText(lmsjDayBaoJiaVo.area_id);
            text_tv05.setText(lmsjDayBaoJiaVo.add_time);
            // The listener is replaced on each bind, so a recycled row reports the record it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only records whose can_view is "1" are reported, and tapping any other
                    // record does nothing.
                    if (lmsjDayBaoJiaVo.can_view.equals("1")) {
                        if (listener != null) {
                            listener.onItemClick(lmsjDayBaoJiaVo.article_id);
                        }
                    }
                }
            });
        }
    }
    public interface OnItemClickListener {
        void onItemClick(String id);
    }
}
