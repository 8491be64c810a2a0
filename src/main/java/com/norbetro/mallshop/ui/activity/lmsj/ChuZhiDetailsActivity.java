/*
 * Shows one article whose id arrives as the "STRING_EXTRA" intent extra and loads it from the
 * server when the view is built. The reply fills the text fields, an embedded web page, a collect
 * label and an optional download row. The loaded LMSJDayBaoJiaDetailsVo is kept in a field that
 * the share button and the collect, contact and download taps all read; share, collect and
 * download do nothing while it is null. Toggling collect posts add or cancel and then reloads the
 * details, so the label is redrawn from the server's reply rather than flipped locally.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.norbetro.mallshop.R;
import com.norbetro.mallshop.common.Constant;
import com.norbetro.mallshop.model.lmsj.LMSJDayBaoJiaDetailsVo;
import com.norbetro.mallshop.network.BaseHeader;
import com.norbetro.mallshop.network.BaseObjectType;
import com.norbetro.mallshop.network.NetworkRequest;
import com.norbetro.mallshop.network.ProgressRequestCallback;
import com.norbetro.mallshop.network.RetrofitUtil;
import com.norbetro.mallshop.sginutils.ToolUtil;
import com.norbetro.mallshop.ui.activity.product.base.TextHeaderActivity;
import com.norbetro.mallshop.ui.view.ScrollWebView;
import com.norbetro.mallshop.utils.ToastUtils;
import com.mob.MobSDK;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ChuZhiDetailsActivity  extends TextHeaderActivity {
    /**
     * Read once in initView and reused by every details and collect request.
     */
    private String article_id;
    private TextView car_d_tv01;
    private TextView car_d_tv02;
    private TextView car_d_tv03;
    private TextView car_d_tv04;
    private TextView car_d_tv05;
    private TextView collect_tv;
    /**
     * Replaced, possibly with null, by each details response with code 200.
     */
    private LMSJDayBaoJiaDetailsVo lmsjDayBaoJiaDetailsVo;
    private ScrollWebView webview;
    private LinearLayout download_ll;//下载

    @Override
    public void setContentLayout() {
        setContentView(R.layout.chuzhi_details_layout);
    }
    @Override
    public void initTitleBar() {
        initHeaderStyle(TextHeaderActivity.HeaderStyle.BOTH, "详情","分享");
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        // Before the details arrive there is nothing to share, so the press is ignored.
        if (lmsjDayBaoJiaDetailsVo!=null){
            OnekeyShare oks = new OnekeyShare();
            oks.setTitle(lmsjDayBaoJiaDetailsVo.article_title);
            oks.setUrl("http://app.example/");
            oks.setText(lmsjDayBaoJiaDetailsVo.article_message);
            oks.setImageUrl("http://img.example/favicon.ico");
            oks.setDisappearShareToast(true);
            oks.show(MobSDK.getContext());
        }
    }

    @Override
    public void initView() {
        article_id = getIntent().getStringExtra("STRING_EXTRA");
        download_ll=(LinearLayout)findViewById(R.id.download_ll);
        car_d_tv01 = (TextView) findViewById(R.id.car_d_tv01);
        car_d_tv02 = (TextView) findViewById(R.id.car_d_tv02);
        car_d_tv03 = (TextView) findViewById(R.id.car_d_tv03);
        car_d_tv04 = (TextView) findViewById(R.id.car_d_tv04);
        car_d_tv05 = (TextView) findViewById(R.id.car_d_tv05);
        collect_tv = (TextView) findViewById(R.id.collect_tv);
        webview = (ScrollWebView) findViewById(R.id.vb_webview);
        // All four rows send taps to onClick below, which tells them apart by view id.
        findViewById(R.id.car_d_tvll).setOnClickListener(this);
        findViewById(R.id.lianxi_ll).setOnClickListener(this);
        findViewById(R.id.collect_ll).setOnClickListener(this);
        findViewById(R.id.download_ll).setOnClickListener(this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Constant.geUserInfoVo.token);
        map.put("user_id", Constant.geUserInfoVo.user_id);
        map.put("article_id", article_id);
        // Starts the details load only after the views are bound, because the response writes into
        // them.
        lmsjPriceDetails3(map);
    }

    private void setDetailsView(LMSJDayBaoJiaDetailsVo lmsjDayBaoJiaDetailsVo){
        // Stored before the null check, so a null result clears the earlier details and disables
        // share, collect and download until a later load succeeds.
        this.lmsjDayBaoJiaDetailsVo=lmsjDayBaoJiaDetailsVo;
        if (lmsjDayBaoJiaDetailsVo!=null){
            car_d_tv01.setText(lmsjDayBaoJiaDetailsVo.article_title);
            car_d_tv02.setText(lmsjDayBaoJiaDetailsVo.bidding_status);
            car_d_tv03.setText(lmsjDayBaoJiaDetailsVo.area_id);
            car_d_tv04.setText(lmsjDayBaoJiaDetailsVo.add_time);
            car_d_tv05.setText(lmsjDayBaoJiaDetailsVo.bidding_company);
            // Runs on every successful load, including the reload that follows a collect toggle.
            setWebViewData(lmsjDayBaoJiaDetailsVo.content_url);
            // Matches onClick, which sends "cancel" for is_collect "1", so the label offers the
            // action the next tap will perform.
            if (lmsjDayBaoJiaDetailsVo.is_collect.equals("1")){
                collect_tv.setText("取消收藏");
            }else {
                collect_tv.setText("立即收藏");
            }
            // The download row appears only when there is an attachment URL to open.
            if (!TextUtils.isEmpty(this.lmsjDayBaoJiaDetailsVo.attachment_url)){
                download_ll.setVisibility(View.VISIBLE);
            }else {
                download_ll.setVisibility(View.GONE);
            }

        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.collect_ll:
                if (lmsjDayBaoJiaDetailsVo!=null){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("token", Constant.geUserInfoVo.token);
                    map.put("user_id", Constant.geUserInfoVo.user_id);
                    map.put("article_id", article_id);
                    // The op sent is the opposite of the current state: "cancel" when is_collect
                    // is "1", and "add" for any other value.
                    if (lmsjDayBaoJiaDetailsVo.is_collect.equals("1")){
                        map.put("op", "cancel");
                    }else {
                        map.put("op", "add");
                    }
                    lmsjCollect(map);
                }
                break;
            case R.id.car_d_tvll:
                ToastUtils.showToast("暂未开放");
                break;
            case R.id.lianxi_ll:
                // Only a cached profile with is_vip "1" gets the dialer. Everyone else, including
                // when no profile is loaded, is sent to VipBuySelectActivity.
                if (Constant.geUserMeVo!=null&&!TextUtils.isEmpty(Constant.geUserMeVo.is_vip)&&Constant.geUserMeVo.is_vip.equals("1")){
                    if (lmsjDayBaoJiaDetailsVo!=null){
                        callPhone(lmsjDayBaoJiaDetailsVo.contact_number);
                    }
                }else {
                    Intent intent = new Intent(this, VipBuySelectActivity.class);
                    startActivity(intent);
                }

              break;
            case R.id.download_ll:
                if (lmsjDayBaoJiaDetailsVo!=null){
                    Intent intent= new  Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // Opens the attachment with ACTION_VIEW, so whichever app handles that URI
                    // displays it.
                    Uri content_url = Uri.parse(lmsjDayBaoJiaDetailsVo.attachment_url);
                    intent.setData(content_url);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * The caller's map is changed in place by the merge. If createLinkString throws, the request
     * still goes out without the merged entries.
     */
    public void lmsjCollect(HashMap<String, Object> map) {
        try {
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).lmsjCollect(requestBody).enqueue(new ProgressRequestCallback<BaseHeader>(this, getString(R.string.uchat_net_load)) {

            @Override
            public void onResponseCallback(Call<BaseHeader> call, Response<BaseHeader> response) {
                if (response.body() == null) {
                    return;
                }
                BaseHeader baseHeader = response.body();
                if (baseHeader != null) {
                    // A new map is built here because the map sent for the collect already carries
                    // op and the merged entries.
                    if (baseHeader.code==200) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("token", Constant.geUserInfoVo.token);
                        map.put("user_id", Constant.geUserInfoVo.user_id);
                        map.put("article_id", article_id);
                        lmsjPriceDetails3(map);
                    } else {
                        ToastUtils.showToast(baseHeader.message);
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseHeader> call, Throwable t) {


            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still places the
     * call.
     */
    public void  callPhone(String phone){
        Intent phoneIntent = new  Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + phone));
        startActivity(phoneIntent);
    }


    /**
     * Same request shape as lmsjCollect: the map gains the createLinkString entries, then goes out
     * as JSON while a loading dialog shows.
     */
    public void lmsjPriceDetails3(HashMap<String, Object> map) {
        try {
            map.putAll(ToolUtil.createLinkString(mContext, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RetrofitUtil.createJsonRequest(map);
        NetworkRequest.getInstance(this).lmsjPriceDetails3(requestBody).enqueue(new ProgressRequestCallback<BaseObjectType<LMSJDayBaoJiaDetailsVo>>(this, getString(R.string.uchat_net_load)) {

            @Override
            public void onResponseCallback(Call<BaseObjectType<LMSJDayBaoJiaDetailsVo>> call, Response<BaseObjectType<LMSJDayBaoJiaDetailsVo>> response) {
                if (response.body() == null) {
                    return;
                }
                BaseObjectType<LMSJDayBaoJiaDetailsVo> baseHeader = response.body();
                // Only code 200 reaches setDetailsView. Any other code shows the server's message
                // and keeps the current details.
                if (baseHeader.code== 200) {
                    setDetailsView(baseHeader.result);
                } else {
                    ToastUtils.showToast(baseHeader.message);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<LMSJDayBaoJiaDetailsVo>> call, Throwable t) {

            }
        });
    }







    /**
     * 设置WebView
     *
     * @param url
     */
    private void setWebViewData(String url) {
        // Applied again on every details load: JavaScript and DOM storage are on, and the page is
        // fitted to the screen width with zoom allowed.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);

        MyWebViewClient myWebViewClient = new MyWebViewClient();
        // These direct calls run outside WebView's own loading. The first onPageFinished finds no
        // dialog showing and does nothing. shouldOverrideUrlLoading then either loads a non-tel:
        // url into the view or hands a tel: url to the system.
        myWebViewClient.onPageFinished(webview, url);
        myWebViewClient.shouldOverrideUrlLoading(webview, url);
        myWebViewClient.onPageFinished(webview, url);

        // Installed after the manual calls, so later navigation inside the page runs through this
        // client and its wait dialog.
        webview.setWebViewClient(myWebViewClient);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return true;
            }
        });
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * Created at the first page start and dropped when a page finishes, so the next load
         * builds a new one.
         */
        ProgressDialog progressDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The view is disabled only when a new dialog is made, and onPageFinished re-enables
            // it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(ChuZhiDetailsActivity.this);
                progressDialog.setOwnerActivity(ChuZhiDetailsActivity.this);
                progressDialog.setMessage(getString(R.string.seal_dialog_wait_tips));
                webview.setEnabled(false);
            }
            Activity owner = progressDialog.getOwnerActivity();
            // A dialog cannot be shown for an activity that is finishing, so the show is skipped
            // in that case.
            if (owner != null && !owner.isFinishing()) {
                progressDialog.show();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismisses only a dialog that is actually showing, and never for a finishing
            // activity, then discards it and re-enables the view.
            if ((progressDialog != null) && progressDialog.isShowing()) {
                Activity owner = progressDialog.getOwnerActivity();
                if (owner != null && !owner.isFinishing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                webview.setEnabled(true);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links go to the system with ACTION_VIEW instead of loading inside the page, and
            // any other url is loaded into the same view.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            view.loadUrl(url);
            return false;
        }
    }
}
