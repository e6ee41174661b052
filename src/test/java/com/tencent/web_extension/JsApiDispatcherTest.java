/*
 * Tests send page calls through JsCoreBridge into a JsApiDispatcher whose handlers run against a
 * Robolectric FragmentActivity. Page plays WebViewFragment's part: each request goes to the
 * dispatcher, and each answer comes back through dispatchJsEvent, named by the callback id and
 * carrying a JSON body. call() runs one request, drains the main looper so that answers posted
 * there arrive, and checks that exactly one came back. The activity-result tests instead leave
 * requests pending and finish them through onActivityResult.
 */
package com.tencent.web_extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.tencent.web_extension.bridge.JsBridge;
import com.tencent.web_extension.jscore.JsCoreBridge;
import com.tencent.web_extension.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsApiDispatcherTest {

    /** A page host as WebViewFragment is one: page calls go to the dispatcher, answers to the page. */
    private static class Page implements JsBridge {
        final JsApiDispatcher dispatcher;
        /**
         * Each answer is kept as {event name, data}, where the event name is the request's
         * callback id.
         */
        final List<String[]> answers = new ArrayList<>();

        Page(JsApiDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void dispatchRequest(String methodName, String arguments, String callbackId) {
            try {
                // A checked exception from the dispatcher becomes an AssertionError, so it fails
                // the test.
                dispatcher.invokeApi(new ApiRequest(methodName, arguments, callbackId), this);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public String getExtraParam(String key, String value) {
            // Returns an empty string for every key.
            return "";
        }

        @Override
        public void dispatchJsEvent(String eventName, String data) {
            answers.add(new String[]{eventName, data});
        }

        @Override
        public void onWebEvent(String eventType, String eventName, String data) {
        }
    }

    private FragmentActivity activity;
    private Page page;
    private JsCoreBridge jsCore;

    @Before
    public void setUp() {
        // setup() takes the activity through its lifecycle, so the handlers get a running
        // activity.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JsApiDispatcher dispatcher = new JsApiDispatcher(activity);
        // Registers the handlers before any page call is made.
        dispatcher.createHandlers();
        page = new Page(dispatcher);
        // Tests call invokeHandler on this bridge, which is built over the page.
        jsCore = new JsCoreBridge(page);
    }

    private JSONObject call(String api, String params, String callbackId) throws Exception {
        int before = page.answers.size();
        jsCore.invokeHandler(api, params, callbackId);
        // Runs whatever the handlers posted to the main looper, so an answer posted there is in
        // the list before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call must give exactly one answer; a missing or doubled answer fails here.
        assertEquals(before + 1, page.answers.size());
        String[] answer = page.answers.get(before);
        assertEquals(callbackId, answer[0]);
        return new JSONObject(answer[1]);
    }

    @Test
    public void pageCallReachesPluginAndAnswerGoesBack() throws Exception {
        JSONObject set = call("setClipboardData", "{\"data\":\"hello page\"}", "1");
        assertEquals("setClipboardData:ok", set.getString("errMsg"));

        // Reads back the text set by the previous call, so the two handlers share the clipboard.
        JSONObject get = call("getClipboardData", "{}", "2");
        assertEquals("getClipboardData:ok", get.getString("errMsg"));
        assertEquals("hello page", get.getString("data"));
    }

    @Test
    public void handlerAnswersWithItsResult() throws Exception {
        // An empty argument string, rather than "{}", still gets an ok answer with platform
        // android and a positive screen width.
        JSONObject info = call("getSystemInfo", "", "3");
        assertEquals("getSystemInfo:ok", info.getString("errMsg"));
        assertEquals("android", info.getString("platform"));
        assertTrue(info.getInt("screenWidth") > 0);
    }

    @Test
    public void failingHandlerAnswersFail() throws Exception {
        JSONObject share = call("share", "{}", "4");
        assertEquals("share:fail", share.getString("errMsg"));
    }

    @Test
    public void appPluginChecksInstalledPackages() throws Exception {
        // The activity's own package is installed, so it gives true; an unknown package gives
        // false, and a call without packageName fails.
        JSONObject self = call("checkAppIsInstall", "{\"packageName\":\"" + activity.getPackageName() + "\"}", "6");
        assertTrue(self.getBoolean("result"));
        JSONObject other = call("checkAppIsInstall", "{\"packageName\":\"no.such.app\"}", "7");
        assertEquals(false, other.getBoolean("result"));
        assertEquals("checkAppIsInstall:fail", call("checkAppIsInstall", "{}", "8").getString("errMsg"));
    }

    @Test
    public void activityResultReachesThePendingRequest() throws Exception {
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Pick";
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Gives the GET_CONTENT image intent an activity that resolves it, so chooseImage can
        // start it for a result.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pick, picker);

        jsCore.invokeHandler("chooseImage", "{}", "9");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        // The request stays pending until the activity result comes in.
        assertTrue(page.answers.isEmpty());

        // A canceled result with no data answers the pending request with callback id 9 as
        // chooseImage:cancel.
        page.dispatcher.onActivityResult(0x5c03, Activity.RESULT_CANCELED, null);
        assertEquals("9", page.answers.get(0)[0]);
        assertEquals("chooseImage:cancel", new JSONObject(page.answers.get(0)[1]).getString("errMsg"));
    }

    @Test
    public void activityResultReachesEveryPendingRequest() throws Exception {
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Pick";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), picker);
        jsCore.invokeHandler("chooseImage", "{}", "12");
        jsCore.invokeHandler("chooseImage", "{}", "13");
        shadowOf(Looper.getMainLooper()).idle();

        // One canceled result answers both pending chooseImage requests, 12 and 13, each with
        // cancel.
        page.dispatcher.onActivityResult(0x5c03, Activity.RESULT_CANCELED, null);
        assertEquals(2, page.answers.size());
        assertEquals("chooseImage:cancel", new JSONObject(page.answers.get(1)[1]).getString("errMsg"));
    }

    @Test
    public void colorWithoutBackgroundAnswersFail() throws Exception {
        // Parameters without a background make the call fail.
        assertEquals("setNavigationBarColor:fail", call("setNavigationBarColor", "{}", "14").getString("errMsg"));
    }

    @Test
    public void bridgeScriptIsInjectedIntoThePage() {
        com.tencent.smtt.sdk.WebView webView = new com.tencent.smtt.sdk.WebView(activity);
        BridgeInjector.injectBridge(webView);
        // The wrapper's getView is the platform WebView, whose last evaluated script is checked.
        String js = shadowOf((android.webkit.WebView) webView.getView()).getLastEvaluatedJavascript();
        // The injected script must name both the page-side bridge object and the invokeHandler
        // call.
        assertTrue(js.contains("WGWebServiceJSBridge") && js.contains("WGWebJSCore.invokeHandler"));
    }

    @Test
    public void tokenIsRefusedWhileLoggedOut() throws Exception {
        // While logged out, the token call answers fail.
        assertEquals("getWupToken:fail", call("getWupToken", "{}", "10").getString("errMsg"));
    }

    @Test
    public void unknownApiAnswersFail() throws Exception {
        // An API that no handler serves still gets an answer, its name followed by :fail.
        assertEquals("noSuchApi:fail", call("noSuchApi", "{}", "5").getString("errMsg"));
    }
}
