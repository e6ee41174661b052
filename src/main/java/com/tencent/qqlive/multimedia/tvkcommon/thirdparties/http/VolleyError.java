/*
 * networkResponse is set only by the first constructor and is null when built from a cause, so
 * callers check it before reading a status.
 */
package com.tencent.qqlive.multimedia.tvkcommon.thirdparties.http;

/**
 * A failed HTTP request of the SDK: the server's answer when there was one, else the cause.
 */
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError(NetworkResponse response) {
        this.networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }
}
