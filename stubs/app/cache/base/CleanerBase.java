// Stand-in for the maker's cleaner SDK (pelmelix): the base of its clean managers (created once, then
// given the context; a front manager attaches its engine).
package app.cache.base;

import android.content.Context;

public abstract class CleanerBase {
    public abstract void onCreate(Context context);

    public int getSingletonType() {
        return 0;
    }

    protected void attach(CleanerBase impl) {
    }
}
