/*
 * Gives a channel its configuration from the package name alone, so every call in the same app
 * yields the same string.
 */
package common.tools.base.env;

import android.content.Context;

/**
 * The configuration string a login channel is created with: the app's package, which the access
 * server knows the client by.
 */
public final class ChannelConfig {

    /**
     * Static use only; never instantiated.
     */
    private ChannelConfig() {
    }

    public static String create(Context context) {
        return context.getPackageName();
    }
}
