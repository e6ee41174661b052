/*
 * Calls FollowPersonRequester.requestFollow directly, with no view, and collects its callback in a
 * list. The server route always refuses with result 7. The test idles the main looper until the
 * callback runs or five seconds pass, then checks the recorded request and the reported code and
 * text.
 */
package com.tencent.wegame.moment.fmmoment.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;
import com.tencent.wegame.individual.MeTestSupport;

/**
 * Following an author from a feed card: the request reaches the server with both ids and the
 * follow operation, and a refusal comes back to the card with the failure text.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowPersonRequesterTest {

    /**
     * Fixed path, not derived from a configured route as in the other tests.
     */
    private static final String PATH = "/api/10048/mobile/lua/wegame_feeds/follow_user_op";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Test
    public void followSendsBothIdsAndReportsARefusal() throws Exception {
        MeTestSupport.startApp("100");
        // Every call gets result 7 and no other fields.
        server.route(PATH, (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 7);
            return o;
        });
        int before = server.kept(PATH).size();
        List<String> results = new ArrayList<>();
        // Follower 100, target 200, and true for follow, which arrives as optype 1; the callback
        // flattens code, msg and followed into one string.
        new FollowPersonRequester().requestFollow("100", "200", true,
                (code, msg, followed) -> results.add(code + ":" + msg + ":" + followed));

        // Idles the main looper every 20 ms so posted work, including the callback, can run; stops
        // at the first result or after 5000 ms.
        long end = System.currentTimeMillis() + 5000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(before + 1, server.kept(PATH).size());
        StandInServer.Call call = server.kept(PATH).get(before);
        // For this endpoint p arrives in the URL query rather than in the body; a dummy URL prefix
        // lets Uri decode it.
        String p = Uri.parse("http://x/?" + call.query).getQueryParameter("p");
        JsonObject param = new JsonParser().parse(p).getAsJsonObject();
        assertEquals(100, param.get("uid").getAsLong());
        assertEquals(200, param.get("watch_id").getAsLong());
        assertEquals(1, param.get("optype").getAsInt());
        assertEquals(1, results.size());
        // Code 7 from the server is passed through, followed by the failure text; the followed
        // value is not checked.
        assertTrue(results.get(0), results.get(0).startsWith("7:Request failed"));
    }
}
