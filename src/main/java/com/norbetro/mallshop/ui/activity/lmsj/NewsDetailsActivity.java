/*
 * Shows one news article. initView reads the article id from the "STRING_EXTRA" intent extra and
 * requests the article details. A reply with code 200 goes to setDetailsView, which fills in the
 * title, time and click count and hands the content URL to setWebViewData. That method configures
 * the WebView and starts loading through MyWebViewClient. The client creates a progress dialog
 * when a page starts and dismisses and clears it when the page finishes, with the WebView disabled
 * in between. Links tapped in the page load in the same WebView, and tel: links open the dialer.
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

public class NewsDetailsActivity extends TextHeaderActivity {

    private WebView webview;
    private String article_id;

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
        // When the extra is absent, article_id is null and is sent as such in the request.
        article_id = getIntent().getStringExtra("STRING_EXTRA");
        car_d_tv01 = findViewById(R.id.car_d_tv01);
        car_d_tv02 = findViewById(R.id.car_d_tv02);
        car_d_tv03 = findViewById(R.id.car_d_tv03);
        webview = findViewById(R.id.vb_webview);
        // The request parameters are the session token and user id plus the article id.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("token", Constant.geUserInfoVo.token);
        stringObjectHashMap.put("user_id", Constant.geUserInfoVo.user_id);
        stringObjectHashMap.put("article_id", article_id);
        lmsjPriceDetails2(stringObjectHashMap);
    }

    private TextView car_d_tv01;
    private TextView car_d_tv02;
    private TextView car_d_tv03;

    private void setDetailsView(LMSJDayBaoJiaDetailsVo data) {
        // A null result leaves the text views as the layout defines them, and nothing is loaded
        // into the WebView.
        if (data != null) {
            car_d_tv01.setText(data.article_title);
            car_d_tv02.setText(data.add_time);
            // The click count follows a fixed label, so a count of 35 shows as "热度：35".
            car_d_tv03.setText("热度：" + data.click_num);
            setWebViewData(data.content_url);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The switch has no cases, so only the base class reacts to clicks.
        switch (view.getId()) {
        }
    }

    //资讯详情
    public void lmsjPriceDetails2(HashMap<String, Object> stringObjectHashMap) {
        try {
            // Signing entries from createLinkString are merged into the same map before it becomes
            // the JSON body. A failure there is only logged, and the request is sent anyway.
            stringObjectHashMap.putAll(ToolUtil.createLinkString(mContext, stringObjectHashMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(stringObjectHashMap);
        NetworkRequest.getInstance(this).lmsjPriceDetails2(requestBody)
                .enqueue(new ProgressRequestCallback<BaseObjectType<LMSJDayBaoJiaDetailsVo>>(
                        this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<LMSJDayBaoJiaDetailsVo>> call, Response<BaseObjectType<LMSJDayBaoJiaDetailsVo>> response) {
                        if (response.body() == null) {
                            return;
                        }
                        BaseObjectType<LMSJDayBaoJiaDetailsVo> headerData = response.body();
                        // Only code 200 fills the page. Any other code shows the server message,
                        // and an empty body does nothing.
                        if (headerData.code == 200) {
                            setDetailsView(headerData.result);
                        } else {
                            ToastUtils.showToast(headerData.message);
                        }

                    }

                    @Override
                    public void onFailureCallback(Call<BaseObjectType<LMSJDayBaoJiaDetailsVo>> call, Throwable t) {

                    }
                });
    }

    private void setWebViewData(String url) {
        // JavaScript and DOM storage are enabled for the page. The wide viewport with overview
        // mode fits the page width to the screen, zoom is allowed, and the single-column layout
        // reflows text.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
        MyWebViewClient webViewClient = new MyWebViewClient();
        // These direct calls run before the client is attached. With no dialog yet, onPageFinished
        // does nothing, and the shouldOverrideUrlLoading call is what starts loading the URL,
        // through view.loadUrl.
        webViewClient.onPageFinished(webview, url);
        webViewClient.shouldOverrideUrlLoading(webview, url);
        webViewClient.onPageFinished(webview, url);
        // Once attached, the client receives page start and finish events and every link tapped in
        // the page.
        webview.setWebViewClient(webViewClient);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // No chooser is opened here. Returning false leaves the request to the WebView,
                // which cancels it, so the page's file input works again on the next tap.
                return false;
            }
        });
    }

    class MyWebViewClient extends WebViewClient {
        ProgressDialog progressDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // The dialog is created only when none exists, so repeated page starts during
            // redirects reuse one dialog, and the WebView stays disabled until a finish.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(NewsDetailsActivity.this);
                progressDialog.setOwnerActivity(NewsDetailsActivity.this);
                progressDialog.setMessage(getString(R.string.seal_dialog_wait_tips));
                webview.setEnabled(false);// 加载网页时禁用网页
            }
            // The dialog is shown only while the activity is not finishing, because showing a
            // dialog for a finishing activity can fail with a window error.
            Activity owner = progressDialog.getOwnerActivity();
            if (owner != null && !owner.isFinishing()) {
                progressDialog.show();
            }
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Nothing happens unless a dialog is showing, so a finish event that comes without a
            // matching start changes nothing.
            if (progressDialog != null && progressDialog.isShowing()) {

                Activity owner = progressDialog.getOwnerActivity();
                if (owner != null && !owner.isFinishing()) {
                    progressDialog.dismiss();
                }
                // Clearing the reference makes the next page start build a new dialog and disable
                // the WebView again.
                progressDialog = null;
                webview.setEnabled(true);// 加载完成后重新启用网页
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true keeps the WebView from loading the URL itself: "tel:" URLs open the
            // dialer and any other link is loaded once, by loadUrl here.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

}
