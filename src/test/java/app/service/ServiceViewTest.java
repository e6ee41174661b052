/*
 * Builds a ServiceView over a WebView. It is given a host listener that records events and answers
 * sync calls, and an ApiDispatcher built from the handlers of a HeraConfig holding a RequestApi
 * and a StorageApi. Answers to the page are checked through the last URL loaded into the WebView,
 * a javascript: call to ServiceJSBridge.invokeCallbackHandler carrying the call id. One
 * StandInServer, started for the whole class, answers the request API's HTTP calls and keeps what
 * it received.
 */
package app.service;

import static com.tencent.wegame.TestViews.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.tencent.web_extension.bridge.ServiceEventListener;

import java.util.ArrayList;
import java.util.List;

import app.hera.runtime.api.ApiDispatcher;
import app.inner.network.RequestApi;
import jsapi.config.AppPaths;
import jsapi.config.HeraConfig;
import jsapi.storage.StorageApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/**
 * A mini app's service page: its API calls reach the JS APIs the host registers and the answers go
 * back to the page under the call's id; its events reach the host.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceViewTest {

    /**
     * Static, so one server started with start(0) serves every test in the class and is stopped
     * after the last one.
     */
    private static StandInServer server;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Records each published event together with its params and view ids as one string.
     * onInvokeSync echoes the event name in a JSON object, so an assert can tell which call
     * reached the host.
     */
    private final ServiceEventListener host = new ServiceEventListener() {
        @Override
        public void onPublish(String event, String params, int[] viewIds) {
            events.add(event + " " + params + " " + java.util.Arrays.toString(viewIds));
        }

        @Override
        public String onInvokeSync(String event, String params) {
            return "{\"sync\":\"" + event + "\"}";
        }

        @Override
        public void onServiceReady() {
            events.add("ready");
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The dispatcher knows only the handlers added here, so an API outside RequestApi and
     * StorageApi, such as makePhoneCall, finds no handler.
     */
    private ServiceView service(AppPaths paths) {
        HeraConfig config = new HeraConfig.Builder()
                .addHandler(new RequestApi(app))
                .addHandler(new StorageApi(app, paths))
                .build();
        return new ServiceView(app, host, paths, new ApiDispatcher(config.getHandlers()));
    }

    private static String lastUrl(ServiceView view) {
        // The ServiceView's first child is cast to WebView; its shadow keeps the last URL passed
        // to loadUrl, which is how answers to the page are observed.
        return shadowOf((WebView) view.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void anApiCallIsAnsweredToThePage() throws Exception {
        ServiceView view = service(new AppPaths("game110"));
        // The data field is itself a JSON string, escaped twice in the Java source, and the server
        // must receive it as the body {"top":3}.
        String params = "{\"url\":\"" + server.baseUrl() + "/mini/rank\",\"method\":\"POST\",\"data\":\"{\\\"top\\\":3}\"}";
        // "7" is the call id, and the answer has to come back under the same number.
        view.invoke("request", params, "7");

        // The request completes asynchronously, so the test idles until some URL has been loaded
        // into the WebView.
        idleUntil(() -> lastUrl(view) != null);
        String js = lastUrl(view);
        assertTrue(js, js.startsWith("javascript:ServiceJSBridge.invokeCallbackHandler(7,{"));
        assertTrue(js, js.contains("\"statusCode\":200"));
        assertEquals(3, server.kept("/mini/rank").get(0).json().get("top").getAsInt());
    }

    @Test
    public void anUnknownApiFailsToThePage() {
        ServiceView view = service(new AppPaths("game110"));
        view.invoke("makePhoneCall", "{}", "8");
        // The unknown API is answered with no idling, with errMsg set to the API name followed by
        // ":fail".
        assertEquals("javascript:ServiceJSBridge.invokeCallbackHandler(8,{\"errMsg\":\"makePhoneCall:fail\"})", lastUrl(view));
    }

    @Test
    public void theServiceEventsReachTheHost() {
        ServiceView view = service(new AppPaths("game110"));
        // The expected list shows three outcomes. serviceReady reaches the host as onServiceReady,
        // and appDataChange reaches it through onPublish with the ids parsed from "[2,5]". The
        // unknown event never reaches the host.
        view.publish("custom_event_serviceReady", "{}", "[]");
        view.publish("custom_event_appDataChange", "{\"score\":1}", "[2,5]");
        view.publish("custom_event_unknown", "{}", "[1]");
        assertEquals("[ready, custom_event_appDataChange {\"score\":1} [2, 5]]", events.toString());
        // invokeSync returns exactly the string the host's onInvokeSync produced for this event.
        assertEquals("{\"sync\":\"getSystemInfoSync\"}", view.invokeSync("getSystemInfoSync", "{}"));
    }
}
