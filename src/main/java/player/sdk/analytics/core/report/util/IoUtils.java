/*
 * Stateless static helpers the report code shares for turning errors, events and reports into text
 * or bytes ready to send, and for guarding cursors and time checks.
 */
package player.sdk.analytics.core.report.util;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class IoUtils {

    /** The stack trace of t, cut to at most maxLength characters. */
    public static String getStackTrace(Throwable t, int maxLength) {
        // A null throwable gives an empty string.
        if (t == null) {
            return "";
        }
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        String trace = out.toString();
        // Cuts by characters, so a maxLength of 0 gives an empty string and the cut may land
        // mid-line.
        return trace.length() > maxLength ? trace.substring(0, maxLength) : trace;
    }

    /** URL-encodes each value of a key=value&... report, keeping the separators. */
    public static String encode(String report) {
        StringBuilder out = new StringBuilder(report.length());
        // Only values are encoded, split at the first '=': "a=x y&k=p=q&flag" becomes
        // "a=x+y&k=p%3Dq&flag"; a pair with no '=' passes unchanged. split drops trailing empty
        // pairs, so a final '&' is lost.
        for (String pair : report.split("&")) {
            if (out.length() > 0) {
                out.append('&');
            }
            int eq = pair.indexOf('=');
            try {
                out.append(eq < 0 ? pair : pair.substring(0, eq + 1) + URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                out.append(pair);
            }
        }
        return out.toString();
    }

    public static boolean moveToFirst(Cursor c) {
        // True only when the cursor exists and has a first row.
        return c != null && c.moveToFirst();
    }

    public static void closeQuietly(Cursor c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Integer division truncates toward zero: 1,999,999 ns gives 1 ms.
     */
    public static long nanosToMillis(long nanos) {
        return nanos / 1000000L;
    }

    /** The event id ("ei") of an event's JSON, or "" when it has none or is not JSON. */
    public static String extractEventInfo(String eventJson) {
        try {
            // optString gives "" when the key is absent, so missing keys and malformed JSON both
            // produce "".
            return new JSONObject(eventJson).optString("ei");
        } catch (Exception e) {
            return "";
        }
    }

    /** A stored event's JSON with its send count added as "sc", for a batch's JSON array. */
    public static String encodeRecord(String eventJson, int sendCount) {
        try {
            // Input that is not a JSON object comes back unchanged, without "sc".
            return new JSONObject(eventJson).put("sc", sendCount).toString();
        } catch (Exception e) {
            return eventJson;
        }
    }

    /** The UTF-8 bytes of data, gzipped. */
    public static byte[] compress(String data) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        GZIPOutputStream go = new GZIPOutputStream(bo);
        go.write(data.getBytes("UTF-8"));
        // Closing the gzip stream writes its trailer; reading bo before close would give
        // incomplete data.
        go.close();
        return bo.toByteArray();
    }

    /** True while less than a day has passed since time (milliseconds). */
    public static boolean isWithinInterval(long time) {
        // Math.abs makes times up to a day in the future count as within too; exactly 86,400,000
        // ms apart is outside.
        return Math.abs(System.currentTimeMillis() - time) < 24L * 60 * 60 * 1000;
    }
}
