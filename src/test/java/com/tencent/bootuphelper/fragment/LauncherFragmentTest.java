/*
 * Checks the Booster tab's LauncherFragment against buttons served by the backend test server. The
 * first test hosts the fragment alone in a plain FragmentActivity and checks the adapter: the tile
 * kind chosen by each button's uri, web tiles opening a web Intent, the patch notes tile opening
 * the version record's url, and the category sent with the button request. The second test starts
 * the way the app does, signed in, through SplashActivity and then MainActivity, and checks the
 * laid-out grid after a tap on the tab. The two tests share one server, so each serves its own
 * buttons before starting anything.
 */
package com.tencent.bootuphelper.fragment;

import static com.tencent.wegame.TestViews.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.google.gson.JsonArray;
import com.tencent.bootuphelper.BoosterServer;
import com.tencent.bootuphelper.wiget.CleanFuncView;
import com.tencent.bootuphelper.wiget.LaunchItemView;
import com.tencent.gpframework.tabbar.TabBarView;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.login.session.SessionManager;
import com.tencent.wegame.main.MainActivity;
import com.tencent.wegame.splash.SplashActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.resource.string.ViewIds;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherFragmentTest {
    /**
     * Kept so that tests can register routes and read back the requests the server kept.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = BoosterServer.start();
    }


    @Before
    public void setUp() {
        BoosterServer.startApp();
    }

    @Test
    public void boosterTabShowsServerButtonsAndOpensTheirPage() throws Exception {
        JsonArray buttons = new JsonArray();
        buttons.add(BoosterServer.button("Tips", "https://tips.example/page", "Daily tips"));
        buttons.add(BoosterServer.button("Patch notes", "patch_note", ""));
        buttons.add(BoosterServer.button("Clean", "CleanFileActivity", ""));
        BoosterServer.serve(server, buttons, BoosterServer.version("com.soccer.stars", "New season", "https://notes.example/1.7"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LauncherFragment fragment = new LauncherFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Both conditions are polled together because the buttons and the version record come from
        // two separate requests.
        GridView grid = fragment.getView().findViewById(ViewIds.launcher_func_container);
        // the game's version record reaches the memory boost page as its LaunchData
        idleUntil(() -> grid.getVisibility() == View.VISIBLE && boostPage(fragment) != null
                && boostPage(fragment).getArguments() != null && boostPage(fragment).getArguments().containsKey("LaunchData"));
        assertEquals(View.VISIBLE, grid.getVisibility());
        // three buttons and one blank tile to end the two-column grid on a full row
        assertEquals(4, grid.getAdapter().getCount());
        // Passing null as convertView makes the adapter build a fresh view, so the tiles checked
        // and clicked below are new instances, not the ones laid out in the grid.
        View tips = grid.getAdapter().getView(0, null, grid);
        // textsOf joins every nested text, so contains finds the name among the tile's other
        // labels.
        assertTrue(textsOf(tips).contains("Tips"));
        assertTrue(grid.getAdapter().getView(1, null, grid) instanceof LaunchItemView);
        assertTrue(grid.getAdapter().getView(2, null, grid) instanceof CleanFuncView);
        // the memory boost page stands in the content area
        assertTrue(boostPage(fragment) instanceof MemoryCleanFragmentV2);

        tips.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        // Web buttons open an app URI whose host is web and whose url query parameter carries the
        // page.
        assertEquals("web", web.getData().getHost());
        assertEquals("https://tips.example/page", web.getData().getQueryParameter("url"));

        grid.getAdapter().getView(1, null, grid).performClick();
        Intent notes = shadowOf(activity).getNextStartedActivity();
        // The patch notes tile opens the url from the version record, not anything named in its
        // button.
        assertEquals("https://notes.example/1.7", notes.getData().getQueryParameter("url"));
        // The first getList request the server kept must have sent category 94 in its JSON body.
        assertEquals(94, server.kept(BoosterServer.HELPER + "conf/button/getList").get(0).json().get("category").getAsInt());
    }

    @Test
    public void boosterTabFromTheStartShowsAllFiveButtonsAndOneOpensItsPage() throws Exception {
        JsonArray buttons = new JsonArray();
        for (String name : new String[]{"Tips", "Guides", "Scores", "Forum", "Shop"}) {
            buttons.add(BoosterServer.button(name, "https://" + name.toLowerCase() + ".example/page", ""));
        }
        BoosterServer.serve(server, buttons, BoosterServer.version("com.soccer.stars", "New season", "https://notes.example/1.7"));
        // a fresh install: no buttons kept from an earlier start
        com.tencent.mmkv.MMKV.defaultMMKV().encode("LAUNCHER_FUNCTION_DATA", "");
        // the launcher, signed in: MainActivity, then a tap on its Booster tab
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Everything the signed-in start needs is put in place before SplashActivity is built; the
        // finally block undoes the licence and the session.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeTestSupport.holdLicence("300");
        SessionManager.Companion.getInstance().notifyLoginSuccess();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
            // Advances the main looper two seconds so the splash has time to start the next
            // activity, whose Intent is then replayed into MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            ((TabBarView) main.findViewById(R.id.tabBarView)).getChildAt(1).performClick();
            // Looked up from the activity, since the tab shows LauncherFragment's grid under this
            // id.
            GridView grid = main.findViewById(ViewIds.launcher_func_container);
            // five buttons and one blank tile: three rows, each laid out in the grid
            idleUntil(() -> grid.getChildCount() == 6);
            List<String> shown = new ArrayList<>();
            TestViews.shownTexts(grid, shown);
            // The blank tile gives an empty text, which is filtered out so the five names are
            // compared in grid order.
            assertEquals("[Tips, Guides, Scores, Forum, Shop]", shown.stream().filter(t -> !t.isEmpty()).collect(Collectors.toList()).toString());

            // Child 4 is Shop, the fifth button, so its page is the shop one.
            grid.getChildAt(4).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals("https://shop.example/page", web.getData().getQueryParameter("url"));
        } finally {
            MeTestSupport.dropLicence();
            SessionManager.Companion.getInstance().resetGuest();
        }
    }

    /**
     * The memory boost page is a child fragment of LauncherFragment, placed in its content area.
     */
    private static android.support.v4.app.Fragment boostPage(LauncherFragment fragment) {
        return fragment.getChildFragmentManager().findFragmentById(ViewIds.content);
    }

    /**
     * Collects the text of every TextView under v, depth first, each followed by '|'.
     */
    private static String textsOf(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(textsOf(g.getChildAt(i)));
        }
        return sb.toString();
    }
}
