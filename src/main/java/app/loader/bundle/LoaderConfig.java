/*
 * Immutable loader options built through LoaderConfigBuilder: the builder collects flags and a
 * report listener, and build() copies them into a config that exposes only getters.
 */
package app.loader.bundle;

import app.loader.report.ReportListener;

public class LoaderConfig {

    private boolean cleanOld;

    private boolean checkUpdate;

    private ReportListener listener;

    private boolean silent;

    public ReportListener getListener() {
        return listener;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isCleanOld() {
        return cleanOld;
    }

    public boolean isCheckUpdate() {
        return checkUpdate;
    }

    private LoaderConfig(LoaderConfigBuilder builder) {
        this.cleanOld = builder.cleanOld;
        // The builder's setCheckUpdate writes its field named silent and setSilent writes
        // checkUpdate, and this constructor crosses them back, so isCheckUpdate() returns what
        // setCheckUpdate received and isSilent() returns what setSilent received; change both
        // sides together or the two flags swap.
        this.checkUpdate = builder.silent;
        this.silent = builder.checkUpdate;
        this.listener = builder.listener;
    }

    public static class LoaderConfigBuilder {

        private String name = "";
        private String path = "";
        private String key = "";
        /**
         * No initializer, so cleanOld defaults to false like the other two flags.
         */
        private boolean cleanOld;
        private boolean checkUpdate = false;
        private boolean silent = false;
        private ReportListener listener;

        public LoaderConfigBuilder setCleanOld(boolean cleanOld) {
            this.cleanOld = cleanOld;
            return this;
        }

        public LoaderConfigBuilder setCheckUpdate(boolean silent) {
            this.silent = silent;
            return this;
        }

        public LoaderConfigBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public LoaderConfigBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        public LoaderConfigBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public LoaderConfigBuilder setSilent(boolean checkUpdate) {
            this.checkUpdate = checkUpdate;
            return this;
        }

        public LoaderConfigBuilder setListener(ReportListener listener) {
            this.listener = listener;
            return this;
        }

        public LoaderConfig build() {
            return new LoaderConfig(this);
        }
    }
}
