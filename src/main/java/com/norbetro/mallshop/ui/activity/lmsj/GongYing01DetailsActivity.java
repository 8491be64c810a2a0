/*
 * Shows the details of one supply listing. initView reads the article id from the launching Intent
 * and posts it, with the user's token and id, to lmsjPurchaseDetails2. The success callback hands
 * the result to setDetailsView, which fills the text views, the image banner and the embedded web
 * page. The fetched record is kept in purchaseDetailsVo, so the commit button can later dial the
 * supplier's number, but only for users whose is_vip is "1"; everyone else is sent to
 * VipBuySelectActivity. MyWebViewClient shows a progress dialog and disables the web view between
 * page start and finish, and hands tel: links to the system instead of loading them.
 */
package com.norbetro.mallshop.ui.activity.lmsj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.viewpager.widget.ViewPager;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.lmsj.LMSJPurchaseDetails2Vo;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.activity.product.utils.GlideUtils;
import com.norbetro.mallshop.ui.view.ScrollWebView;
import com.norbetro.mallshop.utils.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class GongYing01DetailsActivity extends TextHeaderActivity {
    private ScrollWebView webview;
    private Banner banner_home;
    private TextView car_d_tv01;
    private TextView text_tv02;
    private TextView text_tv03;
    private TextView gy_details_tv01;
    private TextView gy_details_tv02;
    private TextView gy_details_tv03;
    private TextView gy_details_tv04;
    /**
     * Set by setDetailsView from the server reply and null until a successful reply arrives;
     * onClick checks it before dialing.
     */
    private LMSJPurchaseDetails2Vo purchaseDetailsVo;
    /**
     * Read from the "STRING_EXTRA" Intent extra and sent unchanged as the article_id request
     * parameter, even when the caller left it out and it is null.
     */
    private String article_id;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.gongying01_details_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "详情");

    }

    @Override
    public void initView() {
        article_id = getIntent().getStringExtra("STRING_EXTRA");
        // All views are looked up before the request is sent because the response callback writes
        // straight into them.
        webview = findViewById(R.id.vb_webview);
        banner_home = findViewById(R.id.banner_home);
        car_d_tv01 = findViewById(R.id.car_d_tv01);
        text_tv02 = findViewById(R.id.text_tv02);
        text_tv03 = findViewById(R.id.text_tv03);
        gy_details_tv01 = findViewById(R.id.gy_details_tv01);
        gy_details_tv02 = findViewById(R.id.gy_details_tv02);
        gy_details_tv03 = findViewById(R.id.gy_details_tv03);
        gy_details_tv04 = findViewById(R.id.gy_details_tv04);
        findViewById(R.id.commit_tv).setOnClickListener(this);


        HashMap<String, Object> params = new HashMap<>();
        // Constant.geUserInfoVo is dereferenced directly, so a logged-in user must be set before
        // this activity opens.
        params.put("token", Constant.geUserInfoVo.token);
        params.put("user_id", Constant.geUserInfoVo.user_id);
        params.put("article_id", article_id);
        lmsjPurchaseDetails2(params);
    }



    private void setDetailsView(LMSJPurchaseDetails2Vo purchaseDetailsVo) {
        // The reference is stored even when it is null, so a code-200 reply without a result
        // leaves the commit button doing nothing for VIP users.
        this.purchaseDetailsVo = purchaseDetailsVo;
        if (purchaseDetailsVo != null) {
            car_d_tv01.setText(purchaseDetailsVo.article_title);
            text_tv02.setText("产品规格：" + purchaseDetailsVo.spec);
            text_tv03.setText(purchaseDetailsVo.supply_area);
            gy_details_tv01.setText(purchaseDetailsVo.supply_name);
            gy_details_tv02.setText(purchaseDetailsVo.supply_mobile);
            gy_details_tv03.setText(purchaseDetailsVo.qty);
            // supply_area is shown twice, in text_tv03 and in gy_details_tv04.
            gy_details_tv04.setText(purchaseDetailsVo.supply_area);
            setWebViewData(purchaseDetailsVo.content_url);

            setBannerView(purchaseDetailsVo.image_list);
        }
    }

    /**
     * A null or empty list leaves the banner untouched, keeping whatever its layout defines.
     */
    private void setBannerView(List<String> image_list) {
        if (image_list != null && image_list.size() > 0) {
            //设置banner样式
            banner_home.setBannerStyle(1);
            //设置图片加载器
            banner_home.setImageLoader(new MyLoader()); //轮播图
            //设置图片资源
            banner_home.setImages(image_list);
            //设置banner动画效果
            banner_home.setBannerAnimation(Transformer.Default);
            //设置自动轮播
            banner_home.isAutoPlay(true);
            //设置轮播时间
            banner_home.setDelayTime(3000);
            //设置页码变换监听器
            banner_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            //设置指示器位置
            banner_home.setIndicatorGravity(6)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                        }
                    })
                    .start();
        }
    }

    /**
     * Every path is a String because the banner is fed the List<String> image_list; the actual
     * loading is delegated to GlideUtils with the activity as context.
     */
    private class MyLoader extends ImageLoader { //轮播中的图

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideUtils.loadImage(GongYing01DetailsActivity.this, (String) path, imageView);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.commit_tv:

                // The conditions are checked in order: a profile is present, is_vip is non-empty,
                // and is_vip equals "1". If any of them fails, the VIP purchase screen opens
                // instead of the dialer.
                if (Constant.geUserMeVo != null && !TextUtils.isEmpty(Constant.geUserMeVo.is_vip) && Constant.geUserMeVo.is_vip.equals("1")) {
                    // A VIP tap before the detail request has returned does nothing.
                    if (null != purchaseDetailsVo) {
                        callPhone(purchaseDetailsVo.supply_mobile);
                    }
                } else {
                    Intent intents = new Intent(GongYing01DetailsActivity.this, VipBuySelectActivity.class);
                    startActivity(intents);
                }

                break;

            default:
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still places the
     * call and no call permission is needed.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }


    public void lmsjPurchaseDetails2(HashMap<String, Object> params) {
        try {
            // The map is extended in place with the entries createLinkString returns; if that
            // throws, the trace is printed and the request still goes out with only token, user_id
            // and article_id.
            params.putAll(ToolUtil.createLinkString(mContext, params));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RetrofitUtil.createJsonRequest(params);
        NetworkRequest.getInstance(this).lmsjPurchaseDetails2(body)
                .enqueue(new ProgressRequestCallback<BaseObjectType<LMSJPurchaseDetails2Vo>>(this, getString(R.string.uchat_net_load)) {
                    @Override
                    public void onResponseCallback(Call<BaseObjectType<LMSJPurchaseDetails2Vo>> call, Response<BaseObjectType<LMSJPurchaseDetails2Vo>> response) {
                        // A null body is ignored. Code 200 fills the screen, and any other code
                        // shows the server's message as a toast.
                        if (null != response.body()) {
                            BaseObjectType<LMSJPurchaseDetails2Vo> baseObjectType = response.body();
                            if (baseObjectType.code == 200) {
                                setDetailsView(baseObjectType.result);
                            } else {
                                ToastUtils.showToast(baseObjectType.message);
                            }
                        }
                    }

                    @Override
                    public void onFailureCallback(Call<BaseObjectType<LMSJPurchaseDetails2Vo>> call, Throwable t) {

                    }
                });
    }


    /**
     * Wide viewport together with overview mode scales the page to the screen width; zoom is
     * allowed, DOM storage is on, and the layout is single-column.
     */
    private void setWebViewData(String url) {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);

        MyWebViewClient webViewClient = new MyWebViewClient();
        webViewClient.onPageFinished(webview, url);
        // For a URL not starting with "tel:", this direct call runs webView.loadUrl(url), which is
        // what starts loading the content. For a tel: URL it launches a view Intent instead, and
        // nothing is loaded.
        webViewClient.shouldOverrideUrlLoading(webview, url);
        webViewClient.onPageFinished(webview, url);
        webview.setWebViewClient(webViewClient);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                return true;
            }
        });

    }

    /**
     * Owns one lazily created ProgressDialog shared by onPageStarted and onPageFinished. The
     * dialog is cleared after each finish, so the next page start builds a fresh one.
     */
    class MyWebViewClient extends WebViewClient {

        ProgressDialog progressDialog;

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // tel: links go to the system through ACTION_VIEW and are reported as handled (true);
            // any other URL is loaded into the same web view.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else {// 如果不是电话则正常加载网页
                webView.loadUrl(url);
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // If the owner activity is finishing, dismiss is skipped, but the reference is still
            // cleared and the web view is re-enabled.
            if (progressDialog != null && progressDialog.isShowing()) {
                final Activity activity = progressDialog.getOwnerActivity();
                if (activity != null && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                webview.setEnabled(true);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The dialog is built only when none exists, so several onPageStarted calls before a
            // finish share one dialog; the web view stays disabled until onPageFinished.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(GongYing01DetailsActivity.this);
                progressDialog.setOwnerActivity(GongYing01DetailsActivity.this);
                progressDialog.setMessage(getString(R.string.seal_dialog_wait_tips));
                webview.setEnabled(false);
            }

            final Activity activity = progressDialog.getOwnerActivity();
            // The dialog is shown only while its owner activity exists and is not finishing.
            if (activity != null && !activity.isFinishing()) {
                progressDialog.show();
            }
            super.onPageStarted(view, url, favicon);
        }
    }


}
