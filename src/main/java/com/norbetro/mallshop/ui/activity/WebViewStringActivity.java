/*
 * Renders an HTML string passed in the intent's url extra, titled from the title extra, inside the
 * titled base screen. The markup is loaded directly rather than fetched, with JavaScript on and a
 * transparent background.
 */
package com.norbetro.mallshop.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.norbetro.mallshop.R;

public class WebViewStringActivity extends TitleBaseActivity {

    public static final String PARAMS_URL = "url";
    public static final String PARAMS_TITLE = "title";
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_string);
        initView();
    }

    private void initView() {
        String title = getIntent().getStringExtra(PARAMS_TITLE);
        String reqUrl = getIntent().getStringExtra(PARAMS_URL);
        getTitleBar().setTitle(title);
        webView = (WebView)findViewById(R.id.vb_webview);
        // reqUrl holds markup, not an address; with a null base URL, relative links in it have no
        // base to resolve against.
        webView.loadDataWithBaseURL(null, reqUrl,"text/html", "utf-8", null);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        // Color 0 is fully transparent, so the layout behind the WebView shows through.
        webView.setBackgroundColor(0);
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
}
