// Stand-in for the maker's cleaner SDK (pelmelix): the base of its managers.
package pelmelix.common.creator;

import android.content.Context;

public abstract class BaseManagerC {
    public abstract void onCreate(Context context);

    protected void setImpl(Object impl) {
    }
}
