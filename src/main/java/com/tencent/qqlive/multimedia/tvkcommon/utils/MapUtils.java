/*
 * Static helpers used across the player. The map getters take a raw Map, treat a null map, a
 * missing key or a null value as the default, use numbers directly and parse anything else from
 * its text, so 5, 5L and "5" read the same. The parse helpers trim their input and return the
 * default on empty or malformed text instead of throwing. The remaining methods rank definition
 * names, recognise direct urls, read display metrics, walk view contexts, upload asset textures,
 * hash urls and forward to ExecutorUtils.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Small helpers of the player: typed reads from parameter maps with defaults, lenient number
 * parsing, definition order, screen density, contexts of views and url keys.
 */
public class MapUtils {

    /** Definitions from lowest to highest. */
    private static final List<String> DEFINITIONS = Arrays.asList(
            "msd", "sd", "mp4", "hd", "shd", "fhd", "uhd", "hdr10", "dolby");

    /**
     * A null map gives null, which every getter treats as absent.
     */
    private static Object get(Map map, String key) {
        return map == null ? null : map.get(key);
    }

    public static int getInt(Map map, String key, int def) {
        Object v = get(map, key);
        if (v instanceof Number) {
            // The Number method does the conversion, so a Double 2.9 gives 2 and a Long outside
            // int range keeps only its low 32 bits.
            return ((Number) v).intValue();
        }
        // Other values go through their text: "7" gives 7, while "7.5" or "abc" gives def.
        return v == null ? def : parseInt(v.toString(), def);
    }

    public static long getLong(Map map, String key, long def) {
        Object v = get(map, key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v == null ? def : parseLong(v.toString(), def);
    }

    public static float getFloat(Map map, String key, float def) {
        Object v = get(map, key);
        if (v instanceof Number) {
            return ((Number) v).floatValue();
        }
        return v == null ? def : parseFloat(v.toString(), def);
    }

    public static boolean getBoolean(Map map, String key, boolean def) {
        Object v = get(map, key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        // A non-Boolean value is true only if its text is "1", "true" or "yes"; anything else, "0"
        // and "no" included, gives false rather than def.
        return v == null ? def : isTrue(v.toString());
    }

    public static String getString(Map map, String key, String def) {
        Object v = get(map, key);
        // Any non-null value is turned into text, so 5 gives "5"; an empty string is returned as
        // it is, not replaced by def.
        return v == null ? def : v.toString();
    }

    public static String optString(Map map, String key, String def) {
        return getString(map, key, def);
    }

    public static int parseInt(String s, int def) {
        try {
            // Trims before parsing, so " 42 " gives 42; null, "", blank text, "4.2" and values
            // outside int range all give def.
            return TextUtils.isEmpty(s) ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int toInt(String s, int def) {
        return parseInt(s, def);
    }

    public static int optInt(String s, int def) {
        return parseInt(s, def);
    }

    public static long parseLong(String s, long def) {
        try {
            return TextUtils.isEmpty(s) ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float parseFloat(String s, float def) {
        try {
            // Float.parseFloat also accepts forms such as "1e3", "NaN" and "Infinity", which are
            // returned instead of def.
            return TextUtils.isEmpty(s) ? def : Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float optFloat(String s, float def) {
        return parseFloat(s, def);
    }

    public static double parseDouble(String s, double def) {
        try {
            return TextUtils.isEmpty(s) ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** "1", "true" or "yes" (any case). */
    public static boolean isTrue(String s) {
        // Surrounding spaces are trimmed and case is ignored for "true" and "yes"; null gives
        // false.
        return s != null && ("1".equals(s.trim()) || "true".equalsIgnoreCase(s.trim()) || "yes".equalsIgnoreCase(s.trim()));
    }

    /**
     * Order of two definition names: negative, 0 or positive as a is lower, equal or higher than
     * b; an unknown name counts as lowest.
     */
    public static int compareDefinition(String a, String b) {
        // Unknown or null names give index -1, below "msd" at 0, and two unknown names compare
        // equal. Example: "HD" against "sd" gives 3 - 1 = 2, so HD ranks higher.
        return DEFINITIONS.indexOf(a == null ? "" : a.toLowerCase()) - DEFINITIONS.indexOf(b == null ? "" : b.toLowerCase());
    }

    /** A url played as given (a local file or a plain http(s) media url), not a vid. */
    public static boolean isDirectUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String u = url.toLowerCase();
        return u.startsWith("/") || u.startsWith("file://") || u.startsWith("http://") || u.startsWith("https://");
    }

    public static float getDensity(Context context) {
        // 1.0 without a context, so a size multiplied by it keeps its pixel value.
        return context == null ? 1.0f : context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Context getContext(Object view) {
        // Any argument that is not a View, null included, gives null.
        return view instanceof View ? ((View) view).getContext() : null;
    }

    public static Context getViewContext(Object view) {
        return getContext(view);
    }

    public static Activity getActivity(View view) {
        Context context = view == null ? null : view.getContext();
        // Unwraps ContextWrapper layers until an Activity turns up; when the base context is no
        // wrapper, as at the bottom of an application's chain, the loop ends and null is returned.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Uploads an image of the app's assets as a 2D GL texture (GL context current).
     *
     * @return the texture name, or 0 when the image cannot be read
     */
    public static int loadTexture(Context context, String assetName) {
        Bitmap bitmap = null;
        try {
            InputStream in = context.getAssets().open(assetName);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            // Read or decode errors are only logged; the bitmap stays null and the method returns
            // 0 before any GL call.
            TVKLog.printException("MediaPlayerMgr[MapUtils.java]", e);
        }
        if (bitmap == null) {
            return 0;
        }
        // glGenTextures writes one new texture name into textures[0], and binding it makes the
        // following parameter and upload calls act on that texture.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // Linear filtering without mipmaps, so uploading level 0 alone is enough; the default
        // minifying filter would need mipmap levels to sample.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // texImage2D has already copied the pixels to GL, so the bitmap is recycled at once and
        // must not be used again.
        bitmap.recycle();
        return textures[0];
    }

    /** MD5 of the text as hex: the cache key of a url. */
    public static String hash(String text) {
        try {
            // String.valueOf turns null into "null", so a null url hashes the same as the text
            // "null".
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so each byte prints as two
                // lowercase hex digits, 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Used when MD5 or UTF-8 is unavailable: the decimal String hashCode, which can be
            // negative and has a different format from the hex key.
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }

    public static String toKey(String url) {
        return hash(url);
    }

    public static boolean sendMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
        // Forwards to ExecutorUtils, so a null handler gives false.
        return ExecutorUtils.sendMessage(handler, what, arg1, arg2, obj);
    }

    public static boolean postMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
        return ExecutorUtils.postMessage(handler, what, arg1, arg2, obj);
    }

    /** The display name of a definition as the video info server sends it; null gives "". */
    public static String convertDefnName(String name) {
        // Only surrounding whitespace is removed; the name is otherwise kept as sent.
        return name == null ? "" : name.trim();
    }

    /** Same rule as convertDefnName, for the names in the XML answer. */
    public static String toDefnName(String name) {
        return convertDefnName(name);
    }
}
