/*
 * Drives the report screen through the app_expose link. The link names a content uuid, a type and
 * reasons; the screen lists the reasons, one is tapped, a description is typed, and submit sends
 * an inform_op request to a StandInServer this class starts itself. The two tests differ only in
 * the data.result of the reply. With 0, the screen finishes and the sent payload is checked field
 * by field; with 1, a failure toast appears and the screen stays open. Each test registers a
 * do-nothing ReportServiceProtocol in ServiceLocator before the screen is built.
 */
package com.tencent.wegame.homepage;

import static com.tencent.wegame.TestViews.findText;
import static com.tencent.wegame.TestViews.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.URLDecoder;

import app.service2.ServiceLocator;
import com.tencent.wegame.service.business.ReportServiceProtocol;

import backend.StandInServer;
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

/**
 * The report screen opened by its link: the reasons the link names are listed, one is chosen, a
 * description typed and submitted; the stand-in server gets the report and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExposeActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Unlike the other screen tests, this class starts its own server and publishes its base
        // URL as the wegame.server system property, set before either test resolves a route.
        server = StandInServer.start(0);
        System.setProperty("wegame.server", server.baseUrl());
    }

    @Test
    public void reportIsSentAndTheScreenCloses() throws Exception {
        // The report service only answers here (ReportServiceInitializer registers the real one).
        ServiceLocator.getInstance().register(ReportServiceProtocol.class, (ReportServiceProtocol) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ReportServiceProtocol.class}, (proxy, method, args) -> null));
        // inform_op sits under the PROFILE2 endpoint's base path, not the PROFILE one.
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).baseUrl().encodedPath() + "wegame_feeds/inform_op";
        server.route(path, (call, s) -> {
            JsonObject inner = new JsonObject();
            // This test treats an outer result of 1 with a data.result of 0 as success; the
            // refused test below keeps the outer 1 and changes only data.result.
            inner.addProperty("result", 0);
            JsonObject o = new JsonObject();
            o.addProperty("result", 1);
            o.add("data", inner);
            return o;
        });
        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_page_scheme);
        // The link's reason=1-2 goes with the two rows the list is expected to hold below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://app_expose?uuid=123&type=news_article&reason=1-2"));
        // Limiting the intent to this package makes resolveActivity consider only this app's
        // handler for the scheme.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(ExposeActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        ExposeActivity activity = Robolectric.buildActivity(ExposeActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Lays out the decor view so the recycler creates its rows and findText can reach them.
        layout(root);

        String second = ResourceUtils.getString(R.string.expose_type_2);
        RecyclerView list = activity.findViewById(R.id.expose_recycleview);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView reason = findText(list, second);
        // The click goes to the text's parent row rather than to the text view itself.
        assertNotNull(reason);
        ((View) reason.getParent()).performClick();
        ((EditText) activity.findViewById(R.id.export_edittext)).setText("spam links");

        // Submit is found by its string, expose_activity_4, not by id.
        TextView submit = findText(root, ResourceUtils.getString(R.string.expose_activity_4));
        assertNotNull(submit);
        submit.performClick();
        // Polls up to 250 rounds of 20 ms, about 5 s, until the activity is finishing.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(activity.isFinishing());
        StandInServer.Call sent = server.kept(path).get(server.kept(path).size() - 1);
        // The payload travels in the query string, so it is URL-decoded first, and the JSON is
        // everything after the first p=.
        String query = URLDecoder.decode(sent.query, "UTF-8");
        JsonObject p = new JsonParser().parse(query.substring(query.indexOf("p=") + 2)).getAsJsonObject();
        assertEquals("123", p.get("uuid").getAsString());
        // The link's type news_article is expected to arrive as 1.
        assertEquals("1", p.get("type").getAsString());
        // The chosen reason is sent as its displayed text, not as its position.
        assertEquals(second, p.get("reason").getAsString());
        assertEquals("spam links", p.get("content").getAsString());
    }

    @Test
    public void aRefusedReportToastsTheFailureAndTheScreenStays() throws Exception {
        // Proxy answers every method with null. That suits void and object results, but a method
        // with a primitive result would throw a NullPointerException on unboxing.
        ServiceLocator.getInstance().register(ReportServiceProtocol.class, (ReportServiceProtocol) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ReportServiceProtocol.class}, (proxy, method, args) -> null));
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).baseUrl().encodedPath() + "wegame_feeds/inform_op";
        server.route(path, (call, s) -> {
            JsonObject inner = new JsonObject();
            // data.result 1 marks the report as refused; the outer result is the same as in the
            // success test.
            inner.addProperty("result", 1);
            JsonObject o = new JsonObject();
            o.addProperty("result", 1);
            o.add("data", inner);
            return o;
        });
        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_page_scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://app_expose?uuid=123&type=news_article&reason=1-2"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ExposeActivity activity = Robolectric.buildActivity(ExposeActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        layout(root);
        ((View) findText(activity.findViewById(R.id.expose_recycleview), ResourceUtils.getString(R.string.expose_type_2)).getParent()).performClick();
        // Counting the calls before the click lets the wait below tell this request apart from
        // earlier ones on the shared server.
        int before = server.kept(path).size();
        findText(root, ResourceUtils.getString(R.string.expose_activity_4)).performClick();
        // Waits for both the new request and a toast, because the toast only follows the reply.
        TestViews.idleUntil(() -> server.kept(path).size() > before && ShadowToast.getLatestToast() != null);

        // The toast carries its own view, so the message is read from text_toast_message inside
        // it.
        TextView told = ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast_message);
        assertEquals(ResourceUtils.getString(R.string.expose_activity_8), told.getText().toString());
        // A refused report must leave the activity unfinished.
        assertFalse(activity.isFinishing());
    }
}
