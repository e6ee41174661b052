/*
 * Sends every request through one shared OkHttpClient after rewriting its target where needed, and
 * turns JSON objects into string maps for headers and form fields.
 */
package app.util2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.tencent.wegame.framework.resource.ResourceConfig;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The mini-app runtime's one HTTP client: its JS network APIs and the framework update send their
 * requests through it.
 */
public class HttpClient {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Sends the request; in environment 3 a request to one of the app's own hosts (*.example, e.g.
     * the framework update) goes to the server of that environment, as ApiConfig's do.
     */
    public static void enqueue(Request request, Callback callback) {
        // Read on every call, so a change of envServer or localServer applies to the next request.
        // A localServer that cannot be parsed gives null and no rewrite.
        HttpUrl local = ResourceConfig.envServer == 3 && ResourceConfig.localServer != null
                ? HttpUrl.parse(ResourceConfig.localServer) : null;
        if (local != null && request.url().host().endsWith(".example")) {
            // Only scheme, host and port are replaced; path, query and the rest of the request
            // stay as built.
            HttpUrl url = request.url().newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build();
            request = request.newBuilder().url(url).build();
        }
        client.newCall(request).enqueue(callback);
    }

    /**
     * The object's members as strings (headers, form fields); an empty map for null.
     */
    public static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString gives the text form of each value, so {"n":1} maps n to "1".
            map.put(key, object.optString(key));
        }
        return map;
    }
}
