/*
 * Carries the settings a host builds up front: flags, a label, a version string and a map from
 * each JS API action name to the Plugin that serves it. Values are gathered on the nested Builder,
 * and build() copies them field by field into a new config. The handler map is passed by
 * reference, not copied, so a later addHandler on the same Builder also changes configs it already
 * built.
 */
package jsapi.config;

import android.text.TextUtils;

import com.tencent.web_extension.api.Plugin;

import java.util.HashMap;
import java.util.Map;

public class HeraConfig {

    private boolean internal;

    private String version;

    private boolean sync;

    private String label;

    private Map<String, Plugin> handlers;

    private boolean developMode;

    /**
     * Returns the version field, which is an empty string unless setVersion was called on the
     * Builder.
     */
    public String getName() {
        return version;
    }

    public boolean isInternal() {
        return internal;
    }

    public boolean isSync() {
        return sync;
    }

    /**
     * Null when the Builder never had addHandler called; it is the same map instance that
     * getExtensionConfig returns.
     */
    public Map<String, Plugin> getHandlers() {
        return handlers;
    }

    public String getLabel() {
        return label;
    }

    /** Develop mode unzips the framework and mini apps from the app's assets; no setter sets it. */
    public boolean isDevelopMode() {
        return developMode;
    }

    /** The JS APIs the web extension is started with: the handlers by API name. */
    public Map<String, Plugin> getExtensionConfig() {
        return handlers;
    }

    /**
     * developMode is not copied from the Builder, so it keeps its default of false.
     */
    private HeraConfig(Builder builder) {
        this.handlers = builder.handlers;
        this.sync = builder.sync;
        this.internal = builder.internal;
        this.label = builder.label;
        this.version = builder.version;
    }

    public static class Builder {

        private boolean internal;

        private String version = "";

        private boolean sync = false;

        private String label;

        private Map<String, Plugin> handlers;

        /**
         * Each non-empty action name of the plugin is mapped to that plugin, and a later plugin
         * that declares the same action replaces the earlier entry. For a plugin with actions
         * {"a", ""}, only "a" is added. A null plugin, or one without actions, still leaves
         * handlers as a non-null empty map.
         */
        public Builder addHandler(Plugin plugin) {
            if (handlers == null) {
                handlers = new HashMap<>();
            }
            if (plugin != null && plugin.getActions() != null && plugin.getActions().length > 0) {
                for (String key : plugin.getActions()) {
                    if (!TextUtils.isEmpty(key)) {
                        handlers.put(key, plugin);
                    }
                }
            }
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setSync(boolean sync) {
            this.sync = sync;
            return this;
        }

        public Builder setInternal(boolean internal) {
            this.internal = internal;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public HeraConfig build() {
            return new HeraConfig(this);
        }
    }
}
