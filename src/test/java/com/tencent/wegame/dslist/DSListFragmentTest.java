/*
 * Runs DSListFragment against a StandInServer route that serves rows in pages, loading through the
 * ServerLoader named in the fragment's config. The route's answer depends on what it has already
 * served. A call without a query gets rows 1–3 plus the next token p2, and "page=p2" gets rows 4–5
 * with no token. Query-less calls after the first mark their rows "(new)". The test waits for the
 * adapter to fill, then checks both the rows and the calls the server kept.
 */
package com.tencent.wegame.dslist;

import static com.tencent.wegame.TestViews.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.wegame.framework.dslist.DSListHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.adapter.core.AdapterItem;
import app.adapter.core.ExtraSource;
import app.adapter.core.ItemViewHolder;
import app.adapter.data.ObjectAdapter;
import backend.StandInServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import view.registry.ViewBinderRegistry;

/** The DS list loads its pages from the server: first page on open, next page at the end, first page again on pull-down. */
@RunWith(RobolectricTestRunner.class)
public class DSListFragmentTest {

    /** A list row of the test's loader. */
    public static class Row {
        final String title;
        Row(String title) { this.title = title; }
    }

    /**
     * Binds a Row to Android's one-line list layout and shows its title in text1.
     */
    public static class RowItem extends AdapterItem {
        private final Row row;
        public RowItem(Context context, Row row) { super(context); this.row = row; }
        @Override public int getLayoutId() { return android.R.layout.simple_list_item_1; }
        @Override public void bindView(@NonNull ItemViewHolder holder, int position) {
            ((TextView) holder.findView(android.R.id.text1)).setText(row.title);
        }
    }

    /** Reads one page of rows from the server; the page key is the server's "next" token. */
    public static class ServerLoader implements DataLoader {
        @Override
        public void load(@NonNull ExtraSource extraSource, boolean first, boolean history, Object lastKey, @NonNull LoadCallback<LoadResult> callback) {
            // Loads off the main thread. The callback is invoked from this worker thread, with
            // either the result or the error.
            new Thread(() -> {
                // lastKey is null for a first page, so that request has no query; otherwise it
                // sends page=<key>.
                String url = StandInServer.get().baseUrl() + "/api/test/rows" + (lastKey == null ? "" : "?page=" + lastKey);
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    // A nonzero result code in the body is passed on with errmsg and no data.
                    if (body.get("result").getAsInt() != 0) {
                        callback.onResult(body.get("result").getAsInt(), body.get("errmsg").getAsString(), null);
                        return;
                    }
                    JsonObject data = body.getAsJsonObject("data");
                    LoadResult result = new LoadResult();
                    List<Row> rows = new ArrayList<>();
                    for (com.google.gson.JsonElement e : data.getAsJsonArray("rows")) rows.add(new Row(e.getAsString()));
                    result.items = rows;
                    // A "next" token means another page exists and becomes the key for the
                    // following call; without it, paging ends.
                    result.hasMore = data.has("next");
                    result.pageKey = result.hasMore ? data.get("next").getAsString() : null;
                    callback.onResult(0, "", result);
                } catch (Exception e) {
                    // Any failure, such as a network or parse error, is reported as code -1 with
                    // the exception text.
                    callback.onResult(-1, String.valueOf(e), null);
                }
            }).start();
        }
    }

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        server.route("/api/test/rows", (call, s) -> {
            // Any query containing page=p2 is the second page. Every other call, including one
            // with no query, gets page one.
            boolean second = call.query != null && call.query.contains("page=p2");
            JsonObject data = new JsonObject();
            JsonArray rows = new JsonArray();
            // Counts the query-less calls already kept. The test expects 0 on open, so page one is
            // plain, and 1 on pull-down, so the titles end in " (new)".
            int refreshes = (int) s.kept("/api/test/rows").stream().filter(c -> c.query == null).count();
            if (second) {
                rows.add("row 4");
                rows.add("row 5");
            } else {
                for (int i = 1; i <= 3; i++) rows.add("row " + i + (refreshes > 0 ? " (new)" : ""));
                // Only page one carries "next", so paging stops after page two.
                data.addProperty("next", "p2");
            }
            data.add("rows", rows);
            return StandInServer.result(data);
        });
        // Without this factory the adapter would have no view for Row, and titles() casts every
        // item to RowItem.
        ViewBinderRegistry.getInstance().registerFactory(Row.class, RowItem::new);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> titles(ObjectAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (AdapterItem item : adapter.getItems()) out.add(((RowItem) item).row.title);
        return out;
    }

    @Test
    public void loadsFirstPageThenNextPageThenRefreshes() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DSListFragment fragment = new DSListFragment();
        // Starts from DSListHolder's default arguments, swaps in ServerLoader, and passes the
        // config to the fragment as its arguments Bundle.
        fragment.setArguments(new DSFragmentConfig.Builder(DSListHolder.Companion.getArgs())
                .setLoaderClazz(ServerLoader.class).build().toBundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // open: page one; the list is short, so it reaches its end and the next page follows
        idleUntil(() -> fragment.getAdapter().getItems().size() == 5);
        assertEquals("[row 1, row 2, row 3, row 4, row 5]", titles(fragment.getAdapter()).toString());
        List<StandInServer.Call> calls = server.kept("/api/test/rows");
        // Exactly two calls were made: the first with no query, the second with the token p2 from
        // page one.
        assertEquals(2, calls.size());
        assertEquals(null, calls.get(0).query);
        assertEquals("page=p2", calls.get(1).query);
        assertTrue(((android.view.View) fragment.getView().findViewById(DSListIds._refreshable_recycler_view_)) != null);

        // pull down: the first page again, replacing the rows
        fragment.getAdapter().getBus().dispatch(null, "_evt_pull_down_to_refresh", true);
        idleUntil(() -> titles(fragment.getAdapter()).contains("row 1 (new)"));
        // The third kept call has no query, so the refresh dropped the page key.
        assertEquals(null, calls.get(2).query);
        assertEquals("row 1 (new)", titles(fragment.getAdapter()).get(0));
    }
}
