/*
 * Supplies the rows for the news list, fetching pages from the server and rendering each item with
 * a view holder. The constructor starts the first load through refreshDown; request(page) posts a
 * page request and, on code 200, hands the items to notifiData along with that page number. Each
 * row's click forwards its item's article_id to the OnItemClickListener supplied at construction.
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

public class ShiShiZiXunAdapter extends BaseListViewAdapter<LMSJDayBaoJiaVo> {

    /**
     * May be null; the row click checks it before calling.
     */
    private OnItemClickListener listener;

    public ShiShiZiXunAdapter(Activity context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
        // Starts loading as soon as the adapter exists; null is passed because no list view has
        // been given to the adapter at this point.
        refreshDown(null);
    }

    @Override
    public void request(final int page) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", Constant.geUserInfoVo.token);
        param.put("user_id", Constant.geUserInfoVo.user_id);
        // The page number goes into the body as a number, alongside the user's token and id.
        param.put("page", page);
        try {
            // If createLinkString throws, the error is only printed and the request is sent
            // without its fields.
            param.putAll(ToolUtil.createLinkString(mContext, param));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RetrofitUtil.createJsonRequest(param);
        final Call<BaseSequenceType<LMSJDayBaoJiaVo>> call = NetworkRequest.getInstance(mContext).lmsjNewsList(body);
        // This progress callback is built without a message string, unlike the store details
        // screen.
        call.enqueue(new ProgressRequestCallback<BaseSequenceType<LMSJDayBaoJiaVo>>(mContext) {

            @Override
            public void onResponseCallback(Call<BaseSequenceType<LMSJDayBaoJiaVo>> call, Response<BaseSequenceType<LMSJDayBaoJiaVo>> response) {
                if (response.body() == null) {
                    return;
                }

                BaseSequenceType datas = response.body();
                if (null != datas) {
                    //请求成功
                    if (datas.code == 200) {
                        // Only code 200 updates the rows; other codes toast the server message,
                        // and an empty body or network failure leaves the current rows as they
                        // are.
                        notifiData(datas.getList(), false, page);
                    } else {
                        ToastUtils.showToast(mContext, datas.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseSequenceType<LMSJDayBaoJiaVo>> call, Throwable t) {

            }
        });

    }

    /**
     * Inflates a row only when none is offered for reuse, and keeps its ViewHolder in the tag so a
     * recycled row skips the findViewById lookups.
     */
    @Override
    public View getView(int position, View convertView) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.news_item, null);
            holder = new ViewHolder(mContext, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.init(getItem(position));
        return convertView;
    }

    /**
     * Looks up the five text views once per row view; init rebinds them to whichever item the row
     * shows now.
     */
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

            text_tv01 = convertView.findViewById(R.id.text_tv01);
            text_tv02 = convertView.findViewById(R.id.text_tv02);
            text_tv03 = convertView.findViewById(R.id.text_tv03);
            text_tv04 = convertView.findViewById(R.id.text_tv04);
            text_tv05 = convertView.findViewById(R.id.text_tv05);
        }

        public void init(final LMSJDayBaoJiaVo elem) {

            text_tv01.setText(elem.article_title);
            text_tv02.setText(elem.article_content);
            // The click count follows a fixed prefix; for example click_num 12 is shown as the
            // prefix followed by 12.
            text_tv04.setText("热度：" + elem.click_num);
            text_tv03.setText(elem.author);
            text_tv05.setText(elem.add_time);

            // A new listener is set on every bind, so a recycled row reports the article_id of the
            // item it currently shows, not the one it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onItemClick(elem.article_id);
                    }
                }
            });
        }
    }


    /**
     * Implemented by the hosting activity to open an item by its article_id.
     */
    public interface OnItemClickListener {
        void onItemClick(String article_id);
    }
}
