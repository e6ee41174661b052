/*
 * Drives CacheHttp.enqueue through Retrofit against a MockWebServer and checks what each
 * CachePolicy delivers to a ResultCallback. Every answer is recorded in events as a net:, cache:
 * or fail: entry, so a test compares the exact sequence a policy produces. Before each test,
 * CacheConfig is initialised with a directory under the app cache. The mock server needs a queued
 * response for every run whose policy goes to the network.
 */
package cache.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.cache.strategy.CachePolicy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class CacheHttpTest {

    /**
     * Gson fills name from the JSON body; isFromCache, which is inherited, tells a stored answer
     * from a network one.
     */
    public static class NameResult extends Result {
        public String name;
    }

    interface Api {
        @GET("name")
        Call<NameResult> name();
    }

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private Api api;

    @Before
    public void setUp() throws Exception {
        server.start();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "http-test");
        CacheConfig.INSTANCE.init(RuntimeEnvironment.getApplication(), dir, 1024 * 1024, 1);
        api = new Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void run(CachePolicy policy, int expected) throws Exception {
        Call<NameResult> call = api.name();
        // The key is built from the call's request, so every call to the name endpoint reads and
        // writes one cache entry.
        String key = CacheHttp.INSTANCE.buildCacheKey(call.request(), "");
        // Cleared on every run, so each assertion sees only this call's callbacks.
        events.clear();
        CacheHttp.INSTANCE.enqueue(call, policy, new ResultCallback<NameResult>() {
            @Override
            public void onSuccess(Call<NameResult> c, NameResult response) {
                events.add((response.isFromCache() ? "cache:" : "net:") + response.name);
            }

            @Override
            public void onFailure(Call<NameResult> c, int errCode, String errMessage, Throwable throwable) {
                events.add("fail:" + errCode);
            }
        }, NameResult.class, key);
        // Pumps the main looper, where the callbacks are delivered, until the expected number of
        // events arrives or 5 seconds pass.
        long end = System.currentTimeMillis() + 5000;
        while (events.size() < expected && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final wait and idle let any extra, late callback land, so a test can tell one delivery
        // from two.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cacheThenNetworkServesTheStoredAnswerFirst() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"result\":0,\"name\":\"first\"}"));
        run(CachePolicy.CacheThenNetwork, 1);
        assertEquals("[net:first]", events.toString());

        server.enqueue(new MockResponse().setBody("{\"result\":0,\"name\":\"second\"}"));
        run(CachePolicy.CacheThenNetwork, 2);
        assertEquals("[cache:first, net:second]", events.toString());

        // The same answer as the cached one is not delivered twice.
        server.enqueue(new MockResponse().setBody("{\"result\":0,\"name\":\"second\"}"));
        run(CachePolicy.CacheThenNetwork, 1);
        assertEquals("[cache:second]", events.toString());

        // CacheOnly serves the stored second answer without a request; only the three earlier runs
        // reached the server, hence 3.
        run(CachePolicy.CacheOnly, 1);
        assertEquals("[cache:second]", events.toString());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void failedResultsAreNotCached() throws Exception {
        // A result of 5 is still delivered through onSuccess but is not stored, so the CacheOnly
        // read that follows finds nothing.
        server.enqueue(new MockResponse().setBody("{\"result\":5,\"errmsg\":\"busy\",\"name\":\"x\"}"));
        run(CachePolicy.NetworkWithSave, 1);
        assertEquals("[net:x]", events.toString());
        run(CachePolicy.CacheOnly, 1);
        assertEquals("[fail:" + CacheErrorCode.NO_CACHE.getCode() + "]", events.toString());
    }

    @Test
    public void emptyBodyFailsWithResponseNull() throws Exception {
        // A 204 has no body, so NetworkOnly fails with RESPONSE_NULL instead of calling onSuccess.
        server.enqueue(new MockResponse().setResponseCode(204));
        run(CachePolicy.NetworkOnly, 1);
        assertEquals("[fail:" + CacheErrorCode.RESPONSE_NULL.getCode() + "]", events.toString());
        assertFalse(CacheErrorCode.RESPONSE_NULL.getMessage().isEmpty());
        assertTrue(events.size() == 1);
    }
}
