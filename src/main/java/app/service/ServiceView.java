/*
 * Runs the mini-program service JavaScript inside a ServiceWebView and bridges it to native code.
 * The web view calls back into this class as its JsHandler. invoke goes to the ApiDispatcher,
 * which later answers through invokeCallback. publish routes named events to the
 * ServiceEventListener, and invokeSync asks that listener directly. The page is loaded only when
 * the view is attached to a window, and the web view is destroyed on detach, so script injection
 * only takes effect between those two points.
 */
package app.service;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;

import com.tencent.web_extension.api.ApiEvent;
import com.tencent.web_extension.bridge.JsHandler;
import com.tencent.web_extension.bridge.ServiceEventListener;

import app.hera.runtime.api.ApiDispatcher;
import jsapi.config.AppPaths;
import app.hera.log.HeraLogger;
import app.service.webview.ServiceWebView;
import app.device2.FileUtils;
import app.device2.StringUtils;

import java.io.File;

/**
 * 小程序的AppService，用于执行Javascript 代码
 */
public class ServiceView extends LinearLayout implements JsHandler {

    /**
     * Created in the constructor and destroyed in onDetachedFromWindow; every script injection
     * goes through it.
     */
    private ServiceWebView webView;
    /**
     * May be null. Every use checks it, so without a listener, forwarded events are dropped and
     * invokeSync answers with an empty JSON object.
     */
    private ServiceEventListener handler;

    private AppPaths appPaths;
    /**
     * Not null-checked, so invoke requires a dispatcher to have been passed in.
     */
    private ApiDispatcher apiDispatcher;

    public ServiceView(Context context, ServiceEventListener jsHandler, AppPaths paths, ApiDispatcher dispatcher) {
        super(context);

        this.handler = jsHandler;
        this.appPaths = paths;
        this.apiDispatcher = dispatcher;

        webView = new ServiceWebView(context);
        // Registering this view as the handler before any page load means the bridge is wired
        // before the script can call invoke or publish.
        webView.setJsHandler(this);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Forwards to the listener, turning the raw id string into the listener's argument form
     * through StringUtils.parseArgs.
     */
    private void dispatchEvent(String event, String params, String appserviceIds) {
        if (handler != null)
            handler.onPublish(event, params, StringUtils.parseArgs(appserviceIds));
    }

    @Override
    public void invoke(String event, String params, String callbackId) {
        HeraLogger.info("AppService", String.format("api invoke, event=%s, params=%s, callbackId=%s",
                event, params, callbackId));
        ApiEvent apiInvoke = new ApiEvent(event, params, callbackId);
        // Passing this view as the handler lets the dispatcher return results later through
        // invokeCallback with the same callbackId.
        apiDispatcher.dispatch(apiInvoke, this);
    }

    @Override
    public void publish(String event, String params, String viewIds) {
        HeraLogger.info("AppService", String.format("service publish(), event=%s, params=%s, viewIds=%s",
                event, params, viewIds));

        // Only the exact names below are handled, except canvas events, which match by substring:
        // any name containing custom_event_canvas is forwarded. Other events are only logged. A
        // null event reaches contains and throws.
        if ("custom_event_serviceReady".equals(event)) {
            onServiceReady(params);
        } else if ("custom_event_appDataChange".equals(event)) {
            dispatchEvent(event, params, viewIds);
        } else if ("custom_event_H5_LOG_MSG".equals(event)) {
            HeraLogger.info(params);
        } else if (event.contains("custom_event_canvas")) {
            dispatchEvent(event, params, viewIds);
        } else if ("custom_event_LIFE_EVENT".equals(event)) {
            dispatchEvent(event, params, viewIds);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // service.html is read from the app's base directory. Using its file URI as the base URL
        // lets relative references in the page resolve against that directory.
        File file = new File(appPaths.getBaseDir(getContext()), "service.html");
        String html = FileUtils.readText(file);
        webView.loadDataWithBaseURL(Uri.fromFile(file).toString(), html, "text/html", "UTF-8", null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The web view leaves the hierarchy before it is destroyed.
        removeAllViews();
        webView.destroy();
    }

    @Override
    public String invokeSync(String event, String params) {
        if (handler != null)
            return handler.onInvokeSync(event, params);
        // Without a listener the script still receives parseable JSON.
        return "{}";
    }

    private void onServiceReady(String params) {
        // Readiness is recorded in AppPaths with the params the script sent, before the listener
        // is told.
        appPaths.markReady(params);

        if (handler != null)
            handler.onServiceReady();
    }

    public void subscribeHandler2(String event, String result, int webviewId) {
        HeraLogger.info("AppService", String.format("service subscribeHandler('%s',%s,%s)",
                event, result, webviewId));
        // event is quoted as a string while result and webviewId are inserted raw, so result must
        // already be a valid JavaScript expression such as JSON text; event tap, result {} and id
        // 3 give ServiceJSBridge.subscribeHandler('tap',{},3).
        String js = String.format("javascript:ServiceJSBridge.subscribeHandler('%s',%s,%s)",
                event, result, webviewId);
        webView.loadUrl(js);
    }

    @Override
    public void invokeCallback(String id, String response) {
        // Both values are inserted unquoted, so id and response must be valid JavaScript literals,
        // such as a number and a JSON text.
        String js = String.format("javascript:ServiceJSBridge.invokeCallbackHandler(%s,%s)", id, response);
        webView.loadUrl(js);
    }
}
