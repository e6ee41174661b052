/*
 * Singleton registry of two maps keyed by request id, with all access synchronized on the
 * instance.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo;

import java.util.HashMap;
import java.util.Map;

/** The running video info and key requests under their request ids, so a stop can cancel them. */
public class TVKCGIManager {
    private static final TVKCGIManager INSTANCE = new TVKCGIManager();

    private final Map<String, TVKCGIVInfoRequest> vinfoRequests = new HashMap<>();
    private final Map<String, TVKCGIVkeyRequest> vkeyRequests = new HashMap<>();

    public static TVKCGIManager getInstance() {
        return INSTANCE;
    }

    /**
     * A later put under the same id replaces the earlier request without cancelling it.
     */
    public synchronized void putVinfoRequest(String requestId, TVKCGIVInfoRequest request) {
        vinfoRequests.put(requestId, request);
    }

    public synchronized void putVkeyRequest(String requestId, TVKCGIVkeyRequest request) {
        vkeyRequests.put(requestId, request);
    }

    public synchronized void stopCgiRequest(String requestId) {
        // Both maps are checked, removal comes before cancel, and an unknown id does nothing.
        // TVKCGIVInfoRequest also calls this when its own answer arrives, so finished requests
        // leave the maps the same way stopped ones do.
        TVKCGIVInfoRequest vinfo = vinfoRequests.remove(requestId);
        if (vinfo != null) {
            vinfo.cancel();
        }
        TVKCGIVkeyRequest vkey = vkeyRequests.remove(requestId);
        if (vkey != null) {
            vkey.cancel();
        }
    }
}
