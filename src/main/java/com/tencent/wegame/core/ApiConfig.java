/*
 * Picks API hosts for the current server environment once, when the class loads, then builds and
 * caches one Retrofit client per Endpoint. getClient either returns the cached client or calls
 * buildClient, which takes a Gson converter factory from pickFactory based on the URL path and an
 * OkHttp client from createHttpClient with ticket-cookie, JSON and logging interceptors. In
 * environment 2, endpoints under the store-main or rail paths have baseUrl swapped for the preview
 * host and get a new, uncached client on every call. Endpoint URLs are copied from baseUrl and
 * reportBaseUrl when Endpoint initializes.
 */
package com.tencent.wegame.core;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.conn.ssl.SSLSocketFactory;

import app.log2.Logger;
import com.tencent.wegame.core.network.HttpEventListener;
import com.tencent.wegame.framework.resource.ResourceConfig;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class ApiConfig {

    /**
     * Set by the static block below from ResourceConfig.envServer. In environment 3 with a local
     * server, it becomes that URI's host.
     */
    public static String host;
    public static String baseUrl;
    /**
     * Only DAU_REPORT reads this, so reports can go to a different host from the other endpoints.
     */
    private static String reportHost;
    private static String reportBaseUrl;
    /**
     * Preview host that replaces baseUrl for endpoints chosen by shouldRewriteHost. It is the same
     * in every environment.
     */
    private static String tsHost;
    private static String tsBaseUrl;

    static {
        // Values 1 and 2 each pick their own host pair. Every other value, including 0 and 3,
        // falls to the default pair.
        switch (ResourceConfig.envServer) {
            case 1: {
                host = "mobile.service.example";
                reportHost = "stats.service.example";
                break;
            }
            case 2: {
                host = "staging.portal.example";
                reportHost = "staging-stats.portal.example";
                break;
            }
            default: {
                host = "portal.example";
                reportHost = "stats.portal.example";
                break;
            }
        }
        baseUrl = String.format("https://%s", host);
        reportBaseUrl = String.format("https://%s", reportHost);
        // Both conditions are needed. Environment 3 with a null localServer keeps the default
        // hosts.
        if (ResourceConfig.envServer == 3 && ResourceConfig.localServer != null) {
            // Environment 3: every API of the app goes to the server picked in the environment switch.
            baseUrl = reportBaseUrl = ResourceConfig.localServer;
            // URI.create throws on malformed input, which would fail class initialization. A
            // localServer without a scheme gives a null host.
            host = reportHost = java.net.URI.create(ResourceConfig.localServer).getHost();
        }

        tsHost = "preview.service.example";
        tsBaseUrl = String.format("https://%s", tsHost);
    }

    /**
     * Holds one client per Endpoint, built on first request and kept afterwards. Clients for
     * rewritten endpoints are never stored here.
     */
    private static Map<Endpoint, Retrofit> clientCache = new HashMap<>();

    public static Retrofit getClient(Endpoint endpoint) {
        if (shouldRewriteHost(endpoint)) {
            return buildClient(endpoint, endpoint.url.replace(baseUrl, tsBaseUrl));
        }
        Retrofit route = clientCache.get(endpoint);
        if (route == null) {
            route = buildClient(endpoint, endpoint.url);
            clientCache.put(endpoint, route);
        }
        return route;
    }

    private static boolean shouldRewriteHost(Endpoint endpoint) {
        // Matches STORE_MAIN through its store-main path, and RAIL and SIGN_ADSCHECK because both
        // contain "/api/10048/rail/". PROFILE's ".../mobile/lua/" lacks the store-main segment, so
        // it is not rewritten.
        return ResourceConfig.envServer == 2 && (endpoint.url.contains(rewriteApiPath("/api/mobile/lua/wegameapp_store_main/")) || endpoint.url.contains(rewriteApiPath("/api/rail/")));
    }

    /**
     * After rewriting, this holds "/api/10048/mobile" and "/api/10048/helper/". It is filled by
     * the anonymous subclass's initializer at class load.
     */
    private static List<String> apiPathPrefixes = new ArrayList<String>() {{
        add(rewriteApiPath("/api/mobile"));
        add(rewriteApiPath("/api/helper/"));
    }};

    /**
     * URLs containing either prefix, such as PROFILE, STORE_MAIN, CHAT_ROOM_AUTH and GAME_HELPER,
     * get this package's GsonConverterFactory. All others get Retrofit's own. Both receive the
     * same event dispatcher.
     */
    private static Converter.Factory pickFactory(String url) {
        boolean matchApiPathPrefix = false;
        for (String path : apiPathPrefixes) {
            if (url.contains(path)) {
                matchApiPathPrefix = true;
                break;
            }
        }
        if (matchApiPathPrefix == true) {
            return GsonConverterFactory.create(CoreContext.getEventDispatcher());
        }
        return retrofit2.converter.gson.GsonConverterFactory.create(CoreContext.getEventDispatcher());
    }

    /**
     * url is passed separately from endpoint.url so that a rewritten URL can serve as the base.
     * The host and flags still come from the endpoint unchanged.
     */
    private static Retrofit buildClient(Endpoint endpoint, String url) {
        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl(url);
        builder.addConverterFactory(pickFactory(url));
        // enabled selects the JSON interceptor and secure decides redirect following.
        builder.client(createHttpClient(endpoint.host, endpoint.enabled, endpoint.secure));

        return builder.build();
    }

    /**
     * 测试环境下使用系统默认的https证书校验
     */
    private static OkHttpClient.Builder trustAllCertificates(OkHttpClient.Builder httpClientBuilder) {
        try {
            // Installs the platform's default X509 trust manager together with Apache's strict
            // hostname verifier.
            final X509TrustManager trustManager = defaultTrustManager();

            final TrustManager[] trustAllCerts = new TrustManager[]{trustManager};
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            httpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            httpClientBuilder.hostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            // If a step throws, the builder is returned with whatever was set before the failure,
            // and the client builds with OkHttp's defaults for the rest.
            Logger.error("setSSL", e.getMessage());
        }

        return httpClientBuilder;
    }

    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store. The loop
        // returns the first X509TrustManager found.
        factory.init((KeyStore) null);
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    // Inserts the "10048/" segment right after the leading "api/" of a path
    private static String rewriteApiPath(String apiPath) {
        // Example: "/api/mobile" gives pos 1, so "/api/" + "10048/" + "mobile" makes
        // "/api/10048/mobile". "/lua/" has no "api" and is returned unchanged.
        int pos = apiPath.indexOf("api");
        if (pos == -1) {
            return apiPath;
        } else {
            // pos + 4 keeps whatever character follows the first "api" found. The path must have
            // at least one character after that "api", or substring throws.
            String after = apiPath.substring(pos + 4);
            return new StringBuilder(apiPath.substring(0, pos + 4)).append("10048").append("/").append(after).toString();
        }
    }


    private static OkHttpClient createHttpClient(String host, boolean jsonParam, boolean followRedirect) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                Logger.debug("HttpLogging", s);
            }
        });
        // BODY level logs headers and full bodies in every environment through Logger.debug.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they are added, so the logger, added
        // last, sees the request after the cookie and JSON interceptors have changed it.
        okhttpBuilder.addInterceptor(new TicketCookieInterceptor(host));
        if (jsonParam == true) {
            okhttpBuilder.addInterceptor(new JsonParamInterceptor());
        } else {
            okhttpBuilder.addInterceptor(new JsonRequestInterceptor());
        }
        okhttpBuilder.addInterceptor(loggingInterceptor);
        // Only QT_SCAN passes true here, so every other endpoint's client returns redirects as
        // responses instead of following them.
        okhttpBuilder.followRedirects(followRedirect);

        // Only environment 2 replaces the SSL setup, and only environment 0 gets the HTTP event
        // listener.
        if (ResourceConfig.envServer == 2) {
            trustAllCertificates(okhttpBuilder);
        }

        if (ResourceConfig.envServer == 0) {
            okhttpBuilder.eventListenerFactory(HttpEventListener.Companion.getFactory());
        }
        return okhttpBuilder.build();
    }

    /**
     * Each constant's URL is computed once, when Endpoint initializes, from the values the static
     * block set. The name argument is not stored, so constants sharing a name, such as PROFILE and
     * GAME_STORE_RECOMMEND, remain separate cache keys.
     */
    public enum Endpoint {

        PROFILE("userprofile_base_url", baseUrl + rewriteApiPath("/api/mobile") + "/lua/", ApiConfig.host, false, false),

        PROFILE2("userprofile_base_url2", baseUrl + rewriteApiPath("/api/mobile") + "/lua/", ApiConfig.host, true, false),

        STORE_MAIN("store_main", baseUrl + rewriteApiPath("/api/mobile") + "/lua/wegameapp_store_main/", ApiConfig.host, false, false),

        NOTIFICATION_MSG("notification_msg",
                baseUrl + rewriteApiPath("/api/forum/"), ApiConfig.host, false, false),

        COMMENT_LIST("comment_base_url",
                baseUrl + rewriteApiPath("/api/platwebd/"), ApiConfig.host, false, false),

        GAME_LIST("game_list_base_url",
                baseUrl + rewriteApiPath("/api/pallas") + "/wgapp/", ApiConfig.host, true, false),

        RAIL("rail_base_url",
                baseUrl + rewriteApiPath("/api/rail/"), ApiConfig.host, false, false),

        VIDEO("video_url",
                baseUrl + rewriteApiPath("/api/qt") + "/php_cgi/cod_video/php/", ApiConfig.host, false, false),

        DNF_PALLAS("dnf_pallas",
                baseUrl + rewriteApiPath("/api/pallas") + "/wgapp/", ApiConfig.host, true, false),

        GAME_STORE_RECOMMEND("userprofile_base_url",
                baseUrl + rewriteApiPath("/api/oper-promot") + "/lua/", ApiConfig.host, false, false),

        POST_FEEDBACK("feedback_base_url",
                baseUrl + rewriteApiPath("/api/forum") + "/lua/tgp_feedback_svr/", ApiConfig.host, false, false),

        /**
         * A fixed URL not built from baseUrl, so neither the environment nor the host rewrite
         * affects it.
         */
        APP_CONFIG("app_common_config_url",
                "http://cdn.assets.example/bin_res/ossjson/", "cdn.assets.example", false, false),

        UPLOAD_TRACE("trace_base_url",
                "https://trace.assets.example/", "trace.assets.example", true, false),

        APP_VERSIONCHECK("app_version_check_url",
                baseUrl + rewriteApiPath("/api/qt") + "/lua/", ApiConfig.host, false, false),

        SIGN_ADSCHECK("sign_ads_url",
                baseUrl + rewriteApiPath("/api/rail/web/"), ApiConfig.host, false, false),

        QT_SCAN("qt_scan_url",
                baseUrl + rewriteApiPath("/api/qt/lua/tgp_app/"), ApiConfig.host, false, true),

        LIVE_FORUM("live_forum",
                baseUrl + rewriteApiPath("/api/forum/api/"), ApiConfig.host, true, false),

        IMAGE_FORUM("image_forum",
                "https://images.service.example", "images.service.example", false, false),

        QT("qt_forum",
                baseUrl + rewriteApiPath("/api/qt/"), ApiConfig.host, false, false),

        WEB("web_forum",
                baseUrl + rewriteApiPath("/api/web/"), ApiConfig.host, false, false),


        CHAT_ROOM_INF("chat_room_url", baseUrl + rewriteApiPath("/api/qt") + "/lua/", ApiConfig.host, false, false),
        CHAT_ROOM_AUTH("chat_room_auth", baseUrl + rewriteApiPath("/api/mobile") + "/lua/", ApiConfig.host, false, false),

        DAU_REPORT("dau_report", reportBaseUrl + rewriteApiPath("/lua/"), reportHost, false, false),

        CHAT_ROOM_SEND_MSG("chat_room_send_msg", baseUrl + rewriteApiPath("/api/forum/") + "/api/", ApiConfig.host, false, false),

        GAME_HELPER("game_helper",
                baseUrl + rewriteApiPath("/api/helper/"), ApiConfig.host, false, false);

        /**
         * Read by getClient and shouldRewriteHost. It always holds the unrewritten URL.
         */
        String url;

        String host;

        /**
         * Passed to createHttpClient as jsonParam.
         */
        boolean enabled;

        /**
         * Passed to createHttpClient as followRedirect.
         */
        boolean secure;

        Endpoint(String name, String url, String host, boolean enabled, boolean secure) {
            this.url = url;
            this.host = host;
            this.enabled = enabled;
            this.secure = secure;
        }

        /**
         * Returns the stored URL, which is not rewritten even for endpoints that getClient sends
         * to the preview host.
         */
        public String getUrl() {
            return url;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
