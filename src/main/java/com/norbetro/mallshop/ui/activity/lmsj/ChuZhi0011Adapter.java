/*
 * Supplies rows for a pull-to-refresh list by fetching pages from lmsjPriceList221 and binding
 * each LMSJDayBaoJiaVo into the chuzi_item1 layout. The constructor starts the first load.
 * request(page) is the override that sends one page's query and hands a successful reply to
 * notifiData. Each row's ViewHolder is kept in the view's tag and rebinds text and click handling
 * on every getView call. A tap passes the whole item to the listener, with no can_view check,
 * unlike the chuzi_item adapters.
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

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ChuZhi0011Adapter extends BaseListViewAdapter<LMSJDayBaoJiaVo> {
    /**
     * Receives row taps; when it is null the click handler does nothing.
     */
    private OnItemClickListener listener;

    public ChuZhi0011Adapter(Activity context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
        // Loading starts as soon as the adapter is built, before any list holds it; null is passed
        // as the refresh view.
        refreshDown(null);
    }


    /**
     * Reads token and user_id from the shared Constant.geUserInfoVo on each call, so it must be
     * set whenever a page is requested; page is sent unchanged.
     */
    @Override
    public void request(int page) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Constant.geUserInfoVo.token);
        map.put("user_id", Constant.geUserInfoVo.user_id);
        map.put("page", page);

        try {
            // The helper runs after the three puts, so it sees them, and its returned entries are
            // merged into the same map. If it throws, the trace is printed and the request still
            // goes out with only token, user_id and page.
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RetrofitUtil.createJsonRequest(map);
        // The call is queued, so request returns before any rows change.
        NetworkRequest.getInstance(mContext).lmsjPriceList221(body).enqueue(new ProgressRequestCallback<BaseSequenceType<LMSJDayBaoJiaVo>>(mContext) {

            // Nothing is done on failure, so notifiData is not called and no rows are added for
            // this page.
            @Override
            public void onFailureCallback(Call<BaseSequenceType<LMSJDayBaoJiaVo>> call, Throwable throwable) {
            }

            @Override
            public void onResponseCallback(Call<BaseSequenceType<LMSJDayBaoJiaVo>> call, Response<BaseSequenceType<LMSJDayBaoJiaVo>> response) {
                if (response.body() == null) {
                    return;
                }

                BaseSequenceType<LMSJDayBaoJiaVo> vos = response.body();
                if (vos != null) {
                    // Only code 200 counts as success. For example, a reply with code 500 shows
                    // vos.message in a toast and leaves the rows alone. On success, page is passed
                    // back with the list so notifiData knows which page it answers.
                    if (vos.code == 200) {
                        notifiData(vos.getList(), false, page);
                    } else {
                        ToastUtils.showToast(mContext, vos.message);
                    }

                }
            }
        });

    }

    @Override
    public View getView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent. The holder is stored as the tag so a recycled view skips
            // the findViewById lookups.
            convertView = layoutInflater.inflate(R.layout.chuzi_item1, null);
            holder = new ViewHolder(mContext, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LMSJDayBaoJiaVo lmsjDayBaoJiaVo = getItem(position);
        // init runs for every row, recycled or new, so a reused view shows and forwards the
        // current item rather than the one it last held.
        holder.init(lmsjDayBaoJiaVo);
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(LMSJDayBaoJiaVo lmsjDayBaoJiaVo);
    }

    private class ViewHolder {

        private Activity context;
        private View convertView;
        private TextView text_tv01, text_tv02,text_tv03,text_tv04,text_tv05;

        public ViewHolder(Activity context, View convertView) {
            this.context = context;
            this.convertView = convertView;
            text_tv01 = convertView.findViewById(R.id.text_tv01);
            text_tv02 = convertView.findViewById(R.id.text_tv02);
            text_tv03 = convertView.findViewById(R.id.text_tv03);
            text_tv04 = convertView.findViewById(R.id.text_tv04);
            text_tv05 = convertView.findViewById(R.id.text_tv05);
        }

        /**
         * A new click listener replaces the old one on each bind and captures this item.
         */
        public void init(LMSJDayBaoJiaVo lmsjDayBaoJiaVo) {
            text_tv01.setText(lmsjDayBaoJiaVo.article_title);
            text_tv02.setText(lmsjDayBaoJiaVo.article_content);
            text_tv03.setText(lmsjDayBaoJiaVo.bidding_status);
            text_tv04.setText(lmsjDayBaoJiaVo.area_id);
            text_tv05.setText(lmsjDayBaoJiaVo.add_time);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(lmsjDayBaoJiaVo);
                        }
                }
            });
        }

    }
}
