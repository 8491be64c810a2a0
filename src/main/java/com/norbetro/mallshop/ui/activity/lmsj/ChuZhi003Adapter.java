/*
 * Supplies the rows for ChuZhi003Activity, fetching pages through the base adapter's request(page)
 * hook and handing the results to notifiData. Keyword, city and category are held as fields, and
 * each update method changes one of them and then calls refreshDown(null) to reload. The category
 * decides which endpoint request calls, and every endpoint returns the same row type. Each row is
 * shown with fallback fields, and a tap reports the row's article_id to the listener.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.app.Activity;
import android.text.TextUtils;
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

//                            处置区列表
public class ChuZhi003Adapter extends BaseListViewAdapter<LMSJDayBaoJiaVo> {
    private OnItemClickListener listener;
    private String searckey;
    /**
     * Default city id, which the constructor overwrites with the caller's value and which request
     * puts back whenever the field is empty.
     */
    private String city_id = "292";
    private int type = 0;// 0-招标处置 1-市场供求-采购 2-市场供求-供应 3-拆车件

    public ChuZhi003Adapter(Activity context, OnItemClickListener onItemClickListener, String searckKey, String cityId, int type) {
        super(context);
        this.listener = onItemClickListener;
        this.searckey = searckKey;
        this.city_id = cityId;
        this.type = type;
        // The first page is requested during construction, so the filters passed in are the ones
        // the first load uses.
        refreshDown(null);
    }

    public void updateView(String searckKey) {
        this.searckey = searckKey;
        refreshDown(null);
    }

    public void updateCityView(String cityId) {
        this.city_id = cityId;
        refreshDown(null);
    }

    public void updateTypeView(int type) {
        this.type = type;
        refreshDown(null);
    }

    public interface OnItemClickListener {
        public void onItemClick(String id);
    }

    @Override
    public void request(final int page) {
        // Token and user id come from the shared Constant.geUserInfoVo, and the keyword is sent
        // only when it is non-empty.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Constant.geUserInfoVo.token);
        params.put("user_id", Constant.geUserInfoVo.user_id);
        if (!TextUtils.isEmpty(searckey)) {
            params.put("keywords", searckey); //关键词
        }
        // The default is written back into the field, so later requests keep using it until
        // updateCityView sets a new id.
        if (TextUtils.isEmpty(city_id)) {
            city_id = "292";
        }
        params.put("city_id", city_id); //城市id
        params.put("page", page); //页数
        try {
            // Whatever ToolUtil.createLinkString returns is merged into the parameters; if it
            // throws, the request is sent without those entries.
            params.putAll(ToolUtil.createLinkString(mContext, params));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requsetBody = RetrofitUtil.createJsonRequest(params);
        Call<BaseSequenceType<LMSJDayBaoJiaVo>> call = null;
        // Maps category to endpoint: 0 to 2223, 1 to 2224, 2 to 2226 and 3 to 2225. Any other
        // value falls back to the type-0 endpoint.
        if (type == 0) {
            call = NetworkRequest.getInstance(mContext).lmsjPriceList2223(requsetBody);
        } else if (type == 1) {
            call = NetworkRequest.getInstance(mContext).lmsjPriceList2224(requsetBody);
        } else if (type == 2) {
            call = NetworkRequest.getInstance(mContext).lmsjPriceList2226(requsetBody);
        } else if (type == 3) {
            call = NetworkRequest.getInstance(mContext).lmsjPriceList2225(requsetBody);
        } else {
            call = NetworkRequest.getInstance(mContext).lmsjPriceList2223(requsetBody);
        }

        call.enqueue(new ProgressRequestCallback<BaseSequenceType<LMSJDayBaoJiaVo>>(mContext) {
            @Override
            public void onResponseCallback(Call<BaseSequenceType<LMSJDayBaoJiaVo>> call, Response<BaseSequenceType<LMSJDayBaoJiaVo>> response) {
                // A missing body is dropped without a message, and a code other than 200 shows the
                // server's message as a toast. The failure callback is empty, so the list stays as
                // it was.
                if (response.body() == null) {
                    return;
                }

                BaseSequenceType baseResult = response.body();
                if (baseResult == null) return;

                if (baseResult.code.intValue() == 200) {
                    // The requested page number is passed along with the list, together with the
                    // flag false.
                    notifiData(baseResult.getList(), false, page);
                } else {
                    ToastUtils.showToast(mContext, baseResult.message);
                }

            }

            @Override
            public void onFailureCallback(Call<BaseSequenceType<LMSJDayBaoJiaVo>> call, Throwable t) {

            }
        });

    }

    @Override
    public View getView(int position, View convertView) {
        // Reuses a recycled row together with its holder, which is stored in the view's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.chuzi_item, null);
            holder = new ViewHolder(mContext, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.init(getItem(position));
        return convertView;
    }

    private class ViewHolder {
        private Activity context;
        private View convertView;

        private TextView text_tv01, text_tv02, text_tv03, text_tv04, text_tv05;

        public ViewHolder(Activity context, View convertView) {
            this.context = context;
            this.convertView = convertView;
            text_tv01 = (TextView) convertView.findViewById(R.id.text_tv01);
            text_tv02 = (TextView) convertView.findViewById(R.id.text_tv02);
            text_tv03 = (TextView) convertView.findViewById(R.id.text_tv03);
            text_tv04 = (TextView) convertView.findViewById(R.id.text_tv04);
            text_tv05 = (TextView) convertView.findViewById(R.id.text_tv05);
        }

        /**
         * text_tv03 shows the first non-empty of bidding_status, city_id and supply_area, or else
         * publisher_area. text_tv04 shows the first non-empty of area_id, level_text and
         * purchase_status, or else "正在供应". For example, a row with an empty bidding_status and a
         * city_id of "5" shows "5".
         */
        public void init(final LMSJDayBaoJiaVo chuzhiVo) {
            text_tv01.setText(chuzhiVo.article_title);
            text_tv02.setText(chuzhiVo.article_content);
            if (!TextUtils.isEmpty(chuzhiVo.bidding_status)) {
                text_tv03.setText(chuzhiVo.bidding_status);
            } else if (!TextUtils.isEmpty(chuzhiVo.city_id)) {
                text_tv03.setText(chuzhiVo.city_id);
            } else if (!TextUtils.isEmpty(chuzhiVo.supply_area)) {
                text_tv03.setText(chuzhiVo.supply_area);
            } else {
                text_tv03.setText(chuzhiVo.publisher_area);
            }

            if (!TextUtils.isEmpty(chuzhiVo.area_id)) {
                text_tv04.setText(chuzhiVo.area_id);
            } else if (!TextUtils.isEmpty(chuzhiVo.level_text)) {
                text_tv04.setText(chuzhiVo.level_text);
            } else if (!TextUtils.isEmpty(chuzhiVo.purchase_status)) {
                text_tv04.setText(chuzhiVo.purchase_status);
            } else {
                text_tv04.setText("正在供应");
            }
            text_tv05.setText(chuzhiVo.add_time);

            // The click listener is set again on every bind, so a recycled row reports the item it
            // shows now.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(chuzhiVo.article_id);
                    }
                }
            });

        }

    }
}
