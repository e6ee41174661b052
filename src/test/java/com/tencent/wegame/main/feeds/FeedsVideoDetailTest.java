/*
 * Opens FeedsVideoDetailActivity from a feeds_video_detail link with user 1001 started, and checks
 * three paths. The detail request goes out and the title shows on screen. A detail whose
 * video_source_type is "gouhuo" leads to a getUrlGouHuo request with an empty vid. Tapping the
 * open-player view's hint builds a control bar whose seek bar has its drawables. The default route
 * answers content v1 of type 2 with a video_url on the same server; the gouhuo test replaces it
 * for its own run, and answers() registers the default again before every test.
 */
package com.tencent.wegame.main.feeds;

import static com.tencent.wegame.TestViews.openLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.main.feeds.detail.FeedsVideoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/** The feed video's page (feeds_video_detail link, opened by a video card): its detail comes from the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedsVideoDetailTest {
    private static final String DETAIL = "/api/10048/mobile/lua/proxy/index/feeds_list_svr/get_feed_detail";
    private static StandInServer server;
    private ActivityController<FeedsVideoDetailActivity> controller;

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void answers() {
        MeTestSupport.startApp("1001");
        // The class shares one server, so earlier detail requests are cleared before each test
        // counts its own.
        server.kept(DETAIL).clear();
        server.route(DETAIL, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("content_id", "v1");
            rsp.addProperty("content_type", 2);
            rsp.addProperty("title", "Finals highlights");
            rsp.addProperty("video_url", server.baseUrl() + "/v1.mp4");
            return rsp;
        });
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Collects, depth-first, the text of text views that are shown. Views that are hidden, or
     * inside a hidden parent, are skipped.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void theLinkedVideosDetailIsAskedForAndItsTitleShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = openLink(app, "wegame://feeds_video_detail?content_id=v1&strategy=3");
        assertEquals(FeedsVideoDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        controller = Robolectric.buildActivity(FeedsVideoDetailActivity.class, intent).setup();
        MeTestSupport.idle();

        // Exactly one detail request after the idle, carrying content_id v1 and the tgpid 1001
        // passed to startApp.
        assertEquals(1, server.kept(DETAIL).size());
        JsonObject asked = server.kept(DETAIL).get(0).json();
        assertEquals("v1", asked.get("content_id").getAsString());
        assertEquals(1001, asked.get("tgpid").getAsLong());

        View root = controller.get().getWindow().getDecorView();
        // The decor view is given a fixed size of 1080 by 1920 and laid out before its texts are
        // gathered.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        texts(root, shown);
        assertTrue(shown.toString(), shown.contains("Finals highlights"));
    }

    @Test
    public void aCampfireVideoWhoseLinkHasNoVidIsStillAskedForItsUrl() throws Exception {
        // Built from the resolved WEB endpoint's encoded base path plus
        // VideoConversion/getUrlGouHuo, so it matches the path the request is kept under.
        String gouhuo = com.tencent.wegame.core.CoreContext.resolveRoute(com.tencent.wegame.core.ApiConfig.Endpoint.WEB)
                .baseUrl().encodedPath() + "VideoConversion/getUrlGouHuo";
        server.kept(gouhuo).clear();
        // This answer has no content_type and names the gouhuo source type. The link below carries
        // content_id and strategy but no vid.
        server.route(DETAIL, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("content_id", "v1");
            rsp.addProperty("title", "Finals highlights");
            rsp.addProperty("video_source_type", "gouhuo");
            rsp.addProperty("video_url", server.baseUrl() + "/v1.mp4");
            return rsp;
        });
        controller = Robolectric.buildActivity(FeedsVideoDetailActivity.class,
                openLink(RuntimeEnvironment.getApplication(), "wegame://feeds_video_detail?content_id=v1&strategy=3")).setup();
        MeTestSupport.idle();
        com.tencent.wegame.TestViews.idleUntil(() -> !server.kept(gouhuo).isEmpty());
        // The request is sent even without a vid, with vid present as an empty string.
        assertEquals("", server.kept(gouhuo).get(0).json().get("vid").getAsString());
    }

    /**
     * Searches depth-first and returns the first view of the given type, the starting view
     * included, or null when there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void startingTheVideoBuildsThePlayersControlBarWithItsSeekBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(FeedsVideoDetailActivity.class,
                openLink(app, "wegame://feeds_video_detail?content_id=v1&strategy=3")).setup();
        MeTestSupport.idle();
        View root = controller.get().getWindow().getDecorView();
        // the open view's tap (past the mobile data tip) starts the player with its controller
        View tip = find(root, com.tencent.wegame.player.WGVideoOpenPlayerView.class);
        assertNotNull(tip);
        // Clicking tv_hint inside the open-player view is what starts the player here. Without it,
        // no seek bar would be found.
        tip.findViewById(com.tencent.wegame.main.feeds.R.id.tv_hint).performClick();
        MeTestSupport.idle();

        com.tencent.wegame.player.WGVideoAnimaitonSeekBar seekBar =
                find(root, com.tencent.wegame.player.WGVideoAnimaitonSeekBar.class);
        assertNotNull("the control bar's seek bar", seekBar);
        assertNotNull(seekBar.getProgressDrawable());
        // A thumb with a positive width shows that the seek bar's thumb drawable was set with a
        // real size.
        assertTrue(seekBar.getThumb().getIntrinsicWidth() > 0);
    }
}
