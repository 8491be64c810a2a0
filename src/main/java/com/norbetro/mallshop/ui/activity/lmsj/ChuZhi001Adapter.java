/*
 * Feeds the "浏览足迹" list. Pages come from lmsjPriceList22, and each LMSJDayBaoJiaVo fills the five
 * text views of chuzi_item. A tap on a row whose can_view is "1" passes its article_id to the
 * listener. Construction starts the first load. request(page) builds a JSON body and, on a 200
 * reply, hands the list and page to notifiData, while other codes only show the server message.
 * Row views are recycled through a ViewHolder kept in each view's tag.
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

public class ChuZhi001Adapter extends BaseListViewAdapter<LMSJDayBaoJiaVo> {
    private OnItemClickListener listener;

    public ChuZhi001Adapter(Activity context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
        // Loading begins inside the constructor, so a request is under way before setAdapter is
        // called; null is passed as the refresh view.
        refreshDown(null);
    }


    /**
     * Uses the shared Constant.geUserInfoVo for token and user_id, so it must be set whenever a
     * page is requested; page is sent unchanged.
     */
    @Override
    public void request(int page) {
        //浏览足迹的
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Constant.geUserInfoVo.token);
        map.put("user_id", Constant.geUserInfoVo.user_id);
        map.put("page", page);

        try {
            // Must run after the three puts so the helper sees them, and its result is merged in.
            // On an exception only the stack trace is printed, and the map is sent without the
            // helper's entries.
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(mContext).lmsjPriceList22(body).enqueue(new ProgressRequestCallback<BaseSequenceType<LMSJDayBaoJiaVo>>(mContext) {

            // Failures are not handled here, and no rows are added for this page.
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
                    // Success is code 200 only. Any other code, say 401, puts vos.message in a
                    // toast and leaves the current rows in place.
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
    public View getView(final int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent. The holder goes in the tag so a recycled view skips the
            // lookups.
            convertView = layoutInflater.inflate(R.layout.chuzi_item, null);
            holder = new ViewHolder(mContext, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LMSJDayBaoJiaVo lmsjDayBaoJiaVo = getItem(position);
        // Rebinding on every call matters because a recycled view must show this position's item
        // and forward it on tap.
        holder.init(lmsjDayBaoJiaVo);
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(String articleId);
    }

    private class ViewHolder {

        private Activity context;
        private View convertView;
        /**
         * Filled in order from article_title, article_content, bidding_status, area_id and
         * add_time.
         */
        private TextView text_tv01, text_tv02, text_tv03, text_tv04, text_tv05;

        public ViewHolder(Activity context, View convertView) {
            this.context = context;
            this.convertView = convertView;
            text_tv01 = convertView.findViewById(R.id.text_tv01);
            text_tv02 = convertView.findViewById(R.id.text_tv02);
            text_tv03 = convertView.findViewById(R.id.text_tv03);
            text_tv04 = convertView.findViewById(R.id.text_tv04);
            text_tv05 = convertView.findViewById(R.id.text_tv05);
        }

        public void init(final LMSJDayBaoJiaVo lmsjDayBaoJiaVo) {
            text_tv01.setText(lmsjDayBaoJiaVo.article_title);
            text_tv02.setText(lmsjDayBaoJiaVo.article_content);
            text_tv03.setText(lmsjDayBaoJiaVo.bidding_status);
            text_tv04.setText(lmsjDayBaoJiaVo.area_id);
            text_tv05.setText(lmsjDayBaoJiaVo.add_time);

            // The listener is replaced on each bind so it captures the current item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows whose can_view is anything other than "1" ignore taps. For example, "0"
                    // opens nothing, even with a listener set.
                    if (lmsjDayBaoJiaVo.can_view.equals("1")) {
                        if (listener != null) {
                            listener.onItemClick(lmsjDayBaoJiaVo.article_id);
                        }
                    }

                }
            });
        }

    }
}
