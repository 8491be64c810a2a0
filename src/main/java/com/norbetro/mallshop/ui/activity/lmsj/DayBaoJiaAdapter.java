/*
 * Fills a paged ListView with articles and reports taps on a row. The constructor stores the tap
 * listener and then calls refreshDown(null). request(page) posts the page number with the saved
 * user's token and user_id, signed by ToolUtil. On a 200 code it hands the returned list and the
 * page to notifiData; otherwise it toasts the server message. getView reuses rows through a
 * ViewHolder kept in each row's tag, and every bind sets the row text and a click handler that
 * passes the row's article_id to the listener.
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

public class DayBaoJiaAdapter extends BaseListViewAdapter<LMSJDayBaoJiaVo> {

    /**
     * Set once in the constructor and may be null, in which case row taps are ignored.
     */
    private OnItemClickListener listener;

    public DayBaoJiaAdapter(Activity mContext, OnItemClickListener listener) {
        super(mContext);
        this.listener = listener;
        // Called last in the constructor, after listener is stored, so whatever this refresh
        // triggers already sees the listener.
        refreshDown(null);
    }

    @Override
    public void request(final int page) {
        // Token and user_id are read straight from Constant.geUserInfoVo, so a signed-in user
        // object must exist before any page is requested.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Constant.geUserInfoVo.token);
        map.put("user_id", Constant.geUserInfoVo.user_id);
        map.put("page", page);
        try {
            // Merges the entries ToolUtil derives from the current map (token, user_id, page) into
            // that same map; if this throws, the error is only printed and the request goes out
            // without them.
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
        // lmsjPriceList sends the JSON body asynchronously, and the callbacks below run when the
        // call ends.
        NetworkRequest.getInstance(mContext).lmsjPriceList(requestBody)
                .enqueue(new ProgressRequestCallback<BaseSequenceType<LMSJDayBaoJiaVo>>(mContext) {
                    // A failed call changes nothing in the list here.
                    @Override
                    public void onFailureCallback(Call<BaseSequenceType<LMSJDayBaoJiaVo>> call, Throwable t) {
                    }

                    @Override
                    public void onResponseCallback(Call<BaseSequenceType<LMSJDayBaoJiaVo>> call, Response<BaseSequenceType<LMSJDayBaoJiaVo>> response) {
                        // A reply with no body ends handling without any message to the user.
                        if (response.body() == null) {
                            return;
                        }
                        BaseSequenceType result = response.body();
                        if (result != null) {
                            if (result.code.intValue() == 200) {
                                // page is the value captured for this call, so a late reply is
                                // still filed under the page it asked for.
                                notifiData(result.getList(), false, page);
                            } else {
                                // Any code other than 200 shows result.message as a toast, and the
                                // list is not touched.
                                ToastUtils.showToast(mContext, result.message);
                            }
                        }
                    }
                });
    }

    @Override
    public View getView(int position, View convertView) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // is stored in the tag; later reuse then skips the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.day_baojia_item, null);
            viewHolder = new ViewHolder(mContext, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, for new and recycled rows alike, so a reused row never keeps
        // the previous item's text or click target.
        viewHolder.init(getItem(position));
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
            text_tv01 = convertView.findViewById(R.id.text_tv01);
            text_tv02 = convertView.findViewById(R.id.text_tv02);
            text_tv03 = convertView.findViewById(R.id.text_tv03);
            text_tv04 = convertView.findViewById(R.id.text_tv04);
            text_tv05 = convertView.findViewById(R.id.text_tv05);
        }

        public void init(final LMSJDayBaoJiaVo lmsjDayBaoJiaVo) {
            text_tv01.setText(lmsjDayBaoJiaVo.article_title);
            text_tv02.setText(lmsjDayBaoJiaVo.article_content);
            // Prefixes click_num with a fixed label.
            text_tv03.setText("热度：" + lmsjDayBaoJiaVo.click_num);
            text_tv04.setText(lmsjDayBaoJiaVo.cat_id);
            text_tv05.setText(lmsjDayBaoJiaVo.add_time);
            // A fresh listener replaces the old one on each bind. It captures this item, so a tap
            // reports the article_id of the item now shown, not the one the row held before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(lmsjDayBaoJiaVo.article_id);
                    }
                }
            });
        }

    }

    /**
     * Receives the article_id of the tapped row.
     */
    public interface OnItemClickListener {
        public void onItemClick(String articleId);
    }
}
