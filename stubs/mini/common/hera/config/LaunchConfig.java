// Stand-in for the Hera mini-app framework's launch settings (mini.common.hera.config.LaunchConfig):
// the values ExcessiveActivity starts the framework with.
package mini.common.hera.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LaunchConfig {
    private static LaunchConfig current;

    private final boolean debug;
    private final String appId;
    private final String providerAuthority;
    private final boolean optionEnabled;
    private final List<Object> extensions;

    private LaunchConfig(Builder builder) {
        this.debug = builder.debug;
        this.appId = builder.appId;
        this.providerAuthority = builder.providerAuthority;
        this.optionEnabled = builder.optionEnabled;
        this.extensions = Collections.unmodifiableList(new ArrayList<>(builder.extensions));
    }

    /** The settings of the last launch, or null before the first. */
    public static LaunchConfig getCurrent() {
        return current;
    }

    public static void setCurrent(LaunchConfig config) {
        current = config;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private boolean debug;
        private String appId;
        private String providerAuthority;
        private boolean optionEnabled;
        private final List<Object> extensions = new ArrayList<>();

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setProviderAuthority(String providerAuthority) {
            this.providerAuthority = providerAuthority;
            return this;
        }

        public Builder setOptionEnabled(boolean optionEnabled) {
            this.optionEnabled = optionEnabled;
            return this;
        }

        public Builder addExtension(Object extension) {
            extensions.add(extension);
            return this;
        }

        public LaunchConfig build() {
            return new LaunchConfig(this);
        }
    }
}
