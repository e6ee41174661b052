/*
 * Stand-in for the trace collection library's CollectorConfig: the settings a Collector is made
 * with (here only the application context).
 */
package trace.collect.config;

import android.content.Context;

public class CollectorConfig {
    public static class ContextConfig {
        private final Context context;

        public ContextConfig(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }
}
