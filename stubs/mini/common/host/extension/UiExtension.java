// Stand-in for the Hera mini-app framework's host ui extension (mini.common.host.extension.UiExtension):
// the host's hook the framework is launched with, holding the application context.
package mini.common.host.extension;

import android.content.Context;

public class UiExtension {
    private final Context context;

    public UiExtension(Context context) {
        this.context = context;
    }
}
