/*
 * Shows one record identified by the STRING_EXTRA article id, picking the endpoint from the
 * integer STRING_EXTRA1 extra: 0 calls lmsjCarDetails01, any other value calls lmsjCarDetails02.
 * Both requests send token, user_id and article_id. On code 200 they pass the result to
 * setDetailsView, which fills the text fields, loads the logo with a rounded-corner transform and
 * loads content_url into the WebView. The same type value later decides whether the contact lines
 * and the dial button use the supply_* fields or the publisher_* fields. Clicks do nothing until a
 * record has loaded.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.lmsj.LMSJCarSupplyDetailsVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.view.CornerTransform;
import com.norbetro.mallshop.utils.ComUtil;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class CarDetailsActivity extends TextHeaderActivity {
    private String article_id;
    private TextView level_name;
    private TextView text_tv03;
    private TextView text_tv04;
    private TextView name_tv;
    private TextView desc_tv;
    private TextView add_time;
    private ImageView ivImg;
    private TextView car_d_tv02;
    private TextView car_d_tv03;
    private WebView webview;
    /**
     * Last record passed to setDetailsView; null until a request succeeds, and onClick ignores
     * every click while it is null.
     */
    private LMSJCarSupplyDetailsVo lmsjCarSupplyDetailsVo;
    /**
     * 0 selects the first endpoint and the supply contact fields; any other value selects the
     * second endpoint and the publisher fields.
     */
    private int type=0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.car_details_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "详情");
    }

    @Override
    public void initView() {
        article_id = getIntent().getStringExtra("STRING_EXTRA");
        // Defaults to 0 when the extra is absent, so callers that send only the article id get the
        // first endpoint.
        type = getIntent().getIntExtra("STRING_EXTRA1",0);

        add_time = findViewById(R.id.add_time);
        level_name = findViewById(R.id.level_name);
        text_tv03 = findViewById(R.id.text_tv03);
        text_tv04 = findViewById(R.id.text_tv04);
        name_tv = findViewById(R.id.name_tv);
        desc_tv = findViewById(R.id.desc_tv);
        ivImg = findViewById(R.id.ivImg);
        car_d_tv02 = findViewById(R.id.car_d_tv02);
        car_d_tv03 = findViewById(R.id.car_d_tv03);
        webview = findViewById(R.id.vb_webview);
        findViewById(R.id.commit_tv).setOnClickListener(this);
        findViewById(R.id.s_l01).setOnClickListener(this);
        findViewById(R.id.s_l02).setOnClickListener(this);

        // Both branches build identical maps and differ only in the endpoint, so a new request key
        // must be added in both.
        if(type==0){
            HashMap<String, Object> map = new HashMap<>();
            map.put("token", Constant.geUserInfoVo.token);
            map.put("user_id", Constant.geUserInfoVo.user_id);
            map.put("article_id", article_id);
            lmsjCarDetails01(map);
        }else{
            HashMap<String, Object> map = new HashMap<>();
            map.put("token", Constant.geUserInfoVo.token);
            map.put("user_id", Constant.geUserInfoVo.user_id);
            map.put("article_id", article_id);
            lmsjCarDetails02(map);
        }
    }

    private void setDetailsView(LMSJCarSupplyDetailsVo lmsjCarSupplyDetailsVo) {
        // The record is stored before the null check, so a null result also clears a previously
        // loaded record and onClick goes back to ignoring clicks.
        this.lmsjCarSupplyDetailsVo = lmsjCarSupplyDetailsVo;
        if (null != lmsjCarSupplyDetailsVo) {
            name_tv.setText(lmsjCarSupplyDetailsVo.name);
            desc_tv.setText(lmsjCarSupplyDetailsVo.article_title);
            text_tv03.setText(lmsjCarSupplyDetailsVo.city_id);
            level_name.setText(lmsjCarSupplyDetailsVo.level_text);
            add_time.setText(lmsjCarSupplyDetailsVo.add_time);
            // source_type "1" shows the first label; every other value shows the second.
            if(lmsjCarSupplyDetailsVo.source_type.equals("1")){
                text_tv04.setText("商家");
            }else{
                text_tv04.setText("个人");
            }
            // The corner radius is 5 dp converted to pixels for this device; the transform is
            // handed to GlideUtils together with the logo URL and ivImg.
            CornerTransform transformation = new CornerTransform(this, ComUtil.dpToPx(this, 5));
            transformation.setExceptCorner(false, false, false, false);
            GlideUtils.loadImage(CarDetailsActivity.this, lmsjCarSupplyDetailsVo.logo, ivImg, transformation);
            // Must match the branch in onClick so that the number shown is the number dialed.
            if(type==0){
                car_d_tv02.setText("联系人："+lmsjCarSupplyDetailsVo.supply_name);
                car_d_tv03.setText("联系方式："+lmsjCarSupplyDetailsVo.supply_mobile);
            }else{
                car_d_tv02.setText("联系人："+lmsjCarSupplyDetailsVo.publisher_name);
                car_d_tv03.setText("联系方式："+lmsjCarSupplyDetailsVo.publisher_mobile);
            }
            // setWebViewData configures the WebView and starts loading this URL.
            setWebViewData(lmsjCarSupplyDetailsVo.content_url);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click, including the contact and merchant buttons, is ignored until a record is
        // loaded.
        if (null != lmsjCarSupplyDetailsVo) {
            switch (v.getId()) {
                case R.id.commit_tv:
                    // Dialing is allowed only when geUserMeVo exists and is_vip equals "1"; anyone
                    // else is sent to VipBuySelectActivity instead.
                    if (null != Constant.geUserMeVo && !TextUtils.isEmpty(Constant.geUserMeVo.is_vip) && Constant.geUserMeVo.is_vip.equals("1")) {
                        if(type==0){
                            callPhone(lmsjCarSupplyDetailsVo.supply_mobile);
                        }else{
                            callPhone(lmsjCarSupplyDetailsVo.publisher_mobile);
                        }
                    } else {
                        Intent intent = new Intent(CarDetailsActivity.this, VipBuySelectActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.s_l01:
                // Both ids open ShangJiaDetailsActivity with target_id and source_type as extras
                // and then finish this screen, so Back does not return here.
                case R.id.s_l02:
                    Intent intent = new Intent(CarDetailsActivity.this, ShangJiaDetailsActivity.class);
                    intent.putExtra("STRING_EXTRA", lmsjCarSupplyDetailsVo.target_id);
                    intent.putExtra("STRING_EXTRA1", lmsjCarSupplyDetailsVo.source_type);
                    startActivity(intent);
                    finish();
                    break;

                default:
                    break;
            }
        }


    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 资源供应详情
     * @param map
     */
    public void lmsjCarDetails01(HashMap<String, Object> map) {
        // If ToolUtil.createLinkString throws, the trace is printed and the request goes out with
        // only token, user_id and article_id.
        try {
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody json = RetrofitUtil.createJsonRequest(map);
        Call<BaseObjectType<LMSJCarSupplyDetailsVo>> call = NetworkRequest.getInstance(this).lmsjCarDetails01(json);
        // The callback is given the uchat_net_load string as its message.
        call.enqueue(new ProgressRequestCallback<BaseObjectType<LMSJCarSupplyDetailsVo>>(CarDetailsActivity.this, getString(R.string.uchat_net_load)) {

            @Override
            public void onFailureCallback(Call<BaseObjectType<LMSJCarSupplyDetailsVo>> call, Throwable t) {

            }

            @Override
            public void onResponseCallback(Call<BaseObjectType<LMSJCarSupplyDetailsVo>> call, Response<BaseObjectType<LMSJCarSupplyDetailsVo>> response) {
                // A missing body is ignored silently. A non-200 code shows the server message
                // through the ToastUtils from the utils package, which takes no context.
                if (null == response.body()) {

                    return;
                }
                BaseObjectType<LMSJCarSupplyDetailsVo> baseHeader = response.body();
                if (null != baseHeader) {
                    if (baseHeader.code == 200) {
                        setDetailsView(baseHeader.result);
                    } else {
                        ToastUtils.showToast(baseHeader.message);
                    }
                }
            }
        });
    }
    /**
     * 资源需求详情
     * @param map
     */
    public void lmsjCarDetails02(HashMap<String, Object> map) {
        try {
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody json = RetrofitUtil.createJsonRequest(map);
        // Differs from lmsjCarDetails01 only in this endpoint; the response handling is identical.
        Call<BaseObjectType<LMSJCarSupplyDetailsVo>> call = NetworkRequest.getInstance(this).lmsjCarDetails02(json);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<LMSJCarSupplyDetailsVo>>(CarDetailsActivity.this, getString(R.string.uchat_net_load)) {

            @Override
            public void onFailureCallback(Call<BaseObjectType<LMSJCarSupplyDetailsVo>> call, Throwable t) {

            }

            @Override
            public void onResponseCallback(Call<BaseObjectType<LMSJCarSupplyDetailsVo>> call, Response<BaseObjectType<LMSJCarSupplyDetailsVo>> response) {
                if (null == response.body()) {

                    return;
                }
                BaseObjectType<LMSJCarSupplyDetailsVo> baseHeader = response.body();
                if (null != baseHeader) {
                    if (baseHeader.code == 200) {
                        setDetailsView(baseHeader.result);
                    } else {
                        ToastUtils.showToast(baseHeader.message);
                    }
                }
            }
        });
    }

    /**
     * Applies the settings, then drives the client by hand. The first onPageFinished call finds no
     * dialog and does nothing. shouldOverrideUrlLoading calls loadUrl for any URL not starting
     * with tel:, and for a tel: URL starts a VIEW intent instead. The client is attached right
     * after, so the callbacks of that load reach it.
     */
    private void setWebViewData(String data) {
        //设置支持javaScript脚本
        webview.getSettings().setJavaScriptEnabled(true);
        //    让webView支持可以显示更多的内容
        webview.getSettings().setUseWideViewPort(true);
        //设置为可以缩放加载页面的大小
        webview.getSettings().setLoadWithOverviewMode(true);
        //支持缩放按钮
        webview.getSettings().setBuiltInZoomControls(true);
        //设置是否支持缩放功能，值为false时，按钮将不起作用
        webview.getSettings().setSupportZoom(true);
        // 开启 DOM storage API 功能
        webview.getSettings().setDomStorageEnabled(true);
        // 设置布局方式
        webview.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置支持viewport属性
        webview.getSettings().setLoadWithOverviewMode(true);
        MyWebViewClient myWebViewClient = new MyWebViewClient();
        myWebViewClient.onPageFinished(webview, data);
        myWebViewClient.shouldOverrideUrlLoading(webview, data);
        myWebViewClient.onPageFinished(webview, data);
        webview.setWebViewClient(myWebViewClient);
        // Returning true tells the WebView this client takes file-chooser requests; no chooser is
        // opened here.
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                return true;
            }

        });
    }

    /**
     * 加载页面的时候显示等待对话框
     */
    class MyWebViewClient extends WebViewClient {
        /**
         * Created on the first page start and set back to null after it is dismissed, so each load
         * that starts after a finished one gets a new dialog.
         */
        ProgressDialog progressDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The WebView stays disabled while this dialog reference exists; onPageFinished is
            // what enables it again.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(CarDetailsActivity.this);
                progressDialog.setOwnerActivity(CarDetailsActivity.this);
                progressDialog.setMessage(getString(R.string.seal_dialog_wait_tips));
                webview.setEnabled(false);
            }

            Activity activity = progressDialog.getOwnerActivity();
            // Show is skipped once the owner activity is finishing, so no dialog is attached to a
            // window that is closing.
            if (activity != null && !activity.isFinishing()) {
                progressDialog.show();
            }

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismissal, clearing the reference and enabling the WebView all happen only when a
            // dialog is actually showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                Activity activity = progressDialog.getOwnerActivity();
                if (activity != null && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                webview.setEnabled(true);
            }

        }

        /**
         * 这个方法可以实现网页的跳转，新的网页还在原来的WebView中展示
         *
         * @param view
         * @param url
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Other URLs load in this same WebView, and the method returns false. tel: URLs go to
            // a VIEW intent, and true keeps the WebView from loading them.
            if (!url.startsWith("tel:")) {
                view.loadUrl(url);
            } else {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return false;
        }
    }
}
