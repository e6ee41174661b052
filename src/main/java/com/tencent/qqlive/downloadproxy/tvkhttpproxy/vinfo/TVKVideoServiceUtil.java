/*
 * Wraps one request queue in a process-wide singleton. The queue keeps no requests or state of its
 * own: cancelling a tag passes it straight to TVKCGIManager.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo;

/** The proxy's request queue: cancelling a tag stops the CGI requests under that request id. */
public class TVKVideoServiceUtil {
    private static final TVKVideoServiceUtil INSTANCE = new TVKVideoServiceUtil();
    private final RequestQueue requestQueue = new RequestQueue();

    public static TVKVideoServiceUtil getInstance() {
        return INSTANCE;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static class RequestQueue {
        public void cancelAll(String tag) {
            TVKCGIManager.getInstance().stopCgiRequest(tag);
        }
    }
}
