// Stand-in for Tencent VasSonic's SonicRuntime (com.tencent.sonic.sdk.SonicRuntime, obfuscated as e.t.x.a.j_2):
// the app-side hooks the Sonic engine calls (cookies, threads, cache folder, network state, logging).
package e.t.x.a;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class j_2 {
    protected final Context a;

    public j_2(Context context) {
        a = context;
    }

    /** User agent. */
    public abstract String g();

    /** Current user id. */
    public abstract String b();

    /** Posts a task to a background thread. */
    public abstract void b(Runnable runnable, long delay);

    /** Root folder of the Sonic cache. */
    public File d() {
        File dir = new File(a.getCacheDir(), "sonic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Whether the url may be handled by Sonic. */
    public abstract boolean c(String url);

    /** Whether a network is available. */
    public abstract boolean h();

    /** Cookie for the url. */
    public abstract String a(String url);

    /** Log. */
    public abstract void a(String tag, int level, String message);

    /** Shows a toast. */
    public abstract void a(CharSequence text, int duration);

    /** Reports a session event. */
    public abstract void a(n_2 session, String eventId, int resultCode);

    /** Builds the WebView's resource response. */
    public abstract Object a(String mimeType, String encoding, InputStream stream, Map<String, String> headers);

    /** Host-directed ip for the url. */
    public abstract String b(String url);

    /** Stores the cookies for the url. */
    public abstract boolean a(String url, List<String> cookies);
}
