// Stand-in for the Hera mini-app framework's page (com.tencent.hera.main.HeraActivity): shows the
// mini app named by the "app_name" extra and loads its "entry" (a web address) in a WebView.
package com.tencent.hera.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mini.common.hera.config.LaunchConfig;

public class HeraActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("app_name"));
        LaunchConfig config = LaunchConfig.getCurrent();
        WebView.setWebContentsDebuggingEnabled(config != null && config.isDebug());
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("entry"));
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
