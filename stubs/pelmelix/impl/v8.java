// Stand-in for the maker's cleaner SDK (pelmelix): its path scanner. The scan rules are not here, so a path scan
// does not start (answers false).
package pelmelix.impl;

import android.content.Context;

import app.cache.clean.ResultCallback;

public class v8 {
    public v8(Context context, String path, u8 listener, boolean flag) {
    }

    public boolean a(ResultCallback callback) {
        return false;
    }
}
