/*
 * Starts WXAuth authorization, WXPay payments or Alipay payments from a host Activity, and reacts
 * to their callbacks with toasts and navigation. Each pay method takes an sType that decides what
 * happens on each outcome. On success, only "yimi_baozhengjin" closes the Activity. Every handled
 * failure and every cancel passes sType to payFailure, which decides whether to open an order
 * screen. Only the map-and-sn constructor turns on bPay, so only a PayTools built that way goes to
 * OrderListActivity or OrderDetailsActivity after a failed payment.
 */
package com.norbetro.mallshop.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.norbetro.mallshop.payutils.Alipay;
import com.norbetro.mallshop.ui.activity.order.OrderDetailsActivity;
import com.norbetro.mallshop.ui.activity.order.OrderListActivity;
import com.norbetro.mallshop.wxapi.WXAppId;
import com.norbetro.mallshop.wxapi.WXAuth;
import com.norbetro.mallshop.wxapi.WXEntity;
import com.norbetro.mallshop.wxapi.WXPay;

import java.util.HashMap;
import java.util.Map;

public class PayTools {
    private Activity mContext;
    /**
     * Set to true only by the map-and-sn constructor. payFailure opens an order screen only when
     * it is true.
     */
    private boolean bPay=false;
    /**
     * payFailure checks only whether this map is empty. A non-empty map sends the user to the
     * order list, and an empty one sends them to the details of sn.
     */
    private Map<String, String> map = new HashMap<>();
    private String sn = "";
    private  String tradeAreaProductId = "";
    private  String orderid ="";
    private  String quantity="";

    public PayTools(final Activity mContext){
        this.mContext=mContext;
    }

    public PayTools(final Activity mContext, String tradeAreaProductId, String orderid, String quantity){
        this.mContext=mContext;
        this.tradeAreaProductId =tradeAreaProductId;
        this.orderid=orderid;
        this.quantity = quantity;
    }

    public PayTools(final Activity mContext, Map<String, String> map, String sn){
        this.mContext=mContext;
        this.map=map;
        this.sn=sn;
        bPay=true;
    }

    public void doWXAuth(){
        // WXAuth.init runs before getInstance on every call, with the same app id that doWXPay
        // passes to WXPay.init.
        WXAuth.init(mContext, WXAppId.wxappid);
        WXAuth.getInstance().doAuth(new WXAuth.WXAuthResultCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error_code) {
                // Only the three listed codes show a toast. Any other code is ignored without a
                // message, and authorization never calls payFailure.
                switch (error_code) {
                    case WXAuth.NO_OR_LOW_WX:
                        Toast.makeText(mContext, "未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
                        break;
                    case WXAuth.ERROR_AUTH_PARAM:
                        Toast.makeText(mContext, "参数错误", Toast.LENGTH_SHORT).show();
                        break;
                    case WXAuth.ERROR_AUTH:
                        Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void doWXPay(final WXEntity pt, final String sType){

        WXPay.init(mContext, WXAppId.wxappid);
        WXPay.getInstance().doPay(pt, new WXPay.WXPayResultCallBack() {

            @Override
            public void onSuccess() {
                // Only these two types react to success. "yimi_baozhengjin" also finishes the
                // Activity, while "yimi_PRODUCT" leaves it open. Any other sType gets no toast and
                // no navigation.
                if(TextUtils.equals(sType,"yimi_baozhengjin")){
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    mContext.finish();
                }else if(TextUtils.equals(sType,"yimi_PRODUCT")){
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int error_code) {
                // Unlike onError in doAlipay, this switch has no default branch. A code other than
                // these three neither shows a toast nor calls payFailure, and the Activity stays
                // open.
                switch (error_code) {
                    case WXPay.NO_OR_LOW_WX:
                        Toast.makeText(mContext, "未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
                        payFailure(sType);
                        break;
                    case WXPay.ERROR_PAY_PARAM:
                        Toast.makeText(mContext, "参数错误", Toast.LENGTH_SHORT).show();
                        payFailure(sType);
                        break;
                    case WXPay.ERROR_PAY:
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        payFailure(sType);
                        break;
                }

            }

            @Override
            public void onCancel() {
                Toast.makeText(mContext, "支付取消", Toast.LENGTH_SHORT).show();
                payFailure(sType);
            }
        });
    }

    public void doAlipay(String trade_no, final String sType){
        // The callback goes to the Alipay constructor, and the payment only starts at alipay.doPay
        // below. So the callback is in place before any result can arrive.
        Alipay alipay = new Alipay(mContext, trade_no, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                if(TextUtils.equals(sType,"yimi_baozhengjin")){
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    mContext.finish();
                }else if(TextUtils.equals(sType,"yimi_PRODUCT")){
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onDealing() {
                // A pending result only shows a toast. It neither finishes the Activity nor calls
                // payFailure, so the screen stays as it was.
                Toast.makeText(mContext, "支付处理中...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error_code) {
                switch (error_code) {
                    case Alipay.ERROR_RESULT:
                        Toast.makeText(mContext, "支付失败:支付结果解析错误", Toast.LENGTH_SHORT).show();
                        payFailure(sType);
                        break;

                    case Alipay.ERROR_PAY:
                        Toast.makeText(mContext, "支付错误:支付码支付失败", Toast.LENGTH_SHORT).show();
                        payFailure(sType);
                        break;

                    case Alipay.ERROR_NETWORK:
                        Toast.makeText(mContext, "支付失败:网络连接错误", Toast.LENGTH_SHORT).show();
                        payFailure(sType);
                        break;

                    // Every other error code still ends in payFailure, so every error on this path
                    // is handled the same way.
                    default:
                        Toast.makeText(mContext, "支付错误", Toast.LENGTH_SHORT).show();
                        payFailure(sType);
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(mContext, "支付取消", Toast.LENGTH_SHORT).show();
                payFailure(sType);
            }
        });

        alipay.doPay();
    }



    private void paySuccess(){
        Intent intent = new Intent(mContext, OrderListActivity.class);
        mContext.startActivity(intent);
        mContext.finish();
    }

    /**
     * Returns early for these four order types, leaving the Activity open. The "yimi_baozhengjin"
     * and "yimi_PRODUCT" values that the success branches check match none of them, so they fall
     * through to the code below.
     */
    private void payFailure(String orderType){
        if(TextUtils.equals(orderType,"product_order")){
            return;
        }
        if(TextUtils.equals(orderType,"crowd")){
            return;
        }
        if(TextUtils.equals(orderType,"business")){
            return;
        }
        if(TextUtils.equals(orderType,"product_")){
            return;
        }



        // Example: built with an empty map and sn "S1", a failed "yimi_PRODUCT" payment opens
        // OrderDetailsActivity with OBJECT_EXTRA "S1". With a non-empty map it opens
        // OrderListActivity with TYPE 1 instead. Without bPay, only the finish below runs.
        if(bPay){
            if(map.size()>0){
                Intent intent = new Intent(mContext, OrderListActivity.class);
                intent.putExtra("TYPE",1);
                mContext.startActivity(intent);
            } else{
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("OBJECT_EXTRA", sn);
                mContext.startActivity(intent);
            }
        }

        // Runs for every type that passed the early returns, whether or not an order screen was
        // started, so the paying Activity is closed either way.
        mContext.finish();
    }


}
