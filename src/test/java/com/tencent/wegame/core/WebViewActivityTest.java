/*
 * Opens web pages through the app's link handling and drives the page's JavaScript bridge
 * directly. Each test starts its own StandInServer with a page route and a package route, and
 * stops it afterwards. openPage turns a page URL into a wegame link, lets OpenSDK start an
 * activity, and builds WebViewActivity from the captured intent. The test then calls the interface
 * registered as "jsCallback" itself, and awaitStartedActivity picks up the activity intents those
 * calls start.
 */
package com.tencent.wegame.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.wegame.core.h5.JsCallback;
import com.tencent.wegame.core.update.downloadservice.impl.LocalDownloadService;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/** A web page opened by its link shows in WebViewActivity, and the page's JS calls reach the app's handlers. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // ResourceUtils is set up with this application before any screen reads resources through
        // it.
        ResourceUtils.init(app);
        com.tencent.wegame.TestViews.forgetFileProviderRoots();
        server = StandInServer.start(0);
        server.route("/page.html", (call, s) -> "<html><body><button onclick=\"jsCallback.openNewPage('x')\">go</button></body></html>");
        server.route("/app.apk", (call, s) -> "APK");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 times, 20 ms apart, so for about 4 seconds. Each round idles the main looper
     * so posted work runs, then takes the next activity intent Robolectric recorded; the sleep
     * gives other threads time. It returns null when nothing starts, and callers turn that into a
     * failure with assertNotNull.
     */
    private Intent awaitStartedActivity() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Depth-first search of the view tree that returns the first WebView it meets, or null if
     * there is none.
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

    private Activity openPage(String page) throws Exception {
        // The page URL is encoded as a single query value, so its own slashes and query stay
        // inside url; actionBar=1 is passed alongside it.
        String link = "wegame://web?url=" + Uri.encode(page) + "&actionBar=1";
        assertTrue(OpenSDK.peekInstance().handle(app, link));
        Intent intent = awaitStartedActivity();
        assertNotNull(intent);
        // Resolving through the package manager shows that the manifest maps the link's intent to
        // WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), intent.resolveActivity(app.getPackageManager()).getClassName());
        // The activity is built from the captured intent, so it sees the same link data that
        // OpenSDK produced.
        Activity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pageOpensByLinkAndItsJsCallsReachTheApp() throws Exception {
        String page = server.baseUrl() + "/page.html";
        Activity activity = openPage(page);
        WebView webView = findWebView(activity.getWindow().getDecorView());
        assertNotNull(webView);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // the page asks the app to open another page by its link
        JsCallback bridge = (JsCallback) shadowOf(webView).getJavascriptInterface("jsCallback");
        assertNotNull(bridge);
        String next = "wegame://web?url=" + Uri.encode(server.baseUrl() + "/next.html");
        // Calling the interface method from the test has the same effect as the page's script
        // calling jsCallback.openNewPage.
        bridge.openNewPage(next);
        Intent opened = awaitStartedActivity();
        assertNotNull(opened);
        // The started intent carries the wegame link itself as its data, not the nested page URL.
        assertEquals(next, opened.getDataString());
    }

    @Test
    public void pageAsksForUpdateAndThePackageIsDownloadedThenInstalled() throws Exception {
        Activity activity = openPage(server.baseUrl() + "/page.html");
        WebView webView = findWebView(activity.getWindow().getDecorView());
        JsCallback bridge = (JsCallback) shadowOf(webView).getJavascriptInterface("jsCallback");

        // the system binds the app's download service
        LocalDownloadService service = Robolectric.buildService(LocalDownloadService.class).create().get();
        // From here on, Robolectric's bindService returns this binder for the LocalDownloadService
        // component, so the update goes through the real service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocalDownloadService.class),
                service.onBind(new Intent(app, LocalDownloadService.class)));

        // the page asks the app to update itself: the package is downloaded from the server, then installed
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The storage permission is granted before this call. The package is fetched from the
        // server's /app.apk route.
        bridge.doUpdateVersion(server.baseUrl() + "/app.apk");
        Intent install = awaitStartedActivity();
        assertNotNull(install);
        // The started activity is the install request, recognised by the package-archive MIME
        // type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Exactly one request for /app.apk reached the server.
        assertEquals(1, server.kept("/app.apk").size());
    }
}
