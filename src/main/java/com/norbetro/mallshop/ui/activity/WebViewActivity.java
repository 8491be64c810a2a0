/*
 * Shows a web page whose address and title come from the intent, inside the titled frame of its
 * base class. initView turns on JavaScript, zoom and DOM storage, exposes a bridge object to page
 * scripts, and installs a client. That client hands tel: links to another app, loads every other
 * URL in place, and shows a wait dialog while pages load. A page's file input opens a system image
 * picker, and onActivityResult passes the picked URIs back to the callback held in
 * mUploadCallbackAboveL, which is answered once and then cleared.
 */
package com.norbetro.mallshop.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.norbetro.mallshop.R;

public class WebViewActivity extends TitleWriteBaseActivity {
    public static final String PARAMS_URL = "url";
    public static final String PARAMS_TITLE = "title";
    private WebView webview;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code that ties the picker's result back to the file chooser in onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 101;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        // Goes through the base class override, so this layout is placed under the title bar.
        setContentView(R.layout.activity_webview);
        initView();
    }

    private void initView() {
        String title = getIntent().getStringExtra(PARAMS_TITLE);
        String reqUrl = getIntent().getStringExtra(PARAMS_URL);
        getTitleBar().setTitle(title);
        webview = (WebView) findViewById(R.id.vb_webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。
        webSettings.setSupportZoom(true);//支持缩放，默认为true。
        webSettings.setDomStorageEnabled(true);
        WebViewToJs webViewToJs = new WebViewToJs(this);
        webview.addJavascriptInterface(webViewToJs, "uchat");// js需要调用的方法，和WebViewToJs对象以及给WebViewToJs取的名称别名
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        MyWebViewClient webViewClient = new MyWebViewClient();
        // progressDialog is still null here, so this call finds nothing to dismiss.
        webViewClient.onPageFinished(webview,reqUrl);
        // 通过shouldOverrideUrlLoading加载初始地址
        webViewClient.shouldOverrideUrlLoading(webview,reqUrl);
        // Runs before any page has started, so it also finds no dialog to dismiss.
        webViewClient.onPageFinished(webview,reqUrl);
        webview.setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.d("xuechacha", "openFileChoose(ValueCallback<Uri  uploadMsg)");
                // Keeps the page's callback; returning true below commits to answering it later
                // with the picked URIs or null.
                mUploadCallbackAboveL = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Limits the picker to images; CATEGORY_OPENABLE asks for content that can be
                // opened as a stream.
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
                return true;
            }
        };
        webview.setWebChromeClient(webChromeClient);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes are left to the superclass only.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            onActivityResultAboveL(requestCode, resultCode, intent);
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Stays null on cancel, which tells the WebView that no file was chosen.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if(intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple selections arrive as ClipData, with one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                        Log.e("xuechacha", "onActivityResultAboveL: "+results[i].getPath() );
                    }
                }
                // A single data URI, when present, replaces any list built from ClipData, so a
                // result that carries both yields just that one URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                Log.e("xuechacha", "onActivityResultAboveL: "+results.length );
            }
        }
        // Each stored callback is answered once and then dropped.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
        return;
    }
    /**
     * 支持全屏
     *
     * @return
     */
    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    class WebViewToJs {
        private Context mContext;
        /** 实例化 */
        WebViewToJs(Context mContext) {
            this.mContext = mContext;
        }
        /**JS调回到Android中的方法  JS使用名称别名.方法名（传值）调用 */
        @JavascriptInterface // 重点在这里，不管是用注解还是别的办法，一定要让自己知道这
        public void uchatOauth(String token, String phone) {
            Log.e("token", "uchatOauth called");
        }
    }

    // 自定义WebViewClient 实现加载现实等待框
    class MyWebViewClient extends WebViewClient {
        /**
         * Created on page start and dropped on page finish; null means no dialog is currently
         * tracked.
         */
        ProgressDialog progressDialog = null;
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A new dialog is built only when none is tracked, so repeated starts before a finish
            // reuse one dialog.
            if (progressDialog == null) {
                // 显示进度对话框
                progressDialog = new ProgressDialog(WebViewActivity.this);
                progressDialog.setOwnerActivity(WebViewActivity.this);
                progressDialog.setMessage(getString(R.string.seal_dialog_wait_tips));
                webview.setEnabled(false);// 加载网页时禁用WebView
            }
            // Showing is skipped when the owning activity is finishing.
            if(progressDialog.getOwnerActivity() != null && !progressDialog.getOwnerActivity().isFinishing()) {
                progressDialog.show();
            }
            super.onPageStarted(view, url, favicon);
        }

        /**
         * 加载完成的时候隐藏进度对话框
         */
        public void onPageFinished(WebView view, String url) {
            // Only a dialog that is showing gets cleared and the WebView re-enabled; a dialog that
            // was never shown is kept and reused on the next page start.
            if (progressDialog != null && progressDialog.isShowing() ) {
                if(progressDialog.getOwnerActivity() != null && !progressDialog.getOwnerActivity().isFinishing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                webview.setEnabled(true);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links go to another app through ACTION_VIEW instead of loading in the WebView.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // Every other URL loads in this same WebView; returning true tells the WebView the
            // navigation was handled here.
            view.loadUrl(url);
            return true;
        }
    }
}
