/*
 * Loads the pay URL from the `payurl` extra in a WebView with JavaScript on. Pressing back starts
 * an order-status query built from the `queryOrder` extra instead of closing the screen.
 */
package com.nordetia.sdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordetia.sdk.bean.QueryOrderParam;
import com.nordetia.sdk.util.JsonListParser;
import com.nordetia.sdk.util.QueryOrderTask;
import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.view.BaseActivity;

import java.util.Timer;

/**
 * 网页支付：在WebView中打开支付地址，离开页面时查询订单状态
 */
public class WapPayActivity extends BaseActivity {

    private QueryOrderParam queryOrder;

    @Override
    protected void initUI() {
        super.initUI();
        // The extra must hold a `QueryOrderParam`; if it is absent, the field stays null and null
        // is what gets turned into JSON on back.
        queryOrder = (QueryOrderParam) getIntent().getSerializableExtra("queryOrder");
    }

    @Override
    protected void portraitLayout() {
        setContentView(ResourceUtils.getLayoutRes(this, "fanwei_wap_pay"));
        WebView webView = (WebView) findViewById(ResourceUtils.getIdRes(this, "fanwei_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain `WebViewClient` keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("payurl"));
    }

    @Override
    public void onBackPressed() {
        // Does not call `super`, so back never closes the page directly; each press starts its own
        // query with a new `Timer`.
        QueryOrderTask.startQuery(this, JsonListParser.toJson(queryOrder), payParam, new Timer());
    }
}
