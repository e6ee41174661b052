/*
 * executeRequest records the request in TVKCGIManager unless it is already cancelled; a later
 * stopCgiRequest for the same id removes it and calls cancel.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo;

/**
 * A key request the p2p engine asked for (a clip's or a file's key). The tree has no key
 * transport besides the engine's own, so the request is kept under its id in TVKCGIManager until
 * the play stops it.
 */
public class TVKCGIVkeyRequest {
    private final int requestType;
    private final TVKVkeyRequestParams params;
    private boolean useIpv6Dns;
    /**
     * volatile so that a cancel from another thread is seen by executeRequest.
     */
    private volatile boolean cancelled;

    public TVKCGIVkeyRequest(int requestType, TVKVkeyRequestParams params) {
        this.requestType = requestType;
        this.params = params;
    }

    public void setIsVkeyUseIpv6Dns(boolean useIpv6Dns) {
        this.useIpv6Dns = useIpv6Dns;
    }

    public void cancel() {
        cancelled = true;
    }

    public void executeRequest() {
        // A request cancelled before this point is never registered.
        if (!cancelled) {
            TVKCGIManager.getInstance().putVkeyRequest(params.getRequestID(), this);
        }
    }
}
