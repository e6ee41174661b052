/*
 * Opens GuestActivity for another user, 200, while user 100 is signed in. It checks that the
 * header is fetched for that user, that the settings button is hidden, and that the follow state
 * shown comes from a watch-status answer. setUp starts the app, routes the user-center pages with
 * a fixed nick, and answers every watch-status call with status 1.
 */
package com.tencent.wegame.individual;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GuestActivityTest {
    /**
     * The header path, taken from MeTestSupport so both match the route userCenter sets.
     */
    private static final String HEADER = MeTestSupport.HEADER;
    /**
     * Path of the call that asks whether the signed-in user follows listed users.
     */
    private static final String WATCH = "/api/10048/mobile/lua/user_center/get_watch_status";
    private static StandInServer server;

    /** The newest call to a path (the server keeps the calls of earlier tests too). */
    private static StandInServer.Call last(java.util.List<StandInServer.Call> calls) {
        // Throws if the list is empty.
        return calls.get(calls.size() - 1);
    }

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        // The header answer echoes the requested dst as tgpid and carries this nick.
        MeTestSupport.userCenter(server, "Bob");
        // One entry with status 1, for whichever users were asked about.
        server.route(WATCH, (call, s) -> {
            JsonObject one = new JsonObject();
            one.addProperty("status", 1);
            JsonArray list = new JsonArray();
            list.add(one);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("info_list", list);
            return rsp;
        });
    }

    @Test
    public void anotherUsersPageShowsTheirHeaderAndFollowState() throws Exception {
        // userId 200 differs from the signed-in 100, which makes this a guest page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wegame://person_page?userId=200"));
        GuestActivity activity = Robolectric.buildActivity(GuestActivity.class, intent).setup().get();
        MeTestSupport.idle();

        // The header is requested for the guest, not for the signed-in user.
        assertEquals("200", last(server.kept(HEADER)).json().get("dst").getAsString());
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.nick_name)).getText().toString());
        // a guest page has no settings button; it asks whether the signed-in user follows the guest
        assertEquals(View.GONE, activity.findViewById(R.id.setting_Btn).getVisibility());
        JsonObject asked = last(server.kept(WATCH)).json();
        // uid is the signed-in user and the single dst_list entry is the guest.
        assertEquals("100", asked.get("uid").getAsString());
        assertEquals("200", asked.get("dst_list").getAsJsonArray().get(0).getAsString());
        // Status 1 in the answer shows the followed label and hides the follow button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_followed).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_follow).getVisibility());
    }
}
