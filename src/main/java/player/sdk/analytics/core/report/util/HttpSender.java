/*
 * Blocking form-encoded POST that reports every outcome through a ResponseCallback: status and
 * UTF-8 body on an answer, status 0 and the Throwable on any failure. The connection is
 * disconnected in every case.
 */
package player.sdk.analytics.core.report.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts report bodies over HTTP on the calling thread.
 */
public class HttpSender {

    public static void post(String url, byte[] data, ResponseCallback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            int code = connection.getResponseCode();
            // Codes 400 and above read the error stream, which may be null, so such an answer
            // still reports its status with an empty body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                // Reads until read returns -1 at end of stream; the buffer is never empty, so read
                // does not return 0 before then.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                in.close();
            }
            callback.onResponse(code, body.toString("UTF-8"), null);
        } catch (Throwable t) {
            callback.onResponse(0, null, t);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
