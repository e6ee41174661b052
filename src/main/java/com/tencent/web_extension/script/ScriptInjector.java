/*
 * Reads a script from the app's assets and evaluates it in the given WebView.
 */
package com.tencent.web_extension.script;

import com.tencent.smtt.sdk.WebView;
import com.tencent.web_extension.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把assets下的js脚本注入页面执行
 */
public class ScriptInjector {

    public static void inject(String assetName, WebView webView) {
        // Without a view nothing happens, not even the asset read.
        if (webView == null) {
            return;
        }
        try (InputStream in = webView.getContext().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decodes the bytes as UTF-8 and evaluates them with no result callback, in whatever
            // page is loaded at that moment.
            webView.evaluateJavascript(out.toString("UTF-8"), null);
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, and no script runs.
            Logger.logException(e);
        }
    }
}
