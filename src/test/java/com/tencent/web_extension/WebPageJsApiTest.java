/*
 * Runs a page call end to end, from a real activity to the system clipboard. A page is served from
 * StandInServer and opened in WebViewActivity through a link built by TestViews.openLink. The test
 * finds the WebView and takes the "WGWebJSCore" interface that Robolectric recorded on it. It then
 * calls setClipboardData through that interface as the page would. Finally it checks the system
 * clipboard, and checks that the answer was loaded into the WebView as a javascript: URL calling
 * invokeCallbackHandler with callback id 7 and the ok errMsg.
 */
package com.tencent.web_extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.web_extension.jscore.JsCoreBridge;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StandInServer;

/** A page opened by its web link calls the JS API (WGWebJSCore); the app's handler runs and its answer goes back into the page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJsApiTest {

    private StandInServer server;
    private ActivityController<WebViewActivity> controller;

    @After
    public void tearDown() {
        // Each step runs only if its resource was created, so a test that fails halfway still
        // stops the activity and frees the server's port.
        if (controller != null) controller.pause().stop().destroy();
        if (server != null) server.stop();
    }

    /**
     * Depth-first search in child order; returns the first WebView found, or null if there is
     * none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void pageCallReachesTheHandlerAndTheAnswerGoesBackToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and baseUrl() includes it.
        server = StandInServer.start(0);
        server.route("/page.html", (call, s) -> "<html><body>page</body></html>");
        // Uri.encode keeps the page URL's ':', '/' and '?' inside the single url parameter of the
        // app link.
        Intent intent = TestViews.openLink(app, "wegame://web?url=" + Uri.encode(server.baseUrl() + "/page.html"));
        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        // Lets the activity finish posted setup work, such as building the WebView and loading the
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = findWebView(controller.get().getWindow().getDecorView());
        assertNotNull(webView);

        JsCoreBridge core = (JsCoreBridge) shadowOf(webView).getJavascriptInterface("WGWebJSCore");
        assertNotNull(core);
        core.invokeHandler("setClipboardData", "{\"data\":\"from the page\"}", "7");
        // The handler and its answer may be posted to the main thread, so the looper is idled
        // again before checking.
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("from the page", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The answer is delivered with loadUrl of a javascript: URL, which is why the last loaded
        // URL holds it; the URL doubles as the assertion message.
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:WGWebServiceJSBridge.invokeCallbackHandler(7,"));
        assertTrue(js, js.contains("setClipboardData:ok"));
    }
}
