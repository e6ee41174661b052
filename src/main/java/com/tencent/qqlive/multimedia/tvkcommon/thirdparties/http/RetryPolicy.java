/*
 * After each failure a request consults this policy: retry returning allows another attempt, while
 * retry throwing ends the attempts.
 */
package com.tencent.qqlive.multimedia.tvkcommon.thirdparties.http;

/**
 * How an HTTP request of the SDK is retried: its current timeout, the attempts so far, and
 * retry(), which throws the error when no attempt is left.
 */
public interface RetryPolicy {

    int getCurrentTimeout();

    int getCurrentRetryCount();

    void retry(VolleyError error) throws VolleyError;
}
