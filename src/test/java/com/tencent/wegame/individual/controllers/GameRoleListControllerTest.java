/*
 * Drives GameRoleListController inside a RecyclerSectionController hosted by a bare
 * BaseFragmentActivity, with get_role_card_list answered by the class-wide server. Each test
 * routes an answer first. Then load() builds the host, adds the controller once the section
 * attaches, and starts a NegatedAccumulator whose emitResult records each ready flag in results.
 * shown() and started() poll with TestViews.idleUntil, laying the tree out and reading texts or
 * the next started intent, and card() climbs from a text to its card root so that views inside a
 * card can be found.
 */
package com.tencent.wegame.individual.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.appbase.BaseFragmentActivity;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.individual.R;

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

import adapter.merge.RecyclerSectionController;
import backend.StandInServer;
import e.t.i.s.state.NegatedAccumulator;

/**
 * The role-card list (GameRoleListController with its adapter, loader and click listeners). Nothing in
 * the app's start creates it (the Me tab builds its list through UserCenterFragment's MomentListBuilder),
 * so the test hosts it in a section list the way the Me screens host their list controllers.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRoleListControllerTest {
    private static StandInServer server;
    private String path;
    private ActivityController<BaseFragmentActivity> host;
    private BaseFragmentActivity activity;
    private GameRoleListController roles;
    /**
     * Ready flags in the order emitResult reports them; each test loads once and expects a single
     * entry.
     */
    private final List<Boolean> results = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        // Cleared so the trace checks see only ids recorded during this test.
        MeTestSupport.traced.clear();
        path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "wegameapp_lsvr/get_role_card_list";
    }

    @After
    public void tearDown() {
        // host stays null when a test fails before load().
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    /** Hosts the controller in a section list and fires the list's refresh, as MyGameActivity does. */
    private void load(boolean self, String ownerId, String ownerName) {
        host = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        activity = host.get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        RecyclerSectionController section = new RecyclerSectionController() {
            @Override
            protected void onAttached() {
                super.onAttached();
                // The controller needs the section's RecyclerView, which exists only once the
                // section is attached, so it is created here rather than in load().
                roles = new GameRoleListController(getRecyclerView());
                roles.setIsSelf(self);
                roles.setOwnerId(ownerId);
                roles.setOwnerName(ownerName);
                addChild(roles);
            }
        };
        activity.addPageWithView(section, frame);
        // Wraps the section; reset() fires its refresh, and only the ready flag passed to
        // emitResult is kept while done is ignored.
        new NegatedAccumulator(section) {
            @Override
            public void emitResult(boolean ready, boolean done) {
                results.add(ready);
            }
        }.reset();
    }

    private static JsonObject card(int gameId, String name, JsonObject role, String roleKey) {
        JsonObject c = new JsonObject();
        c.addProperty("game_id", gameId);
        c.addProperty("game_name", name);
        // With flag 1 the report entry shows on the card until it is clicked.
        c.addProperty("report_new_flag", 1);
        // Each report link ends in its game id, so the report test can match game 26.
        c.addProperty("report_jump_url", "https://report.example/" + gameId);
        c.add(roleKey, role);
        return c;
    }

    private static JsonObject lol(int module) {
        JsonObject r = new JsonObject();
        r.addProperty("role_name", "Blade");
        r.addProperty("area_name", "Ionia");
        r.addProperty("game_level", 30);
        r.addProperty("tier_name", "Gold");
        r.addProperty("total_games", 120);
        r.addProperty("win_rate", 55);
        r.addProperty("mvp", 7);
        // module picks the mode the card opens in: 0 shows the first mode with the Gold tier,
        // while 1 opens in the second mode with Diamond.
        r.addProperty("module", module);
        r.addProperty("scheme", "wegame://web?url=lol");
        r.addProperty("yd_scheme", "wegame://web?url=yd");
        r.addProperty("yd_tier_name", "Diamond");
        r.addProperty("yd_total_games", 40);
        // These rates are strings; the second mode shows peak_rate as 12% and avg_rank as 3.5.
        r.addProperty("peak_rate", "12");
        r.addProperty("top3_rate", "48");
        r.addProperty("avg_rank", "3.5");
        return r;
    }

    private void answer(JsonObject... cards) {
        server.route(path, (call, s) -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : cards) list.add(c);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            // 0 means the cards are not all hidden, so they are shown.
            rsp.addProperty("is_all_hidden", 0);
            rsp.add("role_card_list", list);
            return rsp;
        });
    }

    /**
     * Polls until want is among the shown texts, laying the tree out on each pass so the rows
     * exist, and returns the last texts collected.
     */
    private List<String> shown(String want) throws InterruptedException {
        List<String> out = new ArrayList<>();
        TestViews.idleUntil(() -> {
            TestViews.layout(activity.getWindow().getDecorView());
            out.clear();
            TestViews.shownTexts(activity.getWindow().getDecorView(), out);
            return out.contains(want);
        });
        return out;
    }

    private Intent started() throws InterruptedException {
        Intent[] got = new Intent[1];
        TestViews.idleUntil(() -> {
            got[0] = shadowOf(activity).getNextStartedActivity();
            // The intent may be started from the activity or from the application, so both shadows
            // are checked.
            if (got[0] == null) got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return got[0] != null;
        });
        assertNotNull(got[0]);
        return got[0];
    }

    private View card(String text) {
        View v = TestViews.findText(activity.getWindow().getDecorView(), text);
        while (v.getId() != R.id.fragmentContainer) v = (View) v.getParent();
        return v;
    }

    @Test
    public void theOwnersRoleCardsShowAndTheReportLinkOpensTheReportPage() throws Exception {
        JsonObject cf = new JsonObject();
        cf.addProperty("role_name", "Sniper");
        cf.addProperty("area_name", "North");
        cf.addProperty("level", 12);
        cf.addProperty("kill_num", 900);
        // The League card uses lol_role_card and the Crossfire card uses cf_role_card, each with
        // its own fields; the Crossfire card shows kill_num as 900.
        answer(card(26, "League", lol(0), "lol_role_card"), card(2, "Crossfire", cf, "cf_role_card"));
        load(true, "100", "Owner");

        List<String> texts = shown("Sniper");
        assertTrue(texts.toString(), texts.contains("Blade"));
        // game_level 30 is shown as Lv30, and win_rate 55 is shown as 55%.
        assertTrue(texts.toString(), texts.contains("Lv30"));
        assertTrue(texts.toString(), texts.contains("Gold"));
        assertTrue(texts.toString(), texts.contains("55%"));
        assertTrue(texts.toString(), texts.contains("900"));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.game_role_list_controller_5)));
        JsonObject asked = server.kept(path).get(server.kept(path).size() - 1).json();
        assertEquals("100", asked.get("dst").getAsString());
        // The owner's cards are requested by id (dst 100) with stage 1.
        assertEquals(1, asked.get("stage").getAsInt());
        TestViews.idleUntil(() -> !results.isEmpty());
        // The load ended ready.
        assertTrue(results.toString(), results.get(0));

        View lolCard = card("Blade");
        View report = lolCard.findViewById(R.id.paper_out_layout);
        // With report_new_flag 1 the report entry shows in the first mode.
        assertEquals(View.VISIBLE, report.getVisibility());
        report.performClick();
        Intent page = started();
        assertEquals("web", page.getData().getHost());
        // The report opens the web host with report_jump_url as its url parameter.
        assertEquals("https://report.example/26", page.getData().getQueryParameter("url"));
        // Once it has been opened, the entry is hidden.
        assertEquals(View.GONE, report.getVisibility());
        // The report click records this traced id.
        assertTrue(MeTestSupport.traced.toString(), MeTestSupport.traced.contains("16008004"));
    }

    @Test
    public void theLolCardSwitchesToItsSecondModeAndThenOpensThatModesPage() throws Exception {
        answer(card(26, "League", lol(0), "lol_role_card"));
        load(true, "101", "Owner");
        shown("Blade");
        // rank_layout is hidden in the first mode.
        assertEquals(View.GONE, card("Blade").findViewById(R.id.rank_layout).getVisibility());

        // Tapping the battle-paper area switches to the second mode, which shows yd_tier_name,
        // avg_rank and peak_rate.
        card("Blade").findViewById(R.id.battlepaper_layout).performClick();
        List<String> texts = shown("Diamond");
        assertTrue(texts.toString(), texts.contains("3.5"));
        assertTrue(texts.toString(), texts.contains("12%"));
        assertEquals(View.VISIBLE, card("Blade").findViewById(R.id.rank_layout).getVisibility());
        // the report entry shows only in the first mode
        assertEquals(View.GONE, card("Blade").findViewById(R.id.paper_out_layout).getVisibility());

        // A tap on the card in the second mode opens yd_scheme, whose url parameter is yd.
        card("Blade").performClick();
        assertEquals("yd", started().getData().getQueryParameter("url"));
    }

    @Test
    public void anotherUsersCardsAreAskedForByTheirName() throws Exception {
        answer(card(26, "League", lol(1), "lol_role_card"));
        load(false, "102", "Guest");
        // Waits for Diamond because module 1 opens the card straight in its second mode.
        shown("Diamond");
        JsonObject asked = server.kept(path).get(server.kept(path).size() - 1).json();
        // For another user (self false), dst carries the owner's name rather than the id 102.
        assertEquals("Guest", asked.get("dst").getAsString());
    }

    @Test
    public void aFailedAnswerEndsTheLoadUnreadyWithNoCards() throws Exception {
        server.route(path, (call, s) -> {
            JsonObject rsp = new JsonObject();
            // A nonzero result counts as a failed answer here.
            rsp.addProperty("result", 7);
            return rsp;
        });
        load(true, "103", "Owner");
        TestViews.idleUntil(() -> !results.isEmpty());
        // Exactly one result is recorded, and it is unready.
        assertEquals("[false]", results.toString());
        assertTrue(roles.isEmpty());
    }

    @Test
    public void anAllHiddenAnswerEndsTheLoadReadyAndMarksTheListHidden() throws Exception {
        server.route(path, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("is_all_hidden", 1);
            return rsp;
        });
        load(true, "104", "Owner");
        TestViews.idleUntil(() -> !results.isEmpty());
        assertEquals("[true]", results.toString());
        assertTrue(roles.isAllHidden());
        assertTrue(roles.isEmpty());
        // An all-hidden answer does not record this traced id.
        assertFalse(MeTestSupport.traced.contains("16008001"));
    }
}
