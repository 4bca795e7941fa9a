package com.dravevik.enetra.features.webView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravevik.enetra.BaseActivity;

import in.nic.eci.cvigil.R;

/**
 * Shows the page whose address comes as "URL" in the Bundle under Intent.EXTRA_INTENT: a web page
 * or a bundled file:///android_asset/ page. An empty address leaves the page blank.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setupToolbar("", true);
        webView = findViewById(R.id.webView);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        Bundle bundle = getIntent().getBundleExtra(Intent.EXTRA_INTENT);
        String url = bundle == null ? null : bundle.getString("URL");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
