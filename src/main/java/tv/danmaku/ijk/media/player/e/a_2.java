/*
 * Thin static wrappers that pass a tag and message straight to Android's Log at error, info and
 * warning levels.
 */
package tv.danmaku.ijk.media.player.e;

import android.util.Log;

public class a_2 {
    public static void a(String tag, String msg) {
        Log.e(tag, msg);
    }
    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }
    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }
}
