/*
 * Drives the fans list page under Robolectric against a local server that keeps each request it
 * answers. Each test starts the app as user 100, routes a two-fan list reply and a follow reply,
 * and opens the page by its fans_activity link. It then measures and lays out the RecyclerView by
 * hand so its rows exist. The first test checks the list request and the follow request that a
 * row's button sends; the second checks that a row still opens its person page after a long press
 * and a rebind.
 */
package com.tencent.wegame.individual;

import static com.tencent.wegame.TestViews.findRecycler;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {
    private static final String FANS = "/api/10048/mobile/lua/user_center/universal_get_fans_list";
    private static final String FOLLOW = "/api/10048/mobile/lua/wegame_feeds/follow_user_op";
    /**
     * Created once for the class and shared by both tests; its routes are set again in every
     * setUp.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        // Two fans: Alice with status 0 and Bob with status 1; the first test relies on Alice,
        // with status 0, not being followed yet.
        server.route(FANS, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("total", 2);
            JsonArray list = new JsonArray();
            list.add(fan("201", "Alice", 0));
            list.add(fan("202", "Bob", 1));
            rsp.add("info_list", list);
            return rsp;
        });
        server.route(FOLLOW, (call, s) -> {
            JsonObject data = new JsonObject();
            data.addProperty("result", 0);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 1);
            rsp.add("data", data);
            return rsp;
        });
    }

    /**
     * Builds one info_list entry; every fan gets the same fans_num of 12.
     */
    private static JsonObject fan(String id, String nick, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("tgpid", id);
        o.addProperty("nick", nick);
        o.addProperty("status", status);
        o.addProperty("fans_num", 12);
        return o;
    }

    @Test
    public void ownFansListShowsTheServersFansAndFollowsBack() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wegame://fans_activity?guestId=100&userId=100&isFans=1"));
        FansActivity activity = Robolectric.buildActivity(FansActivity.class, intent).setup().get();
        MeTestSupport.idle();

        // Opening the page must send exactly one list request, for the viewer's own fans (uid and
        // dst both 100), starting at offset 0.
        assertEquals(1, server.kept(FANS).size());
        JsonObject sent = server.kept(FANS).get(0).json();
        assertEquals(100, sent.get("uid").getAsInt());
        assertEquals(100, sent.get("dst").getAsInt());
        assertEquals(0, sent.get("offset").getAsInt());

        RecyclerView list = findRecycler(activity.getWindow().getDecorView());
        // RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildAt(0) would be null; 1080 by 1920 leaves room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Alice", ((TextView) first.findViewById(R.id.tv_nick)).getText().toString());

        // Alice isn't followed yet: tapping follows her (operation 1)
        first.findViewById(R.id.follow_btn_layout).performClick();
        MeTestSupport.idle();
        assertEquals(1, server.kept(FOLLOW).size());
        // The follow request carries its parameters as JSON in the query's p parameter; the query
        // is put behind a throwaway absolute URL because Uri only reads query parameters from a
        // hierarchical URI.
        String p = Uri.parse("http://x/?" + server.kept(FOLLOW).get(0).query).getQueryParameter("p");
        // String checks on p: watch_id 201 is Alice's tgpid, optype 1 is the follow operation and
        // uid 100 is the signed-in user; p itself is the failure message.
        assertTrue(p, p.contains("\"watch_id\":201") && p.contains("\"optype\":1") && p.contains("\"uid\":100"));
    }

    @Test
    public void aFanStillOpensByTapAfterALongPressOnTheRow() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wegame://fans_activity?guestId=100&userId=100&isFans=1"));
        FansActivity activity = Robolectric.buildActivity(FansActivity.class, intent).setup().get();
        MeTestSupport.idle();
        // Forgets the list requests kept so far.
        server.kept(FANS).clear();
        RecyclerView list = findRecycler(activity.getWindow().getDecorView());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // the list has no long-press action: a long press on Alice's row, then the row is bound again
        list.getChildAt(0).performLongClick();
        // The long press is followed by a full rebind; the measure and layout below make the
        // adapter bind the visible rows again before the row is tapped.
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // a tap on her row opens her page
        list.getChildAt(0).performClick();
        MeTestSupport.idle();
        // Robolectric records activities started from this one; the next one must carry a
        // person_page link for the tapped fan.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getDataString(), next.getDataString().contains("person_page"));
    }

}
