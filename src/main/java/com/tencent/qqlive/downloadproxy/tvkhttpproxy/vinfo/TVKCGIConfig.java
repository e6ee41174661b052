/*
 * Process-wide singleton holding CGI settings as plain fields, plus extra parameters in a map
 * keyed by request id; only the map's two accessors are synchronized.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The CGI requests' settings from the server config (timeout, retries, https) and the extra
 * parameters a play adds to its own requests, kept under the play's request id.
 */
public class TVKCGIConfig {
    private static final TVKCGIConfig INSTANCE = new TVKCGIConfig();

    /**
     * These start from TVKCGIRetryPolicy's defaults and keep them until a setter overrides them.
     */
    private int cgiTimeoutMS = TVKCGIRetryPolicy.DEFAULT_TIMEOUT_MS;
    private int cgiRetryTime = TVKCGIRetryPolicy.DEFAULT_MAX_RETRIES;
    private boolean enableHttps;
    private boolean vinfoEnableHttps;
    private boolean vkeyEnableHttps;
    private final Map<String, Map<String, String>> requestExtParams = new HashMap<>();

    public static TVKCGIConfig getInstance() {
        return INSTANCE;
    }

    /**
     * A second call with the same id replaces the whole map rather than merging into it.
     */
    public synchronized void setRequestExtParam(String requestId, Map<String, String> params) {
        requestExtParams.put(requestId, params);
    }

    /**
     * Returns null for an id that never got parameters.
     */
    public synchronized Map<String, String> getRequestExtParam(String requestId) {
        return requestExtParams.get(requestId);
    }

    public void setCgiTimeoutMS(int ms) {
        cgiTimeoutMS = ms;
    }

    public int getCgiTimeoutMS() {
        return cgiTimeoutMS;
    }

    public void setCgiRetryTime(int times) {
        cgiRetryTime = times;
    }

    public int getCgiRetryTime() {
        return cgiRetryTime;
    }

    public void setEnableHttps(boolean enable) {
        enableHttps = enable;
    }

    public void setVinfoEnableHttps(boolean enable) {
        vinfoEnableHttps = enable;
    }

    public void setVkeyEnableHttps(boolean enable) {
        vkeyEnableHttps = enable;
    }

    /**
     * The global switch overrides the per-CGI ones: with enableHttps false and only
     * vkeyEnableHttps true, isVkeyHttps is true and isVinfoHttps is false.
     */
    public boolean isVinfoHttps() {
        return enableHttps || vinfoEnableHttps;
    }

    public boolean isVkeyHttps() {
        return enableHttps || vkeyEnableHttps;
    }
}
