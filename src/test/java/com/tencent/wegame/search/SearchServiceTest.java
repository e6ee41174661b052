/*
 * Exercises the search service under Robolectric: a search bar obtained through the service
 * locator reports typing, searching and clearing to a listener; the search home loads hot words
 * from a routed server endpoint next to the stored history; and the history store keeps a bounded
 * list without repeats. Each test records listener callbacks as strings in the shared heard list,
 * so one string comparison checks both order and payload. setUp runs before every test. It starts
 * the app for user 100, initializes the search service against the application, empties the
 * history and gives the package a version name.
 */
package com.tencent.wegame.search;

import static com.tencent.wegame.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.search.cache.SearchHistoryStore;
import com.tencent.wegame.service.business.search.SearchListener;
import com.tencent.wegame.service.business.search.SearchServiceProtocol;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.service2.ServiceLocator;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest {
    /**
     * Started once for the class, so routes and kept requests build up across tests; this is why
     * the hot-word test counts requests from a baseline.
     */
    private static StandInServer server;

    /**
     * A fresh list for each test instance; each entry is prefix:payload, so heard.toString() reads
     * like [text:lol, search:lol, cancel].
     */
    private final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        new SearchServiceInitializer().initialize(RuntimeEnvironment.getApplication());
        // Clearing here keeps keywords added by one test (dota, csgo, k0 to k11) out of the next
        // test's history assertions.
        SearchHistoryStore.SearchHistoryHelper.clearHistory(RuntimeEnvironment.getApplication());
        // the installed package's version, which the hot-word request carries (the manifest here names none)
        for (android.content.Context c : new android.content.Context[]{RuntimeEnvironment.getApplication(), com.tencent.wegame.core.AppContextHolder.getContext()}) {
            android.content.pm.PackageInfo info = c == null ? null : org.robolectric.Shadows.shadowOf(c.getPackageManager())
                    .getInternalMutablePackageInfo(c.getPackageName());
            // Only a missing version name is filled in, so an existing one is left as it is.
            if (info != null && info.versionName == null) info.versionName = "5.0.0";
        }
    }

    /**
     * Every callback appends to heard in call order, so the assertions check both which callbacks
     * fired and in what sequence.
     */
    private SearchListener listener() {
        return new SearchListener() {
            @Override public void onSearch(String text) { heard.add("search:" + text); }
            @Override public void onTextChanged(String text) { heard.add("text:" + text); }
            @Override public void onCancel() { heard.add("cancel"); }
        };
    }

    @Test
    public void registeredSearchBarReportsTypingSearchingAndClearing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // The service adds the bar into parent and returns its EditText; the clear button is then
        // looked up under parent, so the bar must be attached there.
        EditText text = ServiceLocator.getService(SearchServiceProtocol.class).appendSearchTitleBox(activity, parent, listener());

        text.setText("lol");
        // The search editor action is what makes the bar report search:lol after the text:lol
        // change.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        parent.findViewById(com.tencent.wegame.search.R.id.cleanTextButton).performClick();

        // Clearing reports cancel and also empties the field, which the next line checks.
        assertEquals("[text:lol, search:lol, cancel]", heard.toString());
        assertEquals("", text.getText().toString());
    }

    @Test
    public void searchHomeShowsHotWordsFromTheServerAndTheHistory() throws Exception {
        // The route is built from the profile endpoint's resolved base path, so it matches the
        // request the presenter sends whatever base URL the app resolves.
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "HotWords/getInfo";
        // Replies with code 0 and a data array holding one object with a word field.
        server.route(path, (call, s) -> {
            JsonObject word = new JsonObject();
            word.addProperty("word", "英雄联盟");
            JsonArray data = new JsonArray();
            data.add(word);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("data", data);
            return answer;
        });
        // The shared server keeps requests from earlier tests, so the count is taken before the
        // screen opens; exactly one new request is expected, at index before.
        int before = server.kept(path).size();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Added before the presenter is built, so the history row is present on first render.
        SearchHistoryStore.SearchHistoryHelper.addKeyword(activity, "dota");
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // The callback records the source and the keyword, e.g. history:dota for a history row and
        // hot:<word> for a hot word.
        SearchTipsPresenter tips = new SearchTipsPresenter(activity, root, (key, from) -> heard.add(from + ":" + key), true, true);
        // Lets the hot-word request finish and its reply render before the views are searched.
        MeTestSupport.idle();

        TextView hot = findText(root, "英雄联盟");
        assertNotNull(hot);
        assertEquals(before + 1, server.kept(path).size());
        // The request body must carry platform 1 and a version field, which the version name set
        // in setUp supplies.
        assertEquals(1, server.kept(path).get(before).json().get("platform").getAsInt());
        assertNotNull(server.kept(path).get(before).json().get("version"));
        hot.performClick();
        findText(root, "dota").performClick();
        assertEquals("[hot:英雄联盟, history:dota]", heard.toString());

        SearchHistoryStore.SearchHistoryHelper.addKeyword(activity, "csgo");
        // The presenter does not pick up store changes by itself; refreshHistory reads the store
        // again so csgo appears.
        tips.refreshHistory();
        assertNotNull(findText(root, "csgo"));
    }

    @Test
    public void historyKeepsTenNewestWithoutRepeats() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Twelve keywords, k0 to k11, overflow the ten-entry limit and drop the two oldest, k0 and
        // k1.
        for (int i = 0; i < 12; i++) {
            SearchHistoryStore.SearchHistoryHelper.addKeyword(activity, "k" + i);
        }
        // Adding k5 again moves it to the front instead of repeating it, giving k5, k11, k10, k9,
        // k8, k7, k6, k4, k3, k2; addKeyword returns the updated list, which must equal what
        // getHistory reads back.
        List<String> keys = SearchHistoryStore.SearchHistoryHelper.addKeyword(activity, "k5");
        assertEquals(10, keys.size());
        assertEquals("k5", keys.get(0));
        assertEquals("k11", keys.get(1));
        assertTrue(!keys.contains("k1"));
        assertEquals(keys, SearchHistoryStore.SearchHistoryHelper.getHistory(activity));
    }
}
