/*
 * A single eager instance holds fixed settings: debug and dev server off, an empty extra-option
 * Bundle, and the packager at localhost:8081. Nothing here changes them, so every caller sees the
 * same values.
 */
package app.base.rn.bundle;

import android.os.Bundle;

/**
 * RN bundle settings shared by the RN pages: debug and dev-server switches, extra options and the
 * packager environment.
 */
public class BundleManager {
    private static final BundleManager INSTANCE = new BundleManager();

    private final Config config = new Config(false, false, new Bundle());
    private final Environment environment = new Environment("localhost:8081");

    public static BundleManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public static class Config {
        private final boolean debug;
        private final boolean devServerEnabled;
        /**
         * The Bundle is stored and returned as given, so changes made through getExtraOption reach
         * every later reader.
         */
        private final Bundle extraOption;

        public Config(boolean debug, boolean devServerEnabled, Bundle extraOption) {
            this.debug = debug;
            this.devServerEnabled = devServerEnabled;
            this.extraOption = extraOption;
        }

        public boolean isDebug() {
            return debug;
        }

        public boolean isDevServerEnabled() {
            return devServerEnabled;
        }

        public Bundle getExtraOption() {
            return extraOption;
        }
    }

    /**
     * Where the RN packager (dev server) runs, as host:port.
     */
    public static class Environment {
        /**
         * RNDelegate uses it as is in debug and hands it to DevSupportHelper.
         */
        private final String host;

        public Environment(String host) {
            this.host = host;
        }

        public String getHost() {
            return host;
        }
    }
}
