/*
 * Builds one Retrofit client per ApiEndpoint, caches it, and uses Gson for JSON bodies. Each
 * client gets an OkHttp client configured from its endpoint. The base URL comes from the
 * wegame.server system property when it is set, and from the endpoint otherwise. The HTTP client
 * always adds a HostInterceptor, adds a LoggingInterceptor only when the endpoint enables logging,
 * and adds a UinInterceptor only when GameLinkProxy reports a non-empty uin at build time.
 */
package com.tencent.gamelink.services;

import com.tencent.gamelink.gamelinkproxy.GameLinkProxy;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientFactory {
  public enum ApiEndpoint {
    API_PALLAS("api_pallas", "https://api.gameservice.example/", "api.gameservice.example", false, true);
    String         baseUrl;
    String         host;
    boolean        logging;
    boolean        followRedirects;
    ApiEndpoint(String instanceName, String baseUrl, String host,
        boolean logging, boolean followRedirects) {
      this.baseUrl = baseUrl;
      this.host = host;
      this.logging = logging;
      this.followRedirects = followRedirects;
    }
  }

  /**
   * Entries are created lazily and never removed, so a cached client keeps the uin and base URL
   * that were present when it was first built.
   */
  private static Map<ApiEndpoint, Retrofit> cache = new HashMap<>();

  public static Retrofit getRetrofit(ApiEndpoint endpoint) {
    Retrofit retrofit = cache.get(endpoint);
    if (retrofit == null) {
      retrofit = buildRetrofit(endpoint);
      cache.put(endpoint, retrofit);
    }

    return retrofit;
  }

  private static OkHttpClient buildHttpClient(String currentHost, boolean enableLogging,
      boolean followRedirects) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    builder.addInterceptor(new HostInterceptor(currentHost));

    if (enableLogging) {
      builder.addInterceptor(new LoggingInterceptor());
    }

    String uin = GameLinkProxy.getInstance().getUin();

    if (uin != null && !uin.isEmpty()) {
      builder.addInterceptor(new UinInterceptor(uin));
    }

    builder.followRedirects(followRedirects);
    return builder.build();
  }

  private static Retrofit buildRetrofit(ApiEndpoint endpoint) {
    String mBaseUrl = System.getProperty("wegame.server") == null ? endpoint.baseUrl : System.getProperty("wegame.server") + "/";
    String mCurrentHost = endpoint.host;

    Retrofit.Builder builder = new Retrofit.Builder();
    builder.baseUrl(mBaseUrl);
    builder.addConverterFactory(GsonConverterFactory.create());
    builder.client(buildHttpClient(mCurrentHost, endpoint.logging, endpoint.followRedirects));
    return builder.build();
  }
}
