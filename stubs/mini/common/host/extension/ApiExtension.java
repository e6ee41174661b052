// Stand-in for the Hera mini-app framework's host api extension (mini.common.host.extension.ApiExtension):
// the host's hook the framework is launched with, holding the application context.
package mini.common.host.extension;

import android.content.Context;

public class ApiExtension {
    private final Context context;

    public ApiExtension(Context context) {
        this.context = context;
    }
}
