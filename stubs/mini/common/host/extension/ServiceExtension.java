// Stand-in for the Hera mini-app framework's host service extension (mini.common.host.extension.ServiceExtension):
// the host's hook the framework is launched with, holding the application context.
package mini.common.host.extension;

import android.content.Context;

public class ServiceExtension {
    private final Context context;

    public ServiceExtension(Context context) {
        this.context = context;
    }
}
