/*
 * Unit checks for Http3Util's HTTP/3 request path: how it rewrites request bodies, which headers
 * it builds, whether its request factory builds anything, and how Http3Callback turns answers into
 * CacheStore callback calls. Each test calls Http3Util.INSTANCE or one of its nested classes
 * directly, with no server behind them. The callback test feeds one Http3Callback a sequence of
 * answers and reads back the ordered outcomes it reported.
 */
package com.tencent.wegame.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.service2.ServiceLocator;
import retrofit.cache.request.CacheStore;

/** The HTTP/3 path's own rules: which bodies get "p=", which headers it adds, how answers map to the cache callback. */
@RunWith(RobolectricTestRunner.class)
public class Http3UtilTest {

    /**
     * Passed to Http3Callback as the class for an answer's data field; n matches the key in the
     * successful answer below.
     */
    public static class Data {
        public int n;
    }

    @Test
    public void jsonBodyToAnEnabledEndpointGetsPrefix() {
        Map<String, String> json = new HashMap<>();
        json.put("Content-Type", "application/json");
        byte[] body = "{\"a\":1}".getBytes(StandardCharsets.UTF_8);
        // An address under the GAME_LIST endpoint. Together with the JSON content type, this is
        // the case where the body is rewritten.
        String server = ApiConfig.Endpoint.GAME_LIST.getUrl() + "list";

        // Both conditions hold, so the body comes back with "p=" in front of the original JSON.
        assertEquals("p={\"a\":1}", text(Http3Util.INSTANCE.logRequestBody(server, body, json)));
        // Same body and content type, but a host outside the endpoint: the bytes come back
        // unchanged.
        assertEquals("{\"a\":1}", text(Http3Util.INSTANCE.logRequestBody("https://elsewhere.example/list", body, json)));
        Map<String, String> plain = new HashMap<>();
        plain.put("Content-Type", "text/plain");
        // The right endpoint with a non-JSON content type also leaves the body unchanged. The
        // prefix therefore needs both the endpoint and the JSON type.
        assertEquals("{\"a\":1}", text(Http3Util.INSTANCE.logRequestBody(server, body, plain)));
    }

    @Test
    public void headersGetHostRefererAndCookie() {
        Map<String, String> in = new HashMap<>();
        in.put("Host", "caller.example");
        in.put("X-Mine", "1");
        // The caller's Host is replaced by the URL's own host, "board.site-one.example". Headers
        // the caller set for itself, such as X-Mine, are kept.
        Map<String, String> out = Http3Util.INSTANCE.buildRequestHeaders("https://board.site-one.example/a?b=1", in);

        assertEquals("board.site-one.example", out.get("Host"));
        assertEquals("http://portal.site-two.example/index.html", out.get("Referer"));
        assertEquals("1", out.get("X-Mine"));
        // The message argument is the Cookie value itself, so a failure prints what was actually
        // built.
        assertTrue(out.get("Cookie"), out.get("Cookie").contains("platform="));
        // A host with no Referer rule gets no Referer header at all, not an empty one.
        assertNull(Http3Util.INSTANCE.buildRequestHeaders("https://other.example/", new HashMap<>()).get("Referer"));
    }

    @Test
    public void switchOffKeepsTheDefaultPath() {
        SessionServiceProtocol session = ServiceLocator.get(SessionServiceProtocol.class);
        // In this setup build() is expected to give null rather than a factory. The test name
        // reads that as the default path staying in use.
        assertNull(new Http3Util.Http3RequestFactory(session).build());
    }

    @Test
    public void apiAnswersAreUnwrappedAndErrorsMapped() {
        String url = ApiConfig.baseUrl + "/api/mobile/lua/x";
        List<String> got = new ArrayList<>();
        // Every outcome is turned into a string and added to got in call order. One assertion then
        // checks both the order and the count.
        CacheStore.CacheCallback cb = new CacheStore.CacheCallback() {
            @Override
            public void onResponse(long cachedTime, Map<String, String> headers, byte[] response) {
                got.add("ok:" + text(response));
            }

            @Override
            public void onError(Map<String, String> headers, int errCode, String errMessage) {
                got.add("err:" + errCode);
            }
        };
        Http3Util.Http3Callback call = new Http3Util.Http3Callback(url, cb, Data.class);
        // onFinished comes before any answer and must add no entry: four answers below give
        // exactly four entries.
        call.onFinished();
        // Code 0: only the data object is handed on, as the bytes {"n":1}, not the whole envelope.
        call.onSuccess(10, new HashMap<>(), bytes("{\"code\":0,\"msg\":\"\",\"data\":{\"n\":1}}"));
        // A non-zero code with no msg or data is reported as an error with that same code, 402.
        call.onSuccess(10, new HashMap<>(), bytes("{\"code\":402}"));
        // Code 5 with a msg and an empty data object is reported as -1100, not as 5.
        call.onSuccess(10, new HashMap<>(), bytes("{\"code\":5,\"msg\":\"bad\",\"data\":{}}"));
        // A transport failure passes its own code, -2200, through unchanged.
        call.onFailure(new HashMap<>(), -2200, "timeout");

        assertEquals("[ok:{\"n\":1}, err:402, err:-1100, err:-2200]", got.toString());
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String text(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
}
