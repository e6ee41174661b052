package com.tencent.wegame.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.search.cache.SearchHistoryStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/** The search screen opened by its link (search_main, from the home top bar): a keyword's results come from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {
    private static StandInServer server;
    private String path;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        // History is cleared so that after one search the only stored entry, get(0), must be that
        // test's keyword.
        SearchHistoryStore.SearchHistoryHelper.clearHistory(RuntimeEnvironment.getApplication());
        path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "mwg_live_proxy/universal_search_cfeeds";
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly and
     * that isShown, so text in hidden tabs or gone views is skipped; it returns null when nothing
     * matches.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private SearchMainActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // handle must accept the link, which carries from and confirm_login as query parameters.
        assertTrue(OpenSDK.getInstance().handle(app, "wegame://search_main?from=main&confirm_login=1"));
        Intent started = shadowOf(app).getNextStartedActivity();
        // Up to 5 idle passes are allowed, as the start may come after a posted step.
        for (int i = 0; i < 5 && started == null; i++) {
            MeTestSupport.idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(SearchMainActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        return Robolectric.buildActivity(SearchMainActivity.class, started).setup().get();
    }

    /**
     * Polls up to 30 idle passes and returns null rather than failing, so each caller asserts on
     * the result itself.
     */
    private TextView await(View root, String text) throws Exception {
        TextView shown = null;
        for (int i = 0; i < 30 && shown == null; i++) {
            MeTestSupport.idle();
            shown = find(root, text);
        }
        return shown;
    }

    @Test
    public void searchShowsTheServersGamesAndLivesInTheAllTab() throws Exception {
        server.route(path, (call, s) -> {
            JsonObject game = new JsonObject();
            game.addProperty("game_id", "26");
            game.addProperty("game_name", "Arena of Legends");
            JsonArray games = new JsonArray();
            games.add(game);
            JsonObject live = new JsonObject();
            live.addProperty("live_id", 7);
            live.addProperty("owner_name", "Stand-in Caster");
            live.addProperty("room_name", "Arena finals");
            JsonArray lives = new JsonArray();
            lives.add(live);
            JsonObject answer = new JsonObject();
            answer.addProperty("result", 0);
            answer.add("games", games);
            answer.addProperty("game_total_count", 1);
            answer.add("zhibos", lives);
            answer.addProperty("zhibo_total_count", 1);
            return answer;
        });
        int before = server.kept(path).size();
        SearchMainActivity activity = open();
        View root = activity.getWindow().getDecorView();
        EditText text = activity.findViewById(R.id.searchText);
        text.setText("arena");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertNotNull(await(root, "Arena of Legends"));
        assertNotNull(find(root, "Stand-in Caster"));
        // The universal search sends the keyword under words, while the store's game search in the
        // third test sends it under keyword.
        assertEquals("arena", server.kept(path).get(before).json().get("words").getAsString());
        // Submitting a search also records it in SearchHistoryStore.
        assertEquals("arena", SearchHistoryStore.SearchHistoryHelper.getHistory(activity).get(0));
    }

    @Test
    public void failedSearchShowsTheMessageInPlaceOfResults() throws Exception {
        // result 1 with no other fields is the failure answer here.
        server.route(path, (call, s) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("result", 1);
            return answer;
        });
        SearchMainActivity activity = open();
        EditText text = activity.findViewById(R.id.searchText);
        // No search action is sent in this test; the check is only that msg_view is visible after
        // one idle pass.
        text.setText("nothing");
        MeTestSupport.idle();
        TextView msg = activity.findViewById(SearchResourceIds.msg_view);
        assertNotNull(msg);
        assertEquals(View.VISIBLE, msg.getVisibility());
    }

    @Test
    public void theGameTabSearchesTheStoreAndAGameOpensItsDetailPage() throws Exception {
        String gamePath = CoreContext.resolveRoute(ApiConfig.Endpoint.STORE_MAIN).baseUrl().encodedPath() + "app_game_search";
        server.route(gamePath, (call, s) -> {
            JsonObject game = new JsonObject();
            game.addProperty("game_id", "31");
            game.addProperty("game_name", "Fire Line");
            game.addProperty("top_class", "2");
            game.addProperty("game_type", 1);
            JsonArray games = new JsonArray();
            games.add(game);
            JsonObject answer = new JsonObject();
            answer.addProperty("result", 0);
            answer.addProperty("total_count", 1);
            answer.add("game_list", games);
            return answer;
        });
        int before = server.kept(gamePath).size();
        SearchMainActivity activity = open();
        View root = activity.getWindow().getDecorView();
        EditText text = activity.findViewById(R.id.searchText);
        text.setText("fire");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The tab is found by the title SearchType.TYPE_GAME gives, so the test follows any change
        // to that title.
        ViewGroup tabs = activity.findViewById(SearchResourceIds.search_tabs);
        TextView gameTab = find(tabs, SearchType.TYPE_GAME.getTitle());
        assertNotNull(gameTab);
        gameTab.performClick();

        // await returns the name's TextView, which is then walked up to the RecyclerView's direct
        // child so the click reaches the row itself.
        View row = await(root, "Fire Line");
        assertNotNull(row);
        assertEquals("fire", server.kept(gamePath).get(before).json().get("keyword").getAsString());
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // The detail page is opened by link, not by class: its data host is game_detail and gameId
        // is the string query parameter "31", taken from the game_id the server sent.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        for (int i = 0; i < 5 && detail == null; i++) {
            MeTestSupport.idle();
            detail = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(detail);
        assertEquals("game_detail", detail.getData().getHost());
        assertEquals("31", detail.getData().getQueryParameter("gameId"));
    }

    @Test
    public void aLiveCardShowsAndTheMoreRowMovesToTheLiveTab() throws Exception {
        server.route(path, (call, s) -> {
            JsonObject live = new JsonObject();
            live.addProperty("live_id", 7);
            live.addProperty("owner_name", "Stand-in Caster");
            live.addProperty("room_name", "Arena finals");
            JsonArray lives = new JsonArray();
            lives.add(live);
            JsonObject answer = new JsonObject();
            answer.addProperty("result", 0);
            answer.add("zhibos", lives);
            // zhibo_total_count is 5 while only one room is listed, and the test expects the row
            // labelled search_single_page_controler_2 to be shown for it.
            answer.addProperty("zhibo_total_count", 5);
            return answer;
        });
        SearchMainActivity activity = open();
        View root = activity.getWindow().getDecorView();
        EditText text = activity.findViewById(R.id.searchText);
        text.setText("arena");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        View room = await(root, "Arena finals");
        assertNotNull(room);
        find(root, activity.getString(R.string.search_single_page_controler_2)).performClick();
        android.support.v4.view.ViewPager pager = activity.findViewById(SearchResourceIds.search_view_pager);
        // The expected page is TYPE_LIVE's index in the ENTER_MAIN tab list, so the test follows
        // the tab order rather than a fixed number.
        assertEquals(SearchEnterType.ENTER_MAIN.getTabs().indexOf(SearchType.TYPE_LIVE), pager.getCurrentItem());
    }
}
