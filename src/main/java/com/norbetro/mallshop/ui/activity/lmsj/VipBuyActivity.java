/*
 * Screen for buying a membership plan. initView binds the views and posts the user's token and id
 * to fetch price info. setDataView then fills the month and year texts, a marquee of recent
 * orders, area rows, a today-only offer and up to three plan cards. Tapping a card highlights it,
 * copies its prices into the bottom price bar and stores its index in i. Tapping the pay bar opens
 * a pay-type dialog; the choice and the chosen plan's config_id are posted to create an order,
 * which payAlipay hands to PayTools. Paying needs a successful price fetch first, because
 * lmsjPriceInfoVo stays null until then.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.customizedialog.SelectPayTypeDialog1;
import com.norbetro.mallshop.model.lmsj.LMSJPriceInfoVo;
import com.norbetro.mallshop.model.payentity.PayBornOrderVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.PayTools;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.view.marqueue.MarqueeTextView;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class VipBuyActivity extends TextHeaderActivity {

    /**
     * Cleared and refilled on every setDataView call, with one inflated text_item5 row per
     * selected_area entry.
     */
    private LinearLayout vip_buy_d_tv05_ll;
    private LinearLayout s_ll01;
    private LinearLayout s_ll02;
    private LinearLayout s_ll03;
    private MarqueeTextView marqueeTv;

    private TextView vip_buy_d_tv01;
    private TextView vip_buy_d_tv02;
    private TextView vip_buy_d_tv03;
    private TextView vip_buy_d_tv04;
    private TextView vip_buy_d_tv06;
    private TextView vip_buy_d_tv07;
    private TextView vip_buy_d_tv08;
    private TextView vip_buy_d_tv09;
    /**
     * Card one shows its title, discounted price, struck-through original price and discount title
     * in that order; the s_tv02 and s_tv03 groups follow the same order for cards two and three.
     */
    private TextView s_tv01_01;
    private TextView s_tv01_02;
    private TextView s_tv01_03;
    private TextView s_tv01_04;

    private TextView s_tv02_01;
    private TextView s_tv02_02;
    private TextView s_tv02_03;
    private TextView s_tv02_04;

    private TextView s_tv03_01;
    private TextView s_tv03_02;
    private TextView s_tv03_03;
    private TextView s_tv03_04;

    /**
     * price_tv holds the selected plan's discounted price and help_price_tv its original price.
     * Both start from plan 0 and change on card taps, and price_tv's text is what the pay dialog
     * displays.
     */
    private TextView price_tv;
    private TextView help_price_tv;


    public void setContentLayout() {
        setContentView(R.layout.vip_buy_layout);
    }

    public void initTitleBar() {
        // Uses a title and a right-hand header text; initView then tints that right text through
        // the inherited right view.
        initHeaderStyle(HeaderStyle.BOTH, "开通会员", "常见问题");
    }

    public void initView() {
        right.setTextColor(getResources().getColor(R.color.c_E9381A));

        price_tv = (TextView) findViewById(R.id.price_tv);
        help_price_tv = (TextView) findViewById(R.id.help_price_tv);
        help_price_tv.getPaint().setAntiAlias(true);
        // The strike-through marks the original price next to the discounted one; the three card
        // original-price views get the same treatment below.
        help_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // all_item has no case in onClick, so a tap on it only reaches super.onClick.
        findViewById(R.id.all_item).setOnClickListener(this);
        marqueeTv = (MarqueeTextView) findViewById(R.id.marqueeTv);
        vip_buy_d_tv01 = (TextView) findViewById(R.id.vip_buy_d_tv01);
        vip_buy_d_tv02 = (TextView) findViewById(R.id.vip_buy_d_tv02);
        vip_buy_d_tv03 = (TextView) findViewById(R.id.vip_buy_d_tv03);
        vip_buy_d_tv04 = (TextView) findViewById(R.id.vip_buy_d_tv04);
        vip_buy_d_tv05_ll = (LinearLayout) findViewById(R.id.vip_buy_d_tv05_ll);
        vip_buy_d_tv06 = (TextView) findViewById(R.id.vip_buy_d_tv06);
        vip_buy_d_tv07 = (TextView) findViewById(R.id.vip_buy_d_tv07);
        vip_buy_d_tv08 = (TextView) findViewById(R.id.vip_buy_d_tv08);
        vip_buy_d_tv09 = (TextView) findViewById(R.id.vip_buy_d_tv09);
        s_ll01 = (LinearLayout) findViewById(R.id.s_ll01);
        s_ll02 = (LinearLayout) findViewById(R.id.s_ll02);
        s_ll03 = (LinearLayout) findViewById(R.id.s_ll03);
        s_ll01.setOnClickListener(this);
        s_ll02.setOnClickListener(this);
        s_ll03.setOnClickListener(this);
        s_tv01_01 = (TextView) findViewById(R.id.s_tv01_01);
        s_tv01_02 = (TextView) findViewById(R.id.s_tv01_02);
        s_tv01_03 = (TextView) findViewById(R.id.s_tv01_03);
        s_tv01_04 = (TextView) findViewById(R.id.s_tv01_04);
        s_tv01_03.getPaint().setAntiAlias(true);
        s_tv01_03.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        s_tv02_01 = (TextView) findViewById(R.id.s_tv02_01);
        s_tv02_02 = (TextView) findViewById(R.id.s_tv02_02);
        s_tv02_03 = (TextView) findViewById(R.id.s_tv02_03);
        s_tv02_04 = (TextView) findViewById(R.id.s_tv02_04);
        s_tv02_03.getPaint().setAntiAlias(true);
        s_tv02_03.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        s_tv03_01 = (TextView) findViewById(R.id.s_tv03_01);
        s_tv03_02 = (TextView) findViewById(R.id.s_tv03_02);
        s_tv03_03 = (TextView) findViewById(R.id.s_tv03_03);
        s_tv03_04 = (TextView) findViewById(R.id.s_tv03_04);
        s_tv03_03.getPaint().setAntiAlias(true);
        s_tv03_03.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        findViewById(R.id.payll).setOnClickListener(this);


        // The fetch is the last step of initView because the response handler writes into every
        // view bound above. Constant.geUserInfoVo must already be set here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Constant.geUserInfoVo.token);
        map.put("user_id", Constant.geUserInfoVo.user_id);
        lmsjPriceInfo(map);
    }


    /**
     * Most recent price info shown. It stays null until a response with code 200 arrives, and the
     * payll click returns early while it is null.
     */
    LMSJPriceInfoVo lmsjPriceInfoVo = null;
    private void setDataView(LMSJPriceInfoVo lmsjPriceInfoVo) {
        this.lmsjPriceInfoVo = lmsjPriceInfoVo;
        // Rows are removed before the null check, so a repeated call or a null result leaves no
        // stale area rows.
        vip_buy_d_tv05_ll.removeAllViews();
        if (lmsjPriceInfoVo != null) {

            vip_buy_d_tv01.setText(lmsjPriceInfoVo.month_price);
            vip_buy_d_tv02.setText(lmsjPriceInfoVo.month_desc);
            vip_buy_d_tv03.setText(lmsjPriceInfoVo.year_price);
            vip_buy_d_tv04.setText(lmsjPriceInfoVo.year_desc);

            // An empty or missing recently_order leaves the marquee with whatever it showed
            // before.
            if (lmsjPriceInfoVo.recently_order != null && lmsjPriceInfoVo.recently_order.size() > 0) {
                marqueeTv.setTextArraysAndClickListener(lmsjPriceInfoVo.recently_order, null);
            }


            if (lmsjPriceInfoVo.selected_area != null && lmsjPriceInfoVo.selected_area.size() > 0) {
                for (LMSJPriceInfoVo.AreaBaseVo selected_area : lmsjPriceInfoVo.selected_area) {

                    View view = LayoutInflater.from(VipBuyActivity.this).inflate(R.layout.text_item5, vip_buy_d_tv05_ll, false);

                    ((TextView)view.findViewById(R.id.vip_buy_d_tv05)).setText(selected_area.name);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    vip_buy_d_tv05_ll.addView(view);
                }
            }

            if (lmsjPriceInfoVo.only_today != null) {
                vip_buy_d_tv06.setText(lmsjPriceInfoVo.only_today.discount_title);
                vip_buy_d_tv07.setText(lmsjPriceInfoVo.only_today.title);
                vip_buy_d_tv08.setText(lmsjPriceInfoVo.only_today.title);
            }


            if (lmsjPriceInfoVo.price_list != null && lmsjPriceInfoVo.price_list.size() > 0) {
                LMSJPriceInfoVo.PriceVo priceVo;

                // Only indices 0 to 2 map onto cards, and extra entries are ignored. With fewer
                // than three plans, the unused cards keep their layout text. Index 0 also seeds
                // the bottom bar, matching the default i of 0, so the first card counts as
                // selected. For example, discount_price "99" and price "199" show "¥ 99" and a
                // struck "¥ 199".
                for (int i = 0; i < lmsjPriceInfoVo.price_list.size(); i++) {
                    priceVo = lmsjPriceInfoVo.price_list.get(i);
                    switch (i) {
                        case 0:
                            s_tv01_01.setText(priceVo.title);
                            s_tv01_02.setText("¥ " + priceVo.discount_price);
                            s_tv01_03.setText("¥ " + priceVo.price);
                            s_tv01_04.setText(priceVo.discount_title);

                            help_price_tv.setText("¥ " + priceVo.price);
                            price_tv.setText("¥ " + priceVo.discount_price);

                            break;
                        case 1:
                            s_tv02_01.setText(priceVo.title);
                            s_tv02_02.setText("¥ " + priceVo.discount_price);
                            s_tv02_03.setText("¥ " + priceVo.price);
                            s_tv02_04.setText(priceVo.discount_title);
                            break;
                        case 2:
                            s_tv03_01.setText(priceVo.title);
                            s_tv03_02.setText("¥ " + priceVo.discount_price);
                            s_tv03_03.setText("¥ " + priceVo.price);
                            s_tv03_04.setText(priceVo.discount_title);
                            break;
                    }
                }
            }
        }


    }

    @Override
    public void onDestroy() {
        // marqueeTv is null if initView never ran. The marquee's resources are released before the
        // base class tears down.
        if (marqueeTv != null) {
            marqueeTv.releaseResources();
        }
        super.onDestroy();
    }

    /**
     * Index into price_list of the selected plan card, from 0 to 2. It is set only by card taps,
     * and the payll click uses it to pick config_id.
     */
    private int i = 0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first so the base class still receives every click, including header
        // taps.
        switch (v.getId()) {
            case R.id.s_ll01:


                // The selected card gets aa_lmsj_bg055 and the other two get aa_lmsj_bg06. The bar
                // copies the card's shown text, which already carries the "¥ " prefix, instead of
                // re-reading price_list.
                s_ll01.setBackgroundResource(R.drawable.aa_lmsj_bg055);
                s_ll02.setBackgroundResource(R.drawable.aa_lmsj_bg06);
                s_ll03.setBackgroundResource(R.drawable.aa_lmsj_bg06);

                help_price_tv.setText(s_tv01_03.getText().toString());
                price_tv.setText(s_tv01_02.getText().toString());


                i = 0;
                break;
            case R.id.s_ll02:

                // Same pattern for card two, which sets i to 1 so payment uses price_list entry 1.
                s_ll01.setBackgroundResource(R.drawable.aa_lmsj_bg06);
                s_ll02.setBackgroundResource(R.drawable.aa_lmsj_bg055);
                s_ll03.setBackgroundResource(R.drawable.aa_lmsj_bg06);

                help_price_tv.setText(s_tv02_03.getText().toString());
                price_tv.setText(s_tv02_02.getText().toString());
                i = 1;
                break;
            case R.id.s_ll03:


                // Same pattern for card three, which sets i to 2.
                s_ll01.setBackgroundResource(R.drawable.aa_lmsj_bg06);
                s_ll02.setBackgroundResource(R.drawable.aa_lmsj_bg06);
                s_ll03.setBackgroundResource(R.drawable.aa_lmsj_bg055);

                help_price_tv.setText(s_tv03_03.getText().toString());
                price_tv.setText(s_tv03_02.getText().toString());
                i = 2;
                break;
            case R.id.payll:
                if(lmsjPriceInfoVo == null) return;
                // config_id is read now and captured as final, so the order uses the plan selected
                // when the dialog opened. price_list must hold at least i + 1 entries.
                final String config_id = lmsjPriceInfoVo.price_list.get(i).config_id;

                SelectPayTypeDialog1.Builder builder = new SelectPayTypeDialog1.Builder();
                builder.setOnSelectPayTypeListener(new SelectPayTypeDialog1.OnSelectPayTypeListener() {
                    @Override
                    public void onSelectPayType(String type) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("token", Constant.geUserInfoVo.token);
                        map.put("user_id", Constant.geUserInfoVo.user_id);
                        map.put("pay_type", type);
                        map.put("config_id", config_id);
                        lmsjPriceOrder(map);
                    }
                });
                SelectPayTypeDialog1 dialog = builder.build();
                dialog.show(getSupportFragmentManager(), "select_picture_dialog");
                // The dialog receives the bottom bar's discounted price text, for example "¥ 99".
                dialog.setPriceView(price_tv.getText().toString());
                break;
        }
    }







    /**
     * 获取开通会员数据
     */
    public void lmsjPriceInfo(HashMap<String, Object> map) {
        try {

            // Entries returned by ToolUtil.createLinkString are merged into the same map, so they
            // travel in the JSON body with token and user_id. If it throws, the trace is printed
            // and the request still goes out without them.
            map.putAll(ToolUtil.createLinkString(mContext, map));

        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody jsonBody = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(VipBuyActivity.this).lmsjPriceInfo(jsonBody)
                .enqueue(new ProgressRequestCallback<BaseObjectType<LMSJPriceInfoVo>>(VipBuyActivity.this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<LMSJPriceInfoVo>> call, Response<BaseObjectType<LMSJPriceInfoVo>> response) {
                        // A null body ends silently, and a non-200 code shows the server message
                        // as a toast. The failure callback below does nothing in this class.
                        if (response.body() == null) return;
                        BaseObjectType<LMSJPriceInfoVo> data = response.body();
                        if (data.code == 200) {
                            //获取数据返回，进入显示

                            setDataView(data.result);

                        } else {
                            ToastUtils.showToast(data.message);
                        }

                    }

                    @Override
                    public void onFailureCallback(Call<BaseObjectType<LMSJPriceInfoVo>> call, Throwable t) {

                    }
                });
    }

    /**
     * 订单创建
     */
    public void lmsjPriceOrder(final HashMap<String, Object> map) {
        try {

            // map is final because the response callback reads its pay_type after the order comes
            // back. Merging follows the same rules as lmsjPriceInfo.
            map.putAll(ToolUtil.createLinkString(mContext, map));

        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody jsonBody = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(VipBuyActivity.this).lmsjPriceOrder(jsonBody)
                .enqueue(new ProgressRequestCallback<BaseObjectType<PayBornOrderVo>>(VipBuyActivity.this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<PayBornOrderVo>> call, Response<BaseObjectType<PayBornOrderVo>> response) {
                        if (response.body() == null) return;
                        BaseObjectType<PayBornOrderVo> data = response.body();
                        if (data.code == 200) {
                            //订单生成后，按支付方式发起支付
                            if(map.get("pay_type").equals("alipay")) {
                                payAlipay("0", data.result);
                            } else if(map.get("pay_type").equals("wxpay")) {
                                payAlipay("1", data.result);
                            }

                        } else {
                            ToastUtils.showToast(data.message);
                        }

                    }

                    @Override
                    public void onFailureCallback(Call<BaseObjectType<PayBornOrderVo>> call, Throwable t) {

                    }
                });
    }

    /**
     * Despite its name, this dispatches both pay types. "0" passes data.alipay and "1" passes
     * data.wxpay to PayTools, both with the tag "yimi_baozhengjin"; any other code does nothing.
     */
    public void payAlipay(String type, PayBornOrderVo data) {
        if (type.equals("0")) {

            new PayTools(VipBuyActivity.this).doAlipay(data.alipay, "yimi_baozhengjin");

        } else if (type.equals("1")) {

            new PayTools(VipBuyActivity.this).doWXPay(data.wxpay, "yimi_baozhengjin");

        }

    }


}
