/*
 * Callback HttpSender invokes on the posting thread when a request ends, whether it succeeded or
 * failed.
 */
package player.sdk.analytics.core.report.util;

/**
 * Result of one HttpSender request: the HTTP status (0 when no answer came), the body, and the
 * error if the request failed.
 */
public interface ResponseCallback {
    void onResponse(int statusCode, String response, Throwable error);
}
