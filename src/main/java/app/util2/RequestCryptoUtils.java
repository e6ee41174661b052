/*
 * Encrypts request parameters and decrypts response bodies with TeaCipher, using the key from
 * buildKey in both directions. encodeParams turns a map into a URL-encoded query string and
 * encrypts it. decodeResponse decrypts the body bytes, gunzips them when the GH-gzip header is
 * set, and returns the text.
 */
package app.util2;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import app.hera.TeaCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.Response;

public class RequestCryptoUtils {

    private static final String TAG = "f";

    /**
     * Builds the key one character at a time, each entry of indexs selecting a character of base,
     * so the key has as many characters as indexs has entries.
     */
    private static String buildKey() {
        // indices into base; set the real key here
        int[] indexs = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        StringBuilder builder = new StringBuilder();
        String base = "abcde0123456789";
        for (int i = 0; i < indexs.length; i++) {
            builder.append(base.charAt(indexs[i]));
        }

        return builder.toString();
    }

    public static String decodeResponse(Response response) throws IOException {
        if (response.body() == null) {
            return "";
        }

        byte[] cipher = response.body().bytes();
        byte[] plain = TeaCipher.decrypt(cipher, buildKey().getBytes());
        // A failed decryption yields an empty string rather than an exception.
        if (plain == null) {
            return "";
        }

        // Gunzip runs after decryption, and any non-empty GH-gzip header value turns it on.
        if (!TextUtils.isEmpty((response.headers().get("GH-gzip")))) {
            plain = gunzip(plain);
        }

        return new String(plain);
    }

    public static byte[] encodeParams(@NonNull Map<String, Object> params) {
        // An empty map yields an empty body without calling the cipher.
        if (params.isEmpty()) {
            return "".getBytes();
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> item : params.entrySet()) {
            // Keys are appended as they are and only values are URL-encoded; every pair ends with
            // "&", e.g. {a: "x y"} becomes "a=x+y&".
            sb.append(item.getKey()).append("=")
                    .append(encodeUrl(item.getValue().toString())).append("&");
        }

        try {
            byte[] result = TeaCipher.encrypt(sb.toString().getBytes(), buildKey().getBytes());
            return result;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        // An encryption failure is logged and returns an empty body.
        return "".getBytes();
    }

    protected static String encodeUrl(String s) {
        // A null value is sent as an empty string.
        if (s == null) {
            s = "";
        }

        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default encoding if UTF-8 is reported as unsupported.
            return URLEncoder.encode(s);
        }
    }


    public static byte[] gunzip(byte[] data) throws IOException {
        ByteArrayInputStream bi = null;
        GZIPInputStream gi = null;
        ByteArrayOutputStream bo = null;
        try {
            bi = new ByteArrayInputStream(data);
            gi = new GZIPInputStream(bi);
            byte[] buf = new byte[1024];
            int num = -1;
            bo = new ByteArrayOutputStream();
            // Reads 1024 bytes at a time until the gzip stream ends; malformed input throws an
            // IOException to the caller.
            while ((num = gi.read(buf, 0, buf.length)) != -1) {
                bo.write(buf, 0, num);
            }
            byte[] ret = bo.toByteArray();
            bo.flush();
            return ret;
        } finally {
            // Errors while closing are swallowed so they never replace the result or the original
            // exception.
            try {
                if (bo != null) {
                    bo.close();
                }
                if (gi != null) {
                    gi.close();
                }
                if (bi != null) {
                    bi.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
