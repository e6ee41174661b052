package com.tencent.wegame.moment.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.gamepage.GameShopFragment;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.moment.MomentTestSupport;
import com.tencent.wegame.moment.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StandInServer;

/**
 * The game pages that GameSwitchFragment fills by link host (moment_shop from search, the game
 * store and the home cards; moment_achieve): each asks the stand-in server for the game's set-up
 * and puts the app's page for that host under the game's header.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSwitchPagesTest {

    private ActivityController<? extends FragmentActivity> controller;

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private Fragment open(StandInServer server, String config, String link, Class<?> screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int before = server.kept(config).size();
        Intent intent = TestViews.openLink(app, app.getString(R.string.app_page_scheme) + link);
        assertEquals(screen.getName(), intent.resolveActivity(app.getPackageManager()).getClassName());
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity((Class<FragmentActivity>) screen, intent).setup();
        // the game's own set-up call (a page of an earlier test may still be asking for its game)
        java.util.function.BooleanSupplier asked = () -> server.kept(config).stream().skip(before)
                .anyMatch(c -> c.json().has("game_id") && c.json().get("game_id").getAsLong() == 26);
        TestViews.idleUntil(asked);
        assertTrue("the game's set-up call", asked.getAsBoolean());
        MeTestSupport.idle();
        Fragment page = controller.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof GameSwitchFragment);
        return page.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void shopAndAchievementLinksShowTheGamesPages() throws Exception {
        StandInServer server = MeTestSupport.server();
        MeTestSupport.startApp("100");
        String config = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath()
                + "proxy/index/wegameapp_gamesvr/get_game_config_new";
        server.route(config, (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("game_name", "Arena of Legends");
            o.addProperty("background_color", "#203040");
            return o;
        });

        Fragment shop = open(server, config, "://moment_shop?confirm_login=1&gameId=26&gameType=2&from=4", GameShopActivity.class);
        assertTrue(String.valueOf(shop), shop instanceof GameShopFragment);

        Fragment achieve = open(server, config, "://moment_achieve?gameId=26&from=1", GameAchieveActivity.class);
        assertNotNull(achieve);
        View root = controller.get().getWindow().getDecorView();
        assertNotNull(MomentTestSupport.showUntil(root, "Arena of Legends成就"));
    }

    @Test
    public void aNewsLinkWithoutItsGameClosesThePage() throws Exception {
        MeTestSupport.server();
        MeTestSupport.startApp("100");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = TestViews.openLink(app, app.getString(R.string.app_page_scheme) + "://moment_news");
        controller = Robolectric.buildActivity(GameInfoActivity.class, intent).setup();
        MeTestSupport.idle();
        assertTrue(controller.get().isFinishing());
    }
}
