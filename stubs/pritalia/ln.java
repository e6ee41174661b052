// Stand-in for the TMS dual-SIM SDK's log, obfuscated as pritalia.ln.
package pritalia;

import android.util.Log;

public class ln {
    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }
}
