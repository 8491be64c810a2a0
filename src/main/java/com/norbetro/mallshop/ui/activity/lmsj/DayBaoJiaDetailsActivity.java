/*
 * Shows one article's details: its title, add time, click count and a web page. initView reads the
 * article id from the intent extra STRING_EXTRA, looks up the views and passes token, user_id and
 * article_id to lmsjPriceDetails, which signs the map and posts it. A 200 reply reaches
 * setDetailsView, which fills the texts and hands content_url to setWebViewData. That method
 * configures the WebView, starts the load and installs MyWebViewClient. While a page loads,
 * MyWebViewClient shows a ProgressDialog and disables the WebView, then dismisses the dialog and
 * re-enables the view when the page finishes.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.lmsj.LMSJDayBaoJiaDetailsVo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/*详情
 * */
public class DayBaoJiaDetailsActivity extends TextHeaderActivity {
    /**
     * Set from the intent in initView and sent as article_id; a missing extra gives null.
     */
    private String article_id;

    private TextView car_d_tv01;
    private TextView car_d_tv02;
    private TextView car_d_tv03;
    private WebView webview;
    /**
     * Read from the extra STRING_EXTRA1, with 0 as the default when the extra is absent.
     */
    private int type = 0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.day_baojia_details_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "详情");
    }

    @Override
    public void initView() {
        article_id = getIntent().getStringExtra("STRING_EXTRA");
        type = getIntent().getIntExtra("STRING_EXTRA1", 0);
        car_d_tv01 = findViewById(R.id.car_d_tv01);
        car_d_tv02 = findViewById(R.id.car_d_tv02);
        car_d_tv03 = findViewById(R.id.car_d_tv03);
        webview = findViewById(R.id.vb_webview);
        // The views are found before the request is sent so the reply can fill them. The user
        // fields come from Constant.geUserInfoVo, which must already be set.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Constant.geUserInfoVo.token);
        map.put("user_id", Constant.geUserInfoVo.user_id);
        map.put("article_id", article_id);
        lmsjPriceDetails(map);
    }

    private void setDetailsView(LMSJDayBaoJiaDetailsVo result) {
        // A null result, as in a 200 reply without a payload, leaves every view untouched.
        if (result != null) {
            car_d_tv01.setText(result.article_title);
            car_d_tv02.setText(result.add_time);
            car_d_tv03.setText("热度："+result.click_num);
            // content_url must be non-null, because the load path calls url.startsWith on it.
            setWebViewData(result.content_url);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    public void lmsjPriceDetails(HashMap<String, Object> map) {
        try {
            // ToolUtil's signing entries are added to the caller's map itself. On an exception
            // only the stack trace is printed, and the unsigned map is sent.
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).lmsjPriceDetails(requestBody)
                .enqueue(new ProgressRequestCallback<BaseObjectType<LMSJDayBaoJiaDetailsVo>>(this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onFailureCallback(Call<BaseObjectType<LMSJDayBaoJiaDetailsVo>> call, Throwable t) {
                    }

                    @Override
                    public void onResponseCallback(Call<BaseObjectType<LMSJDayBaoJiaDetailsVo>> call, Response<BaseObjectType<LMSJDayBaoJiaDetailsVo>> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<LMSJDayBaoJiaDetailsVo> result = response.body();
                        // Only code 200 fills the screen; any other code shows result.message as a
                        // toast, and the views keep their layout defaults.
                        if (result.code.intValue() == 200) {
                            setDetailsView(result.result);
                        } else {
                            ToastUtils.showToast(result.message);
                        }
                    }
                });
    }

    private void setWebViewData(String url) {
        // Enables JavaScript and DOM storage for the page. The wide viewport plus overview mode
        // fits wide pages to the screen, pinch zoom is allowed, and text is laid out in a single
        // column.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
        MyWebViewClient webViewClient = new MyWebViewClient();
        // No dialog exists yet, so this call does nothing.
        webViewClient.onPageFinished(webview, url);
        // This direct call is what starts the load. For any url not starting with tel: it runs
        // webView.loadUrl(url); a tel: url instead opens the phone handler and leaves the WebView
        // empty.
        webViewClient.shouldOverrideUrlLoading(webview, url);
        webViewClient.onPageFinished(webview, url);
        // The client is installed after the load is queued, so later page start and finish
        // callbacks and any link taps come to this client.
        webview.setWebViewClient(webViewClient);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // 不打开选择器：交回WebView，由它取消这次选择
                return false;
            }
        });
    }

    /**
     * progressDialog is this client's only state: it is created when a page starts and cleared
     * when a page finishes while the dialog is showing.
     */
    class MyWebViewClient extends WebViewClient {
        ProgressDialog progressDialog;

        MyWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // The dialog is built, and the WebView disabled, only when no dialog is held, so a
            // page start that comes while one is pending reuses the same dialog.
            if (progressDialog == null) {
                // 创建dialog
                progressDialog = new ProgressDialog(DayBaoJiaDetailsActivity.this);
                progressDialog.setOwnerActivity(DayBaoJiaDetailsActivity.this);
                progressDialog.setMessage(DayBaoJiaDetailsActivity.this.getString(R.string.seal_dialog_wait_tips));
                webview.setEnabled(false);// 加载网页时禁用WebView
            }
            Activity ownerActivity = progressDialog.getOwnerActivity();
            // The dialog is shown only while the owner activity is alive and not finishing,
            // because showing a dialog for a closing activity can fail.
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                progressDialog.show();
            }
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Acts only when a dialog is showing. Dismiss is skipped for a finishing activity, but
            // the dialog is still dropped and the WebView re-enabled, so the next page start
            // builds a new dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                Activity ownerActivity = progressDialog.getOwnerActivity();
                if (ownerActivity != null && !ownerActivity.isFinishing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                webview.setEnabled(true);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // tel: links go to the system handler instead of the page; other links are loaded
            // once, by loadUrl here. Returning true stops the WebView from loading them itself.
            if (url.startsWith("tel:")) {
                // ACTION_VIEW on a tel: uri hands the number to the phone app rather than to the
                // page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else { // 当里面打开新的链接的时候让改WebView来加载这个链接
                webView.loadUrl(url);
            }
            return true;
        }
    }
}
