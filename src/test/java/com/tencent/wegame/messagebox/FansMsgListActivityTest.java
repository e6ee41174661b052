/*
 * Checks that the new-fans screen asks the server for the user's new fans and shows every nickname
 * it gets back. A StandInServer, started once for the class, answers the fans path with a fixed
 * page of two fans. Each test starts the app as user 100, builds the activity, idles the app and
 * then reads the texts in the window.
 */
package com.tencent.wegame.messagebox;

import static com.tencent.wegame.TestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.individual.MeTestSupport;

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
public class FansMsgListActivityTest {
    private static final String NEW_FANS = "/api/10048/mobile/lua/user_center/get_new_fans_list";
    /**
     * Static and started once for the class, so calls kept from earlier tests in the same run stay
     * in its record; the assertion reads only the last one.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        // Registered before each test: one page of two fans, Carol with uid 5 and Dave with uid 4
        // (the uid is the nickname's length), each at level 3, with is_end set to 1.
        server.route(NEW_FANS, (call, s) -> {
            JsonArray list = new JsonArray();
            for (String nick : new String[]{"Carol", "Dave"}) {
                JsonObject fan = new JsonObject();
                fan.addProperty("uid", nick.length());
                fan.addProperty("nick", nick);
                fan.addProperty("level", 3);
                list.add(fan);
            }
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("info_list", list);
            rsp.addProperty("is_end", 1);
            return rsp;
        });
    }

    @Test
    public void newFansAreListedFromTheServer() throws Exception {
        FansMsgListActivity activity = Robolectric.buildActivity(FansMsgListActivity.class).setup().get();
        // Lets the request and its answer finish before the view tree is read.
        MeTestSupport.idle();

        // The last request on the path must carry uid 100, the id given to startApp.
        assertEquals(100, server.kept(NEW_FANS).get(server.kept(NEW_FANS).size() - 1).json().get("uid").getAsInt());
        List<String> shown = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("Carol"));
        assertTrue(shown.toString(), shown.contains("Dave"));
    }
}
