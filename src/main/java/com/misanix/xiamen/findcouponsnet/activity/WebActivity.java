/*
 * Opens a web page in a WebView with JavaScript turned on, reading the "url" extra and, when
 * present, the "title" extra from the starting Intent, and destroys the WebView when the activity
 * is torn down.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

/**
 * 网页：打开 "url"，标题取 "title"（有则显示）
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        String title = getIntent().getStringExtra("title");
        // A missing or empty title leaves the activity's title as it was.
        if (!StringUtil.isEmpty(title)) {
            setTitle(title);
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public String setTitle() {
        return "";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown so its resources are released.
        webView.destroy();
        super.onDestroy();
    }
}
