/*
 * Checks that PushSettingsActivity builds its switch rows from the get_message_notify_setting
 * answer and sends set_message_notify_switch when a switch is turned. setUp routes both fixed
 * paths on the class-wide server before the activity is built. The test then idles, lays the
 * RecyclerView out by hand so its rows exist as children, and clicks the first switch.
 */
package com.tencent.wegame.individual;

import static com.tencent.wegame.TestViews.findRecycler;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushSettingsActivityTest {
    /**
     * Literal paths, not derived from CoreContext's routes as in the other tests.
     */
    private static final String GET = "/api/10048/mobile/lua/proxy/index/mwg_lol_proxy/get_message_notify_setting";
    private static final String SET = "/api/10048/mobile/lua/proxy/index/mwg_lol_proxy/set_message_notify_switch";
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        server.route(GET, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("errmsg", "");
            JsonArray list = new JsonArray();
            // Type 1 is on and type 3 is off, so the first row is expected checked and the second
            // unchecked.
            list.add(sw(1, 1));
            list.add(sw(3, 0));
            // a switch this app version has no title for is left out
            list.add(sw(9, 1));
            rsp.add("switch_list", list);
            return rsp;
        });
        server.route(SET, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("errmsg", "");
            return rsp;
        });
    }

    private static JsonObject sw(int type, int state) {
        JsonObject o = new JsonObject();
        o.addProperty("switch_type", type);
        o.addProperty("switch_state", state);
        return o;
    }

    @Test
    public void switchesComeFromTheServerAndATurnIsSent() throws Exception {
        PushSettingsActivity activity = Robolectric.buildActivity(PushSettingsActivity.class).setup().get();
        MeTestSupport.idle();
        // The settings are asked for with the signed-in id that was given to startApp.
        assertTrue(server.kept(GET).get(0).json().get("tgp_id").getAsLong() == 100L);

        RecyclerView list = findRecycler(activity.getWindow().getDecorView());
        // The list gets no real layout pass here, so it is measured and laid out at 1080x1920 by
        // hand to make it create its row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that hold a switch are counted as rows.
            if (list.getChildAt(i).findViewById(R.id.switch_btn_view) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        // Three switches came back but only two rows are shown, because type 9 was left out.
        assertEquals(2, rows.size());
        assertEquals(activity.getString(R.string.listitem_push_switch_management),
                ((TextView) rows.get(0).findViewById(R.id.title_view)).getText().toString());
        Switch replies = rows.get(0).findViewById(R.id.switch_btn_view);
        Switch fans = rows.get(1).findViewById(R.id.switch_btn_view);
        assertTrue(replies.isChecked());
        assertTrue(!fans.isChecked());

        // Clicking the checked switch of type 1 should send state 0 for that type.
        replies.performClick();
        MeTestSupport.idle();
        // Reads the first kept set call; this is the only test in the class that sends one.
        JsonObject sent = server.kept(SET).get(0).json();
        JsonObject one = sent.getAsJsonArray("switch_list").get(0).getAsJsonObject();
        assertEquals(1, one.get("switch_type").getAsInt());
        assertEquals(0, one.get("switch_state").getAsInt());
    }

}
