/*
 * A bottom-sheet dialog for choosing a payment method that reports the choice as a fixed string
 * rather than a PayType. onCreateView inflates the same layout as the PayType-based dialog and
 * shows the price set earlier. Only the cancel button and two rows are clickable. yimiPayMentList
 * fetches the user's payment list, and setDataView uses it only to show rows and fill labels, so
 * the PayType fields it stores are not read by any click. As there, the fetch must follow
 * onCreateView because setDataView writes into the inflated views.
 */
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
import com.norbetro.mallshop.ui.activity.address.citypicker.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class SelectPayTypeDialog1 extends BaseBottomDialog {
    private TextView balances_tv;
    private TextView alipay_tv;
    private TextView wechat_tv;
    private TextView   range_tv;
    private LinearLayout payType01,payType02,payType03;
    private TextView balances_tvhelp;
    private PayType payType_balance,payType_alipay,payType_wxpay;
    private PaymentListVo paymentListVo;
  private int mType;
    /**
     * One listener for the whole class, written by the Builder, so the most recent setter wins for
     * every instance.
     */
    private static OnSelectPayTypeListener listener;
    private String price;
    public static class Builder  {
        public Builder() {
        }
        public void setOnSelectPayTypeListener(OnSelectPayTypeListener listener) {
            SelectPayTypeDialog1.listener = listener;
        }
        public SelectPayTypeDialog1 build() {
            // Returns a bare dialog; price and the list fetch are applied afterwards through its
            // own methods.
            SelectPayTypeDialog1 dialog = getCurrentDialog();
            return dialog;
        }
        protected SelectPayTypeDialog1 getCurrentDialog() {
            SelectPayTypeDialog1 dialog = new SelectPayTypeDialog1();

            return dialog;
        }
    }
    public interface OnSelectPayTypeListener{
        /**
         * Receives the literal "alipay" or "wxpay" chosen in this dialog, not a server-provided
         * entry.
         */
        void onSelectPayType(String type);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_select_pay_type, null);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        balances_tv = rootView.findViewById(R.id.balances_tv);
        alipay_tv = rootView.findViewById(R.id.alipay_tv);
        wechat_tv = rootView.findViewById(R.id.wechat_tv);
        range_tv =  rootView.findViewById(R.id.range_tv);
        payType03 =  rootView.findViewById(R.id.payType03);
        balances_tvhelp =  rootView.findViewById(R.id.balances_tvhelp);
        // Sends the constant "alipay" whether or not the list has loaded, then closes.
        payType03 .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onSelectPayType("alipay");
                }
                dismiss();
            }
        });
        // Looked up so setDataView can reveal and label the balance row, but no click listener is
        // attached, so tapping it does nothing.
        payType01 = rootView.findViewById(R.id.payType01);
        payType02 = rootView.findViewById(R.id.payType02);
        // Sends the constant "wxpay" and closes; a missing listener just closes.
        payType02 .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onSelectPayType("wxpay");
                }
                dismiss();
            }
        });

        // Uses the price set before the view was created; a later setPriceView has no visible
        // effect.
        range_tv.setText(price);
        return rootView;
    }

    public void setPriceView(String price) {
      this.price=price;
    }
     public void setType(int type) {
      mType=type;
     }

    /**
     * Matches each entry's pay_type against three strings. A repeated type replaces the earlier
     * label and stored entry, and unknown types are ignored. A null list or an empty pay_info
     * changes nothing.
     */
    private void setDataView(PaymentListVo paymentListVo) {

        if(paymentListVo!=null){
            this.paymentListVo =paymentListVo;
            if(paymentListVo.pay_info!=null&&paymentListVo.pay_info.size()>0){
                for(PayType payType:paymentListVo.pay_info){
                    if(payType.pay_type.equals("balance")){
                        this.payType_balance=payType;
                        payType01.setVisibility(View.VISIBLE);
                        balances_tvhelp.setText(payType.pay_name);
                        balances_tv.setText(""+paymentListVo.balance);
                    }
                    if(payType.pay_type.equals("alipay")){
                        payType_alipay=payType;
                        payType03.setVisibility(View.VISIBLE);
                        alipay_tv.setText(payType.pay_name);
                    }
                    if(payType.pay_type.equals("wxpay")){
                        payType_wxpay=payType;
                        wechat_tv.setText(payType.pay_name);
                        payType02.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }
    /**
     * Builds the request from the global user id and order_type "1", adds the signing fields
     * ToolUtil returns, and on a signing exception still sends the unsigned map.
     */
    public void yimiPayMentList(){
        Map<String, Object> info = new HashMap();
        info.put("user_id", Constant.geUserInfoVo.user_id); //用户id
        info.put("order_type", "1");
        try {
            Map<String, Object> sign = ToolUtil.createLinkString(getActivity(), info);
            info.putAll(sign);
        } catch (Exception e) {
            e.printStackTrace();

        }
        RequestBody body =  RetrofitUtil.createJsonRequest(info);
        // A 200 code fills the rows; other codes toast the server message. Network failure is
        // ignored, leaving the dialog without payment rows revealed.
        NetworkRequest.getInstance(getActivity()).yimiPayMentList(body).enqueue(new ProgressRequestCallback<BaseObjectType<PaymentListVo>>(getActivity(),"加载中...") {
            @Override
            public void onResponseCallback(Call<BaseObjectType<PaymentListVo>> call, Response<BaseObjectType<PaymentListVo>> response) {
                // Without a body there is nothing to read, so handling stops here.
                if(response.body()==null)
                    return;
                BaseObjectType<PaymentListVo> entity = (BaseObjectType<PaymentListVo>) response.body();
                if(entity != null) {
                    if(entity.code== 200) {
                       setDataView(entity.result);
                    } else {
                        ToastUtils.showToast(getActivity(), entity.message);
                    }
                }
            }
            @Override
            public void onFailureCallback(Call<BaseObjectType<PaymentListVo>> call, Throwable t) {

            }
        });
    }
}
