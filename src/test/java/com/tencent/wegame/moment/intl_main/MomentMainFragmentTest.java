package com.tencent.wegame.moment.intl_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.FragmentSwitchPresenter;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import backend.StandInServer;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * The Post tab as MainActivity shows it (tab 0 through FragmentSwitchPresenter): its Lobby page
 * asks the stand-in server for the game's posts in default order and shows them; the publish
 * button opens the publish_moment link for the game.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentMainFragmentTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    static TextView findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static String feedPath(String name) {
        return CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "mwg_feeds_proxy/" + name;
    }

    /** One page of text posts (type 4), each by its own author. */
    static JsonObject feeds(String... texts) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("is_finish", 1);
        o.addProperty("next", 0);
        JsonArray list = new JsonArray();
        for (int i = 0; i < texts.length; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("iid", "iid" + i);
            f.addProperty("type", 4);
            f.addProperty("show_flag", 1);
            f.addProperty("game_id", 10048);
            f.addProperty("time", 1700000000L);
            f.addProperty("now_time", 1700000100L);
            JsonObject data = new JsonObject();
            data.addProperty("content", texts[i]);
            f.addProperty("data", data.toString());
            JsonObject owner = new JsonObject();
            owner.addProperty("uid", String.valueOf(200 + i));
            owner.addProperty("nick", "Author" + i);
            f.add("owner_info", owner);
            list.add(f);
        }
        o.add("time_list", list);
        o.add("tran_list", new JsonArray());
        return o;
    }

    static View showUntil(View root, String text) throws InterruptedException {
        TextView shown = null;
        for (int i = 0; i < 250 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 1600);
            shown = findText(root, text);
        }
        return shown;
    }

    @Test
    public void postTabShowsTheLobbyFeedAndOpensPublish() throws Exception {
        MeTestSupport.startApp("100");
        String path = feedPath("universal_get_game_feeds");
        server.route(path, (call, s) -> feeds("Hello from the lobby", "Second post"));
        int before = server.kept(path).size();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<KClass<? extends Fragment>> tabs =
                Collections.singletonList(JvmClassMappingKt.getKotlinClass(MomentMainFragment.class));
        FragmentSwitchPresenter presenter = new FragmentSwitchPresenter(index -> { }, "MainActivity",
                android.R.id.content, activity.getSupportFragmentManager(), tabs, null);
        presenter.switchTo(0, null);
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("0");
        tab.setUserVisibleHint(true);

        View root = activity.getWindow().getDecorView();
        assertNotNull(showUntil(root, "Hello from the lobby"));
        assertNotNull(findText(root, "Second post"));
        assertNotNull(findText(root, "Lobby"));
        assertNotNull(findText(root, "Follow"));
        JsonObject asked = server.kept(path).get(before).json();
        assertEquals("10048", asked.get("game_id").getAsString());
        assertEquals(1, asked.get("order_type").getAsInt());

        tab.getView().findViewById(com.tencent.wegame.moment.R.id.moment_publish).performClick();
        Intent publish = null;
        for (int i = 0; i < 100 && publish == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            publish = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(publish);
        assertEquals("publish_moment", publish.getData().getHost());
        assertEquals("10048", publish.getData().getQueryParameter("game_id"));
    }
}
