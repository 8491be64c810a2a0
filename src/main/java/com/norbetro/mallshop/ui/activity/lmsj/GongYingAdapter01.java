/*
 * Paged list adapter for supply listings, built like GongYingAdapter but fetching from
 * lmsjPriceList4. It binds gongying01_item rows showing title, specification, supply area, time
 * and an optional logo. Each request carries token, user id and page; a code-200 reply goes to
 * notifiData with that page, and any other code shows a toast. Tapping a row passes its article_id
 * to the OnItemClickListener, and the constructor calls refreshDown(null) as soon as that listener
 * is stored.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class GongYingAdapter01 extends BaseListViewAdapter<LMSJDayBaoJiaVo> {

    private OnItemClickListener listener;

    public GongYingAdapter01(Activity context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
        refreshDown(null);
    }

    @Override
    public void request(final int page) {
        HashMap<String, Object> params = new HashMap<>();
        // Constant.geUserInfoVo is read directly and must hold a logged-in user.
        params.put("token", Constant.geUserInfoVo.token);
        params.put("user_id", Constant.geUserInfoVo.user_id);
        params.put("page", page);

        try {
            // If createLinkString throws, the trace is printed and the request still goes out with
            // only token, user_id and page.
            params.putAll(ToolUtil.createLinkString(mContext, params));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RetrofitUtil.createJsonRequest(params);
        NetworkRequest.getInstance(mContext).lmsjPriceList4(body)
                .enqueue(new ProgressRequestCallback<BaseSequenceType<LMSJDayBaoJiaVo>>(mContext) {
                    @Override
                    public void onResponseCallback(Call<BaseSequenceType<LMSJDayBaoJiaVo>> call, Response<BaseSequenceType<LMSJDayBaoJiaVo>> response) {
                        // A null body is ignored. Code 200 passes the list on, and any other code
                        // shows the server's message as a toast.
                        if (null != response.body()) {
                            BaseSequenceType result = response.body();
                            if (result != null) {
                                if (result.code == 200) {
                                    List<LMSJDayBaoJiaVo> datas = result.getList();
                                    // The page number goes along with the list so the base class
                                    // can tell which page the data belongs to.
                                    notifiData(datas, false, page);
                                } else {
                                    ToastUtils.showToast(mContext, result.message);
                                }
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
            // The row is inflated without a parent, and its holder is kept in the tag so later
            // calls for a recycled row reuse the looked-up views.
            convertView = layoutInflater.inflate(R.layout.gongying01_item, null);
            holder = new ViewHolder(mContext, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, so recycled rows are always refilled with the item at their
        // new position.
        holder.init(getItem(position));

        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(String article_id);
    }

    /**
     * Caches the four text views and the logo image of a gongying01_item row, plus the row itself
     * for the click listener.
     */
    private class ViewHolder {
        private View convertView;
        private Activity context;
        private TextView text_tv01;
        private TextView text_tv02;
        private TextView text_tv03;
        private TextView text_tv04;
        private ImageView imgs;

        public ViewHolder(Activity context, View convertView) {

            this.context = context;
            this.convertView = convertView;
            this.text_tv01 = convertView.findViewById(R.id.text_tv01);
            this.text_tv02 = convertView.findViewById(R.id.text_tv02);
            this.text_tv03 = convertView.findViewById(R.id.text_tv03);
            this.text_tv04 = convertView.findViewById(R.id.text_tv04);
            this.imgs = convertView.findViewById(R.id.imgs);
        }

        public void init(final LMSJDayBaoJiaVo lmsjDayBaoJiaVo) {
            text_tv01.setText(lmsjDayBaoJiaVo.article_title);
            // The label "产品规格：" (product specification) is followed by spec.
            text_tv02.setText("产品规格：" + lmsjDayBaoJiaVo.spec);
            text_tv03.setText(lmsjDayBaoJiaVo.supply_area);
            text_tv04.setText(lmsjDayBaoJiaVo.add_time);
            // A null or empty logo hides the image. The else branch sets VISIBLE explicitly
            // because a recycled row may still be GONE from an earlier item without a logo.
            if (TextUtils.isEmpty(lmsjDayBaoJiaVo.logo)) {
                imgs.setVisibility(View.GONE);
            } else {
                imgs.setVisibility(View.VISIBLE);
                // The image is loaded with the adapter's mContext rather than the holder's own
                // context field.
                GlideUtils.loadImage(mContext, lmsjDayBaoJiaVo.logo, imgs);
            }
            // The listener is replaced on every bind, so a recycled row reports the article_id of
            // the item it shows now; with a null listener, taps do nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(lmsjDayBaoJiaVo.article_id);

                    }
                }
            });
        }
    }

}
