// Stand-in for the Hera mini-app framework's web view (app.hera.runtime.webview.BaseWebView): the
// system WebView with JavaScript on; the page's calls to the "JSCore" object (invoke, publish,
// invokeSync) reach the JsHandler set on it.
package app.hera.runtime.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tencent.web_extension.bridge.JsHandler;

public abstract class BaseWebView extends WebView {
    private JsHandler jsHandler;

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void invoke(String event, String params, String callbackId) {
                if (jsHandler != null) {
                    jsHandler.invoke(event, params, callbackId);
                }
            }

            @JavascriptInterface
            public void publish(String event, String params, String viewIds) {
                if (jsHandler != null) {
                    jsHandler.publish(event, params, viewIds);
                }
            }

            @JavascriptInterface
            public String invokeSync(String event, String params) {
                return jsHandler == null ? "{}" : jsHandler.invokeSync(event, params);
            }
        }, "JSCore");
    }

    public abstract String getWebViewName();

    public void setJsHandler(JsHandler handler) {
        jsHandler = handler;
    }
}
