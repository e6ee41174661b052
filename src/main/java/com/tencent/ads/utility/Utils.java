/*
 * Static helpers and shared static state for the ad module; CONTEXT must be set, as
 * AdService.preLoadAd does, before the preference and asset helpers return anything but their
 * fallbacks.
 */
package com.tencent.ads.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Shared helpers of the ad module: the app context, the screen metrics, preferences, assets,
 * hashing and the encrypted user data sent with ad requests.
 */
public class Utils {

    private static final String PREFERENCES = "com.tencent.ads.utility";

    public static Context CONTEXT;

    public static float sDensity;
    public static float sDpi;
    public static float sXDpi;
    public static float syDpi;
    public static int sWidth;
    public static int sHeight;

    static {
        // Uses the system resources, so the metrics are read once at class load without any
        // context and keep that moment's values, for example the width in the orientation of that
        // time.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        sDensity = metrics.density;
        sDpi = metrics.densityDpi;
        sXDpi = metrics.xdpi;
        syDpi = metrics.ydpi;
        sWidth = metrics.widthPixels;
        sHeight = metrics.heightPixels;
    }

    /** True for a non-empty run of digits. */
    public static boolean isNumeric(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        // Character.isDigit also accepts non-ASCII digits; "12" gives true, while "-1" and "1.5"
        // give false because a sign and a point are not digits.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static String toHexString(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // Masking with 0xff keeps negative bytes positive, so byte -1 prints as "ff" rather
            // than a sign-extended value; with separator ":" the bytes {1, -1} give "01:ff".
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    public static String toMd5(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Any failure, such as a missing digest or charset, returns null just like a null
            // input, so callers must check the result.
            return toHexString(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")), "");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /** The value of key in a query-style text "a=1&b=2"; null when it is absent. */
    public static String getValueFromLink(String link, String key) {
        if (link == null || key == null) {
            return null;
        }
        String query = link.indexOf('?') >= 0 ? link.substring(link.indexOf('?') + 1) : link;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs without '=' or with an empty name; the first match wins and its
            // value is returned undecoded.
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    public static boolean isSameDay(long time1, long time2) {
        java.util.Calendar c1 = java.util.Calendar.getInstance();
        c1.setTimeInMillis(time1);
        java.util.Calendar c2 = java.util.Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Both calendars use the default time zone, so the answer is about local days.
        return c1.get(java.util.Calendar.YEAR) == c2.get(java.util.Calendar.YEAR)
                && c1.get(java.util.Calendar.DAY_OF_YEAR) == c2.get(java.util.Calendar.DAY_OF_YEAR);
    }

    private static SharedPreferences preferences() {
        return CONTEXT == null ? null : CONTEXT.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getPreference(String key, String fallback) {
        SharedPreferences sp = preferences();
        // Without CONTEXT the fallback comes back, and putPreference drops the write silently.
        return sp == null ? fallback : sp.getString(key, fallback);
    }

    public static void putPreference(String key, String value) {
        SharedPreferences sp = preferences();
        if (sp != null) {
            // apply writes to disk in the background; the in-memory value is visible at once.
            sp.edit().putString(key, value).apply();
        }
    }

    public static Bitmap bitmapFromAssets(Context context, String path) {
        if (context == null) {
            return null;
        }
        // try-with-resources closes the asset stream; a missing asset or a decode error gives
        // null.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** An asset image scaled by zoom; null when the asset or the context is missing. */
    public static Drawable drawableFromAssets(String path, float zoom) {
        Bitmap bitmap = bitmapFromAssets(CONTEXT, path);
        if (bitmap == null) {
            return null;
        }
        // A zoom of 0, below 0 or exactly 1 keeps the size; for example a 100x50 image at 0.5
        // becomes 50x25, and Math.max keeps each side at least 1 pixel.
        if (zoom > 0 && zoom != 1.0f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * zoom)),
                    Math.max(1, Math.round(bitmap.getHeight() * zoom)), true);
        }
        // CONTEXT is non-null here, since bitmapFromAssets returns null without it.
        return new BitmapDrawable(CONTEXT.getResources(), bitmap);
    }

    public static String inputStream2String(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads to the end but leaves the stream open; the whole byte buffer is decoded at once,
        // so a UTF-8 character split between two reads stays intact.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), Charset.forName("UTF-8"));
    }

    public static InputStream string2InputStreamUtf(String text) {
        // A null text gives an empty stream instead of an exception.
        return new ByteArrayInputStream(text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-8")));
    }

    /** The device and user fields of SystemUtil, with the request id, encrypted for the "data" parameter. */
    public static String getUserData(String requestId) {
        // Copies SystemUtil's map before adding requestid, so the shared map is not changed.
        Map<String, String> map = new HashMap<>(SystemUtil.getUserMap());
        if (requestId != null) {
            map.put("requestid", requestId);
        }
        return EncryptUtil.encryptUserData(new JSONObject(map).toString());
    }

    public static String getUserData() {
        return getUserData(null);
    }

    /**
     * The ad type as the ad server's "ad_type" parameter names it: the loading (pre-roll) ad,
     * type 1, is AdParam's loading value, or its sponsor value when the ad runs as a clip; other
     * types go as their number.
     */
    public static String getAdType(int adType, boolean isClip) {
        if (adType == 1) {
            return isClip ? com.tencent.ads.data.AdParam.AD_TYPE_SPONSOR_VALUE
                    : com.tencent.ads.data.AdParam.AD_TYPE_LOADING_VALUE;
        }
        return String.valueOf(adType);
    }
}
