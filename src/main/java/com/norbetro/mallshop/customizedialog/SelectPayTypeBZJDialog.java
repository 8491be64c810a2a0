package com.norbetro.mallshop.customizedialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.payentity.PayType;
import com.norbetro.mallshop.model.payentity.PaymentListVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 保证金支付方式选择（余额 / 微信 / 支付宝）。打开时向服务器取可用的支付方式，
 * 只显示服务器给出的那几行；点击一行把对应的 PayType 交给监听并关闭。
 */
public class SelectPayTypeBZJDialog extends BaseBottomDialog {
    private TextView balances_tv;
    private TextView alipay_tv;
    private TextView wechat_tv;
    private TextView range_tv;
    private LinearLayout payType01, payType02, payType03;
    private TextView balances_tvhelp;
    private PayType payType_balance, payType_alipay, payType_wxpay;
    private PaymentListVo paymentListVo;
    /**
     * 与 SelectPayTypeDialog 一样是静态的，所有实例共用一个监听。
     */
    private static OnSelectPictureListener listener;
    private String price;

    public static class Builder {
        public Builder() {
        }

        public void setOnSelectPictureListener(OnSelectPictureListener listener) {
            SelectPayTypeBZJDialog.listener = listener;
        }

        public SelectPayTypeBZJDialog build() {
            return new SelectPayTypeBZJDialog();
        }
    }

    public interface OnSelectPictureListener {
        void onSelectPicture(PayType type);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_select_pay_type, container, false);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        balances_tv = (TextView) rootView.findViewById(R.id.balances_tv);
        alipay_tv = (TextView) rootView.findViewById(R.id.alipay_tv);
        wechat_tv = (TextView) rootView.findViewById(R.id.wechat_tv);
        range_tv = (TextView) rootView.findViewById(R.id.range_tv);
        balances_tvhelp = (TextView) rootView.findViewById(R.id.balances_tvhelp);
        payType01 = (LinearLayout) rootView.findViewById(R.id.payType01);
        payType02 = (LinearLayout) rootView.findViewById(R.id.payType02);
        payType03 = (LinearLayout) rootView.findViewById(R.id.payType03);
        // 支付方式列表回来之前不显示任何一行，避免点到还没有 PayType 的行
        payType01.setVisibility(View.GONE);
        payType02.setVisibility(View.GONE);
        payType03.setVisibility(View.GONE);
        payType01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 余额支付要求已设置交易密码，否则提示去设置
                if (paymentListVo != null && paymentListVo.pay_pwd) {
                    if (listener != null) {
                        listener.onSelectPicture(payType_balance);
                    }
                } else {
                    ToastUtils.showToast("请前往账户设置，设置交易密码");
                }
                dismiss();
            }
        });
        payType02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectPicture(payType_wxpay);
                }
                dismiss();
            }
        });
        payType03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectPicture(payType_alipay);
                }
                dismiss();
            }
        });
        showPrice();
        yimiPayMentList();
        return rootView;
    }

    /**
     * 显示的保证金金额；show 之前或之后调用都可以。
     */
    public void setPriceView(String price) {
        this.price = price;
        showPrice();
    }

    private void showPrice() {
        if (range_tv != null && price != null) {
            range_tv.setText("¥" + price);
        }
    }

    /**
     * 按服务器给的支付方式显示对应的行；未知的类型忽略。
     */
    private void setDataView(PaymentListVo paymentListVo) {
        if (paymentListVo == null || payType01 == null) {
            return;
        }
        this.paymentListVo = paymentListVo;
        if (paymentListVo.pay_info == null) {
            return;
        }
        for (PayType payType : paymentListVo.pay_info) {
            if ("balance".equals(payType.pay_type)) {
                payType_balance = payType;
                payType01.setVisibility(View.VISIBLE);
                balances_tvhelp.setText(payType.pay_name);
                balances_tv.setText("" + paymentListVo.balance);
            } else if ("alipay".equals(payType.pay_type)) {
                payType_alipay = payType;
                payType03.setVisibility(View.VISIBLE);
                alipay_tv.setText(payType.pay_name);
            } else if ("wxpay".equals(payType.pay_type)) {
                payType_wxpay = payType;
                payType02.setVisibility(View.VISIBLE);
                wechat_tv.setText(payType.pay_name);
            }
        }
    }

    /**
     * 取可用的支付方式（与 SelectPayTypeDialog 相同的 order_type "1"）。
     */
    private void yimiPayMentList() {
        HashMap<String, Object> info = new HashMap<>();
        info.put("user_id", Constant.geUserInfoVo.user_id);
        info.put("order_type", "1");
        try {
            Map<String, Object> sign = ToolUtil.createLinkString(getActivity(), info);
            info.putAll(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RetrofitUtil.createJsonRequest(info);
        NetworkRequest.getInstance(getActivity()).yimiPayMentList(body).enqueue(new ProgressRequestCallback<BaseObjectType<PaymentListVo>>(getActivity()) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<PaymentListVo>> call, Response<BaseObjectType<PaymentListVo>> response) {
                if (response.body() == null) {
                    return;
                }
                BaseObjectType<PaymentListVo> entity = response.body();
                if (entity.code == 200) {
                    setDataView(entity.result);
                } else {
                    ToastUtils.showToast(entity.message);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<PaymentListVo>> call, Throwable t) {

            }
        });
    }
}
