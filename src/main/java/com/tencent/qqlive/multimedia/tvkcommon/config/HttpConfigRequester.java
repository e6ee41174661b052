/*
 * Two entry points over one GET. request returns the body as UTF-8 text or throws. fetch wraps it
 * to report the failure and then rethrows, so callers still see the exception.
 */
package com.tencent.qqlive.multimedia.tvkcommon.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a config (e.g. a dynamic logo's layout) by GET and gives its body as text. */
public class HttpConfigRequester {
    private static final int TIMEOUT_MS = 10000;

    /**
     * The player's config requests: as request, and a failed request is reported as a CGI
     * exception of the given module (243 the player config, 309 the ad config).
     */
    public static String fetch(int module, String url) throws IOException {
        try {
            return request(url);
        } catch (IOException e) {
            com.tencent.qqlive.multimedia.tvkplayer.report.ErrorReporter.reportException2(module, url, e, false, 0);
            throw e;
        }
    }

    public static String request(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading are each capped at ten seconds, so a stalled server ends in an
        // IOException.
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            // Any status other than 200, even another 2xx, counts as a failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("config request answered " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on failure alike, so the connection is released in both cases.
            connection.disconnect();
        }
    }
}
